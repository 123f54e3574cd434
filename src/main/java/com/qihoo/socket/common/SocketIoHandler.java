/*
 * Turns MINA session callbacks for one token into EventBus events that SocketHelper consumes. Each
 * received message is posted as a SocketMessageEvent. Idle and closed sessions both post a sticky
 * SocketEvent, which SocketHelper treats as a close that may trigger a reconnect. Other callbacks
 * only log and defer to the adapter.
 */
package com.qihoo.socket.common;

import com.qihoo.socket.utils.Logger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;

/**
 * socket 消息处理 对接Mina监听，获取接收、发出消息 监听断开状态
 */
public class SocketIoHandler extends IoHandlerAdapter {
	/**
	 * Fixed at construction, so every event this handler posts names its own connection.
	 */
	private final String token;

	public SocketIoHandler(String token) {
		this.token = token;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		Logger.log(TAG, "SocketIoHandler:exceptionCaught");
		super.exceptionCaught(session, cause);
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		Logger.log(TAG, "SocketIoHandler:messageReceived:" + message.toString());
		super.messageReceived(session, message);
		SocketMessageEvent event = new SocketMessageEvent(token, message);
		EventBus.getDefault().post(event);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		if (message != null) {
			Logger.log(TAG, "SocketIoHandler:messageSent:" + message.toString());
		}
		super.messageSent(session, message);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		Logger.log(TAG, "SocketIoHandler:sessionIdle");
		super.sessionIdle(session, status);
		// Idleness is reported exactly like a close, so an idle connection is dropped and may be
		// re-established.
		SocketEvent event = new SocketEvent(token, "sessionIdle", true);
		EventBus.getDefault().post(event);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		Logger.log(TAG, "SocketIoHandler:sessionClosed");
		super.sessionClosed(session);
		SocketEvent event = new SocketEvent(token, "sessionClosed", true);
		EventBus.getDefault().post(event);
	}

	@Override
	public void inputClosed(IoSession session) throws Exception {
		Logger.log(TAG, "SocketIoHandler:inputClosed");
		super.inputClosed(session);
	}

	private static final String TAG = "SocketTag";
}
