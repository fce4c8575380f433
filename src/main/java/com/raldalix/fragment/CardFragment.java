/*
 * Shows the member card tab. Guests, identified by a stored customer name of "Guest", see only a
 * placeholder view. Other members see their name, their card number or mobile number, a QR code
 * drawn with ZXing, the point balance from preferences and an insurance section. The insurance
 * data arrives asynchronously from GetInsuranceService: each field is decrypted and URL-decoded,
 * and the policy status then chooses between a plan offer, an error panel or a filled insurance
 * card. The refresh control fetches club points, rounds them and stores them back in preferences.
 * The shared state is preferenceHelper, the insurance text views and policyPlanList, and the last
 * two are set only on the non-guest path.
 */
package com.raldalix.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldalix.Callback.CommonCallback;
import com.raldalix.Callback.InsuranceStatusCallback;
import com.raldalix.MyApplication;
import com.raldalix.R;
import com.raldalix.activity.InsuranceActivity;
import com.raldalix.model.InsuranceStatus;
import com.raldalix.model.PolicyPlan;
import com.raldalix.util.Common;
import com.raldalix.util.Encription;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetClubPointService;
import com.raldalix.webservice.GetInsuranceService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CardFragment extends Fragment implements View.OnClickListener, CommonCallback, InsuranceStatusCallback {
    ImageView iv_card;
    TextView tv_points, tv_incard_name, tv_incard_mobile, tv_incard_validfrom, tv_incard_validto,tv_plantype;
    PreferenceHelper preferenceHelper;
    LinearLayout ll_card, ll_nullview, ll_refresh, ll_insurance_mainview, ll_insurance_cardview, ll_insurance_error, ll_insurance_activeview;
    TextView tv_name, tv_cardnumbe,tv_ic_status;
    ImageView iv_status;
    List<PolicyPlan>policyPlanList;
    /**
     * When this static flag is true at onResume, the insurance data is requested once more and the
     * flag is cleared. Being static, it is shared by every instance of this fragment.
     */
    public static boolean Insurance_update_flag=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        ll_card = view.findViewById(R.id.ll_card_view);
        ll_nullview = view.findViewById(R.id.ll_null_view);
        iv_card = view.findViewById(R.id.iv_safaricard);
        ll_refresh=view.findViewById(R.id.ll_card_refresh);
        // The refresh control and the insurance active view both route to onClick through method
        // references.
        ll_refresh.setOnClickListener(this::onClick);

        //Insurance
        ll_insurance_error = view.findViewById(R.id.ll_insurance_error);
        ll_insurance_activeview = view.findViewById(R.id.ll_insurance_active_view);
        ll_insurance_activeview.setOnClickListener(this::onClick);
        ll_insurance_mainview = view.findViewById(R.id.ll_main_insurance);
        ll_insurance_cardview = view.findViewById(R.id.ll_insurance_cardview);
        iv_status = view.findViewById(R.id.iv_ic_statusimg);
        tv_ic_status=view.findViewById(R.id.tv_ic_status);
        //Insurance
        tv_name = view.findViewById(R.id.tv_sc_name);
        tv_cardnumbe = view.findViewById(R.id.tv_sc_cardno);
        tv_points = view.findViewById(R.id.tv_sc_point);
        tv_plantype=view.findViewById(R.id.tv_ic_plantype);

        preferenceHelper = new PreferenceHelper(getActivity());
        String customer_name = new PreferenceHelper(getActivity()).getString("customer_name");

        // The "Guest" check ignores letter case. On the guest branch the insurance text views are
        // never looked up and policyPlanList stays null.
        if (customer_name.equalsIgnoreCase("Guest")) {
            ll_card.setVisibility(View.GONE);
            ll_nullview.setVisibility(View.VISIBLE);
            ll_refresh.setVisibility(View.GONE);

            ll_insurance_mainview.setVisibility(View.GONE);

        } else {
            ll_card.setVisibility(View.VISIBLE);
            ll_nullview.setVisibility(View.GONE);
            ll_refresh.setVisibility(View.VISIBLE);

            String name = preferenceHelper.getString("customer_name");
            String customer_mobilenumber = preferenceHelper.getString("customer_mobilenumber");
            String customer_point = preferenceHelper.getString("customer_point");
            String customer_cardnumber = preferenceHelper.getString("customer_cardnumber");

            tv_name.setText(name);

            // These views are found only here, yet decriptData writes to them later when the reply
            // arrives.
            tv_incard_name = view.findViewById(R.id.tv_ic_name);
            tv_incard_mobile = view.findViewById(R.id.tv_ic_mobno);
            tv_incard_validfrom = view.findViewById(R.id.tv_ic_valid_from);
            tv_incard_validto = view.findViewById(R.id.tv_ic_valid_to);

            String country=new PreferenceHelper(getActivity()).getString("country");

            // An empty card number falls back to the mobile number. Outside "qatar"
            // (case-insensitive), a "0" is put in front of the encoded value only, so "5551234" is
            // shown as is but encoded as "05551234".
            if (customer_cardnumber.equals("")) {
                tv_cardnumbe.setText(customer_mobilenumber);
                if(country.equalsIgnoreCase("qatar")){
                    genarateCode("QR", customer_mobilenumber);
                }else {
                    genarateCode("QR", "0"+customer_mobilenumber);
                }

            } else {

                tv_cardnumbe.setText(customer_cardnumber);
                genarateCode("QR", customer_cardnumber);
            }
            MyApplication myApplication = new MyApplication();
            Object object = myApplication.getInstance().getCustomer();
            if (object != null) {
                // Both branches show the stored point string followed by " Pts".
                tv_points.setText(customer_point + " Pts");
            } else {
                tv_points.setText(customer_point + " Pts");
            }
            //Insurance Service
            policyPlanList=new ArrayList<>();
            callInsuranceData();
        }
    }

    /**
     * The mobile number is encrypted and then URL-encoded before posting, and the reply comes back
     * to getInsuranceStatus. If encryption throws, the exception is printed and no request is
     * sent.
     */
    private void callInsuranceData() {
        if (new Common(getActivity()).isInternetAvailable()) {
            try {
                String safari_token = preferenceHelper.getString("safari_token");
                String mobile = preferenceHelper.getString("customer_mobilenumber");
                mobile = Encription.Encodeurl(Encription.Encrypt(mobile));
                new GetInsuranceService(getActivity(), this::getInsuranceStatus).postData(safari_token, mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Common(getActivity()).showInternetDialog();
        }
    }

    /**
     * Only the "QR" type draws anything. It encodes a 200 by 200 matrix with a margin of 0, so the
     * code fills the bitmap edge to edge. On a WriterException the image view keeps its previous
     * content.
     */
    private void genarateCode(String code_type, String code) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Map<EncodeHintType, Object> encodeData = new EnumMap<>(EncodeHintType.class);
        encodeData.put(EncodeHintType.MARGIN, 0);
        try {
            if (code_type.equals("QR")) {
                BitMatrix bitMatrix = multiFormatWriter.encode(code, BarcodeFormat.QR_CODE, 200, 200, encodeData);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                iv_card.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks Common to cancel its progress dialog when the fragment pauses.
        new Common(getActivity()).cancellProgressDialog();
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
                case R.id.ll_card_refresh:
                    if (new Common(getActivity()).isInternetAvailable()) {
                        String customer_id = preferenceHelper.getString("customer_id");
                        String safari_token = preferenceHelper.getString("safari_token");
                        new GetClubPointService(getActivity(), this::getResponse).postData(customer_id, safari_token);
                    } else {
                        new Common(getActivity()).showInternetDialog();
                    }
                    break;
                case R.id.ll_insurance_active_view:
                    // The plans are copied into a new ArrayList, which is a Serializable type,
                    // before being passed as an extra. An empty list shows a toast instead of
                    // opening the activity.
                    List<PolicyPlan>list=new ArrayList<>();
                    list.addAll(policyPlanList);
                    if (list.size()>0) {
                        Intent intent = new Intent(getActivity(), InsuranceActivity.class);
                        intent.putExtra("policy_data", (Serializable) list);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "Insurance plan not found", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
    }

    @Override
    public void getResponse(String responseData, String status) {
        if (status.equalsIgnoreCase("Success")) {
            if (!responseData.equals("")) {
                // The reply is parsed as a decimal and rounded to the nearest whole number, e.g.
                // "120.5" gives 121 and "120.4" gives 120. The result is saved to preferences so a
                // later rebuild of the view shows it.
                long point = Math.round(Double.valueOf(responseData));
                preferenceHelper.putString("customer_point", String.valueOf(point));
                tv_points.setText(String.valueOf(point) + " Pts");
                Toast.makeText(getActivity(), "Point Refreshed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Something went wrong\nTry again later..", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Something went wrong\nTry again later..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getInsuranceStatus(String responseData, InsuranceStatus insuranceStatus) {
        // Here the first argument carries the status. Only "Success", in any letter case, goes on
        // to decoding; any other value leaves the insurance views as they are.
        if (responseData.equalsIgnoreCase("Success")){
            System.out.println(insuranceStatus);
            decriptData(insuranceStatus);
        }
    }

    /**
     * Every field is decrypted and then URL-decoded in turn. If any one of them throws, the whole
     * update stops before any view changes and the exception is only printed.
     */
    private void decriptData(InsuranceStatus insuranceStatus) {
        try{
            String AppliedDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getAppliedDate()));
            String EnrolledDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getEnrolledDate()));
            String FamilyActive=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getFamilyActive()));
            String FamilyAppliedDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getFamilyAppliedDate()));
            String FamilyInsuranceValidity=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getFamilyInsuranceValidity()));
            String FamilyLapseDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getFamilyLapseDate()));
            String InsuranceLapsedDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getInsuranceLapsedDate()));
            String InsurancePaymentStatus=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getInsurancePaymentStatus()));
            String InsuranceStartDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getInsuranceStartDate()));
            String InsuranceValidityDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getInsuranceValidityDate()));
            String Mobile=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getMobile()));
            String NetPremiumDate=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getNetPremiumDate()));
            String NomineName=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getNomineName()));
            String PlanId=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getPlanId()));
            String point=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getPoint()));
            String InsurancePlanStatus=Encription.Decodeurl(Encription.Decrypt(insuranceStatus.getPolicyStatus()));

            // "No Policy" puts the offered plans in the list that the active view passes on when
            // tapped.
            if (InsurancePlanStatus.equalsIgnoreCase("No Policy")){
                policyPlanList.clear();
                policyPlanList.addAll(insuranceStatus.getPolicyPlanList());
                ll_insurance_cardview.setVisibility(View.GONE);
                ll_insurance_mainview.setVisibility(View.VISIBLE);
                ll_insurance_activeview.setVisibility(View.VISIBLE);
            }else if (InsurancePlanStatus.equalsIgnoreCase("Number not found")){
                // This branch only shows the error panel and does not hide any other insurance
                // view.
                ll_insurance_error.setVisibility(View.VISIBLE);
            }else {
                // Any other status shows the insurance card. Only "Active", in any letter case,
                // gets the status icon; every other status string gets the hourglass.
                iv_status.setImageResource(InsurancePlanStatus.equalsIgnoreCase("Active") ? R.drawable.ic_status : R.drawable.ic_hourglass);
                ll_insurance_error.setVisibility(View.GONE);
                ll_insurance_mainview.setVisibility(View.GONE);
                ll_nullview.setVisibility(View.GONE);
                ll_insurance_cardview.setVisibility(View.VISIBLE);
                String customer_name = preferenceHelper.getString("customer_name");
                String customer_mobilenumber = preferenceHelper.getString("customer_mobilenumber");
                tv_incard_name.setText("MR. "+customer_name);
                tv_incard_mobile.setText(customer_mobilenumber);
                tv_ic_status.setText(InsurancePlanStatus);
                tv_plantype.setText(PlanId);
                // An empty start or validity date is shown as "00/00" rather than left blank.
                if (InsuranceStartDate.equals("")){
                    tv_incard_validfrom.setText("00/00");
                }else {
                    tv_incard_validfrom.setText(InsuranceStartDate);
                }
                if (InsuranceValidityDate.equals("")){
                    tv_incard_validto.setText("00/00");
                }else {
                    tv_incard_validto.setText(InsuranceValidityDate);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is checked only on resume, so the refresh waits until this fragment is in front
        // again.
        if (Insurance_update_flag==true){
            callInsuranceData();
            Insurance_update_flag=false;

        }
    }
}
