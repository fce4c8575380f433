/*
 * Holds one event or news item as Gson reads it. Seven text fields are bound to JSON keys by
 * @SerializedName. detailsImage comes from the singular key "DetailImage", so the field name and
 * key differ. No constructor is declared, so the default one applies and every field starts null
 * until Gson or a setter fills it.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class Event {
    @SerializedName("EventId")
    private String eventId;
    @SerializedName("EventName")
    private String eventName;
    @SerializedName("EventDesc")
    private String eventDesc;
    /**
     * Taken as text with no check on which values occur. Callers decide how to tell an event from
     * a news item.
     */
    @SerializedName("EventOrNews")
    private String eventOrNews;
    @SerializedName("MainImage")
    private String mainImage;
    /**
     * Maps to "DetailImage" with no "s". Renaming the field keeps the mapping as long as this key
     * is unchanged.
     */
    @SerializedName("DetailImage")
    private String detailsImage;
    /**
     * The date is kept as the received text, not parsed, so comparing or sorting it is plain
     * string ordering.
     */
    @SerializedName("EventDate")
    private String eventDate;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventOrNews() {
        return eventOrNews;
    }

    public void setEventOrNews(String eventOrNews) {
        this.eventOrNews = eventOrNews;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getDetailsImage() {
        return detailsImage;
    }

    public void setDetailsImage(String detailsImage) {
        this.detailsImage = detailsImage;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }
}
