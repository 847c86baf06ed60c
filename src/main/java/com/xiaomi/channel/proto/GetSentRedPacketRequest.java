/*
 * Models a request message with three required fields: uid as an unsigned 64-bit value (tag 1),
 * and max_seq and limit as unsigned 32-bit values (tags 2 and 3). The Builder collects them, and
 * build() throws unless all three are set, which also makes ADAPTER's decode fail on bytes missing
 * any of them. ADAPTER writes the fields in tag order followed by preserved unknown bytes, and
 * redact() strips only those unknown bytes.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetSentRedPacketRequest extends Message<GetSentRedPacketRequest, GetSentRedPacketRequest.Builder> {
    public static final ProtoAdapter<GetSentRedPacketRequest> ADAPTER = new ProtoAdapter_GetSentRedPacketRequest();
    public static final Integer DEFAULT_LIMIT;
    public static final Integer DEFAULT_MAX_SEQ;
    public static final Long DEFAULT_UID;
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in descending tag order, but the constructor, the encoder and
     * toString all follow tag order: uid, max_seq, limit.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer max_seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public static final class Builder extends Message.Builder<GetSentRedPacketRequest, Builder> {
        public Integer limit;
        public Integer max_seq;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setMaxSeq(Integer max_seq) {
            this.max_seq = max_seq;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetSentRedPacketRequest build() {
            // All three must be non-null. missingRequiredFields builds an exception naming only
            // the null ones, e.g. just "limit" when uid and max_seq are set.
            if (this.uid != null && this.max_seq != null && this.limit != null) {
                return new GetSentRedPacketRequest(this.uid, this.max_seq, this.limit, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uid, "uid", this.max_seq, "max_seq", this.limit, "limit");
        }
    }

    static {
        // One boxed zero serves both Integer defaults, and DEFAULT_UID is a separate Long 0.
        Integer zero = 0;
        DEFAULT_UID = 0L;
        DEFAULT_MAX_SEQ = zero;
        DEFAULT_LIMIT = zero;
    }

    public GetSentRedPacketRequest(Long uid, Integer max_seq, Integer limit) {
        this(uid, max_seq, limit, ByteString.EMPTY);
    }

    public GetSentRedPacketRequest(Long uid, Integer max_seq, Integer limit, ByteString unknownFields) {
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
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetSentRedPacketRequest)) {
            return false;
        }
        GetSentRedPacketRequest getSentRedPacketRequest = (GetSentRedPacketRequest) obj;
        // Equality requires the unknown-field bytes and all three values to match. Unlike the
        // response's null-tolerant Internal.equals, values here are compared with equals()
        // directly.
        return unknownFields().equals(getSentRedPacketRequest.unknownFields()) && this.uid.equals(getSentRedPacketRequest.uid) && this.max_seq.equals(getSentRedPacketRequest.max_seq) && this.limit.equals(getSentRedPacketRequest.limit);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // With unknown-field hash u, uid 1, max_seq 2 and limit 3, the result is ((u*37 +
            // 1)*37 + 2)*37 + 3, since Long.hashCode(1) is 1. The value is cached in the inherited
            // hashCode field, where 0 means not yet computed.
            result = (((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.max_seq.hashCode()) * 37) + this.limit.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every field is printed, e.g. GetSentRedPacketRequest{uid=7, max_seq=0, limit=20}, once
        // the leading ", " is replaced by the class name.
        sb.append(", uid=");
        sb.append(this.uid);
        sb.append(", max_seq=");
        sb.append(this.max_seq);
        sb.append(", limit=");
        sb.append(this.limit);
        StringBuilder replace = sb.replace(0, 2, "GetSentRedPacketRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; the output holds tags 1 to 3 followed by any unknown bytes kept
        // from decoding.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetSentRedPacketRequest extends ProtoAdapter<GetSentRedPacketRequest> {
        public ProtoAdapter_GetSentRedPacketRequest() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetSentRedPacketRequest.class);
        }

        @Override
        public int encodedSize(GetSentRedPacketRequest getSentRedPacketRequest) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getSentRedPacketRequest.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getSentRedPacketRequest.max_seq) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getSentRedPacketRequest.limit) + getSentRedPacketRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetSentRedPacketRequest getSentRedPacketRequest) throws IOException {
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
                    if (tag == 1) {
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                    } else if (tag == 2) {
                        builder.setMaxSeq(ProtoAdapter.UINT32.decode(reader));
                    } else if (tag != 3) {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetSentRedPacketRequest redact(GetSentRedPacketRequest getSentRedPacketRequest) {
            Builder newBuilder = getSentRedPacketRequest.newBuilder();
            // uid, max_seq and limit are kept as they are; only unknown fields are removed before
            // rebuilding.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
