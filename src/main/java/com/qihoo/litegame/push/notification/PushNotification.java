/*
 * Base class for push notifications that carry a payload of type T. buildNotification puts a
 * NotificationCompat together from four subclass hooks: the tap intent, ticker, title and text. It
 * adds the launcher icon as the large icon. Lights are always set, while vibration and sound are
 * added only when the IM client's settings allow them. getNotificationId is declared for the code
 * that posts the notification; it is not used here.
 */
package com.qihoo.litegame.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.BitmapLoader;

import org.cocos2dx.lib.R;

public abstract class PushNotification<T> {

    /**
     * The payload may be null, and subclasses check it before reading fields.
     */
    protected T info;

    public PushNotification(T info) {
        this.info = info;
    }

    public Notification buildNotification() {
        Context context = AppContextHolder.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        {
            // Lights are always on; vibration and sound follow the IM settings
            int defaults = Notification.DEFAULT_LIGHTS;
            if (ImClientProvider.getClient().isVibrateNotify()) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (ImClientProvider.getClient().isVoiceNotify()) {
                defaults |= Notification.DEFAULT_SOUND;
            }

            // The subclass hooks run in this order on every build, starting with getContentIntent,
            // so a new PendingIntent is made each time a notification is built.
            builder
                    .setContentIntent(getContentIntent())
                    .setWhen(System.currentTimeMillis())
                    .setTicker(getTicker())
                    .setSmallIcon(R.drawable.q_push_notification_default_small_icon)
                    .setLargeIcon(BitmapLoader.decodeSafely(AppContextHolder.getContext().getResources(), R.mipmap.ic_launcher, 200, 200))
                    .setContentTitle(getTitle())
                    .setContentText(getText())
                    .setDefaults(defaults);
        }

        // Public visibility shows the full content on the lock screen. Maximum priority asks for
        // the most prominent display on older Android versions, and auto-cancel removes the
        // notification once it is tapped.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);

        return builder.build();
    }

    public abstract PendingIntent getContentIntent();

    public abstract String getTicker();

    public abstract String getTitle();

    public abstract String getText();

    public abstract int getNotificationId();
}
