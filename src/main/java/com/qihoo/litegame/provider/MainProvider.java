package com.qihoo.litegame.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.litegame.game.GameExitHandler;
import com.qihoo.litegame.impl.SimpleProvider;
import com.qihoo.litegame.match.MatchSocketManager;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.SocketHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main process's side of the game process's calls (CocosProvider is the other way): room
 * creation, game start and end, game data without a room socket, logout.
 */
public class MainProvider extends SimpleProvider {

    private static volatile boolean gameRunning;
    private static Parcelable cocosBinder;

    public static Bundle callMain(Context context, String method, String arg, Bundle extras) {
        try {
            return context.getContentResolver().call(Uri.parse("content://" + context.getPackageName() + ".p0"),
                    method, arg, extras);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isGameRunning() {
        return gameRunning;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        if (extras != null) {
            extras.setClassLoader(MainProvider.class.getClassLoader());
        }
        switch (method) {
            case "METHOD_COCOS_REGISTER":
                cocosBinder = extras != null ? extras.getParcelable("KEY_COCOS_BINDER") : null;
                break;
            case "METHOD_GAME_STARTED":
                gameRunning = true;
                break;
            case "METHOD_GAME_END":
                gameRunning = false;
                GameExitHandler.handleExitBundle(extras);
                break;
            case "METHOD_CREATE_ROOM":
                return MatchSocketManager.handleMatchBundle(extras);
            case "METHOD_SYNC_GAME_DATA":
                syncGameData(extras);
                break;
            case "METHOD_LOGOUT":
                UserLoginManager.getInstance().logout(arg);
                break;
        }
        return null;
    }

    /** The room's data over the main socket, as CocosConnectionExecutor sends it on the room's. */
    private static void syncGameData(Bundle extras) {
        if (extras == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.command = 11000;
        request.payload = extras.getByteArray("KEY_DATA");
        JSONObject jo = new JSONObject();
        try {
            jo.put("gameid", extras.getString("KEY_GAME_ID"));
            jo.put("roomid", extras.getString("KEY_ROOM_ID"));
            jo.put("command", extras.getString("KEY_COCOS_COMMAND"));
        } catch (JSONException ignored) {
        }
        request.extras = jo;
        SocketHelper.sendCommand("common", request);
    }
}
