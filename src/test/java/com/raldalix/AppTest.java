package com.raldalix;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raldalix.standin.StandInServer;
import com.raldalix.standin.StartApp;
import com.raldalix.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for each test and points the app at it, as the start command does.
 */
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty("raldalix.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static PreferenceHelper prefs() {
        return new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out waiting for the app", StartApp.idleUntil(condition));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Lays a view out on a 480 x 2000 screen, as a device draws it, so that lists bind their rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** A finger's tap on a view; with second set, the second tap of a double tap. */
    protected static void tap(View view, boolean second) {
        long t = SystemClock.uptimeMillis() + (second ? 100 : 0);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Types a one-time code into the six boxes of the code sheet, one digit a box. */
    protected static void typeCode(Dialog sheet, String code) {
        int[] boxes = {R.id.et_otp_1, R.id.et_otp_2, R.id.et_otp_3, R.id.et_otp_4, R.id.et_otp_5, R.id.et_otp_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) sheet.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Leaves the preferences that a login through the login screen leaves, with a token the server issued. */
    protected void loginAs(String customerId, String country) {
        JsonObject customer = server.customer(customerId);
        server.tokens.add("test-token");
        PreferenceHelper prefs = prefs();
        prefs.putString("safari_token", "test-token");
        prefs.putString("base_url", server.url());
        prefs.putString("country", country);
        prefs.putString("login_status", "1");
        prefs.putString("customer_id", customerId);
        prefs.putString("customer_mobilenumber", customer.get("MobileNo").getAsString());
        prefs.putString("customer_name", customer.get("FullName").getAsString());
        prefs.putString("customer_point", customer.get("Points").getAsString());
        if (customer.has("CardNo")) {
            prefs.putString("customer_cardnumber", customer.get("CardNo").getAsString());
        }
        prefs.putString("customer_email", customer.get("Email").getAsString());
    }
}
