/*
 * Defines an immutable protobuf message for the Wire library, carrying two unsigned 64-bit ids, a
 * 32-bit appid, a channelId string and an expireTime value, all optional. Instances come from
 * Builder, filled by hand or by Adapter.decode, and Adapter.encode turns them back into bytes;
 * toBuilder copies a message into a new Builder for editing. Fields the schema does not know are
 * kept as raw bytes in unknownFields, so they survive a decode and re-encode round trip. redact
 * drops those bytes.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AcceptFriendReq extends Message<AcceptFriendReq, AcceptFriendReq.Builder> {
    /**
     * Shared codec that the superclass uses for encoding and that callers use for decoding.
     */
    public static final ProtoAdapter<AcceptFriendReq> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0;

    /**
     * Zero defaults for callers; the constructor does not substitute them, so a field missing from
     * the input stays null.
     */
    public static final Long DEFAULT_USERID = Long.valueOf(0);

    public static final Long DEFAULT_TARGETID = Long.valueOf(0);

    public static final Integer DEFAULT_APPID = Integer.valueOf(0);

    public static final Long DEFAULT_EXPIRETIME = Long.valueOf(0);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetId;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer appid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channelId;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;

    @Override
    public Message.Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Values are stored as given, and any of them may be null.
     */
    public AcceptFriendReq(Long userId, Long targetId, Integer appid, String channelId,
                           Long expireTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.appid = appid;
        this.channelId = channelId;
        this.expireTime = expireTime;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.targetId = targetId;
        builder.appid = appid;
        builder.channelId = channelId;
        builder.expireTime = expireTime;
        // Carrying the unknown fields along means the copy re-encodes to the same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptFriendReq)) return false;
        AcceptFriendReq o = (AcceptFriendReq) other;
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different extra bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(userId, o.userId)
                && Internal.equals(targetId, o.targetId)
                && Internal.equals(appid, o.appid)
                && Internal.equals(channelId, o.channelId)
                && Internal.equals(expireTime, o.expireTime);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // real hash of 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with 0 standing in for a null
            // field.
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (targetId != null ? targetId.hashCode() : 0);
            result = result * 37 + (appid != null ? appid.hashCode() : 0);
            result = result * 37 + (channelId != null ? channelId.hashCode() : 0);
            result = result * 37 + (expireTime != null ? expireTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is written with a leading ", ", and null fields are left out.
        if (userId != null) {
            builder.append(", userId=");
            builder.append(userId);
        }
        if (targetId != null) {
            builder.append(", targetId=");
            builder.append(targetId);
        }
        if (appid != null) {
            builder.append(", appid=");
            builder.append(appid);
        }
        if (channelId != null) {
            builder.append(", channelId=");
            builder.append(channelId);
        }
        if (expireTime != null) {
            builder.append(", expireTime=");
            builder.append(expireTime);
        }
        // Replaces the first leading ", " with the class prefix; e.g. only userId=5 gives ",
        // userId=5" and then "AcceptFriendReq{userId=5}", while all-null fields give
        // "AcceptFriendReq{}".
        return builder.replace(0, 2, "AcceptFriendReq{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<AcceptFriendReq> {

        public Adapter() {
            // Marks this type as length-delimited, the wire form it takes when written as a field
            // of another message.
            super(FieldEncoding.LENGTH_DELIMITED, AcceptFriendReq.class);
        }

        public int encodedSize(AcceptFriendReq value) {
            // Must stay in step with encode: a null field adds 0 bytes, and the raw unknown bytes
            // are added as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.appid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.channelId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.expireTime)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AcceptFriendReq value) throws IOException {
            // Fields are written in tag order, null fields are skipped, and the preserved unknown
            // bytes come last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.appid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channelId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.expireTime);
            writer.writeBytes(value.unknownFields());
        }

        public AcceptFriendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message, whose bounds are tracked by the token
            // from beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the setter keeps the last value read.
                        builder.userId(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 2:
                        builder.targetId(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 3:
                        builder.appid(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 4:
                        builder.channelId(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 5:
                        builder.expireTime(ProtoAdapter.UINT64.decode(reader));
                        break;

                    default:
                        // Unknown tags are read with their own wire encoding and stored, so they
                        // are written back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // No field is required, so decoding never fails because a field is missing.
            return builder.buildRequest();
        }

        /**
         * No field is marked for redaction, so only the unknown fields are removed.
         */
        public AcceptFriendReq redact(AcceptFriendReq value) {
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends Message.Builder<AcceptFriendReq, Builder> {
        public Long userId;

        public Long targetId;

        public Integer appid;

        public String channelId;

        public Long expireTime;

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder targetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder appid(Integer appid) {
            this.appid = appid;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder expireTime(Long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        /**
         * Performs no checks, so every field may be null.
         */
        public AcceptFriendReq buildRequest() {
            return new AcceptFriendReq(userId, targetId, appid, channelId, expireTime,
                    super.buildUnknownFields());
        }

        @Override
        public AcceptFriendReq build() {
            return buildRequest();
        }
    }
}
