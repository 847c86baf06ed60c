/*
 * Defines an immutable Wire protobuf message holding two unsigned 64-bit values, uid under tag 1
 * and timestamp under tag 2, plus the adapter that sizes, writes and reads it and a Builder that
 * assembles it. Decoding fills a Builder tag by tag and then builds it, so the Builder is the
 * route from bytes to an instance. Unrecognised tags are kept as raw unknown fields and written
 * back after the known ones on encode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AckGreetThreadsRequest extends Message<AckGreetThreadsRequest, AckGreetThreadsRequest.Builder> {
    public static final ProtoAdapter<AckGreetThreadsRequest> ADAPTER = new ProtoAdapter_AckGreetThreadsRequest();
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declared before uid but carries tag 2, so on the wire it follows uid. Java holds the UINT64
     * value in a signed Long, so values at or above 2^63 read as negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Arguments follow tag order, uid then timestamp, not the field declaration order; no unknown
     * fields are attached.
     */
    public AckGreetThreadsRequest(Long uid, Long timestamp) {
        this(uid, timestamp, ByteString.EMPTY);
    }

    public AckGreetThreadsRequest(Long uid, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AckGreetThreadsRequest)) {
            return false;
        }
        AckGreetThreadsRequest ackGreetThreadsRequest = (AckGreetThreadsRequest) obj;
        // Unknown fields take part in equality, so two requests with equal uid and timestamp but
        // different retained unknown tags are unequal.
        if (!(unknownFields().equals(ackGreetThreadsRequest.unknownFields()) && Internal.equals(this.uid, ackGreetThreadsRequest.uid) && Internal.equals(this.timestamp, ackGreetThreadsRequest.timestamp))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that truly comes out as 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = 0;
        int hashCode = unknownFields().hashCode() * 37;
        int uidHash = this.uid != null ? this.uid.hashCode() : 0;
        if (this.timestamp != null) {
            result = this.timestamp.hashCode();
        }
        // With unknown-field hash U, uid 5 and timestamp 7 this gives (37U + 5) * 37 + 7 = 1369U +
        // 192, since a small non-negative Long hashes to its own value.
        result += (hashCode + uidHash) * 37;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // If both fields are null the builder stays empty; replace clamps its end index to the
        // length, so the result is AckGreetThreadsRequest{} rather than an exception.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=");
            stringBuilder.append(this.uid);
        }
        if (this.timestamp != null) {
            stringBuilder.append(", timestamp=");
            stringBuilder.append(this.timestamp);
        }
        // The leading ", " of the first field is replaced by the type name.
        return stringBuilder.replace(0, 2, "AckGreetThreadsRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_AckGreetThreadsRequest extends ProtoAdapter<AckGreetThreadsRequest> {
        public ProtoAdapter_AckGreetThreadsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, AckGreetThreadsRequest.class);
        }

        @Override
        public int encodedSize(AckGreetThreadsRequest ackGreetThreadsRequest) {
            // Must match exactly what encode writes, because an enclosing message uses it as a
            // length prefix; a null field adds nothing and unknown bytes count as stored.
            ProtoAdapter<Long> adapter = ProtoAdapter.UINT64;
            return (adapter.encodedSizeWithTag(1, ackGreetThreadsRequest.uid) + adapter.encodedSizeWithTag(2, ackGreetThreadsRequest.timestamp)) + ackGreetThreadsRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AckGreetThreadsRequest ackGreetThreadsRequest) throws IOException {
            ProtoAdapter<Long> adapter = ProtoAdapter.UINT64;
            // Known fields go out in tag order, then the unknown bytes are appended unchanged, so
            // tags this class does not know survive a decode and re-encode.
            adapter.encodeWithTag(writer, 1, ackGreetThreadsRequest.uid);
            adapter.encodeWithTag(writer, 2, ackGreetThreadsRequest.timestamp);
            writer.writeBytes(ackGreetThreadsRequest.unknownFields());
        }

        @Override
        public AckGreetThreadsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up; endMessage(token) then
                // closes the span that beginMessage opened.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag 1 overwrites the earlier value, so the last
                            // occurrence wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // The wire type of an unrecognised tag is peeked so its payload can be
                            // read with the matching raw adapter and stored instead of dropped.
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
        public AckGreetThreadsRequest redact(AckGreetThreadsRequest ackGreetThreadsRequest) {
            // Only the unknown fields are removed; uid and timestamp pass through unchanged.
            Builder newBuilder = ackGreetThreadsRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and newBuilder; a field left null stays null in the built
     * message and is then treated as absent.
     */
    public static final class Builder extends Message.Builder<AckGreetThreadsRequest, Builder> {
        public Long timestamp;
        public Long uid;

        @Override
        public AckGreetThreadsRequest build() {
            return new AckGreetThreadsRequest(this.uid, this.timestamp, super.buildUnknownFields());
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }

}
