/*
 * Receives an insurance status reply whose JSON keys are capitalised names such as AppliedDate and
 * PolicyStatus, and each Gson @SerializedName maps one key onto a camel-case field. Every scalar
 * value, dates and point counts included, is held as a String, so callers parse it themselves. A
 * key missing from the JSON leaves its field null. The PolicyPlans array becomes a list of
 * PolicyPlan objects, so one status carries its plans with it. After parsing, the object is only
 * read and changed through plain getters and setters.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsuranceStatus {

    /**
     * When reading, Gson uses the annotation value rather than the field name. The Java field can
     * be renamed freely, but this string must match the server key exactly, case included.
     */
    @SerializedName("AppliedDate")
    private String appliedDate;
    @SerializedName("EnrolledDate")
    private String enrolledDate;
    @SerializedName("FamilyActive")
    private String familyActive;
    @SerializedName("FamilyAppliedDate")
    private String familyAppliedDate;
    @SerializedName("FamilyInsuranceValidity")
    private String familyInsuranceValidity;
    @SerializedName("FamilyLapseDate")
    private String familyLapseDate;
    @SerializedName("InsuranceLapsedDate")
    private String insuranceLapsedDate;
    @SerializedName("InsurancePaymentStatus")
    private String insurancePaymentStatus;
    /**
     * InsuranceStartDate, InsuranceValidityDate and InsuranceLapsedDate are stored as given;
     * nothing here compares them or checks their format.
     */
    @SerializedName("InsuranceStartDate")
    private String insuranceStartDate;
    @SerializedName("InsuranceValidityDate")
    private String insuranceValidityDate;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("NetPremiumDate")
    private String netPremiumDate;
    /**
     * The key is spelled NomineName and must stay that way to match the JSON; the field and its
     * accessors use the same spelling.
     */
    @SerializedName("NomineName")
    private String nomineName;
    @SerializedName("PlanId")
    private String planId;
    /**
     * Point and PremiumPoints arrive as text: Gson reads a JSON number such as 250 into the string
     * "250", so comparing them needs parsing first.
     */
    @SerializedName("Point")
    private String point;
    @SerializedName("PolicyStatus")
    private String policyStatus;
    @SerializedName("PremiumPoints")
    private String premiumPoints;
    /**
     * Result is kept as raw text; nothing in this class interprets it.
     */
    @SerializedName("Result")
    private String result;
    @SerializedName("Verified")
    private String verified;
    /**
     * Package-private, unlike the other fields. It stays null when the reply has no PolicyPlans
     * key, and it holds an empty list when the array is empty.
     */
    @SerializedName("PolicyPlans")
    List<PolicyPlan> policyPlanList;


    /**
     * This class has no no-argument constructor, and Gson can still build it without calling this
     * one. This constructor therefore serves only code that builds a status by hand, passing all
     * twenty values in this order.
     */
    public InsuranceStatus(String appliedDate, String enrolledDate, String familyActive, String familyAppliedDate, String familyInsuranceValidity, String familyLapseDate, String insuranceLapsedDate, String insurancePaymentStatus, String insuranceStartDate, String insuranceValidityDate, String mobile, String netPremiumDate, String nomineName, String planId, String point, String policyStatus, String premiumPoints, String result, String verified, List<PolicyPlan> policyPlanList) {
        this.appliedDate = appliedDate;
        this.enrolledDate = enrolledDate;
        this.familyActive = familyActive;
        this.familyAppliedDate = familyAppliedDate;
        this.familyInsuranceValidity = familyInsuranceValidity;
        this.familyLapseDate = familyLapseDate;
        this.insuranceLapsedDate = insuranceLapsedDate;
        this.insurancePaymentStatus = insurancePaymentStatus;
        this.insuranceStartDate = insuranceStartDate;
        this.insuranceValidityDate = insuranceValidityDate;
        this.mobile = mobile;
        this.netPremiumDate = netPremiumDate;
        this.nomineName = nomineName;
        this.planId = planId;
        this.point = point;
        this.policyStatus = policyStatus;
        this.premiumPoints = premiumPoints;
        this.result = result;
        this.verified = verified;
        this.policyPlanList = policyPlanList;
    }

    /**
     * The accessors below read or replace one field each, with no checks.
     */
    public String getAppliedDate() {
        return appliedDate;
    }

    public String getEnrolledDate() {
        return enrolledDate;
    }

    public void setEnrolledDate(String enrolledDate) {
        this.enrolledDate = enrolledDate;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public String getFamilyActive() {
        return familyActive;
    }

    public void setFamilyActive(String familyActive) {
        this.familyActive = familyActive;
    }

    public String getFamilyAppliedDate() {
        return familyAppliedDate;
    }

    public void setFamilyAppliedDate(String familyAppliedDate) {
        this.familyAppliedDate = familyAppliedDate;
    }

    public String getFamilyInsuranceValidity() {
        return familyInsuranceValidity;
    }

    public void setFamilyInsuranceValidity(String familyInsuranceValidity) {
        this.familyInsuranceValidity = familyInsuranceValidity;
    }

    public String getFamilyLapseDate() {
        return familyLapseDate;
    }

    public void setFamilyLapseDate(String familyLapseDate) {
        this.familyLapseDate = familyLapseDate;
    }

    public String getInsuranceLapsedDate() {
        return insuranceLapsedDate;
    }

    public void setInsuranceLapsedDate(String insuranceLapsedDate) {
        this.insuranceLapsedDate = insuranceLapsedDate;
    }

    public String getInsurancePaymentStatus() {
        return insurancePaymentStatus;
    }

    public void setInsurancePaymentStatus(String insurancePaymentStatus) {
        this.insurancePaymentStatus = insurancePaymentStatus;
    }

    public String getInsuranceStartDate() {
        return insuranceStartDate;
    }

    public void setInsuranceStartDate(String insuranceStartDate) {
        this.insuranceStartDate = insuranceStartDate;
    }

    public String getInsuranceValidityDate() {
        return insuranceValidityDate;
    }

    public void setInsuranceValidityDate(String insuranceValidityDate) {
        this.insuranceValidityDate = insuranceValidityDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNetPremiumDate() {
        return netPremiumDate;
    }

    public void setNetPremiumDate(String netPremiumDate) {
        this.netPremiumDate = netPremiumDate;
    }

    public String getNomineName() {
        return nomineName;
    }

    public void setNomineName(String nomineName) {
        this.nomineName = nomineName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public String getPremiumPoints() {
        return premiumPoints;
    }

    public void setPremiumPoints(String premiumPoints) {
        this.premiumPoints = premiumPoints;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    /**
     * Returns the list object itself, so adding or removing plans through it changes this status.
     */
    public List<PolicyPlan> getPolicyPlanList() {
        return policyPlanList;
    }

    public void setPolicyPlanList(List<PolicyPlan> policyPlanList) {
        this.policyPlanList = policyPlanList;
    }
}
