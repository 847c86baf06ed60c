/*
 * Defines an immutable Wire protobuf message with six nullable fields, of which zuid alone is
 * annotated REQUIRED. The nested adapter encodes the set fields in tag order 1 to 6 followed by
 * preserved unknown fields. It decodes by filling a Builder tag by tag and then calling build. The
 * Builder, newBuilder and the two constructors move values between mutable and immutable form. The
 * getters substitute defaults for null fields, and the has methods tell whether a field was set.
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

public final class BoardManager extends Message<BoardManager, BoardManager.Builder> {
    /**
     * Single shared codec: the constructor hands it to the Message base, and toByteArray and
     * parseFrom use it.
     */
    public static final ProtoAdapter<BoardManager> ADAPTER = new ProtoAdapter_BoardManager();
    /**
     * These defaults are seen only through the getters; unset fields are never written, so these
     * values do not appear on the wire by themselves.
     */
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_GENDER = 0;
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_SIGN = "";
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_ZUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, while the tags, the constructor parameters and the build
     * arguments run in tag order: zuid, avatar, nickname, sign, gender, type.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sign;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    /**
     * Nothing in build() or the constructor enforces this label, so zuid may be null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    /**
     * encodedSize must agree with encode field for field, since the size becomes the length prefix
     * when this message is nested in another.
     */
    private static final class ProtoAdapter_BoardManager extends ProtoAdapter<BoardManager> {
        public ProtoAdapter_BoardManager() {
            super(FieldEncoding.LENGTH_DELIMITED, BoardManager.class);
        }

        @Override
        public int encodedSize(BoardManager value) {
            // Null fields add 0. Example: zuid = 300 alone takes 1 key byte plus 2 varint bytes,
            // and sign = "hi" takes key, length and two bytes. With nothing else set and no
            // unknown fields, the total is 7.
            int encodedSizeWithTag = (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname);
            ProtoAdapter<String> hVar = ProtoAdapter.STRING;
            int i2 = 4;
            String str = value.sign;
            encodedSizeWithTag += hVar.encodedSizeWithTag(i2, str);
            ProtoAdapter<Integer> hVar2 = ProtoAdapter.UINT32;
            int i3 = 5;
            Integer num = value.gender;
            encodedSizeWithTag += hVar2.encodedSizeWithTag(i3, num);
            ProtoAdapter<Integer> hVar3 = ProtoAdapter.UINT32;
            int i4 = 6;
            Integer num2 = value.type;
            encodedSizeWithTag += hVar3.encodedSizeWithTag(i4, num2);
            // Unknown fields are stored already encoded, so their byte count is added directly.
            ByteString byteString = value.unknownFields();
            return encodedSizeWithTag + byteString.size();
        }

        @Override
        public void encode(ProtoWriter writer, BoardManager value) throws IOException {
            // Writes only non-null known fields in tag order, so even zuid is skipped when null;
            // unknown fields follow at the end, whatever their original position.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sign);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            ByteString byteString = value.unknownFields();
            writer.writeBytes(byteString);
        }

        @Override
        public BoardManager decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks this message's bounds; nextTag returns -1 at its
            // end, and endMessage needs that same token.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // Repeated tags overwrite earlier values through the setters, so the last one read
                // wins.
                switch (nextTag) {
                    case 1:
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
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by their wire type and kept, so encode
                        // can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build runs even if tag 1 never appeared, in which case zuid stays null.
            return builder.build();
        }

        @Override
        public BoardManager redact(BoardManager value) {
            // Only unknown fields are dropped, because no known field is marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart whose public fields start null; setters return this for chaining and
     * accept null to clear a field.
     */
    public static final class Builder extends Message.Builder<BoardManager, Builder> {
        public Long avatar;
        public Integer gender;
        public String nickname;
        public String sign;
        public Integer type;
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

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public BoardManager build() {
            // Arguments are in tag order. zuid and avatar are both Long, and gender and type are
            // both Integer, so swapped arguments would still compile.
            return new BoardManager(this.zuid, this.avatar, this.nickname, this.sign, this.gender, this.type, super.buildUnknownFields());
        }
    }

    public BoardManager(Long zuid, Long avatar, String nickname, String sign, Integer gender, Integer type) {
        // Delegates with ByteString.EMPTY, meaning no unknown fields.
        this(zuid, avatar, nickname, sign, gender, type, ByteString.EMPTY);
    }

    public BoardManager(Long zuid, Long avatar, String nickname, String sign, Integer gender, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.sign = sign;
        this.gender = gender;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        // Copies all six fields and the unknown fields, so an unmodified copy builds an equal
        // message.
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.sign = this.sign;
        builder.gender = this.gender;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BoardManager)) {
            return false;
        }
        BoardManager o = (BoardManager) other;
        // Unknown fields also take part in equality.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.zuid, o.zuid) && Internal.equals(this.avatar, o.avatar) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.sign, o.sign) && Internal.equals(this.gender, o.gender) && Internal.equals(this.type, o.type);
    }

    @Override
    public int hashCode() {
        int hashCode;
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. Because
        // i is 0 past this check, it doubles as the type hash and stays 0 when type is null.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Fields are folded in equals order, each step multiplying by 37, null counting as 0.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.zuid != null ? this.zuid.hashCode() : 0)) * 37;
        if (this.avatar != null) {
            hashCode = this.avatar.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.nickname != null) {
            hashCode = this.nickname.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.sign != null) {
            hashCode2 = this.sign.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.gender != null) {
            hashCode = this.gender.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.type != null) {
            i = this.type.hashCode();
        }
        // With every field null, this gives the unknown-field hash times 37 to the sixth power,
        // with int overflow wrapping.
        this.hashCode = hashCode + i;
        return this.hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // zuid is always printed, as zuid=null when unset, so the body is never empty; the other
        // fields appear only when set.
        builder.append(", zuid=");
        builder.append(this.zuid);
        if (this.avatar != null) {
            builder.append(", avatar=");
            builder.append(this.avatar);
        }
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }
        if (this.sign != null) {
            builder.append(", sign=");
            builder.append(this.sign);
        }
        if (this.gender != null) {
            builder.append(", gender=");
            builder.append(this.gender);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        // replace turns the leading ", " into the class prefix.
        return builder.replace(0, 2, "BoardManager{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter; a null zuid is simply left out of the bytes.
        return ADAPTER.encode(this);
    }

    public static final BoardManager parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes; absent fields, tag 1 included, are null in the
        // result.
        return ADAPTER.decode(data);
    }

    public Long getZuid() {
        // Getters never return null: an unset field reads as its DEFAULT_ constant, or an empty
        // string for text, and hasZuid tells unset from an explicit 0.
        return this.zuid == null ? DEFAULT_ZUID : this.zuid;
    }

    public Long getAvatar() {
        return this.avatar == null ? DEFAULT_AVATAR : this.avatar;
    }

    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public String getSign() {
        return this.sign == null ? "" : this.sign;
    }

    public Integer getGender() {
        return this.gender == null ? DEFAULT_GENDER : this.gender;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    /**
     * Each has method is true for any set value, including 0 or an empty string.
     */
    public boolean hasZuid() {
        return this.zuid != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasSign() {
        return this.sign != null;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    public boolean hasType() {
        return this.type != null;
    }
}
