/*
 * Holds a request with a uint64 uuid and two strings, phoneNum and captcha, and converts it to and
 * from protobuf bytes with Wire. The public ADAPTER writes tags 1 to 3 in order and then appends
 * any unknown fields. When reading, it fills a Builder tag by tag and keeps unrecognised tags as
 * unknown fields. Builder.build() refuses to finish unless all three fields are set, so a decoded
 * instance has no null field. Instances are immutable, and newBuilder() copies one back into a
 * Builder for changes.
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

public final class BindPhoneNumReq extends Message<BindPhoneNumReq, BindPhoneNumReq.Builder> {
    public static final ProtoAdapter<BindPhoneNumReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_CAPTCHA = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String phoneNum;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String captcha;

    public BindPhoneNumReq(Long uuid, String phoneNum, String captcha) {
        this(uuid, phoneNum, captcha, ByteString.EMPTY);
    }

    public BindPhoneNumReq(Long uuid, String phoneNum, String captcha, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.phoneNum = phoneNum;
        this.captcha = captcha;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.phoneNum = this.phoneNum;
        builder.captcha = this.captcha;
        // Unknown fields are copied too, so rebuilding a decoded message still writes out tags
        // this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) return true;
        if (!(other instanceof BindPhoneNumReq)) return false;
        BindPhoneNumReq o = (BindPhoneNumReq) other;
        // Calls equals directly on the three fields and relies on build() having rejected nulls.
        // Unknown fields take part, so equal field values with different extra tags still compare
        // unequal.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.phoneNum.equals(o.phoneNum)) {
            if (this.captcha.equals(o.captcha)) {
                return result;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Each
        // field is folded in with a factor of 37.
        if (result == 0) {
            result = (((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.phoneNum.hashCode()) * 37) + this.captcha.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", phoneNum=").append(this.phoneNum);
        builder.append(", captcha=").append(this.captcha);
        // Each part starts with ", ", and replace swaps the first two characters for the header.
        // With uuid 5, phoneNum "a" and captcha "b", the result is BindPhoneNumReq{uuid=5,
        // phoneNum=a, captcha=b}.
        return builder.replace(0, 2, "BindPhoneNumReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * With the raw ProtoAdapter type, the overridden methods take Object, so each one casts and
     * hands off to a typed helper below.
     */
    private static final class Adapter extends ProtoAdapter {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BindPhoneNumReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (BindPhoneNumReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((BindPhoneNumReq) value);
        }

        @Override
        public Object redact(Object value) {
            // Redaction only clears unknown fields; uuid, phoneNum and captcha pass into the copy
            // unchanged.
            return stripUnknownFields((BindPhoneNumReq) value);
        }

        public int computeSize(BindPhoneNumReq value) {
            // Must agree with writeTo byte for byte. For uuid 300, phoneNum "abc" and captcha
            // "12": the varint 300 takes two bytes plus a one-byte tag (3), "abc" takes 1+1+3 (5)
            // and "12" takes 1+1+2 (4). That makes 12, plus the unknown-field bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phoneNum)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.captcha)+ value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, BindPhoneNumReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phoneNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.captcha);
            writer.writeBytes(value.unknownFields());
        }

        public BindPhoneNumReq readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 at the end of this message's bytes. endMessage must then receive
            // the token from beginMessage before the builder is finished.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCaptcha(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // The peeked encoding of an unrecognised field decides how its raw value
                        // is read, so it can be stored and later re-encoded as it came.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public BindPhoneNumReq stripUnknownFields(BindPhoneNumReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BindPhoneNumReq, Builder> {
        public String captcha;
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

        @Override
        public BindPhoneNumReq build() {
            // A message that lacks any of the three tags fails here, so decoding fails instead of
            // returning a partial message.
            if (this.uuid == null || this.phoneNum == null || this.captcha == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.phoneNum, "phoneNum", this.captcha, "captcha");
            }
            return new BindPhoneNumReq(this.uuid, this.phoneNum, this.captcha, super.buildUnknownFields());
        }
    }
}
