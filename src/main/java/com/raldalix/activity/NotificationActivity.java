/*
 * Screen that loads the notifications for the customer id and token stored in preferences, then
 * lists them or shows an empty-state view when none come back. onCreate builds the views and
 * starts the GetNotificationService request only when the network check passes; otherwise it shows
 * the internet dialog and makes no request. The service reports back through getNotificationData,
 * which switches which view is visible and installs a NotificationAdapter over the returned items.
 * Tapping the close icon finishes the activity.
 */
package com.raldalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldalix.Callback.NotificationCallback;
import com.raldalix.R;
import com.raldalix.adapter.NotificationAdapter;
import com.raldalix.model.Notification;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetNotificationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener,NotificationCallback {

    ImageView iv_close;

    RecyclerView recyclerView;

    List<Notification> notificationList;

    LinearLayout ll_nullview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Hides the action bar; the layout's close icon is the way out of this screen.
        getSupportActionBar().hide();
        initData();
    }

    private void initData() {
        iv_close = findViewById(R.id.iv_nt_close);

        iv_close.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_notification);

        ll_nullview = findViewById(R.id.ll_nt_nullview);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager   = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        // Starts as an empty list so the field is non-null before the asynchronous result arrives.
        notificationList = new ArrayList<Notification>();

        if(new Common(NotificationActivity.this).isInternetAvailable()){

            String safari_token = new PreferenceHelper(NotificationActivity.this).getString("safari_token");

            String customerId   = new PreferenceHelper(NotificationActivity.this).getString("customer_id");

            // The method reference is the callback: the request returns later, through
            // getNotificationData on this activity.
            new GetNotificationService(NotificationActivity.this,this::getNotificationData).postData(safari_token,customerId);

        }
        else{
            new Common(NotificationActivity.this).showInternetDialog();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the close icon registers this listener, so any click reaching here closes the
        // screen.
        this.finish();
    }


    @Override
    public void getNotificationData(String result, String statusMessage, Notification[] notificationArray) {

        // Any result other than "Success" (case ignored) changes nothing: no adapter is set and
        // both views keep their layout-defined visibility.
        if(result.equalsIgnoreCase("Success")){

            if(notificationArray.length>0){

                recyclerView.setVisibility(View.VISIBLE);
                ll_nullview.setVisibility(View.GONE);

                // Arrays.asList gives a fixed-size list backed by the array, so read flags the
                // adapter sets land on these same Notification objects.
                notificationList = Arrays.asList(notificationArray);

                recyclerView.setAdapter(new NotificationAdapter(NotificationActivity.this,notificationList));

            }
            else{
                recyclerView.setVisibility(View.GONE);
                ll_nullview.setVisibility(View.VISIBLE);
            }

        }

    }
}
