/*
 * Carries a password-reset request: a required account type plus optional code, openid, token,
 * expiry, uuid and new-password fields, encoded to and from protobuf wire bytes. Instances are
 * immutable. Callers either fill a Builder, whose build() insists that accountType is set, or
 * decode bytes through ADAPTER, which feeds the same Builder tag by tag. ADAPTER writes tags 1
 * through 8 in order, then any unknown fields kept from decoding, so a decode-then-encode round
 * trip keeps tags this class does not declare. equals, hashCode and toString cover the same eight
 * fields plus the unknown-field bytes.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ForgetPwdUuidReq extends Message<ForgetPwdUuidReq, ForgetPwdUuidReq.Builder> {
    /**
     * The constructor hands this to the Message superclass, so it must be assigned before the
     * first instance is built. Declaring it first among the statics guarantees that.
     */
    public static final ProtoAdapter<ForgetPwdUuidReq> ADAPTER = new ProtoAdapter_ForgetPwdUuidReq();

    private static final long serialVersionUID = 0L;

    /**
     * Zero and empty-string defaults are declared for each field, but nothing in this class
     * substitutes them. An absent field stays null in both the Builder and the message.
     */
    public static final Integer DEFAULT_ACCOUNTTYPE = Integer.valueOf(0);

    public static final String DEFAULT_CODE = "";

    public static final String DEFAULT_OPENID = "";

    public static final String DEFAULT_ACCESSTOKEN = "";

    public static final Integer DEFAULT_EXPIRES_IN = Integer.valueOf(0);

    public static final String DEFAULT_REFRESHTOKEN = "";

    public static final Long DEFAULT_UUID = Long.valueOf(0L);

    public static final String DEFAULT_PWD = "";

    /**
     * Tag 1 is the only field build() insists on, so decoding bytes that lack it makes decode
     * throw. UINT32 values live in a signed Integer, so wire value 4294967295 reads back as -1,
     * and expires_in behaves the same.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer accountType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String code;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String openid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String accessToken;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer expires_in;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String refreshToken;

    /**
     * UINT64 is stored in a signed Long, so wire values from 2^63 upward show as negative;
     * 18446744073709551615 reads as -1.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String pwd;

    public ForgetPwdUuidReq(Integer accountType, String code, String openid, String accessToken, Integer expires_in, String refreshToken, Long uuid, String pwd) {
        this(accountType, code, openid, accessToken, expires_in, refreshToken, uuid, pwd, ByteString.EMPTY);
    }

    /**
     * Assigns the arguments as given; the required-field check lives only in Builder.build().
     */
    public ForgetPwdUuidReq(Integer accountType, String code, String openid, String accessToken, Integer expires_in, String refreshToken, Long uuid, String pwd, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.accountType = accountType;
        this.code = code;
        this.openid = openid;
        this.accessToken = accessToken;
        this.expires_in = expires_in;
        this.refreshToken = refreshToken;
        this.uuid = uuid;
        this.pwd = pwd;
    }

    /**
     * Copies every field and the unknown-field bytes into a fresh Builder. A caller can change one
     * value and build() a modified copy while this instance stays as it is.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accountType = accountType;
        builder.code = code;
        builder.openid = openid;
        builder.accessToken = accessToken;
        builder.expires_in = expires_in;
        builder.refreshToken = refreshToken;
        builder.uuid = uuid;
        builder.pwd = pwd;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields are compared first, so messages with equal declared fields but different
     * preserved tags are unequal. accountType is compared with equals directly; the optional
     * fields go through Internal.equals, under which two nulls match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ForgetPwdUuidReq)) return false;
        ForgetPwdUuidReq o = (ForgetPwdUuidReq) other;
        return unknownFields().equals(o.unknownFields())
                && accountType.equals(o.accountType)
                && com.squareup.wire.internal.Internal.equals(code, o.code)
                && com.squareup.wire.internal.Internal.equals(openid, o.openid)
                && com.squareup.wire.internal.Internal.equals(accessToken, o.accessToken)
                && com.squareup.wire.internal.Internal.equals(expires_in, o.expires_in)
                && com.squareup.wire.internal.Internal.equals(refreshToken, o.refreshToken)
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
                && com.squareup.wire.internal.Internal.equals(pwd, o.pwd);
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning not yet computed, so a mix
     * that happens to be 0 is recomputed on every call. Each step is result * 37 plus the next
     * field's hash, null counting as 0, in the order equals compares them.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + accountType.hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (openid != null ? openid.hashCode() : 0);
            result = result * 37 + (accessToken != null ? accessToken.hashCode() : 0);
            result = result * 37 + (expires_in != null ? expires_in.hashCode() : 0);
            result = result * 37 + (refreshToken != null ? refreshToken.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (pwd != null ? pwd.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every part starts with ", " so that replace(0, 2, ...) can swap the first separator for the
     * class name. For example, accountType 1 and code "x" give ", accountType=1, code=x" and then
     * "ForgetPwdUuidReq{accountType=1, code=x}". accountType is always printed, "null" when unset;
     * the other fields are printed only when non-null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", accountType=").append(accountType);
        if (code != null) builder.append(", code=").append(code);
        if (openid != null) builder.append(", openid=").append(openid);
        if (accessToken != null) builder.append(", accessToken=").append(accessToken);
        if (expires_in != null) builder.append(", expires_in=").append(expires_in);
        if (refreshToken != null) builder.append(", refreshToken=").append(refreshToken);
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (pwd != null) builder.append(", pwd=").append(pwd);
        return builder.replace(0, 2, "ForgetPwdUuidReq{").append('}').toString();
    }

    /**
     * Mutable collector of field values. newBuilder() and decode assign the public fields or call
     * the chaining setters, and unknown fields come in through the inherited addUnknownField
     * methods.
     */
    public static final class Builder extends Message.Builder<ForgetPwdUuidReq, Builder> {
        public Integer accountType;

        public String code;

        public String openid;

        public String accessToken;

        public Integer expires_in;

        public String refreshToken;

        public Long uuid;

        public String pwd;

        public Builder() {
        }

        public Builder setAccountType(Integer accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setExpiresIn(Integer expires_in) {
            this.expires_in = expires_in;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        /**
         * Throws the exception made by missingRequiredFields when accountType is null. Otherwise
         * it passes the collected unknown fields into the new message.
         */
        @Override
        public ForgetPwdUuidReq build() {
            if (accountType == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(accountType, "accountType");
            }
            return new ForgetPwdUuidReq(accountType, code, openid, accessToken, expires_in, refreshToken, uuid, pwd, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ForgetPwdUuidReq extends ProtoAdapter<ForgetPwdUuidReq> {
        public ProtoAdapter_ForgetPwdUuidReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ForgetPwdUuidReq.class);
        }

        /**
         * This must agree byte for byte with encode(), since the size becomes the length prefix
         * when the message is nested. Null fields add 0 bytes, matching encode(), which writes
         * nothing for them.
         */
        @Override
        public int encodedSize(ForgetPwdUuidReq value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.accountType)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.openid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.accessToken)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.expires_in)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.refreshToken)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.pwd)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ForgetPwdUuidReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.accountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.openid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.accessToken);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.expires_in);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.refreshToken);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.pwd);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag() returns -1 at the end of this message. A repeated tag keeps
         * its last value, because each case just calls the setter again. Tags other than 1 to 8
         * are read with the raw adapter for their wire encoding and stored as unknown fields,
         * which encode() writes back. build() then enforces tag 1.
         */
        @Override
        public ForgetPwdUuidReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setAccountType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setOpenid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAccessToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setExpiresIn(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setRefreshToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setPwd(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Drops only the unknown fields. Every declared field, pwd and the tokens included, is
         * carried over, and build() re-checks accountType.
         */
        @Override
        public ForgetPwdUuidReq redact(ForgetPwdUuidReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Serializes through ADAPTER into a new byte array laid out as encode() writes it.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
