/*
 * Writes a ProtocolMessage as the frame MessageDecoder reads: the length of type plus data, then
 * the type, then the data bytes.
 */
package com.qihoo.socket.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MessageEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
	    IoBuffer ioBuffer = IoBuffer.allocate(1024).setAutoExpand(true);

	    ProtocolMessage protocolMessage = (ProtocolMessage) message;
	    // Null data is sent as a bare type. For example, 5 data bytes give a length field of 7 and
	    // a 9-byte frame, and no data gives a length of 2.
	    short length = (short)(protocolMessage.getData() == null ? 0 : protocolMessage.getData().length);
	    ioBuffer.putShort((short)(length + 2));
		ioBuffer.putShort(protocolMessage.getType());
		if (protocolMessage.getData() != null) {
			ioBuffer.put(protocolMessage.getData());
		}
		// Flip sets the limit to the bytes written, so only the frame is sent; auto-expand lets a
		// frame outgrow the initial 1024 bytes.
		ioBuffer.flip();
	    out.write(ioBuffer);
	}
}
