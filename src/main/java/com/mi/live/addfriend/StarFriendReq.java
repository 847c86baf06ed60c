/*
 * Defines a protobuf request message with three required fields on the Wire runtime: userId (tag
 * 1) and targetId (tag 2), both 64-bit unsigned, and a 32-bit unsigned type (tag 3). build()
 * throws unless all three are set. That check also runs at the end of decoding, so a decoded
 * message missing any of them fails rather than returning partial data. Because every instance
 * built this way has all three fields, equals and hashCode use them without null checks. Unknown
 * tags survive a decode followed by an encode.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class StarFriendReq extends Message<StarFriendReq, StarFriendReq.Builder> {
    public static final ProtoAdapter<StarFriendReq> ADAPTER = new StarFriendReqAdapter();
    public static final Long DEFAULT_TARGET_ID = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_USER_ID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;
    /**
     * The UINT32 value is held in a Java Integer, so values above Integer.MAX_VALUE come out
     * negative in Java.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<StarFriendReq, Builder> {
        public Long targetId;
        public Integer type;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public StarFriendReq build() {
            // Any missing field makes the library's helper build an exception naming each absent
            // field, for example "targetId" and "type" if only userId was set.
            if (this.userId == null || this.targetId == null || this.type == null) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.targetId, "targetId", this.type, "type");
            }
            return new StarFriendReq(this.userId, this.targetId, this.type, super.buildUnknownFields());
        }
    }

    private static final class StarFriendReqAdapter extends ProtoAdapter<StarFriendReq> {
        public StarFriendReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, StarFriendReq.class);
        }

        public int encodedSize(StarFriendReq value) {
            // With userId 1, targetId 2 and type 3 each field takes a one-byte key and a one-byte
            // varint, so the total is 6 bytes plus unknown fields.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StarFriendReq value) throws IOException {
            // Written in tag order 1, 2, 3, whatever order the fields are declared in.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Each known tag sets its builder field, and a repeated tag overwrites the earlier value;
         * build() at the end enforces that all three arrived.
         */
        public StarFriendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with the raw adapter for its wire encoding and
                        // kept, so re-encoding writes it back.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public StarFriendReq redact(StarFriendReq value) {
            // Keeps all three required fields and only drops unknown fields, so build() cannot
            // fail here.
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public StarFriendReq(Long userId, Long targetId, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.type = type;
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StarFriendReq)) {
            return false;
        }
        StarFriendReq o = (StarFriendReq) other;
        // Direct equals calls rely on all three fields being non-null, as build() guarantees.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && this.targetId.equals(o.targetId) && this.type.equals(o.type)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash 1 and field hashes 1, 2 and 3 this gives ((1*37+1)*37+2)*37+3 =
        // 52099; the value is cached in the inherited field, and 0 means not yet computed.
        result = (((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.targetId.hashCode()) * 37) + this.type.hashCode();
        this.hashCode = result;
        return result;
    }

    /**
     * The leading ", " of the first field is swapped for "StarFriendReq{", giving for example
     * "StarFriendReq{userId=1, targetId=2, type=3}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=").append(this.userId);
        builder.append(", targetId=").append(this.targetId);
        builder.append(", type=").append(this.type);
        return builder.replace(0, 2, "StarFriendReq{").append('}').toString();
    }
}
