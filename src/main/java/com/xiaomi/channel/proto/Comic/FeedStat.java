/*
 * Holds one feed item's counters and per-viewer flags as an immutable protobuf message and
 * converts it to and from bytes with the Wire runtime. A Builder collects values. build() turns
 * them into a FeedStat. The nested adapter reads and writes the twelve tagged fields plus any
 * unrecognised ones. Every field may be null, meaning absent on the wire. The get* methods then
 * return the matching DEFAULT_ constant, while the has* methods report presence. Bytes from tags
 * this class does not know are kept in unknownFields() and written back out on encode, so a decode
 * followed by an encode does not drop them.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances are immutable once built. To change a value, call newBuilder(), adjust the builder and
 * build a new instance.
 */
public final class FeedStat extends Message<FeedStat, FeedStat.Builder> {
    /**
     * Every encode, decode, size and redact call for this type goes through this single adapter
     * instance. The toByteArray and parseFrom helpers are thin wrappers around it.
     */
    public static final ProtoAdapter<FeedStat> ADAPTER = new ProtoAdapter_FeedStat();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are used only by the get* accessors to stand in for a null field.
     * They are never written to the wire and never assigned to the fields themselves.
     */
    public static final Long DEFAULT_FAVORITE_COUNT = 0L;

    public static final Long DEFAULT_FOOD_COUNT = 0L;

    public static final Long DEFAULT_COMMENT_COUNT = 0L;

    public static final Long DEFAULT_VIEW_COUNT = 0L;

    public static final Boolean DEFAULT_FAVORITE = false;

    public static final Boolean DEFAULT_FOOD = false;

    public static final Long DEFAULT_LIKE_CNT = 0L;

    public static final Boolean DEFAULT_LIKE = false;

    public static final Long DEFAULT_MSG_CNT = 0L;

    public static final Long DEFAULT_ANSWER_CNT = 0L;

    public static final Boolean DEFAULT_IS_ANSWER = false;

    public static final Long DEFAULT_SHARE_COUNT = 0L;

    /**
     * 收藏计数
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long favorite_count;

    /**
     * 吃计数
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long food_count;

    /**
     * 评论计数
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long comment_count;

    /**
     * 访问量计数
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long view_count;

    /**
     * 是否收藏
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean favorite;

    /**
     * Boolean at tag 6, encoded as a protobuf bool. Null means the flag was absent, and getFood()
     * then reports false.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean food;

    /**
     * 点赞计数
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long like_cnt;

    /**
     * 是否赞过
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean like;

    /**
     * 消息条数
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long msg_cnt;

    /**
     * 答案数目
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long answer_cnt;

    /**
     * 是否回答
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_answer;

    /**
     * 分享计数
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long share_count;

    /**
     * Convenience form for building a message by hand. It passes ByteString.EMPTY, so the result
     * carries no unknown fields.
     */
    public FeedStat(Long favorite_count, Long food_count, Long comment_count, Long view_count, Boolean favorite, Boolean food, Long like_cnt, Boolean like, Long msg_cnt, Long answer_cnt, Boolean is_answer, Long share_count) {
        this(favorite_count, food_count, comment_count, view_count, favorite, food, like_cnt, like, msg_cnt, answer_cnt, is_answer, share_count, ByteString.EMPTY);
    }

    /**
     * The adapter's decode path reaches this constructor through Builder.build(), passing the raw
     * unknown-field bytes it collected. Arguments are stored as given, with no null checks or
     * range checks.
     */
    public FeedStat(Long favorite_count, Long food_count, Long comment_count, Long view_count, Boolean favorite, Boolean food, Long like_cnt, Boolean like, Long msg_cnt, Long answer_cnt, Boolean is_answer, Long share_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.favorite_count = favorite_count;
        this.food_count = food_count;
        this.comment_count = comment_count;
        this.view_count = view_count;
        this.favorite = favorite;
        this.food = food;
        this.like_cnt = like_cnt;
        this.like = like;
        this.msg_cnt = msg_cnt;
        this.answer_cnt = answer_cnt;
        this.is_answer = is_answer;
        this.share_count = share_count;
    }

    /**
     * Copies every field and the unknown-field bytes into a fresh Builder. Edits to that builder
     * never affect this instance.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.favorite_count = favorite_count;
        builder.food_count = food_count;
        builder.comment_count = comment_count;
        builder.view_count = view_count;
        builder.favorite = favorite;
        builder.food = food;
        builder.like_cnt = like_cnt;
        builder.like = like;
        builder.msg_cnt = msg_cnt;
        builder.answer_cnt = answer_cnt;
        builder.is_answer = is_answer;
        builder.share_count = share_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equality covers all twelve fields and the raw unknown-field bytes. Two messages with
     * identical known values but different unrecognised tags therefore compare unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeedStat)) return false;
        FeedStat o = (FeedStat) other;
        // Unknown fields are compared first. Internal.equals treats two nulls as equal and a null
        // versus a value as unequal, so an absent field is never equal to an explicit 0 or false.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(favorite_count, o.favorite_count)
                && com.squareup.wire.internal.Internal.equals(food_count, o.food_count)
                && com.squareup.wire.internal.Internal.equals(comment_count, o.comment_count)
                && com.squareup.wire.internal.Internal.equals(view_count, o.view_count)
                && com.squareup.wire.internal.Internal.equals(favorite, o.favorite)
                && com.squareup.wire.internal.Internal.equals(food, o.food)
                && com.squareup.wire.internal.Internal.equals(like_cnt, o.like_cnt)
                && com.squareup.wire.internal.Internal.equals(like, o.like)
                && com.squareup.wire.internal.Internal.equals(msg_cnt, o.msg_cnt)
                && com.squareup.wire.internal.Internal.equals(answer_cnt, o.answer_cnt)
                && com.squareup.wire.internal.Internal.equals(is_answer, o.is_answer)
                && com.squareup.wire.internal.Internal.equals(share_count, o.share_count);
    }

    /**
     * The hash is cached in the hashCode field inherited from Message, which is safe because every
     * field is final.
     */
    @Override
    public int hashCode() {
        // Zero marks "not yet computed". If the mix happens to come out as 0, it is simply
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (favorite_count != null ? favorite_count.hashCode() : 0);
            result = result * 37 + (food_count != null ? food_count.hashCode() : 0);
            result = result * 37 + (comment_count != null ? comment_count.hashCode() : 0);
            result = result * 37 + (view_count != null ? view_count.hashCode() : 0);
            result = result * 37 + (favorite != null ? favorite.hashCode() : 0);
            result = result * 37 + (food != null ? food.hashCode() : 0);
            result = result * 37 + (like_cnt != null ? like_cnt.hashCode() : 0);
            result = result * 37 + (like != null ? like.hashCode() : 0);
            result = result * 37 + (msg_cnt != null ? msg_cnt.hashCode() : 0);
            result = result * 37 + (answer_cnt != null ? answer_cnt.hashCode() : 0);
            result = result * 37 + (is_answer != null ? is_answer.hashCode() : 0);
            result = result * 37 + (share_count != null ? share_count.hashCode() : 0);
            // Each step multiplies the running result by 37 and adds the next field's hash, with
            // null contributing 0. Field order therefore matters, matching the order used by
            // equals.
            hashCode = result;
        }
        return result;
    }

    /**
     * Only non-null fields are printed. Each one is prefixed with ", " so the first separator can
     * be swapped out afterwards.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (favorite_count != null) {
            builder.append(", favorite_count=").append(favorite_count);
        }
        if (food_count != null) {
            builder.append(", food_count=").append(food_count);
        }
        if (comment_count != null) {
            builder.append(", comment_count=").append(comment_count);
        }
        if (view_count != null) {
            builder.append(", view_count=").append(view_count);
        }
        if (favorite != null) {
            builder.append(", favorite=").append(favorite);
        }
        if (food != null) {
            builder.append(", food=").append(food);
        }
        if (like_cnt != null) {
            builder.append(", like_cnt=").append(like_cnt);
        }
        if (like != null) {
            builder.append(", like=").append(like);
        }
        if (msg_cnt != null) {
            builder.append(", msg_cnt=").append(msg_cnt);
        }
        if (answer_cnt != null) {
            builder.append(", answer_cnt=").append(answer_cnt);
        }
        if (is_answer != null) {
            builder.append(", is_answer=").append(is_answer);
        }
        if (share_count != null) {
            builder.append(", share_count=").append(share_count);
        }
        // The leading ", " is replaced with the class label. With only view_count=5 set, ",
        // view_count=5" becomes "FeedStat{view_count=5}". With nothing set, the buffer is empty,
        // replace clamps the end index to length 0, and the result is "FeedStat{}".
        return builder.replace(0, 2, "FeedStat{").append('}').toString();
    }

    /**
     * Serialises through ADAPTER. Null fields are skipped and unknown fields are appended after
     * tag 12.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a full byte array into a new instance. Malformed or truncated input surfaces as an
     * IOException rather than a partial object.
     */
    public static final FeedStat parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The get* accessors never return null. An absent field and an explicit zero or false give the
     * same answer, so use the matching has* method when the two must be told apart.
     */
    public Long getFavoriteCount() {
        return favorite_count == null ? DEFAULT_FAVORITE_COUNT : favorite_count;
    }

    public Long getFoodCount() {
        return food_count == null ? DEFAULT_FOOD_COUNT : food_count;
    }

    public Long getCommentCount() {
        return comment_count == null ? DEFAULT_COMMENT_COUNT : comment_count;
    }

    public Long getViewCount() {
        return view_count == null ? DEFAULT_VIEW_COUNT : view_count;
    }

    public Boolean getFavorite() {
        return favorite == null ? DEFAULT_FAVORITE : favorite;
    }

    public Boolean getFood() {
        return food == null ? DEFAULT_FOOD : food;
    }

    public Long getLikeCnt() {
        return like_cnt == null ? DEFAULT_LIKE_CNT : like_cnt;
    }

    public Boolean getLike() {
        return like == null ? DEFAULT_LIKE : like;
    }

    public Long getMsgCnt() {
        return msg_cnt == null ? DEFAULT_MSG_CNT : msg_cnt;
    }

    public Long getAnswerCnt() {
        return answer_cnt == null ? DEFAULT_ANSWER_CNT : answer_cnt;
    }

    public Boolean getIsAnswer() {
        return is_answer == null ? DEFAULT_IS_ANSWER : is_answer;
    }

    public Long getShareCount() {
        return share_count == null ? DEFAULT_SHARE_COUNT : share_count;
    }

    /**
     * The has* methods test only for null. A field that was decoded with value 0 or false still
     * reports true here.
     */
    public boolean hasFavoriteCount() {
        return favorite_count != null;
    }

    public boolean hasFoodCount() {
        return food_count != null;
    }

    public boolean hasCommentCount() {
        return comment_count != null;
    }

    public boolean hasViewCount() {
        return view_count != null;
    }

    public boolean hasFavorite() {
        return favorite != null;
    }

    public boolean hasFood() {
        return food != null;
    }

    public boolean hasLikeCnt() {
        return like_cnt != null;
    }

    public boolean hasLike() {
        return like != null;
    }

    public boolean hasMsgCnt() {
        return msg_cnt != null;
    }

    public boolean hasAnswerCnt() {
        return answer_cnt != null;
    }

    public boolean hasIsAnswer() {
        return is_answer != null;
    }

    public boolean hasShareCount() {
        return share_count != null;
    }

    /**
     * Adapter that maps FeedStat to and from its wire form. It is private and reached only through
     * ADAPTER.
     */
    private static final class ProtoAdapter_FeedStat extends ProtoAdapter<FeedStat> {
        public ProtoAdapter_FeedStat() {
            // LENGTH_DELIMITED is the encoding used when a FeedStat is embedded as a field of
            // another message, where it is written as a length prefix followed by these bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FeedStat.class);
        }

        /**
         * Must stay in step with encode below, since writers use this size to emit the length
         * prefix. Wire's encodedSizeWithTag returns 0 for a null value, so absent fields cost
         * nothing.
         */
        @Override
        public int encodedSize(FeedStat value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.favorite_count)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.food_count)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.comment_count)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.view_count)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.favorite)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.food)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.like_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.like)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.msg_cnt)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.answer_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.is_answer)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.share_count)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order and then copies the preserved unknown
         * bytes verbatim. Any field added here also needs matching lines in encodedSize and
         * decode.
         */
        @Override
        public void encode(ProtoWriter writer, FeedStat value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.favorite_count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.food_count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.comment_count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.view_count);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.favorite);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.food);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.like_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.like);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.msg_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.answer_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.is_answer);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.share_count);
            // Re-emits tags this class could not interpret, so the message passes through this
            // code without losing data.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag until the end of the current message and feeds each value into a
         * Builder. A tag that appears twice is resolved by its last occurrence, because the setter
         * simply overwrites the earlier value.
         */
        @Override
        public FeedStat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage must be handed back to endMessage below. Without
            // that pairing, the reader cannot restore its position when this message is nested
            // inside another.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // UINT64 values arrive as a Java Long. A count above 9223372036854775807 is
                    // therefore held as a negative number.
                    case 1: builder.setFavoriteCount(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setFoodCount(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setCommentCount(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setViewCount(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.setFavorite(ProtoAdapter.BOOL.decode(reader)); break;
                    case 6: builder.setFood(ProtoAdapter.BOOL.decode(reader)); break;
                    case 7: builder.setLikeCnt(ProtoAdapter.UINT64.decode(reader)); break;
                    case 8: builder.setLike(ProtoAdapter.BOOL.decode(reader)); break;
                    case 9: builder.setMsgCnt(ProtoAdapter.UINT64.decode(reader)); break;
                    case 10: builder.setAnswerCnt(ProtoAdapter.UINT64.decode(reader)); break;
                    case 11: builder.setIsAnswer(ProtoAdapter.BOOL.decode(reader)); break;
                    case 12: builder.setShareCount(ProtoAdapter.UINT64.decode(reader)); break;
                    // Any tag outside 1 to 12 is read according to its wire encoding and stored
                    // raw. build() then attaches it as unknownFields, so encode can write it back
                    // out.
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Closes the message scope opened by beginMessage, which must happen before the
            // builder is turned into a FeedStat.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction here removes only the unknown fields. All twelve known fields are copied
         * through unchanged.
         */
        @Override
        public FeedStat redact(FeedStat value) {
            Builder builder = value.newBuilder();
            // Dropping the unknown bytes means a redacted copy compares unequal to the original
            // whenever the original carried unrecognised tags.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector for a FeedStat. Fields may be assigned directly or through the chained
     * setters, and anything left unset becomes null in the built message.
     */
    public static final class Builder extends Message.Builder<FeedStat, Builder> {
        /**
         * The public fields mirror the message fields one to one. newBuilder() fills them from an
         * existing instance, and decode fills them from the wire.
         */
        public Long favorite_count;

        public Long food_count;

        public Long comment_count;

        public Long view_count;

        public Boolean favorite;

        public Boolean food;

        public Long like_cnt;

        public Boolean like;

        public Long msg_cnt;

        public Long answer_cnt;

        public Boolean is_answer;

        public Long share_count;

        public Builder() {
        }

        /**
         * The setters store the argument as given, null included, and return this so calls can be
         * chained. Passing null makes the field absent again.
         */
        public Builder setFavoriteCount(Long favorite_count) {
            this.favorite_count = favorite_count;
            return this;
        }

        public Builder setFoodCount(Long food_count) {
            this.food_count = food_count;
            return this;
        }

        public Builder setCommentCount(Long comment_count) {
            this.comment_count = comment_count;
            return this;
        }

        public Builder setViewCount(Long view_count) {
            this.view_count = view_count;
            return this;
        }

        public Builder setFavorite(Boolean favorite) {
            this.favorite = favorite;
            return this;
        }

        public Builder setFood(Boolean food) {
            this.food = food;
            return this;
        }

        public Builder setLikeCnt(Long like_cnt) {
            this.like_cnt = like_cnt;
            return this;
        }

        public Builder setLike(Boolean like) {
            this.like = like;
            return this;
        }

        public Builder setMsgCnt(Long msg_cnt) {
            this.msg_cnt = msg_cnt;
            return this;
        }

        public Builder setAnswerCnt(Long answer_cnt) {
            this.answer_cnt = answer_cnt;
            return this;
        }

        public Builder setIsAnswer(Boolean is_answer) {
            this.is_answer = is_answer;
            return this;
        }

        public Builder setShareCount(Long share_count) {
            this.share_count = share_count;
            return this;
        }

        /**
         * Can be called repeatedly. Each call produces a new immutable FeedStat from the builder's
         * current values, with no validation and no required fields.
         */
        @Override
        public FeedStat build() {
            // buildUnknownFields() gathers the bytes added through addUnknownField or
            // addUnknownFields. Without it, unrecognised tags captured during decode or newBuilder
            // would be lost.
            return new FeedStat(favorite_count, food_count, comment_count, view_count, favorite, food, like_cnt, like, msg_cnt, answer_cnt, is_answer, share_count, super.buildUnknownFields());
        }
    }
}
