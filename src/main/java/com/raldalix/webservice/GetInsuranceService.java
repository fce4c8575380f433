/*
 * Looks up the insurance policy status for a mobile number and hands an InsuranceStatus to an
 * InsuranceStatusCallback. postData shows a progress dialog and queues a JsonObjectRequest GET, so
 * Volley parses the reply as JSON before the listener runs. When the reply's "Message" is
 * "Success" in any letter case, its "Data" field is converted into an InsuranceStatus. Every other
 * outcome reports "Fail" with null. The class also has two bitmap helpers, one that encodes an
 * image as Base64 JPEG text and one that scales an image while keeping its aspect ratio.
 */
package com.raldalix.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raldalix.Callback.InsuranceStatusCallback;
import com.raldalix.model.InsuranceStatus;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInsuranceService {

    Context context;
    InsuranceStatusCallback insuranceStatusCallback;
    Common common;
    /**
     * Assigned in postData and read later by the success listener.
     */
    Gson gson ;

    public GetInsuranceService(Context context, InsuranceStatusCallback insuranceStatusCallback) {
        this.context = context;
        this.insuranceStatusCallback = insuranceStatusCallback;
        common = new Common(context);
    }

    /**
     * MobNo is appended to the query string as-is.
     */
    public void postData(final String token, final String MobNo  ) {
        common.setProgressDialog();

        gson = new Gson();
        RequestQueue mRequestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        // An empty JSON object is passed as the body of this GET request.
        JSONObject jsonBody = new JSONObject();

        String base_url = new PreferenceHelper(context).getString("base_url");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, base_url + "/api/CreatePolicy?mobile="+MobNo, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                common.cancellProgressDialog();
                try {
                    // Volley has already parsed the body at this point, so a reply that is not
                    // JSON goes to the error listener instead.
                    String message = response.getString("Message");
                   if (message.equalsIgnoreCase("Success")){
                       // On Android, getString returns a nested object as its JSON text, which
                       // Gson then parses into InsuranceStatus.
                       String data = response.getString("Data");
                       InsuranceStatus insuranceStatus = gson.fromJson(data,InsuranceStatus.class);
                       insuranceStatusCallback.getInsuranceStatus("Success" , insuranceStatus) ;
                   }else {
                       insuranceStatusCallback.getInsuranceStatus("Fail" , null);
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    insuranceStatusCallback.getInsuranceStatus("Fail" , null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                common.cancellProgressDialog();
                insuranceStatusCallback.getInsuranceStatus("Fail", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mapp = new HashMap<>();
                mapp.put("Authorization", token);
                return mapp;
            }
        };
        // Uses a 20000 ms initial timeout, longer than the 6000 ms the sibling services use.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonObjectRequest);
    }


    /**
     * Compresses at JPEG quality 100, then Base64-encodes with DEFAULT flags, which insert a line
     * break every 76 output characters.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encImage;
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio. For example, 4000x3000 with
     * maxSize 1000 gives a ratio of 1.333 and becomes 1000x750. A square image takes the else
     * branch and becomes maxSize by maxSize. An image smaller than maxSize is scaled up, and the
     * (int) casts truncate the shorter side.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
