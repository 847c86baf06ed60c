/*
 * Wraps a single required uid as the request for a card-binding URL. A Builder collects the uid,
 * and its build throws if the uid is unset. toByteArray encodes through the nested adapter. The
 * adapter's decode rebuilds a message through that same builder and keeps unrecognised tags as
 * unknown fields for re-encoding. Instances are immutable and cache their hash after the first
 * call.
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

public final class GetBindCardUrlRequest extends Message<GetBindCardUrlRequest, GetBindCardUrlRequest.Builder> {
    public static final ProtoAdapter<GetBindCardUrlRequest> ADAPTER = new ProtoAdapter_GetBindCardUrlRequest();
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    private static final class ProtoAdapter_GetBindCardUrlRequest extends ProtoAdapter<GetBindCardUrlRequest> {
        public ProtoAdapter_GetBindCardUrlRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBindCardUrlRequest.class);
        }

        @Override
        public int encodedSize(GetBindCardUrlRequest value) {
            // Tag-1 uid plus the raw unknown-field bytes, matching exactly what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBindCardUrlRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetBindCardUrlRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message's fields.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Unknown tags are kept raw so they survive a decode-encode round trip.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws when the payload had no tag 1, since uid is required.
            return builder.build();
        }

        @Override
        public GetBindCardUrlRequest redact(GetBindCardUrlRequest value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; uid keeps its value.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetBindCardUrlRequest, Builder> {
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public GetBindCardUrlRequest build() {
            if (this.uid != null) {
                return new GetBindCardUrlRequest(this.uid, super.buildUnknownFields());
            }
            // Reached only when uid is null; the thrown error names uid as missing.
            throw Internal.missingRequiredFields(this.uid, "uid");
        }
    }

    /**
     * Does not check uid, so pass a non-null value, because equals and hashCode dereference it.
     */
    public GetBindCardUrlRequest(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public GetBindCardUrlRequest(Long uid, ByteString unknownFields) {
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
        if (!(other instanceof GetBindCardUrlRequest)) {
            return false;
        }
        GetBindCardUrlRequest o = (GetBindCardUrlRequest) other;
        if (unknownFields().equals(o.unknownFields()) && this.uid.equals(o.uid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 0 marks the cache as not yet filled, so a true hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, with unknown-field hash h and uid 5 the result is h*37 + 5, since
        // Long.hashCode of 5 is 5.
        result = (unknownFields().hashCode() * 37) + this.uid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uid=").append(this.uid);
        // With uid 5 the first two characters ", " are replaced, giving
        // GetBindCardUrlRequest{uid=5}.
        return builder.replace(0, 2, "GetBindCardUrlRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
