/*
 * Wire protobuf message for a feed entry, holding four scalar fields labelled REQUIRED, four
 * optional nested messages and an optional client string, together with its Builder and its
 * ProtoAdapter. Data comes in through Builder setters and build(), or through parseFrom, which
 * hands the bytes to FeedInfoAdapter.decode, and decode fills a Builder tag by tag. Data goes out
 * through toByteArray, which runs the adapter's encode. Tags the adapter does not recognise are
 * kept as unknownFields and written back after the known fields, so a decode/encode round trip
 * preserves them. The get* methods substitute a default for an unset field, while the has* methods
 * report whether it was set at all.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedInfo extends Message<FeedInfo, FeedInfo.Builder> {
    /**
     * Single shared adapter that is handed to the Message super constructor, so every instance
     * encodes, decodes and redacts through FeedInfoAdapter.
     */
    public static final ProtoAdapter<FeedInfo> ADAPTER = new FeedInfoAdapter();

    /**
     * These defaults are returned only by the getters when the matching field is null; encode
     * writes the field itself, so a default is never put on the wire.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_FEEDID = "";

    public static final Long DEFAULT_FEEDCTEATETIME = 0L;

    public static final Long DEFAULT_USERID = 0L;

    public static final String DEFAULT_CLIENTID = "";

    private static final long serialVersionUID = 0L;

    /**
     * Wire's UINT32 adapter maps the unsigned 32-bit wire value onto a signed Java Integer, so
     * wire values above 2147483647 read back negative; for example, 4294967295 becomes -1. When
     * type is null, encode writes nothing for tag 1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;

    /**
     * UINT64 values are held in a signed Long, so wire values of 2^63 and above read back as
     * negative numbers; the same applies to userId.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long feedCteateTime;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    /**
     * Nested messages travel as length-delimited submessages through their own ADAPTER, and null
     * means absent: hasFeedContent reports false and getFeedContent substitutes an empty instance.
     */
    @WireField(tag = 5, adapter = "com.evteria.live.proto.FeedsCommon.FeedContent#ADAPTER")
    public final FeedContent feedContent;

    @WireField(tag = 6, adapter = "com.evteria.live.proto.FeedsCommon.FeedLikeContent#ADAPTER")
    public final FeedLikeContent feedLikeContent;

    @WireField(tag = 7, adapter = "com.evteria.live.proto.FeedsCommon.FeedAbstractComment#ADAPTER")
    public final FeedAbstractComment feedAbstractComment;

    @WireField(tag = 8, adapter = "com.evteria.live.proto.FeedsCommon.UserShow#ADAPTER")
    public final UserShow userShow;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String clientId;

    /**
     * Convenience constructor for a message with no unknown fields; it delegates with
     * ByteString.EMPTY.
     */
    public FeedInfo(Integer type, String feedId, Long feedCteateTime, Long userId, FeedContent feedContent, FeedLikeContent feedLikeContent, FeedAbstractComment feedAbstractComment, UserShow userShow, String clientId) {
        this(type, feedId, feedCteateTime, userId, feedContent, feedLikeContent, feedAbstractComment, userShow, clientId, ByteString.EMPTY);
    }

    /**
     * Stores every reference as given, nulls included; unknownFields holds the raw bytes of
     * unrecognised tags, which encode appends after the known fields.
     */
    public FeedInfo(Integer type, String feedId, Long feedCteateTime, Long userId, FeedContent feedContent, FeedLikeContent feedLikeContent, FeedAbstractComment feedAbstractComment, UserShow userShow, String clientId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.feedId = feedId;
        this.feedCteateTime = feedCteateTime;
        this.userId = userId;
        this.feedContent = feedContent;
        this.feedLikeContent = feedLikeContent;
        this.feedAbstractComment = feedAbstractComment;
        this.userShow = userShow;
        this.clientId = clientId;
    }

    /**
     * Copies each field reference plus the unknown bytes into a fresh Builder, so build() on an
     * unchanged builder yields a message equal to this one; nested messages are shared, not
     * copied. redact relies on this copy as its starting point.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.feedId = this.feedId;
        builder.feedCteateTime = this.feedCteateTime;
        builder.userId = this.userId;
        builder.feedContent = this.feedContent;
        builder.feedLikeContent = this.feedLikeContent;
        builder.feedAbstractComment = this.feedAbstractComment;
        builder.userShow = this.userShow;
        builder.clientId = this.clientId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in the comparison, so two messages with identical known fields but
     * different unrecognised bytes are not equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedInfo)) {
            return false;
        }
        FeedInfo o = (FeedInfo) other;
        // All fields go through Internal.equals, which accepts null on both sides.
        return (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.type, o.type) || !Internal.equals(this.feedId, o.feedId) || !Internal.equals(this.feedCteateTime, o.feedCteateTime) || !Internal.equals(this.userId, o.userId) || !Internal.equals(this.feedContent, o.feedContent) || !Internal.equals(this.feedLikeContent, o.feedLikeContent) || !Internal.equals(this.feedAbstractComment, o.feedAbstractComment) || !Internal.equals(this.userShow, o.userShow) || !Internal.equals(this.clientId, o.clientId)) ? false : true;
    }

    public int hashCode() {
        // this.hashCode is the cache inherited from Message, and 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call; caching works because every
        // field is final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 and adds the next field. A null field contributes 0.
        int hashCode = (((((((((((((((((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.feedId != null ? this.feedId.hashCode() : 0)) * 37) + (this.feedCteateTime != null ? this.feedCteateTime.hashCode() : 0)) * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.feedContent != null ? this.feedContent.hashCode() : 0)) * 37) + (this.feedLikeContent != null ? this.feedLikeContent.hashCode() : 0)) * 37) + (this.feedAbstractComment != null ? this.feedAbstractComment.hashCode() : 0)) * 37) + (this.userShow != null ? this.userShow.hashCode() : 0)) * 37) + (this.clientId != null ? this.clientId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Each part starts with ", " and the final replace swaps the first two characters for the
     * class prefix. For type 1 and feedId "a" with all other fields null, the output is
     * FeedInfo{type=1, feedId=a, feedCteateTime=null, userId=null}. The four REQUIRED fields print
     * even when null; the optional ones print only when set.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", feedId=");
        builder.append(this.feedId);
        builder.append(", feedCteateTime=");
        builder.append(this.feedCteateTime);
        builder.append(", userId=");
        builder.append(this.userId);
        if (this.feedContent != null) {
            builder.append(", feedContent=");
            builder.append(this.feedContent);
        }
        if (this.feedLikeContent != null) {
            builder.append(", feedLikeContent=");
            builder.append(this.feedLikeContent);
        }
        if (this.feedAbstractComment != null) {
            builder.append(", feedAbstractComment=");
            builder.append(this.feedAbstractComment);
        }
        if (this.userShow != null) {
            builder.append(", userShow=");
            builder.append(this.userShow);
        }
        if (this.clientId != null) {
            builder.append(", clientId=");
            builder.append(this.clientId);
        }
        return builder.replace(0, 2, "FeedInfo{").append('}').toString();
    }

    /**
     * Serialises this message through ADAPTER into a new byte array.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through FeedInfoAdapter.decode; malformed or truncated input surfaces as an
     * IOException.
     */
    public static final FeedInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_TYPE, which is 0, when type is unset; use hasType to tell an unset field
     * from an explicit 0.
     */
    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public String getFeedId() {
        return this.feedId == null ? "" : this.feedId;
    }

    public Long getFeedCteateTime() {
        return this.feedCteateTime == null ? DEFAULT_FEEDCTEATETIME : this.feedCteateTime;
    }

    public Long getUserId() {
        return this.userId == null ? DEFAULT_USERID : this.userId;
    }

    /**
     * An unset feedContent yields a newly built empty FeedContent on every call, and it is not
     * stored back, so hasFeedContent stays false and two calls return different objects.
     */
    public FeedContent getFeedContent() {
        if (this.feedContent == null) {
            return new FeedContent.Builder().build();
        }
        return this.feedContent;
    }

    public FeedLikeContent getFeedLikeContent() {
        if (this.feedLikeContent == null) {
            return new FeedLikeContent.Builder().build();
        }
        return this.feedLikeContent;
    }

    public FeedAbstractComment getFeedAbstractComment() {
        if (this.feedAbstractComment == null) {
            return new FeedAbstractComment.Builder().build();
        }
        return this.feedAbstractComment;
    }

    public UserShow getUserShow() {
        if (this.userShow == null) {
            return new UserShow.Builder().build();
        }
        return this.userShow;
    }

    public String getClientId() {
        return this.clientId == null ? "" : this.clientId;
    }

    /**
     * The has* methods are the only way to tell an absent field from one set to its default,
     * because the getters hide that difference.
     */
    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasFeedId() {
        return this.feedId != null;
    }

    public boolean hasFeedCteateTime() {
        return this.feedCteateTime != null;
    }

    public boolean hasUserId() {
        return this.userId != null;
    }

    public boolean hasFeedContent() {
        return this.feedContent != null;
    }

    public boolean hasFeedLikeContent() {
        return this.feedLikeContent != null;
    }

    public boolean hasFeedAbstractComment() {
        return this.feedAbstractComment != null;
    }

    public boolean hasUserShow() {
        return this.userShow != null;
    }

    public boolean hasClientId() {
        return this.clientId != null;
    }

    /**
     * Mutable accumulator with public fields. The setters return the builder for chaining and
     * accept null, which clears a field. decode fills one of these through the setters, and redact
     * edits the fields directly.
     */
    public static final class Builder extends Message.Builder<FeedInfo, Builder> {
        public String clientId;

        public FeedAbstractComment feedAbstractComment;

        public FeedContent feedContent;

        public Long feedCteateTime;

        public String feedId;

        public FeedLikeContent feedLikeContent;

        public Integer type;

        public Long userId;

        public UserShow userShow;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setFeedCteateTime(Long feedCteateTime) {
            this.feedCteateTime = feedCteateTime;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setFeedContent(FeedContent feedContent) {
            this.feedContent = feedContent;
            return this;
        }

        public Builder setFeedLikeContent(FeedLikeContent feedLikeContent) {
            this.feedLikeContent = feedLikeContent;
            return this;
        }

        public Builder setFeedAbstractComment(FeedAbstractComment feedAbstractComment) {
            this.feedAbstractComment = feedAbstractComment;
            return this;
        }

        public Builder setUserShow(UserShow userShow) {
            this.userShow = userShow;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * Passes every field through exactly as set, nulls included, and attaches the unknown
         * fields gathered by addUnknownField or addUnknownFields.
         */
        public FeedInfo build() {
            return new FeedInfo(this.type, this.feedId, this.feedCteateTime, this.userId, this.feedContent, this.feedLikeContent, this.feedAbstractComment, this.userShow, this.clientId, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED tells Wire that a FeedInfo nested inside another message is written with a
     * length prefix.
     */
    private static final class FeedInfoAdapter extends ProtoAdapter<FeedInfo> {
        public FeedInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedInfo.class);
        }

        /**
         * Must count exactly the fields that encode writes, because when FeedInfo is nested this
         * sum becomes its length prefix; a field written by encode but missing here would corrupt
         * the enclosing message. Null fields add 0.
         */
        @Override
        public int encodedSize(FeedInfo value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.feedCteateTime)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.userId)
                    + FeedContent.ADAPTER.encodedSizeWithTag(5, value.feedContent)
                    + FeedLikeContent.ADAPTER.encodedSizeWithTag(6, value.feedLikeContent)
                    + FeedAbstractComment.ADAPTER.encodedSizeWithTag(7, value.feedAbstractComment)
                    + UserShow.ADAPTER.encodedSizeWithTag(8, value.userShow)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.clientId)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in tag order 1 to 9, skipping nulls, and then the retained
         * unknown bytes verbatim.
         */
        @Override
        public void encode(ProtoWriter writer, FeedInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.feedCteateTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.userId);
            FeedContent.ADAPTER.encodeWithTag(writer, 5, value.feedContent);
            FeedLikeContent.ADAPTER.encodeWithTag(writer, 6, value.feedLikeContent);
            FeedAbstractComment.ADAPTER.encodeWithTag(writer, 7, value.feedAbstractComment);
            UserShow.ADAPTER.encodeWithTag(writer, 8, value.userShow);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.clientId);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * beginMessage and endMessage bracket this message's fields, and nextTag returns -1 once
         * they are exhausted, which ends the loop and builds the result. A tag that occurs twice
         * keeps the last value read, because each case simply calls the setter.
         */
        @Override
        public FeedInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                        case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                        case 3:
                        builder.setFeedCteateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                        case 4:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                        case 5:
                        builder.setFeedContent(FeedContent.ADAPTER.decode(reader));
                        break;
                        case 6:
                        builder.setFeedLikeContent(FeedLikeContent.ADAPTER.decode(reader));
                        break;
                        case 7:
                        builder.setFeedAbstractComment(FeedAbstractComment.ADAPTER.decode(reader));
                        break;
                        case 8:
                        builder.setUserShow(UserShow.ADAPTER.decode(reader));
                        break;
                        case 9:
                        builder.setClientId(ProtoAdapter.STRING.decode(reader));
                        break;
                        // An unrecognised tag is decoded raw, using the encoding peeked from the
                        // wire, and stored on the builder, so a later encode writes it back
                        // unchanged.
                        default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Starts from a copy, redacts each present nested message through its own adapter and
         * drops the unknown fields; the scalar fields are kept because none of them is marked
         * redacted.
         */
        @Override
        public FeedInfo redact(FeedInfo value) {
            FeedInfo.Builder builder = value.newBuilder();
            if (builder.feedContent != null) {
                builder.feedContent = FeedContent.ADAPTER.redact(builder.feedContent);
            }
            if (builder.feedLikeContent != null) {
                builder.feedLikeContent = FeedLikeContent.ADAPTER.redact(builder.feedLikeContent);
            }
            if (builder.feedAbstractComment != null) {
                builder.feedAbstractComment = FeedAbstractComment.ADAPTER.redact(builder.feedAbstractComment);
            }
            if (builder.userShow != null) {
                builder.userShow = UserShow.ADAPTER.redact(builder.userShow);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
