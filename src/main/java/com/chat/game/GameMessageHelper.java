/*
 * Reconciles game-invite chat messages. handleCancelGameList takes an incoming "cancel_game_list"
 * message whose "game_list" extra holds a JSON array of serialized game maps. It overwrites each
 * local message that has the same "token", then deletes the list message. applyGameStatus sets a
 * matching "game" message to status 4 and appends its serialized map to a JSONArray, which
 * sendCancelGameList sends to the peer as one such list message. getCustomContent is the shared
 * filter that returns a message's custom content only when its "customType" extra matches.
 */
package com.chat.game;

import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.base.MessageBundles;
import com.google.gson.reflect.TypeToken;
import com.misarex.util.JsonUtil;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.Logger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 游戏消息辅助类
 * <p>
 * 用于根据接收到的消息类型进行一些数据的转换
 */
public class GameMessageHelper {
    /*
     * 处理cancel_game_list：
     * 比对活动列表中的消息
     * 1.找到同一个token，用列表中的内容更新
     * 2.删除游戏cancel_game_list消息
     */
    public static QHMessage handleCancelGameList(QHMessage custom,
                                                 List<QHMessage> messageList) {
        // This is null unless custom is a custom-type message whose "customType" is
        // "cancel_game_list"; in that case nothing is updated or deleted.
        CustomMessage customMessage = getCustomContent(custom, "cancel_game_list");
        if (customMessage != null) {
            // The conversation name comes from the list message's target info and is used both for
            // the updates and for the final delete.
            QHUserInfo targetInfo = (QHUserInfo) custom.getTargetInfo();

            String str_game_list = customMessage.getStringExtra("game_list");
            try {
                // A null or malformed game_list throws here; the catch below absorbs it, and the
                // delete after the try still runs.
                JSONArray arr_game_list = new JSONArray(str_game_list);
                if (arr_game_list.length() > 0 && messageList != null && !messageList.isEmpty()) {
                    for (int i = 0; i < arr_game_list.length(); i++) {
                        String json = arr_game_list.optString(i);
                        // Each array element is itself a JSON object string, as written by
                        // applyGameStatus from toMap, decoded back into a string map.
                        HashMap<String, String> values = JsonUtil.fromJson(json, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        ImGameMessage gameMessage = new ImGameMessage(values);
                        // Only the first message with an equal token is updated, because break
                        // ends the scan for this entry; entries with no matching message change
                        // nothing.
                        for (QHMessage qhMessage : messageList) {
                            if (qhMessage.getContentType() == QHContentType.custom) {
                                CustomMessage customContent = (CustomMessage) qhMessage.getContent();
                                String token = customContent.getStringExtra("token");
                                //找到相同token的消息，用列表中的内容覆盖
                                if (TextUtils.equals(token, gameMessage.token)) {
                                    // The stored extras are replaced by the list entry's map, so a
                                    // peer's entry with status "4" makes the local copy status 4
                                    // too.
                                    customContent.setStringValues(gameMessage.toMap());
                                    //更新消息
                                    ImClientProvider.getClient().updateCustomMessage(targetInfo.im_name, qhMessage, customContent, qhMessage.getContentType());
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //删除cancel_game_list消息
            ImClientProvider.getClient().deleteMessage(targetInfo.im_name, String.valueOf(custom.getId()));
        }
        return null;
    }

    /**
     * Returns null for a null message, a non-custom message, null content or a different
     * customType, so callers need only a null check before reading extras.
     */
    public static CustomMessage getCustomContent(QHMessage message, String customType) {
        if (message != null && message.getContentType() == QHContentType.custom) {
            CustomMessage customMessage = (CustomMessage) message.getContent();
            if (customMessage != null) {
                if (TextUtils.equals(customMessage.getStringExtra("customType"), customType)) {
                    return customMessage;
                }
            }
        }
        return null;
    }

    public static QHMessage findGameMessage(QHMessage message) {
        return null;
    }

    public static void applyGameStatus(String im_name, JSONArray gameList, QHMessage message, int status, boolean checkValid) {
        if (message != null && message.getContentType() == QHContentType.custom) {
            CustomMessage customMessage = (CustomMessage) message.getContent();
            String customType = customMessage.getStringExtra("customType");
            if (TextUtils.equals(customType, "game")) {
                ImGameMessage gameMessage = new ImGameMessage();
                gameMessage.parse(customMessage.getStringValues());
                // Only messages currently in the requested status are changed; the parsed integer
                // status is compared, not the raw extra.
                if (status == gameMessage.status) {
                    boolean checkVoild = true;
                    // With checkValid false, every message in the requested status is invalidated,
                    // whoever started it.
                    if (checkValid) {
                        //如果检查有效性，则判断该消息是否是当前用户发起，如果不是，则直接忽略
                        checkVoild = TextUtils
                            .equals(gameMessage.fromQid, UserLoginManager.getInstance().getQid());
                    }
                    if (Logger.isDebug()) {
                        Logger.debug("GameMessageHelper", "gameMessage name: " +   gameMessage.gameName
                            + ", status : " +  gameMessage.status
                            + ", updateMsgid : " + gameMessage.updateMsgId + ", checkVoild : " + checkVoild);
                    }
                    if (checkVoild) {
                        //设置为无效化状态
                        customMessage.putStringExtra("status", String.valueOf(4));
                        gameMessage.status = 4;
                        // gameList may be null when the caller only needs the local update and
                        // will not send a cancel list.
                        if (gameList != null) {
                            //记录状态变更的游戏消息
                            gameList.put(JsonUtil.getGson().toJson(gameMessage.toMap()));
                        }
                        //更新消息
                        ImClientProvider.getClient().updateCustomMessage(im_name, message, customMessage, message.getContentType());
                    }
                }
            }
        }
    }

    /**
     * 批量发送取消游戏邀请的消息
     */
    public static void sendCancelGameList(String targetId, JSONArray gameList) {
        // A null or empty list sends nothing.
        if (gameList != null && gameList.length() > 0) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("customType", "cancel_game_list");
            extras.put("game_list", gameList.toString());
            ChatSender chatSender = ChatSender.getInstance();
            // The bundle has null display text and carries only the extras, so the receiver sees a
            // pure data message that handleCancelGameList consumes.
            String msgid = chatSender.send(targetId, MessageBundles.createExtrasBundle(null, extras), null);
            if (!TextUtils.isEmpty(msgid)) {
                // The sender's own copy of the list message is deleted by its returned id, so it
                // never shows locally; this is skipped when send returns an empty id.
                ImClientProvider.getClient().deleteMessage(targetId, msgid);
            }
        }
    }

    /**
     * Stops every countdown held by the GameTimerManager singleton and empties its map.
     */
    public static void cancelAllCountdowns() {
        GameTimerManager.getInstance().cancelAll();
    }
}
