/*
 * Defines a protobuf chat payload on the Wire runtime: sender details in a nested UserInfo
 * message, numeric ids, a timestamp-like value, and several text fields. Instances are immutable
 * and are made either through a Builder or by the adapter's decode, which reads tags from a
 * ProtoReader and passes each one to the matching Builder setter. Encoding runs the other way: the
 * adapter writes each non-null field in tag order, then appends any unknown bytes kept from
 * decoding, so unrecognized data survives a decode-encode round trip. Getters replace null with
 * defaults, while the has methods report whether a field was present.
 */
package com.evteria.live.proto.Notification;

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
 * Every field is optional and may be null, meaning it was absent on the wire; equality, hashing
 * and toString all handle null explicitly for that reason.
 */
public final class ChatExt extends Message<ChatExt, ChatExt.Builder> {
    /**
     * The shared adapter is used by the constructor, parseFrom, toByteArray and the Builder-based
     * decode; UserInfo has its own adapter for the nested sender.
     */
    public static final ProtoAdapter<ChatExt> ADAPTER = new ProtoAdapter_ChatExt();
    public static final String DEFAULT_FEEDCONTENT = "";
    public static final String DEFAULT_FEEDID = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_NICKNAME = "";
    /**
     * Numeric defaults are returned by the getters when a field is null; the boxed values are
     * shared, so callers receive the same object each time.
     */
    public static final Integer DEFAULT_SOURCEID = Integer.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_EXPIRETIME = Long.valueOf(0);
    public static final Integer DEFAULT_AGE = Integer.valueOf(0);
    public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order; the tag in each annotation decides the wire position,
     * and the adapter writes tags 1 through 10 in ascending order.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feedContent;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feedId;
    /**
     * The nested sender is encoded as a length-delimited submessage through UserInfo's own
     * adapter.
     */
    @WireField(
            tag = 1,
            adapter = "com.evteria.live.proto.Notification.ChatExt$UserInfo#ADAPTER"
    )
    public final UserInfo from;
    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back as a
     * negative number.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer gender;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickName;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer age;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer sourceId;
    /**
     * An unsigned 64-bit wire value is held in a signed Long, so values at or above 2^63 appear
     * negative in Java.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long expireTime;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    /**
     * This convenience constructor passes an empty unknown-field buffer, so a message built in
     * code encodes only its known fields.
     */
    public ChatExt(UserInfo from, Integer sourceId, String message, Integer type, Long expireTime, String feedId, String nickName, Integer age, Integer gender, String feedContent) {
        this(from, sourceId, message, type, expireTime, feedId, nickName, age, gender, feedContent, ByteString.EMPTY);
    }

    public ChatExt(UserInfo from, Integer sourceId, String message, Integer type, Long expireTime, String feedId, String nickName, Integer age, Integer gender, String feedContent, ByteString unknownFields) {
        // The base Message keeps the adapter and the unknown bytes; unknownFields() and the cached
        // hashCode field used below both come from it.
        super(ADAPTER, unknownFields);
        this.from = from;
        this.sourceId = sourceId;
        this.message = message;
        this.type = type;
        this.expireTime = expireTime;
        this.feedId = feedId;
        this.nickName = nickName;
        this.age = age;
        this.gender = gender;
        this.feedContent = feedContent;
    }

    /**
     * Decodes a complete serialized message and throws IOException on malformed or truncated
     * input; an empty array yields an instance with every field null.
     */
    public static final ChatExt parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so calling build() on an untouched copy gives
        // an equal message; redact depends on this full copy.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.sourceId = this.sourceId;
        builder.message = this.message;
        builder.type = this.type;
        builder.expireTime = this.expireTime;
        builder.feedId = this.feedId;
        builder.nickName = this.nickName;
        builder.age = this.age;
        builder.gender = this.gender;
        builder.feedContent = this.feedContent;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown bytes match and each field matches under
     * Internal.equals, which treats null as equal only to null. So an absent field and one set
     * explicitly to 0 or "" compare unequal, even though their getters return the same value.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChatExt)) {
            return false;
        } else {
            ChatExt ext = (ChatExt) other;
            // Any single mismatch short-circuits to false; true is reached only after all eleven
            // comparisons pass.
            return !this.unknownFields().equals(ext.unknownFields()) || !Internal.equals(this.from, ext.from) || !Internal.equals(this.sourceId, ext.sourceId) || !Internal.equals(this.message, ext.message) || !Internal.equals(this.type, ext.type) || !Internal.equals(this.expireTime, ext.expireTime) || !Internal.equals(this.feedId, ext.feedId) || !Internal.equals(this.nickName, ext.nickName) || !Internal.equals(this.age, ext.age) || !Internal.equals(this.gender, ext.gender) || !Internal.equals(this.feedContent, ext.feedContent) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, which starts at zero. Folding starts
        // from the hash of the unknown bytes, then multiplies by 37 and adds each field in tag
        // order, with null counting as 0.
        int result = this.hashCode;
        // Zero means "not yet computed", so a message whose hash folds to exactly 0 is recomputed
        // on each call; the result never changes because every field is final.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.sourceId != null ? this.sourceId.hashCode() : 0);
            result = result * 37 + (this.message != null ? this.message.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.expireTime != null ? this.expireTime.hashCode() : 0);
            result = result * 37 + (this.feedId != null ? this.feedId.hashCode() : 0);
            result = result * 37 + (this.nickName != null ? this.nickName.hashCode() : 0);
            result = result * 37 + (this.age != null ? this.age.hashCode() : 0);
            result = result * 37 + (this.gender != null ? this.gender.hashCode() : 0);
            result = result * 37 + (this.feedContent != null ? this.feedContent.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Each set field is appended with a leading ", " and null fields are skipped.
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }

        if (this.sourceId != null) {
            builder.append(", sourceId=").append(this.sourceId);
        }

        if (this.message != null) {
            builder.append(", message=").append(this.message);
        }

        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if (this.expireTime != null) {
            builder.append(", expireTime=").append(this.expireTime);
        }

        if (this.feedId != null) {
            builder.append(", feedId=").append(this.feedId);
        }

        if (this.nickName != null) {
            builder.append(", nickName=").append(this.nickName);
        }

        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }

        if (this.gender != null) {
            builder.append(", gender=").append(this.gender);
        }

        if (this.feedContent != null) {
            builder.append(", feedContent=").append(this.feedContent);
        }

        // The first two characters are replaced with the prefix. For example, sourceId=5 and
        // message=hi build ", sourceId=5, message=hi", which becomes "ChatExt{sourceId=5,
        // message=hi}". With every field null the buffer is empty; replace clamps its end to the
        // length, giving "ChatExt{}".
        return builder.replace(0, 2, "ChatExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Passing the result to parseFrom gives an equal message, unknown fields included.
        return ADAPTER.encode(this);
    }

    public UserInfo getFrom() {
        // When the sender is absent, this builds a new empty UserInfo on each call, whose getters
        // all return defaults; use hasFrom to tell an absent sender from an empty one.
        if(this.from == null) {
            return new UserInfo.Builder().build();
        }
        return this.from;
    }

    public Integer getSourceId() {
        // These getters never return null, so here an absent value and an explicit 0 look the
        // same; hasSourceId and the other has methods keep that distinction.
        if(this.sourceId == null) {
            return DEFAULT_SOURCEID;
        }
        return this.sourceId;
    }

    public String getMessage() {
        // String getters return the empty literal for an absent field.
        if(this.message == null) {
            return "";
        }
        return this.message;
    }

    public Integer getType() {
        if(this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public Long getExpireTime() {
        if (this.expireTime == null) {
            return DEFAULT_EXPIRETIME;
        }
        return this.expireTime;
    }

    public String getFeedId() {
        if (this.feedId == null) {
            return "";
        }
        return this.feedId;
    }

    public String getNickName() {
        if (this.nickName == null) {
            return "";
        }
        return this.nickName;
    }

    public Integer getAge() {
        if (this.age == null) {
            return DEFAULT_AGE;
        }
        return this.age;
    }

    public Integer getGender() {
        if (this.gender == null) {
            return DEFAULT_GENDER;
        }
        return this.gender;
    }

    public String getFeedContent() {
        if (this.feedContent == null) {
            return "";
        }
        return this.feedContent;
    }

    public boolean hasFrom() {
        // Presence checks reflect the nulls the decoder leaves for tags that never appeared in the
        // input.
        return this.from != null;
    }

    public boolean hasSourceId() {
        return this.sourceId != null;
    }

    public boolean hasMessage() {
        return this.message != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasExpireTime() {
        return this.expireTime != null;
    }

    public boolean hasFeedId() {
        return this.feedId != null;
    }

    public boolean hasNickName() {
        return this.nickName != null;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    public boolean hasFeedContent() {
        return this.feedContent != null;
    }

    /**
     * LENGTH_DELIMITED is how this message is framed when it is nested inside another message.
     */
    private static final class ProtoAdapter_ChatExt extends ProtoAdapter<ChatExt> {
        public ProtoAdapter_ChatExt() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatExt.class);
        }

        @Override
        public int encodedSize(ChatExt value) {
            // This must total exactly the bytes that encode writes. Each encodedSizeWithTag counts
            // the tag plus the value and returns 0 for a null field, and the raw unknown bytes are
            // added last, just as encode appends them.
            return com.evteria.live.proto.Notification.ChatExt.UserInfo.ADAPTER.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.sourceId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.message) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.expireTime) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.feedId) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.nickName) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.age) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.gender) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.feedContent) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatExt value) throws IOException {
            com.evteria.live.proto.Notification.ChatExt.UserInfo.ADAPTER.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.sourceId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.expireTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.feedId);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.nickName);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.age);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.feedContent);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits reading to this message's bytes. The token must be passed back
            // to endMessage, which restores the enclosing limit so the outer reader can continue.
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once this message's bytes are used up; that is the only way
                // out of the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    // Fields may arrive in any order. If a tag repeats, the later setter call
                    // replaces the earlier value, and this includes a repeated nested sender.
                    case 1:
                        builder.setFrom(com.evteria.live.proto.Notification.ChatExt.UserInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setSourceId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setMessage(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setFeedContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with a raw adapter chosen by its wire type
                        // and stored in the builder's unknown buffer, which build() turns into
                        // unknownFields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ChatExt redact(ChatExt value) {
            // Builds a copy with the unknown bytes dropped and the nested sender passed through
            // its own redact. No field here is marked redacted, so all known values stay in place.
            Builder builder = value.newBuilder();
            if (builder.from != null) {
                builder.from = com.evteria.live.proto.Notification.ChatExt.UserInfo.ADAPTER.redact(builder.from);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The Builder is a mutable staging area. Its public fields may be set directly, as newBuilder
     * and redact do, or through chained setters; build() applies no checks, so any mix of nulls is
     * allowed.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ChatExt, Builder> {
        public Integer age;
        public Long expireTime;
        public String feedContent;
        public String feedId;
        public UserInfo from;
        public Integer gender;
        public String message;
        public String nickName;
        public Integer sourceId;
        public Integer type;

        public Builder setFrom(UserInfo from) {
            this.from = from;
            return this;
        }

        public Builder setSourceId(Integer sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder setFeedContent(String feedContent) {
            this.feedContent = feedContent;
            return this;
        }

        @Override
        public ChatExt build() {
            // buildUnknownFields returns the bytes gathered by addUnknownField(s). Each call
            // creates a new immutable message, and the builder can still be changed and built
            // again.
            return new ChatExt(this.from, this.sourceId, this.message, this.type, this.expireTime, this.feedId, this.nickName, this.age, this.gender, this.feedContent, super.buildUnknownFields());
        }
    }

    /**
     * This nested message holds a numeric userId, a nick string and a numeric avatar, following
     * the same pattern as the outer class: final fields, null when absent, and defaults through
     * the getters.
     */
    public static final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
        public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();
        public static final String DEFAULT_NICK = "";
        public static final Long DEFAULT_USERID = Long.valueOf(0);
        public static final Long DEFAULT_AVATAR = Long.valueOf(0);
        private static final long serialVersionUID = 0;
        /**
         * Like userId, avatar is a UINT64 held in a signed Long, so unsigned values at or above
         * 2^63 read back negative.
         */
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long avatar;
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String nick;
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long userId;

        public UserInfo(Long userId, String nick, Long avatar) {
            this(userId, nick, avatar, ByteString.EMPTY);
        }

        public UserInfo(Long userId, String nick, Long avatar, ByteString unknownFields) {
            // The adapter and unknown bytes are handed to the base Message, which supplies
            // unknownFields() and the cached hash slot.
            super(ADAPTER, unknownFields);
            this.userId = userId;
            this.nick = nick;
            this.avatar = avatar;
        }

        /**
         * Decodes a standalone UserInfo; inside ChatExt the nested sender is decoded through
         * ADAPTER instead, reading only its length-delimited slice.
         */
        public static final UserInfo parseFrom(byte[] bytes) throws IOException {
            return ADAPTER.decode(bytes);
        }

        @Override
        public Builder newBuilder() {
            // Copies all three fields and the unknown bytes, so the outer redact and newBuilder
            // keep the sender complete.
            Builder builder = new Builder();
            builder.userId = this.userId;
            builder.nick = this.nick;
            builder.avatar = this.avatar;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof UserInfo)) {
                return false;
            } else {
                UserInfo info = (UserInfo) other;
                // This follows the same rule as the outer equals: the unknown bytes and all three
                // fields must match, with null equal only to null.
                return !this.unknownFields().equals(info.unknownFields()) || !Internal.equals(this.userId, info.userId) || !Internal.equals(this.nick, info.nick) || !Internal.equals(this.avatar, info.avatar) ? false : true;
            }
        }

        @Override
        public int hashCode() {
            // The hash is cached the same way as the outer one; a computed value of 0 is
            // recomputed on each call.
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
                result = result * 37 + (this.nick != null ? this.nick.hashCode() : 0);
                result = result * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.userId != null) {
                builder.append(", userId=").append(this.userId);
            }

            if (this.nick != null) {
                builder.append(", nick=").append(this.nick);
            }

            if (this.avatar != null) {
                builder.append(", avatar=").append(this.avatar);
            }

            // An empty instance, such as the one getFrom creates, prints "UserInfo{}". With only
            // userId=7 set, ", userId=7" becomes "UserInfo{userId=7}".
            return builder.replace(0, 2, "UserInfo{").append('}').toString();
        }

        public byte[] toByteArray() {
            return ADAPTER.encode(this);
        }

        public Long getUserId() {
            // This getter returns the shared zero default when absent, so an id of 0 and a missing
            // id look the same unless hasUserId is checked.
            if (this.userId == null) {
                return DEFAULT_USERID;
            }
            return this.userId;
        }

        public String getNick() {
            if (this.nick == null) {
                return "";
            }
            return this.nick;
        }

        public Long getAvatar() {
            if (this.avatar == null) {
                return DEFAULT_AVATAR;
            }
            return this.avatar;
        }

        public boolean hasUserId() {
            return this.userId != null;
        }

        public boolean hasNick() {
            return this.nick != null;
        }

        public boolean hasAvatar() {
            return this.avatar != null;
        }

        private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
            public ProtoAdapter_UserInfo() {
                super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
            }

            @Override
            public int encodedSize(UserInfo value) {
                // For example, userId=1 alone costs one tag byte plus one varint byte, so 2 bytes.
                // The outer adapter then adds a tag byte and a one-byte length prefix, so a sender
                // holding only that id adds 4 bytes to ChatExt.
                return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar) + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, UserInfo value) throws IOException {
                // Fields are written in tag order with nulls skipped, then the kept unknown bytes;
                // the byte count must stay in step with encodedSize above.
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick);
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public UserInfo decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // The token returned by beginMessage must reach endMessage, which ends this nested
                // slice so the outer decode resumes at its next tag.
                long token = reader.beginMessage();

                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            // If a tag repeats, the last value read replaces the earlier one.
                            builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setNick(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unknown tags are kept as raw bytes by wire type. This branch is the
                            // last case, so control returns to the loop either way.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }

            @Override
            public UserInfo redact(UserInfo value) {
                // Drops only the unknown bytes; userId, nick and avatar are copied unchanged.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * This is a mutable holder with public fields and chained setters; nothing is validated,
         * and any field may stay null.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<UserInfo, Builder> {
            public Long avatar;
            public String nick;
            public Long userId;

            public Builder setUserId(Long userId) {
                this.userId = userId;
                return this;
            }

            public Builder setNick(String nick) {
                this.nick = nick;
                return this;
            }

            public Builder setAvatar(Long avatar) {
                this.avatar = avatar;
                return this;
            }

            @Override
            public UserInfo build() {
                // Each call builds a new immutable UserInfo, including any unknown bytes gathered
                // during decode.
                return new UserInfo(this.userId, this.nick, this.avatar, super.buildUnknownFields());
            }
        }
    }
}
