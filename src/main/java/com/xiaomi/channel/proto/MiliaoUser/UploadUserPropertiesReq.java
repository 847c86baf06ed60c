/*
 * Holds a request that uploads a user's profile properties, keyed by a required zuid, and converts
 * it to and from protobuf bytes with the Wire library. Instances are immutable. A Builder collects
 * values, newBuilder copies an instance back into one, and build() refuses to finish without zuid.
 * The nested adapter writes fields in ascending tag order and reads tags back into a Builder. It
 * keeps unrecognised tags as raw unknown-field bytes, so they survive a decode and re-encode round
 * trip. A null field means absent: it is skipped on the wire and in toString, and it adds zero to
 * hashCode.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UploadUserPropertiesReq extends Message<UploadUserPropertiesReq, UploadUserPropertiesReq.Builder> {
    /**
     * The single codec for this type. The constructor hands it to the Message superclass, and
     * toByteArray and parseFrom-style decoding go through it.
     */
    public static final ProtoAdapter<UploadUserPropertiesReq> ADAPTER = new ProtoAdapter_UploadUserPropertiesReq();
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_AVATAR_MD5 = "";
    public static final String DEFAULT_BIRTHDAY = "";
    public static final String DEFAULT_CERTIFICATION = "";
    public static final String DEFAULT_COVER_PHOTO = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_SIGN = "";
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_ZUID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_GENDER = 0;
    public static final Integer DEFAULT_CERTIFICATIONTYPE = 0;
    public static final Boolean DEFAULT_IS_MANUAL = false;
    public static final Integer DEFAULT_MODIFY_NICKNAME_INTERVAL = 0;
    /**
     * Each tag number here must match the number used in encodedSize, encode and decode below;
     * renumbering a field breaks compatibility with any peer that already uses the old number.
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    /**
     * UINT64 is carried in a signed Long, so values at or above 2^63 read back as negative
     * numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar_md5;
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    /**
     * UINT32 is carried in a signed Integer, so values at or above 2^31 read back as negative
     * numbers.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certificationType;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_photo;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_manual;
    /**
     * Nested message, sized, written, read and redacted through Location.ADAPTER rather than a
     * scalar adapter.
     */
    @WireField(tag = 17, adapter = "com.xiaomi.channel.proto.MiliaoUser.Location#ADAPTER")
    public final Location location_info;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer modify_nickname_interval;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 14, adapter = "com.xiaomi.channel.proto.MiliaoUser.Region#ADAPTER")
    public final Region region;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sign;
    /**
     * The only field marked REQUIRED. Builder.build() throws when it is null, and equals and
     * hashCode dereference it directly on that basis.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    /**
     * Convenience form with no preserved unknown fields. Unlike Builder.build(), it does not check
     * that zuid is non-null.
     */
    public UploadUserPropertiesReq(Long zuid, Long avatar, String nickname, String sign, Integer gender, String certification, Integer certificationType, Boolean is_manual, String cover_photo, String address, String avatar_md5, Region region, Integer modify_nickname_interval, Location location_info, String birthday) {
        this(zuid, avatar, nickname, sign, gender, certification, certificationType, is_manual, cover_photo, address, avatar_md5, region, modify_nickname_interval, location_info, birthday, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no validation or defensive copy. The Region and Location
     * references are shared with the caller.
     */
    public UploadUserPropertiesReq(Long zuid, Long avatar, String nickname, String sign, Integer gender, String certification, Integer certificationType, Boolean is_manual, String cover_photo, String address, String avatar_md5, Region region, Integer modify_nickname_interval, Location location_info, String birthday, ByteString unknownFields) {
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
    }

    @Override
    public Builder newBuilder() {
        // Copies every known field plus the preserved unknown bytes, so a caller can change one
        // property and rebuild without losing fields this class cannot read.
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.sign = this.sign;
        builder.gender = this.gender;
        builder.certification = this.certification;
        builder.certificationType = this.certificationType;
        builder.is_manual = this.is_manual;
        builder.cover_photo = this.cover_photo;
        builder.address = this.address;
        builder.avatar_md5 = this.avatar_md5;
        builder.region = this.region;
        builder.modify_nickname_interval = this.modify_nickname_interval;
        builder.location_info = this.location_info;
        builder.birthday = this.birthday;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UploadUserPropertiesReq)) {
            return false;
        }
        UploadUserPropertiesReq uploadUserPropertiesReq = (UploadUserPropertiesReq) obj;
        // Unknown fields take part in equality, so two requests with identical known fields but
        // different preserved bytes are unequal. zuid uses plain equals, while the others use a
        // null-safe comparison because they may be absent.
        return unknownFields().equals(uploadUserPropertiesReq.unknownFields()) && this.zuid.equals(uploadUserPropertiesReq.zuid) && com.squareup.wire.internal.Internal.equals(this.avatar, uploadUserPropertiesReq.avatar) && com.squareup.wire.internal.Internal.equals(this.nickname, uploadUserPropertiesReq.nickname) && com.squareup.wire.internal.Internal.equals(this.sign, uploadUserPropertiesReq.sign) && com.squareup.wire.internal.Internal.equals(this.gender, uploadUserPropertiesReq.gender) && com.squareup.wire.internal.Internal.equals(this.certification, uploadUserPropertiesReq.certification) && com.squareup.wire.internal.Internal.equals(this.certificationType, uploadUserPropertiesReq.certificationType) && com.squareup.wire.internal.Internal.equals(this.is_manual, uploadUserPropertiesReq.is_manual) && com.squareup.wire.internal.Internal.equals(this.cover_photo, uploadUserPropertiesReq.cover_photo) && com.squareup.wire.internal.Internal.equals(this.address, uploadUserPropertiesReq.address) && com.squareup.wire.internal.Internal.equals(this.avatar_md5, uploadUserPropertiesReq.avatar_md5) && com.squareup.wire.internal.Internal.equals(this.region, uploadUserPropertiesReq.region) && com.squareup.wire.internal.Internal.equals(this.modify_nickname_interval, uploadUserPropertiesReq.modify_nickname_interval) && com.squareup.wire.internal.Internal.equals(this.location_info, uploadUserPropertiesReq.location_info) && com.squareup.wire.internal.Internal.equals(this.birthday, uploadUserPropertiesReq.birthday);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed; a message whose
        // real hash is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds each value into a running total with multiplier 37, starting from the
        // unknown-field hash; a null field adds 0. For example, with running total h, avatar 7 and
        // every later field null, the step is h*37+7 and every later step only multiplies by 37.
        // Reordering the terms changes every hash value.
        int hashCode = (((((((((((((((((((((((((((((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.sign != null ? this.sign.hashCode() : 0)) * 37) + (this.gender != null ? this.gender.hashCode() : 0)) * 37) + (this.certification != null ? this.certification.hashCode() : 0)) * 37) + (this.certificationType != null ? this.certificationType.hashCode() : 0)) * 37) + (this.is_manual != null ? this.is_manual.hashCode() : 0)) * 37) + (this.cover_photo != null ? this.cover_photo.hashCode() : 0)) * 37) + (this.address != null ? this.address.hashCode() : 0)) * 37) + (this.avatar_md5 != null ? this.avatar_md5.hashCode() : 0)) * 37) + (this.region != null ? this.region.hashCode() : 0)) * 37) + (this.modify_nickname_interval != null ? this.modify_nickname_interval.hashCode() : 0)) * 37) + (this.location_info != null ? this.location_info.hashCode() : 0)) * 37) + (this.birthday != null ? this.birthday.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", ", including zuid, which is printed even when null; the first
        // two characters are swapped for the class prefix at the end.
        sb.append(", zuid=");
        sb.append(this.zuid);
        if (this.avatar != null) {
            sb.append(", avatar=");
            sb.append(this.avatar);
        }
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        if (this.sign != null) {
            sb.append(", sign=");
            sb.append(this.sign);
        }
        if (this.gender != null) {
            sb.append(", gender=");
            sb.append(this.gender);
        }
        if (this.certification != null) {
            sb.append(", certification=");
            sb.append(this.certification);
        }
        if (this.certificationType != null) {
            sb.append(", certificationType=");
            sb.append(this.certificationType);
        }
        if (this.is_manual != null) {
            sb.append(", is_manual=");
            sb.append(this.is_manual);
        }
        if (this.cover_photo != null) {
            sb.append(", cover_photo=");
            sb.append(this.cover_photo);
        }
        if (this.address != null) {
            sb.append(", address=");
            sb.append(this.address);
        }
        if (this.avatar_md5 != null) {
            sb.append(", avatar_md5=");
            sb.append(this.avatar_md5);
        }
        if (this.region != null) {
            sb.append(", region=");
            sb.append(this.region);
        }
        if (this.modify_nickname_interval != null) {
            sb.append(", modify_nickname_interval=");
            sb.append(this.modify_nickname_interval);
        }
        if (this.location_info != null) {
            sb.append(", location_info=");
            sb.append(this.location_info);
        }
        if (this.birthday != null) {
            sb.append(", birthday=");
            sb.append(this.birthday);
        }
        // Overwrites the leading ", ". With zuid 5 and nickname "a", ", zuid=5, nickname=a"
        // becomes "UploadUserPropertiesReq{zuid=5, nickname=a}".
        StringBuilder replace = sb.replace(0, 2, "UploadUserPropertiesReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Serialises the known fields in tag order, followed by any preserved unknown bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging area with public fields. Setters only assign and return this for chaining,
     * and nothing is checked until build().
     */
    public static final class Builder extends Message.Builder<UploadUserPropertiesReq, Builder> {
        public String address;
        public Long avatar;
        public String avatar_md5;
        public String birthday;
        public String certification;
        public Integer certificationType;
        public String cover_photo;
        public Integer gender;
        public Boolean is_manual;
        public Location location_info;
        public Integer modify_nickname_interval;
        public String nickname;
        public Region region;
        public String sign;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder setCertification(String certification) {
            this.certification = certification;
            return this;
        }

        public Builder setCertificationType(Integer certificationType) {
            this.certificationType = certificationType;
            return this;
        }

        public Builder setIsManual(Boolean is_manual) {
            this.is_manual = is_manual;
            return this;
        }

        public Builder setCoverPhoto(String cover_photo) {
            this.cover_photo = cover_photo;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setAvatarMd5(String avatar_md5) {
            this.avatar_md5 = avatar_md5;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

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

        @Override
        public UploadUserPropertiesReq build() {
            // zuid is the only check made here; any other field may stay null and is then simply
            // omitted on the wire.
            Long zuid = this.zuid;
            if (zuid != null) {
                return new UploadUserPropertiesReq(this.zuid, this.avatar, this.nickname, this.sign, this.gender, this.certification, this.certificationType, this.is_manual, this.cover_photo, this.address, this.avatar_md5, this.region, this.modify_nickname_interval, this.location_info, this.birthday, super.buildUnknownFields());
            }
            // Reached only when no zuid was set, including when decode finished without ever
            // seeing tag 1. It throws the exception that Wire's missingRequiredFields builds,
            // naming zuid.
            throw com.squareup.wire.internal.Internal.missingRequiredFields(zuid, "zuid");
        }
    }

    /**
     * Uses the length-delimited encoding, which any protobuf message uses when nested inside
     * another.
     */
    private static final class ProtoAdapter_UploadUserPropertiesReq extends ProtoAdapter<UploadUserPropertiesReq> {
        public ProtoAdapter_UploadUserPropertiesReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserPropertiesReq.class);
        }

        @Override
        public int encodedSize(UploadUserPropertiesReq uploadUserPropertiesReq) {
            // Adds up each field's size including its tag, with null fields counting 0, plus the
            // raw unknown bytes. It must stay in step with encode, because Wire sizes length
            // prefixes from this value before writing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, uploadUserPropertiesReq.zuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, uploadUserPropertiesReq.avatar) + ProtoAdapter.STRING.encodedSizeWithTag(3, uploadUserPropertiesReq.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(4, uploadUserPropertiesReq.sign) + ProtoAdapter.UINT32.encodedSizeWithTag(5, uploadUserPropertiesReq.gender) + ProtoAdapter.STRING.encodedSizeWithTag(6, uploadUserPropertiesReq.certification) + ProtoAdapter.UINT32.encodedSizeWithTag(7, uploadUserPropertiesReq.certificationType) + ProtoAdapter.BOOL.encodedSizeWithTag(10, uploadUserPropertiesReq.is_manual) + ProtoAdapter.STRING.encodedSizeWithTag(11, uploadUserPropertiesReq.cover_photo) + ProtoAdapter.STRING.encodedSizeWithTag(12, uploadUserPropertiesReq.address) + ProtoAdapter.STRING.encodedSizeWithTag(13, uploadUserPropertiesReq.avatar_md5) + Region.ADAPTER.encodedSizeWithTag(14, uploadUserPropertiesReq.region) + ProtoAdapter.UINT32.encodedSizeWithTag(15, uploadUserPropertiesReq.modify_nickname_interval) + Location.ADAPTER.encodedSizeWithTag(17, uploadUserPropertiesReq.location_info) + ProtoAdapter.STRING.encodedSizeWithTag(18, uploadUserPropertiesReq.birthday) + uploadUserPropertiesReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UploadUserPropertiesReq uploadUserPropertiesReq) throws IOException {
            // encodeWithTag writes nothing for a null value, so absent optional fields cost no
            // bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, uploadUserPropertiesReq.zuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, uploadUserPropertiesReq.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, uploadUserPropertiesReq.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, uploadUserPropertiesReq.sign);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, uploadUserPropertiesReq.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, uploadUserPropertiesReq.certification);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, uploadUserPropertiesReq.certificationType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, uploadUserPropertiesReq.is_manual);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, uploadUserPropertiesReq.cover_photo);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, uploadUserPropertiesReq.address);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, uploadUserPropertiesReq.avatar_md5);
            Region.ADAPTER.encodeWithTag(writer, 14, uploadUserPropertiesReq.region);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, uploadUserPropertiesReq.modify_nickname_interval);
            Location.ADAPTER.encodeWithTag(writer, 17, uploadUserPropertiesReq.location_info);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, uploadUserPropertiesReq.birthday);
            // Unknown fields are already encoded with their own tags, so they are appended
            // verbatim after the known ones.
            writer.writeBytes(uploadUserPropertiesReq.unknownFields());
        }

        @Override
        public UploadUserPropertiesReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage so the reader can
            // check that this message's bytes were consumed exactly.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are exhausted, which ends the loop
                // through the else branch.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A setter overwrites, so if a tag occurs more than once the last
                            // value read wins; this holds for the nested Region and Location too,
                            // which are replaced rather than merged.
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
                            builder.setRegion(Region.ADAPTER.decode(reader));
                            break;
                        case 15:
                            builder.setModifyNicknameInterval(ProtoAdapter.UINT32.decode(reader));
                            break;
                        // Tags 8, 9 and 16, and any tag above 18, land here. The peeked wire type
                        // selects a raw adapter that reads the value, and the value is stored with
                        // its tag so encode can write it back unchanged.
                        case 16:
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                        case 17:
                            builder.setLocationInfo(Location.ADAPTER.decode(reader));
                            break;
                        case 18:
                            builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // Builds from what was read, so a payload lacking tag 1 makes decoding fail
                    // with build()'s missing-field exception.
                    return builder.build();
                }
            }
        }

        @Override
        public UploadUserPropertiesReq redact(UploadUserPropertiesReq uploadUserPropertiesReq) {
            // Keeps every scalar field, including zuid, which lets the rebuild succeed. Only the
            // nested Region and Location are passed through their own adapters' redact.
            Builder newBuilder = uploadUserPropertiesReq.newBuilder();
            if (newBuilder.region != null) {
                newBuilder.region = Region.ADAPTER.redact(newBuilder.region);
            }
            if (newBuilder.location_info != null) {
                newBuilder.location_info = Location.ADAPTER.redact(newBuilder.location_info);
            }
            // Unknown fields are dropped because their content cannot be inspected for redaction.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
