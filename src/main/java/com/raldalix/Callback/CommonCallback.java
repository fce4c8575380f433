/*
 * Receives a request's raw response text and its status string.
 */
package com.raldalix.Callback;

public interface CommonCallback {
    void getResponse(String responseData, String status);
}
