/*
 * Creates an insurance policy by posting one JSON body. The body holds the mobile number, two ID
 * images, nominee details, the plan ID and an optional family-member list. postData does all the
 * image work before queueing: decodeFile, then getResizedBitmap to at most 300 px on the longer
 * side, then encodeImage to JPEG and Base64. The reply's Message decides between ("Success",
 * message) and ("Fail", message) on LoginCallback.getLoginResponse, always with a null customer.
 * The request is sent once, with a long timeout and no retry.
 */
package com.raldalix.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raldalix.Callback.LoginCallback;
import com.raldalix.model.FamilyMember;
import com.raldalix.model.Insurance;
import com.raldalix.util.Common;
import com.raldalix.util.Encription;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SingletonRequestQueue;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceRegisterService {
    Context context;
    LoginCallback loginCallback;
    Common common;
    Gson gson;

    public InsuranceRegisterService(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
        common = new Common(context);
    }

    /**
     * The image decoding, scaling and encoding all run synchronously inside this call, on the
     * caller's thread, and finish before the request is queued. The progress call therefore comes
     * first.
     */
    public void postData(final String token, String mobile_no, final Insurance insurance) {
        common.setProgressDialog();
        gson = new Gson();
        RequestQueue requestQueue = SingletonRequestQueue.getInstance(context).getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo", mobile_no);

            // Each path must decode to a bitmap. getResizedBitmap reads its width at once, so it
            // needs a non-null image.
            Bitmap bm = BitmapFactory.decodeFile(insurance.getCustomer_img1());
            bm = getResizedBitmap(bm, 300);

            Bitmap bm_second = BitmapFactory.decodeFile(insurance.getCustomer_img2());
            bm_second = getResizedBitmap(bm_second, 300);

            String idimage1 = encodeImage(bm);
            String idimage2 = encodeImage(bm_second);
            jsonObject.put("IdImage1", idimage1);
            jsonObject.put("IdImage2", idimage2);
            jsonObject.put("NominyName", insurance.getNomineeName());
            jsonObject.put("NominyDOB", insurance.getNomineeDob());
            jsonObject.put("NominyRelation", insurance.getNominee_relationship());
            // Coupon is always sent empty, and PlanId comes straight from the Insurance object.
            jsonObject.put("Coupon", "");
            jsonObject.put("PlanId", insurance.getPlan_id());

            try {
                if (insurance.isFamilyMembersFlag()) {
                    // The flag goes through Encription's Encrypt and then Encodeurl. If either
                    // throws, this catch logs the error, Family is left out of the body, and the
                    // request is still sent.
                    jsonObject.put("Family", Encription.Encodeurl(Encription.Encrypt("Y")));
                } else {
                    jsonObject.put("Family", Encription.Encodeurl(Encription.Encrypt("N")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The same flag decides both the Family value and whether familyMembers is added. When
            // it is false, the member list is never read.
            if (insurance.isFamilyMembersFlag()) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < insurance.getFamilyMemberList().size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    FamilyMember familyMember = insurance.getFamilyMemberList().get(i);
                    // Each member's two images go through the same decode, scale to 300, then JPEG
                    // and Base64 steps as the customer's images. A list of n members costs 2n
                    // extra decodes here.
                    String family_member_image1 = encodeImage(getResizedBitmap(BitmapFactory.decodeFile(familyMember.getImage1()), 300));
                    String family_member_image2 = encodeImage(getResizedBitmap(BitmapFactory.decodeFile(familyMember.getImage2()), 300));
                    jsonObject1.put("Name", familyMember.getName());
                    jsonObject1.put("Relation", familyMember.getRelation());
                    jsonObject1.put("idimage1", family_member_image1);
                    jsonObject1.put("idimage2", family_member_image2);
                    jsonArray.put(jsonObject1);
                }
                jsonObject.put("familyMembers", jsonArray);

            }
            System.out.println(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String base_url = preferenceHelper.getString("base_url");
        // The mobile query parameter is left empty. The number itself travels in the body's
        // MobileNo field.
        String url = base_url + "/api/CreatePolicy?mobile=";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                common.cancellProgressDialog();
                try {

                    String message = response.getString("Message");
                    // The comparison ignores case. A non-matching Message still reaches the
                    // caller, as the text of the "Fail" response.
                    if (message.equalsIgnoreCase("Success")) {

                        loginCallback.getLoginResponse("Success", message, null);
                    } else {
                        loginCallback.getLoginResponse("Fail", message, null);
                    }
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
                // Network errors and HTTP error statuses, including a reply body that is not a
                // JSON object, all give this fixed text.
                loginCallback.getLoginResponse("Fail", "Try again later..", null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Authorization", token);
                return header;
            }
        };
        // There are zero retries, so one 100000 ms attempt is the whole budget. A timed-out upload
        // of the encoded images is not sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Compresses at JPEG quality 100, then Base64-encodes with DEFAULT flags, which break the
     * output into lines with newline characters.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;

    }

    // Scales the bitmap so that its longer side equals maxSize, keeping the aspect ratio.
    public Bitmap getResizedBitmap(Bitmap image ,int maxSize) {
        // Example: 1200×800 has ratio 1.5 and becomes 300×200. 800×1200 has ratio about 0.667 and
        // becomes 200×300, because (int) truncates. A square 500×500 has ratio 1, takes the else
        // branch and becomes 300×300. Smaller images are enlarged the same way: 100×50 becomes
        // 300×150.
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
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
