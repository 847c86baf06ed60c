/*
 * Models a three-string protobuf request message with Wire. A Builder collects phoneNum, pwd and
 * captcha, and build() refuses to create the message unless all three are set. The nested adapter
 * converts instances to bytes and back, writing tags 1, 2 and 3 and then any unknown fields kept
 * from decoding. Because of that, a decode-then-encode round trip preserves tags this class does
 * not model. Instances are immutable, and newBuilder() copies one back into a Builder for changes.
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

public final class ForgetPwdReq extends Message<ForgetPwdReq, ForgetPwdReq.Builder> {
    /**
     * One shared codec for the class; the constructors hand it to Message, so encoding,
     * toByteArray and decoding all go through the adapter below.
     */
    public static final ProtoAdapter<ForgetPwdReq> ADAPTER = new ForgetPwdReqAdapter();
    public static final String DEFAULT_CAPTCHA = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_PWD = "";
    private static final long serialVersionUID = 0;
    /**
     * Declared out of tag order; only the tag numbers matter on the wire, and encode writes
     * phoneNum (tag 1) first.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String captcha;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String phoneNum;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String pwd;

    public static final class Builder extends Message.Builder<ForgetPwdReq, Builder> {
        public String captcha;
        public String phoneNum;
        public String pwd;

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        public Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        @Override
        public ForgetPwdReq build() {
            // All three fields are required, so a partial builder fails with IllegalStateException
            // naming each missing field; for example, setting only phoneNum reports pwd and
            // captcha. Bytes that lack one of the tags also end here through decode and fail the
            // same way.
            if (this.phoneNum == null || this.pwd == null || this.captcha == null) {
                throw Internal.missingRequiredFields(this.phoneNum, "phoneNum", this.pwd, "pwd", this.captcha, "captcha");
            }
            return new ForgetPwdReq(this.phoneNum, this.pwd, this.captcha, super.buildUnknownFields());
        }
    }

    private static final class ForgetPwdReqAdapter extends ProtoAdapter<ForgetPwdReq> {
        public ForgetPwdReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ForgetPwdReq.class);
        }

        @Override
        public int encodedSize(ForgetPwdReq forgetPwdReq) {
            // The sum of the three tagged strings plus the raw unknown bytes must match exactly
            // what encode writes, because Wire uses this size for the length prefix when the
            // message is nested.
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, forgetPwdReq.phoneNum) + ProtoAdapter.STRING.encodedSizeWithTag(2, forgetPwdReq.pwd)) + ProtoAdapter.STRING.encodedSizeWithTag(3, forgetPwdReq.captcha)) + forgetPwdReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ForgetPwdReq forgetPwdReq) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, forgetPwdReq.phoneNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, forgetPwdReq.pwd);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, forgetPwdReq.captcha);
            writer.writeBytes(forgetPwdReq.unknownFields());
        }

        @Override
        public ForgetPwdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage so the reader can
            // check that exactly this message's bytes were consumed.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A tag that appears twice is not rejected; the setter simply overwrites,
                        // so the later value wins.
                        builder.setPhoneNum(STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPwd(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCaptcha(STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ForgetPwdReq redact(ForgetPwdReq forgetPwdReq) {
            // No field is marked for redaction, so only unknown fields are dropped and the three
            // strings pass through unchanged.
            Builder newBuilder = forgetPwdReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ForgetPwdReq(String phoneNum, String pwd, String captcha) {
        this(phoneNum, pwd, captcha, ByteString.EMPTY);
    }

    public ForgetPwdReq(String phoneNum, String pwd, String captcha, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.phoneNum = phoneNum;
        this.pwd = pwd;
        this.captcha = captcha;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.phoneNum = this.phoneNum;
        builder.pwd = this.pwd;
        builder.captcha = this.captcha;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ForgetPwdReq)) {
            return false;
        }
        ForgetPwdReq forgetPwdReq = (ForgetPwdReq) obj;
        // Unknown fields count toward equality, so two messages with identical strings but
        // different unrecognized tags are not equal.
        if (unknownFields().equals(forgetPwdReq.unknownFields()) && this.phoneNum.equals(forgetPwdReq.phoneNum) && this.pwd.equals(forgetPwdReq.pwd) && this.captcha.equals(forgetPwdReq.captcha)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Message caches the hash in this field, where 0 means not yet computed; a hash that is
        // really 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the hashes with multiplier 37 as ((u*37+p)*37+w)*37+c, where u, p, w and c are the
        // hashes of unknownFields, phoneNum, pwd and captcha.
        result = (((((unknownFields().hashCode() * 37) + this.phoneNum.hashCode()) * 37) + this.pwd.hashCode()) * 37) + this.captcha.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Every entry starts with ", ", and the first two characters are replaced by the class
        // name at the end; for example, phoneNum a, pwd b and captcha c give
        // ForgetPwdReq{phoneNum=a, pwd=b, captcha=c}.
        stringBuilder.append(", phoneNum=");
        stringBuilder.append(this.phoneNum);
        stringBuilder.append(", pwd=");
        stringBuilder.append(this.pwd);
        stringBuilder.append(", captcha=");
        stringBuilder.append(this.captcha);
        return stringBuilder.replace(0, 2, "ForgetPwdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, so any unknown fields kept from decoding are
        // included in the bytes.
        return ADAPTER.encode(this);
    }
}
