/*
 * Every instance opens the same private file, so a value written through one is read through any
 * other.
 */
package com.raldalix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file; a key never set reads as "".
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "raldalix_pref";
    SharedPreferences sharedPreferences;

    public PreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a following read already sees
        // the value.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
