/*
 * Splits the incoming byte stream into frames made of a 2-byte unsigned length, a 2-byte type and
 * length minus 2 data bytes, and emits one ProtocolMessage per complete frame. Returning false
 * leaves the bytes buffered until more arrive.
 */
package com.qihoo.socket.codec;

import org.apache.mina.core.buffer.BufferDataException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MessageDecoder extends CumulativeProtocolDecoder {

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		// Zero means the frame is not complete yet; any other value is at least 2, because shorter
		// lengths throw.
		int length = readFrameLength(in);
		if (length < 2) return false;  //一个数据帧包括一个Type 和一个Data（可以为null）

		ProtocolMessage message = new ProtocolMessage();
		readType(message, in);
		readData(message, in, length - 2);

		out.write(message);
		return true;
	}

	private int readFrameLength(IoBuffer in) {
		int remaining= in.remaining();
		if (remaining < 4) {
			return 0;
		}

		in.mark();
		int length = in.getUnsignedShort();
		if (length < 2) {
			throw new BufferDataException("Frame length below 2: " + length);
		}
		// The whole frame is the 2-byte length field plus length bytes: a length of 7 needs 9
		// bytes, so with 8 remaining the position is reset to the mark and decoding waits.
		if (remaining < length + 2) {
			// length +2: short length
			in.reset();
			return 0;
		}

		return length;
	}

	private void readType(ProtocolMessage message, IoBuffer in) {
		message.setType(in.getShort());
	}
	
	private void readData(ProtocolMessage message, IoBuffer in, int length) {
		if (length > 0) {
			byte[] data = new byte[length];
			in.get(data);
			message.setData(data);
		}
	}
}
