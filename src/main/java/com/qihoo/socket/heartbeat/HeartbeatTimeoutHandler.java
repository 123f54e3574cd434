/*
 * Reacts to an unanswered heartbeat by posting a SocketEvent for the token on the default
 * EventBus; it does not close the session itself.
 */
package com.qihoo.socket.heartbeat;

import com.qihoo.socket.common.SocketEvent;
import com.qihoo.socket.utils.Logger;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.greenrobot.eventbus.EventBus;

public class HeartbeatTimeoutHandler implements KeepAliveRequestTimeoutHandler {

	private final String token;

	public HeartbeatTimeoutHandler(String token) {
		this.token = token;
	}

	@Override
	public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception {
		Logger.log("SocketTag","HearbeatRequestTimeoutImpl:keepAliveRequestTimedOut");
		// Sent with post, not postSticky; the sticky flag is only a field on the event.
		SocketEvent event = new SocketEvent(token, "heartbeatTimeOut", true);
		EventBus.getDefault().post(event);
	}

}
