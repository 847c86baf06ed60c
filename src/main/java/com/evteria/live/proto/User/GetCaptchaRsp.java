/*
 * Defines an immutable Wire protobuf response whose only field is an unsigned 32-bit retCode.
 * parseFrom passes bytes to the nested adapter, which loops over the tags into a Builder, keeps
 * any unknown tags as raw bytes, and calls build() with no required-field check. getRetCode falls
 * back to 0 when the field is absent, and hasRetCode reports whether it was present.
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

public final class GetCaptchaRsp extends Message<GetCaptchaRsp, GetCaptchaRsp.Builder> {
    public static final ProtoAdapter<GetCaptchaRsp> ADAPTER = new ProtoAdapter_GetCaptchaRsp();

    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Can be null even though it is labeled required, since build() does not check it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public GetCaptchaRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * The unknown fields given here are written back out after tag 1 when the message is encoded.
     */
    public GetCaptchaRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        // Copying the unknown fields lets newBuilder().build() produce an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetCaptchaRsp)) return false;
        GetCaptchaRsp o = (GetCaptchaRsp) other;
        // Unknown fields count toward equality as well as retCode.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // The value is cached in the inherited hashCode field; 0 means not computed yet.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // The leading ", " is replaced by the class name, so retCode 3 prints
        // "GetCaptchaRsp{retCode=3}".
        return builder.replace(0, 2, "GetCaptchaRsp{").append('}').toString();
    }

    /**
     * Throws IOException on malformed bytes, but not when tag 1 is missing.
     */
    public static final GetCaptchaRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Gives 0 for an absent field, the same as a decoded 0; use hasRetCode() to tell them
        // apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<GetCaptchaRsp, Builder> {
        public Integer retCode;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public GetCaptchaRsp build() {
            // No required-field check, so the result may carry a null retCode.
            return new GetCaptchaRsp(retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCaptchaRsp extends ProtoAdapter<GetCaptchaRsp> {
        ProtoAdapter_GetCaptchaRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCaptchaRsp.class);
        }

        @Override
        public int encodedSize(GetCaptchaRsp value) {
            // A null retCode adds zero bytes, matching encode, which writes nothing for it.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCaptchaRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCaptchaRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // The loop ends when nextTag returns -1; if tag 1 repeats, the last value read is
            // kept.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read raw with their encoding and stored, so re-encoding
                        // preserves them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetCaptchaRsp redact(GetCaptchaRsp value) {
            Builder builder = value.newBuilder();
            // Clears only the unknown fields; retCode is copied unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
