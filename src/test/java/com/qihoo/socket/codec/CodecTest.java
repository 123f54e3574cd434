/*
 * Round-trips frames through MessageEncoder and MessageDecoder on a ProtocolCodecSession, with no
 * network. The first test encodes a batch of two protobuf items and checks the two-byte length
 * header. It then feeds the frame to the decoder in two pieces and checks the two commands that
 * come back. The second test checks that a 40000-byte body decodes whole.
 */
package com.qihoo.socket.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
import com.qihoo.socket.client.CommandRequest;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.transport.socket.DefaultSocketSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame codec every connection uses (SocketDefaults.connector). */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void encodedBatchDecodesBackAndPartialFrameWaits() throws Exception {
        // One item: field 1 is the command 15002, field 2 the payload {7, 8}, field 3 the JSON
        // extras. The batch repeats this item twice as field 2.
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream itemOut = CodedOutputStream.newInstance(item);
        itemOut.writeInt32(1, 15002);
        itemOut.writeByteArray(2, new byte[]{7, 8});
        itemOut.writeString(3, "{\"roomid\":\"r1\"}");
        itemOut.flush();
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        CodedOutputStream batchOut = CodedOutputStream.newInstance(batch);
        batchOut.writeByteArray(2, item.toByteArray());
        batchOut.writeByteArray(2, item.toByteArray());
        batchOut.flush();
        ProtocolMessage sent = new ProtocolMessage();
        sent.setData(batch.toByteArray());

        ProtocolCodecSession session = new ProtocolCodecSession();
        // a stream transport: frames may arrive in pieces
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, DefaultSocketSessionConfig.class, IoBuffer.class));
        new MessageEncoder().encode(session, sent, session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        // The first two bytes hold the length of the rest, big-endian and unsigned. For example,
        // header bytes 0x01 0x2C mean 300 bytes follow.
        assertEquals(bytes.length - 2, ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));

        ProtocolDecoder decoder = new MessageDecoder();
        // Only 9 bytes: the header and part of the body. The decoder must keep them and output
        // nothing yet.
        decoder.decode(session, IoBuffer.wrap(bytes, 0, 9), session.getDecoderOutput());
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        // The rest of the frame completes it, and exactly one message comes out.
        decoder.decode(session, IoBuffer.wrap(bytes, 9, bytes.length - 9), session.getDecoderOutput());

        ProtocolMessage received = (ProtocolMessage) session.getDecoderOutputQueue().poll();
        assertEquals(3, received.getType());
        List<CommandRequest> commands = received.toMessages();
        assertEquals(2, commands.size());
        // Each item of the batch becomes one CommandRequest with its code, extras and payload.
        assertEquals(15002, commands.get(1).command);
        assertEquals("r1", commands.get(1).extras.getString("roomid"));
        assertArrayEquals(new byte[]{7, 8}, commands.get(1).payload);
    }

    @Test
    public void aFrameLongerThan32767BytesDecodes() throws Exception {
        ProtocolMessage sent = new ProtocolMessage();
        // 40000 is 0x9C40. Read as a signed 16-bit value it would be −25536, so this checks that
        // the length is treated as unsigned.
        sent.setData(new byte[40000]);
        ProtocolCodecSession session = new ProtocolCodecSession();
        new MessageEncoder().encode(session, sent, session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();

        new MessageDecoder().decode(session, frame, session.getDecoderOutput());
        ProtocolMessage received = (ProtocolMessage) session.getDecoderOutputQueue().poll();
        assertEquals(40000, received.getData().length);
    }
}
