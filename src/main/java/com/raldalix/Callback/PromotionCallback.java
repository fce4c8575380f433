/*
 * Receives a promotions request's status, message and parsed promotion data.
 */
package com.raldalix.Callback;

import com.raldalix.model.PromotionData;

public interface PromotionCallback {
    void getPromotions(String status, String message, PromotionData[] data);
}
