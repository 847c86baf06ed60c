/*
 * Immutable protobuf request with required UINT64 fields at tags 1 and 3 and optional UINT32
 * fields at tags 2 and 4, encoded and decoded by Wire. The nested adapter's decode collects tags
 * into a Builder and ends with build(), which throws while either required field is null, so a
 * decoded message always carries both. Encoding emits tags 1 to 4 in order, followed by any
 * unknown-field bytes kept during decode. newBuilder returns all fields, unknown bytes included,
 * for editing.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetMemberGroupListReq extends Message<GetMemberGroupListReq, GetMemberGroupListReq.Builder> {
    /**
     * DEFAULT_TYPE is 1, unlike the zero defaults. An instance still holds null for an absent
     * type, since nothing here substitutes the constant.
     */
    public static final Integer DEFAULT_TYPE = 1;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_LASTUPDATETIME = 0L;
    public static final Long DEFAULT_USERID = 0L;
    public static final ProtoAdapter<GetMemberGroupListReq> ADAPTER = new ProtoAdapter_GetMemberGroupListReq();
    private static final long serialVersionUID = 0;
    /**
     * limit and type are UINT32 values carried in signed Integers, so wire values above 2147483647
     * read as negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long lastUpdateTime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * Takes fields in the order userId, limit, lastUpdateTime, type, which is tag order but not
     * declaration order. Neither constructor null-checks userId or lastUpdateTime.
     */
    public GetMemberGroupListReq(Long userId, Integer limit, Long lastUpdateTime, Integer type) {
        this(userId, limit, lastUpdateTime, type, ByteString.EMPTY);
    }

    public GetMemberGroupListReq(Long userId, Integer limit, Long lastUpdateTime, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.limit = limit;
        this.lastUpdateTime = lastUpdateTime;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.limit = this.limit;
        builder.lastUpdateTime = this.lastUpdateTime;
        builder.type = this.type;
        // Keeps the unknown bytes, so building an untouched builder yields a message equal to this
        // one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMemberGroupListReq)) {
            return false;
        }
        GetMemberGroupListReq o = (GetMemberGroupListReq) other;
        // userId and lastUpdateTime are dereferenced directly, relying on the non-null guarantee
        // from build().
        if (!(unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && com.squareup.wire.internal.Internal.equals(this.limit, o.limit) && this.lastUpdateTime.equals(o.lastUpdateTime) && com.squareup.wire.internal.Internal.equals(this.type, o.type))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // cached value; 0 means not computed yet
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields fold in the same order as in equals, with a factor of 37 per step; a null limit
        // or type contributes 0.
        result = ((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37;
        result = (result + (this.limit != null ? this.limit.hashCode() : 0)) * 37;
        result = (result + this.lastUpdateTime.hashCode()) * 37;
        result = result + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Required fields are always printed and optional ones only when set. Example: userId=9,
        // limit=20, lastUpdateTime=0 and type null give "GetMemberGroupListReq{userId=9, limit=20,
        // lastUpdateTime=0}".
        builder.append(", userId=").append(this.userId);
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        builder.append(", lastUpdateTime=").append(this.lastUpdateTime);
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        return builder.replace(0, 2, "GetMemberGroupListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetMemberGroupListReq, Builder> {
        public Long lastUpdateTime;
        public Integer limit;
        public Integer type;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public GetMemberGroupListReq build() {
            // This also runs at the end of every decode, so input lacking tag 1 or tag 3 cannot
            // produce an instance.
            if (this.userId == null || this.lastUpdateTime == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.userId, "userId", this.lastUpdateTime, "lastUpdateTime");
            }
            return new GetMemberGroupListReq(this.userId, this.limit, this.lastUpdateTime, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMemberGroupListReq extends ProtoAdapter<GetMemberGroupListReq> {
        public ProtoAdapter_GetMemberGroupListReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetMemberGroupListReq.class);
        }

        @Override
        public int encodedSize(GetMemberGroupListReq value) {
            // Only null suppresses a field, so zero values still cost bytes. Example: userId=1 and
            // lastUpdateTime=0 take 2 bytes each, type=1 adds 2 and a null limit adds 0, for a
            // total of 6 plus the unknown bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.limit)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.lastUpdateTime)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMemberGroupListReq value) throws IOException {
            // The write order matches the terms of encodedSize, and the two must agree on the byte
            // count.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.lastUpdateTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMemberGroupListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties endMessage to this message's bounds, so the reader stops at its end
            // when it is nested.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // An absent tag leaves its builder field null, and a repeated tag keeps
                        // the last value read.
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw by their wire type and kept, so encode
                        // writes them back unchanged.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetMemberGroupListReq redact(GetMemberGroupListReq value) {
            // No field is marked redacted, so redaction keeps all four fields and drops only the
            // unknown bytes; build() repeats the required-field check.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
