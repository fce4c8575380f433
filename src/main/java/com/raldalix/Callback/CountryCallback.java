/*
 * Receives a country list request's status, parsed countries and message.
 */
package com.raldalix.Callback;

import com.raldalix.model.Country;

public interface CountryCallback {
    void getCountry(String status, Country[] countries, String message);
}
