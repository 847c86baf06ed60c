/*
 * Holds a protobuf response message with a ret code, an opaque paging cursor, an optional question
 * CommonFeed, a repeated list of CommonFeed entries and a more flag. The shared ADAPTER decodes
 * bytes, as parseFrom does, into a Builder, appending each tag-4 entry to its list, and build
 * turns that into an immutable message holding an unmodifiable copy of the list. The get methods
 * return fallback values for null fields, while the has methods report which fields are non-null.
 * Unlike the request, build checks no field, so a message without ret still decodes.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetAnswersByQIdRsp extends Message<GetAnswersByQIdRsp, GetAnswersByQIdRsp.Builder> {
    public static final ProtoAdapter<GetAnswersByQIdRsp> ADAPTER = new ProtoAdapter_GetAnswersByQIdRsp();
    /**
     * Fallbacks that getRet and getMore return when the matching field is null.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;
    /**
     * Each element comes from one tag-4 entry on the wire, kept in wire order.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommonFeed> feed;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;
    /**
     * Same CommonFeed adapter as the list elements, but a single optional field at its own tag.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER")
    public final CommonFeed question;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so values above Integer.MAX_VALUE
     * read back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public GetAnswersByQIdRsp(Integer ret, ByteString cursor, CommonFeed question, List<CommonFeed> feed, Boolean more) {
        this(ret, cursor, question, feed, more, ByteString.EMPTY);
    }

    public GetAnswersByQIdRsp(Integer ret, ByteString cursor, CommonFeed question, List<CommonFeed> feed, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.cursor = cursor;
        this.question = question;
        // Stores an unmodifiable copy, so later changes to the builder's or the caller's list do
        // not reach this message.
        this.feed = Internal.immutableCopyOf("feed", feed);
        this.more = more;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.cursor = this.cursor;
        builder.question = this.question;
        // Internal.copyOf gives the builder its own mutable list, so appending to it leaves this
        // message unchanged.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.more = this.more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetAnswersByQIdRsp)) {
            return false;
        }
        GetAnswersByQIdRsp o = (GetAnswersByQIdRsp) other;
        // feed is compared directly because the constructor never leaves it null; ret is compared
        // null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.cursor, o.cursor) && Internal.equals(this.question, o.question) && this.feed.equals(o.feed) && Internal.equals(this.more, o.more)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Same 37-multiplier fold as the request, in tag order with null optionals as 0; a null
        // ret also counts as 0.
        int result2 = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.cursor != null) {
            hashCode = this.cursor.hashCode();
        } else {
            hashCode = 0;
        }
        result2 = (result2 + hashCode) * 37;
        if (this.question != null) {
            hashCode = this.question.hashCode();
        } else {
            hashCode = 0;
        }
        // feed goes through List.hashCode, which depends on element order, so the same entries in
        // another order usually hash differently.
        result = ((((result2 + hashCode) * 37) + this.feed.hashCode()) * 37) + (this.more != null ? this.more.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is printed even when null; cursor, question and more are omitted when null, and feed
        // when empty.
        builder.append(", ret=").append(this.ret);
        if (this.cursor != null) {
            builder.append(", cursor=").append(this.cursor);
        }
        if (this.question != null) {
            builder.append(", question=").append(this.question);
        }
        // An empty list is left out the same way a null optional field is.
        if (!this.feed.isEmpty()) {
            builder.append(", feed=").append(this.feed);
        }
        if (this.more != null) {
            builder.append(", more=").append(this.more);
        }
        return builder.replace(0, 2, "GetAnswersByQIdRsp{").append('}').toString();
    }

    /**
     * Throws IOException on malformed bytes; a missing ret does not fail, since build checks
     * nothing.
     */
    public static final GetAnswersByQIdRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public ByteString getCursor() {
        if (this.cursor == null) {
            // Returns a new empty ByteString instead of null, so only hasCursor tells an absent
            // cursor from one set to empty bytes.
            return ByteString.of(new byte[0]);
        }
        return this.cursor;
    }

    public CommonFeed getQuestion() {
        if (this.question == null) {
            // A fresh default CommonFeed is built on each call while question is null, so two
            // calls return distinct objects.
            return new CommonFeed.Builder().build();
        }
        return this.question;
    }

    public List<CommonFeed> getFeedList() {
        if (this.feed == null) {
            return new ArrayList<>();
        }
        return this.feed;
    }

    public Boolean getMore() {
        if (this.more == null) {
            return DEFAULT_MORE;
        }
        return this.more;
    }

    /**
     * The has methods only test for null; a ret explicitly set to 0 still counts as present.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasCursor() {
        return this.cursor != null;
    }

    public boolean hasQuestion() {
        return this.question != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    public boolean hasMore() {
        return this.more != null;
    }

    private static final class ProtoAdapter_GetAnswersByQIdRsp extends ProtoAdapter<GetAnswersByQIdRsp> {
        public ProtoAdapter_GetAnswersByQIdRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAnswersByQIdRsp.class);
        }

        public int encodedSize(GetAnswersByQIdRsp value) {
            // asRepeated sizes each element as its own tag-4 entry, so an empty list adds 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.cursor) + CommonFeed.ADAPTER.encodedSizeWithTag(3, value.question) + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(4, value.feed) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.more) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetAnswersByQIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.cursor);
            CommonFeed.ADAPTER.encodeWithTag(writer, 3, value.question);
            // Writes every list element as a separate tag-4 field, in list order.
            CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.feed);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.more);
            writer.writeBytes(value.unknownFields());
        }

        public GetAnswersByQIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        builder.setQuestion(CommonFeed.ADAPTER.decode(reader));
                        break;
                    case 4:
                        // Appends instead of setting: each tag-4 entry in the input adds one
                        // element, keeping wire order.
                        builder.feed.add(CommonFeed.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Keep unrecognized fields so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetAnswersByQIdRsp redact(GetAnswersByQIdRsp value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested question so its own redacted fields are cleared
            // as well.
            if (builder.question != null) {
                builder.question = CommonFeed.ADAPTER.redact(builder.question);
            }
            // Replaces each list element in place with its redacted copy, which relies on the
            // builder's list being mutable.
            Internal.redactElements(builder.feed, CommonFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetAnswersByQIdRsp, Builder> {
        public ByteString cursor;
        public Boolean more;
        public CommonFeed question;
        public Integer ret;
        /**
         * Starts as an empty mutable list so decode and addAllFeed can append without a null
         * check.
         */
        public List<CommonFeed> feed = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder setQuestion(CommonFeed question) {
            this.question = question;
            return this;
        }

        /**
         * Appends to the current list; a null list or null element throws before anything is added.
         */
        public Builder addAllFeed(List<CommonFeed> feed) {
            Internal.checkElementsNotNull(feed);
            this.feed.addAll(feed);
            return this;
        }

        public Builder setMore(Boolean more) {
            this.more = more;
            return this;
        }

        public GetAnswersByQIdRsp build() {
            // No required-field check; the constructor takes the unmodifiable copy of feed, so the
            // builder can be reused afterwards.
            return new GetAnswersByQIdRsp(this.ret, this.cursor, this.question, this.feed, this.more, super.buildUnknownFields());
        }
    }
}
