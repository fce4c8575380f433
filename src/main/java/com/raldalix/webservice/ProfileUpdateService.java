/*
 * Sends a customer profile update as a JSON POST and returns the server's updated Customer through
 * LoginCallback.getLoginResponse(status, text, customer). postData calls Common's progress method,
 * then Gson serialises the given Customer and rebuilds it as a JSONObject, wrapped with an Option
 * value and an empty Items field. The body is posted to the Customer endpoint under the base_url
 * preference, with the token in the Authorization header. The reply's Message becomes the status,
 * and Gson maps Data to a new Customer. Every failure reports "Fail" with a null customer.
 */
package com.raldalix.webservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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

public class ProfileUpdateService {
    Context context;
    LoginCallback loginCallback;
    Common common;
    Gson gson;

    public ProfileUpdateService(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
        common = new Common(context);
    }

    /**
     * The option string is passed through unchanged as the body's Option field. Its allowed values
     * are defined by the server.
     */
    public void postData(final String token, final String option, final Customer customer) {
        common.setProgressDialog();
        gson = new Gson();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            // The Gson output is rebuilt as a JSONObject so that cust is nested as an object in
            // the body, not as an escaped string.
            String cutomerData = gson.toJson(customer);
            JSONObject customerJsonObject = new JSONObject(cutomerData);
            jsonObject.put("Option", option);
            jsonObject.put("cust", customerJsonObject);
            jsonObject.put("Items", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        String url = base_url + "/api/Customer";

        // JsonObjectRequest sends the body as JSON and expects a JSON object back. A reply body
        // that does not parse goes to the error listener, not here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                common.cancellProgressDialog();
                System.out.println(response);
                try {

                    String message = response.getString("Message");
                    String data = response.getString("Data");
                    // The gson field set at the start of postData is reused here. A Data value of
                    // JSON null yields a null customer even when Message reports success.
                    Customer customer1 = gson.fromJson(data, Customer.class);
                    loginCallback.getLoginResponse(message, "", customer1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.getLoginResponse("Fail", "", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                common.cancellProgressDialog();
                // Every error gives an empty text argument, unlike the other services, which
                // supply a fixed message.
                loginCallback.getLoginResponse("Fail", "", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Authorization", token);
                return header;
            }
        };

        // A 20000 ms first timeout, then 40000 ms for the single default retry with backoff 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }
}
