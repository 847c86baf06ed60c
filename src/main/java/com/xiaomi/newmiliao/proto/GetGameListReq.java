/*
 * Wraps a single unsigned 64-bit uuid in a request message and moves it to and from protobuf bytes
 * with Wire. Builder.build refuses to produce an instance without uuid, and decode finishes
 * through build, so bytes without tag 1 fail to decode. toByteArray encodes through the shared
 * adapter, and newBuilder copies the uuid and unknown fields back out for editing.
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

public final class GetGameListReq extends Message<GetGameListReq, GetGameListReq.Builder> {
    public static final ProtoAdapter<GetGameListReq> ADAPTER;
    public static final Long DEFAULT_UUID;
    private static final long serialVersionUID = 0;
    /**
     * Written as UINT64, so the Long's 64 bits are read as unsigned on the wire, and a negative
     * Long stands for a value above Long.MAX_VALUE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public static final class Builder extends Message.Builder<GetGameListReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetGameListReq build() {
            // A null uuid ends in the exception built by Internal.missingRequiredFields, so the
            // builder never produces a request without a uuid.
            if (this.uuid != null) {
                return new GetGameListReq(this.uuid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }

    private static final class ProtoAdapter_GetGameListReq extends ProtoAdapter<GetGameListReq> {
        public ProtoAdapter_GetGameListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGameListReq.class);
        }

        @Override
        public int encodedSize(GetGameListReq value) {
            // Matches encode exactly: the tagged uuid plus the raw unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGameListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGameListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The loop ends only through the else branch, which closes the message and calls
                // build, so the uuid check applies to every decoded request.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If tag 1 appears more than once, the last value wins.
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetGameListReq redact(GetGameListReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; uuid is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new ProtoAdapter_GetGameListReq();
        DEFAULT_UUID = Long.valueOf(0);
    }

    public GetGameListReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetGameListReq(Long uuid, ByteString unknownFields) {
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
        if (!(other instanceof GetGameListReq)) {
            return false;
        }
        GetGameListReq o = (GetGameListReq) other;
        // uuid.equals is called directly; requests from build or decode always hold a non-null
        // uuid.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: for uuid 5, Long.hashCode gives 5, so the result is unknownFields().hashCode()
        // * 37 + 5, which is cached unless it comes to 0.
        i = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        // The leading ", " becomes the class name and a brace, so uuid 5 prints as
        // GetGameListReq{uuid=5}.
        return builder.replace(0, 2, "GetGameListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Uses the same adapter as decoding, writing tag 1 and then any unknown fields.
        return ADAPTER.encode(this);
    }
}
