/*
 * Defines an immutable protobuf request carrying three required uint64 values: a group id, a
 * last-update time and a user id. It also defines the Wire adapter that turns the request into
 * bytes and back. Encoding writes tags 1 to 3 in order, followed by any unknown fields kept from
 * an earlier decode. Decoding fills a Builder one tag at a time, and Builder.build refuses to
 * produce a message unless all three values are set. newBuilder copies a message back into a
 * Builder, unknown fields included, so it can be changed and rebuilt.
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

public final class GetGroupInfoReq extends Message<GetGroupInfoReq, GetGroupInfoReq.Builder> {
    /**
     * Shared adapter for this type; each constructor hands it to the Message base class, and
     * toByteArray encodes through it.
     */
    public static final ProtoAdapter<GetGroupInfoReq> ADAPTER = new ProtoAdapter_GetGroupInfoReq();
    /**
     * Zero defaults for the three fields; build never falls back to them, so an unset field still
     * fails.
     */
    public static final Long DEFAULT_GROUPID = Long.valueOf(0);
    public static final Long DEFAULT_LASTUPDATETIME = Long.valueOf(0);
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * All three fields are REQUIRED; UINT64 maps the unsigned varint onto a signed long, so a wire
     * value above Long.MAX_VALUE reads back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long lastUpdateTime;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    private static final class ProtoAdapter_GetGroupInfoReq extends ProtoAdapter<GetGroupInfoReq> {
        public ProtoAdapter_GetGroupInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGroupInfoReq.class);
        }

        @Override
        public int encodedSize(GetGroupInfoReq value) {
            // Each field costs one tag byte plus its varint, and a null adds nothing; for example
            // groupId=5, lastUpdateTime=0 and userId=300 give 2 + 2 + 3 = 7 bytes, plus the
            // unknown-field bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.lastUpdateTime)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.userId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGroupInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.lastUpdateTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.userId);
            // Unknown fields go after the known ones, so tags this class does not handle survive a
            // decode followed by an encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGroupInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once nextTag returns -1, which marks the
            // end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // If a tag repeats on the wire, the setter overwrites the earlier value,
                        // so the last occurrence wins.
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // For an unhandled tag, the wire type is peeked so its raw value can be
                        // read and stored; encode later re-emits it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetGroupInfoReq redact(GetGroupInfoReq value) {
            // Redaction keeps all three values and drops only unknown fields; build still enforces
            // the required fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetGroupInfoReq, Builder> {
        public Long groupId;
        public Long lastUpdateTime;
        public Long userId;

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public GetGroupInfoReq build() {
            // Any null makes build throw, naming each missing field, so bytes lacking one of tags
            // 1 to 3 fail here instead of yielding a message with a null.
            if (this.groupId == null || this.lastUpdateTime == null || this.userId == null) {
                throw Internal.missingRequiredFields(this.groupId, "groupId", this.lastUpdateTime, "lastUpdateTime", this.userId, "userId");
            }
            return new GetGroupInfoReq(this.groupId, this.lastUpdateTime, this.userId, super.buildUnknownFields());
        }
    }

    public GetGroupInfoReq(Long groupId, Long lastUpdateTime, Long userId) {
        this(groupId, lastUpdateTime, userId, ByteString.EMPTY);
    }

    public GetGroupInfoReq(Long groupId, Long lastUpdateTime, Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.lastUpdateTime = lastUpdateTime;
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.lastUpdateTime = this.lastUpdateTime;
        builder.userId = this.userId;
        // Carrying the unknown fields over lets a rebuilt message re-encode them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGroupInfoReq)) {
            return false;
        }
        GetGroupInfoReq o = (GetGroupInfoReq) other;
        // Unknown fields take part in equality, so two requests with the same three values but
        // different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && this.groupId.equals(o.groupId) && this.lastUpdateTime.equals(o.lastUpdateTime) && this.userId.equals(o.userId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base Message field, where 0 means not yet computed; a hash
        // that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37) + this.lastUpdateTime.hashCode()) * 37) + this.userId.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", groupId=").append(this.groupId);
        builder.append(", lastUpdateTime=").append(this.lastUpdateTime);
        builder.append(", userId=").append(this.userId);
        // Each field is prefixed with ", ", and the first two characters are then replaced, giving
        // for example GetGroupInfoReq{groupId=5, lastUpdateTime=0, userId=300}.
        return builder.replace(0, 2, "GetGroupInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
