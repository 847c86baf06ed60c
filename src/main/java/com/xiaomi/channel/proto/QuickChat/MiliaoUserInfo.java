/*
 * Holds a user record and converts it to and from protocol buffer bytes through the Wire library.
 * The record has a numeric uuid, avatar and cover strings, gender and recent log-off time stored
 * as unsigned 64-bit values, an online flag, and two nested messages of types UserTag and
 * UserShowStyle. Instances are immutable: newBuilder copies every field plus the unknown bytes
 * into a Builder, and build() makes a new instance. toByteArray and parseFrom go through the
 * static ADAPTER, whose encode writes tags 1 to 8 and then the unknown bytes. For tags 5 and 7 the
 * adapter delegates to the nested types' own ADAPTERs. Any field may be null; has methods report
 * presence and get methods substitute defaults, including a freshly built empty nested message.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class MiliaoUserInfo extends Message<MiliaoUserInfo, MiliaoUserInfo.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * Shared codec passed to every instance through the constructor; its tag handling in encode,
     * decode and encodedSize must match the WireField annotations.
     */
    public static final ProtoAdapter<MiliaoUserInfo> ADAPTER = new ProtoAdapter_MiliaoUserInfo();

    /**
     * Only the get methods use these defaults; a null field is never written, while an explicit 0
     * or false is.
     */
    public static final Long DEFAULT_UUID = Long.valueOf(0L);

    public static final String DEFAULT_AVATAR = "";
    public static final Long DEFAULT_GENDER = Long.valueOf(0L);

    public static final Boolean DEFAULT_ISONLINE = false;
    public static final Long DEFAULT_RECENTLOGOFFTIME = Long.valueOf(0L);

    public static final String DEFAULT_COVER = "";

    /**
     * UINT64 held in a Java Long, so wire values above 9223372036854775807 read back negative; for
     * example 18446744073709551615 becomes -1. The same holds for gender and recentLogOffTime.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avatar;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long gender;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isOnline;

    /**
     * Nested message encoded by UserTag.ADAPTER as a length-delimited field under tag 5.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.QuickChat.UserTag#ADAPTER")
    public final UserTag userTag;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long recentLogOffTime;

    /**
     * Nested message encoded by UserShowStyle.ADAPTER under tag 7.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.QuickChat.UserShowStyle#ADAPTER")
    public final UserShowStyle otherShowStyle;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover;

    public MiliaoUserInfo(Long uuid, String avatar, Long gender, Boolean isOnline, UserTag userTag, Long recentLogOffTime, UserShowStyle otherShowStyle, String cover)
    {
        this(uuid, avatar, gender, isOnline, userTag, recentLogOffTime, otherShowStyle, cover, ByteString.EMPTY);
    }

    /**
     * Keeps unknownFields so that tags this class does not handle survive a decode followed by an
     * encode.
     */
    public MiliaoUserInfo(Long uuid, String avatar, Long gender, Boolean isOnline, UserTag userTag, Long recentLogOffTime, UserShowStyle otherShowStyle, String cover, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.gender = gender;
        this.isOnline = isOnline;
        this.userTag = userTag;
        this.recentLogOffTime = recentLogOffTime;
        this.otherShowStyle = otherShowStyle;
        this.cover = cover;
    }

    @Override
    public Builder newBuilder() {
        // Nested messages are copied by reference; they are immutable messages themselves, so
        // sharing them between the old and new records does not let one change the other through
        // this class.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.gender = this.gender;
        builder.isOnline = this.isOnline;
        builder.userTag = this.userTag;
        builder.recentLogOffTime = this.recentLogOffTime;
        builder.otherShowStyle = this.otherShowStyle;
        builder.cover = this.cover;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
	public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiliaoUserInfo)) {
            return false;
        }
        MiliaoUserInfo o = (MiliaoUserInfo)other;
        // Unknown bytes and both nested messages take part in equality, the nested ones through
        // their own equals methods.
        return (this.unknownFields().equals(o.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid)) && (com.squareup.wire.internal.Internal.equals(this.avatar, o.avatar)) && (com.squareup.wire.internal.Internal.equals(this.gender, o.gender)) && (com.squareup.wire.internal.Internal.equals(this.isOnline, o.isOnline)) && (com.squareup.wire.internal.Internal.equals(this.userTag, o.userTag)) && (com.squareup.wire.internal.Internal.equals(this.recentLogOffTime, o.recentLogOffTime)) && (com.squareup.wire.internal.Internal.equals(this.otherShowStyle, o.otherShowStyle)) && (com.squareup.wire.internal.Internal.equals(this.cover, o.cover));
    }

    @Override
	public int hashCode()
    {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a
        // combination that really hashes to 0 is recomputed on every call. Nested messages
        // contribute through their own hashCode.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
            result = result * 37 + (this.gender != null ? this.gender.hashCode() : 0);
            result = result * 37 + (this.isOnline != null ? this.isOnline.hashCode() : 0);
            result = result * 37 + (this.userTag != null ? this.userTag.hashCode() : 0);
            result = result * 37 + (this.recentLogOffTime != null ? this.recentLogOffTime.hashCode() : 0);
            result = result * 37 + (this.otherShowStyle != null ? this.otherShowStyle.hashCode() : 0);
            result = result * 37 + (this.cover != null ? this.cover.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
	public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.avatar != null) {
            builder.append(", avatar=");
            builder.append(this.avatar);
        }
        if (this.gender != null) {
            builder.append(", gender=");
            builder.append(this.gender);
        }
        if (this.isOnline != null) {
            builder.append(", isOnline=");
            builder.append(this.isOnline);
        }
        if (this.userTag != null) {
            builder.append(", userTag=");
            builder.append(this.userTag);
        }
        if (this.recentLogOffTime != null) {
            builder.append(", recentLogOffTime=");
            builder.append(this.recentLogOffTime);
        }
        if (this.otherShowStyle != null) {
            builder.append(", otherShowStyle=");
            builder.append(this.otherShowStyle);
        }
        if (this.cover != null) {
            builder.append(", cover=");
            builder.append(this.cover);
        }
        // Every present field adds a leading ", ", and replacing the first two characters turns
        // that into the prefix: uuid=7 alone gives "MiliaoUserInfo{uuid=7}". With nothing set the
        // result is "MiliaoUserInfo{}". Nested messages appear through their own toString.
        return builder.replace(0, 2, "MiliaoUserInfo{").append('}').toString();
    }

    public byte[] toByteArray(){
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes, including either nested message, are not a well-formed
     * encoding.
     */
    public static final MiliaoUserInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Fields are public and unset ones stay null; setters return this for chaining.
     */
    public static final class Builder extends Message.Builder<MiliaoUserInfo, Builder> {
        public Long uuid;
        public String avatar;
        public Long gender;
        public Boolean isOnline;
        public UserTag userTag;
        public Long recentLogOffTime;
        public UserShowStyle otherShowStyle;
        public String cover;

        public Builder setUuid(Long uuid)
        {
            this.uuid = uuid;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setGender(Long gender) {
            this.gender = gender;
            return this;
        }

        public Builder setIsOnline(Boolean isOnline) {
            this.isOnline = isOnline;
            return this;
        }

        public Builder setUserTag(UserTag userTag) {
            this.userTag = userTag;
            return this;
        }

        public Builder setRecentLogOffTime(Long recentLogOffTime) {
            this.recentLogOffTime = recentLogOffTime;
            return this;
        }

        public Builder setOtherShowStyle(UserShowStyle otherShowStyle) {
            this.otherShowStyle = otherShowStyle;
            return this;
        }

        public Builder setCover(String cover) {
            this.cover = cover;
            return this;
        }

        @Override
        public MiliaoUserInfo build()
        {
            // buildUnknownFields gathers whatever addUnknownField recorded during decode or
            // newBuilder.
            return new MiliaoUserInfo(uuid, avatar, gender, isOnline, userTag, recentLogOffTime, otherShowStyle, cover, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MiliaoUserInfo extends ProtoAdapter<MiliaoUserInfo> {
        public ProtoAdapter_MiliaoUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoUserInfo.class);
        }

        @Override
        public int encodedSize(MiliaoUserInfo value) {
            // Null fields add 0 bytes, and each nested message adds its own size plus tag and
            // length prefix; this sum must stay in step with encode.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.avatar) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.gender) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isOnline) + UserTag.ADAPTER.encodedSizeWithTag(5, value.userTag) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.recentLogOffTime) + UserShowStyle.ADAPTER.encodedSizeWithTag(7, value.otherShowStyle) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.cover) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoUserInfo value)
                throws IOException
        {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.gender);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isOnline);
            UserTag.ADAPTER.encodeWithTag(writer, 5, value.userTag);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.recentLogOffTime);
            UserShowStyle.ADAPTER.encodeWithTag(writer, 7, value.otherShowStyle);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.cover);
            // Unknown bytes go last, exactly as captured, after the known tags in ascending order.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiliaoUserInfo decode(ProtoReader reader)
                throws IOException
        {
            MiliaoUserInfo.Builder builder = new MiliaoUserInfo.Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bounds. A repeated scalar tag keeps
            // the last value, and a repeated tag 5 or 7 replaces the earlier nested message rather
            // than merging into it.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setGender(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setIsOnline(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        // The nested adapter reads exactly the length-delimited bytes of this
                        // field and then hands control back to this loop.
                        builder.setUserTag(UserTag.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.setRecentLogOffTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setOtherShowStyle(UserShowStyle.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.setCover(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept, so encode writes them out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Must be given the token from beginMessage so the reader returns to the enclosing
            // message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MiliaoUserInfo redact(MiliaoUserInfo value) {
            MiliaoUserInfo.Builder builder = value.newBuilder();
            if (builder.userTag != null) builder.userTag = UserTag.ADAPTER.redact(builder.userTag);
            if (builder.otherShowStyle != null) builder.otherShowStyle = UserShowStyle.ADAPTER.redact(builder.otherShowStyle);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public boolean hasCover() {
        return this.cover != null;
    }

    /**
     * Returns the empty string when absent, the same value as DEFAULT_COVER.
     */
    public String getCover() {
        return this.cover == null ? "" : this.cover;
    }

    public boolean hasOtherShowStyle() {
        return this.otherShowStyle != null;
    }

    /**
     * Builds a new empty UserShowStyle on every call when absent, so repeated calls return equal
     * but distinct objects; compare the results with equals, not ==.
     */
    public UserShowStyle getOtherShowStyle() {
        return this.otherShowStyle == null ? new UserShowStyle.Builder().build() : this.otherShowStyle;
    }

    public boolean hasRecentLogOffTime() {
        return this.recentLogOffTime != null;
    }

    /**
     * Returns 0 when absent; use hasRecentLogOffTime to tell that apart from a stored 0.
     */
    public Long getRecentLogOffTime() {
        return this.recentLogOffTime == null ? DEFAULT_RECENTLOGOFFTIME : this.recentLogOffTime;
    }

    public boolean hasUserTag() {
        return this.userTag != null;
    }

    /**
     * Builds a new empty UserTag on every call when absent, the same pattern as getOtherShowStyle.
     */
    public UserTag getUserTag() {
        return this.userTag == null ? new UserTag.Builder().build() : this.userTag;
    }

    public boolean hasIsOnline() {
        return this.isOnline != null;
    }

    /**
     * Returns false when absent, so an unknown online state reads the same as offline unless
     * hasIsOnline is checked.
     */
    public Boolean getIsOnline() {
        return this.isOnline == null ? DEFAULT_ISONLINE : this.isOnline;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    /**
     * Returns 0 when absent; hasGender separates that from a stored 0.
     */
    public Long getGender() {
        return this.gender == null ? DEFAULT_GENDER : this.gender;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    /**
     * Returns the empty string when absent rather than null.
     */
    public String getAvatar() {
        return this.avatar == null ? "" : this.avatar;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    /**
     * Returns 0 when absent; hasUuid separates that from a stored 0.
     */
    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

}
