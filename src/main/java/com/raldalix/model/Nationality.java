/*
 * Read-only pair that Gson fills from the Id and Nationality JSON keys.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class Nationality {

    @SerializedName("Id")
    private String id;
    @SerializedName("Nationality")
    private String nationality;

    public String getId() {
        return id;
    }

    public String getNationality() {
        return nationality;
    }
}
