/*
 * Receives the raw response text with the parsed insurance status.
 */
package com.raldalix.Callback;

import com.raldalix.model.InsuranceStatus;

public interface InsuranceStatusCallback {
    void getInsuranceStatus(String responseData, InsuranceStatus insuranceStatus);
}
