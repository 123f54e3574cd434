/*
 * Tells MINA's keep-alive filter which ProtocolMessage is a ping and which is a pong by comparing
 * frame types, and supplies one shared ping and one shared pong to send. Neither carries data, so
 * each goes out as a 4-byte frame: a length of 2 and the type.
 */
package com.qihoo.socket.heartbeat;

import com.qihoo.socket.codec.ProtocolMessage;
import com.qihoo.socket.utils.Logger;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class HeartbeatMessageFactory implements KeepAliveMessageFactory{
	private final ProtocolMessage requestMessage;
	private final ProtocolMessage responseMessage;
	private Object lastResponse;
	
	public HeartbeatMessageFactory(short pingType, short pongType) {
		requestMessage = new ProtocolMessage();
		requestMessage.setType(pingType);
		responseMessage = new ProtocolMessage();
		responseMessage.setType(pongType);
		// Equal types would make every heartbeat count as both a request and a response.
		if (pingType == pongType) {
		    throw new IllegalArgumentException("invalid arguments");
		}
	}

	@Override
	public boolean isRequest(IoSession session, Object message) {
		boolean isRequest = message != null && message instanceof ProtocolMessage
			&& ((ProtocolMessage) message).getType() == requestMessage.getType();
		if (isRequest) {
			Logger.log("SocketTag","HeartbeatMessageFactory,send heartbeat message");
		}
		return isRequest;
	}

	@Override
	public boolean isResponse(IoSession session, Object message) {
	    boolean isResponse = message != null && message instanceof ProtocolMessage
	            && ((ProtocolMessage)message).getType() == responseMessage.getType();
		// Logs once per distinct response object, so repeated checks of the same pong log only
		// once.
		if (isResponse && message != lastResponse) {
			lastResponse = message;
			Logger.log("SocketTag","HeartbeatMessageFactory:receive heartbeat ack");
		}
		return isResponse;
    }

	@Override
	public Object getRequest(IoSession session) {
		return requestMessage;
	}

	@Override
	public Object getResponse(IoSession session, Object request) {
		return responseMessage;
	}

}
