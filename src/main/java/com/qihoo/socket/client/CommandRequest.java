/*
 * Holds a command code, optional JSON extras and an optional payload, and turns them into a
 * ProtocolMessage whose data is a serialized Packet. The Packet has version 1, a Command
 * sub-message, a Report filled through ReportDispatcher and the default Environment. isValid only
 * reports the ready flag, which callers set themselves, and getValue builds a fresh message on
 * each call.
 */
package com.qihoo.socket.client;

import com.google.protobuf.ByteString;
import com.qihoo.socket.codec.ProtocolMessage;
import com.qihoo.socket.common.Valued;

import org.json.JSONObject;

public class CommandRequest implements Valued {

    /**命令码*/
    public int command;
    /**扩展值*/
    public JSONObject extras;
    /**负载*/
    public byte[] payload;
    /**是否准备好*/
    public boolean ready = false;

    public ProtocolMessage buildMessage(){

        final ProtocolMessage message = new ProtocolMessage();

        final PacketProto.Packet.Builder builder = PacketProto.Packet.newBuilder();
        // The three fill steps set separate Packet fields, so their order does not change the
        // bytes produced.
        builder.setVersion(1);

        //命令及参数
        fillExtras(builder);
        //上报信息
        fillCommand(builder);
        //默认环境
        fillDefaults(builder);

        final byte[] bytes = builder.build().toByteArray();
        message.setData(bytes);

        return message;
    }

    private void fillExtras(PacketProto.Packet.Builder builder){
        final PacketProto.Command.Builder extrasBuilder = PacketProto.Command.newBuilder();

        //命令code
        extrasBuilder.setCode(command);

        // Extras travel as JSON text and are left unset when null; a non-null payload is copied
        // into a ByteString.
        if (extras != null)
            extrasBuilder.setExtra(extras.toString());

        //命令参数
        if(payload != null)extrasBuilder.setPayload(ByteString.copyFrom(payload));

        builder.setCommand(extrasBuilder);
    }

    private void fillCommand(PacketProto.Packet.Builder builder){
        final PacketProto.Report.Builder cmdBuilder = PacketProto.Report.newBuilder();
        // Report fields are only filled when a handler is registered; command 10000 is passed to
        // the handler as success.
        ReportDispatcher.dispatch(cmdBuilder, command);
        builder.setReport(cmdBuilder);
    }

    private void fillDefaults(PacketProto.Packet.Builder builder){
        builder.setEnvironment(PacketProto.Environment.getDefaultInstance());
    }

    /**
     * 指示当前操作是否有效
     * */
    @Override
    public boolean isValid(){
        return ready;
    }

    @Override
    public Object getValue() {
        return buildMessage();
    }

    @Override
    public String toString() {
        return "command:" + command + ";extra:" + (extras != null ? extras.toString() : "");
    }
}
