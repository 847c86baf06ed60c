/*
 * Defines the protobuf reply with an unsigned 32-bit retCode and an optional err_msg string,
 * encoded and decoded by a private Wire adapter through the nested Builder. parseFrom turns
 * received bytes into an instance. The getters substitute 0 and an empty string for absent fields,
 * while the has methods tell an absent field apart from one sent with that value. Unknown tags
 * survive decoding and are written back after the known fields.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class FirstAudit4ProRsp extends Message<FirstAudit4ProRsp, FirstAudit4ProRsp.Builder> {
    public static final ProtoAdapter<FirstAudit4ProRsp> ADAPTER = new ProtoAdapter_FirstAudit4ProRsp();
    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0;
    /**
     * Although labelled REQUIRED, build() accepts null here, so a reply without tag 1 decodes with
     * a null retCode. A uint32 above Integer.MAX_VALUE appears negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    public static final String DEFAULT_ERR_MSG = "";
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    public FirstAudit4ProRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public FirstAudit4ProRsp(Integer retCode, String errMsg, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.err_msg = errMsg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.err_msg = this.err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FirstAudit4ProRsp)) {
            return false;
        }
        FirstAudit4ProRsp firstAudit4ProRsp = (FirstAudit4ProRsp) obj;
        // Both fields use the null-tolerant comparison, since either may be null.
        return (!unknownFields().equals(firstAudit4ProRsp.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, firstAudit4ProRsp.retCode) || !com.squareup.wire.internal.Internal.equals(this.err_msg, firstAudit4ProRsp.err_msg)) ? false : true;
    }

    public int hashCode() {
        // A hash of 0 is never treated as cached and is recomputed each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Same 37-multiplier chain. If the unknown-field hash were 1, retCode 3 with err_msg null
        // gives (1*37+3)*37+0 = 1480.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.err_msg != null ? this.err_msg.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        sb.append(this.retCode);
        if (this.err_msg != null) {
            sb.append(", err_msg=");
            sb.append(this.err_msg);
        }
        // Swaps the leading ", " for the prefix: retCode 3 with no err_msg gives
        // FirstAudit4ProRsp{retCode=3}.
        sb.replace(0, 2, "FirstAudit4ProRsp{");
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder extends Message.Builder<FirstAudit4ProRsp, Builder> {
        public String err_msg;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.err_msg = errMsg;
            return this;
        }

        public FirstAudit4ProRsp build() {
            // There is no null check, so decoding never fails for a missing retCode.
            return new FirstAudit4ProRsp(this.retCode, this.err_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FirstAudit4ProRsp extends ProtoAdapter<FirstAudit4ProRsp> {
        public ProtoAdapter_FirstAudit4ProRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FirstAudit4ProRsp.class);
        }

        public int encodedSize(FirstAudit4ProRsp firstAudit4ProRsp) {
            // Must equal the bytes encode writes. A null field contributes 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, firstAudit4ProRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, firstAudit4ProRsp.err_msg) + firstAudit4ProRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FirstAudit4ProRsp firstAudit4ProRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, firstAudit4ProRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, firstAudit4ProRsp.err_msg);
            writer.writeBytes(firstAudit4ProRsp.unknownFields());
        }

        public FirstAudit4ProRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes. endMessage must close the beginMessage
                // scope before the Builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    // Unrecognised tags are kept as unknown fields in their raw wire form.
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public FirstAudit4ProRsp redact(FirstAudit4ProRsp firstAudit4ProRsp) {
            // Drops unknown fields and keeps both declared fields, since neither is marked
            // redacted.
            Builder newBuilder = firstAudit4ProRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Decodes the whole array as one message. Malformed input surfaces as the adapter's
     * IOException.
     */
    public static final FirstAudit4ProRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Yields 0 when absent, so use hasRetCode to tell a missing code from a sent 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        return this.err_msg == null ? "" : this.err_msg;
    }

    /**
     * False only when retCode was never set or decoded.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }
}
