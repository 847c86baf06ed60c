/*
 * An immutable Wire protobuf message for a user: a REQUIRED unsigned 64-bit userId (tag 1), an
 * optional avatar number (tag 2), nickname (tag 3) and unsigned 32-bit sameFriendCount (tag 4),
 * plus unknown fields. The nested adapter decodes tags into Builder and encodes the four fields in
 * tag order, then the unknown bytes. Since buildMessage checks nothing, any field can be null;
 * equals, hashCode and toString handle that, and the getters substitute 0 or "". hasUserId tells a
 * missing id apart from an explicit 0, which getUserId cannot.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class MaybeKnowUserInfo extends Message<MaybeKnowUserInfo, MaybeKnowUserInfo.Builder> {
    public static final ProtoAdapter<MaybeKnowUserInfo> ADAPTER = new MaybeKnowUserInfoAdapter();
    public static final Long DEFAULT_USER_ID = Long.valueOf(0);
    public static final Long DEFAULT_AVATAR = Long.valueOf(0);
    public static final Integer DEFAULT_SAME_FRIEND_COUNT = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in the order avatar, nickname, userId, sameFriendCount, but the tags,
     * not the declaration order, decide the wire layout.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sameFriendCount;

    /**
     * Parameter order is userId, avatar, nickname, sameFriendCount, which differs from the field
     * declaration order; positional callers must follow this signature.
     */
    public MaybeKnowUserInfo(Long userId, Long avatar, String nickname, Integer sameFriendCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.sameFriendCount = sameFriendCount;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.sameFriendCount = this.sameFriendCount;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MaybeKnowUserInfo)) {
            return false;
        }
        MaybeKnowUserInfo o = (MaybeKnowUserInfo) other;
        // userId, which Builder never checks, and the optional fields use the null-tolerant
        // Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.avatar, o.avatar) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.sameFriendCount, o.sameFriendCount)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // The variables i and result swap roles along the way; the net effect is ((((u*37 +
        // userId)*37 + avatar)*37 + nickname)*37 + sameFriendCount), each null counted as 0, where
        // u is the unknown fields' hash.
        int i;
        // A null userId counts as 0.
        int result = ((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37;
        if (this.avatar != null) {
            i = this.avatar.hashCode();
        } else {
            i = 0;
        }
        result = (result + i) * 37;
        if (this.nickname != null) {
            i = this.nickname.hashCode();
        } else {
            i = 0;
        }
        i = (result + i) * 37;
        if (this.sameFriendCount != null) {
            result = this.sameFriendCount.hashCode();
        } else {
            result = 0;
        }
        result = i + result;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userId is always printed, even as null, while the optional fields appear only when set;
        // e.g. userId 7 with nickname "x" gives MaybeKnowUserInfo{userId=7, nickname=x}.
        builder.append(", userId=");
        builder.append(this.userId);
        if (this.avatar != null) {
            builder.append(", avatar=");
            builder.append(this.avatar);
        }
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }
        if (this.sameFriendCount != null) {
            builder.append(", sameFriendCount=");
            builder.append(this.sameFriendCount);
        }
        return builder.replace(0, 2, "MaybeKnowUserInfo{").append('}').toString();
    }

    public Long getUserId() {
        // Returns 0 when userId is absent; use hasUserId to tell that apart from a real 0.
        if (this.userId == null) {
            return DEFAULT_USER_ID;
        }
        return this.userId;
    }

    public Long getAvatar() {
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    public String getNickname() {
        // An absent nickname reads as an empty string, so callers cannot tell it from a nickname
        // that was sent empty.
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public Integer getSameFriendCount() {
        // An absent count reads as 0, the same as an explicit count of 0.
        if (this.sameFriendCount == null) {
            return DEFAULT_SAME_FRIEND_COUNT;
        }
        return this.sameFriendCount;
    }

    /**
     * The only accessor that reveals whether userId was set, since the builder lets it stay null.
     */
    public boolean hasUserId() {
        return this.userId != null;
    }

    private static final class MaybeKnowUserInfoAdapter extends ProtoAdapter<MaybeKnowUserInfo> {
        @Override
        public MaybeKnowUserInfo decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, MaybeKnowUserInfo value) throws IOException {
            encodeTo(writer, value);
        }

        @Override
        public int encodedSize(MaybeKnowUserInfo value) {
            return sizeOf(value);
        }

        @Override
        public MaybeKnowUserInfo redact(MaybeKnowUserInfo value) {
            return withoutUnknownFields(value);
        }

        public MaybeKnowUserInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MaybeKnowUserInfo.class);
        }

        public int sizeOf(MaybeKnowUserInfo value) {
            // Null fields contribute 0 bytes, consistent with encodeTo writing nothing for them; a
            // message with no fields set sizes to its unknown bytes alone.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.sameFriendCount)) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, MaybeKnowUserInfo value) throws IOException {
            // Written in tag order 1 to 4 regardless of declaration order, with the unknown bytes
            // last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.sameFriendCount);
            writer.writeBytes(value.unknownFields());
        }

        public MaybeKnowUserInfo decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are consumed; beginMessage and
                // endMessage must share the same token.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag overwrites the earlier value, so the last one decoded
                            // is kept.
                            builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setNickname(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setSameFriendCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unknown tags are read in their own encoding and kept, so a re-encode
                            // carries them forward.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // Never throws for a missing tag; absent fields stay null.
                    return builder.buildMessage();
                }
            }
        }

        public MaybeKnowUserInfo withoutUnknownFields(MaybeKnowUserInfo value) {
            Builder builder = value.toBuilder();
            // Dropping unknown fields is all redact does; the four known values, null or not, are
            // copied as they are.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    /**
     * Public fields let toBuilder copy state directly; the setters return the builder for
     * chaining.
     */
    public static final class Builder extends Message.Builder<MaybeKnowUserInfo, Builder> {
        public Long avatar;
        public String nickname;
        public Integer sameFriendCount;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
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

        public Builder setSameFriendCount(Integer sameFriendCount) {
            this.sameFriendCount = sameFriendCount;
            return this;
        }

        public MaybeKnowUserInfo build() {
            return buildMessage();
        }

        /**
         * No required-field check, even though userId is labelled REQUIRED.
         */
        public MaybeKnowUserInfo buildMessage() {
            return new MaybeKnowUserInfo(this.userId, this.avatar, this.nickname, this.sameFriendCount, super.buildUnknownFields());
        }
    }

}
