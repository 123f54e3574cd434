/*
 * Holds one frame's type and raw data, and turns the data into CommandRequest objects by parsing
 * it as a protobuf CommandBatch. The decoder fills it from the wire, and the encoder and heartbeat
 * factory send it. toString renders the data as UTF-8 text for logs.
 */
package com.qihoo.socket.codec;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.qihoo.socket.client.CommandProto.CommandBatch;
import com.qihoo.socket.client.CommandProto.Item;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.common.MessageListSource;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMessage implements MessageListSource<CommandRequest> {
	/**
	 * Type used when setType is never called.
	 */
	private short type = 0x03;
	private byte[] data;

	public void setType(short type) {
		this.type = type;
	}

	public short getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	@Override
	public List<CommandRequest> toMessages() {
		if (data != null) {
			try {
				CommandBatch batch = CommandBatch.parseFrom(data);
				List<Item> items = batch.getItems();
				if (items != null && items.size() > 0) {
					List<CommandRequest> cmds = new ArrayList<CommandRequest>();
					convertMessages(items, cmds);
					return cmds;
				}
			} catch (InvalidProtocolBufferException e) {}
		}

		return null;
	}
	
	private void convertMessages(List<Item> items, List<CommandRequest> cmds) {
		for (Item item : items) {
			if (item != null) {
				CommandRequest cmd = new CommandRequest();
				cmd.command = item.getCode();
				cmd.payload = item.getPayload() == null ? null :item.getPayload().toByteArray();
				try {
					// Empty text gives null extras. Text that is not valid JSON leaves extras as
					// the new CommandRequest had it, and the item is still added.
					cmd.extras = !TextUtils.isEmpty(item.getText()) ? new JSONObject(item.getText()) : null;
				} catch (JSONException e) {}
				cmds.add(cmd);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("type:").append(String.valueOf(type));
		try {
			String dataString = data != null ? new String(data, Charset.forName("utf8")) : null;
			sb.append(";data:").append(dataString);
		} catch (Exception e){}

		return sb.toString();
	}

}
