/*
 * Receives an OTP request's status, the code and a message.
 */
package com.raldalix.Callback;

public interface OTPCallback {
    void getOTPresponse(String status, String otp, String message);
}
