/*
 * Holds one immutable response message carrying a result code, an opaque byte cursor and a list of
 * CommonFeed entries, and converts it to and from protobuf bytes through Wire. parseFrom feeds
 * bytes to ADAPTER, whose decode fills a Builder tag by tag and hands each feed entry to
 * CommonFeed.ADAPTER. The getters and has methods read the raw nullable fields, and the getters
 * substitute a default when a field is null. Unknown tags are kept through decode and written back
 * after the known fields on encode.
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

public final class GetTagMixListRsp extends Message<GetTagMixListRsp, GetTagMixListRsp.Builder> {
    public static final ProtoAdapter<GetTagMixListRsp> ADAPTER = new ProtoAdapter_GetTagMixListRsp();
    public static final Integer DEFAULT_RET = 0;
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * Although the field is required, this build() does not reject a missing ret, so equals and
     * hashCode compare it null-safely.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommonFeed> feed;

    public GetTagMixListRsp(Integer ret, ByteString cursor, List<CommonFeed> feedList) {
        this(ret, cursor, feedList, ByteString.EMPTY);
    }

    public GetTagMixListRsp(Integer ret, ByteString cursor, List<CommonFeed> feedList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.cursor = cursor;
        // The list is copied into an immutable list, so the stored feed list cannot change after
        // construction. A null list is rejected here.
        this.feed = Internal.immutableCopyOf("feed", feedList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.cursor = this.cursor;
        // The builder gets a separate mutable copy, so edits to it do not alter this message.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTagMixListRsp)) {
            return false;
        }
        GetTagMixListRsp o = (GetTagMixListRsp) other;
        // ret is compared null-safely, since build() does not enforce the required label.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.cursor, o.cursor) && this.feed.equals(o.feed);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. For
        // example, with an unknown-field hash h, a ret of 0 and a null cursor, the first two steps
        // give h*37 and then h*1369.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode();
        int hashCode2 = (hashCode * 37) + (this.ret != null ? this.ret.hashCode() : 0);
        int hashCode3 = (hashCode2 * 37) + (this.cursor != null ? this.cursor.hashCode() : 0);
        int hashCode4 = (hashCode3 * 37) + this.feed.hashCode();
        this.hashCode = hashCode4;
        return hashCode4;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is appended unconditionally, so a missing ret prints as ret=null. This also means
        // the builder always holds the leading comma that the replace swaps for GetTagMixListRsp{.
        builder.append(", ret=").append(this.ret);
        if (this.cursor != null) {
            builder.append(", cursor=").append(this.cursor);
        }
        if (!this.feed.isEmpty()) {
            builder.append(", feed=").append(this.feed);
        }
        return builder.replace(0, 2, "GetTagMixListRsp{").append('}').toString();
    }

    public static final GetTagMixListRsp parseFrom(byte[] data) throws IOException {
        // Decodes through ADAPTER, and malformed bytes surface as an IOException. An absent tag 1
        // yields a message whose ret is null.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Falls back to DEFAULT_RET, which is 0, when ret was never set. That hides the difference
        // from an explicit 0, and hasRet() tells the two apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public ByteString getCursor() {
        // Returns a new empty ByteString instead of null when no cursor was set.
        return this.cursor == null ? ByteString.of(new byte[0]) : this.cursor;
    }

    public List<CommonFeed> getFeedList() {
        // Falls back to a fresh empty ArrayList only when feed is null. Otherwise the stored
        // immutable list itself is returned.
        return this.feed == null ? new ArrayList<>() : this.feed;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasCursor() {
        return this.cursor != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    private static final class ProtoAdapter_GetTagMixListRsp extends ProtoAdapter<GetTagMixListRsp> {
        public ProtoAdapter_GetTagMixListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTagMixListRsp.class);
        }

        @Override
        public int encodedSize(GetTagMixListRsp value) {
            // Sums the same three fields encode writes, plus the unknown bytes. Each CommonFeed
            // adds its tag, its length prefix and its own encoded size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.cursor) + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTagMixListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.cursor);
            // Each feed entry is written as its own tag-3 record, nested with CommonFeed's
            // adapter.
            CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTagMixListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record decodes one CommonFeed and appends it, so wire order
                        // is kept.
                        builder.feed.add(CommonFeed.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetTagMixListRsp redact(GetTagMixListRsp value) {
            Builder builder = value.newBuilder();
            // Unlike the request, redaction here also passes every feed element through
            // CommonFeed.ADAPTER before the unknown fields are dropped.
            Internal.redactElements(builder.feed, CommonFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTagMixListRsp, Builder> {
        public ByteString cursor;
        /**
         * The list starts empty and mutable so decode and addAllFeed can append, and build() takes
         * the immutable copy.
         */
        public List<CommonFeed> feed = Internal.newMutableList();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        /**
         * This appends to the feed list, and rejects null elements. The list is copied only when
         * build() runs.
         */
        public Builder addAllFeed(List<CommonFeed> list) {
            Internal.checkElementsNotNull(list);
            this.feed.addAll(list);
            return this;
        }

        @Override
        public GetTagMixListRsp build() {
            return new GetTagMixListRsp(this.ret, this.cursor, this.feed, super.buildUnknownFields());
        }
    }
}
