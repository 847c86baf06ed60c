/*
 * Represents a protobuf reply holding a uint32 retCode and an optional errMsg string, decoded from
 * bytes through parseFrom and the shared Wire ADAPTER. readFrom collects tags into a Builder whose
 * build applies no presence checks, so either field may end up null. Callers read values through
 * getRetCode and getErrMsg, which fall back to defaults. They use hasRetCode and hasErrMsg to tell
 * an absent field from one sent with a default-looking value. Unrecognised tags are carried along
 * as raw bytes and count in equality and hashing.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ConfirmByQrCodeRsp extends Message<ConfirmByQrCodeRsp, ConfirmByQrCodeRsp.Builder> {
    /**
     * Shared codec used by parseFrom and passed to the superclass.
     */
    public static final ProtoAdapter<ConfirmByQrCodeRsp> ADAPTER = new ConfirmByQrCodeRspAdapter();
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    /**
     * The uint32 value is held in a signed Integer. build does not check this field, so a reply
     * decoded without tag 1 has a null retCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public ConfirmByQrCodeRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the bytes of tags this class does not recognise; the two-argument
     * constructor passes ByteString.EMPTY.
     */
    public ConfirmByQrCodeRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    /**
     * Copies both fields and the unknown bytes, so newBuilder().build() equals this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConfirmByQrCodeRsp)) {
            return false;
        }
        ConfirmByQrCodeRsp o = (ConfirmByQrCodeRsp) other;
        // retCode and errMsg are both compared null-tolerantly.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.errMsg, o.errMsg)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // Cached hash inherited from Message, where 0 means not computed, so a true hash of 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Null fields contribute 0. With retCode 3, no errMsg and unknown hash U, the result is
        // (U*37 + 3)*37 + 0.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.errMsg != null) {
            i = this.errMsg.hashCode();
        }
        this.hashCode = hashCode + i;
        return this.hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=");
            builder.append(this.errMsg);
        }
        // Swaps the leading ", " for the class prefix. retCode 3 without errMsg prints
        // ConfirmByQrCodeRsp{retCode=3}, and a null retCode prints as null.
        return builder.replace(0, 2, "ConfirmByQrCodeRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array. Bad input raises IOException, while missing fields simply stay
     * null because build has no presence check.
     */
    public static final ConfirmByQrCodeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A missing retCode reads as DEFAULT_RETCODE, 0, which cannot be told apart from a sent 0
     * unless hasRetCode is checked.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * A missing errMsg reads as an empty string, so check hasErrMsg to know whether one was
     * actually sent.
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
     * Casts between Wire's untyped callbacks and the typed helpers; redact only strips unknown
     * fields.
     */
    private static final class ConfirmByQrCodeRspAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (ConfirmByQrCodeRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((ConfirmByQrCodeRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((ConfirmByQrCodeRsp) value);
        }

        public ConfirmByQrCodeRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ConfirmByQrCodeRsp.class);
        }

        /**
         * Must match writeTo: retCode is counted unconditionally, errMsg only when non-null, plus
         * the unknown-byte length.
         */
        public int computeSize(ConfirmByQrCodeRsp value) {
            int i;
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode);
            if (value.errMsg != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg);
            } else {
                i = 0;
            }
            return (encodedSizeWithTag + i) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, ConfirmByQrCodeRsp value) throws IOException {
            // Writes retCode first, then errMsg if set, then the unknown bytes verbatim.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            if (value.errMsg != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            }
            writer.writeBytes(value.unknownFields());
        }

        public ConfirmByQrCodeRsp readFrom(ProtoReader reader) throws IOException {
            // The token from beginMessage must be handed to endMessage once nextTag returns -1.
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last one on the wire
                        // wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded raw by their encoding and kept for re-encoding.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public ConfirmByQrCodeRsp withoutUnknownFields(ConfirmByQrCodeRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ConfirmByQrCodeRsp, Builder> {
        public String errMsg;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public ConfirmByQrCodeRsp build() {
            // No required-field check is made; a null retCode is passed straight into the message.
            return new ConfirmByQrCodeRsp(this.retCode, this.errMsg, super.buildUnknownFields());
        }
    }
}
