/*
 * Holds a feed summary as an immutable Wire protobuf message with an id, a type, an owner, a
 * title, a cover address, an original flag and a duration. Instances come from the Builder or from
 * decoding. ADAPTER turns them into bytes and back, and toByteArray and parseFrom are thin
 * wrappers over it. Decoding fills a Builder tag by tag and keeps tags it does not recognise as
 * unknown fields, so re-encoding writes them back. Getters replace null fields with defaults,
 * while the has methods report whether a field was actually present.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FeedAbstract extends Message<FeedAbstract, FeedAbstract.Builder> {
    /**
     * The constructor hands this adapter to the superclass, and encoding, decoding and redaction
     * all go through it.
     */
    public static final ProtoAdapter<FeedAbstract> ADAPTER = new ProtoAdapter_FeedAbstract();
    /**
     * These defaults are used only by the getters; decoding never applies them, so a field missing
     * from the input stays null.
     */
    public static final String DEFAULT_COVER_URL = "";
    public static final String DEFAULT_FEED_ID = "";
    public static final String DEFAULT_FEED_TITLE = "";
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final Boolean DEFAULT_ORIGINAL = false;
    public static final Long DEFAULT_DURATION = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Each tag number here must match the tag used in encodedSize, encode and the decode switch;
     * changing one without the others breaks the wire format.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer feed_type;

    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser#ADAPTER")
    public final FDUser feed_owner;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_title;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_url;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean original;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long duration;

    public FeedAbstract(String feed_id, Integer feed_type, FDUser feed_owner, String feed_title, String cover_url, Boolean original, Long duration) {
        // Builds a message with no unknown fields.
        this(feed_id, feed_type, feed_owner, feed_title, cover_url, original, duration, ByteString.EMPTY);
    }

    public FeedAbstract(String feed_id, Integer feed_type, FDUser feed_owner, String feed_title, String cover_url, Boolean original, Long duration, ByteString unknownFields) {
        // The superclass keeps unknownFields, which equals, hashCode, encodedSize and encode all
        // read.
        super(ADAPTER, unknownFields);
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.feed_owner = feed_owner;
        this.feed_title = feed_title;
        this.cover_url = cover_url;
        this.original = original;
        this.duration = duration;
    }

    @Override
    public Builder newBuilder() {
        // Every field and the unknown fields are copied, so building an unchanged builder gives a
        // message equal to this one; the FDUser reference is shared rather than rebuilt.
        Builder builder = new Builder();
        builder.feed_id = this.feed_id;
        builder.feed_type = this.feed_type;
        builder.feed_owner = this.feed_owner;
        builder.feed_title = this.feed_title;
        builder.cover_url = this.cover_url;
        builder.original = this.original;
        builder.duration = this.duration;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!( other instanceof FeedAbstract)) return false;
        FeedAbstract o = (FeedAbstract) other;
        // Unknown fields are part of equality, so two messages with the same known values but
        // different unknown bytes are not equal.
        return (unknownFields().equals(o.unknownFields()))
                && (com.squareup.wire.internal.Internal.equals(this.feed_id, o.feed_id))
                && (com.squareup.wire.internal.Internal.equals(this.feed_type, o.feed_type))
                && (com.squareup.wire.internal.Internal.equals(this.feed_owner, o.feed_owner))
                && (com.squareup.wire.internal.Internal.equals(this.feed_title, o.feed_title))
                && (com.squareup.wire.internal.Internal.equals(this.cover_url, o.cover_url))
                && (com.squareup.wire.internal.Internal.equals(this.original, o.original))
                && (com.squareup.wire.internal.Internal.equals(this.duration, o.duration));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result==0){
            // Each step multiplies by 37 and adds the next field's hash; for example, a running
            // value of 1 followed by a feed_id hashing to 5 gives 1*37+5 = 42.
            result = unknownFields().hashCode();
            // A null feed_id or feed_type hashes as 0, like the other fields.
            result = result * 37 + (this.feed_id != null ? this.feed_id.hashCode() : 0);
            result = result * 37 + (this.feed_type != null ? this.feed_type.hashCode() : 0);
            result = result * 37 + (feed_owner!=null?feed_owner.hashCode():0);
            result = result * 37 + (feed_title!=null?feed_title.hashCode():0);
            result = result * 37 + (cover_url!=null?cover_url.hashCode():0);
            result = result * 37 + (original!=null?original.hashCode():0);
            result = result * 37 + (duration!=null?duration.hashCode():0);
            hashCode=result;

        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", "; feed_id and feed_type are always appended, and print as
        // null when absent.
        builder.append(", feed_id=").append(feed_id);
        builder.append(", feed_type=").append(feed_type);
        if (feed_owner != null) builder.append(", feed_owner=").append(feed_owner);
        if (feed_title != null) builder.append(", feed_title=").append(feed_title);
        if (cover_url != null) builder.append(", cover_url=").append(cover_url);
        if (original != null) builder.append(", original=").append(original);
        if (duration != null) builder.append(", duration=").append(duration);
        // The leading ", " is replaced by the class prefix; for example, feed_id "a" with
        // feed_type 1 and nothing else gives FeedAbstract{feed_id=a, feed_type=1}.
        return builder.replace(0, 2, "FeedAbstract{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FeedAbstract parseFrom(byte[] data) throws IOException {
        // Malformed bytes surface as an IOException from the adapter.
        return ADAPTER.decode(data);
    }

    public String getFeedId() {
        // Returns the empty-string default when feed_id is absent, so callers must use hasFeedId
        // to tell a missing id from an empty one.
        return feed_id == null ? DEFAULT_FEED_ID : feed_id;
    }

    public Integer getFeedType() {
        return feed_type ==null ? DEFAULT_FEED_TYPE : feed_type;
    }

    public FDUser getFeedOwner() {
        // When no owner is set, each call builds a new empty FDUser, so two calls return different
        // instances.
        return feed_owner == null ? (new FDUser.Builder()).build() : feed_owner;
    }

    public String getFeedTitle() {
        return feed_title == null ? DEFAULT_FEED_TITLE : feed_title;
    }

    public String getCoverUrl() {
        return cover_url == null ? DEFAULT_COVER_URL : cover_url;
    }

    public Boolean getOriginal() {
        return original == null ? DEFAULT_ORIGINAL : original;
    }

    public Long getDuration() {
        return duration == null ? DEFAULT_DURATION : duration;
    }

    public boolean hasFeedId() {
        // The has methods separate absent from explicitly default; a feed_type set to 0 and a
        // missing one both make getFeedType return 0, but only the first makes hasFeedType true.
        return feed_id != null;
    }

    public boolean hasFeedType() {
        return feed_type != null;
    }

    public boolean hasFeedOwner() {
        return feed_owner != null;
    }

    public boolean hasFeedTitle() {
        return feed_title != null;
    }

    public boolean hasCoverUrl() {
        return cover_url != null;
    }

    public boolean hasOriginal() {
        return original != null;
    }

    public boolean hasDuration() {
        return duration != null;
    }

    private static final class ProtoAdapter_FeedAbstract extends ProtoAdapter<FeedAbstract> {
        public ProtoAdapter_FeedAbstract() {
            // Length-delimited encoding lets this message be nested as a field inside other
            // messages.
            super(FieldEncoding.LENGTH_DELIMITED, FeedAbstract.class);
        }

        @Override
        public int encodedSize(FeedAbstract value) {
            // The size must equal what encode writes. Wire counts a null field as zero bytes, so
            // absent fields cost nothing, and the unknown fields are added at their raw byte
            // length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.feed_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.feed_type)
                    + FDUser.ADAPTER.encodedSizeWithTag(3, value.feed_owner)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.feed_title)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.cover_url)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.original)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.duration)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedAbstract value) throws IOException {
            // Fields are written in tag order, and Wire skips null values. The saved unknown bytes
            // follow as they were received.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.feed_type);
            FDUser.ADAPTER.encodeWithTag(writer, 3, value.feed_owner);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.feed_title);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.cover_url);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.original);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.duration);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedAbstract decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be passed to endMessage. nextTag returns -1 once
            // the message's bytes are used up, which ends the loop.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the setter replaces the earlier value,
                        // so the last occurrence wins.
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setFeedOwner(FDUser.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setFeedTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setOriginal(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setDuration(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire type is peeked, the raw value is read
                        // with the matching adapter, and the value is stored so that a later
                        // encode writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Nothing here checks that tags 1 and 2 were seen, so input without them produces a
            // message whose feed_id or feed_type is null.
            return builder.build();
        }

        @Override
        public FeedAbstract redact(FeedAbstract value) {
            Builder builder = value.newBuilder();
            // Only the nested owner is redacted in its own way; the scalar fields are kept as
            // decoded.
            if (builder.feed_owner != null)
                builder.feed_owner = FDUser.ADAPTER.redact(builder.feed_owner);
            // Redaction drops all unknown fields, so a redacted copy re-encodes without them.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable. Decode and newBuilder fill them directly or through the
     * setters, which return this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<FeedAbstract, Builder> {
        public String feed_id;
        public Integer feed_type;
        public FDUser feed_owner;
        public String feed_title;
        public String cover_url;
        public Boolean original;
        public Long duration;

        public Builder setFeedId(String val) {
            feed_id = val;
            return this;
        }

        public Builder setFeedType(Integer val) {
            feed_type = val;
            return this;
        }

        public Builder setFeedOwner(FDUser val) {
            feed_owner = val;
            return this;
        }

        public Builder setFeedTitle(String val) {
            feed_title = val;
            return this;
        }

        public Builder setCoverUrl(String val) {
            cover_url = val;
            return this;
        }

        public Builder setOriginal(Boolean val) {
            original = val;
            return this;
        }

        public Builder setDuration(Long val) {
            duration = val;
            return this;
        }

        @Override
        public FeedAbstract build() {
            // buildUnknownFields collects whatever was added through addUnknownField or
            // addUnknownFields, such as unrecognised tags gathered during decode.
            return new FeedAbstract(feed_id,
                    feed_type,
                    feed_owner,
                    feed_title,
                    cover_url,
                    original,
                    duration,
                    super.buildUnknownFields());
        }
    }
}
