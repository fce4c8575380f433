/*
 * Sends a customer's push-messaging token to the server and reports the outcome through a shared
 * CommonCallback. The caller builds the service with a Context and a callback, then calls
 * postData, which queues one POST on the app-wide Volley queue. Both the success and error paths
 * close the Common progress dialog and report under the tag update_fcmkey, passing either the
 * server's Message text or fail.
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

public class UpdateGcmTokenService {


    Context context;
    CommonCallback commonCallback;
    Common common;

    public UpdateGcmTokenService(Context context, CommonCallback commonCallback) {
        this.context = context;
        this.commonCallback = commonCallback;
        common = new Common(context);
    }

    /**
     * The customer ID and token travel in the query string, while accessToken is sent unchanged as
     * the Authorization header; the URL root comes from the stored base_url preference.
     */
    public void postData(String fcmToken,String customerID,String accessToken) {

        String baseurl= new PreferenceHelper(context).getString("base_url");
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, baseurl + "/api/customer/"+"?for="+"mobile"+"&CustomerID="+customerID+"&Token="+fcmToken ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        common.cancellProgressDialog();
                        try {
                            // A body that is not JSON, or that lacks a Message field, throws here
                            // and is reported as fail, the same as a network error.
                            JSONObject jsonObject=new JSONObject(response);
                            String message=jsonObject.getString("Message");
                            commonCallback.getResponse("update_fcmkey",message);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            commonCallback.getResponse("update_fcmkey","fail");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                commonCallback.getResponse("update_fcmkey","fail");

            }


        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", accessToken);
                return headers;
            }
        };

        // Waits 6000 ms for the first attempt; the retry count and backoff multiplier stay at
        // Volley's defaults.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(mStringRequest);

    }
}
