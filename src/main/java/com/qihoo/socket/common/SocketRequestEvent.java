/*
 * Describes one request posted by SocketHelper's public methods and dispatched by type in
 * onSocketRequestEvent.
 */
package com.qihoo.socket.common;

public class SocketRequestEvent {
	public static final int TYPE_SEND = 1;

	public static final int TYPE_CONNECT = 2;

	public static final int TYPE_DISCONNECT = 3;

	public static final int TYPE_RECONNECT = 4;

	public static final int TYPE_DISCONNECT_ALL = 5;

	SocketRequestEvent(String socketToken, Object object, SocketConfig checker) {
		this.token = socketToken;
		this.data = object;
		this.checker = checker;
	}

	Object data;

	SocketConfig checker;

	String token;

	/**
	 * An event whose type is never set is handled as a send.
	 */
	int type = TYPE_SEND;
}
