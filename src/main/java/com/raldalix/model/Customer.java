/*
 * Holds one customer record as Gson reads it from JSON. Each field is bound to a JSON key through
 * @SerializedName, so several Java names differ from their keys: point comes from "Points",
 * notificationCount from "MotificationCount", detail spellings such as passswordSalt keep the
 * server's. Apart from the promotion list, every value, including points, dates and flags, stays
 * as text with no parsing or checks, and each field has a plain getter and setter. The class is
 * Serializable so ProfileFragment can pass a whole instance as an intent extra.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {

    /**
     * Read by no code shown here. ProfileFragment takes the id it sends with requests from
     * preferences, not from this field.
     */
    @SerializedName("CustomerId")
    private String customerId;
    @SerializedName("CustomerStatus")
    private String customerStatus;
    /**
     * ProfileFragment shows this value in its id row.
     */
    @SerializedName("QatarId")
    private String qatarId;
    @SerializedName("QatarVerifyStatus")
    private String qatarVerifyStatus;
    @SerializedName("Address")
    private String address;
    @SerializedName("MobileNo")
    private String mobileNo;
    @SerializedName("MobileVerifyStatus")
    private String mobileVerifyStatus;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("FullName")
    private String fullName;
    /**
     * Kept as received. ProfileFragment shows only the text before the first "T".
     */
    @SerializedName("DOB")
    private String dob;
    @SerializedName("Email")
    private String email;
    @SerializedName("Nationality")
    private String nationality;
    @SerializedName("NationalityId")
    private String nationalityId;
    @SerializedName("SrilankanLanguage")
    private String srilankanLanguage;
    /**
     * Same treatment as dob. The display keeps only the part before the first "T".
     */
    @SerializedName("JoinDate")
    private String joinDate;
    @SerializedName("FamilyInQatar")
    private String familyInQatar;
    /**
     * When this is null or empty, ProfileFragment shows mobileNo in its place. It is also copied
     * into preferences as "customer_cardnumber" on every render.
     */
    @SerializedName("CardNo")
    private String cardNo;
    @SerializedName("Company")
    private String company;
    @SerializedName("MonthlySpending")
    private String monthlySpending;
    @SerializedName("Location")
    private String location;
    @SerializedName("LocationId")
    private String locationId;
    @SerializedName("State")
    private String state;
    @SerializedName("StateId")
    private String stateId;
    @SerializedName("ShopFrequency")
    private String shopFrequency;
    /**
     * ProfileFragment shows null as "-" but shows an empty string as empty text.
     */
    @SerializedName("SafariRating")
    private String safariRating;
    @SerializedName("AdPreference")
    private String adPreference;
    @SerializedName("VacationDuration")
    private String vacationDuration;
    @SerializedName("LastOtp")
    private String lastOtp;
    @SerializedName("LastStatusDate")
    private String lastStatusDate;
    @SerializedName("ProfilePic")
    private String profilePic;
    /**
     * The JSON key is "Points", not "point". The value is text such as "120", so any arithmetic
     * must parse it first.
     */
    @SerializedName("Points")
    private String point;
    @SerializedName("Password")
    private String password;
    /**
     * The key string has three s's. It must match the JSON exactly, because Gson matches keys by
     * exact name.
     */
    @SerializedName("PassswordSalt")
    private String passswordSalt;
    @SerializedName("SocialLogin")
    private String socialLogin;
    @SerializedName("SocialLoginKey")
    private String socialLoginKey;
    @SerializedName("Flag")
    private String flag;
    @SerializedName("Recycle")
    private String recycle;
    @SerializedName("ProfilePerc")
    private String profilePerc;
    /**
     * The key reads "MotificationCount" while the field says notification. Renaming the field
     * keeps the mapping only if this key string is left as it is.
     */
    @SerializedName("MotificationCount")
    private String notificationCount;
    @SerializedName("Token")
    private String token;
    @SerializedName("Type")
    private String type;

    /**
     * This field has no access modifier, unlike the others, so it is visible to the whole package.
     * It is null when the JSON has no "PromotionAct" key. Serializing a Customer with a non-null
     * list needs PromotionAct to be Serializable as well.
     */
    @SerializedName("PromotionAct")
    List<PromotionAct> promotionActList;

    /**
     * Sets 17 of the fields; the rest stay null until a setter fills them. Because no no-argument
     * constructor exists, Gson creates instances without running this constructor and assigns
     * every mapped field directly.
     */
    public Customer(String customerId, String qatarId, String address, String mobileNo, String gender, String fullName,
                    String dob, String email, String nationality, String joinDate, String familyInQatar, String cardNo,
                    String company, String location, String profilePic, String point, String safariRating) {

        this.customerId = customerId;
        this.qatarId = qatarId;
        this.address = address;
        this.mobileNo = mobileNo;
        this.gender = gender;
        this.fullName = fullName;
        this.dob = dob;
        this.email = email;
        this.nationality = nationality;
        this.joinDate = joinDate;
        this.familyInQatar = familyInQatar;
        this.cardNo = cardNo;
        this.company = company;
        this.location = location;
        this.profilePic = profilePic;
        this.point = point;
        this.safariRating = safariRating;

    }

    /**
     * From here on, each accessor reads or writes one field with no validation, so nulls from the
     * JSON pass straight through to callers.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getQatarVerifyStatus() {
        return qatarVerifyStatus;
    }

    public void setQatarVerifyStatus(String qatarVerifyStatus) {
        this.qatarVerifyStatus = qatarVerifyStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Can be null when the JSON lacks "FullName". ProfileFragment turns that case into "Unknown
     * User".
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public String getSrilankanLanguage() {
        return srilankanLanguage;
    }

    public void setSrilankanLanguage(String srilankanLanguage) {
        this.srilankanLanguage = srilankanLanguage;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getFamilyInQatar() {
        return familyInQatar;
    }

    public void setFamilyInQatar(String familyInQatar) {
        this.familyInQatar = familyInQatar;
    }

    /**
     * Can be null or empty. ProfileFragment handles both through TextUtils.isEmpty.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMonthlySpending() {
        return monthlySpending;
    }

    public void setMonthlySpending(String monthlySpending) {
        this.monthlySpending = monthlySpending;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getShopFrequency() {
        return shopFrequency;
    }

    public void setShopFrequency(String shopFrequency) {
        this.shopFrequency = shopFrequency;
    }

    public String getSafariRating() {
        return safariRating;
    }

    public void setSafariRating(String safariRating) {
        this.safariRating = safariRating;
    }

    public String getAdPreference() {
        return adPreference;
    }

    public void setAdPreference(String adPreference) {
        this.adPreference = adPreference;
    }

    public String getVacationDuration() {
        return vacationDuration;
    }

    public void setVacationDuration(String vacationDuration) {
        this.vacationDuration = vacationDuration;
    }

    public String getLastOtp() {
        return lastOtp;
    }

    public void setLastOtp(String lastOtp) {
        this.lastOtp = lastOtp;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getMobileVerifyStatus() {
        return mobileVerifyStatus;
    }

    public void setMobileVerifyStatus(String mobileVerifyStatus) {
        this.mobileVerifyStatus = mobileVerifyStatus;
    }

    public String getLastStatusDate() {
        return lastStatusDate;
    }

    public void setLastStatusDate(String lastStatusDate) {
        this.lastStatusDate = lastStatusDate;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * Returns the raw "Points" text, not a number.
     */
    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassswordSalt() {
        return passswordSalt;
    }

    public void setPassswordSalt(String passswordSalt) {
        this.passswordSalt = passswordSalt;
    }

    public String getSocialLogin() {
        return socialLogin;
    }

    public void setSocialLogin(String socialLogin) {
        this.socialLogin = socialLogin;
    }

    public String getSocialLoginKey() {
        return socialLoginKey;
    }

    public void setSocialLoginKey(String socialLoginKey) {
        this.socialLoginKey = socialLoginKey;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getRecycle() {
        return recycle;
    }

    public void setRecycle(String recycle) {
        this.recycle = recycle;
    }

    public String getProfilePerc() {
        return profilePerc;
    }

    public void setProfilePerc(String profilePerc) {
        this.profilePerc = profilePerc;
    }

    /**
     * Backed by the "MotificationCount" key, so a count missing from the JSON under that spelling
     * returns null.
     */
    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this customer.
     */
    public List<PromotionAct> getPromotionActList() {
        return promotionActList;
    }

    public void setPromotionActList(List<PromotionAct> promotionActList) {
        this.promotionActList = promotionActList;
    }

    public String getQatarId() {
        return qatarId;
    }

    public void setQatarId(String qatarId) {
        this.qatarId = qatarId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
