/*
 * Holds one immutable record of ten optional scalar fields (two unsigned 64-bit numbers, three
 * strings and five unsigned 32-bit numbers) and converts it to and from the protocol buffer wire
 * format through the Wire runtime. Instances come from the constructors, from Builder.build, or
 * from ProtoAdapter_HistoryItem.decode, which feeds each tag it reads into a Builder and then
 * builds. toByteArray goes the other way: ADAPTER writes each non-null field under its tag, then
 * appends any unknown fields kept from decoding. A null field means the field is absent; has*
 * reports that, while get* substitutes the DEFAULT_* value.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class HistoryItem extends Message<HistoryItem, HistoryItem.Builder> {
    /**
     * Shared codec used by toByteArray, parseFrom and the Message superclass; it is created during
     * static initialisation, before any instance exists, because the constructor passes it to
     * super.
     */
    public static final ProtoAdapter<HistoryItem> ADAPTER = new ProtoAdapter_HistoryItem();
    /**
     * Values the getters return when a field is null, so callers of get* never see null.
     */
    public static final Integer DEFAULT_AGE = 0;
    public static final String DEFAULT_BIRTHDAY = "";
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_GENDER = 0;
    public static final Integer DEFAULT_ISFOLLOW = 0;
    public static final String DEFAULT_LOCATION = "";
    public static final Integer DEFAULT_LOSE = 0;
    public static final String DEFAULT_NICK = "";
    public static final Long DEFAULT_RIVALUUID = 0L;
    public static final Integer DEFAULT_WIN = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the wire tag in each annotation fixes the encoded
     * order and number; tags 1 to 10 follow the constructor's parameter order, not this
     * declaration order.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer isFollow;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String location;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer lose;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long rivalUuid;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer win;

    /**
     * Convenience form for building a fresh message with no unknown fields; the argument order
     * matches the tag numbers, so rivalUuid (tag 1) comes first and age (tag 10) last.
     */
    public HistoryItem(Long rivalUuid, Long avatar, String nick, String birthday, String location, Integer win, Integer lose, Integer isFollow, Integer gender, Integer age) {
        this(rivalUuid, avatar, nick, birthday, location, win, lose, isFollow, gender, age, ByteString.EMPTY);
    }

    /**
     * Any argument may be null, meaning that field is absent; nothing is validated or defaulted
     * here, and unknownFields carries bytes for tags this class does not recognise so they survive
     * a decode and re-encode.
     */
    public HistoryItem(Long rivalUuid, Long avatar, String nick, String birthday, String location, Integer win, Integer lose, Integer isFollow, Integer gender, Integer age, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rivalUuid = rivalUuid;
        this.avatar = avatar;
        this.nick = nick;
        this.birthday = birthday;
        this.location = location;
        this.win = win;
        this.lose = lose;
        this.isFollow = isFollow;
        this.gender = gender;
        this.age = age;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so a build without further changes
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.rivalUuid = this.rivalUuid;
        builder.avatar = this.avatar;
        builder.nick = this.nick;
        builder.birthday = this.birthday;
        builder.location = this.location;
        builder.win = this.win;
        builder.lose = this.lose;
        builder.isFollow = this.isFollow;
        builder.gender = this.gender;
        builder.age = this.age;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HistoryItem)) {
            return false;
        }
        HistoryItem o = (HistoryItem) other;
        // Two messages are equal only when their unknown-field bytes match and every field
        // matches, with null equal only to null; a field left null is therefore not equal to one
        // set explicitly to its default, so a null win differs from a win of 0.
        return !(!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.rivalUuid, o.rivalUuid) || !com.squareup.wire.internal.Internal.equals(this.avatar, o.avatar) || !com.squareup.wire.internal.Internal.equals(this.nick, o.nick) || !com.squareup.wire.internal.Internal.equals(this.birthday, o.birthday) || !com.squareup.wire.internal.Internal.equals(this.location, o.location) || !com.squareup.wire.internal.Internal.equals(this.win, o.win) || !com.squareup.wire.internal.Internal.equals(this.lose, o.lose) || !com.squareup.wire.internal.Internal.equals(this.isFollow, o.isFollow) || !com.squareup.wire.internal.Internal.equals(this.gender, o.gender) || !com.squareup.wire.internal.Internal.equals(this.age, o.age));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // result that really is 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown-field hash and folds in each field in tag order as result * 37 +
        // fieldHash, with null contributing 0; for example, a running value of 2 followed by a
        // field hashing to 5 gives 2 * 37 + 5 = 79.
        result = (((((((((((((((((((unknownFields().hashCode() * 37) + (this.rivalUuid != null ? this.rivalUuid.hashCode() : 0)) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0)) * 37) + (this.nick != null ? this.nick.hashCode() : 0)) * 37) + (this.birthday != null ? this.birthday.hashCode() : 0)) * 37) + (this.location != null ? this.location.hashCode() : 0)) * 37) + (this.win != null ? this.win.hashCode() : 0)) * 37) + (this.lose != null ? this.lose.hashCode() : 0)) * 37) + (this.isFollow != null ? this.isFollow.hashCode() : 0)) * 37) + (this.gender != null ? this.gender.hashCode() : 0)) * 37) + (this.age != null ? this.age.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are printed, each prefixed by ", ".
        StringBuilder builder = new StringBuilder();
        if (this.rivalUuid != null) {
            builder.append(", rivalUuid=").append(this.rivalUuid);
        }
        if (this.avatar != null) {
            builder.append(", avatar=").append(this.avatar);
        }
        if (this.nick != null) {
            builder.append(", nick=").append(this.nick);
        }
        if (this.birthday != null) {
            builder.append(", birthday=").append(this.birthday);
        }
        if (this.location != null) {
            builder.append(", location=").append(this.location);
        }
        if (this.win != null) {
            builder.append(", win=").append(this.win);
        }
        if (this.lose != null) {
            builder.append(", lose=").append(this.lose);
        }
        if (this.isFollow != null) {
            builder.append(", isFollow=").append(this.isFollow);
        }
        if (this.gender != null) {
            builder.append(", gender=").append(this.gender);
        }
        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }
        // The first two characters, the leading ", ", are swapped for the class name; with no
        // fields set the buffer is empty, replace clamps the range, and the result is
        // "HistoryItem{}".
        return builder.replace(0, 2, "HistoryItem{").append('}').toString();
    }

    /**
     * Encodes with ADAPTER; null fields produce no bytes at all.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a complete serialised message; malformed input surfaces as an IOException from the
     * Wire reader.
     */
    public static final HistoryItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when absent; UINT64 is held in a signed Long, so values above Long.MAX_VALUE come
     * back negative.
     */
    public Long getRivalUuid() {
        return this.rivalUuid == null ? DEFAULT_RIVALUUID : this.rivalUuid;
    }

    public Long getAvatar() {
        return this.avatar == null ? DEFAULT_AVATAR : this.avatar;
    }

    public String getNick() {
        // Falls back to the literal "", which has the same value as DEFAULT_NICK.
        return this.nick == null ? "" : this.nick;
    }

    public String getBirthday() {
        return this.birthday == null ? "" : this.birthday;
    }

    public String getLocation() {
        return this.location == null ? "" : this.location;
    }

    /**
     * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read back as negative
     * numbers.
     */
    public Integer getWin() {
        return this.win == null ? DEFAULT_WIN : this.win;
    }

    public Integer getLose() {
        return this.lose == null ? DEFAULT_LOSE : this.lose;
    }

    public Integer getIsFollow() {
        return this.isFollow == null ? DEFAULT_ISFOLLOW : this.isFollow;
    }

    public Integer getGender() {
        return this.gender == null ? DEFAULT_GENDER : this.gender;
    }

    public Integer getAge() {
        return this.age == null ? DEFAULT_AGE : this.age;
    }

    /**
     * Distinguishes an absent field from one explicitly set to 0 or "", which get* cannot tell
     * apart.
     */
    public boolean hasRivalUuid() {
        return this.rivalUuid != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasNick() {
        return this.nick != null;
    }

    public boolean hasBirthday() {
        return this.birthday != null;
    }

    public boolean hasLocation() {
        return this.location != null;
    }

    public boolean hasWin() {
        return this.win != null;
    }

    public boolean hasLose() {
        return this.lose != null;
    }

    public boolean hasIsFollow() {
        return this.isFollow != null;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    /**
     * Mutable, unchecked staging area: fields are public and may be set directly or through the
     * chaining setters, and any left null stay absent in the built message.
     */
    public static final class Builder extends Message.Builder<HistoryItem, Builder> {
        public Integer age;
        public String birthday;
        public Long avatar;
        public Integer gender;
        public Integer isFollow;
        public String location;
        public Integer lose;
        public String nick;
        public Long rivalUuid;
        public Integer win;

        /**
         * Each setter overwrites the previous value and returns this for chaining; decode relies
         * on the overwrite, so a tag repeated in the input keeps its last value.
         */
        public Builder setRivalUuid(Long rivalUuid) {
            this.rivalUuid = rivalUuid;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setWin(Integer win) {
            this.win = win;
            return this;
        }

        public Builder setLose(Integer lose) {
            this.lose = lose;
            return this;
        }

        public Builder setIsFollow(Integer isFollow) {
            this.isFollow = isFollow;
            return this;
        }

        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        @Override
        public HistoryItem build() {
            // Validates nothing, since every field is optional, and attaches whatever unknown
            // fields were gathered through addUnknownField or addUnknownFields.
            return new HistoryItem(this.rivalUuid, this.avatar, this.nick, this.birthday, this.location, this.win, this.lose, this.isFollow, this.gender, this.age, super.buildUnknownFields());
        }
    }

    /**
     * Wire codec for HistoryItem; LENGTH_DELIMITED means that when this message is embedded in
     * another one it is written as a length prefix followed by these bytes.
     */
    private static final class ProtoAdapter_HistoryItem extends ProtoAdapter<HistoryItem> {
        public ProtoAdapter_HistoryItem() {
            super(FieldEncoding.LENGTH_DELIMITED, HistoryItem.class);
        }

        @Override
        public int encodedSize(HistoryItem value) {
            // Must agree byte for byte with encode; each term is 0 for a null field, and a set
            // field costs one tag byte plus its varint or string bytes, so win = 300 adds 1 + 2 =
            // 3 bytes.
            return (((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.rivalUuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nick)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.birthday)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.location)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.win)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.lose)) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.isFollow)) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.gender)) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.age)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HistoryItem value) throws IOException {
            // Fields are written in ascending tag order; encodeWithTag skips null values.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.rivalUuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nick);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.birthday);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.location);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.win);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.lose);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.isFollow);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.age);
            // Unknown fields go last, exactly as they were captured during decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HistoryItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this nested
            // message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRivalUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setLocation(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setWin(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setLose(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setIsFollow(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // An unrecognised tag is read with the raw adapter for its wire type and kept
                    // as an unknown field rather than dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HistoryItem redact(HistoryItem value) {
            // No field is marked redacted, so redaction here only removes the unknown fields and
            // keeps all ten declared fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
