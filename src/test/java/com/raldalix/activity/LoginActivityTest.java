/*
 * Drives the login screen under Robolectric against the server object inherited from AppTest, and
 * checks each outcome through the values read back with prefs(), the latest toast, the latest
 * dialog and the next started activity. All tests but the last begin with start(), which waits for
 * a stored token. After that, pickCountry opens the country sheet and clicks a row, and askForCode
 * types a number and presses login until the code sheet appears. The right code is read from the
 * server's otpByMobile record for that number and typed in with typeCode.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.raldalix.AppTest;
import com.raldalix.MyApplication;
import com.raldalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /**
     * Every test that needs a fresh login screen starts here; the wait lets later steps run only
     * after the first token request has stored a non-empty safari_token.
     */
    private LoginActivity start() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> !prefs().getString("safari_token").isEmpty());
        return activity;
    }

    /**
     * Clicks the country field and waits for a showing bottom sheet holding the ll_cd_main row
     * container, then clicks the first TextView row whose text equals name. Rows that are not
     * TextViews are skipped, and a name with no matching row fails the test with an
     * AssertionError.
     */
    private void pickCountry(LoginActivity activity, String name) throws InterruptedException {
        activity.findViewById(R.id.tie_lg_login).performClick();
        await(() -> latestDialog() instanceof BottomSheetDialog && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.ll_cd_main) != null);
        LinearLayout rows = latestDialog().findViewById(R.id.ll_cd_main);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private EditText mobile(LoginActivity activity) {
        return activity.findViewById(R.id.et_lg_mobileno);
    }

    /**
     * Sets the number, presses login and waits for a bottom sheet that holds the first code box
     * et_otp_1; typeCode fills the returned sheet. A country must be picked first, because
     * pressing login without one only raises the Select Country toast and no code sheet appears.
     */
    private BottomSheetDialog askForCode(LoginActivity activity, String number) throws InterruptedException {
        mobile(activity).setText(number);
        activity.findViewById(R.id.bt_login).performClick();
        await(() -> latestDialog() instanceof BottomSheetDialog && latestDialog().findViewById(R.id.et_otp_1) != null);
        return (BottomSheetDialog) latestDialog();
    }

    @Test
    public void firstStartFetchesAndStoresTokenOrSaysItFailed() throws Exception {
        LoginActivity activity = start();
        // The stored token must be one of the tokens the server recorded, so it came from the
        // request and not from a default value.
        assertTrue(server.tokens.contains(prefs().getString("safari_token")));
        for (int id : new int[]{R.id.tie_lg_login, R.id.et_lg_mobileno, R.id.bt_login, R.id.bt_lg_guestlogin}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // Clearing the token and stopping the server makes the token request of the second screen
        // fail; the only check is that this failure shows the error toast.
        prefs().putString("safari_token", "");
        server.stop();
        Robolectric.buildActivity(LoginActivity.class).setup();
        await(() -> "Something went wrong. Try again later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickingCountrySetsDialCodeLengthAndServer() throws Exception {
        LoginActivity activity = start();
        pickCountry(activity, "Qatar");
        LinearLayout rows = latestDialog().findViewById(R.id.ll_cd_main);
        // One child of ll_cd_main is not counted, leaving three country rows.
        assertEquals(3, rows.getChildCount() - 1);
        assertEquals("+974", ((TextView) activity.findViewById(R.id.tv_lg_countrycode)).getText().toString());
        assertEquals(server.url(), prefs().getString("base_url"));
        assertEquals("qatar", prefs().getString("country"));
        mobile(activity).setText("5550100199");
        // Ten digits go in and eight stay for Qatar; for UAE below, ten go in and nine stay, so
        // the length limit follows the picked country.
        assertEquals("55501001", mobile(activity).getText().toString());

        pickCountry(activity, "UAE");
        assertEquals("+971", ((TextView) activity.findViewById(R.id.tv_lg_countrycode)).getText().toString());
        assertEquals("uae", prefs().getString("country"));
        mobile(activity).setText("5012345678");
        assertEquals("501234567", mobile(activity).getText().toString());

        pickCountry(activity, "India");
        askForCode(activity, "9876543210");
        // For India the full ten-digit number reaches the code sheet and appears as a key in the
        // server's otpByMobile record.
        assertTrue(server.otpByMobile.containsKey("9876543210"));
    }

    @Test
    public void loginWithOneTimeCodeStoresCustomerAndOpensHome() throws Exception {
        LoginActivity activity = start();
        activity.findViewById(R.id.bt_login).performClick();
        // Login before any country is picked only toasts; then a four-digit Qatar number is
        // refused with its own toast.
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
        pickCountry(activity, "Qatar");
        mobile(activity).setText("5550");
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());

        BottomSheetDialog sheet = askForCode(activity, "55501001");
        typeCode(sheet, server.otpByMobile.get("55501001"));
        // login_status becomes 1 only after the code is accepted, so the wait covers the request's
        // round trip before the customer fields are read.
        await(() -> "1".equals(prefs().getString("login_status")));
        assertEquals("1001", prefs().getString("customer_id"));
        assertEquals("55501001", prefs().getString("customer_mobilenumber"));
        assertEquals("Amal Haddad", prefs().getString("customer_name"));
        assertEquals("120.5", prefs().getString("customer_point"));
        assertEquals("100200300", prefs().getString("customer_cardnumber"));
        assertEquals("amal@example.com", prefs().getString("customer_email"));
        // The customer is also held in the application object, reached here through getInstance on
        // a new MyApplication.
        assertEquals("1001", new MyApplication().getInstance().getCustomer().getCustomerId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCodeClearsBoxesAndStays() throws Exception {
        LoginActivity activity = start();
        pickCountry(activity, "Qatar");
        BottomSheetDialog sheet = askForCode(activity, "55501001");
        String right = server.otpByMobile.get("55501001");
        // Any code other than the one the server issued is wrong; choosing between two values
        // guarantees a mismatch even when the issued code is 000000.
        typeCode(sheet, right.equals("000000") ? "111111" : "000000");
        EditText first = sheet.findViewById(R.id.et_otp_1);
        // The wait ends only when the first box is empty and the Invalid OTP toast is the latest,
        // so the clearing and the toast are checked together.
        await(() -> first.getText().length() == 0 && "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) sheet.findViewById(R.id.et_otp_6)).getText().toString());
        assertTrue(first.hasFocus());
        // An empty login_status and no started activity show that the wrong code leaves the user
        // on this screen.
        assertEquals("", prefs().getString("login_status"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownNumberLogsInAsUnknownUser() throws Exception {
        LoginActivity activity = start();
        pickCountry(activity, "UAE");
        BottomSheetDialog sheet = askForCode(activity, "509999999");
        typeCode(sheet, server.otpByMobile.get("509999999"));
        await(() -> "1".equals(prefs().getString("login_status")));
        // This number has no customer record, yet the login still completes, storing the name
        // Unknown User with the typed number.
        assertEquals("Unknown User", prefs().getString("customer_name"));
        assertEquals("509999999", prefs().getString("customer_mobilenumber"));
    }

    @Test
    public void guestLoginNeedsCountryAndLocation() throws Exception {
        LoginActivity activity = start();
        activity.findViewById(R.id.bt_lg_guestlogin).performClick();
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
        pickCountry(activity, "Qatar");

        // With location mode off, the guest button opens a sheet whose enable button starts the
        // system location settings screen and closes the sheet.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        activity.findViewById(R.id.bt_lg_guestlogin).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) latestDialog();
        sheet.findViewById(R.id.bt_le_enable).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(sheet.isShowing());

        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // a refused request says so and leaves no progress on screen
        String token = prefs().getString("safari_token");
        // An invalid token makes the guest request fail; the saved token is put back further down
        // so the last attempt can succeed.
        prefs().putString("safari_token", "expired");
        activity.findViewById(R.id.bt_lg_guestlogin).performClick();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(location, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Granting the permissions in the shadow application does not call the screen back, so
        // onRequestPermissionsResult is invoked directly with both results 0, the value of
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(99, location, new int[]{0, 0});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.285);
        here.setLongitude(51.531);
        // The simulated GPS fix supplies the coordinates that are later checked in the server's
        // guest record.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        await(() -> "Something went wrong. Try again later".equals(ShadowToast.getTextOfLatestToast()));
        // ShadowDialog keeps every dialog shown in this test, including the earlier country and
        // location sheets, so all of them must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        prefs().putString("safari_token", token);
        activity.findViewById(R.id.bt_lg_guestlogin).performClick();
        // The permissions were granted above, so this press needs only a fresh simulated fix.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        await(() -> "1".equals(prefs().getString("login_status")));
        assertEquals("Guest", prefs().getString("customer_name"));
        JsonObject guest = server.customer(prefs().getString("customer_id"));
        // DeviceID must equal the stored uuid and the uuid must not be empty, so two empty values
        // cannot pass together.
        assertEquals(prefs().getString("uuid"), guest.get("DeviceID").getAsString());
        assertFalse(prefs().getString("uuid").isEmpty());
        // The coordinates reach the server as the strings 25.285 and 51.531, exactly as set on the
        // simulated fix.
        assertEquals("25.285", guest.get("Latitude").getAsString());
        assertEquals("51.531", guest.get("Longitude").getAsString());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAfterLoginGoesStraightHome() {
        // loginAs stores a logged-in customer before the screen starts, so setup alone opens
        // HomeActivity and finishes the login screen without any click.
        loginAs("1001", "qatar");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
