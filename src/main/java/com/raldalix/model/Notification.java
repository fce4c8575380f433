/*
 * Gson fills header, description, date and read flag from their JSON keys. Only the read flag has
 * a setter, so code can mark a notification read locally; a missing ReadingStatus key leaves it
 * false.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("Header")
    private String header;
    @SerializedName("Description")
    private String description;
    @SerializedName("Date")
    private String date;
    @SerializedName("ReadingStatus")
    private boolean readingStatus;

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public boolean isReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(boolean readingStatus) {
        this.readingStatus = readingStatus;
    }
}
