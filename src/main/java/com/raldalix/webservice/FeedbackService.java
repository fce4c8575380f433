/*
 * Sends a feedback form to the server's feedback endpoint and passes the server's reply message
 * back through a CommonCallback. postData shows a progress dialog, then queues a form-encoded
 * Volley StringRequest that carries the option and the feedback serialized to JSON as two fields.
 * Both listeners dismiss the dialog before calling back. The callback's first argument is always
 * an empty string, and its second is the server's "Message" or "fail".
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
import com.raldalix.Callback.CommonCallback;
import com.raldalix.model.Feedback;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackService {

    Context context;
    CommonCallback commonCallback;
    /**
     * Owns the progress dialog and is created once in the constructor, so every postData call on
     * this instance goes through it.
     */
    Common common;
    /**
     * Assigned in postData before the request is queued, because getParams reads it later, when
     * Volley builds the request body.
     */
    Gson gson;

    public FeedbackService(Context context, CommonCallback commonCallback) {
        this.context = context;
        this.commonCallback = commonCallback;
        common = new Common(context);
    }

    public void postData(final String token,final String option, final  Feedback feedback) {
        common.setProgressDialog();
        gson = new Gson();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        String base_url = new PreferenceHelper(context).getString("base_url");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, base_url + "/api/feedback", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // The option is not passed back here: the first argument is empty, so the
                    // caller gets only the message.
                    commonCallback.getResponse("", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or has no "Message" key, and both cases
                    // report "fail".
                    commonCallback.getResponse("", "fail");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                commonCallback.getResponse("", "fail");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapp = new HashMap<>();
                String s = gson.toJson(feedback);
                mapp.put("Option",option);
                mapp.put("fb", s);
                return mapp;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mapp = new HashMap<>();
                mapp.put("Authorization", token);
                return mapp;
            }
        };
        // Sets an initial timeout of 6000 ms and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }
}
