/*
 * Receives event data: raw response text, status and parsed events.
 */
package com.raldalix.Callback;

import com.raldalix.model.Event;

public interface EventCallback {
    void getEventData(String responseData, String status, Event[] events);
}
