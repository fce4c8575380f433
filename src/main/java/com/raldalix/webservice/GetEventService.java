/*
 * Fetches the event list with an authorized GET request and passes it to an EventCallback.
 * postData shows a progress dialog, builds the URL from the stored base URL and queues a
 * StringRequest. The success listener parses the whole body as a bare JSON array of Event. Both
 * listeners dismiss the dialog and report "success" or "fail", with a fixed user-facing message on
 * failure.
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
import com.raldalix.Callback.EventCallback;
import com.raldalix.model.Event;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetEventService {

    Context context;
    EventCallback eventCallback;
    Common common;

    public GetEventService(Context context, EventCallback eventCallback) {
        this.context = context;
        this.eventCallback = eventCallback;
        common = new Common(context);
    }

    /**
     * Only the token is needed. The event list is not filtered by customer.
     */
    public void postData( final String token) {
        final Gson gson = new Gson();
        common.setProgressDialog();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        String base_url = new PreferenceHelper(context).getString("base_url");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, base_url + "/api/Event", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                // Gson returns null for an empty body, which leads to the "fail" branch below
                // instead of a crash.
                Event[] event = gson.fromJson(response,Event[].class);
                if (event != null) {
                    // The message argument is empty on success, because only the failure paths
                    // supply text for display.
                    eventCallback.getEventData("success", "",event);
                } else{
                    // event is always null here, so the callback gets the same null array as on a
                    // network error.
                    eventCallback.getEventData("fail", "Something went wrong. Try again later", event);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                eventCallback.getEventData("fail", "Something went wrong. Try again later", null);
            }
        }) {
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
