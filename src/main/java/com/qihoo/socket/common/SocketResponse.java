/*
 * Wraps what a ResponseListener receives: the token, the kind of response and an optional payload,
 * with static helpers that test a response's kind and origin. Responses can be created only inside
 * this package.
 */
package com.qihoo.socket.common;

import android.text.TextUtils;

import com.qihoo.socket.client.CommandRequest;

public class SocketResponse<T> {
    public enum MessageType {
        CONNECTED,
        CONNECT_FAILED,
        DISCONNECTED,
        RECEIVE_MESSAGE,
        UNKNOWN
    }
    public String token;
    public MessageType messageType;
    public T message;

    SocketResponse(String token, MessageType messageType, T message) {
        this.token = token;
        this.messageType = messageType;
        this.message = message;
    }

    /**
     * True only for a RECEIVE_MESSAGE response from the given token whose payload is a
     * CommandRequest with that command code; a null response gives false.
     */
    public static boolean isMatchingMessage(SocketResponse response, String token, int command) {
        boolean match = false;
        if (isReceiveMessage(response) && TextUtils.equals(response.token, token)) {
            if (response.message != null && response.message instanceof CommandRequest) {
                match = ((CommandRequest)response.message).command == command;
            }
        }
        return match;
    }

    public static boolean isReceiveMessage(SocketResponse response) {
        return response != null && response.messageType == MessageType.RECEIVE_MESSAGE;
    }

    public static boolean isConnectedTo(SocketResponse response, String socketToken) {
        return response != null && response.messageType == MessageType.CONNECTED
                && TextUtils.equals(socketToken, response.token);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("socketToken:").append(token);
        builder.append(";messageType:").append(messageType);
        // A null payload prints as an empty string rather than as null.
        String messageStr = message == null ? "" : message.toString();
        builder.append(";message:").append(messageStr);
        return builder.toString();
    }
}
