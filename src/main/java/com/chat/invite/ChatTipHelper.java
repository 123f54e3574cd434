/*
 * Builds chat tip and game messages for a partner through the client from ImClientProvider and
 * hands them to registered listeners. dispatchMessage is the single fan-out point: it skips null
 * messages and calls every listener in the static set. Tips built here therefore reach the UI only
 * through listeners added beforehand. Invite and accept messages are built from
 * ImGameMessage.toMap, and tip messages carry customType "tips" with a text and a numeric tip
 * type.
 */
package com.chat.invite;

import com.chat.base.ImGameMessage;
import com.chat.resources.ResourceIds;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.ContextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 聊天tips 请求辅助类
 *
 */
public class ChatTipHelper {
    /**
     * Static and shared by all callers; the HashSet ignores duplicate registrations and gives no
     * fixed notify order.
     */
    private static Set<MessageListener> listeners = new HashSet<>();

    /**
     * 添加提示信息监听器
     */
    public static void addListener(MessageListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    /**
     * 删除提示信息监听器
     */
    public static void removeListener(MessageListener l) {
        listeners.remove(l);
    }

    /**
     * 收到提示信息
     */
    public static void dispatchMessage(QHMessage message) {
        if (message != null) {
            notifyListeners(message);
        }
    }

    /**
     * 发送常用列表的消息
     * @param targetUser  接受方
     * @param gameList  常用列表的游戏列表
     */
    public static void sendOftenGames(QHUserInfo targetUser, String gameList) {
        // Builds the message, which also records it through updateMessageExtra, and hands it to
        // listeners; nothing here calls a send method of the client.
        dispatchMessage(createOftenGamesMessage(targetUser, gameList));
    }

    /**
     * 创建一条邀请消息
     * @param receiver  聊天对方的信息
     * @param game  邀请游戏的信息
     */
    public static QHMessage createInviteMessage(QHUserInfo receiver, GameBean game) {
        // creatInviteMessage returns null for a null game, so game and receiver must both be
        // non-null or the next line throws NullPointerException.
        ImGameMessage imGameMessage = ImGameMessage.creatInviteMessage(game);
        // Replaces the logged-in user's qid set by creatInviteMessage with the partner's, so the
        // invite is attributed to the partner.
        imGameMessage.fromQid = receiver.qid;
        Map<String, String> map = imGameMessage.toMap();
        map.put("updateFromUser", "1");
        map.put("direct", "1");

        String avatorUrl = receiver.avator;

        // 透传图片和昵称
        map.put("avator_url", avatorUrl);
        map.put("qid", receiver.qid);
        map.put("im_name", receiver.im_name);
        map.put("nick_name", receiver.nick_name);

        return ImClientProvider.getClient().buildCustomTextMessage(receiver.im_name, "test1", map);
    }

    /**
     * 创建一条接受游戏邀请的消息
     * @param receiver   聊天对方的信息
     * @param imGameMessage  邀请游戏
     */
    public static QHMessage sendGameMessage(QHUserInfo receiver, ImGameMessage imGameMessage) {
        // Mutates the caller's object: its fromQid, status and customType stay changed after
        // return.
        imGameMessage.fromQid = receiver.qid;
        imGameMessage.status = ImGameMessage.ACCEPT;
        imGameMessage.customType = "game";
        QHMessage message = ImClientProvider.getClient().buildCustomMessage(receiver.im_name, imGameMessage.toMap());
        // The built message is passed to deleteMessage by its id right after creation. The
        // returned object is still dispatched by the caller.
        ImClientProvider.getClient().deleteMessage(receiver.im_name, String.valueOf(message.getId()));

        message.setTargetInfo(receiver);
        return message;
    }

    /**
     * 结束聊天
     * @param receiver 聊天对方的信息
     */
    public static QHMessage createExitTips(QHUserInfo receiver) {
        return createTips(receiver, ContextUtils.getContext().getString(ResourceIds.StringIds.custom_tips_exit_chat), 0);
    }

    public static QHMessage createFriendTips(QHUserInfo receiver) {
        return createTips(receiver, ContextUtils.getContext().getString(ResourceIds.StringIds.custom_tips_friend), 1);
    }

    /**
     * Tip type 0 comes from createExitTips and 1 from createFriendTips. receiver must be non-null
     * because its im_name addresses the message.
     */
    private static QHMessage createTips(QHUserInfo receiver, String tips, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("customType", "tips");
        map.put("key_tips", tips);
        map.put("key_tips_type", String.valueOf(type));

        return ImClientProvider.getClient().buildCustomMessage(receiver.im_name, map);
    }

    /**
     * 创建发送常用列表的消息
     * @param receiver  聊天对方的信息
     * @param gameList  常用列表的游戏列表
     */
    private static QHMessage createOftenGamesMessage(QHUserInfo receiver, String gameList) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("customType", "often_games");
        extras.put("game_list", gameList);

        QHMessage message = ImClientProvider.getClient().buildCustomMessage(receiver.im_name, extras);
        // Direction is set to receive before updateMessageExtra is called with it.
        message.setDirect(QHMessageDirect.receive);
        ImClientProvider.getClient().updateMessageExtra(receiver.im_name, message, "updateOftenGame", true);
        return message;
    }

    private static void notifyListeners(QHMessage message) {
        // A listener that adds or removes listeners inside onMessage changes the set
        // mid-iteration, and the HashSet iterator then throws ConcurrentModificationException.
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    /**
     * 消息提示的监听器
     */
    public interface MessageListener {
        /**
         * Called once per dispatched message, on the thread that called dispatchMessage.
         */
        void onMessage(QHMessage message);
    }
}
