/*
 * Request message carrying one required unsigned 64-bit id, zuid, under tag 1, with a nested Wire
 * adapter for the protobuf wire format. Callers fill a Builder, whose build rejects a missing
 * zuid, and then encode the message with toByteArray. Decoding reads tag 1 into the builder and
 * keeps any other tag as unknown bytes.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetPersonalDataByIdReq extends Message<GetPersonalDataByIdReq, GetPersonalDataByIdReq.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<GetPersonalDataByIdReq> ADAPTER;
    public static final Long DEFAULT_ZUID;
    /**
     * Encoded as an unsigned varint after a one-byte key. Ids up to 127 take one value byte, and
     * 300 takes two, for three bytes in total.
     */
    @WireField
            (
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                    label = WireField.Label.REQUIRED
            )
    public final Long zuid;

    public GetPersonalDataByIdReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public GetPersonalDataByIdReq(Long zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
    }

    public GetPersonalDataByIdReq.Builder newBuilder() {
        GetPersonalDataByIdReq.Builder builder = new GetPersonalDataByIdReq.Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetPersonalDataByIdReq)) {
            return false;
        } else {
            GetPersonalDataByIdReq o = (GetPersonalDataByIdReq) other;
            // Compares zuid with a plain equals call, so it depends on zuid being non-null, which
            // build ensures for built messages.
            return this.unknownFields().equals(o.unknownFields()) && this.zuid.equals(o.zuid);
        }
    }

    /**
     * Cached like the other messages: the unknown fields' hash times 37, plus the zuid hash, with
     * 0 meaning not yet computed.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.zuid.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", zuid=");
        builder.append(this.zuid);
        return builder.replace(0, 2, "GetPersonalDataByIdReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER into exactly encodedSize bytes: the key, the zuid varint, then any
     * unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    static {
        ADAPTER = new GetPersonalDataByIdReq.ProtoAdapter_GetPersonalDataByIdReq();
        DEFAULT_ZUID = Long.valueOf(0L);
    }

    private static final class ProtoAdapter_GetPersonalDataByIdReq extends ProtoAdapter<GetPersonalDataByIdReq> {
        public ProtoAdapter_GetPersonalDataByIdReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPersonalDataByIdReq.class);
        }

        public int encodedSize(GetPersonalDataByIdReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetPersonalDataByIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * The outer loop runs only once. The inner loop consumes tags until nextTag returns -1,
         * and then the method returns. Tag 1 sets zuid, a later tag 1 overwrites it, and every
         * other tag is stored as an unknown field.
         */
        public GetPersonalDataByIdReq decode(ProtoReader reader) throws IOException {
            GetPersonalDataByIdReq.Builder builder = new GetPersonalDataByIdReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        public GetPersonalDataByIdReq redact(GetPersonalDataByIdReq value) {
            GetPersonalDataByIdReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPersonalDataByIdReq, GetPersonalDataByIdReq.Builder> {
        public Long zuid;

        public Builder() {
        }

        public GetPersonalDataByIdReq.Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        /**
         * Throws through missingRequiredFields when zuid is null, so decoding bytes that lack tag
         * 1 fails here instead of producing a message with no id.
         */
        public GetPersonalDataByIdReq build() {
            if (this.zuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.zuid, "zuid"});
            } else {
                return new GetPersonalDataByIdReq(this.zuid, super.buildUnknownFields());
            }
        }
    }
}
