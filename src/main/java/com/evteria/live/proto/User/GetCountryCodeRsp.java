/*
 * Holds the reply to a country-code request: a required unsigned result code, plus an optional
 * error text and country code. Incoming bytes arrive through parseFrom, which runs the nested
 * Adapter's decode into a Builder whose build() checks retCode; encoding goes through the same
 * adapter. The getters map an absent field to its DEFAULT_ constant, and the has methods tell an
 * absent field apart from one sent with that same value.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetCountryCodeRsp extends Message<GetCountryCodeRsp, GetCountryCodeRsp.Builder> {
    /**
     * Tag 1, retCode, is declared REQUIRED, and the builder enforces it; equals and hashCode
     * still handle a null retCode passed to the constructors directly.
     */
    public static final ProtoAdapter<GetCountryCodeRsp> ADAPTER = new Adapter();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERR_MSG = "";
    public static final String DEFAULT_COUNTRY_CODE = "";
    private static final long serialVersionUID = 0L;
    /**
     * 返回结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * 错误信息
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    /**
     * 国家码
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String country_code;

    /**
     * Shortcut with empty unknown fields, for replies created in code.
     */
    public GetCountryCodeRsp(Integer retCode, String err_msg, String country_code) {
        this(retCode, err_msg, country_code, ByteString.EMPTY);
    }

    public GetCountryCodeRsp(Integer retCode, String err_msg, String country_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = err_msg;
        this.country_code = country_code;
    }

    /**
     * A null retCode is copied as it is, so build() on the copy throws until setRetCode is called.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.err_msg = this.err_msg;
        builder.country_code = this.country_code;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCountryCodeRsp)) {
            return false;
        }
        GetCountryCodeRsp o = (GetCountryCodeRsp) other;
        // retCode is compared null-safely, like the optional fields.
        return this.unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(this.err_msg, o.err_msg)
                && com.squareup.wire.internal.Internal.equals(this.country_code, o.country_code);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Like the optional fields, a null retCode counts as 0.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.err_msg != null ? this.err_msg.hashCode() : 0);
            result = result * 37 + (this.country_code != null ? this.country_code.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended with no null check, so a message holding null prints "retCode=null"
        // rather than leaving it out as the optional fields are.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.err_msg != null) {
            builder.append(", err_msg=");
            builder.append(this.err_msg);
        }
        if (this.country_code != null) {
            builder.append(", country_code=");
            builder.append(this.country_code);
        }
        return builder.replace(0, 2, "GetCountryCodeRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message through ADAPTER; truncated or malformed input raises
     * IOException.
     */
    public static final GetCountryCodeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The fallback applies only to a message constructed with null, since build() rejects a null
     * retCode and decode goes through build().
     */
    public Integer getRetCode() {
        return (this.retCode != null) ? this.retCode : DEFAULT_RETCODE;
    }

    public String getErrMsg() {
        return (this.err_msg != null) ? this.err_msg : DEFAULT_ERR_MSG;
    }

    public String getCountryCode() {
        return (this.country_code != null) ? this.country_code : DEFAULT_COUNTRY_CODE;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    /**
     * Use these with the getters: getErrMsg() cannot tell a missing err_msg from one sent equal to
     * DEFAULT_ERR_MSG, but hasErrMsg() can.
     */
    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasCountryCode() {
        return this.country_code != null;
    }

    private static final class Adapter extends ProtoAdapter<GetCountryCodeRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryCodeRsp.class);
        }

        @Override
        public int encodedSize(GetCountryCodeRsp value) {
            // The tag 1 key is 0x08, so retCode 0 costs 2 bytes and retCode 300 costs 3, because
            // 300 needs two varint bytes.
            return UINT32.encodedSizeWithTag(1, value.retCode)
                    + STRING.encodedSizeWithTag(2, value.err_msg)
                    + STRING.encodedSizeWithTag(3, value.country_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryCodeRsp value) throws IOException {
            // retCode is written even when it equals DEFAULT_RETCODE; only null is skipped.
            UINT32.encodeWithTag(writer, 1, value.retCode);
            STRING.encodeWithTag(writer, 2, value.err_msg);
            STRING.encodeWithTag(writer, 3, value.country_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryCodeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        // A response missing tag 1 fails in build() instead of reading as
                        // retCode 0.
                        return builder.build();
                    case 1:
                        // If tag 1 repeats, the later value replaces the earlier one.
                        builder.setRetCode(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCountryCode(STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept as raw bytes, so re-encoding passes them
                        // through.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public GetCountryCodeRsp redact(GetCountryCodeRsp value) {
            // err_msg and country_code are kept. build() still checks retCode, so redacting a
            // message that holds a null retCode throws.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with no synchronization; retCode must be set before build().
     */
    public static final class Builder extends Message.Builder<GetCountryCodeRsp, Builder> {
        public Integer retCode;
        public String err_msg;
        public String country_code;

        public Builder() {

        }

        /**
         * 返回结果
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 错误信息
         */
        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        /**
         * 国家码
         */
        public Builder setCountryCode(String country_code) {
            this.country_code = country_code;
            return this;
        }

        @Override
        public GetCountryCodeRsp build() {
            // Checked before construction, so any message from this builder holds a retCode;
            // missingRequiredFields names the field in the exception it returns, and that
            // exception is thrown here.
            if (this.retCode == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.retCode, "retCode");
            }
            return new GetCountryCodeRsp(retCode,
                    err_msg,
                    country_code,
                    super.buildUnknownFields());
        }
    }
}
