/*
 * Defines a protobuf response with an unsigned 32-bit return code under tag 1 and an optional
 * nested CommonFeed under tag 2, read and written by a Wire adapter. Its Builder checks nothing,
 * so either field may be null even though tag 1 is labeled required. equals, hashCode and toString
 * all tolerate null. The get methods replace null with defaults, and the has methods report
 * whether a field is present. parseFrom turns raw bytes into a message through the adapter's
 * decode loop, which keeps unrecognised tags as unknown fields.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;

public final class GetAllFeedDetailRsp extends Message<GetAllFeedDetailRsp, GetAllFeedDetailRsp.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<GetAllFeedDetailRsp> ADAPTER = new GetAllFeedDetailRspAdapter();

    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    /**
     * UINT32 is held in a signed Integer, so a wire value of 4294967295 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER")
    public final CommonFeed feed;

    public GetAllFeedDetailRsp(Integer ret, CommonFeed feed) {
        this(ret, feed, ByteString.EMPTY);
    }

    public GetAllFeedDetailRsp(Integer ret, CommonFeed feed, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.feed = feed;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.feed = feed;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetAllFeedDetailRsp)) return false;
        GetAllFeedDetailRsp o = (GetAllFeedDetailRsp) other;
        // Internal.equals is used because either field may be null here.
        return (unknownFields().equals(o.unknownFields()))
                && (com.squareup.wire.internal.Internal.equals(ret, o.ret))
                && (com.squareup.wire.internal.Internal.equals(feed, o.feed));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field adds 0 to the running hash.
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (feed != null ? feed.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is appended even when null, printing ret=null, which keeps the leading ", " that the
        // replace below expects.
        builder.append(", ret=").append(ret);
        if (feed != null) builder.append(", feed=").append(feed);
        return builder.replace(0, 2, "GetAllFeedDetailRsp{").append('}').toString();
    }

    /**
     * Decoding does not enforce tag 1, so the result may lack ret; check hasRet() before trusting
     * getRet().
     */
    public static final GetAllFeedDetailRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Returns 0 when ret was absent, so an absent code and a real 0 look the same here; only
        // hasRet() tells them apart.
        return ret == null ? DEFAULT_RET : ret;
    }

    public CommonFeed getFeed() {
        if (feed == null) {
            // Builds a fresh CommonFeed from an empty builder on every call when none was set, so
            // repeated calls return separate instances.
            return new CommonFeed.Builder().build();
        } else {
            return feed;
        }
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasFeed() {
        return feed != null;
    }

    private static final class GetAllFeedDetailRspAdapter extends ProtoAdapter<GetAllFeedDetailRsp> {
        public GetAllFeedDetailRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAllFeedDetailRsp.class);
        }

        @Override
        public int encodedSize(GetAllFeedDetailRsp value) {
            // Null fields add no bytes, because Wire's encodedSizeWithTag and encodeWithTag skip
            // null values.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + CommonFeed.ADAPTER.encodedSizeWithTag(2, value.feed)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAllFeedDetailRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            CommonFeed.ADAPTER.encodeWithTag(writer, 2, value.feed);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAllFeedDetailRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: {
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 2: {
                        // The nested feed is decoded through its own adapter, which consumes the
                        // whole length-delimited submessage.
                        builder.setFeed(CommonFeed.ADAPTER.decode(reader));
                        break;
                    }
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetAllFeedDetailRsp redact(GetAllFeedDetailRsp value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested feed so that its own redaction rules apply, then
            // drops this message's unknown fields.
            if (builder.feed != null) builder.feed = CommonFeed.ADAPTER.redact(builder.feed);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetAllFeedDetailRsp, Builder> {
        public Integer ret;

        public CommonFeed feed;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setFeed(CommonFeed feed) {
            this.feed = feed;
            return this;
        }

        @Override
        public GetAllFeedDetailRsp build() {
            // There is no required-field check, so decoding bytes with no ret still yields a
            // message.
            return new GetAllFeedDetailRsp(ret, feed, super.buildUnknownFields());
        }
    }
}
