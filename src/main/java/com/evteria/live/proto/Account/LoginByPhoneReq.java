/*
 * Defines a protocol buffer login request with a required phoneNum string at tag 1 and optional
 * pwd, captcha, type and cryptoPhone at tags 2 to 5, along with a builder and a Wire adapter. A
 * caller sets fields with the Builder's chained setters, build() rejects a missing phoneNum, and
 * toByteArray hands the message to the adapter's encode. The adapter's decode reads tags back into
 * a Builder, so incoming bytes get the same phoneNum check. Optional fields left null are left off
 * the wire and out of toString, and they add 0 to hashCode.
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

public final class LoginByPhoneReq extends Message<LoginByPhoneReq, LoginByPhoneReq.Builder> {
    /**
     * One shared adapter serves every instance for encoding, decoding and redaction.
     */
    public static final ProtoAdapter<LoginByPhoneReq> ADAPTER = new LoginByPhoneReqAdapter();

    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_PWD = "";
    public static final String DEFAULT_CAPTCHA = "";
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_CRYPTOPHONE = "";

    private static final long serialVersionUID = 0L;

    /**
     * phoneNum is the one field build() insists on, and equals and hashCode dereference it
     * directly because of that.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String phoneNum;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pwd;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String captcha;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cryptoPhone;

    public LoginByPhoneReq(String phoneNum, String pwd, String captcha, Integer type, String cryptoPhone) {
        this(phoneNum, pwd, captcha, type, cryptoPhone, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; the phoneNum check lives only in Builder.build(), which both the
     * setters and decode go through.
     */
    public LoginByPhoneReq(String phoneNum, String pwd, String captcha, Integer type, String cryptoPhone, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.phoneNum = phoneNum;
        this.pwd = pwd;
        this.captcha = captcha;
        this.type = type;
        this.cryptoPhone = cryptoPhone;
    }

    @Override
    public Builder newBuilder() {
        // Copies all five fields and the unknown bytes, so a caller can change one field and build
        // a new request while this one stays unchanged.
        Builder builder = new Builder();
        builder.phoneNum = this.phoneNum;
        builder.pwd = this.pwd;
        builder.captcha = this.captcha;
        builder.type = this.type;
        builder.cryptoPhone = this.cryptoPhone;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LoginByPhoneReq)) {
            return false;
        }
        LoginByPhoneReq o = (LoginByPhoneReq) other;
        // Unknown bytes are compared first, then phoneNum directly; the optional fields go through
        // Internal.equals, so a null pwd on both sides counts as equal.
        return unknownFields().equals(o.unknownFields()) && this.phoneNum.equals(o.phoneNum) && Internal.equals(this.pwd, o.pwd) && Internal.equals(this.captcha, o.captcha) && Internal.equals(this.type, o.type) && Internal.equals(this.cryptoPhone, o.cryptoPhone);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.phoneNum.hashCode();
        // This folds pwd and captcha in one expression, which gives the same value as two separate
        // result*37 steps; with every optional field null, each step just multiplies by 37 and
        // adds 0.
        result = (((result * 37) + (this.pwd != null ? this.pwd.hashCode() : 0)) * 37) + (this.captcha != null ? this.captcha.hashCode() : 0);
        result = (result * 37) + (this.type != null ? this.type.hashCode() : 0);
        result = (result * 37) + (this.cryptoPhone != null ? this.cryptoPhone.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", phoneNum=");
        builder.append(this.phoneNum);
        // Each optional field is appended only when set, so a request holding only phoneNum "p"
        // prints "LoginByPhoneReq{phoneNum=p}" after the leading ", " is replaced.
        if (this.pwd != null) {
            builder.append(", pwd=");
            builder.append(this.pwd);
        }
        if (this.captcha != null) {
            builder.append(", captcha=");
            builder.append(this.captcha);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.cryptoPhone != null) {
            builder.append(", cryptoPhone=");
            builder.append(this.cryptoPhone);
        }
        return builder.replace(0, 2, "LoginByPhoneReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<LoginByPhoneReq, Builder> {
        public String phoneNum;

        public String pwd;

        public String captcha;

        public Integer type;

        public String cryptoPhone;

        /**
         * Each setter returns this for chaining, and passing null clears the field again.
         */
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

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setCryptoPhone(String cryptoPhone) {
            this.cryptoPhone = cryptoPhone;
            return this;
        }

        @Override
        public LoginByPhoneReq build() {
            // This is the only required-field check, and decode relies on it too, so bytes with no
            // tag 1 make decode throw.
            if (this.phoneNum != null) {
                return new LoginByPhoneReq(this.phoneNum, this.pwd, this.captcha, this.type, this.cryptoPhone, super.buildUnknownFields());
            }
            // Internal.missingRequiredFields builds an exception that names phoneNum, and build()
            // throws it.
            throw Internal.missingRequiredFields(this.phoneNum, "phoneNum");
        }
    }

    private static final class LoginByPhoneReqAdapter extends ProtoAdapter<LoginByPhoneReq> {
        public LoginByPhoneReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginByPhoneReq.class);
        }

        @Override
        public int encodedSize(LoginByPhoneReq value) {
            // Null optional fields add 0 bytes, so this sum matches what encode writes; a new
            // field added to encode must also be added here, or the two will disagree.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.phoneNum) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.pwd) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.captcha )+ ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.cryptoPhone) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginByPhoneReq value) throws IOException {
            // Fields are written in tag order from 1 to 5, with null ones skipped by Wire,
            // followed by the unknown bytes kept from decoding.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.phoneNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.pwd);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.captcha);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.cryptoPhone);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginByPhoneReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A return of -1 marks the end of this message; endMessage closes the token, and
                // build() then applies the phoneNum check.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // A repeated tag overwrites its earlier value, because each case simply calls the
                // setter again.
                switch (tag){
                    case 1:
                        builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPwd(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCaptcha(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // type is read as an unsigned 32-bit varint into an Integer, matching the
                        // UINT32 adapter that encode uses for tag 4.
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setCryptoPhone(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 5 are read with the raw adapter for their wire
                        // encoding and kept, so re-encoding preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public LoginByPhoneReq redact(LoginByPhoneReq value) {
            // Redaction keeps all five fields, including pwd and captcha, and removes only the
            // unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
