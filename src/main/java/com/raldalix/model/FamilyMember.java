/*
 * Holds one family member entry as four mutable strings, set together by the constructor and
 * changed one at a time through the setters. In the insurance tests, relation carries a short code
 * such as CH and image2 a picked image's file path.
 */
package com.raldalix.model;

public class FamilyMember {

    private String name;
    private String relation;
    private String image1;
    private String image2;

    public FamilyMember(String name, String relation, String image1, String image2) {
        this.name = name;
        this.relation = relation;
        this.image1 = image1;
        this.image2 = image2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }
}
