/*
 * Carries a request made of a required numeric uuid and an optional game id string, and turns it
 * into protobuf bytes through toByteArray and the nested adapter. The Builder collects the two
 * values, and its build method rejects a missing uuid, so every message built through it has a
 * non-null uuid, including one produced by decode. The adapter writes tag 1, then tag 2, then any
 * unknown fields kept from decoding.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOwnGameInfoReq extends Message<GetOwnGameInfoReq, GetOwnGameInfoReq.Builder> {
    /**
     * Shared codec used by toByteArray and handed to the Message base class.
     */
    public static final ProtoAdapter<GetOwnGameInfoReq> ADAPTER = new ProtoAdapter_GetOwnGameInfoReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_GAMEID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String gameId;

    public GetOwnGameInfoReq(Long uuid, String gameId) {
        this(uuid, gameId, ByteString.EMPTY);
    }

    public GetOwnGameInfoReq(Long uuid, String gameId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.gameId = gameId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.gameId = gameId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetOwnGameInfoReq)) {
            return false;
        } else {
            GetOwnGameInfoReq o = (GetOwnGameInfoReq) other;
            // uuid is compared directly because messages from the Builder always carry one; gameId
            // is compared with Internal.equals, which accepts a null on both sides.
            return (!unknownFields().equals(o.unknownFields())) || (!this.uuid.equals(o.uuid)) || (!Internal.equals(this.gameId, o.gameId)) ? false : true;
        }
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // Caches the hash, using 0 to mean not yet computed, so a real hash of 0 is recomputed on
        // each call.
        if (hashCode == 0) {
            hashCode = unknownFields().hashCode() * 37 + this.uuid.hashCode();
            hashCode = hashCode * 37 + (this.gameId != null ? this.gameId.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        if (this.gameId != null) {
            builder.append(", gameId=").append(this.gameId);
        }

        // Drops the leading comma and space and prefixes the type name, so uuid=7 with gameId
        // absent yields GetOwnGameInfoReq{uuid=7}.
        return builder.replace(0, 2, "GetOwnGameInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private final static class ProtoAdapter_GetOwnGameInfoReq extends ProtoAdapter<GetOwnGameInfoReq> {
        public ProtoAdapter_GetOwnGameInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnGameInfoReq.class);
        }

        public int encodedSize(GetOwnGameInfoReq value) {
            // The size must agree byte for byte with encode; an absent gameId contributes nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gameId)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetOwnGameInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gameId);
            writer.writeBytes(value.unknownFields());
        }

        public GetOwnGameInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // At the end of this message's input, the scope is closed and build is called,
                // which throws if tag 1 never appeared.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGameId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept raw, so re-encoding this request reproduces them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public GetOwnGameInfoReq redact(GetOwnGameInfoReq value) {
            Builder builder = value.newBuilder();
            // No field here is marked for redaction, so redacting only removes unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOwnGameInfoReq, Builder> {
        public Long uuid;

        public String gameId;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public GetOwnGameInfoReq build() {
            // uuid is the required field; missingRequiredFields creates an exception naming it,
            // which is thrown here so no message is built without it.
            if (this.uuid == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid");
            }
            return new GetOwnGameInfoReq(this.uuid, this.gameId, super.buildUnknownFields());
        }
    }

}
