/*
 * Manages one session's socket connection, registered under the key "cocos", on behalf of its
 * activity. start registers for EventBus events and network changes and then connects, and stop
 * removes both registrations, so every start needs a matching stop. Actions 1, 2 and 3 come from
 * CocosGameFacade through the presenter's onEvent. They authorize with the session token, finish
 * the activity after a failed authorization, or forward game data. Forwarded data goes over the
 * socket when the session has a socket config; otherwise it goes through MainProvider.callMain as
 * "METHOD_SYNC_GAME_DATA".
 */
package com.qihoo.litegame.cocos.room;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.cocos.room.CocosGameFacade.GameSession;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketToken;
import com.qihoo.socket.utils.Logger;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.net.NetworkMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosConnectionExecutor implements NetworkMonitor.Observer {

    private Activity activity;
    private GameSession session;
    /**
     * Starts true so that the first connectivity callback is ignored. It is cleared on every
     * callback.
     */
    boolean firstNetworkCheck = true;

    public CocosConnectionExecutor(Activity activity, GameSession session) {
        this.activity = activity;
        this.session = session;
    }

    public void start() {
        EventBus.getDefault().register(this);
        NetworkMonitor.getInstance().addObserver(this);
        connect();
    }

    /**
     * The codes match CocosGameFacade: 1 from authorizeCocosConnection, 2 from
     * notifyAuthorizeFailed, and 3 from syncGameData. Any other value is ignored.
     */
    public void handleAction(int action, Bundle param) {
        switch (action) {
            case 1:
                authorize();
                break;
            case 2:
                handleAuthorizeFailure();
                break;
            case 3:
                forwardCommand(param);
                break;
        }
    }

    public void stop() {
        NetworkMonitor.getInstance().removeObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs a socket config and does nothing without one. It is called from start, from the
     * presenter after a successful load, and again when an invalid config event arrives for
     * "cocos".
     */
    public void connect() {
        if (session != null && session.socketConfig != null) {
            Logger.log("SocketTag", "CocosConnectionExcuter:startConnect");
            SocketHelper.addListener("cocos", session.socketConfig.ip, session.socketConfig.port);
        }
    }

    /**
     * Sends command 10000 with the session token in extras and ready set to true. Without a socket
     * config it only logs.
     */
    private void authorize() {
        if (session != null && session.socketConfig != null) {
            CommandRequest request = new CommandRequest();
            request.command = 10000;
            JSONObject extras = new JSONObject();
            try {
                extras.put("token", session.socketConfig.token);
            } catch (JSONException ignored) {
            }
            request.extras = extras;
            request.ready = true;
            SocketHelper.sendCommand("cocos", request);
            Logger.log("SocketTag", "CocosConnectionExcuter:start authorize");
        } else {
            Logger.log("SocketTag", "CocosConnectionExcuter:authorize error");
        }
    }

    /**
     * The message that notifyAuthorizeFailed placed in the Bundle is not read here. The activity
     * is simply finished.
     */
    private void handleAuthorizeFailure() {
        if (activity != null) {
            Logger.log("SocketTag", "CocosConnectionExcuter:onAuthorizeFailed");
            activity.finish();
        }
    }

    /**
     * Reads the keys written by CocosCommandRelay.sendDataToRoom. On the fallback path the bytes
     * are renamed to "KEY_DATA", the same key that CocosCommandRelay.notifyCocos reads.
     */
    private void forwardCommand(Bundle param) {
        if (param != null && session != null) {
            String command = param.getString("KEY_COCOS_COMMAND");
            byte[] data = param.getByteArray("KEY_COCOS_DATA");
            if (session.socketConfig == null) {
                Bundle ins = new Bundle();
                ins.putString("KEY_COCOS_COMMAND", command);
                ins.putByteArray("KEY_DATA", data);
                ins.putString("KEY_ROOM_ID", session.roomId);
                ins.putString("KEY_GAME_ID", session.game.gid);
                MainProvider.callMain(AppContextHolder.getContext(), "METHOD_SYNC_GAME_DATA", null, ins);
            } else {
                sendCommand(command, data);
            }
        }
    }

    /**
     * Sends command 11000 with the raw bytes as payload and gameid, roomid and command in extras.
     * forwardCommand has already checked that the session is non-null.
     */
    private void sendCommand(String command, final byte[] data) {
        CommandRequest request = new CommandRequest();
        request.command = 11000;
        request.payload = data;
        JSONObject jo = new JSONObject();
        try {
            jo.put("gameid", session.game.gid);
            jo.put("roomid", session.roomId);
            jo.put("command", command);
        } catch (JSONException ignored) {
        }
        request.extras = jo;
        SocketHelper.sendCommand("cocos", request);
    }

    /**
     * Skips the first callback. On each later callback that reports connected, with a socket
     * config present, it removes the "cocos" listener for that ip and port.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        if (!firstNetworkCheck) {
            if (connected && session != null && session.socketConfig != null) {
                Logger.log("SocketTag", "CocosConnectionExcuter:onNetworkStatusChanged");
                SocketHelper.removeListener("cocos", session.socketConfig.ip, session.socketConfig.port);
            }
        }
        firstNetworkCheck = false;
    }

    /**
     * EventBus delivers this on the main thread. Only a token whose token field equals "cocos"
     * triggers a reconnect; any other token is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidConfigEvent(SocketToken socketToken) {
        Logger.log("SocketTag", "CocosConnectionExcuter:onInvalidConfigEvent");
        if (socketToken != null && TextUtils.equals(socketToken.token, "cocos")) {
            Logger.log("SocketTag", "CocosConnectionExcuter:onInvalidConfigEvent");
            connect();
        }
    }

}
