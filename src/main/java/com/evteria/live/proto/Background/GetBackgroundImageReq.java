/*
 * Holds a request with one optional unsigned 64-bit value, uuid, and converts it to the protobuf
 * wire format using the Wire library. Values come in through the Builder or the constructors and
 * leave as bytes through toByteArray, which calls the shared adapter's encode. The adapter's
 * decode reverses this, keeping unrecognized tags as unknown fields so they are written back
 * unchanged. Equality and hashing cover both uuid and those unknown fields.
 */
package com.evteria.live.proto.Background;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetBackgroundImageReq extends Message<GetBackgroundImageReq, GetBackgroundImageReq.Builder> {
    /**
     * This one shared adapter is handed to the superclass by the constructor and used by
     * toByteArray.
     */
    public static final ProtoAdapter<GetBackgroundImageReq> ADAPTER = new GetBackgroundImageReqAdapter();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The value is carried as an unsigned 64-bit varint in a signed Long, so values above
     * Long.MAX_VALUE appear as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;

    public static final class Builder extends Message.Builder<GetBackgroundImageReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long paramLong) {
            this.uuid = paramLong;
            return this;
        }

        @Override
        public GetBackgroundImageReq build() {
            // build carries along any unknown fields that decoding added, or that newBuilder
            // copied from an existing message.
            return new GetBackgroundImageReq(this.uuid, buildUnknownFields());
        }
    }

    private static final class GetBackgroundImageReqAdapter extends ProtoAdapter<GetBackgroundImageReq> {
        public GetBackgroundImageReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBackgroundImageReq.class);
        }

        @Override
        public int encodedSize(GetBackgroundImageReq value) {
            // A null uuid adds zero bytes, so a request with no uuid and no unknown fields encodes
            // to an empty byte array.
            return UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBackgroundImageReq value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetBackgroundImageReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop runs until nextTag returns -1. If tag 1 appears more than once, the
                // last value wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is stored raw with its wire encoding, so encode can
                        // write it back after uuid.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetBackgroundImageReq redact(GetBackgroundImageReq value) {
            // Only unknown fields are removed, and uuid is kept as it is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetBackgroundImageReq(Long uuid) {
        // ByteString.EMPTY stands for "no unknown fields", the usual case when building a request
        // in code.
        this(uuid, ByteString.EMPTY);
    }

    public GetBackgroundImageReq(Long uuid, ByteString unknownFields) {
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
        if (!(other instanceof GetBackgroundImageReq)) {
            return false;
        }
        GetBackgroundImageReq o = (GetBackgroundImageReq) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, where 0 means not yet computed, so a real
        // hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, with uuid 5 (whose Long hash is 5) and unknown-field hash h, the result is
        // h*37+5. A null uuid adds 0.
        result = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        // A uuid of 7 gives "GetBackgroundImageReq{uuid=7}". With no uuid, the empty buffer gives
        // "GetBackgroundImageReq{}".
        return builder.replace(0, 2, "GetBackgroundImageReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
