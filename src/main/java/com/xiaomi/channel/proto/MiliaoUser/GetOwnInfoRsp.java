/*
 * Defines a protobuf response message built with the Wire library. It pairs an unsigned errorCode
 * (tag 1) with two optional nested messages (tags 2 and 3), a list of unsigned 64-bit numbers (tag
 * 6) and three lists of Medal messages (tags 8, 9 and 10). A Builder gathers values in mutable
 * lists; the constructor copies those into immutable lists, and newBuilder copies them back into
 * fresh mutable ones, so a built message and a builder never share a list. The nested adapter
 * encodes fields in tag order and decodes through the Builder, appending one element per repeated
 * tag. The get methods substitute defaults for null fields, and the has methods report only
 * whether a field is non-null.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.evteria.live.proto.User.Medal;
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

public final class GetOwnInfoRsp extends Message<GetOwnInfoRsp, GetOwnInfoRsp.Builder> {
    /**
     * One stateless adapter serves encoding, decoding, redaction and parseFrom.
     */
    public static final ProtoAdapter<GetOwnInfoRsp> ADAPTER = new ProtoAdapter_GetOwnInfoRsp();
    /**
     * getErrorCode returns this when errorCode is null.
     */
    public static final Integer DEFAULT_ERRORCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * The three Medal lists share one element type and are told apart only by their tags: 8, 9 and
     * 10.
     */
    @WireField(tag = 9, adapter = "com.evteria.live.proto.User.Medal#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Medal> after_nickname_medal;
    @WireField(tag = 8, adapter = "com.evteria.live.proto.User.Medal#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Medal> before_nickname_medal;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer errorCode;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalData#ADAPTER")
    public final PersonalData personalData;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER")
    public final PersonalInfo personalInfo;
    /**
     * Each element is written with its own tag 6, and decoding appends one element for each tag 6
     * it meets.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> rank_top_three_list;
    @WireField(tag = 10, adapter = "com.evteria.live.proto.User.Medal#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Medal> user_card_medal;

    public static final class Builder extends Message.Builder<GetOwnInfoRsp, Builder> {
        public List<Medal> after_nickname_medal;
        public List<Medal> before_nickname_medal;
        public Integer errorCode;
        public PersonalData personalData;
        public PersonalInfo personalInfo;
        public List<Long> rank_top_three_list;
        public List<Medal> user_card_medal;

        /**
         * Lists start empty and mutable, so decode and the addAll methods can append without null
         * checks.
         */
        public Builder() {
            this.rank_top_three_list = Internal.newMutableList();
            this.before_nickname_medal = Internal.newMutableList();
            this.after_nickname_medal = Internal.newMutableList();
            this.user_card_medal = Internal.newMutableList();
        }

        public Builder setErrorCode(Integer value) {
            this.errorCode = value;
            return this;
        }

        public Builder setPersonalInfo(PersonalInfo value) {
            this.personalInfo = value;
            return this;
        }

        public Builder setPersonalData(PersonalData value) {
            this.personalData = value;
            return this;
        }

        /**
         * These methods append the caller's elements to the builder's list. A null list or a null
         * element is rejected by the check.
         */
        public Builder addAllRankTopThreeList(List<Long> value) {
            Internal.checkElementsNotNull(value);
            this.rank_top_three_list.addAll(value);
            return this;
        }

        public Builder addAllBeforeNicknameMedal(List<Medal> value) {
            Internal.checkElementsNotNull(value);
            this.before_nickname_medal.addAll(value);
            return this;
        }

        public Builder addAllAfterNicknameMedal(List<Medal> value) {
            Internal.checkElementsNotNull(value);
            this.after_nickname_medal.addAll(value);
            return this;
        }

        public Builder addAllUserCardMedal(List<Medal> value) {
            Internal.checkElementsNotNull(value);
            this.user_card_medal.addAll(value);
            return this;
        }

        @Override
        public GetOwnInfoRsp build() {
            // errorCode is passed on as is with no required-field check, so a built message may
            // hold a null errorCode. The constructor copies the lists, so later changes to this
            // builder do not reach the built message.
            return new GetOwnInfoRsp(this.errorCode, this.personalInfo, this.personalData, this.rank_top_three_list, this.before_nickname_medal, this.after_nickname_medal, this.user_card_medal, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetOwnInfoRsp extends ProtoAdapter<GetOwnInfoRsp> {
        public ProtoAdapter_GetOwnInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnInfoRsp.class);
        }

        @Override
        public int encodedSize(GetOwnInfoRsp value) {
            // Null fields and empty lists contribute zero bytes. Each list element is sized with
            // its own tag, and unknown fields add their raw length.
            return ((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + PersonalInfo.ADAPTER.encodedSizeWithTag(2, value.personalInfo)) + PersonalData.ADAPTER.encodedSizeWithTag(3, value.personalData)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(6, value.rank_top_three_list)) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(8, value.before_nickname_medal)) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(9, value.after_nickname_medal)) + Medal.ADAPTER.asRepeated().encodedSizeWithTag(10, value.user_card_medal)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOwnInfoRsp value) throws IOException {
            // Fields go out in tag order 1, 2, 3, 6, 8, 9 and 10, with null fields skipped and
            // unknown fields appended last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            PersonalInfo.ADAPTER.encodeWithTag(writer, 2, value.personalInfo);
            PersonalData.ADAPTER.encodeWithTag(writer, 3, value.personalData);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 6, value.rank_top_three_list);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.before_nickname_medal);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.after_nickname_medal);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.user_card_medal);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOwnInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Tags 4, 5, 7 and any tag above 10 fall to the default branch and are kept as
                // unknown fields.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // The single-valued cases call setters, so if a tag repeats, the later
                            // value replaces the earlier one.
                            builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setPersonalInfo(PersonalInfo.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setPersonalData(PersonalData.ADAPTER.decode(reader));
                            break;
                        case 6:
                            // List tags append, so elements keep their input order. Two tag-6
                            // entries carrying 7 and then 3 decode to [7, 3].
                            builder.rank_top_three_list.add(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 8:
                            builder.before_nickname_medal.add(Medal.ADAPTER.decode(reader));
                            break;
                        case 9:
                            builder.after_nickname_medal.add(Medal.ADAPTER.decode(reader));
                            break;
                        case 10:
                            builder.user_card_medal.add(Medal.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build checks nothing, so input that lacks tag 1 still decodes, with a null
                    // errorCode.
                    return builder.build();
                }
            }
        }

        @Override
        public GetOwnInfoRsp redact(GetOwnInfoRsp value) {
            // newBuilder hands back fresh mutable copies, so redacting the nested messages and
            // Medal lists in place leaves value untouched. The Long list holds no nested messages
            // and is kept as is.
            Builder builder = value.newBuilder();
            if (builder.personalInfo != null) {
                builder.personalInfo = PersonalInfo.ADAPTER.redact(builder.personalInfo);
            }
            if (builder.personalData != null) {
                builder.personalData = PersonalData.ADAPTER.redact(builder.personalData);
            }
            Internal.redactElements(builder.before_nickname_medal, Medal.ADAPTER);
            Internal.redactElements(builder.after_nickname_medal, Medal.ADAPTER);
            Internal.redactElements(builder.user_card_medal, Medal.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience constructor for a message with no unknown fields.
     */
    public GetOwnInfoRsp(Integer errorCode, PersonalInfo personalInfo, PersonalData personalData, List<Long> rank_top_three_list, List<Medal> before_nickname_medal, List<Medal> after_nickname_medal, List<Medal> user_card_medal) {
        this(errorCode, personalInfo, personalData, rank_top_three_list, before_nickname_medal, after_nickname_medal, user_card_medal, ByteString.EMPTY);
    }

    public GetOwnInfoRsp(Integer errorCode, PersonalInfo personalInfo, PersonalData personalData, List<Long> rank_top_three_list, List<Medal> before_nickname_medal, List<Medal> after_nickname_medal, List<Medal> user_card_medal, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.personalInfo = personalInfo;
        this.personalData = personalData;
        // Each list is copied into an immutable list labelled with its field name, so the caller's
        // list can change later without reaching this message.
        this.rank_top_three_list = Internal.immutableCopyOf("rank_top_three_list", rank_top_three_list);
        this.before_nickname_medal = Internal.immutableCopyOf("before_nickname_medal", before_nickname_medal);
        this.after_nickname_medal = Internal.immutableCopyOf("after_nickname_medal", after_nickname_medal);
        this.user_card_medal = Internal.immutableCopyOf("user_card_medal", user_card_medal);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        builder.personalInfo = this.personalInfo;
        builder.personalData = this.personalData;
        // copyOf gives the builder mutable lists of its own, so its appends cannot touch this
        // message's immutable lists.
        builder.rank_top_three_list = Internal.copyOf("rank_top_three_list", this.rank_top_three_list);
        builder.before_nickname_medal = Internal.copyOf("before_nickname_medal", this.before_nickname_medal);
        builder.after_nickname_medal = Internal.copyOf("after_nickname_medal", this.after_nickname_medal);
        builder.user_card_medal = Internal.copyOf("user_card_medal", this.user_card_medal);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOwnInfoRsp)) {
            return false;
        }
        GetOwnInfoRsp o = (GetOwnInfoRsp) other;
        // errorCode is compared null-safely, since a message may be built without an errorCode.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.errorCode, o.errorCode) && Internal.equals(this.personalInfo, o.personalInfo) && Internal.equals(this.personalData, o.personalData) && this.rank_top_three_list.equals(o.rank_top_three_list) && this.before_nickname_medal.equals(o.before_nickname_medal) && this.after_nickname_medal.equals(o.after_nickname_medal) && this.user_card_medal.equals(o.user_card_medal)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int hashCode;
        // A null errorCode hashes as 0, and the cached value follows the same
        // 0-means-unset rule as in the request. Fields are combined as ((h*37+f1)*37+f2)… in
        // declaration order.
        int result = ((unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37;
        // personalDataHash starts at 0, so an absent personalData adds nothing. Example: with
        // errorCode, personalInfo and personalData all null and every list empty (an empty List
        // hashes to 1), the result is 37^7·u + 52060 in wrapped int arithmetic, where u is the
        // unknown-fields hash.
        int personalDataHash = 0;
        if (this.personalInfo != null) {
            hashCode = this.personalInfo.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.personalData != null) {
            personalDataHash = this.personalData.hashCode();
        }
        result = ((((((((result + personalDataHash) * 37) + this.rank_top_three_list.hashCode()) * 37) + this.before_nickname_medal.hashCode()) * 37) + this.after_nickname_medal.hashCode()) * 37) + this.user_card_medal.hashCode();
        // Stores the result in the inherited cache field that is read at the top of this method.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // errorCode is always printed, as null when unset; the other fields appear only when
        // non-null or non-empty. The leading ", " is replaced at the end, giving for example
        // GetOwnInfoRsp{errorCode=0, rank_top_three_list=[7, 3]}.
        builder.append(", errorCode=");
        builder.append(this.errorCode);
        if (this.personalInfo != null) {
            builder.append(", personalInfo=");
            builder.append(this.personalInfo);
        }
        if (this.personalData != null) {
            builder.append(", personalData=");
            builder.append(this.personalData);
        }
        if (!this.rank_top_three_list.isEmpty()) {
            builder.append(", rank_top_three_list=");
            builder.append(this.rank_top_three_list);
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
        return builder.replace(0, 2, "GetOwnInfoRsp{").append('}').toString();
    }

    public static final GetOwnInfoRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array through the adapter, which may throw IOException on bad input; a
        // missing tag 1 is not rejected.
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        // A null errorCode reads as 0 here, so only hasErrorCode tells an unset code apart from an
        // explicit 0.
        Integer num = this.errorCode;
        if (num == null) {
            return DEFAULT_ERRORCODE;
        }
        return num;
    }

    public PersonalInfo getPersonalInfo() {
        PersonalInfo personalInfo = this.personalInfo;
        if (personalInfo == null) {
            // Builds a fresh instance from an untouched builder on each call, so repeated calls on
            // an unset field return different objects.
            return new PersonalInfo.Builder().build();
        }
        return personalInfo;
    }

    public PersonalData getPersonalData() {
        PersonalData personalData = this.personalData;
        if (personalData == null) {
            // Same fallback as getPersonalInfo: each call builds a new instance and stores
            // nothing.
            return new PersonalData.Builder().build();
        }
        return personalData;
    }

    public List<Long> getRankTopThreeListList() {
        // Returns the message's own list, which the constructor made immutable, so callers must
        // copy it before changing it.
        List<Long> list = this.rank_top_three_list;
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public List<Medal> getBeforeNicknameMedalList() {
        List<Medal> list = this.before_nickname_medal;
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public List<Medal> getAfterNicknameMedalList() {
        List<Medal> list = this.after_nickname_medal;
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public List<Medal> getUserCardMedalList() {
        List<Medal> list = this.user_card_medal;
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public boolean hasErrorCode() {
        // True whenever errorCode is non-null, including an explicit 0.
        return this.errorCode != null;
    }

    public boolean hasPersonalInfo() {
        return this.personalInfo != null;
    }

    public boolean hasPersonalData() {
        return this.personalData != null;
    }

    public boolean hasRankTopThreeListList() {
        // The list checks test for null, not for emptiness, so an empty list still reports true.
        return this.rank_top_three_list != null;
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
}
