/*
 * Runs SocketConnection tasks on a shared static pool and finds them again by token through the
 * pool's tracked task list. connect skips a token that already has a tracked task, and disconnect
 * looks the task up in order to stop it.
 */
package com.qihoo.socket.common;

import android.text.TextUtils;

import com.qihoo.socket.utils.Logger;
import com.qihoo.socket.utils.TrackedThreadPool;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

 class SocketConnectionExecutor {
    private static final TrackedThreadPool executor;

    static {
        // Two core and five maximum threads, with idle threads dropped after 30 seconds; the core
        // timeout lets even core threads end when no connection is running.
        executor = new TrackedThreadPool(2, 5, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static void connect(String token, SocketConfig config) {
        Logger.log("SocketTag","SocketConnectionExecutor:connectToServer:" + token);

        // While a task for this token is tracked, later calls are ignored and their config is
        // discarded.
        if (!SocketConnectionExecutor.isConnecting(token)) {
            SocketConnection connection = new SocketConnection(token, config);
            executor.execute(connection);
        }
    }

    /**
     * 断开同一个token的连接
     */
    public static void disconnect(String token) {
        SocketConnection connection = SocketConnectionExecutor.findConnection(token);
        executor.removeTask(connection);
        // Returns quietly when no tracked task has this token.
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * 相同的token，不管config是否相同，都认为是在连接中
     */
    public static boolean isConnecting(String token) {
        boolean connecting = false;
        for (Runnable runnable : executor.getAllTasks()) {
            if (runnable != null && runnable instanceof SocketConnection) {
                SocketConnection connection = (SocketConnection) runnable;
                if (TextUtils.equals(connection.token, token)) {
                    connecting = true;
                    break;
                }
            }
        }
        return connecting;
    }

    /**
     * A linear scan that returns the first tracked connection with this token, or null.
     */
    public static SocketConnection findConnection(String token) {
        SocketConnection connection = null;
        for (Runnable runnable : executor.getAllTasks()) {
            if (runnable != null && (runnable instanceof SocketConnection)) {
                if (TextUtils.equals(((SocketConnection) runnable).token, token)) {
                    connection = (SocketConnection) runnable;
                    break;
                }
            }
        }
        return connection;
    }
}
