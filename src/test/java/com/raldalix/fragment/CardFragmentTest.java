/*
 * Robolectric tests for the card tab of the home screen. Each test logs a customer in, builds
 * HomeActivity, selects the card item in the bottom navigation and reads the views, with the test
 * server's customer and policy records edited to set up each case. Insurance reloads are started
 * by setting the static CardFragment.Insurance_update_flag and then pausing and resuming the
 * activity. Results that load asynchronously are awaited, not read at once. The QR image is
 * decoded back to text to check what it encodes.
 */
package com.raldalix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.activity.HomeActivity;
import com.raldalix.activity.InsuranceActivity;
import com.raldalix.model.PolicyPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFragmentTest extends AppTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    /**
     * Logs in before the activity is built so the card tab opens for that customer and country;
     * idling the main looper runs the fragment switch started by the navigation selection.
     */
    private void openCard(String customerId, String country) {
        loginAs(customerId, country);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bn_home)).setSelectedItemId(R.id.menu_card);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The width check pins the bitmap at 200 pixels, so reading a 200 by 200 block (40000 ARGB
     * values with a row stride of 200) covers the whole image. The PURE_BARCODE hint tells ZXing
     * the bitmap holds only the code.
     */
    private String qrCode() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_safaricard)).getDrawable()).getBitmap();
        assertEquals(200, bitmap.getWidth());
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void cardShowsNameNumberQrCodeAndPoints() throws Exception {
        openCard("1001", "qatar");
        assertEquals("Amal Haddad", text(R.id.tv_sc_name));
        assertEquals("100200300", text(R.id.tv_sc_cardno));
        assertEquals("100200300", qrCode());
        assertEquals("120.5 Pts", text(R.id.tv_sc_point));
    }

    @Test
    public void withoutCardNumberTheMobileIsEncodedWithLeadingZeroOutsideQatar() throws Exception {
        // Customer 1002 in Qatar shows and encodes the mobile number as it is. Customer 1004 in
        // the UAE shows 501234567 but encodes 0501234567, with the leading zero added only in the
        // QR.
        openCard("1002", "qatar");
        assertEquals("55501002", text(R.id.tv_sc_cardno));
        assertEquals("55501002", qrCode());
        openCard("1004", "uae");
        assertEquals("501234567", text(R.id.tv_sc_cardno));
        assertEquals("0501234567", qrCode());
    }

    @Test
    public void guestSeesNullViewAndNoInsurance() throws Exception {
        loginAs("1001", "qatar");
        // The name is overwritten with Guest after login but before the activity is built, so the
        // tab opens as a guest and shows only the empty view.
        prefs().putString("customer_name", "Guest");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bn_home)).setSelectedItemId(R.id.menu_card);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.ll_null_view));
        assertEquals(View.GONE, visibility(R.id.ll_card_view));
        assertEquals(View.GONE, visibility(R.id.ll_card_refresh));
        assertEquals(View.GONE, visibility(R.id.ll_main_insurance));
    }

    @Test
    public void refreshShowsRoundedPointsOrFailure() throws Exception {
        openCard("1002", "qatar");
        // A fractional balance checks the rounding: 120.5 is shown as 121 Pts and stored as 121.
        server.customer("1002").addProperty("Points", "120.5");
        activity.findViewById(R.id.ll_card_refresh).performClick();
        await(() -> "121 Pts".equals(text(R.id.tv_sc_point)));
        assertEquals("121", prefs().getString("customer_point"));
        assertEquals("Point Refreshed", ShadowToast.getTextOfLatestToast());

        // Setting the stored customer id to 9999 makes the next refresh fail, as the error toast
        // shows, and the points already on screen stay at 121.
        prefs().putString("customer_id", "9999");
        activity.findViewById(R.id.ll_card_refresh).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        assertEquals("121 Pts", text(R.id.tv_sc_point));
    }

    @Test
    public void noPolicyOffersEnrolmentWithThePlans() throws Exception {
        openCard("1001", "qatar");
        // Customer 1001 has no policy, so the enrolment view appears. Tapping it starts
        // InsuranceActivity with two plans, SILVER first.
        await(() -> visibility(R.id.ll_insurance_active_view) == View.VISIBLE);
        activity.findViewById(R.id.ll_insurance_active_view).performClick();
        Intent enrol = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsuranceActivity.class.getName(), enrol.getComponent().getClassName());
        List<PolicyPlan> plans = (List<PolicyPlan>) enrol.getSerializableExtra("policy_data");
        assertEquals("SILVER", plans.get(0).getPlanId());
        assertEquals(2, plans.size());

        // a reload while there is still no policy offers the same plans once
        CardFragment.Insurance_update_flag = true;
        // With the flag set, the resume reloads the insurance data. Waiting until the latest
        // dialog is no longer showing lets that reload finish before the view is tapped again.
        controller.pause().resume();
        await(() -> !latestDialog().isShowing());
        activity.findViewById(R.id.ll_insurance_active_view).performClick();
        assertEquals(2, ((List<PolicyPlan>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("policy_data")).size());
    }

    @Test
    public void unknownNumberShowsError() throws Exception {
        openCard("1004", "uae");
        // For customer 1004 in the UAE the insurance lookup ends in the error view, and enrolment
        // is not offered.
        await(() -> visibility(R.id.ll_insurance_error) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.ll_insurance_active_view));
    }

    /** Waits for the insurance card to show, then checks what is on it. */
    private void assertInsuranceCard(String name, String mobile, String status, String plan, String from, String to)
            throws InterruptedException {
        await(() -> visibility(R.id.ll_insurance_cardview) == View.VISIBLE);
        assertEquals(name, text(R.id.tv_ic_name));
        assertEquals(mobile, text(R.id.tv_ic_mobno));
        assertEquals(status, text(R.id.tv_ic_status));
        assertEquals(plan, text(R.id.tv_ic_plantype));
        assertEquals(from, text(R.id.tv_ic_valid_from));
        assertEquals(to, text(R.id.tv_ic_valid_to));
    }

    @Test
    public void activePolicyShowsInsuranceCard() throws Exception {
        // the insurer does not know the number at first; the reload that finds the policy drops the error
        server.policy("55501003").addProperty("PolicyStatus", "Number not found");
        openCard("1003", "qatar");
        await(() -> visibility(R.id.ll_insurance_error) == View.VISIBLE);
        server.policy("55501003").addProperty("PolicyStatus", "Active");
        CardFragment.Insurance_update_flag = true;
        controller.pause().resume();
        // The holder's name is shown with an MR. prefix.
        assertInsuranceCard("MR. Carla Mendes", "55501003", "Active", "GOLD", "2026-01-01", "2026-12-31");
        ImageView icon = activity.findViewById(R.id.iv_ic_statusimg);
        assertEquals(R.drawable.ic_status, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, visibility(R.id.ll_insurance_error));
    }

    @Test
    public void pendingPolicyShowsInsuranceCardAndReloadsAfterEnrolment() throws Exception {
        openCard("1002", "qatar");
        // A pending policy still shows the card, with 00/00 in both date fields, and hides the
        // main insurance section.
        assertInsuranceCard("MR. Badr Nasser", "55501002", "Pending", "SILVER", "00/00", "00/00");
        assertEquals(View.GONE, visibility(R.id.ll_main_insurance));

        // The plan and start date change on the server before the reload, so the card must take
        // the new values and not keep those from the first load.
        server.policy("55501002").addProperty("PlanId", "GOLD");
        server.policy("55501002").addProperty("InsuranceStartDate", "2027-01-01");
        CardFragment.Insurance_update_flag = true;
        controller.pause().resume();
        await(() -> "GOLD".equals(text(R.id.tv_ic_plantype)));
        assertEquals("2027-01-01", text(R.id.tv_ic_valid_from));
    }
}
