/*
 * Defines an immutable Wire protobuf message for a login request that has one required numeric
 * accountType and six optional fields: four strings and two booleans. Callers fill a Builder,
 * whose build rejects only a missing accountType, or they call a constructor directly. The nested
 * Adapter writes tags 1 through 7 in order, skipping null optional fields, and then appends
 * unknown fields. Decoding fills a Builder tag by tag and returns its build result. equals,
 * hashCode and toString treat the optional fields as nullable, while accountType is assumed to be
 * present.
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

public final class LoginReq extends Message<LoginReq, LoginReq.Builder> {
    /**
     * One shared codec used by toByteArray, by the superclass constructor and by the Wire runtime
     * for this message.
     */
    public static final ProtoAdapter<LoginReq> ADAPTER = new Adapter();
    public static final Integer DEFAULT_ACCOUNTTYPE = Integer.valueOf(0);
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_OPENID = "";
    public static final String DEFAULT_ACCESSTOKEN = "";
    public static final String DEFAULT_IMEI = "";
    /**
     * isSaveUserInfo is declared to default to true, but decoding and building never apply it; a
     * missing tag 6 leaves the field null, and callers must supply the default themselves.
     */
    public static final Boolean DEFAULT_ISSAVEUSERINFO = Boolean.valueOf(true);
    public static final Boolean DEFAULT_ISNEWVERSION = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * The only required field is held in a signed Integer although it is encoded as UINT32, so
     * wire values of 2^31 and above appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer accountType;
    /**
     * The optional fields at tags 2 to 7 may be null; a null field takes no bytes in encodedSize
     * and encode.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String code;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String openId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String accessToken;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imei;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isSaveUserInfo;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNewVersion;

    public LoginReq(Integer accountType, String code, String openId, String accessToken, String imei, Boolean isSaveUserInfo, Boolean isNewVersion) {
        this(accountType, code, openId, accessToken, imei, isSaveUserInfo, isNewVersion, ByteString.EMPTY);
    }

    public LoginReq(Integer accountType, String code, String openId, String accessToken, String imei, Boolean isSaveUserInfo, Boolean isNewVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.accountType = accountType;
        this.code = code;
        this.openId = openId;
        this.accessToken = accessToken;
        this.imei = imei;
        this.isSaveUserInfo = isSaveUserInfo;
        this.isNewVersion = isNewVersion;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accountType = this.accountType;
        builder.code = this.code;
        builder.openId = this.openId;
        builder.accessToken = this.accessToken;
        builder.imei = this.imei;
        builder.isSaveUserInfo = this.isSaveUserInfo;
        builder.isNewVersion = this.isNewVersion;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof LoginReq)) {
            return false;
        }
        LoginReq o = (LoginReq) other;
        // accountType uses plain equals because it is required, while Internal.equals treats two
        // nulls as equal for each optional field.
        if (!(unknownFields().equals(o.unknownFields()) && this.accountType.equals(o.accountType) && com.squareup.wire.internal.Internal.equals(this.code, o.code) && com.squareup.wire.internal.Internal.equals(this.openId, o.openId) && com.squareup.wire.internal.Internal.equals(this.accessToken, o.accessToken) && com.squareup.wire.internal.Internal.equals(this.imei, o.imei) && com.squareup.wire.internal.Internal.equals(this.isSaveUserInfo, o.isSaveUserInfo) && com.squareup.wire.internal.Internal.equals(this.isNewVersion, o.isNewVersion))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A nonzero value is the hash cached by an earlier call; zero means it has not been
        // computed yet.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Each null optional field contributes 0 before the next multiply by 37, and the trailing
        // multiply makes room for isNewVersion.
        int result = ((((((((((((unknownFields().hashCode() * 37) + this.accountType.hashCode()) * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.openId != null ? this.openId.hashCode() : 0)) * 37) + (this.accessToken != null ? this.accessToken.hashCode() : 0)) * 37) + (this.imei != null ? this.imei.hashCode() : 0)) * 37) + (this.isSaveUserInfo != null ? this.isSaveUserInfo.hashCode() : 0)) * 37;
        // The local hashCode is still 0 here because a nonzero cache would have returned above, so
        // a null isNewVersion adds nothing; Boolean hashes are 1231 for true and 1237 for false.
        if (this.isNewVersion != null) {
            hashCode = this.isNewVersion.hashCode();
        }
        hashCode = result + hashCode;
        // Stores the result so later calls skip the recomputation, unless the result is 0.
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Null optional fields are left out of the text. For example, accountType=1 with only code
        // "c" set gives "LoginReq{accountType=1, code=c}".
        StringBuilder builder = new StringBuilder();
        builder.append(", accountType=").append(this.accountType);
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        if (this.openId != null) {
            builder.append(", openId=").append(this.openId);
        }
        if (this.accessToken != null) {
            builder.append(", accessToken=").append(this.accessToken);
        }
        if (this.imei != null) {
            builder.append(", imei=").append(this.imei);
        }
        if (this.isSaveUserInfo != null) {
            builder.append(", isSaveUserInfo=").append(this.isSaveUserInfo);
        }
        if (this.isNewVersion != null) {
            builder.append(", isNewVersion=").append(this.isNewVersion);
        }
        // Every append begins with ", ", so the first two characters are replaced with the class
        // name and brace.
        return builder.replace(0, 2, "LoginReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<LoginReq, Builder> {
        public String accessToken;
        public Integer accountType;
        public String code;
        public String imei;
        public Boolean isNewVersion;
        public Boolean isSaveUserInfo;
        public String openId;

        public Builder setAccountType(Integer accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setIsSaveUserInfo(Boolean isSaveUserInfo) {
            this.isSaveUserInfo = isSaveUserInfo;
            return this;
        }

        public Builder setIsNewVersion(Boolean isNewVersion) {
            this.isNewVersion = isNewVersion;
            return this;
        }

        @Override
        public LoginReq build() {
            // accountType is the only required field, so the optional fields may remain null in
            // the built message.
            if (this.accountType != null) {
                return new LoginReq(this.accountType, this.code, this.openId, this.accessToken, this.imei, this.isSaveUserInfo, this.isNewVersion, super.buildUnknownFields());
            }
            // Reached only when accountType is null; the exception names that field.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.accountType, "accountType");
        }
    }

    private static final class Adapter extends ProtoAdapter<LoginReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginReq.class);
        }

        @Override
        public int encodedSize(LoginReq value) {
            // Sums each field's tag and value size, where a null field counts 0. For example,
            // accountType 1 (2 bytes) plus isNewVersion false (2 bytes) gives 4 with nothing else
            // set.
            return ((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.accountType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.code)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.openId)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.accessToken)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.imei)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isSaveUserInfo)) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isNewVersion)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginReq value) throws IOException {
            // Tags are written in ascending order, and unknown fields follow the known ones at the
            // end.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.accountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.openId);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.accessToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imei);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isSaveUserInfo);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isNewVersion);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage before returning, which
            // closes the length-delimited message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // At end of input this returns straight out of the loop, so build throws if
                    // tag 1 never appeared.
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setAccountType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setOpenId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAccessToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setImei(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setIsSaveUserInfo(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setIsNewVersion(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Other tags are read raw in their own wire encoding and stored as unknown
                        // fields, so encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public LoginReq redact(LoginReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; every declared field, including accessToken, is
            // copied unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
