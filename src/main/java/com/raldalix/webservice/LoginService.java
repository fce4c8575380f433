/*
 * Logs a customer in with a mobile number and a one-time code, then returns the server's Customer
 * record through LoginCallback.getLoginResponse(status, text, customer). postData calls Common's
 * progress method, builds the URL from the base_url preference, and queues a POST. The number and
 * code go in a form body, and the token goes in the Authorization header. The reply's Message
 * becomes the status, and Gson maps Data to a Customer. Parse failures and network errors both
 * report "fail" with a null customer.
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

public class LoginService {
    Context context;
    LoginCallback loginCallback;
    Common common;
    Gson gson;

    public LoginService(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
        common = new Common(context);
    }

    /**
     * The argument order is mobile, code, token, unlike the other services, which take the token
     * first.
     */
    public void postData(final String mobileNo, final String otp, final String token) {
        common.setProgressDialog();
        gson = new Gson();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        String url = base_url + "/api/login";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                common.cancellProgressDialog();
                // Declared before the try so the catch can forward a Message that parsed before
                // the Data lookup failed, as the text argument of the "fail" response.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("Message");
                    String data = jsonObject.getString("Data");
                    Customer customer = gson.fromJson(data, Customer.class);
                    // On success the server's Message is the status, the text argument is empty,
                    // and the customer comes from Data. If Data is JSON null, Gson maps its text
                    // "null" to a null customer.
                    loginCallback.getLoginResponse(message, "", customer);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.getLoginResponse("fail", message, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                common.cancellProgressDialog();
                // The fixed error text contains a newline, so it displays on two lines wherever
                // callers show it unchanged.
                loginCallback.getLoginResponse("fail", "Something went wrong\nTry again later..", null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these as the POST body. The code is sent under the key
                // LastOTP.
                Map<String, String> parameters = new HashMap<>();
                parameters.put("MobileNo", mobileNo);
                parameters.put("LastOTP", otp);

                return parameters;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Authorization", token);
                return header;
            }
        };

        // A 12000 ms first timeout, then 24000 ms for the single default retry with backoff 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
