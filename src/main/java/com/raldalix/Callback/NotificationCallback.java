/*
 * Receives notification results: outcome, status message and parsed notifications.
 */
package com.raldalix.Callback;

import com.raldalix.model.Notification;

public interface NotificationCallback {
    void getNotificationData(String result, String statusMessage, Notification[] notificationArray);
}
