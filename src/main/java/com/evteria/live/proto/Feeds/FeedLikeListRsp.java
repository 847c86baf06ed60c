/*
 * Defines an immutable Wire protobuf message that holds an unsigned 32-bit value under tag 1 and a
 * repeated list of FeedLike messages under tag 2, plus its adapter. Decoding appends each tag-2
 * occurrence to the builder's mutable list and then builds. The constructor stores an immutable
 * copy of the list, while newBuilder() hands back a fresh mutable copy, so edits to the builder do
 * not reach the original. Convenience getters return a default value or an empty list in place of
 * null, and parseFrom reads a message straight from bytes.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.FeedLike;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedLikeListRsp extends Message<FeedLikeListRsp, FeedLikeListRsp.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<FeedLikeListRsp> ADAPTER = new ProtoAdapter<FeedLikeListRsp>(FieldEncoding.LENGTH_DELIMITED, FeedLikeListRsp.class) {
        public int encodedSize(FeedLikeListRsp value) {
            // The repeated adapter sizes each element with its own tag, so the total grows with
            // the list; an empty list adds 0 bytes.
            return UINT32.encodedSizeWithTag(1, value.ret) + FeedLike.ADAPTER.asRepeated().encodedSizeWithTag(2, value.feeds) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FeedLikeListRsp value) throws IOException {
            UINT32.encodeWithTag(writer, 1, value.ret);
            // Each element is written as its own tag-2 record in list order, which is why decode
            // can simply append one element per tag it meets.
            FeedLike.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.feeds);
            writer.writeBytes(value.unknownFields());
        }

        public FeedLikeListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long l = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(l);
                    return builder.build();
                }

                switch (nextTag) {
                    case 1:
                        builder.setRet(UINT32.decode(reader));
                        break;
                    case 2:
                        // Elements are appended in the order they arrive, so the decoded list
                        // keeps the sender's order, including repeated equal entries.
                        builder.feeds.add(FeedLike.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public FeedLikeListRsp redact(FeedLikeListRsp value) {
            Builder builder = value.newBuilder();
            // Unlike the two request types, redaction here also runs each FeedLike through its own
            // adapter's redact before the unknown fields are cleared.
            Internal.redactElements(builder.feeds, FeedLike.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    };
    public static final Integer DEFAULT_RET = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.FeedsCommon.FeedLike#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedLike> feeds;

    public FeedLikeListRsp(Integer ret, List<FeedLike> feeds) {
        this(ret, feeds, ByteString.EMPTY);
    }

    public FeedLikeListRsp(Integer ret, List<FeedLike> feeds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The list is stored as an immutable copy, so later changes to the caller's or builder's
        // list do not alter this message.
        this.feeds = Internal.immutableCopyOf("feeds", feeds);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // The builder gets a mutable copy because the message's own list is immutable, while
        // decode and addAllFeeds need to append to it.
        builder.feeds = Internal.copyOf("feeds", this.feeds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FeedLikeListRsp)) {
            return false;
        }
        FeedLikeListRsp feedLikeListRsp = (FeedLikeListRsp) object;
        // ret is compared null-safely because build() does not enforce it, so equals and
        // hashCode also work when ret is null.
        return unknownFields().equals(feedLikeListRsp.unknownFields()) && Internal.equals(this.ret, feedLikeListRsp.ret) && this.feeds.equals(feedLikeListRsp.feeds);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The hash is ((unknown*37)+ret)*37+feeds, with a null ret counting as 0. The result is
        // cached in this.hashCode, and a cached 0 means compute again.
        i = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.feeds.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret=").append(this.ret);
        // An empty feed list is left out of the text. ret is always printed and shows "null" when
        // unset, for example "FeedLikeListRsp{ret=null}".
        if (!this.feeds.isEmpty()) {
            stringBuilder.append(", feeds=").append(this.feeds);
        }
        return stringBuilder.replace(0, 2, "FeedLikeListRsp{").append('}').toString();
    }

    public static final FeedLikeListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // An absent ret reads as 0 here; use hasRet() to tell an unset value from an explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<FeedLike> getFeedsList() {
        return this.feeds == null ? new ArrayList<>() : this.feeds;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasFeedsList() {
        return this.feeds != null;
    }

    public static final class Builder extends Message.Builder<FeedLikeListRsp, Builder> {
        public Integer ret;
        /**
         * The list starts empty and mutable, so decode and addAllFeeds can append to it without a
         * null check.
         */
        public List<FeedLike> feeds = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends the given elements to the list.
         */
        public Builder addAllFeeds(List<FeedLike> list) {
            // The whole list is validated before addAll, so a list that holds a null element is
            // rejected without any part of it being appended.
            Internal.checkElementsNotNull(list);
            this.feeds.addAll(list);
            return this;
        }

        public FeedLikeListRsp build() {
            // A fresh builder with nothing set yields a response with a null ret and an empty
            // feeds list.
            return new FeedLikeListRsp(this.ret, this.feeds, super.buildUnknownFields());
        }
    }
}
