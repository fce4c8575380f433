/*
 * Robolectric tests of the profile tab. After login, openProfile builds HomeActivity and selects
 * the profile item, and the tests read its text views. A full customer record from the test server
 * fills every field, and the edit icon passes that customer to ProfileEditActivity. A trimmed UAE
 * record shows fallbacks and UAE labels, and a guest session shows GUEST with no edit icon.
 */
package com.raldalix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.activity.HomeActivity;
import com.raldalix.activity.ProfileEditActivity;
import com.raldalix.model.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTest {

    private HomeActivity activity;

    private void openProfile() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bn_home)).setSelectedItemId(R.id.menu_profile);
        // Idling runs the fragment switch started by the navigation selection, so the profile
        // views exist when they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLoadsCustomerFromServerAndShowsEveryField() throws Exception {
        loginAs("1001", "qatar");
        openProfile();
        // The name is awaited because the profile is filled from a server call, and the other
        // fields are read only after it arrives.
        await(() -> "Amal Haddad".equals(text(R.id.tv_pr_name)));
        assertEquals("120.5 Pts", text(R.id.tv_pr_point));
        assertEquals("55501001", text(R.id.tv_pr_mobilenum));
        assertEquals("100200300", text(R.id.tv_pr_mysafarinumber));
        assertEquals("28735612345", text(R.id.tv_pr_id));
        assertEquals("2020-01-05", text(R.id.tv_pr_dateofjoining));
        assertEquals("1990-04-12", text(R.id.tv_pr_dob));
        assertEquals("amal@example.com", text(R.id.tv_pr_email));
        assertEquals("Harbour Logistics", text(R.id.tv_pr_company));
        assertEquals("Female", text(R.id.tv_pr_gender));
        assertEquals("Street 12, Al Sadd", text(R.id.tv_pr_address));
        assertEquals("Yes", text(R.id.tv_pr_familyinqatar));
        assertEquals("Doha", text(R.id.tv_pr_location));
        assertEquals("Qatari", text(R.id.tv_pr_nationality));
        assertEquals("4.0", text(R.id.tv_pr_howdoyourate));
        assertEquals("Family in Qatar", ((TextView) activity.findViewById(R.id.tv_pr_familyin)).getHint().toString());
        assertEquals(R.drawable.ic_qatar, shadowOf(((ImageView) activity.findViewById(R.id.iv_pr_familyin)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.iv_pr_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1001", ((Customer) edit.getSerializableExtra("customer_data")).getCustomerId());
    }

    @Test
    public void noCardNoDatesNoRatingAndUaeShowFallbacks() throws Exception {
        loginAs("1004", "uae");
        // The card number is emptied and both dates are removed before the tab opens, so the first
        // load already lacks them.
        server.customer("1004").addProperty("CardNo", "");
        server.customer("1004").remove("DOB");
        server.customer("1004").remove("JoinDate");
        openProfile();
        await(() -> "Dina Karim".equals(text(R.id.tv_pr_name)));
        // With no card number, the card field falls back to the mobile number, 501234567.
        assertEquals("501234567", text(R.id.tv_pr_mysafarinumber));
        // The rating field shows a dash here instead of a number like 4.0.
        assertEquals("-", text(R.id.tv_pr_howdoyourate));
        assertEquals("Family in UAE", ((TextView) activity.findViewById(R.id.tv_pr_familyin)).getHint().toString());
        assertEquals(R.drawable.ic_uae, shadowOf(((ImageView) activity.findViewById(R.id.iv_pr_familyin)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void guestSeesGuestAndNoEditIcon() {
        loginAs("1001", "qatar");
        // Guest is stored as the name after login. The profile then shows it in upper case and
        // hides the edit icon, with no wait on the server.
        prefs().putString("customer_name", "Guest");
        openProfile();
        assertEquals("GUEST", text(R.id.tv_pr_name));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_pr_edit).getVisibility());
    }
}
