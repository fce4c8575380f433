/*
 * Adapter that lists Notification items with header, description, date and an icon showing read or
 * unread. Tapping a card opens a bottom sheet with the notification's details and, if the item was
 * unread, switches its icon and sets the model's read flag in place. The context passed in must be
 * an Activity, because the bottom sheet inflates its layout from it.
 */
package com.raldalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldalix.R;
import com.raldalix.model.Notification;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    Context context;

    List<Notification> notificationList;


    public NotificationAdapter(Context context, List<Notification> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_rowitem, parent, false);
        NotificationAdapter.ViewHolder viewHolder = new NotificationAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        Notification item = notificationList.get(position);

        holder.tv_header.setText(item.getHeader());
        holder.tv_description.setText(item.getDescription());
        holder.tv_date.setText(item.getDate());

        // The icon is chosen from the model on every bind, so a recycled row shows the right state
        // for its item.
        if(item.isReadingStatus()){
            holder.iv_status.setImageResource(R.drawable.ic_message_opened);
        }
        else{
            holder.iv_status.setImageResource(R.drawable.ic_message);
        }

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        TextView tv_header, tv_description, tv_date;

        ImageView iv_status;

        CardView cv_main;

        public ViewHolder(View view) {
            super(view);

            cv_main = view.findViewById(R.id.cv_nt_main);

            cv_main.setOnLongClickListener(this);

            cv_main.setOnClickListener(this);


            iv_status = view.findViewById(R.id.iv_nt_status);

            tv_header = view.findViewById(R.id.tv_nt_header);

            tv_description = view.findViewById(R.id.tv_nt_description);

            tv_date = view.findViewById(R.id.tv_nt_date);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.cv_nt_main) {
                // The sheet opens before the read flag changes; it shows the same content either
                // way.
                viewDetailNotification(notificationList.get(getPosition()));
                // The model is marked read too, so rebinding the row keeps it read.
                if(!notificationList.get(getPosition()).isReadingStatus()){
                    // The icon is updated directly on this holder, with no adapter notification.
                    iv_status.setImageResource(R.drawable.ic_message_opened);
                    notificationList.get(getPosition()).setReadingStatus(true);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed, so releasing the finger still
            // delivers onClick.
            return false;
        }
    }


    // Notification detail bottom sheet
    private void viewDetailNotification(Notification item) {
        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        Activity activity = (Activity) context;
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetTheme);
        View sheetView = activity.getLayoutInflater().inflate(R.layout.notification_detail_view, null);
        dialog.setContentView(sheetView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // These lookups depend on setContentView above; before it the dialog has none of these
        // views.
        TextView tv_header = dialog.findViewById(R.id.tv_ntd_header);
        TextView tv_description = dialog.findViewById(R.id.tv_ntd_description);
        TextView tv_date = dialog.findViewById(R.id.tv_ntd_date);

        Button   bt_ok = dialog.findViewById(R.id.bt_ntd_ok);

        tv_header.setText(item.getHeader());
        tv_description.setText(item.getDescription());
        tv_date.setText(item.getDate());

        dialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses the sheet, which can also be cancelled because setCancelable
                // is true.
                dialog.dismiss();
            }
        });

    }


}
