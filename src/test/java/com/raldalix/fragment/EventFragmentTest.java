/*
 * Robolectric test of the events tab. It logs in, selects the events item, waits for the list
 * adapter and lays the list out, then checks the first row's text and that its image is fetched
 * from the test server. It also checks what a tap, the share button and a long press each start.
 * Started intents are taken from the activity's shadow one at a time, so each check sees only the
 * intent from the action just before it.
 */
package com.raldalix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.activity.HomeActivity;
import com.raldalix.zoom_img.ImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest extends AppTest {

    @Test
    public void listsEventsAndOpensTheirImagesOrShares() throws Exception {
        loginAs("1002", "qatar");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bn_home)).setSelectedItemId(R.id.menu_event);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_event);
        // The adapter appears once the events have loaded. The list is laid out only after that,
        // because before layout no view holder exists at position 0.
        await(() -> list.getAdapter() != null);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Family Fun Day", ((TextView) row.findViewById(R.id.tv_ev_name)).getText().toString());
        assertEquals("Games and prizes at the mall", ((TextView) row.findViewById(R.id.tv_ev_desc)).getText().toString());
        await(() -> server.imagesServed.contains("/images/event1.png"));

        row.findViewById(R.id.cv_eventtitem).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("event", viewer.getStringExtra("type"));
        assertEquals("images/event1_a.png", viewer.getStringExtra("promo_images"));

        row.findViewById(R.id.cv_ev_share).performClick();
        ProductFragmentTest.assertShareChooser(shadowOf(activity).getNextStartedActivity());

        // A long press on the card shares the event, and its release opens nothing more.
        View card = row.findViewById(R.id.cv_eventtitem);
        // Both events share the down time t so they form one gesture. Idling a full second between
        // them passes the long-press timeout before the release.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ProductFragmentTest.assertShareChooser(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
