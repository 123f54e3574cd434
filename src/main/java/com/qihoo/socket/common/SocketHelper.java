/*
 * Manages socket connections keyed by a string token and routes traffic between callers and
 * listeners through EventBus. Public send, connect, disconnect and reconnect calls only post a
 * SocketRequestEvent, and onSocketRequestEvent then does the work on the main thread. A send
 * either writes to an active session or queues the message and starts a connection through
 * SocketConnectionExecutor. Connect results, incoming messages and close events arrive as other
 * events and are turned into SocketResponse objects for the per-token ResponseListeners. Events
 * for a blocked token are ignored, and it gets no automatic reconnect until connect is called
 * again.
 */
package com.qihoo.socket.common;

import android.text.TextUtils;

import com.qihoo.socket.codec.ProtocolMessage;
import com.qihoo.socket.common.SocketConnection.ConnectEvent;
import com.qihoo.socket.common.SocketConnection.ConnectStatus;
import com.qihoo.socket.common.diagnostics.CloseMonitor;
import com.qihoo.socket.utils.ConcurrentLinkedMultiValueMap;
import com.qihoo.socket.utils.Logger;
import com.qihoo.socket.utils.MultiValueMap;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.net.NetworkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于Socket通信管理。
 */
public class SocketHelper {
	
	/**
	 * 已连接的链接
	 */
	private final Map<String, SocketConnection> connections;


	/**
	 * 回调接口队列
	 */
	private MultiValueMap<String, SocketClient.ResponseListener> responseListeners;

	/**
	 * 待发送消息队列
	 */
	private final MultiValueMap<String, Object> pendingMessages;

	/**
	 * 保存被block的socketToken
	 */
	private final Set<String> blockedTokens;

	/**
	 * Lazily creates the single instance with double-checked locking; the volatile instance field
	 * keeps the unsynchronized first check sound across threads.
	 */
	public static SocketHelper getInstance() {
		if (instance == null) {
			// 避免不必要的同步
			synchronized (SocketHelper.class) {
				if (instance == null) {
					instance = new SocketHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Only posts a request of the default TYPE_SEND type; sendOrQueue handles it later on the main
	 * thread, so nothing has been written when this returns.
	 */
	public void send(String socketToken, Object object,
			SocketConfig checker) {
		SocketRequestEvent event = new SocketRequestEvent(socketToken, object,
				checker);
		EventBus.getDefault().post(event);
	}

	public void connect(String socketToken, SocketConfig checker) {
		SocketRequestEvent event = new SocketRequestEvent(socketToken, null,
				checker);
		event.type = SocketRequestEvent.TYPE_CONNECT;
		EventBus.getDefault().post(event);
	}

	/**
	 * Handled by disconnectAndBlock, so the token stays blocked until connect is called again.
	 */
	public void disconnect(String socketToken) {
		SocketRequestEvent event = new SocketRequestEvent(socketToken, null,
				null);
		event.type = SocketRequestEvent.TYPE_DISCONNECT;
		EventBus.getDefault().post(event);
	}

	public void reconnect(String socketToken, SocketConfig checker) {
		SocketRequestEvent event = new SocketRequestEvent(socketToken, null,
				checker);
		event.type = SocketRequestEvent.TYPE_RECONNECT;
		EventBus.getDefault().post(event);
	}

	/**
	 * A listener already queued for this token is not added again (contains uses equals), so
	 * registering twice does not cause duplicate callbacks.
	 */
	public void addResponseListener(String socketToken,
			SocketClient.ResponseListener listener) {
		Queue<SocketClient.ResponseListener> listeners = responseListeners
				.get(socketToken);
		if (listeners == null || !listeners.contains(listener)) {
			responseListeners.add(socketToken, listener);
		}
	}

	/**
	 * Sets the active flag, which lets sendOrQueue write later messages straight to the session,
	 * then drains the token's queue, unwrapping Valued items before writing. With a connection but
	 * no session, the flag is set and the queue is kept.
	 */
	public void flushPendingMessages(String socketToken) {
		Queue<Object> pendings = pendingMessages
				.get(socketToken);
		SocketConnection conn = connections.get(socketToken);
		if (conn != null) {
			conn.active = true;

		}
		if (conn != null && pendings != null && conn.session != null) {
			while (true) {
				Object object = pendings.poll();
				if (object == null) {
					break;
				}
				if (object instanceof Valued<?>) {
					object = ((Valued<?>) object).getValue();
				}
				conn.session.write(object);
			}
		}
	}

	private void addPendingMessage(String socketToken, Object message) {
		pendingMessages.add(socketToken, message);
	}

	/**
	 * registerEventBus
	 */
	private SocketHelper() {
		// Concurrent collections are needed because addResponseListener and flushPendingMessages
		// run on the caller's thread, while the event handlers run on the main thread.
		connections = new ConcurrentHashMap<String, SocketConnection>();
		pendingMessages = new ConcurrentLinkedMultiValueMap<String, Object>();
		blockedTokens = new ConcurrentHashSet<String>();
		responseListeners
				= new ConcurrentLinkedMultiValueMap<String, SocketClient.ResponseListener>();
		EventBus.getDefault().register(this);
	}

	/**
	 * messageReceived
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketMessageEvent(SocketMessageEvent event) {
		Logger.log(TAG, "SocketHelperImpl:onSocketMessageEvent,socketToken:"
				+ event.token + ";message:" + event.message);
		// Messages for a blocked token reach no listener. A MessageListSource batch of three items
		// produces three RECEIVE_MESSAGE responses, and a null or empty list produces none.
		if (!blockedTokens.contains(event.token)) {
			if (event.message != null && event.message instanceof MessageListSource) {
				List<?> list = ((MessageListSource) event.message).toMessages();
				if (list != null && list.size() > 0) {
					for (Object item : list) {
						notifyMessage(event.token,
								SocketResponse.MessageType.RECEIVE_MESSAGE,
								item);
					}
				}
			} else {
				notifyMessage(event.token,
						SocketResponse.MessageType.RECEIVE_MESSAGE,
						event.message);
			}
		}
	}

	/**
	 * connectResultCallBack
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConnectResultEvent(ConnectEvent connectEvent) {
		// The map is updated before listeners run, so a listener reacting to CONNECTED already
		// finds the connection. On failure, queued messages are discarded only after listeners
		// have been told.
		if (connectEvent != null && !blockedTokens.contains(connectEvent.token)) {
			updateConnectionState(connectEvent);
			dispatchResponse(buildConnectionResponse(connectEvent.token,
					connectEvent.connection));
			clearPendingOnFailure(connectEvent);
		}
	}

	/**
	 * commonSocketEventCallBack
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketRequestEvent(SocketRequestEvent event) {
		switch (event.type) {
			case SocketRequestEvent.TYPE_SEND:
				sendOrQueue(event.token, event.data, event.checker);
				break;
			case SocketRequestEvent.TYPE_CONNECT:
				connectLocked(event.token, event.checker);
				break;
			case SocketRequestEvent.TYPE_DISCONNECT:
				disconnectAndBlock(event.token);
				break;
			case SocketRequestEvent.TYPE_RECONNECT:
				disconnectAndReconnect(event.token, event.checker);
				break;
			case SocketRequestEvent.TYPE_DISCONNECT_ALL:
				disconnectAll();
				break;
		}
	}

	/**
	 * disconnectCallBack
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCloseSocketEvent(SocketEvent event) {
		Logger.log(TAG,
				"SocketHelperImpl:onCloseSocketEvent,socketToken:" + event.token
						+ ";closeType:" + event.event);

		String token = event.token;
		// Because the entry is removed first, a close for a token that was already removed, as
		// after disconnectAndBlock, dispatches nothing. Idle sessions take this path too.
		SocketConnection connection = connections.remove(token);
		if (connection != null) {
			connection.disconnect();
			SocketResponse<ProtocolMessage> response = buildConnectionResponse(token,
					connection);
			dispatchResponse(response);
			// Reconnects with the old config only for sticky events, with the network up and the
			// token not blocked; CloseMonitor counts each such reconnect.
			if (event.sticky && isNetworkConnected() && !blockedTokens.contains(token)) {
				SocketConnectionExecutor.connect(token, connection.config);
				CloseMonitor.recordClose();
			}
		}
	}

	private SocketResponse<ProtocolMessage> buildConnectionResponse(String socketToken,
			SocketConnection connection) {
		// Any status other than the three checked becomes UNKNOWN, and these state responses carry
		// a null payload.
		SocketResponse.MessageType type = SocketResponse.MessageType.UNKNOWN;
		if (connection.getStatus() == ConnectStatus.CONNECTED) {
			type = SocketResponse.MessageType.CONNECTED;
		} else if (connection.getStatus() == ConnectStatus.CONNECT_FAILED) {
			type = SocketResponse.MessageType.CONNECT_FAILED;
		} else if (connection.getStatus() == ConnectStatus.DISCONNECTED) {
			type = SocketResponse.MessageType.DISCONNECTED;
		}
		return new SocketResponse<ProtocolMessage>(socketToken, type, null);
	}

	private boolean isNetworkConnected() {
		boolean isNetConnected = NetworkHelper.isConnected(true);
		Logger.log(TAG, "SocketHelperImpl:isNetConnected:" + isNetConnected);
		return isNetConnected;
	}

	/**
	 * Only CONNECTED results are stored, and a failed result removes any stale entry; other
	 * statuses leave the map untouched.
	 */
	private void updateConnectionState(ConnectEvent connectEvent) {
		SocketConnection connection = connectEvent.connection;
		if (connection.getStatus() == ConnectStatus.CONNECTED) {
			connections.put(connectEvent.token, connectEvent.connection);
		} else if (connection.getStatus() == ConnectStatus.CONNECT_FAILED) {
			connections.remove(connectEvent.token);
			ToastUtils.show(AppContextHolder.getContext(),"网络异常，请检查网络连接");
		}
	}

	private void clearPendingOnFailure(ConnectEvent connectEvent) {
		if (connectEvent != null && connectEvent.connection != null && connectEvent.connection
				.getStatus() == ConnectStatus.CONNECT_FAILED) {
			pendingMessages.remove(connectEvent.token);
		}
	}

	private void notifyMessage(String socketToken,
			SocketResponse.MessageType messageType, Object message) {
		SocketResponse<Object> socketResponse = new SocketResponse<Object>(
				socketToken, messageType, message);
		dispatchResponse(socketResponse);
		Logger.log(TAG, "SocketHelperImpl:notifySocketMessage,socketToken:"
				+ socketToken + ";message:" + message);
	}

	private void dispatchResponse(SocketResponse<?> response) {
		Queue<SocketClient.ResponseListener> listeners = responseListeners
				.get(response.token);
		if (listeners != null) {
			for (SocketClient.ResponseListener l : listeners) {
				l.onResponse(response);
			}
		}
	}

	/**
	 * The message is silently lost when the token is empty or the config is null. Without an
	 * active connection, the message is queued and one connection attempt starts, unless one is
	 * already in progress.
	 */
	private void sendOrQueue(String socketToken, Object object,
			SocketConfig checker) {
		if (TextUtils.isEmpty(socketToken) || checker == null) {
			return;
		}
		SocketConnection connection = getActiveConnection(socketToken);
		if (connection != null) {

			// 直接发送
			if (canWriteDirectly(connection, object)) {
				Object msg = object;
				if (msg != null && msg instanceof Valued<?>) {
					msg = ((Valued<?>) msg).getValue();
				}
				connection.session.write(msg);

			} else {
				// 先缓存
				addPendingMessage(socketToken, object);
			}
		} else {
			// 先缓存
			addPendingMessage(socketToken, object);

			// 没有已建立的连接，去建立，防止重复
			if (!SocketConnectionExecutor.isConnecting(socketToken)) {
				// With an invalid config, a SocketToken event is posted instead of connecting, and
				// the message stays queued.
				if (checker.isValid()) {
					SocketConnectionExecutor.connect(socketToken, checker);
				} else {
					postInvalidConfig(socketToken);
				}
			}
		}
	}

	private void connectLocked(String socketToken, SocketConfig checker) {
		Logger.log(TAG, "SocketHelperImpl:connectLocked");
		if (TextUtils.isEmpty(socketToken) || checker == null
				|| !checker.isValid()) {
			return;
		}
		// Lifting the block first keeps the handlers from ignoring this connect result and later
		// close events. An already active connection is reused with no new attempt.
		Logger.log(TAG, "SocketHelperImpl:connectLocked1");
		// 建连前移除token，保证后续正常连接
		blockedTokens.remove(socketToken);
		SocketConnection connection = getActiveConnection(socketToken);
		if (connection == null) {
			SocketConnectionExecutor.connect(socketToken, checker);
		}
	}

	/**
	 * Removing and blocking before closing means the resulting close event finds no entry and
	 * cannot reconnect. Queued messages are discarded, and the executor is told to disconnect even
	 * when no stored connection existed.
	 */
	private void disconnectAndBlock(String socketToken) {
		// 断连，清缓存，屏蔽后续自动连接
		SocketConnection connection = connections.remove(socketToken);
		blockedTokens.add(socketToken);
		pendingMessages.remove(socketToken);

		if (connection != null) {
			connection.disconnect();
		}
		SocketConnectionExecutor.disconnect(socketToken);
	}

	/**
	 * The values are copied before clearing, so the close events these disconnects raise find no
	 * entry and trigger no reconnect. Tokens stay unblocked and queued messages are kept.
	 */
	private void disconnectAll() {
		List<SocketConnection> disconnections = new ArrayList<SocketConnection>(
				connections.values());
		connections.clear();
		for (SocketConnection connection : disconnections) {
			connection.disconnect();
		}
	}

	/**
	 * The temporary block keeps the old session's close from starting its own reconnect. The
	 * posted connect request then reaches connectLocked, which lifts the block and connects with
	 * the given config.
	 */
	private void disconnectAndReconnect(String socketToken,
			SocketConfig checker) {
		if (TextUtils.isEmpty(socketToken) || checker == null
				|| !checker.isValid()) {
			return;
		}

		// 断连后重新建连
		SocketConnection connection = connections.remove(socketToken);
		blockedTokens.add(socketToken);
		if (connection != null) {
			connection.disconnect();
		}
		SocketConnectionExecutor.disconnect(socketToken);
		connect(socketToken, checker);
	}

	/**
	 * A null result means the session is missing, inactive or closing, which sendOrQueue treats as
	 * needing a new connection.
	 */
	private SocketConnection getActiveConnection(String socketToken) {
		SocketConnection connection = connections.get(socketToken);
		if (connection == null || connection.session == null
				|| !connection.session.isActive()
				|| connection.session.isClosing()) {
			connection = null;
		}
		return connection;
	}

	/**
	 * For example, before flushPendingMessages has run, a Valued message whose isValid is true is
	 * written at once, while a plain object is queued.
	 */
	private boolean canWriteDirectly(SocketConnection connection,
			Object message) {
		// 连接已激活，或消息本身有效时直接发送
		return connection != null
				&& (connection.active || (message != null
				&& message instanceof Valued<?>
				&& ((Valued<?>) message).isValid()));
	}

	private void postInvalidConfig(String socketToken) {
		SocketToken socketTokenObject = new SocketToken();
		socketTokenObject.token = socketToken;
		EventBus.getDefault().post(socketTokenObject);
		Logger.log(TAG, "SocketHelperImpl:InvalidConfigEvent:" + socketToken);
	}

	private static final String TAG = "SocketTag";

	private static volatile SocketHelper instance;

}
