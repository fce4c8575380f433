/*
 * Asks the server for a one-time code for a customer and reports the result through
 * OTPCallback.getOTPresponse(status, otp, errorText). postData calls Common's progress method,
 * reads the base_url preference, and queues an authenticated GET on the queue from
 * SingletonRequestQueue. Volley later calls either the response listener or the error listener;
 * each one calls cancellProgressDialog and then invokes the callback once. Success reports the
 * server's Message and OTP values. A parse failure or network error reports "fail" with an empty
 * code.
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
import com.raldalix.Callback.OTPCallback;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileOTPService {

    Context context;
    OTPCallback otpCallback;
    Common common;

    public GetProfileOTPService(Context context, OTPCallback otpCallback) {
        this.context = context;
        this.otpCallback = otpCallback;
        common = new Common(context);
    }

    /**
     * The customer ID goes into the query string as given, with no URL encoding, and the token is
     * used unchanged as the Authorization header value.
     */
    public void postData(String cutomer_id, final String token) {
        common.setProgressDialog();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        String url = base_url + "/api/OTP?CustomerID=" + cutomer_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                // Declared before the try so the catch can still pass on a Message that parsed
                // before the OTP lookup failed. For {"Message":"Invalid"} with no OTP key, the
                // callback gets ("fail", "", "Invalid").
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("Message");
                    String data = jsonObject.getString("OTP");
                    otpCallback.getOTPresponse(message, data, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    otpCallback.getOTPresponse("fail", "", message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                // Every Volley error, whether timeout, no connection or an HTTP error status,
                // produces the same fixed text, so callers cannot tell them apart from the
                // arguments.
                otpCallback.getOTPresponse("fail", "", "Something went wrong. Try again later");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };

        // The first attempt times out after 6000 ms. With Volley's default of one retry and
        // backoff multiplier 1, the retry waits 6000 + 6000 × 1 = 12000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
