/*
 * Entry point for calls from the Cocos bridge, held as a lazily created singleton. It routes by
 * action: "COMMAND_NOTIFY_APP" goes to AppNotifyDispatcher and "COMMAND_SEND_DATA" goes to
 * CocosCommandRelay. The remaining arguments are passed on unchanged.
 */
package com.qihoo.litegame.cocos.bridge;

import android.text.TextUtils;

import com.qihoo.litegame.cocos.CocosBridge;
import com.qihoo.utils.Logger;

public class CocosMessageHandler implements CocosBridge.CommandHandler {

    @Override
    public String handle(String action, String command, byte[] data, String extraJson) {
        if (Logger.isDebug()) {
            Logger.debug("CocosBridgeHandler", "handleMessage " + action + "  " + command + "   " + extraJson);
        }
        // A null or empty action or command is ignored, which also keeps a null command out of
        // AppNotifyDispatcher's switch. The handlers' return values are discarded.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(command)) {
            switch (action) {
                case "COMMAND_NOTIFY_APP":
                    AppNotifyDispatcher.handleCommand(command, data, extraJson);
                    break;
                case "COMMAND_SEND_DATA":
                    CocosCommandRelay.handleSendData(command, data, extraJson);
                    break;
            }
        }
        return null;
    }

    private CocosMessageHandler() {

    }

    /**
     * INSTANCE is created the first time getInstance touches SingletonHolder. Class initialization
     * guarantees it is built exactly once, even under concurrent calls.
     */
    private static final class SingletonHolder {
        private static final CocosMessageHandler INSTANCE = new CocosMessageHandler();
    }

    public static CocosMessageHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
