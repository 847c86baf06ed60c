/*
 * Holds one feed record as an immutable protocol buffer message and converts it to and from the
 * wire format with the Wire library. A Builder collects field values, either set by hand or filled
 * by the adapter's decode loop, and build hands them to the constructor, which freezes the two
 * repeated lists. The adapter's encodedSize and encode walk tags 1 to 15 in ascending order and
 * must agree byte for byte. Unknown tags met during decode are kept and written back after the
 * known fields. Getters replace absent fields with defaults, while the has-methods report whether
 * a field was set at all.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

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
 * Instances never change after construction: every field is final and both lists are stored as
 * immutable copies, so changing a value means newBuilder, edit, then build.
 */
public final class FeedInfo extends Message<FeedInfo, FeedInfo.Builder> {
    /**
     * The single codec instance; the constructor hands it to the Message base, and toByteArray and
     * parseFrom delegate to it.
     */
    public static final ProtoAdapter<FeedInfo> ADAPTER = new ProtoAdapter_FeedInfo();
    /**
     * These defaults are only returned by the getters when a field is null; neither the
     * constructor nor decode fills them in, so an unset field stays null inside the message.
     */
    public static final Long DEFAULT_CLIENT_ID = 0L;
    public static final Long DEFAULT_CREATE_TIME = 0L;
    public static final String DEFAULT_FEED_ID = "";
    public static final ByteString DEFAULT_FEED_BODY = ByteString.EMPTY;
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final String DEFAULT_FEED_TITLE = "";
    public static final Boolean DEFAULT_ORIGINAL = false;
    public static final Integer DEFAULT_PRIVACY = 0;
    public static final String DEFAULT_SHARE_URL = "";
    public static final Long DEFAULT_UPDATE_TIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Field declaration order differs from tag order; encode, encodedSize and decode go by the tag
     * numbers, so moving these declarations leaves the wire format alone, but changing a tag
     * breaks compatibility. UINT64 is held in a signed Long, so values above Long.MAX_VALUE read
     * back as negative.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long client_id;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long create_time;
    /**
     * feed_id and feed_type are labelled REQUIRED. equals and hashCode handle them null-safely.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString feed_body;
    /**
     * Nested message sent length-delimited through its own adapter; redact replaces it with that
     * adapter's redacted copy.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser#ADAPTER")
    public final FDUser feed_owner;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_title;
    /**
     * UINT32 is held in a signed Integer, so a wire value of 2^31 or more reads back as a negative
     * number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer feed_type;
    /**
     * Repeated field: every tag-9 record on the wire becomes one list element, in the order read.
     */
    @WireField(tag = 9, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FDCommonText> label;
    @WireField(tag = 11, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation loc;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean original;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer privacy;
    @WireField(tag = 12, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStatus#ADAPTER")
    public final FeedStatus status;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String share_url;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long update_time;
    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FDCategory> category;

    /**
     * Declared LENGTH_DELIMITED because a FeedInfo nested in another message is written as a
     * length prefix taken from encodedSize, followed by the bytes from encode.
     */
    private static final class ProtoAdapter_FeedInfo extends ProtoAdapter<FeedInfo> {
        public ProtoAdapter_FeedInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedInfo.class);
        }

        @Override
        public int encodedSize(FeedInfo object) {
            // Sums each field's key, length and payload size plus the retained unknown bytes; a
            // null field adds nothing. For example, feed_id "ab" costs 4 bytes (one key byte, one
            // length byte, two data bytes) and feed_type 300 costs 3 (one key byte, a two-byte
            // varint). Any field added to encode must be added here too, or the length prefix
            // written for a nested FeedInfo will be wrong.
            return ((((((((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, object.feed_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, object.feed_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, object.feed_body)) + FDUser.ADAPTER.encodedSizeWithTag(4, object.feed_owner)) + ProtoAdapter.STRING.encodedSizeWithTag(5, object.feed_title)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, object.create_time)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, object.update_time)) + FDCategory.ADAPTER.asRepeated().encodedSizeWithTag(8, object.category)) + FDCommonText.ADAPTER.asRepeated().encodedSizeWithTag(9, object.label)) + ProtoAdapter.BOOL.encodedSizeWithTag(10, object.original)) + FDLocation.ADAPTER.encodedSizeWithTag(11, object.loc)) + FeedStatus.ADAPTER.encodedSizeWithTag(12, object.status)) + ProtoAdapter.STRING.encodedSizeWithTag(13, object.share_url)) + ProtoAdapter.UINT64.encodedSizeWithTag(14, object.client_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(15, object.privacy)) + object.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedInfo object) throws IOException {
            // Writes fields in ascending tag order; null fields are skipped, so absent optional
            // values produce no bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, object.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, object.feed_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, object.feed_body);
            FDUser.ADAPTER.encodeWithTag(writer, 4, object.feed_owner);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, object.feed_title);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, object.create_time);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, object.update_time);
            FDCategory.ADAPTER.asRepeated().encodeWithTag(writer, 8, object.category);
            FDCommonText.ADAPTER.asRepeated().encodeWithTag(writer, 9, object.label);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, object.original);
            FDLocation.ADAPTER.encodeWithTag(writer, 11, object.loc);
            FeedStatus.ADAPTER.encodeWithTag(writer, 12, object.status);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, object.share_url);
            ProtoAdapter.UINT64.encodeWithTag(writer, 14, object.client_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, object.privacy);
            // Unknown fields go out last as the raw bytes captured during decode, which lets a
            // message pass through this code without losing fields it does not know.
            writer.writeBytes(object.unknownFields());
        }

        @Override
        public FeedInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end; endMessage needs it to return the
            // reader to the enclosing message.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Singular fields are overwritten by each later occurrence, so if tag 1
                        // appears twice the last value wins.
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setFeedBody(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setFeedOwner(FDUser.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setFeedTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        // Repeated fields append instead of replacing, so two tag-8 records give a
                        // list of two categories.
                        builder.category.add(FDCategory.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.label.add(FDCommonText.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.setOriginal(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setLoc(FDLocation.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.setStatus(FeedStatus.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setClientId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 15:
                        builder.setPrivacy(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept in the builder, so encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Fields missing from the input stay null in the built message, since the builder
            // starts with every singular field null.
            return builder.build();
        }

        @Override
        public FeedInfo redact(FeedInfo object) {
            // Works on a builder copy so the message passed in is left unchanged.
            Builder builder = object.newBuilder();
            if (builder.feed_owner != null) {
                builder.feed_owner = FDUser.ADAPTER.redact(builder.feed_owner);
            }
            // Replaces each list element with its redacted form inside the builder's mutable copy
            // of the list.
            Internal.redactElements(builder.category, FDCategory.ADAPTER);
            Internal.redactElements(builder.label, FDCommonText.ADAPTER);
            if (builder.loc != null) {
                builder.loc = FDLocation.ADAPTER.redact(builder.loc);
            }
            if (builder.status != null) {
                builder.status = FeedStatus.ADAPTER.redact(builder.status);
            }
            // Unknown fields are dropped because their contents cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience form for callers with no unknown fields; it passes an empty ByteString.
     */
    public FeedInfo(String feed_id, Integer feed_type, ByteString feed_body, FDUser feed_owner, String feed_title, Long create_time, Long update_time, List<FDCategory> category, List<FDCommonText> label, Boolean original, FDLocation loc, FeedStatus status, String share_url, Long client_id, Integer privacy) {
        this(feed_id, feed_type, feed_body, feed_owner, feed_title, create_time, update_time, category, label, original, loc, status, share_url, client_id, privacy, ByteString.EMPTY);
    }

    public FeedInfo(String feed_id, Integer feed_type, ByteString feed_body, FDUser feed_owner, String feed_title, Long create_time, Long update_time, List<FDCategory> category, List<FDCommonText> label, Boolean original, FDLocation loc, FeedStatus status, String share_url, Long client_id, Integer privacy, ByteString unknownFields) {
        // The base class keeps the adapter and the unknown bytes; unknownFields() later returns
        // those bytes.
        super(ADAPTER, unknownFields);
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.feed_body = feed_body;
        this.feed_owner = feed_owner;
        this.feed_title = feed_title;
        this.create_time = create_time;
        this.update_time = update_time;
        // Lists are copied into immutable lists, so later changes to the caller's list do not
        // reach this message; every other field is stored by reference.
        this.category = Internal.immutableCopyOf("category", category);
        this.label = Internal.immutableCopyOf("label", label);
        this.original = original;
        this.loc = loc;
        this.status = status;
        this.share_url = share_url;
        this.client_id = client_id;
        this.privacy = privacy;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.feed_id = this.feed_id;
        builder.feed_type = this.feed_type;
        builder.feed_body = this.feed_body;
        builder.feed_owner = this.feed_owner;
        builder.feed_title = this.feed_title;
        builder.create_time = this.create_time;
        builder.update_time = this.update_time;
        builder.category = Internal.copyOf("category", this.category);
        builder.label = Internal.copyOf("label", this.label);
        builder.original = this.original;
        builder.loc = this.loc;
        builder.status = this.status;
        builder.share_url = this.share_url;
        builder.client_id = this.client_id;
        builder.privacy = this.privacy;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Starts true and becomes false when any compared part differs; unknown fields take part,
        // so two messages that differ only in retained unknown bytes are not equal.
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedInfo)) {
            return false;
        }
        FeedInfo o = (FeedInfo) other;
        // Internal.equals treats two nulls as equal; the lists are compared with List.equals, so
        // element order matters.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.feed_id, o.feed_id) && Internal.equals(this.feed_type, o.feed_type) && Internal.equals(this.feed_body, o.feed_body) && Internal.equals(this.feed_owner, o.feed_owner) && Internal.equals(this.feed_title, o.feed_title) && Internal.equals(this.create_time, o.create_time) && Internal.equals(this.update_time, o.update_time) && this.category.equals(o.category) && this.label.equals(o.label) && Internal.equals(this.original, o.original) && Internal.equals(this.loc, o.loc) && Internal.equals(this.status, o.status) && Internal.equals(this.share_url, o.share_url) && Internal.equals(this.client_id, o.client_id))) {
            result = false;
        } else if (!Internal.equals(this.privacy, o.privacy)) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the hashCode field of the Message base as a cache, and 0 means not yet computed, so
        // a result that happens to be 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = unknownFields().hashCode();
        // Each step multiplies by 37 and adds the next field's hash, with null counting as 0, in
        // the same field order that equals uses.
        result = result * 37 + (this.feed_id != null ? this.feed_id.hashCode() : 0);
        result = result * 37 + (this.feed_type != null ? this.feed_type.hashCode() : 0);
        result = result * 37 + (this.feed_body != null ? this.feed_body.hashCode() : 0);
        result = result * 37 + (this.feed_owner != null ? this.feed_owner.hashCode() : 0);
        result = result * 37 + (this.feed_title != null ? this.feed_title.hashCode() : 0);
        result = result * 37 + (this.create_time != null ? this.create_time.hashCode() : 0);
        result = result * 37 + (this.update_time != null ? this.update_time.hashCode() : 0);
        result = result * 37 + this.category.hashCode();
        result = result * 37 + this.label.hashCode();
        result = result * 37 + (this.original != null ? this.original.hashCode() : 0);
        result = result * 37 + (this.loc != null ? this.loc.hashCode() : 0);
        result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
        result = result * 37 + (this.share_url != null ? this.share_url.hashCode() : 0);
        result = result * 37 + (this.client_id != null ? this.client_id.hashCode() : 0);
        result = result * 37 + (this.privacy != null ? this.privacy.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry starts with ", "; feed_id and feed_type are always appended, so the buffer
        // never starts empty. The other fields appear only when non-null, and the lists only when
        // non-empty.
        builder.append(", feed_id=").append(this.feed_id);
        builder.append(", feed_type=").append(this.feed_type);
        if (this.feed_body != null) {
            builder.append(", feed_body=").append(this.feed_body);
        }
        if (this.feed_owner != null) {
            builder.append(", feed_owner=").append(this.feed_owner);
        }
        if (this.feed_title != null) {
            builder.append(", feed_title=").append(this.feed_title);
        }
        if (this.create_time != null) {
            builder.append(", create_time=").append(this.create_time);
        }
        if (this.update_time != null) {
            builder.append(", update_time=").append(this.update_time);
        }
        if (!this.category.isEmpty()) {
            builder.append(", category=").append(this.category);
        }
        if (!this.label.isEmpty()) {
            builder.append(", label=").append(this.label);
        }
        if (this.original != null) {
            builder.append(", original=").append(this.original);
        }
        if (this.loc != null) {
            builder.append(", loc=").append(this.loc);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        if (this.share_url != null) {
            builder.append(", share_url=").append(this.share_url);
        }
        if (this.client_id != null) {
            builder.append(", client_id=").append(this.client_id);
        }
        if (this.privacy != null) {
            builder.append(", privacy=").append(this.privacy);
        }
        // Swaps the leading ", " for the class name; with only feed_id "a" and feed_type 2 set, ",
        // feed_id=a, feed_type=2" becomes "FeedInfo{feed_id=a, feed_type=2}".
        return builder.replace(0, 2, "FeedInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter; the array length equals encodedSize for this message.
        return ADAPTER.encode(this);
    }

    public static final FeedInfo parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(data);
    }

    public String getFeedId() {
        // Returns the empty string instead of null, so use hasFeedId to tell an unset id from an
        // empty one.
        return this.feed_id == null ? "" : this.feed_id;
    }

    public Integer getFeedType() {
        return this.feed_type == null ? DEFAULT_FEED_TYPE : this.feed_type;
    }

    public ByteString getFeedBody() {
        // Returns a fresh zero-length ByteString when the field is absent.
        return this.feed_body == null ? ByteString.of(new byte[0]) : this.feed_body;
    }

    public FDUser getFeedOwner() {
        // Builds a new empty FDUser on each call when the owner is absent, so two calls do not
        // return the same instance.
        return this.feed_owner == null ? new com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser.Builder().build() : this.feed_owner;
    }

    public String getFeedTitle() {
        return this.feed_title == null ? "" : this.feed_title;
    }

    public Long getCreateTime() {
        return this.create_time == null ? DEFAULT_CREATE_TIME : this.create_time;
    }

    public Long getUpdateTime() {
        return this.update_time == null ? DEFAULT_UPDATE_TIME : this.update_time;
    }

    public List<FDCategory> getCategoryList() {
        // Returns the stored list, which the constructor made immutable, so callers must copy it
        // before adding elements.
        return this.category == null ? new ArrayList<>() : this.category;
    }

    public List<FDCommonText> getLabelList() {
        return this.label == null ? new ArrayList<>() : this.label;
    }

    public Boolean getOriginal() {
        return this.original == null ? DEFAULT_ORIGINAL : this.original;
    }

    public FDLocation getLoc() {
        // Like getFeedOwner, returns a newly built empty value when absent rather than a shared
        // one.
        return this.loc == null ? new com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation.Builder().build() : this.loc;
    }

    public FeedStatus getStatus() {
        return this.status == null ? new com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStatus.Builder().build() : this.status;
    }

    public String getShareUrl() {
        return this.share_url == null ? "" : this.share_url;
    }

    public Long getClientId() {
        return this.client_id == null ? DEFAULT_CLIENT_ID : this.client_id;
    }

    public Integer getPrivacy() {
        return this.privacy == null ? DEFAULT_PRIVACY : this.privacy;
    }

    public boolean hasFeedId() {
        // The has-methods only test for null, which is how an unset field is recorded here.
        return this.feed_id != null;
    }

    public boolean hasFeedType() {
        return this.feed_type != null;
    }

    public boolean hasFeedBody() {
        return this.feed_body != null;
    }

    public boolean hasFeedOwner() {
        return this.feed_owner != null;
    }

    public boolean hasFeedTitle() {
        return this.feed_title != null;
    }

    public boolean hasCreateTime() {
        return this.create_time != null;
    }

    public boolean hasUpdateTime() {
        return this.update_time != null;
    }

    public boolean hasCategoryList() {
        return this.category != null;
    }

    public boolean hasLabelList() {
        return this.label != null;
    }

    public boolean hasOriginal() {
        return this.original != null;
    }

    public boolean hasLoc() {
        return this.loc != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasShareUrl() {
        return this.share_url != null;
    }

    public boolean hasClientId() {
        return this.client_id != null;
    }

    public boolean hasPrivacy() {
        return this.privacy != null;
    }

    /**
     * Mutable companion for building a FeedInfo; its fields are public, and decode and redact
     * write some of them directly as well as through the setters.
     */
    public static final class Builder extends Message.Builder<FeedInfo, Builder> {
        public Long client_id;
        public Long create_time;
        public ByteString feed_body;
        public String feed_id;
        public FDUser feed_owner;
        public String feed_title;
        public Integer feed_type;
        public FDLocation loc;
        public Boolean original;
        public Integer privacy;
        public String share_url;
        public FeedStatus status;
        public Long update_time;
        /**
         * Both lists start empty and mutable so decode can append one element per repeated record.
         */
        public List<FDCategory> category = Internal.newMutableList();
        public List<FDCommonText> label = Internal.newMutableList();

        public Builder setFeedId(String feed_id) {
            // Setters accept null, which marks the field as unset again; each returns this so
            // calls can be chained.
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setFeedBody(ByteString feed_body) {
            this.feed_body = feed_body;
            return this;
        }

        public Builder setFeedOwner(FDUser feed_owner) {
            this.feed_owner = feed_owner;
            return this;
        }

        public Builder setFeedTitle(String feed_title) {
            this.feed_title = feed_title;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setUpdateTime(Long update_time) {
            this.update_time = update_time;
            return this;
        }

        /**
         * Appends the caller's elements to the builder's list. Null elements are rejected first;
         * build then copies the list.
         */
        public Builder addAllCategory(List<FDCategory> category) {
            Internal.checkElementsNotNull(category);
            this.category.addAll(category);
            return this;
        }

        /**
         * Same as addAllCategory: this appends to the label list.
         */
        public Builder addAllLabel(List<FDCommonText> label) {
            Internal.checkElementsNotNull(label);
            this.label.addAll(label);
            return this;
        }

        public Builder setOriginal(Boolean original) {
            this.original = original;
            return this;
        }

        public Builder setLoc(FDLocation loc) {
            this.loc = loc;
            return this;
        }

        public Builder setStatus(FeedStatus status) {
            this.status = status;
            return this;
        }

        public Builder setShareUrl(String share_url) {
            this.share_url = share_url;
            return this;
        }

        public Builder setClientId(Long client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder setPrivacy(Integer privacy) {
            this.privacy = privacy;
            return this;
        }

        @Override
        public FeedInfo build() {
            // Passes the values to the constructor as they are, together with any unknown fields
            // the builder collected; the lists are copied there, so the builder can be reused
            // without affecting the message it built.
            return new FeedInfo(this.feed_id, this.feed_type, this.feed_body, this.feed_owner, this.feed_title, this.create_time, this.update_time, this.category, this.label, this.original, this.loc, this.status, this.share_url, this.client_id, this.privacy, super.buildUnknownFields());
        }
    }
}
