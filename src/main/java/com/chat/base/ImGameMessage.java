/*
 * Models a game invitation carried in an IM custom message, converting between its fields and a
 * flat string map with toMap and parse. An invite or accept lives for VALID_TIME from createTime.
 * checkValid downgrades an older one to INVALID, and parse and getCountTime both call it, so
 * reading or timing a message can change its status. creatInviteMessage builds a fresh INVITE from
 * a game and the logged-in user's qid.
 */
package com.chat.base;

import android.text.TextUtils;

import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 玩游戏的IM消息的封装类
 *
 */
public class ImGameMessage implements Serializable {

    public static final String KEY_TOKEN = "token";
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_STATUS = "status";
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_GAME_COVER = "gameCover";
    public static final String KEY_FROM_QID = "fromQid";
    public static final String KEY_GAME_NAME = "gameName";

    /**
     * In milliseconds, so one minute; checkValid and getCountTime measure the message's age
     * against it.
     */
    public static final long VALID_TIME = 60000L;

    public static final int INVALID = 0;
    public static final int INVITE = 1;
    public static final int ACCEPT = 2;
    public static final int REFUSE = 3;
    public static final int CANCEL = 4;
    public static final int TIMEOUT = 6;
    public static final int LOSE = 7;
    public static final int WIN = 8;
    public static final int DRAW = 9;

    /**
     * 游戏的id
     */
    public String gameId;
    /**
     * 游戏的图标
     */
    public String gameCover;

    /**
     * 游戏的名字
     */
    public String gameName;

    /**
     * 消息来源的qid
     */
    public String fromQid;

    /**
     * 消息的状态
     */
    public int status = INVALID;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 消息的token, 默认为创建时间
     */
    public String token;

    public String updateMsgId;

    /**
     * 游戏类型的消息类型
     */
    public String customType;

    /**
     * The token starts as the decimal creation time, so two messages created in the same
     * millisecond share a token.
     */
    public ImGameMessage() {
        createTime = System.currentTimeMillis();
        token = "" + createTime;
        customType = "game";
    }

    /**
     * Fields absent from map keep their defaults. A map without createTime leaves it at 0, so an
     * INVITE or ACCEPT status is expired at once by checkValid.
     */
    public ImGameMessage(Map<String, String> map) {
        parse(map);
    }

    /**
     * 解析map数据
     */
    public void parse(Map<String, String> map) {
        if (map == null) return;

        token = map.get(KEY_TOKEN);
        // A missing or non-numeric value makes parseLong throw NumberFormatException, which is
        // logged and leaves createTime unchanged; status below is handled the same way.
        try {
            createTime = Long.parseLong(map.get(KEY_CREATE_TIME));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            status = Integer.parseInt(map.get(KEY_STATUS));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        gameId = map.get(KEY_GAME_ID);
        gameCover = map.get(KEY_GAME_COVER);
        fromQid = map.get(KEY_FROM_QID);
        gameName = map.get(KEY_GAME_NAME);

        customType = map.get("customType");

        // Runs after createTime and status are both set, so a stale INVITE or ACCEPT comes out of
        // parse as INVALID.
        checkValid();
    }

    /**
     * 转换成map数据
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // Every map carries these four entries, customType possibly null. The string fields are
        // added only when non-empty, so parse reads absent ones back as null.
        map.put("KEY_TEXT_TYPE", "custom");
        map.put("customType", customType);
        map.put(KEY_CREATE_TIME, "" + createTime);
        map.put(KEY_STATUS, String.valueOf(status));
        if (!TextUtils.isEmpty(token)) {
            map.put(KEY_TOKEN, token);
        }
        if (!TextUtils.isEmpty(gameId)) {
            map.put(KEY_GAME_ID, gameId);
        }
        if (!TextUtils.isEmpty(gameCover)) {
            map.put(KEY_GAME_COVER, gameCover);
        }
        if (!TextUtils.isEmpty(fromQid)) {
            map.put(KEY_FROM_QID, fromQid);
        }
        if (!TextUtils.isEmpty(gameName)) {
            map.put(KEY_GAME_NAME, gameName);
        }

        return map;
    }

    /**
     * 检查消息是否在有效期内
     */
    public boolean checkValid() {
        boolean valid = true;
        // Only INVITE and ACCEPT expire. For example, an INVITE created 61000 ms ago exceeds 60000
        // and becomes INVALID. Later calls then return true, since the status no longer matches.
        if ((status == INVITE || status == ACCEPT) && (System.currentTimeMillis() - createTime) > VALID_TIME) {
            status = INVALID;
            valid = false;
        }

        return valid;
    }

    /**
     * 获取消息的剩余时间
     */
    public long getCountTime() {
        long countTime = VALID_TIME;
        // An INVITE 15000 ms old gives 60000 - 15000 = 45000. A createTime ahead of the clock
        // makes the difference exceed VALID_TIME, and it is clamped to 60000. Other statuses pass
        // checkValid at any age, so the result has no lower bound: a REFUSE 90000 ms old gives
        // -30000.
        if (checkValid()) {
            countTime = VALID_TIME - (System.currentTimeMillis() - createTime);
            if (countTime > VALID_TIME) {
                countTime = VALID_TIME;
            }
        } else {
            countTime = 0;
        }
        return countTime;
    }

    /**
     * 创建一条邀请消息
     */
    public static ImGameMessage creatInviteMessage(GameBean gameBean) {
        // Returns null when gameBean is null, so callers must check before using the result.
        ImGameMessage msg = null;
        if (gameBean != null) {
            msg = new ImGameMessage();
            msg.status = ImGameMessage.INVITE;
            msg.gameId = gameBean.gid;
            msg.gameCover = gameBean.cover;
            msg.gameName = gameBean.name;
            msg.fromQid = UserLoginManager.getInstance().getQid();
        }
        return msg;
    }
}
