/*
 * Holds a request with a required uint64 uuid and string phoneNum plus two optional strings,
 * captcha and cryptoPhone, and converts it to and from protobuf bytes with Wire. ADAPTER writes
 * tags 1 to 4 in order, skips null optional fields, and then appends unknown fields. readFrom
 * collects each tag into a Builder and keeps unrecognised tags as unknown fields. Builder.build()
 * rejects a null uuid or phoneNum, so a decoded instance always has both, while captcha and
 * cryptoPhone may be null. equals, hashCode and toString treat the required pair as non-null and
 * handle the optional pair null-safely.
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

public final class BindPhoneReq extends Message<BindPhoneReq, BindPhoneReq.Builder> {
    public static final ProtoAdapter<BindPhoneReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_CAPTCHA = "";
    public static final String DEFAULT_CRYPTOPHONE = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String phoneNum;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String captcha;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cryptoPhone;

    /**
     * The fourth argument, secretry, is stored as cryptoPhone, and the instance starts with no
     * unknown fields.
     */
    public BindPhoneReq(Long uuid, String phoneNum, String captcha, String secretry) {
        this(uuid, phoneNum, captcha, secretry, ByteString.EMPTY);
    }

    public BindPhoneReq(Long uuid, String phoneNum, String captcha, String cryptoPhone, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.phoneNum = phoneNum;
        this.captcha = captcha;
        this.cryptoPhone = cryptoPhone;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.phoneNum = this.phoneNum;
        builder.captcha = this.captcha;
        builder.cryptoPhone = this.cryptoPhone;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) return true;
        if (!(other instanceof BindPhoneReq)) return false;
        BindPhoneReq o = (BindPhoneReq) other;
        // uuid and phoneNum are compared with plain equals, relying on build() having rejected
        // nulls. Unknown fields must match as well.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.phoneNum.equals(o.phoneNum)) {
            // captcha and cryptoPhone go through Internal.equals, where two nulls count as equal.
            // Either one differing turns the preset true result into false.
            if (!Internal.equals(this.captcha, o.captcha) || !Internal.equals(this.cryptoPhone, o.cryptoPhone)) {
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Folds the unknown fields and then each field in tag order, multiplying by 37 between
            // steps, and a null optional field adds 0. The result is cached in the inherited
            // hashCode field, where 0 means not yet computed.
            result = (((((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.phoneNum.hashCode()) * 37)
                    + (this.captcha != null ? this.captcha.hashCode() : 0))
                    * 37)
                    + (this.cryptoPhone != null ? this.cryptoPhone.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", phoneNum=").append(this.phoneNum);
        // Optional fields appear only when set. With uuid 7, phoneNum "a" and neither optional
        // field, the output is BindPhoneReq{uuid=7, phoneNum=a}.
        if (this.captcha != null) {
            builder.append(", captcha=").append(this.captcha);
        }
        if (this.cryptoPhone != null) {
            builder.append(", cryptoPhone=").append(this.cryptoPhone);
        }
        return builder.replace(0, 2, "BindPhoneReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BindPhoneReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (BindPhoneReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((BindPhoneReq) value);
        }

        @Override
        public Object redact(Object value) {
            // Redaction only clears unknown fields; captcha and cryptoPhone are carried into the
            // copy as they are.
            return stripUnknownFields((BindPhoneReq) value);
        }

        public int computeSize(BindPhoneReq value) {
            // A null optional field adds 0 bytes. For uuid 7, phoneNum "ab", captcha null and
            // cryptoPhone "xyz": tag 1 takes 1+1, tag 2 takes 1+1+2, tag 3 takes 0 and tag 4 takes
            // 1+1+3. That makes 11 bytes, plus the unknown-field bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phoneNum)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.captcha))
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.cryptoPhone)
                    + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, BindPhoneReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phoneNum);
            // A null value is skipped by encodeWithTag, so an unset captcha or cryptoPhone leaves
            // no tag in the output.
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.captcha);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cryptoPhone);
            writer.writeBytes(value.unknownFields());
        }

        public BindPhoneReq readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 ends the loop at the end of this message, and endMessage must see the
                // beginMessage token before the build.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCaptcha(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // A repeated tag overwrites the earlier value, so the last one read wins.
                        builder.setCryptoPhone(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read by its peeked encoding and kept raw, so
                        // writeTo can emit it again after tag 4.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public BindPhoneReq stripUnknownFields(BindPhoneReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BindPhoneReq, Builder> {
        public String captcha;
        public String cryptoPhone;
        public String phoneNum;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public Builder setCryptoPhone(String cryptoPhone) {
            this.cryptoPhone = cryptoPhone;
            return this;
        }

        @Override
        public BindPhoneReq build() {
            // Only uuid and phoneNum are checked, so captcha and cryptoPhone may stay null. A
            // decoded message lacking tag 1 or 2 fails here.
            if (this.uuid == null || this.phoneNum == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.phoneNum, "phoneNum");
            }
            return new BindPhoneReq(this.uuid, this.phoneNum, this.captcha, this.cryptoPhone, super.buildUnknownFields());
        }
    }
}
