/*
 * Holds a chat group's numeric id and name as an immutable protobuf message serialized with the
 * Wire library. The Builder collects optional fields, and build() freezes them together with any
 * unknown-field bytes. The nested adapter writes tag 1 as uint64 and tag 2 as string, then appends
 * the unknown bytes; decoding reverses this and keeps unrecognized tags. Getters return defaults
 * for absent fields, while the has methods report whether a field is present.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ChatGroupInfo extends Message<ChatGroupInfo, ChatGroupInfo.Builder> {
    public static final ProtoAdapter<ChatGroupInfo> ADAPTER = new ProtoAdapter_ChatGroupInfo();
    /**
     * These defaults are only returned by the getters. They are never stored in the fields, so an
     * absent field stays null and is not encoded.
     */
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    public static final String DEFAULT_GROUP_NAME = "";
    private static final long serialVersionUID = 0;
    /**
     * The value is carried in a signed Java Long. A uint64 on the wire above Long.MAX_VALUE
     * therefore reads back as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String group_name;

    public static final class Builder extends com.squareup.wire.Message.Builder<ChatGroupInfo, Builder> {
        public Long group_id;
        public String group_name;

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setGroupName(String group_name) {
            this.group_name = group_name;
            return this;
        }

        @Override
        public ChatGroupInfo build() {
            // Fields are passed through as they are. Nulls are allowed and mean "absent", because
            // no field is checked as required.
            return new ChatGroupInfo(this.group_id, this.group_name, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ChatGroupInfo extends ProtoAdapter<ChatGroupInfo> {
        public ProtoAdapter_ChatGroupInfo() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ChatGroupInfo.class);
        }

        @Override
        public int encodedSize(ChatGroupInfo value) {
            // Wire's encodedSizeWithTag gives 0 for a null value, so absent fields add nothing to
            // the size. The result must match the bytes that encode writes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatGroupInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
            // Unknown bytes are appended after the known fields. This lets a decode-then-encode
            // round trip keep data from newer senders.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatGroupInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which closes this
            // nested message's length-delimited scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears twice, the later value overwrites the earlier one
                        // through the setter.
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // keep fields this message does not know about
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The field's raw bytes are kept with their tag and encoding, so encode
                        // can write them back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ChatGroupInfo redact(ChatGroupInfo value) {
            // Neither field is marked as redacted, so redaction keeps both values and only drops
            // the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ChatGroupInfo(Long group_id, String group_name) {
        this(group_id, group_name, ByteString.EMPTY);
    }

    public ChatGroupInfo(Long group_id, String group_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.group_name = group_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = this.group_id;
        builder.group_name = this.group_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatGroupInfo)) {
            return false;
        }
        ChatGroupInfo o = (ChatGroupInfo) other;
        // Unknown-field bytes count toward equality. Two messages with the same id and name but
        // different unknown data are therefore not equal.
        if (!(unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.group_id, o.group_id) && com.squareup.wire.internal.Internal.equals(this.group_name, o.group_name))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A cached value of 0 means "not computed yet". A message whose hash really is 0 is
        // recomputed on every call.
        if (result == 0) {
            int result2;
            int result3 = unknownFields().hashCode() * 37;
            if (this.group_id != null) {
                result2 = this.group_id.hashCode();
            } else {
                result2 = 0;
            }
            result2 = (result3 + result2) * 37;
            // result is still 0 here from the cache check, so a null name adds 0 to the sum.
            if (this.group_name != null) {
                result = this.group_name.hashCode();
            }
            result = result2 + result;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.group_id != null) {
            builder.append(", group_id=");
            builder.append(this.group_id);
        }
        if (this.group_name != null) {
            builder.append(", group_name=");
            builder.append(this.group_name);
        }
        // The first ", " is replaced by the prefix. For example, a group_id of 5 alone gives
        // "ChatGroupInfo{group_id=5}". With both fields null, the empty builder becomes
        // "ChatGroupInfo{}".
        return builder.replace(0, 2, "ChatGroupInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChatGroupInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getGroupId() {
        // The getter returns 0 when the field is absent. Use hasGroupId to tell an absent id apart
        // from an explicit 0.
        return this.group_id == null ? DEFAULT_GROUP_ID : this.group_id;
    }

    public String getGroupName() {
        return this.group_name == null ? DEFAULT_GROUP_NAME : this.group_name;
    }

    public boolean hasGroupId() {
        return this.group_id != null;
    }

    public boolean hasGroupName() {
        return this.group_name != null;
    }
}
