/*
 * Gets an access token with a form-encoded password-grant POST and stores it in preferences under
 * "safari_token" for later requests. Unlike the other services, the server root comes from a JVM
 * system property with a built-in fallback, not from the base_url preference. The outcome goes to
 * CommonCallback.getResponse with the tag "token", paired with either the server's Message or
 * "Fail". postData calls Common's progress method first, and both listeners call
 * cancellProgressDialog before the callback.
 */
package com.raldalix.webservice;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raldalix.Callback.CommonCallback;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenService {
    Context context;
    CommonCallback commonCallback;
    Common common;

    public GetTokenService(Context context, CommonCallback commonCallback) {
        this.context = context;
        this.commonCallback = commonCallback;
        common = new Common(context);
    }

    public void postData() {
        common.setProgressDialog();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        // When the system property raldalix.server is unset, the literal fallback root is used.
        // "/api/Token" is then appended to the chosen root.
        String url = System.getProperty("raldalix.server", "http://203.0.113.10:81") + "/api/Token";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String token = jsonObject.getString("access_token");
                    PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                    // The token is written before Message is read. If the response has
                    // access_token but no Message, the token stays stored while the callback still
                    // reports "Fail".
                    preferenceHelper.putString("safari_token", token);
                    String message = jsonObject.getString("Message");
                    // The first argument tags which request finished, so one CommonCallback can
                    // tell this reply from others.
                    commonCallback.getResponse("token", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonCallback.getResponse("token", "Fail");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                commonCallback.getResponse("token", "Fail");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("grant_type", "password");
                parameters.put("username", "admin");
                parameters.put("password", "<password>");
                parameters.put("scope", "");

                return parameters;
            }
        };

        // A 6000 ms first timeout, growing to 12000 ms for the single default retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
