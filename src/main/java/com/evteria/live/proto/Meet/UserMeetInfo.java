/*
 * Defines an immutable Wire protocol-buffer message with thirteen tagged fields: unsigned 64-bit
 * and 32-bit numbers, strings, three repeated string lists and a repeated list of nested
 * MeetGiftInfo messages. Bytes come in through parseFrom, which runs the private adapter's decode
 * loop; that loop fills a Builder tag by tag, and Builder.build calls the full constructor. Going
 * out, toByteArray has the same adapter write tags 1 to 13 in order and then any unknown fields
 * kept from decoding. Scalar fields stay null when absent; the get methods substitute defaults and
 * the has methods report presence.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserMeetInfo extends Message<UserMeetInfo, UserMeetInfo.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Tag 1 is an unsigned 64-bit varint held in a signed Long, so wire values above
     * Long.MAX_VALUE show up here as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sign;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> selfTag;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> videos;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> pictures;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so values above Integer.MAX_VALUE
     * read back as negative; gender and age below behave the same way.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer beLovedNum;
    /**
     * Each element is a whole nested message, sized, written and read with MeetGiftInfo.ADAPTER,
     * and it is the only field that redact reaches into.
     */
    @WireField(tag = 9, adapter = "com.evteria.live.proto.Meet.MeetGiftInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MeetGiftInfo> gifts;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String videoCover;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String constell;
    /**
     * Shared singleton adapter: the constructor hands it to Message, and toByteArray, parseFrom
     * and nested encoding of MeetGiftInfo-like parents all go through it.
     */
    public static final ProtoAdapter<UserMeetInfo> ADAPTER = new UserMeetInfoAdapter();
    /**
     * Fallbacks the getters return when a scalar field is null; they are never written to the wire
     * by themselves.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_SIGN = "";
    public static final Integer DEFAULT_BELOVEDNUM = 0;
    public static final String DEFAULT_VIDEOCOVER = "";
    public static final Integer DEFAULT_GENDER = 0;
    public static final Integer DEFAULT_AGE = 0;
    public static final String DEFAULT_CONSTELL = "";

    public UserMeetInfo(Long uuid, Long avatar, String nickname, String sign, List<String> selfTag, List<String> videos, List<String> pictures, Integer beLovedNum, List<MeetGiftInfo> gifts, String videoCover, Integer gender, Integer age, String constell) {
        // Convenience form for building in code, with no unknown fields to carry.
        this(uuid, avatar, nickname, sign, selfTag, videos, pictures, beLovedNum, gifts, videoCover, gender, age, constell, ByteString.EMPTY);
    }

    public UserMeetInfo(Long uuid, Long avatar, String nickname, String sign, List<String> selfTag, List<String> videos, List<String> pictures, Integer beLovedNum, List<MeetGiftInfo> gifts, String videoCover, Integer gender, Integer age, String constell, ByteString unknownFields) {
        // unknownFields holds the raw bytes of tags this class does not know, so they can be
        // written back unchanged by encode.
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.sign = sign;
        // The four list fields go through Internal.immutableCopyOf, so callers cannot add to a
        // built message's lists; Builder or newBuilder is the way to change them.
        this.selfTag = Internal.immutableCopyOf("selfTag", selfTag);
        this.videos = Internal.immutableCopyOf("videos", videos);
        this.pictures = Internal.immutableCopyOf("pictures", pictures);
        this.beLovedNum = beLovedNum;
        this.gifts = Internal.immutableCopyOf("gifts", gifts);
        this.videoCover = videoCover;
        this.gender = gender;
        this.age = age;
        this.constell = constell;
    }

    @Override
    public Builder newBuilder() {
        // Scalars are shared as is, since they are immutable boxed values and strings.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.sign = this.sign;
        // Internal.copyOf gives the builder mutable lists it can append to, which the message's
        // own immutable lists would not allow.
        builder.selfTag = Internal.copyOf("selfTag", this.selfTag);
        builder.videos = Internal.copyOf("videos", this.videos);
        builder.pictures = Internal.copyOf("pictures", this.pictures);
        builder.beLovedNum = this.beLovedNum;
        builder.gifts = Internal.copyOf("gifts", this.gifts);
        builder.videoCover = this.videoCover;
        builder.gender = this.gender;
        builder.age = this.age;
        builder.constell = this.constell;
        // Carries the preserved unknown bytes over, so a message rebuilt from this builder still
        // re-emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserMeetInfo)) {
            return false;
        }
        // Lists are compared with List.equals, so the same elements in a different order make the
        // messages unequal.
        UserMeetInfo o = (UserMeetInfo) other;
        // Unknown fields are compared first, so two messages with the same known fields but
        // different preserved extra data are not equal. uuid and the other scalars go through
        // null-tolerant comparison.
        return !unknownFields().equals(o.unknownFields()) ? false : Internal.equals(this.uuid, o.uuid) && Internal.equals(this.avatar, o.avatar) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.sign, o.sign) && this.selfTag.equals(o.selfTag) && this.videos.equals(o.videos) && this.pictures.equals(o.pictures) && Internal.equals(this.beLovedNum, o.beLovedNum) && this.gifts.equals(o.gifts) && Internal.equals(this.videoCover, o.videoCover) && Internal.equals(this.gender, o.gender) && Internal.equals(this.age, o.age) && Internal.equals(this.constell, o.constell);
    }

    @Override
    public int hashCode() {
        // Message keeps the computed hash in this field, with 0 meaning not yet computed; the
        // fields are final, so the cached value stays valid, but a message whose real hash is 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Null fields, uuid included, contribute 0. Each step multiplies by 37 before adding the
        // next field, so changing the field order changes the hash.
        result = (((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.sign != null ? this.sign.hashCode() : 0)) * 37) + this.selfTag.hashCode()) * 37) + this.videos.hashCode()) * 37) + this.pictures.hashCode()) * 37) + (this.beLovedNum != null ? this.beLovedNum.hashCode() : 0)) * 37) + this.gifts.hashCode()) * 37) + (this.videoCover != null ? this.videoCover.hashCode() : 0)) * 37) + (this.gender != null ? this.gender.hashCode() : 0)) * 37) + (this.age != null ? this.age.hashCode() : 0)) * 37) + (this.constell != null ? this.constell.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid is always printed, even when null as uuid=null; every other field is skipped when
        // null or, for lists, when empty.
        builder.append(", uuid=").append(this.uuid);
        if (this.avatar != null) {
            builder.append(", avatar=").append(this.avatar);
        }
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        if (this.sign != null) {
            builder.append(", sign=").append(this.sign);
        }
        if (!this.selfTag.isEmpty()) {
            builder.append(", selfTag=").append(this.selfTag);
        }
        if (!this.videos.isEmpty()) {
            builder.append(", videos=").append(this.videos);
        }
        if (!this.pictures.isEmpty()) {
            builder.append(", pictures=").append(this.pictures);
        }
        if (this.beLovedNum != null) {
            builder.append(", beLovedNum=").append(this.beLovedNum);
        }
        if (!this.gifts.isEmpty()) {
            builder.append(", gifts=").append(this.gifts);
        }
        if (this.videoCover != null) {
            builder.append(", videoCover=").append(this.videoCover);
        }
        if (this.gender != null) {
            builder.append(", gender=").append(this.gender);
        }
        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }
        if (this.constell != null) {
            builder.append(", constell=").append(this.constell);
        }
        // Each part begins with a separator, and replace swaps the leading two characters for the
        // class name; with only uuid set to 5 the text goes from ", uuid=5" to
        // "UserMeetInfo{uuid=5}".
        return builder.replace(0, 2, "UserMeetInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes the fields through ADAPTER.encode, so the output is the same byte layout decode
        // expects.
        return ADAPTER.encode(this);
    }

    public static final UserMeetInfo parseFrom(byte[] data) throws IOException {
        // Malformed or truncated input surfaces as the IOException declared here rather than as a
        // partial message.
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        // Returns the 0L default when uuid was never set, so a caller cannot tell absent from zero
        // here; hasUuid makes that distinction.
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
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

    public List<String> getSelfTagList() {
        // The list fields are set in the constructor, so the fallback list here is only reached if
        // a field is null.
        return this.selfTag == null ? new ArrayList<>() : this.selfTag;
    }

    public List<String> getVideosList() {
        return this.videos == null ? new ArrayList<>() : this.videos;
    }

    public List<String> getPicturesList() {
        return this.pictures == null ? new ArrayList<>() : this.pictures;
    }

    public Integer getBeLovedNum() {
        return this.beLovedNum == null ? DEFAULT_BELOVEDNUM : this.beLovedNum;
    }

    public List<MeetGiftInfo> getGiftsList() {
        return this.gifts == null ? new ArrayList<>() : this.gifts;
    }

    public String getVideoCover() {
        return this.videoCover == null ? "" : this.videoCover;
    }

    public Integer getGender() {
        return this.gender == null ? DEFAULT_GENDER : this.gender;
    }

    public Integer getAge() {
        return this.age == null ? DEFAULT_AGE : this.age;
    }

    public String getConstell() {
        return this.constell == null ? "" : this.constell;
    }

    public boolean hasUuid() {
        // Presence test for the nullable scalar: true even when the stored value equals the
        // default.
        return this.uuid != null;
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

    public boolean hasSelfTagList() {
        // Tests for null only, so it returns true for an empty list; use isEmpty on the list to
        // check for elements.
        return this.selfTag != null;
    }

    public boolean hasVideosList() {
        return this.videos != null;
    }

    public boolean hasPicturesList() {
        return this.pictures != null;
    }

    public boolean hasBeLovedNum() {
        return this.beLovedNum != null;
    }

    public boolean hasGiftsList() {
        return this.gifts != null;
    }

    public boolean hasVideoCover() {
        return this.videoCover != null;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public boolean hasConstell() {
        return this.constell != null;
    }

    // Wire adapter that reads, writes, sizes and redacts UserMeetInfo messages.
    private static final class UserMeetInfoAdapter extends ProtoAdapter<UserMeetInfo> {
        public UserMeetInfoAdapter() {
            // LENGTH_DELIMITED means that when this message is nested in another it is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, UserMeetInfo.class);
        }

        @Override
        public int encodedSize(UserMeetInfo info) {
            // Must add up to exactly what encode writes, field by field, because a length prefix
            // taken from this sum precedes the bytes when the message is nested; a null field adds
            // 0. Example: uuid 5 costs one tag byte (tag 1, varint wire type) plus one value byte,
            // 2 in all, while uuid 300 needs a two-byte varint, 3 in all.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, info.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, info.avatar)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, info.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(4, info.sign)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, info.selfTag)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, info.videos)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, info.pictures)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, info.beLovedNum)
                    + MeetGiftInfo.ADAPTER.asRepeated().encodedSizeWithTag(9, info.gifts)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, info.videoCover) + ProtoAdapter.UINT32.encodedSizeWithTag(11, info.gender)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, info.age) + ProtoAdapter.STRING.encodedSizeWithTag(13, info.constell)
                    + info.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserMeetInfo info) throws IOException {
            // Null fields are skipped by encodeWithTag, so an absent scalar produces no bytes at
            // all rather than a default.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, info.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, info.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, info.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, info.sign);
            // Each list element is written as its own tag-5 entry, in list order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, info.selfTag);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, info.videos);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, info.pictures);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, info.beLovedNum);
            MeetGiftInfo.ADAPTER.asRepeated().encodeWithTag(writer, 9, info.gifts);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, info.videoCover);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, info.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, info.age);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, info.constell);
            // Unknown fields go last, after all known tags, whatever position they had in the
            // input.
            writer.writeBytes(info.unknownFields());
        }

        @Override
        public UserMeetInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once the loop ends; nextTag
            // returns -1 when this message's bytes run out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a scalar tag appears more than once, each setter call overwrites the
                        // last, so the final occurrence wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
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
                        // Repeated tags append straight to the builder's mutable list, one element
                        // per occurrence, keeping wire order.
                        builder.selfTag.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.videos.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.pictures.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setBeLovedNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.gifts.add(MeetGiftInfo.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.setVideoCover(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 12:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setConstell(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 13 are read with the raw adapter for their wire
                        // encoding and kept on the builder, so encode can re-emit them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UserMeetInfo redact(UserMeetInfo info) {
            // Starts from a builder copy so the original message is untouched; only the gift
            // elements are passed through their own adapter's redaction, and every other known
            // field is kept as is.
            Builder builder = info.newBuilder();
            Internal.redactElements(builder.gifts, MeetGiftInfo.ADAPTER);
            // Unknown fields are dropped because their content cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UserMeetInfo, Builder> {
        /**
         * Scalar builder fields are public and start null, which build passes on as absent.
         */
        public Integer age;
        public Long avatar;
        public Integer beLovedNum;
        public String constell;
        public Integer gender;
        public String nickname;
        public String sign;
        public Long uuid;
        public String videoCover;
        /**
         * Lists start empty and mutable; decode and the addAll methods append to them rather than
         * replacing them.
         */
        public List<String> selfTag = Internal.newMutableList();
        public List<String> videos = Internal.newMutableList();
        public List<String> pictures = Internal.newMutableList();
        public List<MeetGiftInfo> gifts = Internal.newMutableList();

        public Builder setUuid(Long uuid) {
            // Passing null clears the field so it is omitted when encoded.
            this.uuid = uuid;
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

        /**
         * This appends to the builder's list.
         */
        public Builder addAllSelfTag(List<String> selfTag) {
            // A null list or a null element throws here, before anything is appended, so the
            // builder's list is never left half filled.
            Internal.checkElementsNotNull(selfTag);
            this.selfTag.addAll(selfTag);
            return this;
        }

        public Builder addAllVideos(List<String> videos) {
            Internal.checkElementsNotNull(videos);
            this.videos.addAll(videos);
            return this;
        }

        public Builder addAllPictures(List<String> pictures) {
            Internal.checkElementsNotNull(pictures);
            this.pictures.addAll(pictures);
            return this;
        }

        public Builder setBeLovedNum(Integer beLovedNum) {
            this.beLovedNum = beLovedNum;
            return this;
        }

        public Builder addAllGifts(List<MeetGiftInfo> gifts) {
            Internal.checkElementsNotNull(gifts);
            this.gifts.addAll(gifts);
            return this;
        }

        public Builder setVideoCover(String videoCover) {
            this.videoCover = videoCover;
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

        public Builder setConstell(String constell) {
            this.constell = constell;
            return this;
        }

        @Override
        public UserMeetInfo build() {
            // Hands the builder's current values and collected unknown fields to the full
            // constructor; the builder stays usable afterwards.
            return new UserMeetInfo(uuid, avatar, nickname, sign, selfTag, videos, pictures, beLovedNum, gifts,
                    videoCover, gender, age, constell, super.buildUnknownFields());
        }
    }
}
