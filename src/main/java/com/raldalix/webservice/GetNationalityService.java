/*
 * Fetches the list of nationalities with an authorized GET request and passes it to a
 * NationalityCallback. The reply is a wrapper object: its "Message" string is forwarded as the
 * status, and its "Data" array is parsed by Gson into Nationality objects. The progress dialog is
 * dismissed on every path, but a null parse result produces no callback.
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
import com.raldalix.Callback.NationalityCallback;
import com.raldalix.model.Nationality;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNationalityService {

    Context context;
    NationalityCallback nationalityCallback;
    Common common;

    public GetNationalityService(Context context, NationalityCallback nationalityCallback) {
        this.context = context;
        this.nationalityCallback = nationalityCallback;
        common = new Common(context);
    }

    /**
     * Only the token is needed. The endpoint takes no query parameters.
     */
    public void postData( final String token ) {
        final Gson gson = new Gson();
        common.setProgressDialog();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        String base_url = new PreferenceHelper(context).getString("base_url");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, base_url + "/api/Nationality", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("Message");
                        // Data is read back as JSON text so that Gson can turn it into a typed
                        // array.
                        String data  = jsonObject.getString("Data");

                        Nationality[] nationality = gson.fromJson(data,Nationality[].class);
                        // Gson returns null when Data is an empty string. In that case no callback
                        // is made, and the caller receives nothing.
                        if (nationality != null){
                            // The server's message is passed through as the status, so success is
                            // whatever text the server sends, not a fixed value.
                            nationalityCallback.getNationality(message , nationality);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the body is not JSON or lacks either key. The result is the
                        // same "fail" and null as a network error.
                        nationalityCallback.getNationality("fail" , null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                nationalityCallback.getNationality("fail" , null);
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
