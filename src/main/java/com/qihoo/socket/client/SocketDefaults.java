/*
 * Shared static defaults: a codec factory that pairs the message encoder and decoder, and a
 * heartbeat keep-alive factory built with short arguments 1 and 2.
 */
package com.qihoo.socket.client;

import com.qihoo.socket.codec.CodecFactory;
import com.qihoo.socket.codec.MessageDecoder;
import com.qihoo.socket.codec.MessageEncoder;
import com.qihoo.socket.heartbeat.HeartbeatMessageFactory;

import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class SocketDefaults {

    public static CodecFactory connector = new CodecFactory(new MessageEncoder(),  new MessageDecoder());
    public static KeepAliveMessageFactory keepAliveFactory = new HeartbeatMessageFactory((short) 1, (short) 2);

}
