/*
 * Holds a request carrying a required unsigned 64-bit uuid and an optional opaque byte cursor, and
 * converts it to and from the protobuf wire format through the Wire runtime. The nested adapter
 * writes field 1, then field 2, then any unknown fields kept from an earlier decode, so bytes the
 * class does not recognise survive a decode and re-encode. Decoding fills a Builder, and its
 * build() rejects a missing uuid, so input lacking tag 1 fails instead of producing a message.
 * newBuilder() and the Builder form a copy-and-modify path, and redact() uses that path to drop
 * unknown fields.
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

public final class GetNewInterestZoneRequest
        extends Message<GetNewInterestZoneRequest, GetNewInterestZoneRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetNewInterestZoneRequest> ADAPTER = new ProtoAdapter_GetNewInterestZoneRequest();
    /**
     * Neither default is read in this class; a null cursor stays null rather than becoming
     * DEFAULT_CURSOR.
     */
    public static final Long DEFAULT_UUID = Long.valueOf(0L);
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;

    public GetNewInterestZoneRequest(Long uuid, ByteString cursor) {
        // Convenience constructor for messages created in code, with no unknown fields attached.
        this(uuid, cursor, ByteString.EMPTY);
    }

    public GetNewInterestZoneRequest(Long uuid, ByteString cursor, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.cursor = cursor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.cursor = this.cursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof GetNewInterestZoneRequest)) {
            return false;
        }
        GetNewInterestZoneRequest newInterestZoneRequest = (GetNewInterestZoneRequest) object;
        // Unknown fields take part in equality, so two requests with equal uuid and cursor but
        // different preserved extra bytes are not equal.
        if (!unknownFields().equals(newInterestZoneRequest.unknownFields())) {
            return false;
        }
        // uuid is dereferenced directly because the Builder never produces a null uuid; cursor is
        // optional, so it goes through the null-tolerant Internal.equals.
        if (uuid.equals(newInterestZoneRequest.uuid)) {
            if (com.squareup.wire.internal.Internal.equals(cursor, newInterestZoneRequest.cursor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; a computed value of 0 looks the same
        // as 'not yet computed', so it is recomputed on each call. Fields are combined with
        // multiplier 37 in declaration order, and a null cursor contributes 0.
        int result = hashCode;
        if (result == 0) {
            result = (((unknownFields().hashCode() * 37) + uuid.hashCode()) * 37) + (cursor != null ? cursor.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each part starts with ", " and the first two characters are then replaced by the class
        // prefix, so uuid=5 with no cursor prints GetNewInterestZoneRequest{uuid=5}.
        sb.append(", uuid=");
        sb.append(uuid);
        if (cursor != null) {
            sb.append(", cursor=");
            sb.append(cursor);
        }
        return sb.replace(0, 2, "GetNewInterestZoneRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetNewInterestZoneRequest extends ProtoAdapter<GetNewInterestZoneRequest> {
        public ProtoAdapter_GetNewInterestZoneRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetNewInterestZoneRequest.class);
        }

        @Override
        public int encodedSize(GetNewInterestZoneRequest getNewInterestZoneRequest) {
            // Wire's encodedSizeWithTag counts tag plus payload and gives 0 for a null value.
            // Example: uuid 1 takes 2 bytes (one key byte, one varint byte) and a 3-byte cursor
            // takes 5 (key, length, data), giving 7 plus the size of any unknown fields.
            int size1 = ProtoAdapter.UINT64.encodedSizeWithTag(1, getNewInterestZoneRequest.uuid);
            int size2 = ProtoAdapter.BYTES.encodedSizeWithTag(2, getNewInterestZoneRequest.cursor);
            return size1 + size2 + getNewInterestZoneRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNewInterestZoneRequest getNewInterestZoneRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getNewInterestZoneRequest.uuid);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, getNewInterestZoneRequest.cursor);
            // Unknown fields go last, as the raw bytes captured during decode.
            writer.writeBytes(getNewInterestZoneRequest.unknownFields());
        }

        @Override
        public GetNewInterestZoneRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag() returns -1 once this message's bytes are used up, which ends the loop;
                // a repeated tag overwrites the earlier value in the builder.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read with the raw adapter for their wire type
                            // and kept, so encode() can write them back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // endMessage closes the span opened by beginMessage; build() then throws if
                    // tag 1 was never seen.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetNewInterestZoneRequest redact(GetNewInterestZoneRequest getNewInterestZoneRequest) {
            Builder builder = getNewInterestZoneRequest.newBuilder();
            // Only unknown fields are removed; uuid and cursor are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetNewInterestZoneRequest, Builder> {
        public ByteString cursor;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        @Override
        public GetNewInterestZoneRequest build() {
            // uuid is the only required field; cursor may stay null.
            if (this.uuid != null) {
                return new GetNewInterestZoneRequest(this.uuid, this.cursor, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }
}
