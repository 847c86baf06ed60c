/*
 * Defines an immutable protobuf message, encoded and decoded with the Wire library, that holds
 * four required fields (sender uid, feed id, feed owner id, text content) and five optional ones
 * (sender nickname, target uid and nickname, feed type, comment type). Instances come from the
 * nested Builder, whose build() rejects a missing required field, or from the private adapter's
 * decode, which fills a Builder tag by tag and then calls that same build(). The adapter's
 * encodedSize and encode walk tags 1 to 9 in order and then append any unknown fields kept from
 * decoding, so unrecognised data survives a decode and re-encode. newBuilder copies every field
 * plus the unknown fields back into a Builder to make modified copies.
 */
package com.evteria.live.proto.Feeds;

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
 * 创建一条feed评论
 */
public final class CreateFeedCommnetRequest extends Message<CreateFeedCommnetRequest, CreateFeedCommnetRequest.Builder> {

    /**
     * Shared codec for this type: every constructor hands it to the Message superclass, and
     * toByteArray encodes through it.
     */
    public static final ProtoAdapter<CreateFeedCommnetRequest> ADAPTER = new RequestAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_FROM_UID = 0L;

    public static final String DEFAULT_FEED_ID = "";

    public static final Long DEFAULT_FEED_OWNER_ID = 0L;

    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_FROM_NICKNAME = "";

    public static final Long DEFAULT_TO_UID = 0L;

    public static final String DEFAULT_TO_NICKNAME = "";

    public static final Integer DEFAULT_FEEDTYPE = 0;

    public static final Integer DEFAULT_COMMENT_TYPE = 0;

    /**
     * 用户id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_uid;

    /**
     * feed id
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;

    /**
     * Feed 所有者的Id
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long feed_owner_id;

    /**
     * 评论或回复内容
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String content;

    /**
     * 评论或回复发起者的昵称
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from_nickname;

    /**
     * 回复某人
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to_uid;

    /**
     * 回复某人的昵称
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String to_nickname;

    /**
     * feed类型
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feedType;

    /**
     * 评论消息类型
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer comment_type;

    /**
     * Shortcut for a message with no unknown fields; like the full constructor, it does not check
     * the required fields the way Builder.build() does.
     */
    public CreateFeedCommnetRequest(Long from_uid, String feed_id, Long feed_owner_id, String content, String from_nickname, Long to_uid, String to_nickname, Integer feedType, Integer comment_type) {
        this(from_uid, feed_id, feed_owner_id, content, from_nickname, to_uid, to_nickname, feedType, comment_type, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given; UINT64 fields are held in a signed Long and UINT32 fields in
     * a signed Integer, so wire values above the signed maximum show up negative here. Unknown
     * fields go to the superclass, which lets equals, hashCode and encode include them.
     */
    public CreateFeedCommnetRequest(Long from_uid, String feed_id, Long feed_owner_id, String content, String from_nickname, Long to_uid, String to_nickname, Integer feedType, Integer comment_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.feed_id = feed_id;
        this.feed_owner_id = feed_owner_id;
        this.content = content;
        this.from_nickname = from_nickname;
        this.to_uid = to_uid;
        this.to_nickname = to_nickname;
        this.feedType = feedType;
        this.comment_type = comment_type;
    }

    /**
     * Returns a mutable copy that includes the unknown fields, so a caller can change a few fields
     * and build a new message; editing the builder never alters this immutable instance.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.feed_id = feed_id;
        builder.feed_owner_id = feed_owner_id;
        builder.content = content;
        builder.from_nickname = from_nickname;
        builder.to_uid = to_uid;
        builder.to_nickname = to_nickname;
        builder.feedType = feedType;
        builder.comment_type = comment_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Value equality over the unknown fields and all nine fields; the four required fields are
     * compared with plain equals, while the optional ones use Internal.equals so that two nulls
     * count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateFeedCommnetRequest)) return false;
        CreateFeedCommnetRequest o = (CreateFeedCommnetRequest) other;
        return unknownFields().equals(o.unknownFields())
                && from_uid.equals(o.from_uid)
                && feed_id.equals(o.feed_id)
                && feed_owner_id.equals(o.feed_owner_id)
                && content.equals(o.content)
                && Internal.equals(from_nickname, o.from_nickname)
                && Internal.equals(to_uid, o.to_uid)
                && Internal.equals(to_nickname, o.to_nickname)
                && Internal.equals(feedType, o.feedType)
                && Internal.equals(comment_type, o.comment_type);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really works out to 0 is recomputed on every call. Each step multiplies by 37
        // and adds the next field, and a null optional field adds 0, so messages that are equal
        // under equals hash alike.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + from_uid.hashCode();
            result = result * 37 + feed_id.hashCode();
            result = result * 37 + feed_owner_id.hashCode();
            result = result * 37 + content.hashCode();
            result = result * 37 + (from_nickname != null ? from_nickname.hashCode() : 0);
            result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
            result = result * 37 + (to_nickname != null ? to_nickname.hashCode() : 0);
            result = result * 37 + (feedType != null ? feedType.hashCode() : 0);
            result = result * 37 + (comment_type != null ? comment_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part starts with ", ", and replace(0, 2, ...) swaps the first separator for the
        // class prefix. Example: from_uid=5, feed_id=f1, feed_owner_id=9, content=hi with no
        // optional fields yields CreateFeedCommnetRequest{from_uid=5, feed_id=f1, feed_owner_id=9,
        // content=hi}.
        StringBuilder builder = new StringBuilder();
        builder.append(", from_uid=").append(from_uid);
        builder.append(", feed_id=").append(feed_id);
        builder.append(", feed_owner_id=").append(feed_owner_id);
        builder.append(", content=").append(content);
        // Optional fields appear only when set, so an unset one never prints as null.
        if (from_nickname != null) builder.append(", from_nickname=").append(from_nickname);
        if (to_uid != null) builder.append(", to_uid=").append(to_uid);
        if (to_nickname != null) builder.append(", to_nickname=").append(to_nickname);
        if (feedType != null) builder.append(", feedType=").append(feedType);
        if (comment_type != null) builder.append(", comment_type=").append(comment_type);
        return builder.replace(0, 2, "CreateFeedCommnetRequest{").append('}').toString();
    }

    /**
     * Serialises through the shared adapter: tags 1 to 9 in ascending order, followed by the raw
     * unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging area whose fields are public and may be assigned directly or through the
     * chained setters; nothing is validated until build().
     */
    public static final class Builder extends Message.Builder<CreateFeedCommnetRequest, Builder> {
        public Long from_uid;

        public String feed_id;

        public Long feed_owner_id;

        public String content;

        public String from_nickname;

        public Long to_uid;

        public String to_nickname;

        public Integer feedType;

        public Integer comment_type;

        public Builder() {
        }

        public Builder setFromUid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedOwnerId(Long feed_owner_id) {
            this.feed_owner_id = feed_owner_id;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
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

        public Builder setFeedType(Integer feedType) {
            this.feedType = feedType;
            return this;
        }

        public Builder setCommentType(Integer comment_type) {
            this.comment_type = comment_type;
            return this;
        }

        @Override
        public CreateFeedCommnetRequest build() {
            // If any of the four required fields is still null, the build is aborted, and
            // missingRequiredFields receives each value paired with its name so the exception can
            // name the missing ones. Optional fields may stay null.
            if (from_uid == null
                    || feed_id == null
                    || feed_owner_id == null
                    || content == null) {
                throw Internal.missingRequiredFields(from_uid, "from_uid", feed_id, "feed_id", feed_owner_id, "feed_owner_id", content, "content");
            }
            // Unknown fields gathered by addUnknownField during decode, or copied in by
            // newBuilder, are carried into the new message.
            return new CreateFeedCommnetRequest(from_uid, feed_id, feed_owner_id, content, from_nickname, to_uid, to_nickname, feedType, comment_type, super.buildUnknownFields());
        }
    }

    /**
     * Protobuf codec for this message; LENGTH_DELIMITED is the wire type used when this message is
     * nested inside another.
     */
    private static final class RequestAdapter extends ProtoAdapter<CreateFeedCommnetRequest> {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateFeedCommnetRequest.class);
        }

        @Override
        public int encodedSize(CreateFeedCommnetRequest value) {
            // Adds up each field's tag size plus value size, and absent optional fields add 0.
            // Example: from_uid=5 costs 2 bytes (1 tag byte, 1 varint byte), and feed_id "ab"
            // costs 4 (tag, length, two UTF-8 bytes). This total must match what encode writes
            // byte for byte, because length prefixes are taken from it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.feed_owner_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.content)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.from_nickname)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.to_uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.to_nickname)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.feedType)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.comment_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFeedCommnetRequest value) throws IOException {
            // Fields are written in the same tag order that encodedSize counts; null values are
            // skipped, and the unknown fields are appended raw at the end.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.feed_owner_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.content);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.from_nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.to_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.to_nickname);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.feedType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.comment_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateFeedCommnetRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and the token returned here must be
            // passed to endMessage after the last tag.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once the message's bytes are used up. A tag that appears twice
            // keeps only its last value, since each setter just overwrites.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeedOwnerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setFromNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setToUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setToNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setCommentType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept as an unknown field rather than dropped, so re-encoding reproduces
                        // it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws when any required tag (1 to 4) never appeared in the input, because build()
            // checks for them.
            return builder.build();
        }

        @Override
        public CreateFeedCommnetRequest redact(CreateFeedCommnetRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

    }
}
