/*
 * Represents a protobuf message of eight scalar fields as an immutable value that Wire encodes and
 * decodes. Instances come from the constructors, from Builder.build, or from parseFrom, which runs
 * UserShowAdapter.decodeMessage to fill a Builder tag by tag. toByteArray runs the adapter's
 * encodeMessage the other way. Any field may be null, meaning absent on the wire; the get methods
 * turn null into a default and the has methods report presence. Tags the adapter does not know are
 * kept as unknown fields and written back after the known ones, so a decode-then-encode round trip
 * keeps them.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserShow extends Message<UserShow, UserShow.Builder> {
    public static final ProtoAdapter<UserShow> ADAPTER = new UserShowAdapter();
    /**
     * These defaults only shape what the get methods return; a null field is simply left out on
     * encode, so no default is ever written to the wire.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final Integer DEFAULT_CERTTYPE = 0;
    public static final Integer DEFAULT_GENDER = 0;
    public static final String DEFAULT_CERTIFICATION = "";
    public static final String DEFAULT_SIGN = "";
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, yet nothing in this class rejects a null uId; equals and hashCode treat a
     * null uId null-safely, like the optional fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    /**
     * UINT64 lands in a signed Long, so a wire value of 18446744073709551615 reads back as -1;
     * compare as unsigned if such large values can occur.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;
    /**
     * UINT32 lands in a signed Integer, so a wire value of 4294967295 reads back as -1; the same
     * holds for gender and level.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sign;

    public UserShow(Long uId, String nickname, Long avatar, Integer level, Integer certType, Integer gender, String certification, String sign) {
        // Passing ByteString.EMPTY means a message built this way carries no unknown fields, and
        // it compares equal to a decoded message only if that one had none either.
        this(uId, nickname, avatar, level, certType, gender, certification, sign, ByteString.EMPTY);
    }

    public UserShow(Long uId, String nickname, Long avatar, Integer level, Integer certType, Integer gender, String certification, String sign, ByteString unknownFields) {
        // The adapter and the unknown bytes go to Message, and unknownFields() later returns those
        // bytes for equals, hashCode, newBuilder and encoding.
        super(ADAPTER, unknownFields);
        this.uId = uId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.level = level;
        this.certType = certType;
        this.gender = gender;
        this.certification = certification;
        this.sign = sign;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields into a fresh Builder, so building it unchanged
        // gives a message equal to this one while this instance stays as it was.
        Builder builder = new Builder();
        builder.uId = uId;
        builder.nickname = nickname;
        builder.avatar = avatar;
        builder.level = level;
        builder.certType = certType;
        builder.gender = gender;
        builder.certification = certification;
        builder.sign = sign;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserShow)) return false;
        UserShow o = (UserShow) other;
        // Unknown fields take part in equality: two messages with the same known fields but
        // different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uId, o.uId)
                && com.squareup.wire.internal.Internal.equals(nickname, o.nickname)
                && com.squareup.wire.internal.Internal.equals(avatar, o.avatar)
                && com.squareup.wire.internal.Internal.equals(level, o.level)
                && com.squareup.wire.internal.Internal.equals(certType, o.certType)
                && com.squareup.wire.internal.Internal.equals(gender, o.gender)
                && com.squareup.wire.internal.Internal.equals(certification, o.certification)
                && com.squareup.wire.internal.Internal.equals(sign, o.sign);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // Each field folds in as result*37 plus its hash, so with uId 5 the step gives
        // previous*37+5. A hash that really comes out as 0 is just recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uId != null ? uId.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (certType != null ? certType.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (certification != null ? certification.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uId is appended even when null, printing "uId=null", so the builder is never empty when
        // the leading ", " is replaced below.
        builder.append(", uId=").append(uId);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (level != null) builder.append(", level=").append(level);
        if (certType != null) builder.append(", certType=").append(certType);
        if (gender != null) builder.append(", gender=").append(gender);
        if (certification != null) builder.append(", certification=").append(certification);
        if (sign != null) builder.append(", sign=").append(sign);
        // Swaps the leading ", " for the class name: ", uId=7, nickname=a" becomes
        // "UserShow{uId=7, nickname=a}".
        return builder.replace(0, 2, "UserShow{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UserShow parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed message; tags that are missing
        // in the data leave their fields null.
        return ADAPTER.decode(data);
    }

    public Long getUId() {
        // Each getter returns the stored value, or a default when the field is null, so getLevel
        // gives 0 both for an absent level and for one set to 0.
        if (uId == null) return DEFAULT_UID;
        return uId;
    }

    public String getNickname() {
        if (nickname == null) return "";
        return nickname;
    }

    public Long getAvatar() {
        if (avatar == null) return DEFAULT_AVATAR;
        return avatar;
    }

    public Integer getLevel() {
        if (level == null) return DEFAULT_LEVEL;
        return level;
    }

    public Integer getCertType() {
        if (certType == null) return DEFAULT_CERTTYPE;
        return certType;
    }

    public Integer getGender() {
        if (gender == null) return DEFAULT_GENDER;
        return gender;
    }

    public String getCertification() {
        if (certification == null) return "";
        return certification;
    }

    public String getSign() {
        if (sign == null) return "";
        return sign;
    }

    public boolean hasUId() {
        // The has methods are the only way to tell an absent field from one set to its default
        // value, because the getters return the same thing for both.
        return uId != null;
    }

    public boolean hasNickname() {
        return nickname != null;
    }

    public boolean hasAvatar() {
        return avatar != null;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public boolean hasCertType() {
        return certType != null;
    }

    public boolean hasGender() {
        return gender != null;
    }

    public boolean hasCertification() {
        return certification != null;
    }

    public boolean hasSign() {
        return sign != null;
    }

    /**
     * A raw ProtoAdapter, so decode returns Object and the overrides cast to UserShow before
     * handing off to the typed methods below. LENGTH_DELIMITED lets the message be embedded as a
     * field of another message.
     */
    private static final class UserShowAdapter extends ProtoAdapter {
        public UserShowAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, UserShow.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (UserShow) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((UserShow) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((UserShow) value);
        }

        public int encodedSizeOf(UserShow value) {
            // Must count exactly what encodeMessage writes, field for field, or length prefixes of
            // enclosing messages will be wrong. A null field adds 0; for example uId 300 adds 3
            // bytes, one key byte plus a two-byte varint.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.level)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.certType)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.gender)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.certification)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.sign)
                    + value.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter writer, UserShow value) throws IOException {
            // Fields go out in tag order and Wire writes nothing for a null value. A field added
            // to the class needs matching lines here, in encodedSizeOf and in decodeMessage.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.certType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.certification);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.sign);
            // Unknown fields are copied raw after all known fields.
            writer.writeBytes(value.unknownFields());
        }

        public UserShow decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage below, which closes
            // this message's bounds inside the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, which ends the loop.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, each decode overwrites the builder
                        // field, so the last occurrence wins.
                        builder.setUId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setCertType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags not in 1 to 8 are read with the raw adapter for their wire encoding
                        // and kept as unknown fields, so they are written back on encode.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build runs no checks, so a missing tag 1 still yields a message with a null uId.
            return builder.build();
        }

        public UserShow redactMessage(UserShow value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops the unknown fields; none of the known fields is cleared.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and build copies them as they are, so setting a field directly has the
     * same effect as calling its setter.
     */
    public static final class Builder extends Message.Builder<UserShow, Builder> {
        public Long uId;
        public String nickname;
        public Long avatar;
        public Integer level;
        public Integer certType;
        public Integer gender;
        public String certification;
        public String sign;

        public Builder setUId(Long uId) {
            this.uId = uId;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public Builder setCertType(Integer certType) {
            this.certType = certType;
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

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        @Override
        public UserShow build() {
            // buildUnknownFields gathers the unknown fields added by newBuilder or by
            // decodeMessage.
            return new UserShow(uId, nickname, avatar, level, certType, gender, certification, sign, super.buildUnknownFields());
        }
    }
}
