/*
 * Defines a protobuf request carrying one required unsigned 64-bit zuid under tag 1. The nested
 * adapter decodes into a Builder whose build rejects a missing zuid, so bytes without tag 1 fail
 * to parse. encode writes zuid and then any unknown fields kept from decoding. equals, hashCode
 * and toString read zuid without a null check, so they expect an instance created with zuid set.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AdminListReq extends Message<AdminListReq, AdminListReq.Builder> {
    public static final ProtoAdapter<AdminListReq> ADAPTER = new ProtoAdapter_AdminListReq();
    public static final Long DEFAULT_ZUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    public static final class Builder extends Message.Builder<AdminListReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        @Override
        public AdminListReq build() {
            if (this.zuid != null) {
                return new AdminListReq(this.zuid, buildUnknownFields());
            }
            // missingRequiredFields builds an exception naming zuid, which is thrown here; decode
            // reaches this path when the input lacks tag 1.
            throw Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }

    private static final class ProtoAdapter_AdminListReq extends ProtoAdapter<AdminListReq> {
        public ProtoAdapter_AdminListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminListReq.class);
        }

        @Override
        public int encodedSize(AdminListReq adminListReq) {
            // Tag 1 as a varint field takes one byte, and the varint holds 7 bits per byte, so
            // zuid 1000 needs 2 bytes, 3 in all, plus the unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, adminListReq.zuid) + adminListReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdminListReq adminListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, adminListReq.zuid);
            writer.writeBytes(adminListReq.unknownFields());
        }

        @Override
        public AdminListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AdminListReq redact(AdminListReq adminListReq) {
            Builder newBuilder = adminListReq.newBuilder();
            // Redaction keeps zuid and only drops unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AdminListReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public AdminListReq(Long zuid, ByteString byteString) {
        super(ADAPTER, byteString);
        this.zuid = zuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdminListReq)) {
            return false;
        }
        AdminListReq adminListReq = (AdminListReq) obj;
        // zuid is dereferenced directly here, so it must be non-null on this instance.
        if (unknownFields().equals(adminListReq.unknownFields()) && this.zuid.equals(adminListReq.zuid)) {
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
        // For example, an unknown-field hash of 1 and a zuid hash of 5 give 1*37+5 = 42, which is
        // cached unless the result is 0.
        result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", zuid=").append(this.zuid);
        // Drops the leading ", " so zuid 9 prints as AdminListReq{zuid=9}.
        return stringBuilder.replace(0, 2, "AdminListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
