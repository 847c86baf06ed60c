/*
 * Carries four optional unsigned integer fields, from, last_idx, limit and cid, as an immutable
 * Wire message. A caller fills a Builder, calls build, then toByteArray, which hands the message
 * to the nested adapter to write each non-null field as a tag followed by a varint. The same
 * adapter decodes that layout back into a Builder and keeps unrecognised tags as unknown fields,
 * so they are written again on re-encode. equals, hashCode and toString all treat a null field as
 * absent rather than substituting a default.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SyncFollowNotificationRequest extends Message<SyncFollowNotificationRequest, SyncFollowNotificationRequest.Builder> {
    public static final ProtoAdapter<SyncFollowNotificationRequest> ADAPTER = new SyncFollowNotificationRequestAdapter();

    public static final Long DEFAULT_FROM = 0L;

    public static final Integer DEFAULT_LAST_IDX = 0;

    public static final Integer DEFAULT_LIMIT = 0;

    public static final Long DEFAULT_CID = 0L;

    private static final long serialVersionUID = 0L;
    /**
     * UINT64 maps an unsigned 64-bit wire value onto a signed Long, so values of 2^63 and above
     * come back negative; the UINT32 fields do the same with Integer from 2^31 upward.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer last_idx;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    /**
     * Starts with no unknown fields, so encoding writes only the four known tags.
     */
    public SyncFollowNotificationRequest(Long from, Integer last_idx, Integer limit, Long cid) {
        this(from, last_idx, limit, cid, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags the decoder did not recognise; encode appends
     * them after the known fields.
     */
    public SyncFollowNotificationRequest(Long from, Integer last_idx, Integer limit, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.last_idx = last_idx;
        this.limit = limit;
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = from;
        builder.last_idx = last_idx;
        builder.limit = limit;
        builder.cid = cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncFollowNotificationRequest)) return false;
        SyncFollowNotificationRequest o = (SyncFollowNotificationRequest) other;
        // Every field may be null here, so all of them are compared with the null-tolerant helper.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(from, o.from)
                && com.squareup.wire.internal.Internal.equals(last_idx, o.last_idx)
                && com.squareup.wire.internal.Internal.equals(limit, o.limit)
                && com.squareup.wire.internal.Internal.equals(cid, o.cid);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message, where 0 means not yet computed; a message
        // whose hash is exactly 0 is recomputed on each call. Fields are folded in the same order
        // equals checks them, with a null field adding zero.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from != null ? from.hashCode() : 0);
            result = result * 37 + (last_idx != null ? last_idx.hashCode() : 0);
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part is optional, so the builder may still be empty at the end;
        // StringBuilder.replace clamps its end index to the length, which gives
        // SyncFollowNotificationRequest{} for an all-null message. With from 5 and limit 20 the
        // result is SyncFollowNotificationRequest{from=5, limit=20}.
        StringBuilder builder = new StringBuilder();
        if (from != null) {
            builder.append(", from=");
            builder.append(from);
        }
        if (last_idx != null) {
            builder.append(", last_idx=");
            builder.append(last_idx);
        }
        if (limit != null) {
            builder.append(", limit=");
            builder.append(limit);
        }
        if (cid != null) {
            builder.append(", cid=");
            builder.append(cid);
        }
        return builder.replace(0, 2, "SyncFollowNotificationRequest{").append('}').toString();
    }

    /**
     * Fields left null are skipped by encodeWithTag, so an all-null message with no unknown fields
     * encodes to zero bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging area; the setters return the builder for chaining and overwrite any earlier
     * value.
     */
    public static final class Builder extends Message.Builder<SyncFollowNotificationRequest, Builder> {
        public Long from;
        public Integer last_idx;
        public Integer limit;
        public Long cid;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setLastIdx(Integer last_idx) {
            this.last_idx = last_idx;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public SyncFollowNotificationRequest build() {
            // Passes the fields as they stand, null included, along with unknown fields gathered
            // during decode.
            return new SyncFollowNotificationRequest(from, last_idx, limit, cid, super.buildUnknownFields());
        }
    }

    private static final class SyncFollowNotificationRequestAdapter extends ProtoAdapter<SyncFollowNotificationRequest> {
        public SyncFollowNotificationRequestAdapter() {
            // LENGTH_DELIMITED because a nested message of this type is written as a
            // length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, SyncFollowNotificationRequest.class);
        }

        @Override
        public int encodedSize(SyncFollowNotificationRequest value) {
            // Each set field costs one tag byte plus its varint, seven value bits per byte.
            // Example: from 300 is above 127, so it needs two varint bytes and costs 3 bytes in
            // all; limit 20 needs one, costing 2; the total is 5 with the other fields null and no
            // unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(2, value.last_idx) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncFollowNotificationRequest value) throws IOException {
            // Fields go out in tag order with the unknown bytes last; the byte count must match
            // what encodedSize reports.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.last_idx);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncFollowNotificationRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage; nextTag returns -1
            // when this message's bounds are reached.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A tag seen twice calls its setter twice, so the last value wins; any
                // unrecognised tag is read raw by its wire encoding and stored as an unknown field
                // rather than dropped.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLastIdx(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SyncFollowNotificationRequest redact(SyncFollowNotificationRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
