/*
 * Carries the reply to a feed info request: an unsigned 32-bit result code and an optional nested
 * FeedInfo. The nested adapter decodes tags into a Builder and hands tag 2 to FeedInfo.ADAPTER. On
 * encode it writes the same fields plus any kept unknown bytes. Getters put 0, or a freshly built
 * empty FeedInfo, in place of absent fields, and the has methods report whether each field was
 * present.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.evteria.live.proto.FeedsCommon.FeedInfo;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedInfoResponse extends Message<GetFeedInfoResponse, GetFeedInfoResponse.Builder> {
    public static final ProtoAdapter<GetFeedInfoResponse> ADAPTER = new GetFeedInfoResponseAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = 0;

    /**
     * 错误代码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret;

    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER"
    )
    public final FeedInfo feedInfo;

    public GetFeedInfoResponse(Integer ret, FeedInfo feedInfo) {
        // Shorthand for a reply with no unknown fields.
        this(ret, feedInfo, ByteString.EMPTY);
    }

    public GetFeedInfoResponse(Integer ret, FeedInfo feedInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.feedInfo = feedInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.feedInfo = feedInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetFeedInfoResponse)) return false;
        GetFeedInfoResponse o = (GetFeedInfoResponse) other;
        // Unknown bytes take part in the comparison, and feedInfo is compared through its own
        // equals.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(feedInfo, o.feedInfo);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means it has not been
        // computed yet. Absent fields count as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (feedInfo != null ? feedInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is always printed and feedInfo only when present, so ret=0 with no feedInfo gives
        // GetFeedInfoResponse{ret=0}.
        builder.append(", ret=").append(ret);
        if (feedInfo != null) builder.append(", feedInfo=").append(feedInfo);
        return builder.replace(0, 2, "GetFeedInfoResponse{").append('}').toString();
    }

    public static final GetFeedInfoResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Gives 0 when ret is absent. UINT32 codes above Integer.MAX_VALUE come back negative in
        // this Integer.
        return ret == null ? DEFAULT_RET : ret;
    }

    public FeedInfo getFeedInfo() {
        // When feedInfo is absent, a new empty FeedInfo is built on every call, so repeated calls
        // return distinct objects. Use hasFeedInfo to test for presence rather than looking at the
        // result.
        return feedInfo == null ? new FeedInfo.Builder().build() : feedInfo;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasFeedInfo() {
        return feedInfo != null;
    }

    public static final class Builder extends Message.Builder<GetFeedInfoResponse, Builder> {
        public Integer ret;

        public FeedInfo feedInfo;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setFeedInfo(FeedInfo feedInfo) {
            this.feedInfo = feedInfo;
            return this;
        }

        @Override
        public GetFeedInfoResponse build() {
            // No presence check is made: ret and feedInfo pass through even when null.
            return new GetFeedInfoResponse(ret, feedInfo, super.buildUnknownFields());
        }
    }

    private static final class GetFeedInfoResponseAdapter extends ProtoAdapter<GetFeedInfoResponse> {
        public GetFeedInfoResponseAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFeedInfoResponse.class);
        }

        @Override
        public int encodedSize(GetFeedInfoResponse value) {
            // The size for the nested FeedInfo comes from its own adapter and includes the tag and
            // length prefix. A null feedInfo adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + FeedInfo.ADAPTER.encodedSizeWithTag(2, value.feedInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedInfoResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            FeedInfo.ADAPTER.encodeWithTag(writer, 2, value.feedInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFeedInfoResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The loop runs until nextTag returns -1, and endMessage then closes the message
            // through the token. For tag 2 the nested adapter reads exactly one FeedInfo. A
            // repeated tag 2 replaces the earlier FeedInfo rather than merging with it.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setFeedInfo(FeedInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // Tags outside this schema are kept as raw bytes under their wire encoding
                        // and written back on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFeedInfoResponse redact(GetFeedInfoResponse value) {
            Builder builder = value.newBuilder();
            // Redaction also goes into the nested FeedInfo through its adapter, and a null
            // feedInfo stays null. After that, only this message's own unknown bytes are dropped.
            if (builder.feedInfo != null) builder.feedInfo = FeedInfo.ADAPTER.redact(builder.feedInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
