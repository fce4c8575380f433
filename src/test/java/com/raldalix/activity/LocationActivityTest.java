/*
 * Starts the location screen, then clicks each of the four views inside the map fragment's root
 * view in turn, checking that each click opens a bottom sheet whose title and address match the
 * same row of the expected table, that the sheet's close icon dismisses it, and finally that the
 * screen's own close icon finishes the activity.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raldalix.AppTest;
import com.raldalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest extends AppTest {

    @Test
    public void markersOpenStoreSheetsAndCloseIconEndsScreen() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ViewGroup map = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Exactly four children are expected, so the loop bound of 4 and the four rows of stores
        // stay in step; another child on the map needs another row here.
        assertEquals(4, map.getChildCount());
        String[][] stores = {
                {"Safari Mall", "Doha, Qatar"},
                {"Safari Hypermarket", "Salwa Road, Doha,Qatar"},
                {"Safari Shopping Complex", "Doha, Qatar"},
                {"Safari Mall Sharjah", "United Arab Emirates"}};
        for (int i = 0; i < 4; i++) {
            map.getChildAt(i).performClick();
            BottomSheetDialog sheet = (BottomSheetDialog) latestDialog();
            assertTrue(sheet.isShowing());
            assertEquals(stores[i][0], ((TextView) sheet.findViewById(R.id.tv_lc_title)).getText().toString());
            assertEquals(stores[i][1], ((TextView) sheet.findViewById(R.id.tv_lc_address)).getText().toString());
            sheet.findViewById(R.id.iv_lc_close).performClick();
            // Each sheet is closed before the next click, so the next latestDialog() call cannot
            // be answered by a sheet that is still open.
            assertFalse(sheet.isShowing());
        }
        activity.findViewById(R.id.iv_la_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
