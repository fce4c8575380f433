/*
 * getInstance builds the queue on its first call and returns that same one afterwards;
 * synchronized keeps two threads from building two.
 */
package com.raldalix.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app.
 */
public class SingletonRequestQueue {

    private static SingletonRequestQueue instance;
    private RequestQueue requestQueue;

    private SingletonRequestQueue(Context context) {
        // The application context keeps the queue from holding an Activity, and the contexts of
        // later calls are ignored.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingletonRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new SingletonRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
