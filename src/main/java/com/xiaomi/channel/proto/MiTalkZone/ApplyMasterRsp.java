/*
 * Response message holding one unsigned 32-bit retCode at tag 1, built through Builder and read or
 * written by the adapter in ADAPTER. decode puts tag 1 into the Builder and keeps every other tag
 * as unknown bytes, which encode re-emits after retCode. parseFrom is the byte-array entry point
 * to that decode. getRetCode turns an absent value into 0, while hasRetCode tells an absent value
 * apart from an explicit 0.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ApplyMasterRsp extends Message<ApplyMasterRsp, ApplyMasterRsp.Builder> {
    public static final ProtoAdapter<ApplyMasterRsp> ADAPTER;
    /**
     * Set to 0 in the static initializer and returned by getRetCode when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public static final class Builder extends Message.Builder<ApplyMasterRsp, Builder> {
        public Integer retCode;

        public ApplyMasterRsp build() {
            return new ApplyMasterRsp(this.retCode, super.buildUnknownFields());
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
    }

    private static final class ProtoAdapter_ApplyMasterRsp extends ProtoAdapter<ApplyMasterRsp> {
        public ProtoAdapter_ApplyMasterRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyMasterRsp.class);
        }

        public ApplyMasterRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void encode(ProtoWriter writer, ApplyMasterRsp value) throws IOException {
            // Writes nothing for tag 1 when retCode is null, so a message with no retCode and no
            // unknown fields encodes to zero bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public int encodedSize(ApplyMasterRsp value) {
            // Must stay in step with encode; for example, retCode 5 costs one key byte plus one
            // varint byte, giving 2.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public ApplyMasterRsp redact(ApplyMasterRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new ProtoAdapter_ApplyMasterRsp();
        DEFAULT_RETCODE = Integer.valueOf(0);
    }

    public ApplyMasterRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public ApplyMasterRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApplyMasterRsp)) {
            return false;
        }
        ApplyMasterRsp o = (ApplyMasterRsp) other;
        // Unknown bytes count toward equality, and two null retCodes are equal.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, with unknown hash U and retCode 5 the result is U*37+5. It is cached with 0
        // meaning not yet computed.
        result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        // With retCode unset the builder is empty, and replace yields "ApplyMasterRsp{}".
        return builder.replace(0, 2, "ApplyMasterRsp{").append('}').toString();
    }

    public static final ApplyMasterRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed message; unrecognised tags are
        // kept, not rejected.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 both when the field is absent and when it is an explicit 0; hasRetCode
        // separates the two.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }
}
