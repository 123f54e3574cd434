/*
 * Static entry point over SocketClient and common.SocketHelper, keyed by a token string that
 * defaults to "common". sendCommand passes a request to SocketClient.connect with options from
 * newOptions, which attaches an IO handler and a heartbeat timeout handler bound to the same
 * token. addListener, clearListeners and removeListener map to connect, disconnect and reconnect
 * on common.SocketHelper. The static initializer registers authorizeListener for both "common" and
 * "cocos" through ThreadUtils.execute.
 */
package com.qihoo.socket.client;

import com.qihoo.socket.heartbeat.HeartbeatTimeoutHandler;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketIoHandler;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.socket.utils.Logger;
import com.qihoo.utils.thread.ThreadUtils;

public class SocketHelper {

    /**
     * When a response matches "common" or "cocos" with 15000, it logs the token and removes the
     * listener registered under response.token; it returns false in every case.
     */
    private static SocketClient.ResponseListener authorizeListener = new SocketClient.ResponseListener(){

        @Override
        public boolean onResponse(SocketResponse response) {

            boolean commonResult = SocketResponse.isMatchingMessage(response, "common", 15000);
            boolean cocosResult = SocketResponse.isMatchingMessage(response, "cocos", 15000);

            if (commonResult || cocosResult) {
                Logger.log("SocketTag", "GameSocketHelper:authorize sucess:" + response.token);
                SocketClient.getInstance().removeListener(response.token);
            }

            return false;
        }
    };

    static {
        // Registration goes through ThreadUtils.execute instead of running inline in class
        // initialization.
        ThreadUtils.execute(new Runnable(){
            @Override
            public void run() {
                //authorize
                addResponseHandler(authorizeListener);
                addResponseHandler("cocos", authorizeListener);
            }
        });

    }

    public static void sendCommand(CommandRequest cmd){
        sendCommand("common", cmd);
    }

    public static void sendCommand(String token, CommandRequest cmd){
        sendCommand(token, cmd, buildOptions(token));
    }

    /**
     * The options type is fully qualified because this package has its own SocketConfig class for
     * stored preferences.
     */
    public static void sendCommand(String token, CommandRequest cmd, com.qihoo.socket.common.SocketConfig options){
        // A null command is ignored without any error.
        if(cmd != null){
            SocketClient.getInstance().connect(token, cmd, options);
        }
    }

    public static void addListener(String token, String host, int port){
        // Host and port are layered on top of the handlers that newOptions attaches for this
        // token.
        com.qihoo.socket.common.SocketConfig.Builder builder = newOptions(token);
        builder.setHost(host);
        builder.setPort(port);
        addListener(token, builder.build());
    }

    public static void addListener(String token, com.qihoo.socket.common.SocketConfig options){
        com.qihoo.socket.common.SocketHelper.getInstance().connect(token, options);
    }

    public static void addCommonListener(String host, int port){
        addListener("common", host, port);
    }

    public static void addResponseHandler(SocketClient.ResponseListener listener){
        addResponseHandler("common", listener);
    }

    public static void addResponseHandler(String who, SocketClient.ResponseListener listener){
        SocketClient.getInstance().addListener(who, listener);
    }

    public static void clearCommonListeners(){
        clearListeners("common");
    }

    public static void clearListeners(String who){
        com.qihoo.socket.common.SocketHelper.getInstance().disconnect(who);
    }

    public static void removeCommonListener(String host, int port){
        removeListener("common", host, port);
    }

    public static void removeListener(String who, String host, int port){
        com.qihoo.socket.common.SocketConfig.Builder builder = newOptions(who);
        builder.setHost(host);
        builder.setPort(port);
        removeListener(who, builder.build());
    }

    public static void removeListener(String who, com.qihoo.socket.common.SocketConfig options){
        // This calls reconnect with the given options, not disconnect; only clearListeners
        // disconnects.
        com.qihoo.socket.common.SocketHelper.getInstance().reconnect(who, options);
    }

    public static com.qihoo.socket.common.SocketConfig.Builder newOptions(){
        return newOptions("common");
    }

    public static com.qihoo.socket.common.SocketConfig.Builder newOptions(String who){
        // Each call creates new handler instances bound to who and sets no host or port.
        com.qihoo.socket.common.SocketConfig.Builder options = new com.qihoo.socket.common.SocketConfig.Builder();
        options.setIoHandler(new SocketIoHandler(who));
        options.setTimeoutHandler(new HeartbeatTimeoutHandler(who));
        return options;
    }

    private static com.qihoo.socket.common.SocketConfig buildOptions(String who){
        // Used by the two-argument sendCommand, so those options carry only the handlers, without
        // a host or port.
        return newOptions(who).build();
    }
}
