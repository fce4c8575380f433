/*
 * Pairs a promotion id with a customer id; Gson writes them under PromotionId and CustomerId, and
 * no setter changes them after construction.
 */
package com.raldalix.model;

import com.google.gson.annotations.SerializedName;

public class LikeAction {

    @SerializedName("PromotionId")
    private String promotionId;
    @SerializedName("CustomerId")
    private String customerId;

    public LikeAction(String promotionId, String customerId) {
        this.promotionId = promotionId;
        this.customerId = customerId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getCustomerId() {
        return customerId;
    }
}
