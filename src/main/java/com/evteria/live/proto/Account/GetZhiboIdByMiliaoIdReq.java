/*
 * Defines a protocol buffer message with one required unsigned 64-bit field, miliao_id, at tag 1,
 * along with a builder that will not build without it and a Wire adapter that converts it to and
 * from bytes. Callers create it through Builder or a constructor and then call toByteArray, which
 * passes the message to the nested adapter's encode. Decoding runs the other way: the adapter
 * fills a Builder tag by tag and calls build, so bytes with no tag 1 fail to decode. Fields this
 * class does not know survive a decode and re-encode as unknown fields.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetZhiboIdByMiliaoIdReq extends Message<GetZhiboIdByMiliaoIdReq, GetZhiboIdByMiliaoIdReq.Builder> {
    /**
     * One adapter instance is created at class initialization and handed to every message through
     * super, so all encoding, decoding and redaction of this type share it.
     */
    public static final ProtoAdapter<GetZhiboIdByMiliaoIdReq> ADAPTER = new GetZhiboIdByMiliaoIdReqAdapter();

    public static final Long DEFAULT_MILIAO_ID = 0L;

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long miliao_id;

    public GetZhiboIdByMiliaoIdReq(Long miliao_id) {
        this(miliao_id, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not handle; the one-argument
     * constructor passes an empty ByteString, so a hand-made message carries none.
     */
    public GetZhiboIdByMiliaoIdReq(Long miliao_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.miliao_id = miliao_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.miliao_id = this.miliao_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetZhiboIdByMiliaoIdReq)) {
            return false;
        }
        GetZhiboIdByMiliaoIdReq o = (GetZhiboIdByMiliaoIdReq) other;
        // Unknown bytes take part in equality, so two messages with the same miliao_id but
        // different extra fields are unequal; miliao_id is compared directly because build() never
        // yields an instance with it null.
        return unknownFields().equals(o.unknownFields()) && this.miliao_id.equals(o.miliao_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose real hash is 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.miliao_id.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // The builder first holds text such as ", miliao_id=42"; replace(0, 2, ...) swaps the
        // leading ", " for the class prefix, giving "GetZhiboIdByMiliaoIdReq{miliao_id=42}".
        return new StringBuilder().append(", miliao_id=").append(this.miliao_id).replace(0, 2, "GetZhiboIdByMiliaoIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetZhiboIdByMiliaoIdReq, Builder> {
        public Long miliao_id;

        public Builder setMiliaoId(Long miliao_id) {
            this.miliao_id = miliao_id;
            return this;
        }

        @Override
        public GetZhiboIdByMiliaoIdReq build() {
            if (this.miliao_id != null) {
                return new GetZhiboIdByMiliaoIdReq(this.miliao_id, super.buildUnknownFields());
            }
            // Reached only when miliao_id was never set; Internal.missingRequiredFields builds an
            // exception naming the field, and the decode path hits the same check.
            throw Internal.missingRequiredFields(this.miliao_id, "miliao_id");
        }
    }

    private static final class GetZhiboIdByMiliaoIdReqAdapter extends ProtoAdapter<GetZhiboIdByMiliaoIdReq> {
        public GetZhiboIdByMiliaoIdReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZhiboIdByMiliaoIdReq.class);
        }

        @Override
        public int encodedSize(GetZhiboIdByMiliaoIdReq value) {
            // The size is the tag key plus the varint of miliao_id plus the raw unknown bytes; for
            // miliao_id 1 that is one key byte plus one value byte, or 2.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.miliao_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetZhiboIdByMiliaoIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.miliao_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetZhiboIdByMiliaoIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage then
                // closes the token from beginMessage before build() checks the required field.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Unrecognised tags are read with the raw adapter for their wire encoding and
                    // stored on the builder, so a later encode writes them back unchanged.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setMiliaoId(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public GetZhiboIdByMiliaoIdReq redact(GetZhiboIdByMiliaoIdReq value) {
            // Redaction keeps miliao_id and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
