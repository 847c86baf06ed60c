/*
 * Represents a request holding an unsigned 64-bit fgId, labelled required, and an optional
 * unsigned 64-bit uuid, encoded to and decoded from protobuf bytes with the Wire library. Callers
 * fill a Builder, whose build() refuses a missing fgId, and then call toByteArray(). The nested
 * adapter writes tag 1, tag 2 and any preserved unknown bytes, and its decode() reverses that into
 * a Builder. newBuilder() copies a message back into a Builder, both for changed copies and for
 * redact().
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetTopGroupMemReq extends Message<GetTopGroupMemReq, GetTopGroupMemReq.Builder> {
    /**
     * One shared adapter instance, passed to Message by the constructor, through which
     * toByteArray() and all decoding run.
     */
    public static final ProtoAdapter<GetTopGroupMemReq> ADAPTER = new ProtoAdapter_GetTopGroupMemReq();
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetTopGroupMemReq(Long fgId, Long uuid) {
        this(fgId, uuid, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of tags this class does not define, so that re-encoding keeps
     * them.
     */
    public GetTopGroupMemReq(Long fgId, Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgId = this.fgId;
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTopGroupMemReq)) {
            return false;
        }
        GetTopGroupMemReq o = (GetTopGroupMemReq) other;
        // True only when the unknown bytes, fgId and uuid all match; Internal.equals treats two
        // null uuids as equal.
        return !unknownFields().equals(o.unknownFields()) || !this.fgId.equals(o.fgId) || !Internal.equals(this.uuid, o.uuid) ? false : true;
    }

    @Override
    public int hashCode() {
        // A cached hash of 0 means not yet computed, so the value is computed once and stored in
        // the inherited field.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // With unknown-bytes hash U, fgId 5 and uuid 7, the result is (U*37+5)*37+7, which is
        // U*1369+192; a null uuid contributes 0.
        int hashCode2 = ((unknownFields().hashCode() * 37) + this.fgId.hashCode()) * 37;
        if (this.uuid != null) {
            hashCode = this.uuid.hashCode();
        } else {
            hashCode = 0;
        }
        result = hashCode2 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // fgId is always printed, which supplies the leading ", " that the replace below swaps for
        // the prefix. fgId 5 with no uuid prints GetTopGroupMemReq{fgId=5}.
        builder.append(", fgId=");
        builder.append(this.fgId);
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        StringBuilder replace = builder.replace(0, 2, "GetTopGroupMemReq{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Encodes through ADAPTER into a new byte array whose length comes from encodedSize().
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetTopGroupMemReq extends ProtoAdapter<GetTopGroupMemReq> {
        public ProtoAdapter_GetTopGroupMemReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTopGroupMemReq.class);
        }

        @Override
        public int encodedSize(GetTopGroupMemReq value) {
            // A null uuid adds 0 bytes, matching encode(), which writes nothing for it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTopGroupMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTopGroupMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 at the end of this message, and the token from beginMessage must
            // be handed to endMessage after the loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated scalar tag keeps only its last value, since each call to the
                        // setter overwrites the one before.
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        // Keep fields this message does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetTopGroupMemReq redact(GetTopGroupMemReq value) {
            // No declared field is redacted, so only the unknown bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTopGroupMemReq, Builder> {
        public Long fgId;
        public Long uuid;

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetTopGroupMemReq build() {
            // Enforces the required tag 1: building without setFgId, or decoding bytes that lack
            // tag 1, throws the exception from Internal.missingRequiredFields instead of returning
            // a message.
            if (fgId == null) {
                throw Internal.missingRequiredFields(fgId, "fgId");
            }
            return new GetTopGroupMemReq(fgId, uuid, super.buildUnknownFields());
        }
    }
}
