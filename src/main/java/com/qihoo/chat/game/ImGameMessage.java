/*
 * Carries one game invitation or its outcome as a flat string map sent inside a custom chat
 * message. A sender builds it with creatInviteMessage or the no-argument constructor and turns it
 * into a map with toMap. A receiver rebuilds it with the map constructor or parse, which ends with
 * checkValid, so an INVITE or ACCEPT older than VALID_TIME arrives as INVALID. getCountTime uses
 * the same clock check to give the milliseconds left for a countdown.
 */
package com.qihoo.chat.game;

import android.text.TextUtils;

import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImGameMessage implements Serializable {

    public static final int INVALID = 0;

    // game status
    public static final int INVITE = 1;
    public static final int ACCEPT = 2;
    public static final int REFUSE = 3;
    public static final int CANCEL = 4;

    //notify status
    public static final int TIMEOUT = 6;
    public static final int LOSE = 7;
    public static final int WIN = 8;
    public static final int DRAW = 9;

    /**
     * Lifetime in milliseconds of INVITE and ACCEPT messages, counted from createTime.
     */
    public static final long VALID_TIME = 60000;

    public int status = INVALID;
    public String token;
    public long createTime;
    public String gameId;
    public String gameCover;
    public String fromQid;
    public String gameName;

    /**
     * Neither toMap nor parse touches this field, so it exists only on the in-memory object.
     */
    public String updateMsgId;

    public String customType;

    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_GAME_COVER = "gameCover";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_STATUS = "status";
    public static final String KEY_FROM_QID = "fromQid";
    public static final String KEY_GAME_NAME = "gameName";

    public ImGameMessage() {
        createTime = System.currentTimeMillis();
        // The token is the creation time as text; for example, a createTime of 123456 gives the
        // token "123456".
        token = String.valueOf(createTime);
        customType = "game";
    }

    public ImGameMessage(Map<String, String> tags) {
        parse(tags);
    }

    /**
     * A key missing from the map sets its field to null. A missing or non-numeric createTime or
     * status is logged and leaves that field as it was. After the map constructor that means 0 and
     * INVALID; after the no-argument constructor createTime keeps the current time.
     */
    public void parse(Map<String, String> tags) {
        if (tags != null) {
            this.token = tags.get(KEY_TOKEN);
            try {
                this.createTime = Long.parseLong(tags.get(KEY_CREATE_TIME));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                this.status = Integer.parseInt(tags.get(KEY_STATUS));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.gameId = tags.get(KEY_GAME_ID);
            this.gameCover = tags.get(KEY_GAME_COVER);
            this.fromQid = tags.get(KEY_FROM_QID);
            this.gameName = tags.get(KEY_GAME_NAME);
            this.customType = tags.get("customType");
            checkValid();
        }
    }

    public Map<String, String> toMap() {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("KEY_TEXT_TYPE", "custom");
        tags.put("customType", customType);
        // createTime and status are always written, even when status is INVALID, while each
        // optional text field is left out when it is null or empty.
        tags.put(KEY_CREATE_TIME, String.valueOf(createTime));
        tags.put(KEY_STATUS, String.valueOf(status));
        if (!TextUtils.isEmpty(token)) {
            tags.put(KEY_TOKEN, token);
        }
        if (!TextUtils.isEmpty(gameId)) {
            tags.put(KEY_GAME_ID, gameId);
        }
        if (!TextUtils.isEmpty(gameCover)) {
            tags.put(KEY_GAME_COVER, gameCover);
        }
        if (!TextUtils.isEmpty(fromQid)) {
            tags.put(KEY_FROM_QID, fromQid);
        }
        if (!TextUtils.isEmpty(gameName)) {
            tags.put(KEY_GAME_NAME, gameName);
        }
        return tags;
    }

    public boolean checkValid() {
        //只有准备和邀请数据有时效性
        if (status == INVITE || status == ACCEPT) {
            long current = System.currentTimeMillis();
            // This has a side effect: an expired message is downgraded to INVALID. A message
            // created at 10,000 and checked at 75,000 has 65,000 elapsed, which is over 60,000, so
            // it fails; exactly 60,000 elapsed still passes.
            if (current - createTime > VALID_TIME) {
                status = INVALID;
                return false;
            }
        }
        return true;
    }

    /*
     获取消息有效剩余时间
     */
    public long getCountTime() {
        if (checkValid()) {
            long current = System.currentTimeMillis();
            long countTime = VALID_TIME - (current - createTime);
            // A createTime ahead of this device's clock makes the elapsed time negative and the
            // remainder larger than VALID_TIME, so the result is capped at 60,000. Otherwise, for
            // example, 20,000 ms elapsed leaves 40,000.
            if (countTime > VALID_TIME) {
                countTime = VALID_TIME;
            }
            return countTime;
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null game. Otherwise it fills the invite from the game and the logged-in
     * user's qid, keeping the constructor's current time, token and "game" type.
     */
    public static ImGameMessage creatInviteMessage(GameBean game) {
        if (game != null) {
            ImGameMessage imGameMessage = new ImGameMessage();
            imGameMessage.status = ImGameMessage.INVITE;
            imGameMessage.gameId = game.gid;
            imGameMessage.gameCover = game.cover;
            imGameMessage.gameName = game.name;
            imGameMessage.fromQid = UserLoginManager.getInstance().getQid();
            return imGameMessage;
        } else {
            return null;
        }
    }

}
