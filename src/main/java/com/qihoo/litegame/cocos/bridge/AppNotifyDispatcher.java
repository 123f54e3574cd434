/*
 * Routes notifications that the Cocos game sends to the app to sound playback, session lookups and
 * the room facade, choosing the handler by a command string. Most handlers parse extraJson as a
 * JSON object and compare its roomId with the current session from CocosGameFacade. A message for
 * another room, or one that arrives with no session, is dropped. A user info request is answered
 * asynchronously: the avatar is loaded first, and the reply goes back to Cocos as
 * "Internal.UserInfoResponse" only inside the load callback. The data bytes are never read here.
 */
package com.qihoo.litegame.cocos.bridge;

import android.text.TextUtils;

import com.bratenix.ImageLoadCallback;
import com.qihoo.litegame.cocos.CocosBridge;
import com.qihoo.litegame.cocos.data.JsonUtils;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.cocos.room.CocosGameFacade.GameSession;
import com.qihoo.litegame.game.GameSoundPlayer;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.GameSoundInfo;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNotifyDispatcher {

    private static final String logTag = AppNotifyDispatcher.class.getSimpleName();

    /**
     * Returns null in every case. The command must be non-null, because switching on a null String
     * throws NullPointerException; CocosMessageHandler checks for this before calling. Commands
     * that match no case are ignored.
     */
    public static String handleCommand(String command, byte[] data, String extraJson) {
        switch (command) {
            case "Ready":
                handleReady();
                break;
            case "StopAllEffect":
                handleStopAllEffects();
                break;
            case "PlayEffect":
                handlePlayEffect(extraJson);
                break;
            case "EndGame":
                handleEndGame(extraJson);
                break;
            // "LinkMic" is accepted but has no effect.
            case "LinkMic":
                break;
            case "setCloseButton":
                handleSetCloseButton(extraJson);
                break;
            // This label must match the string the game sends, character for character, spelling
            // included.
            case "pengdingFinish":
                handlePendingFinish();
                break;
            case "UserInfoRequest":
                respondUserInfoRequest(extraJson);
                break;
        }
        return null;
    }

    /**
     * If the requested userId is the logged-in user, a PlayerBean is built with toPlayerBean.
     * Otherwise the session's player list is searched by qid and the first match wins. When
     * nothing matches, the result is null and notifyUserInfo ignores it. Malformed JSON is only
     * printed.
     */
    private static void respondUserInfoRequest(String extraJson) {
        try {
            JSONObject info = new JSONObject(extraJson);
            String roomId = info.optString("roomId");

            GameSession session = CocosGameFacade.getSession();
            // The user null check is needed because session.user.mQid is read below.
            if (session == null || session.user == null) {
                return;
            }

            // optString returns an empty string for a missing key, so a request without roomId
            // never matches a session whose roomId is null.
            if (TextUtils.equals(session.roomId, roomId)) {
                PlayerBean player = null;
                String userId = info.optString("userId");
                if (TextUtils.equals(userId, session.user.mQid)) {
                    player = session.user.toPlayerBean();
                } else if (session.players != null) {
                    for (PlayerBean p : session.players) {
                        if (TextUtils.equals(p.qid, userId)) {
                            player = p;
                            break;
                        }
                    }
                }
                notifyUserInfo(player);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is built inside the image loader callback, whatever status it reports. The loaded
     * object is cast to String and used as headImage. If the object is not a String, the
     * ClassCastException is caught by the broad catch and nothing is sent.
     */
    private static void notifyUserInfo(final PlayerBean player) {
        if (player == null) {
            return;
        }

        ImageLoaderProvider.getImageLoader().loadImage(AppContextHolder.getContext(), player.avatar, new
                ImageLoadCallback() {
                    @Override
                    public void onResult(int status, Object obj) {
                        try {
                            JSONObject userInfo = new JSONObject();
                            JSONObject jo = new JSONObject();
                            jo.put("gender", player.sex);
                            jo.put("name", player.userName);
                            jo.put("headImage", (String) obj);

                            // The reply is keyed by qid, for example
                            // {"<qid>":{"gender":..,"name":..,"headImage":..}}, so Cocos can match
                            // it to the player it asked about.
                            userInfo.put(player.qid, jo);
                            CocosBridge.notifyCocos("Internal.UserInfoResponse", userInfo
                                    .toString().getBytes());

                            if (Logger.isDebug()) {
                                Logger.debug(logTag, "notifyCocos onGetUserInfo: " + userInfo.toString
                                        ());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only the "result" field is copied into the GameResultBean. With CocosGamePresenter as the
     * presenter, sendGameResult stores that result for onStop and then finishes the activity.
     */
    private static void handleEndGame(String extraJson) {
        try {
            JSONObject extraInfo = new JSONObject(extraJson);
            String roomId = extraInfo.optString("roomId");

            GameSession session = CocosGameFacade.getSession();
            if (session == null) {
                return;
            }

            if (TextUtils.equals(session.roomId, roomId)) {
                GameResultBean result = new GameResultBean();
                result.result = extraInfo.optString("result");
                CocosGameFacade.sendGameResult(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON is deserialized by JsonUtils into a GameSoundInfo and passed to the player without
     * any checks.
     */
    private static void handlePlayEffect(String extraInfo) {
        GameSoundInfo soundInfo = (GameSoundInfo) JsonUtils.fromJson(extraInfo, GameSoundInfo.class);
        GameSoundPlayer.getInstance().playSound(soundInfo);
    }

    private static void handleStopAllEffects() {
        GameSoundPlayer.getInstance().stopAll();
    }

    /**
     * "Ready" leads to presenter.onGameStart, which calls GameMatchLoader.onLoadFinished at most
     * once per presenter.
     */
    private static void handleReady() {
        CocosGameFacade.onGameEnded();
    }

    /**
     * The JSON is handed to presenter.onGameConfig, which shows the close view on the UI thread.
     * Unparseable JSON is dropped without a log.
     */
    private static void handleSetCloseButton(String extraInfo) {
        try {
            CocosGameFacade.sendJsonMessage(new JSONObject(extraInfo));
        } catch (JSONException e) {
        }
    }

    /**
     * "pengdingFinish" reaches presenter.onStart, which posts resultPanel.exit to the UI thread.
     */
    private static void handlePendingFinish() {
        CocosGameFacade.dismissPanel();
    }

}
