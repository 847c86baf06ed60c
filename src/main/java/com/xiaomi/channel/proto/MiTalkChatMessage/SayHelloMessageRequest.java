/*
 * Holds an immutable protobuf message that carries a single optional user id, and encodes or
 * decodes it with the Wire library. A Builder collects the id, build() fixes it into the final
 * field, and the private adapter in ADAPTER turns the message into bytes for toByteArray. A null
 * uid is absent on the wire, and any tags other than 1 that are met while decoding are kept as
 * unknown-field bytes and written back out after the id.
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

public final class SayHelloMessageRequest extends Message<SayHelloMessageRequest, SayHelloMessageRequest.Builder> {
    /**
     * One shared codec instance, used by the constructor and toByteArray.
     */
    public static final ProtoAdapter<SayHelloMessageRequest> ADAPTER = new ProtoAdapter_SayHelloMessageRequest();
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a signed Long, so ids of 2^63 or more appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends Message.Builder<SayHelloMessageRequest, Builder> {
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public SayHelloMessageRequest build() {
            // build() joins the uid with any unknown fields the builder has collected.
            return new SayHelloMessageRequest(this.uid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SayHelloMessageRequest extends ProtoAdapter<SayHelloMessageRequest> {
        public ProtoAdapter_SayHelloMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SayHelloMessageRequest.class);
        }

        @Override
        public int encodedSize(SayHelloMessageRequest value) {
            // For example, uid=300 takes one tag byte plus a two-byte varint, because 300 is above
            // 127, so the size is 3 bytes when there are no unknown fields; a null uid adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SayHelloMessageRequest value) throws IOException {
            // A null uid writes nothing, so such a message encodes to just its unknown fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SayHelloMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            FieldEncoding fieldEncoding;
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 at the end of the message, at which point the token from
                // beginMessage must be passed back to endMessage before building.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    // Any tag other than 1 is read with the raw adapter for its encoding and kept
                    // so encode can write it again.
                    fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier uid, so the last one wins.
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public SayHelloMessageRequest redact(SayHelloMessageRequest value) {
            // Redaction only removes unknown fields; the uid is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SayHelloMessageRequest(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public SayHelloMessageRequest(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SayHelloMessageRequest)) {
            return false;
        }
        SayHelloMessageRequest o = (SayHelloMessageRequest) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not computed, and is
        // unknownFields' hash times 37 plus the uid's hash, counting null as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        // The leading ", " is replaced by the class name, giving SayHelloMessageRequest{uid=7}, or
        // SayHelloMessageRequest{} when uid is null and the buffer is empty.
        return builder.replace(0, 2, "SayHelloMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
