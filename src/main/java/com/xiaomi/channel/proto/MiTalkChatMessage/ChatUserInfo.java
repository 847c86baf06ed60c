/*
 * Holds one chat user as an immutable Wire protocol-buffer message, with an unsigned 64-bit id
 * under tag 1 and a string name under tag 2. Instances come from the Builder or from parseFrom,
 * which runs ProtoReader input through the nested adapter's decode loop into a Builder;
 * toByteArray sends the message back out through the same adapter's encode. Tags the adapter does
 * not recognise are kept as unknown fields, carried into newBuilder copies, written after the
 * known fields and counted in equals and hashCode. Getters substitute defaults for absent fields,
 * while the has methods report whether a value was present.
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

/**
 * Immutable after construction; editable copies come from newBuilder, which also carries the
 * unknown fields.
 */
public final class ChatUserInfo extends Message<ChatUserInfo, ChatUserInfo.Builder> {
    public static final ProtoAdapter<ChatUserInfo> ADAPTER = new ProtoAdapter_ChatUserInfo();
    /**
     * getUserId falls back to this when user_id is absent; the field itself stays null.
     */
    public static final Long DEFAULT_USER_ID = 0L;
    public static final String DEFAULT_USER_NAME = "";
    private static final long serialVersionUID = 0;
    /**
     * Declared UINT64 but held in a Long, so an id above Long.MAX_VALUE reads back as negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long user_id;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    public ChatUserInfo(Long user_id, String user_name) {
        this(user_id, user_name, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build to hand the unknown-field bytes gathered during decode to the
     * superclass.
     */
    public ChatUserInfo(Long user_id, String user_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.user_name = user_name;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = this.user_id;
        builder.user_name = this.user_name;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChatUserInfo)) {
            return false;
        } else {
            ChatUserInfo o = (ChatUserInfo)other;
            // Equal only when the unknown fields, user_id and user_name all match; Internal.equals
            // treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.user_id, o.user_id) ? false : Internal.equals(this.user_name, o.user_name));
        }
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed; each absent field
     * contributes 0 to result * 37 + hash.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.user_id != null ? this.user_id.hashCode() : 0);
            result = result * 37 + (this.user_name != null ? this.user_name.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.user_id != null) {
            builder.append(", user_id=");
            builder.append(this.user_id);
        }

        if (this.user_name != null) {
            builder.append(", user_name=");
            builder.append(this.user_name);
        }

        // Strips the ", " before the first entry; with neither field present the output is
        // "ChatUserInfo{}".
        return builder.replace(0, 2, "ChatUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatUserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUserId() {
        return this.user_id == null ? DEFAULT_USER_ID : this.user_id;
    }

    /**
     * An absent name comes back as an empty string, so only hasUserName tells it apart from a name
     * set to empty.
     */
    public String getUserName() {
        return this.user_name == null ? "" : this.user_name;
    }

    public boolean hasUserId() {
        return this.user_id != null;
    }

    public boolean hasUserName() {
        return this.user_name != null;
    }

    private static final class ProtoAdapter_ChatUserInfo extends ProtoAdapter<ChatUserInfo> {
        public ProtoAdapter_ChatUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatUserInfo.class);
        }

        /**
         * Must count the same fields and tags that encode writes, because an enclosing message
         * uses this size as the length prefix.
         */
        public int encodedSize(ChatUserInfo value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ChatUserInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1. A repeated tag 1 or 2 overwrites the earlier value, and
         * any other tag is kept as an unknown field with its raw encoding.
         */
        public ChatUserInfo decode(ProtoReader reader) throws IOException {
            ChatUserInfo.Builder builder = new ChatUserInfo.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUserName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * With no nested messages, redaction only drops the unknown fields; user_id and user_name
         * are kept.
         */
        public ChatUserInfo redact(ChatUserInfo value) {
            ChatUserInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChatUserInfo, ChatUserInfo.Builder> {
        public Long user_id;
        public String user_name;

        public Builder() {
        }

        public Builder setUserId(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder setUserName(String user_name) {
            this.user_name = user_name;
            return this;
        }

        /**
         * Each call creates a new instance from the current builder values plus the unknown fields
         * gathered by addUnknownField.
         */
        public ChatUserInfo build() {
            return new ChatUserInfo(this.user_id, this.user_name, super.buildUnknownFields());
        }
    }
}
