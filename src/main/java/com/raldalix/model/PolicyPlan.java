/*
 * Describes one policy plan read from JSON, with Gson @SerializedName mapping keys such as PlanId,
 * Premium and SumAssured onto fields. All nine values, amounts and counts included, are kept as
 * Strings, so callers must parse them before doing arithmetic. The class implements Serializable,
 * so a plan can be written through Java serialization.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that id and makes plans serialized earlier unreadable.
 */
public class PolicyPlan implements Serializable {

    @SerializedName("EnrollmentFee")
    private String enrollmentFee;
    @SerializedName("FamilyMemberPremium")
    private String familyMemberPremium;
    /**
     * Stored as its own text beside FamilyMemberPremium; this class never combines the two values.
     */
    @SerializedName("FamilyMemberPremiumMonthOrYear")
    private String familyMemberPremiumMonthOrYear;
    @SerializedName("MonthlyPurchase")
    private String monthlyPurchase;
    /**
     * A count held as text: a JSON value of 3 or "3" both end up as the string "3".
     * Integer.parseInt throws on an empty or non-numeric value.
     */
    @SerializedName("NumberOfFamilyMembers")
    private String numberOfFamilyMembers;
    /**
     * Uses the same PlanId key as InsuranceStatus. Both are plain strings, so a comparison between
     * them with equals is an exact, case-sensitive text match.
     */
    @SerializedName("PlanId")
    private String planId;
    @SerializedName("Premium")
    private String premium;
    @SerializedName("SumAssured")
    private String sumAssured;
    @SerializedName("ThresholdPoint")
    private String thresholdPoint;

    public PolicyPlan(String enrollmentFee, String familyMemberPremium, String familyMemberPremiumMonthOrYear, String monthlyPurchase, String numberOfFamilyMembers, String planId, String premium, String sumAssured, String thresholdPoint) {
        this.enrollmentFee = enrollmentFee;
        this.familyMemberPremium = familyMemberPremium;
        this.familyMemberPremiumMonthOrYear = familyMemberPremiumMonthOrYear;
        this.monthlyPurchase = monthlyPurchase;
        this.numberOfFamilyMembers = numberOfFamilyMembers;
        this.planId = planId;
        this.premium = premium;
        this.sumAssured = sumAssured;
        this.thresholdPoint = thresholdPoint;
    }

    public String getEnrollmentFee() {
        return enrollmentFee;
    }

    public void setEnrollmentFee(String enrollmentFee) {
        this.enrollmentFee = enrollmentFee;
    }

    public String getFamilyMemberPremium() {
        return familyMemberPremium;
    }

    public void setFamilyMemberPremium(String familyMemberPremium) {
        this.familyMemberPremium = familyMemberPremium;
    }

    public String getFamilyMemberPremiumMonthOrYear() {
        return familyMemberPremiumMonthOrYear;
    }

    public void setFamilyMemberPremiumMonthOrYear(String familyMemberPremiumMonthOrYear) {
        this.familyMemberPremiumMonthOrYear = familyMemberPremiumMonthOrYear;
    }

    public String getMonthlyPurchase() {
        return monthlyPurchase;
    }

    public void setMonthlyPurchase(String monthlyPurchase) {
        this.monthlyPurchase = monthlyPurchase;
    }

    public String getNumberOfFamilyMembers() {
        return numberOfFamilyMembers;
    }

    public void setNumberOfFamilyMembers(String numberOfFamilyMembers) {
        this.numberOfFamilyMembers = numberOfFamilyMembers;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getSumAssured() {
        return sumAssured;
    }

    public void setSumAssured(String sumAssured) {
        this.sumAssured = sumAssured;
    }

    public String getThresholdPoint() {
        return thresholdPoint;
    }

    public void setThresholdPoint(String thresholdPoint) {
        this.thresholdPoint = thresholdPoint;
    }
}
