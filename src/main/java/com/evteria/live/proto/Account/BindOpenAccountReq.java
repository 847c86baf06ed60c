/*
 * Holds nine protobuf fields as a Wire message. uuid (tag 1) and accountType (tag 2) are required,
 * and the other seven are optional. toByteArray runs ADAPTER.encode → write, with sizeOf supplying
 * the length. Decoding through ADAPTER.decode runs read, which fills a Builder and ends in build,
 * so bytes that lack either required tag fail to decode with an exception instead of producing a
 * message. Unset optional fields stay null and are left out of the encoding. Unknown tags are kept
 * and written again after the known fields.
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

public final class BindOpenAccountReq
        extends Message<BindOpenAccountReq, BindOpenAccountReq.Builder> {
    public static final ProtoAdapter<BindOpenAccountReq> ADAPTER = new ProtoAdapter_BindOpenAccountReq();
    /**
     * Neither read nor build substitutes these DEFAULT_ values: an unset field stays null and
     * encodes nothing.
     */
    public static final Integer DEFAULT_ACCOUNTTYPE = Integer.valueOf(0);
    public static final String DEFAULT_ACCESSTOKEN = "";
    public static final Integer DEFAULT_APPID = Integer.valueOf(20002);
    public static final String DEFAULT_CODE = "";
    public static final Boolean DEFAULT_FORCE = Boolean.valueOf(false);
    public static final Integer DEFAULT_EXPIRESIN = Integer.valueOf(0);
    public static final String DEFAULT_OPENID = "";
    public static final String DEFAULT_REFRESHTOKEN = "";

    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * A UINT64 held in a signed Long, so wire values of 2^63 and above appear negative in Java
     * while the bytes themselves are unchanged.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    /**
     * A UINT32 held in an Integer, so a wire value of 4294967295 reads back as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer accountType;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String code;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String openid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String accessToken;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer expiresIn;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String refreshToken;
    /**
     * A signed INT32: a negative value is written as a 10-byte varint, while a value such as 20002
     * takes 3 bytes.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer appid;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean force;

    /**
     * Callers must pass a non-null uuid and accountType. equals and hashCode call methods on both
     * directly, and these constructors do not check them, unlike Builder.build.
     */
    public BindOpenAccountReq(Long uuid, Integer accountType, String code, String openid, String accessToken, Integer expiresIn, String refreshToken, Integer appid, Boolean force) {
        this(uuid, accountType, code, openid, accessToken, expiresIn, refreshToken, appid, force, ByteString.EMPTY);
    }

    public BindOpenAccountReq(Long uuid, Integer accountType, String code, String openid, String accessToken, Integer expiresIn, String refreshToken, Integer appid, Boolean force, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.accountType = accountType;
        this.code = code;
        this.openid = openid;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.appid = appid;
        this.force = force;
    }

    /**
     * Copies all nine fields and the unknown fields, so newBuilder().build() yields a message
     * equal to this one. A new field needs matching changes here and in the Builder, build,
     * equals, hashCode, toString, sizeOf, read and write.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.accountType = this.accountType;
        builder.code = this.code;
        builder.openid = this.openid;
        builder.accessToken = this.accessToken;
        builder.expiresIn = this.expiresIn;
        builder.refreshToken = this.refreshToken;
        builder.appid = this.appid;
        builder.force = this.force;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BindOpenAccountReq)) {
            return false;
        }
        BindOpenAccountReq req = (BindOpenAccountReq) other;
        // uuid and accountType are compared with equals directly, which relies on both being
        // non-null. The optional fields go through Internal.equals, which treats two nulls as
        // equal.
        return unknownFields().equals(req.unknownFields()) && this.uuid.equals(req.uuid)
                && this.accountType.equals(req.accountType) && Internal.equals(this.code, req.code)
                && Internal.equals(this.openid, req.openid) && Internal.equals(this.accessToken, req.accessToken)
                && Internal.equals(this.expiresIn, req.expiresIn) && Internal.equals(this.refreshToken, req.refreshToken)
                && Internal.equals(this.appid, req.appid) && Internal.equals(this.force, req.force);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // Each step multiplies by 37 and adds the next field, with nulls adding 0. The fields
        // follow the same order as equals, and int overflow just wraps.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.uuid.hashCode();
            result = result * 37 + this.accountType.hashCode();
            result = result * 37 + (this.code != null ? this.code.hashCode() : 0);
            result = result * 37 + (this.openid != null ? this.openid.hashCode() : 0);
            result = result * 37 + (this.accessToken != null ? this.accessToken.hashCode() : 0);
            result = result * 37 + (this.expiresIn != null ? this.expiresIn.hashCode() : 0);
            result = result * 37 + (this.refreshToken != null ? this.refreshToken.hashCode() : 0);
            result = result * 37 + (this.appid != null ? this.appid.hashCode() : 0);
            result = result * 37 + (this.force != null ? this.force.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid and accountType are appended unconditionally, so the string always starts with ",
        // uuid=" and the replace below always removes that separator. For example, uuid 5,
        // accountType 1 and force true give "BindOpenAccountReq{uuid=5, accountType=1,
        // force=true}".
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", accountType=");
        builder.append(this.accountType);
        if (this.code != null) {
            builder.append(", code=");
            builder.append(this.code);
        }
        if (this.openid != null) {
            builder.append(", openid=");
            builder.append(this.openid);
        }
        if (this.accessToken != null) {
            builder.append(", accessToken=");
            builder.append(this.accessToken);
        }
        if (this.expiresIn != null) {
            builder.append(", expiresIn=");
            builder.append(this.expiresIn);
        }
        if (this.refreshToken != null) {
            builder.append(", refreshToken=");
            builder.append(this.refreshToken);
        }
        if (this.appid != null) {
            builder.append(", appid=");
            builder.append(this.appid);
        }
        if (this.force != null) {
            builder.append(", force=");
            builder.append(this.force);
        }
        return builder.replace(0, 2, "BindOpenAccountReq{").append('}').toString();
    }

    /**
     * A mutable holder filled by read or by callers, either through its public fields or through
     * the chained setters. Nothing is validated until build.
     */
    public static final class Builder
            extends Message.Builder<BindOpenAccountReq, Builder> {
        public String accessToken;
        public Integer accountType;
        public Integer appid;
        public String code;
        public Integer expiresIn;
        public Boolean force;
        public String openid;
        public String refreshToken;
        public Long uuid;

        @Override
        public BindOpenAccountReq build() {
            // Only the two required fields are checked. Internal.missingRequiredFields builds an
            // exception that names whichever of them is null. read also ends here, so decoding
            // fails the same way.
            if ((this.uuid == null) || (this.accountType == null)) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.accountType, "accountType");
            }
            return new BindOpenAccountReq(this.uuid, this.accountType, this.code, this.openid, this.accessToken, this.expiresIn, this.refreshToken, this.appid, this.force, super.buildUnknownFields());
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setAccountType(Integer accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setAppid(Integer appid) {
            this.appid = appid;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setExpiresIn(Integer expiresIn) {
            this.expiresIn = expiresIn;
            return this;
        }

        public Builder setForce(Boolean force) {
            this.force = force;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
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
    }

    private static final class ProtoAdapter_BindOpenAccountReq
            extends ProtoAdapter {
        public ProtoAdapter_BindOpenAccountReq() {
            super(FieldEncoding.LENGTH_DELIMITED, BindOpenAccountReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return read(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            write(writer, (BindOpenAccountReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((BindOpenAccountReq) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((BindOpenAccountReq) value);
        }

        public int sizeOf(BindOpenAccountReq req) {
            // This must match write field for field, because the adapter writes this value as the
            // length prefix when the message is nested. For example, uuid 5 and accountType 1 with
            // nothing else set give 2 + 2 = 4 bytes, one tag byte and one varint byte each, plus
            // the unknown fields.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.accountType)) + ProtoAdapter.STRING.encodedSizeWithTag(3, req.code) + ProtoAdapter.STRING.encodedSizeWithTag(4, req.openid) + ProtoAdapter.STRING.encodedSizeWithTag(5, req.accessToken) + ProtoAdapter.UINT32.encodedSizeWithTag(6, req.expiresIn) + ProtoAdapter.STRING.encodedSizeWithTag(7, req.refreshToken) + ProtoAdapter.INT32.encodedSizeWithTag(8, req.appid) + ProtoAdapter.BOOL.encodedSizeWithTag(9, req.force) + req.unknownFields().size();
        }

        public BindOpenAccountReq read(ProtoReader reader) throws IOException {
            BindOpenAccountReq.Builder builder = new BindOpenAccountReq.Builder();
            // beginMessage returns a token that endMessage needs to restore the reader's limits
            // after this message, so the two calls must stay paired.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        // An unknown tag is decoded with the raw adapter for its wire encoding and
                        // kept on the builder, so write can emit it again after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // UINT64.decode yields a Long and UINT32.decode an Integer, matching the
                        // setter types. If a tag appears twice, its last value is kept.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAccountType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setOpenid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setAccessToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setExpiresIn(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setRefreshToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setAppid(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        // The last case needs no break, because leaving the switch returns to
                        // nextTag.
                        builder.setForce(ProtoAdapter.BOOL.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void write(ProtoWriter writer, BindOpenAccountReq req) throws IOException {
            // encodeWithTag writes nothing for a null value, so unset optional fields are absent
            // from the output. Tags are written in ascending order, followed by the unknown
            // fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.accountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, req.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, req.openid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, req.accessToken);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, req.expiresIn);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, req.refreshToken);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, req.appid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, req.force);
            writer.writeBytes(req.unknownFields());
        }

        public BindOpenAccountReq withoutUnknownFields(BindOpenAccountReq req) {
            // Copies the fields through newBuilder and clears only the unknown fields. Because
            // build runs again, the required-field check applies here too.
            BindOpenAccountReq.Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
