/*
 * Holds a sixteen-field protobuf message (a return code, an id, several strings and flags) as an
 * immutable Wire message and converts it to and from wire bytes. Incoming bytes go through
 * parseFrom or ADAPTER.decode, which fill a Builder tag by tag and then call build() to reach the
 * full constructor. Outgoing, the adapter writes each non-null field under its tag, followed by
 * any unknown fields it kept. Every field is a nullable box, so hasX reports presence while getX
 * replaces a null with a default. newBuilder turns a message back into a Builder for edits, and
 * equals and hashCode cover the same fields plus the unknown bytes.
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

public final class MiSsoLoginRsp extends Message<MiSsoLoginRsp, MiSsoLoginRsp.Builder> {
    /**
     * Shared adapter that both reads and writes this type. Every instance registers it with
     * Message through super(ADAPTER, ...), so encoding any instance goes through
     * MiSsoLoginRspAdapter.
     */
    public static final ProtoAdapter<MiSsoLoginRsp> ADAPTER = new MiSsoLoginRspAdapter();
    /**
     * The getters return these values when a field is null. They never go on the wire for an
     * absent field, because the adapter skips nulls rather than substituting these.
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
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 is labelled REQUIRED. Like every field here it is a nullable box, and the encoder
     * leaves a null field out, so an explicit 0 and an absent value stay distinct.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * The UINT64 value is read into a signed Long, so wire values above Long.MAX_VALUE arrive as
     * negative numbers. The UINT32 fields behave the same above Integer.MAX_VALUE.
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
    public final String headimgurl;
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

    /**
     * Convenience constructor for messages with no unrecognized tags. It passes ByteString.EMPTY
     * so that unknownFields() is never null.
     */
    public MiSsoLoginRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headimgurl, Integer sex, Integer loginStatus, Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, String h5ServiceToken, String birthday, Boolean hasInnerBirthday, Boolean isSetGuide) {
        this(retCode, uuid, serviceToken, securityKey, passToken, nickname, headimgurl, sex, loginStatus, hasInnerAvatar, hasInnerNickname, hasInnerSex, h5ServiceToken, birthday, hasInnerBirthday, isSetGuide, ByteString.EMPTY);
    }

    /**
     * Stores each argument exactly as given, nulls included, with no defaults or checks. Both the
     * Builder's build() and the adapter's decode end up here.
     */
    public MiSsoLoginRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, String nickname, String headimgurl, Integer sex, Integer loginStatus, Boolean hasInnerAvatar, Boolean hasInnerNickname, Boolean hasInnerSex, String h5ServiceToken, String birthday, Boolean hasInnerBirthday, Boolean isSetGuide, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.uuid = uuid;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.sex = sex;
        this.loginStatus = loginStatus;
        this.hasInnerAvatar = hasInnerAvatar;
        this.hasInnerNickname = hasInnerNickname;
        this.hasInnerSex = hasInnerSex;
        this.h5ServiceToken = h5ServiceToken;
        this.birthday = birthday;
        this.hasInnerBirthday = hasInnerBirthday;
        this.isSetGuide = isSetGuide;
    }

    /**
     * Copies every field reference and the unknown bytes into a fresh Builder, so
     * msg.newBuilder().build() equals msg. The original message is unaffected by later Builder
     * edits because its fields are final.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.uuid = this.uuid;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.passToken = this.passToken;
        builder.nickname = this.nickname;
        builder.headimgurl = this.headimgurl;
        builder.sex = this.sex;
        builder.loginStatus = this.loginStatus;
        builder.hasInnerAvatar = this.hasInnerAvatar;
        builder.hasInnerNickname = this.hasInnerNickname;
        builder.hasInnerSex = this.hasInnerSex;
        builder.h5ServiceToken = this.h5ServiceToken;
        builder.birthday = this.birthday;
        builder.hasInnerBirthday = this.hasInnerBirthday;
        builder.isSetGuide = this.isSetGuide;
        // Without this line, unknown tags read at decode time would be dropped on the next
        // build(), and a re-encoded message would lose them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Returns DEFAULT_RETCODE for an absent field, so a result of 0 cannot tell a missing retCode
     * from an explicit 0; use hasRetCode for that. The numeric getters below follow the same
     * pattern.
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
     * The string getters fall back to a literal rather than to the DEFAULT_ constants. Changing a
     * DEFAULT_ string would therefore not change what these getters return.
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

    public String getHeadimgurl() {
        if (this.headimgurl == null) {
            return "";
        }
        return this.headimgurl;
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

    /**
     * Boolean getters return false for an absent flag. A caller that must tell "unset" from
     * "false" should check hasHasInnerAvatar and its siblings first.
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

    /**
     * Presence checks return true only when the field was set or decoded, even if its value equals
     * the default.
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

    public boolean hasHeadimgurl() {
        return this.headimgurl != null;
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

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // This check also rejects null, since instanceof is false for null.
        if (!(other instanceof MiSsoLoginRsp)) {
            return false;
        }
        MiSsoLoginRsp o = (MiSsoLoginRsp) other;
        // Equality covers unknownFields too, so two messages with the same known fields but
        // different unrecognized tags are not equal. retCode may be null and goes through
        // Internal.equals like the others.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.serviceToken, o.serviceToken) && Internal.equals(this.securityKey, o.securityKey) && Internal.equals(this.passToken, o.passToken) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.headimgurl, o.headimgurl) && Internal.equals(this.sex, o.sex) && Internal.equals(this.loginStatus, o.loginStatus) && Internal.equals(this.hasInnerAvatar, o.hasInnerAvatar) && Internal.equals(this.hasInnerNickname, o.hasInnerNickname) && Internal.equals(this.hasInnerSex, o.hasInnerSex) && Internal.equals(this.h5ServiceToken, o.h5ServiceToken) && Internal.equals(this.birthday, o.birthday) && Internal.equals(this.hasInnerBirthday, o.hasInnerBirthday) && Internal.equals(this.isSetGuide, o.isSetGuide)) {
            return true;
        }
        return false;
    }

    /**
     * Message caches the hash in its hashCode field, with 0 meaning "not yet computed". A message
     * whose hash really is 0 is recomputed on each call, which still gives the same answer because
     * the fields are final.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode;
        // Folds the fields in declaration order as h = h*37 + fieldHash, using 0 for a null field,
        // over the same fields equals compares. Example: if unknownFields hashes to u and retCode
        // is 5 (an Integer hashes to its value), the first steps give (u*37 + 5)*37 before uuid is
        // added.
        int result2 = ((((((((((((((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.serviceToken != null ? this.serviceToken.hashCode() : 0)) * 37) + (this.securityKey != null ? this.securityKey.hashCode() : 0)) * 37) + (this.passToken != null ? this.passToken.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.headimgurl != null ? this.headimgurl.hashCode() : 0)) * 37) + (this.sex != null ? this.sex.hashCode() : 0)) * 37) + (this.loginStatus != null ? this.loginStatus.hashCode() : 0)) * 37;
        if (this.hasInnerAvatar != null) {
            i = this.hasInnerAvatar.hashCode();
        } else {
            i = 0;
        }
        // From here on, i and hashCode take turns as the running total. Each block adds one
        // field's hash and multiplies by 37 before the next field.
        i = (result2 + i) * 37;
        if (this.hasInnerNickname != null) {
            hashCode = this.hasInnerNickname.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.hasInnerSex != null) {
            i = this.hasInnerSex.hashCode();
        } else {
            i = 0;
        }
        i = (((hashCode + i) * 37) + (this.h5ServiceToken != null ? this.h5ServiceToken.hashCode() : 0)) * 37;
        if (this.birthday != null) {
            hashCode = this.birthday.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.hasInnerBirthday != null) {
            i = this.hasInnerBirthday.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.isSetGuide != null) {
            hashCode = this.isSetGuide.hashCode();
        } else {
            hashCode = 0;
        }
        // The last field is added without a trailing *37, so the total ends on isSetGuide's hash.
        result2 = i + hashCode;
        // Stores the result for later calls. Int overflow in the sums wraps as Java defines, so
        // large totals are harmless.
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always appended and prints null when absent; every other field appears only
        // when non-null. Each entry starts with ", " so that the final replace can swap the first
        // two characters for the type name.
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
        if (this.headimgurl != null) {
            builder.append(", headimgurl=").append(this.headimgurl);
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
        // Example: retCode 0 and uuid 7 build ", retCode=0, uuid=7", which becomes
        // MiSsoLoginRsp{retCode=0, uuid=7}.
        return builder.replace(0, 2, "MiSsoLoginRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through ADAPTER and keeps any unknown tags. Malformed or
     * truncated input surfaces as an IOException.
     */
    public static final MiSsoLoginRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    // Reads and writes MiSsoLoginRsp in protobuf wire format.
    private static final class MiSsoLoginRspAdapter extends ProtoAdapter<MiSsoLoginRsp> {
        /**
         * LENGTH_DELIMITED is how this message is framed when it is nested inside another message.
         */
        public MiSsoLoginRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiSsoLoginRsp.class);
        }

        /**
         * Must match encode byte for byte: the same sixteen tag/adapter pairs, with null fields
         * adding 0, plus the raw unknown bytes. Wire uses this size for length prefixes, so a
         * field added to encode but not here would break the framing.
         */
        @Override
        public int encodedSize(MiSsoLoginRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.serviceToken) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.securityKey)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.passToken) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.headimgurl) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.sex)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.loginStatus)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.hasInnerAvatar)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.hasInnerNickname)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.hasInnerSex)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.h5ServiceToken)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.birthday)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.hasInnerBirthday)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.isSetGuide) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiSsoLoginRsp value) throws IOException {
            // Writes fields in ascending tag order. encodeWithTag writes nothing for a null value,
            // and it writes a non-null value even when that value equals the default.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.passToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.headimgurl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.sex);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.loginStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.hasInnerAvatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.hasInnerNickname);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.hasInnerSex);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.h5ServiceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.birthday);
            ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.hasInnerBirthday);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.isSetGuide);
            // Unknown fields go last as already-encoded tag/value bytes. This lets tags this class
            // does not know survive a decode followed by a re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiSsoLoginRsp decode(ProtoReader reader) throws IOException {
            // Fields collect in a Builder, so a repeated tag simply overwrites the earlier value
            // and the last occurrence wins.
            Builder builder = new Builder();
            // beginMessage returns a token that must be handed to endMessage after the loop;
            // together they bound the read to this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message, which is the only way out of the
                // loop.
                if (tag == -1) {
                    break;
                }
                // Each known tag is decoded with the same adapter its WireField annotation and
                // encode use; a mismatch would misread the bytes.
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        builder.setServiceToken(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 4:
                        builder.setSecurityKey(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 5:
                        builder.setPassToken(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 6:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 7:
                        builder.setHeadimgurl(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 8:
                        builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 9:
                        builder.setLoginStatus(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 10:
                        builder.setHasInnerAvatar(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    case 11:
                        builder.setHasInnerNickname(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    case 12:
                        builder.setHasInnerSex(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    case 13:
                        builder.setH5ServiceToken(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 14:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 15:
                        builder.setHasInnerBirthday(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    case 16:
                        builder.setIsSetGuide(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    default: {
                        // For any other tag, the wire type is peeked and the raw value is read
                        // with the matching raw adapter. It is then stored as an unknown field so
                        // encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                }
            }
            // Closes the message opened by beginMessage, restoring the reader's limit for any
            // enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction here only strips unknown fields; every known field is copied unchanged through
         * newBuilder.
         */
        @Override
        public MiSsoLoginRsp redact(MiSsoLoginRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object whose public fields may be set directly or through the chaining
     * setters, none of which validate. build() can be called more than once, and each call
     * produces a new message from the current values.
     */
    public static final class Builder extends Message.Builder<MiSsoLoginRsp, Builder> {
        /**
         * The fields are declared alphabetically, unlike the message. build() passes them by name
         * in constructor order, so the declaration order here has no effect.
         */
        public String birthday;
        public String h5ServiceToken;
        public Boolean hasInnerAvatar;
        public Boolean hasInnerBirthday;
        public Boolean hasInnerNickname;
        public Boolean hasInnerSex;
        public String headimgurl;
        public Boolean isSetGuide;
        public Integer loginStatus;
        public String nickname;
        public String passToken;
        public Integer retCode;
        public String securityKey;
        public String serviceToken;
        public Integer sex;
        public Long uuid;

        /**
         * Each setter replaces the stored value, null included, and returns this for chaining.
         * decode calls them once per tag it reads.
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

        public Builder setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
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

        /**
         * Hands the current values, plus the unknown fields gathered through addUnknownField or
         * addUnknownFields, to the full constructor. The argument order must follow the
         * constructor's parameter list: several neighbouring parameters share a type, so a swap
         * would still compile.
         */
        @Override
        public MiSsoLoginRsp build() {
            return new MiSsoLoginRsp(retCode, uuid, serviceToken, securityKey, passToken, nickname, headimgurl, sex,
                    loginStatus, hasInnerAvatar, hasInnerNickname, hasInnerSex, h5ServiceToken, birthday,
                    hasInnerBirthday, isSetGuide, super.buildUnknownFields());
        }
    }
}
