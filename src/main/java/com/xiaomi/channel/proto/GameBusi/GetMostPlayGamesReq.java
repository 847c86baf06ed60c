/*
 * Immutable Wire protobuf request whose only known field is a required unsigned 64-bit uuid under
 * tag 1. Its adapter writes that field and any preserved unknown fields. On decode it gathers the
 * uuid into a Builder whose build throws when the uuid is missing, so every built or decoded
 * instance carries one, and equals, hashCode and toString dereference it on that basis.
 * toByteArray serializes an instance through the same adapter.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMostPlayGamesReq extends Message<GetMostPlayGamesReq, com.xiaomi.channel.proto.GameBusi.GetMostPlayGamesReq.Builder> {
    public static final ProtoAdapter<GetMostPlayGamesReq> ADAPTER = new ProtoAdapter_GetMostPlayGamesReq();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    private static final class ProtoAdapter_GetMostPlayGamesReq extends ProtoAdapter<GetMostPlayGamesReq> {
        public ProtoAdapter_GetMostPlayGamesReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMostPlayGamesReq.class);
        }

        @Override
        public int encodedSize(GetMostPlayGamesReq value) {
            // e.g. uuid=300 takes 1 tag byte plus 2 varint bytes, 3 in all, plus the raw
            // unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMostPlayGamesReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMostPlayGamesReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1; every tag except 1 is kept as an unknown field.
            while (true) {
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        if (nextTag != -1) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                        } else {
                            reader.endMessage(token);
                            // build throws if no tag 1 was read, so bytes lacking a uuid fail to
                            // decode.
                            return builder.build();
                        }
                }
            }
        }

        @Override
        public GetMostPlayGamesReq redact(GetMostPlayGamesReq value) {
            // Only unknown fields are dropped; the uuid stays.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetMostPlayGamesReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    /**
     * build calls this with the collected unknown fields; the one-argument form passes
     * ByteString.EMPTY.
     */
    public GetMostPlayGamesReq(Long uuid, ByteString unknownFields) {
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
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMostPlayGamesReq)) {
            return false;
        }
        GetMostPlayGamesReq o = (GetMostPlayGamesReq) other;
        // uuid.equals needs a non-null uuid, which build ensures.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Cached after the first call; e.g. uuid=42 gives U*37+42 with U the unknown-fields hash,
        // since Long.hashCode of a value below 2^32 is the value itself.
        result = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Swapping the leading separator for the prefix yields e.g. GetMostPlayGamesReq{uuid=42}.
        return new StringBuilder().append(", uuid=").append(this.uuid).replace(0, 2, "GetMostPlayGamesReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetMostPlayGamesReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetMostPlayGamesReq build() {
            if (this.uuid == null) {
                // missingRequiredFields receives value and name pairs and returns the exception to
                // throw; the only pair here is uuid.
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
            }
            return new GetMostPlayGamesReq(this.uuid, super.buildUnknownFields());
        }
    }
}
