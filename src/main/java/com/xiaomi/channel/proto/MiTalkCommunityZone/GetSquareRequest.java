/*
 * Holds a request with a single required unsigned 64-bit uuid and converts it to and from protobuf
 * bytes with the Wire runtime. toByteArray() encodes through the nested adapter, which writes tag
 * 1 followed by any unknown fields retained from decoding. Decoding fills a Builder and relies on
 * its build() to reject input with no tag 1.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetSquareRequest
        extends Message<GetSquareRequest, GetSquareRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetSquareRequest> ADAPTER = new ProtoAdapter_GetSquareRequest();
    public static final Long DEFAULT_UUID = Long.valueOf(0L);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public GetSquareRequest(Long uuid) {
        // Creates a request with no unknown fields.
        this(uuid, ByteString.EMPTY);
    }

    public GetSquareRequest(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof GetSquareRequest)) {
            return false;
        }
        GetSquareRequest squareRequest = (GetSquareRequest) object;
        // uuid is dereferenced directly since the Builder never yields null; unknown fields must
        // match too for two requests to be equal.
        if (unknownFields().equals(squareRequest.unknownFields()) && uuid.equals(squareRequest.uuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, and recomputed on each call when the stored
        // value is 0. For uuid 5 the uuid term is 5, since a Long's hash of a small non-negative
        // value is the value itself.
        int result = hashCode;
        if (result == 0) {
            result = (unknownFields().hashCode() * 37) + uuid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", uuid=");
        // After the leading ", " is replaced by the prefix, uuid 7 prints as
        // GetSquareRequest{uuid=7}.
        sb.append(uuid);
        return sb.replace(0, 2, "GetSquareRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces tag 1 with the uuid varint, then unknown fields; uuid 1 with no unknown fields
        // gives two bytes.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetSquareRequest extends ProtoAdapter<GetSquareRequest> {
        public ProtoAdapter_GetSquareRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetSquareRequest.class);
        }

        @Override
        public int encodedSize(GetSquareRequest getSquareRequest) {
            // One key byte plus the varint length of the uuid; uuid 300 needs a two-byte varint,
            // so 3 bytes before unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getSquareRequest.uuid) + getSquareRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetSquareRequest getSquareRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getSquareRequest.uuid);
            writer.writeBytes(getSquareRequest.unknownFields());
        }

        @Override
        public GetSquareRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the message; any tag other than 1 is kept as an unknown field with its
                // wire type, and a repeated tag 1 overwrites the earlier uuid.
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    // build() throws here when no tag 1 was read.
                    return builder.build();
                }
            }
        }

        @Override
        public GetSquareRequest redact(GetSquareRequest getSquareRequest) {
            Builder builder = getSquareRequest.newBuilder();
            // Only unknown fields are stripped; the uuid is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetSquareRequest, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetSquareRequest build() {
            // uuid is the only field and it is required.
            if (this.uuid != null) {
                return new GetSquareRequest(this.uuid, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }
}
