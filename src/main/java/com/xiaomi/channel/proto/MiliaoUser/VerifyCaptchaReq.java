/*
 * Carries a phone number, an unsigned type code, a captcha string and an optional ID card number
 * as a Wire protobuf message. Fields 1 to 3 are required: Builder.build throws when any of them is
 * null, and equals and hashCode call methods on them directly, so they expect non-null values.
 * Field 4 may be null. The nested adapter encodes the fields in tag order followed by preserved
 * unknown fields, and its decode fills a Builder tag by tag before building. Changes go through
 * newBuilder, the setters and build.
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

public final class VerifyCaptchaReq extends Message<VerifyCaptchaReq, VerifyCaptchaReq.Builder> {
    public static final ProtoAdapter<VerifyCaptchaReq> ADAPTER = new ProtoAdapter_VerifyCaptchaReq();
    public static final String DEFAULT_CAPTCHA = "";
    public static final String DEFAULT_IDCARDNUM = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String captcha;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String idCardNum;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String phoneNum;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;

    /**
     * This form attaches no unknown fields; unlike build(), neither constructor checks the
     * required fields.
     */
    public VerifyCaptchaReq(String phoneNum, Integer type, String captcha, String idCardNum) {
        this(phoneNum, type, captcha, idCardNum, ByteString.EMPTY);
    }

    public VerifyCaptchaReq(String phoneNum, Integer type, String captcha, String idCardNum, ByteString byteString) {
        super(ADAPTER, byteString);
        this.phoneNum = phoneNum;
        this.type = type;
        this.captcha = captcha;
        this.idCardNum = idCardNum;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public Builder newBuilder() {
        // All four fields and the unknown fields are copied so the builder starts from this
        // message's exact state.
        Builder builder = new Builder();
        builder.phoneNum = this.phoneNum;
        builder.type = this.type;
        builder.captcha = this.captcha;
        builder.idCardNum = this.idCardNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VerifyCaptchaReq)) {
            return false;
        }
        VerifyCaptchaReq verifyCaptchaReq = (VerifyCaptchaReq) obj;
        // Required fields are compared with their own equals, while idCardNum goes through
        // Internal.equals so two null values match.
        if (unknownFields().equals(verifyCaptchaReq.unknownFields()) && this.phoneNum.equals(verifyCaptchaReq.phoneNum) && this.type.equals(verifyCaptchaReq.type) && this.captcha.equals(verifyCaptchaReq.captcha) && Internal.equals(this.idCardNum, verifyCaptchaReq.idCardNum)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Example: unknown fields hashing to 0, phoneNum hash 1, type 2, captcha hash 3 and no
        // idCardNum give ((1*37+2)*37+3)*37 = 53502. A result of 0 is not cached and is recomputed
        // on each call.
        int hashCode = (((((((unknownFields().hashCode() * 37) + this.phoneNum.hashCode()) * 37) + this.type.hashCode()) * 37) + this.captcha.hashCode()) * 37) + (this.idCardNum != null ? this.idCardNum.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", phoneNum=");
        sb.append(this.phoneNum);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", captcha=");
        sb.append(this.captcha);
        // idCardNum is printed only when set, while the required fields always print, e.g.
        // VerifyCaptchaReq{phoneNum=x, type=1, captcha=y}.
        if (this.idCardNum != null) {
            sb.append(", idCardNum=");
            sb.append(this.idCardNum);
        }
        return sb.replace(0, 2, "VerifyCaptchaReq{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<VerifyCaptchaReq, Builder> {
        public String captcha;
        public String idCardNum;
        public String phoneNum;
        public Integer type;

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public Builder setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
            return this;
        }

        @Override
        public VerifyCaptchaReq build() {
            if (this.phoneNum == null || this.type == null || this.captcha == null) {
                // Internal.missingRequiredFields builds the exception naming whichever of the
                // three required fields are null.
                throw Internal.missingRequiredFields(this.phoneNum, "phoneNum", this.type, "type", this.captcha, "captcha");
            }
            return new VerifyCaptchaReq(this.phoneNum, this.type, this.captcha, this.idCardNum, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_VerifyCaptchaReq extends ProtoAdapter<VerifyCaptchaReq> {
        public ProtoAdapter_VerifyCaptchaReq() {
            super(FieldEncoding.LENGTH_DELIMITED, VerifyCaptchaReq.class);
        }

        @Override
        public int encodedSize(VerifyCaptchaReq verifyCaptchaReq) {
            // Sums each tagged field's size in the same tag order that encode uses; Wire counts a
            // null idCardNum as 0 bytes, so an absent field adds nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, verifyCaptchaReq.phoneNum) + ProtoAdapter.UINT32.encodedSizeWithTag(2, verifyCaptchaReq.type) + ProtoAdapter.STRING.encodedSizeWithTag(3, verifyCaptchaReq.captcha) + ProtoAdapter.STRING.encodedSizeWithTag(4, verifyCaptchaReq.idCardNum) + verifyCaptchaReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, VerifyCaptchaReq verifyCaptchaReq) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, verifyCaptchaReq.phoneNum);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, verifyCaptchaReq.type);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, verifyCaptchaReq.captcha);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, verifyCaptchaReq.idCardNum);
            // Unknown fields are written last, after the known tags.
            protoWriter.writeBytes(verifyCaptchaReq.unknownFields());
        }

        @Override
        public VerifyCaptchaReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    // At the end of input the message is closed and built. build() throws if
                    // phoneNum, type or captcha never arrived, so decoding incomplete bytes fails
                    // instead of returning a partial request.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setPhoneNum(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setType(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.setCaptcha(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 4) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Tag 4 is the only case left by this point.
                    builder.setIdCardNum(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        @Override
        public VerifyCaptchaReq redact(VerifyCaptchaReq verifyCaptchaReq) {
            Builder newBuilder = verifyCaptchaReq.newBuilder();
            // Only unknown fields are removed; the phone number, type, captcha and ID card number
            // stay as they are.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
