/*
 * Defines an immutable protobuf request carrying an unsigned 64-bit id and an EmoticonScene, built
 * on the Wire runtime. Instances are made through Builder, and the nested adapter turns them into
 * bytes and back. Encoding writes tag 1, then tag 2, then replays any retained unknown bytes, and
 * decoding loops over tags into a fresh Builder. Unset fields stay null rather than taking the
 * declared defaults, and equals, hashCode and toString all treat null as absent. newBuilder copies
 * every field plus the unknown bytes, so building straight from it gives an equal message.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMallListReq extends Message<GetMallListReq, GetMallListReq.Builder> {
    /**
     * The single codec instance, handed to the base Message constructor so encoding and decoding
     * of every instance go through this adapter.
     */
    public static final ProtoAdapter<GetMallListReq> ADAPTER = new GetMallListReqAdapter();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final EmoticonScene DEFAULT_REQ_TYPE = EmoticonScene.ROOM;
    /**
     * Held as a signed Long although the wire type is unsigned, so ids above Long.MAX_VALUE read
     * back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Emoticon.EmoticonScene#ADAPTER")
    public final EmoticonScene req_type;

    public GetMallListReq(Long uuid, EmoticonScene req_type) {
        // Form for messages made in code, where no unknown fields are kept.
        this(uuid, req_type, ByteString.EMPTY);
    }

    public GetMallListReq(Long uuid, EmoticonScene req_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.req_type = req_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.req_type = this.req_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMallListReq)) {
            return false;
        }
        GetMallListReq o = (GetMallListReq) other;
        if (unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.req_type, o.req_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The base Message keeps the hash in a field where 0 means not yet computed, so a message
        // whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 before adding the next field, with null counting as 0; with
        // unknown hash u, uuid 5L (hash 5) and req_type null the result is (u*37+5)*37.
        int hashCode = (((unknownFields().hashCode() * 37)
                + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37)
                + (this.req_type != null ? this.req_type.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.req_type != null) {
            builder.append(", req_type=").append(this.req_type);
        }
        // Every present field adds a leading ", " and replacing the first two characters swaps it
        // for the prefix, so ", uuid=5" becomes "GetMallListReq{uuid=5}"; with nothing set the
        // empty buffer becomes "GetMallListReq{}".
        return builder.replace(0, 2, "GetMallListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class GetMallListReqAdapter extends ProtoAdapter<GetMallListReq> {
        public GetMallListReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMallListReq.class);
        }

        @Override
        public int encodedSize(GetMallListReq value) {
            // encodedSizeWithTag gives 0 for a null field, so absent fields add no bytes; this
            // total must match exactly what encode writes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + EmoticonScene.ADAPTER.encodedSizeWithTag(2, value.req_type))
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMallListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            EmoticonScene.ADAPTER.encodeWithTag(writer, 2, value.req_type);
            // Unknown fields kept from an earlier decode are written after the known ones, so data
            // from tags this class does not know survives a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMallListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.setReqType(EmoticonScene.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    default:
                        // Any other tag is read according to its wire encoding and preserved as
                        // unknown bytes.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must be paired with the token from beginMessage so the reader returns to the
            // enclosing scope.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetMallListReq redact(GetMallListReq value) {
            // No field is marked redacted, so redaction only drops the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMallListReq, Builder> {
        /**
         * Public and mutable, set directly or through the chained setters, and read once by build.
         */
        public EmoticonScene req_type;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setReqType(EmoticonScene req_type) {
            this.req_type = req_type;
            return this;
        }

        @Override
        public GetMallListReq build() {
            return new GetMallListReq(this.uuid, this.req_type, super.buildUnknownFields());
        }
    }
}
