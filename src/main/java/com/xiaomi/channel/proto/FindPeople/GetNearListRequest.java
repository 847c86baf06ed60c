/*
 * Carries a request for a page of nearby people: a UINT64 user id, a UINT32 start offset and
 * limit, an embedded FDLocation and a UINT32 value named sexType. A sender fills the Builder,
 * builds the immutable message and calls toByteArray, which runs the nested adapter's encode. The
 * same adapter decodes incoming bytes tag by tag back through a Builder. Unset fields stay null
 * and are left out of the encoded bytes, while unrecognized tags read during decoding are kept and
 * written back after the known ones.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import okio.ByteString;

import java.io.IOException;

public final class GetNearListRequest extends Message<GetNearListRequest, GetNearListRequest.Builder> {
    public static final ProtoAdapter<GetNearListRequest> ADAPTER = new ProtoAdapter_GetNearListRequest();

    public static final Long DEFAULT_USERID = Long.valueOf(0);
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_SEXTYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * location is a nested message with its own adapter; the UINT32 fields map to Java Integer, so
     * a wire value above Integer.MAX_VALUE reads back as negative.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation location;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sexType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    /**
     * The setters only assign and return the builder for chaining, and no field is required, so
     * build succeeds with every field null.
     */
    public static final class Builder extends Message.Builder<GetNearListRequest, Builder> {
        public Integer limit;
        public FDLocation location;
        public Integer sexType;
        public Integer start;
        public Long userId;

        @Override
        public GetNearListRequest build() {
            // Unknown fields collected while decoding ride along so that a later encode writes
            // them back unchanged.
            return new GetNearListRequest(this.userId, this.start, this.limit, this.location, this.sexType, super.buildUnknownFields());
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setLocation(FDLocation location) {
            this.location = location;
            return this;
        }

        public Builder setSexType(Integer sexType) {
            this.sexType = sexType;
            return this;
        }

        public Builder setStart(Integer start) {
            this.start = start;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }
    }

    private static final class ProtoAdapter_GetNearListRequest extends ProtoAdapter<GetNearListRequest> {
        public ProtoAdapter_GetNearListRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetNearListRequest.class);
        }

        @Override
        public GetNearListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // endMessage needs this token to return the reader to the enclosing limit, and nextTag
            // returns -1 at the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // The location is decoded as its own length-delimited message, and a
                        // second tag 4 replaces the first instead of merging with it.
                        builder.setLocation(FDLocation.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setSexType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept in the builder rather than skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, GetNearListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.start);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            // A null location is skipped like the null scalars; otherwise it is written as tag 4
            // followed by its length and bytes.
            FDLocation.ADAPTER.encodeWithTag(writer, 4, value.location);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.sexType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(GetNearListRequest value) {
            // Mirrors encode term by term; for example, a message with only userId 5 costs 2 bytes
            // (key 0x08 plus one varint byte), and each null field costs 0.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.start)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)) + FDLocation.ADAPTER.encodedSizeWithTag(4, value.location)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.sexType)) + value.unknownFields().size();
        }

        @Override
        public GetNearListRequest redact(GetNearListRequest value) {
            // Only the nested location passes through its adapter's redact; the scalars keep their
            // values and unknown fields are removed.
            Builder builder = value.newBuilder();
            if (builder.location != null) {
                builder.location = FDLocation.ADAPTER.redact(builder.location);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetNearListRequest(Long userId, Integer start, Integer limit, FDLocation location, Integer sexType) {
        this(userId, start, limit, location, sexType, ByteString.EMPTY);
    }

    public GetNearListRequest(Long userId, Integer start, Integer limit, FDLocation location, Integer sexType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.start = start;
        this.limit = limit;
        this.location = location;
        this.sexType = sexType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.start = this.start;
        builder.limit = this.limit;
        // The message and the new builder share the same location object; it is not copied.
        builder.location = this.location;
        builder.sexType = this.sexType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNearListRequest)) {
            return false;
        }
        GetNearListRequest o = (GetNearListRequest) other;
        // Unknown fields take part in the comparison, and a null field equals only a null field in
        // the other message.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.start, o.start) && Internal.equals(this.limit, o.limit) && Internal.equals(this.location, o.location) && Internal.equals(this.sexType, o.sexType)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed. Fields fold in
        // tag order, each step multiplied by 37 with null as 0; for example, with everything null
        // and no unknown fields, every term is 0 and the result stays 0, so it is recomputed on
        // each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i;
        int sexTypeHash = 0;
        int hashCode2 = (unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0);
        if (this.start != null) {
            hashCode = this.start.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode += hashCode2 * 37;
        if (this.limit != null) {
            i = this.limit.hashCode();
        } else {
            i = 0;
        }
        hashCode2 = (hashCode + i) * 37;
        hashCode = this.location != null ? this.location.hashCode() : 0;
        hashCode = (hashCode + hashCode2) * 37;
        if (this.sexType != null) {
            sexTypeHash = this.sexType.hashCode();
        }
        hashCode += sexTypeHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) {
            builder.append(", userId=").append(this.userId);
        }
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        if (this.location != null) {
            builder.append(", location=").append(this.location);
        }
        if (this.sexType != null) {
            builder.append(", sexType=").append(this.sexType);
        }
        // Each set field adds a leading ", " that the replace turns into the type name and brace;
        // with nothing set, the result is GetNearListRequest{}.
        StringBuilder replace = builder.replace(0, 2, "GetNearListRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Serializes through the shared adapter into a new array, which ADAPTER.decode turns back
        // into an equal message, unknown fields included.
        return ADAPTER.encode(this);
    }
}
