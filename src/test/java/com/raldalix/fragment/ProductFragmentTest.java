/*
 * Robolectric tests of the promotions list on the home screen, which shows without choosing a
 * navigation item. The @Before step logs customer 1001 in, builds HomeActivity, waits for the list
 * adapter and lays the list out, so each test can read rows by adapter position. The tests check
 * row text and like icons, that like changes show at once and reach the test server's promotion
 * record, and which activities taps, long presses and the share icon start. assertShareChooser is
 * also used by the events test.
 */
package com.raldalix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.activity.HomeActivity;
import com.raldalix.model.PromotionData;
import com.raldalix.zoom_img.ImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest extends AppTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private RecyclerView list;

    @Before
    public void openPromotions() throws Exception {
        loginAs("1001", "qatar");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rv_product);
        await(() -> list.getAdapter() != null);
        // Layout creates the view holders that row() reads.
        layout(list);
    }

    private View row(int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The like state is the resource of the left compound drawable on the like count, index 0 of
     * getCompoundDrawables.
     */
    private int likeIcon(int i) {
        TextView likes = row(i).findViewById(R.id.tv_pd_numoflike);
        return shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private String likes(int i) {
        return ((TextView) row(i).findViewById(R.id.tv_pd_numoflike)).getText().toString();
    }

    @Test
    public void listsCustomersPromotions() throws Exception {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fresh Fruit Week", ((TextView) row(0).findViewById(R.id.tv_pd_name)).getText().toString());
        assertEquals("Validity : 2026-12-31", ((TextView) row(0).findViewById(R.id.tv_pd_validity)).getText().toString());
        // a row reused for a promotion with no end date shows none
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals("", ((TextView) row(0).findViewById(R.id.tv_pd_validity)).getText().toString());
        // Binding position 0 again puts the first promotion back in the row, so the checks below
        // read P1.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        assertEquals(R.drawable.ic_like, likeIcon(0));
        assertEquals(R.drawable.ic_dislike, likeIcon(1));
        assertEquals("12", likes(0));
        await(() -> server.imagesServed.contains("/images/promo1.png") && server.imagesServed.contains("/images/promo2.png"));
    }

    @Test
    public void likeAndUnlikeFlipAtOnceAndReachServer() throws Exception {
        // Row 1 starts disliked. One click on its count likes it and shows 6 at once, and the
        // server record reaches 6 later.
        row(1).findViewById(R.id.tv_pd_numoflike).performClick();
        assertEquals(R.drawable.ic_like, likeIcon(1));
        assertEquals("6", likes(1));
        await(() -> "6".equals(server.promotion("P2").get("Likes").getAsString()));

        // Two taps on card 0, the second with the flag set, undo its like: the icon turns to
        // dislike and the count falls from 12 to 11.
        tap(row(0).findViewById(R.id.cv_productitem), false);
        tap(row(0).findViewById(R.id.cv_productitem), true);
        assertEquals(R.drawable.ic_dislike, likeIcon(0));
        assertEquals("11", likes(0));
        await(() -> "11".equals(server.promotion("P1").get("Likes").getAsString()));

        // the next answer carries the changed counts and flags
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView again = activity.findViewById(R.id.rv_product);
        await(() -> again.getAdapter() != null);
        layout(again);
        // list is pointed at the new activity's list so row() reads the fresh rows.
        list = again;
        assertEquals(R.drawable.ic_dislike, likeIcon(0));
        assertEquals(R.drawable.ic_like, likeIcon(1));
        assertEquals("6", likes(1));
    }

    @Test
    public void longPressAndShareViewOpenShareChooser() {
        row(0).findViewById(R.id.cv_productitem).performLongClick();
        assertShareChooser(shadowOf(activity).getNextStartedActivity());
        row(0).findViewById(R.id.iv_pd_share).performClick();
        assertShareChooser(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Checks that the intent is a chooser wrapping an ACTION_SEND intent whose text contains the
     * app recommendation.
     */
    static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));
    }

    @Test
    public void singleTapOpensDetailImagesAgainAfterReturning() {
        tap(row(0).findViewById(R.id.cv_productitem), false);
        // Running 500 ms of main-looper time lets delayed work from the single tap finish before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("P1", ((PromotionData) viewer.getSerializableExtra("promo_data")).getPromotionId());

        // After a pause and resume, a tap on row 1 must again open the viewer, this time for P2,
        // and only one viewer may be started.
        controller.pause().resume();
        tap(row(1).findViewById(R.id.cv_productitem), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("P2", ((PromotionData) viewer.getSerializableExtra("promo_data")).getPromotionId());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
