/*
 * Models a protobuf response with Wire: a return code plus optional account data such as tokens, a
 * nickname and profile flags. The Builder or the decode loop fills the fields, and a constructor
 * freezes them. The adapter writes them in tag order 1 to 11, followed by any preserved unknown
 * fields. Every field may be null: the getters substitute a DEFAULT_ constant or empty text when a
 * field is absent, and the has methods report whether it was present at all. parseFrom is the
 * entry point from raw bytes.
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

public final class ForgetPwdRsp extends Message<ForgetPwdRsp, ForgetPwdRsp.Builder> {
    /**
     * Shared codec used by parseFrom and, through the constructor's super call, by Message for
     * encoding.
     */
    public static final ProtoAdapter<ForgetPwdRsp> ADAPTER = new ForgetPwdRspAdapter();
    /**
     * Values the getters return for an absent field; the string getters return a literal empty
     * string instead of reading these constants.
     */
    public static final String DEFAULT_HEADINFO = "";
    public static final Boolean DEFAULT_HASINNERAVATAR = Boolean.valueOf(false);
    public static final Boolean DEFAULT_HASINNERNICKNAME = Boolean.valueOf(false);
    public static final Boolean DEFAULT_HASINNERSEX = Boolean.valueOf(false);
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_PASSTOKEN = "";
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_SECURITYKEY = "";
    public static final Integer DEFAULT_SEX = Integer.valueOf(0);
    public static final String DEFAULT_SERVICETOKEN = "";
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Boxed types let each field be null, meaning its tag was never set or decoded; this null is
     * what the has methods test.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerAvatar;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerNickname;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerSex;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headinfo;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String passToken;
    /**
     * UINT32 is read into a signed Integer, so a wire value above 2147483647 shows up negative;
     * for example, 4294967295 decodes as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String securityKey;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String serviceToken;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    /**
     * UINT64 is read into a Long, so values above Long.MAX_VALUE likewise read back negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * Mutable staging area. Each setter returns the builder for chaining, and decode uses the same
     * setters, so a repeated tag leaves its last value.
     */
    public static final class Builder extends Message.Builder<ForgetPwdRsp, Builder> {
        public Boolean hasInnerAvatar;
        public Boolean hasInnerNickname;
        public Boolean hasInnerSex;
        public String headinfo;
        public String nickname;
        public String passToken;
        public Integer retCode;
        public String securityKey;
        public String serviceToken;
        public Integer sex;
        public Long uuid;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setPassToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setHeadinfo(String headinfo) {
            this.headinfo = headinfo;
            return this;
        }

        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }

        public Builder setHasInnerAvatar(Boolean hasInnerAvatar) {
            this.hasInnerAvatar = hasInnerAvatar;
            return this;
        }

        public Builder setHasInnerNickname(Boolean hasInnerNickname) {
            this.hasInnerNickname = hasInnerNickname;
            return this;
        }

        public Builder setHasInnerSex(Boolean hasInnerSex) {
            this.hasInnerSex = hasInnerSex;
            return this;
        }

        @Override
        public ForgetPwdRsp build() {
            // Copies the fields through as they are, with no presence check, so any unset field,
            // retCode included, stays null in the built message.
            return new ForgetPwdRsp(this.retCode, this.uuid, this.serviceToken, this.securityKey, this.passToken, this.nickname, this.headinfo, this.sex, this.hasInnerAvatar, this.hasInnerNickname, this.hasInnerSex, super.buildUnknownFields());
        }
    }

    private static final class ForgetPwdRspAdapter extends ProtoAdapter<ForgetPwdRsp> {
        public ForgetPwdRspAdapter() {
            // LENGTH_DELIMITED because a message embedded in another one is written as a
            // length-prefixed run of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ForgetPwdRsp.class);
        }

        @Override
        public int encodedSize(ForgetPwdRsp forgetPwdRsp) {
            // Wire's encodedSizeWithTag counts 0 for a null value, so absent fields add nothing,
            // and the total must equal what encode writes. For example, retCode 0 alone costs 2
            // bytes: one for the tag key and one for the varint value.
            return ((((((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, forgetPwdRsp.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, forgetPwdRsp.uuid)) + ProtoAdapter.STRING.encodedSizeWithTag(3, forgetPwdRsp.serviceToken)) + ProtoAdapter.STRING.encodedSizeWithTag(4, forgetPwdRsp.securityKey)) + ProtoAdapter.STRING.encodedSizeWithTag(5, forgetPwdRsp.passToken)) + ProtoAdapter.STRING.encodedSizeWithTag(6, forgetPwdRsp.nickname)) + ProtoAdapter.STRING.encodedSizeWithTag(7, forgetPwdRsp.headinfo)) + ProtoAdapter.UINT32.encodedSizeWithTag(8, forgetPwdRsp.sex)) + ProtoAdapter.BOOL.encodedSizeWithTag(9, forgetPwdRsp.hasInnerAvatar)) + ProtoAdapter.BOOL.encodedSizeWithTag(10, forgetPwdRsp.hasInnerNickname)) + ProtoAdapter.BOOL.encodedSizeWithTag(11, forgetPwdRsp.hasInnerSex)) + forgetPwdRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ForgetPwdRsp forgetPwdRsp) throws IOException {
            // Fields are written in ascending tag order, and encodeWithTag writes nothing for a
            // null value. Unknown fields kept from decoding are appended last, unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, forgetPwdRsp.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, forgetPwdRsp.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, forgetPwdRsp.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, forgetPwdRsp.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, forgetPwdRsp.passToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, forgetPwdRsp.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, forgetPwdRsp.headinfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, forgetPwdRsp.sex);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, forgetPwdRsp.hasInnerAvatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, forgetPwdRsp.hasInnerNickname);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, forgetPwdRsp.hasInnerSex);
            writer.writeBytes(forgetPwdRsp.unknownFields());
        }

        @Override
        public ForgetPwdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop, and the token ties them together so
            // the reader can confirm the whole message was consumed.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each case only sets its own field, so tags may arrive in any order on
                        // the wire.
                        builder.setRetCode(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setServiceToken(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSecurityKey(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setPassToken(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setNickname(STRING.decode(reader));
                        break;
                    case 7:
                        builder.setHeadinfo(STRING.decode(reader));
                        break;
                    case 8:
                        builder.setSex(UINT32.decode(reader));
                        break;
                    case 9:
                        // BOOL reads a varint and accepts only 0 or 1; any other value raises an
                        // IOException, which aborts the whole decode.
                        builder.setHasInnerAvatar(BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setHasInnerNickname(BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setHasInnerSex(BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter for the peeked encoding keeps the value as plain varint,
                        // fixed-width or length-delimited data, so encode can later re-emit it as
                        // it was read.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Nothing is validated here, so bytes without tag 1 still yield a message whose
            // retCode is null.
            return builder.build();
        }

        @Override
        public ForgetPwdRsp redact(ForgetPwdRsp forgetPwdRsp) {
            // Only unknown fields are removed; no field is marked for redaction, so the tokens and
            // the key pass through unchanged.
            Builder newBuilder = forgetPwdRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ForgetPwdRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headinfo, Integer sex, Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex) {
        // Convenience form with no unknown fields, for messages built in code rather than decoded.
        this(retCode, uuid, serviceToken, securityKey, passToken, nickname, headinfo, sex, hasInnerAvatar, hasInnerNickname, hasInnerSex, ByteString.EMPTY);
    }

    public ForgetPwdRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headinfo, Integer sex, Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, ByteString unknownFields) {
        // super stores the adapter and the unknown bytes that unknownFields() and encoding later
        // read.
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.uuid = uuid;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
        this.nickname = nickname;
        this.headinfo = headinfo;
        this.sex = sex;
        this.hasInnerAvatar = hasInnerAvatar;
        this.hasInnerNickname = hasInnerNickname;
        this.hasInnerSex = hasInnerSex;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so building the copy without changes gives a
        // message equal to this one.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.uuid = this.uuid;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.passToken = this.passToken;
        builder.nickname = this.nickname;
        builder.headinfo = this.headinfo;
        builder.sex = this.sex;
        builder.hasInnerAvatar = this.hasInnerAvatar;
        builder.hasInnerNickname = this.hasInnerNickname;
        builder.hasInnerSex = this.hasInnerSex;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ForgetPwdRsp)) {
            return false;
        }
        ForgetPwdRsp forgetPwdRsp = (ForgetPwdRsp) obj;
        // Optional fields are compared with Internal.equals, which treats two nulls as equal.
        // retCode is compared the same way.
        if (unknownFields().equals(forgetPwdRsp.unknownFields()) && Internal.equals(this.retCode, forgetPwdRsp.retCode) && Internal.equals(this.uuid, forgetPwdRsp.uuid) && Internal.equals(this.serviceToken, forgetPwdRsp.serviceToken) && Internal.equals(this.securityKey, forgetPwdRsp.securityKey) && Internal.equals(this.passToken, forgetPwdRsp.passToken) && Internal.equals(this.nickname, forgetPwdRsp.nickname) && Internal.equals(this.headinfo, forgetPwdRsp.headinfo) && Internal.equals(this.sex, forgetPwdRsp.sex) && Internal.equals(this.hasInnerAvatar, forgetPwdRsp.hasInnerAvatar) && Internal.equals(this.hasInnerNickname, forgetPwdRsp.hasInnerNickname) && Internal.equals(this.hasInnerSex, forgetPwdRsp.hasInnerSex)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Message caches the hash in this field, where 0 means not yet computed; a hash that is
        // really 0 is therefore recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        // Each step multiplies by 37 before adding the next field's hash, using 0 for null.
        // retCode's hash is multiplied by 37 ten times in total, while hasInnerSex, added last, is
        // not multiplied at all. For example, a hasInnerSex of true contributes Boolean's 1231
        // directly.
        result = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.uuid != null) {
            fieldHash = this.uuid.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.serviceToken != null) {
            fieldHash = this.serviceToken.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.securityKey != null) {
            fieldHash = this.securityKey.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.passToken != null) {
            fieldHash = this.passToken.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.nickname != null) {
            fieldHash = this.nickname.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.headinfo != null) {
            fieldHash = this.headinfo.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.sex != null) {
            fieldHash = this.sex.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.hasInnerAvatar != null) {
            fieldHash = this.hasInnerAvatar.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.hasInnerNickname != null) {
            fieldHash = this.hasInnerNickname.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.hasInnerSex != null) {
            fieldHash = this.hasInnerSex.hashCode();
        } else {
            fieldHash = 0;
        }
        // The last field is added without a trailing multiply, which ends the fold.
        result += fieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode is appended even when null, printing retCode=null; every other field appears
        // only when it is set.
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.uuid != null) {
            stringBuilder.append(", uuid=");
            stringBuilder.append(this.uuid);
        }
        if (this.serviceToken != null) {
            stringBuilder.append(", serviceToken=");
            stringBuilder.append(this.serviceToken);
        }
        if (this.securityKey != null) {
            stringBuilder.append(", securityKey=");
            stringBuilder.append(this.securityKey);
        }
        if (this.passToken != null) {
            stringBuilder.append(", passToken=");
            stringBuilder.append(this.passToken);
        }
        if (this.nickname != null) {
            stringBuilder.append(", nickname=");
            stringBuilder.append(this.nickname);
        }
        if (this.headinfo != null) {
            stringBuilder.append(", headinfo=");
            stringBuilder.append(this.headinfo);
        }
        if (this.sex != null) {
            stringBuilder.append(", sex=");
            stringBuilder.append(this.sex);
        }
        if (this.hasInnerAvatar != null) {
            stringBuilder.append(", hasInnerAvatar=");
            stringBuilder.append(this.hasInnerAvatar);
        }
        if (this.hasInnerNickname != null) {
            stringBuilder.append(", hasInnerNickname=");
            stringBuilder.append(this.hasInnerNickname);
        }
        if (this.hasInnerSex != null) {
            stringBuilder.append(", hasInnerSex=");
            stringBuilder.append(this.hasInnerSex);
        }
        // Swaps the leading ", " for the class name; for example, retCode 0 and nickname x give
        // ForgetPwdRsp{retCode=0, nickname=x}.
        return stringBuilder.replace(0, 2, "ForgetPwdRsp{").append('}').toString();
    }

    public static final ForgetPwdRsp parseFrom(byte[] bArr) throws IOException {
        // Decodes a complete byte array through the adapter's loop. Malformed input, such as a
        // truncated field or a boolean other than 0 or 1, raises IOException.
        return ADAPTER.decode(bArr);
    }

    /**
     * The getters never return null: absent numbers and flags map to their DEFAULT_ constants, and
     * absent strings map to empty text. Use hasRetCode to tell a missing code from one sent as 0.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public Long getUuid() {
        if (this.uuid == null) {
            return DEFAULT_UUID;
        }
        return this.uuid;
    }

    /**
     * Returns empty text for a missing value, so callers cannot tell an absent token from one sent
     * empty without hasServiceToken.
     */
    public String getServiceToken() {
        if (this.serviceToken == null) {
            return "";
        }
        return this.serviceToken;
    }

    public String getSecurityKey() {
        if (this.securityKey == null) {
            return "";
        }
        return this.securityKey;
    }

    public String getPassToken() {
        if (this.passToken == null) {
            return "";
        }
        return this.passToken;
    }

    public String getNickname() {
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public String getHeadinfo() {
        if (this.headinfo == null) {
            return "";
        }
        return this.headinfo;
    }

    /**
     * An absent sex yields DEFAULT_SEX, which is 0, the same as an explicit 0; hasSex separates
     * the two cases.
     */
    public Integer getSex() {
        if (this.sex == null) {
            return DEFAULT_SEX;
        }
        return this.sex;
    }

    /**
     * An absent flag reads as false through its DEFAULT_ constant, the same as a flag sent as
     * false.
     */
    public Boolean getHasInnerAvatar() {
        if (this.hasInnerAvatar == null) {
            return DEFAULT_HASINNERAVATAR;
        }
        return this.hasInnerAvatar;
    }

    public Boolean getHasInnerNickname() {
        if (this.hasInnerNickname == null) {
            return DEFAULT_HASINNERNICKNAME;
        }
        return this.hasInnerNickname;
    }

    public Boolean getHasInnerSex() {
        if (this.hasInnerSex == null) {
            return DEFAULT_HASINNERSEX;
        }
        return this.hasInnerSex;
    }

    /**
     * Presence checks return true whenever the field is non-null, whether it was decoded, set on
     * the builder or passed to a constructor, even if its value equals the default.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasServiceToken() {
        return this.serviceToken != null;
    }

    public boolean hasSecurityKey() {
        return this.securityKey != null;
    }

    public boolean hasPassToken() {
        return this.passToken != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasHeadinfo() {
        return this.headinfo != null;
    }

    public boolean hasSex() {
        return this.sex != null;
    }

    public boolean hasHasInnerAvatar() {
        return this.hasInnerAvatar != null;
    }

    public boolean hasHasInnerNickname() {
        return this.hasInnerNickname != null;
    }

    public boolean hasHasInnerSex() {
        return this.hasInnerSex != null;
    }
}
