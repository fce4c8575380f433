/*
 * Robolectric tests of the image viewer, which is opened with an intent carrying either a
 * promotion or a semicolon-separated list of event image paths. They check the title, the validity
 * and one zoomable page per detail image. They also check the oops view when there are no images,
 * and how many pages the pager keeps after swiping.
 */
package com.raldalix.zoom_img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.raldalix.AppTest;
import com.raldalix.R;
import com.raldalix.model.PromotionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest extends AppTest {

    private ImageViewActivity open(Intent intent) {
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    private Intent promotion(String id) {
        // The promotion extra is built by converting the test server's JSON record for that id
        // into PromotionData with Gson.
        return new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("type", "promotion")
                .putExtra("promo_data", new Gson().fromJson(server.promotion(id), PromotionData.class));
    }

    private Intent event(String images) {
        return new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("type", "event")
                .putExtra("promo_images", images);
    }

    @Test
    public void promotionShowsOneZoomablePagePerDetailImage() throws Exception {
        loginAs("1001", "qatar");
        ImageViewActivity activity = open(promotion("P1"));
        assertEquals("Fresh Fruit Week", ((TextView) activity.findViewById(R.id.tc_di_title)).getText().toString());
        assertEquals("Validity : 2026-12-31", ((TextView) activity.findViewById(R.id.tv_di_validity)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(R.id.imgDisplay) instanceof ExtendedImageViewTouch);
        await(() -> server.imagesServed.contains("/images/promo1_a.png"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_oops_view).getVisibility());
    }

    @Test
    public void noDetailImagesShowsOops() {
        loginAs("1001", "qatar");
        // Promotion P2 and an empty event list both give no images, so both show the oops view and
        // hide the pager. A single path gives exactly one page.
        for (Intent intent : new Intent[]{promotion("P2"), event("")}) {
            ImageViewActivity activity = open(intent);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_oops_view).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        }
        ImageViewActivity activity = open(event("images/event1_a.png"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void swipingThroughImagesKeepsOnlyNearbyPages() {
        loginAs("1001", "qatar");
        ViewPager pager = open(event("images/event1_a.png;images/event1.png;images/event2.png;images/promo1.png")).findViewById(R.id.pager);
        // The four semicolon-separated paths give pages 0 to 3, and the loop moves to 1, 2 and 3
        // in turn, ending on the last page.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
        }
        // the last page and the one before it, beside the dots
        assertEquals(3, pager.getChildCount());
    }
}
