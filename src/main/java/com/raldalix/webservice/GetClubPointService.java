/*
 * Fetches a customer's club points with an authorized GET request and hands the server's "Data"
 * and "Message" strings to a CommonCallback. postData shows a progress dialog and queues the
 * request with the token as the Authorization header. Each listener dismisses the dialog before
 * calling back. Every failure reports two empty strings, so a caller detects failure by the empty
 * message.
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
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClubPointService {

    Context context;
    CommonCallback commonCallback;
    Common common;

    public GetClubPointService(Context context, CommonCallback commonCallback) {
        this.context = context;
        this.commonCallback = commonCallback;
        common = new Common(context);
    }

    /**
     * Takes customerId first and token second. customerId is appended to the query string as-is.
     */
    public void postData( final String customerId , final String token) {
        common.setProgressDialog();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        String base_url = new PreferenceHelper(context).getString("base_url");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, base_url + "/api/ClubPoint?cid="+customerId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                common.cancellProgressDialog();
                try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("Message");
                        String Data = jsonObject.getString("Data");

                        // Data goes in the first argument and the message in the second, the
                        // reverse of the order they are read.
                        commonCallback.getResponse(Data , message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    // A body that is not JSON or lacks either key produces the same two empty
                    // strings as a network error, so a caller cannot tell these cases apart.
                    commonCallback.getResponse("","");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                commonCallback.getResponse("","");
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
