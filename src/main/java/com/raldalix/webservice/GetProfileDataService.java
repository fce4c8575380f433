/*
 * Loads one customer's profile with an authorized GET request and delivers it through a
 * LoginCallback. The reply is a wrapper object: "Message" is passed on as the status and "Data" is
 * parsed by Gson into a Customer. The progress dialog is dismissed before every callback. Every
 * failure reports "fail" with a null Customer.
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
import com.raldalix.Callback.LoginCallback;
import com.raldalix.model.Customer;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileDataService {

    Context context;
    LoginCallback loginCallback;
    Common common;
    Gson gson;

    public GetProfileDataService(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
        common = new Common(context);
    }

    /**
     * Takes the token first and the customer id second. The id is appended to the query string
     * as-is.
     */
    public void postData( final String token ,final String id ) {
        common.setProgressDialog();
        gson = new Gson();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        String base_url = new PreferenceHelper(context).getString("base_url");
        // The "for" parameter is fixed, so the server always receives the same client type.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, base_url + "/api/Customer?id="+id+"&for=mobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                // Declared outside the try block so the catch block can pass on a "Message" that
                // was read before "Data" turned out to be missing.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("Message");
                    String data = jsonObject.getString("Data");
                    Customer customer = gson.fromJson(data,Customer.class);
                    // On success the status comes first and the second argument is empty. On a
                    // parse failure the message moves to the second argument.
                    loginCallback.getLoginResponse(message ,"",customer);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.getLoginResponse("fail" ,message,null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                // Network errors report "fail" with an empty message, so they carry no server
                // text.
                loginCallback.getLoginResponse("fail", "", null);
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
