/*
 * Holds the reply to a phone-number change, a numeric retCode plus an optional errMsg, and reads
 * it from protobuf bytes with Wire. parseFrom passes the bytes to ADAPTER, whose decode loop fills
 * a Builder and builds the message. encode and encodedSize write the two tags in order and append
 * any preserved unknown fields. Getters substitute 0 or the empty string for absent fields, and
 * hasRetCode and hasErrMsg report presence.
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

public final class ReplacePhoneNumRsp extends Message<ReplacePhoneNumRsp, ReplacePhoneNumRsp.Builder> {
    public static final ProtoAdapter<ReplacePhoneNumRsp> ADAPTER = new ReplacePhoneNumRspAdapter();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    private static final long serialVersionUID = 0;

    /**
     * build() does not check this field, so it may be null, and equals, hashCode and toString each
     * handle null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    public static final class Builder extends Message.Builder<ReplacePhoneNumRsp, Builder> {
        public Integer retCode;
        public String errMsg;

        public ReplacePhoneNumRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public ReplacePhoneNumRsp.Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        /**
         * Builds without any required-field check and attaches the unknown fields gathered during
         * decode.
         */
        public ReplacePhoneNumRsp build() {
            return new ReplacePhoneNumRsp(this.retCode, this.errMsg, this.buildUnknownFields());
        }
    }

    private static final class ReplacePhoneNumRspAdapter extends ProtoAdapter<ReplacePhoneNumRsp> {
        public ReplacePhoneNumRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ReplacePhoneNumRsp.class);
        }

        public int encodedSize(ReplacePhoneNumRsp value) {
            // Must equal the byte count that encode produces. Null fields count as 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ReplacePhoneNumRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        public ReplacePhoneNumRsp decode(ProtoReader reader) throws IOException {
            ReplacePhoneNumRsp.Builder builder = new ReplacePhoneNumRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage(token)
                // must close the matching beginMessage before the result is returned.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // UINT32 arrives as a signed Integer, so wire values above 2147483647 read
                        // as negative.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are preserved as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Strips only the unknown fields and keeps retCode and errMsg.
         */
        public ReplacePhoneNumRsp redact(ReplacePhoneNumRsp value) {
            ReplacePhoneNumRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ReplacePhoneNumRsp(Integer retCode, String errMsg) {
        this(retCode, errMsg, ByteString.EMPTY);
    }

    public ReplacePhoneNumRsp(Integer retCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    /**
     * Copies both fields and the unknown fields, so calling build() on the result gives an equal
     * message.
     */
    public ReplacePhoneNumRsp.Builder newBuilder() {
        ReplacePhoneNumRsp.Builder builder = new ReplacePhoneNumRsp.Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ReplacePhoneNumRsp)) {
            return false;
        } else {
            ReplacePhoneNumRsp rsp = (ReplacePhoneNumRsp) other;
            // A null retCode is compared like any other value.
            return this.unknownFields().equals(rsp.unknownFields()) && Internal.equals(this.retCode, rsp.retCode) && Internal.equals(this.errMsg, rsp.errMsg);
        }
    }

    public int hashCode() {
        // Cached in the hashCode field from Message, where 0 means unset. For example,
        // unknown-field hash u, retCode 5 and a null errMsg give (u*37+5)*37.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always appended, so the two leading characters that replace(0, 2, ...)
        // overwrites are always present. For example, retCode 2 with errMsg bad gives
        // ReplacePhoneNumRsp{retCode=2, errMsg=bad}.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=");
            builder.append(this.errMsg);
        }

        return builder.replace(0, 2, "ReplacePhoneNumRsp{").append('}').toString();
    }

    /**
     * Decodes a complete byte array, and malformed bytes raise an IOException.
     */
    public static final ReplacePhoneNumRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when retCode is absent. Check hasRetCode to tell that case apart from a real 0.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        return this.errMsg == null ? "" : this.errMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }
}
