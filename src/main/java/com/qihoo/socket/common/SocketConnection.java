/*
 * Runs one sequence of connection attempts for a token on a pool thread: run builds a MINA
 * NioSocketConnector from SocketConfig, then retries connect until it succeeds, the attempts run
 * out or the status leaves CONNECTING. The status is shared between that thread and callers of
 * disconnect, so status changes and the post-connect check are synchronized on the connection.
 * Success and final failure are announced by posting a ConnectEvent on the default EventBus;
 * disconnect posts nothing.
 */
package com.qihoo.socket.common;

import android.text.TextUtils;

import com.qihoo.socket.utils.Logger;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

class SocketConnection implements Runnable {
    /**
     * Starts at CONNECTING. The connect loop sets CONNECTED or CONNECT_FAILED, and only disconnect
     * sets DISCONNECTED.
     */
    static enum ConnectStatus {
        CONNECTING,      //正在连接
        CONNECTED,       //连接上
        CONNECT_FAILED,  //连接失败
        DISCONNECTED     //已主动断开
    }
    //是否可用
    boolean active = true;
    //请求token
    final String token;
    //连接
    NioSocketConnector connector;
    //当前的session
    IoSession session;
    //配置
    final SocketConfig config;

    ConnectStatus status;
    private int retryCount;

    SocketConnection(String token, SocketConfig config) {
        this.token = token;
        this.config = config;
        status = ConnectStatus.CONNECTING;
    }

    //断开连接
    void disconnect() {
        // Set first, so a connect loop that is still waiting sees a status other than CONNECTING,
        // closes the new session and exits.
        setStatus(ConnectStatus.DISCONNECTED);
        Logger.log("SocketTag","SocketConnection:disconnect");
        // connector is only created in configure(), so it is null until run() has started.
        if (connector != null) {
            connector.getFilterChain().clear();
            connector.dispose();
        }
        if (session != null) {
            session.closeNow();
        }
    }

    //获取连接状态
    ConnectStatus getStatus() {
        return status;
    }

    /**
     * Locked so that a status change cannot fall between the check and the action in connectLoop's
     * synchronized block.
     */
    void setStatus(ConnectStatus status) {
        synchronized (this) {
            this.status = status;
        }
    }

    //尝试主动连接服务器
    @Override
    public void run() {
        configure();
        connectLoop(connector);
    }

    private void configure() {
        connector = new NioSocketConnector();

        InetSocketAddress address = new InetSocketAddress(config.getHost(), config.getPort());
        connector.setDefaultRemoteAddress(address);
        // Config values are seconds and the connector takes milliseconds, so 10 becomes 10000.
        connector.setConnectTimeoutMillis(config.getConnectTimeout() * 1000L);
        connector.setConnectTimeoutCheckInterval(config.getConnectCheckInterval() * 1000L);

        if (config.getIoHandler() != null) connector.setHandler(config.getIoHandler());

        ProtocolCodecFactory codecFactory = config.getCodecFactory();
        // Added first, so incoming bytes are decoded into ProtocolMessage objects before the
        // heartbeat filter inspects them.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));

        SocketSessionConfig sessionConfig = connector.getSessionConfig();
        sessionConfig.setReadBufferSize(config.getReadBufferSize());
        sessionConfig.setBothIdleTime(config.getIdleTime());
        sessionConfig.setUseReadOperation(true);
        sessionConfig.setKeepAlive(true);

        KeepAliveFilter heartbeat;
        if (config.getTimeoutHandler() == null) {
            heartbeat = new KeepAliveFilter(config.getMessageFactory());
        } else {
            heartbeat = new KeepAliveFilter(config.getMessageFactory(), config.getTimeoutHandler());
        }
        heartbeat.setRequestInterval(config.getRequestInterval());
        heartbeat.setRequestTimeout(config.getRequestTimeout());
        // Idle events stop at the heartbeat filter and are not passed on to the handler.
        heartbeat.setForwardEvent(false);

        connector.getFilterChain().addLast("heartbeat", heartbeat);
    }

    private void connectLoop(NioSocketConnector connector) {
        // With maxRetryCount 0 the loop never runs, the status stays CONNECTING and no event is
        // posted.
        while (status == ConnectStatus.CONNECTING && retryCount < config.getMaxRetryCount()) {
            try {
                Logger.log("SocketTag","SocketConnection:connect, retryCount:" + retryCount);
                ConnectFuture future = connector.connect();
                future.awaitUninterruptibly();
                session = future.getSession();

                synchronized (this) {
                    if (session != null && session.isConnected()) {
                        // Disconnect may have changed the status while the attempt was pending; in
                        // that case the new session is closed instead of kept.
                        if (status == ConnectStatus.CONNECTING) {
                            onConnectSuccess();
                            break;
                        } else {
                            disconnect();
                            break;
                        }
                    }
                }
            } catch (Exception error) {
                Logger.log("SocketTag","SocketConnection:connect error:" + error.getMessage());
                onConnectError(); //连接出错
            }
        }
    }

    private void onConnectSuccess() {
        Logger.log("SocketTag","SocketConnection:onConnectSuccess");
        // Assigned directly because the caller already holds the lock.
        status = ConnectStatus.CONNECTED;
        notifyConnectEvent();
    }

    private void onConnectError() {
        // With the default of 10 attempts, failures 1 to 9 each sleep 2 seconds and the 10th marks
        // the connection CONNECT_FAILED; an interrupt only cuts one sleep short.
        retryCount++;
        if (retryCount < config.getMaxRetryCount()) {
            Logger.log("SocketTag","SocketConnection:onConnectError retrycount:" + retryCount);
            try {
                Thread.sleep(config.getRetryInterval() * 1000);
            } catch (InterruptedException e) {}
        } else if (status == ConnectStatus.CONNECTING) {
            Logger.log("SocketTag","SocketConnection:CONNECT_FAILED:");
            setStatus(ConnectStatus.CONNECT_FAILED);
            connector.dispose();
            notifyConnectEvent();
        }
    }

    private void notifyConnectEvent() {
        ConnectEvent event = new ConnectEvent(token, this);
        EventBus.getDefault().post(event);
    }

    static class ConnectEvent {
        String token;
        SocketConnection connection;

        ConnectEvent(String token, SocketConnection connection) {
            this.token = token;
            this.connection = connection;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof SocketConnection
                && TextUtils.equals(((SocketConnection) obj).token, token);
    }
}
