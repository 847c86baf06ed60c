/*
 * Holds a response with an unsigned 32-bit retCode and an optional errMsg string, and encodes and
 * decodes it through the nested Wire adapter. Bytes enter through parseFrom, which runs
 * decodeFrom; decodeFrom collects tags into a Builder and calls build(), which validates nothing.
 * As a result retCode can be null even though its annotation marks it required. Callers use
 * hasRetCode and hasErrMsg for presence and the getters for values with 0 or empty-string
 * fallbacks.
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

public final class FillUnionidRsp extends Message<FillUnionidRsp, FillUnionidRsp.Builder> {
    public static final ProtoAdapter<FillUnionidRsp> ADAPTER = new FillUnionidRspAdapter();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public FillUnionidRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public FillUnionidRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    @Override
    public FillUnionidRsp.Builder newBuilder() {
        FillUnionidRsp.Builder builder = new FillUnionidRsp.Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FillUnionidRsp)) {
            return false;
        }
        FillUnionidRsp fillUnionidRsp = (FillUnionidRsp)object;
        // retCode is compared with Internal.equals, since build() allows it to be null.
        return this.unknownFields().equals(fillUnionidRsp.unknownFields()) && Internal.equals(this.retCode, fillUnionidRsp.retCode) && Internal.equals(this.errMsg, fillUnionidRsp.errMsg);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null retCode hashes as 0. The hash is cached, with 0 meaning not yet
            // computed, so a real hash of 0 is recomputed each call.
            result = this.hashCode = (this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", retCode=");
        // Prints null for a missing retCode but omits a null errMsg; replacing the first ", "
        // yields, for retCode 3 alone, FillUnionidRsp{retCode=3}.
        stringBuilder.append(this.retCode);
        if (this.errMsg != null) {
            stringBuilder.append(", errMsg=");
            stringBuilder.append(this.errMsg);
        }
        stringBuilder.replace(0, 2, "FillUnionidRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Decodes the whole array as one message; a truncated or malformed array raises an
     * IOException, but a missing retCode does not.
     */
    public static final FillUnionidRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Falls back to DEFAULT_RETCODE (0) when retCode is absent, so hasRetCode is needed to tell an
     * explicit 0 from no value.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * Returns an empty string for an absent errMsg rather than null.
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

    /**
     * Uses the raw ProtoAdapter type, so the Object-typed overrides at the end cast and forward to
     * the typed methods.
     */
    private static final class FillUnionidRspAdapter
    extends ProtoAdapter {
        public FillUnionidRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FillUnionidRsp.class);
        }

        public int sizeOf(FillUnionidRsp fillUnionidRsp) {
            // Has to agree with encodeTo byte for byte; null fields add 0, and the unknown bytes
            // are counted at their stored length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, fillUnionidRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, fillUnionidRsp.errMsg) + fillUnionidRsp.unknownFields().size();
        }

        public void encodeTo(ProtoWriter ops, FillUnionidRsp fillUnionidRsp) throws IOException {
            // A null retCode or errMsg writes nothing for its tag, and unknown bytes are appended
            // after the known fields.
            ProtoAdapter.UINT32.encodeWithTag(ops, 1, fillUnionidRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(ops, 2, fillUnionidRsp.errMsg);
            ops.writeBytes(fillUnionidRsp.unknownFields());
        }

        public FillUnionidRsp decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until nextTag gives -1 at the end of this message; a repeated tag 1 or 2
            // overwrites the earlier value.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are decoded by their wire encoding and stored, so they
                        // are kept through a later encode.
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
            // Succeeds even when tag 1 never appeared, leaving retCode null.
            return builder.build();
        }

        /**
         * Redaction here only clears unknown fields; the known fields pass through unchanged.
         */
        public FillUnionidRsp stripUnknownFields(FillUnionidRsp fillUnionidRsp) {
            Builder builder = fillUnionidRsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public Object redact(Object object) {
            return this.stripUnknownFields((FillUnionidRsp)object);
        }

        @Override
        public int encodedSize(Object object) {
            return this.sizeOf((FillUnionidRsp)object);
        }

        @Override
        public void encode(ProtoWriter ops, Object object) throws IOException {
            this.encodeTo(ops, (FillUnionidRsp)object);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return this.decodeFrom(reader);
        }
    }

    public static final class Builder
    extends Message.Builder<FillUnionidRsp, Builder> {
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
        public FillUnionidRsp build() {
            // No required-field check is made, so retCode and errMsg may each be null in the built
            // message.
            return new FillUnionidRsp(this.retCode, this.errMsg, super.buildUnknownFields());
        }
    }

}
