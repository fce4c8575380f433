/*
 * Runs the sign-in screen. On start it jumps straight to HomeActivity when a stored login flag is
 * set. Otherwise it fetches a service token, lets the user pick a country from a server list, and
 * then either asks for an OTP for a mobile number or signs in as a guest using a one-shot device
 * location. Server calls go through service objects that answer through the callback interfaces
 * this activity implements, so each request and its result live in separate methods. The
 * preference store is the shared state: it holds the token, the chosen country and base URL, the
 * guest UUID, and after a successful login the login flag and customer fields. A country must be
 * chosen before either login path goes ahead.
 */
package com.raldalix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldalix.Callback.CommonCallback;
import com.raldalix.Callback.CountryCallback;
import com.raldalix.Callback.GuestLoginCallback;
import com.raldalix.Callback.LoginCallback;
import com.raldalix.Callback.OTPCallback;
import com.raldalix.MyApplication;
import com.raldalix.R;
import com.raldalix.model.Country;
import com.raldalix.model.Customer;
import com.raldalix.util.Common;
import com.raldalix.util.Encription;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetCountryService;
import com.raldalix.webservice.GetOTPService;
import com.raldalix.webservice.GetTokenService;
import com.raldalix.webservice.GuestLoginService;
import com.raldalix.webservice.LoginService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CommonCallback, OTPCallback, LoginCallback, CountryCallback, GuestLoginCallback {

    Button bt_login;
    Button bt_guest;
    /**
     * The six OTP boxes are bound only when the OTP sheet is built, so they stay null until an OTP
     * request has succeeded.
     */
    TextInputEditText et_otp1;
    TextInputEditText et_otp2;
    TextInputEditText et_otp3;
    TextInputEditText et_otp4;
    TextInputEditText et_otp5;
    TextInputEditText et_otp6;
    EditText et_mobnumber;
    /**
     * Both sheets are created on demand, which is why onDestroy checks them for null before
     * dismissing.
     */
    BottomSheetDialog otp_dialog;
    BottomSheetDialog country_dialog;
    EditText et_country;
    TextView tv_countrycode;

    /**
     * The root of the OTP sheet; removeKeyboard takes its window token, so it is only usable once
     * the OTP sheet is showing.
     */
    ConstraintLayout cl_otpMain;
    /**
     * Container inside the current country sheet that receives one inflated row per country.
     */
    LinearLayout ll_container;
    PreferenceHelper preferenceHelper;

    /**
     * Starts empty and is replaced by getCountry with a fixed-size list view over the server's
     * array.
     */
    List<Country> countryList;

    /**
     * Spinner for the guest path, created only by setProgressDialog; it stays null until the guest
     * button has been used.
     */
    AlertDialog progressDialog;
    LocationManager locationManager;
    /**
     * Kept in a field so the one-shot location request in checkLocation has a listener that
     * outlives the method call.
     */
    LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        initData();
    }

    /**
     * When the stored login flag is "1" it goes home at once and binds no views; otherwise it
     * wires the buttons and the country field, and requests a token only if none is stored yet,
     * with the answer arriving in getResponse.
     */
    private void initData() {
        preferenceHelper = new PreferenceHelper(LoginActivity.this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (preferenceHelper.getString("login_status").equals("1")) {
            setIntent();
        } else {
            bt_login = findViewById(R.id.bt_login);
            bt_guest = findViewById(R.id.bt_lg_guestlogin);
            bt_login.setOnClickListener(this);
            bt_guest.setOnClickListener(this);
            et_mobnumber = findViewById(R.id.et_lg_mobileno);
            tv_countrycode = findViewById(R.id.tv_lg_countrycode);
            et_country = findViewById(R.id.tie_lg_login);
            // The country field shares the activity's click switch, where its id selects the
            // branch that loads the country list.
            et_country.setOnClickListener(this::onClick);
            countryList = new ArrayList<>();
            if (preferenceHelper.getString("safari_token").equals("")) {
                if (new Common(LoginActivity.this).isInternetAvailable()) {
                    GetTokenService service = new GetTokenService(LoginActivity.this, this::getResponse);
                    service.postData();
                } else {
                    new Common(LoginActivity.this).showInternetDialog();
                }
            }
        }
    }

    /**
     * Called only from a successful OTP response. The order matters: initDialogData binds the six
     * boxes before setOTPverification attaches watchers to them, and the sheet root is looked up
     * after show.
     */
    private void setOtpBottomsheet() {
        otp_dialog = new BottomSheetDialog(LoginActivity.this, R.style.BottomSheetTheme);
        View view = getLayoutInflater().inflate(R.layout.login_bottomsheet, null);
        otp_dialog.setContentView(view);
        // Not cancelable, so back or an outside touch cannot close it; only the close icon
        // dismisses it.
        otp_dialog.setCancelable(false);
        initDialogData("otp", otp_dialog);
        otp_dialog.show();
        // Pan mode lets the keyboard slide the sheet up instead of resizing it, which keeps the
        // OTP boxes visible.
        otp_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        cl_otpMain = otp_dialog.findViewById(R.id.bottom_sheet);
        setOTPverification();
    }

    /**
     * Builds a fresh sheet on every country tap, so the rows from an earlier list are not added
     * twice; the sheet is shown at the end of dynamicSetCountry, not here.
     */
    private void setCountryDialog() {
        country_dialog = new BottomSheetDialog(LoginActivity.this, R.style.BottomSheetTheme);
        View view = getLayoutInflater().inflate(R.layout.country_bottomsheet, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        country_dialog.setContentView(view);
        country_dialog.setCancelable(true);
        initDialogData("country", country_dialog);
    }

    /**
     * The type "otp" binds the OTP boxes and close icon; any other value is treated as the country
     * sheet and fills its list.
     */
    private void initDialogData(String type, Dialog dialog) {
        if (type.equals("otp")) {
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
        } else {
            ll_container = dialog.findViewById(R.id.ll_cd_main);
            dynamicSetCountry();
        }
    }


    /**
     * Adds one tappable row per country, with the name as its text and the country id as its tag,
     * and then shows the sheet.
     */
    private void dynamicSetCountry() {
        for (int i = 0; i < countryList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dynamicView = inflater.inflate(R.layout.dynamic_textview, null);
            TextView textHeader = dynamicView.findViewById(R.id.tv_row_dynamicitem);
            textHeader.setText(countryList.get(i).getCountryName());
            textHeader.setTag(countryList.get(i).getCountryId());
            // Full-width row with side margins
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins here are in pixels, not dp.
            params.setMargins(10, 0, 10, 0);
            dynamicView.setLayoutParams(params);
            // Add the row to the main container
            ll_container.addView(dynamicView);
            // Selecting a country sets the dial code, number length and stored country
            textHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row text picks the branch. Qatar sets +974 with an 8-digit limit, and
                    // UAE sets +971 with a 9-digit limit; both also store the base URL (a system
                    // property with a default) and a country key. Any other name only sets a
                    // 10-digit limit and leaves the dial code and stored country as they were.
                    String countryName = textHeader.getText().toString();
                    textHeader.getTag().toString().trim();
                    if (countryName.equalsIgnoreCase("Qatar")) {
                        tv_countrycode.setText("+974");
                        et_mobnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        preferenceHelper.putString("base_url", System.getProperty("raldalix.server", "https://api.retail.example"));
                        preferenceHelper.putString("country", "qatar");
                    } else if (countryName.equalsIgnoreCase("UAE")) {
                        tv_countrycode.setText("+971");
                        et_mobnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        preferenceHelper.putString("base_url", System.getProperty("raldalix.server", "https://api.retail.example"));
                        preferenceHelper.putString("country", "uae");
                    } else {
                        et_mobnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    }
                    et_country.setText(countryName);
                    // A length filter limits only new input, so the number is cleared to keep it
                    // within the new limit; for example, 9 digits typed under UAE would otherwise
                    // stay after switching to Qatar's 8.
                    et_mobnumber.setText("");
                    country_dialog.dismiss();
                }
            });
        }
        country_dialog.show();
    }


    /**
     * Guest login needs a chosen country and location switched on. It then shows the spinner,
     * which is dismissed either when a location fix arrives or when permission is denied. The
     * login button hands validation to checkData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_lg_guestlogin:
                if (et_country.getText().toString().equals("")) {
                    setToastMessage("Select Country");
                } else {
                    if(isLocationEnabled()){
                        setProgressDialog();
                        checkLocation();
                    }
                    else{
                        enableLocationDialog();
                    }
                }
                break;
            case R.id.bt_login:
                checkData();
                break;
            case R.id.tie_lg_login:
                // Turning focus off means later taps on the country field act as clicks and do not
                // bring up the keyboard.
                et_country.setFocusable(false);
                et_country.setFocusableInTouchMode(false);
                if (new Common(LoginActivity.this).isInternetAvailable()) {
                    String token = preferenceHelper.getString("safari_token");
                    // Countries are requested only when a token has been stored by the earlier
                    // token fetch; the list arrives in getCountry.
                    if (token.equals("")) {
                        setToastMessage("Something went wrong\nTry again later..");
                    } else {
                        GetCountryService getCountryService = new GetCountryService(LoginActivity.this, this::getCountry);
                        getCountryService.postData(token);
                    }
                } else {
                    new Common(LoginActivity.this).showInternetDialog();
                }
                break;
        }
    }

    /**
     * Permission is requested only when both fine and coarse location are denied; if either is
     * granted, it goes straight to a single location update. Both request branches ask for the
     * same two permissions with request code 99, and the answer comes back in
     * onRequestPermissionsResult.
     */
    private void checkLocation() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        99);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        99);
            }
        } else {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String lat = String.valueOf(location.getLatitude());
                    String lon = String.valueOf(location.getLongitude());
                    if (new Common(LoginActivity.this).isInternetAvailable()) {
                        String uuid = preferenceHelper.getString("uuid");
                        // The stored UUID is reused so repeat guest logins from this install send
                        // the same id; a new one is made and stored only on first use.
                        if (uuid.isEmpty()) {
                            uuid = getUUID();
                        }
                        String token = preferenceHelper.getString("safari_token");
                        GuestLoginService guestLoginService = new GuestLoginService(LoginActivity.this, LoginActivity.this::getGuestLoginData);
                        guestLoginService.postData(token, uuid, lat, lon);
                    } else {
                        new Common(LoginActivity.this).showInternetDialog();
                    }
                }
                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }
                @Override
                public void onProviderEnabled(String s) {
                }
                @Override
                public void onProviderDisabled(String s) {
                }
            };
            // Asks for a fine-accuracy, low-power provider and allows cost; LocationManager
            // chooses the provider that best matches these criteria.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_FINE);
            criteria.setVerticalAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            locationManager.requestSingleUpdate(criteria, locationListener, getMainLooper());
        }
    }

    /**
     * The request code is not checked. It retries checkLocation only when both fine and coarse are
     * granted; in any other outcome it just hides the spinner, so the user has to tap the guest
     * button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocation();
        } else {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Makes a random UUID and stores it under "uuid" so checkLocation finds it on later guest
     * logins.
     */
    public synchronized String getUUID() {
        String uuid = UUID.randomUUID().toString();
        preferenceHelper.putString("uuid", uuid);
        return uuid;
    }

    /**
     * Checks the minimum length of the number for each country: 8 for Qatar, 9 for UAE and 10 for
     * India. Together with the length filters this makes Qatar and UAE exact, so for Qatar
     * "5512345" (7 digits) gets a toast and "55123456" goes ahead. A country name outside these
     * three does nothing.
     */
    private void checkData() {
        String countryname = et_country.getText().toString().trim();
        String mobilenumber = et_mobnumber.getText().toString().trim();
        if (countryname.equals("")) {
            setToastMessage("Select Country");
        } else if (countryname.equalsIgnoreCase("Qatar")) {
            if (mobilenumber.length() < 8) {
                setToastMessage("Enter Valid Mobile Number");
            } else {
                getOtpServiceCall(mobilenumber);
            }
        } else if (countryname.equalsIgnoreCase("UAE")) {
            if (mobilenumber.length() < 9) {
                setToastMessage("Enter Valid Mobile Number");
            } else {
                getOtpServiceCall(mobilenumber);
            }
        } else if (countryname.equalsIgnoreCase("India")) {
            if (mobilenumber.length() < 10) {
                setToastMessage("Enter Valid Mobile Number");
            } else {
                getOtpServiceCall(mobilenumber);
            }
        }
    }

    /**
     * The token is read from preferences without a check here; the result comes back through
     * getOTPresponse.
     */
    private void getOtpServiceCall(String mobileNumber) {
        String token = preferenceHelper.getString("safari_token");
        if (new Common(LoginActivity.this).isInternetAvailable()) {
            GetOTPService getOTPService = new GetOTPService(LoginActivity.this, this::getOTPresponse);
            getOTPService.postData(mobileNumber, token);
        } else {
            new Common(LoginActivity.this).showInternetDialog();
        }
    }

    private void setToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each of the first five boxes moves focus to the next box as soon as it holds text. The sixth
     * box submits the code, so typing 1,2,3,4,5,6 sends "123456" together with the mobile number
     * and token.
     */
    private void setOTPverification() {
        et_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    et_otp2.requestFocus();
                    et_otp2.setFocusable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        et_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    et_otp3.requestFocus();
                    et_otp3.setFocusable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        et_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    et_otp4.requestFocus();
                    et_otp4.setFocusable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        et_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    et_otp5.requestFocus();
                    et_otp5.setFocusable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        et_otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    et_otp6.requestFocus();
                    et_otp6.setFocusable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        et_otp6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A change that leaves the sixth box empty, including the clearing done on a
                // failed login, sends focus back to the first box instead of submitting.
                if (!charSequence.toString().equals("")) {
                    // The keyboard is hidden before the call so it does not cover the result or
                    // the next screen.
                    removeKeyboard();
                    String token = preferenceHelper.getString("safari_token");
                    String mob = et_mobnumber.getText().toString().trim();
                    String otp1 = et_otp1.getText().toString().trim();
                    String otp2 = et_otp2.getText().toString().trim();
                    String otp3 = et_otp3.getText().toString().trim();
                    String otp4 = et_otp4.getText().toString().trim();
                    String otp5 = et_otp5.getText().toString().trim();
                    String otp6 = et_otp6.getText().toString().trim();

                    if (new Common(LoginActivity.this).isInternetAvailable()) {
                        String enteredotp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;
                        LoginService loginService = new LoginService(LoginActivity.this, LoginActivity.this::getLoginResponse);
                        loginService.postData(mob, enteredotp, token);
                    } else {
                        new Common(LoginActivity.this).showInternetDialog();
                    }
                } else {
                    et_otp1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * finish() takes this screen off the back stack, so back from HomeActivity does not return to
     * login.
     */
    private void setIntent() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void getResponse(String key, String status) {
        // Only the "update_fcmkey" key moves on to the home screen on success. For any other key,
        // such as the token fetch, success does nothing more because the service has already
        // stored what it needs, and failure shows a toast.
        if (key.equals("update_fcmkey")) {
            if (status.equalsIgnoreCase("Success")) {
                setIntent();
            } else {
                setToastMessage("Something went wrong. Try again later");
            }
        } else {
            if (status.equalsIgnoreCase("Success")) {
            } else {
                setToastMessage("Something went wrong. Try again later");
            }
        }

    }

    @Override
    public void getOTPresponse(String status, String otp, String message) {
        // On success it stores the OTP returned by the server and opens the entry sheet. On
        // failure it shows the server message and clears the number so it can be typed again.
        if (status.equalsIgnoreCase("Success")) {
            preferenceHelper.putString("otp", otp);
            setOtpBottomsheet();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            et_mobnumber.setText("");
        }
    }

    @Override
    public void getLoginResponse(String status, String message, Customer customer) {
        // On success it copies the customer into a new object held by the application instance and
        // sets the login flag. That flag makes initData skip this screen on the next launch.
        if (status.equalsIgnoreCase("Success")) {
            Customer cust = new Customer(customer.getCustomerId(), customer.getQatarId(), customer.getAddress(), customer.getMobileNo(), customer.getGender(), customer.getFullName(), customer.getDob(), customer.getEmail(), customer.getNationality(), customer.getJoinDate(), customer.getFamilyInQatar(), customer.getCardNo(), customer.getCompany(), customer.getLocation(), customer.getProfilePic(), customer.getPoint(), customer.getSafariRating());
            MyApplication myApplication = new MyApplication();
            myApplication.getInstance().setCustomer(cust);
            preferenceHelper.putString("login_status", "1");
            preferenceHelper.putString("customer_id", customer.getCustomerId().trim());
            preferenceHelper.putString("customer_mobilenumber", customer.getMobileNo().trim());
            // The name falls back to "Unknown User". Points, card number and email are written
            // only when present, so any earlier stored values stay when the server omits them.
            if(customer.getFullName()!=null){
                preferenceHelper.putString("customer_name", customer.getFullName().trim());
            }else{
                preferenceHelper.putString("customer_name", "Unknown User");
            }

            if(customer.getPoint()!=null) {
                preferenceHelper.putString("customer_point", customer.getPoint().trim());
            }
            if(customer.getCardNo()!=null) {
                preferenceHelper.putString("customer_cardnumber", customer.getCardNo().trim());
            }
            if(customer.getEmail()!=null) {
                preferenceHelper.putString("customer_email", customer.getEmail().trim());
            }
            setIntent();
        } else {
            // Clearing the boxes one by one fires their watchers with empty text. Boxes one to
            // five then do nothing, and clearing box six refocuses the first box.
            et_otp1.getText().clear();
            et_otp1.requestFocus();
            et_otp2.getText().clear();
            et_otp3.getText().clear();
            et_otp4.getText().clear();
            et_otp5.getText().clear();
            et_otp6.getText().clear();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getCountry(String status, Country[] countries, String message) {
        // On failure nothing is shown and the country sheet does not open.
        if (status.equalsIgnoreCase("Success")) {
            countryList = Arrays.asList(countries);
            setCountryDialog();
        }
    }

    @Override
    public void getGuestLoginData(String status, String message, Customer customer) {
        // Guest sign-in sets the same login flag as OTP login, and stores the customer type as the
        // display name.
        if (status.equalsIgnoreCase("Success")) {
            preferenceHelper.putString("login_status", "1");
            preferenceHelper.putString("customer_id", customer.getCustomerId());
            preferenceHelper.putString("customer_name", customer.getType());
            setIntent();
        } else {
            setToastMessage("Something went wrong. Try again later");
        }
    }

    /**
     * Dismisses whichever sheets were created so their windows are not left attached after the
     * activity is gone, and asks Common to cancel its progress dialog.
     */
    @Override
    protected void onDestroy() {
        new Common(LoginActivity.this).cancellProgressDialog();
        if (country_dialog != null) {
            country_dialog.dismiss();
        }
        if (otp_dialog != null) {
            otp_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Offers a shortcut to the system location settings. Nothing resumes when the user comes back,
     * so the guest button must be tapped again.
     */
    private void enableLocationDialog(){
        BottomSheetDialog dialog = new BottomSheetDialog(LoginActivity.this, R.style.BottomSheetTheme);
        View view = getLayoutInflater().inflate(R.layout.location_enable_bottomsheet, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        ImageView closeImage = dialog.findViewById(R.id.iv_le_close);
        Button enableButton = dialog.findViewById(R.id.bt_le_enable);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(in);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the secure LOCATION_MODE setting. A missing setting counts as disabled, and any mode
     * other than off counts as enabled.
     */
    private boolean isLocationEnabled() {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;

    }

    /**
     * A non-cancelable spinner with a transparent window background; it is kept in progressDialog
     * so the location callback and the permission result can dismiss it.
     */
    public void setProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.progress_dialog_view);

        progressDialog = builder.create();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Uses the OTP sheet's window token, so it depends on setOtpBottomsheet having set cl_otpMain.
     */
    private void removeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(cl_otpMain.getWindowToken(), 0);
    }

    private void encription(Customer customer) {
        try {
            if (customer.getQatarId() != null && !customer.getQatarId().equals("")) {
                Log.e("Error in Decryption", Encription.Decodeurl(Encription.Decrypt(customer.getQatarId())));
            }
        } catch (Exception e) {
            Log.e("Error in Decryption", e.getMessage());
        }
    }
}
