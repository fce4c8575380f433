/*
 * Posts a like action to the server's PromoActivity endpoint and reports the outcome through a
 * CommonCallback. postData builds the JSON body, reads the base URL from preferences, sends the
 * token as the Authorization header and queues a Volley JsonObjectRequest on the shared request
 * queue. The callback gets the caller's option string as its first argument and "Success" or
 * "Fail" as its second, so one shared callback can tell calls with different options apart.
 */
package com.raldalix.webservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raldalix.Callback.CommonCallback;
import com.raldalix.model.LikeAction;
import com.raldalix.model.LikeRequest;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoLikeService {

    Context context;
    /**
     * Receives the result of every request this instance queues.
     */
    CommonCallback commonCallback;

    public DoLikeService(Context context, CommonCallback commonCallback) {
        this.context = context;
        this.commonCallback = commonCallback;
    }

    /**
     * Returns as soon as the request is queued, and the outcome arrives later on one of the Volley
     * listeners. The token is put into the Authorization header exactly as given, with no prefix
     * added.
     */
    public void postData(final String token, final String option, LikeAction likeAction, LikeRequest likeRequest) {
        Gson gson = new Gson();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        JSONObject jsonBody = new JSONObject();
        JSONObject jsonBody2 = new JSONObject();
        try {
            jsonBody.put("Option", option);
            // put keeps a reference to jsonBody2, so the two ids added on the next lines still
            // appear nested under "ProActn".
            jsonBody.put("ProActn",jsonBody2);
            jsonBody2.put("PromotionId", likeAction.getPromotionId());
            jsonBody2.put("CustomerId", likeAction.getCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body actually sent is the serialized likeRequest, replacing the object built above
         try {
           // If the Gson output fails to parse, the JSONException is swallowed and jsonBody keeps
           // the Option and ProActn object built above.
           jsonBody = new JSONObject(gson.toJson(likeRequest));

        } catch (JSONException e) {
        }
        // The base URL is read from preferences on every call, so a changed "base_url" takes
        // effect on the next request.
        String base_url = new PreferenceHelper(context).getString("base_url");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, base_url + "/api/PromoActivity", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                // The response is printed but not inspected, so any response Volley delivers here
                // is reported as "Success".
                commonCallback.getResponse(option,"Success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                // Network failures, error statuses and bodies that are not valid JSON all end up
                // here as "Fail".
                commonCallback.getResponse(option, "Fail");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mapp = new HashMap<>();
                mapp.put("Authorization", token);
                return mapp;
            }
        };
        mRequestQueue.add(jsonObjectRequest);
    }

}
