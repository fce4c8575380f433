/*
 * Checks the notification screen for a logged-in customer. With data, the RecyclerView holds two
 * rows whose header, description, date and status icon match the customer's notifications, and
 * tapping the unread row opens a detail sheet and switches that row's icon to the opened one. With
 * none, only the empty view shows, and the close icon finishes the screen.
 */
package com.raldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raldalix.AppTest;
import com.raldalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends AppTest {

    /**
     * Reads which drawable resource the row's status ImageView was created from, through
     * Robolectric's drawable shadow, so icons are compared by resource id rather than by image
     * content.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_nt_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsNotificationsAndOpensDetailMarkingRead() throws Exception {
        loginAs("1001", "qatar");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notification);
        await(() -> list.getAdapter() != null);
        // A RecyclerView that has not been laid out has no bound view holders, so layout must run
        // before findViewHolderForAdapterPosition.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View unread = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Points added", ((TextView) unread.findViewById(R.id.tv_nt_header)).getText().toString());
        assertEquals("You earned 25 points on your last visit.", ((TextView) unread.findViewById(R.id.tv_nt_description)).getText().toString());
        assertEquals("2026-12-15", ((TextView) unread.findViewById(R.id.tv_nt_date)).getText().toString());
        assertEquals(R.drawable.ic_message, icon(unread));
        assertEquals(R.drawable.ic_message_opened, icon(list.findViewHolderForAdapterPosition(1).itemView));

        unread.findViewById(R.id.cv_nt_main).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) latestDialog();
        assertEquals("Points added", ((TextView) sheet.findViewById(R.id.tv_ntd_header)).getText().toString());
        assertEquals("You earned 25 points on your last visit.", ((TextView) sheet.findViewById(R.id.tv_ntd_description)).getText().toString());
        assertEquals("2026-12-15", ((TextView) sheet.findViewById(R.id.tv_ntd_date)).getText().toString());
        // The same row view is checked again after the click, so marking a notification read
        // updates the row already on screen.
        assertEquals(R.drawable.ic_message_opened, icon(unread));
        sheet.findViewById(R.id.bt_ntd_ok).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void noNotificationsShowsEmptyView() throws Exception {
        // Customer 1002 has no notifications on the server, which brings up ll_nt_nullview instead
        // of the list.
        loginAs("1002", "qatar");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.ll_nt_nullview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_notification).getVisibility());
        activity.findViewById(R.id.iv_nt_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
