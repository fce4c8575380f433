/*
 * Receives a login's status, message and the logged-in customer.
 */
package com.raldalix.Callback;

import com.raldalix.model.Customer;

public interface LoginCallback {
    void getLoginResponse(String status, String message, Customer customer);
}
