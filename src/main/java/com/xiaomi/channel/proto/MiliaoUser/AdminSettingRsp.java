/*
 * Defines a protobuf response carrying a single unsigned 32-bit retCode under tag 1. Decoding
 * fills a Builder and builds it. build adds no null check, so input without tag 1 yields a message
 * whose retCode is null; getRetCode maps that to 0 and hasRetCode reports false. Unknown tags are
 * kept and written back after retCode on encode.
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

public final class AdminSettingRsp extends Message<AdminSettingRsp, AdminSettingRsp.Builder> {
    public static final ProtoAdapter<AdminSettingRsp> ADAPTER = new ProtoAdapter_AdminSettingRsp();
    /**
     * getRetCode returns this for a null retCode.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public static final class Builder extends Message.Builder<AdminSettingRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public AdminSettingRsp build() {
            // No required-field check runs here, so retCode may be null in the built message.
            return new AdminSettingRsp(this.retCode, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AdminSettingRsp extends ProtoAdapter<AdminSettingRsp> {
        public ProtoAdapter_AdminSettingRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminSettingRsp.class);
        }

        @Override
        public int encodedSize(AdminSettingRsp adminSettingRsp) {
            // A null retCode counts 0 bytes, while retCode 200 needs one tag byte plus a 2-byte
            // varint, 3 in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, adminSettingRsp.retCode) + adminSettingRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdminSettingRsp adminSettingRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, adminSettingRsp.retCode);
            writer.writeBytes(adminSettingRsp.unknownFields());
        }

        @Override
        public AdminSettingRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    // Other tags are stored raw with their encoding for re-encoding; if tag 1
                    // repeats, the last value wins.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AdminSettingRsp redact(AdminSettingRsp adminSettingRsp) {
            Builder newBuilder = adminSettingRsp.newBuilder();
            // Redaction keeps retCode and drops unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AdminSettingRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public AdminSettingRsp(Integer retCode, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdminSettingRsp)) {
            return false;
        }
        AdminSettingRsp adminSettingRsp = (AdminSettingRsp) obj;
        // retCode goes through Internal.equals, so two null values compare equal.
        if (unknownFields().equals(adminSettingRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, adminSettingRsp.retCode)) {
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
        // Computes u*37 + r with a null retCode as 0; u=2 and r=3 give 77, which is cached unless
        // the result is 0.
        result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode is always printed, showing as retCode=null when absent, as in
        // AdminSettingRsp{retCode=null}.
        stringBuilder.append(", retCode=").append(this.retCode);
        return stringBuilder.replace(0, 2, "AdminSettingRsp{").append('}').toString();
    }

    public static final AdminSettingRsp parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message through ADAPTER.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasRetCode() {
        // Tells an absent retCode apart from one explicitly set to 0, which getRetCode cannot do.
        return this.retCode != null;
    }
}
