/*
 * Protobuf-lite message classes for a command batch. CommandBatch holds an optional int code and a
 * repeated list of Item messages, and each Item holds an optional code, a bytes payload and a
 * string text. Presence of each optional field is tracked as a bit in bitField0_, and writeTo and
 * getSerializedSize emit only fields whose bit is set, followed by any unknown fields kept from
 * parsing. Parsing, merging, builder creation and freezing all go through dynamicMethod, which the
 * protobuf runtime calls with a MethodToInvoke value. Each class keeps one immutable default
 * instance and lazily creates a parser from it.
 */
package com.qihoo.socket.client;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

public final class CommandProto {

  public interface CommandBatchOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CommandBatch)
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * 批命令对象
   * </pre>
   *
   * Protobuf type {@code CommandBatch}
   */
  public  static final class CommandBatch extends
      GeneratedMessageLite<
          CommandBatch, CommandBatch.CommandBatchBuilder> implements
      // @@protoc_insertion_point(message_implements:CommandBatch)
      CommandBatchOrBuilder {
    /**
     * Starts with code 0 and an empty list, with every presence bit clear, so hasCode is false
     * until parsing or merging sets bit 0x1.
     */
    private CommandBatch() {
      code_ = 0;
      items_ = emptyProtobufList();
    }
    /**
     * Bit 0x1 records that code was explicitly set; items needs no bit because an empty list means
     * absent.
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
    /**
     * Replaced by a mutable copy before the first parsed item is added, and frozen by
     * MAKE_IMMUTABLE.
     */
    private Internal.ProtobufList<Item> items_;
    /**
     * <pre>
     * 命令参数
     * </pre>
     *
     * <code>repeated .Item items = 2;</code>
     */
    public List<Item> getItems() {
      // Returns the internal list itself, which rejects changes once the message has been made
      // immutable.
      return items_;
    }
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields go out in field-number order: code as field 1 only when its bit is set, then each
      // item as a length-delimited field 2, then retained unknown fields.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, code_);
      }
      for (int i = 0; i < items_.size(); i++) {
        output.writeMessage(2, items_.get(i));
      }
      unknownFields.writeTo(output);
    }
    public int getSerializedSize() {
      // The size is cached in memoizedSerializedSize, where -1 means not yet computed. For
      // example, code 5 with no items gives 1 tag byte plus 1 varint byte, which is 2, plus
      // unknown fields; a negative code costs 11 bytes because int32 varints sign-extend to 10
      // bytes.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, code_);
      }
      for (int i = 0; i < items_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, items_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static CommandBatch parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      // Parses against the shared default instance; malformed bytes raise
      // InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * <pre>
     * 批命令对象
     * </pre>
     *
     * Protobuf type {@code CommandBatch}
     */
    public static final class CommandBatchBuilder extends
        GeneratedMessageLite.Builder<
          CommandBatch, CommandBatchBuilder>
        implements
        // @@protoc_insertion_point(builder_implements:CommandBatch)
        CommandBatchOrBuilder {
      /**
       * Only created through NEW_BUILDER, starting from the default instance.
       */
      private CommandBatchBuilder() {
        super(DEFAULT_INSTANCE);
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CommandBatch();
        }
        case IS_INITIALIZED: {
          // Any non-null result marks the message as initialized; no field is required, so there
          // is nothing to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the items list; code is a primitive and needs nothing.
          items_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new CommandBatchBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          CommandBatch other = (CommandBatch) arg1;
          // With the merge visitor, a code set on other replaces this one, other's items are
          // combined into this list, and presence bits are OR-ed so fields set on other read as
          // set here; with any other visitor the bits stay unchanged.
          code_ = visitor.visitInt(hasCode(), code_, other.hasCode(), other.code_);
          items_= visitor.visitList(items_, other.items_);
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          // Reads tags until the end of input (tag 0) or until parseUnknownField returns false.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised fields are kept in unknownFields, so writeTo can emit them again.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // A tag is the field number shifted left by 3, OR-ed with the wire type: 8 is
                // field 1 as a varint, and 18 is field 2 as length-delimited.
                case 8: {
                  bitField0_ |= 0x00000001;
                  code_ = input.readInt32();
                  break;
                }
                case 18: {
                  // The list may still be the shared empty or frozen list, so it is copied before
                  // the first add.
                  if (!items_.isModifiable()) {
                    items_ =
                        GeneratedMessageLite.mutableCopy(items_);
                  }
                  items_.add(
                      input.readMessage(Item.getParser(), extensionRegistry));
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors leave as unchecked exceptions carrying the partly filled message; an
              // IOException is first wrapped in InvalidProtocolBufferException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // When the read loop ends, MERGE_FROM_STREAM falls through to this case and returns the
        // default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER creates the parser at most once across
          // threads.
          if (PARSER == null) {    synchronized (CommandBatch.class) {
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

    private static final CommandBatch DEFAULT_INSTANCE;
    static {
      // Shared immutable empty instance backing parsers, builders and GET_DEFAULT_INSTANCE; the
      // static initializer creates it before any parse.
      CommandBatch defaultInstance = new CommandBatch();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile Parser<CommandBatch> PARSER;
    // @@protoc_insertion_point(class_scope:CommandBatch)
  }


  public interface ItemOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Item)
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * 命令对象
   * </pre>
   *
   * Protobuf type {@code Item}
   */
  public  static final class Item extends
      GeneratedMessageLite<
          Item, Item.ItemBuilder> implements
      // @@protoc_insertion_point(message_implements:Item)
      ItemOrBuilder {
    /**
     * Defaults are code 0, empty payload and empty text, all with their presence bits clear.
     */
    private Item() {
      code_ = 0;
      payload_ = ByteString.EMPTY;
      text_ = "";
    }
    /**
     * The bits are 0x1 for code, 0x2 for payload and 0x4 for text; the has methods test a bit,
     * while the getters return the value even when it is unset.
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
    /**
     * <pre>
     * 命令码
     * </pre>
     *
     * <code>optional int32 code = 1;</code>
     */
    public int getCode() {
      return code_;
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
     * <pre>
     * 二进制负载数据
     * </pre>
     *
     * <code>optional bytes payload = 2;</code>
     */
    public ByteString getPayload() {
      return payload_;
    }

    private String text_;
    /**
     * <pre>
     * 文本数据
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    public boolean hasText() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 文本数据
     * </pre>
     *
     * <code>optional string text = 3;</code>
     */
    public String getText() {
      return text_;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Emits fields 1, 2 and 3 in order, each only when its presence bit is set; text is written
      // as a UTF-8 string.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, payload_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getText());
      }
      unknownFields.writeTo(output);
    }
    public int getSerializedSize() {
      // Uses the same memoized sizing as CommandBatch. For example, a 3-byte payload alone costs 1
      // tag byte, 1 length byte and 3 data bytes, which is 5 bytes.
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
        size += CodedOutputStream
          .computeStringSize(3, getText());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Parser<Item> getParser() {
      // CommandBatch uses this parser to read each field 2 entry.
      return DEFAULT_INSTANCE.getParserForType();
    }
    /**
     * <pre>
     * 命令对象
     * </pre>
     *
     * Protobuf type {@code Item}
     */
    public static final class ItemBuilder extends
        GeneratedMessageLite.Builder<
          Item, ItemBuilder>
        implements
        // @@protoc_insertion_point(builder_implements:Item)
        ItemOrBuilder {
      private ItemBuilder() {
        super(DEFAULT_INSTANCE);
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Item();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Every field is a primitive, a ByteString or a String, so there is no list to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new ItemBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Item other = (Item) arg1;
          // Applies the same merge rule as CommandBatch to all three fields, OR-ing the presence
          // bits only under the merge visitor.
          code_ = visitor.visitInt(hasCode(), code_, other.hasCode(), other.code_);
          payload_= visitor.visitByteString(
              hasPayload(), payload_,
              other.hasPayload(), other.payload_);
          text_= visitor.visitString(
              hasText(), text_,
              other.hasText(), other.text_);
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
                case 8: {
                  bitField0_ |= 0x00000001;
                  code_ = input.readInt32();
                  break;
                }
                case 18: {
                  // Tag 18 is field 2 as length-delimited bytes, and tag 26 below is field 3 as a
                  // length-delimited string.
                  bitField0_ |= 0x00000002;
                  payload_ = input.readBytes();
                  break;
                }
                case 26: {
                  // The string is read before the bit is set, so a failed read leaves text marked
                  // absent.
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  text_ = s;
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
        // Reached by fall-through when the read loop of MERGE_FROM_STREAM ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazy double-checked creation of the parser as in CommandBatch.
          if (PARSER == null) {    synchronized (Item.class) {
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

    private static final Item DEFAULT_INSTANCE;
    static {
      Item defaultInstance = new Item();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    private static volatile Parser<Item> PARSER;
    // @@protoc_insertion_point(class_scope:Item)
  }

}
