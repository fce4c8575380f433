/*
 * Checks that the home screen opens on the promotions fragment and that each of the five tabs, in
 * menu order, swaps in its own fragment.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.fragment.CardFragment;
import com.raldalix.fragment.EventFragment;
import com.raldalix.fragment.MoreFragment;
import com.raldalix.fragment.ProductFragment;
import com.raldalix.fragment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    @Test
    public void fiveTabsShowTheirScreensStartingOnPromotions() {
        loginAs("1001", "qatar");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fragment commits run later on the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProductFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fl_home_container).getClass());
        BottomNavigationView navigation = activity.findViewById(R.id.bn_home);
        int[] tabs = {R.id.menu_promotion, R.id.menu_event, R.id.menu_card, R.id.menu_profile, R.id.menu_more};
        Class<?>[] screens = {ProductFragment.class, EventFragment.class, CardFragment.class, ProfileFragment.class, MoreFragment.class};
        assertEquals(5, navigation.getMenu().size());
        // Walks from the last tab to the first, so every selection, promotions included, differs
        // from the tab already showing and fires the listener.
        for (int i = 4; i >= 0; i--) {
            // Also confirms that the menu lists the tabs in this order.
            assertEquals(tabs[i], navigation.getMenu().getItem(i).getItemId());
            navigation.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.fl_home_container).getClass());
        }
    }
}
