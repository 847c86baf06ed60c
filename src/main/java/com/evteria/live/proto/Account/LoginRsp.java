/*
 * Defines an immutable protobuf message for a login response, with a mutable Builder to assemble
 * it and a private Wire ProtoAdapter to turn it into bytes and back. Decoding runs through
 * LoginRspAdapter.decode, which reads tags into a Builder and then calls build(); encoding walks
 * the same eighteen tags in ascending order and appends any preserved unknown bytes. Each field is
 * stored as a nullable boxed value, so null means "absent on the wire". The get* methods replace
 * null with a default, while the has* methods report whether the field was actually present.
 * equals, hashCode and toString all treat absent fields consistently with that null convention.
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

public final class LoginRsp extends Message<LoginRsp, LoginRsp.Builder> {
    /**
     * The one codec for this type; the constructor passes it to Message, so the base class's
     * serialization methods route through LoginRspAdapter, and parseFrom decodes with it too.
     */
    public static final ProtoAdapter<LoginRsp> ADAPTER = new LoginRspAdapter();
    private static final long serialVersionUID = 0;
    /**
     * These defaults are never stored in the fields or written to the wire; the getters return
     * them only when a field is null, so callers see a value while the message still records
     * absence.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final String DEFAULT_SERVICETOKEN = "";
    public static final String DEFAULT_SECURITYKEY = "";
    public static final String DEFAULT_PASSTOKEN = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_HEADIMGURL = "";
    public static final Integer DEFAULT_SEX = Integer.valueOf(0);
    public static final Integer DEFAULT_LOGINSTATUS = Integer.valueOf(0);
    public static final Boolean DEFAULT_HASINNERAVATAR = Boolean.valueOf(false);
    public static final Boolean DEFAULT_HASINNERNICKNAME = Boolean.valueOf(false);
    public static final Boolean DEFAULT_HASINNERSEX = Boolean.valueOf(false);
    public static final String DEFAULT_H5SERVICETOKEN = "";
    public static final String DEFAULT_BIRTHDAY = "";
    public static final Boolean DEFAULT_HASINNERBIRTHDAY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSETGUIDE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISBINDXIAOMI = Boolean.valueOf(false);
    /**
     * The REQUIRED label is annotation metadata; build() and the constructor pass retCode through
     * unchanged, so a message built in code can still hold null here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * UINT64 is carried in a signed Java Long, so unsigned values above Long.MAX_VALUE show up as
     * negative numbers in this field.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String serviceToken;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String securityKey;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String passToken;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headImgUrl;
    /**
     * UINT32 values are held in a signed Integer; a wire value above 2147483647 reads back as a
     * negative int.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer loginStatus;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerAvatar;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerNickname;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerSex;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String h5ServiceToken;
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasInnerBirthday;
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isSetGuide;
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBindXiaomi;
    /**
     * Nested message, encoded and decoded by AccountBindInfo's own adapter as a length-prefixed
     * sub-message.
     */
    @WireField(tag = 18, adapter = "com.evteria.live.proto.Account.AccountBindInfo#ADAPTER")
    public final AccountBindInfo bindInfo;

    /**
     * Mutable staging area for a LoginRsp: fields are public and start as null, each setter
     * returns this so calls can be chained, and nothing is validated until build() copies the
     * current values into a new immutable message.
     */
    public static final class Builder extends Message.Builder<LoginRsp, Builder> {
        public AccountBindInfo bindInfo;
        public String birthday;
        public String h5ServiceToken;
        public Boolean hasInnerAvatar;
        public Boolean hasInnerBirthday;
        public Boolean hasInnerNickname;
        public Boolean hasInnerSex;
        public String headImgUrl;
        public Boolean isBindXiaomi;
        public Boolean isSetGuide;
        public Integer loginStatus;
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

        public Builder setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
            return this;
        }

        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }

        public Builder setLoginStatus(Integer loginStatus) {
            this.loginStatus = loginStatus;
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

        public Builder setH5ServiceToken(String h5ServiceToken) {
            this.h5ServiceToken = h5ServiceToken;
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

        public Builder setIsBindXiaomi(Boolean isBindXiaomi) {
            this.isBindXiaomi = isBindXiaomi;
            return this;
        }

        public Builder setBindInfo(AccountBindInfo bindInfo) {
            this.bindInfo = bindInfo;
            return this;
        }

        @Override
        public LoginRsp build() {
            // Argument order must match the 19-argument constructor exactly; the unknown fields
            // collected by addUnknownField during decoding are attached last, so they survive a
            // decode and re-encode round trip.
            return new LoginRsp(this.retCode, this.uuid, this.serviceToken, this.securityKey, this.passToken, this.nickname, this.headImgUrl, this.sex, this.loginStatus, this.hasInnerAvatar, this.hasInnerNickname, this.hasInnerSex, this.h5ServiceToken, this.birthday, this.hasInnerBirthday, this.isSetGuide, this.isBindXiaomi, this.bindInfo, super.buildUnknownFields());
        }
    }

    private static final class LoginRspAdapter extends ProtoAdapter<LoginRsp> {

        public LoginRspAdapter() {
            // A whole message is length-delimited when nested inside another message, which is how
            // the enclosing message's writer frames it.
            super(FieldEncoding.LENGTH_DELIMITED, LoginRsp.class);
        }

        @Override
        public int encodedSize(LoginRsp value) {
            // Sums the size of each tagged field plus the raw unknown bytes. In Wire, a null field
            // adds nothing, so absent fields cost zero. For example, retCode = 0 takes 2 bytes (a
            // one-byte key and a one-byte varint), and serviceToken "abc" takes 5 bytes (key,
            // length, 3 bytes). Tags 16 to 18 need two-byte keys, because (16 << 3) is already
            // 128.
            return (((((((((((((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.serviceToken)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.securityKey)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.passToken)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.nickname)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.headImgUrl)) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.sex)) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.loginStatus)) + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.hasInnerAvatar)) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.hasInnerNickname)) + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.hasInnerSex)) + ProtoAdapter.STRING.encodedSizeWithTag(13, value.h5ServiceToken)) + ProtoAdapter.STRING.encodedSizeWithTag(14, value.birthday)) + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.hasInnerBirthday)) + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.isSetGuide)) + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.isBindXiaomi)) + AccountBindInfo.ADAPTER.encodedSizeWithTag(18, value.bindInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginRsp value) throws IOException {
            // Fields are written in ascending tag order, and null values are skipped by Wire's
            // encodeWithTag; the order here must stay consistent with encodedSize so that the
            // length prefix matches the bytes written.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.passToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.headImgUrl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.sex);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.loginStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.hasInnerAvatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.hasInnerNickname);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.hasInnerSex);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.h5ServiceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.birthday);
            ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.hasInnerBirthday);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.isSetGuide);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.isBindXiaomi);
            AccountBindInfo.ADAPTER.encodeWithTag(writer, 18, value.bindInfo);
            // Unknown fields are written back verbatim after the known ones, so tags this class
            // does not declare are forwarded rather than lost.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginRsp redact(LoginRsp value) {
            // No field here carries a redacted marker, so every scalar and string value is kept.
            // Only the nested bindInfo is handed to its own adapter's redact, and the unknown
            // bytes are dropped.
            Builder builder = value.newBuilder();
            if (builder.bindInfo != null) {
                builder.bindInfo = AccountBindInfo.ADAPTER.redact(builder.bindInfo);
            }
            // Unknown bytes could hold anything, so they are cleared rather than passed through a
            // redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public LoginRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage must be handed back to endMessage below. It marks
            // where this message's bytes end, so nested decoding stops at the right place.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the reader reaches the end of this message's bytes,
                // which is the only way out of the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats in the input, its setter runs again and the later value
                        // replaces the earlier one; this holds for every case in this switch.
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
                        builder.setHeadImgUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setLoginStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setHasInnerAvatar(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setHasInnerNickname(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setHasInnerSex(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 13:
                        builder.setH5ServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 15:
                        builder.setHasInnerBirthday(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 16:
                        builder.setIsSetGuide(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 17:
                        builder.setIsBindXiaomi(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 18:
                        // The nested message is decoded in full and assigned; a second tag 18
                        // replaces the first value rather than merging with it.
                        builder.setBindInfo(AccountBindInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Fields this message does not declare are kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The field encoding is peeked before the raw value is read, so the
                        // unknown field can be stored with the same wire type and later re-encoded
                        // byte-for-byte.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must run after the loop and before build(); it closes the scope opened by
            // beginMessage.
            reader.endMessage(token);
            return builder.build();
        }
    }

    /**
     * Convenience constructor for messages built in code: it supplies an empty unknown-field
     * buffer.
     */
    public LoginRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headImgUrl, Integer sex, Integer loginStatus, Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, String h5ServiceToken, String birthday, Boolean hasInnerBirthday, Boolean isSetGuide, Boolean isBindXiaomi, AccountBindInfo bindInfo) {
        this(retCode, uuid, serviceToken, securityKey, passToken, nickname, headImgUrl, sex, loginStatus, hasInnerAvatar, hasInnerNickname, hasInnerSex, h5ServiceToken, birthday, hasInnerBirthday, isSetGuide, isBindXiaomi, bindInfo, ByteString.EMPTY);
    }

    public LoginRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headImgUrl, Integer sex, Integer loginStatus, Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, String h5ServiceToken, String birthday, Boolean hasInnerBirthday, Boolean isSetGuide, Boolean isBindXiaomi, AccountBindInfo bindInfo, ByteString unknownFields) {
        // Registers the adapter and unknown bytes with the Wire base class before the fields are
        // assigned; both are then used by the base class's encoding and by equals and hashCode
        // here.
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.uuid = uuid;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
        this.sex = sex;
        this.loginStatus = loginStatus;
        this.hasInnerAvatar = hasInnerAvatar;
        this.hasInnerNickname = hasInnerNickname;
        this.hasInnerSex = hasInnerSex;
        this.h5ServiceToken = h5ServiceToken;
        this.birthday = birthday;
        this.hasInnerBirthday = hasInnerBirthday;
        this.isSetGuide = isSetGuide;
        this.isBindXiaomi = isBindXiaomi;
        this.bindInfo = bindInfo;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field by reference into a fresh Builder, so a modified copy can be made
        // without touching this message. bindInfo is shared with the original, not cloned.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.uuid = this.uuid;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.passToken = this.passToken;
        builder.nickname = this.nickname;
        builder.headImgUrl = this.headImgUrl;
        builder.sex = this.sex;
        builder.loginStatus = this.loginStatus;
        builder.hasInnerAvatar = this.hasInnerAvatar;
        builder.hasInnerNickname = this.hasInnerNickname;
        builder.hasInnerSex = this.hasInnerSex;
        builder.h5ServiceToken = this.h5ServiceToken;
        builder.birthday = this.birthday;
        builder.hasInnerBirthday = this.hasInnerBirthday;
        builder.isSetGuide = this.isSetGuide;
        builder.isBindXiaomi = this.isBindXiaomi;
        builder.bindInfo = this.bindInfo;
        // Carries the unknown bytes over as well, so newBuilder().build() keeps the same unknown
        // fields and compares equal to the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in the comparison. Two messages with identical declared fields
        // but different extra bytes from the wire are therefore not equal.
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof LoginRsp)) {
            return false;
        }
        LoginRsp o = (LoginRsp) other;
        // Internal.equals treats two nulls as equal, so a field absent on both sides matches. An
        // absent field never matches an explicit default, though: null uuid differs from uuid = 0.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.serviceToken, o.serviceToken) && Internal.equals(this.securityKey, o.securityKey) && Internal.equals(this.passToken, o.passToken) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.headImgUrl, o.headImgUrl) && Internal.equals(this.sex, o.sex) && Internal.equals(this.loginStatus, o.loginStatus) && Internal.equals(this.hasInnerAvatar, o.hasInnerAvatar) && Internal.equals(this.hasInnerNickname, o.hasInnerNickname) && Internal.equals(this.hasInnerSex, o.hasInnerSex) && Internal.equals(this.h5ServiceToken, o.h5ServiceToken) && Internal.equals(this.birthday, o.birthday) && Internal.equals(this.hasInnerBirthday, o.hasInnerBirthday) && Internal.equals(this.isSetGuide, o.isSetGuide) && Internal.equals(this.isBindXiaomi, o.isBindXiaomi) && Internal.equals(this.bindInfo, o.bindInfo))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The result is cached in the base class's hashCode field, with 0 meaning "not yet
        // computed". A message whose hash really comes out as 0 is therefore recomputed on every
        // call, though still correctly.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Classic multiply-by-37 fold, starting from the unknown-field hash, with null fields
        // contributing 0. For example, with only retCode = 1 set and empty unknowns (hash h), this
        // reaches (h*37 + 1)*37 before the remaining zeros are folded in. The trailing *37 makes
        // room for bindInfo, which is added next.
        result = ((((((((((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.serviceToken != null ? this.serviceToken.hashCode() : 0)) * 37) + (this.securityKey != null ? this.securityKey.hashCode() : 0)) * 37) + (this.passToken != null ? this.passToken.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.headImgUrl != null ? this.headImgUrl.hashCode() : 0)) * 37) + (this.sex != null ? this.sex.hashCode() : 0)) * 37) + (this.loginStatus != null ? this.loginStatus.hashCode() : 0)) * 37) + (this.hasInnerAvatar != null ? this.hasInnerAvatar.hashCode() : 0)) * 37) + (this.hasInnerNickname != null ? this.hasInnerNickname.hashCode() : 0)) * 37) + (this.hasInnerSex != null ? this.hasInnerSex.hashCode() : 0)) * 37) + (this.h5ServiceToken != null ? this.h5ServiceToken.hashCode() : 0)) * 37) + (this.birthday != null ? this.birthday.hashCode() : 0)) * 37) + (this.hasInnerBirthday != null ? this.hasInnerBirthday.hashCode() : 0)) * 37) + (this.isSetGuide != null ? this.isSetGuide.hashCode() : 0)) * 37) + (this.isBindXiaomi != null ? this.isBindXiaomi.hashCode() : 0)) * 37;
        // i stays 0 when bindInfo is absent, matching the null-as-zero rule used for the other
        // fields.
        if (this.bindInfo != null) {
            i = this.bindInfo.hashCode();
        }
        i = result + i;
        // The result is stored so later calls return early; this is sound only because every field
        // is final.
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        // Each field is written with a leading ", " so that only the first separator has to be
        // fixed at the end, whichever fields are present.
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, even when null, which appears as "retCode=null"; all other
        // fields appear only when present.
        builder.append(", retCode=").append(this.retCode);
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.serviceToken != null) {
            builder.append(", serviceToken=").append(this.serviceToken);
        }
        if (this.securityKey != null) {
            builder.append(", securityKey=").append(this.securityKey);
        }
        if (this.passToken != null) {
            builder.append(", passToken=").append(this.passToken);
        }
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        if (this.headImgUrl != null) {
            builder.append(", headImgUrl=").append(this.headImgUrl);
        }
        if (this.sex != null) {
            builder.append(", sex=").append(this.sex);
        }
        if (this.loginStatus != null) {
            builder.append(", loginStatus=").append(this.loginStatus);
        }
        if (this.hasInnerAvatar != null) {
            builder.append(", hasInnerAvatar=").append(this.hasInnerAvatar);
        }
        if (this.hasInnerNickname != null) {
            builder.append(", hasInnerNickname=").append(this.hasInnerNickname);
        }
        if (this.hasInnerSex != null) {
            builder.append(", hasInnerSex=").append(this.hasInnerSex);
        }
        if (this.h5ServiceToken != null) {
            builder.append(", h5ServiceToken=").append(this.h5ServiceToken);
        }
        if (this.birthday != null) {
            builder.append(", birthday=").append(this.birthday);
        }
        if (this.hasInnerBirthday != null) {
            builder.append(", hasInnerBirthday=").append(this.hasInnerBirthday);
        }
        if (this.isSetGuide != null) {
            builder.append(", isSetGuide=").append(this.isSetGuide);
        }
        if (this.isBindXiaomi != null) {
            builder.append(", isBindXiaomi=").append(this.isBindXiaomi);
        }
        if (this.bindInfo != null) {
            builder.append(", bindInfo=").append(this.bindInfo);
        }
        // Replaces the first two characters, which are always the ", " before retCode, with the
        // type name. For example, ", retCode=0, uuid=5" becomes "LoginRsp{retCode=0, uuid=5}".
        return builder.replace(0, 2, "LoginRsp{").append('}').toString();
    }

    /**
     * Decodes a complete serialized LoginRsp; malformed or truncated input surfaces as an
     * IOException from the adapter.
     */
    public static final LoginRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each get* method returns the stored value, or the matching DEFAULT_* constant when the field
     * was absent, so callers never receive null from these getters.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * For example, a message decoded without tag 2 returns 0 here, and so does one that carried
     * uuid = 0. Use hasUuid to tell the two apart.
     */
    public Long getUuid() {
        if (this.uuid == null) {
            return DEFAULT_UUID;
        }
        return this.uuid;
    }

    /**
     * The string getters return the empty string for an absent field, the same value as their
     * DEFAULT_* constants, so an absent token and an empty one look alike through the getter.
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

    public String getHeadImgUrl() {
        if (this.headImgUrl == null) {
            return "";
        }
        return this.headImgUrl;
    }

    public Integer getSex() {
        if (this.sex == null) {
            return DEFAULT_SEX;
        }
        return this.sex;
    }

    public Integer getLoginStatus() {
        if (this.loginStatus == null) {
            return DEFAULT_LOGINSTATUS;
        }
        return this.loginStatus;
    }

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

    public String getH5ServiceToken() {
        if (this.h5ServiceToken == null) {
            return "";
        }
        return this.h5ServiceToken;
    }

    public String getBirthday() {
        if (this.birthday == null) {
            return "";
        }
        return this.birthday;
    }

    public Boolean getHasInnerBirthday() {
        if (this.hasInnerBirthday == null) {
            return DEFAULT_HASINNERBIRTHDAY;
        }
        return this.hasInnerBirthday;
    }

    public Boolean getIsSetGuide() {
        if (this.isSetGuide == null) {
            return DEFAULT_ISSETGUIDE;
        }
        return this.isSetGuide;
    }

    public Boolean getIsBindXiaomi() {
        if (this.isBindXiaomi == null) {
            return DEFAULT_ISBINDXIAOMI;
        }
        return this.isBindXiaomi;
    }

    /**
     * When bindInfo is absent, a new empty AccountBindInfo is built on every call rather than
     * cached, so two calls return equal but distinct objects. Call hasBindInfo to check presence
     * instead of testing the result.
     */
    public AccountBindInfo getBindInfo() {
        if (this.bindInfo == null) {
            return new com.evteria.live.proto.Account.AccountBindInfo.Builder().build();
        }
        return this.bindInfo;
    }

    /**
     * The has* methods check only for null, which is how absence is recorded. A field set
     * explicitly to its default still reports true.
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

    public boolean hasHeadImgUrl() {
        return this.headImgUrl != null;
    }

    public boolean hasSex() {
        return this.sex != null;
    }

    public boolean hasLoginStatus() {
        return this.loginStatus != null;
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

    public boolean hasH5ServiceToken() {
        return this.h5ServiceToken != null;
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

    public boolean hasIsBindXiaomi() {
        return this.isBindXiaomi != null;
    }

    /**
     * This is the only reliable presence check for bindInfo, since getBindInfo never returns null.
     */
    public boolean hasBindInfo() {
        return this.bindInfo != null;
    }
}
