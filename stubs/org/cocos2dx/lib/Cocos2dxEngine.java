// Stand-in for the cocos2d-x game engine (native code behind CocosBridge.initCocos/notifyCocos),
// which is not rebuilt. It takes the app's commands and answers as the engine does: StartGame is
// answered with Ready once the scene would be loaded. What a game scene sends (game data, sounds,
// the end of the game) is sent through the send* methods, the way the engine calls
// CocosBridge.notifyAppJsonStr / notifyAppPBData. Under Robolectric the natives reach onCommand
// through the shadow registered in src/test/resources/robolectric.properties.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.litegame.cocos.CocosBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxEngine {

    /** Commands from the app, in order: {name, bytes}. */
    public static final List<Object[]> commands = new ArrayList<>();
    /** The room of the running game, from StartGame. */
    public static String roomId;

    public static void onCommand(String cmd, byte[] data) {
        synchronized (commands) {
            commands.add(new Object[]{cmd, data});
        }
        if ("StartGame".equals(cmd)) {
            try {
                roomId = new JSONObject(new String(data)).optString("roomId");
            } catch (JSONException e) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CocosBridge.notifyAppJsonStr("Ready", "{}");
                }
            });
        } else if ("Close".equals(cmd)) {
            roomId = null;
        }
    }

    /** The last data the app sent with this command name, or null. */
    public static byte[] lastCommand(String cmd) {
        synchronized (commands) {
            for (int i = commands.size() - 1; i >= 0; i--) {
                if (cmd.equals(commands.get(i)[0])) {
                    return (byte[]) commands.get(i)[1];
                }
            }
        }
        return null;
    }

    public static void sendGameData(String command, byte[] data) {
        CocosBridge.notifyAppPBData(command, data);
    }

    public static void sendPlayEffect(String soundPath, boolean background, boolean loop) {
        send("PlayEffect", "soundpath", soundPath, "isBackground", background, "loopback", loop);
    }

    /** result: "1" win, "-1" loss, "0" draw. */
    public static void sendEndGame(String result) {
        send("EndGame", "roomId", roomId, "result", result);
    }

    private static void send(String cmd, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        CocosBridge.notifyAppJsonStr(cmd, json.toString());
    }
}
