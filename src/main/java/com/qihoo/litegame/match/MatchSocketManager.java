/*
 * Relays game match commands between the socket connection and the Cocos side through static
 * state. register installs a listener that takes commands 15002 and 15003 from "common"-token
 * messages and parses them into GameMatchResult. handleMatchBundle either sends command 10001 with
 * the peer list when the bundle marks a host, or resumes by token. A parsed result whose token
 * equals pendingToken goes straight to CocosProvider under "METHOS_GAME_MATCHED"; any other result
 * is cached in pendingResult so a later resumeMatch with its token can deliver it. reset clears
 * both fields.
 */
package com.qihoo.litegame.match;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.cocos.provider.CocosProvider;
import com.qihoo.litegame.match.bean.GameMatchResult;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchSocketManager {

    /**
     * Token of the match this process is waiting for. It is set when the host sends its request,
     * or on a resume that finds no matching cached result.
     */
    private static String pendingToken;
    /**
     * Holds a single cached result, so a newer unmatched result replaces an older one.
     */
    private static GameMatchResult pendingResult;

    public static void register() {
        SocketHelper.addResponseHandler(responseListener);
    }

    public static void reset() {
        pendingToken = null;
        pendingResult = null;
    }

    /**
     * Always returns an empty Bundle, and a null bundle is ignored.
     */
    public static Bundle handleMatchBundle(Bundle bundle) {
        if (bundle != null) {
            String gameId = bundle.getString("KEY_GAME_ID");
            String token = bundle.getString("KEY_MATCH_TOKEN");
            ArrayList<PlayerBean> players = bundle.getParcelableArrayList("KEY_PLAYERS");
            //是主叫。
            if (bundle.getBoolean("KEY_IS_HOST")) {
                // When buildMatchRequest returns null, nothing is sent and pendingToken keeps its
                // old value.
                sendGameMatchRequest(gameId, players, token);
            } else {
                resumeMatch(token);
            }
        }
        return new Bundle();
    }

    private static void sendGameMatchRequest(String gameId, List<PlayerBean> players, String token) {
        CommandRequest request = buildMatchRequest(gameId, token, players);
        if (request != null) {
            pendingToken = token;
            SocketHelper.sendCommand(request);
        }
    }


    private static void resumeMatch(String token) {
        // A cached result with the same token is dispatched at once. Otherwise the token is
        // remembered so the next matching response is dispatched directly.
        if (pendingResult != null && TextUtils.equals(pendingResult.token, token)) {
            dispatchMatchResult(pendingResult);
        } else {
            pendingToken = token;
        }
    }

    /**
     * Returns null when the game id or token is empty or players is null. A JSONException leaves
     * the payload partly filled.
     */
    private static CommandRequest buildMatchRequest(String gameId, String token, List<PlayerBean> players) {
        CommandRequest request = null;
        if (!TextUtils.isEmpty(gameId) &&
                !TextUtils.isEmpty(token) &&
                players != null) {
            request = new CommandRequest();
            request.command = 10001;
            JSONObject data = new JSONObject();
            try {
                data.put("gameid", gameId);
                data.put("token", token);
                JSONArray peerInfo = buildPeerInfo(players, token);
                data.put("peer_info", peerInfo);
            } catch (JSONException e) {
                //ignore
            }
            request.extras = data;
        }
        return request;
    }


    /**
     * Every entry carries the same token beside that player's qid, so two players give
     * [{"qid":a,"token":t},{"qid":b,"token":t}].
     */
    private static JSONArray buildPeerInfo(List<PlayerBean> players, String token) {
        JSONArray array = new JSONArray();
        try {
            for (PlayerBean bean : players) {
                JSONObject obj = new JSONObject();
                obj.put("qid", bean.qid);
                obj.put("token", token);
                array.put(obj);
            }
        } catch (JSONException e) {
            //ignore
        }
        return array;
    }


    /**
     * Ignores messages whose token is not "common", messages that are not CommandRequest, and any
     * command other than 15002 or 15003.
     */
    static SocketClient.ResponseListener responseListener = new SocketClient.ResponseListener() {
        @Override
        public boolean onResponse(SocketResponse resp) {
            if (SocketResponse.isReceiveMessage(resp)) {
                if (TextUtils.equals(resp.token, "common") && resp.message != null) {
                    if (resp.message instanceof CommandRequest) {
                        CommandRequest request = (CommandRequest) resp.message;
                        switch (request.command) {
                            case 15002:
                            case 15003:
                                onMatchResponse(request);
                                break;
                        }
                    }
                }
            }

            return false;
        }
    };


    private static void onMatchResponse(CommandRequest request) {
        // Responses are dropped while no game is running or when parseJson fails.
        if (MainProvider.isGameRunning()) {
            GameMatchResult result = new GameMatchResult();
            if (result.parseJson(request.extras)) {
                if (TextUtils.equals(result.token, pendingToken)) {
                    dispatchMatchResult(result);
                } else {
                    //还没给页面发送，先缓存结果
                    pendingResult = result;
                }
            }
        }
    }

    /**
     * The result travels in the bundle under "KEY_DATA".
     */
    private static void dispatchMatchResult(GameMatchResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", result);
        CocosProvider.callProvider(AppContextHolder.getContext(), "METHOS_GAME_MATCHED", null, bundle);
    }
}
