/*
 * Holds a protobuf message of an integer type (tag 1) and an opaque byte payload (tag 2), and
 * converts it to and from wire bytes through ADAPTER. The fields are declared in reverse tag
 * order. encodedSize, encode and decode still all work in tag order, and they handle preserved
 * unknown fields last. Instances are immutable and newBuilder copies their state. The getters
 * substitute 0 or an empty ByteString when a field is unset, and the has methods report whether it
 * was set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ChatOffSubScribeMessageExt extends Message<ChatOffSubScribeMessageExt, ChatOffSubScribeMessageExt.Builder> {
    public static final ProtoAdapter<ChatOffSubScribeMessageExt> ADAPTER = new ProtoAdapter_ChatOffSubScribeMessageExt();
    private static final long serialVersionUID = 0;
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    /**
     * Returned by getType when type is unset. An unset type is left out of the encoding rather
     * than written as 0.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;
    /**
     * Read as UINT32 into a Java int, so a wire value above 2147483647 appears here as a negative
     * Integer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    private static final class ProtoAdapter_ChatOffSubScribeMessageExt extends ProtoAdapter<ChatOffSubScribeMessageExt> {
        public ProtoAdapter_ChatOffSubScribeMessageExt() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatOffSubScribeMessageExt.class);
        }

        @Override
        public int encodedSize(ChatOffSubScribeMessageExt value) {
            // Example: type 300 with no msg_ext and no unknown fields gives one key byte plus a
            // two-byte varint, 3 in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.msg_ext) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatOffSubScribeMessageExt value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.msg_ext);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatOffSubScribeMessageExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated tag overwrites the earlier value. Any other tag falls to the default
                // branch and is kept as an unknown field.
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChatOffSubScribeMessageExt redact(ChatOffSubScribeMessageExt value) {
            Builder builder = value.newBuilder();
            // Neither field is redacted; only the unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ChatOffSubScribeMessageExt(Integer type2, ByteString msg_ext2) {
        this(type2, msg_ext2, ByteString.EMPTY);
    }

    public ChatOffSubScribeMessageExt(Integer type2, ByteString msg_ext2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type2;
        this.msg_ext = msg_ext2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.msg_ext = this.msg_ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatOffSubScribeMessageExt)) {
            return false;
        }
        ChatOffSubScribeMessageExt o = (ChatOffSubScribeMessageExt) other;
        // Internal.equals treats two nulls as equal. An unset field therefore matches only another
        // unset field, not a default 0 or an empty payload.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.msg_ext, o.msg_ext)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: an unknown-fields hash of 1, type 2 and no msg_ext give (1*37 + 2)*37 + 0 =
        // 1443. A result of 0 is recomputed on every call.
        int result2 = unknownFields().hashCode() * 37;
        this.hashCode = ((result2 + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.msg_ext != null ? this.msg_ext.hashCode() : 0);
        return this.hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(this.msg_ext);
        }
        // Each present field adds a leading comma and space, and replace turns the first two
        // characters into the class name. For example, type 1 alone prints
        // ChatOffSubScribeMessageExt{type=1}.
        return builder.replace(0, 2, "ChatOffSubScribeMessageExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatOffSubScribeMessageExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public ByteString getMsgExt() {
        if (this.msg_ext == null) {
            // Builds a fresh empty ByteString on each call; its content equals DEFAULT_MSG_EXT.
            return ByteString.of(new byte[0]);
        }
        return this.msg_ext;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    public static final class Builder extends Message.Builder<ChatOffSubScribeMessageExt, Builder> {
        public ByteString msg_ext;
        public Integer type;

        public Builder setType(Integer type2) {
            this.type = type2;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext2) {
            this.msg_ext = msg_ext2;
            return this;
        }

        @Override
        public ChatOffSubScribeMessageExt build() {
            // Nulls pass straight through, so a built message may have neither field set.
            return new ChatOffSubScribeMessageExt(this.type, this.msg_ext, super.buildUnknownFields());
        }
    }
}
