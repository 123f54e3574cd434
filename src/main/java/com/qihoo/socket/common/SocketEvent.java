/*
 * Plain holder for a token, an event name and a sticky flag, posted on EventBus by
 * HeartbeatTimeoutHandler.
 */
package com.qihoo.socket.common;

public class SocketEvent {
	final String token;
	final String event;
	final boolean sticky;
	
	public SocketEvent(String token, String event, boolean sticky) {
		this.token = token;
		this.event = event;
		this.sticky = sticky;
	}
}
