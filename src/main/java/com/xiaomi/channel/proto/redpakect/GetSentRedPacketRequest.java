/*
 * Defines a protobuf message on the Wire runtime with three required fields: an unsigned 64-bit
 * uid (tag 1) and two unsigned 32-bit values, max_seq (tag 2) and limit (tag 3). Callers fill a
 * Builder and call build(), which throws unless all three are set, then serialise with
 * toByteArray. The nested adapter reverses this: it feeds decoded tags into a Builder and ends
 * with the same check. Tags other than 1 to 3 are carried along as raw unknown fields and written
 * back after the known ones.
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

public final class GetSentRedPacketRequest extends Message<GetSentRedPacketRequest, GetSentRedPacketRequest.Builder> {
    public static final ProtoAdapter<GetSentRedPacketRequest> ADAPTER = new ProtoAdapter_GetSentRedPacketRequest();
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Integer DEFAULT_MAX_SEQ = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * The value is UINT32 on the wire but held in a signed Integer, so wire values of 2^31 and
     * above read as negative in Java.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer max_seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public GetSentRedPacketRequest(Long uid, Integer maxSeq, Integer limit) {
        this(uid, maxSeq, limit, ByteString.EMPTY);
    }

    public GetSentRedPacketRequest(Long uid, Integer maxSeq, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.max_seq = maxSeq;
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
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetSentRedPacketRequest)) {
            return false;
        }
        GetSentRedPacketRequest getSentRedPacketRequest = (GetSentRedPacketRequest) obj;
        // Compares the unknown bytes first, then uid, max_seq and limit with equals, and stops at
        // the first mismatch. build() makes all three non-null for messages from the builder or
        // the decoder.
        return !unknownFields().equals(getSentRedPacketRequest.unknownFields()) || !this.uid.equals(getSentRedPacketRequest.uid) || !this.max_seq.equals(getSentRedPacketRequest.max_seq) || !this.limit.equals(getSentRedPacketRequest.limit) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds unknown, uid, max_seq and limit as ((u*37 + uid)*37 + max_seq)*37 + limit. For uid
        // 5, max_seq 0 and limit 20, the three stages add 5, 0 and 20, because small Long and
        // Integer values hash to themselves. The result is cached unless it is 0.
        result = (((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.max_seq.hashCode()) * 37) + this.limit.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", uid=").append(this.uid);
        stringBuilder.append(", max_seq=").append(this.max_seq);
        stringBuilder.append(", limit=").append(this.limit);
        // For example, ", uid=5, max_seq=0, limit=20" becomes "GetSentRedPacketRequest{uid=5,
        // max_seq=0, limit=20}".
        return stringBuilder.replace(0, 2, "GetSentRedPacketRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetSentRedPacketRequest extends ProtoAdapter<GetSentRedPacketRequest> {
        public ProtoAdapter_GetSentRedPacketRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetSentRedPacketRequest.class);
        }

        @Override
        public int encodedSize(GetSentRedPacketRequest getSentRedPacketRequest) {
            // This must match encode(). With uid 5, max_seq 0 and limit 20, each field costs one
            // key byte and one value byte, so the total is 6 bytes plus any unknown bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, getSentRedPacketRequest.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getSentRedPacketRequest.max_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getSentRedPacketRequest.limit)) + getSentRedPacketRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetSentRedPacketRequest getSentRedPacketRequest) throws IOException {
            // Fields go out in tag order and the kept unknown bytes follow last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getSentRedPacketRequest.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getSentRedPacketRequest.max_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, getSentRedPacketRequest.limit);
            writer.writeBytes(getSentRedPacketRequest.unknownFields());
        }

        @Override
        public GetSentRedPacketRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Each case overwrites its builder field, so a repeated tag keeps its last
                    // value.
                    switch (tag) {
                        case 1:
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
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // If the bytes lacked any of tags 1 to 3, build() throws here, so decoding
                    // fails instead of yielding a partial message.
                    return builder.build();
                }
            }
        }

        @Override
        public GetSentRedPacketRequest redact(GetSentRedPacketRequest getSentRedPacketRequest) {
            Builder newBuilder = getSentRedPacketRequest.newBuilder();
            // Only unknown fields are removed, and uid, max_seq and limit pass through unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetSentRedPacketRequest, Builder> {
        public Integer limit;
        public Integer max_seq;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setMaxSeq(Integer maxSeq) {
            this.max_seq = maxSeq;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetSentRedPacketRequest build() {
            if (this.uid == null || this.max_seq == null || this.limit == null) {
                // Internal.missingRequiredFields takes value and name pairs, and the exception
                // names whichever values are null. For example, if only limit is unset, just limit
                // is reported.
                throw Internal.missingRequiredFields(this.uid, "uid", this.max_seq, "max_seq", this.limit, "limit");
            }
            return new GetSentRedPacketRequest(this.uid, this.max_seq, this.limit, super.buildUnknownFields());
        }
    }

}
