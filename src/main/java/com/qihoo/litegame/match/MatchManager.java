/*
 * Routes match results from the socket layer to callbacks registered under a match token, and
 * starts the game screen when a game update arrives. The single shared instance needs register()
 * called to subscribe it to both game updates and socket responses. Socket messages with one of
 * four command codes are parsed into a GameMatchResult. That result goes to the callback whose
 * token equals the result's token. The callback map is a ConcurrentHashMap, so entries can be
 * added or removed while dispatch iterates it.
 */
package com.qihoo.litegame.match;

import android.text.TextUtils;

import com.chat.game.GameMessageManager;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.match.bean.GameMatchResult;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MatchManager implements GameMessageManager.GameUpdateListener, SocketClient.ResponseListener {

    /**
     * Keyed by match token, so there is at most one callback per token; a later addCallback with
     * the same token replaces the earlier one.
     */
    private final Map<String, MatchCallback> callbacks = new ConcurrentHashMap<>();

    private static MatchManager instance;

    /**
     * Lazily creates the single instance. The null check is repeated inside the lock so that two
     * threads which both pass the first check still build only one instance.
     */
    public static MatchManager getInstance() {
        if (instance == null) {
            synchronized (MatchManager.class) {
                if (instance == null) {
                    instance = new MatchManager();
                }
            }
        }
        return instance;
    }

    private MatchManager() {
    }

    /**
     * Subscribes this instance as both a game update listener and a socket response handler; call
     * it before expecting results or game launches.
     */
    public void register() {
        GameMessageManager.addGameUpdateListener(this);
        SocketHelper.addResponseHandler(this);
    }

    /**
     * An empty token or a null callback is silently ignored, so nothing is stored.
     */
    public void addCallback(String token, MatchCallback callback) {
        if (!TextUtils.isEmpty(token) && callback != null) {
            callbacks.put(token, callback);
        }
    }

    /**
     * Compares by reference, not equals, and removes every token entry that points to this
     * callback. A callback registered under several tokens is therefore dropped entirely.
     */
    public void removeCallback(MatchCallback callback) {
        Iterator<Map.Entry<String, MatchCallback>> iterator = callbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MatchCallback> next = iterator.next();
            if (callback == next.getValue()) {
                iterator.remove();
            }
        }
    }

    /**
     * A null object, or one without a token, makes parseJson fail. The result then becomes null
     * and dispatchToCallback drops it, so callbacks never receive a result lacking a token.
     */
    public void handleResultJson(JSONObject jo) {
        GameMatchResult result = new GameMatchResult();
        if (!result.parseJson(jo)) {
            result = null;
        }
        dispatchToCallback(result);
    }

    public void handleResult(GameMatchResult result) {
        if (result != null) {
            dispatchToCallback(result);
        }
    }

    @Override
    public void onGameUpdate(ArrayList<PlayerBean> arrayList, String token, GameBean gameBean, boolean isHost, IMBean imBean) {
        // Uses the application context, passes null for three of the launch arguments and hands
        // over the token and host flag unchanged.
        CocosGameFacade.startCocosActivity(AppContextHolder.getContext(), gameBean, arrayList, null, null, null, token, isHost, imBean);
        MatchSocketManager.register();
    }

    @Override
    public boolean onResponse(SocketResponse response) {
        // Only received messages on the "common" token whose payload is a CommandRequest are
        // examined.
        if (SocketResponse.isReceiveMessage(response) && TextUtils.equals(response.token, "common")
                && response.message != null && response.message instanceof CommandRequest) {
            CommandRequest commandRequest = (CommandRequest) response.message;
            switch (commandRequest.command) {
                case 15006:
                case 15007:
                case 15008:
                case 15009:
                    handleResultJson(commandRequest.extras);
                    break;
                default:
                    break;
            }
        }
        // Returns false for every response, whether or not it was handled.
        return false;
    }

    /**
     * Delivers the result to the first entry whose key equals result.token and then stops. Keys
     * are unique, so at most one callback fires. Its boolean return is ignored, and a result whose
     * token has no entry is dropped.
     */
    private void dispatchToCallback(GameMatchResult result) {
        if (result != null) {
            Iterator<Map.Entry<String, MatchCallback>> iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MatchCallback> next = iterator.next();
                if (next != null && TextUtils.equals(next.getKey(), result.token)) {
                    next.getValue().onMatchResult(result);
                    return;
                }
            }
        }
    }

    public interface MatchCallback {
        boolean onMatchResult(GameMatchResult result);
    }
}
