/*
 * Holds a protobuf request with three optional unsigned fields: uuid (tag 1, 64-bit), type (tag 2,
 * 32-bit) and boringUuid (tag 3, 64-bit). The value object is made by a Builder and encoded
 * through toByteArray by the private Wire adapter. The same adapter decodes by filling a Builder
 * tag by tag. It keeps unrecognised tags as unknown fields, which are written back after the known
 * ones.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMatchUserReq extends Message<GetMatchUserReq, GetMatchUserReq.Builder> {
    /**
     * Codec passed to the superclass constructor and used by toByteArray.
     */
    public static final ProtoAdapter<GetMatchUserReq> ADAPTER = new ProtoAdapter_GetMatchUserReq();
    public static final Integer DEFAULT_TYPE = 1;
    public static final Long DEFAULT_BORINGUUID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values above Long.MAX_VALUE arrive as negative Longs because Java has no unsigned
     * long; the same holds for uuid.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long boringUuid;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    public GetMatchUserReq(Long uuid, Integer type, Long boringUuid) {
        this(uuid, type, boringUuid, ByteString.EMPTY);
    }

    public GetMatchUserReq(Long uuid, Integer type, Long boringUuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.type = type;
        this.boringUuid = boringUuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.type = this.type;
        builder.boringUuid = this.boringUuid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetMatchUserReq)) {
            return false;
        } else {
            GetMatchUserReq req = (GetMatchUserReq) other;
            // Compares unknown fields first and then the fields in tag order; null equals only
            // null, so a request with uuid absent differs from one with uuid 0.
            return !this.unknownFields().equals(req.unknownFields()) ? false : (!Internal.equals(this.uuid, req.uuid) ? false : (!Internal.equals(this.type, req.type) ? false : Internal.equals(this.boringUuid, req.boringUuid)));
        }
    }

    @Override
    public int hashCode() {
        // The local starts as the cached hash and ends holding the fresh one, so it serves as both
        // the cache check and the return value; a cached 0 means not yet computed.
        int boringUuidHash = this.hashCode;
        if (boringUuidHash == 0) {
            int result = this.unknownFields().hashCode();
            int uuidHash;
            int typeHash;
            if (this.uuid != null) {
                uuidHash = this.uuid.hashCode();
            } else {
                uuidHash = 0;
            }

            if (this.type != null) {
                typeHash = this.type.hashCode();
            } else {
                typeHash = 0;
            }

            if (this.boringUuid != null) {
                boringUuidHash = this.boringUuid.hashCode();
            } else {
                boringUuidHash = 0;
            }

            // With unknown-field hash u and all three fields absent this gives ((u*37)*37)*37,
            // that is u times 50653; each present field adds its own hash before the next
            // multiply.
            result = ((result * 37 + uuidHash) * 37 + typeHash) * 37 + boringUuidHash;
            this.hashCode = result;
            boringUuidHash = result;
        }

        return boringUuidHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }

        if (this.boringUuid != null) {
            builder.append(", boringUuid=");
            builder.append(this.boringUuid);
        }

        // Replaces the first ", " with the type name; with only type 1 set the output is
        // GetMatchUserReq{type=1}.
        StringBuilder replaced = builder.replace(0, 2, "GetMatchUserReq{");
        replaced.append('}');
        return replaced.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetMatchUserReq extends ProtoAdapter<GetMatchUserReq> {
        public ProtoAdapter_GetMatchUserReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMatchUserReq.class);
        }

        @Override
        public int encodedSize(GetMatchUserReq req) {
            // Must match encode exactly, since Wire uses this size for the output; absent fields
            // contribute 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.type) + ProtoAdapter.UINT64.encodedSizeWithTag(3, req.boringUuid) + req.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMatchUserReq req) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, req.boringUuid);
            // Unknown fields are written last, already tagged, so they survive a
            // decode-then-encode round trip.
            writer.writeBytes(req.unknownFields());
        }

        @Override
        public GetMatchUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                FieldEncoding fieldEncoding;
                // Dispatches on tag: 1 to uuid, 2 to type and 3 to boringUuid, where a repeated
                // tag overwrites the earlier value; anything else is read by its wire type and
                // kept as an unknown field.
                if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.setBoringUuid(ProtoAdapter.UINT64.decode(reader));
                        }
                    } else {
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public GetMatchUserReq redact(GetMatchUserReq req) {
            Builder builder = req.newBuilder();
            // Redaction here only strips unknown fields, since none of the three fields is marked
            // redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields start null, so any field that is not set stays absent on the wire rather than being
     * written as a default.
     */
    public static final class Builder extends Message.Builder<GetMatchUserReq, Builder> {
        public Long boringUuid;
        public Integer type;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setBoringUuid(Long boringUuid) {
            this.boringUuid = boringUuid;
            return this;
        }

        @Override
        public GetMatchUserReq build() {
            return new GetMatchUserReq(this.uuid, this.type, this.boringUuid, super.buildUnknownFields());
        }
    }
}
