/*
 * Holds a protobuf user record and converts it to and from wire bytes: a numeric id, a name, an
 * avatar number, sign text, two follow flags, gender, certification text and a certification type.
 * Instances are immutable, and changes go through newBuilder(), the setters and build(). The
 * nested adapter sizes and writes the fields in tag order 1 to 9. It reads tags in any order into
 * a Builder and keeps tags it does not know as unknown fields, so they survive a decode and
 * re-encode. Any field may be null, meaning absent; the get methods map null to a default and the
 * has methods report presence.
 */
package com.evteria.live.proto.MitalkComment;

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
 * Message supplies the stored unknown-field bytes and the inherited hash slot that equals,
 * hashCode and the adapter read here.
 */
public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * One shared adapter: both constructors hand it to Message, and toByteArray and parseFrom
     * delegate to it.
     */
    public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();

    /**
     * The DEFAULT_ values are only what the get methods return for an absent field; the adapter
     * never writes them, so a field left null produces no bytes at all.
     */
    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_USERNAME = "";

    public static final Long DEFAULT_AVATAR = 0L;

    public static final String DEFAULT_SIGN = "";

    public static final Boolean DEFAULT_FOLLOWED = false;

    public static final Boolean DEFAULT_FOLLOWED_EACH = false;

    public static final Integer DEFAULT_GENDER = 0;

    public static final String DEFAULT_CERTIFICATION = "";

    public static final Integer DEFAULT_CERTIFICATION_TYPE = 0;

    /**
     * Wire maps uint64 onto a signed Long, so values above Long.MAX_VALUE appear here as negative
     * numbers. The adapter writes this required tag with the same call as the optional ones, which
     * writes nothing for null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String username;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long avatar;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean followed;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean followed_each;

    /**
     * uint32 is held in a signed Integer, so values above Integer.MAX_VALUE appear as negative
     * numbers.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer gender;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String certification;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer certification_type;

    /**
     * For messages with no unknown fields, passing ByteString.EMPTY.
     */
    public UserInfo(Long uid, String username, Long avatar, String sign, Boolean followed, Boolean followed_each, Integer gender, String certification, Integer certification_type) {
        this(uid, username, avatar, sign, followed, followed_each, gender, certification, certification_type, ByteString.EMPTY);
    }

    /**
     * Stores the given references as they are, with no null checks; unknownFields carries raw
     * encoded tags the decoder did not recognise.
     */
    public UserInfo(Long uid, String username, Long avatar, String sign, Boolean followed, Boolean followed_each, Integer gender, String certification, Integer certification_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.username = username;
        this.avatar = avatar;
        this.sign = sign;
        this.followed = followed;
        this.followed_each = followed_each;
        this.gender = gender;
        this.certification = certification;
        this.certification_type = certification_type;
    }

    @Override
    public Builder newBuilder() {
        // The builder receives the same values and unknown bytes, so build() on an unchanged
        // builder yields a message equal to this one. Since these fields are final, later setter
        // calls on the builder never alter this message.
        Builder builder = new Builder();
        builder.uid = uid;
        builder.username = username;
        builder.avatar = avatar;
        builder.sign = sign;
        builder.followed = followed;
        builder.followed_each = followed_each;
        builder.gender = gender;
        builder.certification = certification;
        builder.certification_type = certification_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // UserInfo is final, so this instanceof test is an exact type check.
        if (!(other instanceof UserInfo)) return false;
        UserInfo o = (UserInfo) other;
        // A null uid is compared like the other fields. Unknown fields take part in equality, so two
        // messages with the same known fields but different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uid, o.uid)
                && Internal.equals(username, o.username)
                && Internal.equals(avatar, o.avatar)
                && Internal.equals(sign, o.sign)
                && Internal.equals(followed, o.followed)
                && Internal.equals(followed_each, o.followed_each)
                && Internal.equals(gender, o.gender)
                && Internal.equals(certification, o.certification)
                && Internal.equals(certification_type, o.certification_type);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode slot starts at 0, which is read as not yet computed. A message
        // whose hash really comes out as 0 is recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0) {
            // Seeding with the unknown-field hash and multiplying by 37 before each field keeps
            // this in step with equals: everything equals compares feeds the hash, and field order
            // changes the result.
            result = unknownFields().hashCode();
            // As in equals, a null uid is handled like the other fields and hashes as 0.
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (username != null ? username.hashCode() : 0);
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (followed != null ? followed.hashCode() : 0);
            result = result * 37 + (followed_each != null ? followed_each.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (certification != null ? certification.hashCode() : 0);
            result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is appended even when null, printing "null", which also guarantees the buffer starts
        // with ", " for the replace below.
        builder.append(", uid=").append(uid);
        if (username != null) builder.append(", username=").append(username);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (sign != null) builder.append(", sign=").append(sign);
        if (followed != null) builder.append(", followed=").append(followed);
        if (followed_each != null) builder.append(", followed_each=").append(followed_each);
        if (gender != null) builder.append(", gender=").append(gender);
        if (certification != null) builder.append(", certification=").append(certification);
        if (certification_type != null) builder.append(", certification_type=").append(certification_type);
        // Replaces the leading ", " with "UserInfo{"; for example, uid 5 and username "ann" build
        // ", uid=5, username=ann", which becomes "UserInfo{uid=5, username=ann}".
        return builder.replace(0, 2, "UserInfo{").append('}').toString();
    }

    /**
     * Bytes come out in the order encode writes them: the non-null known tags 1 to 9, then any
     * unknown fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed bytes raise IOException, while tags outside 1 to 9 are kept rather than rejected.
     */
    public static final UserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent uid and a uid of 0 both read as 0 here; hasUid() tells them apart.
     */
    public Long getUid() {
        if (uid == null) {
            return DEFAULT_UID;
        }
        return uid;
    }

    /**
     * Returns the empty string literal rather than DEFAULT_USERNAME; both hold the same text.
     */
    public String getUsername() {
        if (username == null) {
            return "";
        }
        return username;
    }

    public Long getAvatar() {
        if (avatar == null) {
            return DEFAULT_AVATAR;
        }
        return avatar;
    }

    public String getSign() {
        if (sign == null) {
            return "";
        }
        return sign;
    }

    public Boolean getFollowed() {
        if (followed == null) {
            return DEFAULT_FOLLOWED;
        }
        return followed;
    }

    public Boolean getFollowedEach() {
        if (followed_each == null) {
            return DEFAULT_FOLLOWED_EACH;
        }
        return followed_each;
    }

    /**
     * Returns the raw number; this class attaches no meaning to gender or certification type
     * values.
     */
    public Integer getGender() {
        if (gender == null) {
            return DEFAULT_GENDER;
        }
        return gender;
    }

    public String getCertification() {
        if (certification == null) {
            return "";
        }
        return certification;
    }

    public Integer getCertificationType() {
        if (certification_type == null) {
            return DEFAULT_CERTIFICATION_TYPE;
        }
        return certification_type;
    }

    /**
     * The has methods test only for null, so a field explicitly set to its default, such as
     * followed decoded as false, still counts as present.
     */
    public boolean hasUid() {
        return uid != null;
    }

    public boolean hasUsername() {
        return username != null;
    }

    public boolean hasAvatar() {
        return avatar != null;
    }

    public boolean hasSign() {
        return sign != null;
    }

    public boolean hasFollowed() {
        return followed != null;
    }

    public boolean hasFollowedEach() {
        return followed_each != null;
    }

    public boolean hasGender() {
        return gender != null;
    }

    public boolean hasCertification() {
        return certification != null;
    }

    public boolean hasCertificationType() {
        return certification_type != null;
    }

    /**
     * Its fields are public, so callers may assign them directly instead of using the setters, and
     * build() takes whatever they hold at that moment.
     */
    public static final class Builder extends Message.Builder<UserInfo, Builder> {
        public Long uid;

        public String username;

        public Long avatar;

        public String sign;

        public Boolean followed;

        public Boolean followed_each;

        public Integer gender;

        public String certification;

        public Integer certification_type;

        public Builder() {
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls can be
         * chained; passing null marks the field absent again.
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setFollowed(Boolean followed) {
            this.followed = followed;
            return this;
        }

        public Builder setFollowedEach(Boolean followed_each) {
            this.followed_each = followed_each;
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

        public Builder setCertificationType(Integer certification_type) {
            this.certification_type = certification_type;
            return this;
        }

        @Override
        public UserInfo build() {
            // build() does not check that the REQUIRED uid was set, so a message with a null uid
            // can be built. getUid() then reports 0, while hasUid() reports false.
            return new UserInfo(uid, username, avatar, sign, followed, followed_each, gender, certification, certification_type, super.buildUnknownFields());
        }
    }

    /**
     * Registers as LENGTH_DELIMITED, the wire type used when a UserInfo is nested inside another
     * message, where encodedSize supplies the length prefix.
     */
    private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
        public ProtoAdapter_UserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
        }

        @Override
        public int encodedSize(UserInfo value) {
            // The sum must match what encode writes byte for byte, since it serves as the length
            // of a nested message. A null field adds 0, mirroring encode skipping it; for example,
            // uid 5 alone costs one tag byte plus one varint byte, 2 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.username)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sign)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.followed)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.followed_each)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.gender)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.certification)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.certification_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.username);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sign);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.followed);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.followed_each);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.certification);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.certification_type);
            // Unknown fields go after all known tags, so a re-encoded message may order its fields
            // differently from the bytes it was decoded from.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop; together
            // they bound reading to this message's own bytes when it is nested.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A repeated tag is allowed: each
            // setter call overwrites the previous value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setUsername(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 5: {
                        builder.setFollowed(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 6: {
                        builder.setFollowedEach(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 7: {
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 8: {
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 9: {
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    default: {
                        // For a tag outside 1 to 9, the wire type picks a raw adapter that reads
                        // the value without interpreting it. The builder keeps that value so
                        // encode writes it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() also attaches the collected unknown fields, so they take part in the
            // message's equals and hashCode.
            return builder.build();
        }

        @Override
        public UserInfo redact(UserInfo value) {
            // Only unknown fields are dropped; every known field, including username and sign, is
            // copied unchanged because none is marked for redaction.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
