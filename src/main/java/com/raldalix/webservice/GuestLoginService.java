/*
 * Registers a guest session for a device and returns the server's customer record through
 * GuestLoginCallback.getGuestLoginData(status, message, customer). postData calls Common's
 * progress method, builds the URL from the base_url preference, and queues a POST. The device ID
 * and coordinates go in a form-encoded body, and the token goes in the Authorization header. The
 * response listener reads Message and Data with org.json, then uses Gson to map Data to a
 * Customer. Any parse or network failure reports "Fail" with an empty message and a null customer.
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
import com.raldalix.Callback.GuestLoginCallback;
import com.raldalix.model.Customer;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginService {

    Context context;
    GuestLoginCallback guestLoginCallback;
    Common common;

    public GuestLoginService(Context context, GuestLoginCallback guestLoginCallback) {
        this.context = context;
        this.guestLoginCallback = guestLoginCallback;
        common = new Common(context);
    }

    /**
     * Latitude and longitude are taken as strings and sent as form fields exactly as passed, with
     * no numeric formatting here.
     */
    public void postData(final String token, final String device_id, final String latitude, final String longitude) {
        final Gson gson = new Gson();
        common.setProgressDialog();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        String url = base_url + "/api/GuestLogin";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    String data = jsonObject.getString("Data");
                    Customer customer = gson.fromJson(data, Customer.class);
                    // The status is the literal "Success" whenever both keys were read. The
                    // server's Message goes in the second argument.
                    guestLoginCallback.getGuestLoginData("Success", message, customer);
                } catch (JSONException e) {
                    e.printStackTrace();
                    guestLoginCallback.getGuestLoginData("Fail", "", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                guestLoginCallback.getGuestLoginData("Fail", "", null);
            }
        }) {

            // This has no @Override annotation but still replaces Volley's getHeaders, because the
            // signature matches.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("DeviceID", device_id);
                parameters.put("Latitude", latitude);
                parameters.put("Longitude", longitude);

                return parameters;
            }
        };
        // A 6000 ms first timeout, then 12000 ms for the single default retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
