/*
 * Holds one insurance application as plain mutable state: a plan id, two customer image strings,
 * the nominee's name, date of birth, relationship and two images, a flag, and a list of
 * FamilyMember entries. Callers can fill it through the ten-argument constructor, or start from
 * the empty constructor and call setters. No method checks the values or links them to one
 * another.
 */
package com.raldalix.model;

import java.util.List;

public class Insurance {


    private String plan_id;
    private String customer_img1;
    private String customer_img2;
    private String nomineeName;
    private String nomineeDob;
    private String nominee_relationship;
    private String nominee_img1;
    private String nominee_img2;
    /**
     * Starts false and is stored apart from familyMemberList, so setting the flag neither creates
     * nor clears the list, and the two can disagree.
     */
    private boolean familyMembersFlag=false;
    /**
     * Package-private with no initializer, so it stays null after the empty constructor until
     * setFamilyMemberList is called. The getter returns the same list object, so changes made to
     * it show through this instance.
     */
    List<FamilyMember> familyMemberList;

    public Insurance() {
    }

    /**
     * Argument order differs from field order: plan_id comes eighth, after the four image
     * arguments and the three nominee text arguments. Positional calls must follow this signature,
     * not the field list.
     */
    public Insurance(String customer_img1, String customer_img2, String nomineeName, String nomineeDob, String nominee_relationship, String nominee_img1, String nominee_img2, String plan_id, boolean familyMembersFlag, List<FamilyMember> familyMemberList) {
        this.customer_img1 = customer_img1;
        this.customer_img2 = customer_img2;
        this.nomineeName = nomineeName;
        this.nomineeDob = nomineeDob;
        this.nominee_relationship = nominee_relationship;
        this.nominee_img1 = nominee_img1;
        this.nominee_img2 = nominee_img2;
        this.plan_id = plan_id;
        this.familyMembersFlag = familyMembersFlag;
        this.familyMemberList = familyMemberList;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getCustomer_img1() {
        return customer_img1;
    }

    public void setCustomer_img1(String customer_img1) {
        this.customer_img1 = customer_img1;
    }

    public String getCustomer_img2() {
        return customer_img2;
    }

    public void setCustomer_img2(String customer_img2) {
        this.customer_img2 = customer_img2;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public String getNomineeDob() {
        return nomineeDob;
    }

    public void setNomineeDob(String nomineeDob) {
        this.nomineeDob = nomineeDob;
    }

    public String getNominee_relationship() {
        return nominee_relationship;
    }

    public void setNominee_relationship(String nominee_relationship) {
        this.nominee_relationship = nominee_relationship;
    }

    public boolean isFamilyMembersFlag() {
        return familyMembersFlag;
    }

    public void setFamilyMembersFlag(boolean familyMembersFlag) {
        this.familyMembersFlag = familyMembersFlag;
    }

    public List<FamilyMember> getFamilyMemberList() {
        return familyMemberList;
    }

    public void setFamilyMemberList(List<FamilyMember> familyMemberList) {
        this.familyMemberList = familyMemberList;
    }

    public String getNominee_img1() {
        return nominee_img1;
    }

    public void setNominee_img1(String nominee_img1) {
        this.nominee_img1 = nominee_img1;
    }

    public String getNominee_img2() {
        return nominee_img2;
    }

    public void setNominee_img2(String nominee_img2) {
        this.nominee_img2 = nominee_img2;
    }
}
