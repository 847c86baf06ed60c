/*
 * Represents a feed entry as an immutable Wire protobuf message with two repeated fields,
 * multimedia items (tag 1) and referenced users (tag 2), and two optional unsigned ids,
 * max_item_id (tag 3) and cp_id (tag 4). The nested BlogFeedAdapter converts between bytes and
 * instances. Its decodeFrom gathers fields into a Builder and builds once the message ends, while
 * encodeTo writes them in tag order with any unknown fields after. toByteArray and parseFrom wrap
 * that adapter for byte arrays. To derive a changed copy, call newBuilder and then build. The id
 * getters fall back to 0 for unset ids.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.UserShow;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BlogFeed extends Message<BlogFeed, BlogFeed.Builder> {
    /**
     * Assigned in the static block and handed to Message by every constructor, so toByteArray and
     * parseFrom both go through it.
     */
    public static final ProtoAdapter<BlogFeed> ADAPTER;
    /**
     * Reported by getCpId when cp_id is unset; it is never encoded.
     */
    public static final Integer DEFAULT_CP_ID;
    /**
     * Reported by getMaxItemId when max_item_id is unset; it is never encoded.
     */
    public static final Integer DEFAULT_MAX_ITEM_ID;
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared out of tag order, but the adapter always handles them by tag, from 1
     * to 4.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer cp_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer max_item_id;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Feeds.MultiMedia#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MultiMedia> multi_media;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.FeedsCommon.UserShow#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserShow> refered_users;

    /* Reads and writes the message in protobuf wire format. */
    private static final class BlogFeedAdapter extends ProtoAdapter<BlogFeed> {
        BlogFeedAdapter() {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, BlogFeed.class);
        }

        @Override
        public BlogFeed decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, BlogFeed value) throws IOException {
            encodeTo(writer, value);
        }

        @Override
        public int encodedSize(BlogFeed value) {
            return encodedSizeOf(value);
        }

        @Override
        public BlogFeed redact(BlogFeed value) {
            return redactMessage(value);
        }

        public int encodedSizeOf(BlogFeed value) {
            // Must equal the byte count encodeTo produces. For example, with both lists empty,
            // max_item_id 300 and cp_id null, the empty lists add nothing, tag 3 takes 1 byte plus
            // a 2-byte varint for 300, and the null cp_id adds nothing, for 3 in total.
            return (((MultiMedia.ADAPTER.asRepeated().encodedSizeWithTag(1, value.multi_media) + UserShow.ADAPTER.asRepeated().encodedSizeWithTag(2, value.refered_users)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.max_item_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.cp_id)) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, BlogFeed value) throws IOException {
            // Tags are written in ascending order, one element per entry for the repeated fields.
            MultiMedia.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.multi_media);
            UserShow.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.refered_users);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.max_item_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.cp_id);
            // Unknown fields captured while decoding are appended unchanged, so a decode and
            // re-encode keeps tags this class does not know.
            writer.writeBytes(value.unknownFields());
        }

        public BlogFeed decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the end of this message's bytes has been reached.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Tags 1 and 2 may repeat, and each occurrence appends one element,
                        // keeping wire order.
                        builder.multi_media.add(MultiMedia.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.refered_users.add(UserShow.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // For tags 3 and 4 the last occurrence wins, because the setters
                        // overwrite.
                        builder.setMaxItemId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCpId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is decoded with the raw adapter for its wire type
                        // and stored, not discarded, so encodeTo can write it back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must receive the token from beginMessage to close this message's scope.
            reader.endMessage(token);
            return builder.build();
        }

        public BlogFeed redactMessage(BlogFeed value) {
            Builder builder = value.newBuilder();
            // Each nested item is redacted by its own adapter and the unknown fields are removed,
            // while both ids are left unchanged.
            Internal.redactElements(builder.multi_media, MultiMedia.ADAPTER);
            Internal.redactElements(builder.refered_users, UserShow.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BlogFeed, Builder> {
        public Integer cp_id;
        public Integer max_item_id;
        /**
         * Both lists start empty and mutable so decodeFrom and the addAll methods can append to
         * them.
         */
        public List<MultiMedia> multi_media = Internal.newMutableList();
        public List<UserShow> refered_users = Internal.newMutableList();

        public Builder addAllMultiMedia(List<MultiMedia> multi_media) {
            // Checks the incoming list for null elements before appending any.
            Internal.checkElementsNotNull(multi_media);
            this.multi_media.addAll(multi_media);
            return this;
        }

        public Builder addAllReferedUsers(List<UserShow> refered_users) {
            Internal.checkElementsNotNull(refered_users);
            this.refered_users.addAll(refered_users);
            return this;
        }

        public Builder setMaxItemId(Integer max_item_id) {
            this.max_item_id = max_item_id;
            return this;
        }

        public Builder setCpId(Integer cp_id) {
            this.cp_id = cp_id;
            return this;
        }

        public BlogFeed build() {
            // The constructor copies both lists into immutable ones, so further builder edits do
            // not affect the built message.
            return new BlogFeed(this.multi_media, this.refered_users, this.max_item_id, this.cp_id, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new BlogFeedAdapter();
        DEFAULT_MAX_ITEM_ID = Integer.valueOf(0);
        DEFAULT_CP_ID = Integer.valueOf(0);
    }

    public BlogFeed(List<MultiMedia> multi_media, List<UserShow> refered_users, Integer maxItemId, Integer cpId) {
        this(multi_media, refered_users, maxItemId, cpId, ByteString.EMPTY);
    }

    public BlogFeed(List<MultiMedia> multi_media, List<UserShow> refered_users, Integer maxItemId, Integer cpId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Immutable copies keep the message from changing through lists the caller still holds.
        this.multi_media = Internal.immutableCopyOf("multi_media", multi_media);
        this.refered_users = Internal.immutableCopyOf("refered_users", refered_users);
        this.max_item_id = maxItemId;
        this.cp_id = cpId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Mutable copies, so changes made through the builder leave this message as it was.
        builder.multi_media = Internal.copyOf("multi_media", this.multi_media);
        builder.refered_users = Internal.copyOf("refered_users", this.refered_users);
        builder.max_item_id = this.max_item_id;
        builder.cp_id = this.cp_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BlogFeed)) {
            return false;
        }
        BlogFeed o = (BlogFeed) other;
        // Lists must match element by element in order. The ids are compared null-safely, so two
        // unset ids match but an unset id and 0 do not.
        if (unknownFields().equals(o.unknownFields()) && this.multi_media.equals(o.multi_media) && this.refered_users.equals(o.refered_users) && Internal.equals(this.max_item_id, o.max_item_id) && Internal.equals(this.cp_id, o.cp_id)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Reads the cache field inherited from Message, where 0 means not computed yet, so a hash
        // that really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in the same fields that equals compares, with multiplier 37 and 0 for a null id,
        // so messages that are equal always hash equally.
        result = (((((unknownFields().hashCode() * 37) + this.multi_media.hashCode()) * 37) + this.refered_users.hashCode()) * 37) + (this.max_item_id != null ? this.max_item_id.hashCode() : 0);
        result = (result * 37) + (this.cp_id != null ? this.cp_id.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-empty lists and set ids are printed, each with a leading ", ".
        if (!this.multi_media.isEmpty()) {
            builder.append(", multi_media=").append(this.multi_media);
        }
        if (!this.refered_users.isEmpty()) {
            builder.append(", refered_users=").append(this.refered_users);
        }
        if (this.max_item_id != null) {
            builder.append(", max_item_id=").append(this.max_item_id);
        }
        if (this.cp_id != null) {
            builder.append(", cp_id=").append(this.cp_id);
        }
        // Replacing the first two characters drops the leading ", ". If nothing is set the buffer
        // is empty, replace clamps its end to the length, and the result is "BlogFeed{}".
        return builder.replace(0, 2, "BlogFeed{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, whose size and write steps are those of BlogFeedAdapter.
        return ADAPTER.encode(this);
    }

    public static final BlogFeed parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<MultiMedia> getMultiMediaList() {
        if (this.multi_media == null) {
            return new ArrayList<>();
        }
        return this.multi_media;
    }

    public List<UserShow> getReferedUsersList() {
        if (this.refered_users == null) {
            return new ArrayList<>();
        }
        return this.refered_users;
    }

    /**
     * Returns 0 for an unset id; hasMaxItemId tells this apart from an encoded 0.
     */
    public Integer getMaxItemId() {
        if (this.max_item_id == null) {
            return DEFAULT_MAX_ITEM_ID;
        }
        return this.max_item_id;
    }

    /**
     * Returns 0 for an unset id; hasCpId tells this apart from an encoded 0.
     */
    public Integer getCpId() {
        if (this.cp_id == null) {
            return DEFAULT_CP_ID;
        }
        return this.cp_id;
    }

    public boolean hasMultiMediaList() {
        return this.multi_media != null;
    }

    public boolean hasReferedUsersList() {
        return this.refered_users != null;
    }

    public boolean hasMaxItemId() {
        return this.max_item_id != null;
    }

    public boolean hasCpId() {
        return this.cp_id != null;
    }
}
