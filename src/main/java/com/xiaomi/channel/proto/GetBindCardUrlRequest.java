/*
 * Builds and parses the Wire protobuf message that asks for a bind-card URL for one user, carrying
 * only a required unsigned 64-bit uid under tag 1. Callers set uid on the Builder, and build()
 * throws if it is absent. The adapter's decode also ends in build(), so input without tag 1 fails
 * to parse. Any other tag is kept as an unknown field and written back after uid when encoding.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetBindCardUrlRequest extends Message<GetBindCardUrlRequest, GetBindCardUrlRequest.Builder> {

    public static final ProtoAdapter<GetBindCardUrlRequest> ADAPTER = new ProtoAdapter_GetBindCardUrlRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UID = 0L;

    /**
     * uid is a Java Long but is carried as an unsigned varint.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public static final class Builder extends com.squareup.wire.Message.Builder<GetBindCardUrlRequest, Builder> {
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public GetBindCardUrlRequest build() {
            // Only a non-null uid passes; otherwise missingRequiredFields produces an exception
            // naming "uid".
            if (this.uid != null) {
                return new GetBindCardUrlRequest(this.uid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uid, "uid");
        }
    }

    private static final class ProtoAdapter_GetBindCardUrlRequest extends ProtoAdapter<GetBindCardUrlRequest> {
        public ProtoAdapter_GetBindCardUrlRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBindCardUrlRequest.class);
        }

        @Override
        public int encodedSize(GetBindCardUrlRequest getBindCardUrlRequest) {
            // For example, uid 300 costs one tag byte plus a 2-byte varint, 3 bytes in all, plus
            // any unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getBindCardUrlRequest.uid) + getBindCardUrlRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetBindCardUrlRequest getBindCardUrlRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, getBindCardUrlRequest.uid);
            protoWriter.writeBytes(getBindCardUrlRequest.unknownFields());
        }

        @Override
        public GetBindCardUrlRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                }
            }
        }

        @Override
        public GetBindCardUrlRequest redact(GetBindCardUrlRequest getBindCardUrlRequest) {
            // Keeps uid and drops only the unknown fields.
            Builder newBuilder = getBindCardUrlRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetBindCardUrlRequest(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public GetBindCardUrlRequest(Long uid, ByteString byteString) {
        super(ADAPTER, byteString);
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
        if (!(other instanceof GetBindCardUrlRequest)) {
            return false;
        }
        GetBindCardUrlRequest getBindCardUrlRequest = (GetBindCardUrlRequest) other;
        // uid is compared with equals directly, relying on it being set as build() requires.
        return unknownFields().equals(getBindCardUrlRequest.unknownFields()) && this.uid.equals(getBindCardUrlRequest.uid);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // For uid 5 the Long hash is 5, so the result is the unknown-fields hash times 37 plus 5.
        // It is cached unless it comes out 0.
        int hashCode = (unknownFields().hashCode() * 37) + this.uid.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", uid=");
        sb.append(this.uid);
        // Turns ", uid=5" into "GetBindCardUrlRequest{uid=5" before the closing brace is appended.
        StringBuilder replace = sb.replace(0, 2, "GetBindCardUrlRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
