/*
 * Defines a Wire protocol-buffer message with fourteen fields: numbers, strings, two repeated
 * NotifyText lists, raw bytes and two nested Comment messages. It also defines the message's
 * Builder, its binary adapter, and a nested Comment message built the same way. Data comes in
 * through Builder setters and build(), or through parseFrom(), where the adapter's decode loop
 * fills a Builder tag by tag. Data goes out through toByteArray(), where encode writes each
 * non-null field by tag number and then any unknown fields kept from decoding. A built message is
 * fixed; newBuilder() copies it back into an editable Builder, getters substitute defaults for
 * absent values, and the has methods report whether a value was present.
 */
package com.evteria.live.proto.Notification;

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
 * Every field is final and both lists are stored through immutableCopyOf, so a built instance does
 * not change; to alter one, go through newBuilder(), edit, and build().
 */
public final class InteractiveNotification extends Message<InteractiveNotification, InteractiveNotification.Builder> {
    /**
     * Wire adapter that sizes, writes, reads and redacts this message. It is assigned in the
     * static block at the end of the class, and every constructor hands it to Message.
     */
    public static final ProtoAdapter<InteractiveNotification> ADAPTER;

    /**
     * The DEFAULT_ constants are only what the getters return when a field is absent. The builder
     * never applies them and encode never writes them, so a built message keeps null for any field
     * that was never set.
     */
    public static final String DEFAULT_COVER = "";

    public static final Integer DEFAULT_ACTION = 0;

    public static final Long DEFAULT_INITIATOR_ID = 0L;

    public static final String DEFAULT_INITIATOR_NICK = "";

    public static final String DEFAULT_INITIATOR_AVATAR = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Integer DEFAULT_STATUS = 0;

    public static final ByteString DEFAULT_EXT_INFO = ByteString.EMPTY;

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_ORGURL = "";

    private static final long serialVersionUID = 0;

    /**
     * UINT32 is unsigned on the wire but held in a Java Integer, so wire values at or above 2^31
     * read back negative; for example 4294967295 decodes as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )

    public final Integer action;

    /**
     * Repeated field: decode appends one NotifyText per tag-2 occurrence in the order read, and a
     * message decoded without tag 2 gets an empty list here.
     */
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Notification.NotifyText#ADAPTER",
            label = WireField.Label.REPEATED
    )

    public final List<NotifyText> title;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String orgurl;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String cover;

    /**
     * UINT64 values are held in a Java Long, so wire values at or above 2^63 read back negative;
     * the wire value 2^64-1 decodes as -1.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )

    public final Long initiator_id;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String initiator_nick;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )

    public final String initiator_avatar;

    @WireField(
            tag = 8,
            adapter = "com.evteria.live.proto.Notification.NotifyText#ADAPTER",
            label = WireField.Label.REPEATED
    )

    public final List<NotifyText> content;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )

    public final Long timestamp;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )

    public final Integer status;

    /**
     * Kept as opaque bytes; nothing in this class parses them.
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )

    public final ByteString ext_info;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )

    public final Integer type;

    /**
     * Nested message field. If tag 13 appears twice during decode, the second value replaces the
     * first instead of merging with it, because the decode loop calls the setter.
     */
    @WireField(
            tag = 13,
            adapter = "com.evteria.live.proto.Notification.InteractiveNotification$Comment#ADAPTER"
    )

    public final Comment beCommentedComment;

    @WireField(
            tag = 14,
            adapter = "com.evteria.live.proto.Notification.InteractiveNotification$Comment#ADAPTER"
    )

    public final Comment replyedComment;

    /**
     * Convenience constructor for a message with no unknown fields. Scalar and Comment arguments
     * are stored as given, and null is how an absent field is represented.
     */
    public InteractiveNotification(Integer action, List<NotifyText> title, String orgurl, String cover, Long initiator_id, String initiator_nick, String initiator_avatar, List<NotifyText> content, Long timestamp, Integer status, ByteString ext_info, Integer type, Comment beCommentedComment, Comment replyedComment) {
        this(action, title, orgurl, cover, initiator_id, initiator_nick, initiator_avatar, content, timestamp, status, ext_info, type, beCommentedComment, replyedComment, ByteString.EMPTY);
    }

    public InteractiveNotification(Integer action, List<NotifyText> title, String orgurl, String cover, Long initiator_id, String initiator_nick, String initiator_avatar, List<NotifyText> content, Long timestamp, Integer status, ByteString ext_info, Integer type, Comment beCommentedComment, Comment replyedComment, ByteString unknownFields) {
        // The adapter and the unknown-field bytes go to Message. The unknown fields are what
        // decode collected for tags this class does not recognize, and encode writes them back
        // out.
        super(ADAPTER, unknownFields);
        this.action = action;
        // Stored through immutableCopyOf so that later changes to the caller's list, such as the
        // Builder's own list, do not reach this message.
        this.title = Internal.immutableCopyOf("title", title);
        this.orgurl = orgurl;
        this.cover = cover;
        this.initiator_id = initiator_id;
        this.initiator_nick = initiator_nick;
        this.initiator_avatar = initiator_avatar;
        this.content = Internal.immutableCopyOf("content", content);
        this.timestamp = timestamp;
        this.status = status;
        this.ext_info = ext_info;
        this.type = type;
        this.beCommentedComment = beCommentedComment;
        this.replyedComment = replyedComment;
    }

    /**
     * Copies each field into a fresh Builder. The two lists go through copyOf into mutable lists,
     * so appending on the builder leaves this message untouched. Comment and ByteString values are
     * shared as they are.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();

        builder.action = this.action;

        builder.title = Internal.copyOf("title", this.title);

        builder.orgurl = this.orgurl;

        builder.cover = this.cover;

        builder.initiator_id = this.initiator_id;

        builder.initiator_nick = this.initiator_nick;

        builder.initiator_avatar = this.initiator_avatar;

        builder.content = Internal.copyOf("content", this.content);

        builder.timestamp = this.timestamp;

        builder.status = this.status;

        builder.ext_info = this.ext_info;

        builder.type = this.type;

        builder.beCommentedComment = this.beCommentedComment;

        builder.replyedComment = this.replyedComment;

        // Carries unknown fields over, so a message rebuilt from this builder still re-encodes
        // them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;

        if (!(object instanceof InteractiveNotification)) return false;

        InteractiveNotification obj = (InteractiveNotification) object;

        // Unknown fields are compared first, then every field in turn. Internal.equals treats two
        // nulls as equal, so a field set to its default, such as action 0, is not equal to the
        // same field left null.
        return unknownFields().equals(obj.unknownFields()) && Internal.equals(this.action, obj.action) && this.title.equals(obj.title) && Internal.equals(this.orgurl, obj.orgurl) && Internal.equals(this.cover, obj.cover) && Internal.equals(this.initiator_id, obj.initiator_id) && Internal.equals(this.initiator_nick, obj.initiator_nick) && Internal.equals(this.initiator_avatar, obj.initiator_avatar) && this.content.equals(obj.content) && Internal.equals(this.timestamp, obj.timestamp) && Internal.equals(this.status, obj.status) && Internal.equals(this.ext_info, obj.ext_info) && Internal.equals(this.type, obj.type) && Internal.equals(this.beCommentedComment, obj.beCommentedComment) && Internal.equals(this.replyedComment, obj.replyedComment);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cache field inherited from Message, where 0 means not yet computed.
        // Fields are hashed once and the result reused; a message whose hash really is 0 is
        // recomputed on every call.
        int hashCode = this.hashCode;

        if (hashCode == 0) {
            hashCode = unknownFields().hashCode();

            // Each step multiplies by 37 and adds the next field's hash, or 0 for null. For
            // example, with unknown fields hashing to h and action 5, the value is h*37+5 before
            // title is added. Overflow wraps as ordinary int arithmetic.
            hashCode = hashCode * 37 + (this.action != null ? this.action.hashCode() : 0);

            hashCode = hashCode * 37 + this.title.hashCode();

            hashCode = hashCode * 37 + (this.orgurl != null ? this.orgurl.hashCode() : 0);

            hashCode = hashCode * 37 + (this.cover != null ? this.cover.hashCode() : 0);

            hashCode = hashCode * 37 + (this.initiator_id != null ? this.initiator_id.hashCode() : 0);

            hashCode = hashCode * 37 + (this.initiator_nick != null ? this.initiator_nick.hashCode() : 0);

            hashCode = hashCode * 37 + (this.initiator_avatar != null ? this.initiator_avatar.hashCode() : 0);

            hashCode = hashCode * 37 + this.content.hashCode();

            hashCode = hashCode * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);

            hashCode = hashCode * 37 + (this.status != null ? this.status.hashCode() : 0);

            hashCode = hashCode * 37 + (this.ext_info != null ? this.ext_info.hashCode() : 0);

            hashCode = hashCode * 37 + (this.type != null ? this.type.hashCode() : 0);

            hashCode = hashCode * 37 + (this.beCommentedComment != null ? this.beCommentedComment.hashCode() : 0);

            hashCode = hashCode * 37 + (this.replyedComment != null ? this.replyedComment.hashCode() : 0);

            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field appends ", name=value", and the leading ", " of the first entry is
        // overwritten at the end.
        StringBuilder builder = new StringBuilder();

        if (this.action != null) builder.append(", action=").append(this.action);

        if (!this.title.isEmpty()) builder.append(", title=").append(this.title);

        if (this.orgurl != null) builder.append(", orgurl=").append(this.orgurl);

        if (this.cover != null) builder.append(", cover=").append(this.cover);

        if (this.initiator_id != null) builder.append(", initiator_id=").append(this.initiator_id);

        if (this.initiator_nick != null) builder.append(", initiator_nick=").append(this.initiator_nick);

        if (this.initiator_avatar != null) builder.append(", initiator_avatar=").append(this.initiator_avatar);

        if (!this.content.isEmpty()) builder.append(", content=").append(this.content);

        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);

        if (this.status != null) builder.append(", status=").append(this.status);

        if (this.ext_info != null) builder.append(", ext_info=").append(this.ext_info);

        if (this.type != null) builder.append(", type=").append(this.type);

        if (this.beCommentedComment != null)
            builder.append(", beCommentedComment=").append(this.beCommentedComment);

        if (this.replyedComment != null) builder.append(", replyedComment=").append(this.replyedComment);

        // replace(0, 2, ...) swaps the first ", " for the class name and brace, so ", action=3"
        // becomes "InteractiveNotification{action=3}". With nothing appended, replace clamps its
        // end to the empty length and the result is "InteractiveNotification{}".
        return builder.replace(0, 2, "InteractiveNotification{").append('}').toString();
    }

    /**
     * Serializes through ADAPTER.encode: null fields are left out and unknown fields follow the
     * known ones.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through ADAPTER, and parse failures surface as IOException. Tags this class does not
     * know are kept as unknown fields instead of being rejected.
     */
    public static final InteractiveNotification parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns DEFAULT_ACTION (0) when action is absent, so a caller cannot tell absent from an
     * explicit 0 here; hasAction() makes that distinction.
     */
    public Integer getAction() {
        if (this.action == null) {
            return InteractiveNotification.DEFAULT_ACTION;
        }
        return this.action;
    }

    /**
     * Builds a new empty ArrayList only when title is null. Otherwise it returns the stored list
     * itself, which came from immutableCopyOf, so callers should not add to it.
     */
    public List<NotifyText> getTitleList() {
        if (this.title == null) {
            return new ArrayList();
        }
        return this.title;
    }

    public String getOrgurl() {
        if (this.orgurl == null) {
            return InteractiveNotification.DEFAULT_ORGURL;
        }
        return this.orgurl;
    }

    public String getCover() {
        if (this.cover == null) {
            return InteractiveNotification.DEFAULT_COVER;
        }
        return this.cover;
    }

    public Long getInitiatorId() {
        if (this.initiator_id == null) {
            return InteractiveNotification.DEFAULT_INITIATOR_ID;
        }
        return this.initiator_id;
    }

    public String getInitiatorNick() {
        if (this.initiator_nick == null) {
            return InteractiveNotification.DEFAULT_INITIATOR_NICK;
        }
        return this.initiator_nick;
    }

    public String getInitiatorAvatar() {
        if (this.initiator_avatar == null) {
            return InteractiveNotification.DEFAULT_INITIATOR_AVATAR;
        }
        return this.initiator_avatar;
    }

    public List<NotifyText> getContentList() {
        if (this.content == null) {
            return new ArrayList();
        }
        return this.content;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) {
            return InteractiveNotification.DEFAULT_TIMESTAMP;
        }
        return this.timestamp;
    }

    public Integer getStatus() {
        if (this.status == null) {
            return InteractiveNotification.DEFAULT_STATUS;
        }
        return this.status;
    }

    /**
     * When ext_info is absent this returns a new zero-length ByteString rather than the
     * DEFAULT_EXT_INFO constant.
     */
    public ByteString getExtInfo() {
        if (this.ext_info == null) {
            return ByteString.of(new byte[0]);
        }
        return this.ext_info;
    }

    public Integer getType() {
        if (this.type == null) {
            return InteractiveNotification.DEFAULT_TYPE;
        }
        return this.type;
    }

    /**
     * When the comment is absent, this builds a new empty Comment on each call, so two calls give
     * equal but distinct objects. Use hasBeCommentedComment() to tell an absent comment from one
     * sent empty.
     */
    public Comment getBeCommentedComment() {
        if (this.beCommentedComment == null) {
            return new Comment.Builder().build();
        }
        return this.beCommentedComment;
    }

    public Comment getReplyedComment() {
        if (this.replyedComment == null) {
            return new Comment.Builder().build();
        }
        return this.replyedComment;
    }

    /**
     * True exactly when the field is non-null. After decoding, that means the tag appeared at
     * least once, even if its value equals the default.
     */
    public boolean hasAction() {
        return this.action != null;
    }

    /**
     * Decoding always leaves a list in place, empty when the tag never appeared, so after
     * parseFrom this returns true even with no titles. Check getTitleList().isEmpty() for that
     * case.
     */
    public boolean hasTitleList() {
        return this.title != null;
    }

    public boolean hasOrgurl() {
        return this.orgurl != null;
    }

    public boolean hasCover() {
        return this.cover != null;
    }

    public boolean hasInitiatorId() {
        return this.initiator_id != null;
    }

    public boolean hasInitiatorNick() {
        return this.initiator_nick != null;
    }

    public boolean hasInitiatorAvatar() {
        return this.initiator_avatar != null;
    }

    public boolean hasContentList() {
        return this.content != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasExtInfo() {
        return this.ext_info != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasBeCommentedComment() {
        return this.beCommentedComment != null;
    }

    public boolean hasReplyedComment() {
        return this.replyedComment != null;
    }

    /**
     * encodedSize and encode must visit the same fields with the same tags and adapters, or the
     * size will not match the bytes written. The tag numbers are written out by hand here and in
     * decode, so they must be kept in step with the WireField annotations.
     */
    private static final class InteractiveNotificationAdapter extends ProtoAdapter<InteractiveNotification> {
        public InteractiveNotificationAdapter() {
            // LENGTH_DELIMITED because, when nested in another message, this message is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveNotification.class);
        }

        @Override
        public int encodedSize(InteractiveNotification interactivenotification) {
            // Sums each field's tagged size, and Wire counts 0 for a null field. A repeated field
            // costs one tag plus one element per entry, and unknown fields add their raw byte
            // length because encode copies them as they are.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, interactivenotification.action) + NotifyText.ADAPTER.asRepeated().encodedSizeWithTag(2, interactivenotification.title) + ProtoAdapter.STRING.encodedSizeWithTag(3, interactivenotification.orgurl) + ProtoAdapter.STRING.encodedSizeWithTag(4, interactivenotification.cover) + ProtoAdapter.UINT64.encodedSizeWithTag(5, interactivenotification.initiator_id) + ProtoAdapter.STRING.encodedSizeWithTag(6, interactivenotification.initiator_nick) + ProtoAdapter.STRING.encodedSizeWithTag(7, interactivenotification.initiator_avatar) + NotifyText.ADAPTER.asRepeated().encodedSizeWithTag(8, interactivenotification.content) + ProtoAdapter.UINT64.encodedSizeWithTag(9, interactivenotification.timestamp) + ProtoAdapter.UINT32.encodedSizeWithTag(10, interactivenotification.status) + ProtoAdapter.BYTES.encodedSizeWithTag(11, interactivenotification.ext_info) + ProtoAdapter.UINT32.encodedSizeWithTag(12, interactivenotification.type) + Comment.ADAPTER.encodedSizeWithTag(13, interactivenotification.beCommentedComment) + Comment.ADAPTER.encodedSizeWithTag(14, interactivenotification.replyedComment) + interactivenotification.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter tag, InteractiveNotification obj) throws IOException {
            // Fields are written in tag order, and encodeWithTag skips nulls. So an absent field
            // emits nothing, while a field explicitly set to 0 or "" is still written.
            ProtoAdapter.UINT32.encodeWithTag(tag, 1, obj.action);

            NotifyText.ADAPTER.asRepeated().encodeWithTag(tag, 2, obj.title);

            ProtoAdapter.STRING.encodeWithTag(tag, 3, obj.orgurl);

            ProtoAdapter.STRING.encodeWithTag(tag, 4, obj.cover);

            ProtoAdapter.UINT64.encodeWithTag(tag, 5, obj.initiator_id);

            ProtoAdapter.STRING.encodeWithTag(tag, 6, obj.initiator_nick);

            ProtoAdapter.STRING.encodeWithTag(tag, 7, obj.initiator_avatar);

            NotifyText.ADAPTER.asRepeated().encodeWithTag(tag, 8, obj.content);

            ProtoAdapter.UINT64.encodeWithTag(tag, 9, obj.timestamp);

            ProtoAdapter.UINT32.encodeWithTag(tag, 10, obj.status);

            ProtoAdapter.BYTES.encodeWithTag(tag, 11, obj.ext_info);

            ProtoAdapter.UINT32.encodeWithTag(tag, 12, obj.type);

            Comment.ADAPTER.encodeWithTag(tag, 13, obj.beCommentedComment);

            Comment.ADAPTER.encodeWithTag(tag, 14, obj.replyedComment);

            // Unknown fields go last as raw bytes that already include their own tags, so fields
            // this class does not know survive a decode and encode round trip.
            tag.writeBytes(obj.unknownFields());
        }

        @Override
        public InteractiveNotification decode(ProtoReader reader) throws IOException {
            // Collects into a Builder so repeated tags can append and scalar tags can be
            // overwritten before one immutable message is built.
            Builder builder = new Builder();

            // beginMessage returns a token that endMessage must receive after the loop. The two
            // calls must stay paired; nested Comment decodes do the same inside this loop.
            long token = reader.beginMessage();

            // nextTag returns -1 at the end of this message's bytes. Each case must consume
            // exactly its field's value, or the reader falls out of step with the next tag.
            for (int tag = -1; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Scalar tags: if a tag appears more than once, the last value read wins
                        // because the setter overwrites.
                        builder.setAction(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 2:
                        // Appended straight to the builder's public list, so wire order is kept
                        // and each occurrence adds one element.
                        builder.title.add(NotifyText.ADAPTER.decode(reader));
                        break;

                    case 3:
                        builder.setOrgurl(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 4:
                        builder.setCover(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 5:
                        builder.setInitiatorId(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 6:
                        builder.setInitiatorNick(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 7:
                        builder.setInitiatorAvatar(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 8:
                        builder.content.add(NotifyText.ADAPTER.decode(reader));
                        break;

                    case 9:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 10:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 11:
                        builder.setExtInfo(ProtoAdapter.BYTES.decode(reader));
                        break;

                    case 12:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 13:
                        builder.setBeCommentedComment(Comment.ADAPTER.decode(reader));
                        break;

                    case 14:
                        builder.setReplyedComment(Comment.ADAPTER.decode(reader));
                        break;

                    default:
                        // For an unknown tag, peekFieldEncoding reads the wire type, and its raw
                        // adapter decodes the value without knowing its meaning. addUnknownField
                        // then stores tag, type and value for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();

                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }

            reader.endMessage(token);

            // build() copies the lists and attaches the collected unknown fields.
            return builder.build();
        }

        @Override
        public InteractiveNotification redact(InteractiveNotification interactivenotification) {
            // Starts from a full copy, so the message passed in is left as it is.
            InteractiveNotification.Builder builder = interactivenotification.newBuilder();

            // Each NotifyText element is replaced by NotifyText.ADAPTER's redacted form. No scalar
            // or string field is marked for redaction here, so those values pass through
            // unchanged.
            Internal.redactElements(builder.title, NotifyText.ADAPTER);

            Internal.redactElements(builder.content, NotifyText.ADAPTER);

            // An absent comment stays null in the builder, so redact runs only on a comment that
            // is present.
            if (builder.beCommentedComment != null) {
                builder.beCommentedComment = Comment.ADAPTER.redact(builder.beCommentedComment);
            }

            if (builder.replyedComment != null) {
                builder.replyedComment = Comment.ADAPTER.redact(builder.replyedComment);
            }

            // Unknown fields are dropped entirely, so the redacted message re-encodes without
            // them.
            builder.clearUnknownFields();

            return builder.build();
        }
    }

    /**
     * Nested message with a list of NotifyText content and a list of reply_img strings. It fills
     * both comment fields of the outer message and is coded by its own CommentAdapter.
     */
    public static final class Comment extends Message<Comment, Comment.Builder> {
        public static final ProtoAdapter<Comment> ADAPTER;

        private static final long serialVersionUID = 0;

        @WireField(
                tag = 1,
                adapter = "com.evteria.live.proto.Notification.NotifyText#ADAPTER",
                label = WireField.Label.REPEATED
        )

        public final List<NotifyText> content;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REPEATED
        )

        public final List<String> reply_img;

        public Comment(List<NotifyText> content, List<String> reply_img) {
            this(content, reply_img, ByteString.EMPTY);
        }

        /**
         * Both lists go through immutableCopyOf, so the Builder's lists can keep changing after
         * build() without affecting this Comment.
         */
        public Comment(List<NotifyText> content, List<String> reply_img, ByteString unknownFields) {
            super(ADAPTER, unknownFields);

            this.content = Internal.immutableCopyOf("content", content);

            this.reply_img = Internal.immutableCopyOf("reply_img", reply_img);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();

            builder.content = Internal.copyOf("content", this.content);

            builder.reply_img = Internal.copyOf("reply_img", this.reply_img);

            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) return true;

            if (!(object instanceof Comment)) return false;

            Comment obj = (Comment) object;

            // Lists are compared element by element and in order, so the same reply_img strings in
            // a different order make two Comments unequal.
            return unknownFields().equals(obj.unknownFields()) && this.content.equals(obj.content) && this.reply_img.equals(obj.reply_img);
        }

        @Override
        public int hashCode() {
            // Same cached 37-multiplier scheme as the outer hashCode, over unknown fields, content
            // and reply_img.
            int hashCode = this.hashCode;

            if (hashCode == 0) {
                hashCode = unknownFields().hashCode();

                hashCode = hashCode * 37 + this.content.hashCode();

                hashCode = hashCode * 37 + this.reply_img.hashCode();

                this.hashCode = hashCode;
            }
            return hashCode;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            if (!this.content.isEmpty()) builder.append(", content=").append(this.content);

            if (!this.reply_img.isEmpty()) builder.append(", reply_img=").append(this.reply_img);

            // An empty Comment prints as "Comment{}", because replace clamps its end to the empty
            // builder.
            return builder.replace(0, 2, "Comment{").append('}').toString();
        }

        public byte[] toByteArray() {
            return ADAPTER.encode(this);
        }

        public static final Comment parseFrom(byte[] bytes) throws IOException {
            return ADAPTER.decode(bytes);
        }

        public List<NotifyText> getContentList() {
            if (this.content == null) {
                return new ArrayList();
            }
            return this.content;
        }

        public List<String> getReplyImgList() {
            if (this.reply_img == null) {
                return new ArrayList();
            }
            return this.reply_img;
        }

        public boolean hasContentList() {
            return this.content != null;
        }

        public boolean hasReplyImgList() {
            return this.reply_img != null;
        }

        /**
         * Same codec pattern as the outer adapter, applied to two repeated fields.
         */
        private static final class CommentAdapter extends ProtoAdapter<Comment> {
            public CommentAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Comment.class);
            }

            @Override
            public int encodedSize(Comment comment) {
                // Each string is sized with its own tag. For example, reply_img ["ab"] costs one
                // tag byte, one length byte and two bytes of text, 4 in all.
                return NotifyText.ADAPTER.asRepeated().encodedSizeWithTag(1, comment.content) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, comment.reply_img) + comment.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter tag, Comment obj) throws IOException {
                NotifyText.ADAPTER.asRepeated().encodeWithTag(tag, 1, obj.content);

                ProtoAdapter.STRING.asRepeated().encodeWithTag(tag, 2, obj.reply_img);

                tag.writeBytes(obj.unknownFields());
            }

            @Override
            public Comment decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();

                long token = reader.beginMessage();

                for (int tag = -1; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.content.add(NotifyText.ADAPTER.decode(reader));
                            break;

                        case 2:
                            // Each tag-2 occurrence adds one string; an empty string on the wire
                            // still adds an entry.
                            builder.reply_img.add(ProtoAdapter.STRING.decode(reader));
                            break;

                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();

                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }

                reader.endMessage(token);

                return builder.build();
            }

            @Override
            public Comment redact(Comment comment) {
                Builder builder = comment.newBuilder();

                // Only content elements are redacted; the reply_img strings stay as they are.
                Internal.redactElements(builder.content, NotifyText.ADAPTER);

                builder.clearUnknownFields();

                return builder.build();
            }
        }

        /**
         * Both lists start empty and grow through the addAll methods or direct access to the
         * public fields, which decode uses.
         */
        public static final class Builder extends Message.Builder<Comment, Comment.Builder> {
            public List<NotifyText> content;

            public List<String> reply_img;

            public Builder() {
                this.content = Internal.newMutableList();

                this.reply_img = Internal.newMutableList();
            }

            /**
             * Appends to the current list. The null-element check runs first, so a rejected list
             * adds nothing.
             */
            public Builder addAllContent(List<NotifyText> contentList) {
                Internal.checkElementsNotNull(contentList);
                this.content.addAll(contentList);
                return this;
            }

            /**
             * Appends, the same as addAllContent().
             */
            public Builder addAllReplyImg(List<String> replyImgList) {
                Internal.checkElementsNotNull(replyImgList);
                this.reply_img.addAll(replyImgList);
                return this;
            }

            @Override
            public Comment build() {
                // The constructor copies the builder's lists, so the builder can keep being used
                // without changing Comments already built.
                return new Comment(this.content, this.reply_img, super.buildUnknownFields());
            }
        }

        static {
            // Must be set before any Comment is built, since every constructor passes it to
            // Message.
            ADAPTER = new CommentAdapter();


        }
    }

    /**
     * Scalars and comments start null, meaning absent, and the two lists start empty. Each setter
     * returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<InteractiveNotification, Builder> {
        public Integer action;

        public List<NotifyText> title;

        public String orgurl;

        public String cover;

        public Long initiator_id;

        public String initiator_nick;

        public String initiator_avatar;

        public List<NotifyText> content;

        public Long timestamp;

        public Integer status;

        public ByteString ext_info;

        public Integer type;

        public Comment beCommentedComment;

        public Comment replyedComment;

        public Builder() {
            // Both lists start as fresh mutable lists, so decode and the addAll methods can append
            // to them directly.
            this.title = Internal.newMutableList();

            this.content = Internal.newMutableList();
        }

        /**
         * Passing null sets the field back to absent; the value is not checked.
         */
        public Builder setAction(Integer action) {
            this.action = action;
            return this;
        }

        /**
         * Appends to the current title list. Null elements are rejected first.
         */
        public Builder addAllTitle(List<NotifyText> titleList) {
            Internal.checkElementsNotNull(titleList);
            this.title.addAll(titleList);
            return this;
        }

        public Builder setOrgurl(String orgurl) {
            this.orgurl = orgurl;
            return this;
        }

        public Builder setCover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder setInitiatorId(Long initiatorId) {
            this.initiator_id = initiatorId;
            return this;
        }

        public Builder setInitiatorNick(String initiatorNick) {
            this.initiator_nick = initiatorNick;
            return this;
        }

        public Builder setInitiatorAvatar(String initiatorAvatar) {
            this.initiator_avatar = initiatorAvatar;
            return this;
        }

        /**
         * Appends, the same as addAllTitle().
         */
        public Builder addAllContent(List<NotifyText> contentList) {
            Internal.checkElementsNotNull(contentList);
            this.content.addAll(contentList);
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setExtInfo(ByteString extInfo) {
            this.ext_info = extInfo;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * Stores the Comment as given; nothing is merged with a Comment already set.
         */
        public Builder setBeCommentedComment(Comment beCommentedComment) {
            this.beCommentedComment = beCommentedComment;
            return this;
        }

        public Builder setReplyedComment(Comment replyedComment) {
            this.replyedComment = replyedComment;
            return this;
        }

        @Override
        public InteractiveNotification build() {
            // The constructor copies title and content, so later addAll calls on this builder do
            // not change a message already built.
            return new InteractiveNotification(this.action, this.title, this.orgurl, this.cover, this.initiator_id, this.initiator_nick, this.initiator_avatar, this.content, this.timestamp, this.status, this.ext_info, this.type, this.beCommentedComment, this.replyedComment, super.buildUnknownFields());
        }
    }

    static {
        // Assigned last, after the DEFAULT_ constants. It must exist before any instance is
        // constructed, because the constructors pass it to Message.
        ADAPTER = new InteractiveNotificationAdapter();


    }
}
