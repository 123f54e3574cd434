/*
 * Defines four protobuf-lite message types. A Packet holds an int version and optional Command,
 * Report and Environment sub-messages. Each message class tracks a presence bit per field in
 * bitField0_, exposes has and get accessors, and changes only through its Builder, whose setters
 * copy the instance before calling the private setters. Output goes through writeTo and the cached
 * getSerializedSize, and parsing runs dynamicMethod's MERGE_FROM_STREAM case until the input ends.
 * Each class keeps one frozen default instance, from which newBuilder, unset sub-message getters
 * and the lazily made parser start.
 */
package com.qihoo.socket.client;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message classes for an outgoing packet: its command, report and environment.
 * The server answers with {@link CommandProto.CommandBatch}.
 */
public final class PacketProto {


  /**
   * Shared by Packet and its Builder; it adds no accessors of its own, so code holding a
   * PacketOrBuilder sees only the MessageLiteOrBuilder methods.
   */
  public interface PacketOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Packet)
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * 数据包
   * </pre>
   *
   * Protobuf type {@code Packet}
   */
  public  static final class Packet extends
      GeneratedMessageLite<
          Packet, Packet.Builder> implements
      // @@protoc_insertion_point(message_implements:Packet)
      PacketOrBuilder {
    /**
     * Private, so instances come only from the static default, NEW_MUTABLE_INSTANCE or parsing.
     * version_ starts at 0 with its presence bit clear, so hasVersion reports false.
     */
    private Packet() {
      version_ = 0;
    }
    /**
     * Presence bits: 0x1 version, 0x2 command, 0x4 report, 0x8 environment. A setter or a parsed
     * field turns its bit on, and writeTo and getSerializedSize emit only fields whose bit is on.
     * No code in this class clears a bit.
     */
    private int bitField0_;
    private int version_;
    /**
     * <pre>
     * 版本
     * </pre>
     *
     * <code>optional int32 version = 1;</code>
     */
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 both when unset and when set to 0; only hasVersion tells the two apart.
     */
    public int getVersion() {
      return version_;
    }
    /**
     * Reached from outside only through Builder.setVersion, which copies the instance first.
     * Setting 0 still sets the bit, so an explicit 0 is written to the output.
     */
    private void setVersion(int value) {
      bitField0_ |= 0x00000001;
      version_ = value;
    }
    /**
     * Null until set, parsed or merged; getCommand hides the null.
     */
    private Command command_;
    /**
     * <pre>
     * 命令
     * </pre>
     *
     * <code>optional .Command command = 2;</code>
     */
    public boolean hasCommand() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Never returns null: an unset command reads as Command's default instance, with every field
     * at its default, so callers can chain getters safely.
     */
    public Command getCommand() {
      return command_ == null ? Command.getDefaultInstance() : command_;
    }
    /**
     * The null check runs before any write, so a null leaves command_ and its presence bit as they
     * were.
     */
    private void setCommand(Command value) {
      if (value == null) {
        throw new NullPointerException();
      }
      command_ = value;
      bitField0_ |= 0x00000002;
    }
    /**
     * Builds the sub-builder at this call, so the stored Command holds that builder's contents as
     * they stand now.
     */
    private void setCommand(
        Command.Builder builderForValue) {
      command_ = builderForValue.build();
      bitField0_ |= 0x00000002;
    }
    /**
     * Follows the same pattern as command_: null until set, default instance from the getter,
     * presence bit 0x4.
     */
    private Report report_;
    /**
     * <pre>
     * 上报信息
     * </pre>
     *
     * <code>optional .Report report = 3;</code>
     */
    public boolean hasReport() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public Report getReport() {
      return report_ == null ? Report.getDefaultInstance() : report_;
    }
    private void setReport(Report value) {
      if (value == null) {
        throw new NullPointerException();
      }
      report_ = value;
      bitField0_ |= 0x00000004;
    }
    private void setReport(
        Report.Builder builderForValue) {
      report_ = builderForValue.build();
      bitField0_ |= 0x00000004;
    }
    /**
     * Presence bit 0x8. Environment declares no fields, so a set value adds only its tag, length
     * and any unknown fields it carries.
     */
    private Environment environment_;
    /**
     * <pre>
     * 环境
     * </pre>
     *
     * <code>optional .Environment environment = 4;</code>
     */
    public boolean hasEnvironment() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public Environment getEnvironment() {
      // Like the other sub-message getters, this falls back to the default instance, so it never
      // returns null.
      return environment_ == null ? Environment.getDefaultInstance() : environment_;
    }
    private void setEnvironment(Environment value) {
      if (value == null) {
        throw new NullPointerException();
      }
      environment_ = value;
      bitField0_ |= 0x00000008;
    }
    private void setEnvironment(
        Environment.Builder builderForValue) {
      environment_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }

    /**
     * Writes the set fields in field-number order, 1 to 4, so output is the same for equal
     * contents.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, version_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, getCommand());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, getReport());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, getEnvironment());
      }
      // Unknown fields go last. Re-serializing a parsed Packet therefore keeps any bytes this
      // class did not recognize.
      unknownFields.writeTo(output);
    }

    /**
     * A value of -1 in memoizedSerializedSize means the size is not yet computed. Example: a
     * Packet with only version 5 set gives computeInt32Size(1, 5), one tag byte plus one varint
     * byte, so 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A negative version is sign-extended to a 10-byte varint, so computeInt32Size(1, -1) is
        // 11.
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // computeMessageSize adds the tag and a length prefix to the sub-message's own size, which
        // that message caches in turn.
        size += CodedOutputStream
          .computeMessageSize(2, getCommand());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeMessageSize(3, getReport());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeMessageSize(4, getEnvironment());
      }
      size += unknownFields.getSerializedSize();
      // Later calls return this stored total at the early check without walking the fields again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole byte array through the default instance; malformed input throws
     * InvalidProtocolBufferException.
     */
    public static Packet parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Starts from the frozen default, so a new builder begins with every field unset.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * <pre>
     * 数据包
     * </pre>
     *
     * Protobuf type {@code Packet}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Packet, Builder> implements
        // @@protoc_insertion_point(builder_implements:Packet)
        PacketOrBuilder {
      /**
       * Private; newBuilder and the NEW_BUILDER case of dynamicMethod are the ways to get one.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setVersion(int value) {
        // copyOnWrite gives the builder its own copy before the private setter runs, so a Packet
        // already returned by build keeps its old values.
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * A null value throws NullPointerException from the private setter after the copy has been
       * made; the copy's command is left unchanged.
       */
      public Builder setCommand(Command value) {
        copyOnWrite();
        instance.setCommand(value);
        return this;
      }
      public Builder setCommand(
          Command.Builder builderForValue) {
        copyOnWrite();
        instance.setCommand(builderForValue);
        return this;
      }
      public Builder setReport(Report value) {
        copyOnWrite();
        instance.setReport(value);
        return this;
      }
      public Builder setReport(
          Report.Builder builderForValue) {
        copyOnWrite();
        instance.setReport(builderForValue);
        return this;
      }
      public Builder setEnvironment(Environment value) {
        copyOnWrite();
        instance.setEnvironment(value);
        return this;
      }
      public Builder setEnvironment(
          Environment.Builder builderForValue) {
        copyOnWrite();
        instance.setEnvironment(builderForValue);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Packet)
    }
    /**
     * The library calls this single entry point for construction, parsing, merging and parser
     * access. A MethodToInvoke with no case here reaches the UnsupportedOperationException at the
     * end.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Packet();
        }
        // Returns a non-null value with no field check; all four fields are optional, so there is
        // nothing required to verify.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: Packet has no repeated or map fields.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines each field with other's through the visitor; the sub-messages go through
        // visitMessage.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Packet other = (Packet) arg1;
          version_ = visitor.visitInt(hasVersion(), version_,
              other.hasVersion(), other.version_);
          command_ = visitor.visitMessage(command_, other.command_);
          report_ = visitor.visitMessage(report_, other.report_);
          environment_ = visitor.visitMessage(environment_, other.environment_);
          // Only a merge takes on other's presence bits. The OR keeps bits already set here, so
          // merging an empty Packet changes nothing.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Fields are merged into this instance as they are read, and nothing is reset first. So
        // parsing onto a message that already holds values keeps any field the input lacks.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 is what readTag returns at the end of input, which ends the loop.
                case 0:
                  done = true;
                  break;
                // Tags that match no case, such as a field above 4 or a known field with an
                // unexpected wire type, are kept as unknown fields. parseUnknownField returns
                // false on an end-group tag, which also ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 << 3 | wire type 0 (varint). A repeated occurrence overwrites
                // version_, so the last value read wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  version_ = input.readInt32();
                  break;
                }
                // Tag 18 is field 2 << 3 | wire type 2 (length-delimited).
                case 18: {
                  Command.Builder subBuilder = null;
                  // If a command was already read, the new one is merged into it instead of
                  // replacing it. This is how protobuf handles a singular message field that
                  // appears twice.
                  if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    subBuilder = command_.toBuilder();
                  }
                  command_ = input.readMessage(Command.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(command_);
                    // buildPartial keeps the merged result without an initialization check.
                    command_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000002;
                  break;
                }
                case 26: {
                  Report.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    subBuilder = report_.toBuilder();
                  }
                  report_ = input.readMessage(Report.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(report_);
                    report_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000004;
                  break;
                }
                case 34: {
                  Environment.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = environment_.toBuilder();
                  }
                  environment_ = input.readMessage(Environment.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(environment_);
                    environment_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches this partly filled message to the exception and wraps it in a
              // RuntimeException, since dynamicMethod declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Any other I/O failure is first turned into an InvalidProtocolBufferException, so
              // the wrapper holds the same exception type in both paths.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM has no return, so after its loop it falls through to this case and
        // returns DEFAULT_INSTANCE; that is why the fallthrough warning is suppressed above.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking. PARSER is volatile, so the unlocked read sees a fully built
          // parser, and the second check inside the lock stops two threads from each creating one.
          if (PARSER == null) {    synchronized (Packet.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Packet)
    private static final Packet DEFAULT_INSTANCE;
    static {
      // Built once when Packet is initialized and frozen right away, so it can be shared by every
      // getter, builder and thread.
      DEFAULT_INSTANCE = new Packet();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Packet getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER request.
     */
    private static volatile Parser<Packet> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case and its lazily created
     * PARSER.
     */
    public static Parser<Packet> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Like PacketOrBuilder, it adds nothing to MessageLiteOrBuilder.
   */
  public interface CommandOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Command)
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * 命令
   * </pre>
   *
   * Protobuf type {@code Command}
   */
  public  static final class Command extends
      GeneratedMessageLite<
          Command, Command.Builder> implements
      // @@protoc_insertion_point(message_implements:Command)
      CommandOrBuilder {
    /**
     * payload_ and extra_ start as ByteString.EMPTY and the empty string, so neither getter
     * returns null even when its field is unset.
     */
    private Command() {
      code_ = 0;
      payload_ = ByteString.EMPTY;
      extra_ = "";
    }
    /**
     * Presence bits: 0x1 code, 0x2 payload, 0x4 extra.
     */
    private int bitField0_;
    private int code_;
    /**
     * <pre>
     * 命令码
     * </pre>
     *
     * <code>optional int32 code = 1;</code>
     */
    public boolean hasCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getCode() {
      return code_;
    }
    private void setCode(int value) {
      bitField0_ |= 0x00000001;
      code_ = value;
    }
    private ByteString payload_;
    /**
     * <pre>
     * 二进制负载数据
     * </pre>
     *
     * <code>optional bytes payload = 2;</code>
     */
    public boolean hasPayload() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns the empty ByteString when unset; hasPayload tells that apart from a payload
     * explicitly set to empty.
     */
    public ByteString getPayload() {
      return payload_;
    }
    /**
     * An empty ByteString is accepted and still marks the field present, so it is written as a
     * zero-length field.
     */
    private void setPayload(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      payload_ = value;
    }
    private String extra_;
    /**
     * <pre>
     * 扩展参数(JSON)
     * </pre>
     *
     * <code>optional string extra = 3;</code>
     */
    public boolean hasExtra() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getExtra() {
      return extra_;
    }
    /**
     * Only null is rejected; an empty string sets the bit and is written out.
     */
    private void setExtra(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      extra_ = value;
    }

    /**
     * Example: code 1 and extra "ab" are written as tag 8 and varint 1, then tag 26, length 2 and
     * the two UTF-8 bytes, six bytes in all.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, payload_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getExtra());
      }
      unknownFields.writeTo(output);
    }

    /**
     * For the same example, computeInt32Size(1, 1) is 2 and computeStringSize(3, "ab") is 1 tag +
     * 1 length + 2 bytes = 4, for a total of 6.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, payload_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // String size counts UTF-8 bytes, not chars, so an extra with non-ASCII text costs more
        // bytes than its length.
        size += CodedOutputStream
          .computeStringSize(3, getExtra());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Command parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Each call returns a separate builder, since copyOnWrite copies the shared default before the
     * first change.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * <pre>
     * 命令
     * </pre>
     *
     * Protobuf type {@code Command}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Command, Builder> implements
        // @@protoc_insertion_point(builder_implements:Command)
        CommandOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setCode(int value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * copyOnWrite runs before the null check inside setPayload, so a null throws after the copy
       * and leaves it unchanged.
       */
      public Builder setPayload(ByteString value) {
        copyOnWrite();
        instance.setPayload(value);
        return this;
      }
      public Builder setExtra(String value) {
        copyOnWrite();
        instance.setExtra(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Command)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Command();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // visitByteString and visitString take both presence flags, so a merge copies other's
        // value only where other has it set.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Command other = (Command) arg1;
          code_ = visitor.visitInt(hasCode(), code_,
              other.hasCode(), other.code_);
          payload_ = visitor.visitByteString(hasPayload(), payload_,
              other.hasPayload(), other.payload_);
          extra_ = visitor.visitString(
              hasExtra(), extra_,
              other.hasExtra(), other.extra_);
          // The OR adds other's bits to this message's bits during a merge, and clears none.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 carries code as a varint; the last occurrence wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  code_ = input.readInt32();
                  break;
                }
                // Tag 18 is payload, length-delimited. A repeated occurrence replaces the bytes
                // instead of appending to them.
                case 18: {
                  bitField0_ |= 0x00000002;
                  payload_ = input.readBytes();
                  break;
                }
                // Tag 26 is extra. The value is stored only after readString succeeds, so a
                // failure leaves extra_ and its bit as they were.
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  extra_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM when its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Command.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Command)
    private static final Command DEFAULT_INSTANCE;
    static {
      // Frozen default shared by newBuilder, parseFrom and Packet.getCommand when no command is
      // set.
      DEFAULT_INSTANCE = new Command();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Command getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Command> PARSER;

    public static Parser<Command> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface ReportOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Report)
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * 上报信息
   * </pre>
   *
   * Protobuf type {@code Report}
   */
  public  static final class Report extends
      GeneratedMessageLite<
          Report, Report.Builder> implements
      // @@protoc_insertion_point(message_implements:Report)
      ReportOrBuilder {
    /**
     * All twelve fields start at 0 or the empty string, so no getter returns null.
     */
    private Report() {
      resultCode_ = 0;
      subCode_ = 0;
      message_ = "";
      detail_ = "";
      source_ = "";
      target_ = "";
      flags_ = 0;
      sessionId_ = "";
      tag_ = "";
      appName_ = "";
      sequence_ = 0;
      remark_ = "";
    }
    /**
     * Twelve presence bits, 0x1 for result_code up to 0x800 for remark, each the next power of two
     * in field-number order.
     */
    private int bitField0_;
    private int resultCode_;
    /**
     * <pre>
     * 结果码
     * </pre>
     *
     * <code>optional int32 result_code = 1;</code>
     */
    public boolean hasResultCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getResultCode() {
      return resultCode_;
    }
    private void setResultCode(int value) {
      bitField0_ |= 0x00000001;
      resultCode_ = value;
    }
    private int subCode_;
    /**
     * <pre>
     * 子码
     * </pre>
     *
     * <code>optional int32 sub_code = 2;</code>
     */
    public boolean hasSubCode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getSubCode() {
      return subCode_;
    }
    private void setSubCode(int value) {
      bitField0_ |= 0x00000002;
      subCode_ = value;
    }
    private String message_;
    /**
     * <pre>
     * 消息
     * </pre>
     *
     * <code>optional string message = 3;</code>
     */
    public boolean hasMessage() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getMessage() {
      return message_;
    }
    private void setMessage(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      message_ = value;
    }
    private String detail_;
    /**
     * <pre>
     * 详情
     * </pre>
     *
     * <code>optional string detail = 4;</code>
     */
    public boolean hasDetail() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getDetail() {
      return detail_;
    }
    private void setDetail(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      detail_ = value;
    }
    private String source_;
    /**
     * <pre>
     * 源类型
     * </pre>
     *
     * <code>optional string source = 5;</code>
     */
    public boolean hasSource() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getSource() {
      return source_;
    }
    private void setSource(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      source_ = value;
    }
    private String target_;
    /**
     * <pre>
     * 目标类型
     * </pre>
     *
     * <code>optional string target = 6;</code>
     */
    public boolean hasTarget() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getTarget() {
      return target_;
    }
    private void setTarget(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      target_ = value;
    }
    private int flags_;
    /**
     * <pre>
     * 标记
     * </pre>
     *
     * <code>optional int32 flags = 7;</code>
     */
    public boolean hasFlags() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Returns 0 when unset; hasFlags tells that apart from an explicit 0.
     */
    public int getFlags() {
      return flags_;
    }
    private void setFlags(int value) {
      bitField0_ |= 0x00000040;
      flags_ = value;
    }
    private String sessionId_;
    /**
     * <pre>
     * 会话身份
     * </pre>
     *
     * <code>optional string session_id = 8;</code>
     */
    public boolean hasSessionId() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getSessionId() {
      return sessionId_;
    }
    private void setSessionId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000080;
      sessionId_ = value;
    }
    private String tag_;
    /**
     * <pre>
     * 标签
     * </pre>
     *
     * <code>optional string tag = 9;</code>
     */
    public boolean hasTag() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getTag() {
      return tag_;
    }
    private void setTag(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      tag_ = value;
    }
    private String appName_;
    /**
     * <pre>
     * 应用名称
     * </pre>
     *
     * <code>optional string app_name = 10;</code>
     */
    public boolean hasAppName() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getAppName() {
      return appName_;
    }
    private void setAppName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000200;
      appName_ = value;
    }
    private int sequence_;
    /**
     * <pre>
     * 序号
     * </pre>
     *
     * <code>optional int32 sequence = 11;</code>
     */
    public boolean hasSequence() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public int getSequence() {
      return sequence_;
    }
    private void setSequence(int value) {
      bitField0_ |= 0x00000400;
      sequence_ = value;
    }
    private String remark_;
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>optional string remark = 12;</code>
     */
    public boolean hasRemark() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public String getRemark() {
      return remark_;
    }
    private void setRemark(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000800;
      remark_ = value;
    }

    /**
     * Writes the twelve fields in field-number order and skips any whose bit is clear. Every tag
     * fits in one byte, because field numbers up to 15 do.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, resultCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, subCode_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getMessage());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getDetail());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeString(5, getSource());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeString(6, getTarget());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, flags_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeString(8, getSessionId());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeString(9, getTag());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeString(10, getAppName());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeInt32(11, sequence_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeString(12, getRemark());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: with only resultCode 200 set, computeInt32Size(1, 200) is 1 tag byte plus 2 varint
     * bytes, since 200 needs more than 7 bits, so 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, resultCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt32Size(2, subCode_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeStringSize(3, getMessage());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeStringSize(4, getDetail());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeStringSize(5, getSource());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeStringSize(6, getTarget());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt32Size(7, flags_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeStringSize(8, getSessionId());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeStringSize(9, getTag());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeStringSize(10, getAppName());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeInt32Size(11, sequence_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeStringSize(12, getRemark());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Report parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * <pre>
     * 上报信息
     * </pre>
     *
     * Protobuf type {@code Report}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Report, Builder> implements
        // @@protoc_insertion_point(builder_implements:Report)
        ReportOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Each setter copies on write and returns this, so calls can be chained before build.
       */
      public Builder setResultCode(int value) {
        copyOnWrite();
        instance.setResultCode(value);
        return this;
      }
      public Builder setSubCode(int value) {
        copyOnWrite();
        instance.setSubCode(value);
        return this;
      }
      public Builder setMessage(String value) {
        copyOnWrite();
        instance.setMessage(value);
        return this;
      }
      public Builder setDetail(String value) {
        copyOnWrite();
        instance.setDetail(value);
        return this;
      }
      public Builder setSource(String value) {
        copyOnWrite();
        instance.setSource(value);
        return this;
      }
      public Builder setTarget(String value) {
        copyOnWrite();
        instance.setTarget(value);
        return this;
      }
      public Builder setFlags(int value) {
        copyOnWrite();
        instance.setFlags(value);
        return this;
      }
      public Builder setSessionId(String value) {
        copyOnWrite();
        instance.setSessionId(value);
        return this;
      }
      public Builder setTag(String value) {
        copyOnWrite();
        instance.setTag(value);
        return this;
      }
      public Builder setAppName(String value) {
        copyOnWrite();
        instance.setAppName(value);
        return this;
      }
      public Builder setSequence(int value) {
        copyOnWrite();
        instance.setSequence(value);
        return this;
      }
      public Builder setRemark(String value) {
        copyOnWrite();
        instance.setRemark(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Report)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Report();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Report other = (Report) arg1;
          resultCode_ = visitor.visitInt(hasResultCode(), resultCode_,
              other.hasResultCode(), other.resultCode_);
          subCode_ = visitor.visitInt(hasSubCode(), subCode_,
              other.hasSubCode(), other.subCode_);
          message_ = visitor.visitString(
              hasMessage(), message_,
              other.hasMessage(), other.message_);
          detail_ = visitor.visitString(
              hasDetail(), detail_,
              other.hasDetail(), other.detail_);
          source_ = visitor.visitString(
              hasSource(), source_,
              other.hasSource(), other.source_);
          target_ = visitor.visitString(
              hasTarget(), target_,
              other.hasTarget(), other.target_);
          flags_ = visitor.visitInt(hasFlags(), flags_,
              other.hasFlags(), other.flags_);
          sessionId_ = visitor.visitString(
              hasSessionId(), sessionId_,
              other.hasSessionId(), other.sessionId_);
          tag_ = visitor.visitString(
              hasTag(), tag_,
              other.hasTag(), other.tag_);
          appName_ = visitor.visitString(
              hasAppName(), appName_,
              other.hasAppName(), other.appName_);
          sequence_ = visitor.visitInt(hasSequence(), sequence_,
              other.hasSequence(), other.sequence_);
          remark_ = visitor.visitString(
              hasRemark(), remark_,
              other.hasRemark(), other.remark_);
          // A merge ORs in other's bits, so each field set in either message stays marked present.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // A tag is field << 3 | wire type. The int fields 1, 2, 7 and 11 use type 0, giving
              // tags 8, 16, 56 and 88. The string fields 3 to 6, 8 to 10 and 12 use type 2, giving
              // tags 26, 34, 42, 50, 66, 74, 82 and 98.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A string field that arrives with varint wire type, such as tag 24 for field 3,
                // matches no case. It is kept as an unknown field, and message_ stays unset.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  resultCode_ = input.readInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  subCode_ = input.readInt32();
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  message_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  detail_ = s;
                  break;
                }
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  source_ = s;
                  break;
                }
                case 50: {
                  String s = input.readString();
                  bitField0_ |= 0x00000020;
                  target_ = s;
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  flags_ = input.readInt32();
                  break;
                }
                case 66: {
                  String s = input.readString();
                  bitField0_ |= 0x00000080;
                  sessionId_ = s;
                  break;
                }
                case 74: {
                  String s = input.readString();
                  bitField0_ |= 0x00000100;
                  tag_ = s;
                  break;
                }
                case 82: {
                  String s = input.readString();
                  bitField0_ |= 0x00000200;
                  appName_ = s;
                  break;
                }
                // Tag 88 is 11 << 3 | 0, the sequence field as a varint.
                case 88: {
                  bitField0_ |= 0x00000400;
                  sequence_ = input.readInt32();
                  break;
                }
                // Tag 98 is 12 << 3 | 2, the highest known field.
                case 98: {
                  String s = input.readString();
                  bitField0_ |= 0x00000800;
                  remark_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly parsed Report travels with the exception, holding every field read
              // before the failure.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Report.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Report)
    private static final Report DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Report();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Report getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Report> PARSER;

    public static Parser<Report> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface EnvironmentOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Environment)
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * 环境
   * </pre>
   *
   * Protobuf type {@code Environment}
   */
  public  static final class Environment extends
      GeneratedMessageLite<
          Environment, Environment.Builder> implements
      // @@protoc_insertion_point(message_implements:Environment)
      EnvironmentOrBuilder {
    /**
     * No fields and no presence bits; the only state is the inherited unknown-field set.
     */
    private Environment() {
    }

    /**
     * Writes back exactly the unknown fields that parsing stored, so an Environment passes on
     * bytes it cannot interpret.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      unknownFields.writeTo(output);
    }

    /**
     * The size is just the unknown fields' size, which is 0 for a newly built Environment.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Environment parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * <pre>
     * 环境
     * </pre>
     *
     * Protobuf type {@code Environment}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Environment, Builder> implements
        // @@protoc_insertion_point(builder_implements:Environment)
        EnvironmentOrBuilder {
      /**
       * Declares no setters, so building without a merge gives an empty Environment.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      // @@protoc_insertion_point(builder_scope:Environment)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Environment();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // There are no declared fields to visit, so the message is returned unchanged.
        case VISIT: {
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // Every nonzero tag goes to the default case, so every field in the input is stored
              // as an unknown field.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Environment.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Environment)
    private static final Environment DEFAULT_INSTANCE;
    static {
      // The shared empty value that Packet.getEnvironment returns when no environment is set.
      DEFAULT_INSTANCE = new Environment();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Environment getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Environment> PARSER;

    public static Parser<Environment> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
