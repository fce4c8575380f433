/*
 * Code and Value pair filled by Gson; getters only, so values stay as parsed.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class Relationship {

    @SerializedName("Code")
    private String code;
    @SerializedName("Value")
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
