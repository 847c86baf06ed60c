/*
 * Holds one record of counters keyed by a required 64-bit user id as an immutable Wire protobuf
 * message, and converts it to and from bytes. Values enter through the Builder, which is filled by
 * hand, by newBuilder() from an existing message, or by ProtoAdapter_PersonalData.decode reading
 * tags off a ProtoReader. build() then freezes the Builder into a PersonalData, and encode writes
 * that message back in ascending tag order with any unknown fields appended. Every field may be
 * null, meaning it is absent on the wire. The has* methods report presence, the get* methods
 * replace null with a zero default, and equals, hashCode and toString treat null as different from
 * zero.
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

/**
 * Immutable once built: every field is final and is set only by the constructor, so a changed copy
 * has to go through newBuilder(), the setters and build().
 */
public final class PersonalData extends Message<PersonalData, PersonalData.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * The single codec shared by parseFrom, toByteArray and the Message base class, which receives
     * it through the constructor's super call.
     */
    public static final ProtoAdapter<PersonalData> ADAPTER = new ProtoAdapter_PersonalData();

    /**
     * These zero defaults are returned only by the get* methods when a field is absent. They are
     * never stored in the fields or written to the wire, so an absent field and an explicit 0 can
     * still be told apart through has* and equals.
     */
    public static final Integer DEFAULT_DIAMONDNUM = 0;
    public static final Integer DEFAULT_EARNNUM = 0;
    public static final Integer DEFAULT_FANSNUM = 0;
    public static final Integer DEFAULT_FOLLOWNUM = 0;
    public static final Integer DEFAULT_FRIENDCOUNT = 0;
    public static final Integer DEFAULT_GROUPCNT = 0;
    public static final Integer DEFAULT_MLIVETICKETNUM = 0;
    public static final Integer DEFAULT_SENDDIAMONDNUM = 0;
    public static final Integer DEFAULT_USABLE_MIBI_TICKET_CNT = 0;
    /**
     * The empty default for the byte field. getUserEcoAttr builds its own empty ByteString
     * instead, and the two compare equal by content.
     */
    public static final ByteString DEFAULT_USER_ECO_ATTR = ByteString.EMPTY;
    public static final Integer DEFAULT_VODNUM = 0;
    /**
     * zuid and the two topic counters are Long because they are 64-bit on the wire; every other
     * counter is a 32-bit Integer.
     */
    public static final Long DEFAULT_ZUID = 0L;
    public static final Long DEFAULT_GOOD_TOPIC_CNT = 0L;
    public static final Long DEFAULT_TOPIC_LIKED_CNT = 0L;


    /**
     * 直播钻
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer diamondNum;

    /**
     * 获得的钻石
     */
    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer earnNum;

    /**
     * 粉丝
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer fansNum;

    /**
     * 关注数
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer followNum;

    /**
     * 朋友个数
     */
    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer friendCount;

    /**
     * 群组数
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer groupCnt;

    /**
     * 米票
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mliveTicketNum;

    /**
     * 送出去的钻石
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer sendDiamondNum;

    /**
     * 优质话题数
     */
    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long good_topic_cnt;

    /**
     * 话题被点赞数
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long topic_liked_cnt;

    /**
     * 可用米币卡数
     */
    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer usable_mibi_ticket_cnt;

    /**
     * 用户的经济账本相关信息（byte形式）
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString user_eco_attr;

    /**
     * 回看个数
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer vodNum;

    /**
     * 用户id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long zuid;

    /**
     * Convenience constructor for values with no unknown fields; it delegates to the full
     * constructor with ByteString.EMPTY.
     */
    public PersonalData(Long zuid, Integer mliveTicketNum, Integer fansNum, Integer followNum, Integer sendDiamondNum, Integer vodNum, Integer earnNum, Integer diamondNum, ByteString user_eco_attr, Integer usable_mibi_ticket_cnt, Integer friendCount, Integer groupCnt, Long topic_liked_cnt, Long good_topic_cnt) {
        this(zuid, mliveTicketNum, fansNum, followNum, sendDiamondNum, vodNum, earnNum, diamondNum, user_eco_attr, usable_mibi_ticket_cnt, friendCount, groupCnt, topic_liked_cnt, good_topic_cnt, ByteString.EMPTY);
    }

    /**
     * Parameters follow tag order (1, then 9 through 21), not the order in which the fields are
     * declared. Builder.build passes its values in this order, so swapping two arguments of the
     * same type would compile and silently mix up the counters.
     */
    public PersonalData(Long zuid, Integer mliveTicketNum, Integer fansNum, Integer followNum, Integer sendDiamondNum, Integer vodNum, Integer earnNum, Integer diamondNum, ByteString user_eco_attr, Integer usable_mibi_ticket_cnt, Integer friendCount, Integer groupCnt, Long topic_liked_cnt, Long good_topic_cnt, ByteString unknownFields) {
        // Message keeps the adapter and the unknown fields; they back unknownFields(), the copy
        // made in newBuilder and the cached hash used below.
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

    /**
     * Decodes a complete byte array through ADAPTER, and malformed or truncated input surfaces as
     * IOException. Tags this class does not declare are kept as unknown fields rather than
     * dropped.
     */
    public static final PersonalData parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Value equality over all fourteen fields plus the unknown fields, where Internal.equals
     * treats two nulls as equal. Null and zero differ: a message with fansNum unset is not equal
     * to one with fansNum = 0, although getFansNum returns 0 for both.
     */
    @Override
    public boolean equals(Object other) {
        // Identity short-circuit; it also makes comparing a message with itself skip the fourteen
        // field checks.
        if (other == this) {
            return true;
        }
        if (!(other instanceof PersonalData)) {
            return false;
        }
        PersonalData o = (PersonalData) other;
        // Unknown fields are compared as raw encoded bytes. Two messages holding the same extra
        // tags in a different order are therefore unequal.
        if (unknownFields().equals(o.unknownFields()) &&
                Internal.equals(this.zuid, o.zuid) &&
                Internal.equals(this.mliveTicketNum, o.mliveTicketNum) &&
                Internal.equals(this.fansNum, o.fansNum) &&
                Internal.equals(this.followNum, o.followNum) &&
                Internal.equals(this.sendDiamondNum, o.sendDiamondNum) &&
                Internal.equals(this.vodNum, o.vodNum) &&
                Internal.equals(this.earnNum, o.earnNum) &&
                Internal.equals(this.diamondNum, o.diamondNum) &&
                Internal.equals(this.user_eco_attr, o.user_eco_attr) &&
                Internal.equals(this.usable_mibi_ticket_cnt, o.usable_mibi_ticket_cnt) &&
                Internal.equals(this.friendCount, o.friendCount) &&
                Internal.equals(this.groupCnt, o.groupCnt) &&
                Internal.equals(this.topic_liked_cnt, o.topic_liked_cnt) &&
                Internal.equals(this.good_topic_cnt, o.good_topic_cnt)) {
            return true;
        }
        return false;
    }

    /**
     * Copies each field and the unknown fields into a fresh Builder, so edits to the builder never
     * reach this instance. redact relies on this to produce its modified copy.
     */
    @Override
    public Builder newBuilder() {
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
        // Carrying the unknown fields over keeps them through a modify-and-rebuild cycle, as long
        // as the caller does not clear them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Computes the hash lazily and caches it in the inherited hashCode field, using 0 to mean "not
     * yet computed". A message whose hash really is 0 is therefore recomputed on every call, with
     * the same result each time.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown fields and then each field in tag order as h = h*37 + fieldHash, where
        // null contributes 0 and int overflow wraps silently. For example, with an unknown-field
        // hash u and only zuid = 5 set, h becomes u*37 + 5 after zuid and is then multiplied by 37
        // once for each of the 13 later fields. A field added to equals must also be folded in
        // here, so that equal messages keep equal hashes.
        int result2 = (((((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.zuid != null ? this.zuid.hashCode() : 0)) * 37) + (this.mliveTicketNum != null ? this.mliveTicketNum.hashCode() : 0)) * 37) + (this.fansNum != null ? this.fansNum.hashCode() : 0)) * 37) + (this.followNum != null ? this.followNum.hashCode() : 0)) * 37) + (this.sendDiamondNum != null ? this.sendDiamondNum.hashCode() : 0)) * 37) + (this.vodNum != null ? this.vodNum.hashCode() : 0)) * 37) + (this.earnNum != null ? this.earnNum.hashCode() : 0)) * 37) + (this.diamondNum != null ? this.diamondNum.hashCode() : 0)) * 37) + (this.user_eco_attr != null ? this.user_eco_attr.hashCode() : 0)) * 37) + (this.usable_mibi_ticket_cnt != null ? this.usable_mibi_ticket_cnt.hashCode() : 0)) * 37) + (this.friendCount != null ? this.friendCount.hashCode() : 0)) * 37) + (this.groupCnt != null ? this.groupCnt.hashCode() : 0)) * 37) + (this.topic_liked_cnt != null ? this.topic_liked_cnt.hashCode() : 0)) * 37) + (this.good_topic_cnt != null ? this.good_topic_cnt.hashCode() : 0);
        // Caching is sound only because every input is final; the unknown fields are fixed at
        // construction.
        this.hashCode = result2;
        return result2;
    }

    /**
     * Produces a readable dump in tag order. zuid is always listed, printing null when it is
     * unset, while every other field appears only when it is non-null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry is prefixed with ", " so all entries can be appended the same way; the
        // separator in front of this first entry is replaced afterwards.
        builder.append(", zuid=");
        builder.append(this.zuid);
        // Null checks keep absent fields out of the text, so the printed output alone does not
        // show which unset fields exist.
        if (this.mliveTicketNum != null) {
            builder.append(", mliveTicketNum=");
            builder.append(this.mliveTicketNum);
        }
        if (this.fansNum != null) {
            builder.append(", fansNum=");
            builder.append(this.fansNum);
        }
        if (this.followNum != null) {
            builder.append(", followNum=");
            builder.append(this.followNum);
        }
        if (this.sendDiamondNum != null) {
            builder.append(", sendDiamondNum=");
            builder.append(this.sendDiamondNum);
        }
        if (this.vodNum != null) {
            builder.append(", vodNum=");
            builder.append(this.vodNum);
        }
        if (this.earnNum != null) {
            builder.append(", earnNum=");
            builder.append(this.earnNum);
        }
        if (this.diamondNum != null) {
            builder.append(", diamondNum=");
            builder.append(this.diamondNum);
        }
        if (this.user_eco_attr != null) {
            builder.append(", user_eco_attr=");
            builder.append(this.user_eco_attr);
        }
        if (this.usable_mibi_ticket_cnt != null) {
            builder.append(", usable_mibi_ticket_cnt=");
            builder.append(this.usable_mibi_ticket_cnt);
        }
        if (this.friendCount != null) {
            builder.append(", friendCount=");
            builder.append(this.friendCount);
        }
        if (this.groupCnt != null) {
            builder.append(", groupCnt=");
            builder.append(this.groupCnt);
        }
        if (this.topic_liked_cnt != null) {
            builder.append(", topic_liked_cnt=");
            builder.append(this.topic_liked_cnt);
        }
        if (this.good_topic_cnt != null) {
            builder.append(", good_topic_cnt=");
            builder.append(this.good_topic_cnt);
        }
        // Replaces the first two characters, the ", " before zuid, with the type name and an
        // opening brace. For example, zuid = 7 and fansNum = 3 with everything else null gives
        // PersonalData{zuid=7, fansNum=3}.
        StringBuilder replace = builder.replace(0, 2, "PersonalData{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Encodes through ADAPTER into a new byte array. Passing the result to parseFrom yields an
     * equal message, unknown fields included.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Each get* method returns the stored value or, when the field is absent, its zero default.
     * Callers therefore cannot tell absence from an explicit 0 through a getter and must use the
     * matching has* method for that.
     */
    public Long getZuid() {
        if (this.zuid == null) {
            return DEFAULT_ZUID;
        }
        return this.zuid;
    }

    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back as
     * negative; for example, 3000000000 arrives as -1294967296. The same holds for every Integer
     * counter here.
     */
    public Integer getMliveTicketNum() {
        if (this.mliveTicketNum == null) {
            return DEFAULT_MLIVETICKETNUM;
        }
        return this.mliveTicketNum;
    }

    public Integer getFansNum() {
        if (this.fansNum == null) {
            return DEFAULT_FANSNUM;
        }
        return this.fansNum;
    }

    public Integer getFollowNum() {
        if (this.followNum == null) {
            return DEFAULT_FOLLOWNUM;
        }
        return this.followNum;
    }

    public Integer getSendDiamondNum() {
        if (this.sendDiamondNum == null) {
            return DEFAULT_SENDDIAMONDNUM;
        }
        return this.sendDiamondNum;
    }

    public Integer getVodNum() {
        if (this.vodNum == null) {
            return DEFAULT_VODNUM;
        }
        return this.vodNum;
    }

    public Integer getEarnNum() {
        if (this.earnNum == null) {
            return DEFAULT_EARNNUM;
        }
        return this.earnNum;
    }

    public Integer getDiamondNum() {
        if (this.diamondNum == null) {
            return DEFAULT_DIAMONDNUM;
        }
        return this.diamondNum;
    }

    /**
     * Unlike the numeric getters, this one does not use its DEFAULT_ constant and falls back to a
     * newly built empty ByteString.
     */
    public ByteString getUserEcoAttr() {
        if (this.user_eco_attr == null) {
            return ByteString.of(new byte[0]);
        }
        return this.user_eco_attr;
    }

    public Integer getUsableMibiTicketCnt() {
        if (this.usable_mibi_ticket_cnt == null) {
            return DEFAULT_USABLE_MIBI_TICKET_CNT;
        }
        return this.usable_mibi_ticket_cnt;
    }

    public Integer getFriendCount() {
        if (this.friendCount == null) {
            return DEFAULT_FRIENDCOUNT;
        }
        return this.friendCount;
    }

    public Integer getGroupCnt() {
        if (this.groupCnt == null) {
            return DEFAULT_GROUPCNT;
        }
        return this.groupCnt;
    }

    public Long getTopicLikedCnt() {
        if (this.topic_liked_cnt == null) {
            return DEFAULT_TOPIC_LIKED_CNT;
        }
        return this.topic_liked_cnt;
    }

    public Long getGoodTopicCnt() {
        if (this.good_topic_cnt == null) {
            return DEFAULT_GOOD_TOPIC_CNT;
        }
        return this.good_topic_cnt;
    }

    /**
     * Each has* method returns true when the field was set, whether by a builder setter or by a
     * tag read during decode, even when the value is 0.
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
     * Maps each field to its tag and scalar adapter. encodedSize, encode and decode must list the
     * same tags and types; otherwise the computed length and the written bytes disagree, or
     * decoding misreads fields.
     */
    private static final class ProtoAdapter_PersonalData extends ProtoAdapter<PersonalData> {
        public ProtoAdapter_PersonalData() {
            // LENGTH_DELIMITED means that, when this message is nested inside another, it is
            // written as a length prefix followed by the bytes from encode.
            super(FieldEncoding.LENGTH_DELIMITED, PersonalData.class);
        }

        @Override
        public int encodedSize(PersonalData value) {
            // The size is the sum of each field's tagged size plus the raw unknown-field bytes,
            // and encodedSizeWithTag gives 0 for a null value, so absent fields cost nothing. The
            // total must equal what encode writes, because it supplies the length prefix when the
            // message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.mliveTicketNum) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.fansNum) + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.followNum) + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.sendDiamondNum) + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.vodNum) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.earnNum) + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.diamondNum) + ProtoAdapter.BYTES.encodedSizeWithTag(16, value.user_eco_attr) + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.usable_mibi_ticket_cnt) + ProtoAdapter.UINT32.encodedSizeWithTag(18, value.friendCount) + ProtoAdapter.UINT32.encodedSizeWithTag(19, value.groupCnt) + ProtoAdapter.INT64.encodedSizeWithTag(20, value.topic_liked_cnt) + ProtoAdapter.INT64.encodedSizeWithTag(21, value.good_topic_cnt) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PersonalData value) throws IOException {
            // Fields are written in ascending tag order. encodeWithTag skips null values, so only
            // fields that are set appear in the output.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.mliveTicketNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.fansNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.followNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.sendDiamondNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.vodNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.earnNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.diamondNum);
            ProtoAdapter.BYTES.encodeWithTag(writer, 16, value.user_eco_attr);
            ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.usable_mibi_ticket_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.friendCount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.groupCnt);
            ProtoAdapter.INT64.encodeWithTag(writer, 20, value.topic_liked_cnt);
            ProtoAdapter.INT64.encodeWithTag(writer, 21, value.good_topic_cnt);
            // Unknown fields are appended verbatim after the known ones, which keeps tags this
            // class does not declare through a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a Builder until the reader reports the end of this message, then
         * builds it. A repeated tag overwrites the earlier value because each case only calls the
         * setter, and fields that never appear stay null.
         */
        @Override
        public PersonalData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs in order to close the same
            // nesting level, so the two calls must always pair up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // A value of -1 from nextTag marks the end of this message's bytes; it is not an
                // error.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // Each case's tag and scalar adapter mirror the WireField annotation and the
                // matching line in encode.
                switch (tag) {
                    case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setMliveTicketNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setFansNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        builder.setFollowNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 12:
                        builder.setSendDiamondNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setVodNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 14:
                        builder.setEarnNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        builder.setDiamondNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 16:
                        builder.setUserEcoAttr(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 17:
                        builder.setUsableMibiTicketCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 18:
                        builder.setFriendCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 19:
                        builder.setGroupCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 20:
                        builder.setTopicLikedCnt(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 21:
                        builder.setGoodTopicCnt(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // For any other tag, the wire type is peeked so that the raw value can be
                        // consumed with the matching adapter. The value is then stored as an
                        // unknown field, and equals, hashCode and encode all include it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No declared field carries a redaction mark, so every field is kept and only the unknown
         * fields are dropped.
         */
        @Override
        public PersonalData redact(PersonalData value) {
            Builder builder = value.newBuilder();
            // Clearing happens on the copy, so the message passed in keeps its unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable collector with public fields and chaining setters, filled both by decode and by
     * newBuilder. Passing null to a setter marks that field absent again, and build() snapshots
     * the current values into a new PersonalData.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PersonalData, Builder> {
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

        @Override
        public PersonalData build() {
            // Passes the values in the constructor's tag order together with the collected unknown
            // fields. Later setter calls do not change messages already built, because the values
            // are immutable boxed numbers and ByteStrings.
            return new PersonalData(this.zuid, this.mliveTicketNum, this.fansNum, this.followNum, this.sendDiamondNum, this.vodNum, this.earnNum, this.diamondNum, this.user_eco_attr, this.usable_mibi_ticket_cnt, this.friendCount, this.groupCnt, this.topic_liked_cnt, this.good_topic_cnt, buildUnknownFields());
        }
    }
}
