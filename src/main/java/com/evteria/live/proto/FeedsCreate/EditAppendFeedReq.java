/*
 * Defines the message sent to edit or append to a feed, serialized with the Wire protobuf runtime.
 * Callers fill a Builder, call build() to get an immutable message, and turn it into bytes with
 * toByteArray(), which hands it to the nested adapter. Decoding runs the other way: each tag read
 * is routed into a fresh Builder, and build() produces the result. Eleven tagged fields are
 * carried, two of them repeated lists of category and text messages. Tags the adapter does not
 * recognise are kept as unknown-field bytes, and equals, hashCode and toString cover those bytes
 * as well as the eleven fields.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * FeedsCreate编辑追加接口
 */
public final class EditAppendFeedReq extends Message<EditAppendFeedReq, EditAppendFeedReq.Builder> {
    /**
     * Shared by every instance through super(ADAPTER, ...) and used by toByteArray to produce
     * bytes.
     */
    public static final ProtoAdapter<EditAppendFeedReq> ADAPTER = new ReqAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_FEED_ID = "";

    public static final Integer DEFAULT_FEED_TYPE = 0;

    public static final String DEFAULT_FEED_TITLE = "";

    public static final ByteString DEFAULT_FEED_BODY = ByteString.EMPTY;

    public static final Boolean DEFAULT_ORIGINAL = false;

    public static final Boolean DEFAULT_FINISH = false;

    public static final Integer DEFAULT_CHANNEL = 0;

    public static final String DEFAULT_OPERATOR = "";

    /**
     * Sent as an unsigned 64-bit varint but held in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative numbers; null means the field is absent and nothing is
     * written for it.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feed_id;

    /**
     * Unsigned 32-bit on the wire but a signed Integer here, so values above Integer.MAX_VALUE
     * appear negative; the same holds for channel.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer feed_type;

    /**
     * feed标题
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feed_title;

    /**
     * feed内容
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString feed_body;

    /**
     * 分类信息
     */
    @WireField(
            tag = 6,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FDCategory> category;

    /**
     * 标签信息
     */
    @WireField(
            tag = 7,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FDCommonText> label;

    /**
     * 是否原创
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean original;

    /**
     * 是否结束追加
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean finish;

    /**
     * 渠道号
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel;

    /**
     * 操作人
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String operator;

    /**
     * Convenience constructor for messages built in code: it passes ByteString.EMPTY, so the
     * message starts with no unknown fields.
     */
    public EditAppendFeedReq(Long uuid, String feed_id, Integer feed_type, String feed_title,
                             ByteString feed_body, List<FDCategory> category, List<FDCommonText> label,
                             Boolean original, Boolean finish, Integer channel, String operator) {
        this(uuid, feed_id, feed_type, feed_title, feed_body, category, label, original, finish, channel, operator, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build() and therefore by decode. The lists go through
     * Internal.immutableCopyOf, and equals, hashCode and toString later call list methods without
     * null checks, so category and label must come out of here non-null.
     */
    public EditAppendFeedReq(Long uuid, String feed_id, Integer feed_type, String feed_title,
                             ByteString feed_body, List<FDCategory> category, List<FDCommonText> label,
                             Boolean original, Boolean finish, Integer channel, String operator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.feed_title = feed_title;
        this.feed_body = feed_body;
        this.category = Internal.immutableCopyOf("category", category);
        this.label = Internal.immutableCopyOf("label", label);
        this.original = original;
        this.finish = finish;
        this.channel = channel;
        this.operator = operator;
    }

    /**
     * Returns a Builder preloaded with this message's values, so a caller can change a few fields
     * and build a new message. The lists are copied with Internal.copyOf, so appending to the
     * builder leaves this message's lists alone, and unknown fields are carried over so they are
     * re-encoded.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.feed_id = feed_id;
        builder.feed_type = feed_type;
        builder.feed_title = feed_title;
        builder.feed_body = feed_body;
        builder.category = Internal.copyOf("category", category);
        builder.label = Internal.copyOf("label", label);
        builder.original = original;
        builder.finish = finish;
        builder.channel = channel;
        builder.operator = operator;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EditAppendFeedReq)) {
            return false;
        }
        EditAppendFeedReq o = (EditAppendFeedReq) other;
        // Unknown-field bytes are compared first, so two requests with identical known fields but
        // different unrecognised tags are not equal. The nullable scalars go through
        // Internal.equals, which treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uuid, o.uuid)
                && Internal.equals(feed_id, o.feed_id)
                && Internal.equals(feed_type, o.feed_type)
                && Internal.equals(feed_title, o.feed_title)
                && Internal.equals(feed_body, o.feed_body)
                && category.equals(o.category)
                && label.equals(o.label)
                && Internal.equals(original, o.original)
                && Internal.equals(finish, o.finish)
                && Internal.equals(channel, o.channel)
                && Internal.equals(operator, o.operator);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, with 0 meaning not yet computed. A message
        // whose hash really comes out as 0 is recomputed on every call, which still gives the same
        // answer because its fields are final.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is folded in as result * 37 + fieldHash, with 0 for null; for example a
            // running value of 2 followed by a field hashing to 5 gives 2 * 37 + 5 = 79.
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + (feed_type != null ? feed_type.hashCode() : 0);
            result = result * 37 + (feed_title != null ? feed_title.hashCode() : 0);
            result = result * 37 + (feed_body != null ? feed_body.hashCode() : 0);
            result = result * 37 + category.hashCode();
            result = result * 37 + label.hashCode();
            result = result * 37 + (original != null ? original.hashCode() : 0);
            result = result * 37 + (finish != null ? finish.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each set field appends ", name=value", so the text always starts with a two-character
        // separator that the last line swaps for the class-name prefix.
        StringBuilder builder = new StringBuilder();
        if (uuid != null) {
            builder.append(", uuid=");
            builder.append(uuid);
        }
        if (feed_id != null) {
            builder.append(", feed_id=");
            builder.append(feed_id);
        }
        if (feed_type != null) {
            builder.append(", feed_type=");
            builder.append(feed_type);
        }
        if (feed_title != null) {
            builder.append(", feed_title=");
            builder.append(feed_title);
        }
        if (feed_body != null) {
            builder.append(", feed_body=");
            builder.append(feed_body);
        }
        // The lists are non-null after construction, so emptiness rather than null decides whether
        // they are printed.
        if (!category.isEmpty()) {
            builder.append(", category=");
            builder.append(category);
        }
        if (!label.isEmpty()) {
            builder.append(", label=");
            builder.append(label);
        }
        if (original != null) {
            builder.append(", original=");
            builder.append(original);
        }
        if (finish != null) {
            builder.append(", finish=");
            builder.append(finish);
        }
        if (channel != null) {
            builder.append(", channel=");
            builder.append(channel);
        }
        if (operator != null) {
            builder.append(", operator=");
            builder.append(operator);
        }
        // With uuid=5 alone the text is ", uuid=5", which becomes "EditAppendFeedReq{uuid=5}".
        // With no fields set the builder is empty, replace clamps its end to length 0, and the
        // result is "EditAppendFeedReq{}".
        return builder.replace(0, 2, "EditAppendFeedReq{").append('}').toString();
    }

    /**
     * Encodes through the shared adapter: the array holds the set fields in tag order, followed by
     * any unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable, unsynchronised holder of field values. Its public fields are also written directly
     * by decode, which appends to the lists without going through the addAll methods.
     */
    public static final class Builder extends Message.Builder<EditAppendFeedReq, Builder> {
        public Long uuid;

        public String feed_id;

        public Integer feed_type;

        public String feed_title;

        public ByteString feed_body;

        public List<FDCategory> category;

        public List<FDCommonText> label;

        public Boolean original;

        public Boolean finish;

        public Integer channel;

        public String operator;

        /**
         * The lists start as empty mutable lists, so decode and the addAll methods can append
         * straight away without a null check.
         */
        public Builder() {
            category = Internal.newMutableList();
            label = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setFeedTitle(String feed_title) {
            this.feed_title = feed_title;
            return this;
        }

        public Builder setFeedBody(ByteString feed_body) {
            this.feed_body = feed_body;
            return this;
        }

        /**
         * Appends to the list; null elements are rejected up front.
         */
        public Builder addAllCategory(List<FDCategory> category) {
            // If any element is null the check throws before addAll runs, so the builder's list is
            // left unchanged.
            Internal.checkElementsNotNull(category);
            this.category.addAll(category);
            return this;
        }

        /**
         * Same rule as addAllCategory: the whole list is checked before anything is appended.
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

        public Builder setFinish(Boolean finish) {
            this.finish = finish;
            return this;
        }

        public Builder setChannel(Integer channel) {
            this.channel = channel;
            return this;
        }

        public Builder setOperator(String operator) {
            this.operator = operator;
            return this;
        }

        @Override
        public EditAppendFeedReq build() {
            // The builder's lists go to the constructor, which wraps them with
            // Internal.immutableCopyOf before storing them on the message.
            return new EditAppendFeedReq(uuid, feed_id, feed_type, feed_title, feed_body,
                    category, label, original, finish, channel, operator, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited encoding lets this message be nested as a field of another message.
     * encodedSize and encode must visit the same fields with the same tags and adapters, or the
     * length written before a nested copy would not match its bytes.
     */
    private static final class ReqAdapter extends ProtoAdapter<EditAppendFeedReq> {
        ReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EditAppendFeedReq.class);
        }

        @Override
        public int encodedSize(EditAppendFeedReq value) {
            // A null scalar or an empty list adds 0 bytes, matching encode, which writes nothing
            // for them. Unknown bytes are counted at their stored size because encode writes them
            // out unchanged.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.feed_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.feed_title)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.feed_body)
                    + FDCategory.ADAPTER.asRepeated().encodedSizeWithTag(6, value.category)
                    + FDCommonText.ADAPTER.asRepeated().encodedSizeWithTag(7, value.label)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.original)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.finish)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.channel)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.operator)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EditAppendFeedReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.feed_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.feed_title);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.feed_body);
            FDCategory.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.category);
            FDCommonText.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.label);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.original);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.finish);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.channel);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.operator);
            // Unknown fields go last, after all known tags, so a decoded request with unrecognised
            // tags re-encodes with the same fields, though not necessarily in the order they
            // arrived.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EditAppendFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must be paired with the same token; nextTag returns -1
            // at the end of this message's bytes, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A scalar tag that appears more than once is simply set again, so the last
                    // value read wins.
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setFeedId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setFeedType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.setFeedTitle(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setFeedBody(ProtoAdapter.BYTES.decode(reader)); break;
                    // Each occurrence of a repeated tag appends one decoded element, keeping wire
                    // order; for example tag 6 read three times yields a three-element category
                    // list.
                    case 6: builder.category.add(FDCategory.ADAPTER.decode(reader)); break;
                    case 7: builder.label.add(FDCommonText.ADAPTER.decode(reader)); break;
                    case 8: builder.setOriginal(ProtoAdapter.BOOL.decode(reader)); break;
                    case 9: builder.setFinish(ProtoAdapter.BOOL.decode(reader)); break;
                    case 10: builder.setChannel(ProtoAdapter.UINT32.decode(reader)); break;
                    case 11: builder.setOperator(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored on the builder, so build() attaches them as unknown fields
                        // instead of dropping them.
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
        public EditAppendFeedReq redact(EditAppendFeedReq value) {
            // Works on a builder copy: each nested category and label element is redacted through
            // its own adapter, and unknown fields are dropped; none of this message's scalar
            // fields are cleared.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.category, FDCategory.ADAPTER);
            Internal.redactElements(builder.label, FDCommonText.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
