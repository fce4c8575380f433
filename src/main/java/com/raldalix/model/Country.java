/*
 * Gson fills both fields from the CountryId and CountryName JSON keys; with no setters, values
 * stay as parsed.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("CountryId")
    private String countryId;
    @SerializedName("CountryName")
    private String countryName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }
}
