/*
 * Holds one homepage response as an immutable Wire protobuf message and converts it to and from
 * bytes. Bytes enter through parseFrom, which hands them to the nested adapter. The adapter fills
 * a Builder tag by tag, and build() turns that builder into the message. toByteArray runs the same
 * adapter in reverse, writing known fields in tag order and then any unrecognised fields it kept.
 * Null-tolerant getters and has* checks let callers read absent fields as empty values or test for
 * them, while newBuilder and the adapter's redact produce altered copies and leave the original as
 * it was.
 */
package com.evteria.live.proto.User;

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

public final class GetHomepageResp extends Message<GetHomepageResp, GetHomepageResp.Builder> {
    /**
     * Shared by every instance: the constructor hands it to the Message base class, and
     * toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<GetHomepageResp> ADAPTER = new HomepageRespAdapter();
    /**
     * getRetCode reports this value when the field is absent, so a missing code and a real 0 look
     * the same through that getter.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_VIEWURL = "";
    public static final String DEFAULT_ROOMID = "";
    public static final ByteString DEFAULT_ROOMINFO = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED and carried as an unsigned 32-bit varint inside a signed Integer, so wire
     * values above Integer.MAX_VALUE read back negative; for example, 4294967295 arrives as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER")
    public final PersonalInfo personalInfo;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.User.PersonalData#ADAPTER")
    public final PersonalData personalData;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String viewUrl;
    /**
     * Tag 5 has no field here, so a tag-5 entry in the input is not lost: the decoder's default
     * case keeps it among the unknown fields. Unsigned 64-bit values sit in Long, so values at or
     * above 2^63 read back negative.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> rank_top_three_list;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;
    /**
     * Opaque bytes that the adapter reads and writes unchanged; nothing in this class interprets
     * them.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString roomInfo;
    @WireField(tag = 9, adapter = "com.evteria.live.proto.User.Medal#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Medal> before_nickname_medal;
    @WireField(tag = 10, adapter = "com.evteria.live.proto.User.Medal#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Medal> after_nickname_medal;
    @WireField(tag = 11, adapter = "com.evteria.live.proto.User.Medal#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Medal> user_card_medal;
    @WireField(tag = 12, adapter = "com.evteria.live.proto.User.UserInfoExtension#ADAPTER")
    public final UserInfoExtension userinfo_extension;
    /**
     * A single medal, unlike the three repeated medal lists above, although all four go through
     * Medal.ADAPTER.
     */
    @WireField(tag = 13, adapter = "com.evteria.live.proto.User.Medal#ADAPTER")
    public final Medal user_noble_medal;
    @WireField(tag = 14, adapter = "com.evteria.live.proto.User.EncryptedRabbitInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<EncryptedRabbitInfo> rabbits;

    /**
     * Use this form for new messages that have no unknown fields to carry.
     */
    public GetHomepageResp(Integer retCode, PersonalInfo personalInfo, PersonalData personalData, String viewUrl, List<Long> rank_top_three_list, String roomId, ByteString roomInfo, List<Medal> before_nickname_medal, List<Medal> after_nickname_medal, List<Medal> user_card_medal, UserInfoExtension userinfo_extension, Medal user_noble_medal, List<EncryptedRabbitInfo> rabbits) {
        this(retCode, personalInfo, personalData, viewUrl, rank_top_three_list, roomId, roomInfo, before_nickname_medal, after_nickname_medal, user_card_medal, userinfo_extension, user_noble_medal, rabbits, ByteString.EMPTY);
    }

    /**
     * Singular fields are stored as given, with null meaning absent. Each list passes through
     * Internal.immutableCopyOf, which takes the field name as a label. equals, hashCode and
     * toString later call methods on these list fields without null checks, so they rely on each
     * list being set here.
     */
    public GetHomepageResp(Integer retCode, PersonalInfo personalInfo, PersonalData personalData, String viewUrl, List<Long> rank_top_three_list, String roomId, ByteString roomInfo, List<Medal> before_nickname_medal, List<Medal> after_nickname_medal, List<Medal> user_card_medal, UserInfoExtension userinfo_extension, Medal user_noble_medal, List<EncryptedRabbitInfo> rabbits, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.personalInfo = personalInfo;
        this.personalData = personalData;
        this.viewUrl = viewUrl;
        this.rank_top_three_list = Internal.immutableCopyOf("rank_top_three_list", rank_top_three_list);
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.before_nickname_medal = Internal.immutableCopyOf("before_nickname_medal", before_nickname_medal);
        this.after_nickname_medal = Internal.immutableCopyOf("after_nickname_medal", after_nickname_medal);
        this.user_card_medal = Internal.immutableCopyOf("user_card_medal", user_card_medal);
        this.userinfo_extension = userinfo_extension;
        this.user_noble_medal = user_noble_medal;
        this.rabbits = Internal.immutableCopyOf("rabbits", rabbits);
    }

    /**
     * Singular fields are shared by reference. Each list is passed through Internal.copyOf, and
     * the builder's add methods append to that result rather than to this message's list. The
     * unknown-field bytes are carried over, so a rebuilt message writes them out again.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.personalInfo = this.personalInfo;
        builder.personalData = this.personalData;
        builder.viewUrl = this.viewUrl;
        builder.rank_top_three_list = Internal.copyOf("rank_top_three_list", this.rank_top_three_list);
        builder.roomId = this.roomId;
        builder.roomInfo = this.roomInfo;
        builder.before_nickname_medal = Internal.copyOf("before_nickname_medal", this.before_nickname_medal);
        builder.after_nickname_medal = Internal.copyOf("after_nickname_medal", this.after_nickname_medal);
        builder.user_card_medal = Internal.copyOf("user_card_medal", this.user_card_medal);
        builder.userinfo_extension = this.userinfo_extension;
        builder.user_noble_medal = this.user_noble_medal;
        builder.rabbits = Internal.copyOf("rabbits", this.rabbits);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Encodes with ADAPTER; null fields and empty lists add no bytes to the output.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Reads one complete message from the array. Malformed or truncated input surfaces as an
     * IOException, and unrecognised tags are kept rather than rejected.
     */
    public static final GetHomepageResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Callers that must tell a missing code from a real 0 should check hasRetCode first.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * When the field is absent, this builds a new empty PersonalInfo on every call, so the result
     * is never null but is never the same object twice.
     */
    public PersonalInfo getPersonalInfo() {
        if (this.personalInfo == null) {
            return new PersonalInfo.Builder().build();
        }
        return this.personalInfo;
    }

    /**
     * Same fallback as getPersonalInfo, built from an empty PersonalData builder.
     */
    public PersonalData getPersonalData() {
        if (this.personalData == null) {
            return new PersonalData.Builder().build();
        }
        return this.personalData;
    }

    /**
     * An absent URL and an empty one both read as "" here; hasViewUrl tells them apart.
     */
    public String getViewUrl() {
        if (this.viewUrl == null) {
            return "";
        }
        return this.viewUrl;
    }

    /**
     * Returns a new empty ArrayList only when the field is null. Otherwise it returns the
     * message's own list object, not a copy.
     */
    public List<Long> getRankTopThreeListList() {
        if (this.rank_top_three_list == null) {
            return new ArrayList<>();
        }
        return this.rank_top_three_list;
    }

    public String getRoomId() {
        if (this.roomId == null) {
            return "";
        }
        return this.roomId;
    }

    /**
     * The fallback is a new zero-length ByteString, equal in content to DEFAULT_ROOMINFO.
     */
    public ByteString getRoomInfo() {
        if (this.roomInfo == null) {
            return ByteString.of(new byte[0]);
        }
        return this.roomInfo;
    }

    public List<Medal> getBeforeNicknameMedalList() {
        if (this.before_nickname_medal == null) {
            return new ArrayList<>();
        }
        return this.before_nickname_medal;
    }

    public List<Medal> getAfterNicknameMedalList() {
        if (this.after_nickname_medal == null) {
            return new ArrayList<>();
        }
        return this.after_nickname_medal;
    }

    public List<Medal> getUserCardMedalList() {
        if (this.user_card_medal == null) {
            return new ArrayList<>();
        }
        return this.user_card_medal;
    }

    /**
     * Like the other message getters, this returns a freshly built empty instance when the field
     * is absent.
     */
    public UserInfoExtension getUserinfoExtension() {
        if (this.userinfo_extension == null) {
            return new UserInfoExtension.Builder().build();
        }
        return this.userinfo_extension;
    }

    public Medal getUserNobleMedal() {
        if (this.user_noble_medal == null) {
            return new Medal.Builder().build();
        }
        return this.user_noble_medal;
    }

    public List<EncryptedRabbitInfo> getRabbitsList() {
        if (this.rabbits == null) {
            return new ArrayList<>();
        }
        return this.rabbits;
    }

    /**
     * The has* methods test only for null. A field decoded from the wire with a zero value, such
     * as retCode 0, still reports true because the decoder set it.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasPersonalInfo() {
        return this.personalInfo != null;
    }

    public boolean hasPersonalData() {
        return this.personalData != null;
    }

    public boolean hasViewUrl() {
        return this.viewUrl != null;
    }

    /**
     * For lists this tests the reference, not emptiness, so a present but empty list reports true.
     */
    public boolean hasRankTopThreeListList() {
        return this.rank_top_three_list != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    public boolean hasRoomInfo() {
        return this.roomInfo != null;
    }

    public boolean hasBeforeNicknameMedalList() {
        return this.before_nickname_medal != null;
    }

    public boolean hasAfterNicknameMedalList() {
        return this.after_nickname_medal != null;
    }

    public boolean hasUserCardMedalList() {
        return this.user_card_medal != null;
    }

    public boolean hasUserinfoExtension() {
        return this.userinfo_extension != null;
    }

    public boolean hasUserNobleMedal() {
        return this.user_noble_medal != null;
    }

    public boolean hasRabbitsList() {
        return this.rabbits != null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Unknown fields take part in the comparison. Two messages with the same known fields but
        // different retained unknown bytes are therefore not equal. Internal.equals handles the
        // nullable singular fields, while lists are compared directly.
        if (other instanceof GetHomepageResp) {
            GetHomepageResp o = (GetHomepageResp)other;
            return unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.personalInfo, o.personalInfo) && Internal.equals(this.personalData, o.personalData) && Internal.equals(this.viewUrl, o.viewUrl) && this.rank_top_three_list.equals(o.rank_top_three_list) && Internal.equals(this.roomId, o.roomId) && Internal.equals(this.roomInfo, o.roomInfo) && this.before_nickname_medal.equals(o.before_nickname_medal) && this.after_nickname_medal.equals(o.after_nickname_medal) && this.user_card_medal.equals(o.user_card_medal) && Internal.equals(this.userinfo_extension, o.userinfo_extension) && Internal.equals(this.user_noble_medal, o.user_noble_medal) && this.rabbits.equals(o.rabbits);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, where 0 means not yet computed. A message
        // whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Folds the fields in declaration order with factor 37, letting int arithmetic wrap,
            // and counts a null field as 0. For example, with unknown fields hashing to h, retCode
            // 5 contributes h*37+5 before the next multiply. Any field that equals compares must
            // also appear here, or equal messages could hash differently.
            result = ((((((((((((unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + (this.personalInfo != null ? this.personalInfo.hashCode() : 0)) * 37 + (this.personalData != null ? this.personalData.hashCode() : 0)) * 37 + (this.viewUrl != null ? this.viewUrl.hashCode() : 0)) * 37 + this.rank_top_three_list.hashCode()) * 37 + (this.roomId != null ? this.roomId.hashCode() : 0)) * 37 + (this.roomInfo != null ? this.roomInfo.hashCode() : 0)) * 37 + this.before_nickname_medal.hashCode()) * 37 + this.after_nickname_medal.hashCode()) * 37 + this.user_card_medal.hashCode()) * 37 + (this.userinfo_extension != null ? this.userinfo_extension.hashCode() : 0)) * 37 + (this.user_noble_medal != null ? this.user_noble_medal.hashCode() : 0)) * 37 + this.rabbits.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every field is written with a leading ", " so that the first two characters can be cut
        // at the end, whichever fields are present.
        StringBuilder builder = new StringBuilder();
        // retCode is appended unconditionally, so a missing code shows as retCode=null. This also
        // guarantees the buffer is long enough for the replace below.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.personalInfo != null) {
            builder.append(", personalInfo=");
            builder.append(this.personalInfo);
        }
        if (this.personalData != null) {
            builder.append(", personalData=");
            builder.append(this.personalData);
        }
        if (this.viewUrl != null) {
            builder.append(", viewUrl=");
            builder.append(this.viewUrl);
        }
        // Lists appear only when non-empty, but singular fields appear whenever they are non-null,
        // so an empty roomId still shows as roomId=.
        if (!this.rank_top_three_list.isEmpty()) {
            builder.append(", rank_top_three_list=");
            builder.append(this.rank_top_three_list);
        }
        if (this.roomId != null) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }
        if (this.roomInfo != null) {
            builder.append(", roomInfo=");
            builder.append(this.roomInfo);
        }
        if (!this.before_nickname_medal.isEmpty()) {
            builder.append(", before_nickname_medal=");
            builder.append(this.before_nickname_medal);
        }
        if (!this.after_nickname_medal.isEmpty()) {
            builder.append(", after_nickname_medal=");
            builder.append(this.after_nickname_medal);
        }
        if (!this.user_card_medal.isEmpty()) {
            builder.append(", user_card_medal=");
            builder.append(this.user_card_medal);
        }
        if (this.userinfo_extension != null) {
            builder.append(", userinfo_extension=");
            builder.append(this.userinfo_extension);
        }
        if (this.user_noble_medal != null) {
            builder.append(", user_noble_medal=");
            builder.append(this.user_noble_medal);
        }
        if (!this.rabbits.isEmpty()) {
            builder.append(", rabbits=");
            builder.append(this.rabbits);
        }
        // Swaps the leading ", " for the class name and an opening brace. With retCode 0 and
        // roomId abc set, the result is GetHomepageResp{retCode=0, roomId=abc}.
        StringBuilder replace = builder.replace(0, 2, "GetHomepageResp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Mutable staging area filled by decode and newBuilder. Its fields are public so decode can
     * append to the list fields directly.
     */
    public static final class Builder extends Message.Builder<GetHomepageResp, Builder> {
        public Integer retCode;
        public PersonalInfo personalInfo;
        public PersonalData personalData;
        public String viewUrl;
        /**
         * Starts as an empty mutable list so decode can add one element per tag without a null
         * check; every repeated field below follows the same pattern.
         */
        public List<Long> rank_top_three_list = Internal.newMutableList();
        public String roomId;
        public ByteString roomInfo;
        public List<Medal> before_nickname_medal = Internal.newMutableList();
        public List<Medal> after_nickname_medal = Internal.newMutableList();
        public List<Medal> user_card_medal = Internal.newMutableList();
        public UserInfoExtension userinfo_extension;
        public Medal user_noble_medal;
        public List<EncryptedRabbitInfo> rabbits = Internal.newMutableList();

        /**
         * Setters overwrite the current value, and passing null returns the field to absent.
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setPersonalInfo(PersonalInfo personalInfo) {
            this.personalInfo = personalInfo;
            return this;
        }

        public Builder setPersonalData(PersonalData personalData) {
            this.personalData = personalData;
            return this;
        }

        public Builder setViewUrl(String viewUrl) {
            this.viewUrl = viewUrl;
            return this;
        }

        /**
         * This appends the given elements to the builder's list. A null element causes
         * checkElementsNotNull to throw before anything is stored.
         */
        public Builder addAllRankTopThreeList(List<Long> rank_top_three_list) {
            Internal.checkElementsNotNull(rank_top_three_list);
            this.rank_top_three_list.addAll(rank_top_three_list);
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRoomInfo(ByteString roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected first.
         */
        public Builder addAllBeforeNicknameMedal(List<Medal> before_nickname_medal) {
            Internal.checkElementsNotNull(before_nickname_medal);
            this.before_nickname_medal.addAll(before_nickname_medal);
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected first.
         */
        public Builder addAllAfterNicknameMedal(List<Medal> after_nickname_medal) {
            Internal.checkElementsNotNull(after_nickname_medal);
            this.after_nickname_medal.addAll(after_nickname_medal);
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected first.
         */
        public Builder addAllUserCardMedal(List<Medal> user_card_medal) {
            Internal.checkElementsNotNull(user_card_medal);
            this.user_card_medal.addAll(user_card_medal);
            return this;
        }

        public Builder setUserinfoExtension(UserInfoExtension userinfo_extension) {
            this.userinfo_extension = userinfo_extension;
            return this;
        }

        public Builder setUserNobleMedal(Medal user_noble_medal) {
            this.user_noble_medal = user_noble_medal;
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected first.
         */
        public Builder addAllRabbits(List<EncryptedRabbitInfo> rabbits) {
            Internal.checkElementsNotNull(rabbits);
            this.rabbits.addAll(rabbits);
            return this;
        }

        @Override
        public GetHomepageResp build() {
            // Hands the builder's current lists and singular values to the full constructor,
            // together with the unknown fields gathered through addUnknownFields or
            // addUnknownField.
            return new GetHomepageResp(this.retCode, this.personalInfo, this.personalData, this.viewUrl, this.rank_top_three_list, this.roomId, this.roomInfo, this.before_nickname_medal, this.after_nickname_medal, this.user_card_medal, this.userinfo_extension, this.user_noble_medal, this.rabbits, super.buildUnknownFields());
        }
    }

    /**
     * Implements the wire format for this message. LENGTH_DELIMITED is how a GetHomepageResp is
     * framed when it appears nested inside another message.
     */
    private static final class HomepageRespAdapter extends ProtoAdapter<GetHomepageResp> {
        public HomepageRespAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomepageResp.class);
        }

        @Override
        public int encodedSize(GetHomepageResp value) {
            // Must agree byte for byte with encode: the same adapters, tags and fields, plus the
            // raw unknown-field length. The total is what sizes this message's length prefix when
            // it is nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + PersonalInfo.ADAPTER.encodedSizeWithTag(2, value.personalInfo) + PersonalData.ADAPTER.encodedSizeWithTag(3, value.personalData) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.viewUrl) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(6, value.rank_top_three_list) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.roomId) + ProtoAdapter.BYTES.encodedSizeWithTag(8, value.roomInfo) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(9, value.before_nickname_medal) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(10, value.after_nickname_medal) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(11, value.user_card_medal) + UserInfoExtension.ADAPTER.encodedSizeWithTag(12, value.userinfo_extension) + Medal.ADAPTER.encodedSizeWithTag(13, value.user_noble_medal) + EncryptedRabbitInfo.ADAPTER.asRepeated().encodedSizeWithTag(14, value.rabbits) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomepageResp value) throws IOException {
            // Fields go out in ascending tag order, and each is skipped when null. Repeated fields
            // write one tagged entry per element through asRepeated.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            PersonalInfo.ADAPTER.encodeWithTag(writer, 2, value.personalInfo);
            PersonalData.ADAPTER.encodeWithTag(writer, 3, value.personalData);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.viewUrl);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 6, value.rank_top_three_list);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.roomId);
            ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.roomInfo);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.before_nickname_medal);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.after_nickname_medal);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.user_card_medal);
            UserInfoExtension.ADAPTER.encodeWithTag(writer, 12, value.userinfo_extension);
            Medal.ADAPTER.encodeWithTag(writer, 13, value.user_noble_medal);
            EncryptedRabbitInfo.ADAPTER.asRepeated().encodeWithTag(writer, 14, value.rabbits);
            // Retained unknown bytes are appended after every known field, so a decode-then-encode
            // round trip keeps them but moves them to the end.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomepageResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag returns
            // -1; it marks where this message's bytes stop.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // Singular fields overwrite the builder's value, so if a tag appears
                            // twice, the last occurrence wins, and nested messages are not merged.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setPersonalInfo(PersonalInfo.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setPersonalData(PersonalData.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.setViewUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            // Repeated fields append, keeping entries in the order they arrived on
                            // the wire.
                            builder.rank_top_three_list.add(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 7:
                            builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.setRoomInfo(ProtoAdapter.BYTES.decode(reader));
                            break;
                        case 9:
                            builder.before_nickname_medal.add(Medal.ADAPTER.decode(reader));
                            break;
                        case 10:
                            builder.after_nickname_medal.add(Medal.ADAPTER.decode(reader));
                            break;
                        case 11:
                            builder.user_card_medal.add(Medal.ADAPTER.decode(reader));
                            break;
                        case 12:
                            builder.setUserinfoExtension(UserInfoExtension.ADAPTER.decode(reader));
                            break;
                        case 13:
                            builder.setUserNobleMedal(Medal.ADAPTER.decode(reader));
                            break;
                        case 14:
                            builder.rabbits.add(EncryptedRabbitInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            // Any other tag, including the unused tag 5, is read raw according to
                            // its wire encoding and stored so that encode can write it back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // Reached when the reader reports the end of this message's bytes; only then
                    // is the builder turned into the message.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetHomepageResp redact(GetHomepageResp value) {
            // Works on a builder copy, so the input message is not altered. Only nested messages
            // go through their own redact, while retCode, the strings, roomInfo and the uint64
            // list are kept as they are.
            Builder builder = value.newBuilder();
            if (builder.personalInfo != null) {
                builder.personalInfo = PersonalInfo.ADAPTER.redact(builder.personalInfo);
            }
            if (builder.personalData != null) {
                builder.personalData = PersonalData.ADAPTER.redact(builder.personalData);
            }
            // Runs Medal.ADAPTER.redact over each element of the builder's three medal lists.
            Internal.redactElements(builder.before_nickname_medal, Medal.ADAPTER);
            Internal.redactElements(builder.after_nickname_medal, Medal.ADAPTER);
            Internal.redactElements(builder.user_card_medal, Medal.ADAPTER);
            if (builder.userinfo_extension != null) {
                builder.userinfo_extension = UserInfoExtension.ADAPTER.redact(builder.userinfo_extension);
            }
            if (builder.user_noble_medal != null) {
                builder.user_noble_medal = Medal.ADAPTER.redact(builder.user_noble_medal);
            }
            Internal.redactElements(builder.rabbits, EncryptedRabbitInfo.ADAPTER);
            // Unknown fields are dropped entirely, since without a schema none of their content
            // could be redacted field by field.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
