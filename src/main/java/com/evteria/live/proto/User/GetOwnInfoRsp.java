/*
 * Represents a response message holding an unsigned error code (tag 1), two nested messages (tags
 * 2 and 3), a repeated list of unsigned 64-bit values (tag 6) and three repeated Medal lists (tags
 * 8, 9 and 10), read and written through the Wire protobuf runtime. parseFrom hands bytes to
 * ADAPTER, whose decode fills a Builder tag by tag and then calls build; build passes the
 * Builder's lists to the constructor, which stores immutable copies. The get and has accessors
 * give callers defaults and presence checks on top of the public fields. Unrecognized wire fields
 * travel along as unknown fields.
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

public final class GetOwnInfoRsp extends Message<GetOwnInfoRsp, GetOwnInfoRsp.Builder> {
    public static final ProtoAdapter<GetOwnInfoRsp> ADAPTER = new ProtoAdapter_GetOwnInfoRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Only getErrorCode uses this value, as its fallback when errorCode is null.
     */
    public static final Integer DEFAULT_ERRORCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer errorCode;

    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER"
    )
    public final PersonalInfo personalInfo;

    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.User.PersonalData#ADAPTER"
    )
    public final PersonalData personalData;

    /**
     * Tags 4, 5 and 7 have no field in this class, so any such values that arrive on the wire end
     * up among the unknown fields.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> rank_top_three_list;

    @WireField(
            tag = 8,
            adapter = "com.evteria.live.proto.User.Medal#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Medal> before_nickname_medal;

    @WireField(
            tag = 9,
            adapter = "com.evteria.live.proto.User.Medal#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Medal> after_nickname_medal;

    @WireField(
            tag = 10,
            adapter = "com.evteria.live.proto.User.Medal#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Medal> user_card_medal;

    public GetOwnInfoRsp(Integer errorCode, PersonalInfo personalInfo, PersonalData personalData, List<Long> rank_top_three_list, List<Medal> before_nickname_medal, List<Medal> after_nickname_medal, List<Medal> user_card_medal) {
        this(errorCode, personalInfo, personalData, rank_top_three_list, before_nickname_medal, after_nickname_medal, user_card_medal, ByteString.EMPTY);
    }

    public GetOwnInfoRsp(Integer errorCode, PersonalInfo personalInfo, PersonalData personalData, List<Long> rank_top_three_list, List<Medal> before_nickname_medal, List<Medal> after_nickname_medal, List<Medal> user_card_medal, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.personalInfo = personalInfo;
        this.personalData = personalData;
        // The message keeps immutable copies of the lists, so later changes to a Builder's lists
        // do not reach a response that is already built.
        this.rank_top_three_list = Internal.immutableCopyOf("rank_top_three_list", rank_top_three_list);
        this.before_nickname_medal = Internal.immutableCopyOf("before_nickname_medal", before_nickname_medal);
        this.after_nickname_medal = Internal.immutableCopyOf("after_nickname_medal", after_nickname_medal);
        this.user_card_medal = Internal.immutableCopyOf("user_card_medal", user_card_medal);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = errorCode;
        builder.personalInfo = personalInfo;
        builder.personalData = personalData;
        // The builder gets mutable copies, so adding to or redacting the builder's lists leaves
        // this message's lists as they were.
        builder.rank_top_three_list = Internal.copyOf("rank_top_three_list", rank_top_three_list);
        builder.before_nickname_medal = Internal.copyOf("before_nickname_medal", before_nickname_medal);
        builder.after_nickname_medal = Internal.copyOf("after_nickname_medal", after_nickname_medal);
        builder.user_card_medal = Internal.copyOf("user_card_medal", user_card_medal);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetOwnInfoRsp)) return false;
        GetOwnInfoRsp o = (GetOwnInfoRsp) other;
        // Lists compare element by element in order, so the same medals in a different order make
        // two responses unequal. Unknown fields also take part.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(errorCode, o.errorCode)
                && Internal.equals(personalInfo, o.personalInfo)
                && Internal.equals(personalData, o.personalData)
                && rank_top_three_list.equals(o.rank_top_three_list)
                && before_nickname_medal.equals(o.before_nickname_medal)
                && after_nickname_medal.equals(o.after_nickname_medal)
                && user_card_medal.equals(o.user_card_medal);
    }

    @Override
    public int hashCode() {
        // The cache works the same as in the request: 0 means not yet computed. Fields are folded
        // in declaration order as result*37 plus the field's hash, with null counting as 0, so
        // reordering the steps changes every hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (errorCode != null ? errorCode.hashCode() : 0);
            result = result * 37 + (personalInfo != null ? personalInfo.hashCode() : 0);
            result = result * 37 + (personalData != null ? personalData.hashCode() : 0);
            result = result * 37 + rank_top_three_list.hashCode();
            result = result * 37 + before_nickname_medal.hashCode();
            result = result * 37 + after_nickname_medal.hashCode();
            result = result * 37 + user_card_medal.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // errorCode is printed even when null, while null messages and empty lists are skipped. An
        // errorCode of 0 with nothing else set prints GetOwnInfoRsp{errorCode=0}.
        builder.append(", errorCode=").append(errorCode);
        if (personalInfo != null) builder.append(", personalInfo=").append(personalInfo);
        if (personalData != null) builder.append(", personalData=").append(personalData);
        if (!rank_top_three_list.isEmpty()) builder.append(", rank_top_three_list=").append(rank_top_three_list);
        if (!before_nickname_medal.isEmpty()) builder.append(", before_nickname_medal=").append(before_nickname_medal);
        if (!after_nickname_medal.isEmpty()) builder.append(", after_nickname_medal=").append(after_nickname_medal);
        if (!user_card_medal.isEmpty()) builder.append(", user_card_medal=").append(user_card_medal);
        return builder.replace(0, 2, "GetOwnInfoRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array through ADAPTER; input that is not a well-formed message comes back
     * as an IOException.
     */
    public static final GetOwnInfoRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the field is absent; use hasErrorCode to tell an absent code from a decoded
     * 0.
     */
    public Integer getErrorCode() {
        if(errorCode == null){
            return DEFAULT_ERRORCODE;
        }
        return errorCode;
    }

    /**
     * When the field is absent, a new empty instance is built on every call, so results should not
     * be compared by identity.
     */
    public PersonalInfo getPersonalInfo() {
        if(personalInfo == null){
            return new PersonalInfo.Builder().build();
        }
        return personalInfo;
    }

    public PersonalData getPersonalData() {
        if(personalData == null){
            return new PersonalData.Builder().build();
        }
        return personalData;
    }

    /**
     * The null branch returns a new mutable ArrayList, but a present list is returned as stored,
     * which is immutable, so callers cannot rely on adding to the result.
     */
    public List<Long> getRankTopThreeListList() {
        if(rank_top_three_list == null){
            return new ArrayList<>();
        }
        return rank_top_three_list;
    }

    public List<Medal> getBeforeNicknameMedalList() {
        if(before_nickname_medal == null){
            return new ArrayList<>();
        }
        return before_nickname_medal;
    }

    public List<Medal> getAfterNicknameMedalList() {
        if(after_nickname_medal == null){
            return new ArrayList<>();
        }
        return after_nickname_medal;
    }

    public List<Medal> getUserCardMedalList() {
        if(user_card_medal == null){
            return new ArrayList<>();
        }
        return user_card_medal;
    }

    /**
     * Presence means non-null, so an error code of 0 that was actually decoded counts as present.
     */
    public boolean hasErrorCode() {
        return errorCode != null;
    }

    public boolean hasPersonalInfo() {
        return personalInfo != null;
    }

    public boolean hasPersonalData() {
        return personalData != null;
    }

    /**
     * This checks only for null, so a message with an empty list still reports true.
     */
    public boolean hasRankTopThreeListList() {
        return rank_top_three_list != null;
    }

    public boolean hasBeforeNicknameMedalList() {
        return before_nickname_medal != null;
    }

    public boolean hasAfterNicknameMedalList() {
        return after_nickname_medal != null;
    }

    public boolean hasUserCardMedalList() {
        return user_card_medal != null;
    }

    private static final class ProtoAdapter_GetOwnInfoRsp extends ProtoAdapter<GetOwnInfoRsp> {
        ProtoAdapter_GetOwnInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnInfoRsp.class);
        }

        @Override
        public int encodedSize(GetOwnInfoRsp value) {
            // Mirrors encode tag for tag. A repeated field adds one tagged entry per element and
            // nothing for an empty list.
            return UINT32.encodedSizeWithTag(1, value.errorCode)
                    + PersonalInfo.ADAPTER.encodedSizeWithTag(2, value.personalInfo)
                    + PersonalData.ADAPTER.encodedSizeWithTag(3, value.personalData)
                    + UINT64.asRepeated().encodedSizeWithTag(6, value.rank_top_three_list)
                    + Medal.ADAPTER.asRepeated().encodedSizeWithTag(8, value.before_nickname_medal)
                    + Medal.ADAPTER.asRepeated().encodedSizeWithTag(9, value.after_nickname_medal)
                    + Medal.ADAPTER.asRepeated().encodedSizeWithTag(10, value.user_card_medal)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOwnInfoRsp value) throws IOException {
            // Known fields are written in ascending tag order, and null single fields write
            // nothing. Unknown fields go last, so after decode and re-encode the unrecognized data
            // follows the known fields.
            UINT32.encodeWithTag(writer, 1, value.errorCode);
            PersonalInfo.ADAPTER.encodeWithTag(writer, 2, value.personalInfo);
            PersonalData.ADAPTER.encodeWithTag(writer, 3, value.personalData);
            UINT64.asRepeated().encodeWithTag(writer, 6, value.rank_top_three_list);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.before_nickname_medal);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.after_nickname_medal);
            Medal.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.user_card_medal);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOwnInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // A single field keeps the last value seen. Each occurrence of a repeated tag appends
            // one element, so list order follows wire order.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setErrorCode(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setPersonalInfo(PersonalInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setPersonalData(PersonalData.ADAPTER.decode(reader));
                        break;
                    case 6:
                        // Appends straight to the public builder list, which the Builder
                        // constructor already created; there is no single-element add method.
                        builder.rank_top_three_list.add(UINT64.decode(reader));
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
                }
            }
            // build does not check errorCode here, so a response with no tag 1 decodes with
            // errorCode null.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetOwnInfoRsp redact(GetOwnInfoRsp value) {
            // Nested messages and Medal elements are redacted through their own adapters.
            // rank_top_three_list is left as it is because its elements are plain numbers. Unknown
            // fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.personalInfo != null) builder.personalInfo = PersonalInfo.ADAPTER.redact(builder.personalInfo);
            if (builder.personalData != null) builder.personalData = PersonalData.ADAPTER.redact(builder.personalData);
            // Replaces each element of the builder's list with its redacted form in place, which
            // is why this works on the builder and not on value.
            Internal.redactElements(builder.before_nickname_medal, Medal.ADAPTER);
            Internal.redactElements(builder.after_nickname_medal, Medal.ADAPTER);
            Internal.redactElements(builder.user_card_medal, Medal.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The lists start empty and mutable, so decode and the addAll methods can append right away;
     * the single-value fields start as null.
     */
    public static final class Builder extends Message.Builder<GetOwnInfoRsp, Builder> {
        public Integer errorCode;

        public PersonalInfo personalInfo;

        public PersonalData personalData;

        public List<Long> rank_top_three_list;

        public List<Medal> before_nickname_medal;

        public List<Medal> after_nickname_medal;

        public List<Medal> user_card_medal;

        public Builder() {
            rank_top_three_list = Internal.newMutableList();
            before_nickname_medal = Internal.newMutableList();
            after_nickname_medal = Internal.newMutableList();
            user_card_medal = Internal.newMutableList();
        }

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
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

        /**
         * The list must be non-null with no null elements. Its elements are appended, and build()
         * takes its snapshot when the message is constructed.
         */
        public Builder addAllRankTopThreeList(List<Long> rank_top_three_list) {
            Internal.checkElementsNotNull(rank_top_three_list);
            this.rank_top_three_list.addAll(rank_top_three_list);
            return this;
        }

        /**
         * Follows the same contract as addAllRankTopThreeList: no null elements, and new elements
         * go after any existing ones.
         */
        public Builder addAllBeforeNicknameMedal(List<Medal> before_nickname_medal) {
            Internal.checkElementsNotNull(before_nickname_medal);
            this.before_nickname_medal.addAll(before_nickname_medal);
            return this;
        }

        public Builder addAllAfterNicknameMedal(List<Medal> after_nickname_medal) {
            Internal.checkElementsNotNull(after_nickname_medal);
            this.after_nickname_medal.addAll(after_nickname_medal);
            return this;
        }

        public Builder addAllUserCardMedal(List<Medal> user_card_medal) {
            Internal.checkElementsNotNull(user_card_medal);
            this.user_card_medal.addAll(user_card_medal);
            return this;
        }

        @Override
        public GetOwnInfoRsp build() {
            // Unlike the request's Builder, nothing is validated here; any field may be null, and
            // the lists go to the constructor to be copied.
            return new GetOwnInfoRsp(errorCode, personalInfo, personalData, rank_top_three_list, before_nickname_medal, after_nickname_medal, user_card_medal, super.buildUnknownFields());
        }
    }
}
