/*
 * Defines an immutable Wire protobuf message with seven optional fields, each held as a nullable
 * boxed value where null means the field was not set. The nested adapter turns instances into
 * protobuf bytes and back. Its encode writes the set fields in tag order 1 to 7, then any
 * preserved unknown fields. Its decode fills a Builder tag by tag and then calls build. The
 * Builder and newBuilder move values between mutable and immutable form; the getters substitute
 * defaults for unset fields, and the has methods report whether a field was set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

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
    /**
     * Single shared codec: the constructor hands it to the Message base, and toByteArray and
     * parseFrom go through it.
     */
    public static final ProtoAdapter<BaseUserInfo> ADAPTER = new ProtoAdapter_BaseUserInfo();
    /**
     * These defaults are returned only by the getters; encode writes nothing for a null field, so
     * these values never appear on the wire on their own.
     */
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_CERTIFICATION_TYPE = 0;
    public static final Long DEFAULT_FANSNUM = 0L;
    public static final String DEFAULT_INTRO = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_SEX = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, while the tags, the adapter and the constructor
     * parameters run in tag order: userId, nickName, avatar, sex, intro, fansNum,
     * certification_type.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certification_type;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fansNum;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String intro;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickName;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    /**
     * Length-delimited codec; encodedSize and encode must visit the same fields with the same
     * tags, because the size is used as the length prefix when this message is nested in another.
     */
    private static final class ProtoAdapter_BaseUserInfo extends ProtoAdapter<BaseUserInfo> {
        public ProtoAdapter_BaseUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, BaseUserInfo.class);
        }

        @Override
        public int encodedSize(BaseUserInfo value) {
            // Each encodedSizeWithTag returns 0 for a null field, so only set fields count.
            // Example: userId = 5 and nickName = "ab" with everything else null and no unknown
            // fields gives 2 bytes for tag 1 (key byte plus one varint byte) and 4 for tag 2 (key,
            // length byte, two UTF-8 bytes), 6 in all.
            int encodedSizeWithTag = (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickName)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar);
            ProtoAdapter<Integer> hVar = ProtoAdapter.UINT32;
            int i2 = 4;
            Integer num = value.sex;
            int encodedSizeWithTag2 = encodedSizeWithTag + hVar.encodedSizeWithTag(i2, num);
            ProtoAdapter<String> hVar2 = ProtoAdapter.STRING;
            int i3 = 5;
            String str = value.intro;
            encodedSizeWithTag2 = (encodedSizeWithTag2 + hVar2.encodedSizeWithTag(i3, str)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.fansNum);
            hVar = ProtoAdapter.UINT32;
            int i4 = 7;
            Integer num2 = value.certification_type;
            int encodedSizeWithTag3 = encodedSizeWithTag2 + hVar.encodedSizeWithTag(i4, num2);
            // Unknown fields are kept as already-encoded bytes, so their size is just the byte
            // count.
            ByteString byteString = value.unknownFields();
            return encodedSizeWithTag3 + byteString.size();
        }

        @Override
        public void encode(ProtoWriter writer, BaseUserInfo value) throws IOException {
            // Known fields go out in tag order and null ones are skipped; preserved unknown fields
            // are appended after them, so an unknown tag is re-emitted at the end wherever it
            // appeared in the input.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.sex);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.intro);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.fansNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.certification_type);
            ByteString byteString = value.unknownFields();
            writer.writeBytes(byteString);
        }

        @Override
        public BaseUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage bounds the read to this message; nextTag returns -1 once that bound is
            // reached, and endMessage must receive the same token to restore the outer reader
            // state.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // A tag seen more than once overwrites the earlier value through its setter, so
                // the last occurrence wins.
                switch (nextTag) {
                    case 1:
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
                    case 7:
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 7 are read with the raw adapter for their wire type
                        // and stored in the builder, so a decode followed by an encode keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BaseUserInfo redact(BaseUserInfo value) {
            // No known field is marked redacted, so redaction keeps every known value and only
            // drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart whose public fields start null; build performs no checks, so any mix of
     * set and unset fields is accepted.
     */
    public static final class Builder extends Message.Builder<BaseUserInfo, Builder> {
        public Long avatar;
        public Integer certification_type;
        public Long fansNum;
        public String intro;
        public String nickName;
        public Integer sex;
        public Long userId;

        /**
         * Setters return the builder for chaining and accept null, which marks the field unset
         * again.
         */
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

        public Builder setCertificationType(Integer certification_type) {
            this.certification_type = certification_type;
            return this;
        }

        @Override
        public BaseUserInfo build() {
            // Arguments follow tag order. avatar and fansNum are both Long, and sex and
            // certification_type are both Integer, so swapped arguments here would still compile.
            return new BaseUserInfo(this.userId, this.nickName, this.avatar, this.sex, this.intro, this.fansNum, this.certification_type, super.buildUnknownFields());
        }
    }

    /**
     * Constructor for a message with no unknown fields.
     */
    public BaseUserInfo(Long userId, String nickName, Long avatar, Integer sex, String intro, Long fansNum, Integer certification_type) {
        this(userId, nickName, avatar, sex, intro, fansNum, certification_type, ByteString.EMPTY);
    }

    public BaseUserInfo(Long userId, String nickName, Long avatar, Integer sex, String intro, Long fansNum, Integer certification_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.sex = sex;
        this.intro = intro;
        this.fansNum = fansNum;
        this.certification_type = certification_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so building the unmodified copy yields a
        // message equal to this one.
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.nickName = this.nickName;
        builder.avatar = this.avatar;
        builder.sex = this.sex;
        builder.intro = this.intro;
        builder.fansNum = this.fansNum;
        builder.certification_type = this.certification_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BaseUserInfo)) {
            return false;
        }
        BaseUserInfo o = (BaseUserInfo) other;
        // Internal.equals treats two nulls as equal, so an unset field matches only another unset
        // field, not an explicit 0 or empty string.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.nickName, o.nickName) && Internal.equals(this.avatar, o.avatar) && Internal.equals(this.sex, o.sex) && Internal.equals(this.intro, o.intro) && Internal.equals(this.fansNum, o.fansNum) && Internal.equals(this.certification_type, o.certification_type);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // hash that works out to 0 is recomputed on each call, giving the same value.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int i2 = 0;
        // Starts from the unknown-field hash and folds in each field in tag order, multiplying by
        // 37 before each addition, with null contributing 0. With all seven fields null, the
        // result is the unknown-field hash times 37 to the seventh power, wrapping on int
        // overflow.
        int hashCode = (unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0);
        if (this.nickName != null) {
            i = this.nickName.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.avatar != null) {
            i = this.avatar.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.sex != null) {
            i = this.sex.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.intro != null) {
            i = this.intro.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.fansNum != null) {
            i = this.fansNum.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode * 37) + i;
        if (this.certification_type != null) {
            i2 = this.certification_type.hashCode();
        }
        result = (i * 37) + i2;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each set field is appended with a leading ", " separator; unset fields are left out.
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) {
            builder.append(", userId=");
            builder.append(this.userId);
        }
        if (this.nickName != null) {
            builder.append(", nickName=");
            builder.append(this.nickName);
        }
        if (this.avatar != null) {
            builder.append(", avatar=");
            builder.append(this.avatar);
        }
        if (this.sex != null) {
            builder.append(", sex=");
            builder.append(this.sex);
        }
        if (this.intro != null) {
            builder.append(", intro=");
            builder.append(this.intro);
        }
        if (this.fansNum != null) {
            builder.append(", fansNum=");
            builder.append(this.fansNum);
        }
        if (this.certification_type != null) {
            builder.append(", certification_type=");
            builder.append(this.certification_type);
        }
        // replace turns the first separator into the class prefix. With no field set the builder
        // is empty, StringBuilder clamps the range to the length, and the result is
        // BaseUserInfo{}.
        return builder.replace(0, 2, "BaseUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter; null fields are omitted from the bytes.
        return ADAPTER.encode(this);
    }

    public static final BaseUserInfo parseFrom(byte[] data) throws IOException {
        // Throws IOException for malformed input; fields absent from the bytes come back null, not
        // as the defaults.
        return ADAPTER.decode(data);
    }

    public Long getUserId() {
        // Getters never return null: an unset field reads as its DEFAULT_ constant, or an empty
        // string for text, so use hasUserId to tell unset from an explicit 0.
        return this.userId == null ? DEFAULT_USERID : this.userId;
    }

    public String getNickName() {
        return this.nickName == null ? "" : this.nickName;
    }

    public Long getAvatar() {
        return this.avatar == null ? DEFAULT_AVATAR : this.avatar;
    }

    public Integer getSex() {
        return this.sex == null ? DEFAULT_SEX : this.sex;
    }

    public String getIntro() {
        return this.intro == null ? "" : this.intro;
    }

    public Long getFansNum() {
        return this.fansNum == null ? DEFAULT_FANSNUM : this.fansNum;
    }

    public Integer getCertificationType() {
        return this.certification_type == null ? DEFAULT_CERTIFICATION_TYPE : this.certification_type;
    }

    /**
     * The has methods are true for any set value, including an explicit 0 or empty string, which
     * the getters cannot tell apart from absence.
     */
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

    public boolean hasCertificationType() {
        return this.certification_type != null;
    }
}
