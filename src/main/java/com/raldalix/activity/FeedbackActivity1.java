/*
 * Builds a Feedback record from the two text fields and sends it through FeedbackService,
 * reporting the outcome in a toast. A tap on send checks connectivity first; without a network it
 * shows the connection dialog and sends nothing. The service answers through getResponse, which
 * closes the screen only on a Success status, so a failed send leaves the typed text in place for
 * another try.
 */
package com.raldalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldalix.Callback.CommonCallback;
import com.raldalix.R;
import com.raldalix.model.Feedback;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.FeedbackService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The More menu's feedback screen: sends a summary and a description with the customer's id.
 */
public class FeedbackActivity1 extends AppCompatActivity implements View.OnClickListener, CommonCallback {

    EditText et_summary, et_description;
    Button bt_send;
    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().hide();
        et_summary = findViewById(R.id.et_fb_summary);
        et_description = findViewById(R.id.et_fb_description);
        bt_send = findViewById(R.id.bt_fb_send);
        iv_close = findViewById(R.id.iv_fb_close);
        bt_send.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_fb_send:
                sendFeedback();
                break;
            case R.id.iv_fb_close:
                finish();
                break;
        }
    }

    private void sendFeedback() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The status starts as Open; the customer id comes from preferences and is "" if no login
        // stored one.
        Feedback feedback = new Feedback(date, et_summary.getText().toString().trim(), "Open",
                preferenceHelper.getString("customer_id"), et_description.getText().toString().trim());
        if (new Common(this).isInternetAvailable()) {
            // The stored token and the INSERT action go with the record, and getResponse receives
            // the reply.
            new FeedbackService(this, this::getResponse).postData(preferenceHelper.getString("safari_token"), "INSERT", feedback);
        } else {
            new Common(this).showInternetDialog();
        }
    }

    @Override
    public void getResponse(String responseData, String status) {
        // Matched ignoring case, so success or SUCCESS also close the screen.
        if (status.equalsIgnoreCase("Success")) {
            Toast.makeText(this, "Feedback sent successfully", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "Feedback could not be sent. Try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the shared progress dialog so it never outlives this window.
     */
    @Override
    protected void onDestroy() {
        new Common(this).cancellProgressDialog();
        super.onDestroy();
    }
}
