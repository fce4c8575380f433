/*
 * Posts a push token for customer 1001 through UpdateGcmTokenService, then checks the key and
 * status the callback receives and the token the test server stored.
 */
package com.raldalix.webservice;

import static org.junit.Assert.assertEquals;

import com.raldalix.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateGcmTokenServiceTest extends AppTest {

    @Test
    public void storesPushToken() throws Exception {
        loginAs("1001", "qatar");
        // A two-slot array holds the callback's key and status because the lambda cannot assign
        // local variables; a non-null status marks the call as done.
        String[] answer = new String[2];
        UpdateGcmTokenService service = new UpdateGcmTokenService(RuntimeEnvironment.getApplication(), (key, status) -> {
            answer[0] = key;
            answer[1] = status;
        });
        service.postData("push-123", "1001", "test-token");
        await(() -> answer[1] != null);
        assertEquals("update_fcmkey", answer[0]);
        assertEquals("Success", answer[1]);
        assertEquals("push-123", server.pushTokens.get("1001"));
    }
}
