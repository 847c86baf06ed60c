/*
 * Holds one immutable request message with seven optional fields: a user id, an opaque byte
 * cursor, a limit, a repeated list of feed-type numbers, a tag id, a tag name and a sort type. It
 * converts that message to and from protobuf bytes through Wire. Callers fill a Builder and call
 * build(), or decode bytes with ADAPTER, which drives the same Builder tag by tag. Encoding walks
 * the fields in tag order and then appends any unknown fields kept from decoding, so tags this
 * class does not know survive a decode and re-encode. Unset fields stay null and are left out of
 * the output.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetTagMixListReq extends Message<GetTagMixListReq, GetTagMixListReq.Builder> {
    /**
     * This one codec is handed to the base Message constructor, so encoding and decoding of this
     * type all go through the nested adapter below.
     */
    public static final ProtoAdapter<GetTagMixListReq> ADAPTER = new ProtoAdapter_GetTagMixListReq();
    /**
     * build() and decode never apply these DEFAULT_ values, and an unset field stays null. Callers
     * who want 0, an empty cursor or a sort type of 1 must substitute these constants themselves.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final String DEFAULT_TAG_NAME = "";
    public static final Integer DEFAULT_TAG_ID = 0;
    public static final Integer DEFAULT_SORT_TYPE = 1;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers here must match those the adapter reads and writes and those the peer uses.
     * uint64 is held in a signed Long, so a wire value above Long.MAX_VALUE reads back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    /**
     * After construction this field is never null, only empty when nothing was set, and it is
     * written as one tagged entry per element. A uint32 value above Integer.MAX_VALUE appears
     * negative in the Integer.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REPEATED)
    public final List<Integer> feed_type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer tag_id;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tag_name;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sort_type;

    public GetTagMixListReq(Long uid, ByteString cursor, Integer limit, List<Integer> feedTypes, Integer tagId, String tagName, Integer sortType) {
        // This form is for messages built directly, which carry no unknown fields.
        this(uid, cursor, limit, feedTypes, tagId, tagName, sortType, ByteString.EMPTY);
    }

    public GetTagMixListReq(Long uid, ByteString cursor, Integer limit, List<Integer> feedTypes, Integer tagId, String tagName, Integer sortType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.cursor = cursor;
        this.limit = limit;
        // The list is copied into an immutable list, so later changes to the caller's list or the
        // builder's list do not reach this message. A null list or a null element is rejected
        // here.
        this.feed_type = Internal.immutableCopyOf("feed_type", feedTypes);
        this.tag_id = tagId;
        this.tag_name = tagName;
        this.sort_type = sortType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.cursor = this.cursor;
        builder.limit = this.limit;
        // The builder gets its own mutable copy, so adding to builder.feed_type never alters this
        // immutable message. The unknown fields are carried over as well.
        builder.feed_type = Internal.copyOf("feed_type", this.feed_type);
        builder.tag_id = this.tag_id;
        builder.tag_name = this.tag_name;
        builder.sort_type = this.sort_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTagMixListReq)) {
            return false;
        }
        GetTagMixListReq o = (GetTagMixListReq) other;
        // The negated chain is true only when every check passes, and it stops at the first
        // difference. Unknown fields count, so two requests with equal known fields but different
        // unknown bytes are unequal. feed_type needs no null check because the constructor never
        // leaves it null.
        return (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.cursor, o.cursor) || !Internal.equals(this.limit, o.limit) || !this.feed_type.equals(o.feed_type) || !Internal.equals(this.tag_id, o.tag_id) || !Internal.equals(this.tag_name, o.tag_name) || !Internal.equals(this.sort_type, o.sort_type)) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = unknownFields().hashCode();
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0. For example, starting from an unknown-field hash h, a uid of 5 gives
        // h*37+5, and the remaining fields continue from there.
        result = (result * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        result = (result * 37) + (this.cursor != null ? this.cursor.hashCode() : 0);
        result = (result * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        result = (result * 37) + this.feed_type.hashCode();
        result = (result * 37) + (this.tag_id != null ? this.tag_id.hashCode() : 0);
        result = (result * 37) + (this.tag_name != null ? this.tag_name.hashCode() : 0);
        result = (result * 37) + (this.sort_type != null ? this.sort_type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is prefixed with a comma and space, and the final replace swaps the
        // first two characters for the type name and brace. For example, uid 5 and limit 10 give
        // GetTagMixListReq{uid=5, limit=10}, and with no fields set the empty builder still yields
        // GetTagMixListReq{}.
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.cursor != null) {
            builder.append(", cursor=").append(this.cursor);
        }
        if (this.limit != null) {
            builder.append(", limit=").append(this.limit);
        }
        // An empty repeated list is omitted, just as null scalars are.
        if (!this.feed_type.isEmpty()) {
            builder.append(", feed_type=").append(this.feed_type);
        }
        if (this.tag_id != null) {
            builder.append(", tag_id=").append(this.tag_id);
        }
        if (this.tag_name != null) {
            builder.append(", tag_name=").append(this.tag_name);
        }
        if (this.sort_type != null) {
            builder.append(", sort_type=").append(this.sort_type);
        }
        return builder.replace(0, 2, "GetTagMixListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetTagMixListReq extends ProtoAdapter<GetTagMixListReq> {
        public ProtoAdapter_GetTagMixListReq() {
            // LENGTH_DELIMITED because a copy of this message embedded in another is written as a
            // length-prefixed byte run.
            super(FieldEncoding.LENGTH_DELIMITED, GetTagMixListReq.class);
        }

        @Override
        public int encodedSize(GetTagMixListReq value) {
            // This must count exactly the fields encode writes, because Wire sizes the output and
            // the length prefix of a nested copy from this value. A null field contributes 0
            // bytes, and the repeated field adds a tag plus a value for each element.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.cursor) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(4, value.feed_type) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.tag_id) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.tag_name) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.sort_type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTagMixListReq value) throws IOException {
            // Null fields write nothing. Writing in tag order and then the raw unknown bytes keeps
            // the layout stable across a round trip.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.cursor);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 4, value.feed_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.tag_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.tag_name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.sort_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTagMixListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this message's bounds.
            // nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // For scalar fields, a later occurrence of the same tag overwrites the
                        // earlier one, so the last value on the wire wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // Each occurrence of tag 4 appends one value, so wire order is kept and
                        // repeats are not merged.
                        builder.feed_type.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setTagId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setTagName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setSortType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw with the encoding they arrived in and stored
                        // on the builder. build() attaches them, and encode writes them back after
                        // the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetTagMixListReq redact(GetTagMixListReq value) {
            // Redaction only drops unknown fields. No field here is marked for redaction, so all
            // known values are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTagMixListReq, Builder> {
        public ByteString cursor;
        /**
         * The list starts empty and mutable so decode and addAllFeedType can append without a null
         * check, and build() takes the immutable copy.
         */
        public List<Integer> feed_type = Internal.newMutableList();
        public Integer limit;
        public Integer sort_type;
        public Integer tag_id;
        public String tag_name;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Appends to the list. A null element throws at once; build() copies the list.
         */
        public Builder addAllFeedType(List<Integer> feedTypes) {
            Internal.checkElementsNotNull(feedTypes);
            this.feed_type.addAll(feedTypes);
            return this;
        }

        public Builder setTagId(Integer tagId) {
            this.tag_id = tagId;
            return this;
        }

        public Builder setTagName(String tagName) {
            this.tag_name = tagName;
            return this;
        }

        public Builder setSortType(Integer sortType) {
            this.sort_type = sortType;
            return this;
        }

        @Override
        public GetTagMixListReq build() {
            // No field is checked, so any mix of nulls builds. Unknown fields gathered by
            // addUnknownField are attached here.
            return new GetTagMixListReq(this.uid, this.cursor, this.limit, this.feed_type, this.tag_id, this.tag_name, this.sort_type, super.buildUnknownFields());
        }
    }
}
