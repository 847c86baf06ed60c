/*
 * An immutable protobuf message built on the Wire runtime that carries eleven optional statistics:
 * eight unsigned 64-bit counts and three boolean flags. Each field is null when absent. The get
 * methods substitute a zero or false default, and the has methods report presence. Messages are
 * built through the nested Builder or decoded by the nested adapter, which fills a Builder tag by
 * tag. Encoding walks the fields in tag order, then appends any unknown fields kept from decoding,
 * so unrecognised data survives a decode and re-encode.
 */
package com.xiaomi.channel.proto.Template;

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
 * Instances never change after construction, so the hash cached by hashCode stays valid; derive
 * changed copies through newBuilder.
 */
public final class HPStat extends Message<HPStat, HPStat.Builder> {

    /**
     * Shared by toByteArray, parseFrom and the Message base class for every encode, decode, size
     * and redact call.
     */
    public static final ProtoAdapter<HPStat> ADAPTER = new ProtoAdapter_HPStat();


    /**
     * These defaults are returned only by the get methods; the fields themselves stay null, so
     * encoding and equals still see the field as absent.
     */
    public static final Long DEFAULT_VIEW_CNT = Long.valueOf(0L);

    public static final Long DEFAULT_FAVORITE_CNT = Long.valueOf(0L);

    public static final Long DEFAULT_FOOD_CNT = Long.valueOf(0L);

    public static final Long DEFAULT_COMMENT_CNT = Long.valueOf(0L);

    public static final Boolean DEFAULT_FAVORITE = Boolean.valueOf(false);

    public static final Boolean DEFAULT_FOOD = Boolean.valueOf(false);

    public static final Long DEFAULT_MSG_CNT = Long.valueOf(0L);

    public static final Long DEFAULT_LIKE_CNT = Long.valueOf(0L);

    public static final Boolean DEFAULT_LIKE = Boolean.valueOf(false);

    public static final Long DEFAULT_ANSWER_CNT = Long.valueOf(0L);

    public static final Long DEFAULT_SHARE_COUNT = Long.valueOf(0L);


    private static final long serialVersionUID = 0L;

    /**
     * Counts use the UINT64 wire type but are held in a signed Long, so a wire value of 2^63 or
     * more decodes as a negative number.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long view_cnt;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 2
    )
    public final Long favorite_cnt;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long food_cnt;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 4
    )
    public final Long comment_cnt;


    /**
     * Flags 5, 6 and 9 are tri-state: null means unset, which differs from an explicit false in
     * equals and on the wire.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 5
    )
    public final Boolean favorite;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 6
    )
    public final Boolean food;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 7
    )
    public final Long msg_cnt;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 8
    )
    public final Long like_cnt;


    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 9
    )
    public final Boolean like;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 10
    )
    public final Long answer_cnt;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 11
    )
    public final Long share_count;


    /**
     * Delegates with ByteString.EMPTY, so a message made this way carries no unknown fields.
     */
    public HPStat(Long view_cnt, Long favorite_cnt, Long food_cnt, Long comment_cnt, Boolean favorite, Boolean food, Long msg_cnt, Long like_cnt, Boolean like, Long answer_cnt, Long share_count) {
        this(view_cnt, favorite_cnt, food_cnt, comment_cnt, favorite, food, msg_cnt, like_cnt,like,answer_cnt,share_count, ByteString.EMPTY);
    }

    /**
     * Field references are stored exactly as passed, with no null checks; null is the valid marker
     * for an absent field.
     */
    public HPStat(Long view_cnt, Long favorite_cnt, Long food_cnt, Long comment_cnt, Boolean favorite, Boolean food, Long msg_cnt, Long like_cnt, Boolean like, Long answer_cnt, Long share_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.view_cnt = view_cnt;
        this.favorite_cnt = favorite_cnt;
        this.food_cnt = food_cnt;
        this.comment_cnt = comment_cnt;
        this.favorite = favorite;
        this.food = food;
        this.msg_cnt = msg_cnt;
        this.like_cnt = like_cnt;
        this.like = like;
        this.answer_cnt = answer_cnt;
        this.share_count = share_count;
    }

    /**
     * The builder gets the same field values and the retained unknown fields, so build() on an
     * unmodified builder yields a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.view_cnt = this.view_cnt;
        builder.favorite_cnt = this.favorite_cnt;
        builder.food_cnt = this.food_cnt;
        builder.comment_cnt = this.comment_cnt;
        builder.favorite = this.favorite;
        builder.food = this.food;
        builder.msg_cnt = this.msg_cnt;
        builder.like_cnt = this.like_cnt;
        builder.like = this.like;
        builder.answer_cnt = this.answer_cnt;
        builder.share_count = this.share_count;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HPStat)) {
            return false;
        }
        HPStat o = (HPStat) other;
        // Unknown fields take part in the comparison. Two messages with identical known fields but
        // different retained unknown data are unequal, and a null field is unequal to an explicit
        // 0 even though both getters return 0.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.view_cnt, o.view_cnt)
                && Internal.equals(this.favorite_cnt, o.favorite_cnt)
                && Internal.equals(this.food_cnt, o.food_cnt)
                && Internal.equals(this.comment_cnt, o.comment_cnt)
                && Internal.equals(this.favorite, o.favorite)
                && Internal.equals(this.food, o.food)
                && Internal.equals(this.msg_cnt, o.msg_cnt)
                && Internal.equals(this.like_cnt, o.like_cnt)
                && Internal.equals(this.like, o.like)
                && Internal.equals(this.answer_cnt, o.answer_cnt)
                && Internal.equals(this.share_count, o.share_count);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // result that happens to be 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null contributing 0, so the field order affects the result.
            result = result * 37 + (view_cnt != null ? view_cnt.hashCode() : 0);
            result = result * 37 + (favorite_cnt != null ? favorite_cnt.hashCode() : 0);
            result = result * 37 + (food_cnt != null ? food_cnt.hashCode() : 0);
            result = result * 37 + (comment_cnt != null ? comment_cnt.hashCode() : 0);
            result = result * 37 + (favorite != null ? favorite.hashCode() : 0);
            result = result * 37 + (food != null ? food.hashCode() : 0);
            result = result * 37 + (msg_cnt != null ? msg_cnt.hashCode() : 0);
            result = result * 37 + (like_cnt != null ? like_cnt.hashCode() : 0);
            result = result * 37 + (like != null ? like.hashCode() : 0);
            result = result * 37 + (answer_cnt != null ? answer_cnt.hashCode() : 0);
            result = result * 37 + (share_count != null ? share_count.hashCode() : 0);

            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only fields that are present are printed. Each is prefixed with ", " so the separator
        // can be fixed up once at the end.
        StringBuilder builder = new StringBuilder();
        if (view_cnt != null) builder.append(", view_cnt=").append(view_cnt);
        if (favorite_cnt != null) builder.append(", favorite_cnt=").append(favorite_cnt);
        if (food_cnt != null) builder.append(", food_cnt=").append(food_cnt);
        if (comment_cnt != null) builder.append(", comment_cnt=").append(comment_cnt);
        if (favorite != null) builder.append(", favorite=").append(favorite);
        if (food != null) builder.append(", food=").append(food);
        if (msg_cnt != null) builder.append(", msg_cnt=").append(msg_cnt);
        if (like_cnt != null) builder.append(", like_cnt=").append(like_cnt);
        if (like != null) builder.append(", like=").append(like);
        if (answer_cnt != null) builder.append(", answer_cnt=").append(answer_cnt);
        if (share_count != null) builder.append(", share_count=").append(share_count);

        // Swaps the leading ", " for the class name. For example, view_cnt=5 and like=true give
        // "HPStat{view_cnt=5, like=true}". With no fields set the buffer is empty, replace clamps
        // its end to length 0, and the result is "HPStat{}".
        return builder.replace(0, 2, "HPStat{").append('}').toString();
    }


    /**
     * The returned bytes hold only the fields that are present plus any retained unknown fields,
     * in tag order.
     */
    public byte[] toByteArray() {
        return HPStat.ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message; unrecognised tags are kept
     * rather than rejected.
     */
    public static final HPStat parseFrom(byte[] data) throws IOException {
        return HPStat.ADAPTER.decode(data);
    }


    /**
     * A null field yields the default, so callers that must tell 0 from absent should use
     * hasViewCnt; the other get methods below follow the same pattern.
     */
    public Long getViewCnt() {
        return view_cnt == null ? DEFAULT_VIEW_CNT : view_cnt;
    }

    public Long getFavoriteCnt() {
        return favorite_cnt == null ? DEFAULT_FAVORITE_CNT : favorite_cnt;
    }

    public Long getFoodCnt() {
        return food_cnt == null ? DEFAULT_FOOD_CNT : food_cnt;
    }

    public Long getCommentCnt() {
        return comment_cnt == null ? DEFAULT_COMMENT_CNT : comment_cnt;
    }


    public Boolean getFavorite() {
        return favorite == null ? DEFAULT_FAVORITE : favorite;
    }

    public Boolean getFood() {
        return food == null ? DEFAULT_FOOD : food;
    }

    public Long getMsgCnt() {
        return msg_cnt == null ? DEFAULT_MSG_CNT : msg_cnt;
    }

    public Long getLikeCnt() {
        return like_cnt == null ? DEFAULT_LIKE_CNT : like_cnt;
    }

    public Boolean getLike() {
        return like == null ? DEFAULT_LIKE : like;
    }

    public Long getAnswerCnt() {
        return answer_cnt == null ? DEFAULT_ANSWER_CNT : answer_cnt;
    }

    public Long getShareCount() {
        return share_count == null ? DEFAULT_SHARE_COUNT : share_count;
    }

    /**
     * Reports whether the field was set or decoded, independent of its value, so an explicit 0
     * still returns true.
     */
    public boolean hasViewCnt() {
        return view_cnt != null;
    }

    public boolean hasFavoriteCnt() {
        return favorite_cnt != null;
    }

    public boolean hasFoodCnt() {
        return food_cnt != null;
    }

    public boolean hasCommentCnt() {
        return comment_cnt != null;
    }

    public boolean hasFavorite() {
        return favorite != null;
    }

    public boolean hasFood() {
        return food != null;
    }

    public boolean hasMsgCnt() {
        return msg_cnt != null;
    }

    public boolean hasLikeCnt() {
        return like_cnt != null;
    }

    public boolean hasLike() {
        return like != null;
    }

    public boolean hasAnswerCnt() {
        return answer_cnt != null;
    }

    public boolean hasShareCount() {
        return share_count != null;
    }


    /**
     * Fields are public and mutable, and every setter accepts null to clear a field. A builder is
     * not tied to any message after build, so it can be reused.
     */
    public static final class Builder extends Message.Builder<HPStat, Builder> {

        public Long view_cnt;

        public Long favorite_cnt;

        public Long food_cnt;

        public Long comment_cnt;

        public Boolean favorite;

        public Boolean food;

        public Long msg_cnt;

        public Long like_cnt;

        public Boolean like;

        public Long answer_cnt;

        public Long share_count;


        public Builder() {
        }

        /**
         * Returns this so setters can be chained before build().
         */
        public Builder setViewCnt(Long view_cnt) {
            this.view_cnt = view_cnt;
            return this;
        }

        public Builder setFavoriteCnt(Long favorite_cnt) {
            this.favorite_cnt = favorite_cnt;
            return this;
        }

        public Builder setFoodCnt(Long food_cnt) {
            this.food_cnt = food_cnt;
            return this;
        }

        public Builder setCommentCnt(Long comment_cnt) {
            this.comment_cnt = comment_cnt;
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

        public Builder setMsgCnt(Long msg_cnt) {
            this.msg_cnt = msg_cnt;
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

        public Builder setAnswerCnt(Long answer_cnt) {
            this.answer_cnt = answer_cnt;
            return this;
        }

        public Builder setShareCount(Long share_count) {
            this.share_count = share_count;
            return this;
        }

        @Override
        public HPStat build() {
            // buildUnknownFields turns whatever addUnknownField collected during decoding, or what
            // newBuilder copied, into the message's unknown-field bytes.
            return new HPStat(view_cnt, favorite_cnt, food_cnt, comment_cnt, favorite, food, msg_cnt, like_cnt, like,answer_cnt, share_count, super.buildUnknownFields());
        }

    }

    /**
     * Encodes and decodes the eleven tags. FieldEncoding.LENGTH_DELIMITED means that when this
     * message is nested in another, it is written as a length-prefixed block.
     */
    private static final class ProtoAdapter_HPStat extends ProtoAdapter<HPStat> {

        public ProtoAdapter_HPStat() {
            super(FieldEncoding.LENGTH_DELIMITED, HPStat.class);
        }

        @Override
        public int encodedSize(HPStat value) {
            // The size must match exactly what encode writes, since the writer sizes its output
            // from it. Null fields add 0, and the retained unknown bytes are counted in full.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.view_cnt)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.favorite_cnt)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.food_cnt)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.comment_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.favorite)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.food)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.msg_cnt)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.like_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.like)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.answer_cnt)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.share_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPStat value) throws IOException {

            // The Wire adapters write nothing for a null value, so absent fields take no space. An
            // explicit 0 or false is still written with its tag.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.view_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.favorite_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.food_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.comment_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.favorite);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.food);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.msg_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.like_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.like);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.answer_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.share_count);

            // Unknown fields go last, as raw bytes that already carry their own tags, so data from
            // newer senders round-trips unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPStat decode(ProtoReader reader) throws IOException {
            HPStat.Builder builder = new Builder();
            // The token returned here must be passed to endMessage so the reader returns to the
            // enclosing message's bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If a tag repeats, the setter
            // overwrites the earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setViewCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFavoriteCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setFoodCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setCommentCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setFavorite(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setFood(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setMsgCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setLikeCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setLike(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setAnswerCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 11:
                        builder.setShareCount(ProtoAdapter.UINT64.decode(reader));
                        break;

                    // Any other tag is read with the raw adapter for its wire type and stored on
                    // the builder, so it can be written back by encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Closes this message's bounds before the builder is turned into the result.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HPStat redact(HPStat value) {
            // None of the eleven fields is marked as redacted, so every known value is kept and
            // only the unknown fields are dropped.
            HPStat.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
