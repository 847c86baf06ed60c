/*
 * Carries four optional unsigned fields, uid (tag 1), next_start (tag 2), limit (tag 3) and
 * data_type (tag 4), and turns them into protobuf bytes through the static ADAPTER. A caller fills
 * a Builder with the chained setters and calls build. toByteArray then asks the adapter to encode,
 * which writes each non-null field in tag order followed by any unknown fields. The adapter's
 * decode reverses this by feeding each tag back into a Builder. newBuilder copies an existing
 * request into a fresh Builder, so one field can be changed without touching the original.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMyLikeBroadcastListReq extends Message<GetMyLikeBroadcastListReq, GetMyLikeBroadcastListReq.Builder> {
    public static final ProtoAdapter<GetMyLikeBroadcastListReq> ADAPTER = new ProtoAdapter_GetMyLikeBroadcastListReq();
    public static final Integer DEFAULT_DATA_TYPE = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_NEXT_START = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The UINT32 and UINT64 fields are held in signed Integer and Long, so wire values above
     * Integer.MAX_VALUE or Long.MAX_VALUE appear here as negative numbers.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer data_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public GetMyLikeBroadcastListReq(Long uid, Long next_start, Integer limit, Integer data_type) {
        this(uid, next_start, limit, data_type, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, with no range or null checks; any of them may be null, meaning
     * not set.
     */
    public GetMyLikeBroadcastListReq(Long uid, Long next_start, Integer limit, Integer data_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.next_start = next_start;
        this.limit = limit;
        this.data_type = data_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.next_start = this.next_start;
        builder.limit = this.limit;
        builder.data_type = this.data_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMyLikeBroadcastListReq)) {
            return false;
        }
        GetMyLikeBroadcastListReq that = (GetMyLikeBroadcastListReq) other;
        // Two requests are equal only if the unknown-field bytes and all four fields match;
        // Internal.equals treats null as equal only to null.
        return (!unknownFields().equals(that.unknownFields()) || !Internal.equals(this.uid, that.uid) || !Internal.equals(this.next_start, that.next_start) || !Internal.equals(this.limit, that.limit) || !Internal.equals(this.data_type, that.data_type)) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A cached 0 means the hash has not been computed yet; recomputing gives the same value
        // because every field is final.
        if (result != 0) {
            return result;
        }
        // Four rounds of *37 fold the fields in tag order after the unknown-fields hash U; e.g.
        // uid 7, limit 20 and the rest null give (((U*37+7)*37+0)*37+20)*37+0, and int overflow
        // wraps silently.
        int hash = (((((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.data_type != null ? this.data_type.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only set fields are printed; with none set the builder is empty, replace(0, 2, ...)
        // clamps to its length, and the result is GetMyLikeBroadcastListReq{}.
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.next_start != null) {
            builder.append(", next_start=").append(this.next_start);
        }
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        if (this.data_type != null) {
            builder.append(", data_type=").append(this.data_type);
        }
        return builder.replace(0, 2, "GetMyLikeBroadcastListReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, and ADAPTER.decode reads the same bytes back into an equal request.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetMyLikeBroadcastListReq, Builder> {
        public Integer data_type;
        public Integer limit;
        public Long next_start;
        public Long uid;

        /**
         * Setters return this so calls chain; passing null unsets the field, so it is left out of
         * the encoding.
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setDataType(Integer data_type) {
            this.data_type = data_type;
            return this;
        }

        @Override
        public GetMyLikeBroadcastListReq build() {
            return new GetMyLikeBroadcastListReq(this.uid, this.next_start, this.limit, this.data_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMyLikeBroadcastListReq extends ProtoAdapter<GetMyLikeBroadcastListReq> {
        public ProtoAdapter_GetMyLikeBroadcastListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMyLikeBroadcastListReq.class);
        }

        @Override
        public int encodedSize(GetMyLikeBroadcastListReq value) {
            // Example: uid 300 needs a key byte plus two varint bytes (3) and limit 20 needs 2, so
            // with the other fields null the size is 5 plus any unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.next_start) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.data_type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMyLikeBroadcastListReq value) throws IOException {
            // Fields are written in tag order 1 to 4, and the adapters skip null ones.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.next_start);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.data_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMyLikeBroadcastListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated scalar tag overwrites the earlier value, so the last
                            // occurrence of each field on the wire wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setDataType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 4 are kept as unknown fields so a decoded
                            // request re-encodes them.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetMyLikeBroadcastListReq redact(GetMyLikeBroadcastListReq value) {
            // Redaction keeps all four fields and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
