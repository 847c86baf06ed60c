/*
 * Immutable protobuf message with two required UINT64 fields (tags 1 and 3), an optional UINT32
 * (tag 2) and an optional BOOL (tag 4), encoded and decoded by Wire. Builder.build() rejects a
 * null required field. The nested adapter's decode fills a Builder tag by tag and ends in build(),
 * so input missing tag 1 or tag 3 fails to decode. Encode writes tags in ascending order and then
 * the unknown-field bytes that decode kept, so unknown tags survive a round trip. newBuilder
 * copies every field back out for modification.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetGroupMemInfoListReq extends Message<GetGroupMemInfoListReq, GetGroupMemInfoListReq.Builder> {
    /**
     * Absent optional fields stay null in instances; build and decode leave the nulls in place
     * rather than substituting these constants.
     */
    public static final Boolean DEFAULT_ISNEEDMISTAFF = false;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_LASTUPDATETIME = 0L;
    public static final ProtoAdapter<GetGroupMemInfoListReq> ADAPTER = new ProtoAdapter_GetGroupMemInfoListReq();
    private static final long serialVersionUID = 0;
    /**
     * Declared field order differs from tag order; the adapter alone fixes the wire layout. UINT64
     * values above Long.MAX_VALUE read back as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNeedMiStaff;
    /**
     * UINT32 is held in a signed Integer, so wire values above 2147483647 appear negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long lastUpdateTime;

    /**
     * Neither constructor checks for null. Only build() enforces the required fields, and equals
     * and hashCode dereference groupId and lastUpdateTime directly.
     */
    public GetGroupMemInfoListReq(Long groupId, Integer limit, Long lastUpdateTime, Boolean isNeedMiStaff) {
        this(groupId, limit, lastUpdateTime, isNeedMiStaff, ByteString.EMPTY);
    }

    public GetGroupMemInfoListReq(Long groupId, Integer limit, Long lastUpdateTime, Boolean isNeedMiStaff, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.limit = limit;
        this.lastUpdateTime = lastUpdateTime;
        this.isNeedMiStaff = isNeedMiStaff;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.limit = this.limit;
        builder.lastUpdateTime = this.lastUpdateTime;
        builder.isNeedMiStaff = this.isNeedMiStaff;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGroupMemInfoListReq)) {
            return false;
        }
        GetGroupMemInfoListReq o = (GetGroupMemInfoListReq) other;
        // The optional fields, which may be null, go through Internal.equals; the required ones
        // rely on being non-null.
        if (!(unknownFields().equals(o.unknownFields()) && this.groupId.equals(o.groupId) && com.squareup.wire.internal.Internal.equals(this.limit, o.limit) && this.lastUpdateTime.equals(o.lastUpdateTime) && com.squareup.wire.internal.Internal.equals(this.isNeedMiStaff, o.isNeedMiStaff))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // cached value; 0 means not computed yet
        int result = this.hashCode;
        // A hash that computes to exactly 0 is recomputed on every call, because it looks the same
        // as the not-yet-computed marker.
        if (result != 0) {
            return result;
        }
        // Multiply-by-37 chain over unknownFields, groupId, limit, lastUpdateTime and
        // isNeedMiStaff, in that order. A null optional field adds 0, and int overflow simply
        // wraps.
        result = ((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37;
        result = (result + (this.limit != null ? this.limit.hashCode() : 0)) * 37;
        result = (result + this.lastUpdateTime.hashCode()) * 37;
        result = result + (this.isNeedMiStaff != null ? this.isNeedMiStaff.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every append starts with ", ", and the final replace swaps the first two characters for
        // the class name and brace. Example: groupId=5, limit null, lastUpdateTime=7 and
        // isNeedMiStaff=true give "GetGroupMemInfoListReq{groupId=5, lastUpdateTime=7,
        // isNeedMiStaff=true}".
        builder.append(", groupId=").append(this.groupId);
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        builder.append(", lastUpdateTime=").append(this.lastUpdateTime);
        if (this.isNeedMiStaff != null) {
            builder.append(", isNeedMiStaff=").append(this.isNeedMiStaff);
        }
        return builder.replace(0, 2, "GetGroupMemInfoListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetGroupMemInfoListReq, Builder> {
        public Long groupId;
        public Boolean isNeedMiStaff;
        public Long lastUpdateTime;
        public Integer limit;

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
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

        public Builder setIsNeedMiStaff(Boolean isNeedMiStaff) {
            this.isNeedMiStaff = isNeedMiStaff;
            return this;
        }

        @Override
        public GetGroupMemInfoListReq build() {
            if (this.groupId == null || this.lastUpdateTime == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.groupId, "groupId", this.lastUpdateTime, "lastUpdateTime");
            }
            return new GetGroupMemInfoListReq(this.groupId, this.limit, this.lastUpdateTime, this.isNeedMiStaff, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetGroupMemInfoListReq extends ProtoAdapter<GetGroupMemInfoListReq> {
        public ProtoAdapter_GetGroupMemInfoListReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetGroupMemInfoListReq.class);
        }

        @Override
        public int encodedSize(GetGroupMemInfoListReq value) {
            // Must agree byte for byte with encode, and null fields add 0. Example: groupId=5 is
            // one tag byte plus one varint byte. lastUpdateTime=300 is one tag byte plus two
            // varint bytes, a null limit adds nothing and isNeedMiStaff=true adds two, giving 7
            // plus the unknown-field bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.limit)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.lastUpdateTime)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isNeedMiStaff)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGroupMemInfoListReq value) throws IOException {
            // Fields go out in ascending tag order; a null value writes nothing for its tag.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.lastUpdateTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isNeedMiStaff);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGroupMemInfoListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be handed to endMessage so the reader stops at this
            // message's end when it is nested in another.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    // A repeated occurrence of a scalar tag overwrites the earlier value, so the
                    // last one wins.
                    case 1:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setIsNeedMiStaff(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw according to their wire encoding and kept
                        // on the builder, so encode can write them back.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetGroupMemInfoListReq redact(GetGroupMemInfoListReq value) {
            // No field is marked redacted, so redaction keeps all four fields and drops only the
            // unknown bytes; build() runs the required-field check again.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
