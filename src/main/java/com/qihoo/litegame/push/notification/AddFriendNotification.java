/*
 * Builds the system notification for a friend request from the user in the QHUserInfo payload. The
 * title comes from a string resource and the text inserts the user's nick_name. Tapping sends a
 * broadcast to PushNotifyReceiver, which carries a serialized intent for MainActivity with
 * AddFriendActivity as its "target" extra. buildNotification returns null when there is no user or
 * the user is already a friend; otherwise it records a stat event and lets PushNotification
 * assemble the rest.
 */
package com.qihoo.litegame.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmerio.FriendManagerFactory;
import com.bramebex.litegame.R;
import com.qihoo.litegame.push.PushNotifyReceiver;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.StatUtils;

public class AddFriendNotification extends PushNotification<QHUserInfo> {

    public AddFriendNotification(QHUserInfo info) {
        super(info);
    }

    @Override
    public PendingIntent getContentIntent() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, PushNotifyReceiver.class);

        // The intent that should finally open is built separately and only travels inside the
        // broadcast as a string extra, so the receiver handles the click first.
        Intent targetIntent = new Intent();
        targetIntent.setClassName(context.getPackageName(), "com.qihoo.litegame.home.MainActivity");
        Bundle bundle = new Bundle();
        bundle.putString("target", "com.qihoo.litegame.friend.AddFriendActivity");
        targetIntent.putExtras(bundle);

        intent.setAction("com.bramebex.litegame.push.PushNotifyReceiver.ACTION_INTENT_CLICK");
        // An intent-scheme URI turns the whole target intent, including its "target" bundle extra,
        // into one String extra.
        intent.putExtra("target_intent", targetIntent.toUri(Intent.URI_INTENT_SCHEME));
        // 10001 is also returned by getNotificationId, so this message type and the notification
        // id share the same number.
        intent.putExtra("msg_type", 10001);
        // The request code comes from the current time cut to an int, so builds made at different
        // moments usually get separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extras
        // whenever a request code matches.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getTicker() {
        // The ticker reuses the body text, so it is empty whenever info is null.
        return getText();
    }

    @Override
    public String getTitle() {
        Context context = AppContextHolder.getContext();
        return context.getString(R.string.push_notify_add_friend_title);
    }

    @Override
    public String getText() {
        StringBuilder builder = new StringBuilder();
        Context context = AppContextHolder.getContext();
        // With no user the builder stays empty and an empty string is returned rather than null.
        if (null != info) {
            builder.append(context.getString(R.string.push_notify_add_friend_text, info.nick_name));
        }
        return builder.toString();
    }

    @Override
    public int getNotificationId() {
        return 10001;
    }

    @Override
    public Notification buildNotification() {
        // Callers must handle a null result: nothing is shown for a missing user or an existing
        // friend, and the "send" stat is recorded only when a notification is actually built.
        if (null != info && !FriendManagerFactory.getFriendOperation().isFriend(info)) {
            StatHelper.onNotifyEvent("notificationbar", "send", "addfriends", String.valueOf(StatUtils.getStatValue()));
            return super.buildNotification();
        } else {
            return null;
        }
    }
}
