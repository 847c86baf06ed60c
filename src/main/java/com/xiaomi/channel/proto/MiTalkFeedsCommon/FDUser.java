/*
 * Holds one user's profile summary (id, nickname, avatar id, whether the user is followed,
 * signature and certification type) as an immutable Wire protobuf message. Builder collects the
 * values, either set by hand or filled tag by tag in ProtoAdapter_FDUser.decode, and build freezes
 * them into an FDUser. toByteArray and parseFrom both go through the same adapter. Each field is
 * null when absent; the getters then fall back to the DEFAULT_ constants and the has methods
 * report presence. Unrecognised tags are kept and written back out on encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FDUser extends Message<FDUser, FDUser.Builder> {
    /**
     * Used by toByteArray, parseFrom and the Message base class. Its tag numbers and wire types
     * must match the WireField annotations below.
     */
    public static final ProtoAdapter<FDUser> ADAPTER = new ProtoAdapter_FDUser();

    private static final long serialVersionUID = 0L;

    /**
     * These are getter fallbacks only and are never encoded. An absent avatar and an avatar of 0
     * therefore differ on the wire and in equals.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Boolean DEFAULT_IS_FOCUS = false;
    public static final String DEFAULT_SIGN = "";
    public static final Integer DEFAULT_CERTIFICATION_TYPE = 0;

    /**
     * 用户id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    /**
     * 昵称
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    /**
     * 头像id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long avatar;

    /**
     * 是否关注中
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_focus;

    /**
     * 签名
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    /**
     * 认证类型
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer certification_type;

    /**
     * Creates a user with no unknown fields. ByteString.EMPTY keeps unknownFields non-null for
     * equals, hashCode and encode.
     */
    public FDUser(Long uid, String nickname, Long avatar, Boolean is_focus, String sign, Integer certification_type) {
        this(uid, nickname, avatar, is_focus, sign, certification_type, ByteString.EMPTY);
    }

    public FDUser(Long uid, String nickname, Long avatar, Boolean is_focus, String sign, Integer certification_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.is_focus = is_focus;
        this.sign = sign;
        this.certification_type = certification_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies all six fields and the unknown bytes, so newBuilder().build() equals this
        // message. redact builds on this copy.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.nickname = this.nickname;
        builder.avatar = this.avatar;
        builder.is_focus = this.is_focus;
        builder.sign = this.sign;
        builder.certification_type = this.certification_type;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FDUser)) return false;
        FDUser o = (FDUser) other;
        // uid is compared like the optional fields, with the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uid, o.uid)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(avatar, o.avatar)
                && Internal.equals(is_focus, o.is_focus)
                && Internal.equals(sign, o.sign)
                && Internal.equals(certification_type, o.certification_type);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed. A mix that comes
        // out as 0 is simply recomputed on each call, and the final fields keep the cache valid.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // uid may be null although the schema marks it required.
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            // Each step is the running result times 37 plus the field's hash, with 0 for null. As
            // a result, field order affects the final value.
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + (is_focus != null ? is_focus.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is appended even when null, so a user with no fields set prints "FDUser{uid=null}".
        // With uid 7 and nickname "a", the output is "FDUser{uid=7, nickname=a}" once the leading
        // ", " is replaced.
        builder.append(", uid=").append(uid);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (is_focus != null) builder.append(", is_focus=").append(is_focus);
        if (sign != null) builder.append(", sign=").append(sign);
        if (certification_type != null)
            builder.append(", certification_type=").append(certification_type);
        return builder.replace(0, 2, "FDUser{").append('}').toString();
    }

    /**
     * Null fields add no bytes, and the unknown fields follow the known ones.
     */
    public byte[] toByteArray() {
        return FDUser.ADAPTER.encode(this);
    }

    public static final FDUser parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input. A message without tag 1 still decodes and leaves
        // uid null.
        return FDUser.ADAPTER.decode(data);
    }

    /**
     * Returns 0 when uid is absent; hasUid tells that case apart from a real 0.
     */
    public Long getUid() {
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public String getNickname() {
        return this.nickname == null ? DEFAULT_NICKNAME : this.nickname;
    }

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so an id of 2^63 or above reads back
     * negative.
     */
    public Long getAvatar() {
        return this.avatar == null ? DEFAULT_AVATAR : this.avatar;
    }

    /**
     * Returns false when is_focus is absent, which looks the same as an explicit false unless
     * hasIsFocus is checked.
     */
    public Boolean getIsFocus() {
        return this.is_focus == null ? DEFAULT_IS_FOCUS : this.is_focus;
    }

    public String getSign() {
        return this.sign == null ? DEFAULT_SIGN : this.sign;
    }

    public Integer getCertificationType() {
        return this.certification_type == null ? DEFAULT_CERTIFICATION_TYPE : this.certification_type;
    }

    /**
     * The has methods only test for null. An empty nickname or a false is_focus still counts as
     * set.
     */
    public boolean hasUid() {
        return null != this.uid;
    }

    public boolean hasNickname() {
        return null != this.nickname;
    }

    public boolean hasAvatar() {
        return null != this.avatar;
    }

    public boolean hasIsFocus() {
        return null != this.is_focus;
    }

    public boolean hasSign() {
        return null != this.sign;
    }

    public boolean hasCertificationType() {
        return null != this.certification_type;
    }

    private static final class ProtoAdapter_FDUser extends ProtoAdapter<FDUser> {
        public ProtoAdapter_FDUser() {
            // LENGTH_DELIMITED because an FDUser embedded in another message is written as a
            // length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, FDUser.class);
        }

        @Override
        public int encodedSize(FDUser value) {
            // This must equal the bytes encode writes, because Wire uses it for length prefixes;
            // null fields add 0. A new field needs matching edits here and in encode, decode,
            // Builder, newBuilder, equals, hashCode and toString.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_focus)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sign)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.certification_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FDUser value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_focus);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sign);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.certification_type);
            // Unknown fields are written after tag 6, so their position relative to the known
            // fields may differ from the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FDUser decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag yields -1 at the end of the bounds set by beginMessage, so a nested FDUser
            // stops at its own length. A repeated tag overwrites the earlier value, so the last
            // occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setIsFocus(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        // UINT32 is stored in a signed Integer, so a certification type of
                        // 4294967295 arrives as -1.
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        // Unknown tags are read raw according to their wire encoding and kept in
                        // the builder, so re-encoding preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FDUser redact(FDUser value) {
            // No field carries a redaction mark, so redaction only drops the unknown fields and
            // keeps uid, nickname and the rest.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields can be set directly or through the chaining setters. build passes them to the
     * constructor as they stand, so an unset field stays null.
     */
    public static final class Builder extends Message.Builder<FDUser, Builder> {
        public Long uid;
        public String nickname;
        public Long avatar;
        public Boolean is_focus;
        public String sign;
        public Integer certification_type;

        public Builder() {
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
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

        public Builder setIsFocus(Boolean is_focus) {
            this.is_focus = is_focus;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setCertificationType(Integer certification_type) {
            this.certification_type = certification_type;
            return this;
        }

        @Override
        public FDUser build() {
            // buildUnknownFields collects the unknown bytes gathered by decode or
            // addUnknownFields, and they are stored alongside the six known fields.
            return new FDUser(uid, nickname, avatar, is_focus, sign, certification_type, super.buildUnknownFields());
        }

    }
}
