/*
 * Fetches a customer's notifications with an authorized GET request and passes them to a
 * NotificationCallback. The request goes to the Promotion endpoint with a fixed Option query
 * parameter. The reply is a wrapper object: "Message" becomes the status and "Data" is parsed by
 * Gson into a Notification array. Every path dismisses the progress dialog first, and the second
 * callback argument is always an empty string.
 */
package com.raldalix.webservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raldalix.Callback.NotificationCallback;
import com.raldalix.model.Notification;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotificationService {

    Context context;
    NotificationCallback notificationCallback;
    Common common;
    Gson gson;

    public GetNotificationService(Context context, NotificationCallback notificationCallback) {
        this.context = context;
        this.notificationCallback = notificationCallback;
        common = new Common(context);
    }

    /**
     * Takes the token first and customerId second. customerId is appended to the query string
     * as-is.
     */
    public void postData( final String token, final String customerId) {
        common.setProgressDialog();
        gson = new Gson();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();

        String base_url = new PreferenceHelper(context).getString("base_url");
        // The Option value is fixed, so this service only requests one kind of promotion data.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, base_url + "/api/Promotion?CustId="+customerId+"&Option=NOTIFICTION", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    String data = jsonObject.getString("Data");
                    // There is no null check, so if Data is an empty string the callback gets the
                    // server's message together with a null array.
                    Notification[] notification = gson.fromJson(data,Notification[].class);
                    notificationCallback.getNotificationData(message,"",notification);
               } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or lacks "Message" or "Data", and reported
                    // the same way as a network error.
                    notificationCallback.getNotificationData("fail" ,"",null );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                notificationCallback.getNotificationData("fail", "", null);

            }}) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mapp = new HashMap<>();
                mapp.put("Authorization", token);
                return mapp;
            }
        };
        // Sets a 6000 ms initial timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }
}
