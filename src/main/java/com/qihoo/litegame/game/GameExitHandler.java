/*
 * Finishes a game session from a bundle carrying the game, players, result and IM data. If the
 * game closed without a valid result, it logs an early-exit stat, sends socket command 10007 with
 * a fresh token, and posts a fallback to run 1.5 seconds later on the main thread. A reply
 * carrying that token either reports the server's result and clears the pending exit, or triggers
 * the fallback immediately. The fallback reports result "-1" with f raised by one. The static
 * fields hold the pending exit between the send and the reply or timeout, keyed by sessionToken.
 */
package com.qihoo.litegame.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chat.game.GameMessageManager;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.WinDefeatBean;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.utils.Logger;
import com.qihoo.utils.TokenProvider;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameExitHandler {
    private static final String TAG = GameExitHandler.class.getSimpleName();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Token of the exit request awaiting a reply; replies carrying any other token are ignored,
     * and clearIfSameToken only resets state when the tokens match.
     */
    private static String sessionToken;
    /**
     * The pending fallback and the game, players and IM data below are set together in
     * scheduleExitFallback and read by onExitResponse.
     */
    private static Runnable exitFallback;
    private static GameBean currentGame;
    private static List<PlayerBean> currentPlayers;
    private static IMBean currentImBean;

    /**
     * Receives every socket response; onExitResponse filters for the exit reply.
     */
    private static SocketClient.ResponseListener responseListener = new SocketClient.ResponseListener() {
        @Override
        public boolean onResponse(SocketResponse response) {
            onExitResponse(response);
            return false;
        }
    };

    /**
     * For a non-null game at most one path acts: exitRoom needs an invalid result,
     * reportGameResult needs a valid one plus players.
     */
    public static void handleExitBundle(Bundle bundle) {
        if (bundle != null) {
            GameBean gameBean = bundle.getParcelable("gameBean");
            List<PlayerBean> players = bundle.getParcelableArrayList("players");
            GameResultBean resultBean = bundle.getParcelable("result");
            String roomId = bundle.getString("roomId");
            IMBean imBean = bundle.getParcelable("imBean");
            exitRoom(gameBean, players, resultBean, imBean);
            reportGameResult(gameBean, players, resultBean, imBean);
            // Runs for every non-null bundle, whatever the result.
            flushImMessages();
        }
    }

    /**
     * Only a missing or invalid result needs the server round trip; a valid one is reported
     * directly by handleExitBundle.
     */
    private static void exitRoom(GameBean gameBean, List<PlayerBean> players, GameResultBean resultBean, IMBean imBean) {
        if (gameBean != null && !GameResultBean.isValidResult(resultBean)) {
            reportEarlyExit(gameBean, resultBean);
            sendExitRoomMessage(gameBean);
            // sessionToken is read here, after sendExitRoomMessage stored the new token, so the
            // fallback captures the same token the request carries.
            scheduleExitFallback(gameBean, players, resultBean == null ? null : resultBean.winDefeatBean, sessionToken, imBean);
        }
    }

    private static void sendExitRoomMessage(GameBean gameBean) {
        // A new token per exit lets the reply and the fallback be matched to this request.
        sessionToken = TokenProvider.getToken();
        CommandRequest request = new CommandRequest();
        request.command = 10007;
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("token", sessionToken);
            jObject.put("gameid", gameBean.gid);
        } catch (JSONException e) {
        }
        // On a JSONException the request still goes out with whichever fields were already put.
        request.extras = jObject;
        // The listener is added before sending so the reply arrives with a handler in place.
        SocketHelper.addResponseHandler(responseListener);
        SocketHelper.sendCommand(request);

        if (Logger.isDebug()) {
            Logger.debug(TAG, "sendExitRoomMessage:" + System.currentTimeMillis());
        }
    }

    /**
     * The runnable keeps its own copies of the references and token, so it still reports after the
     * shared fields are cleared.
     */
    private static void scheduleExitFallback(final GameBean gameBean, final List<PlayerBean> players,
                                             final WinDefeatBean winDefeatBean, final String token, final IMBean imBean) {
        currentGame = gameBean;
        currentPlayers = players;
        currentImBean = imBean;
        exitFallback = new Runnable() {
            @Override
            public void run() {
                // Clears the shared state and removes the queued delayed copy only if this
                // fallback's token is still current.
                clearIfSameToken(token);
                GameResultBean result = new GameResultBean();
                result.result = "-1";
                // f is incremented on the bean taken from the bundle's result itself, not a copy;
                // with w=2, f=1, d=0 the report carries w=2, f=2, d=0 and result "-1".
                WinDefeatBean winDefeat = winDefeatBean == null ? new WinDefeatBean() : winDefeatBean;
                winDefeat.f++;
                result.winDefeatBean = winDefeat;
                reportGameResult(gameBean, players, result, imBean);
            }
        };
        // Removed by clearIfSameToken once a matching reply is handled or the fallback runs.
        mainHandler.postDelayed(exitFallback, 1500);
    }

    private static void onExitResponse(SocketResponse response) {
        if (!isExitResponse(response)) {
            return;
        }
        CommandRequest responseMessage = (CommandRequest) response.message;
        boolean success = handleExitReply(responseMessage.extras, currentGame, currentPlayers, currentImBean);
        // A reply that fails validation runs the fallback right away instead of waiting for the
        // delay.
        if (!success && exitFallback != null) {
            exitFallback.run();
            if (Logger.isDebug()) {
                Logger.debug(TAG, "handleresponse fails:" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Accepts only message 15014 in "common" whose extras carry the current, non-empty
     * sessionToken.
     */
    private static boolean isExitResponse(SocketResponse response) {
        boolean ret = false;
        if (SocketResponse.isMatchingMessage(response, "common", 15014)
                ||
                SocketResponse.isMatchingMessage(response, "common", 15014)) {
            CommandRequest responseMessage = (CommandRequest) response.message;
            JSONObject result = responseMessage.extras;
            return result != null && !TextUtils.isEmpty(sessionToken) && TextUtils.equals(sessionToken, result.optString("token"));
        }
        return ret;
    }

    /**
     * Builds the result from the reply: "ret" defaults to "-1", and w, f and d default to 0
     * through optInt. Only a valid result is reported and clears the pending exit; false makes the
     * caller fall back.
     */
    private static boolean handleExitReply(JSONObject result, GameBean gameBean, List<PlayerBean> players, IMBean imBean) {
        boolean success = false;
        if (result != null) {
            String token = result.optString("token");
            GameResultBean gameResultBean = new GameResultBean();
            gameResultBean.result = result.optString("ret", "-1");
            WinDefeatBean winDefeatBean = new WinDefeatBean();
            winDefeatBean.w = result.optInt("w");
            winDefeatBean.f = result.optInt("f");
            winDefeatBean.d = result.optInt("d");
            gameResultBean.winDefeatBean = winDefeatBean;
            gameResultBean.replyRecommends = GameResultBean.parseRecommends(result.optJSONArray("quick_reply"));
            success = GameResultBean.isValidResult(gameResultBean);
            if (success) {
                reportGameResult(gameBean, players, gameResultBean, imBean);
                clearIfSameToken(token);
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "handleresponse success:" + System.currentTimeMillis());
                }
            }
        }
        return success;
    }

    /**
     * Any missing game or player list, or an invalid result, drops the report without notice.
     */
    private static void reportGameResult(GameBean gameBean, List<PlayerBean> players, GameResultBean resultBean, IMBean imBean) {
        if (gameBean != null && GameResultBean.isValidResult(resultBean) && players != null) {
            GameMessageManager.handleGameResult(resultBean, gameBean, players, imBean);
        }
    }

    /**
     * Sends the "gameplaying" stat event with action "earlyexit", the game version and the game
     * id.
     */
    private static void reportEarlyExit(GameBean gameBean, GameResultBean resultBean) {
        if (gameBean != null && !GameResultBean.isValidResult(resultBean)) {
            HashMap<String, String> values = new HashMap<>();
            values.put("action", "earlyexit");
            values.put("gameversion", String.valueOf(gameBean.ver_code));
            values.put("gameid", String.valueOf(gameBean.gid));
            StatHelper.sendEvent("gameplaying", values);
        }
    }

    /**
     * Passing null while no exit is pending also matches, since TextUtils.equals treats two nulls
     * as equal; it clears every callback and message on mainHandler, not only the fallback.
     */
    private static void clearIfSameToken(String token) {
        if (TextUtils.equals(token, sessionToken)) {
            sessionToken = null;
            currentGame = null;
            currentPlayers = null;
            currentImBean = null;
            exitFallback = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The IM notification flag is set to Integer.MAX_VALUE on a background thread.
     */
    private static void flushImMessages() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ImClientProvider.getClient().setNotificationFlag(Integer.MAX_VALUE);
            }
        });
    }
}
