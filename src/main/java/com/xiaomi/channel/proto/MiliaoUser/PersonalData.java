/*
 * Holds one immutable protobuf message built on the Wire runtime: a uint64 id at tag 1, twelve
 * unsigned 32-bit counters, two signed 64-bit counters and one byte field at tags 9 to 21. The
 * nested Builder collects values, and its build() feeds them to the full constructor. Callers and
 * the adapter's decode loop both create messages this way. The private adapter behind ADAPTER
 * computes size, encodes, decodes and redacts; toByteArray and parseFrom wrap it. A null field
 * means absent: has-methods report presence, getters substitute the DEFAULT_ constants, and
 * encoding skips null fields.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PersonalData extends Message<PersonalData, PersonalData.Builder> {
    /**
     * Default constants are filled in by the static block below and read only by the getters,
     * which return them when the matching field is null.
     */
    public static final Integer DEFAULT_DIAMONDNUM;
    public static final Integer DEFAULT_EARNNUM;
    public static final Integer DEFAULT_FANSNUM;
    public static final Integer DEFAULT_FOLLOWNUM;
    public static final Integer DEFAULT_FRIENDCOUNT;
    public static final Long DEFAULT_GOOD_TOPIC_CNT;
    public static final Integer DEFAULT_GROUPCNT;
    public static final Integer DEFAULT_MLIVETICKETNUM;
    public static final Integer DEFAULT_SENDDIAMONDNUM;
    public static final Long DEFAULT_TOPIC_LIKED_CNT;
    public static final Integer DEFAULT_USABLE_MIBI_TICKET_CNT;
    public static final ByteString DEFAULT_USER_ECO_ATTR;
    public static final Integer DEFAULT_VODNUM;
    public static final Long DEFAULT_ZUID;
    /**
     * One adapter instance serves every message: each constructor hands it to Message, and
     * toByteArray, parseFrom and decode all route through it.
     */
    public static final ProtoAdapter<PersonalData> ADAPTER = new ProtoAdapter_PersonalData();
    private static final long serialVersionUID = 0;

    /**
     * UINT32 fields travel as unsigned varints but are held in a Java Integer, so a wire value
     * above 2147483647 reads back as a negative number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 15)
    public final Integer diamondNum;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 14)
    public final Integer earnNum;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer fansNum;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 11)
    public final Integer followNum;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 18)
    public final Integer friendCount;

    /**
     * INT64 is signed, so a negative count is written as a full ten-byte varint rather than a
     * short one.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 21)
    public final Long good_topic_cnt;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 19)
    public final Integer groupCnt;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer mliveTicketNum;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 12)
    public final Integer sendDiamondNum;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 20)
    public final Long topic_liked_cnt;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 17)
    public final Integer usable_mibi_ticket_cnt;

    /**
     * Stored as an immutable okio ByteString and written length-delimited; null means absent,
     * which differs from an empty byte string that is still written.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 16)
    public final ByteString user_eco_attr;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 13)
    public final Integer vodNum;

    /**
     * The annotation marks this field REQUIRED, yet build() and the constructors store it as
     * given, so a message can still carry a null zuid.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long zuid;

    /**
     * Supplies ByteString.EMPTY as the unknown-field bytes, so a message built this way carries no
     * extra tags and re-encodes only the fields listed here.
     */
    public PersonalData(Long zuid, Integer mliveTicketNum, Integer fansNum, Integer followNum, Integer sendDiamondNum, Integer vodNum, Integer earnNum, Integer diamondNum, ByteString user_eco_attr, Integer usable_mibi_ticket_cnt, Integer friendCount, Integer groupCnt, Long topic_liked_cnt, Long good_topic_cnt) {
        this(zuid, mliveTicketNum, fansNum, followNum, sendDiamondNum, vodNum, earnNum, diamondNum, user_eco_attr, usable_mibi_ticket_cnt, friendCount, groupCnt, topic_liked_cnt, good_topic_cnt, ByteString.EMPTY);
    }

    /**
     * Message stores the adapter and the unknown-field bytes, and each value is kept exactly as
     * passed, null included. Equality, hashing and encoding all read these final fields.
     */
    public PersonalData(Long zuid, Integer mliveTicketNum, Integer fansNum, Integer followNum, Integer sendDiamondNum, Integer vodNum, Integer earnNum, Integer diamondNum, ByteString user_eco_attr, Integer usable_mibi_ticket_cnt, Integer friendCount, Integer groupCnt, Long topic_liked_cnt, Long good_topic_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.mliveTicketNum = mliveTicketNum;
        this.fansNum = fansNum;
        this.followNum = followNum;
        this.sendDiamondNum = sendDiamondNum;
        this.vodNum = vodNum;
        this.earnNum = earnNum;
        this.diamondNum = diamondNum;
        this.user_eco_attr = user_eco_attr;
        this.usable_mibi_ticket_cnt = usable_mibi_ticket_cnt;
        this.friendCount = friendCount;
        this.groupCnt = groupCnt;
        this.topic_liked_cnt = topic_liked_cnt;
        this.good_topic_cnt = good_topic_cnt;
    }

    static {
        // The single boxed zero is shared by both Long counter defaults assigned at the end of the
        // block.
        Long l = 0L;
        DEFAULT_ZUID = 0L;
        DEFAULT_MLIVETICKETNUM = 0;
        DEFAULT_FANSNUM = 0;
        DEFAULT_FOLLOWNUM = 0;
        DEFAULT_SENDDIAMONDNUM = 0;
        DEFAULT_VODNUM = 0;
        DEFAULT_EARNNUM = 0;
        DEFAULT_DIAMONDNUM = 0;
        // Only the getter for this field ignores this constant and builds its own empty
        // ByteString. The two compare equal by content.
        DEFAULT_USER_ECO_ATTR = ByteString.EMPTY;
        DEFAULT_USABLE_MIBI_TICKET_CNT = 0;
        DEFAULT_FRIENDCOUNT = 0;
        DEFAULT_GROUPCNT = 0;
        DEFAULT_TOPIC_LIKED_CNT = l;
        DEFAULT_GOOD_TOPIC_CNT = l;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so calling build() on an untouched
        // builder yields a message equal to this one. The redact method relies on this before it
        // strips the unknown fields.
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.mliveTicketNum = this.mliveTicketNum;
        builder.fansNum = this.fansNum;
        builder.followNum = this.followNum;
        builder.sendDiamondNum = this.sendDiamondNum;
        builder.vodNum = this.vodNum;
        builder.earnNum = this.earnNum;
        builder.diamondNum = this.diamondNum;
        builder.user_eco_attr = this.user_eco_attr;
        builder.usable_mibi_ticket_cnt = this.usable_mibi_ticket_cnt;
        builder.friendCount = this.friendCount;
        builder.groupCnt = this.groupCnt;
        builder.topic_liked_cnt = this.topic_liked_cnt;
        builder.good_topic_cnt = this.good_topic_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PersonalData)) {
            return false;
        }
        PersonalData personalData = (PersonalData) obj;
        // zuid, which may be null, is compared with Internal.equals. Unknown fields count too:
        // two messages with the same known values but different unknown tags are not equal.
        return unknownFields().equals(personalData.unknownFields()) && Internal.equals(this.zuid, personalData.zuid) && Internal.equals(this.mliveTicketNum, personalData.mliveTicketNum) && Internal.equals(this.fansNum, personalData.fansNum) && Internal.equals(this.followNum, personalData.followNum) && Internal.equals(this.sendDiamondNum, personalData.sendDiamondNum) && Internal.equals(this.vodNum, personalData.vodNum) && Internal.equals(this.earnNum, personalData.earnNum) && Internal.equals(this.diamondNum, personalData.diamondNum) && Internal.equals(this.user_eco_attr, personalData.user_eco_attr) && Internal.equals(this.usable_mibi_ticket_cnt, personalData.usable_mibi_ticket_cnt) && Internal.equals(this.friendCount, personalData.friendCount) && Internal.equals(this.groupCnt, personalData.groupCnt) && Internal.equals(this.topic_liked_cnt, personalData.topic_liked_cnt) && Internal.equals(this.good_topic_cnt, personalData.good_topic_cnt);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The hash is kept in Message's hashCode field, and 0 means not yet computed. Because
        // every field is final, a computed value never goes stale. A message whose hash really is
        // 0 is simply recomputed on each call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Each step is result*37 + field hash, with null counted as 0.
        int result = (((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.zuid != null ? this.zuid.hashCode() : 0)) * 37) + (this.mliveTicketNum != null ? this.mliveTicketNum.hashCode() : 0)) * 37) + (this.fansNum != null ? this.fansNum.hashCode() : 0)) * 37) + (this.followNum != null ? this.followNum.hashCode() : 0)) * 37) + (this.sendDiamondNum != null ? this.sendDiamondNum.hashCode() : 0)) * 37) + (this.vodNum != null ? this.vodNum.hashCode() : 0)) * 37) + (this.earnNum != null ? this.earnNum.hashCode() : 0)) * 37) + (this.diamondNum != null ? this.diamondNum.hashCode() : 0)) * 37) + (this.user_eco_attr != null ? this.user_eco_attr.hashCode() : 0)) * 37) + (this.usable_mibi_ticket_cnt != null ? this.usable_mibi_ticket_cnt.hashCode() : 0)) * 37) + (this.friendCount != null ? this.friendCount.hashCode() : 0)) * 37) + (this.groupCnt != null ? this.groupCnt.hashCode() : 0)) * 37) + (this.topic_liked_cnt != null ? this.topic_liked_cnt.hashCode() : 0)) * 37) + (this.good_topic_cnt != null ? this.good_topic_cnt.hashCode() : 0);
        // Cached so that later calls return at once through the check above.
        this.hashCode = result;
        return result;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        // Every piece is written with a leading ", ". zuid is appended even when null, so the
        // buffer is never shorter than two characters when replace runs.
        StringBuilder sb = new StringBuilder();
        sb.append(", zuid=");
        sb.append(this.zuid);
        if (this.mliveTicketNum != null) {
            sb.append(", mliveTicketNum=");
            sb.append(this.mliveTicketNum);
        }
        if (this.fansNum != null) {
            sb.append(", fansNum=");
            sb.append(this.fansNum);
        }
        if (this.followNum != null) {
            sb.append(", followNum=");
            sb.append(this.followNum);
        }
        if (this.sendDiamondNum != null) {
            sb.append(", sendDiamondNum=");
            sb.append(this.sendDiamondNum);
        }
        if (this.vodNum != null) {
            sb.append(", vodNum=");
            sb.append(this.vodNum);
        }
        if (this.earnNum != null) {
            sb.append(", earnNum=");
            sb.append(this.earnNum);
        }
        if (this.diamondNum != null) {
            sb.append(", diamondNum=");
            sb.append(this.diamondNum);
        }
        if (this.user_eco_attr != null) {
            sb.append(", user_eco_attr=");
            sb.append(this.user_eco_attr);
        }
        if (this.usable_mibi_ticket_cnt != null) {
            sb.append(", usable_mibi_ticket_cnt=");
            sb.append(this.usable_mibi_ticket_cnt);
        }
        if (this.friendCount != null) {
            sb.append(", friendCount=");
            sb.append(this.friendCount);
        }
        if (this.groupCnt != null) {
            sb.append(", groupCnt=");
            sb.append(this.groupCnt);
        }
        if (this.topic_liked_cnt != null) {
            sb.append(", topic_liked_cnt=");
            sb.append(this.topic_liked_cnt);
        }
        if (this.good_topic_cnt != null) {
            sb.append(", good_topic_cnt=");
            sb.append(this.good_topic_cnt);
        }
        // Swaps the first ", " for the class prefix. For zuid 5 and fansNum 3, ", zuid=5,
        // fansNum=3" becomes "PersonalData{zuid=5, fansNum=3}" once the closing brace is appended.
        StringBuilder result = sb.replace(0, 2, "PersonalData{");
        result.append('}');
        return result.toString();
    }

    public byte[] toByteArray() {
        // Serializes through ADAPTER. Null fields are left out, and any unknown-field bytes are
        // appended after the known tags.
        return ADAPTER.encode(this);
    }

    public static final PersonalData parseFrom(byte[] bytes) throws IOException {
        // Decodes through ADAPTER. Malformed or truncated input surfaces as an IOException, and
        // unrecognised tags end up in unknownFields rather than being dropped.
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 for an absent id, so a caller cannot tell an absent id from an explicit 0 here;
     * hasZuid makes that distinction.
     */
    public Long getZuid() {
        Long l = this.zuid;
        return l == null ? DEFAULT_ZUID : l;
    }

    public Integer getMliveTicketNum() {
        Integer num = this.mliveTicketNum;
        return num == null ? DEFAULT_MLIVETICKETNUM : num;
    }

    public Integer getFansNum() {
        Integer num = this.fansNum;
        return num == null ? DEFAULT_FANSNUM : num;
    }

    public Integer getFollowNum() {
        Integer num = this.followNum;
        return num == null ? DEFAULT_FOLLOWNUM : num;
    }

    public Integer getSendDiamondNum() {
        Integer num = this.sendDiamondNum;
        return num == null ? DEFAULT_SENDDIAMONDNUM : num;
    }

    public Integer getVodNum() {
        Integer num = this.vodNum;
        return num == null ? DEFAULT_VODNUM : num;
    }

    public Integer getEarnNum() {
        Integer num = this.earnNum;
        return num == null ? DEFAULT_EARNNUM : num;
    }

    public Integer getDiamondNum() {
        Integer num = this.diamondNum;
        return num == null ? DEFAULT_DIAMONDNUM : num;
    }

    public ByteString getUserEcoAttr() {
        ByteString byteString = this.user_eco_attr;
        // An absent value comes back as a fresh empty ByteString. That equals
        // DEFAULT_USER_ECO_ATTR by content but is a different instance.
        return byteString == null ? ByteString.of(new byte[0]) : byteString;
    }

    public Integer getUsableMibiTicketCnt() {
        Integer num = this.usable_mibi_ticket_cnt;
        return num == null ? DEFAULT_USABLE_MIBI_TICKET_CNT : num;
    }

    public Integer getFriendCount() {
        Integer num = this.friendCount;
        return num == null ? DEFAULT_FRIENDCOUNT : num;
    }

    public Integer getGroupCnt() {
        Integer num = this.groupCnt;
        return num == null ? DEFAULT_GROUPCNT : num;
    }

    public Long getTopicLikedCnt() {
        Long l = this.topic_liked_cnt;
        return l == null ? DEFAULT_TOPIC_LIKED_CNT : l;
    }

    public Long getGoodTopicCnt() {
        Long l = this.good_topic_cnt;
        return l == null ? DEFAULT_GOOD_TOPIC_CNT : l;
    }

    /**
     * The has-methods test only for null. An explicit 0 or an empty byte string still counts as
     * present and is still encoded.
     */
    public boolean hasZuid() {
        return this.zuid != null;
    }

    public boolean hasMliveTicketNum() {
        return this.mliveTicketNum != null;
    }

    public boolean hasFansNum() {
        return this.fansNum != null;
    }

    public boolean hasFollowNum() {
        return this.followNum != null;
    }

    public boolean hasSendDiamondNum() {
        return this.sendDiamondNum != null;
    }

    public boolean hasVodNum() {
        return this.vodNum != null;
    }

    public boolean hasEarnNum() {
        return this.earnNum != null;
    }

    public boolean hasDiamondNum() {
        return this.diamondNum != null;
    }

    public boolean hasUserEcoAttr() {
        return this.user_eco_attr != null;
    }

    public boolean hasUsableMibiTicketCnt() {
        return this.usable_mibi_ticket_cnt != null;
    }

    public boolean hasFriendCount() {
        return this.friendCount != null;
    }

    public boolean hasGroupCnt() {
        return this.groupCnt != null;
    }

    public boolean hasTopicLikedCnt() {
        return this.topic_liked_cnt != null;
    }

    public boolean hasGoodTopicCnt() {
        return this.good_topic_cnt != null;
    }

    /**
     * LENGTH_DELIMITED is the wire type used when this message sits inside another message as a
     * field.
     */
    private static final class ProtoAdapter_PersonalData extends ProtoAdapter<PersonalData> {
        public ProtoAdapter_PersonalData() {
            super(FieldEncoding.LENGTH_DELIMITED, PersonalData.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(PersonalData personalData) {
            // Must agree with encode byte for byte. A null field adds 0, and each present field
            // adds its key plus its value. Take zuid 5: key 8 and value 5 give 2 bytes. Take
            // fansNum 300: key 80 plus a two-byte varint gives 3 bytes. Tags 16 to 21 need
            // two-byte keys; for example tag 16 of wire type 2 gives key 130.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, personalData.zuid) + ProtoAdapter.UINT32.encodedSizeWithTag(9, personalData.mliveTicketNum) + ProtoAdapter.UINT32.encodedSizeWithTag(10, personalData.fansNum) + ProtoAdapter.UINT32.encodedSizeWithTag(11, personalData.followNum) + ProtoAdapter.UINT32.encodedSizeWithTag(12, personalData.sendDiamondNum) + ProtoAdapter.UINT32.encodedSizeWithTag(13, personalData.vodNum) + ProtoAdapter.UINT32.encodedSizeWithTag(14, personalData.earnNum) + ProtoAdapter.UINT32.encodedSizeWithTag(15, personalData.diamondNum) + ProtoAdapter.BYTES.encodedSizeWithTag(16, personalData.user_eco_attr) + ProtoAdapter.UINT32.encodedSizeWithTag(17, personalData.usable_mibi_ticket_cnt) + ProtoAdapter.UINT32.encodedSizeWithTag(18, personalData.friendCount) + ProtoAdapter.UINT32.encodedSizeWithTag(19, personalData.groupCnt) + ProtoAdapter.INT64.encodedSizeWithTag(20, personalData.topic_liked_cnt) + ProtoAdapter.INT64.encodedSizeWithTag(21, personalData.good_topic_cnt) + personalData.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, PersonalData personalData) throws IOException {
            // Fields are written in ascending tag order, and null values write nothing. Decode
            // accepts any order, so the order matters for matching byte output, not for
            // correctness.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, personalData.zuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, personalData.mliveTicketNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, personalData.fansNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, personalData.followNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, personalData.sendDiamondNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, personalData.vodNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, personalData.earnNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, personalData.diamondNum);
            ProtoAdapter.BYTES.encodeWithTag(writer, 16, personalData.user_eco_attr);
            ProtoAdapter.UINT32.encodeWithTag(writer, 17, personalData.usable_mibi_ticket_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 18, personalData.friendCount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 19, personalData.groupCnt);
            ProtoAdapter.INT64.encodeWithTag(writer, 20, personalData.topic_liked_cnt);
            ProtoAdapter.INT64.encodeWithTag(writer, 21, personalData.good_topic_cnt);
            // Unknown tags go out raw after the known ones, so decoding and re-encoding keeps tags
            // this class has no field for.
            writer.writeBytes(personalData.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PersonalData decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage. Without that the
            // reader cannot close this message's bounds and return to an enclosing one.
            long token = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which is the only way
                // out of the loop.
                int tag = protoReader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // Each case overwrites the builder field, so when a tag appears more
                            // than once the last value read wins.
                            builder.setZuid(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 9:
                            builder.setMliveTicketNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 10:
                            builder.setFansNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 11:
                            builder.setFollowNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 12:
                            builder.setSendDiamondNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 13:
                            builder.setVodNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 14:
                            builder.setEarnNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 15:
                            builder.setDiamondNum(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 16:
                            builder.setUserEcoAttr(ProtoAdapter.BYTES.decode(protoReader));
                            break;
                        case 17:
                            builder.setUsableMibiTicketCnt(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 18:
                            builder.setFriendCount(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 19:
                            builder.setGroupCnt(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 20:
                            builder.setTopicLikedCnt(ProtoAdapter.INT64.decode(protoReader));
                            break;
                        case 21:
                            builder.setGoodTopicCnt(ProtoAdapter.INT64.decode(protoReader));
                            break;
                        default:
                            // Unrecognised tags are decoded by their raw wire encoding and kept as
                            // unknown fields. That lets a message from a newer schema pass through
                            // unchanged.
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(token);
                    // Field values are not checked here, so a stream that omits tag 1 still
                    // produces a message, one whose zuid is null.
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PersonalData redact(PersonalData personalData) {
            // Starts from a full copy and drops only the unknown fields. No known field is treated
            // as sensitive, so every known value survives redaction.
            Builder builder = personalData.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and reusable, with public fields that setters or direct assignment can change. Each
     * setter returns the builder for chaining, and passing null makes that field absent.
     */
    public static final class Builder extends Message.Builder<PersonalData, Builder> {
        public Integer diamondNum;
        public Integer earnNum;
        public Integer fansNum;
        public Integer followNum;
        public Integer friendCount;
        public Long good_topic_cnt;
        public Integer groupCnt;
        public Integer mliveTicketNum;
        public Integer sendDiamondNum;
        public Long topic_liked_cnt;
        public Integer usable_mibi_ticket_cnt;
        public ByteString user_eco_attr;
        public Integer vodNum;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setMliveTicketNum(Integer mliveTicketNum) {
            this.mliveTicketNum = mliveTicketNum;
            return this;
        }

        public Builder setFansNum(Integer fansNum) {
            this.fansNum = fansNum;
            return this;
        }

        public Builder setFollowNum(Integer followNum) {
            this.followNum = followNum;
            return this;
        }

        public Builder setSendDiamondNum(Integer sendDiamondNum) {
            this.sendDiamondNum = sendDiamondNum;
            return this;
        }

        public Builder setVodNum(Integer vodNum) {
            this.vodNum = vodNum;
            return this;
        }

        public Builder setEarnNum(Integer earnNum) {
            this.earnNum = earnNum;
            return this;
        }

        public Builder setDiamondNum(Integer diamondNum) {
            this.diamondNum = diamondNum;
            return this;
        }

        public Builder setUserEcoAttr(ByteString user_eco_attr) {
            this.user_eco_attr = user_eco_attr;
            return this;
        }

        public Builder setUsableMibiTicketCnt(Integer usable_mibi_ticket_cnt) {
            this.usable_mibi_ticket_cnt = usable_mibi_ticket_cnt;
            return this;
        }

        public Builder setFriendCount(Integer friendCount) {
            this.friendCount = friendCount;
            return this;
        }

        public Builder setGroupCnt(Integer groupCnt) {
            this.groupCnt = groupCnt;
            return this;
        }

        public Builder setTopicLikedCnt(Long topic_liked_cnt) {
            this.topic_liked_cnt = topic_liked_cnt;
            return this;
        }

        public Builder setGoodTopicCnt(Long good_topic_cnt) {
            this.good_topic_cnt = good_topic_cnt;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public PersonalData build() {
            // buildUnknownFields gathers whatever came in through addUnknownField or
            // addUnknownFields, as decode and newBuilder do. Every value is handed to the
            // constructor without validation.
            return new PersonalData(this.zuid, this.mliveTicketNum, this.fansNum, this.followNum, this.sendDiamondNum, this.vodNum, this.earnNum, this.diamondNum, this.user_eco_attr, this.usable_mibi_ticket_cnt, this.friendCount, this.groupCnt, this.topic_liked_cnt, this.good_topic_cnt, buildUnknownFields());
        }
    }
}
