/*
 * Holds a request with four optional scalar fields (from and cid as uint64, idx and limit as
 * uint32) and converts it to and from protobuf bytes with Wire. Instances are immutable. Changes
 * go through newBuilder, which copies every field and the unknown-field bytes into a mutable
 * Builder whose build() makes a new instance. ADAPTER is the one path to the wire format:
 * toByteArray calls it to encode, and its decodeMessage fills a Builder tag by tag. Fields never
 * set stay null, and tags this class does not know are kept as unknown fields, so a decode
 * followed by an encode writes them back.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetHistorySystemNotificationRequest
        extends Message<GetHistorySystemNotificationRequest, GetHistorySystemNotificationRequest.Builder> {
    /**
     * Created once when the class loads and passed to the superclass by every constructor, so all
     * instances encode through this one adapter.
     */
    public static final ProtoAdapter<GetHistorySystemNotificationRequest> ADAPTER =
            new GetHistorySystemNotificationRequestAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * The fields below stay null when unset; these constants are the protobuf zero values a reader
     * can fall back on.
     */
    public static final Long DEFAULT_FROM = 0L;
    public static final Integer DEFAULT_IDX = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_CID = 0L;

    /**
     * Declared uint64 but held in a signed Long, so wire values above Long.MAX_VALUE read back
     * negative; for example 2^64-1 decodes as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;

    /**
     * A uint32 held in an Integer, so wire values of 2^31 and above come back as negative ints.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer idx;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    /**
     * Convenience constructor for messages built in code; the result carries no unknown fields.
     */
    public GetHistorySystemNotificationRequest(Long from, Integer idx, Integer limit, Long cid) {
        this(from, idx, limit, cid, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build and so by the decoder; unknownFields holds the raw bytes of tags this
     * class does not declare and is re-emitted on encode.
     */
    public GetHistorySystemNotificationRequest(
            Long from, Integer idx, Integer limit, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.idx = idx;
        this.limit = limit;
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = from;
        builder.idx = idx;
        builder.limit = limit;
        builder.cid = cid;
        // Copying the unknown fields means a message rebuilt from this builder encodes the same
        // extra tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;

        if (other == this) {
            return true;
        }

        if (!(other instanceof GetHistorySystemNotificationRequest)) {
            return false;
        }

        GetHistorySystemNotificationRequest msg = (GetHistorySystemNotificationRequest) other;
        // Unknown fields take part in equality, so two requests with the same four values but
        // different extra tags are unequal; Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(msg.unknownFields())
                || !Internal.equals(from, msg.from)
                || !Internal.equals(idx, msg.idx)
                || !Internal.equals(limit, msg.limit)
                || !Internal.equals(cid, msg.cid)) {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on each call, which gives the same result
        // because the fields are final.
        if (hashCode != 0) {
            return hashCode;
        }

        // Starts from the unknown fields and folds in each field by multiplying by 37, with null
        // adding 0; the order of the fields here fixes the result.
        int hash = unknownFields().hashCode();
        hash = hash * 37 + (from != null ? from.hashCode() : 0);
        hash = hash * 37 + (idx != null ? idx.hashCode() : 0);
        hash = hash * 37 + (limit != null ? limit.hashCode() : 0);
        hash = hash * 37 + (cid != null ? cid.hashCode() : 0);
        hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        // Each set field adds a leading ", " before its name, and the final replace swaps the
        // first one for the class name and brace.
        StringBuilder sb = new StringBuilder();
        if (from != null) {
            sb.append(", from=");
            sb.append(from);
        }
        if (idx != null) {
            sb.append(", idx=");
            sb.append(idx);
        }
        if (limit != null) {
            sb.append(", limit=");
            sb.append(limit);
        }
        if (cid != null) {
            sb.append(", cid=");
            sb.append(cid);
        }
        // With no fields set the builder is empty, and StringBuilder.replace clamps the end to the
        // length, giving GetHistorySystemNotificationRequest{}; with only limit=5 set the result
        // is GetHistorySystemNotificationRequest{limit=5}.
        return sb.replace(0, 2, "GetHistorySystemNotificationRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER; Wire's encodeWithTag leaves null fields out of the bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable counterpart filled by the setters or by decodeMessage; its public fields can also be
     * assigned directly, as newBuilder does.
     */
    public static final class Builder extends Message.Builder<GetHistorySystemNotificationRequest, Builder> {
        public Long from;
        public Integer idx;
        public Integer limit;
        public Long cid;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setIdx(Integer idx) {
            this.idx = idx;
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
        public GetHistorySystemNotificationRequest build() {
            // No field is checked, so a request with all four fields null builds and encodes to
            // its unknown fields alone.
            return new GetHistorySystemNotificationRequest(from, idx, limit, cid, super.buildUnknownFields());
        }
    }

    // Wire adapter that reads and writes this message as a length-delimited protobuf message.
    private static final class GetHistorySystemNotificationRequestAdapter extends ProtoAdapter {
        /**
         * LENGTH_DELIMITED because a message nested in another is written as a length-prefixed
         * block.
         */
        public GetHistorySystemNotificationRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHistorySystemNotificationRequest.class);
        }

        /**
         * Must match what encodeMessage writes, field for field, because Wire uses this size for
         * the length prefix; a new field has to be added to both methods.
         */
        public int encodedSizeOf(GetHistorySystemNotificationRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.idx)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)
                    + value.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter writer, GetHistorySystemNotificationRequest value) throws IOException {
            // Fields are written in tag order, and the stored unknown bytes are then appended
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.idx);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        public GetHistorySystemNotificationRequest decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive to close this message's
            // bounds; nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A tag seen twice overwrites the earlier value, so the last occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setIdx(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unknown tag is read as a raw value of its wire type and stored on the
                        // builder, so it survives a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction here only drops unknown fields; all four known fields are kept unchanged.
         */
        public GetHistorySystemNotificationRequest redactMessage(GetHistorySystemNotificationRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * These Object overrides cast and delegate to the typed methods above; a value of another
         * class fails with ClassCastException.
         */
        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((GetHistorySystemNotificationRequest) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (GetHistorySystemNotificationRequest) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((GetHistorySystemNotificationRequest) value);
        }
    }
}
