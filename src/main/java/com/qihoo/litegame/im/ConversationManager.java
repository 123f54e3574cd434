/*
 * Wraps JMessageClient's single-chat conversation calls in static helpers keyed by target id.
 * These cover listing, deleting, clearing and reading messages, resetting unread counts, entering
 * and leaving a chat, and the no-disturb setting. Each per-target helper first looks the
 * conversation up through getConversation, and returns false or null, or does nothing, when none
 * exists. setNoDisturb reports its outcome to every listener in a static list. It reports once
 * from the server callback, and possibly again from a 4000 ms check that compares the stored
 * setting with the requested flag.
 */
package com.qihoo.litegame.im;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.qihoo.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {

    public static List<cn.jpush.im.android.api.model.Conversation> getConversationList() {
        return JMessageClient.getConversationList();
    }

    public static boolean deleteConversation(String targetId) {
        return JMessageClient.deleteSingleConversation(targetId);
    }

    public static boolean clearMessages(String targetId) {
        cn.jpush.im.android.api.model.Conversation conversation = getConversation(targetId);

        // With no local conversation for the target there is nothing to clear, so false is
        // returned and deleteAllMessage is not called.
        return conversation != null ? conversation.deleteAllMessage() : false;
    }

    public static void resetUnreadCount(String targetId) {
        cn.jpush.im.android.api.model.Conversation conversation = getConversation(targetId);

        if (conversation != null) {

            conversation.resetUnreadCount();
        }
    }

    public static List<cn.jpush.im.android.api.model.Message> getRecentMessages(String targetId, int startIndex, int limit) {
        cn.jpush.im.android.api.model.Conversation conversation = getConversation(targetId);

        if (conversation != null) {

            // startIndex counts back from the newest message, so (0, 20) asks for the twenty most
            // recent. When the conversation is absent the result is null rather than an empty
            // list.
            return conversation.getMessagesFromNewest(startIndex, limit);
        }

        return null;
    }

    public static List<cn.jpush.im.android.api.model.Message> getAllMessages(String targetId) {
        cn.jpush.im.android.api.model.Conversation conversation = getConversation(targetId);

        if (conversation != null) {

            return conversation.getAllMessage();
        }

        return null;
    }

    public static void enterConversation(String targetId) {

        // 进入会话
        JMessageClient.enterSingleConversation(targetId);
    }

    public static void exitConversation() {

        // 退出会话
        JMessageClient.exitConversation();
    }

    public static void setNoDisturb(String targetId, int flag, NoDisturbListener listener) {
        cn.jpush.im.android.api.model.Conversation conversation = getConversation(targetId);

        if (conversation != null) {

            // The listener joins the shared static list and stays there until removeListener is
            // called, so it also receives later no-disturb results for other targets.
            addListener(listener);
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();

            userInfo.setNoDisturb(flag, new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseMessage) {

                    for (NoDisturbListener item : listeners) {

                        if (item != null) {

                            item.onNoDisturbChanged(targetId, responseCode == 0);
                        }
                    }
                }
            });

            // 如果超时4000毫秒以上，未返回结果，则视为失败
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Maps the current state onto the flag values: 1 when getNoDisturb is 1,
                    // otherwise 2. If flag is 1 and the setting is still off after 4000 ms,
                    // noDisturb is 2, the values differ and every listener gets false.
                    int noDisturb = isNoDisturb(targetId) ? 1 : 2;

                    if (flag != noDisturb) {

                        for (NoDisturbListener item : listeners) {

                            if (item != null) {

                                item.onNoDisturbChanged(targetId, false);
                            }
                        }
                    }
                }
            }, 4000);
        } else if (listener != null) {

            // Without a conversation only the caller's listener hears of the failure, and it is
            // not added to the shared list.
            listener.onNoDisturbChanged(targetId, false);
        }
    }

    public interface NoDisturbListener {
        void onNoDisturbChanged(String targetId, boolean succeed);
    }

    /**
     * Static and shared by all targets. addListener skips an instance already present, so each
     * listener is called once per result.
     */
    private static List<NoDisturbListener> listeners = new ArrayList<>();

    public static void addListener(NoDisturbListener listener) {
        if (!listeners.contains(listener)) {

            listeners.add(listener);
        }
    }

    public static void removeListener(NoDisturbListener listener) {
        listeners.remove(listener);
    }

    public static boolean isNoDisturb(String targetId) {
        cn.jpush.im.android.api.model.Conversation conversation = getConversation(targetId);
        if (conversation != null) {

            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            return userInfo.getNoDisturb() == 1;
        }

        return false;
    }

    public static cn.jpush.im.android.api.model.Conversation getConversation(String targetId) {
        return JMessageClient.getSingleConversation(targetId);
    }
}
