/*
 * Models a request naming a user (tag 1) and a target (tag 2), both required uint64 values, with
 * an optional room id string (tag 3) and room type (tag 4), and converts it to and from protobuf
 * bytes with Wire. The Builder's setters serve both callers and the adapter's decode loop, and
 * build() creates a message only when userId and targetId are set. equals and hashCode treat the
 * two ids as present and the room fields as optional. The adapter writes fields in tag order and
 * then any unknown-field bytes kept from decoding.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FollowRequest extends Message<FollowRequest, FollowRequest.Builder> {
    /**
     * ADAPTER and the numeric defaults are assigned in the static block below, which runs once
     * when the class is initialized, before any instance exists.
     */
    public static final ProtoAdapter<FollowRequest> ADAPTER;
    public static final String DEFAULT_ROOMID = "";
    public static final Long DEFAULT_USERID;
    public static final Long DEFAULT_TARGETID;
    public static final Integer DEFAULT_ROOMTYPE;
    private static final long serialVersionUID = 0L;
    /**
     * uint64 values are held in a Java long, so ids above Long.MAX_VALUE read back as negative
     * numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    static {
        ADAPTER = new FollowRequestAdapter();
        DEFAULT_USERID = Long.valueOf(0L);
        DEFAULT_TARGETID = Long.valueOf(0L);
        DEFAULT_ROOMTYPE = Integer.valueOf(0);
    }

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomType;

    public FollowRequest(Long userId, Long targetId, String roomId, Integer roomType) {
        this(userId, targetId, roomId, roomType, ByteString.EMPTY);
    }

    /**
     * Stores the values as given, with no null checks; only Builder.build() enforces the two
     * required ids.
     */
    public FollowRequest(Long userId, Long targetId, String roomId, Integer roomType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.roomId = roomId;
        this.roomType = roomType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies every field and the unknown fields, so build() on an unchanged builder yields an
        // equal message.
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.roomId = this.roomId;
        builder.roomType = this.roomType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FollowRequest)) {
            return false;
        }
        FollowRequest o = (FollowRequest) other;
        // userId and targetId are compared with their own equals, so this relies on both being
        // non-null, as build() ensures; the optional room fields use the null-tolerant
        // Internal.equals.
        return (unknownFields().equals(o.unknownFields())) && (this.userId.equals(o.userId)) && (this.targetId.equals(o.targetId)) && (Internal.equals(this.roomId, o.roomId)) && (Internal.equals(this.roomType, o.roomType));
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The ids are hashed directly, and each null optional field adds 0; with unknown hash
            // u, userId 1, targetId 2 and no room fields the result is (((u*37+1)*37+2)*37)*37.
            result = result * 37 + this.userId.hashCode();
            result = result * 37 + this.targetId.hashCode();
            result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
            result = result * 37 + (this.roomType != null ? this.roomType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The ids are always printed and the room fields only when non-null; replace(0, 2, ...)
        // swaps the leading ", " for the prefix, e.g. FollowRequest{userId=7, targetId=9}.
        builder.append(", userId=").append(this.userId);
        builder.append(", targetId=").append(this.targetId);
        if (this.roomId != null) {
            builder.append(", roomId=").append(this.roomId);
        }
        if (this.roomType != null) {
            builder.append(", roomType=").append(this.roomType);
        }
        return builder.replace(0, 2, "FollowRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class FollowRequestAdapter extends ProtoAdapter<FollowRequest> {
        public FollowRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FollowRequest.class);
        }

        public int encodedSize(FollowRequest value) {
            // Must match encode exactly; a null roomId or roomType adds 0 bytes, just as encode
            // writes nothing for it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.roomType) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FollowRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.roomId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.roomType);
            writer.writeBytes(value.unknownFields());
        }

        public FollowRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each known tag goes through its setter, so if a tag repeats, the last
                        // value on the wire wins.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setRoomType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding key = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field so encode can write it back.
                        builder.addUnknownField(tag, key, key.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // If the input lacked tag 1 or tag 2, build() throws here, so such bytes fail to
            // decode instead of yielding a partial request.
            return builder.build();
        }

        public FollowRequest redact(FollowRequest value) {
            // No field here is marked for redaction, so redacting only drops unknown fields and
            // keeps all four values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FollowRequest, Builder> {
        public Long userId;
        public Long targetId;
        public String roomId;
        public Integer roomType;

        public Builder() {
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRoomType(Integer roomType) {
            this.roomType = roomType;
            return this;
        }

        public FollowRequest build() {
            // Both ids are checked together so Internal.missingRequiredFields can name every
            // missing one in a single exception.
            if ((this.userId == null) || (this.targetId == null)) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.targetId, "targetId");
            }
            return new FollowRequest(this.userId, this.targetId, this.roomId, this.roomType, super.buildUnknownFields());
        }
    }
}
