/*
 * Static two-way bridge between Java and the native game engine. Calls from the engine are
 * forwarded to the single handler set by init. The two native methods push an initial payload or a
 * named command into the engine. Until init runs, notify calls are dropped silently.
 */
package com.qihoo.litegame.cocos;

public class CocosBridge {

    private static CommandHandler mHandler;


    public static void init(CommandHandler handler){
        synchronized (CocosBridge.class){
          mHandler = handler;
        }
    }

    public static void notifyAppJsonStr(String cmd,String jsonString){
        if(mHandler != null){
            // JSON goes through COMMAND_NOTIFY_APP with no bytes. Binary data goes through
            // COMMAND_SEND_DATA with no JSON. The handler's return value is ignored.
            mHandler.handle("COMMAND_NOTIFY_APP",cmd,null,jsonString);
        }
    }
    public static void notifyAppPBData(String cmd,byte[] data){
        if(mHandler != null){
            mHandler.handle("COMMAND_SEND_DATA",cmd,data,null);
        }
    }

    public static native void initCocos(byte[] data);

    public static native void notifyCocos(String cmd,byte[] data);

    public static interface CommandHandler {
        String handle(String command, String action, byte[] parameter, String jsonString);
    }
}
