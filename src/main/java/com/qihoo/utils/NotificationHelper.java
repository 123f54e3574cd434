/*
 * Reports whether the user allows notifications for this app, through the support library's
 * NotificationManagerCompat.
 */
package com.qihoo.utils;

import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }
}
