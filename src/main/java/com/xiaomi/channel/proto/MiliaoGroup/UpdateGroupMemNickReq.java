/*
 * Holds a request to set a nickname for a user within a group, as an immutable Wire protobuf
 * message with three required fields: userId, groupId and nick. The Builder collects them, and
 * build() throws unless all three are set. The adapter writes them as tags 1, 2 and 3 and decodes
 * them back through the Builder, so every successfully decoded request carries all three.
 * Unrecognised tags are retained as unknown fields, and redaction removes only those.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateGroupMemNickReq extends Message<UpdateGroupMemNickReq, UpdateGroupMemNickReq.Builder> {
    public static final ProtoAdapter<UpdateGroupMemNickReq> ADAPTER = new ProtoAdapter_UpdateGroupMemNickReq();
    public static final Long DEFAULT_GROUPID = 0L;
    public static final String DEFAULT_NICK = "";
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order differs from tag order; on the wire userId is tag 1, groupId tag 2 and
     * nick tag 3, matching the constructor's parameter order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String nick;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<UpdateGroupMemNickReq, Builder> {
        public Long groupId;
        public String nick;
        public Long userId;

        public Builder setUserId(Long value) {
            this.userId = value;
            return this;
        }

        public Builder setGroupId(Long value) {
            this.groupId = value;
            return this;
        }

        public Builder setNick(String value) {
            this.nick = value;
            return this;
        }

        @Override
        public UpdateGroupMemNickReq build() {
            // All three values must be non-null; otherwise Internal.missingRequiredFields builds
            // an exception naming every missing field, which is thrown.
            if (this.userId != null && this.groupId != null && this.nick != null) {
                return new UpdateGroupMemNickReq(this.userId, this.groupId, this.nick, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.userId, "userId", this.groupId, "groupId", this.nick, "nick");
        }
    }

    private static final class ProtoAdapter_UpdateGroupMemNickReq extends ProtoAdapter<UpdateGroupMemNickReq> {
        public ProtoAdapter_UpdateGroupMemNickReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupMemNickReq.class);
        }

        @Override
        public int encodedSize(UpdateGroupMemNickReq value) {
            // Example: userId 1 and groupId 2 take 2 bytes each (key plus a one-byte varint), and
            // nick "ab" takes 4 (key, length, two characters), so 8 plus unknown bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nick) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupMemNickReq value) throws IOException {
            // Fields are written in tag order, followed by the raw unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nick);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateGroupMemNickReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() enforces the required fields at this point, so a payload missing any
                    // of tags 1 to 3 makes decoding fail.
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setNick(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public UpdateGroupMemNickReq redact(UpdateGroupMemNickReq value) {
            // All three fields are kept; only unknown fields are cleared before rebuilding, which
            // re-runs the required check.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateGroupMemNickReq(Long userId, Long groupId, String nick) {
        this(userId, groupId, nick, ByteString.EMPTY);
    }

    /**
     * The constructor does not check for nulls; only the Builder enforces the required fields.
     */
    public UpdateGroupMemNickReq(Long userId, Long groupId, String nick, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.groupId = groupId;
        this.nick = nick;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.groupId = this.groupId;
        builder.nick = this.nick;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateGroupMemNickReq)) {
            return false;
        }
        UpdateGroupMemNickReq o = (UpdateGroupMemNickReq) other;
        // The fields are compared with equals directly, expecting them non-null as build()
        // guarantees, and unknown fields must also match.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && this.groupId.equals(o.groupId) && this.nick.equals(o.nick)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode cache uses 0 for not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown-fields hash, userId, groupId and nick in that order, multiplying by 37
        // between steps.
        int result2 = (((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.groupId.hashCode()) * 37) + this.nick.hashCode();
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // All three fields are appended without null checks. For userId 1, groupId 2 and nick
        // "ab", the leading ", " is replaced and the text becomes "UpdateGroupMemNickReq{userId=1,
        // groupId=2, nick=ab}".
        builder.append(", userId=").append(this.userId);
        builder.append(", groupId=").append(this.groupId);
        builder.append(", nick=").append(this.nick);
        return builder.replace(0, 2, "UpdateGroupMemNickReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through the shared adapter; decoding uses ADAPTER.decode.
        return ADAPTER.encode(this);
    }
}
