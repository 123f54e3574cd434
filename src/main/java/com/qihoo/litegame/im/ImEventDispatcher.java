/*
 * Receives JMessage SDK events and fans them out to app listeners as QHMessage and QHConversation
 * objects. The single instance is built lazily through InstanceHolder and registers itself as the
 * SDK event receiver in its constructor, so no events arrive until getInstance is first called.
 * Received and offline messages also send a notification-bar statistic unless that chat is the one
 * stored as open. A notification click is counted and passed to the message listeners. Both
 * listener sets are static HashSets, so a listener added twice is held once.
 */
package com.qihoo.litegame.im;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.utils.StateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImEventDispatcher {

    public interface ConversationEventListener {
        /**
         * 收到消息
         */
        void onMessageReceived(QHMessage message);

        /**
         * 收到离线消息
         */
        void onOfflineMessages(QHConversation conversation, List<QHMessage> listMessage);

        /**
         * 用户撤回消息
         */
        void onMessageRetracted(QHConversation conversation, QHMessage message);

        /**
         * 收到透传命令
         */
        void onMessagesCleared(String targetId);
    }

    /**
     * 用户单击消息通知
     */
    public interface MessageListener {
        void onMessage(QHMessage message);
    }

    /**
     * Listeners stay registered until removed. The add methods refuse null, so the notify loops
     * call each element without a null check.
     */
    private static final Set<ConversationEventListener> conversationListeners = new HashSet<>();
    private static final Set<MessageListener> messageListeners = new HashSet<>();

    public static ImEventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ImEventDispatcher() {
        JMessageClient.registerEventReceiver(this);
    }

    public void addConversationListener(ConversationEventListener listener) {

        if (listener != null) {

            conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(ConversationEventListener listener) {

        conversationListeners.remove(listener);
    }

    public void addMessageListener(MessageListener listener) {

        if (listener != null) {

            messageListeners.add(listener);
        }
    }

    private void notifyMessage(QHMessage message) {

        for (ConversationEventListener item : conversationListeners) {

            item.onMessageReceived(message);
        }

    }

    private void notifyOfflineMessages(QHConversation conversation,
                                       List<QHMessage> listMessage) {

        for (ConversationEventListener item : conversationListeners) {

            item.onOfflineMessages(conversation, listMessage);
        }

    }

    private void notifyMessageRetracted(QHConversation conversation,
                                        QHMessage message) {

        for (ConversationEventListener item : conversationListeners) {

            item.onMessageRetracted(conversation, message);
        }

    }

    private void notifyConversationUpdated(String targetId) {

        for (ConversationEventListener item : conversationListeners) {

            item.onMessagesCleared(targetId);
        }
    }

    private void notifyMessageListeners(QHMessage conversation) {

        for (MessageListener item : messageListeners) {

            item.onMessage(conversation);
        }
    }

    /**
     * Sends the optional notification statistic first, then converts the SDK message and hands it
     * to every conversation listener.
     */
    public void onEventMainThread(MessageEvent event) {

        if (event != null && event.getMessage() != null) {

            sendNotificationStat(event.getMessage().getTargetID());
        }

        notifyMessage(QHMessage.fromMessage(event.getMessage()));
    }

    public void onEventMainThread(OfflineMessageEvent event) {
        if (event != null && event.getConversation() != null) {

            sendNotificationStat(event.getConversation().getTargetId());
        }

        // Stays null, not empty, when the offline list is null or has no entries. Messages that
        // QHMessage.fromMessage turns into null are dropped, so three offline messages with one
        // unconvertible give a list of two.
        List<QHMessage> messageList = null;

        if (event.getOfflineMessageList() != null) {

            for (Message item : event.getOfflineMessageList()) {

                if (messageList == null) {

                    messageList = new ArrayList<>();
                }

                QHMessage message = QHMessage.fromMessage(item);

                if (message != null) {

                    messageList.add(message);
                }
            }
        }

        notifyOfflineMessages(QHConversation.fromConversation(event.getConversation()), messageList);
    }

    public void onEventMainThread(MessageRetractEvent event) {
        notifyMessageRetracted(QHConversation.fromConversation(event.getConversation()),
                QHMessage.fromMessage(event.getRetractedMessage()));
    }

    /**
     * Listeners receive the command's message text as the target id.
     */
    public void onEventMainThread(CommandNotificationEvent event) {
        notifyConversationUpdated(event.getMsg());
    }

    /**
     * Clicks without an attached message are ignored. Otherwise one click statistic is sent and
     * the converted message goes to every MessageListener.
     */
    public void onEvent(NotificationClickEvent event) {
        if (event != null) {
            Message message = event.getMessage();

            if (message != null) {
                StatHelper.onNotifyEvent("notificationbar", "click", "chatmsg", null);
                notifyMessageListeners(QHMessage.fromMessage(message));
            }
        }

    }

    /**
     * Holder idiom: INSTANCE is created, and the receiver registered, on the first call to
     * getInstance, and class initialisation prevents a second construction.
     */
    private static class InstanceHolder {
        private static final ImEventDispatcher INSTANCE = new ImEventDispatcher();
    }

    /**
     * The stored KEY_ENTER_CHAT_ROOM_ID value is compared with targetId. When they match, or when
     * IM notifications are disabled, nothing is reported. The statistic carries
     * StateUtils.getState() as its last value.
     */
    private void sendNotificationStat(String targetId) {
        String chatId = ImPreferences.getString("KEY_ENTER_CHAT_ROOM_ID", null);

        //聊天框打开时不上报
        if (ImClientProvider.getClient().isNotificationEnabled()
                && !TextUtils.equals(chatId, targetId)) {

            StatHelper.onNotifyEvent("notificationbar", "send", "chatmsg", String.valueOf(StateUtils.getState()));
        }
    }
}
