/*
 * Exercises the profile edit screen with a customer taken from the server's record and passed in
 * the customer_data extra; edit() waits until the nationality field has an adapter before any
 * check. Tests cover country-dependent ID rules, the choice sheets, the date picker, the
 * nationality drop-down and the code scanner writing back into fields, the submit checks that stop
 * at the first bad field, and the one-time code that confirms an update. The last test opens the
 * editor from the profile tab of HomeActivity instead, so after the update it can resume that
 * screen and read the new values there.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.model.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest extends AppTest {

    /**
     * Set by edit() or by the last test and read by field, text, submit and pickDate, so those
     * helpers work only after a screen has been built.
     */
    private ProfileEditActivity activity;

    /**
     * Logs in, turns the server's JSON record into a Customer and passes it as customer_data; the
     * wait for the nationality adapter lets tag and drop-down checks run once the list is in
     * place.
     */
    private void edit(String customerId, String country) throws Exception {
        loginAs(customerId, country);
        Customer customer = new Gson().fromJson(server.customer(customerId), Customer.class);
        activity = Robolectric.buildActivity(ProfileEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProfileEditActivity.class).putExtra("customer_data", customer)).setup().get();
        AutoCompleteTextView nationality = activity.findViewById(R.id.ti_predit_nationality);
        await(() -> nationality.getAdapter() != null);
    }

    private TextView field(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return field(id).getText().toString();
    }

    private void submit() {
        activity.findViewById(R.id.bt_preedit_submit).performClick();
    }

    /**
     * The month is zero-based, as DatePickerDialog.updateDate takes it; after the positive button,
     * idling the main looper runs work the click queued, so the field is written before the caller
     * reads it.
     */
    private void pickDate(int year, int month, int day) {
        activity.findViewById(R.id.ll_pre_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fieldsFilledWithIdRulesByCountry() throws Exception {
        edit("1001", "qatar");
        assertEquals("Amal Haddad", text(R.id.tv_predit_name));
        assertEquals("120.5 Pts", text(R.id.tv_predit_point));
        assertEquals("55501001", text(R.id.tv_predit_mobilenum));
        assertEquals("100200300", text(R.id.ti_predit_mysafarinumber));
        assertEquals("2020-01-05", text(R.id.ti_predit_dateofjoining));
        assertEquals("1990-04-12", text(R.id.ti_predit_dob));
        assertEquals("Yes", text(R.id.ti_predit_familyinqatar));
        assertEquals("Enter ID", field(R.id.ti_predit_id).getHint().toString());
        // The first input filter of the ID field must be a LengthFilter: 11 characters for Qatar,
        // 18 for UAE below.
        assertEquals(11, ((InputFilter.LengthFilter) field(R.id.ti_predit_id).getFilters()[0]).getMax());
        // The nationality field keeps the chosen nationality's id in its tag, separate from the
        // shown text.
        assertEquals("1", field(R.id.ti_predit_nationality).getTag());

        // A second edit() call builds a new screen and replaces activity, so the checks below read
        // the UAE customer.
        edit("1004", "uae");
        // For this customer the card number field shows 501234567, the mobile number.
        assertEquals("501234567", text(R.id.ti_predit_mysafarinumber));
        assertEquals("No", text(R.id.ti_predit_familyinqatar));
        assertEquals(18, ((InputFilter.LengthFilter) field(R.id.ti_predit_id).getFilters()[0]).getMax());
        assertEquals("Family in UAE", ((TextInputLayout) activity.findViewById(R.id.tl_predit_familyinqatar)).getHint().toString());
    }

    @Test
    public void sheetsPickerNationalityAndScannerWriteBack() throws Exception {
        edit("1001", "qatar");
        activity.findViewById(R.id.ti_predit_gender).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) latestDialog();
        // The gender sheet opens with the stored female option checked; tapping male writes Male
        // and closes the sheet at once.
        assertTrue(((RadioButton) sheet.findViewById(R.id.gb_pe_female)).isChecked());
        sheet.findViewById(R.id.gb_pe_male).performClick();
        assertEquals("Male", text(R.id.ti_predit_gender));
        assertFalse(sheet.isShowing());

        activity.findViewById(R.id.ti_predit_familyinqatar).performClick();
        sheet = (BottomSheetDialog) latestDialog();
        assertEquals("Family in Qatar", ((TextView) sheet.findViewById(R.id.tv_btsheet_familyin)).getText().toString());
        sheet.findViewById(R.id.gb_pe_fam_no).performClick();
        assertEquals("No", text(R.id.ti_predit_familyinqatar));

        activity.findViewById(R.id.ti_predit_howdoyourate).performClick();
        sheet = (BottomSheetDialog) latestDialog();
        ((RatingBar) sheet.findViewById(R.id.ratingbar_shopping)).setRating(2);
        sheet.findViewById(R.id.bt_rateshopping_ok).performClick();
        // The rating is written as the float's text, so 2 stars show as 2.0.
        assertEquals("2.0", text(R.id.ti_predit_howdoyourate));

        pickDate(1991, 1, 3);
        // Month index 1 is shown as 2, and neither month nor day gets a leading zero, unlike the
        // padded dates loaded from the server.
        assertEquals("1991-2-3", text(R.id.ti_predit_dob));

        AutoCompleteTextView nationality = activity.findViewById(R.id.ti_predit_nationality);
        nationality.setText("Ind");
        shadowOf(Looper.getMainLooper()).idle();
        // the drop-down list the device shows under the field: the user taps its only row
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(nationality.getAdapter());
        // Position 0 of the filtered adapter must be Indian, whose id 3 goes into the tag.
        nationality.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertEquals("Indian", nationality.getText().toString());
        assertEquals("3", nationality.getTag());

        activity.findViewById(R.id.ll_pre_qr).performClick();
        // Tapping the scanner row asks for the camera with request code 100, and the result is
        // delivered directly with that code and a granted value of 0.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // Each call takes one entry off the list of started intents; here the scan intent comes
        // off first.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scan.getAction());
        // one scanner only: what else was started is the permission request
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The scanned text has spaces around it, and the ID field receives it trimmed.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, " 28735699999 "));
        assertEquals("28735699999", text(R.id.ti_predit_id));
        // A cancelled scan with no data only raises the Result Not Found toast.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Result Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksInOrder() throws Exception {
        edit("1001", "qatar");
        EditText name = activity.findViewById(R.id.tv_predit_name);
        // A two-letter name is rejected, while the full name set below passes.
        name.setText("Al");
        submit();
        assertEquals("Enter valid name", name.getError().toString());
        name.setText("Amal Haddad");
        // A ten-digit ID is rejected for Qatar, and the eleven-digit one below passes.
        field(R.id.ti_predit_id).setText("1234567890");
        submit();
        assertEquals("Enter Valid ID", field(R.id.ti_predit_id).getError().toString());
        field(R.id.ti_predit_id).setText("28735612345");
        field(R.id.ti_predit_email).setText("amal@");
        submit();
        assertEquals("Enter valid email", field(R.id.ti_predit_email).getError().toString());
        field(R.id.ti_predit_email).setText("amal@example.com");
        field(R.id.ti_predit_dob).setText("");
        submit();
        assertEquals("Select Date of Birth", ShadowToast.getTextOfLatestToast());
        pickDate(1990, 3, 12);
        field(R.id.ti_predit_gender).setText("");
        submit();
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        field(R.id.ti_predit_gender).setText("Female");
        // An empty tag counts as no nationality even though the field still shows text.
        field(R.id.ti_predit_nationality).setTag("");
        submit();
        assertEquals("Select valid nationality", field(R.id.ti_predit_nationality).getError().toString());
        // No code was issued for 1001, so none of the failing submits reached the code step.
        assertNull(server.otpByCustomer.get("1001"));
    }

    /**
     * A form that passes every check opens the code sheet; the wait is for its first box.
     */
    private BottomSheetDialog askForCode() throws Exception {
        submit();
        await(() -> latestDialog() instanceof BottomSheetDialog && latestDialog().findViewById(R.id.et_otp_1) != null);
        return (BottomSheetDialog) latestDialog();
    }

    @Test
    public void wrongCodeClearsBoxes() throws Exception {
        edit("1001", "qatar");
        BottomSheetDialog sheet = askForCode();
        String right = server.otpByCustomer.get("1001");
        // Any code other than the issued one is wrong, and choosing between two values guarantees
        // a mismatch.
        typeCode(sheet, right.equals("000000") ? "111111" : "000000");
        // Here a wrong code gives the Enter valid OTP toast, and the editor stays open.
        assertEquals("Enter valid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) sheet.findViewById(R.id.et_otp_1)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void matchingCodeUpdatesProfileWhichShowsNewValues() throws Exception {
        loginAs("1002", "qatar");
        // The controller is kept so HomeActivity can be paused and resumed after the editor
        // finishes.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.bn_home)).setSelectedItemId(R.id.menu_profile);
        await(() -> "Badr Nasser".equals(((TextView) home.findViewById(R.id.tv_pr_name)).getText().toString()));
        home.findViewById(R.id.iv_pr_edit).performClick();
        // The editor is built from the intent that the profile edit icon started, so it gets
        // whatever extras the home screen sends.
        activity = Robolectric.buildActivity(ProfileEditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> ((AutoCompleteTextView) activity.findViewById(R.id.ti_predit_nationality)).getAdapter() != null);

        ((EditText) activity.findViewById(R.id.tv_predit_name)).setText("Badr A. Nasser");
        field(R.id.ti_predit_company).setText("Bay Logistics");
        // the rating sheet shows the customer's three stars; OK as it stands keeps them
        activity.findViewById(R.id.ti_predit_howdoyourate).performClick();
        latestDialog().findViewById(R.id.bt_rateshopping_ok).performClick();
        assertEquals("3.0", text(R.id.ti_predit_howdoyourate));
        BottomSheetDialog sheet = askForCode();
        typeCode(sheet, server.otpByCustomer.get("1002"));
        // Finishing the editor marks success; the server record and stored values are checked only
        // after that.
        await(activity::isFinishing);
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.customer("1002");
        assertEquals("Badr A. Nasser", stored.get("FullName").getAsString());
        // Nationality was not touched in this test, so Indian is the customer's existing value
        // sent back.
        assertEquals("Indian", stored.get("Nationality").getAsString());
        assertEquals("3.0", stored.get("SafariRating").getAsString());
        // the mobile number shown in the card field does not become a card number
        assertFalse(stored.has("CardNo"));
        assertEquals("", prefs().getString("customer_cardnumber"));
        assertEquals("Badr A. Nasser", prefs().getString("customer_name"));

        // Pausing and resuming the home screen, then idling the main looper, makes the profile tab
        // show the saved values.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Badr A. Nasser", ((TextView) home.findViewById(R.id.tv_pr_name)).getText().toString());
        assertEquals("Bay Logistics", ((TextView) home.findViewById(R.id.tv_pr_company)).getText().toString());
        assertEquals("Indian", ((TextView) home.findViewById(R.id.tv_pr_nationality)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_pr_edit).getVisibility());
    }
}
