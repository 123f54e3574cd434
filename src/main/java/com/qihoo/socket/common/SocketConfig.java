/*
 * Connection, socket and heartbeat settings, filled only through Builder and read by
 * SocketConnection when it sets up its connector and filters. Times are in seconds:
 * SocketConnection turns the connect timeout and check interval into milliseconds and passes the
 * rest to MINA as seconds. Builder has setters only for host, port, timeout handler and IO
 * handler, so every other setting keeps its Builder default.
 */
package com.qihoo.socket.common;

import android.text.TextUtils;

import com.qihoo.socket.client.SocketDefaults;

import org.apache.mina.core.service.IoHandler;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class SocketConfig {
    private String host;                                    //服务器的IP
    private int port;                                       //服务器端口
    private int connectTimeout;                             //客户端连接超时时间(单位S)
    private int connectCheckInterval;                       //连接等待超时，确认连接是否成功时间间隔(单位S)
    private int maxRetryCount;                              //最大连接错误重试次数
    private int retryInterval;                              //重试的时间间隔(单位S)

    private int readBufferSize;                             //读缓存区大小
    private int idleTime;                                   //一个连接空闲时间(单位S)
    private int requestInterval;                            //心跳包发送间隔(单位S)
    private int requestTimeout;                             //服务器响应心跳超时(单位S)

    private ProtocolCodecFactory codecFactory;              //编解码工厂
    private KeepAliveMessageFactory messageFactory;         //心跳请求、响应,2条数据的处理器
    private KeepAliveRequestTimeoutHandler timeoutHandler;  //心跳超时的处理器
    private IoHandler ioHandler;                            //接收来自服务器的数据

    public SocketConfig() {}

    /**
     * Requires a non-empty host and a positive port and checks nothing else, so a null handler or
     * a zero timeout still passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getHost()) && getPort() > 0;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getConnectCheckInterval() {
        return connectCheckInterval;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    /**
     * Wrapped by SocketConnection in a ProtocolCodecFilter named codec, added ahead of the
     * heartbeat filter.
     */
    public ProtocolCodecFactory getCodecFactory() {
        return codecFactory;
    }

    public KeepAliveMessageFactory getMessageFactory() {
        return messageFactory;
    }

    /**
     * When null, SocketConnection builds its KeepAliveFilter without a timeout handler.
     */
    public KeepAliveRequestTimeoutHandler getTimeoutHandler() {
        return timeoutHandler;
    }

    /**
     * When null, SocketConnection gives the connector no handler.
     */
    public IoHandler getIoHandler() {
        return ioHandler;
    }

    /**
     * Collects settings with defaults and produces a fresh SocketConfig on each build call, so one
     * Builder can yield several configs.
     */
    public static class Builder {
        private String host;                                    //服务器的IP
        private int port;                                       //服务器端口
        /**
         * Defaults are 10 seconds for both the connect timeout and the check interval, and 10
         * attempts spaced 2 seconds apart.
         */
        private int connectTimeout = 10;                        //客户端连接超时时间(单位S)
        private int connectCheckInterval = 10;                  //连接等待超时，确认连接是否成功时间间隔(单位S)
        private int maxRetryCount = 10;                         //最大连接错误重试次数
        private int retryInterval = 2;                          //重试的时间间隔(单位S)

        /**
         * Defaults are a 10240-byte read buffer, a 10-second idle time, and a heartbeat every 10
         * seconds with a 10-second reply timeout.
         */
        private int readBufferSize = 10240;                     //读缓存区大小
        private int idleTime = 10;                              //一个连接空闲时间(单位S)
        private int requestInterval = 10;                       //心跳包发送间隔(单位S)
        private int requestTimeout = 10;                        //服务器响应心跳超时(单位S)

        /**
         * The default codec and heartbeat factories come from SocketDefaults, and no setter
         * replaces them.
         */
        private ProtocolCodecFactory codecFactory = SocketDefaults.connector;              //编解码工厂
        private KeepAliveMessageFactory messageFactory = SocketDefaults.keepAliveFactory;         //心跳请求、响应,2条数据的处理器
        private KeepAliveRequestTimeoutHandler timeoutHandler;  //心跳超时的处理器
        private IoHandler ioHandler;                            //接收来自服务器的数据

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setTimeoutHandler(KeepAliveRequestTimeoutHandler timeoutHandler) {
            this.timeoutHandler = timeoutHandler;
            return this;
        }

        public Builder setIoHandler(IoHandler ioHandler) {
            this.ioHandler = ioHandler;
            return this;
        }

        /**
         * Copies every field, so later Builder changes do not reach configs already built; the
         * codec, heartbeat and handler objects are shared by reference.
         */
        private void copyTo(SocketConfig config) {
            config.host = host;
            config.port = port;
            config.connectTimeout = connectTimeout;
            config.connectCheckInterval = connectCheckInterval;
            config.maxRetryCount = maxRetryCount;
            config.retryInterval = retryInterval;
            config.readBufferSize = readBufferSize;
            config.idleTime = idleTime;
            config.requestInterval = requestInterval;
            config.requestTimeout = requestTimeout;
            config.codecFactory = codecFactory;
            config.messageFactory = messageFactory;
            config.timeoutHandler = timeoutHandler;
            config.ioHandler = ioHandler;
        }

        public SocketConfig build() {
            SocketConfig config = new SocketConfig();
            copyTo(config);
            return config;
        }

    }
}
