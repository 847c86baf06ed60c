/*
 * Represents a request that carries one user id, encoded as an unsigned 64-bit protobuf field
 * under tag 1, as an immutable message that keeps any unrecognized fields it was decoded with.
 * Callers fill a Builder and call build, then toByteArray runs the nested adapter's encode; the
 * adapter's decode walks the tags back into a Builder. newBuilder copies an instance into a
 * Builder so changed copies can be derived.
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

public final class ClearGreetThreadsRequest extends Message<ClearGreetThreadsRequest, ClearGreetThreadsRequest.Builder> {
    public static final ProtoAdapter<ClearGreetThreadsRequest> ADAPTER = new ProtoAdapter_ClearGreetThreadsRequest();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UID = Long.valueOf(0);

    /**
     * Null means the field was absent; a UINT64 is held in a signed Long, so values of 2^63 and
     * above appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends Message.Builder<ClearGreetThreadsRequest, Builder> {
        public Long uid;

        public Builder setUid(Long l) {
            this.uid = l;
            return this;
        }

        @Override
        public ClearGreetThreadsRequest build() {
            // The unknown fields collected while decoding are frozen into the new instance here.
            return new ClearGreetThreadsRequest(this.uid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearGreetThreadsRequest extends ProtoAdapter<ClearGreetThreadsRequest> {
        public ProtoAdapter_ClearGreetThreadsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearGreetThreadsRequest.class);
        }

        @Override
        public int encodedSize(ClearGreetThreadsRequest value) {
            // A null uid adds nothing, so a request without one encodes to just its unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearGreetThreadsRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearGreetThreadsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClearGreetThreadsRequest redact(ClearGreetThreadsRequest value) {
            // redact keeps uid and drops only the unknown fields.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClearGreetThreadsRequest(Long l) {
        this(l, ByteString.EMPTY);
    }

    public ClearGreetThreadsRequest(Long l, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = l;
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
        if (!(other instanceof ClearGreetThreadsRequest)) {
            return false;
        }
        ClearGreetThreadsRequest o = (ClearGreetThreadsRequest) other;
        // Unknown bytes count toward equality along with uid.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The cached hash is reused; a real hash of 0 is indistinguishable from "not yet computed"
        // and is redone each call.
        if (result != 0) {
            return result;
        }
        // Example: unknown-field hash U and uid 7 give U*37 + 7, since a small non-negative Long
        // hashes to its own value.
        result = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        // uid 7 yields ClearGreetThreadsRequest{uid=7}; with no uid the empty buffer is still
        // replaced, giving ClearGreetThreadsRequest{}.
        return builder.replace(0, 2, "ClearGreetThreadsRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Delegates to the shared adapter, which sizes the message and then writes uid followed by
        // the unknown bytes.
        return ADAPTER.encode(this);
    }
}
