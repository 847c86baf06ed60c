/*
 * Holds one comment record as an immutable protocol-buffers message of fourteen tagged fields, and
 * converts it to and from bytes through the nested adapter. parseFrom runs the adapter's decode
 * loop, which fills a Builder and then builds an instance. toByteArray runs the adapter's encode,
 * which writes each non-null field by tag and then replays any unknown fields kept from decoding.
 * Every field may be null, meaning absent: the get methods substitute the DEFAULT constants, the
 * has methods report presence, and equals, hashCode and toString all tolerate null. To change a
 * value, copy an instance with newBuilder, set fields, and build again.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CommentInfo extends Message<CommentInfo, CommentInfo.Builder> {
    /**
     * The one adapter passed to the superclass by every constructor and used by toByteArray,
     * parseFrom and any message that nests this one; as the first static field it is ready before
     * any instance is built.
     */
    public static final ProtoAdapter<CommentInfo> ADAPTER = new CommentInfoAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks used only by the get methods. The adapter never writes them, so an absent field
     * stays absent across a round trip: a null from_user_level encodes to no bytes, decodes back
     * as null, and getFromUserLevel still returns 0.
     */
    public static final Long DEFAULT_COMMENT_ID = 0L;
    public static final Long DEFAULT_FROM_UID = 0L;
    public static final String DEFAULT_CONTENT = "";
    public static final Long DEFAULT_CREATE_TIME = 0L;
    public static final Long DEFAULT_TO_UID = 0L;
    public static final String DEFAULT_FROM_NICKNAME = "";
    public static final String DEFAULT_TO_NICKNAME = "";
    public static final Long DEFAULT_INDEX_TS = 0L;
    public static final Boolean DEFAULT_IS_GOOD = false;
    public static final Integer DEFAULT_FROM_USER_LEVEL = 0;
    public static final Long DEFAULT_FROM_AVATAR = 0L;
    public static final Integer DEFAULT_COMMENT_TYPE = 0;
    public static final Boolean DEFAULT_HAS_SUB_COMMENT = false;

    /**
     * REQUIRED on tags 1 to 4 is only annotation metadata in this class: the constructor and build
     * accept null for them, and encode skips a null one like any optional field. UINT64 values
     * live in a signed Long, so a wire value above Long.MAX_VALUE reads back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long comment_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_uid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String content;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long create_time;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to_uid;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from_nickname;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String to_nickname;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long index_ts;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_good;

    /**
     * UINT32 values live in a signed Integer, so a wire value above Integer.MAX_VALUE reads back
     * as negative.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer from_user_level;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from_avatar;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer comment_type;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_sub_comment;

    /**
     * Holds the nested message itself, unlike the boolean at tag 13. No code here ties the two
     * together, so has_sub_comment may be true while sub_comment is null, or the reverse.
     */
    @WireField(tag = 14, adapter = "com.evteria.live.proto.FeedsCommon.FeedComment#ADAPTER")
    public final FeedComment sub_comment;

    /**
     * Convenience form for values built in code: it starts with no unknown fields.
     */
    public CommentInfo(Long comment_id, Long from_uid, String content, Long create_time, Long to_uid, String from_nickname, String to_nickname, Long index_ts, Boolean is_good, Integer from_user_level, Long from_avatar, Integer comment_type, Boolean has_sub_comment, FeedComment sub_comment) {
        this(comment_id, from_uid, content, create_time, to_uid, from_nickname, to_nickname, index_ts, is_good, from_user_level, from_avatar, comment_type, has_sub_comment, sub_comment, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, with no null or range check. unknownFields holds bytes for
     * tags this class does not know, so that re-encoding can write them back.
     */
    public CommentInfo(Long comment_id, Long from_uid, String content, Long create_time, Long to_uid, String from_nickname, String to_nickname, Long index_ts, Boolean is_good, Integer from_user_level, Long from_avatar, Integer comment_type, Boolean has_sub_comment, FeedComment sub_comment, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.comment_id = comment_id;
        this.from_uid = from_uid;
        this.content = content;
        this.create_time = create_time;
        this.to_uid = to_uid;
        this.from_nickname = from_nickname;
        this.to_nickname = to_nickname;
        this.index_ts = index_ts;
        this.is_good = is_good;
        this.from_user_level = from_user_level;
        this.from_avatar = from_avatar;
        this.comment_type = comment_type;
        this.has_sub_comment = has_sub_comment;
        this.sub_comment = sub_comment;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.comment_id = comment_id;
        builder.from_uid = from_uid;
        builder.content = content;
        builder.create_time = create_time;
        builder.to_uid = to_uid;
        builder.from_nickname = from_nickname;
        builder.to_nickname = to_nickname;
        builder.index_ts = index_ts;
        builder.is_good = is_good;
        builder.from_user_level = from_user_level;
        builder.from_avatar = from_avatar;
        builder.comment_type = comment_type;
        builder.has_sub_comment = has_sub_comment;
        builder.sub_comment = sub_comment;
        // Without this, a message decoded with unknown tags would lose them when rebuilt from the
        // copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Identity is checked first as a shortcut. A subclass cannot exist because the class is
        // final, so instanceof is an exact type test.
        if (other == this) return true;
        if (!(other instanceof CommentInfo)) return false;
        CommentInfo that = (CommentInfo) other;
        // Tags 1 to 4 are compared null-safely like the other fields, so an instance built without
        // comment_id, from_uid, content or create_time can still be compared.
        return unknownFields().equals(that.unknownFields())
                && com.squareup.wire.internal.Internal.equals(comment_id, that.comment_id)
                && com.squareup.wire.internal.Internal.equals(from_uid, that.from_uid)
                && com.squareup.wire.internal.Internal.equals(content, that.content)
                && com.squareup.wire.internal.Internal.equals(create_time, that.create_time)
                && com.squareup.wire.internal.Internal.equals(to_uid, that.to_uid)
                && com.squareup.wire.internal.Internal.equals(from_nickname, that.from_nickname)
                && com.squareup.wire.internal.Internal.equals(to_nickname, that.to_nickname)
                && com.squareup.wire.internal.Internal.equals(index_ts, that.index_ts)
                && com.squareup.wire.internal.Internal.equals(is_good, that.is_good)
                && com.squareup.wire.internal.Internal.equals(from_user_level, that.from_user_level)
                && com.squareup.wire.internal.Internal.equals(from_avatar, that.from_avatar)
                && com.squareup.wire.internal.Internal.equals(comment_type, that.comment_type)
                && com.squareup.wire.internal.Internal.equals(has_sub_comment, that.has_sub_comment)
                && com.squareup.wire.internal.Internal.equals(sub_comment, that.sub_comment);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and zero means not yet computed. A
        // message whose hash comes out as zero is therefore recomputed on each call. Because all
        // fields are final, a cached value never goes stale.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds one field's hash, so the same
            // values in different fields give different results.
            result = unknownFields().hashCode();
            // Like equals, the four REQUIRED fields are hashed null-safely, so an absent one
            // contributes zero.
            result = result * 37 + (comment_id != null ? comment_id.hashCode() : 0);
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
            result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
            result = result * 37 + (from_nickname != null ? from_nickname.hashCode() : 0);
            result = result * 37 + (to_nickname != null ? to_nickname.hashCode() : 0);
            result = result * 37 + (index_ts != null ? index_ts.hashCode() : 0);
            result = result * 37 + (is_good != null ? is_good.hashCode() : 0);
            result = result * 37 + (from_user_level != null ? from_user_level.hashCode() : 0);
            result = result * 37 + (from_avatar != null ? from_avatar.hashCode() : 0);
            result = result * 37 + (comment_type != null ? comment_type.hashCode() : 0);
            result = result * 37 + (has_sub_comment != null ? has_sub_comment.hashCode() : 0);
            result = result * 37 + (sub_comment != null ? sub_comment.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The first four fields are always appended and print null when absent, so the text always
        // begins with ", comment_id=". The final replace swaps those two leading characters for
        // the class name: comment_id 5, from_uid 7, content hi and no create_time give
        // CommentInfo{comment_id=5, from_uid=7, content=hi, create_time=null}.
        builder.append(", comment_id=").append(comment_id);
        builder.append(", from_uid=").append(from_uid);
        builder.append(", content=").append(content);
        builder.append(", create_time=").append(create_time);
        // Optional fields appear only when set. content and nicknames are appended raw, without
        // quoting or escaping.
        if (to_uid != null) builder.append(", to_uid=").append(to_uid);
        if (from_nickname != null) builder.append(", from_nickname=").append(from_nickname);
        if (to_nickname != null) builder.append(", to_nickname=").append(to_nickname);
        if (index_ts != null) builder.append(", index_ts=").append(index_ts);
        if (is_good != null) builder.append(", is_good=").append(is_good);
        if (from_user_level != null) builder.append(", from_user_level=").append(from_user_level);
        if (from_avatar != null) builder.append(", from_avatar=").append(from_avatar);
        if (comment_type != null) builder.append(", comment_type=").append(comment_type);
        if (has_sub_comment != null) builder.append(", has_sub_comment=").append(has_sub_comment);
        if (sub_comment != null) builder.append(", sub_comment=").append(sub_comment);
        return builder.replace(0, 2, "CommentInfo{").append('}').toString();
    }

    /**
     * Returns the full encoding, including any preserved unknown fields, as a new byte array.
     */
    public byte[] toByteArray() {
        return CommentInfo.ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed or truncated bytes. An empty array decodes to an instance
     * whose fields are all null.
     */
    public static final CommentInfo parseFrom(byte[] data) throws IOException {
        return CommentInfo.ADAPTER.decode(data);
    }

    /**
     * Returns the stored value, or the default when absent, so a caller cannot tell an absent
     * comment_id from an explicit 0; hasCommentId makes that distinction.
     */
    public Long getCommentId() {
        if (comment_id == null) {
            return DEFAULT_COMMENT_ID;
        }
        return comment_id;
    }

    public Long getFromUid() {
        if (from_uid == null) {
            return DEFAULT_FROM_UID;
        }
        return from_uid;
    }

    public String getContent() {
        if (content == null) {
            return DEFAULT_CONTENT;
        }
        return content;
    }

    public Long getCreateTime() {
        if (create_time == null) {
            return DEFAULT_CREATE_TIME;
        }
        return create_time;
    }

    public Long getToUid() {
        if (to_uid == null) {
            return DEFAULT_TO_UID;
        }
        return to_uid;
    }

    public String getFromNickname() {
        if (from_nickname == null) {
            return DEFAULT_FROM_NICKNAME;
        }
        return from_nickname;
    }

    public String getToNickname() {
        if (to_nickname == null) {
            return DEFAULT_TO_NICKNAME;
        }
        return to_nickname;
    }

    public Long getIndexTs() {
        if (index_ts == null) {
            return DEFAULT_INDEX_TS;
        }
        return index_ts;
    }

    /**
     * Absent and explicit false both return false here; hasIsGood tells them apart.
     */
    public Boolean getIsGood() {
        if (is_good == null) {
            return DEFAULT_IS_GOOD;
        }
        return is_good;
    }

    public Integer getFromUserLevel() {
        if (from_user_level == null) {
            return DEFAULT_FROM_USER_LEVEL;
        }
        return from_user_level;
    }

    public Long getFromAvatar() {
        if (from_avatar == null) {
            return DEFAULT_FROM_AVATAR;
        }
        return from_avatar;
    }

    public Integer getCommentType() {
        if (comment_type == null) {
            return DEFAULT_COMMENT_TYPE;
        }
        return comment_type;
    }

    public Boolean getHasSubComment() {
        if (has_sub_comment == null) {
            return DEFAULT_HAS_SUB_COMMENT;
        }
        return has_sub_comment;
    }

    /**
     * When absent, a new empty FeedComment is built on every such call; it is not stored back into
     * this message.
     */
    public FeedComment getSubComment() {
        if (sub_comment == null) {
            return new FeedComment.Builder().build();
        }
        return sub_comment;
    }

    /**
     * The has methods test only for null, so a field explicitly set to its default, such as
     * comment_type 0, still reports true.
     */
    public boolean hasCommentId() {
        return comment_id != null;
    }

    public boolean hasFromUid() {
        return from_uid != null;
    }

    public boolean hasContent() {
        return content != null;
    }

    public boolean hasCreateTime() {
        return create_time != null;
    }

    public boolean hasToUid() {
        return to_uid != null;
    }

    public boolean hasFromNickname() {
        return from_nickname != null;
    }

    public boolean hasToNickname() {
        return to_nickname != null;
    }

    public boolean hasIndexTs() {
        return index_ts != null;
    }

    public boolean hasIsGood() {
        return is_good != null;
    }

    public boolean hasFromUserLevel() {
        return from_user_level != null;
    }

    public boolean hasFromAvatar() {
        return from_avatar != null;
    }

    public boolean hasCommentType() {
        return comment_type != null;
    }

    /**
     * Reports whether the boolean flag at tag 13 is present; hasSubComment below checks the nested
     * message at tag 14 instead.
     */
    public boolean hasHasSubComment() {
        return has_sub_comment != null;
    }

    public boolean hasSubComment() {
        return sub_comment != null;
    }

    /**
     * Mutable holder whose public fields start null, so any field never set builds as absent.
     * Setters return this for chaining, and build may be called more than once.
     */
    public static final class Builder extends Message.Builder<CommentInfo, Builder> {
        public Long comment_id;

        public Long from_uid;

        public String content;

        public Long create_time;

        public Long to_uid;

        public String from_nickname;

        public String to_nickname;

        public Long index_ts;

        public Boolean is_good;

        public Integer from_user_level;

        public Long from_avatar;

        public Integer comment_type;

        public Boolean has_sub_comment;

        public FeedComment sub_comment;

        /**
         * Passing null clears the field back to absent.
         */
        public Builder setCommentId(Long comment_id) {
            this.comment_id = comment_id;
            return this;
        }

        public Builder setFromUid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setToUid(Long to_uid) {
            this.to_uid = to_uid;
            return this;
        }

        public Builder setFromNickname(String from_nickname) {
            this.from_nickname = from_nickname;
            return this;
        }

        public Builder setToNickname(String to_nickname) {
            this.to_nickname = to_nickname;
            return this;
        }

        public Builder setIndexTs(Long index_ts) {
            this.index_ts = index_ts;
            return this;
        }

        public Builder setIsGood(Boolean is_good) {
            this.is_good = is_good;
            return this;
        }

        public Builder setFromUserLevel(Integer from_user_level) {
            this.from_user_level = from_user_level;
            return this;
        }

        public Builder setFromAvatar(Long from_avatar) {
            this.from_avatar = from_avatar;
            return this;
        }

        public Builder setCommentType(Integer comment_type) {
            this.comment_type = comment_type;
            return this;
        }

        public Builder setHasSubComment(Boolean has_sub_comment) {
            this.has_sub_comment = has_sub_comment;
            return this;
        }

        public Builder setSubComment(FeedComment sub_comment) {
            this.sub_comment = sub_comment;
            return this;
        }

        @Override
        public CommentInfo build() {
            // Performs no validation, so missing REQUIRED fields are allowed. buildUnknownFields
            // supplies whatever addUnknownField or addUnknownFields collected, or an empty value
            // when nothing was added.
            return new CommentInfo(comment_id, from_uid, content, create_time, to_uid, from_nickname, to_nickname, index_ts, is_good, from_user_level, from_avatar, comment_type, has_sub_comment, sub_comment, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED means that when another message nests this one, its fields are written
     * there as a single length-prefixed block.
     */
    private static final class CommentInfoAdapter extends ProtoAdapter<CommentInfo> {
        public CommentInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentInfo.class);
        }

        @Override
        public int encodedSize(CommentInfo value) {
            // Must add up exactly what encode writes, field for field. A null field contributes 0,
            // and unknown fields count as their raw byte length because encode writes them
            // unchanged.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.comment_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.from_uid) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.create_time) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.to_uid) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.from_nickname) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.to_nickname) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.index_ts) + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.is_good) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.from_user_level) + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.from_avatar) + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.comment_type) + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.has_sub_comment) + FeedComment.ADAPTER.encodedSizeWithTag(14, value.sub_comment) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommentInfo value) throws IOException {
            // Fields are written in ascending tag order, skipping any that are null. Reordering
            // these calls changes the byte layout but not what decode reads back.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.comment_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.from_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.create_time);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.to_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.from_nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.to_nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.index_ts);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.is_good);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.from_user_level);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.from_avatar);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.comment_type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.has_sub_comment);
            FeedComment.ADAPTER.encodeWithTag(writer, 14, value.sub_comment);
            // Unknown fields always go last, so decoding and then re-encoding moves unrecognized
            // tags after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommentInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the loop ends, so
            // that the reader closes this message's bounds.
            long token = reader.beginMessage();
            for (; ; ) {
                // nextTag returns -1 when this message's bytes are used up; that is the only exit
                // from the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A tag seen twice is passed through its setter again, so the last occurrence
                // wins. For tag 14, a later nested message replaces the earlier one instead of
                // merging with it.
                switch (tag) {
                    case 1:
                        builder.setCommentId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setToUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setFromNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setToNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setIndexTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setIsGood(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setFromUserLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        builder.setFromAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.setCommentType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setHasSubComment(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 14:
                        builder.setSubComment(FeedComment.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire encoding
                        // and kept on the builder, so the bytes survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build does no check, so a payload missing a REQUIRED tag still decodes, leaving that
            // field null; equals and hashCode treat such a field as absent.
            return builder.build();
        }

        @Override
        public CommentInfo redact(CommentInfo value) {
            // Starts from a copy so the input is left untouched. No scalar field here is marked
            // redacted, so all of them are kept as they are.
            Builder builder = value.newBuilder();
            if (builder.sub_comment != null) {
                // The nested message is passed through its own adapter's redact, so any rules
                // FeedComment defines still apply inside a CommentInfo.
                builder.sub_comment = FeedComment.ADAPTER.redact(builder.sub_comment);
            }
            // Unknown fields are dropped, since their contents cannot be inspected or redacted
            // here.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
