/*
 * An immutable Wire protobuf message carrying one follow event: two uint64 ids at tags 1 and 2,
 * follower profile strings, a uint64 timestamp, a follow_each flag, a uint32 gender, a message
 * string and an opaque bytes payload at tag 10. Instances are made through Builder or the
 * constructors, and the nested adapter moves them to and from bytes. Decoding fills a Builder tag
 * by tag and then builds, while encoding writes the fields in tag order 1 to 10. Tags this class
 * does not know are kept as unknown fields, so a decode followed by an encode passes them through.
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
 * Any field can be null, meaning absent on the wire; the getters replace null with a default, and
 * the has methods report whether the field was present.
 */
public final class FollowNotification extends Message<FollowNotification, FollowNotification.Builder> {
    /**
     * Shared adapter used by toByteArray, parseFrom and the Message superclass, which receives it
     * in the full constructor.
     */
    public static final ProtoAdapter<FollowNotification> ADAPTER = new FollowNotificationAdapter();
    public static final String DEFAULT_FOLLOWER_AVATAR = "";
    public static final Boolean DEFAULT_FOLLOW_EACH = false;
    public static final Long DEFAULT_FOLLOWER_ID = 0L;
    public static final String DEFAULT_FOLLOWER_NICK = "";
    public static final Long DEFAULT_TARGETER_ID = 0L;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;
    public static final Integer DEFAULT_FOLLOWER_GENDER = 0;
    public static final String DEFAULT_FOLLOWER_BIRTHDAY = "";
    public static final String DEFAULT_FOLLOWER_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Field declaration order differs from tag order; the constructors, encode, equals, hashCode
     * and toString all follow tag order 1 to 10 instead.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer follower_gender;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean follow_each;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String follower_avatar;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String follower_birthday;
    /**
     * uint64 values land in a signed Long, so a wire value above Long.MAX_VALUE reads back as
     * negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long follower_id;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String follower_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String follower_nick;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targeter_id;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString ext;

    /**
     * Parameters are positional and in tag order, not field declaration order, so swapping two
     * same-typed arguments such as targeter_id and follower_id compiles without error; unknown
     * fields start empty.
     */
    public FollowNotification(Long targeter_id, Long follower_id, String follower_nick, String follower_avatar, Long timestamp, Boolean follow_each, Integer follower_gender, String follower_birthday, String follower_msg, ByteString ext) {
        this(targeter_id, follower_id, follower_nick, follower_avatar, timestamp, follow_each, follower_gender, follower_birthday, follower_msg, ext, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build and decoding to keep bytes from unrecognised tags; the Message
     * superclass stores them with the adapter.
     */
    public FollowNotification(Long targeter_id, Long follower_id, String follower_nick, String follower_avatar, Long timestamp, Boolean follow_each, Integer follower_gender, String follower_birthday, String follower_msg, ByteString ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.targeter_id = targeter_id;
        this.follower_id = follower_id;
        this.follower_nick = follower_nick;
        this.follower_avatar = follower_avatar;
        this.timestamp = timestamp;
        this.follow_each = follow_each;
        this.follower_gender = follower_gender;
        this.follower_birthday = follower_birthday;
        this.follower_msg = follower_msg;
        this.ext = ext;
    }

    /**
     * Copies every field reference plus the unknown-field bytes, so the builder can be changed and
     * rebuilt without touching this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.targeter_id = this.targeter_id;
        builder.follower_id = this.follower_id;
        builder.follower_nick = this.follower_nick;
        builder.follower_avatar = this.follower_avatar;
        builder.timestamp = this.timestamp;
        builder.follow_each = this.follow_each;
        builder.follower_gender = this.follower_gender;
        builder.follower_birthday = this.follower_birthday;
        builder.follower_msg = this.follower_msg;
        builder.ext = this.ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when all ten fields and the raw unknown-field bytes match;
     * Internal.equals treats two nulls as equal, so an absent field never equals one holding its
     * default value.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FollowNotification)) {
            return false;
        }
        FollowNotification o = (FollowNotification) other;
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.targeter_id, o.targeter_id) && Internal.equals(this.follower_id, o.follower_id) && Internal.equals(this.follower_nick, o.follower_nick) && Internal.equals(this.follower_avatar, o.follower_avatar) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.follow_each, o.follow_each) && Internal.equals(this.follower_gender, o.follower_gender) && Internal.equals(this.follower_birthday, o.follower_birthday) && Internal.equals(this.follower_msg, o.follower_msg) && Internal.equals(this.ext, o.ext))) {
            return false;
        }
        return true;
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not computed yet; a
     * message whose hash really is 0 is recomputed on every call, and the value stays valid only
     * because every field is final.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Folds the unknown-field hash and then each field in tag order with a multiplier of 37, a
        // null counting as 0; reordering these lines changes every hash without breaking equals.
        int result = unknownFields().hashCode();
        hashCode = (result * 37) + (this.targeter_id != null ? this.targeter_id.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follower_id != null ? this.follower_id.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follower_nick != null ? this.follower_nick.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follower_avatar != null ? this.follower_avatar.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follow_each != null ? this.follow_each.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follower_gender != null ? this.follower_gender.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follower_birthday != null ? this.follower_birthday.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.follower_msg != null ? this.follower_msg.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.ext != null ? this.ext.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Each present field adds a leading ", name=value" piece, and the final replace swaps the
     * first two characters for the class prefix; with only targeter_id = 5 set the text ",
     * targeter_id=5" becomes "FollowNotification{targeter_id=5}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.targeter_id != null) {
            builder.append(", targeter_id=");
            builder.append(this.targeter_id);
        }
        if (this.follower_id != null) {
            builder.append(", follower_id=");
            builder.append(this.follower_id);
        }
        if (this.follower_nick != null) {
            builder.append(", follower_nick=");
            builder.append(this.follower_nick);
        }
        if (this.follower_avatar != null) {
            builder.append(", follower_avatar=");
            builder.append(this.follower_avatar);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        if (this.follow_each != null) {
            builder.append(", follow_each=");
            builder.append(this.follow_each);
        }
        if (this.follower_gender != null) {
            builder.append(", follower_gender=");
            builder.append(this.follower_gender);
        }
        if (this.follower_birthday != null) {
            builder.append(", follower_birthday=");
            builder.append(this.follower_birthday);
        }
        if (this.follower_msg != null) {
            builder.append(", follower_msg=");
            builder.append(this.follower_msg);
        }
        if (this.ext != null) {
            builder.append(", ext=");
            builder.append(this.ext);
        }
        // When every field is null the builder is empty and replace clamps its end to length 0,
        // which gives "FollowNotification{}".
        return builder.replace(0, 2, "FollowNotification{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through the adapter and throws IOException when the bytes are not a well-formed
     * message.
     */
    public static final FollowNotification parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getTargeterId() {
        return this.targeter_id == null ? DEFAULT_TARGETER_ID : this.targeter_id;
    }

    public Long getFollowerId() {
        return this.follower_id == null ? DEFAULT_FOLLOWER_ID : this.follower_id;
    }

    /**
     * Returns the empty string literal for an absent nick; the string getters below do the same.
     */
    public String getFollowerNick() {
        return this.follower_nick == null ? "" : this.follower_nick;
    }

    public String getFollowerAvatar() {
        return this.follower_avatar == null ? "" : this.follower_avatar;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public Boolean getFollowEach() {
        return this.follow_each == null ? DEFAULT_FOLLOW_EACH : this.follow_each;
    }

    public Integer getFollowerGender() {
        return this.follower_gender == null ? DEFAULT_FOLLOWER_GENDER : this.follower_gender;
    }

    public String getFollowerBirthday() {
        return this.follower_birthday == null ? "" : this.follower_birthday;
    }

    public String getFollowerMsg() {
        return this.follower_msg == null ? "" : this.follower_msg;
    }

    /**
     * An absent ext yields a new empty ByteString rather than null.
     */
    public ByteString getExt() {
        return this.ext == null ? ByteString.of(new byte[0]) : this.ext;
    }

    /**
     * The has methods separate a field missing from the wire from one set to a value equal to its
     * default, which the getters cannot show.
     */
    public boolean hasTargeterId() {
        return this.targeter_id != null;
    }

    public boolean hasFollowerId() {
        return this.follower_id != null;
    }

    public boolean hasFollowerNick() {
        return this.follower_nick != null;
    }

    public boolean hasFollowerAvatar() {
        return this.follower_avatar != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasFollowEach() {
        return this.follow_each != null;
    }

    public boolean hasFollowerGender() {
        return this.follower_gender != null;
    }

    public boolean hasFollowerBirthday() {
        return this.follower_birthday != null;
    }

    public boolean hasFollowerMsg() {
        return this.follower_msg != null;
    }

    public boolean hasExt() {
        return this.ext != null;
    }

    /**
     * Reads and writes FollowNotification as a length-delimited message; encodedSize and encode
     * must cover the same tags, or the size Wire reserves will not match the bytes written.
     */
    private static final class FollowNotificationAdapter extends ProtoAdapter<FollowNotification> {
        public FollowNotificationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FollowNotification.class);
        }

        /**
         * Sums the tagged size of each field and then the raw unknown-field length; a field added
         * to encode has to be added here as well.
         */
        public int encodedSize(FollowNotification value) {
            return (((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.targeter_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.follower_id)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.follower_nick)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.follower_avatar)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.follow_each)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.follower_gender)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.follower_birthday)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.follower_msg)) + ProtoAdapter.BYTES.encodedSizeWithTag(10, value.ext)) + value.unknownFields().size();
        }

        /**
         * Fields go out in tag order, and the preserved unknown-field bytes are appended last,
         * unchanged.
         */
        public void encode(ProtoWriter writer, FollowNotification value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.targeter_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.follower_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.follower_nick);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.follower_avatar);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.follow_each);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.follower_gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.follower_birthday);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.follower_msg);
            ProtoAdapter.BYTES.encodeWithTag(writer, 10, value.ext);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1, which closes the message with endMessage and
         * builds; tags may arrive in any order, and a repeated tag overwrites the earlier value
         * because each setter replaces it.
         */
        public FollowNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setTargeterId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFollowerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setFollowerNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setFollowerAvatar(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setFollowEach(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setFollowerGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setFollowerBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setFollowerMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    // An unrecognised tag is decoded with the raw adapter for its wire encoding
                    // and stored on the builder, so it is written out again on re-encoding instead
                    // of being lost.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only the unknown fields are dropped; all ten known fields are copied into the redacted
         * copy unchanged.
         */
        public FollowNotification redact(FollowNotification value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable holder whose public fields can be set directly or through the chained setters; any
     * field left unset becomes null in the built message.
     */
    public static final class Builder extends Message.Builder<FollowNotification, Builder> {
        public ByteString ext;
        public Boolean follow_each;
        public String follower_avatar;
        public String follower_birthday;
        public Integer follower_gender;
        public Long follower_id;
        public String follower_msg;
        public String follower_nick;
        public Long targeter_id;
        public Long timestamp;

        public Builder setTargeterId(Long targeter_id) {
            this.targeter_id = targeter_id;
            return this;
        }

        public Builder setFollowerId(Long follower_id) {
            this.follower_id = follower_id;
            return this;
        }

        public Builder setFollowerNick(String follower_nick) {
            this.follower_nick = follower_nick;
            return this;
        }

        public Builder setFollowerAvatar(String follower_avatar) {
            this.follower_avatar = follower_avatar;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setFollowEach(Boolean follow_each) {
            this.follow_each = follow_each;
            return this;
        }

        public Builder setFollowerGender(Integer follower_gender) {
            this.follower_gender = follower_gender;
            return this;
        }

        public Builder setFollowerBirthday(String follower_birthday) {
            this.follower_birthday = follower_birthday;
            return this;
        }

        public Builder setFollowerMsg(String follower_msg) {
            this.follower_msg = follower_msg;
            return this;
        }

        public Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

        /**
         * Passes the fields in tag order together with the unknown fields collected by
         * addUnknownField or addUnknownFields.
         */
        public FollowNotification build() {
            return new FollowNotification(this.targeter_id, this.follower_id, this.follower_nick, this.follower_avatar, this.timestamp, this.follow_each, this.follower_gender, this.follower_birthday, this.follower_msg, this.ext, super.buildUnknownFields());
        }
    }
}
