/*
 * Carries a single optional group name string as protobuf tag 1 and converts it to and from wire
 * bytes through ADAPTER. Decoding reads tags until the message ends, sends tag 1 to the builder,
 * and keeps any other tag as unknown bytes. encode later writes those bytes back after the name.
 * The message is immutable, so newBuilder copies its state for edits, and getGroupName falls back
 * to an empty string when the name is unset.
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

public final class ChatOfGroupExt extends Message<ChatOfGroupExt, ChatOfGroupExt.Builder> {
    public static final ProtoAdapter<ChatOfGroupExt> ADAPTER = new ProtoAdapter_ChatOfGroupExt();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_GROUP_NAME = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String group_name;

    private static final class ProtoAdapter_ChatOfGroupExt extends ProtoAdapter<ChatOfGroupExt> {
        public ProtoAdapter_ChatOfGroupExt() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatOfGroupExt.class);
        }

        @Override
        public int encodedSize(ChatOfGroupExt value) {
            // Example: group_name "abc" with no unknown fields costs one key byte, one length byte
            // and three data bytes, 5 in all. A null name costs 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_name) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatOfGroupExt value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatOfGroupExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChatOfGroupExt redact(ChatOfGroupExt value) {
            Builder builder = value.newBuilder();
            // Redaction here only strips the unknown fields; group_name is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ChatOfGroupExt(String group_name2) {
        this(group_name2, ByteString.EMPTY);
    }

    public ChatOfGroupExt(String group_name2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_name = group_name2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_name = this.group_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatOfGroupExt)) {
            return false;
        }
        ChatOfGroupExt o = (ChatOfGroupExt) other;
        // Unknown fields take part in equality, so two messages with the same name but different
        // leftover bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.group_name, o.group_name)) {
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
        // The result is cached in the inherited hashCode field, and zero doubles as the
        // not-yet-computed marker. Example: an unknown-fields hash of 1 and no name give 37.
        int result2 = (unknownFields().hashCode() * 37) + (this.group_name != null ? this.group_name.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With no name the builder stays empty. replace then clamps its end to the length, which
        // yields ChatOfGroupExt{}.
        if (this.group_name != null) {
            builder.append(", group_name=");
            builder.append(this.group_name);
        }
        return builder.replace(0, 2, "ChatOfGroupExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatOfGroupExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getGroupName() {
        // Use hasGroupName to tell an unset name from one explicitly set to an empty string.
        if (this.group_name == null) {
            return "";
        }
        return this.group_name;
    }

    public boolean hasGroupName() {
        return this.group_name != null;
    }

    public static final class Builder extends Message.Builder<ChatOfGroupExt, Builder> {
        public String group_name;

        public Builder setGroupName(String group_name2) {
            this.group_name = group_name2;
            return this;
        }

        @Override
        public ChatOfGroupExt build() {
            return new ChatOfGroupExt(this.group_name, super.buildUnknownFields());
        }
    }
}
