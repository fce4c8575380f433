/*
 * Fetches promotions for a customer and passes them to PromotionCallback.getPromotions(status,
 * text, items) as a PromotionData array. postData calls Common's progress method, builds a GET URL
 * from the base_url preference, and queues a StringRequest that carries the token as its
 * Authorization header. The response is read in two steps: org.json pulls out the Message and Data
 * strings, then Gson turns the Data text into the array. Every failure path, whether network
 * error, missing key or null array, reports "fail" with the same fixed text and a null array.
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
import com.raldalix.Callback.PromotionCallback;
import com.raldalix.model.PromotionData;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPromotionService {
    Context context;
    PromotionCallback promotionCallback;
    Common common;

    public GetPromotionService(Context context, PromotionCallback promotionCallback) {
        this.context = context;
        this.promotionCallback = promotionCallback;
        common = new Common(context);
    }

    /**
     * The token comes first here, unlike the OTP service where the customer ID leads.
     */
    public void postData(final String token, String customerId) {
        final Gson gson = new Gson();
        common.setProgressDialog();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        // The customer ID is appended unencoded. The for=mobile part is fixed and is the only
        // other query parameter.
        String url = base_url + "/api/Promotion?customerId=" + customerId + "&for=mobile";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    String data = jsonObject.getString("Data");
                    // getString returns the text of whatever Data holds. If Data is JSON null,
                    // that text is "null", Gson returns null for it, and the check below sends the
                    // fail branch.
                    PromotionData[] promotionData = gson.fromJson(data, PromotionData[].class);
                    if (promotionData!=null)
                    promotionCallback.getPromotions(message,message, promotionData);
                    else
                    promotionCallback.getPromotions("fail","Something went wrong. Try again later", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when Message or Data is missing or the body is not a JSON object.
                    // The progress dialog was already cancelled at the top of onResponse.
                    promotionCallback.getPromotions("fail","Something went wrong. Try again later", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                promotionCallback.getPromotions("fail", "Something went wrong. Try again later", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", token);
                return header;
            }
        };
        // This endpoint gets the longest GET timeout here: 50000 ms for the first attempt, and
        // 100000 ms for the single default retry with backoff 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
}
