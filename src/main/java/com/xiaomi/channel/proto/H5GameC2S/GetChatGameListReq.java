/*
 * Defines a Wire protobuf request message with one required unsigned 64-bit field, uuid (tag 1),
 * plus its adapter and Builder. The adapter writes uuid and then any retained unknown bytes.
 * Decoding collects tag 1 and keeps other tags in the Builder, whose build throws when uuid was
 * never set. As a result, a decode fails when the payload lacks tag 1.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetChatGameListReq extends Message<GetChatGameListReq, GetChatGameListReq.Builder> {
    public static final ProtoAdapter<GetChatGameListReq> ADAPTER = new ProtoAdapter_GetChatGameListReq();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Stored as a Java Long, so an unsigned value above Long.MAX_VALUE is held as a negative
     * number with the same 64 bits.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public GetChatGameListReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetChatGameListReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetChatGameListReq)) {
            return false;
        }
        GetChatGameListReq getChatGameListReq = (GetChatGameListReq) obj;
        // Unknown-field bytes take part in the comparison, so messages with the same uuid but
        // different extra tags are unequal.
        return unknownFields().equals(getChatGameListReq.unknownFields()) && this.uuid.equals(getChatGameListReq.uuid);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with uuid 5, Long.hashCode gives 5, and the result is 37 times the
        // unknown-field hash plus 5; the value is then cached in the superclass field.
        int hashCode = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", uuid=");
        // uuid is printed unconditionally, for example "GetChatGameListReq{uuid=42}".
        stringBuilder.append(this.uuid);
        return stringBuilder.replace(0, 2, "GetChatGameListReq{").append('}').toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetChatGameListReq extends ProtoAdapter<GetChatGameListReq> {
        public ProtoAdapter_GetChatGameListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChatGameListReq.class);
        }

        @Override
        public int encodedSize(GetChatGameListReq req) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + req.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChatGameListReq req) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
            writer.writeBytes(req.unknownFields());
        }

        @Override
        public GetChatGameListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Any tag other than 1 is stored raw and the loop continues, so setUuid runs only
                // for tag 1.
                if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    continue;
                }
                // If tag 1 appears more than once, the last value read wins.
                builder.setUuid(ProtoAdapter.UINT64.decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetChatGameListReq redact(GetChatGameListReq req) {
            Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetChatGameListReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetChatGameListReq build() {
            // Missing uuid is rejected here with the exception built by
            // Internal.missingRequiredFields, and that exception also propagates out of decode.
            if (this.uuid == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid");
            }
            return new GetChatGameListReq(this.uuid, super.buildUnknownFields());
        }
    }
}
