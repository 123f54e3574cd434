/*
 * Gates outgoing chat messages per IM session through a singleton that keeps a set of session ids
 * and the current chat partner's user info. Both send paths call isAllowed first. It returns false
 * only for ids earlier passed to block, and sending goes ahead only in that case. For any other id
 * with isSend true, it dispatches an exit tip to ChatTipHelper listeners instead. setUserInfo must
 * run before such a call, because building the exit tip reads the partner's im_name.
 */
package com.chat.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.chat.invite.ChatTipHelper;
import com.chat.invite.RobotChatHandler;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息发送的辅助类
 *
 */
public class ChatSender {

    private QHUserInfo userInfo;

    /**
     * Filled by block and emptied by unblock; RobotChatHandler removes the partner's im_name here
     * when a robot chat ends, which stops further sends for it.
     */
    private Set<String> blockedSessions = new HashSet<>();

    private static class ChatSenderHolder {
        private static final ChatSender instance = new ChatSender();
    }

    public static ChatSender getInstance() {
        return ChatSenderHolder.instance;
    }

    /**
     * 发送消息
     * @param sessionId  目标用的唯一im标识
     * @param bundle  消息内容
     * @param l   发送状态的监听器
     */
    public String send(String sessionId, Bundle bundle, ImMessageHelper.SendProgressListener l) {
        // isAllowed runs before the null check, so an unlisted session dispatches the exit tip
        // even when bundle is null.
        if (isAllowed(sessionId, true) || bundle == null) return null;

        // 扩展类型以外的消息通知机器人处理
        if (bundle.getInt("key_msg_type") != 3) {
            RobotChatHandler.getInstance().onInviteAction(userInfo, 1);
        }

        return MessageBundles.dispatch(sessionId, bundle, l);
    }

    /**
     * 发送一条ImMessage
     * @param sessionId  目标用的唯一im标识
     * @param message ImMessage
     * @param l  发送状态的监听器
     */
    public void sendMessage(String sessionId, QHMessage message,  ImMessageHelper.SendProgressListener l) {
        if (TextUtils.isEmpty(sessionId) || message == null) return;

        // Only a session listed by block passes; for a custom message the robot handler is skipped
        // and the message goes straight to the client.
        if (!isAllowed(sessionId, true)) {
            if (message.getContentType() != QHContentType.custom) {
                // 非自定义消息通知机器人处理
                RobotChatHandler.getInstance().onInviteAction(userInfo, 1);
            }
            MessageBundles.sendMessage(sessionId, message, l);
        }
    }

    /**
     * 聊天是否已结束, 已结束且isSend为true时显示退出提示
     * @param sessionId  目标用的唯一im标识
     * @param isSend  是否显示退出提示
     */
    public boolean isAllowed(String sessionId, boolean isSend) {
        boolean isAllowed = true;
        if (blockedSessions.contains(sessionId)) {
            isAllowed = false;
        } else if (isSend) {
            ChatTipHelper.dispatchMessage(ChatTipHelper.createExitTips(userInfo));
        }

        return isAllowed;
    }

    /**
     * 标记会话进行中, 允许发送消息
     * @param sessionId  目标用的唯一im标识
     */
    public void block(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            blockedSessions.add(sessionId);
        }
    }

    /**
     * 结束会话
     * @param sessionId  目标用的唯一im标识
     */
    public void unblock(String sessionId) {
        blockedSessions.remove(sessionId);
    }

    /**
     * 设置发送对象
     */
    public void setUserInfo(QHUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
