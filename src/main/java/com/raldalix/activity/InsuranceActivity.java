/*
 * Drives a two-step insurance enrolment screen. The first step is a country-specific terms panel
 * that must be accepted. The second is an identity form that collects two customer ID images, a
 * nominee's name, birth date, relationship and images, a policy plan, and optionally up to four
 * family members. All choices accumulate in one Insurance object, and every image tap goes through
 * a shared slot flag, a permission request, a chooser dialog and onActivityResult, which stores
 * the picked file path. Submitting validates the fields in a fixed order, encrypts and URL-encodes
 * the text values into a separate request object and posts it, and a successful reply sets a flag
 * on the card fragment and closes the screen.
 */
package com.raldalix.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldalix.Callback.LoginCallback;
import com.raldalix.Callback.RelationshipCallback;
import com.raldalix.Callback.SelectionCallback;
import com.raldalix.R;
import com.raldalix.adapter.FamilyMemberAdapter;
import com.raldalix.fragment.CardFragment;
import com.raldalix.model.Customer;
import com.raldalix.model.FamilyMember;
import com.raldalix.model.Insurance;
import com.raldalix.model.PolicyPlan;
import com.raldalix.model.Relationship;
import com.raldalix.util.Common;
import com.raldalix.util.Encription;
import com.raldalix.util.PermissionHelper;
import com.raldalix.util.PreferenceHelper;
import com.raldalix.util.SwipeToDeleteCallback;
import com.raldalix.webservice.GetRelationService;
import com.raldalix.webservice.InsuranceRegisterService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for clicks, the family-member switch, the relationship spinner and
 * three service callbacks. Adapter image taps arrive through getSelection, the registration reply
 * through getLoginResponse and the relationship list through getRelationshipData. Because every
 * callback runs on this one object, each path reads and writes the same fields directly instead of
 * passing state along.
 */
public class InsuranceActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SelectionCallback, LoginCallback, RelationshipCallback,
        AdapterView.OnItemSelectedListener {
    /**
     * tv_nominee_dob is both display and storage: the date picker writes the formatted date into
     * it, and checkValidations reads the text back as the nominee birth date.
     */
    TextView tv_name, tv_mobno, tv_termsconditions, tv_nominee_dob;
    ImageView iv_img1, iv_img2, iv_submit, iv_close, iv_next, iv_nominee_dob, iv_nominee_img1, iv_nominee_img2;
    CheckBox cb_agree;
    LinearLayout ll_termscondition, ll_identity, ll_membera_view, ll_insertmember, ll_dummy_imag, ll_plantype;
    Switch sw_add_familymmbrs_insurance;
    PreferenceHelper preferenceHelper;
    RecyclerView rv_members;
    FamilyMemberAdapter familyMemberAdapter;
    /**
     * Holds the family members being edited. The same list instance is handed to
     * FamilyMemberAdapter, read by validation, written by onActivityResult for member images, and
     * emptied when the switch is turned off.
     */
    List<FamilyMember> familyMemberList;
    /**
     * Filled from the relationship service. Its order must match the spinner, where spinner
     * position n maps to index n - 1 because position 0 is a placeholder label.
     */
    List<Relationship> relationshipList;
    /**
     * Accumulates the user's choices in plain form: image file paths, nominee fields, plan id and
     * the family-member flag. The encrypted copy for the server is built separately in
     * callRegisterService, so these values are never overwritten by their encoded forms.
     */
    Insurance insurance_selectedData;
    EditText et_nominee_name;
    Spinner sp_relation_nominee;
    /**
     * Names the slot the next picked or captured image belongs to: img1 and img2 for the customer
     * ID, nominee_img1 and nominee_img2 for the nominee, and other for a family-member row. It is
     * set before the permission request and reset to an empty string once onActivityResult has
     * handled an image.
     */
    String selected_img_flag = "";
    /**
     * Used for family-member rows only: the value img1 targets the member's first image, and any
     * other value targets the second.
     */
    String adapter_selected_img;
    /**
     * Index into familyMemberList of the row whose image is being chosen, set by getSelection and
     * read by selectImage and onActivityResult.
     */
    int selected_list_position;
    /**
     * The image source chooser most recently shown, kept so selectImage can dismiss a previous one
     * before showing a new one.
     */
    public AlertDialog myAlertDialog;
    /**
     * Absolute path of the temporary file handed to the camera app. onActivityResult reads the
     * photo from this path and stores the path itself as the image value.
     */
    String mCameraFileName;
    /**
     * Recreated on every image tap. onRequestPermissionsResult forwards results to it only once it
     * exists.
     */
    PermissionHelper permissionHelper;
    /**
     * Plans passed in by the launching intent. Each becomes one radio button whose label is the
     * plan id.
     */
    List<PolicyPlan> policyPlanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        // getSupportActionBar returns null when the theme supplies no action bar, so this line
        // relies on the activity's theme providing one.
        getSupportActionBar().hide();
        // All view lookup and data loading happens in initData, which needs the layout set on the
        // line above.
        initData();
    }

    private void initData() {
        // iv_tc_identity_next submits the identity form, while iv_tc_next below only leaves the
        // terms panel. Both reach onClick, which dispatches on the view id.
        iv_submit = findViewById(R.id.iv_tc_identity_next);
        iv_submit.setOnClickListener(this::onClick);
        cb_agree = findViewById(R.id.cb_tc_agree);
        tv_mobno = findViewById(R.id.tv_ic_mobno);
        tv_name = findViewById(R.id.tv_ic_name);
        tv_termsconditions = findViewById(R.id.tv_ic_terms_conditions);
        iv_close = findViewById(R.id.iv_nt_close);
        iv_next = findViewById(R.id.iv_tc_next);
        ll_termscondition = findViewById(R.id.ll_tc_termsconditions);
        ll_identity = findViewById(R.id.ll_tc_identity);
        ll_dummy_imag = findViewById(R.id.ll_tc_dummyimag);
        ll_plantype = findViewById(R.id.ll_plantype);
        iv_close.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        //--image attach---
        iv_img1 = findViewById(R.id.iv_ai_img1);
        iv_img2 = findViewById(R.id.iv_ai_img2);
        iv_img1.setOnClickListener(this::onClick);
        iv_img2.setOnClickListener(this::onClick);
        //----familly memmbers----
        sw_add_familymmbrs_insurance = findViewById(R.id.swich_addmember);
        sw_add_familymmbrs_insurance.setOnCheckedChangeListener(this);
        rv_members = findViewById(R.id.rv_insurance_members);
        ll_membera_view = findViewById(R.id.ll_mememers_view);
        ll_insertmember = findViewById(R.id.ll_ai_insertmemmber);
        ll_insertmember.setOnClickListener(this::onClick);
        // Rows are inserted and swiped away at runtime, so the list uses a vertical linear layout
        // and does not declare a fixed size.
        LinearLayoutManager mFeedLayoutManage = new LinearLayoutManager(getApplicationContext());
        rv_members.setLayoutManager(mFeedLayoutManage);
        rv_members.setItemAnimator(new DefaultItemAnimator());
        rv_members.setHasFixedSize(false);
        // Both lists are created before initialNomineeData runs, because setSpinnerData iterates
        // relationshipList immediately.
        familyMemberList = new ArrayList<>();
        relationshipList = new ArrayList<>();
        // The preference helper must exist before setCardViewData, setTermsConditionData and
        // getRelationship read stored values from it.
        preferenceHelper = new PreferenceHelper(this);
        // The terms panel is shown first. validateData hides it and reveals the identity panel
        // once the agreement box is checked.
        ll_termscondition.setVisibility(View.VISIBLE);
        setCardViewData();
        setTermsConditionData();
        initialNomineeData();
        getRelationship();
        // Created before createRadioButton, which stores the default plan id in it. The listeners
        // wired above write to it only on later user input, so they do not run before this
        // assignment.
        insurance_selectedData = new Insurance();
        // The plans come from the launching intent under "policy_data". The radio group is built
        // only when the list is non-empty; without the extra, or with no plans, plan_id stays unset.
        policyPlanList = (List) getIntent().getSerializableExtra("policy_data");
        if (policyPlanList != null && policyPlanList.size() > 0) {
            createRadioButton();
        }
    }

    /**
     * Requests the relationship list using the stored token, and the reply arrives later in
     * getRelationshipData. When offline, only a dialog is shown, there is no retry, and the
     * spinner keeps just its placeholder.
     */
    private void getRelationship() {
        if (new Common(this).isInternetAvailable()) {
            String token = preferenceHelper.getString("safari_token");
            new GetRelationService(InsuranceActivity.this, InsuranceActivity.this::getRelationshipData).
                    postData(token);
        } else {
            new Common(this).showInternetDialog();
        }
    }

    /**
     * Wires the nominee section. The date icon opens the picker, each nominee image tap sets its
     * slot flag and asks for permissions, and the spinner reports selections to onItemSelected.
     */
    private void initialNomineeData() {

        et_nominee_name = findViewById(R.id.et_ai_nominee_name);
        tv_nominee_dob = findViewById(R.id.tv_ai_nominee_dob);
        iv_nominee_dob = findViewById(R.id.iv_ai_nominee_dob);
        iv_nominee_img1 = findViewById(R.id.iv_ai_nominee_img1);
        iv_nominee_img2 = findViewById(R.id.iv_ai_nominee_img2);
        sp_relation_nominee = findViewById(R.id.sp_ai_nominee_relation);
        sp_relation_nominee.setOnItemSelectedListener(this);
        // An empty tag means no relationship has been chosen. Setting it here, before any
        // selection, keeps getTag().toString() in checkValidations from being called on null.
        sp_relation_nominee.setTag("");
        iv_nominee_img1.setOnClickListener(this::onClick);
        iv_nominee_img2.setOnClickListener(this::onClick);
        iv_nominee_dob.setOnClickListener(this::onClick);
        // At this point relationshipList is still empty, so the spinner shows only the placeholder
        // until getRelationshipData calls setSpinnerData again.
        setSpinnerData();
    }

    /**
     * Rebuilds the spinner from scratch on each call: the placeholder goes at position 0, followed
     * by each relationship's display value in list order. For example, with two relationships
     * loaded the spinner has three rows, and row 2 shows the second relationship.
     */
    private void setSpinnerData() {
        List<String> relationship = new ArrayList<>();
        relationship.add(0, "Relationship");
        for (int i = 0; i < relationshipList.size(); i++) {
            relationship.add(relationshipList.get(i).getValue());
        }
        ArrayAdapter<String> spinnerRelationship = new ArrayAdapter<String>(this, R.layout.spinner_rowitem,
                relationship);
        // The closed spinner and its drop-down both use the same row layout.
        spinnerRelationship.setDropDownViewResource(R.layout.spinner_rowitem);
        sp_relation_nominee.setAdapter(spinnerRelationship);
    }

    /**
     * Shows the stored customer name with a fixed Mr. prefix, and the stored mobile number in the
     * card font. Only the number uses that font.
     */
    private void setCardViewData() {
        String name = preferenceHelper.getString("customer_name");
        String mob_no = preferenceHelper.getString("customer_mobilenumber");
        // createFromAsset throws a runtime exception when the font asset cannot be found.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/card.ttf");
        tv_mobno.setTypeface(font);
        tv_name.setText("Mr. " + name);
        tv_mobno.setText(mob_no);
    }

    /**
     * Picks one of two fixed HTML term sheets by the stored country value, renders it into the
     * terms TextView, and makes its links respond to taps.
     */
    private void setTermsConditionData() {
        String htmlString;
        String country = preferenceHelper.getString("country");
        // The comparison ignores case, so Qatar written in any letter case selects the first text,
        // and every other country value gets the second.
        if (country.equalsIgnoreCase("Qatar")) {
            htmlString = "<html>" +
                    "<head><META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>" +
                    "<body>\n" +
                    "    <ul>\n" +
                    "        <li>A customer with Acme Loyalty card, having valid Qatar ID  can become a Life Insurance policy holder.</li>\n" +
                    "        <li>Customer must download “<span>My Acme App</span>” to keep track of his points and complete the registration process to" +
                    " become eligible for the Loyalty card</li>\n" +
                    "        <li>\n" +
                    "            In order to avail the Life Insurance, the registered customer must have a minimum purchase.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>QR 300 every month for Silver membership.</li>\n" +
                    "                <li>QR 750 every month for Gold membership.</li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "        <li>\n" +
                    "            The registered customer needs to surrender below mentioned club card points or pay a onetime nominal fee or can purchase club card points towards enrollment charges for insurance at the time of joining.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>200 club card points for Silver membership.</li>\n" +
                    "                <li>400 club card points for Gold membership.</li>\n" +
                    "            </ul>\n" +
                    "\n" +
                    "\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>An Insured customer who did not purchase for QR 300 every month (Silver member) or QR 750 every month (Gold Member) will not be eligible for the insurance coverage</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>The policy validity is calculated from 1<sup>st</sup> day of every month. However, if a customer join the policy in the middle of a month, then the policy is valid only till the end of that particular calendar month.</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            The registered customer can insure his family members (above 3yrs of age, with valid Qatar ID) as well for a small amount, this have to be paid in lump sum, upfront.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>QR 20 per annum per person for Silver member.</li>\n" +
                    "                <li>QR 40 per annum per person for Gold member.</li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "        <li>If the registered customer loses his policy for not meeting the criteria (QR 300/month for silver member and QR 750/month for Gold member) then his family members will lose also the coverage and the upfront fee shall not be refundable. </li>\n" +
                    "\n" +
                    "        <li>The age of the primary registered customer should not be less than <strong><span style=\"color:#fd7481\">18 years</span></strong> and should not exceed <strong><span style=\"color:#fd7481\">65 years</span></strong></li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>A family member of the registered customer who is less than <strong>\n" +
                    "\t\t<span style=\"color:#fd7481\">3 years</span></strong> of age is not eligible for insurance and the age cannot exceed <strong><span style=\"color:#fd7481\">65 years</span></strong> as well.</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>The Family member/s should be having valid Qatar ID.</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            After enrolling in the life insurance cover.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>Silver member -The customer must purchase for a minimum QR 300/- every month. Once the total purchase reaches QR 3,600/- (i.e. before the end of a calendar year) club card member can confirm full year insurance coverage</li>\n" +
                    "                <li>Gold member -The customer must purchase for a minimum QR 750/- every month. Once the total purchase reaches QR 9,000/- (i.e. before the end of a calendar year) club card member can confirm full year insurance coverage.</li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            When your total purchase for the month reaches.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>For Silver Member – when the purchase for the month reaches QR 300, club card points of 60 will be deducted every month automatically towards premium of the insurance policy.</li>\n" +
                    "                <li>For Gold Member - When the purchase for the month reaches QR 750, club card points of 150 will be deducted every month automatically towards premium of the insurance policy. </li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            The customer will not lose coverage if he maintain minimum purchase (depending on membership) or points per month or enough points to enable deduction towards premium. The points must be generated by actual purchase of products.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>Silver member – Should maintain minimum purchase of QR 300/ month or maintain enough club card points in his account to enable deduction of 60 points.</li>\n" +
                    "                <li>Gold Member – Should Maintain minimum purchase of QR 750/ month or maintain enough club card points in his account to enable deduction of 150 points. </li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        <li>The policy will be lapsed if the criteria of purchase for QR 300/ month (Silver membership) or QR 750/ month (Gold membership), is not achieved for 2 months in a calendar year.</li>\n" +
                    "\n" +
                    "        <li>\n" +
                    "            One Time Purchases\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>Silver members can make a onetime purchase of QR 3,600/- and can avail the insurance coverage for the full year. In such cases, 720 club card points for the full year (60 points X 12 months) will be deducted in the beginning to keep insurance cover live for the full year.</li>\n" +
                    "                <li>Gold member can make a onetime purchase of QR 9000/- and can avail insurance for the full year. In such cases 1800 club card points (150 points x 12months) will be deducted in the beginning to keep insurance cover live for the full year. </li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "        <li>If a customer loses his policy due to non-meeting the criteria (purchase worth QR 300/month or QR 750/ month for 2 months), then he must go through the enrollment process (by paying the enrollment charges) again to avail the insurance.</li>\n" +
                    "\n" +
                    "        <li>Without valid Qatar ID claims will not be entertained.</li>\n" +
                    "\n" +
                    "        <li>All claims and settlements will be governed by the terms and conditions defined by insurance company and also the laws of the State of Qatar. Acme will not have any liability and responsibility in the insurance claim and settlement.</li>\n" +
                    "\n" +
                    "        <li>To register the claim, claimant should intimate <strong>Acme/Orient General Insurance</strong> within 30 calendar days from the date of the event and all supporting documents should be sent to the insurer as soon as they become available and during the policy year itself.</li>\n" +
                    "\n" +
                    "        <li>In the event of a claim please contact M/s Orient Insurance /Acme. Acme Stores Ph#  +974-00000000 and mail id for claim registration is <a href=\"mailto:claims@acme.example\" target=\"_blank\">claims@acme.example</a></li>\n" +
                    "\t\t<li>Staffs of Acme group can enroll for the insurance by paying a one-time fee of QR 15/-(for silver membership) and QR 32/-(for gold member) for one year coverage\n" +
                    "\t\t</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            <span style=\"color:#fd7481\"><u>Coverage Details for my\n" +
                    "\t\t\t<span style=\"color:#007bff\">Acme</span> - Life.</u></span><br><br>\n" +
                    "\n" +
                    "            <div style=\"overflow-x:auto\">\n" +
                    "                <table>\n" +
                    "                    <thead>\n" +
                    "                        <tr>\n" +
                    "                            <th>SL#</th>\n" +
                    "                            <th>Details</th>\n" +
                    "                            <th>Amount - QR</th>\n" +
                    "                            <th>Criteria</th>\n" +
                    "                        </tr>\n" +
                    "                    </thead>\n" +
                    "                    <tbody>\n" +
                    "                        <tr>\n" +
                    "                            <td>1</td>\n" +
                    "                            <td>Sum Assured</td>\n" +
                    "                            <td>50,000</td>\n" +
                    "                            <td>Silver Membership</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>2</td>\n" +
                    "                            <td>Sum Assured</td>\n" +
                    "                            <td>100,000</td>\n" +
                    "                            <td>Gold Membership</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>3</td>\n" +
                    "                            <td>Repatriation Expense of Mortal Remains</td>\n" +
                    "                            <td>\n" +
                    "                                10,000 max or Actual\n" +
                    "                            </td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>4</td>\n" +
                    "                            <td>World Wide Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                            <td>For Qatar Residents</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>5</td>\n" +
                    "                            <td>Death Due to COVID -19</td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>6</td>\n" +
                    "                            <td>Death Due to Any Cause</td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>7</td>\n" +
                    "                            <td>Death Due to Accident</td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>8</td>\n" +
                    "                            <td>Permanent Total Disability due to accident </td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td>6 month waiting period</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>9</td>\n" +
                    "                            <td>Pre - Existing Condition</td>\n" +
                    "                            <td></td>\n" +
                    "                            <td>Excluded for first 6 months of enrollment</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody>\n" +
                    "                </table>\n" +
                    "            </div>\n" +
                    "\t\t\t<br>\n" +
                    "            <strong><span style=\"color:#fd7481\">Exclusion</span></strong>\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <dl>\n" +
                    "                <dt>   As per original policy wording including but not limited to the following:</dt>\n" +
                    "                <dd>- Active War Risk</dd>\n" +
                    "                <dd>- Offshore / Underwater activity.</dd>\n" +
                    "                <dd>- Suicide during the first 6 months from Date of Membership for Death</dd>\n" +
                    "                <dd>- Intentionally self-inflicted injury, suicide or attempted suicide (whether sane or insane) for Permanent Total Disability</dd>\n" +
                    "                <dd>- Drug and Alcohol Abuse</dd>\n" +
                    "                <dd>- HIV+ patientsa are not eligible</dd>\n" +
                    "                <dd>- Criminal Acts / illegal activities as defined by Qatar Law.</dd>\n" +
                    "                <dd>- Pre-Existing Conditions during first 6 months (Insured member should be in good health without any illness, functioning normally at the inception of the cover i.e. with no health restriction due to sickness or accident)</dd>\n" +
                    "            </dl>\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <strong><span style=\"color:#fd7481\">Termination of insurance Cover</span></strong>\n" +
                    "            <br><br>\n" +
                    "            <dl>\n" +
                    "                <dt>\n" +
                    "                    Cover in respect of any Loyalty Card Member, shall automatically stop at the earliest of the following events:\n" +
                    "                </dt>\n" +
                    "                <dd>- The failure of the Policy Holder to pay the premium, or</dd>\n" +
                    "                <dd>- Termination of the agreement with Orient, or</dd>\n" +
                    "                <dd>- Payment of PTD benefit, or</dd>\n" +
                    "                <dd>- Member reaches the maximum age as per policy.</dd>\n" +
                    "                <dd>- Qatar Residency Visa Expiry / Cancellation.</dd>\n" +
                    "            </dl>\n" +
                    "\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <strong><span style=\"color:#fd7481\">Claims Check List &amp; Conditions</span></strong>\n" +
                    "            <br><br>\n" +
                    "\n" +
                    "            Orient process the claim once documentation is completed, as mentioned below for all the given benefits for this Policy\n" +
                    "\n" +
                    "            <ul style=\"list-style-type:lower-roman\">\n" +
                    "                <li>\n" +
                    "                    <strong>Death occurring in the Qatar:</strong>\n" +
                    "                    <br>\n" +
                    "                    <ul style=\"list-style-type:disc\">\n" +
                    "                        <li>Original or true copy of the Death Certificate.</li>\n" +
                    "                        <li>Passport Copy of deceased with valid Qatar visa page at the time of Death.</li>\n" +
                    "                        <li>Wherever legally possible, a Post Mortem Report will be required, along with a Police Report if Death was due to an Accident.</li>\n" +
                    "                        <li>A detailed Medical Report is to be submitted if the actual cause of Death is not clearly mentioned on the Death Certificate.</li>\n" +
                    "                        <li>Proof as Member of Loyalty Scheme.</li>\n" +
                    "                        <li>Disability Certificate issued by a Government Medical Authority.</li>\n" +
                    "                        <li>Any other documents pertaining to the Claim, which the Company may require.</li>\n" +
                    "                    </ul>\n" +
                    "\n" +
                    "                    <br>\n" +
                    "                    <br>\n" +
                    "                    <strong>Additional Document for Repatriation  </strong>\n" +
                    "                    <br>\n" +
                    "\n" +
                    "                    <ul style=\"list-style-type:decimal\">\n" +
                    "\n" +
                    "                        <li>Copy of the ticket Jacket / E-ticket and Payment receipt.</li>\n" +
                    "                        <li>Receipts for Embalming Charges/Collection of Body from the Morgue/Coffin Charges etc.</li>\n" +
                    "                        <li>Copy of the ticket Jacket / E-ticket and Payment receipt of person accompanying the body.</li>\n" +
                    "                        <li>Receipts for any other charges pertaining to the repatriation of the body to native or home country. </li>\n" +
                    "                    </ul>\n" +
                    "\n" +
                    "                </li>\n" +
                    "                <li>\n" +
                    "                    <strong>Death occurring outside the Qatar:</strong>\n" +
                    "\n" +
                    "                    <br>\n" +
                    "                    <ul style=\"list-style-type:disc\">\n" +
                    "                        <li>The original or verified true copy of the Death Certificate must be submitted duly notarized and attested by the Qatar Embassy of the country where Death took place. Subsequently the same should be attested by the Embassy of the country in the Qatar and Ministry of Foreign Affairs in Qatar.</li>\n" +
                    "                        <li>Passport Copy of deceased with valid Qatar visa page at the time of Death.</li>\n" +
                    "                        <li>Copy of Qatar ID Card</li>\n" +
                    "                        <li>Wherever legally possible a Post Mortem Report will be required, along with Police Report if Death was due to an Accident.</li>\n" +
                    "                        <li>A detailed Medical Report is to be submitted if the actual cause of Death is not clearly mentioned on the Death Certificate</li>\n" +
                    "                        <li>Disability Certificate issued by a Government Medical Authority</li>\n" +
                    "                        <li>Any other documents pertaining to the Claim, which the Company may require.</li>\n" +
                    "\n" +
                    "                    </ul>\n" +
                    "                </li>\n" +
                    "            </ul>\n" +
                    "\n" +
                    "            <br>\n" +
                    "            <strong><span>ALTERNATE PROOF OF CLAIM (Last Resort)</span></strong>\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <dl>\n" +
                    "                <dt>\n" +
                    "                    In the event of inability of the Company to obtain the Death Certificate or the Medical Reports as the case may be, the Company shall request for any other form of proof of Death as it may consider appropriate that can satisfy the Company as to:\n" +
                    "                </dt>\n" +
                    "                <dd>\n" +
                    "                    <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                        <li>The occurrence date of the event </li>\n" +
                    "                        <li>The cause of the death or disability of the Insured Member</li>\n" +
                    "                    </ul>\n" +
                    "\n" +
                    "                </dd>\n" +
                    "            </dl>\n" +
                    "\n" +
                    "\n" +
                    "        </li>\n" +
                    "\n" +
                    "    </ul>\n" +
                    "\n" +
                    "\n" +
                    "</div>\n" +
                    "</div>\n" +
                    "</body></html>";
        } else {
            // Fallback text for every other country value. It differs from the first in its
            // currency, identity-card and country wording, and it has no staff enrolment item.
            htmlString = "<html><body>" +
                    "    <ul>\n" +
                    "        <li>A customer with Acme Loyalty card, having valid Emirates ID can become a Life Insurance policy holder.</li>\n" +
                    "        <li>Customer must download “<span style=\"color:#fd7481\">My Acme App</span>” to keep track of his points and complete the registration process to become eligible for the Loyalty card</li>\n" +
                    "        <li>\n" +
                    "            In order to avail the Life Insurance, the registered customer must have a minimum purchase.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>AED 300 every month for Silver membership.</li>\n" +
                    "                <li>AED 750 every month for Gold membership.</li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "        <li>\n" +
                    "            The registered customer needs to surrender below mentioned club card points or pay a onetime nominal fee or can purchase club card points towards enrollment charges for insurance at the time of joining.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>200 club card points for Silver membership.</li>\n" +
                    "                <li>400 club card points for Gold membership.</li>\n" +
                    "            </ul>\n" +
                    "\n" +
                    "\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>An Insured customer who did not purchase for AED 300 every month (Silver member) or AED 750 every month (Gold Member) will not be eligible for the insurance coverage</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>The policy validity is calculated from 1<sup>st</sup> day of every month. However, if a customer join the policy in the middle of a month, then the policy is valid only till the end of that particular calendar month.</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            The registered customer can insure his family members (above 3yrs of age, with valid Emirates ID) as well for a small amount, this have to be paid in lump sum, upfront.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>AED 20 per annum per person for Silver member.</li>\n" +
                    "                <li>AED 40 per annum per person for Gold member.</li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "        <li>If the registered customer loses his policy for not meeting the criteria (AED 300/month for silver member and AED 750/month for Gold member) then his family members will lose also the coverage and the upfront fee shall not be refundable. </li>\n" +
                    "\n" +
                    "        <li>The age of the primary registered customer should not be less than <strong><span style=\"color:#fd7481\">18 years</span></strong> and should not exceed <strong><span style=\"color:#fd7481\">65 years</span></strong></li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>A family member of the registered customer who is less than <strong>\n" +
                    "\t\t<span style=\"color:#fd7481\">3 years</span></strong> of age is not eligible for insurance and the age cannot exceed <strong><span style=\"color:#fd7481\">65 years</span></strong> as well.</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>The Family member/s should be having valid Emirates ID.</li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            After enrolling in the life insurance cover.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>Silver member -The customer must purchase for a minimum AED 300/- every month. Once the total purchase reaches AED 3,600/- (i.e. before the end of a calendar year) club card member can confirm full year insurance coverage</li>\n" +
                    "                <li>Gold member -The customer must purchase for a minimum AED 750/- every month. Once the total purchase reaches AED 9,000/- (i.e. before the end of a calendar year) club card member can confirm full year insurance coverage.</li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            When your total purchase for the month reaches.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>For Silver Member – when the purchase for the month reaches AED 300, club card points of 60 will be deducted every month automatically towards premium of the insurance policy.</li>\n" +
                    "                <li>For Gold Member - When the purchase for the month reaches AED 750, club card points of 150 will be deducted every month automatically towards premium of the insurance policy. </li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            The customer will not lose coverage if he maintain minimum purchase (depending on membership) or points per month or enough points to enable deduction towards premium. The points must be generated by actual purchase of products.\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>Silver member – Should maintain minimum purchase of AED 300/ month or maintain enough club card points in his account to enable deduction of 60 points.</li>\n" +
                    "                <li>Gold Member – Should Maintain minimum purchase of AED 750/ month or maintain enough club card points in his account to enable deduction of 150 points. </li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "        <li>The policy will be lapsed if the criteria of purchase for AED 300/ month (Silver membership) or AED 750/ month (Gold membership), is not achieved for 2 months in a calendar year.</li>\n" +
                    "\n" +
                    "        <li>\n" +
                    "            One Time Purchases\n" +
                    "            <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                <li>Silver members can make a onetime purchase of AED 3,600/- and can avail the insurance coverage for the full year. In such cases, 720 club card points for the full year (60 points X 12 months) will be deducted in the beginning to keep insurance cover live for the full year.</li>\n" +
                    "                <li>Gold member can make a onetime purchase of AED 9000/- and can avail insurance for the full year. In such cases 1800 club card points (150 points x 12months) will be deducted in the beginning to keep insurance cover live for the full year. </li>\n" +
                    "            </ul>\n" +
                    "        </li>\n" +
                    "\n" +
                    "        <li>If a customer loses his policy due to non-meeting the criteria (purchase worth AED 300/month or AED 750/ month for 2 months), then he must go through the enrollment process (by paying the enrollment charges) again to avail the insurance.</li>\n" +
                    "\n" +
                    "        <li>Without valid Emirates ID claims will not be entertained.</li>\n" +
                    "\n" +
                    "        <li>All claims and settlements will be governed by the terms and conditions defined by insurance company and also the laws of United Arab Emirates. Acme will not have any liability and responsibility in the insurance claim and settlement.</li>\n" +
                    "\n" +
                    "        <li>To register the claim, claimant should intimate <strong>Acme/Orient General Insurance</strong> within 30 calendar days from the date of the event and all supporting documents should be sent to the insurer as soon as they become available and during the policy year itself.</li>\n" +
                    "\n" +
                    "        <li>In the event of a claim please contact M/s Orient Insurance /Acme. Acme Stores Ph# +971-00000000 and mail id for claim registration is <a href=\"mailto:claims@acme.example\" target=\"_blank\">claims@acme.example</a></li>\n" +
                    "\n" +
                    "\n" +
                    "        <li>\n" +
                    "            <span style=\"color:#fd7481\"><u>Coverage Details for my\n" +
                    "\t\t\t<span style=\"color:#007bff\">Acme</span> - Life.</u></span><br><br>\n" +
                    "\n" +
                    "            <div style=\"overflow-x:auto\">\n" +
                    "                <table>\n" +
                    "                    <thead>\n" +
                    "                        <tr>\n" +
                    "                            <th>SL#</th>\n" +
                    "                            <th>Details</th>\n" +
                    "                            <th>Amount - AED</th>\n" +
                    "                            <th>Criteria</th>\n" +
                    "                        </tr>\n" +
                    "                    </thead>\n" +
                    "                    <tbody>\n" +
                    "                        <tr>\n" +
                    "                            <td>1</td>\n" +
                    "                            <td>Sum Assured</td>\n" +
                    "                            <td>50,000</td>\n" +
                    "                            <td>Silver Membership</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>2</td>\n" +
                    "                            <td>Sum Assured</td>\n" +
                    "                            <td>100,000</td>\n" +
                    "                            <td>Gold Membership</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>3</td>\n" +
                    "                            <td>Repatriation Expense of Mortal Remains</td>\n" +
                    "                            <td>\n" +
                    "                                10,000 max or Actual\n" +
                    "                            </td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>4</td>\n" +
                    "                            <td>World Wide Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                            <td>For UAE Residents</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>5</td>\n" +
                    "                            <td>Death Due to COVID -19</td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>6</td>\n" +
                    "                            <td>Death Due to Any Cause</td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>7</td>\n" +
                    "                            <td>Death Due to Accident</td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td></td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>8</td>\n" +
                    "                            <td>Permanent Total Disability due to accident </td>\n" +
                    "                            <td>100% Coverage</td>\n" +
                    "                            <td>6 month waiting period</td>\n" +
                    "                        </tr>\n" +
                    "                        <tr>\n" +
                    "                            <td>9</td>\n" +
                    "                            <td>Pre - Existing Condition</td>\n" +
                    "                            <td></td>\n" +
                    "                            <td>Excluded for first 6 months of enrollment</td>\n" +
                    "                        </tr>\n" +
                    "                    </tbody>\n" +
                    "                </table>\n" +
                    "            </div>\n" +
                    "\t\t\t<br>\n" +
                    "            <strong><span style=\"color:#fd7481\">Exclusion</span></strong>\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <dl>\n" +
                    "                <dt>   As per original policy wording including but not limited to the following:</dt>\n" +
                    "                <dd>- Active War Risk</dd>\n" +
                    "                <dd>- Offshore / Underwater activity.</dd>\n" +
                    "                <dd>- Suicide during the first 6 months from Date of Membership for Death</dd>\n" +
                    "                <dd>- Intentionally self-inflicted injury, suicide or attempted suicide (whether sane or insane) for Permanent Total Disability</dd>\n" +
                    "                <dd>- Drug and Alcohol Abuse</dd>\n" +
                    "                <dd>- HIV+ patientsa are not eligible</dd>\n" +
                    "                <dd>- Criminal Acts / illegal activities as defined by UAE Law.</dd>\n" +
                    "                <dd>- Pre-Existing Conditions during first 6 months (Insured member should be in good health without any illness, functioning normally at the inception of the cover i.e. with no health restriction due to sickness or accident)</dd>\n" +
                    "            </dl>\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <strong><span style=\"color:#fd7481\">Termination of insurance Cover</span></strong>\n" +
                    "            <br><br>\n" +
                    "            <dl>\n" +
                    "                <dt>\n" +
                    "                    Cover in respect of any Loyalty Card Member, shall automatically stop at the earliest of the following events:\n" +
                    "                </dt>\n" +
                    "                <dd>- The failure of the Policy Holder to pay the premium, or</dd>\n" +
                    "                <dd>- Termination of the agreement with Orient, or</dd>\n" +
                    "                <dd>- Payment of PTD benefit, or</dd>\n" +
                    "                <dd>- Member reaches the maximum age as per policy.</dd>\n" +
                    "                <dd>- UAE Residency Visa Expiry / Cancellation.</dd>\n" +
                    "            </dl>\n" +
                    "\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <strong><span style=\"color:#fd7481\">Claims Check List &amp; Conditions</span></strong>\n" +
                    "            <br><br>\n" +
                    "\n" +
                    "            Orient process the claim once documentation is completed, as mentioned below for all the given benefits for this Policy\n" +
                    "\n" +
                    "            <ul style=\"list-style-type:lower-roman\">\n" +
                    "                <li>\n" +
                    "                    <strong>Death occurring in the UAE:</strong>\n" +
                    "                    <br>\n" +
                    "                    <ul style=\"list-style-type:disc\">\n" +
                    "                        <li>Original or true copy of the Death Certificate.</li>\n" +
                    "                        <li>Passport Copy of deceased with valid UAE visa page at the time of Death.</li>\n" +
                    "                        <li>Wherever legally possible, a Post Mortem Report will be required, along with a Police Report if Death was due to an Accident.</li>\n" +
                    "                        <li>A detailed Medical Report is to be submitted if the actual cause of Death is not clearly mentioned on the Death Certificate.</li>\n" +
                    "                        <li>Proof as Member of Loyalty Scheme.</li>\n" +
                    "                        <li>Disability Certificate issued by a Government Medical Authority.</li>\n" +
                    "                        <li>Any other documents pertaining to the Claim, which the Company may require.</li>\n" +
                    "                    </ul>\n" +
                    "\n" +
                    "                    <br>\n" +
                    "                    <br>\n" +
                    "                    <strong>Additional Document for Repatriation  </strong>\n" +
                    "                    <br>\n" +
                    "\n" +
                    "                    <ul style=\"list-style-type:decimal\">\n" +
                    "\n" +
                    "                        <li>Copy of the ticket Jacket / E-ticket and Payment receipt.</li>\n" +
                    "                        <li>Receipts for Embalming Charges/Collection of Body from the Morgue/Coffin Charges etc.</li>\n" +
                    "                        <li>Copy of the ticket Jacket / E-ticket and Payment receipt of person accompanying the body.</li>\n" +
                    "                        <li>Receipts for any other charges pertaining to the repatriation of the body to native or home country. </li>\n" +
                    "                    </ul>\n" +
                    "\n" +
                    "                </li>\n" +
                    "                <li>\n" +
                    "                    <strong>Death occurring outside the UAE:</strong>\n" +
                    "\n" +
                    "                    <br>\n" +
                    "                    <ul style=\"list-style-type:disc\">\n" +
                    "                        <li>The original or verified true copy of the Death Certificate must be submitted duly notarized and attested by the UAE Embassy of the country where Death took place. Subsequently the same should be attested by the Embassy of the country in the UAE and Ministry of Foreign Affairs in UAE.</li>\n" +
                    "                        <li>Passport Copy of deceased with valid UAE visa page at the time of Death.</li>\n" +
                    "                        <li>Copy of Emirates ID Card</li>\n" +
                    "                        <li>Wherever legally possible a Post Mortem Report will be required, along with Police Report if Death was due to an Accident.</li>\n" +
                    "                        <li>A detailed Medical Report is to be submitted if the actual cause of Death is not clearly mentioned on the Death Certificate</li>\n" +
                    "                        <li>Disability Certificate issued by a Government Medical Authority</li>\n" +
                    "                        <li>Any other documents pertaining to the Claim, which the Company may require.</li>\n" +
                    "\n" +
                    "                    </ul>\n" +
                    "                </li>\n" +
                    "            </ul>\n" +
                    "\n" +
                    "            <br>\n" +
                    "            <strong><span>ALTERNATE PROOF OF CLAIM (Last Resort)</span></strong>\n" +
                    "            <br>\n" +
                    "\n" +
                    "            <dl>\n" +
                    "                <dt>\n" +
                    "                    In the event of inability of the Company to obtain the Death Certificate or the Medical Reports as the case may be, the Company shall request for any other form of proof of Death as it may consider appropriate that can satisfy the Company as to:\n" +
                    "                </dt>\n" +
                    "                <dd>\n" +
                    "                    <ul style=\"list-style-type:lower-alpha\">\n" +
                    "                        <li>The occurrence date of the event </li>\n" +
                    "                        <li>The cause of the death or disability of the Insured Member</li>\n" +
                    "                    </ul>\n" +
                    "\n" +
                    "                </dd>\n" +
                    "            </dl>\n" +
                    "\n" +
                    "\n" +
                    "        </li>\n" +
                    "\n" +
                    "    </ul>\n" +
                    "\n" +
                    "\n" +
                    "</div>\n" +
                    "</div>\n" +
                    "</body></html>";
        }
        // The Html.fromHtml overload that takes flags exists from API 24. Older devices use the
        // single-argument form, which has since been deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_termsconditions.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_termsconditions.setText(Html.fromHtml(htmlString));
        }
        // LinkMovementMethod makes the mail link inside the terms respond to taps and lets the
        // long text scroll inside the TextView.
        tv_termsconditions.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Single dispatch point for every clickable view registered in initData and
     * initialNomineeData. The image cases set selected_img_flag before calling permissionCheck,
     * because onActivityResult uses that flag to route the chosen image once the permission,
     * chooser and camera or gallery round trip completes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tc_next:
                validateData();
                break;
            case R.id.iv_nt_close:
                // Closing discards everything entered on both panels, and nothing is saved.
                finish();
                break;
            case R.id.iv_tc_identity_next:
                checkValidations();
                break;
            case R.id.iv_ai_img1:
                selected_img_flag = "img1";
                permissionCheck();
                break;
            case R.id.iv_ai_img2:
                selected_img_flag = "img2";
                permissionCheck();
                break;
            case R.id.iv_ai_nominee_dob:
                setDatePicker();
                break;
            case R.id.iv_ai_nominee_img1:
                selected_img_flag = "nominee_img1";
                permissionCheck();
                break;
            case R.id.iv_ai_nominee_img2:
                selected_img_flag = "nominee_img2";
                permissionCheck();
                break;
            // Adds a blank family-member row through setAdapter, which creates the adapter on
            // first use.
            case R.id.ll_ai_insertmemmber:
                setAdapter();
                break;
        }
    }

    /**
     * Copies the nominee text fields and the spinner tag into insurance_selectedData. It then
     * checks fields in a fixed order and stops at the first failure with a single toast: customer
     * images, nominee name, birth date, then relationship. Family members are checked, or the form
     * is submitted, only when all of these pass.
     */
    private void checkValidations() {
        insurance_selectedData.setNomineeName(et_nominee_name.getText().toString().trim());
        insurance_selectedData.setNomineeDob(tv_nominee_dob.getText().toString().trim());
        // The tag holds the relationship code set by onItemSelected, not the visible spinner text.
        // An empty string means only the placeholder is selected.
        insurance_selectedData.setNominee_relationship(sp_relation_nominee.getTag().toString());

        // Both null and empty mean no image, since Clear Data stores an empty string in these
        // slots.
        if (insurance_selectedData.getCustomer_img1() == null || insurance_selectedData.getCustomer_img1().equals("")) {
            setToastMessage("Attach your ID Card detail properly");
        } else if (insurance_selectedData.getCustomer_img2() == null || insurance_selectedData.getCustomer_img2().equals("")) {
            setToastMessage("Attach your ID Card detail properly");
        } else if (insurance_selectedData.getNomineeName() == null || insurance_selectedData.getNomineeName().trim().equals("")) {
            setToastMessage("Enter Nominee Name");
        } else if (insurance_selectedData.getNomineeDob() == null || insurance_selectedData.getNomineeDob().equals("")) {
            setToastMessage("Select Nominee Date of Birth");
        } else if (insurance_selectedData.getNominee_relationship().equals("")) {
            setToastMessage("Select Nominee Relationship");
        } else if (insurance_selectedData.isFamilyMembersFlag()) {
            if (familyMemberList.size() > 0) {
                boolean valid_data_condtn = true;
                // The loop does not stop at the first bad member. Each member with a problem shows
                // a toast for its first missing field, and once the flag is false it stays false,
                // so submission is blocked.
                for (int i = 0; i < familyMemberList.size(); i++) {
                    if (familyMemberList.get(i).getName() == null || familyMemberList.get(i).getName().equalsIgnoreCase("")) {
                        setToastMessage("Please enter member name");
                        valid_data_condtn = false;
                    } else if (familyMemberList.get(i).getRelation() == null || familyMemberList.get(i).getRelation().equals("")) {
                        setToastMessage("Please select member relationship");
                        valid_data_condtn = false;
                    } else if (familyMemberList.get(i).getImage1() == null || familyMemberList.get(i).getImage1().equals("")) {
                        setToastMessage("Attach member's ID detail properly");
                        valid_data_condtn = false;
                    } else if (familyMemberList.get(i).getImage2() == null || familyMemberList.get(i).getImage2().equals("")) {
                        setToastMessage("Attach member's ID detail properly");
                        valid_data_condtn = false;
                    }
                }
                if (valid_data_condtn) {
                    // The member list is attached to the enrolment data only after it passes these
                    // checks. With the switch off, it is never attached.
                    insurance_selectedData.setFamilyMemberList(familyMemberList);
                    callRegisterService();
                }
            } else {
                setToastMessage("Please add Family Member details");
            }
        } else {
            callRegisterService();
        }
    }

    /**
     * Builds the outgoing request. The stored mobile number and every text field go through
     * Encrypt and then Encodeurl, while image paths pass through unchanged. The encrypted mobile
     * number travels as its own argument next to the token, outside the request object.
     */
    private void callRegisterService() {
        String token = preferenceHelper.getString("safari_token");
        String mob = preferenceHelper.getString("customer_mobilenumber");
        String mob_no_encr = null;
        String nominee_name_encr = null;
        String nominee_relatn_encr = null;
        String nominee_dob_encr = null;
        String plan_id_encr = null;
        try {
            // Each value is encrypted first and the cipher text is then URL-encoded. Swapping the
            // two calls would change the text sent.
            mob_no_encr = Encription.Encrypt(mob);
            mob_no_encr = Encription.Encodeurl(mob_no_encr);
            nominee_name_encr = Encription.Encrypt(insurance_selectedData.getNomineeName());
            nominee_name_encr = Encription.Encodeurl(nominee_name_encr);
            nominee_relatn_encr = Encription.Encrypt(insurance_selectedData.getNominee_relationship());
            nominee_relatn_encr = Encription.Encodeurl(nominee_relatn_encr);
            nominee_dob_encr = Encription.Encrypt(insurance_selectedData.getNomineeDob());
            nominee_dob_encr = Encription.Encodeurl(nominee_dob_encr);
            // The plan id is the label of the checked radio button. If no plans were passed in, it
            // is whatever the Insurance object held when it was created.
            plan_id_encr = Encription.Encrypt(insurance_selectedData.getPlan_id());
            plan_id_encr = Encription.Encodeurl(plan_id_encr);

            // The encrypted, URL-encoded forms go into a copy sent to the server, so the selected
            // plan, nominee and members keep their plain values for a later submit.
            Insurance request = new Insurance(insurance_selectedData.getCustomer_img1(), insurance_selectedData.getCustomer_img2(), nominee_name_encr, nominee_dob_encr, nominee_relatn_encr, insurance_selectedData.getNominee_img1(), insurance_selectedData.getNominee_img2(), plan_id_encr, insurance_selectedData.isFamilyMembersFlag(), new ArrayList<>());
            // Members are rebuilt rather than modified. Each gets an encrypted name and relation
            // and keeps its original image paths, and is appended to the request's own list.
            if (insurance_selectedData.isFamilyMembersFlag()) {
                String name_familyString = null;
                String relation_familyString = null;
                // The list read here is the one checkValidations attached just before calling this
                // method.
                for (int i = 0; i < insurance_selectedData.getFamilyMemberList().size(); i++) {
                    FamilyMember familyMember = insurance_selectedData.getFamilyMemberList().get(i);
                    name_familyString = Encription.Encrypt(familyMember.getName());
                    name_familyString = Encription.Encodeurl(name_familyString);
                    relation_familyString = Encription.Encrypt(familyMember.getRelation());
                    relation_familyString = Encription.Encodeurl(relation_familyString);
                    request.getFamilyMemberList().add(new FamilyMember(name_familyString, relation_familyString, familyMember.getImage1(), familyMember.getImage2()));
                }
            }
            // The connectivity check happens after the fields have been encoded. When offline, the
            // dialog is shown and the stored data stays plain.
            if (new Common(this).isInternetAvailable()) {
                new InsuranceRegisterService(InsuranceActivity.this, InsuranceActivity.this::getLoginResponse).postData(token,
                        mob_no_encr, request);
            } else {
                new Common(this).showInternetDialog();
            }
        } catch (Exception e) {
            // Any failure while encrypting or building the request is only logged. The user sees
            // no message, and nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * Adds one blank member row. The first call creates the adapter around familyMemberList with a
     * single blank member and enables swipe removal. Later calls insert a blank row at the end,
     * but only while the list has fewer than four members and the existing rows pass the field
     * checks below.
     */
    private void setAdapter() {
        if (familyMemberAdapter != null) {
            // The check allows an insert at sizes 0 through 3, so this method can grow the list to
            // at most four rows.
            if (familyMemberList.size() < 4) {
                boolean valid_data_condtn = false;
                if (familyMemberList.size() > 0) {
                    for (int i = 0; i < familyMemberList.size(); i++) {
                        if (familyMemberList.get(i).getName().equals("")) {
                            setToastMessage("Please fill the all fields properly");
                            valid_data_condtn = false;
                        } else if (familyMemberList.get(i).getRelation().equals("")) {
                            setToastMessage("Please fill the all fields properly");
                            valid_data_condtn = false;
                        } else if (familyMemberList.get(i).getImage1() == null) {
                            setToastMessage("Please fill the all fields properly");
                            valid_data_condtn = false;
                        } else if (familyMemberList.get(i).getImage2() == null) {
                            setToastMessage("Please fill the all fields properly");
                            valid_data_condtn = false;
                        } else {
                            valid_data_condtn = true;
                        }
                    }
                } else {
                    // Reached when the switch has cleared the list but the adapter still exists.
                    // It re-adds the first blank row without running the field checks.
                    FamilyMember familyMember = new FamilyMember("", "", null, null);
                    familyMemberAdapter.insert(familyMemberList.size(), familyMember);
                    setToastMessage("View inserted");
                }
                if (valid_data_condtn) {
                    // A blank member has empty strings for name and relation and null for both
                    // images, which the field checks treat as unfilled.
                    FamilyMember familyMember = new FamilyMember("", "", null, null);
                    // Inserting at index familyMemberList.size() places the new row last.
                    familyMemberAdapter.insert(familyMemberList.size(), familyMember);
                    setToastMessage("View inserted");
                }
            } else {
                Toast.makeText(this, "You can only add with up to 4 Members", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The first row goes into the list before the adapter is built, so the adapter starts
            // with one blank member.
            familyMemberList.add(new FamilyMember("", "", null, null));
            familyMemberAdapter = new FamilyMemberAdapter(this, familyMemberList, relationshipList, this::getSelection);
            rv_members.setAdapter(familyMemberAdapter);
            // Swipe handling is attached only here, together with the new adapter, so later
            // inserts do not attach a second ItemTouchHelper.
            enableSwipeToDeleteAndUndo();
            setToastMessage("View inserted");
        }
    }

    private void setToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gate between the two panels. With the agreement box checked it swaps the terms panel for the
     * identity panel. Otherwise it only shows a toast, and the terms stay visible.
     */
    private void validateData() {
        if (cb_agree.isChecked()) {
            ll_identity.setVisibility(View.VISIBLE);
            ll_termscondition.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "Please Agree with the Terms & Condition", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the family-member switch is registered with this listener. Turning it on shows the
     * member area and marks the enrolment as including members. Turning it off hides the area,
     * clears the flag and empties the member list, so members entered earlier are lost and are not
     * sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            ll_dummy_imag.setVisibility(View.GONE);
            // Plays the slide-down resource on the placeholder image when the member area opens,
            // and the slide-up resource when it closes.
            runFadeInAnimation(R.anim.slid_down);
            ll_membera_view.setVisibility(View.VISIBLE);
            insurance_selectedData.setFamilyMembersFlag(true);
        } else {
            ll_dummy_imag.setVisibility(View.VISIBLE);
            runFadeInAnimation(R.anim.slid_up);
            ll_membera_view.setVisibility(View.GONE);
            insurance_selectedData.setFamilyMembersFlag(false);
            // After the list is emptied, turning the switch on again makes setAdapter take its
            // empty-list branch, so the user starts from one fresh blank row.
            clearAllData();
        }

    }

    /**
     * Loads the given animation resource and restarts it on the placeholder image. Clearing any
     * running animation first means a quick second toggle starts its slide from the beginning.
     */
    private void runFadeInAnimation(int animationFile) {
        Animation a = AnimationUtils.loadAnimation(this, animationFile);
        a.reset();
        ll_dummy_imag.clearAnimation();
        ll_dummy_imag.startAnimation(a);
    }

    /**
     * Attaches a swipe handler to the member list. A swiped row is removed through the adapter at
     * the position its view holder reports.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // getAdapterPosition returns RecyclerView.NO_POSITION when the holder's position
                // is not yet known after a data change.
                int position = viewHolder.getAdapterPosition();
                familyMemberAdapter.removeItem(position);
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(rv_members);
    }

    /**
     * Empties the shared member list and sets the same adapter back on the RecyclerView, which
     * makes it rebind with no rows.
     */
    private void clearAllData() {
        if (familyMemberList.size() > 0) {
            familyMemberList.clear();
        }
        rv_members.setAdapter(familyMemberAdapter);
    }

    /**
     * Asks for camera and storage access, with request code 101, before each image pick. Only a
     * grant leads on to selectImage. Both denial callbacks do nothing, so no chooser opens and
     * selected_img_flag keeps its value until the next tap replaces it.
     */
    private void permissionCheck() {
        permissionHelper = new PermissionHelper(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                selectImage();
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
        // Results are forwarded to the helper created by the latest permissionCheck. When the
        // first requested permission was granted, the chooser is also opened from here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only grantResults[0], the camera permission in the requested order, decides whether
            // the chooser opens here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            }
        }
    }

    /**
     * Shows the image source chooser for whichever slot selected_img_flag names. Take Photo and
     * Choose from Gallery start activities whose results reach onActivityResult with request codes
     * 0 and 1. Clear Data resets the slot at once, and Cancel only closes the dialog.
     */
    private void selectImage() {
        // Dismissing any chooser still on screen means a repeated call replaces it instead of
        // stacking a second dialog.
        if (myAlertDialog != null && myAlertDialog.isShowing()) {
            myAlertDialog.dismiss();
        }
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel", "Clear Data"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose your profile picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so renaming an entry in the array also
                // requires changing its comparison here.
                if (options[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 marks a gallery pick in onActivityResult.
                    startActivityForResult(intent, 1);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                    myAlertDialog = null;
                } else if (options[item].equals("Clear Data")) {
                    // Customer and nominee slots get their placeholder drawable back and an empty
                    // path, which validation treats as missing.
                    if (selected_img_flag.equals("img1")) {
                        iv_img1.setImageDrawable(null);
                        iv_img1.setImageResource(R.drawable.ic_add_image);
                        insurance_selectedData.setCustomer_img1("");
                    } else if (selected_img_flag.equals("img2")) {
                        iv_img2.setImageDrawable(null);
                        iv_img2.setImageResource(R.drawable.ic_add_image);
                        insurance_selectedData.setCustomer_img2("");
                    } else if (selected_img_flag.equals("nominee_img1")) {
                        iv_nominee_img1.setImageDrawable(null);
                        iv_nominee_img1.setImageResource(R.drawable.ic_add_image);
                        insurance_selectedData.setNominee_img1("");
                    } else if (selected_img_flag.equals("nominee_img2")) {
                        iv_nominee_img2.setImageDrawable(null);
                        iv_nominee_img2.setImageResource(R.drawable.ic_add_image);
                        insurance_selectedData.setNominee_img2("");
                    } else {
                        // Any other flag is treated as a family-member slot, using the row and
                        // image recorded by getSelection. Member images are cleared to null, and
                        // the adapter redraws its rows.
                        if (adapter_selected_img.equals("img1")) {
                            familyMemberList.get(selected_list_position).setImage1(null);
                        } else {
                            familyMemberList.get(selected_list_position).setImage2(null);
                        }
                        familyMemberAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        myAlertDialog = builder.create();
        myAlertDialog.show();
    }

    /**
     * Starts the camera app with an output file, so the full-size photo is written to a known path
     * instead of arriving as a small bitmap in the result. When no camera app resolves the intent
     * or the file cannot be created, nothing starts and no message is shown.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared by the app.
                // getUriForFile throws IllegalArgumentException when the file lies outside that
                // provider's configured paths.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.mysafaricard.fileprovider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 0 marks a camera capture in onActivityResult.
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Creates an empty jpg file in the app's external pictures directory, with a name prefix built
     * from a timestamp that has one-second resolution. createTempFile adds generated characters
     * after the prefix, so two photos taken in the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );
        // Remember the path to read the captured photo back in onActivityResult
        mCameraFileName = image.getAbsolutePath();
        return image;
    }

    /**
     * Routes a camera result (request 0) or a gallery result (request 1) into the slot named by
     * selected_img_flag. Customer and nominee slots get a preview scaled to 250 pixels on its
     * longer side, and the full file path is stored in insurance_selectedData. Family-member slots
     * get only the path, and the adapter is told to redraw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bm;
        String imagePath = "";
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves both the flag and the previous image untouched.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        if (selected_img_flag.equals("img1")) {
                            // The photo is read from the file the camera wrote, because the result
                            // intent may carry no image when an output file was supplied.
                            File f = new File(mCameraFileName);
                            try {
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f));
                                bm = getResizedBitmap(bm, 250);
                                iv_img1.setImageBitmap(bm);
                                // The stored value is the path of the full-size file. The scaled
                                // bitmap is used only for the preview.
                                insurance_selectedData.setCustomer_img1(mCameraFileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (selected_img_flag.equals("img2")) {
                            File f = new File(mCameraFileName);
                            try {
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f));
                                bm = getResizedBitmap(bm, 250);
                                iv_img2.setImageBitmap(bm);
                                insurance_selectedData.setCustomer_img2(mCameraFileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (selected_img_flag.equals("nominee_img1")) {
                            File f = new File(mCameraFileName);
                            try {
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f));
                                bm = getResizedBitmap(bm, 250);
                                iv_nominee_img1.setImageBitmap(bm);
                                insurance_selectedData.setNominee_img1(mCameraFileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (selected_img_flag.equals("nominee_img2")) {
                            File f = new File(mCameraFileName);
                            try {
                                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f));
                                bm = getResizedBitmap(bm, 250);
                                iv_nominee_img2.setImageBitmap(bm);
                                insurance_selectedData.setNominee_img2(mCameraFileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (adapter_selected_img.equals("img1")) {
                                familyMemberList.get(selected_list_position).setImage1(mCameraFileName);
                            } else {
                                familyMemberList.get(selected_list_position).setImage2(mCameraFileName);
                            }
                            familyMemberAdapter.notifyDataSetChanged();
                        }
                        // The flag is cleared once the result is handled. That includes the case
                        // where reading the bitmap threw, which is only logged.
                        selected_img_flag = "";
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();
                        // MediaStore.Images.Media.DATA is the column holding the file's path on
                        // disk. That path, not the content URI, is what gets stored.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        if (selectedImage != null) {
                            Cursor c = getContentResolver().query(selectedImage, filePath, null, null,
                                    null);
                            if (c != null) {
                                c.moveToFirst();
                                int columnIndex = c.getColumnIndex(filePath[0]);
                                imagePath = c.getString(columnIndex);
                                // BitmapFactory.decodeFile returns null when the path does not
                                // decode to an image. In that case a toast appears and no slot is
                                // changed.
                                bm = BitmapFactory.decodeFile(imagePath);
                                if (bm == null) {
                                    setToastMessage("Attach your ID Card detail properly");
                                } else if (selected_img_flag.equals("img1")) {
                                    iv_img1.setImageBitmap(getResizedBitmap(bm, 250));
                                    insurance_selectedData.setCustomer_img1(imagePath);
                                } else if (selected_img_flag.equals("img2")) {
                                    iv_img2.setImageBitmap(getResizedBitmap(bm, 250));
                                    insurance_selectedData.setCustomer_img2(imagePath);
                                } else if (selected_img_flag.equals("nominee_img1")) {
                                    iv_nominee_img1.setImageBitmap(getResizedBitmap(bm, 250));
                                    insurance_selectedData.setNominee_img1(imagePath);
                                } else if (selected_img_flag.equals("nominee_img2")) {
                                    iv_nominee_img2.setImageBitmap(getResizedBitmap(bm, 250));
                                    insurance_selectedData.setNominee_img2(imagePath);
                                } else {
                                    if (adapter_selected_img.equals("img1")) {
                                        familyMemberList.get(selected_list_position).setImage1(imagePath);
                                    } else {
                                        familyMemberList.get(selected_list_position).setImage2(imagePath);
                                    }
                                    familyMemberAdapter.notifyDataSetChanged();
                                }
                                // The flag is cleared and the cursor closed whether or not the
                                // image decoded.
                                selected_img_flag = "";
                                c.close();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called by FamilyMemberAdapter when a member's image is tapped. It marks the pick as a member
     * image with the flag value other, remembers the row index and which of the two images was
     * tapped, then follows the same permission and chooser path as the fixed slots. The parameter
     * has the same name as the field, so the field is reached through this.
     */
    @Override
    public void getSelection(int position, String selected_img_flag, FamilyMember familyMember) {
        this.selected_img_flag = "other";
        this.selected_list_position = position;
        this.adapter_selected_img = selected_img_flag;
        permissionCheck();
    }

    /**
     * Opens a date picker that starts at today and writes the chosen date into tv_nominee_dob as
     * year-month-day.
     */
    private void setDatePicker() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so index 2 is written as 3. Month and day are
                        // not zero-padded, so single-digit values appear as one digit.
                        tv_nominee_dob.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }


                }, year, month, day);
        datePickerDialog.show();
        // Setting the maximum one second before now keeps today selectable and blocks every future
        // day.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Receives the registration reply. Only a status equal to Success, in any letter case, sets
     * the static update flag on CardFragment and closes the screen. Any other status shows the
     * server message and leaves the form as entered, so the user can submit again.
     */
    @Override
    public void getLoginResponse(String status, String message, Customer customer) {
        if (status.equalsIgnoreCase("Success")) {
            // The static flag stays set after this activity finishes, so CardFragment can read it
            // later.
            CardFragment.Insurance_update_flag = true;
            setToastMessage(message);
            finish();
        } else {
            setToastMessage(message);
        }
    }

    /**
     * Scales an image so its longer side equals maxSize while keeping the aspect ratio. For a 1000
     * by 500 image the ratio is 2.0, so width becomes 250 and height 250 / 2.0 = 125. For 600 by
     * 800 the ratio is 0.75, so height becomes 250 and width becomes (int)(250 * 0.75) = 187. A
     * square image takes the else branch and becomes 250 by 250.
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
        // Passing true turns on bilinear filtering, which smooths the downscaled preview.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Builds one vertical RadioGroup with a button for each passed plan, labelled with the plan
     * id, adds it to the plan area, and keeps the plan id in insurance_selectedData in step with
     * the checked button.
     */
    private void createRadioButton() {
        RadioButton[] rb = new RadioButton[policyPlanList.size()];
        RadioGroup rg = new RadioGroup(this); //create the RadioGroup
        rg.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < policyPlanList.size(); i++) {
            rb[i] = new RadioButton(this);
            rb[i].setText(policyPlanList.get(i).getPlanId());
            rb[i].setTextColor(getResources().getColor(R.color.grey));
            rb[i].setTextSize(12);
            // Button ids are the list indices 0, 1, 2 and so on. The listener below finds the
            // checked button by this id and reads its label, so the label must stay the plan id.
            rb[i].setId(i);
            if (i == 0) {
                // The first plan is checked and stored directly, because the group's listener is
                // attached only after the loop and never sees this initial check.
                rb[i].setChecked(true);
                insurance_selectedData.setPlan_id(policyPlanList.get(i).getPlanId());
            }
            rg.addView(rb[i]);
        }
        // The group has to be in the activity's view tree, as it is after this line, for
        // findViewById in the listener to reach its buttons.
        ll_plantype.addView(rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Id of the currently checked radio button
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                // NO_ID means no radio button is checked
                if (checkedRadioButtonId != View.NO_ID) {
                    RadioButton rb = findViewById(checkedRadioButtonId);
                    insurance_selectedData.setPlan_id(rb.getText().toString());
                }
            }
        });

    }

    /**
     * On a Success status, the fetched relationships are appended to relationshipList and the
     * spinner is rebuilt so they become selectable. Any other status is ignored, which leaves only
     * the placeholder.
     */
    @Override
    public void getRelationshipData(String status, Relationship[] relationship) {
        if (status.equalsIgnoreCase("Success")) {
            relationshipList.addAll(Arrays.asList(relationship));
            setSpinnerData();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Turns the spinner position into a relationship code stored in the spinner's tag, which
        // checkValidations later copies into insurance_selectedData. Position 0 is the placeholder
        // and clears the tag. Position n reads relationshipList index n - 1, so choosing position
        // 2 stores the code of the second relationship.
        if (parent.getId() == R.id.sp_ai_nominee_relation) {
            if (position != 0) {
                String code = relationshipList.get(position - 1).getCode();
                sp_relation_nominee.setTag(code);
            } else {
                sp_relation_nominee.setTag("");
            }
        }
    }

    /**
     * The tag keeps its last value when the spinner reports no selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
