/*
 * Holds a feed's engagement counters and flags as an immutable protocol buffer message that is
 * read and written with the Square Wire library. Each field may be null to mean "not present", the
 * get methods fall back to the DEFAULT_ constants in that case, and the has methods report whether
 * a value was actually set. Instances are created through Builder or the constructors, turned into
 * bytes by the nested adapter's encode, and rebuilt by its decode. Decoding fills a fresh Builder
 * tag by tag and keeps any unrecognised tags as unknown fields, so they survive a round trip
 * through this class.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * feed统计数状态
 */
public final class FeedStat extends Message<FeedStat, FeedStat.Builder> {
    /**
     * Shared codec used by toByteArray, parseFrom and Message serialisation; it is stateless, so
     * one instance serves every FeedStat.
     */
    public static final ProtoAdapter<FeedStat> ADAPTER = new ProtoAdapter_FeedStat();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ values are only returned by the getters when a field is null; they are never
     * stored in the fields or written to the wire.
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
     * Counts are carried as unsigned 64-bit varints in a signed Long, so a wire value of 2^63 or
     * more reads back as a negative number. A null field is omitted from the encoded bytes
     * entirely.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long favorite_count;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long food_count;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long comment_count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long view_count;

    /**
     * Boolean flags are encoded as a one-byte varint; null means the flag was absent, which
     * differs from an explicit false that is still written.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean favorite;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean food;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long like_cnt;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean like;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msg_cnt;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long answer_cnt;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_answer;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long share_count;

    /**
     * Convenience form for code that builds a message by hand: it passes an empty unknown-field
     * set, so the result carries only the twelve known fields.
     */
    public FeedStat(Long favorite_count, Long food_count, Long comment_count, Long view_count, Boolean favorite, Boolean food, Long like_cnt, Boolean like, Long msg_cnt, Long answer_cnt, Boolean is_answer, Long share_count) {
        this(favorite_count, food_count, comment_count, view_count, favorite, food, like_cnt, like, msg_cnt, answer_cnt, is_answer, share_count, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, nulls included; unknownFields holds raw bytes of tags this
     * class does not recognise, and they are compared, hashed and re-emitted with the known
     * fields.
     */
    public FeedStat(Long favorite_count, Long food_count, Long comment_count, Long view_count, Boolean favorite, Boolean food, Long like_cnt, Boolean like, Long msg_cnt, Long answer_cnt, Boolean is_answer, Long share_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.favorite_count=favorite_count;
        this.food_count=food_count;
        this.comment_count=comment_count;
        this.view_count=view_count;
        this.favorite=favorite;
        this.food=food;
        this.like_cnt=like_cnt;
        this.like=like;
        this.msg_cnt=msg_cnt;
        this.answer_cnt=answer_cnt;
        this.is_answer=is_answer;
        this.share_count=share_count;
    }

    /**
     * Copies every field and the unknown bytes into a new Builder, so rebuilding without changes
     * yields an equal message; redact relies on this before clearing the unknown part.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.favorite_count = this.favorite_count;
        builder.food_count = this.food_count;
        builder.comment_count = this.comment_count;
        builder.view_count = this.view_count;
        builder.favorite = this.favorite;
        builder.food = this.food;
        builder.like_cnt = this.like_cnt;
        builder.like = this.like;
        builder.msg_cnt = this.msg_cnt;
        builder.answer_cnt = this.answer_cnt;
        builder.is_answer = this.is_answer;
        builder.share_count = this.share_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if their unknown-field bytes also match, so the same twelve
     * values decoded from payloads with different extra tags compare unequal. Internal.equals
     * treats two nulls as equal and null versus a value as unequal, so an absent field does not
     * equal an explicit 0.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedStat)) {
            return false;
        }
        FeedStat o = (FeedStat) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.favorite_count, o.favorite_count)
                && com.squareup.wire.internal.Internal.equals(this.food_count, o.food_count)
                && com.squareup.wire.internal.Internal.equals(this.comment_count, o.comment_count)
                && com.squareup.wire.internal.Internal.equals(this.view_count, o.view_count)
                && com.squareup.wire.internal.Internal.equals(this.favorite, o.favorite)
                && com.squareup.wire.internal.Internal.equals(this.food, o.food)
                && com.squareup.wire.internal.Internal.equals(this.like_cnt, o.like_cnt)
                && com.squareup.wire.internal.Internal.equals(this.like, o.like)
                && com.squareup.wire.internal.Internal.equals(this.msg_cnt, o.msg_cnt)
                && com.squareup.wire.internal.Internal.equals(this.answer_cnt, o.answer_cnt)
                && com.squareup.wire.internal.Internal.equals(this.is_answer, o.is_answer)
                && com.squareup.wire.internal.Internal.equals(this.share_count, o.share_count);
    }

    @Override
    public int hashCode() {
        // The computed hash is cached in the inherited hashCode field, with 0 meaning "not yet
        // computed"; a message whose hash really is 0 recomputes it on each call, which is correct
        // but not cached.
        int result = this.hashCode;
        if (result != 0) return result;
        // Folds fields in declaration order with multiplier 37, using 0 for null, so swapping two
        // field values usually changes the hash.
        result = unknownFields().hashCode();
        result = result * 37 + (this.favorite_count != null ? this.favorite_count.hashCode() : 0);
        result = result * 37 + (this.food_count != null ? this.food_count.hashCode() : 0);
        result = result * 37 + (this.comment_count != null ? this.comment_count.hashCode() : 0);
        result = result * 37 + (this.view_count != null ? this.view_count.hashCode() : 0);
        result = result * 37 + (this.favorite != null ? this.favorite.hashCode() : 0);
        result = result * 37 + (this.food != null ? this.food.hashCode() : 0);
        result = result * 37 + (this.like_cnt != null ? this.like_cnt.hashCode() : 0);
        result = result * 37 + (this.like != null ? this.like.hashCode() : 0);
        result = result * 37 + (this.msg_cnt != null ? this.msg_cnt.hashCode() : 0);
        result = result * 37 + (this.answer_cnt != null ? this.answer_cnt.hashCode() : 0);
        result = result * 37 + (this.is_answer != null ? this.is_answer.hashCode() : 0);
        result = result * 37 + (this.share_count != null ? this.share_count.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    /**
     * Lists only non-null fields, each prefixed with ", ".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.favorite_count != null) {
            builder.append(", favorite_count=");
            builder.append(this.favorite_count);
        }
        if (this.food_count != null) {
            builder.append(", food_count=");
            builder.append(this.food_count);
        }
        if (this.comment_count != null) {
            builder.append(", comment_count=");
            builder.append(this.comment_count);
        }
        if (this.view_count != null) {
            builder.append(", view_count=");
            builder.append(this.view_count);
        }
        if (this.favorite != null) {
            builder.append(", favorite=");
            builder.append(this.favorite);
        }
        if (this.food != null) {
            builder.append(", food=");
            builder.append(this.food);
        }
        if (this.like_cnt != null) {
            builder.append(", like_cnt=");
            builder.append(this.like_cnt);
        }
        if (this.like != null) {
            builder.append(", like=");
            builder.append(this.like);
        }
        if (this.msg_cnt != null) {
            builder.append(", msg_cnt=");
            builder.append(this.msg_cnt);
        }
        if (this.answer_cnt != null) {
            builder.append(", answer_cnt=");
            builder.append(this.answer_cnt);
        }
        if (this.is_answer != null) {
            builder.append(", is_answer=");
            builder.append(this.is_answer);
        }
        if (this.share_count != null) {
            builder.append(", share_count=");
            builder.append(this.share_count);
        }
        // Replacing the first two characters swaps the leading ", " for the class name; with every
        // field null the buffer is empty, replace clamps to length 0, and the result is
        // "FeedStat{}".
        return builder.replace(0, 2, "FeedStat{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Returns the bytes without an outer length prefix; the LENGTH_DELIMITED setting only
        // applies when this message is nested inside another.
        return FeedStat.ADAPTER.encode(this);
    }

    public static final FeedStat parseFrom(byte[] data) throws IOException {
        // Throws IOException for truncated or malformed bytes; an empty array decodes to a message
        // with every field null.
        return FeedStat.ADAPTER.decode(data);
    }

    /**
     * Getters hide absence: a null favorite_count and an explicit 0 both return 0, so use the
     * matching has method when the difference matters.
     */
    public Long getFavoriteCount() {
        return this.favorite_count == null ? DEFAULT_FAVORITE_COUNT : this.favorite_count;
    }

    public Long getFoodCount() {
        return this.food_count == null ? DEFAULT_FOOD_COUNT : this.food_count;
    }

    public Long getCommentCount() {
        return this.comment_count == null ? DEFAULT_COMMENT_COUNT : this.comment_count;
    }

    public Long getViewCount() {
        return this.view_count == null ? DEFAULT_VIEW_COUNT : this.view_count;
    }

    public Boolean getFavorite() {
        return this.favorite == null ? DEFAULT_FAVORITE : this.favorite;
    }

    public Boolean getFood() {
        return this.food == null ? DEFAULT_FOOD : this.food;
    }

    public Long getLikeCnt() {
        return this.like_cnt == null ? DEFAULT_LIKE_CNT : this.like_cnt;
    }

    public Boolean getLike() {
        return this.like == null ? DEFAULT_LIKE : this.like;
    }

    public Long getMsgCnt() {
        return this.msg_cnt == null ? DEFAULT_MSG_CNT : this.msg_cnt;
    }

    public Long getAnswerCnt() {
        return this.answer_cnt == null ? DEFAULT_ANSWER_CNT : this.answer_cnt;
    }

    public Boolean getIsAnswer() {
        return this.is_answer == null ? DEFAULT_IS_ANSWER : this.is_answer;
    }

    public Long getShareCount() {
        return this.share_count == null ? DEFAULT_SHARE_COUNT : this.share_count;
    }

    /**
     * True whenever the field is non-null, including an explicit 0 or false, which is also what
     * decides whether encode writes the field.
     */
    public boolean hasFavoriteCount() {
        return this.favorite_count != null;
    }

    public boolean hasFoodCount() {
        return this.food_count != null;
    }

    public boolean hasCommentCount() {
        return this.comment_count != null;
    }

    public boolean hasViewCount() {
        return this.view_count != null;
    }

    public boolean hasFavorite() {
        return this.favorite != null;
    }

    public boolean hasFood() {
        return this.food != null;
    }

    public boolean hasLikeCnt() {
        return this.like_cnt != null;
    }

    public boolean hasLike() {
        return this.like != null;
    }

    public boolean hasMsgCnt() {
        return this.msg_cnt != null;
    }

    public boolean hasAnswerCnt() {
        return this.answer_cnt != null;
    }

    public boolean hasIsAnswer() {
        return this.is_answer != null;
    }

    public boolean hasShareCount() {
        return this.share_count != null;
    }


    /**
     * Declared as LENGTH_DELIMITED because a message is framed by a byte length when it appears as
     * a field of another message.
     */
    private static final class ProtoAdapter_FeedStat extends ProtoAdapter<FeedStat> {
        public ProtoAdapter_FeedStat() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FeedStat.class);
        }

        @Override
        public int encodedSize(FeedStat value) {
            // Each tag here is below 16, so its key takes one byte; a null field adds 0, a count
            // of 5 adds 2 bytes (key plus one varint byte), 300 adds 3, and a boolean adds 2. This
            // total must match what encode writes, since callers size buffers and length prefixes
            // from it.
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

        @Override
        public void encode(ProtoWriter writer, FeedStat value) throws IOException {
            // Fields are written in ascending tag order and null values are skipped, so the byte
            // layout tracks the has methods exactly.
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
            // Unknown fields are appended after all known ones, regardless of where they appeared
            // in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedStat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes; nextTag returns -1 once
            // the bracketed region is used up, which ends the loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                // If a tag repeats, the later value overwrites the earlier one through the setter,
                // giving last-wins behaviour for these scalar fields.
                switch (tag) {
                case 1:
                    builder.setFavoriteCount(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 2:
                    builder.setFoodCount(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 3:
                    builder.setCommentCount(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 4:
                    builder.setViewCount(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 5:
                    builder.setFavorite(ProtoAdapter.BOOL.decode(reader));
                    break;
                case 6:
                    builder.setFood(ProtoAdapter.BOOL.decode(reader));
                    break;
                case 7:
                    builder.setLikeCnt(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 8:
                    builder.setLike(ProtoAdapter.BOOL.decode(reader));
                    break;
                case 9:
                    builder.setMsgCnt(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 10:
                    builder.setAnswerCnt(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 11:
                    builder.setIsAnswer(ProtoAdapter.BOOL.decode(reader));
                    break;
                case 12:
                    builder.setShareCount(ProtoAdapter.UINT64.decode(reader));
                    break;
                default: {
                    // An unrecognised tag is read with the raw adapter for its wire type and
                    // stored as bytes, so it can be re-encoded later without this class knowing
                    // its meaning.
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    break;
                }
                }
            }
            reader.endMessage(token);
            // The decoded message holds only what the input carried: tags absent from the bytes
            // stay null instead of taking defaults.
            return builder.build();
        }

        @Override
        public FeedStat redact(FeedStat value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, unchecked staging area: fields are public and may be set directly or through the
     * chaining setters, and build accepts any combination, including all null.
     */
    public static final class Builder extends Message.Builder<FeedStat, Builder> {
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

        /**
         * Every setter stores the value as given, null included, and returns this so calls can be
         * chained; passing null makes the field absent again.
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

        @Override
        public FeedStat build() {
            return new FeedStat(this.favorite_count, this.food_count, this.comment_count, this.view_count, this.favorite, this.food, this.like_cnt, this.like, this.msg_cnt, this.answer_cnt, this.is_answer, this.share_count, super.buildUnknownFields());
        }
    }
}
