/*
 * Holds an immutable protobuf message with uid (tag 1, uint64), avatar (tag 2, uint64), nick_name
 * (tag 3, string) and level (tag 4, uint32). ADAPTER decodes bytes tag by tag into a Builder and
 * builds the message. It encodes the four fields in tag order, followed by any unrecognized bytes
 * kept from decoding. newBuilder puts the field values back into a Builder for edits. Getters
 * return the DEFAULT_ constants or an empty string for absent fields, while the has methods report
 * presence.
 */
package com.xiaomi.channel.proto.MiTalkLive;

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
    public static final ProtoAdapter<HPUser> ADAPTER = new ProtoAdapter_HPUser();
    public static final Long DEFAULT_AVATAR = Long.valueOf(0);
    public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
    public static final String DEFAULT_NICK_NAME = "";
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick_name;
    /**
     * Required on the wire, but the builder and constructors accept null, so an HPUser without tag
     * 1 can be built; getUid then returns 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    public static final class Builder extends Message.Builder<HPUser, Builder> {
        public Long avatar;
        public Integer level;
        public String nick_name;
        public Long uid;

        /**
         * Setters store values as given, null included, and return this for chaining; nothing
         * checks them.
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nick_name = nickName;
            return this;
        }

        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        @Override
        public HPUser build() {
            // Arguments follow tag order (uid, avatar, nick_name, level), not field declaration
            // order; the constructor is positional, so swapping uid and avatar would still compile
            // because both are Long.
            return new HPUser(this.uid, this.avatar, this.nick_name, this.level, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HPUser extends ProtoAdapter<HPUser> {
        public ProtoAdapter_HPUser() {
            super(FieldEncoding.LENGTH_DELIMITED, HPUser.class);
        }

        @Override
        public int encodedSize(HPUser value) {
            // Null fields add no bytes; the four sizes plus the unknown-field length must equal
            // the byte count that encode produces.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nick_name)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.level)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPUser value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nick_name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.level);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPUser decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // UINT64 reads into a signed Long, so uid values of 2^63 or more appear
                        // negative; the same holds for avatar.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // UINT32 lands in a signed Integer, so levels above 2147483647 read as
                        // negative numbers.
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Other tags are captured raw with their wire encoding so they reach the
                        // built message's unknown fields and are written out again by encode.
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
            Builder builder = value.newBuilder();
            // All four fields survive redaction; only the unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPUser(Long uid, Long avatar, String nickName, Integer level) {
        this(uid, avatar, nickName, level, ByteString.EMPTY);
    }

    public HPUser(Long uid, Long avatar, String nickName, Integer level, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.avatar = avatar;
        this.nick_name = nickName;
        this.level = level;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.avatar = this.avatar;
        builder.nick_name = this.nick_name;
        builder.level = this.level;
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
        // uid, avatar, nick_name and level are compared null-safely, and unknown fields must also
        // match.
        return (((unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid)) && Internal.equals(this.avatar, o.avatar)) && Internal.equals(this.nick_name, o.nick_name)) && Internal.equals(this.level, o.level);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds each field as result = result * 37 + fieldHash, starting from the unknown-field
        // hash and using 0 for nulls.
        result = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
        int hashCode = this.avatar != null ? this.avatar.hashCode() : 0;
        result = (result + hashCode) * 37;
        hashCode = this.nick_name != null ? this.nick_name.hashCode() : 0;
        result = (result + hashCode) * 37;
        hashCode = this.level != null ? this.level.hashCode() : 0;
        result += hashCode;
        // Worked case: with an unknown-field hash of 1, uid 7L and the rest null, the steps give
        // 1628, 60236 and 2228732, which is cached here unless it is 0.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is printed even when null, so the string always has a leading ", " for replace to
        // overwrite; for example, uid 7 and level 3 give HPUser{uid=7, level=3}.
        builder.append(", uid=");
        builder.append(this.uid);
        if (this.avatar != null) {
            builder.append(", avatar=");
            builder.append(this.avatar);
        }
        if (this.nick_name != null) {
            builder.append(", nick_name=");
            builder.append(this.nick_name);
        }
        if (this.level != null) {
            builder.append(", level=");
            builder.append(this.level);
        }
        return builder.replace(0, 2, "HPUser{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final HPUser parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // An absent uid reads as DEFAULT_UID, which is 0, so getUid cannot tell it apart from a
        // real uid of 0; use hasUid for that.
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
        // An unset nick_name reads as an empty string; hasNickName separates unset from empty.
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

    public boolean hasUid() {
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
}
