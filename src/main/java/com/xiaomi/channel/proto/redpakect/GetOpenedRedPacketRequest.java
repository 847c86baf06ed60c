/*
 * Wire protobuf request message carrying three required numbers: a uint64 uid (tag 1) and two
 * uint32 values, max_seq (tag 2) and limit (tag 3). The nested adapter sizes, encodes and decodes
 * them in tag order, keeping unrecognized tags as unknown fields. decode collects values in a
 * Builder whose build() throws if any of the three is null, so every decoded request has all three
 * set. equals and hashCode read the fields without null checks, relying on that guarantee, and
 * toByteArray encodes through the same adapter.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOpenedRedPacketRequest extends Message<GetOpenedRedPacketRequest, GetOpenedRedPacketRequest.Builder> {
    public static final ProtoAdapter<GetOpenedRedPacketRequest> ADAPTER = new ProtoAdapter_GetOpenedRedPacketRequest();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Integer DEFAULT_MAX_SEQ = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer max_seq;
    /**
     * uint64 held in a signed Long: wire values above Long.MAX_VALUE come out negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    private static final class ProtoAdapter_GetOpenedRedPacketRequest extends ProtoAdapter<GetOpenedRedPacketRequest> {
        public ProtoAdapter_GetOpenedRedPacketRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOpenedRedPacketRequest.class);
        }

        @Override
        public int encodedSize(GetOpenedRedPacketRequest value) {
            // Example: uid 1, max_seq 0 and limit 20 with no unknown fields are each one key byte
            // plus one varint byte, so 6 bytes in all.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.max_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOpenedRedPacketRequest value) throws IOException {
            // Written in tag order 1, 2, 3, then unknown fields verbatim so unrecognized tags
            // survive a round trip.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.max_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOpenedRedPacketRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token lets endMessage check that exactly this message's bytes were read.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag overwrites the builder field, so the last occurrence
                            // wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setMaxSeq(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unknown tags are read raw by their wire encoding and kept on the
                            // builder for re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build throws here if any of the three tags never appeared, so a partial
                    // payload fails to decode rather than yielding nulls.
                    return builder.build();
                }
            }
        }

        @Override
        public GetOpenedRedPacketRequest redact(GetOpenedRedPacketRequest value) {
            Builder builder = value.newBuilder();
            // There are no nested messages, so redaction only strips unknown fields; build still
            // requires all three values.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOpenedRedPacketRequest, Builder> {
        public Integer limit;
        public Integer max_seq;
        public Long uid;

        public Builder setUid(Long val) {
            this.uid = val;
            return this;
        }

        public Builder setMaxSeq(Integer val) {
            this.max_seq = val;
            return this;
        }

        public Builder setLimit(Integer val) {
            this.limit = val;
            return this;
        }

        @Override
        public GetOpenedRedPacketRequest build() {
            if (this.uid == null || this.max_seq == null || this.limit == null) {
                // Takes value/name pairs and names only the null ones; example: uid and limit set
                // but max_seq null gives an error naming just max_seq.
                throw Internal.missingRequiredFields(this.uid, "uid", this.max_seq, "max_seq", this.limit, "limit");
            }
            return new GetOpenedRedPacketRequest(this.uid, this.max_seq, this.limit, super.buildUnknownFields());
        }
    }

    public GetOpenedRedPacketRequest(Long uid, Integer max_seq, Integer limit) {
        this(uid, max_seq, limit, ByteString.EMPTY);
    }

    /**
     * The constructors do no null checks; build is the one place the required fields are enforced.
     */
    public GetOpenedRedPacketRequest(Long uid, Integer max_seq, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.max_seq = max_seq;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.max_seq = this.max_seq;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOpenedRedPacketRequest)) {
            return false;
        }
        GetOpenedRedPacketRequest o = (GetOpenedRedPacketRequest) other;
        // Fields are dereferenced directly, which relies on both messages having all three values,
        // as build ensures.
        if (!unknownFields().equals(o.unknownFields()) || !this.uid.equals(o.uid) || !this.max_seq.equals(o.max_seq) || !this.limit.equals(o.limit)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 marks the cached hash as not yet computed, so a real hash of 0 is recomputed each
        // time.
        if (result != 0) {
            return result;
        }
        // Example: unknown-fields hash 0, uid 1 (Long hash 1), max_seq 2 and limit 3 give
        // ((0*37+1)*37+2)*37+3 = 39*37+3 = 1446.
        result = (((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.max_seq.hashCode()) * 37) + this.limit.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // The leading ", " is replaced by the class-name prefix; example: uid 7, max_seq 3, limit
        // 20 prints GetOpenedRedPacketRequest{uid=7, max_seq=3, limit=20}.
        return new StringBuilder(", uid=").append(this.uid).append(", max_seq=").append(this.max_seq).append(", limit=").append(this.limit).replace(0, 2, "GetOpenedRedPacketRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the bytes ADAPTER.encode writes, in the layout whose size encodedSize computes.
        return ADAPTER.encode(this);
    }
}
