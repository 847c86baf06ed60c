/*
 * Carries a request to change a user's profile and converts it to and from the protobuf wire
 * format through Wire. The request has a required uint64 id under tag 1 and fifteen optional
 * profile fields, two of which are the nested messages Region and Location. Messages are
 * immutable: a caller fills a Builder, whose build refuses a missing zuid, and newBuilder copies
 * every field plus the unknown fields back out for edits. The nested adapter encodes fields in tag
 * order followed by kept unknown bytes. It decodes by routing each tag to a Builder setter and
 * passes the two nested messages to their own adapters.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 修改个人基本信息
 */
public final class UploadUserPropertiesReq extends Message<UploadUserPropertiesReq, UploadUserPropertiesReq.Builder> {

    /**
     * Zero values for the fields; encode never writes them in place of null, because null fields
     * are left off the wire.
     */
    public static final Long DEFAULT_ZUID = 0L;

    public static final Long DEFAULT_AVATAR = 0L;

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_SIGN = "";

    public static final Integer DEFAULT_GENDER = 0;

    public static final String DEFAULT_CERTIFICATION = "";

    public static final Integer DEFAULT_CERTIFICATIONTYPE = 0;

    public static final Boolean DEFAULT_IS_MANUAL = false;

    public static final String DEFAULT_COVER_PHOTO = "";

    public static final String DEFAULT_ADDRESS = "";

    public static final String DEFAULT_AVATAR_MD5 = "";

    /**
     * 修改昵称的时间间隔
     */
    public static final Integer DEFAULT_MODIFY_NICKNAME_INTERVAL = 0;

    public static final String DEFAULT_BIRTHDAY = "";

    public static final String DEFAULT_BRIEFINTRO = "";

    /**
     * The one codec for this type, passed to Message by every constructor and used by toByteArray;
     * the Region and Location fields encode through those classes' own ADAPTER constants.
     */
    public static final ProtoAdapter<UploadUserPropertiesReq> ADAPTER = new UploadUserPropertiesReqAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Required: Builder.build throws when this is null, so decoding bytes that lack tag 1 fails
     * instead of yielding a message.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    /**
     * 头像id
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;

    /**
     * 昵称
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    /**
     * 个性签名
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sign;

    /**
     * 性别
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;

    /**
     * 认证
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;

    /**
     * 认证类型
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certificationType;

    /**
     * 是否用户手动修改
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_manual;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_photo;

    /**
     * Address
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;

    /**
     * 修改头像了上传的新头像的md5
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_md5;

    /**
     * Nested message written length-delimited under tag 14; null means absent.
     */
    @WireField(tag = 14, adapter = "com.evteria.live.proto.User.Region#ADAPTER")
    public final Region region;

    /**
     * Decoded as uint32 into an Integer, so a value above Integer.MAX_VALUE reads back as
     * negative.
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer modify_nickname_interval;

    /**
     * Numbers 8, 9 and 16 have no field here; a field with one of those numbers is kept as an
     * unknown field when decoding.
     */
    @WireField(tag = 17, adapter = "com.evteria.live.proto.User.Location#ADAPTER")
    public final Location location_info;

    /**
     * Kept as plain text; nothing in this class checks its format.
     */
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;

    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String briefIntro;

    /**
     * Builds a message with no unknown fields; arguments are in tag order and none is validated,
     * zuid included.
     */
    public UploadUserPropertiesReq(Long zuid, Long avatar, String nickname, String sign, Integer gender, String certification, Integer certificationType, Boolean is_manual, String cover_photo, String address, String avatar_md5, Region region, Integer modify_nickname_interval, Location location_info, String birthday, String briefIntro) {
        this(zuid, avatar, nickname, sign, gender, certification, certificationType, is_manual, cover_photo, address, avatar_md5, region, modify_nickname_interval, location_info, birthday, briefIntro, ByteString.EMPTY);
    }

    public UploadUserPropertiesReq(Long zuid, Long avatar, String nickname, String sign, Integer gender, String certification, Integer certificationType, Boolean is_manual, String cover_photo, String address, String avatar_md5, Region region, Integer modify_nickname_interval, Location location_info, String birthday, String briefIntro, ByteString unknownFields) {
        // Message receives the codec and the unknown bytes and returns those bytes from
        // unknownFields.
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.sign = sign;
        this.gender = gender;
        this.certification = certification;
        this.certificationType = certificationType;
        this.is_manual = is_manual;
        this.cover_photo = cover_photo;
        this.address = address;
        this.avatar_md5 = avatar_md5;
        this.region = region;
        this.modify_nickname_interval = modify_nickname_interval;
        this.location_info = location_info;
        this.birthday = birthday;
        this.briefIntro = briefIntro;
    }

    /**
     * Copies every field and the unknown fields, so calling build on the result gives a message
     * equal to this one; adding a field means updating this method, the constructor and the
     * Builder together.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = zuid;
        builder.avatar = avatar;
        builder.nickname = nickname;
        builder.sign = sign;
        builder.gender = gender;
        builder.certification = certification;
        builder.certificationType = certificationType;
        builder.is_manual = is_manual;
        builder.cover_photo = cover_photo;
        builder.address = address;
        builder.avatar_md5 = avatar_md5;
        builder.region = region;
        builder.modify_nickname_interval = modify_nickname_interval;
        builder.location_info = location_info;
        builder.birthday = birthday;
        builder.briefIntro = briefIntro;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadUserPropertiesReq)) {
            return false;
        }
        UploadUserPropertiesReq o = (UploadUserPropertiesReq) other;
        // Unknown fields are compared first. zuid is compared directly, without a null check,
        // relying on build having required it. The other fields use a null-safe comparison, so two
        // absent values count as equal.
        return unknownFields().equals(o.unknownFields())
                && zuid.equals(o.zuid)
                && com.squareup.wire.internal.Internal.equals(avatar, o.avatar)
                && com.squareup.wire.internal.Internal.equals(nickname, o.nickname)
                && com.squareup.wire.internal.Internal.equals(sign, o.sign)
                && com.squareup.wire.internal.Internal.equals(gender, o.gender)
                && com.squareup.wire.internal.Internal.equals(certification, o.certification)
                && com.squareup.wire.internal.Internal.equals(certificationType, o.certificationType)
                && com.squareup.wire.internal.Internal.equals(is_manual, o.is_manual)
                && com.squareup.wire.internal.Internal.equals(cover_photo, o.cover_photo)
                && com.squareup.wire.internal.Internal.equals(address, o.address)
                && com.squareup.wire.internal.Internal.equals(avatar_md5, o.avatar_md5)
                && com.squareup.wire.internal.Internal.equals(region, o.region)
                && com.squareup.wire.internal.Internal.equals(modify_nickname_interval, o.modify_nickname_interval)
                && com.squareup.wire.internal.Internal.equals(location_info, o.location_info)
                && com.squareup.wire.internal.Internal.equals(birthday, o.birthday)
                && com.squareup.wire.internal.Internal.equals(briefIntro, o.briefIntro);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; each field
        // folds in as result * 37 plus its hash, or 0 for null, so the order of these lines fixes
        // the hash values.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + zuid.hashCode();
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (certification != null ? certification.hashCode() : 0);
            result = result * 37 + (certificationType != null ? certificationType.hashCode() : 0);
            result = result * 37 + (is_manual != null ? is_manual.hashCode() : 0);
            result = result * 37 + (cover_photo != null ? cover_photo.hashCode() : 0);
            result = result * 37 + (address != null ? address.hashCode() : 0);
            result = result * 37 + (avatar_md5 != null ? avatar_md5.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (modify_nickname_interval != null ? modify_nickname_interval.hashCode() : 0);
            result = result * 37 + (location_info != null ? location_info.hashCode() : 0);
            result = result * 37 + (birthday != null ? birthday.hashCode() : 0);
            result = result * 37 + (briefIntro != null ? briefIntro.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // zuid is always printed, other fields only when non-null; zuid 7 with nickname "a" gives
        // UploadUserPropertiesReq{zuid=7, nickname=a} once the leading comma and space are
        // replaced by the class name.
        builder.append(", zuid=").append(zuid);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (sign != null) builder.append(", sign=").append(sign);
        if (gender != null) builder.append(", gender=").append(gender);
        if (certification != null) builder.append(", certification=").append(certification);
        if (certificationType != null) builder.append(", certificationType=").append(certificationType);
        if (is_manual != null) builder.append(", is_manual=").append(is_manual);
        if (cover_photo != null) builder.append(", cover_photo=").append(cover_photo);
        if (address != null) builder.append(", address=").append(address);
        if (avatar_md5 != null) builder.append(", avatar_md5=").append(avatar_md5);
        if (region != null) builder.append(", region=").append(region);
        if (modify_nickname_interval != null) builder.append(", modify_nickname_interval=").append(modify_nickname_interval);
        if (location_info != null) builder.append(", location_info=").append(location_info);
        if (birthday != null) builder.append(", birthday=").append(birthday);
        if (briefIntro != null) builder.append(", briefIntro=").append(briefIntro);
        return builder.replace(0, 2, "UploadUserPropertiesReq{").append('}').toString();
    }

    /**
     * Serializes through ADAPTER, which sizes the message with encodedSize and writes it with
     * encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable holder with public fields that newBuilder assigns directly and the decoder fills
     * through the setters. Each setter only assigns and returns this for chaining, and passing
     * null clears that field.
     */
    public static final class Builder extends Message.Builder<UploadUserPropertiesReq, Builder> {
        public Long zuid;

        public Long avatar;

        public String nickname;

        public String sign;

        public Integer gender;

        public String certification;

        public Integer certificationType;

        public Boolean is_manual;

        public String cover_photo;

        public String address;

        public String avatar_md5;

        public Region region;

        public Integer modify_nickname_interval;

        public Location location_info;

        public String birthday;

        public String briefIntro;

        public Builder() {
        }

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        /**
         * 头像id
         */
        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * 昵称
         */
        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * 个性签名
         */
        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * 性别
         */
        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        /**
         * 认证
         */
        public Builder setCertification(String certification) {
            this.certification = certification;
            return this;
        }

        /**
         * 认证类型
         */
        public Builder setCertificationType(Integer certificationType) {
            this.certificationType = certificationType;
            return this;
        }

        /**
         * 是否用户手动修改
         */
        public Builder setIsManual(Boolean is_manual) {
            this.is_manual = is_manual;
            return this;
        }

        public Builder setCoverPhoto(String cover_photo) {
            this.cover_photo = cover_photo;
            return this;
        }

        /**
         * Address
         */
        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * 修改头像了上传的新头像的md5
         */
        public Builder setAvatarMd5(String avatar_md5) {
            this.avatar_md5 = avatar_md5;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        /**
         * 修改昵称的时间间隔
         */
        public Builder setModifyNicknameInterval(Integer modify_nickname_interval) {
            this.modify_nickname_interval = modify_nickname_interval;
            return this;
        }

        public Builder setLocationInfo(Location location_info) {
            this.location_info = location_info;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setBriefIntro(String briefIntro) {
            this.briefIntro = briefIntro;
            return this;
        }

        /**
         * Checks only zuid; every other field may stay null and is then left out on encode.
         */
        @Override
        public UploadUserPropertiesReq build() {
            // Only null fails here; a zuid of 0 is accepted.
            if (zuid == null) {
                // missingRequiredFields builds an exception naming zuid, which is thrown at this
                // point.
                throw com.squareup.wire.internal.Internal.missingRequiredFields(zuid, "zuid");
            }
            return new UploadUserPropertiesReq(zuid, avatar, nickname, sign, gender, certification, certificationType, is_manual, cover_photo, address, avatar_md5, region, modify_nickname_interval, location_info, birthday, briefIntro, super.buildUnknownFields());
        }
    }

    private static final class UploadUserPropertiesReqAdapter extends ProtoAdapter<UploadUserPropertiesReq> {
        public UploadUserPropertiesReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserPropertiesReq.class);
        }

        @Override
        public int encodedSize(UploadUserPropertiesReq value) {
            // Must count the same fields encode writes, or the length prefix will not match the
            // bytes. Tags 1 to 15 take a one-byte key, while tags 17, 18 and 19 take two because
            // the key is the tag times 8 plus the wire type, for example 18 * 8 + 2 = 146, above
            // 127. So birthday "x" costs 2 + 1 + 1 = 4 bytes, where nickname "x" costs 3.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sign)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.gender)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.certification)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.certificationType)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.is_manual)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.cover_photo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.address)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.avatar_md5)
                    + Region.ADAPTER.encodedSizeWithTag(14, value.region)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.modify_nickname_interval)
                    + Location.ADAPTER.encodedSizeWithTag(17, value.location_info)
                    + ProtoAdapter.STRING.encodedSizeWithTag(18, value.birthday)
                    + ProtoAdapter.STRING.encodedSizeWithTag(19, value.briefIntro)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UploadUserPropertiesReq value) throws IOException {
            // Fields go out in ascending tag order, null ones skipped, with unknown bytes from a
            // previous decode appended last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sign);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.certification);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.certificationType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.is_manual);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.cover_photo);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.address);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.avatar_md5);
            Region.ADAPTER.encodeWithTag(writer, 14, value.region);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.modify_nickname_interval);
            Location.ADAPTER.encodeWithTag(writer, 17, value.location_info);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, value.birthday);
            ProtoAdapter.STRING.encodeWithTag(writer, 19, value.briefIntro);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UploadUserPropertiesReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag returns -1 at the end of the message; a tag seen twice
            // keeps the later value, and a second Region or Location replaces the first rather
            // than merging with it.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // UINT64 decodes into a Long, so an id above Long.MAX_VALUE comes back
                        // negative, as Java has no unsigned long.
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setIsManual(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setCoverPhoto(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.setAddress(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setAvatarMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        // Region's adapter reads the whole length-delimited nested message before
                        // the loop moves on.
                        builder.setRegion(Region.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.setModifyNicknameInterval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 17:
                        builder.setLocationInfo(Location.ADAPTER.decode(reader));
                        break;
                    case 18:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 19:
                        builder.setBriefIntro(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Unknown numbers, including 8, 9 and 16, are decoded raw by their wire
                        // type and stored on the builder so encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage with its token; build then throws if tag 1
            // never arrived.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UploadUserPropertiesReq redact(UploadUserPropertiesReq value) {
            // No field here is marked for redaction, so the nested messages go through their own
            // adapters' redact and the unknown fields are dropped; build checks zuid again.
            Builder builder = value.newBuilder();
            // A null nested value is skipped, as there is nothing to redact.
            if (builder.region != null) {
                builder.region = Region.ADAPTER.redact(builder.region);
            }
            if (builder.location_info != null) {
                builder.location_info = Location.ADAPTER.redact(builder.location_info);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
