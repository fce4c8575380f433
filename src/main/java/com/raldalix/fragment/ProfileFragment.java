/*
 * Shows the signed-in customer's profile. initData binds the views, then branches on the stored
 * "customer_name". A guest sees "GUEST" and no edit icon; anyone else gets setData(). setData()
 * first uses the Customer cached on MyApplication. Failing that it requests the profile through
 * GetProfileDataService, whose reply lands in getLoginResponse, which caches the result and
 * renders it with setData(Customer). The static Common.ProfileUpdateFlag makes onResume reload
 * once and then clear the flag. The edit icon passes the current cust to ProfileEditActivity.
 */
package com.raldalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldalix.Callback.LoginCallback;
import com.raldalix.MyApplication;
import com.raldalix.R;
import com.raldalix.activity.ProfileEditActivity;
import com.raldalix.model.Customer;
import com.raldalix.util.Common;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.webservice.GetProfileDataService;

public class ProfileFragment extends Fragment implements View.OnClickListener, LoginCallback {

    TextView tv_company, tv_name, tv_point, tv_mobilenumber, tv_mysarino, tv_dateofjoining, tv_id, tv_dob;
    ImageView iv_edit, iv_familyin;

    TextView tv_email, tv_gender, tv_address, tv_familyinqatar, tv_location, tv_nationality, tv_howdoyourate, tv_familyin;

    /**
     * The last customer rendered or received. It stays null for guests and until data arrives, and
     * onClick sends it as the "customer_data" extra, so the edit screen can receive null.
     */
    Customer cust;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        tv_name = view.findViewById(R.id.tv_pr_name);
        tv_point = view.findViewById(R.id.tv_pr_point);
        tv_mobilenumber = view.findViewById(R.id.tv_pr_mobilenum);
        tv_mysarino = view.findViewById(R.id.tv_pr_mysafarinumber);
        tv_dateofjoining = view.findViewById(R.id.tv_pr_dateofjoining);
        tv_id = view.findViewById(R.id.tv_pr_id);
        tv_dob = view.findViewById(R.id.tv_pr_dob);
        tv_email = view.findViewById(R.id.tv_pr_email);
        tv_company = view.findViewById(R.id.tv_pr_company);
        tv_gender = view.findViewById(R.id.tv_pr_gender);
        tv_address = view.findViewById(R.id.tv_pr_address);
        tv_familyinqatar = view.findViewById(R.id.tv_pr_familyinqatar);
        tv_location = view.findViewById(R.id.tv_pr_location);
        tv_nationality = view.findViewById(R.id.tv_pr_nationality);
        tv_howdoyourate = view.findViewById(R.id.tv_pr_howdoyourate); //SafariRating
        tv_familyin = view.findViewById(R.id.tv_pr_familyin);
        iv_familyin = view.findViewById(R.id.iv_pr_familyin);
        iv_edit = view.findViewById(R.id.iv_pr_edit);
        iv_edit.setOnClickListener(this);
        // The comparison ignores case. For a guest, setData() is skipped entirely, so no cached or
        // network data is shown and cust stays null.
        if (new PreferenceHelper(getActivity()).getString("customer_name").equalsIgnoreCase("Guest")) {
            tv_name.setText("GUEST");
            iv_edit.setVisibility(View.GONE);
        } else {
            iv_edit.setVisibility(View.VISIBLE);
            setData();
        }
        // Only "qatar" (any case) gets the Qatar hint and icon. Every other value, including an
        // empty one, falls to the UAE branch.
        if (new PreferenceHelper(getActivity()).getString("country").equalsIgnoreCase("qatar")) {
            tv_familyin.setHint("Family in Qatar");
            iv_familyin.setImageResource(R.drawable.ic_qatar);
        } else {
            tv_familyin.setHint("Family in UAE");
            iv_familyin.setImageResource(R.drawable.ic_uae);
        }

    }

    private void setData() {
        Customer data = new MyApplication().getInstance().getCustomer();
        // The order is cache first, then network, then the no-connection dialog. The network
        // branch renders nothing now; the view fills in when getLoginResponse arrives.
        if (data != null) {
            this.cust = data;
            setData(cust);
        } else if (new Common(getActivity()).isInternetAvailable()) {
            String token = new PreferenceHelper(getActivity()).getString("safari_token");
            String customerId = new PreferenceHelper(getActivity()).getString("customer_id");
            new GetProfileDataService(getActivity(), this).postData(token, customerId);
        } else {
            new Common(getActivity()).showInternetDialog();
        }
    }

    /**
     * Fills every field from cust.
     */
    private void setData(Customer cust) {

        // A null name shows "Unknown User", but an empty string is shown as-is.
        if (cust.getFullName() != null) {
            tv_name.setText(cust.getFullName());
        } else {
            tv_name.setText("Unknown User");
        }
        // Stored on every render, before any display, even when the card number is null or empty.
        new PreferenceHelper(getActivity()).putString("customer_cardnumber", cust.getCardNo());
        // Point is plain text joined to the suffix with no parsing. For example, "120" becomes
        // "120 Pts".
        tv_point.setText(cust.getPoint() + " Pts");
        tv_mobilenumber.setText(cust.getMobileNo());
        // A null or empty card number shows the mobile number instead.
        if (!TextUtils.isEmpty(cust.getCardNo())) {
            tv_mysarino.setText(cust.getCardNo());
        } else {
            tv_mysarino.setText(cust.getMobileNo());
        }
        // The raw join date is shown first, then replaced below by its date part when it is
        // non-empty.
        tv_dateofjoining.setText(cust.getJoinDate());
        tv_id.setText(cust.getQatarId());
        if (!TextUtils.isEmpty(cust.getJoinDate())) {
            // split("T") keeps the text before the first letter T. For a timestamp of the form
            // date + "T" + time only the date remains, and a value with no T is shown whole.
            String s[] = cust.getJoinDate().split("T");
            String out = s[0];
            tv_dateofjoining.setText(out);
        }
        // When the date of birth is empty, tv_dob is left unchanged rather than cleared, so after
        // a reload it can still show the earlier value.
        if (!TextUtils.isEmpty(cust.getDob())) {
            String s[] = cust.getDob().split("T");
            String out = s[0];
            tv_dob.setText(out);
        }

        // Only null maps to "-". An empty rating shows as empty text.
        if (cust.getSafariRating() != null) {
            tv_howdoyourate.setText(cust.getSafariRating());
        } else {
            tv_howdoyourate.setText("-");
        }

        // These fields are copied as they are. A null value shows as empty text in the TextView.
        tv_email.setText(cust.getEmail());
        tv_company.setText(cust.getCompany());
        tv_gender.setText(cust.getGender());
        tv_address.setText(cust.getAddress());
        tv_familyinqatar.setText(cust.getFamilyInQatar());
        tv_location.setText(cust.getLocation());
        tv_nationality.setText(cust.getNationality());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pr_edit:
                Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                // This works because Customer implements Serializable. cust may still be null if
                // the profile has not loaded yet.
                intent.putExtra("customer_data", cust);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getLoginResponse(String status, String message, Customer customer) {
        // The comparison ignores case. Any other status leaves the cache, cust and the views
        // untouched.
        if (status.equalsIgnoreCase("Success")) {
            // cust is assigned before the null check, so a "Success" reply with a null customer
            // clears cust without changing the view.
            this.cust = customer;
            if (cust != null) {
                // Caching here lets the next setData() render from memory instead of sending
                // another request.
                new MyApplication().getInstance().setCustomer(cust);
                setData(cust);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so it is shared by every instance. Clearing it right after the
        // reload means one signal causes one reload.
        if (Common.ProfileUpdateFlag) {
            setData();
            Common.ProfileUpdateFlag = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled after super.onPause, the same order MoreFragment uses.
        new Common(getActivity()).cancellProgressDialog();
    }
}
