/*
 * Shows an editable profile form, fills it from the "customer_data" intent extra and loads the
 * nationality list for an autocomplete field. Submitting runs checkValidation, which builds a
 * Customer and requests a one-time code from GetProfileOTPService. getOTPresponse stores that code
 * under "profile_otp" and opens a six-box entry sheet. Filling the last box compares the typed
 * digits with the stored code, and on a match ProfileUpdateService posts the Customer. Its answer
 * reaches getLoginResponse, which saves the result and closes the screen. A QR scan, allowed once
 * camera permission is granted, can fill the ID field.
 */
package com.raldalix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldalix.Callback.LoginCallback;
import com.raldalix.Callback.NationalityCallback;
import com.raldalix.Callback.OTPCallback;
import com.raldalix.MyApplication;
import com.raldalix.R;
import com.raldalix.model.Customer;
import com.raldalix.model.Nationality;
import com.raldalix.util.Common;
import com.raldalix.util.PermissionHelper;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetNationalityService;
import com.raldalix.webservice.GetProfileOTPService;
import com.raldalix.webservice.ProfileUpdateService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The three callback interfaces are how the web services report back: GetNationalityService calls
 * getNationality(status, array), GetProfileOTPService calls getOTPresponse and
 * ProfileUpdateService calls getLoginResponse, each passing this activity as the callback.
 */
public class ProfileEditActivity extends AppCompatActivity implements View.OnClickListener, LoginCallback, OTPCallback, NationalityCallback {
    EditText et_name;
    TextView tv_point,tv_mobilenumber;
    TextInputEditText tv_mysarino,tv_dateofjoining,tv_id,tv_dob,tv_email,tv_company,tv_gender,
            tv_address,tv_familyinqatar,tv_location,tv_howdoyourate;
    TextInputLayout tl_family;
    AutoCompleteTextView tv_nationality;
    /**
     * The sheets are kept in fields, not locals, so that onDestroy can dismiss whichever of them
     * is still showing when the activity goes away.
     */
    BottomSheetDialog genderBottomSheetDialog,familyBottomSheetDialog,ratingBottomSheetDialog,otp_dialog;
    private IntentIntegrator qrScan;
    /**
     * Holds the last value reported by the rating bar as a float string, such as "4.0". It
     * outlives each rating sheet and is copied into tv_howdoyourate only when OK is pressed.
     */
    String rate_value = "0";
    Button bt_submit;
    LinearLayout ll_qr,ll_dob,ll_container;
    ImageView iv_clos,iv_familyin;
    TextInputEditText et_otp1,et_otp2,et_otp3,et_otp4,et_otp5,et_otp6;
    ConstraintLayout cl_otpMain;
    /**
     * Built by checkValidation and held here while the user enters the code; the OTP watcher then
     * sends this exact object to ProfileUpdateService.
     */
    Customer customer = null;
    /**
     * nationalityList and nationality_stringList are kept parallel: index i in the string list is
     * the display name of entry i. showAllNationality relies on this to turn a picked name back
     * into an id.
     */
    List<Nationality> nationalityList;
    List<String> nationality_stringList;
    /**
     * Kept in a field so that onRequestPermissionsResult can pass the system's answer back to the
     * helper that made the request.
     */
    PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden because the layout brings its own close icon, iv_pe_close.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        getSupportActionBar().hide();
        initData();
    }

    /**
     * Binds every view and click listener before setData runs, because setData writes into these
     * views and starts the nationality request.
     */
    private void initData() {
        // ADJUST_RESIZE shrinks the form when the keyboard opens, so lower fields can still be
        // scrolled into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        et_name = findViewById(R.id.tv_predit_name);
        tv_point = findViewById(R.id.tv_predit_point);
        tv_mobilenumber = findViewById(R.id.tv_predit_mobilenum);
        tv_mysarino = findViewById(R.id.ti_predit_mysafarinumber);
        tv_dateofjoining = findViewById(R.id.ti_predit_dateofjoining);
        tv_id = findViewById(R.id.ti_predit_id);
        tv_dob = findViewById(R.id.ti_predit_dob);
        tv_email = findViewById(R.id.ti_predit_email);
        tv_company = findViewById(R.id.ti_predit_company);
        tv_gender = findViewById(R.id.ti_predit_gender);
        tv_address = findViewById(R.id.ti_predit_address);
        tv_familyinqatar = findViewById(R.id.ti_predit_familyinqatar);
        tl_family = findViewById(R.id.tl_predit_familyinqatar);
        tv_location = findViewById(R.id.ti_predit_location);
        tv_nationality = findViewById(R.id.ti_predit_nationality);
        tv_howdoyourate = findViewById(R.id.ti_predit_howdoyourate);
        bt_submit = findViewById(R.id.bt_preedit_submit);
        iv_familyin = findViewById(R.id.iv_predit_familyin);

        qrScan = new IntentIntegrator(this);
        iv_clos = findViewById(R.id.iv_pe_close);
        ll_qr = findViewById(R.id.ll_pre_qr);
        ll_dob = findViewById(R.id.ll_pre_dob);

        ll_qr.setOnClickListener(this);
        ll_dob.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_familyinqatar.setOnClickListener(this);
        iv_clos.setOnClickListener(this);
        tv_howdoyourate.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        nationalityList = new ArrayList<>();
        // An empty tag means no nationality id has been chosen yet. A non-null tag also lets
        // checkValidation call getTag().toString() safely, and that check rejects the empty value.
        tv_nationality.setTag("");

        setData();
    }

    /**
     * Reads the stored token and, when online, starts GetNationalityService, whose answer arrives
     * in getNationality(String, Nationality[]). When offline it shows the internet dialog instead,
     * and the autocomplete gets no adapter.
     */
    private void getNationality() {
        String token = new PreferenceHelper(this).getString("safari_token");
        boolean internet = new Common(this).isInternetAvailable();
        if(internet)
            new GetNationalityService(this,this).postData(token);
        else
            new Common(this).showInternetDialog();
    }

    /**
     * Copies the Customer passed in the intent into the form. If the extra is absent every field
     * is left blank, but the nationality list is still fetched at the end.
     */
    private void setData() {
        Customer customer_data = (Customer) getIntent().getSerializableExtra("customer_data");
        if (customer_data != null) {
            // The displayed name comes from the "customer_name" preference rather than the
            // Customer object; getLoginResponse keeps that preference current after each update.
            String customer_name =new PreferenceHelper(this).getString("customer_name");
            et_name.setText(customer_name);
            tv_point.setText(customer_data.getPoint()+" Pts");
            tv_mobilenumber.setText(customer_data.getMobileNo());
            tv_dateofjoining.setText(customer_data.getJoinDate());
            tv_id.setText(customer_data.getQatarId());
            // When there is no card number, the mobile number is shown in the card-number field.
            if(!TextUtils.isEmpty(customer_data.getCardNo()))
            {
                tv_mysarino.setText(customer_data.getCardNo());
            }else {
                tv_mysarino.setText(customer_data.getMobileNo());
            }
            // Splitting on "T" keeps only the text before the first T. A timestamp of the form
            // date, then T, then time is therefore shown as just its date part, replacing the raw
            // value set a few lines earlier.
            if(!TextUtils.isEmpty(customer_data.getJoinDate())) {
                String date = customer_data.getJoinDate().split("T")[0];
                tv_dateofjoining.setText(date);
            }

            if(!TextUtils.isEmpty(customer_data.getDob())) {
                String date = customer_data.getDob().split("T")[0];
                tv_dob.setText(date);
            }
            // The "country" preference picks the ID length limit and the Qatar or UAE wording. The
            // 18-character limit fits the hinted UAE format 784-0000-0000000-0 (3+1+4+1+7+1+1 = 18
            // characters, dashes included). checkValidation requires at least 11 characters in
            // either case.
            String country = new PreferenceHelper(this).getString("country");
            if(country.equalsIgnoreCase("qatar")) {
                tv_id.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                tv_id.setHint("Enter ID");
                iv_familyin.setImageResource(R.drawable.ic_qatar);
                tl_family.setHint("Family in Qatar");
            }else {
                tv_id.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
                tv_id.setHint("Enter ID ex: 784-0000-0000000-0");
                tl_family.setHint("Family in UAE");
                iv_familyin.setImageResource(R.drawable.ic_uae);
            }
            tv_email.setText(customer_data.getEmail());
            tv_company.setText(customer_data.getCompany());
            tv_gender.setText(customer_data.getGender());
            tv_address.setText(customer_data.getAddress());

            // An empty family value is shown as "No", which matches what the family sheet checks
            // when the text is not "Yes".
            if (customer_data.getFamilyInQatar().equals("")){
                tv_familyinqatar.setText("No");
            }
            else {
                tv_familyinqatar.setText(customer_data.getFamilyInQatar());
            }
            tv_location.setText(customer_data.getLocation());
            // The rating text is later parsed with Float.valueOf by setRateAppBottomsheet, so it
            // has to be a number or empty.
            tv_howdoyourate.setText(customer_data.getSafariRating());
            // Only the text is set here; setAutocompleteTextNationality later matches this text
            // against the loaded list to fill in the id tag.
            tv_nationality.setText(customer_data.getNationality());
        }
        getNationality();
    }

    @Override
    public void onClick(View view) {
        // Every clickable view registered in initData is handled here by id: close, QR scan, date
        // of birth, gender, family, rating and submit.
        switch (view.getId())
        {
            case R.id.iv_pe_close:
                onBackPressed();
                break;
            case R.id.ll_pre_qr:
                permissionCheck();
                break;
            case R.id.ll_pre_dob:
                setDatePicker(tv_dob);
                break;
            case R.id.ti_predit_gender:
                setGenderBottomsheet();
                break;
            case R.id.ti_predit_familyinqatar:
                setFamilyBottomsheet();
                break;
            case R.id.ti_predit_howdoyourate:
                setRateAppBottomsheet();
                break;
            case R.id.bt_preedit_submit:
                checkValidation();
                break;
        }
    }

    /**
     * Checks fields in a fixed order and returns at the first failure, so the user sees one error
     * at a time: name of at least 3 characters, ID of at least 11 trimmed characters, a valid
     * email, a date of birth, a gender, and a nationality with both text and id. Passing all
     * checks does not update the profile yet; it only builds the Customer and asks for a one-time
     * code.
     */
    private void checkValidation() {
        String name = et_name.getText().toString();
        String mobilenum = tv_mobilenumber.getText().toString();
        String mysarinum = tv_mysarino.getText().toString();
        String dateofjoin = tv_dateofjoining.getText().toString();
        String id = tv_id.getText().toString();
        String dob = tv_dob.getText().toString();
        String email = tv_email.getText().toString().trim();
        String company = tv_company.getText().toString().trim();
        String gender = tv_gender.getText().toString();
        String address = tv_address.getText().toString().trim();
        String familyqatar = tv_familyinqatar.getText().toString();
        String location = tv_location.getText().toString().trim();
        String nationalityid = tv_nationality.getTag().toString();
        String nationality = tv_nationality.getText().toString().trim();
        String rating = tv_howdoyourate.getText().toString().trim();
        String pt = tv_point.getText().toString();
        // Points are shown as "<n> Pts", so the text before the first whitespace is kept: "120
        // Pts" gives "120", and an empty label gives "0".
        String point ="0";
        if(!pt.equals(""))
            point = pt.split("\\s+")[0];
        String customerid = new PreferenceHelper(this).getString("customer_id");

        String id_number = tv_id.getText().toString().trim();
        // Only length is checked here: a trimmed ID of 10 characters fails, and one of 11 passes.
        boolean isvalidId = id_number.length() < 11 ? false : true;
        boolean isvalidEmail = isValidEmail(email);
        if (name.length() < 3) {
            et_name.setError("Enter valid name");
            et_name.requestFocus();
            return;
        } else if (!isvalidId) {
            tv_id.setError("Enter Valid ID");
            tv_id.requestFocus();
            return;
        } else if (!isvalidEmail) {
            tv_email.setError("Enter valid email");
            tv_email.requestFocus();
            return;
        }
        else if(dob.equals("")) {
            Toast.makeText(ProfileEditActivity.this,"Select Date of Birth", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(gender.equals("")) {
            Toast.makeText(ProfileEditActivity.this,"Select Gender", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(nationality.equals("") || nationalityid.equals("")) {
            tv_nationality.setError("Select valid nationality");
            tv_nationality.requestFocus();
            return;
        }else {
            // The empty string fills the slot that getLoginResponse fills with the profile
            // picture. The nationality id is passed in the nationality position and also set
            // through setNationalityId.
            customer = new Customer(customerid,id,address,mobilenum,gender,name,dob,email,nationalityid,dateofjoin,familyqatar,mysarinum,company,location,"",point,rating);
            customer.setNationalityId(nationalityid);

            String customerId = new PreferenceHelper(this).getString("customer_id");
            String token = new PreferenceHelper(this).getString("safari_token");
            boolean internet = new Common(this).isInternetAvailable();
            // The code request goes to GetProfileOTPService; its answer is handled by
            // getOTPresponse, which opens the code-entry sheet.
            if(internet)
                new GetProfileOTPService(this,this).postData(customerId,token);
            else
                new Common(this).showInternetDialog();
        }
    }

    /**
     * Request code 100 identifies this camera request when the system reports back. If permission
     * is already granted or becomes granted, the helper's callback starts the QR scanner; a denial
     * does nothing.
     */
    private void permissionCheck() {
        permissionHelper = new PermissionHelper(ProfileEditActivity.this,
                new String[]{Manifest.permission.CAMERA}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                qrScan.initiateScan();
            }

            @Override
            public void onPermissionDenied() {

            }

            @Override
            public void onPermissionDeniedBySystem() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded to the helper, and the scanner is also started here directly
        // when the first requested permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionHelper != null)
        {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                qrScan.initiateScan();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult turns the scanner's returned intent into an IntentResult. Non-null
        // contents are shown in a toast and written, trimmed, into the ID field; otherwise "Result
        // Not Found" is shown.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result.getContents() == null) {
            Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
            tv_id.setText(result.getContents().trim());
        }
    }

    /**
     * Opens a date picker that starts on today. The chosen date is written as year-month-day with
     * a 1-based month and no zero padding: month index 0, day 5 of year Y becomes "Y-1-5".
     */
    private void setDatePicker(TextInputEditText txtdate) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(ProfileEditActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        String date = i+"-"+(i1+1) + "-"+i2;
                        txtdate.setText(date);
                    }
                }, year, month, day);
        dialog.show();
        // The maximum date is set to one second before now, so future dates cannot be picked. It
        // is applied after show() to the picker the dialog holds.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
    }

    /**
     * Opens a sheet with two radio buttons, pre-checking Male only when the field already says
     * Male. Any other text, including empty, shows Female checked. Tapping either button closes
     * the sheet and writes that choice into the gender field.
     */
    private void setGenderBottomsheet() {
        genderBottomSheetDialog = new BottomSheetDialog(ProfileEditActivity.this, R.style.BottomSheetTheme);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.gender_bottomsheet,null);
        genderBottomSheetDialog.setContentView(bottomSheetView);
        genderBottomSheetDialog.setCancelable(true);
        genderBottomSheetDialog.show();
        final RadioButton r1_male = genderBottomSheetDialog.findViewById(R.id.gb_pe_male);
        RadioButton r2_female = genderBottomSheetDialog.findViewById(R.id.gb_pe_female);

        String str = tv_gender.getText().toString().trim();
        if(str.equalsIgnoreCase("Male")) {
            r1_male.setChecked(true);
            r2_female.setChecked(false);
        }else {
            r2_female.setChecked(true);
            r1_male.setChecked(false);
        }

        r1_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderBottomSheetDialog.dismiss();
                tv_gender.setText("Male");
            }
        });
        r2_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderBottomSheetDialog.dismiss();
                tv_gender.setText("Female");
            }
        });

    }

    /**
     * Works like the gender sheet. The title follows the "country" preference, and Yes is
     * pre-checked only when the field says "Yes", so empty or "No" shows No. A tap closes the
     * sheet and writes "Yes" or "No".
     */
    private void setFamilyBottomsheet() {
        familyBottomSheetDialog = new BottomSheetDialog(ProfileEditActivity.this, R.style.BottomSheetTheme);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.familyinqatar_bottomsheet,null);
        familyBottomSheetDialog.setContentView(bottomSheetView);
        familyBottomSheetDialog.setCancelable(true);
        familyBottomSheetDialog.show();
        final RadioButton r1_yes = familyBottomSheetDialog.findViewById(R.id.gb_pe_fam_yes);
        RadioButton r2_no = familyBottomSheetDialog.findViewById(R.id.gb_pe_fam_no);
        TextView txt_familyin = familyBottomSheetDialog.findViewById(R.id.tv_btsheet_familyin);
        String country = new PreferenceHelper(this).getString("country");
        if(country.equalsIgnoreCase("qatar")) {
            txt_familyin.setText("Family in Qatar");
        }else {
            txt_familyin.setText("Family in UAE");
        }

        String str = tv_familyinqatar.getText().toString().trim();
        if(str.equalsIgnoreCase("Yes")) {
            r1_yes.setChecked(true);
            r2_no.setChecked(false);
        }else {
            r2_no.setChecked(true);
            r1_yes.setChecked(false);
        }

        r1_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                familyBottomSheetDialog.dismiss();
                tv_familyinqatar.setText("Yes");
            }
        });
        r2_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                familyBottomSheetDialog.dismiss();
                tv_familyinqatar.setText("No");
            }
        });
    }

    /**
     * Opens a rating sheet; the value is written to tv_howdoyourate only when OK is pressed, so
     * cancelling the sheet leaves the field unchanged.
     */
    private void setRateAppBottomsheet() {
        ratingBottomSheetDialog = new BottomSheetDialog(ProfileEditActivity.this, R.style.BottomSheetTheme);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.rate_app_bottomsheet,null);
        ratingBottomSheetDialog.setContentView(bottomSheetView);
        ratingBottomSheetDialog.setCancelable(true);
        ratingBottomSheetDialog.show();

        RatingBar ratingbar = ratingBottomSheetDialog.findViewById(R.id.ratingbar_shopping);
        Button bt_ok = ratingBottomSheetDialog.findViewById(R.id.bt_rateshopping_ok);
        // The listener is attached before the bar is seeded from the field, so seeding it also
        // updates rate_value. Pressing OK without touching the bar then keeps the existing rating;
        // for example, a field value of "3.0" stays "3.0".
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                rate_value = String.valueOf(v);
            }
        });
        String rating = tv_howdoyourate.getText().toString().trim();
        if(!rating.equals(""))
            ratingbar.setRating(Float.valueOf(rating));

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingBottomSheetDialog.dismiss();
                tv_howdoyourate.setText(rate_value);
            }
        });

    }

    /**
     * Called by ProfileUpdateService. On "Success" it copies the returned fields into a new
     * Customer, stores the name and card number in preferences, sets the Customer on the
     * application, raises Common.ProfileUpdateFlag and closes the screen. Any other status shows a
     * generic error and leaves the form open.
     */
    @Override
    public void getLoginResponse(String status, String msg, Customer customerResponse) {
        if(status.equalsIgnoreCase("Success")) {
            Toast.makeText(this,"Profile Updated Successfully",Toast.LENGTH_SHORT).show();
            Customer c = new Customer(customerResponse.getCustomerId(),customerResponse.getQatarId(),customerResponse.getAddress(),customerResponse.getMobileNo(),customerResponse.getGender(),customerResponse.getFullName(),customerResponse.getDob(),customerResponse.getEmail(),customerResponse.getNationality(),customerResponse.getJoinDate(),customerResponse.getFamilyInQatar(),customerResponse.getCardNo(),customerResponse.getCompany(),customerResponse.getLocation(),customerResponse.getProfilePic(),customerResponse.getPoint(),customerResponse.getSafariRating());
            new PreferenceHelper(this).putString("customer_name",customerResponse.getFullName());
            new PreferenceHelper(this).putString("customer_cardnumber",customerResponse.getCardNo());
            new MyApplication().getInstance().setCustomer(c);
            Common.ProfileUpdateFlag = true;
            finish();
        }else {
            Toast.makeText(this,"Something went wrong. Try again later",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Each sheet that exists and is still showing is dismissed, so that no dialog window stays
        // attached to this destroyed activity. Any progress dialog opened through Common is
        // cancelled as well.
        super.onDestroy();
        if(genderBottomSheetDialog != null)
            if(genderBottomSheetDialog.isShowing())
                genderBottomSheetDialog.dismiss();
        if(familyBottomSheetDialog != null)
            if(familyBottomSheetDialog.isShowing())
                familyBottomSheetDialog.dismiss();
        if(ratingBottomSheetDialog != null)
            if(ratingBottomSheetDialog.isShowing())
                ratingBottomSheetDialog.dismiss();
        if(otp_dialog != null)
            if(otp_dialog.isShowing())
                otp_dialog.dismiss();

        new Common(this).cancellProgressDialog();
    }

    /**
     * Returns false for null or empty input; otherwise the whole text must match the platform's
     * EMAIL_ADDRESS pattern, so extra characters around a valid address make it fail.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The sheet cannot be cancelled by tapping outside it; only its close icon dismisses it.
     * initDialogData must run before setOTPverification because the watchers use the six box
     * fields it assigns. cl_otpMain is kept so that removeKeyboard has a window token.
     */
    private void setOtpBottomsheet() {
        otp_dialog = new BottomSheetDialog(ProfileEditActivity.this, R.style.BottomSheetTheme);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.login_bottomsheet,null);
        otp_dialog.setContentView(bottomSheetView);
        otp_dialog.setCancelable(false);
        initDialogData("otp",otp_dialog);
        otp_dialog.show();
        otp_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        cl_otpMain = otp_dialog.findViewById(R.id.bottom_sheet);
        setOTPverification();
    }

    /**
     * With "otp" it wires the close icon and binds the six code boxes from the given dialog; any
     * other mode only binds ll_container.
     */
    private void initDialogData(String str, Dialog dialog) {
        if(str.equals("otp"))
        {
            ImageView iv_close = dialog.findViewById(R.id.iv_otp_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            et_otp1 = dialog.findViewById(R.id.et_otp_1);
            et_otp2 = dialog.findViewById(R.id.et_otp_2);
            et_otp3 = dialog.findViewById(R.id.et_otp_3);
            et_otp4 = dialog.findViewById(R.id.et_otp_4);
            et_otp5 = dialog.findViewById(R.id.et_otp_5);
            et_otp6 = dialog.findViewById(R.id.et_otp_6);
        }else {
            ll_container = dialog.findViewById(R.id.ll_cd_main);
        }
    }
    private void getOtpServiceCall(String phoneNumber) {
        String token = new PreferenceHelper(this).getString("safari_token");

    }
    private void setToastMessage(String str) {
        Toast.makeText(ProfileEditActivity.this,str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Each of the first five boxes moves focus to the next box as soon as it holds text. The sixth
     * box starts verification.
     */
    private void setOTPverification() {
        et_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0) {
                    et_otp2.requestFocus();
                    et_otp2.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0) {
                    et_otp3.requestFocus();
                    et_otp3.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0) {
                    et_otp4.requestFocus();
                    et_otp4.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0) {
                    et_otp5.requestFocus();
                    et_otp5.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0) {
                    et_otp6.requestFocus();
                    et_otp6.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_otp6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once the last box gets a character, the keyboard is hidden and the six trimmed
                // box values are joined in order; boxes 1 to 6 holding 1, 2, 3, 4, 5, 6 give
                // "123456". That string is compared with the "profile_otp" value saved by
                // getOTPresponse.
                if(!charSequence.toString().equals("")) {
                    removeKeyboard();
                    final String edt_one = et_otp1.getText().toString().trim();
                    String edt_two = et_otp2.getText().toString().trim();
                    String edt_three = et_otp3.getText().toString().trim();
                    String edt_four = et_otp4.getText().toString().trim();
                    String edt_five = et_otp5.getText().toString().trim();
                    String edt_six = et_otp6.getText().toString().trim();

                    boolean internet = new Common(ProfileEditActivity.this).isInternetAvailable();
                    if(internet) {

                        String otp = edt_one+edt_two+edt_three+edt_four+edt_five+edt_six;
                        String pref_otp = new PreferenceHelper(ProfileEditActivity.this).getString("profile_otp");
                        if(pref_otp.equals(otp)) {
                            String token = new PreferenceHelper(ProfileEditActivity.this).getString("safari_token");
                            boolean internet_avail =new Common(ProfileEditActivity.this).isInternetAvailable();
                            if(internet_avail)
                                new ProfileUpdateService(ProfileEditActivity.this,ProfileEditActivity.this).postData(token,"UPDATE PROFILE",customer);
                            else
                                new Common(ProfileEditActivity.this).showInternetDialog();
                        }else {
                            // On a mismatch every box is cleared and focus goes back to the first
                            // box. Clearing the sixth box fires this watcher again with empty
                            // text, which takes the else branch below and focuses the first box
                            // again.
                            et_otp1.getText().clear();
                            et_otp1.requestFocus();
                            et_otp2.getText().clear();
                            et_otp3.getText().clear();
                            et_otp4.getText().clear();
                            et_otp5.getText().clear();
                            et_otp6.getText().clear();
                            Toast.makeText(ProfileEditActivity.this,"Enter valid OTP",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        new Common(ProfileEditActivity.this).showInternetDialog();
                    }
                }else {
                    et_otp1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Hides the keyboard using the window token of the code sheet's root view, so it depends on
     * setOtpBottomsheet having set cl_otpMain.
     */
    private void removeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(cl_otpMain.getWindowToken(), 0);
    }

    /**
     * On success the returned code is saved under "profile_otp", where the sixth-box watcher reads
     * it, and the entry sheet opens. On failure the service's message is shown and no sheet
     * appears.
     */
    @Override
    public void getOTPresponse(String status, String otp, String msg) {
        if(status.equalsIgnoreCase("Success")) {
            new PreferenceHelper(this).putString("profile_otp",otp);
            setOtpBottomsheet();
        }else {
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the received entries to nationalityList, so the list keeps whatever it already held.
     * A status other than success is ignored without any message.
     */
    @Override
    public void getNationality(String status, Nationality[] nationalities) {
        if(status.equalsIgnoreCase("success")) {
            nationalityList.addAll(Arrays.asList(nationalities));
            System.out.println(nationalityList);
            if(nationalityList.size() > 0) {
                setAutocompleteTextNationality();
            }else {
                Toast.makeText(this,"Nationality data not found",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the display list in the same order as nationalityList. It also gives the tag the id
     * of any entry whose name exactly equals the text already in the field, so a nationality
     * prefilled by setData passes validation without being picked again. A threshold of 1 shows
     * suggestions after one typed character.
     */
    private void setAutocompleteTextNationality() {
        nationality_stringList = new ArrayList<>();
        for (int i = 0; i < nationalityList.size(); i++) {
            String str = tv_nationality.getText().toString().trim();
            if(!str.equals("")) {
                if(str.equals(nationalityList.get(i).getNationality()))
                    tv_nationality.setTag(nationalityList.get(i).getId());
            }
            nationality_stringList.add(nationalityList.get(i).getNationality());
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_rowitem, nationality_stringList);
        tv_nationality.setAdapter(adapter);
        tv_nationality.setThreshold(1);
        showAllNationality();
    }

    private void showAllNationality() {
        // A picked name is turned back into an id by its index in nationality_stringList. That
        // index is valid in nationalityList because both lists are filled in the same order; if
        // two entries share a name, the first one's id is used.
        tv_nationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selectednation = (String) adapterView.getItemAtPosition(i);
                tv_nationality.setText(selectednation);
                String nation = tv_nationality.getText().toString();
                int pos = nationality_stringList.indexOf(nation);
                String id = nationalityList.get(pos).getId();
                tv_nationality.setTag(id);
            }
        });

        // Any touch opens the full suggestion list, even with no text typed. Returning false lets
        // the field handle the touch as usual, so the cursor and keyboard still work.
        tv_nationality.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_nationality.showDropDown();
                tv_nationality.requestFocus();
                return false;
            }
        });
    }
}
