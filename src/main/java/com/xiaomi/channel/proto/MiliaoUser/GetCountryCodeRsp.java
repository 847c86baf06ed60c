/*
 * Holds the server's answer to a country-code request, a result code with an optional error
 * message and country code, together with the Wire codec that moves it to and from protobuf bytes.
 * parseFrom passes bytes to ADAPTER.decode, which fills a Builder tag by tag and then builds the
 * message. The get methods replace a null field with its DEFAULT_ constant, and the has methods
 * report whether the field was present. Using both lets a caller tell an absent value from one
 * that equals the default.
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

/**
 * 用来获取国家码
 */
public final class GetCountryCodeRsp extends Message<GetCountryCodeRsp, GetCountryCodeRsp.Builder> {
    public static final ProtoAdapter<GetCountryCodeRsp> ADAPTER = new ProtoAdapter_GetCountryCodeRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_ERR_MSG = "";

    public static final String DEFAULT_COUNTRY_CODE = "";

    /**
     * Declared REQUIRED in the schema but stored as a nullable Integer. Read it through getRetCode
     * and hasRetCode, which handle null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String country_code;

    public GetCountryCodeRsp(Integer retCode, String err_msg,
                             String country_code) {
        // Starts with no unknown fields, so only tags 1 to 3 are encoded.
        this(retCode, err_msg, country_code, ByteString.EMPTY);
    }

    public GetCountryCodeRsp(Integer retCode, String err_msg,
                             String country_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = err_msg;
        this.country_code = country_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.err_msg = err_msg;
        builder.country_code = country_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetCountryCodeRsp)) return false;
        GetCountryCodeRsp o = (GetCountryCodeRsp) other;
        // Unknown fields count toward equality, and Internal.equals compares the nullable fields
        // with two nulls treated as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(err_msg, o.err_msg)
                && Internal.equals(country_code, o.country_code);
    }

    @Override
    public int hashCode() {
        // Cached lazily in the inherited slot. A hash that comes out as 0 is never kept and is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            result = result * 37 + (country_code != null ? country_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, so the text always shows either retCode=null or a
        // number. The replace swaps the leading comma and space for the class prefix.
        builder.append(", retCode=").append(retCode);
        if (err_msg != null) builder.append(", err_msg=").append(err_msg);
        if (country_code != null) builder.append(", country_code=").append(country_code);
        return builder.replace(0, 2, "GetCountryCodeRsp{").append('}').toString();
    }

    public static final GetCountryCodeRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input. Unknown tags are kept rather than rejected.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Example: a decoded response with no tag 1 returns 0 here, while hasRetCode returns
        // false.
        if (retCode == null) {
            return DEFAULT_RETCODE;
        } else {
            return retCode;
        }
    }

    /**
     * 错误提示
     */
    public String getErrMsg() {
        if (err_msg == null) {
            return DEFAULT_ERR_MSG;
        } else {
            return err_msg;
        }
    }

    /**
     * 国家码
     */
    public String getCountryCode() {
        if (country_code == null) {
            return DEFAULT_COUNTRY_CODE;
        } else {
            return country_code;
        }
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    /**
     * 错误提示
     */
    public boolean hasErrMsg() {
        return err_msg != null;
    }

    /**
     * 国家码
     */
    public boolean hasCountryCode() {
        return country_code != null;
    }

    public static final class Builder extends Message.Builder<GetCountryCodeRsp, Builder> {
        public Integer retCode;

        public String err_msg;

        public String country_code;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 错误提示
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
            // Passes on the unknown fields collected by decode or copied in by newBuilder.
            return new GetCountryCodeRsp(retCode, err_msg, country_code, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCountryCodeRsp extends ProtoAdapter<GetCountryCodeRsp> {
        public ProtoAdapter_GetCountryCodeRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryCodeRsp.class);
        }

        @Override
        public int encodedSize(GetCountryCodeRsp value) {
            // Null fields add nothing. Example: retCode 0 with a two-character ASCII country_code
            // totals 6 bytes. That is 2 for tag 1 (a tag byte and a one-byte varint) plus 4 for
            // tag 3 (a tag byte, a length byte and two data bytes).
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryCodeRsp value) throws IOException {
            // Writes tags 1 to 3 in order with nulls skipped, then appends the preserved unknown
            // bytes unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryCodeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1, and a repeated tag overwrites the earlier
            // value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCountryCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Unknown tags are captured raw, so encoding the message again reproduces
                        // them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetCountryCodeRsp redact(GetCountryCodeRsp value) {
            // Keeps all three known fields and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
