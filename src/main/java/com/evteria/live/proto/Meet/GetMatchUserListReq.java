/*
 * Carries a request for a list of match users as a Wire protobuf message: a required unsigned
 * userId, plus an optional location, updateTime and limit. The nested adapter decodes tags 1 to 4
 * into the Builder and keeps any other tag as unknown bytes; build() then rejects a missing userId
 * before creating the immutable message. Encoding walks the same fields in tag order and appends
 * the kept unknown bytes, and toByteArray is the entry point for it. newBuilder copies every field
 * back out, and redact uses it to return a copy with a redacted location and no unknown fields.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.evteria.live.proto.Common.Location;

import okio.ByteString;

import java.io.IOException;

public final class GetMatchUserListReq extends Message<GetMatchUserListReq, GetMatchUserListReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetMatchUserListReq> ADAPTER = new GetMatchUserListReqAdapter();
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Long DEFAULT_UPDATETIME = Long.valueOf(0);
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    /**
     * Fields are declared in name order, not tag order; the adapter reads and writes them by the
     * tag numbers 1 to 4, not by their position here.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Common.Location#ADAPTER")
    public final Location location;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    private static final class GetMatchUserListReqAdapter extends ProtoAdapter<GetMatchUserListReq> {
        GetMatchUserListReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetMatchUserListReq.class);
        }

        @Override
        public int encodedSize(GetMatchUserListReq value) {
            // Each null optional field adds 0 bytes, so a request carrying only userId 5 is 2
            // bytes: one key byte and one varint byte.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + Location.ADAPTER.encodedSizeWithTag(2, value.location)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.updateTime)) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.limit)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMatchUserListReq value) throws IOException {
            // Fields are written in tag order 1 to 4, and any unknown fields kept from decoding
            // follow at the end.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            Location.ADAPTER.encodeWithTag(writer, 2, value.location);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.updateTime);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMatchUserListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated tag overwrites the builder's earlier value, so the last occurrence
                // wins; location is decoded as a whole nested message each time.
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLocation(Location.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is kept as a raw unknown field, so it is written back when
                        // the message is encoded again.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetMatchUserListReq redact(GetMatchUserListReq value) {
            Builder builder = value.newBuilder();
            // Only the nested location has anything to redact; userId, updateTime and limit are
            // kept as they are.
            if (builder.location != null) {
                builder.location = Location.ADAPTER.redact(builder.location);
            }
            // Unknown fields are dropped as well, so the redacted message carries only the four
            // known fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMatchUserListReq, Builder> {
        public Integer limit;
        public Location location;
        public Long updateTime;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetMatchUserListReq build() {
            // userId is the only field build() insists on; when it is missing, build() throws the
            // exception that Internal.missingRequiredFields creates, naming userId. location,
            // updateTime and limit may stay null.
            if (this.userId == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.userId, "userId"});
            }
            return new GetMatchUserListReq(this.userId, this.location, this.updateTime, this.limit, super.buildUnknownFields());
        }
    }

    public GetMatchUserListReq(Long userId, Location location, Long updateTime, Integer limit) {
        this(userId, location, updateTime, limit, ByteString.EMPTY);
    }

    public GetMatchUserListReq(Long userId, Location location, Long updateTime, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.location = location;
        this.updateTime = updateTime;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.location = this.location;
        builder.updateTime = this.updateTime;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMatchUserListReq)) {
            return false;
        }
        GetMatchUserListReq o = (GetMatchUserListReq) other;
        // userId is compared without a null check, unlike the three optional fields, which go
        // through the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && com.squareup.wire.internal.Internal.equals(this.location, o.location) && com.squareup.wire.internal.Internal.equals(this.updateTime, o.updateTime) && com.squareup.wire.internal.Internal.equals(this.limit, o.limit);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 counts as not yet
        // computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each field is folded in with a factor of 37, using 0 for any null optional field; userId
        // is hashed directly.
        int result = (((((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + (this.location != null ? this.location.hashCode() : 0)) * 37) + (this.updateTime != null ? this.updateTime.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userId is always appended, so the leading ", " that replace() swaps for the class name
        // is always present; userId 5 alone prints as GetMatchUserListReq{userId=5}.
        builder.append(", userId=").append(this.userId);
        if (this.location != null) {
            builder.append(", location=").append(this.location);
        }
        if (this.updateTime != null) {
            builder.append(", updateTime=").append(this.updateTime);
        }
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        return builder.replace(0, 2, "GetMatchUserListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER, giving the same bytes that encode() writes.
        return ADAPTER.encode(this);
    }
}
