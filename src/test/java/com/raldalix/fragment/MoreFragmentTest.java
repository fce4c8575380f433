/*
 * Robolectric test of the More tab. Each of four rows is clicked in turn and must start its
 * matching screen. Then, with no active network, the location row starts nothing and shows a No
 * Internet Connection alert instead.
 */
package com.raldalix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.activity.FeedbackActivity1;
import com.raldalix.activity.HomeActivity;
import com.raldalix.activity.InsuranceActivity;
import com.raldalix.activity.LocationActivity;
import com.raldalix.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTest {

    @Test
    public void rowsOpenTheirScreensAndMapNeedsInternet() {
        loginAs("1001", "qatar");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bn_home)).setSelectedItemId(R.id.menu_more);
        shadowOf(Looper.getMainLooper()).idle();
        // rows and screens are parallel arrays, so entry i of one must stay matched with entry i
        // of the other. Each getNextStartedActivity call takes the intent it returns, so every
        // check sees only the latest click.
        int[] rows = {R.id.ll_mr_feedback, R.id.ll_mr_location, R.id.ll_mr_notification, R.id.ll_mr_insurance};
        Class<?>[] screens = {FeedbackActivity1.class, LocationActivity.class, NotificationActivity.class, InsuranceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline when the location row checks
        // the connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ll_mr_location).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }
}
