/*
 * Represents a request carrying an optional unsigned 64-bit uuid and an optional unsigned 32-bit
 * pplType as an immutable Wire protobuf message. The nested Builder sets either field, build()
 * creates the message, and toByteArray encodes it through the shared ADAPTER. The adapter's decode
 * reads the fields back into a Builder. Unlike the fee messages, both fields are optional, and
 * toString leaves out any field that is null.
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

public final class GetBarrageAreaInfoReq extends Message<GetBarrageAreaInfoReq, GetBarrageAreaInfoReq.Builder> {
    public static final ProtoAdapter<GetBarrageAreaInfoReq> ADAPTER = new ProtoAdapter_GetBarrageAreaInfoReq();
    /**
     * The adapter neither writes nor reads these defaults, so an unset pplType encodes as nothing
     * and decodes as null, not 1.
     */
    public static final Integer DEFAULT_PPLTYPE = 1;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * With no label the field is optional: encodedSize and encode simply skip a null value.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer pplType;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetBarrageAreaInfoReq(Long uuid2, Integer pplType2) {
        this(uuid2, pplType2, ByteString.EMPTY);
    }

    public GetBarrageAreaInfoReq(Long uuid2, Integer pplType2, ByteString unknownFields) {
        // The superclass holds the unknown bytes, and encode appends them after uuid and pplType.
        super(ADAPTER, unknownFields);
        this.uuid = uuid2;
        this.pplType = pplType2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.pplType = this.pplType;
        // The unknown fields are copied too, so a rebuilt request still carries them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetBarrageAreaInfoReq)) {
            return false;
        }
        GetBarrageAreaInfoReq o = (GetBarrageAreaInfoReq) other;
        // Both fields and the unknown bytes must match, and Internal.equals treats two nulls as
        // equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uuid, o.uuid) || !Internal.equals(this.pplType, o.pplType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is cached in the inherited field, with 0 meaning not yet computed; each
            // null field contributes 0 before the next multiply by 37.
            int hashCode = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            Integer num = this.pplType;
            result = (hashCode * 37) + (num != null ? num.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part is added only when set, and the leading ", " of the first part is replaced by
        // the prefix; for example uuid=7 alone gives GetBarrageAreaInfoReq{uuid=7}, and nothing
        // set gives GetBarrageAreaInfoReq{}.
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.pplType != null) {
            builder.append(", pplType=");
            builder.append(this.pplType);
        }
        return builder.replace(0, 2, "GetBarrageAreaInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetBarrageAreaInfoReq extends ProtoAdapter<GetBarrageAreaInfoReq> {
        public ProtoAdapter_GetBarrageAreaInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBarrageAreaInfoReq.class);
        }

        @Override
        public int encodedSize(GetBarrageAreaInfoReq value) {
            // UINT64 writes uuid as a varint, so small ids take few bytes; for example uuid=7 with
            // nothing else set is 2 bytes: one key byte for tag 1 and one value byte.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.pplType) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBarrageAreaInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.pplType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetBarrageAreaInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties endMessage to this message's boundary, and nextTag returns -1 once
            // its bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setPplType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public GetBarrageAreaInfoReq redact(GetBarrageAreaInfoReq value) {
            // No field here is marked for redaction, so redacting only drops the unknown fields
            // and keeps uuid and pplType.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetBarrageAreaInfoReq, Builder> {
        public Integer pplType;
        public Long uuid;

        public Builder setUuid(Long uuid2) {
            this.uuid = uuid2;
            return this;
        }

        public Builder setPplType(Integer pplType2) {
            this.pplType = pplType2;
            return this;
        }

        @Override
        public GetBarrageAreaInfoReq build() {
            // buildUnknownFields collects the unknown fields added by decode or newBuilder into
            // the new message.
            return new GetBarrageAreaInfoReq(this.uuid, this.pplType, super.buildUnknownFields());
        }
    }
}
