/*
 * Receives a nationality list request's status and parsed nationalities.
 */
package com.raldalix.Callback;

import com.raldalix.model.Nationality;

public interface NationalityCallback {
    void getNationality(String status, Nationality[] nationalities);
}
