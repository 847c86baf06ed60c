/*
 * Models a protobuf request with a required unsigned 64-bit userId at tag 1 and optional unsigned
 * 32-bit offset and limit at tags 2 and 3, using the Wire runtime. Callers fill a Builder, whose
 * build refuses a missing userId. toByteArray then encodes the message through the shared ADAPTER,
 * writing tags 1, 2 and 3 in order followed by any unknown fields. The same adapter's decode
 * accepts fields in any order into a Builder, so decoded input without tag 1 fails in build. The
 * fields are declared in reverse tag order, but the constructor, encoding and hashing all follow
 * tag order.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class FollowerListRequest extends Message<FollowerListRequest, FollowerListRequest.Builder> {
    /**
     * No get or has methods are defined here, so an absent offset or limit reads as null from the
     * public fields.
     */
    public static final ProtoAdapter<FollowerListRequest> ADAPTER = new FollowerListRequestAdapter();
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_OFFSET = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;

    /**
     * Declared before offset and userId but carries tag 3; wire order comes from the tag, not from
     * the declaration order.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer offset;

    /**
     * The REQUIRED label is checked by Builder.build, which throws when userId is null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    /**
     * Arguments go in the order userId, offset, limit, matching tags 1 to 3 rather than the field
     * declaration order.
     */
    public FollowerListRequest(Long userId, Integer offset, Integer limit) {
        this(userId, offset, limit, ByteString.EMPTY);
    }

    public FollowerListRequest(Long userId, Integer offset, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.offset = this.offset;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FollowerListRequest)) {
            return false;
        }
        FollowerListRequest followerListRequest = (FollowerListRequest) obj;
        // userId is compared with a plain equals because it is required and build ensures it is
        // set; offset and limit use the null-tolerant Internal.equals.
        if (unknownFields().equals(followerListRequest.unknownFields()) && this.userId.equals(followerListRequest.userId) && com.squareup.wire.internal.Internal.equals(this.offset, followerListRequest.offset) && com.squareup.wire.internal.Internal.equals(this.limit, followerListRequest.limit)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Zero in the inherited cache field means the hash has not been computed yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int limitHash = 0;
        // The multiply-by-37 chain follows tag order. Example: userId 7 (Long hash 7), offset 20,
        // limit 10 and unknown-field hash u give ((u*37+7)*37+20)*37+10 = 50653u+10333.
        int hashCode = ((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + (this.offset != null ? this.offset.hashCode() : 0)) * 37;
        if (this.limit != null) {
            limitHash = this.limit.hashCode();
        }
        result = hashCode + limitHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // userId is printed unconditionally because it is required, while optional fields appear
        // only when set, for example FollowerListRequest{userId=7, limit=10} when offset is null.
        stringBuilder.append(", userId=");
        stringBuilder.append(this.userId);
        if (this.offset != null) {
            stringBuilder.append(", offset=");
            stringBuilder.append(this.offset);
        }
        if (this.limit != null) {
            stringBuilder.append(", limit=");
            stringBuilder.append(this.limit);
        }
        return stringBuilder.replace(0, 2, "FollowerListRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class FollowerListRequestAdapter extends ProtoAdapter<FollowerListRequest> {
        public FollowerListRequestAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FollowerListRequest.class);
        }

        @Override
        public int encodedSize(FollowerListRequest followerListRequest) {
            // Each absent optional field adds 0 bytes. Example: userId 7, offset 20 and limit 10
            // each take a one-byte key and a one-byte varint, 6 bytes in all; with offset null the
            // total is 4.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, followerListRequest.userId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, followerListRequest.offset)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, followerListRequest.limit) + followerListRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FollowerListRequest followerListRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, followerListRequest.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, followerListRequest.offset);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, followerListRequest.limit);
            writer.writeBytes(followerListRequest.unknownFields());
        }

        @Override
        public FollowerListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Paired with endMessage below; the token marks the bounds of this message for the
            // reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Tags may arrive in any order, and a repeated tag overwrites the earlier
                        // value because each case only calls a setter.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOffset(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept raw under their own tag and encoding, so encode
                        // can write them back after tag 3.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FollowerListRequest redact(FollowerListRequest followerListRequest) {
            Builder newBuilder = followerListRequest.newBuilder();
            newBuilder.clearUnknownFields();
            // No field is redacted, so userId, offset and limit are kept and only the unknown
            // fields are dropped.
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FollowerListRequest, Builder> {
        public Integer limit;
        public Integer offset;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public FollowerListRequest build() {
            // userId is the only required field; offset and limit may stay null.
            if (this.userId != null) {
                return new FollowerListRequest(this.userId, this.offset, this.limit, super.buildUnknownFields());
            }
            // missingRequiredFields takes value and name pairs and builds the exception naming the
            // unset field, here userId, which build then throws.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.userId, "userId"});
        }
    }
}
