/*
 * Process-wide singleton entry point that checks its arguments and forwards sending and listener
 * registration to SocketHelper, keyed by a socket token.
 */
package com.qihoo.socket.common;

import android.text.TextUtils;

/**
 * 	Socket客户端
 *
 *  每个请求须要带一个token
 */
public class SocketClient {
    private static SocketClient instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both creating it.
     */
    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                	instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    private SocketClient() {}

    public void connect(String socketToken, Object message, SocketConfig config) {
        // Calls with an empty token, a null message or a null config are dropped without notice.
        if (!TextUtils.isEmpty(socketToken) && message != null && config != null) {
            SocketHelper.getInstance().send(socketToken, message, config);
        }
    }

    public void addListener(String socketToken, ResponseListener listener) {
        if (!TextUtils.isEmpty(socketToken) && listener != null) {
            SocketHelper.getInstance().addResponseListener(socketToken, listener);
        }
    }

    public void removeListener(String socketToken) {
        // Unlike the other methods, this forwards the token without checking it.
        SocketHelper.getInstance().flushPendingMessages(socketToken);
    }

    //监听来自同一个请求token的socket的响应
    public interface ResponseListener<T> {
        /**
         * 来自服务器/客户端的异步消息.
         *
         * @param response 请求的响应或服务器推送的消息
         *
         * @return 是否已经处理了
         */
        boolean onResponse(SocketResponse<T> response);
    }

}
