/*
 * Defines the message returned for an edit-or-append feed call: a return code, the feed id, a
 * repeated list of appended sub-ids and a content count. parseFrom turns bytes into a message by
 * running the nested adapter's decode, which routes each tag into a Builder and keeps unrecognised
 * tags as unknown fields. For the scalar fields, the get accessors substitute a default when a
 * value was absent, while the has methods report whether it was set. Together they let callers
 * tell a missing value from one that equals the default.
 */
package com.evteria.live.proto.FeedsCreate;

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
 * FeedsCreate编辑追加接口
 */
public final class EditAppendFeedRsp extends Message<EditAppendFeedRsp, EditAppendFeedRsp.Builder> {
    public static final ProtoAdapter<EditAppendFeedRsp> ADAPTER = new RspAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET_CODE = 0;

    public static final String DEFAULT_FEED_ID = "";

    public static final Integer DEFAULT_CONTENT_COUNT = 0;

    /**
     * ret_code 返回码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ret_code;

    /**
     * FeedId
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feed_id;

    /**
     * 追加的FeedId，字符串数组
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> feed_sub_ids;

    /**
     * 当前feedid下的内容数量
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer content_count;

    /**
     * Builds a response with no unknown fields.
     */
    public EditAppendFeedRsp(Integer ret_code, String feed_id, List<String> feed_sub_ids, Integer content_count) {
        this(ret_code, feed_id, feed_sub_ids, content_count, ByteString.EMPTY);
    }

    /**
     * Used by build() and therefore by decode. feed_sub_ids passes through
     * Internal.immutableCopyOf, and equals, hashCode and toString call list methods on it without
     * a null check.
     */
    public EditAppendFeedRsp(Integer ret_code, String feed_id, List<String> feed_sub_ids, Integer content_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.feed_id = feed_id;
        this.feed_sub_ids = Internal.immutableCopyOf("feed_sub_ids", feed_sub_ids);
        this.content_count = content_count;
    }

    /**
     * Preloads a Builder with this response's values and unknown fields; the sub-id list is
     * copied, so appending to it does not touch this message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.feed_id = feed_id;
        builder.feed_sub_ids = Internal.copyOf("feed_sub_ids", feed_sub_ids);
        builder.content_count = content_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EditAppendFeedRsp)) {
            return false;
        }
        EditAppendFeedRsp o = (EditAppendFeedRsp) other;
        // Two responses are equal only if their unknown-field bytes match as well as all four
        // known fields.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret_code, o.ret_code)
                && Internal.equals(feed_id, o.feed_id)
                && feed_sub_ids.equals(o.feed_sub_ids)
                && Internal.equals(content_count, o.content_count);
    }

    @Override
    public int hashCode() {
        // Same caching as the request: 0 means not computed yet, and each field is folded in as
        // result * 37 + hash, with 0 for null.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + feed_sub_ids.hashCode();
            result = result * 37 + (content_count != null ? content_count.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ret_code != null) {
            builder.append(", ret_code=");
            builder.append(ret_code);
        }
        if (feed_id != null) {
            builder.append(", feed_id=");
            builder.append(feed_id);
        }
        if (!feed_sub_ids.isEmpty()) {
            builder.append(", feed_sub_ids=");
            builder.append(feed_sub_ids);
        }
        if (content_count != null) {
            builder.append(", content_count=");
            builder.append(content_count);
        }
        // With only ret_code=0 set this yields "EditAppendFeedRsp{ret_code=0}"; with nothing set
        // it yields "EditAppendFeedRsp{}".
        return builder.replace(0, 2, "EditAppendFeedRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array as one response; malformed input surfaces as an IOException from
     * the adapter.
     */
    public static final EditAppendFeedRsp parseFrom(byte[] bs) throws IOException {
        return ADAPTER.decode(bs);
    }

    /**
     * Returns 0 through DEFAULT_RET_CODE when the field was absent; use hasRetCode to tell an
     * absent code from a real 0.
     */
    public Integer getRetCode() {
        if (ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return ret_code;
    }

    /**
     * An absent feed id reads as the empty string.
     */
    public String getFeedId() {
        if (feed_id == null) {
            return "";
        }
        return feed_id;
    }

    /**
     * Returns the message's own list when present; a fresh ArrayList is returned only when the
     * list is null.
     */
    public List<String> getFeedSubIdsList() {
        if (feed_sub_ids == null) {
            return new ArrayList<>();
        }
        return feed_sub_ids;
    }

    public Integer getContentCount() {
        if (content_count == null) {
            return DEFAULT_CONTENT_COUNT;
        }
        return content_count;
    }

    public boolean hasRetCode() {
        return ret_code != null;
    }

    public boolean hasFeedId() {
        return feed_id != null;
    }

    public boolean hasFeedSubIdsList() {
        return feed_sub_ids != null;
    }

    public boolean hasContentCount() {
        return content_count != null;
    }

    /**
     * Mutable holder; decode writes feed_sub_ids directly by appending to it.
     */
    public static final class Builder extends Message.Builder<EditAppendFeedRsp, Builder> {
        public Integer ret_code;

        public String feed_id;

        public List<String> feed_sub_ids;

        public Integer content_count;

        public Builder() {
            feed_sub_ids = Internal.newMutableList();
        }

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        /**
         * Appends to the list; null elements are rejected.
         */
        public Builder addAllFeedSubIds(List<String> feed_sub_ids) {
            // All elements are checked before any is appended, so a null element leaves the list
            // as it was.
            Internal.checkElementsNotNull(feed_sub_ids);
            this.feed_sub_ids.addAll(feed_sub_ids);
            return this;
        }

        public Builder setContentCount(Integer content_count) {
            this.content_count = content_count;
            return this;
        }

        @Override
        public EditAppendFeedRsp build() {
            return new EditAppendFeedRsp(ret_code, feed_id, feed_sub_ids, content_count, super.buildUnknownFields());
        }
    }

    private static final class RspAdapter extends ProtoAdapter<EditAppendFeedRsp> {
        RspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EditAppendFeedRsp.class);
        }

        @Override
        public int encodedSize(EditAppendFeedRsp value) {
            // A null scalar or an empty list contributes 0 bytes; this sum must match exactly what
            // encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.feed_sub_ids)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.content_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EditAppendFeedRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            // Each sub-id is written as its own tag-3 string entry, since protobuf never packs
            // strings.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.feed_sub_ids);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.content_count);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EditAppendFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Runs until nextTag returns -1 at the end of this message. A repeated scalar tag
            // keeps its last value, while each tag 3 appends one sub-id in wire order.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setFeedId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.feed_sub_ids.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setContentCount(ProtoAdapter.UINT32.decode(reader)); break;
                    // Unrecognised tags are read with the raw adapter for their wire type and kept
                    // as unknown fields, so re-encoding still carries them.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EditAppendFeedRsp redact(EditAppendFeedRsp value) {
            // No field holds a nested message, so redacting only drops unknown fields and keeps
            // all four values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
