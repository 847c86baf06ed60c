/*
 * Holds a two-field protobuf response, an unsigned 32-bit retCode and an optional errMsg string,
 * and converts it to and from Wire's encoding through the nested adapter. parseFrom takes raw
 * bytes and runs the adapter's decodeFrom, which fills a Builder tag by tag and then builds the
 * message. Although retCode is annotated as required, Builder.build() checks nothing, so a message
 * may lack it. The has methods report whether a field is present, and the get methods substitute 0
 * or an empty string when it is not.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ConfirmLoginByQrCodeRsp extends Message<ConfirmLoginByQrCodeRsp, ConfirmLoginByQrCodeRsp.Builder> {
    public static final ProtoAdapter<ConfirmLoginByQrCodeRsp> ADAPTER = new ConfirmLoginByQrCodeRspAdapter();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public ConfirmLoginByQrCodeRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public ConfirmLoginByQrCodeRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public ConfirmLoginByQrCodeRsp.Builder newBuilder() {
        ConfirmLoginByQrCodeRsp.Builder builder = new ConfirmLoginByQrCodeRsp.Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ConfirmLoginByQrCodeRsp)) {
            return false;
        }
        ConfirmLoginByQrCodeRsp confirmLoginByQrCodeRsp = (ConfirmLoginByQrCodeRsp)object;
        // retCode may be null because build() accepts a message that was decoded without tag 1,
        // so it is compared null-safely.
        return this.unknownFields().equals(confirmLoginByQrCodeRsp.unknownFields()) && Internal.equals(this.retCode, confirmLoginByQrCodeRsp.retCode) && Internal.equals(this.errMsg, confirmLoginByQrCodeRsp.errMsg);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Like equals, this accepts a null retCode. The hash is cached in hashCode,
            // with 0 meaning not yet computed.
            result = this.hashCode = (this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", retCode=");
        // A missing retCode prints as retCode=null, while a null errMsg is left out; the leading
        // ", " is then replaced, so retCode 0 with errMsg "ok" gives
        // ConfirmLoginByQrCodeRsp{retCode=0, errMsg=ok}.
        stringBuilder.append(this.retCode);
        if (this.errMsg != null) {
            stringBuilder.append(", errMsg=");
            stringBuilder.append(this.errMsg);
        }
        stringBuilder.replace(0, 2, "ConfirmLoginByQrCodeRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Decodes a complete byte array through the adapter; malformed input surfaces as an
     * IOException, but input without retCode still decodes.
     */
    public static final ConfirmLoginByQrCodeRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns DEFAULT_RETCODE, which is 0, when the field was absent, so an explicit 0 and a
     * missing value look the same unless hasRetCode is checked.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * An absent errMsg reads as an empty string; hasErrMsg tells it apart from an empty string
     * that was actually sent.
     */
    public String getErrMsg() {
        if (this.errMsg == null) {
            return "";
        }
        return this.errMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    private static final class ConfirmLoginByQrCodeRspAdapter
    extends ProtoAdapter {
        public ConfirmLoginByQrCodeRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConfirmLoginByQrCodeRsp.class);
        }

        public int sizeOf(ConfirmLoginByQrCodeRsp confirmLoginByQrCodeRsp) {
            // Must match what encodeTo writes; null fields contribute 0, so a message with neither
            // field set sizes to its unknown bytes alone.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, confirmLoginByQrCodeRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, confirmLoginByQrCodeRsp.errMsg) + confirmLoginByQrCodeRsp.unknownFields().size();
        }

        public void encodeTo(ProtoWriter ops, ConfirmLoginByQrCodeRsp confirmLoginByQrCodeRsp) throws IOException {
            // Wire's encodeWithTag writes nothing for null, so a message without retCode is
            // encoded with no tag 1 at all.
            ProtoAdapter.UINT32.encodeWithTag(ops, 1, confirmLoginByQrCodeRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(ops, 2, confirmLoginByQrCodeRsp.errMsg);
            ops.writeBytes(confirmLoginByQrCodeRsp.unknownFields());
        }

        public ConfirmLoginByQrCodeRsp decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Reads until nextTag returns -1; a later occurrence of tag 1 or 2 replaces the value
            // read earlier.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognized tag is decoded with the raw adapter for its wire
                        // encoding and kept in the builder, so re-encoding preserves it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                    case 2: {
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        continue;
                    }
                    // tag 1 leaves the switch and is read below
                    case 1: 
                }
                builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
            }
            reader.endMessage(token);
            // build() performs no required-field check, so decoding never fails because tag 1 was
            // absent.
            return builder.build();
        }

        /**
         * Redaction only removes unknown fields; retCode and errMsg are copied unchanged through
         * newBuilder.
         */
        public ConfirmLoginByQrCodeRsp stripUnknownFields(ConfirmLoginByQrCodeRsp confirmLoginByQrCodeRsp) {
            Builder builder = confirmLoginByQrCodeRsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public Object redact(Object object) {
            return this.stripUnknownFields((ConfirmLoginByQrCodeRsp)object);
        }

        @Override
        public int encodedSize(Object object) {
            return this.sizeOf((ConfirmLoginByQrCodeRsp)object);
        }

        @Override
        public void encode(ProtoWriter ops, Object object) throws IOException {
            this.encodeTo(ops, (ConfirmLoginByQrCodeRsp)object);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return this.decodeFrom(reader);
        }
    }

    public static final class Builder
    extends Message.Builder<ConfirmLoginByQrCodeRsp, Builder> {
        public Integer retCode;
        public String errMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public ConfirmLoginByQrCodeRsp build() {
            // Either field may be null in the result, since nothing is validated before
            // construction.
            return new ConfirmLoginByQrCodeRsp(this.retCode, this.errMsg, super.buildUnknownFields());
        }
    }

}
