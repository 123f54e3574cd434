/*
 * Keeps an in-memory list of messages per IM user name, fed by conversation events, and tells
 * registered listeners whenever a user's list changes or is cleared. Incoming messages pass
 * through processMessage, which leaves non-custom content as is and lets game-related custom
 * messages be replaced or dropped by GameMessageHelper before they are appended. One shared
 * instance is reached through getInstance; the map and listener set are unsynchronized
 * collections.
 */
package com.qihoo.chat.message;

import android.text.TextUtils;

import com.chat.game.GameMessageHelper;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageCache implements ImEventDispatcher.ConversationEventListener {
    /**
     * Keyed by the user's im_name; lists grow by appending and are emptied only by clearMessages.
     */
    private Map<String, List<QHMessage>> messagesByUser;
    /**
     * A set, so adding the same listener twice registers it once, and the notification order is
     * undefined.
     */
    private Set<MessageListener> listeners;

    private MessageCache() {
        messagesByUser = new HashMap<String, List<QHMessage>>();
        listeners = new HashSet<MessageListener>();
    }

    /**
     * Holder idiom: the instance is created on the first call, and JVM class initialization makes
     * that creation thread safe.
     */
    public static MessageCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addListener(MessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Clears stored messages through the IM client first; the local list is emptied and listeners
     * told only when that returns true. Listeners then get an empty list, the form
     * ChatPresenter.handleMessages takes as a cleared chat.
     */
    public boolean clearMessages(String imName) {
        boolean success = false;
        if (!TextUtils.isEmpty(imName)) {
            success = ImClientProvider.getClient().clearMessages(imName);
            if (success) {
                List<QHMessage> messages = messagesByUser.get(imName);
                // Creates a list when none is cached so listeners still receive a non-null list.
                if (messages == null) {
                    messages = new ArrayList<QHMessage>();
                }
                messages.clear();

                messagesByUser.put(imName, messages);
                notifyMessagesChanged(imName, messages);
            }
        }
        return success;
    }

    @Override
    public void onMessageReceived(QHMessage qhMessage) {
        // Messages without target info are skipped; the target's im_name selects the list.
        QHUserInfo userInfo = (QHUserInfo) qhMessage.getTargetInfo();
        if (userInfo != null) {
            String userId = userInfo.im_name;
            appendMessage(userId, qhMessage);
        }
    }

    @Override
    public void onOfflineMessages(QHConversation conversation, List<QHMessage> offlineMessages) {
        // Empty offline batches are ignored, so listeners never get a change notice with an empty
        // list that would look like a clear.
        if (conversation != null && offlineMessages != null && !offlineMessages.isEmpty()) {
            QHUserInfo userInfo = (QHUserInfo) conversation.targetInfo;
            if (userInfo != null) {
                String userId = userInfo.im_name;
                appendMessages(userId, offlineMessages);
            }
        }
    }

    @Override
    public void onMessageRetracted(QHConversation conversation, QHMessage message) {
        // IGNORE
    }

    @Override
    public void onMessagesCleared(String imName) {
        // Only forwards to listeners; the cached list for imName is left untouched.
        notifyMessagesCleared(imName);
    }

    private void appendMessage(String imName, QHMessage qhMessage) {
        if (!TextUtils.isEmpty(imName) && qhMessage != null) {
            // processMessage may return null, which drops the message, or a different message from
            // GameMessageHelper, which is the one stored.
            QHMessage message = processMessage(imName, qhMessage);
            if (message != null) {
                List<QHMessage> messages = messagesByUser.get(imName);
                if (messages == null) {
                    messages = new ArrayList<QHMessage>();
                }
                messages.add(message);
                messagesByUser.put(imName, messages);
                // Listeners receive the live cached list, not a copy, so later appends appear in
                // the same object.
                notifyMessagesChanged(imName, messages);
            }
        }
    }

    private void appendMessages(String imName, List<QHMessage> qhMessages) {
        if (!TextUtils.isEmpty(imName) && qhMessages != null) {
            // Null when every message in the batch was dropped, so nothing is appended and no one
            // is notified.
            List<QHMessage> messages = processMessages(imName, qhMessages);
            if (messages != null) {
                List<QHMessage> list = messagesByUser.get(imName);
                if (list == null) {
                    list = new ArrayList<QHMessage>();
                }
                list.addAll(messages);
                messagesByUser.put(imName, list);
                notifyMessagesChanged(imName, list);
            }
        }
    }

    /**
     * Each message is checked against the cache as it stood before this batch, because results are
     * appended only after the loop; a batch of three with one dropped yields a two-element list.
     */
    private List<QHMessage> processMessages(String imName, List<QHMessage> messages) {
        List<QHMessage> list = null;
        for (QHMessage message : messages) {
            QHMessage result = processMessage(imName, message);
            if (result != null) {
                if (list == null) {
                    list = new ArrayList<QHMessage>();
                }
                list.add(result);
            }
        }
        return list;
    }

    private QHMessage processMessage(String imName, QHMessage message) {
        QHMessage result = null;
        if (message != null) {
            result = message;
            QHContentType contentType = message.getContentType();
            // Only custom content is inspected; every other content type passes through unchanged.
            switch (contentType) {
                case custom:
                    // Cancel handling gets the user's current cached list, which is null if
                    // nothing was cached yet.
                    result = handleCustomMessage(message, messagesByUser.get(imName));
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Returns null, dropping the message, when the content is not set; "game" and
     * "cancel_game_list" results come from GameMessageHelper, and any other customType, image
     * included, is kept as it is.
     */
    private QHMessage handleCustomMessage(QHMessage message, List<QHMessage> messages) {
        QHMessage result = null;
        if (message != null && message.getContentType() == QHContentType.custom) {
            CustomMessage customMessage = (CustomMessage) message.getContent();
            if (customMessage != null) {
                String type = customMessage.getStringExtra("customType");
                if (TextUtils.equals(type, "game")) {
                    result = GameMessageHelper.findGameMessage(message);
                } else if (TextUtils.equals(type, "cancel_game_list")) {
                    result = GameMessageHelper.handleCancelGameList(message, messages);
                } else {
                    result = message;
                }
            }
        }
        return result;
    }

    private void notifyMessagesChanged(String imName, List<QHMessage> messages) {
        for (MessageListener listener : listeners) {
            listener.onMessagesChanged(imName, messages);
        }
    }

    private void notifyMessagesCleared(String imName) {
        for (MessageListener listener : listeners) {
            listener.onMessagesCleared(imName);
        }
    }

    private static class SingletonHolder {
        private static final MessageCache INSTANCE = new MessageCache();
    }

    /**
     * onMessagesChanged receives the whole cached list for a user each time, not only the new
     * messages.
     */
    public interface MessageListener {
        public void onMessagesChanged(String imName, List<QHMessage> messages);

        public void onMessagesCleared(String imName);
    }
}
