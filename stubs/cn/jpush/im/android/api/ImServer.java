// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves.
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Not an SDK class: the one entry through which the stand-in plays the IM server's part towards
 * the logged-in user. Other users' messages (one, or an offline batch), commands and taps on the
 * notification it raises come in here and reach the app as the SDK's events.
 */
public final class ImServer {
    private static final String CHANNEL = "jmessage";

    /** The server's record of a user, e.g. to give a sender a nickname and extras. */
    public static UserInfo user(String userName) {
        return LocalStore.user(userName);
    }

    /** Another user's message arrives: stored, counted unread, posted as a MessageEvent and notified. */
    public static Message receive(String from, MessageContent content) {
        Message message = LocalStore.receive(from, content);
        if (message != null) {
            JMessageClient.post(new MessageEvent(message));
            notify(message);
        }
        return message;
    }

    /** Messages kept for the user while offline arrive together as one OfflineMessageEvent. */
    public static List<Message> receiveOffline(String from, List<MessageContent> contents) {
        List<Message> messages = new ArrayList<>();
        for (MessageContent content : contents) {
            Message message = LocalStore.receive(from, content);
            if (message != null) {
                messages.add(message);
            }
        }
        if (!messages.isEmpty()) {
            JMessageClient.post(new OfflineMessageEvent(JMessageClient.getSingleConversation(from), messages));
            notify(messages.get(messages.size() - 1));
        }
        return messages;
    }

    /** A transparent command from the peer. */
    public static void command(String cmd) {
        if (LocalStore.myName() != null) {
            JMessageClient.post(new CommandNotificationEvent(cmd));
        }
    }

    public static void clickNotification(Message message) {
        JMessageClient.post(new NotificationClickEvent(message));
    }

    /** As the SDK: none while notifications are disabled, for the entered chat, or for a no-disturb sender. */
    private static void notify(Message message) {
        Context context = JMessageClient.context;
        int flag = LocalStore.getNotificationFlag();
        String from = message.getTargetID();
        if (context == null || flag == Integer.MIN_VALUE || from.equals(LocalStore.entered())
                || message.getFromUser().getNoDisturb() == 1) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context, ClickReceiver.class)
                .putExtra("target", from).putExtra("id", message.getId());
        Conversation conversation = JMessageClient.getSingleConversation(from);
        manager.notify(from.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(conversation.getTitle())
                .setContentText(conversation.getLatestText())
                .setDefaults(flag == Integer.MAX_VALUE ? Notification.DEFAULT_ALL : flag)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, from.hashCode(), click, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    /** Receives the tap on an IM notification. */
    public static class ClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Conversation conversation = JMessageClient.getSingleConversation(intent.getStringExtra("target"));
            Message message = conversation != null ? conversation.getMessage(intent.getIntExtra("id", 0)) : null;
            if (message != null) {
                clickNotification(message);
            }
        }
    }
}
