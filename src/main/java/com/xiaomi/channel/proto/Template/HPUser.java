/*
 * Represents one user record of eleven fields, with uid marked required, and converts it to and
 * from the protobuf wire format through the Wire runtime. Values enter through the Builder setters
 * or through ADAPTER.decode, which calls those same setters once per tag. They leave through
 * ADAPTER.encode, which writes tags 1 to 11 in order and then the unknown fields kept from
 * decoding. Messages are immutable, and newBuilder() copies every field and the unknown fields
 * back into a builder for edits. Getters turn null into the DEFAULT_ constants or an empty string,
 * and the has methods tell an absent field from a default one.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HPUser extends Message<HPUser, HPUser.Builder> {
    /**
     * One shared codec for sizing, encoding, decoding and redaction; toByteArray and parseFrom
     * both delegate to it.
     */
    public static final ProtoAdapter<HPUser> ADAPTER = new ProtoAdapter_HPUser();
    /**
     * The numeric and boolean defaults here are what the matching getters return when a field is
     * null; they are used only on read and are not stored in the message.
     */
    public static final Integer DEFAULT_AGE = Integer.valueOf(0);
    public static final Long DEFAULT_AVATAR = Long.valueOf(0);
    public static final Integer DEFAULT_CERTIFICATION_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
    public static final Boolean DEFAULT_IS_FOCUS = Boolean.valueOf(false);
    public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
    public static final Long DEFAULT_MI_ID = Long.valueOf(0);
    public static final String DEFAULT_NEWMILIAO_ID = "";
    public static final String DEFAULT_NICK_NAME = "";
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_CERTIFICATION = "";
    /**
     * REQUIRED is declared but not enforced by build(). A decoded message lacking tag 1 keeps uid
     * null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;
    /**
     * avatar is a UINT64 read into a Java Long, so a wire value of 2^63 or more shows up as a
     * negative number; the same holds for uid and mi_id.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick_name;
    /**
     * UINT32 fields such as level map to Integer, so a wire value of 4294967295 reads as -1;
     * gender, age and certification_type behave the same way.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    /**
     * is_focus keeps three states: null when absent, otherwise true or false.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_focus;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newmiliao_id;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long mi_id;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certification_type;

    /**
     * Has no explicit constructor, so every field starts null and any field left untouched is
     * omitted from the encoding.
     */
    public static final class Builder extends Message.Builder<HPUser, Builder> {
        public Integer age;
        public Long avatar;
        public String certification;
        public Integer certification_type;
        public Integer gender;
        public Boolean is_focus;
        public Integer level;
        public Long mi_id;
        public String newmiliao_id;
        public String nick_name;
        public Long uid;

        /**
         * Each setter stores the value as given, null included, and returns the builder so calls
         * can be chained.
         */
        public Builder setUid(Long value) {
            this.uid = value;
            return this;
        }

        public Builder setAvatar(Long value) {
            this.avatar = value;
            return this;
        }

        public Builder setNickName(String value) {
            this.nick_name = value;
            return this;
        }

        public Builder setLevel(Integer value) {
            this.level = value;
            return this;
        }

        public Builder setGender(Integer value) {
            this.gender = value;
            return this;
        }

        public Builder setAge(Integer value) {
            this.age = value;
            return this;
        }

        public Builder setIsFocus(Boolean value) {
            this.is_focus = value;
            return this;
        }

        public Builder setNewmiliaoId(String value) {
            this.newmiliao_id = value;
            return this;
        }

        public Builder setMiId(Long value) {
            this.mi_id = value;
            return this;
        }

        public Builder setCertification(String value) {
            this.certification = value;
            return this;
        }

        public Builder setCertificationType(Integer value) {
            this.certification_type = value;
            return this;
        }

        @Override
        public HPUser build() {
            // Passes the fields straight to the constructor without checking uid, and attaches the
            // unknown fields gathered by decode.
            return new HPUser(this.uid, this.avatar, this.nick_name, this.level, this.gender, this.age, this.is_focus, this.newmiliao_id, this.mi_id, this.certification, this.certification_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HPUser extends ProtoAdapter<HPUser> {
        public ProtoAdapter_HPUser() {
            // LENGTH_DELIMITED because a nested HPUser is written as a length-prefixed record.
            super(FieldEncoding.LENGTH_DELIMITED, HPUser.class);
        }

        @Override
        public int encodedSize(HPUser value) {
            // Adds up each field's tagged size, where a null field adds zero, plus the raw unknown
            // bytes. It must match what encode writes, because a parent message uses it as this
            // message's length prefix.
            return ((((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nick_name)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.level)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.gender)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.age)) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.is_focus)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.newmiliao_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.mi_id)) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.certification)) + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.certification_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPUser value) throws IOException {
            // Fields are written in tag order from 1 to 11, and null fields produce no bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nick_name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.age);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.is_focus);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.newmiliao_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.mi_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.certification);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.certification_type);
            // Unknown fields come after all known ones, so a round trip moves them behind tag 11.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPUser decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Paired with endMessage after the loop, which closes this message's bounds within the
            // enclosing stream.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each case sets one field through the builder setter, so a tag seen twice
                        // overwrites its earlier value.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setIsFocus(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setNewmiliaoId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setMiId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 11 are kept raw with their wire encoding, so a later
                        // encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HPUser redact(HPUser value) {
            // This type has no fields marked for redaction, so redaction only drops unknown fields
            // from a copy and leaves the input message as it was.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPUser(Long uid, Long avatar, String nick_name, Integer level, Integer gender, Integer age, Boolean is_focus, String newmiliao_id, Long mi_id, String certification, Integer certification_type) {
        // Uses an empty ByteString, which gives a message with no unknown fields.
        this(uid, avatar, nick_name, level, gender, age, is_focus, newmiliao_id, mi_id, certification, certification_type, ByteString.EMPTY);
    }

    public HPUser(Long uid, Long avatar, String nick_name, Integer level, Integer gender, Integer age, Boolean is_focus, String newmiliao_id, Long mi_id, String certification, Integer certification_type, ByteString unknownFields) {
        // Fields are stored as given, with no null or range checks; the superclass keeps the
        // adapter and the unknown fields.
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.avatar = avatar;
        this.nick_name = nick_name;
        this.level = level;
        this.gender = gender;
        this.age = age;
        this.is_focus = is_focus;
        this.newmiliao_id = newmiliao_id;
        this.mi_id = mi_id;
        this.certification = certification;
        this.certification_type = certification_type;
    }

    @Override
    public Builder newBuilder() {
        // Moves each field and the unknown fields into a fresh builder, so setting values on the
        // builder and rebuilding yields a new message.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.avatar = this.avatar;
        builder.nick_name = this.nick_name;
        builder.level = this.level;
        builder.gender = this.gender;
        builder.age = this.age;
        builder.is_focus = this.is_focus;
        builder.newmiliao_id = this.newmiliao_id;
        builder.mi_id = this.mi_id;
        builder.certification = this.certification;
        builder.certification_type = this.certification_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HPUser)) {
            return false;
        }
        HPUser o = (HPUser) other;
        // All fields go through Internal.equals, so two nulls count as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.avatar, o.avatar) && Internal.equals(this.nick_name, o.nick_name) && Internal.equals(this.level, o.level) && Internal.equals(this.gender, o.gender) && Internal.equals(this.age, o.age) && Internal.equals(this.is_focus, o.is_focus) && Internal.equals(this.newmiliao_id, o.newmiliao_id) && Internal.equals(this.mi_id, o.mi_id) && Internal.equals(this.certification, o.certification) && Internal.equals(this.certification_type, o.certification_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed; a message whose
        // hash is exactly 0 recomputes it on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown fields and folds in each field in tag order with multiplier 37,
        // using 0 for null, over the same fields that equals compares. For example, with a running
        // value r and a uid of 5, the next value is r*37+5, since Long.hashCode of 5 is 5.
        result = unknownFields().hashCode();
        result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
        result = result * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
        result = result * 37 + (this.nick_name != null ? this.nick_name.hashCode() : 0);
        result = result * 37 + (this.level != null ? this.level.hashCode() : 0);
        result = result * 37 + (this.gender != null ? this.gender.hashCode() : 0);
        result = result * 37 + (this.age != null ? this.age.hashCode() : 0);
        result = result * 37 + (this.is_focus != null ? this.is_focus.hashCode() : 0);
        result = result * 37 + (this.newmiliao_id != null ? this.newmiliao_id.hashCode() : 0);
        result = result * 37 + (this.mi_id != null ? this.mi_id.hashCode() : 0);
        result = result * 37 + (this.certification != null ? this.certification.hashCode() : 0);
        result = result * 37 + (this.certification_type != null ? this.certification_type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is appended even when null and prints as uid=null, which guarantees the leading ", "
        // that the replace below swaps for "HPUser{". For example, uid 7 and level 2 give
        // HPUser{uid=7, level=2}.
        builder.append(", uid=").append(this.uid);
        // Every other field appears only when it is non-null, in tag order.
        if (this.avatar != null) {
            builder.append(", avatar=").append(this.avatar);
        }
        if (this.nick_name != null) {
            builder.append(", nick_name=").append(this.nick_name);
        }
        if (this.level != null) {
            builder.append(", level=").append(this.level);
        }
        if (this.gender != null) {
            builder.append(", gender=").append(this.gender);
        }
        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }
        if (this.is_focus != null) {
            builder.append(", is_focus=").append(this.is_focus);
        }
        if (this.newmiliao_id != null) {
            builder.append(", newmiliao_id=").append(this.newmiliao_id);
        }
        if (this.mi_id != null) {
            builder.append(", mi_id=").append(this.mi_id);
        }
        if (this.certification != null) {
            builder.append(", certification=").append(this.certification);
        }
        if (this.certification_type != null) {
            builder.append(", certification_type=").append(this.certification_type);
        }
        return builder.replace(0, 2, "HPUser{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final HPUser parseFrom(byte[] data) throws IOException {
        // Malformed or truncated bytes raise an IOException from ADAPTER.decode.
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // An absent uid reads as 0, the same as a stored uid of 0; hasUid() tells the two apart.
        if (this.uid == null) {
            return DEFAULT_UID;
        }
        return this.uid;
    }

    public Long getAvatar() {
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    public String getNickName() {
        // Returns a literal empty string rather than null for an absent nick_name, and
        // newmiliao_id and certification follow the same pattern.
        if (this.nick_name == null) {
            return "";
        }
        return this.nick_name;
    }

    public Integer getLevel() {
        if (this.level == null) {
            return DEFAULT_LEVEL;
        }
        return this.level;
    }

    public Integer getGender() {
        if (this.gender == null) {
            return DEFAULT_GENDER;
        }
        return this.gender;
    }

    public Integer getAge() {
        if (this.age == null) {
            return DEFAULT_AGE;
        }
        return this.age;
    }

    public Boolean getIsFocus() {
        // An absent is_focus reads as false, so false here can mean either unset or explicitly
        // false.
        if (this.is_focus == null) {
            return DEFAULT_IS_FOCUS;
        }
        return this.is_focus;
    }

    public String getNewmiliaoId() {
        if (this.newmiliao_id == null) {
            return "";
        }
        return this.newmiliao_id;
    }

    public Long getMiId() {
        // Like the other numeric getters, this returns the stored value unchanged, including
        // negative numbers produced by the UINT64 mapping.
        if (this.mi_id == null) {
            return DEFAULT_MI_ID;
        }
        return this.mi_id;
    }

    public String getCertification() {
        if (this.certification == null) {
            return "";
        }
        return this.certification;
    }

    public Integer getCertificationType() {
        // certification_type falls back to 0 through DEFAULT_CERTIFICATION_TYPE.
        if (this.certification_type == null) {
            return DEFAULT_CERTIFICATION_TYPE;
        }
        return this.certification_type;
    }

    public boolean hasUid() {
        // Each has method only tests for null, so a field explicitly set to 0, false or an empty
        // string still reports true.
        return this.uid != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasNickName() {
        return this.nick_name != null;
    }

    public boolean hasLevel() {
        return this.level != null;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public boolean hasIsFocus() {
        // Used together with getIsFocus, this separates the three states: absent, explicitly
        // false, and true.
        return this.is_focus != null;
    }

    public boolean hasNewmiliaoId() {
        return this.newmiliao_id != null;
    }

    public boolean hasMiId() {
        return this.mi_id != null;
    }

    public boolean hasCertification() {
        return this.certification != null;
    }

    public boolean hasCertificationType() {
        // certification_type and certification are stored independently, so either one can be
        // present without the other.
        return this.certification_type != null;
    }
}
