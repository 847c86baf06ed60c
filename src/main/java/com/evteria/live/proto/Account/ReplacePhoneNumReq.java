/*
 * Carries a request to change the phone number tied to a uuid and encodes it to protobuf bytes
 * with Wire. Callers fill a Builder, and its build() insists on uuid, phoneNum and captcha but
 * leaves cryptoPhone and oldcryptoPhone optional. toByteArray then runs the message through
 * ADAPTER. The adapter's decode loop works in reverse: it gathers tags into a Builder and calls
 * the same build(), so decoded bytes missing a required tag fail instead of yielding a partial
 * request. Unknown tags are kept and written back after the known fields.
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

public final class ReplacePhoneNumReq extends Message<ReplacePhoneNumReq, ReplacePhoneNumReq.Builder> {
    public static final ProtoAdapter<ReplacePhoneNumReq> ADAPTER = new ReplacePhoneNumReqAdapter();
    public static final String DEFAULT_CRYPTOPHONE = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_PHONENUM = "";
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_CAPTCHA = "";
    public static final String DEFAULT_OLDCRYPTOPHONE = "";

    /**
     * Tags 1 to 3 are required, and Builder.build() enforces this. equals and hashCode rely on
     * that check and dereference these three fields directly.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String oldcryptoPhone;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cryptoPhone;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String phoneNum;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String captcha;

    /**
     * Fields start as null. The setters return the builder for chaining and do no checking of
     * their own.
     */
    public static final class Builder extends Message.Builder<ReplacePhoneNumReq, Builder> {
        public String cryptoPhone;
        public Long uuid;
        public String phoneNum;
        public String captcha;
        public String oldcryptoPhone;

        public ReplacePhoneNumReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public ReplacePhoneNumReq.Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public ReplacePhoneNumReq.Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public ReplacePhoneNumReq.Builder setCryptoPhone(String cryptoPhone) {
            this.cryptoPhone = cryptoPhone;
            return this;
        }

        public ReplacePhoneNumReq.Builder setOldcryptoPhone(String oldcryptoPhone) {
            this.oldcryptoPhone = oldcryptoPhone;
            return this;
        }

        public ReplacePhoneNumReq build() {
            // The array passed to Internal.missingRequiredFields pairs each value with its field
            // name. For example, setting uuid 42 and phoneNum but not captcha makes build() throw
            // an exception naming captcha.
            if (this.uuid != null && this.phoneNum != null && this.captcha != null) {
                return new ReplacePhoneNumReq(this.uuid, this.phoneNum, this.captcha, this.cryptoPhone, this.oldcryptoPhone, this.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid", this.phoneNum, "phoneNum", this.captcha, "captcha"});
            }
        }
    }

    private static final class ReplacePhoneNumReqAdapter extends ProtoAdapter<ReplacePhoneNumReq> {
        public ReplacePhoneNumReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ReplacePhoneNumReq.class);
        }

        public int encodedSize(ReplacePhoneNumReq value) {
            // Kept in step with encode: null optional fields add 0 bytes, and the unknown-field
            // bytes count at their raw size.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phoneNum) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.captcha) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.cryptoPhone) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.oldcryptoPhone) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ReplacePhoneNumReq value) throws IOException {
            // Written in tag order 1 to 5 whatever the declaration order, and the optional strings
            // are left out when null.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phoneNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.captcha);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cryptoPhone);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.oldcryptoPhone);
            writer.writeBytes(value.unknownFields());
        }

        public ReplacePhoneNumReq decode(ProtoReader reader) throws IOException {
            ReplacePhoneNumReq.Builder builder = new ReplacePhoneNumReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // The required-field check runs inside build(), so a stream that ends without
                    // tags 1, 2 and 3 throws instead of returning.
                    return builder.build();
                }

                switch (tag) {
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
                    case 4:
                        builder.setCryptoPhone(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setOldcryptoPhone(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are preserved as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Keeps every known field and drops the unknown ones. Because this goes through build(),
         * the required-field check runs again on the copy.
         */
        public ReplacePhoneNumReq redact(ReplacePhoneNumReq value) {
            ReplacePhoneNumReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The public constructors bypass the Builder's check, so the caller must pass non-null uuid,
     * phoneNum and captcha.
     */
    public ReplacePhoneNumReq(Long uuid, String phoneNum, String captcha, String cryptoPhone, String oldcryptoPhone) {
        this(uuid, phoneNum, captcha, cryptoPhone, oldcryptoPhone, ByteString.EMPTY);
    }

    public ReplacePhoneNumReq(Long uuid, String phoneNum, String captcha, String cryptoPhone, String oldcryptoPhone, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.phoneNum = phoneNum;
        this.captcha = captcha;
        this.cryptoPhone = cryptoPhone;
        this.oldcryptoPhone = oldcryptoPhone;
    }

    /**
     * Copies all fields and the unknown fields, so the rebuilt message equals this one.
     */
    public ReplacePhoneNumReq.Builder newBuilder() {
        ReplacePhoneNumReq.Builder builder = new ReplacePhoneNumReq.Builder();
        builder.uuid = this.uuid;
        builder.phoneNum = this.phoneNum;
        builder.captcha = this.captcha;
        builder.cryptoPhone = this.cryptoPhone;
        builder.oldcryptoPhone = this.oldcryptoPhone;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ReplacePhoneNumReq)) {
            return false;
        } else {
            ReplacePhoneNumReq req = (ReplacePhoneNumReq) other;
            // Compares the unknown fields first, then the required fields with plain equals and
            // the optional ones with the null-safe Internal.equals.
            return this.unknownFields().equals(req.unknownFields()) && this.uuid.equals(req.uuid) && this.phoneNum.equals(req.phoneNum) && this.captcha.equals(req.captcha) && Internal.equals(this.cryptoPhone, req.cryptoPhone) && Internal.equals(this.oldcryptoPhone, req.oldcryptoPhone);
        }
    }

    public int hashCode() {
        // Cached in the hashCode field from Message, where 0 means unset. With unknown-field hash
        // u, uuid hash a, phoneNum hash p, captcha hash c and no optional fields, the result is
        // (((u*37+a)*37+p)*37+c)*37*37.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.uuid.hashCode();
            result = result * 37 + this.phoneNum.hashCode();
            result = result * 37 + this.captcha.hashCode();
            result = result * 37 + (this.cryptoPhone != null ? this.cryptoPhone.hashCode() : 0);
            result = result * 37 + (this.oldcryptoPhone != null ? this.oldcryptoPhone.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading separator is swapped for the class name by replace(0, 2, ...). For example,
        // uuid 1, phoneNum 5 and captcha 9 render as ReplacePhoneNumReq{uuid=1, phoneNum=5,
        // captcha=9}.
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", phoneNum=");
        builder.append(this.phoneNum);
        builder.append(", captcha=");
        builder.append(this.captcha);
        if (this.cryptoPhone != null) {
            builder.append(", cryptoPhone=");
            builder.append(this.cryptoPhone);
        }

        if (this.oldcryptoPhone != null) {
            builder.append(", oldcryptoPhone=");
            builder.append(this.oldcryptoPhone);
        }

        return builder.replace(0, 2, "ReplacePhoneNumReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER into exactly the number of bytes encodedSize reports.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
