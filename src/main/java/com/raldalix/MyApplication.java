/*
 * On start, stores itself in a static field and keeps the current Customer in memory through a
 * plain getter and setter, so the customer is gone whenever the process ends.
 */
package com.raldalix;

import android.app.Application;

import com.raldalix.model.Customer;

/**
 * The application; the running instance holds the logged-in customer.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private Customer customer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public MyApplication getInstance() {
        return instance;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
