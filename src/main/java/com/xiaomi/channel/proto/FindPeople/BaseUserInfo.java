/*
 * Immutable Wire protobuf message describing a user: id, nickname, avatar, sex, intro text and
 * fans count, each optional, plus any unrecognised tagged bytes. It is made through its Builder or
 * decoded by ProtoAdapter_BaseUserInfo, which loops over tags, fills a Builder and builds.
 * Encoding walks the same fields in tag order 1 to 6. BroadCastInfo's adapter calls
 * BaseUserInfo.ADAPTER to size, encode, decode and redact it as a nested field, so the tags and
 * types here also set that nested wire layout. Getters fall back to zero or empty defaults when a
 * field is null, and has methods expose whether it was present.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BaseUserInfo extends Message<BaseUserInfo, BaseUserInfo.Builder> {
    public static final ProtoAdapter<BaseUserInfo> ADAPTER = new ProtoAdapter_BaseUserInfo();
    public static final String DEFAULT_INTRO = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_USERID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_SEX = 0;
    public static final Long DEFAULT_FANSNUM = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order. The annotation's tag, not the declaration order, fixes
     * each field's wire number, and the constructor and encoder follow tags 1 to 6.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    /**
     * fansNum is UINT64 held in a signed Long, so counts at or above 2^63 would read as negative.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fansNum;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String intro;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickName;
    /**
     * UINT32 is held in a signed Integer, so wire values of 2^31 or more read as negative; for
     * example 4294967295 reads as -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    /**
     * Parameters follow tag numbers (userId=1 … fansNum=6), not declaration order. Swapping two
     * same-typed arguments such as nickName and intro still compiles but stores the data under the
     * wrong field.
     */
    public BaseUserInfo(Long userId, String nickName, Long avatar, Integer sex, String intro, Long fansNum) {
        this(userId, nickName, avatar, sex, intro, fansNum, ByteString.EMPTY);
    }

    public BaseUserInfo(Long userId, String nickName, Long avatar, Integer sex, String intro, Long fansNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.sex = sex;
        this.intro = intro;
        this.fansNum = fansNum;
    }

    /**
     * Copies all six fields and the unknown bytes, so an untouched builder rebuilds an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.nickName = this.nickName;
        builder.avatar = this.avatar;
        builder.sex = this.sex;
        builder.intro = this.intro;
        builder.fansNum = this.fansNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseUserInfo)) {
            return false;
        }
        BaseUserInfo baseUserInfo = (BaseUserInfo) obj;
        // All six fields and the unknown bytes must match; Internal.equals treats two nulls as
        // equal.
        if (unknownFields().equals(baseUserInfo.unknownFields()) && Internal.equals(this.userId, baseUserInfo.userId) && Internal.equals(this.nickName, baseUserInfo.nickName) && Internal.equals(this.avatar, baseUserInfo.avatar) && Internal.equals(this.sex, baseUserInfo.sex) && Internal.equals(this.intro, baseUserInfo.intro) && Internal.equals(this.fansNum, baseUserInfo.fansNum)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field; a result of 0 is recomputed on every call. Example:
     * with unknown-field hash U, userId 2, sex 1 and the rest null, the result is
     * (((((U*37+2)*37+0)*37+0)*37+1)*37+0)*37+0, and int overflow wraps.
     */
    public int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        int fieldHash;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.userId != null) {
            fieldHash = this.userId.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.nickName != null) {
            fieldHash = this.nickName.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.avatar != null) {
            fieldHash = this.avatar.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.sex != null) {
            fieldHash = this.sex.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.intro != null) {
            fieldHash = this.intro.hashCode();
        } else {
            fieldHash = 0;
        }
        fieldHash = (hashCode + fieldHash) * 37;
        if (this.fansNum != null) {
            // hash is still 0 here, since a non-zero cached value returned early, so a null
            // fansNum contributes nothing.
            hash = this.fansNum.hashCode();
        }
        hash += fieldHash;
        this.hashCode = hash;
        return hash;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.userId != null) {
            stringBuilder.append(", userId=").append(this.userId);
        }
        if (this.nickName != null) {
            stringBuilder.append(", nickName=").append(this.nickName);
        }
        if (this.avatar != null) {
            stringBuilder.append(", avatar=").append(this.avatar);
        }
        if (this.sex != null) {
            stringBuilder.append(", sex=").append(this.sex);
        }
        if (this.intro != null) {
            stringBuilder.append(", intro=").append(this.intro);
        }
        if (this.fansNum != null) {
            stringBuilder.append(", fansNum=").append(this.fansNum);
        }
        // Every part starts with ", ", and the first two characters become the prefix: userId 1
        // and sex 2 give "BaseUserInfo{userId=1, sex=2}". Strings are appended without quotes, so
        // an intro containing ", " can look like an extra field.
        return stringBuilder.replace(0, 2, "BaseUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getUserId() {
        if (this.userId == null) {
            return DEFAULT_USERID;
        }
        return this.userId;
    }

    /**
     * Returns "" both when nickName is absent and when it was sent empty; hasNickName tells the
     * two apart.
     */
    public String getNickName() {
        if (this.nickName == null) {
            return "";
        }
        return this.nickName;
    }

    public Long getAvatar() {
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    /**
     * An absent sex and an explicit 0 both come back as DEFAULT_SEX (0).
     */
    public Integer getSex() {
        if (this.sex == null) {
            return DEFAULT_SEX;
        }
        return this.sex;
    }

    public String getIntro() {
        if (this.intro == null) {
            return "";
        }
        return this.intro;
    }

    /**
     * An absent fansNum reads as 0, the same as a user with no fans, unless hasFansNum is checked.
     */
    public Long getFansNum() {
        if (this.fansNum == null) {
            return DEFAULT_FANSNUM;
        }
        return this.fansNum;
    }

    public boolean hasUserId() {
        return this.userId != null;
    }

    public boolean hasNickName() {
        return this.nickName != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasSex() {
        return this.sex != null;
    }

    public boolean hasIntro() {
        return this.intro != null;
    }

    public boolean hasFansNum() {
        return this.fansNum != null;
    }

    /**
     * Throws IOException on malformed bytes; an empty array yields a message with every field
     * null.
     */
    public static final BaseUserInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    private static final class ProtoAdapter_BaseUserInfo extends ProtoAdapter<BaseUserInfo> {
        public ProtoAdapter_BaseUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, BaseUserInfo.class);
        }

        public int encodedSize(BaseUserInfo baseUserInfo) {
            // encodedSize must agree with encode field by field. Adding a field means updating
            // this sum, encode, decode's switch, the Builder and the constructors together.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, baseUserInfo.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, baseUserInfo.nickName)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, baseUserInfo.avatar)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, baseUserInfo.sex)) + ProtoAdapter.STRING.encodedSizeWithTag(5, baseUserInfo.intro)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, baseUserInfo.fansNum)) + baseUserInfo.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BaseUserInfo baseUserInfo) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, baseUserInfo.userId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, baseUserInfo.nickName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, baseUserInfo.avatar);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, baseUserInfo.sex);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, baseUserInfo.intro);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, baseUserInfo.fansNum);
            // Unknown bytes go last, so data from tags this class does not know round-trips
            // unchanged.
            writer.writeBytes(baseUserInfo.unknownFields());
        }

        public BaseUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the tag loop; endMessage needs this token to
            // leave the message's bounds correctly.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the setter overwrites, so the last
                        // value read wins.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setIntro(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setFansNum(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Unknown tags are kept with their wire encoding, so newer senders' extra
                    // fields are preserved rather than lost.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * None of these fields is redacted, so only unknown fields are removed. BroadCastInfo's
         * redact calls this for its nested user info.
         */
        public BaseUserInfo redact(BaseUserInfo baseUserInfo) {
            Builder newBuilder = baseUserInfo.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * The fields are public, and newBuilder assigns them directly without the setters. The setters
     * only store a value and return this, so calls can be chained.
     */
    public static final class Builder extends Message.Builder<BaseUserInfo, Builder> {
        public Long avatar;
        public Long fansNum;
        public String intro;
        public String nickName;
        public Integer sex;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }

        public Builder setIntro(String intro) {
            this.intro = intro;
            return this;
        }

        public Builder setFansNum(Long fansNum) {
            this.fansNum = fansNum;
            return this;
        }

        /**
         * Missing values stay null in the built message; no defaults are applied here.
         */
        public BaseUserInfo build() {
            return new BaseUserInfo(this.userId, this.nickName, this.avatar, this.sex, this.intro, this.fansNum, super.buildUnknownFields());
        }
    }
}
