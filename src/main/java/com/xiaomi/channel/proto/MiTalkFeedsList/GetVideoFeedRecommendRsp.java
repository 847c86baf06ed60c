/*
 * Holds a reply carrying a numeric ret code and an ordered list of nested AbstractFeed messages,
 * and converts it to and from protobuf bytes through the nested adapter. parseFrom hands bytes to
 * decode, which reads each tag into a Builder and passes every feed element to
 * AbstractFeed.ADAPTER before calling build. encode and encodedSize walk tags 1 and 2 in that
 * order and then append the unknown fields kept from decoding. The built message holds an
 * unmodifiable copy of the list, while newBuilder returns a mutable copy for edits.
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
import java.util.ArrayList;
import java.util.List;

public final class GetVideoFeedRecommendRsp extends Message<GetVideoFeedRecommendRsp, GetVideoFeedRecommendRsp.Builder> {
    public static final ProtoAdapter<GetVideoFeedRecommendRsp> ADAPTER = new ProtoAdapter_GetVideoFeedRecommendRsp();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Carried as repeated tag 2. Each element is a whole AbstractFeed message that the type's own
     * adapter writes and reads.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AbstractFeed> feed;
    /**
     * Carried as tag 1. It may be null in an instance, in which case getRet reports 0 and hasRet
     * reports false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public static final class Builder extends Message.Builder<GetVideoFeedRecommendRsp, Builder> {
        /**
         * Starts empty and mutable, so decode can append one feed for each tag 2 entry.
         */
        public List<AbstractFeed> feed = Internal.newMutableList();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends to the builder's list. A null element makes this throw before anything is added.
         */
        public Builder addAllFeed(List<AbstractFeed> feed) {
            Internal.checkElementsNotNull(feed);
            this.feed.addAll(feed);
            return this;
        }

        @Override
        public GetVideoFeedRecommendRsp build() {
            // The constructor copies this list, so changes to the builder after build do not reach
            // the message.
            return new GetVideoFeedRecommendRsp(this.ret, this.feed, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetVideoFeedRecommendRsp extends ProtoAdapter<GetVideoFeedRecommendRsp> {
        public ProtoAdapter_GetVideoFeedRecommendRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetVideoFeedRecommendRsp.class);
        }

        @Override
        public int encodedSize(GetVideoFeedRecommendRsp getVideoFeedRecommendRsp) {
            // Must match encode byte for byte: ret's tag and varint size, each feed's tag, length
            // prefix and body, and the raw unknown bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getVideoFeedRecommendRsp.ret) + AbstractFeed.ADAPTER.asRepeated().encodedSizeWithTag(2, getVideoFeedRecommendRsp.feed)) + getVideoFeedRecommendRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVideoFeedRecommendRsp getVideoFeedRecommendRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getVideoFeedRecommendRsp.ret);
            AbstractFeed.ADAPTER.asRepeated().encodeWithTag(writer, 2, getVideoFeedRecommendRsp.feed);
            writer.writeBytes(getVideoFeedRecommendRsp.unknownFields());
        }

        @Override
        public GetVideoFeedRecommendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A value of -1 signals the end of this message's bytes; endMessage then closes
                // the scope opened with the same token.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 entry is one embedded message, decoded by
                        // AbstractFeed.ADAPTER and appended. Three entries therefore give a
                        // three-element list in wire order.
                        builder.feed.add(AbstractFeed.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown fields by their wire encoding, so
                        // encode can write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetVideoFeedRecommendRsp redact(GetVideoFeedRecommendRsp getVideoFeedRecommendRsp) {
            Builder newBuilder = getVideoFeedRecommendRsp.newBuilder();
            // Each feed goes through AbstractFeed.ADAPTER's redact, so whatever that type redacts
            // is applied inside every element. This message's own unknown fields are then dropped.
            Internal.redactElements(newBuilder.feed, AbstractFeed.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetVideoFeedRecommendRsp(Integer ret, List<AbstractFeed> feed) {
        this(ret, feed, ByteString.EMPTY);
    }

    public GetVideoFeedRecommendRsp(Integer ret, List<AbstractFeed> feed, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = ret;
        // Stores an unmodifiable copy, so later changes to the caller's list do not alter this
        // message.
        this.feed = Internal.immutableCopyOf("feed", feed);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // Gives the builder a mutable copy, so edits there leave this message's list as it was.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetVideoFeedRecommendRsp)) {
            return false;
        }
        GetVideoFeedRecommendRsp getVideoFeedRecommendRsp = (GetVideoFeedRecommendRsp) obj;
        // Equality includes the unknown bytes and compares the feed lists element by element in
        // order. Internal.equals lets ret be null on either side.
        return unknownFields().equals(getVideoFeedRecommendRsp.unknownFields()) && Internal.equals(this.ret, getVideoFeedRecommendRsp.ret) && this.feed.equals(getVideoFeedRecommendRsp.feed);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field. 0 means not yet computed, so a hash of exactly 0
        // is recomputed each call.
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // Combines the parts as ((u * 37) + r) * 37 + f, with a null ret counting as 0.
        hash = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.feed.hashCode();
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        // The feed list is printed only when it is non-empty. With ret 0 and no feeds the text is
        // GetVideoFeedRecommendRsp{ret=0}.
        if (!this.feed.isEmpty()) {
            stringBuilder.append(", feed=");
            stringBuilder.append(this.feed);
        }
        return stringBuilder.replace(0, 2, "GetVideoFeedRecommendRsp{").append('}').toString();
    }

    public static final GetVideoFeedRecommendRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<AbstractFeed> getFeedList() {
        // Returns the stored unmodifiable list, or a new empty list when none is set.
        return this.feed == null ? new ArrayList<>() : this.feed;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }
}
