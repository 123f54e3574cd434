/*
 * Declares the app's messaging operations: session setup, sending and resending, locally built
 * messages, conversation and message queries, unread counts, do-not-disturb, and notification
 * settings. Every call that concerns one chat names it by conversation id. Callers learn about
 * progress and results through listener types owned by the messaging library.
 */
package com.im;

import android.content.Context;

import com.qihoo.litegame.im.ConversationManager;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.UserInfoConverter;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.BaseMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The app's IM client (ImClientProvider.getClient()); conversations are keyed by the peer's IM
 * user name.
 */
public interface IMService {
    void init(Context context);

    /**
     * autoLogin is passed on to the implementation, along with the credentials.
     */
    void login(String userName, String password, boolean autoLogin);

    void logout();

    boolean isCurrentUser(String username);

    void updateUserInfo(QHUserInfo userInfo, UserInfoConverter.Callback callback);

    /** Returns the local message id. */
    String sendText(String conversationId, String text, ImMessageHelper.SendProgressListener listener);

    /**
     * Unlike the other send methods, this one returns no message id.
     */
    void sendImage(String conversationId, File imgFile, ImMessageHelper.SendProgressListener listener);

    String sendVoice(String conversationId, File voiceFile, ImMessageHelper.SendProgressListener listener);

    /**
     * updateConversation is a flag handed to the implementation for each extras or custom send.
     */
    String sendTextWithExtras(String conversationId, String text, Map<String, String> extras, boolean updateConversation, ImMessageHelper.SendProgressListener listener);

    String sendCustom(String conversationId, Map<String, String> customKeyValues, boolean updateConversation, ImMessageHelper.SendProgressListener listener);

    /**
     * Takes an existing message object rather than an id, so the caller must hold the message it
     * got earlier.
     */
    void resendMessage(String conversationId, QHMessage message, ImMessageHelper.SendProgressListener listener);

    /** Stored locally, not sent. */
    QHMessage buildCustomTextMessage(String conversationId, String text, Map<String, String> extras);

    /**
     * Builds a message for the given conversation from key-value pairs only, with no text.
     */
    QHMessage buildCustomMessage(String conversationId, Map<String, String> customKeyValues);

    List<QHConversation> getConversations();

    QHConversation getConversation(String conversationId);

    List<QHMessage> getAllMessages(String conversationId);

    /** Newest first, from offset. */
    List<QHMessage> getRecentMessages(String conversationId, int offset, int count);

    /**
     * Changes one boolean extra of a stored message. The boolean result reports the outcome.
     */
    boolean updateMessageExtra(String conversationId, QHMessage message, String key, boolean value);

    boolean updateCustomMessage(String conversationId, QHMessage message, BaseMessage content, QHContentType type);

    int getUnreadCount();

    void resetUnreadCount(String conversationId);

    QHMessage getMessage(String conversationId, String messageId);

    boolean deleteMessage(String conversationId, String messageId);

    boolean clearMessages(String conversationId);

    /**
     * Takes a target id rather than a conversation id. Its result arrives through a command
     * listener, not a progress listener.
     */
    void sendTransCommand(String targetId, String command, ImMessageHelper.CommandResultListener listener);

    boolean deleteConversation(String conversationId);

    /** on: 1 no disturb, 2 off. */
    void setNoDisturb(String conversationId, int on, ConversationManager.NoDisturbListener listener);

    /**
     * Pairs with setNoDisturb, whose listener it detaches.
     */
    void removeListener(ConversationManager.NoDisturbListener listener);

    boolean isNoDisturb(String conversationId);

    /**
     * Only exitConversation leaves the entered conversation, and it takes no id.
     */
    void enterConversation(String conversationId);

    void exitConversation();

    /** Integer.MAX_VALUE: as the voice/vibrate settings say; Integer.MIN_VALUE: none. */
    void setNotificationFlag(int flag);

    boolean isNotificationEnabled();

    void setVoiceNotify(boolean on);

    boolean isVoiceNotify();

    void setVibrateNotify(boolean on);

    boolean isVibrateNotify();
}
