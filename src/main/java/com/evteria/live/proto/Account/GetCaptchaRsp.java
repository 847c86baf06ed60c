/*
 * Holds the reply to a captcha request as an immutable Wire protobuf message, with an unsigned
 * 32-bit error code in field 1 and a signed 32-bit is_first value in field 2. Builder collects the
 * field values. The nested adapter decodes bytes through that builder and encodes a message field
 * by field, then appends any unknown fields kept from the input. parseFrom is the byte-array entry
 * point to decoding. The getters substitute zero for absent fields, while the has methods tell an
 * absent field apart from an explicit zero.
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

/**
 * GetCaptcha返回
 */
public final class GetCaptchaRsp extends Message<GetCaptchaRsp, GetCaptchaRsp.Builder> {
    /**
     * Shared codec used by parseFrom and handed to every instance through the superclass
     * constructor.
     */
    public static final ProtoAdapter<GetCaptchaRsp> ADAPTER = new ProtoAdapter_GetCaptchaRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Values the getters return when a field is absent; they match the protobuf default for
     * integer fields.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Integer DEFAULT_IS_FIRST = 0;

    /**
     * 错误码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer is_first;

    /**
     * Convenience constructor for messages with no unknown fields; neither argument is checked for
     * null.
     */
    public GetCaptchaRsp(Integer retCode, Integer is_first) {
        this(retCode, is_first, ByteString.EMPTY);
    }

    public GetCaptchaRsp(Integer retCode, Integer is_first, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.is_first = is_first;
    }

    /**
     * Copies both fields and the unknown fields into a fresh builder, so editing the builder
     * leaves this message unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.is_first = is_first;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetCaptchaRsp)) return false;
        GetCaptchaRsp o = (GetCaptchaRsp) other;
        // Unknown fields count toward equality, so two messages with the same known values can
        // still differ. Both retCode and is_first may be null, so they are compared null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(is_first, o.is_first);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really is 0 is recomputed on each call with the same result. For example,
        // retCode 5 and is_first 1 give (h*37+5)*37+1, where h is the unknown-field hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (is_first != null ? is_first.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each field is appended with a leading ", " and the first two characters are then
        // replaced by the type name. So retCode 0 with no is_first prints
        // GetCaptchaRsp{retCode=0}, and retCode is printed even when it is null.
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        if (is_first != null) builder.append(", is_first=").append(is_first);
        return builder.replace(0, 2, "GetCaptchaRsp{").append('}').toString();
    }

    public static final GetCaptchaRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns the stored value, or 0 when absent; call hasRetCode to tell an explicit 0 from a
     * missing field.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public Integer getIsFirst() {
        if (this.is_first == null) {
            return DEFAULT_IS_FIRST;
        }
        return this.is_first;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasIsFirst() {
        return this.is_first != null;
    }

    public static final class Builder extends Message.Builder<GetCaptchaRsp, Builder> {
        public Integer retCode;

        public Integer is_first;

        /**
         * 错误码
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setIsFirst(Integer is_first) {
            this.is_first = is_first;
            return this;
        }

        @Override
        public GetCaptchaRsp build() {
            // Both fields pass through unchecked, so a message built without setRetCode has a null
            // retCode and getRetCode then reports 0.
            return new GetCaptchaRsp(retCode, is_first, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCaptchaRsp extends ProtoAdapter<GetCaptchaRsp> {
        public ProtoAdapter_GetCaptchaRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCaptchaRsp.class);
        }

        @Override
        public GetCaptchaRsp decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public GetCaptchaRsp redact(GetCaptchaRsp value) {
            return redactMessage(value);
        }

        @Override
        public int encodedSize(GetCaptchaRsp value) {
            // Null fields contribute no bytes. For example, retCode 0 with no is_first costs a
            // one-byte key plus a one-byte varint, 2 bytes in all, before the unknown-field length
            // is added.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.is_first)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCaptchaRsp value) throws IOException {
            // Fields are written in tag order and unknown fields are appended raw, so a decoded
            // message re-encodes with the fields it did not recognize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.is_first);
            writer.writeBytes(value.unknownFields());
        }

        public GetCaptchaRsp decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (;;) {
                // nextTag returns -1 at the end of this message's bytes. If a tag appears twice,
                // the setter overwrites the earlier value, so the last occurrence wins.
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setIsFirst(ProtoAdapter.INT32.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are decoded by their wire type and kept in the
                        // builder's unknown fields rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetCaptchaRsp redactMessage(GetCaptchaRsp value) {
            // No field of this message is marked redacted, so redaction only strips the unknown
            // fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
