/*
 * Holds a user card as an immutable protobuf message of six optional fields: uid, name, icon,
 * corp, age and sex. Instances are created through the nested Builder or decoded from bytes by the
 * nested adapter. Tag numbers do not follow declaration order: uid is tag 1, name 2, icon 3, corp
 * 4, age 5 and sex 6. encode, encodedSize and decode all key on these tags. Unset fields stay
 * null; get methods return a default instead and has methods report whether a value was set.
 * Unknown tags read while decoding are kept and written back after the known fields.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UserCardMessage extends Message<UserCardMessage, UserCardMessage.Builder> {
    public static final ProtoAdapter<UserCardMessage> ADAPTER = new ProtoAdapter_UserCardMessage();
    /**
     * getAge and getUid return DEFAULT_AGE and DEFAULT_UID for a null field, while the string
     * getters return a literal rather than their DEFAULT_ constants. None of these defaults is
     * stored in a field.
     */
    public static final Integer DEFAULT_AGE = 0;
    public static final String DEFAULT_CORP = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SEX = "";
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * age is a protobuf uint32 held in a signed Integer, so a wire value above 2147483647 reads
     * back as a negative number.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String corp;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sex;
    /**
     * uid is a uint64 held in a signed Long, so a wire value above Long.MAX_VALUE reads back as
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public UserCardMessage(Long uid, String name, String icon, String corp, Integer age, String sex) {
        this(uid, name, icon, corp, age, sex, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, nulls included; unknownFields carries bytes for tags this class
     * does not define.
     */
    public UserCardMessage(Long uid, String name, String icon, String corp, Integer age, String sex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.name = name;
        this.icon = icon;
        this.corp = corp;
        this.age = age;
        this.sex = sex;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.name = this.name;
        builder.icon = this.icon;
        builder.corp = this.corp;
        builder.age = this.age;
        builder.sex = this.sex;
        // Copying unknown bytes as well keeps a rebuilt message equal to this one and lets it
        // re-encode them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserCardMessage)) {
            return false;
        }
        UserCardMessage userCardMessage = (UserCardMessage) obj;
        // Unknown bytes are compared first, then the six fields in order, stopping at the first
        // difference; Internal.equals treats two nulls as equal, and null never equals a value.
        return unknownFields().equals(userCardMessage.unknownFields()) && Internal.equals(this.uid, userCardMessage.uid) && Internal.equals(this.name, userCardMessage.name) && Internal.equals(this.icon, userCardMessage.icon) && Internal.equals(this.corp, userCardMessage.corp) && Internal.equals(this.age, userCardMessage.age) && Internal.equals(this.sex, userCardMessage.sex);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with zero meaning not yet computed,
        // so a hash that is truly zero is recomputed each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. With
        // only uid = 7 set and unknown-fields hash h, the result is h*37^6 + 7*37^5 in wrapping
        // int arithmetic.
        int result = (((((((((((hashCode * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.icon != null ? this.icon.hashCode() : 0)) * 37) + (this.corp != null ? this.corp.hashCode() : 0)) * 37) + (this.age != null ? this.age.hashCode() : 0)) * 37) + (this.sex != null ? this.sex.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uid != null) {
            sb.append(", uid=").append(this.uid);
        }
        if (this.name != null) {
            sb.append(", name=").append(this.name);
        }
        if (this.icon != null) {
            sb.append(", icon=").append(this.icon);
        }
        if (this.corp != null) {
            sb.append(", corp=").append(this.corp);
        }
        if (this.age != null) {
            sb.append(", age=").append(this.age);
        }
        if (this.sex != null) {
            sb.append(", sex=").append(this.sex);
        }
        // The first two characters are the leading ", " of the first part; with uid 7 and age 30
        // set this gives UserCardMessage{uid=7, age=30}.
        return sb.replace(0, 2, "UserCardMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UserCardMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Long getUid() {
        // A zero from getUid or getAge may mean unset; hasUid and hasAge tell the two apart.
        return (this.uid == null) ? DEFAULT_UID : this.uid;
    }

    public String getName() {
        return (this.name == null) ? "" : this.name;
    }

    public String getIcon() {
        return (this.icon == null) ? "" : this.icon;
    }

    public String getCorp() {
        return (this.corp == null) ? "" : this.corp;
    }

    public Integer getAge() {
        return (this.age == null) ? DEFAULT_AGE : this.age;
    }

    public String getSex() {
        return (this.sex == null) ? "" : this.sex;
    }

    public boolean hasUid() {
        // The has methods check only for null, so a field set to its default value still counts as
        // present.
        if (this.uid != null) {
            return true;
        }
        return false;
    }

    public boolean hasName() {
        if (this.name != null) {
            return true;
        }
        return false;
    }

    public boolean hasIcon() {
        if (this.icon != null) {
            return true;
        }
        return false;
    }

    public boolean hasCorp() {
        if (this.corp != null) {
            return true;
        }
        return false;
    }

    public boolean hasAge() {
        if (this.age != null) {
            return true;
        }
        return false;
    }

    public boolean hasSex() {
        if (this.sex != null) {
            return true;
        }
        return false;
    }

    /**
     * Builder fields are public and unchecked, and any may stay null. Each build call creates a
     * new message from the current values.
     */
    public static final class Builder extends Message.Builder<UserCardMessage, Builder> {
        public Integer age;
        public String corp;
        public String icon;
        public String name;
        public String sex;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCorp(String corp) {
            this.corp = corp;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setSex(String sex) {
            this.sex = sex;
            return this;
        }

        @Override
        public UserCardMessage build() {
            // buildUnknownFields returns the bytes gathered by addUnknownField or
            // addUnknownFields.
            return new UserCardMessage(this.uid, this.name, this.icon, this.corp, this.age, this.sex, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserCardMessage extends ProtoAdapter<UserCardMessage> {
        public ProtoAdapter_UserCardMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, UserCardMessage.class);
        }

        @Override
        public int encodedSize(UserCardMessage userCardMessage) {
            // Each term is 0 for a null field. The uid and age terms grow with the varint length
            // of the value, and the unknown bytes are counted as written.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, userCardMessage.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, userCardMessage.name) + ProtoAdapter.STRING.encodedSizeWithTag(3, userCardMessage.icon) + ProtoAdapter.STRING.encodedSizeWithTag(4, userCardMessage.corp) + ProtoAdapter.UINT32.encodedSizeWithTag(5, userCardMessage.age) + ProtoAdapter.STRING.encodedSizeWithTag(6, userCardMessage.sex) + userCardMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserCardMessage userCardMessage) throws IOException {
            // Fields go out in ascending tag order and are followed by the unknown bytes; this
            // must total what encodedSize reports.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, userCardMessage.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, userCardMessage.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, userCardMessage.icon);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, userCardMessage.corp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, userCardMessage.age);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, userCardMessage.sex);
            writer.writeBytes(userCardMessage.unknownFields());
        }

        @Override
        public UserCardMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 marks the end of this message's bytes, and endMessage closes the
                // scope opened by beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCorp(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setSex(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored on the builder, so encode writes it back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public UserCardMessage redact(UserCardMessage userCardMessage) {
            // Only the unknown bytes are dropped; all six known fields are copied unchanged into
            // the redacted message.
            Builder newBuilder = userCardMessage.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
