/*
 * Implements IMService as a single entry point over the IM SDK. Session calls go to
 * ImSessionManager, sending and per-message work go to ImMessageHelper, conversation queries go to
 * ConversationManager, and notification preferences go to ImPreferences. SDK Message and
 * Conversation objects are converted to QHMessage and QHConversation before they are returned.
 * Existing messages are looked up again by conversation id plus the QHMessage client id turned
 * into a string.
 */
package com.qihoo.litegame.im.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.im.IMService;
import com.qihoo.litegame.im.ConversationManager;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.ImPreferences;
import com.qihoo.litegame.im.ImSessionManager;
import com.qihoo.litegame.im.UserInfoConverter;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.BaseMessage;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AgeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMFacade implements IMService {
    /**
     * Lazy holder idiom: the instance is created when getInstance first touches this class, and
     * class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final IMFacade instance = new IMFacade();
    }

    public static IMFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The private constructor leaves getInstance as the only way to reach the instance.
     */
    private IMFacade() {
    }

    @Override
    public void init(Context context) {
        JMessageClient.init(context);
    }

    @Override
    public void login(String userName, String password, boolean autoLogin) {
        ImSessionManager.login(userName, password, autoLogin);
    }

    @Override
    public void logout() {
        ImSessionManager.logout();
    }

    @Override
    public boolean isCurrentUser(String username) {
        return ImSessionManager.isCurrentUser(username);
    }

    @Override
    public void updateUserInfo(final QHUserInfo userInfo, final UserInfoConverter.Callback callback) {
        // Fetches the SDK's current UserInfo for the user's im_name and copies the profile fields
        // into it. It then hands the object and the callback to UserInfoConverter.updateUserInfo.
        // On that path, any report of success or failure comes from the converter, not from here.
        JMessageClient.getUserInfo(userInfo.im_name, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                if (info != null) {
                    info.setUserExtras("qid", userInfo.qid);
                    info.setUserExtras("avator_url", userInfo.avator);
                    info.setNickname(userInfo.nick_name);
                    // The birthday is converted to epoch milliseconds by AgeUtils before it is
                    // stored on the SDK object.
                    info.setBirthday(AgeUtils.toBirthdayMillis(userInfo.birthday));
                    info.setSignature(userInfo.signature);
                    info.setRegion(userInfo.region);
                    UserInfo.Gender sex = UserInfo.Gender.unknown;
                    // Gender code 1 maps to male and 2 to female. Any other code, for example 0,
                    // leaves the gender as unknown.
                    if (userInfo.gender == 1) {
                        sex = UserInfo.Gender.male;
                    } else if (userInfo.gender == 2) {
                        sex = UserInfo.Gender.female;
                    }
                    info.setGender(sex);
                    UserInfoConverter.updateUserInfo(info,callback);
                } else if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    @Override
    public String sendText(String conversationId, String text, ImMessageHelper.SendProgressListener sendProgressListener) {
        // Every send call in this class passes true for the helper's boolean argument just before
        // the listener, so callers of the facade cannot choose that value.
        return ImMessageHelper.sendText(conversationId, text, true, sendProgressListener);
    }

    @Override
    public void sendImage(String conversationId, File imgFile, ImMessageHelper.SendProgressListener sendProgressListener) {
        // A missing file is only printed to the stack trace; this void method gives the caller no
        // failure signal of its own.
        try {
            ImMessageHelper.sendImage(conversationId, imgFile, true, sendProgressListener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String sendVoice(String conversationId, File voiceFile, ImMessageHelper.SendProgressListener sendProgressListener) {
        // ret stays null when the helper throws IOException, so a null return can mean the voice
        // file could not be read.
        String ret = null;
        try {
            ret = ImMessageHelper.sendVoice(conversationId, voiceFile, true, sendProgressListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String sendTextWithExtras(String conversationId, String text, Map<String, String> extras, boolean updateConversation, ImMessageHelper.SendProgressListener sendProgressListener) {
        // updateConversation is passed through unchanged, unlike the fixed true that follows it.
        return ImMessageHelper.sendTextWithExtras(conversationId, text, extras, updateConversation, true, sendProgressListener);
    }

    @Override
    public String sendCustom(String conversationId, Map<String, String> customKeyValues, boolean updateConversation, ImMessageHelper.SendProgressListener sendProgressListener) {
        return ImMessageHelper.sendCustom(conversationId, customKeyValues, updateConversation, true, sendProgressListener);
    }

    @Override
    public void resendMessage(String conversationId, QHMessage message, ImMessageHelper.SendProgressListener sendProgressListener) {
        // A null message is ignored. Otherwise the stored SDK Message is fetched again using the
        // client id as a string, and that object is sent again through the helper.
        if (message != null) {
            Message msg = ImMessageHelper.getMessage(conversationId, String.valueOf(message.getId()));
            ImMessageHelper.sendMessage(conversationId, msg, true, sendProgressListener);
        }
    }

    @Override
    public QHMessage buildCustomTextMessage(String text, String customType, Map<String, String> extras) {
        // Only builds an SDK message and wraps it; nothing is sent here.
        return QHMessage.fromMessage(ImMessageHelper.buildCustomTextMessage(text, customType, extras));
    }

    @Override
    public QHMessage buildCustomMessage(String customType, Map<String, String> customKeyValues) {
        return QHMessage.fromMessage(ImMessageHelper.buildCustomMessage(customType, customKeyValues));
    }

    @Override
    public List<QHConversation> getConversations() {
        // Returns an empty list, never null, even when the manager returns null.
        List<Conversation> list = ConversationManager.getConversationList();
        List<QHConversation> conversations = new ArrayList<>();
        if (list != null) {
            for (Conversation c : list) {
                conversations.add(QHConversation.fromConversation(c));
            }
        }
        return conversations;
    }

    @Override
    public QHConversation getConversation(String conversationId) {
        Conversation con = ConversationManager.getConversation(conversationId);
        return con != null ? QHConversation.fromConversation(con) : null;
    }

    @Override
    public List<QHMessage> getAllMessages(String conversationId) {
        // Unlike getConversations, the list stays null when the manager returns null or an empty
        // list. Callers must therefore handle null rather than an empty list. Null conversions are
        // skipped.
        List<QHMessage> list = null;
        List<Message> messages = ConversationManager.getAllMessages(conversationId);
        if (messages != null) {
            for (Message m : messages) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                QHMessage msg = QHMessage.fromMessage(m);
                if (msg != null) {
                    list.add(msg);
                }
            }
        }
        return list;
    }

    @Override
    public List<QHMessage> getRecentMessages(String conversationId, int first_id, int count) {
        List<QHMessage> retList = null;
        // first_id and count are passed to ConversationManager unchanged. The result follows the
        // same null-when-empty rule as getAllMessages.
        List<Message> messages = ConversationManager.getRecentMessages(conversationId, first_id, count);
        if (messages != null) {
            for (Message m : messages) {
                if (retList == null) {
                    retList = new ArrayList<>();
                }
                QHMessage msg = QHMessage.fromMessage(m);
                if (msg != null) {
                    retList.add(msg);
                }
            }
        }
        return retList;
    }

    @Override
    public boolean updateMessageExtra(String conversationId, QHMessage message, String value, boolean isServerMessageId) {
        // message must be non-null, because its client id is read to find the stored SDK message.
        Message msg = ImMessageHelper.getMessage(conversationId, String.valueOf(message.getId()));
        return ImMessageHelper.updateMessageExtra(conversationId, msg, value, isServerMessageId);
    }

    @Override
    public boolean updateCustomMessage(String conversationId, QHMessage message, BaseMessage msg, QHContentType text) {
        boolean ret = false;
        Message m = ImMessageHelper.getMessage(conversationId, String.valueOf(message.getId()));
        if (m != null && text == QHContentType.custom) {
            CustomMessage customMessage = (CustomMessage) msg;
            // Custom data lives either in a TextContent's extras or in a CustomContent's values.
            // Both branches merge with putAll, so incoming keys overwrite stored ones: stored
            // {a=1,b=2} plus new {b=3} gives {a=1,b=3}.
            if (m.getContent() instanceof TextContent) {
                // custom data carried in the extras of a text message
                Map<String, String> extras = m.getContent().getStringExtras();
                extras.putAll(customMessage.getStringValues());
                m.getContent().setExtras(extras);
            } else {
                // Any content that is not TextContent is cast to CustomContent.
                CustomContent content = (CustomContent) m.getContent();
                Map<String, String> extras = content.getAllStringValues();
                extras.putAll(customMessage.getStringValues());
                content.setAllValues(extras);
            }
            // Persists the merged content through the helper with the marker value update_content
            // and true. The helper's boolean becomes this method's result.
            ret = ImMessageHelper.updateMessageExtra(conversationId, m, "update_content", true);
        }
        return ret;
    }

    @Override
    public int getUnreadCount() {
        // Total unread count across all conversations, as reported by the SDK.
        return JMessageClient.getAllUnReadMsgCount();
    }

    @Override
    public void resetUnreadCount(String conversationId) {
        ConversationManager.resetUnreadCount(conversationId);
    }

    @Override
    public QHMessage getMessage(String conversationId, String messageId) {
        Message msg = ImMessageHelper.getMessage(conversationId, messageId);
        return QHMessage.fromMessage(msg);
    }

    @Override
    public boolean deleteMessage(String conversationId, String messageId) {
        boolean ret = false;
        // A null or empty messageId returns false without calling the helper.
        if (!TextUtils.isEmpty(messageId)) {
            ret = ImMessageHelper.deleteMessage(conversationId, messageId);
        }
        return ret;
    }

    @Override
    public boolean clearMessages(String conversationId) {
        return ConversationManager.clearMessages(conversationId);
    }

    @Override
    public void sendTransCommand(String targetId, String command, ImMessageHelper.CommandResultListener listener) {
        ImMessageHelper.sendTransCommand(targetId, command, listener);
    }

    @Override
    public boolean deleteConversation(String conversationId) {
        return ConversationManager.deleteConversation(conversationId);
    }

    @Override
    public void setNoDisturb(String conversationId, int on, ConversationManager.NoDisturbListener callback) {
        ConversationManager.setNoDisturb(conversationId, on, callback);
    }

    @Override
    public void removeListener(ConversationManager.NoDisturbListener callback) {
        ConversationManager.removeListener(callback);
    }

    @Override
    public boolean isNoDisturb(String conversationId) {
        return ConversationManager.isNoDisturb(conversationId);
    }

    @Override
    public void enterConversation(String conversationId) {
        ConversationManager.enterConversation(conversationId);
    }

    @Override
    public void exitConversation() {
        ConversationManager.exitConversation();
    }

    @Override
    public void setNotificationFlag(int flag) {
        // Integer.MAX_VALUE means: derive the flag from the stored voice/vibrate settings
        if (flag == Integer.MAX_VALUE) {
            if (isVoiceNotify() && isVibrateNotify()) {
                flag = Integer.MAX_VALUE;
            } else if (isVoiceNotify() && !isVibrateNotify()) {
                flag = 1;
            } else if (!isVoiceNotify() && isVibrateNotify()) {
                flag = 2;
            } else {
                flag = 0;
            }
        }
        JMessageClient.setNotificationFlag(flag);
    }

    @Override
    public boolean isNotificationEnabled() {
        int flag = JMessageClient.getNotificationFlag();
        // Only Integer.MIN_VALUE counts as disabled. Any other flag, including 0, reports
        // notifications as enabled.
        return (flag != Integer.MIN_VALUE);
    }

    @Override
    public void setVoiceNotify(boolean on) {
        // The setter and getter must use the identical key string, spelled exactly as it stands,
        // or the stored value is never read back.
        ImPreferences.putBoolean("KEY_IM_NITOFY_VOICE", on);
    }

    @Override
    public boolean isVoiceNotify() {
        // Defaults to true when never set. On first use, both voice and vibrate count as on, so
        // setNotificationFlag(Integer.MAX_VALUE) keeps MAX_VALUE.
        return ImPreferences.getBoolean("KEY_IM_NITOFY_VOICE", true);
    }

    @Override
    public void setVibrateNotify(boolean on) {
        ImPreferences.putBoolean("KEY_IM_NITOFY_VIBRATE", on);
    }

    @Override
    public boolean isVibrateNotify() {
        return ImPreferences.getBoolean("KEY_IM_NITOFY_VIBRATE", true);
    }
}
