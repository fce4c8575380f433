/*
 * Exercises the insurance enrolment screen from end to end: the terms gate, card header and plan
 * choice, the image slots with their permission, camera, gallery and clear paths, the family
 * member list, and the ordered checks that run before an application reaches the server. Each test
 * starts from openWithPlans, logged in as customer 1001 in Qatar, with two plans and the nominee
 * relationships already loaded. Gallery picks resolve through a registered content provider to a
 * real JPEG file in the cache directory.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.fragment.CardFragment;
import com.raldalix.model.PolicyPlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics let Bitmap hold real pixels, so compress writes actual JPEG bytes and decoded
 * images show as BitmapDrawables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsuranceActivityTest extends AppTest {

    /** The device's gallery: answers the picked image's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Read on each query; null makes the row's DATA column null, which the last image-slot
         * test relies on.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing, and each write method returns its empty answer.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private InsuranceActivity activity;

    @Before
    public void openWithPlans() throws Exception {
        loginAs("1001", "qatar");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        // Every gallery pick returns this 60 by 40 blue JPEG.
        writeJpeg(new FileOutputStream(picture), Color.BLUE);
        Gallery.path = picture.getAbsolutePath();
        // Registered under test.gallery, the authority of the URIs that tapSlot answers with.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        ArrayList<PolicyPlan> plans = new ArrayList<>();
        for (String plan : new String[]{"SILVER", "GOLD"}) {
            JsonObject json = new JsonObject();
            json.addProperty("PlanId", plan);
            // Gson builds each plan from JSON that holds only PlanId, so every other plan field is
            // left unset.
            plans.add(new Gson().fromJson(json, PolicyPlan.class));
        }
        // Passed as the policy_data extra; without it the screen offers no plans, as
        // uaeCustomerGetsUaeTerms shows.
        activity = Robolectric.buildActivity(InsuranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceActivity.class).putExtra("policy_data", plans)).setup().get();
        // Relationships load from the server after start; waiting for all four spinner entries
        // lets tests select indexes 1 to 3.
        await(() -> ((Spinner) activity.findViewById(R.id.sp_ai_nominee_relation)).getAdapter().getCount() == 4);
    }

    /**
     * Fills a 60 by 40 bitmap with one colour and writes it as JPEG at quality 90;
     * try-with-resources closes the stream, so the bytes are complete before anything reads them.
     */
    private static void writeJpeg(OutputStream out, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream o = out) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /**
     * Grants the three permissions the image slots ask for, so a slot tap opens the chooser with
     * no request.
     */
    private void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Checks that the chooser is showing and lists the four options in this order, then clicks the
     * one named; a name not in the list clicks nothing.
     */
    private void choose(String option) {
        AlertDialog chooser = (AlertDialog) latestDialog();
        assertTrue(chooser.isShowing());
        String[] options = {"Take Photo", "Choose from Gallery", "Cancel", "Clear Data"};
        for (int i = 0; i < options.length; i++) {
            assertEquals(options[i], chooser.getListView().getAdapter().getItem(i).toString());
            if (options[i].equals(option)) {
                chooser.getListView().performItemClick(null, i, i);
            }
        }
    }

    /** Taps an image slot, picks "Choose from Gallery" and answers with the gallery's image. */
    private void pickFromGallery(int slot) {
        tapSlot(activity.findViewById(slot));
    }

    /**
     * Works on any slot view, including those inside member rows; the pick must be an ACTION_PICK
     * started for a result, and it is answered with RESULT_OK and a gallery URI.
     */
    private void tapSlot(View slot) {
        slot.performClick();
        choose("Choose from Gallery");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
    }

    private void agreeToTerms() {
        ((CheckBox) activity.findViewById(R.id.cb_tc_agree)).setChecked(true);
        // Checking the box is not enough on its own; the next arrow moves to the identity form.
        activity.findViewById(R.id.iv_tc_next).performClick();
    }

    private void submit() {
        activity.findViewById(R.id.iv_tc_identity_next).performClick();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Without the checkbox the next arrow toasts and keeps the form hidden; once agreed, the form
     * replaces the terms and shows the stored customer's name and number. Plans appear as one
     * RadioGroup, the first child of ll_plantype, with the first plan checked and already
     * selected; clicking another changes the selected plan id.
     */
    @Test
    public void termsGateTheFormWhichShowsCardHeaderAndPlans() {
        assertTrue(((TextView) activity.findViewById(R.id.tv_ic_terms_conditions)).getText().toString().contains("valid Qatar ID"));
        activity.findViewById(R.id.iv_tc_next).performClick();
        assertEquals("Please Agree with the Terms & Condition", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tc_identity).getVisibility());
        agreeToTerms();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tc_identity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tc_termsconditions).getVisibility());

        assertEquals("Mr. Amal Haddad", ((TextView) activity.findViewById(R.id.tv_ic_name)).getText().toString());
        assertEquals("55501001", ((TextView) activity.findViewById(R.id.tv_ic_mobno)).getText().toString());
        RadioGroup plans = (RadioGroup) ((android.view.ViewGroup) activity.findViewById(R.id.ll_plantype)).getChildAt(0);
        assertEquals(2, plans.getChildCount());
        assertEquals("SILVER", ((RadioButton) plans.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) plans.getChildAt(0)).isChecked());
        assertEquals("SILVER", activity.insurance_selectedData.getPlan_id());
        ((RadioButton) plans.getChildAt(1)).performClick();
        assertEquals("GOLD", activity.insurance_selectedData.getPlan_id());
    }

    @Test
    public void uaeCustomerGetsUaeTerms() {
        // The country is stored before the new activity is built, so the screen starts with UAE
        // terms.
        prefs().putString("country", "uae");
        activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_ic_terms_conditions)).getText().toString().contains("Emirates ID"));
        // opened from the More menu there are no plans to offer
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ll_plantype)).getChildCount());
    }

    /**
     * Walks the slots through every path: a first tap without permissions asks for them with
     * request code 101, then come Take Photo, a gallery pick on the second slot, Clear Data, and a
     * gallery answer that has no file path.
     */
    @Test
    public void imageSlotsAskPermissionThenTakePhotoPickOrClear() throws Exception {
        activity.findViewById(R.id.iv_ai_img1).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantPermissions();
        // Grant results of 0 mean PERMISSION_GRANTED, and the chooser appears once the screen
        // receives them.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0, 0});

        // the device has a camera app, which writes its photo where the app asks
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Capture";
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the device has a camera app
        // to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose("Take Photo");
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen names the photo's destination through EXTRA_OUTPUT, a URI from the app's file
        // provider.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.mysafaricard.fileprovider", output.getAuthority());
        writeJpeg(activity.getContentResolver().openOutputStream(output), Color.RED);
        // The photo is already at the output URI, so the result carries no data intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        String photo = activity.insurance_selectedData.getCustomer_img1();
        assertTrue(photo.endsWith(".jpg") && new File(photo).length() > 0);
        assertTrue(((ImageView) activity.findViewById(R.id.iv_ai_img1)).getDrawable() instanceof BitmapDrawable);

        pickFromGallery(R.id.iv_ai_img2);
        assertEquals(Gallery.path, activity.insurance_selectedData.getCustomer_img2());

        activity.findViewById(R.id.iv_ai_img2).performClick();
        choose("Clear Data");
        // Clear Data empties the slot's path and restores the add-image drawable.
        assertEquals("", activity.insurance_selectedData.getCustomer_img2());
        assertEquals(R.drawable.ic_add_image, shadowOf(((ImageView) activity.findViewById(R.id.iv_ai_img2)).getDrawable()).getCreatedFromResId());

        // a picked image the gallery gives no readable file for is refused, not kept
        Gallery.path = null;
        pickFromGallery(R.id.iv_ai_img2);
        assertEquals("Attach your ID Card detail properly", toast());
        assertEquals("", activity.insurance_selectedData.getCustomer_img2());
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows never laid out, so each call lays out
     * the whole window first and newly added rows get bound.
     */
    private RecyclerView members() {
        RecyclerView members = activity.findViewById(R.id.rv_insurance_members);
        layout(activity.getWindow().getDecorView());
        return members;
    }

    /**
     * Completes one member row: the name Member plus the position, the relation at spinner index
     * 2, and both image slots from the gallery. The looper is idled after the selection because
     * Spinner reports a selection through a posted callback.
     */
    private void fillMember(int position) {
        View row = members().findViewHolderForAdapterPosition(position).itemView;
        ((EditText) row.findViewById(R.id.tv_am_name)).setText("Member " + position);
        ((Spinner) row.findViewById(R.id.sp_am_relation)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        tapSlot(row.findViewById(R.id.iv_am_img1));
        tapSlot(members().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_am_img2));
    }

    /**
     * The switch reveals the member section. Add inserts an empty row, refuses another while a row
     * is incomplete and stops at four; a swipe removes its row. Trace: the first add gives 1 row,
     * and filling rows 0, 1 and 2 with an add after each gives 2, 3 and 4 rows, so the fifth add
     * is refused.
     */
    @Test
    public void familyMembersAddOneCompleteAtATimeUpToFourSwipeAndClear() throws Exception {
        agreeToTerms();
        grantPermissions();
        Switch family = activity.findViewById(R.id.swich_addmember);
        family.setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mememers_view).getVisibility());
        View add = activity.findViewById(R.id.ll_ai_insertmemmber);
        add.performClick();
        assertEquals(1, members().getAdapter().getItemCount());
        add.performClick();
        assertEquals("Please fill the all fields properly", toast());
        assertEquals(1, members().getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            fillMember(i);
            add.performClick();
        }
        assertEquals(4, members().getAdapter().getItemCount());
        assertEquals("Member 2", activity.familyMemberList.get(2).getName());
        // Spinner index 2 is stored as the relation code CH.
        assertEquals("CH", activity.familyMemberList.get(2).getRelation());
        assertEquals(Gallery.path, activity.familyMemberList.get(2).getImage2());
        fillMember(3);
        add.performClick();
        assertEquals("You can only add with up to 4 Members", toast());

        // a left swipe on the second row removes it
        ItemTouchHelper swipe = (ItemTouchHelper) members().getItemDecorationAt(0);
        // ItemTouchHelper is the list's first item decoration; its mCallback field is not public,
        // so reflection reaches it and onSwiped runs with no drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(members().findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        // Removing row 1 moves the former row 2, Member 2, up to index 1.
        assertEquals(3, members().getAdapter().getItemCount());
        assertEquals("Member 2", activity.familyMemberList.get(1).getName());

        family.setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mememers_view).getVisibility());
        assertEquals(0, activity.familyMemberList.size());
    }

    /**
     * Each submit stops at the first unmet check and toasts it, in this order: both ID images,
     * nominee name, date of birth, relationship, at least one member when the switch is on, then
     * each member's name. Once all pass, the screen finishes, toasts Success and leaves
     * CardFragment's flag set, and the server holds the application with the policy marked
     * Pending.
     */
    @Test
    public void submitChecksInOrderThenEnrols() throws Exception {
        agreeToTerms();
        grantPermissions();
        submit();
        assertEquals("Attach your ID Card detail properly", toast());
        pickFromGallery(R.id.iv_ai_img1);
        submit();
        assertEquals("Attach your ID Card detail properly", toast());
        pickFromGallery(R.id.iv_ai_img2);
        submit();
        assertEquals("Enter Nominee Name", toast());
        ((EditText) activity.findViewById(R.id.et_ai_nominee_name)).setText("Omar Haddad");
        submit();
        assertEquals("Select Nominee Date of Birth", toast());
        activity.findViewById(R.id.iv_ai_nominee_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months count from 0, so 4 is May; the field shows it as 5, with no zero
        // padding.
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-5-1", ((TextView) activity.findViewById(R.id.tv_ai_nominee_dob)).getText().toString());
        submit();
        assertEquals("Select Nominee Relationship", toast());
        Spinner relation = activity.findViewById(R.id.sp_ai_nominee_relation);
        // Index 1 shows Spouse and is sent as the code SP.
        assertEquals("Spouse", relation.getAdapter().getItem(1));
        relation.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        ((Switch) activity.findViewById(R.id.swich_addmember)).setChecked(true);
        submit();
        assertEquals("Please add Family Member details", toast());
        // One empty row passes the member count check but fails the name check.
        activity.findViewById(R.id.ll_ai_insertmemmber).performClick();
        submit();
        assertEquals("Please enter member name", toast());
        fillMember(0);
        ((EditText) members().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_am_name)).setText("Lina Haddad");

        submit();
        await(activity::isFinishing);
        assertEquals("Success", toast());
        assertTrue(CardFragment.Insurance_update_flag);
        JsonObject application = server.applications.get(0);
        assertEquals("Omar Haddad", application.get("NomineName").getAsString());
        // The relation goes as its code, and the plan stays the first one offered.
        assertEquals("SP", application.get("NomineeRelation").getAsString());
        assertEquals("SILVER", application.get("PlanId").getAsString());
        assertEquals("Y", application.get("Family").getAsString());
        assertEquals("Pending", server.policy("55501001").get("PolicyStatus").getAsString());
    }

    /**
     * Once the number's policy is Active, the server refuses the application: the screen toasts
     * its message, stays open and keeps every field. With the status set to No Policy, the same
     * form succeeds with the same plan and member.
     */
    @Test
    public void refusedEnrolmentToastsTheReasonStaysAndResubmits() throws Exception {
        agreeToTerms();
        grantPermissions();
        server.policy("55501001").addProperty("PolicyStatus", "Active");
        ((Switch) activity.findViewById(R.id.swich_addmember)).setChecked(true);
        activity.findViewById(R.id.ll_ai_insertmemmber).performClick();
        fillMember(0);
        pickFromGallery(R.id.iv_ai_img1);
        pickFromGallery(R.id.iv_ai_img2);
        ((EditText) activity.findViewById(R.id.et_ai_nominee_name)).setText("Omar Haddad");
        ((TextView) activity.findViewById(R.id.tv_ai_nominee_dob)).setText("1990-5-1");
        ((Spinner) activity.findViewById(R.id.sp_ai_nominee_relation)).setSelection(3);
        // The date text is set directly, since submit accepts it from the field, and the relation
        // selection is delivered once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        submit();
        // The refusal arrives later, so the test waits for its toast.
        await(() -> "A policy already exists for this number".equals(toast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.applications.isEmpty());

        // the same form sent again carries the same plan and members
        server.policy("55501001").addProperty("PolicyStatus", "No Policy");
        submit();
        await(activity::isFinishing);
        assertEquals("SILVER", server.applications.get(0).get("PlanId").getAsString());
        assertEquals("Member 0", ((EditText) members().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_am_name)).getText().toString());
    }
}
