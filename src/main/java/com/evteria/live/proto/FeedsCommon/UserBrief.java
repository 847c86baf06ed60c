/*
 * Represents a short user record as a Wire protobuf message with five scalar fields: a 64-bit id,
 * a nickname, a 64-bit avatar value, a level and a cert type, any of which may be null when unset.
 * The nested adapter turns instances into bytes and back. Decode fills a Builder tag by tag and
 * calls build(), while encode and encodedSize walk the same tags 1 to 5 and then append preserved
 * unknown fields. Getters substitute DEFAULT_* values for null, and the has* methods tell an unset
 * field from one explicitly set to its default. Instances are immutable; changes go through
 * newBuilder() and Builder.build().
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserBrief
        extends Message<UserBrief, UserBrief.Builder> {
    /**
     * Single shared codec used by toByteArray, parseFrom, the Message base class and any message
     * that embeds a UserBrief, such as UserFornoticeInfo.
     */
    public static final ProtoAdapter<UserBrief> ADAPTER = new UserBriefAdapter();
    /**
     * These constants are the fallbacks the getters return for a null field; getNickname returns
     * its own "" literal rather than reading DEFAULT_NICKNAME.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final Integer DEFAULT_CERTTYPE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Marked required, yet neither the constructor nor build() rejects null; equals and hashCode
     * treat an unset value as null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    /**
     * Declared UINT64 but held in a signed Long, so a wire value above Long.MAX_VALUE shows up
     * here as a negative number; uId at tag 1 uses the same mapping.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    /**
     * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read as negative;
     * certType at tag 5 is handled the same way.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certType;

    public UserBrief(Long uId, String nickname, Long avatar, Integer level, Integer certType) {
        this(uId, nickname, avatar, level, certType, ByteString.EMPTY);
    }

    /**
     * Stores the given references as they are, with no null checks; unknownFields carries the
     * bytes of unrecognised tags so they survive a decode and re-encode round trip.
     */
    public UserBrief(Long uId, String nickname, Long avatar, Integer level, Integer certType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uId = uId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.level = level;
        this.certType = certType;
    }

    @Override
    public Builder newBuilder() {
        // Seeds a fresh Builder with every field and the unknown fields, so callers can change one
        // value and build a new message; this instance stays unchanged because its fields are
        // final.
        Builder builder = new Builder();
        builder.uId = this.uId;
        builder.nickname = this.nickname;
        builder.avatar = this.avatar;
        builder.level = this.level;
        builder.certType = this.certType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserBrief)) {
            return false;
        }
        UserBrief o = (UserBrief) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different unrecognised tags from the wire are not equal.
        return (unknownFields().equals(o.unknownFields())) &&
                (com.squareup.wire.internal.Internal.equals(this.uId, o.uId)) &&
                (com.squareup.wire.internal.Internal.equals(this.nickname, o.nickname)) &&
                (com.squareup.wire.internal.Internal.equals(this.avatar, o.avatar)) &&
                (com.squareup.wire.internal.Internal.equals(this.level, o.level)) &&
                (com.squareup.wire.internal.Internal.equals(this.certType, o.certType));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash happens to be 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uId != null ? this.uId.hashCode() : 0);
            result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            result = result * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
            result = result * 37 + (this.level != null ? this.level.hashCode() : 0);
            result = result * 37 + (this.certType != null ? this.certType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uId is appended even when null, so the buffer always starts with ", " and the replace
        // below always has two characters to overwrite.
        builder.append(", uId=").append(this.uId);
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        if (this.avatar != null) {
            builder.append(", avatar=").append(this.avatar);
        }
        if (this.level != null) {
            builder.append(", level=").append(this.level);
        }
        if (this.certType != null) {
            builder.append(", certType=").append(this.certType);
        }
        // Swaps the leading ", " for the class prefix: with uId=7 and level=3 the buffer ", uId=7,
        // level=3" becomes "UserBrief{uId=7, level=3}".
        return builder.replace(0, 2, "UserBrief{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UserBrief parseFrom(byte[] data)
            throws IOException {
        // Throws IOException when the bytes are not a well-formed encoding of this message.
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_UID when unset, so an absent id and an explicit 0 look the same here; use
     * hasUId() to tell them apart.
     */
    public Long getUId() {
        if (this.uId == null) {
            return DEFAULT_UID;
        }
        return this.uId;
    }

    public String getNickname() {
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public Long getAvatar() {
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    public Integer getLevel() {
        if (this.level == null) {
            return DEFAULT_LEVEL;
        }
        return this.level;
    }

    public Integer getCertType() {
        if (this.certType == null) {
            return DEFAULT_CERTTYPE;
        }
        return this.certType;
    }

    /**
     * Each has* method reports whether the field was set, regardless of its value: a level decoded
     * as 0 gives hasLevel() true, while a missing level gives false.
     */
    public boolean hasUId() {
        return this.uId != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasLevel() {
        return this.level != null;
    }

    public boolean hasCertType() {
        return this.certType != null;
    }

    /**
     * LENGTH_DELIMITED is the encoding used when a UserBrief is nested inside another message,
     * where it is written as a length prefix followed by these bytes.
     */
    private static final class UserBriefAdapter
            extends ProtoAdapter<UserBrief> {
        public UserBriefAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, UserBrief.class);
        }

        @Override
        public int encodedSize(UserBrief value) {
            // Must add up the same pieces that encode writes, or the length prefixes of enclosing
            // messages will disagree with the bytes produced; a null field counts as 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uId) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(4, value.level) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(5, value.certType) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserBrief value)
                throws IOException {
            // Fields go out in tag order, and encodeWithTag skips null values, so an unset field
            // is absent from the output rather than written as its default.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.certType);
            // Preserved unknown fields are written last, after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserBrief decode(ProtoReader reader)
                throws IOException {
            UserBrief.Builder builder = new UserBrief.Builder();
            // beginMessage and endMessage bracket this message's fields; the token lets endMessage
            // confirm that reading stopped at this message's end.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once the message's bytes are exhausted.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each case overwrites the builder field, so if a tag appears twice the
                        // later value wins.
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
                    default:
                        // Tags this class does not know are read according to their wire type and
                        // kept as unknown fields rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Tags absent from the input leave their builder fields null, so the result reports
            // them as unset through has*.
            return builder.build();
        }

        @Override
        public UserBrief redact(UserBrief value) {
            // No field here is marked redacted, so redaction only drops unknown fields and keeps
            // all five values.
            UserBrief.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area with public fields; decode and newBuilder fill it, directly or through
     * the chaining setters, and build() freezes it into an immutable message.
     */
    public static final class Builder
            extends Message.Builder<UserBrief, Builder> {
        public Long uId;
        public String nickname;
        public Long avatar;
        public Integer level;
        public Integer certType;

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

        @Override
        public UserBrief build() {
            // Passes the current fields and the collected unknown fields to the full constructor
            // without validation.
            return new UserBrief(this.uId, this.nickname, this.avatar, this.level, this.certType, super.buildUnknownFields());
        }
    }
}
