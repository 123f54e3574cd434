/*
 * Carries game data between Cocos and the room connection in both directions, using Bundles keyed
 * by string constants. On the way out, handleSendData adds the session's room and game ids to the
 * command and bytes and passes them to CocosGameFacade.syncGameData. That call reaches
 * CocosConnectionExecutor as action 3. On the way in, notifyCocos passes a Bundle to the Cocos
 * bridge only when its room id matches the current session.
 */
package com.qihoo.litegame.cocos.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.litegame.cocos.CocosBridge;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.cocos.room.CocosGameFacade.GameSession;
import com.qihoo.utils.Logger;

public class CocosCommandRelay {

    private static final String logTag = CocosCommandRelay.class.getSimpleName();

    /**
     * The return value is always null, and extraJson is not used.
     */
    public static String handleSendData(String command, byte[] data, String extraJson) {
        sendDataToRoom(command, data);
        return null;
    }

    public static void notifyCocos(Bundle param) {
        if (param != null) {
            byte[] data = param.getByteArray("KEY_DATA");
            // A missing command is sent to Cocos as "default".
            String command = param.getString("KEY_COCOS_COMMAND", "default");
            String roomId = param.getString("KEY_ROOM_ID");

            GameSession session = CocosGameFacade.getSession();
            // A Bundle for another room, or one that arrives with no session, is dropped without
            // being delivered.
            if (session != null && TextUtils.equals(session.roomId, roomId)) {
                CocosBridge.notifyCocos(command, data);
                if (Logger.isDebug()) {
                    Logger.debug(logTag, "notifyCocos: " + command + "  " + command);
                }
            }
        }
    }

    /**
     * With no session the data is dropped. session.game must be non-null because its gid is read;
     * initFromIntent only builds a session when game is present.
     */
    private static void sendDataToRoom(String command, byte[] data) {
        GameSession session = CocosGameFacade.getSession();
        Bundle params = new Bundle();
        if (session != null) {
            params.putString("KEY_COCOS_COMMAND", command);
            params.putByteArray("KEY_COCOS_DATA", data);
            params.putString("KEY_ROOM_ID", session.roomId);
            params.putString("KEY_GAME_ID", session.game.gid);
            CocosGameFacade.syncGameData(params);
        }
    }

}
