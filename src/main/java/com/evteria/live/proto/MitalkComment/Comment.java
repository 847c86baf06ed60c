/*
 * Holds one comment record as an immutable Wire protobuf message and converts it to and from the
 * protobuf wire format. Instances come from the Builder, or from ProtoAdapter_Comment.decode,
 * which reads tags into a Builder and calls build(); toByteArray and parseFrom are thin wrappers
 * over the same ADAPTER. Replies nest recursively through sub_comments, so encoding, decoding and
 * redaction all re-enter Comment.ADAPTER for each child. Null marks an unset field. The get*
 * methods replace null with a default, while the has* methods report whether a value is non-null.
 * Tags unknown to this class are kept as raw bytes and written back out on encode.
 */
package com.evteria.live.proto.MitalkComment;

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

/**
 * Field values are fixed at construction. Changes go through newBuilder(), edits on the Builder,
 * then build(), which yields a new instance.
 */
public final class Comment extends Message<Comment, Comment.Builder> {
    /**
     * Single adapter used by both constructors, toByteArray, parseFrom and the nested sub_comments
     * field (tag 6), so a reply is encoded and decoded by the same code as its parent.
     */
    public static final ProtoAdapter<Comment> ADAPTER = new ProtoAdapter_Comment();

    /**
     * The DEFAULT_ constants are only what the get* methods return in place of null; they are
     * never written into the fields or onto the wire.
     */
    public static final String DEFAULT_COMMENT_ID = "";

    public static final Long DEFAULT_CREATE_TIME = 0L;

    public static final String DEFAULT_CONTENT = "";

    public static final Integer DEFAULT_REPLAY_CNT = 0;

    public static final Integer DEFAULT_LIKE_CNT = 0;

    public static final Boolean DEFAULT_IS_LIKED = false;

    public static final Integer DEFAULT_FLOOR_INDEX = 0;

    public static final String DEFAULT_CHAPTER_ID = "";

    public static final String DEFAULT_TO_COMMENT_ID = "";

    public static final String DEFAULT_ARTICLE_ID = "";

    private static final long serialVersionUID = 0L;

    /**
     * Tags here must match the tags in encodedSize, encode and decode; renumbering one place and
     * not the others breaks compatibility with existing encoded data.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String comment_id;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.MitalkComment.UserInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final UserInfo from_user;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    /**
     * A protobuf uint64 held in a signed Long: a wire value above Long.MAX_VALUE reads back as a
     * negative number, for example 2^64-1 becomes -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long create_time;

    @WireField(tag = 5, adapter = "com.evteria.live.proto.MitalkComment.UserInfo#ADAPTER")
    public final UserInfo to_user;

    /**
     * Recursive: each element is a full Comment that may carry its own sub_comments, so nesting
     * depth is limited only by the input.
     */
    @WireField(tag = 6, adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Comment> sub_comments;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> images;

    /**
     * UINT32 held in a signed Integer: a wire value of 4294967295 reads back as -1, and the same
     * holds for like_cnt and floor_index.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer replay_cnt;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer like_cnt;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_liked;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer floor_index;

    @WireField(tag = 12, adapter = "com.evteria.live.proto.MitalkComment.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> at_users;

    @WireField(tag = 13, adapter = "com.evteria.live.proto.MitalkComment.CommentData#ADAPTER")
    public final CommentData comment_data;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String to_comment_id;

    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String article_id;

    /**
     * Convenience form for callers with no unknown fields to keep; it passes ByteString.EMPTY on
     * to the full constructor.
     */
    public Comment(String comment_id, UserInfo from_user, String content, Long create_time, UserInfo to_user, List<Comment> sub_comments, List<String> images, Integer replay_cnt, Integer like_cnt, Boolean is_liked, Integer floor_index, List<UserInfo> at_users, CommentData comment_data, String chapter_id, String to_comment_id, String article_id) {
        this(comment_id, from_user, content, create_time, to_user, sub_comments, images, replay_cnt, like_cnt, is_liked, floor_index, at_users, comment_data, chapter_id, to_comment_id, article_id, ByteString.EMPTY);
    }

    public Comment(String comment_id, UserInfo from_user, String content, Long create_time, UserInfo to_user, List<Comment> sub_comments, List<String> images, Integer replay_cnt, Integer like_cnt, Boolean is_liked, Integer floor_index, List<UserInfo> at_users, CommentData comment_data, String chapter_id, String to_comment_id, String article_id, ByteString unknownFields) {
        // The adapter and the unknown-field bytes go to Message, which exposes them through
        // unknownFields() for equals, hashCode and encode.
        super(ADAPTER, unknownFields);
        this.comment_id = comment_id;
        this.from_user = from_user;
        this.content = content;
        this.create_time = create_time;
        this.to_user = to_user;
        // Only the three list fields go through Internal.immutableCopyOf, labelled with their
        // field name; single-valued fields, null included, are stored as given.
        this.sub_comments = Internal.immutableCopyOf("sub_comments", sub_comments);
        this.images = Internal.immutableCopyOf("images", images);
        this.replay_cnt = replay_cnt;
        this.like_cnt = like_cnt;
        this.is_liked = is_liked;
        this.floor_index = floor_index;
        this.at_users = Internal.immutableCopyOf("at_users", at_users);
        this.comment_data = comment_data;
        this.chapter_id = chapter_id;
        this.to_comment_id = to_comment_id;
        this.article_id = article_id;
    }

    /**
     * Produces a Builder that starts from this message's values, so a caller can change a few
     * fields and build a new Comment.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.comment_id = this.comment_id;
        builder.from_user = this.from_user;
        builder.content = this.content;
        builder.create_time = this.create_time;
        builder.to_user = this.to_user;
        // The builder's addAll methods and decode append to these lists, so they must be lists
        // that accept additions, which Internal.copyOf provides here.
        builder.sub_comments = Internal.copyOf("sub_comments", this.sub_comments);
        builder.images = Internal.copyOf("images", this.images);
        builder.replay_cnt = this.replay_cnt;
        builder.like_cnt = this.like_cnt;
        builder.is_liked = this.is_liked;
        builder.floor_index = this.floor_index;
        builder.at_users = Internal.copyOf("at_users", this.at_users);
        builder.comment_data = this.comment_data;
        builder.chapter_id = this.chapter_id;
        builder.to_comment_id = this.to_comment_id;
        builder.article_id = this.article_id;
        // Without this line, a message rebuilt from newBuilder() would drop the unknown tags it
        // was decoded with.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Comment)) {
            return false;
        }

        // The list fields are called directly, with no null check, because the constructor always
        // assigns them through immutableCopyOf.
        Comment o = (Comment) other;
        // comment_id, from_user and create_time are compared null-safely, since build() does not
        // enforce the required labels.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(comment_id, o.comment_id)
                && Internal.equals(from_user, o.from_user)
                && Internal.equals(content, o.content)
                && Internal.equals(create_time, o.create_time)
                && Internal.equals(to_user, o.to_user)
                && sub_comments.equals(o.sub_comments)
                && images.equals(o.images)
                && Internal.equals(replay_cnt, o.replay_cnt)
                && Internal.equals(like_cnt, o.like_cnt)
                && Internal.equals(is_liked, o.is_liked)
                && Internal.equals(floor_index, o.floor_index)
                && at_users.equals(o.at_users)
                && Internal.equals(comment_data, o.comment_data)
                && Internal.equals(chapter_id, o.chapter_id)
                && Internal.equals(to_comment_id, o.to_comment_id)
                && Internal.equals(article_id, o.article_id);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A message
        // whose real hash is 0 therefore recomputes on every call. Caching is sound only because
        // the fields are final.
        int result = hashCode;
        if (result == 0) {
            // Each step is result*37 plus the field hash. With unknownFields hashing to 5 and
            // comment_id "a" (hash 97), the first two steps give 5, then 5*37+97 = 282.
            result = unknownFields().hashCode();
            // Required fields are hashed null-safely, matching equals; a missing one adds 0.
            result = result * 37 + (comment_id != null ? comment_id.hashCode() : 0);
            result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
            result = result * 37 + (to_user != null ? to_user.hashCode() : 0);
            // The list hashes are added without a null guard, for the same reason as in equals; an
            // empty list adds its own hash, 1, not 0.
            result = result * 37 + sub_comments.hashCode();
            result = result * 37 + images.hashCode();
            result = result * 37 + (replay_cnt != null ? replay_cnt.hashCode() : 0);
            result = result * 37 + (like_cnt != null ? like_cnt.hashCode() : 0);
            result = result * 37 + (is_liked != null ? is_liked.hashCode() : 0);
            result = result * 37 + (floor_index != null ? floor_index.hashCode() : 0);
            result = result * 37 + at_users.hashCode();
            result = result * 37 + (comment_data != null ? comment_data.hashCode() : 0);
            result = result * 37 + (chapter_id != null ? chapter_id.hashCode() : 0);
            result = result * 37 + (to_comment_id != null ? to_comment_id.hashCode() : 0);
            result = result * 37 + (article_id != null ? article_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part starts with a ", " separator; the leading one is swapped for the class name
        // at the end.
        StringBuilder builder = new StringBuilder();
        // The three required fields are always printed, even as "null"; optional fields appear
        // only when non-null, and lists only when non-empty.
        builder.append(", comment_id=").append(comment_id);
        builder.append(", from_user=").append(from_user);
        if (content != null) {
            builder.append(", content=").append(content);
        }
        builder.append(", create_time=").append(create_time);
        if (to_user != null) {
            builder.append(", to_user=").append(to_user);
        }
        if (!sub_comments.isEmpty()) {
            builder.append(", sub_comments=").append(sub_comments);
        }
        if (!images.isEmpty()) {
            builder.append(", images=").append(images);
        }
        if (replay_cnt != null) {
            builder.append(", replay_cnt=").append(replay_cnt);
        }
        if (like_cnt != null) {
            builder.append(", like_cnt=").append(like_cnt);
        }
        if (is_liked != null) {
            builder.append(", is_liked=").append(is_liked);
        }
        if (floor_index != null) {
            builder.append(", floor_index=").append(floor_index);
        }
        if (!at_users.isEmpty()) {
            builder.append(", at_users=").append(at_users);
        }
        if (comment_data != null) {
            builder.append(", comment_data=").append(comment_data);
        }
        if (chapter_id != null) {
            builder.append(", chapter_id=").append(chapter_id);
        }
        if (to_comment_id != null) {
            builder.append(", to_comment_id=").append(to_comment_id);
        }
        if (article_id != null) {
            builder.append(", article_id=").append(article_id);
        }
        // Overwrites the first two characters. For example ", comment_id=a, from_user=null,
        // create_time=null" becomes "Comment{comment_id=a, from_user=null, create_time=null}".
        // Since comment_id is always appended, there are always at least two characters to
        // replace.
        return builder.replace(0, 2, "Comment{").append('}').toString();
    }

    /**
     * Encodes the whole tree, nested sub_comments and unknown fields included, through ADAPTER.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decoding does not check the required fields, so the returned Comment may have null
     * comment_id, from_user or create_time. Malformed bytes surface as the IOException.
     */
    public static final Comment parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getCommentId() {
        // The get* methods cannot tell "unset" from "set to the default": an empty comment_id and
        // a missing one both return "". Use the matching has* method when that difference matters.
        return this.comment_id == null ? DEFAULT_COMMENT_ID : this.comment_id;
    }

    public UserInfo getFromUser() {
        // Builds a new empty UserInfo on every call while from_user is null, so two calls return
        // equal but separate objects; getToUser and getCommentData behave the same way.
        return this.from_user == null ? new UserInfo.Builder().build() : this.from_user;
    }

    public String getContent() {
        return this.content == null ? DEFAULT_CONTENT : this.content;
    }

    public Long getCreateTime() {
        return this.create_time == null ? DEFAULT_CREATE_TIME : this.create_time;
    }

    public UserInfo getToUser() {
        return this.to_user == null ? new UserInfo.Builder().build() : this.to_user;
    }

    public List<Comment> getSubCommentsList() {
        // The null branch is a fallback for the list getters; a constructed Comment already holds
        // non-null lists.
        return this.sub_comments == null ? new ArrayList<>() : this.sub_comments;
    }

    public List<String> getImagesList() {
        return this.images == null ? new ArrayList<>() : this.images;
    }

    public Integer getReplayCnt() {
        return this.replay_cnt == null ? DEFAULT_REPLAY_CNT : this.replay_cnt;
    }

    public Integer getLikeCnt() {
        return this.like_cnt == null ? DEFAULT_LIKE_CNT : this.like_cnt;
    }

    public Boolean getIsLiked() {
        return this.is_liked == null ? DEFAULT_IS_LIKED : this.is_liked;
    }

    public Integer getFloorIndex() {
        return this.floor_index == null ? DEFAULT_FLOOR_INDEX : this.floor_index;
    }

    public List<UserInfo> getAtUsersList() {
        return this.at_users == null ? new ArrayList<>() : this.at_users;
    }

    public CommentData getCommentData() {
        return this.comment_data == null ? new CommentData.Builder().build() : this.comment_data;
    }

    public String getChapterId() {
        return this.chapter_id == null ? DEFAULT_CHAPTER_ID : this.chapter_id;
    }

    public String getToCommentId() {
        return this.to_comment_id == null ? DEFAULT_TO_COMMENT_ID : this.to_comment_id;
    }

    public String getArticleId() {
        return this.article_id == null ? DEFAULT_ARTICLE_ID : this.article_id;
    }

    /**
     * The has* methods test only for null. They are the way to see whether a field was set or
     * decoded at all.
     */
    public boolean hasCommentId() {
        return this.comment_id != null;
    }

    public boolean hasFromUser() {
        return this.from_user != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasCreateTime() {
        return this.create_time != null;
    }

    public boolean hasToUser() {
        return this.to_user != null;
    }

    /**
     * For the list fields, "has" means non-null, not non-empty, so an empty sub_comments list
     * still gives true; test isEmpty() to see whether there are elements.
     */
    public boolean hasSubCommentsList() {
        return this.sub_comments != null;
    }

    public boolean hasImagesList() {
        return this.images != null;
    }

    public boolean hasReplayCnt() {
        return this.replay_cnt != null;
    }

    public boolean hasLikeCnt() {
        return this.like_cnt != null;
    }

    public boolean hasIsLiked() {
        return this.is_liked != null;
    }

    public boolean hasFloorIndex() {
        return this.floor_index != null;
    }

    public boolean hasAtUsersList() {
        return this.at_users != null;
    }

    public boolean hasCommentData() {
        return this.comment_data != null;
    }

    public boolean hasChapterId() {
        return this.chapter_id != null;
    }

    public boolean hasToCommentId() {
        return this.to_comment_id != null;
    }

    public boolean hasArticleId() {
        return this.article_id != null;
    }

    /**
     * <code>
     * message Comment {
     * required string comment_id = 1;
     * required UserInfo from_user = 2;
     * optional string content = 3;
     * required uint64 create_time = 4;
     * optional UserInfo to_user = 5;
     * repeated Comment sub_comments = 6;
     * repeated string images = 7;
     * optional uint32 replay_cnt = 8;
     * optional uint32 like_cnt = 9;
     * optional bool is_liked = 10;
     * optional uint32 floor_index = 11;
     * repeated UserInfo at_users = 12;
     * optional CommentData comment_data = 13;
     * optional string chapter_id = 14;
     * optional string to_comment_id = 15;
     * optional string article_id = 16;
     * }
     * </code>
     */
    public static final class Builder extends Message.Builder<Comment, Builder> {
        /**
         * Builder fields are public and are also written directly: decode appends to the lists,
         * and redact replaces fields on a builder from newBuilder().
         */
        public String comment_id;

        public UserInfo from_user;

        public String content;

        public Long create_time;

        public UserInfo to_user;

        public List<Comment> sub_comments;

        public List<String> images;

        public Integer replay_cnt;

        public Integer like_cnt;

        public Boolean is_liked;

        public Integer floor_index;

        public List<UserInfo> at_users;

        public CommentData comment_data;

        public String chapter_id;

        public String to_comment_id;

        public String article_id;

        /**
         * The lists start empty and mutable, so decode can append a list element for each repeated
         * tag it meets without first checking for null.
         */
        public Builder() {
            this.sub_comments = Internal.newMutableList();
            this.images = Internal.newMutableList();
            this.at_users = Internal.newMutableList();
        }

        public Builder setCommentId(String comment_id) {
            this.comment_id = comment_id;
            return this;
        }

        public Builder setFromUser(UserInfo from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Setters overwrite, so calling one twice keeps the last value. decode relies on this, and
         * a scalar tag that appears twice in the input keeps its later value.
         */
        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setToUser(UserInfo to_user) {
            this.to_user = to_user;
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected up front.
         */
        public Builder addAllSubComments(List<Comment> sub_comments) {
            // The whole argument is checked before any element is added, so a list holding a null
            // leaves the builder's list unchanged.
            Internal.checkElementsNotNull(sub_comments);
            this.sub_comments.addAll(sub_comments);
            return this;
        }

        /**
         * This appends, as addAllSubComments does.
         */
        public Builder addAllImages(List<String> images) {
            Internal.checkElementsNotNull(images);
            this.images.addAll(images);
            return this;
        }

        public Builder setReplayCnt(Integer replay_cnt) {
            this.replay_cnt = replay_cnt;
            return this;
        }

        public Builder setLikeCnt(Integer like_cnt) {
            this.like_cnt = like_cnt;
            return this;
        }

        public Builder setIsLiked(Boolean is_liked) {
            this.is_liked = is_liked;
            return this;
        }

        public Builder setFloorIndex(Integer floor_index) {
            this.floor_index = floor_index;
            return this;
        }

        /**
         * This appends, as addAllSubComments does.
         */
        public Builder addAllAtUsers(List<UserInfo> at_users) {
            Internal.checkElementsNotNull(at_users);
            this.at_users.addAll(at_users);
            return this;
        }

        public Builder setCommentData(CommentData comment_data) {
            this.comment_data = comment_data;
            return this;
        }

        public Builder setChapterId(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        public Builder setToCommentId(String to_comment_id) {
            this.to_comment_id = to_comment_id;
            return this;
        }

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        @Override
        public Comment build() {
            // No required-field check happens here, so a Comment can be built with a null
            // comment_id, from_user or create_time.
            return new Comment(comment_id, from_user, content, create_time, to_user, sub_comments, images, replay_cnt, like_cnt, is_liked, floor_index, at_users, comment_data, chapter_id, to_comment_id, article_id, super.buildUnknownFields());
        }
    }

    /**
     * Private: callers reach it only through ADAPTER. It covers size calculation, encoding,
     * decoding and redaction for every Comment in the tree.
     */
    private static final class ProtoAdapter_Comment extends ProtoAdapter<Comment> {
        public ProtoAdapter_Comment() {
            // LENGTH_DELIMITED because a Comment nested inside another message, such as a
            // sub_comments element, is written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Comment.class);
        }

        @Override
        public int encodedSize(Comment value) {
            // Must list the same fields as encode. When this Comment is nested, this total becomes
            // its length prefix, so a mismatch would make readers misframe the following bytes.
            // Unset fields add nothing, and unknownFields().size() adds the raw byte count kept
            // from decoding.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.comment_id)
                    + UserInfo.ADAPTER.encodedSizeWithTag(2, value.from_user)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.create_time)
                    + UserInfo.ADAPTER.encodedSizeWithTag(5, value.to_user)
                    + Comment.ADAPTER.asRepeated().encodedSizeWithTag(6, value.sub_comments)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.images)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.replay_cnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.like_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.is_liked)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.floor_index)
                    + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(12, value.at_users)
                    + CommentData.ADAPTER.encodedSizeWithTag(13, value.comment_data)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.chapter_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(15, value.to_comment_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(16, value.article_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Comment value) throws IOException {
            // Fields are written in tag order, 1 to 16. A null single-valued field writes nothing,
            // and an empty list writes no tags.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.comment_id);
            UserInfo.ADAPTER.encodeWithTag(writer, 2, value.from_user);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.create_time);
            UserInfo.ADAPTER.encodeWithTag(writer, 5, value.to_user);
            Comment.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.sub_comments);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.images);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.replay_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.like_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.is_liked);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.floor_index);
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.at_users);
            CommentData.ADAPTER.encodeWithTag(writer, 13, value.comment_data);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.chapter_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 15, value.to_comment_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 16, value.article_id);
            // Unknown fields kept at decode are written back verbatim after the known ones, so a
            // decode-encode round trip keeps tags this class does not define.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Comment decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which closes this
            // message's bounds; for a nested sub_comment it returns the reader to the parent's
            // bounds.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of the current message, which ends the loop. Tags may
            // arrive in any order.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setFromUser(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setToUser(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 6:
                        // Repeated fields append one element for each occurrence of the tag: three
                        // tag-6 entries give a sub_comments list of size 3, each decoded
                        // recursively by this same adapter.
                        builder.sub_comments.add(Comment.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.images.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setReplayCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setLikeCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setIsLiked(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setFloorIndex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 12:
                        builder.at_users.add(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.setCommentData(CommentData.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 15:
                        builder.setToCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 16:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 16, such as 17, is read with the raw adapter for
                        // its wire type and stored as an unknown field, rather than being dropped
                        // or causing an error.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // The builder's build() is called only after the whole message has been consumed. No
            // required-field check happens between the two.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Comment redact(Comment value) {
            // Works on a copy from newBuilder(), so the original message is left unchanged. Scalar
            // and string fields such as content and comment_id are passed through as they are.
            Builder builder = value.newBuilder();
            builder.from_user = UserInfo.ADAPTER.redact(builder.from_user);
            // to_user and comment_data are optional, so they are redacted only when present and
            // otherwise stay null.
            if (builder.to_user != null) {
                builder.to_user = UserInfo.ADAPTER.redact(builder.to_user);
            }
            // Each sub-comment is redacted by this same adapter, so redaction reaches every level
            // of the reply tree; at_users elements go through the UserInfo adapter.
            Internal.redactElements(builder.sub_comments, Comment.ADAPTER);
            Internal.redactElements(builder.at_users, UserInfo.ADAPTER);
            if (builder.comment_data != null) {
                builder.comment_data = CommentData.ADAPTER.redact(builder.comment_data);
            }
            // Unknown fields are dropped, since their contents cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
