/*
 * Defines a protobuf reply holding only an unsigned 32-bit retCode, serialised through a private
 * Wire adapter. parseFrom hands bytes to that adapter, which fills the nested Builder tag by tag
 * and keeps unrecognised tags as unknown fields. getRetCode then yields 0 when the code was
 * absent, and hasRetCode reports whether it was present.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetCaptchaRsp extends Message<GetCaptchaRsp, GetCaptchaRsp.Builder> {
    public static final ProtoAdapter<GetCaptchaRsp> ADAPTER = new ProtoAdapter_GetCaptchaRsp();
    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0;
    /**
     * Labelled REQUIRED, but build() does not check it, so a decoded reply may hold null here.
     * Values above Integer.MAX_VALUE appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public GetCaptchaRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * The second argument carries unknown-field bytes kept from decoding, so they can be
     * re-encoded.
     */
    public GetCaptchaRsp(Integer retCode, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetCaptchaRsp)) {
            return false;
        }
        GetCaptchaRsp getCaptchaRsp = (GetCaptchaRsp) obj;
        // Unknown fields take part in equality, so two replies with the same retCode but different
        // extra tags are unequal.
        return unknownFields().equals(getCaptchaRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, getCaptchaRsp.retCode);
    }

    public int hashCode() {
        // Reuses the hash cached in the base class. A result of 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // If the unknown-field hash were 1, retCode 7 gives 1*37+7 = 44. A null retCode adds 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        sb.append(this.retCode);
        // Swaps the leading ", " for the class prefix: retCode 7 gives GetCaptchaRsp{retCode=7},
        // and an absent code prints retCode=null.
        sb.replace(0, 2, "GetCaptchaRsp{");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Decodes the whole array as one message. Malformed bytes raise the adapter's IOException.
     */
    public static final GetCaptchaRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<GetCaptchaRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public GetCaptchaRsp build() {
            // No null check, so a missing retCode never makes decoding fail.
            return new GetCaptchaRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCaptchaRsp extends ProtoAdapter<GetCaptchaRsp> {
        public ProtoAdapter_GetCaptchaRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetCaptchaRsp.class);
        }

        public int encodedSize(GetCaptchaRsp getCaptchaRsp) {
            // Must match what encode writes. A null retCode adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getCaptchaRsp.retCode) + getCaptchaRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetCaptchaRsp getCaptchaRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getCaptchaRsp.retCode);
            writer.writeBytes(getCaptchaRsp.unknownFields());
        }

        public GetCaptchaRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means this message's bytes are used up. endMessage closes the beginMessage
                // scope before building.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Any tag other than 1 is kept raw as an unknown field. If tag 1 repeats, the
                    // last value wins.
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        public GetCaptchaRsp redact(GetCaptchaRsp getCaptchaRsp) {
            // Strips unknown fields and keeps retCode, which is not marked redacted.
            Builder newBuilder = getCaptchaRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public Integer getRetCode() {
        // Substitutes 0 for an absent code; hasRetCode tells that case apart from a sent 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }
}
