/*
 * Holds one feedback entry as Gson reads it, with five text fields bound to JSON keys. The fields
 * are public, so code can read or change them directly as well as through the getters and setters,
 * and both routes touch the same storage. The constructor fills all five by position. Gson,
 * finding no no-argument constructor, creates instances without calling it.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class Feedback {

    @SerializedName("FeedbackDate")
    public String feedbackDate;
    @SerializedName("FeedbackSummary")
    public String feedbackSummary;
    @SerializedName("FeedbackStatus")
    public String feedbackStatus;
    @SerializedName("CustomerId")
    public String customerId;
    /**
     * Unlike the other four fields, this one is capitalized. Its accessors are still
     * getFeedbackDescription and setFeedbackDescription.
     */
    @SerializedName("FeedbackDescription")
    public String FeedbackDescription;

    /**
     * All five parameters are Strings taken by position (date, summary, status, customer id,
     * description), so swapping two arguments still compiles and silently stores values in the
     * wrong fields.
     */
    public Feedback(String feedbackDate, String feedbackSummary, String feedbackStatus, String customerId, String feedbackDescription) {
        this.feedbackDate = feedbackDate;
        this.feedbackSummary = feedbackSummary;
        this.feedbackStatus = feedbackStatus;
        this.customerId = customerId;
        this.FeedbackDescription = feedbackDescription;
    }

    public String getFeedbackDate() {
        return feedbackDate;
    }

    public void setFeedbackDate(String feedbackDate) {
        this.feedbackDate = feedbackDate;
    }

    public String getFeedbackSummary() {
        return feedbackSummary;
    }

    public void setFeedbackSummary(String feedbackSummary) {
        this.feedbackSummary = feedbackSummary;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns the public FeedbackDescription field. Writes made directly to that field show up
     * here too.
     */
    public String getFeedbackDescription() {
        return FeedbackDescription;
    }

    public void setFeedbackDescription(String feedbackDescription) {
        this.FeedbackDescription = feedbackDescription;
    }
}
