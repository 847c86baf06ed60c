/*
 * Represents a protobuf message that pairs an unsigned integer type (tag 1) with an opaque byte
 * payload (tag 2), and ADAPTER converts between instances and wire bytes. decode loops over the
 * tags into a Builder and keeps unrecognised tags as unknown fields. encode writes tag 1, then tag
 * 2, then those unknown bytes, matching the count encodedSize returns. Instances cannot change, so
 * newBuilder hands their state to a Builder. The getters fall back to 0 or an empty payload when a
 * field is null, and the has methods show whether it was set.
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

public final class ChatSysMessageExt extends Message<ChatSysMessageExt, ChatSysMessageExt.Builder> {
    public static final ProtoAdapter<ChatSysMessageExt> ADAPTER = new ProtoAdapter_ChatSysMessageExt();
    private static final long serialVersionUID = 0;
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    /**
     * Used only as a getter fallback. A null type is omitted on the wire rather than encoded as
     * this 0.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;
    /**
     * Decoded as UINT32 into a Java int, so wire values above 2147483647 show up as negative
     * Integers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    private static final class ProtoAdapter_ChatSysMessageExt extends ProtoAdapter<ChatSysMessageExt> {
        public ProtoAdapter_ChatSysMessageExt() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatSysMessageExt.class);
        }

        @Override
        public int encodedSize(ChatSysMessageExt value) {
            // Example: a four-byte msg_ext, no type and no unknown fields cost one key byte, one
            // length byte and four data bytes, 6 in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.msg_ext) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatSysMessageExt value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.msg_ext);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatSysMessageExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If either tag repeats, the last occurrence wins because the setter
                        // overwrites the builder field.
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
        public ChatSysMessageExt redact(ChatSysMessageExt value) {
            Builder builder = value.newBuilder();
            // type and msg_ext pass through unchanged; redaction only clears the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ChatSysMessageExt(Integer type2, ByteString msg_ext2) {
        this(type2, msg_ext2, ByteString.EMPTY);
    }

    public ChatSysMessageExt(Integer type2, ByteString msg_ext2, ByteString unknownFields) {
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
        if (!(other instanceof ChatSysMessageExt)) {
            return false;
        }
        ChatSysMessageExt o = (ChatSysMessageExt) other;
        // Unknown fields count toward equality. A null field equals only another null, not 0 or an
        // empty payload.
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
        // Example: an unknown-fields hash of 1, type 5 and no msg_ext give (1*37 + 5)*37 + 0 =
        // 1554. A result of 0 is never cached and is recomputed each time.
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
        // Each set field starts with a comma and space, which replace overwrites with the class
        // name. With neither field set, the output is ChatSysMessageExt{}.
        return builder.replace(0, 2, "ChatSysMessageExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatSysMessageExt parseFrom(byte[] data) throws IOException {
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
            // A fresh empty ByteString is built on each call; its content equals DEFAULT_MSG_EXT.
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

    public static final class Builder extends Message.Builder<ChatSysMessageExt, Builder> {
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
        public ChatSysMessageExt build() {
            // Nulls are passed on as they are, so the built message may leave both fields unset.
            return new ChatSysMessageExt(this.type, this.msg_ext, super.buildUnknownFields());
        }
    }
}
