/*
 * Loads the list of relationship types from a generic lookup endpoint and hands it to
 * RelationshipCallback.getRelationshipData(status, items). postData calls Common's progress
 * method, builds the URL from the base_url preference, and queues an authenticated GET. The
 * response listener accepts the data only when the server's Message reads Success. The callback
 * status is always one of the two literals "Success" or "Fail", never the server's own text.
 * Failures report a null array.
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
import com.raldalix.Callback.RelationshipCallback;
import com.raldalix.model.Relationship;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRelationService {
    Context context;
    RelationshipCallback relationshipCallback;
    Common common;

    public GetRelationService(Context context, RelationshipCallback relationshipCallback) {
        this.context = context;
        this.relationshipCallback = relationshipCallback;
        common = new Common(context);
    }

    /**
     * Only the token varies between calls, because the lookup type is fixed in the URL.
     */
    public void postData( final String token) {
        final Gson gson = new Gson();
        common.setProgressDialog();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        String url = base_url + "/api/generic?type=RELATIONS";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                common.cancellProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // The comparison ignores case, so "SUCCESS" or "success" also pass. Any other
                    // Message, even with Data present, gives ("Fail", null).
                    if (message.equalsIgnoreCase("Success")) {
                        String data = jsonObject.getString("Data");
                        Relationship[] relationships = gson.fromJson(data, Relationship[].class);
                        // The status passed on is the literal "Success", whatever casing the
                        // server used.
                        relationshipCallback.getRelationshipData("Success", relationships);
                    }else {
                        relationshipCallback.getRelationshipData("Fail", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    relationshipCallback.getRelationshipData("Fail", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                common.cancellProgressDialog();
                relationshipCallback.getRelationshipData("Fail", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Authorization", token);
                return header;
            }
        };
        // The first attempt times out after 10000 ms. The one default retry gets 10000 + 10000 × 1
        // = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
