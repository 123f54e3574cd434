/*
 * Carries one decoded message, with its connection's token, from SocketIoHandler to SocketHelper.
 */
package com.qihoo.socket.common;

/**
 * 业务封装的SocketMessage事件
 */
public class SocketMessageEvent {
    SocketMessageEvent(String token, Object message) {
        this.token = token;
        this.message = message;
    }

    String token;
    Object message;
}
