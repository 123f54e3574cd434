package com.qihoo.litegame.push;

import android.app.NotificationManager;
import android.content.Context;

import com.qihoo.utils.AppContextHolder;

/**
 * The app's notifications in the status bar, by notification id.
 */
public class NotificationHelper {
    public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) AppContextHolder.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
