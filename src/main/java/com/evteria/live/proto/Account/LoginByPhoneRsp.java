/*
 * Holds the reply to a phone-number login as an immutable protobuf message built on the Wire
 * runtime: a numeric result code, a 64-bit user id, three token strings, and optional profile
 * fields with their flags. Bytes come in through parseFrom or ADAPTER.decode, which reads tags
 * into a Builder and calls build(). Bytes go out through the adapter's encode, which writes tags 1
 * to 15 in order and then any preserved unknown bytes. Every field is a nullable wrapper, so null
 * means absent. Getters turn null into a default, while the has methods report presence.
 * newBuilder turns an instance back into a mutable Builder so edited copies can be made.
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

/**
 * 手机号登录的返回的消息封装
 */
public final class LoginByPhoneRsp extends Message<LoginByPhoneRsp, LoginByPhoneRsp.Builder> {
    /**
     * Shared codec with no per-message state. The constructor passes it to the Message superclass,
     * so encoding and decoding of every instance go through LoginByPhoneRspAdapter below.
     */
    public static final ProtoAdapter<LoginByPhoneRsp> ADAPTER = new LoginByPhoneRspAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * getRetCode returns this when tag 1 was absent. The string getters use an empty literal
     * rather than the DEFAULT_ string constants, though the values are equal.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_SERVICETOKEN = "";

    public static final String DEFAULT_SECURITYKEY = "";

    public static final String DEFAULT_PASSTOKEN = "";

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_HEADINFO = "";

    public static final Integer DEFAULT_SEX = 0;

    public static final Boolean DEFAULT_HASINNERAVATAR = false;

    public static final Boolean DEFAULT_HASINNERNICKNAME = false;

    public static final Boolean DEFAULT_HASINNERSEX = false;

    public static final Integer DEFAULT_LOGINSTATUS = 0;

    public static final String DEFAULT_BIRTHDAY = "";

    public static final Boolean DEFAULT_HASINNERBIRTHDAY = false;

    public static final Boolean DEFAULT_ISSETGUIDE = false;

    /**
     * 返回的结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * 用户的uid
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * 返回给客户端的service_token
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String serviceToken;

    /**
     * 用户的security_key
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String securityKey;

    /**
     * 用户的passToken
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String passToken;

    /**
     * 返回给客户端的昵称 可以缺省
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    /**
     * 返回给客户端的头像 可以缺省
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headinfo;

    /**
     * 返回给客户端的性别 可以缺省
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;

    /**
     * 返回的头像是否是内部的
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerAvatar;

    /**
     * 返回的昵称是否是内部的
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerNickname;

    /**
     * 返回的性别是否是内部的
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerSex;

    /**
     * Tag 12 is an unsigned 32-bit varint held in an Integer, and getLoginStatus reports 0 when it
     * is absent.
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer loginStatus;

    /**
     * Tag 13 is a length-delimited string, and getBirthday turns absence into an empty string.
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;

    /**
     * Tag 14 is a varint bool, and getHasInnerBirthday reports false when it is absent.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerBirthday;

    /**
     * 是否触发过设置引导
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isSetGuide;

    /**
     * Convenience constructor for messages with no extra wire data. It delegates with
     * ByteString.EMPTY as the unknown fields, so the result encodes only its known tags.
     */
    public LoginByPhoneRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headinfo, Integer sex,
                           Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, Integer loginStatus, String birthday, Boolean hasInnerBirthday, Boolean isSetGuide) {
        this(retCode, uuid, serviceToken, securityKey, passToken, nickname, headinfo, sex, hasInnerAvatar, hasInnerNickname, hasInnerSex, loginStatus, birthday, hasInnerBirthday, isSetGuide, ByteString.EMPTY);
    }

    /**
     * Main constructor, used by Builder.build. It stores each argument as given, with no null or
     * range check on any field, retCode included.
     */
    public LoginByPhoneRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headinfo, Integer sex,
                           Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, Integer loginStatus, String birthday, Boolean hasInnerBirthday, Boolean isSetGuide, ByteString unknownFields) {
        // This must run first, because the superclass keeps the adapter and the unknown-field
        // bytes that unknownFields(), encoding and equality read later.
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
        this.loginStatus = loginStatus;
        this.birthday = birthday;
        this.hasInnerBirthday = hasInnerBirthday;
        this.isSetGuide = isSetGuide;
    }

    /**
     * Returns a Builder that starts as a copy of this message: references are copied field by
     * field and the unknown bytes are appended. Calling build() on it without changes therefore
     * yields an equal message, and redact relies on this.
     */
    public Builder newBuilder() {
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
        builder.loginStatus = this.loginStatus;
        builder.birthday = this.birthday;
        builder.hasInnerBirthday = this.hasInnerBirthday;
        builder.isSetGuide = this.isSetGuide;
        // Without this step the copy would lose fields carrying tags other than 1 to 15, and
        // re-encoding the copy would give fewer bytes than the original.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * The identity check returns early. Any argument that is not a LoginByPhoneRsp, null included,
     * fails the instanceof test and is unequal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LoginByPhoneRsp)) {
            return false;
        } else {
            LoginByPhoneRsp rsp = (LoginByPhoneRsp) o;
            // Two responses are equal only when their unknown fields and all fifteen known fields
            // match. Null-tolerant comparison is used for every field, retCode included.
            return !this.unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.retCode, rsp.retCode) || !Internal.equals(this.uuid, rsp.uuid) || !Internal.equals(this.serviceToken, rsp.serviceToken) || !Internal.equals(this.securityKey, rsp.securityKey) || !Internal.equals(this.passToken, rsp.passToken) || !Internal.equals(this.nickname, rsp.nickname) || !Internal.equals(this.headinfo, rsp.headinfo) || !Internal.equals(this.sex, rsp.sex) || !Internal.equals(this.hasInnerAvatar, rsp.hasInnerAvatar) || !Internal.equals(this.hasInnerNickname, rsp.hasInnerNickname) || !Internal.equals(this.hasInnerSex, rsp.hasInnerSex) || !Internal.equals(this.loginStatus, rsp.loginStatus) || !Internal.equals(this.birthday, rsp.birthday) || !Internal.equals(this.hasInnerBirthday, rsp.hasInnerBirthday) || !Internal.equals(this.isSetGuide, rsp.isSetGuide) ? false : true;
        }
    }

    /**
     * Computes the hash lazily and caches it in the hashCode field inherited from Message, where 0
     * means not yet computed. A message whose hash really comes to 0 is therefore recomputed on
     * each call, giving the same value. Fields are folded in declaration order as result*37 +
     * fieldHash, with null adding 0. For example, starting from an unknown-field hash h, a retCode
     * of 3 gives h*37+3 before uuid is folded in.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.serviceToken != null ? this.serviceToken.hashCode() : 0);
            result = result * 37 + (this.securityKey != null ? this.securityKey.hashCode() : 0);
            result = result * 37 + (this.passToken != null ? this.passToken.hashCode() : 0);
            result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            result = result * 37 + (this.headinfo != null ? this.headinfo.hashCode() : 0);
            result = result * 37 + (this.sex != null ? this.sex.hashCode() : 0);
            result = result * 37 + (this.hasInnerAvatar != null ? this.hasInnerAvatar.hashCode() : 0);
            result = result * 37 + (this.hasInnerNickname != null ? this.hasInnerNickname.hashCode() : 0);
            result = result * 37 + (this.hasInnerSex != null ? this.hasInnerSex.hashCode() : 0);
            result = result * 37 + (this.loginStatus != null ? this.loginStatus.hashCode() : 0);
            result = result * 37 + (this.birthday != null ? this.birthday.hashCode() : 0);
            result = result * 37 + (this.hasInnerBirthday != null ? this.hasInnerBirthday.hashCode() : 0);
            result = result * 37 + (this.isSetGuide != null ? this.isSetGuide.hashCode() : 0);
            // Caching holds because every field is final and the unknown bytes are fixed at
            // construction, so the value cannot change later.
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Produces "LoginByPhoneRsp{...}" with retCode always listed and every other field listed only
     * when it is non-null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended unconditionally, with null printing as "null", so the buffer always
        // begins with the ", " that the replace call below strips.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.serviceToken != null) {
            builder.append(", serviceToken=");
            builder.append(this.serviceToken);
        }

        if (this.securityKey != null) {
            builder.append(", securityKey=");
            builder.append(this.securityKey);
        }

        if (this.passToken != null) {
            builder.append(", passToken=");
            builder.append(this.passToken);
        }

        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }

        if (this.headinfo != null) {
            builder.append(", headinfo=");
            builder.append(this.headinfo);
        }

        if (this.sex != null) {
            builder.append(", sex=");
            builder.append(this.sex);
        }

        if (this.hasInnerAvatar != null) {
            builder.append(", hasInnerAvatar=");
            builder.append(this.hasInnerAvatar);
        }

        if (this.hasInnerNickname != null) {
            builder.append(", hasInnerNickname=");
            builder.append(this.hasInnerNickname);
        }

        if (this.hasInnerSex != null) {
            builder.append(", hasInnerSex=");
            builder.append(this.hasInnerSex);
        }

        if (this.loginStatus != null) {
            builder.append(", loginStatus=");
            builder.append(this.loginStatus);
        }

        if (this.birthday != null) {
            builder.append(", birthday=");
            builder.append(this.birthday);
        }

        if (this.hasInnerBirthday != null) {
            builder.append(", hasInnerBirthday=");
            builder.append(this.hasInnerBirthday);
        }

        if (this.isSetGuide != null) {
            builder.append(", isSetGuide=");
            builder.append(this.isSetGuide);
        }

        // Overwrites the first two characters, the leading ", ", with the class prefix. For
        // example, ", retCode=0, uuid=7" becomes "LoginByPhoneRsp{retCode=0, uuid=7", and the
        // closing brace is appended next.
        builder.replace(0, 2, "LoginByPhoneRsp{");
        builder.append('}');
        return builder.toString();
    }

    /**
     * Decodes a whole byte array through ADAPTER, so it behaves exactly like ADAPTER.decode.
     * Truncated or malformed input surfaces as the IOException declared here.
     */
    public static final LoginByPhoneRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * The getters return the stored value, or a default (0, 0L, false or an empty string) when the
     * tag was absent. Callers never receive null, but they also cannot tell an absent field from a
     * zero one; the has methods below make that distinction.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public String getServiceToken() {
        return this.serviceToken == null ? "" : this.serviceToken;
    }

    public String getSecurityKey() {
        return this.securityKey == null ? "" : this.securityKey;
    }

    public String getPassToken() {
        return this.passToken == null ? "" : this.passToken;
    }

    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public String getHeadinfo() {
        return this.headinfo == null ? "" : this.headinfo;
    }

    public Integer getSex() {
        return this.sex == null ? DEFAULT_SEX : this.sex;
    }

    public Boolean getHasInnerAvatar() {
        return this.hasInnerAvatar == null ? DEFAULT_HASINNERAVATAR : this.hasInnerAvatar;
    }

    public Boolean getHasInnerNickname() {
        return this.hasInnerNickname == null ? DEFAULT_HASINNERNICKNAME : this.hasInnerNickname;
    }

    public Boolean getHasInnerSex() {
        return this.hasInnerSex == null ? DEFAULT_HASINNERSEX : this.hasInnerSex;
    }

    public Integer getLoginStatus() {
        return this.loginStatus == null ? DEFAULT_LOGINSTATUS : this.loginStatus;
    }

    public String getBirthday() {
        return this.birthday == null ? "" : this.birthday;
    }

    public Boolean getHasInnerBirthday() {
        return this.hasInnerBirthday == null ? DEFAULT_HASINNERBIRTHDAY : this.hasInnerBirthday;
    }

    public Boolean getIsSetGuide() {
        return this.isSetGuide == null ? DEFAULT_ISSETGUIDE : this.isSetGuide;
    }

    /**
     * The presence checks separate a field that was never set from one set to its default value.
     * Decoding bytes that carry uuid=0 gives hasUuid() true, while bytes without tag 2 give false,
     * yet getUuid() returns 0 in both cases.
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

    public boolean hasLoginStatus() {
        return this.loginStatus != null;
    }

    public boolean hasBirthday() {
        return this.birthday != null;
    }

    public boolean hasHasInnerBirthday() {
        return this.hasInnerBirthday != null;
    }

    public boolean hasIsSetGuide() {
        return this.isSetGuide != null;
    }

    /**
     * Codec for this message type. It is declared LENGTH_DELIMITED because an embedded message is
     * written as a length-prefixed blob.
     */
    private static final class LoginByPhoneRspAdapter extends ProtoAdapter<LoginByPhoneRsp> {
        LoginByPhoneRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginByPhoneRsp.class);
        }

        /**
         * Byte count for encode below, so the two must stay consistent: Wire writes nested length
         * prefixes from this value. Each encodedSizeWithTag adds 0 for a null field, and the
         * unknown bytes are counted at their raw length.
         */
        public int encodedSize(LoginByPhoneRsp rsp) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rsp.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(3, rsp.serviceToken) + ProtoAdapter.STRING.encodedSizeWithTag(4, rsp.securityKey) + ProtoAdapter.STRING.encodedSizeWithTag(5, rsp.passToken) + ProtoAdapter.STRING.encodedSizeWithTag(6, rsp.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(7, rsp.headinfo) + ProtoAdapter.UINT32.encodedSizeWithTag(8, rsp.sex) + ProtoAdapter.BOOL.encodedSizeWithTag(9, rsp.hasInnerAvatar) + ProtoAdapter.BOOL.encodedSizeWithTag(10, rsp.hasInnerNickname) + ProtoAdapter.BOOL.encodedSizeWithTag(11, rsp.hasInnerSex) + ProtoAdapter.UINT32.encodedSizeWithTag(12, rsp.loginStatus) + ProtoAdapter.STRING.encodedSizeWithTag(13, rsp.birthday) + ProtoAdapter.BOOL.encodedSizeWithTag(14, rsp.hasInnerBirthday) + ProtoAdapter.BOOL.encodedSizeWithTag(15, rsp.isSetGuide) + rsp.unknownFields().size();
        }

        /**
         * Writes present fields in tag order 1 to 15, skipping null ones, then appends the
         * preserved unknown bytes verbatim. After a round trip, unknown fields therefore follow
         * the known ones, wherever they first appeared.
         */
        public void encode(ProtoWriter writer, LoginByPhoneRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, rsp.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, rsp.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, rsp.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, rsp.passToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, rsp.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, rsp.headinfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, rsp.sex);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, rsp.hasInnerAvatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, rsp.hasInnerNickname);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, rsp.hasInnerSex);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, rsp.loginStatus);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, rsp.birthday);
            ProtoAdapter.BOOL.encodeWithTag(writer, 14, rsp.hasInnerBirthday);
            ProtoAdapter.BOOL.encodeWithTag(writer, 15, rsp.isSetGuide);
            writer.writeBytes(rsp.unknownFields());
        }

        /**
         * Reads tag by tag until nextTag returns -1, which marks the end of this message, then
         * builds the message. A tag seen twice overwrites the builder value, so the last
         * occurrence wins. The token from beginMessage must be handed to endMessage, so that a
         * read nested inside another message resumes at the right position.
         */
        public LoginByPhoneRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();

            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSecurityKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setPassToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setHeadinfo(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setHasInnerAvatar(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setHasInnerNickname(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setHasInnerSex(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setLoginStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setHasInnerBirthday(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 15:
                        builder.setIsSetGuide(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Any tag outside 1 to 15 lands here.
                    default:
                        // The value is read with the raw adapter for its wire type and kept as an
                        // unknown field. It then survives newBuilder, equality and re-encoding
                        // instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Makes the redacted copy that Wire's redaction asks for. It drops only the unknown fields
         * and keeps all fifteen known fields as they are, since none of them carries a redacted
         * flag.
         */
        public LoginByPhoneRsp redact(LoginByPhoneRsp rsp) {
            Builder builder = rsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart to the message. Its fields are public, every setter returns this for
     * chaining, and decode fills one builder per message read.
     */
    public static final class Builder extends Message.Builder<LoginByPhoneRsp, Builder> {
        /**
         * Starts as null like every builder field, so a field that is never set stays absent in
         * the built message and its has method reports false.
         */
        public Integer retCode;

        public Long uuid;

        public String serviceToken;

        public String securityKey;

        public String passToken;

        public String nickname;

        public String headinfo;

        public Integer sex;

        public Boolean hasInnerAvatar;

        public Boolean hasInnerNickname;

        public Boolean hasInnerSex;

        public Integer loginStatus;

        public String birthday;

        public Boolean hasInnerBirthday;

        public Boolean isSetGuide;

        public Builder() {
        }

        /**
         * The setters do no validation. Passing null returns the field to the absent state.
         */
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

        public Builder setLoginStatus(Integer loginStatus) {
            this.loginStatus = loginStatus;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setHasInnerBirthday(Boolean hasInnerBirthday) {
            this.hasInnerBirthday = hasInnerBirthday;
            return this;
        }

        public Builder setIsSetGuide(Boolean isSetGuide) {
            this.isSetGuide = isSetGuide;
            return this;
        }

        /**
         * Passes each field through unchanged, and buildUnknownFields() gathers whatever decode or
         * newBuilder added. It can be called repeatedly, and each call makes a new immutable
         * message from the builder's current values.
         */
        public LoginByPhoneRsp build() {
            return new LoginByPhoneRsp(this.retCode, this.uuid, this.serviceToken, this.securityKey, this.passToken, this.nickname,
                    this.headinfo, this.sex, this.hasInnerAvatar, this.hasInnerNickname, this.hasInnerSex, this.loginStatus, this.birthday,
                    this.hasInnerBirthday, this.isSetGuide, this.buildUnknownFields());
        }
    }
}
