/*
 * Holds a response with a ret code, an optional next_start value and a repeated list of
 * AbstractFeed entries, and moves it between objects and protobuf bytes with Wire. Bytes go
 * through parseFrom into the nested adapter's decode. That method appends each tag into a Builder
 * and ends with build, which freezes the feed list. encodedSize and encode must agree, covering
 * tags 1, 2 and 3 followed by any unknown-field bytes kept from decoding.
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

public final class GetFavoriteFeedRsp extends Message<GetFavoriteFeedRsp, GetFavoriteFeedRsp.Builder> {
    public static final ProtoAdapter<GetFavoriteFeedRsp> ADAPTER = new ProtoAdapter_GetFavoriteFeedRsp();
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_NEXT_START = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AbstractFeed> feed;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    /**
     * Convenience form that attaches no unknown fields.
     */
    public GetFavoriteFeedRsp(Integer num, Long l, List<AbstractFeed> list) {
        this(num, l, list, ByteString.EMPTY);
    }

    public GetFavoriteFeedRsp(Integer num, Long l, List<AbstractFeed> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = num;
        this.next_start = l;
        // The stored list is an unmodifiable copy, so the caller can keep changing its own list
        // without affecting this message.
        this.feed = Internal.immutableCopyOf("feed", list);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.next_start = this.next_start;
        // Gives the builder a separate mutable list; changes made through the builder never reach
        // this instance.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFavoriteFeedRsp)) {
            return false;
        }
        GetFavoriteFeedRsp getFavoriteFeedRsp = (GetFavoriteFeedRsp) obj;
        if (!unknownFields().equals(getFavoriteFeedRsp.unknownFields()) || !Internal.equals(this.ret, getFavoriteFeedRsp.ret) || !Internal.equals(this.next_start, getFavoriteFeedRsp.next_start) || !this.feed.equals(getFavoriteFeedRsp.feed)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A cached value of 0 counts as uncomputed, so a true hash of 0 is simply worked out again
        // each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each step multiplies by 37 and adds the next field, with nulls counted as 0. For
        // example, ret 2, next_start 10 and feed hash f give ((u*37+2)*37+10.hashCode())*37+f.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37) + this.feed.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is written unconditionally, even when null. An empty feed is left out, so ret=1 with
        // no next_start prints GetFavoriteFeedRsp{ret=1}.
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.next_start != null) {
            stringBuilder.append(", next_start=");
            stringBuilder.append(this.next_start);
        }
        if (!this.feed.isEmpty()) {
            stringBuilder.append(", feed=");
            stringBuilder.append(this.feed);
        }
        // Swap the leading ", " for the class name prefix.
        return stringBuilder.replace(0, 2, "GetFavoriteFeedRsp{").append('}').toString();
    }

    public static final GetFavoriteFeedRsp parseFrom(byte[] bArr) throws IOException {
        // Delegates to the adapter's decode; bad input raises IOException.
        return ADAPTER.decode(bArr);
    }

    public Integer getRet() {
        // A missing ret and an explicit 0 both come back as 0; use hasRet to distinguish them.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public Long getNextStart() {
        return this.next_start == null ? DEFAULT_NEXT_START : this.next_start;
    }

    public List<AbstractFeed> getFeedList() {
        return this.feed == null ? new ArrayList<>() : this.feed;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasNextStart() {
        return this.next_start != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    private static final class ProtoAdapter_GetFavoriteFeedRsp extends ProtoAdapter<GetFavoriteFeedRsp> {
        public ProtoAdapter_GetFavoriteFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFavoriteFeedRsp.class);
        }

        @Override
        public int encodedSize(GetFavoriteFeedRsp rsp) {
            // Kept in step with encode. Null scalars contribute nothing, and the repeated adapter
            // counts one tag-3 record per element.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rsp.next_start)
                    + AbstractFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, rsp.feed) + rsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFavoriteFeedRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, rsp.next_start);
            // Writes one tag-3 record per AbstractFeed, keeping list order.
            AbstractFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, rsp.feed);
            writer.writeBytes(rsp.unknownFields());
        }

        @Override
        public GetFavoriteFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag yields -1 at the end of this message, and endMessage needs the token from
            // beginMessage to close it.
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
                        // The signed long holding UINT64 shows values of 2^63 and above as
                        // negatives.
                        builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Repeated occurrences of tag 3 append in arrival order.
                        builder.feed.add(AbstractFeed.ADAPTER.decode(reader));
                        break;
                    default:
                        // Keep fields this version does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // No tag-1 check runs here, so ret stays null if the bytes lacked it.
            return builder.build();
        }

        @Override
        public GetFavoriteFeedRsp redact(GetFavoriteFeedRsp rsp) {
            Builder builder = rsp.newBuilder();
            // Each list element is swapped for AbstractFeed's redacted version. Scalars are
            // untouched and unknown fields are cleared next.
            Internal.redactElements(builder.feed, AbstractFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFavoriteFeedRsp, Builder> {
        public Long next_start;
        public Integer ret;
        /**
         * Begins as an empty mutable list that decode and addAllFeed append to.
         */
        public List<AbstractFeed> feed = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        public Builder addAllFeed(List<AbstractFeed> feed) {
            Internal.checkElementsNotNull(feed);
            // This appends to the list after a null-element check; build copies it.
            this.feed.addAll(feed);
            return this;
        }

        @Override
        public GetFavoriteFeedRsp build() {
            // Passes possibly null ret and next_start straight through; the constructor freezes
            // feed.
            return new GetFavoriteFeedRsp(ret, next_start, feed, super.buildUnknownFields());
        }
    }
}
