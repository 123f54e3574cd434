package com.qihoo.utils;

public class StatUtils {
    /** Stat value of the notification switch: 1 on, 0 off. */
    public static int getStatValue() {
        return NotificationHelper.isNotificationEnabled() ? 1 : 0;
    }
}
