/*
 * Models a protobuf message carrying a sender uid, an article id and type, and optional text,
 * reply target, nickname, image, mention, chapter, nested comment data and location fields, using
 * the Wire runtime. Callers fill a Builder, call build(), and serialize with toByteArray(), which
 * goes through the shared ADAPTER. Decoding runs the other way: the private adapter reads tags
 * into a fresh Builder and ends with build(), so bytes lacking tag 1, 2 or 3 fail to decode. Tags
 * this class does not know are kept as unknown fields and written back after the known ones when
 * the message is encoded again. redact also starts from newBuilder and ends with build().
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class CreateCommentRequest extends Message<CreateCommentRequest, CreateCommentRequest.Builder> {
    /**
     * Shared codec instance: the constructor passes it to Message, and toByteArray and any message
     * nesting this one encode through it.
     */
    public static final ProtoAdapter<CreateCommentRequest> ADAPTER = new CreateCommentRequestAdapter();

    public static final Long DEFAULT_FROM_UID = 0L;

    public static final String DEFAULT_ARTICLE_ID = "";

    public static final Integer DEFAULT_ARTICLE_TYPE = 0;

    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_TO_COMMENT_ID = "";

    public static final String DEFAULT_FROM_NICKNAME = "";

    public static final Long DEFAULT_TO_UID = 0L;

    public static final String DEFAULT_TO_NICKNAME = "";

    public static final String DEFAULT_PARENT_COMMENT_ID = "";

    public static final String DEFAULT_CHAPTER_ID = "";

    private static final long serialVersionUID = 0L;

    /**
     * Protobuf uint64 held in a signed Long, so a wire value above Long.MAX_VALUE reads back
     * negative; for example, 2^64-1 becomes -1. Required: build() throws when it is null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_uid;

    /**
     * Required like tag 1, so decoding never yields a message with a null article_id.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;

    /**
     * uint32 held in a signed Integer, so 4294967295 on the wire reads as -1. This is the third
     * and last field build() insists on.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String to_comment_id;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from_nickname;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to_uid;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String to_nickname;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String parent_comment_id;

    /**
     * Repeated and not packed: the adapter writes one tag-10 record per element, and decode
     * appends one element per record in the order read.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> images;

    /**
     * Also written as one tag-11 varint record per element, so order and duplicates survive a
     * round trip.
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> at_uids;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;

    @WireField(tag = 13, adapter = "com.evteria.live.proto.MitalkComment.CommentData#ADAPTER")
    public final CommentData comment_data;

    @WireField(tag = 14, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation location;

    public CreateCommentRequest(Long from_uid, String article_id, Integer article_type, String content, String to_comment_id, String from_nickname, Long to_uid, String to_nickname, String parent_comment_id, List<String> images, List<Long> at_uids, String chapter_id, CommentData comment_data, FDLocation location) {
        // Convenience form for a message with no unknown fields.
        this(from_uid, article_id, article_type, content, to_comment_id, from_nickname, to_uid, to_nickname, parent_comment_id, images, at_uids, chapter_id, comment_data, location, ByteString.EMPTY);
    }

    public CreateCommentRequest(Long from_uid, String article_id, Integer article_type, String content, String to_comment_id, String from_nickname, Long to_uid, String to_nickname, String parent_comment_id, List<String> images, List<Long> at_uids, String chapter_id, CommentData comment_data, FDLocation location, ByteString unknownFields) {
        // Message keeps the adapter and the unknown-field bytes that encode later appends.
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.article_id = article_id;
        this.article_type = article_type;
        this.content = content;
        this.to_comment_id = to_comment_id;
        this.from_nickname = from_nickname;
        this.to_uid = to_uid;
        this.to_nickname = to_nickname;
        this.parent_comment_id = parent_comment_id;
        this.images = com.squareup.wire.internal.Internal.immutableCopyOf("images", images);
        this.at_uids = com.squareup.wire.internal.Internal.immutableCopyOf("at_uids", at_uids);
        this.chapter_id = chapter_id;
        this.comment_data = comment_data;
        this.location = location;
    }

    /**
     * Fills a fresh Builder with every field plus the unknown fields, so build() on it gives an
     * equal message; redact uses this as its starting point.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = this.from_uid;
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.content = this.content;
        builder.to_comment_id = this.to_comment_id;
        builder.from_nickname = this.from_nickname;
        builder.to_uid = this.to_uid;
        builder.to_nickname = this.to_nickname;
        builder.parent_comment_id = this.parent_comment_id;
        builder.images = com.squareup.wire.internal.Internal.copyOf("images", this.images);
        builder.at_uids = com.squareup.wire.internal.Internal.copyOf("at_uids", this.at_uids);
        builder.chapter_id = this.chapter_id;
        builder.comment_data = this.comment_data;
        builder.location = this.location;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateCommentRequest)) return false;
        CreateCommentRequest o = (CreateCommentRequest) other;
        // The three required fields use plain equals because build() rejects a null in any of
        // them; the optional ones go through Internal.equals, which accepts null on either side.
        // Lists are compared element by element, so order matters.
        return (unknownFields().equals(o.unknownFields()))
                && (this.from_uid.equals(o.from_uid))
                && (this.article_id.equals(o.article_id))
                && (this.article_type.equals(o.article_type))
                && (com.squareup.wire.internal.Internal.equals(this.content, o.content))
                && (com.squareup.wire.internal.Internal.equals(this.to_comment_id, o.to_comment_id))
                && (com.squareup.wire.internal.Internal.equals(this.from_nickname, o.from_nickname))
                && (com.squareup.wire.internal.Internal.equals(this.to_uid, o.to_uid))
                && (com.squareup.wire.internal.Internal.equals(this.to_nickname, o.to_nickname))
                && (com.squareup.wire.internal.Internal.equals(this.parent_comment_id, o.parent_comment_id))
                && (this.images.equals(o.images))
                && (this.at_uids.equals(o.at_uids))
                && (com.squareup.wire.internal.Internal.equals(this.chapter_id, o.chapter_id))
                && (com.squareup.wire.internal.Internal.equals(this.comment_data, o.comment_data))
                && (com.squareup.wire.internal.Internal.equals(this.location, o.location));
    }

    public int hashCode() {
        // The result is cached in the hashCode field that Message provides, with 0 meaning not yet
        // computed, so a message whose hash works out to exactly 0 is recomputed on every call.
        // Each step multiplies by 37 and adds the next field, counting 0 for a null optional
        // field.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.from_uid.hashCode();
            result = result * 37 + this.article_id.hashCode();
            result = result * 37 + this.article_type.hashCode();
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.to_comment_id != null ? this.to_comment_id.hashCode() : 0);
            result = result * 37 + (this.from_nickname != null ? this.from_nickname.hashCode() : 0);
            result = result * 37 + (this.to_uid != null ? this.to_uid.hashCode() : 0);
            result = result * 37 + (this.to_nickname != null ? this.to_nickname.hashCode() : 0);
            result = result * 37 + (this.parent_comment_id != null ? this.parent_comment_id.hashCode() : 0);
            result = result * 37 + this.images.hashCode();
            result = result * 37 + this.at_uids.hashCode();
            result = result * 37 + (this.chapter_id != null ? this.chapter_id.hashCode() : 0);
            result = result * 37 + (this.comment_data != null ? this.comment_data.hashCode() : 0);
            result = result * 37 + (this.location != null ? this.location.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every piece starts with a ", " separator, including the first; the final replace turns
        // that leading separator into the class name.
        builder.append(", from_uid=");
        builder.append(this.from_uid);
        builder.append(", article_id=");
        builder.append(this.article_id);
        builder.append(", article_type=");
        builder.append(this.article_type);
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        if (this.to_comment_id != null) {
            builder.append(", to_comment_id=");
            builder.append(this.to_comment_id);
        }
        if (this.from_nickname != null) {
            builder.append(", from_nickname=");
            builder.append(this.from_nickname);
        }
        if (this.to_uid != null) {
            builder.append(", to_uid=");
            builder.append(this.to_uid);
        }
        if (this.to_nickname != null) {
            builder.append(", to_nickname=");
            builder.append(this.to_nickname);
        }
        if (this.parent_comment_id != null) {
            builder.append(", parent_comment_id=");
            builder.append(this.parent_comment_id);
        }
        // Empty lists are left out, just as null optional fields are.
        if (!this.images.isEmpty()) {
            builder.append(", images=");
            builder.append(this.images);
        }
        if (!this.at_uids.isEmpty()) {
            builder.append(", at_uids=");
            builder.append(this.at_uids);
        }
        if (this.chapter_id != null) {
            builder.append(", chapter_id=");
            builder.append(this.chapter_id);
        }
        if (this.comment_data != null) {
            builder.append(", comment_data=");
            builder.append(this.comment_data);
        }
        if (this.location != null) {
            builder.append(", location=");
            builder.append(this.location);
        }
        // With from_uid 5, article_id "a", article_type 1 and nothing else set, this yields
        // CreateCommentRequest{from_uid=5, article_id=a, article_type=1}.
        return builder.replace(0, 2, "CreateCommentRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, which sizes the message with encodedSize and then writes the fields
     * in tag order.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable collector for a CreateCommentRequest; its public fields are also written directly by
     * decode and redact.
     */
    public static final class Builder extends Message.Builder<CreateCommentRequest, Builder> {
        public Long from_uid;

        public String article_id;

        public Integer article_type;

        public String content;

        public String to_comment_id;

        public String from_nickname;

        public Long to_uid;

        public String to_nickname;

        public String parent_comment_id;

        public List<String> images;

        public List<Long> at_uids;

        public String chapter_id;

        public CommentData comment_data;

        public FDLocation location;

        public Builder() {
            // Both lists start empty and mutable, so decode can append to them record by record
            // and addAll needs no null check on the field.
            this.images = com.squareup.wire.internal.Internal.newMutableList();
            this.at_uids = com.squareup.wire.internal.Internal.newMutableList();
        }

        /**
         * Setters store the value as given, null included; a null in a required field only
         * surfaces when build() runs.
         */
        public Builder setFromUid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type) {
            this.article_type = article_type;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setToCommentId(String to_comment_id) {
            this.to_comment_id = to_comment_id;
            return this;
        }

        public Builder setFromNickname(String from_nickname) {
            this.from_nickname = from_nickname;
            return this;
        }

        public Builder setToUid(Long to_uid) {
            this.to_uid = to_uid;
            return this;
        }

        public Builder setToNickname(String to_nickname) {
            this.to_nickname = to_nickname;
            return this;
        }

        public Builder setParentCommentId(String parent_comment_id) {
            this.parent_comment_id = parent_comment_id;
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected.
         */
        public Builder addAllImages(List<String> images) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(images);
            this.images.addAll(images);
            return this;
        }

        /**
         * Same as addAllImages: it appends to the list. Null elements are rejected.
         */
        public Builder addAllAtUids(List<Long> at_uids) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(at_uids);
            this.at_uids.addAll(at_uids);
            return this;
        }

        public Builder setChapterId(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        public Builder setCommentData(CommentData comment_data) {
            this.comment_data = comment_data;
            return this;
        }

        public Builder setLocation(FDLocation location) {
            this.location = location;
            return this;
        }

        public CreateCommentRequest build() {
            // Only the three REQUIRED fields are checked; null optional fields and empty lists
            // pass through.
            if (this.from_uid == null
                    || this.article_id == null
                    || this.article_type == null) {
                // Each value is passed beside its name so the thrown exception can name just the
                // ones that are null.
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.from_uid, "from_uid", this.article_id, "article_id", this.article_type, "article_type");
            }
            // Unknown fields gathered by addUnknownField during decode, or copied in by
            // newBuilder, are carried into the message.
            return new CreateCommentRequest(this.from_uid, this.article_id, this.article_type, this.content, this.to_comment_id, this.from_nickname, this.to_uid, this.to_nickname, this.parent_comment_id, this.images, this.at_uids, this.chapter_id, this.comment_data, this.location, super.buildUnknownFields());
        }
    }

    private static final class CreateCommentRequestAdapter extends ProtoAdapter<CreateCommentRequest> {
        public CreateCommentRequestAdapter() {
            // LENGTH_DELIMITED is how this message is framed when it is nested inside another
            // message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CreateCommentRequest.class);
        }

        @Override
        public int encodedSize(CreateCommentRequest value) {
            // Must add up to exactly what encode writes. Each WithTag call counts 0 for a null
            // value, the repeated adapters count one tag per element, and the raw unknown-field
            // bytes are added last.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.article_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.article_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.content)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.to_comment_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.from_nickname)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.to_uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.to_nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.parent_comment_id)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.images)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(11, value.at_uids)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.chapter_id)
                    + CommentData.ADAPTER.encodedSizeWithTag(13, value.comment_data)
                    + FDLocation.ADAPTER.encodedSizeWithTag(14, value.location)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateCommentRequest value) throws IOException {
            // Fields go out in ascending tag order, and a null optional value writes nothing.
            // Unknown fields follow as raw bytes after all known tags, matching the sum in
            // encodedSize.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.article_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.content);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.to_comment_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.from_nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.to_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.to_nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.parent_comment_id);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.images);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 11, value.at_uids);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.chapter_id);
            CommentData.ADAPTER.encodeWithTag(writer, 13, value.comment_data);
            FDLocation.ADAPTER.encodeWithTag(writer, 14, value.location);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateCommentRequest decode(ProtoReader reader) throws IOException {
            CreateCommentRequest.Builder builder = new CreateCommentRequest.Builder();
            // The token from beginMessage must be handed back to endMessage so the reader can
            // check that the message ended where its length said.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once this message's bytes are used up. A tag that repeats
            // overwrites a scalar field, so the last value wins, but appends to a list field.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setToCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setFromNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setToUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setToNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setParentCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // Repeated fields bypass the setters and add one element per record.
                        builder.images.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.at_uids.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setCommentData(CommentData.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.setLocation(FDLocation.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored with that type, so encode can write it back unchanged.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }

            }
            reader.endMessage(token);
            // Throws here if tag 1, 2 or 3 never appeared in the input.
            return builder.build();
        }

        @Override
        public CreateCommentRequest redact(CreateCommentRequest value) {
            // Starts from a full copy and redacts the two nested messages through their own
            // adapters. No field here is flagged as redacted, so the scalars and lists stay as
            // they are.
            CreateCommentRequest.Builder builder = value.newBuilder();
            if (builder.comment_data != null) builder.comment_data = CommentData.ADAPTER.redact(builder.comment_data);
            if (builder.location != null) builder.location = FDLocation.ADAPTER.redact(builder.location);
            // Unknown fields are dropped because their content cannot be inspected.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
