/*
 * Drives the feedback screen against the test server with a stored login for customer 1001. A
 * filled form must close the screen, toast success and store summary, description and customer id
 * as typed. An empty form must toast the failure, store nothing and stay open until the close icon
 * is tapped.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raldalix.AppTest;
import com.raldalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivity1Test extends AppTest {

    @Test
    public void sendsFeedbackWithCustomerIdAndCloses() throws Exception {
        loginAs("1001", "qatar");
        FeedbackActivity1 activity = Robolectric.buildActivity(FeedbackActivity1.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_fb_summary)).setText("Long queue");
        ((EditText) activity.findViewById(R.id.et_fb_description)).setText("Only one till was open on Friday.");
        activity.findViewById(R.id.bt_fb_send).performClick();
        // The send completes asynchronously, so the test waits until the screen finishes.
        await(activity::isFinishing);
        assertEquals("Feedback sent successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.feedback.get(0);
        assertEquals("Long queue", stored.get("FeedbackSummary").getAsString());
        assertEquals("Only one till was open on Friday.", stored.get("FeedbackDescription").getAsString());
        assertEquals("1001", stored.get("CustomerId").getAsString());
    }

    @Test
    public void failedSendToastsAndStays() throws Exception {
        loginAs("1001", "qatar");
        FeedbackActivity1 activity = Robolectric.buildActivity(FeedbackActivity1.class).setup().get();
        // Both fields are left empty here.
        activity.findViewById(R.id.bt_fb_send).performClick();
        await(() -> "Feedback could not be sent. Try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.feedback.isEmpty());
        // The close icon finishes the screen even after a failed send.
        activity.findViewById(R.id.iv_fb_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
