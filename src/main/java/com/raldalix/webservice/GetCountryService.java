/*
 * Loads the list of countries with a GET request and passes it to a CountryCallback. The host
 * comes from the "raldalix.server" system property, falling back to a built-in default, and not
 * from the stored base URL that most sibling services use. The whole response body is parsed by
 * Gson as a bare JSON array of Country. The progress dialog is dismissed on both the success and
 * the error path.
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
import com.raldalix.Callback.CountryCallback;
import com.raldalix.model.Country;
import com.raldalix.util.Common;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetCountryService {

    Context context;
    CountryCallback countryCallback;
    Common common;

    public GetCountryService(Context context, CountryCallback countryCallback){
        this.context = context;
        this.countryCallback = countryCallback;
        common = new Common(context);

    }

    /**
     * Only the token is needed. The endpoint returns the full list, with no query parameters.
     */
    public void postData( final String token ) {
        final Gson gson = new Gson();
        common.setProgressDialog();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        // System.getProperty returns the built-in default when the property is unset, so the URL
        // always has a host part.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, System.getProperty("raldalix.server", "http://203.0.113.10:81") + "/api/CountryOfOptn", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                common.cancellProgressDialog();
                // The body is expected to be a bare array, not a Message and Data wrapper. Gson
                // returns null for an empty body, and then no callback is made at all, although
                // the dialog has already been dismissed.
                if (response != null){
                    Country[] country =  gson.fromJson(response,Country[].class);
                    if (country != null){
                        // The third argument is always empty, on success and on failure.
                        countryCallback.getCountry("success" , country,"");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                // On failure the callback receives a null array, so the callback must check it
                // before use.
                countryCallback.getCountry("fail", null, "");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mapp = new HashMap<>();
                mapp.put("Authorization", token);
                return mapp;
            }


        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }
}
