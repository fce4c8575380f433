/*
 * Receives a guest login's status, message and resulting customer record.
 */
package com.raldalix.Callback;

import com.raldalix.model.Customer;

public interface GuestLoginCallback {
    void getGuestLoginData(String status, String message, Customer customer);
}
