/*
 * Holds one match outcome: room id, players, token, error code and message, an optional win/defeat
 * history and optional game-socket settings. parseJson fills it from a server JSON object. It
 * drops players without ids and socket settings that are incomplete. The Parcel constructor and
 * writeToParcel move the same seven fields in the same order, so the object can be passed between
 * components.
 */
package com.qihoo.litegame.match.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.WinDefeatBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameMatchResult implements Parcelable {

    public static final int ERROR_CODE_SUCCESS = 0;

    public String roomId;
    public List<PlayerBean> players;
    public String token;
    /**
     * Starts at -1, but parseJson replaces it with 0 (ERROR_CODE_SUCCESS) when "errno" is absent.
     * Only instances that were never parsed keep -1.
     */
    public int errorCode = -1;
    public String errorMsg;
    public CocosSocketConfig socketConfig;
    public WinDefeatBean historyResult;

    public GameMatchResult() {
    }

    public GameMatchResult(Parcel in) {
        roomId = in.readString();
        players = in.readArrayList(PlayerBean.class.getClassLoader());
        token = in.readString();
        errorCode = in.readInt();
        errorMsg = in.readString();
        historyResult = in.readParcelable(WinDefeatBean.class.getClassLoader());
        socketConfig = in.readParcelable(CocosSocketConfig.class.getClassLoader());
    }

    /**
     * Assigns every field from whatever the input holds. The return value reports only whether a
     * non-empty token came back, and MatchManager relies on it to decide whether to dispatch. Null
     * input returns false and leaves the object unchanged.
     */
    public boolean parseJson(JSONObject jo) {
        if (jo != null) {
            errorCode = jo.optInt("errno", ERROR_CODE_SUCCESS);
            errorMsg = jo.optString("errmsg");
            token = jo.optString("token");
            roomId = jo.optString("roomid");
            parseHistory(jo.optJSONObject("result"));
            players = parsePlayers(jo.optJSONArray("userinfo"));
            parseSocketConfig(jo.optJSONObject("server"));
            return !TextUtils.isEmpty(token);
        }
        return false;
    }

    /**
     * Always returns a list, which is empty when the array is null or empty. A player is kept only
     * when both qid and im_name are non-empty; for example, an entry with a qid but no im_name is
     * skipped. A "type" of 1 marks the player as a robot.
     */
    private List<PlayerBean> parsePlayers(JSONArray ja) {
        List<PlayerBean> players = new ArrayList<>();
        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                if (jo != null) {
                    PlayerBean player = new PlayerBean();
                    player.qid = jo.optString("qid");
                    player.userName = jo.optString("nick_name");
                    player.imUserName = jo.optString("im_name");
                    player.avatar = jo.optString("face_url");
                    player.sex = jo.optInt("sex");
                    player.birthday = jo.optString("birthday");
                    player.region = jo.optString("area");
                    player.isRobot = jo.optInt("type") == 1;
                    // 把玩家和PC的ID和用户名添加到列表中去
                    if (!TextUtils.isEmpty(player.qid) && !TextUtils.isEmpty(player.imUserName)) {
                        players.add(player);
                    }
                }
            }
        }
        return players;
    }

    /**
     * Leaves historyResult null when "result" is absent; writeToParcel then writes it as a null
     * parcelable.
     */
    private void parseHistory(JSONObject jo) {
        if (jo != null) {
            historyResult = new WinDefeatBean();
            historyResult.w = jo.optInt("w");
            historyResult.f = jo.optInt("f");
            historyResult.d = jo.optInt("d");
        }
    }

    /**
     * The JSON "secret" becomes the config token. The config is kept only when ip and secret are
     * non-empty and port is positive. For example, port 0 leaves socketConfig untouched, which is
     * null on a fresh instance.
     */
    private void parseSocketConfig(JSONObject jo) {
        if (jo != null) {
            CocosSocketConfig config = new CocosSocketConfig();
            config.ip = jo.optString("ip");
            config.port = jo.optInt("port");
            config.token = jo.optString("secret");
            if (!TextUtils.isEmpty(config.ip) && config.port > 0 && !TextUtils.isEmpty(config.token)) {
                socketConfig = config;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must mirror the Parcel constructor: roomId, players, token, errorCode, errorMsg,
     * historyResult, socketConfig.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeList(players);
        dest.writeString(token);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeParcelable(historyResult, flags);
        dest.writeParcelable(socketConfig, flags);
    }

    public static final Creator<GameMatchResult> CREATOR = new Creator<GameMatchResult>() {
        @Override
        public GameMatchResult createFromParcel(Parcel in) {
            return new GameMatchResult(in);
        }

        @Override
        public GameMatchResult[] newArray(int size) {
            return new GameMatchResult[size];
        }
    };
}
