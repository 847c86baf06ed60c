/*
 * Defines an immutable Wire protobuf request with a required unsigned 64-bit uuid under tag 1, an
 * optional unsigned 64-bit mid under tag 2 and an optional string serviceToken under tag 3.
 * Callers fill a Builder, whose build rejects a missing uuid, and toByteArray turns the message
 * into bytes through the shared ADAPTER. The same adapter can decode such bytes back through a
 * Builder. It keeps unknown tags, so they are written again on re-encode and take part in equals
 * and hashCode.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetXaAccessTokenReq extends Message<GetXaAccessTokenReq, GetXaAccessTokenReq.Builder> {
    public static final ProtoAdapter<GetXaAccessTokenReq> ADAPTER = new MessageAdapter();

    public static final Long DEFAULT_UUID = Long.valueOf(0);

    public static final Long DEFAULT_MID = Long.valueOf(0);

    public static final String DEFAULT_SERVICETOKEN = "";
    private static final long serialVersionUID = 0;
    /**
     * Required: build throws without it, and equals, hashCode and toString use it without a null
     * check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long mid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String serviceToken;

    public GetXaAccessTokenReq(Long uuid, Long mid, String serviceToken) {
        this(uuid, mid, serviceToken, ByteString.EMPTY);
    }

    public GetXaAccessTokenReq(Long uuid, Long mid, String serviceToken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.mid = mid;
        this.serviceToken = serviceToken;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.mid = mid;
        builder.serviceToken = serviceToken;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetXaAccessTokenReq)) return false;
        GetXaAccessTokenReq o = (GetXaAccessTokenReq) other;
        // uuid is compared with a direct equals call because build guarantees it is non-null; mid
        // and serviceToken go through the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && Internal.equals(mid, o.mid)
                && Internal.equals(serviceToken, o.serviceToken);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // With unknown-field hash h, uuid 7, and mid and serviceToken both null, the result is
            // ((h*37 + 7)*37 + 0)*37 + 0.
            result = result * 37 + uuid.hashCode();
            result = result * 37 + (mid != null ? mid.hashCode() : 0);
            result = result * 37 + (serviceToken != null ? serviceToken.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only uuid is printed unconditionally; a request with uuid 7 and nothing else prints
        // "GetXaAccessTokenReq{uuid=7}".
        builder.append(", uuid=").append(uuid);
        if (mid != null) builder.append(", mid=").append(mid);
        if (serviceToken != null) builder.append(", serviceToken=").append(serviceToken);
        return builder.replace(0, 2, "GetXaAccessTokenReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Returns the encoded form, sized ahead by encodedSize and written by encode in tag order.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetXaAccessTokenReq, Builder> {
        public Long uuid;

        public Long mid;

        public String serviceToken;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setMid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        @Override
        public GetXaAccessTokenReq build() {
            // Only uuid is checked; mid and serviceToken may stay null and are then left out of
            // the encoding.
            if (uuid == null) {
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new GetXaAccessTokenReq(uuid, mid, serviceToken, super.buildUnknownFields());
        }
    }

    private static final class MessageAdapter extends ProtoAdapter<GetXaAccessTokenReq> {
        MessageAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetXaAccessTokenReq.class);
        }

        @Override
        public int encodedSize(GetXaAccessTokenReq value) {
            // For uuid 300 alone this is 1 key byte plus 2 varint bytes for 300, 3 bytes in all; a
            // null mid and serviceToken add nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.mid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.serviceToken)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetXaAccessTokenReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.mid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.serviceToken);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetXaAccessTokenReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag returns -1 at the end of the frame opened by beginMessage;
            // a repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setMid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags keep their wire encoding so encode can write them back
                        // verbatim after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Input lacking tag 1 fails here with the missing-field error from build.
            return builder.build();
        }

        @Override
        public GetXaAccessTokenReq redact(GetXaAccessTokenReq value) {
            // Clears only the unknown fields; uuid, mid and serviceToken are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
