/*
 * Defines an immutable Wire protobuf response with three optional fields: a uint32 retCode (tag
 * 1), a string retMsg (tag 2) and a nested CommonFeed (tag 3). parseFrom decodes bytes through
 * ADAPTER, which fills a Builder tag by tag and keeps unrecognized tags as unknown fields. encode
 * writes tags 1 to 3 in order and then those unknown bytes. Callers can use the getX methods,
 * which replace an absent field with a default, or the hasX methods to tell an absent field from a
 * default.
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

public final class GetPromoteFeedRsp extends Message<GetPromoteFeedRsp, GetPromoteFeedRsp.Builder> {
    public static final ProtoAdapter<GetPromoteFeedRsp> ADAPTER = new ProtoAdapter_GetPromoteFeedRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags. The constructors, encoding and
     * equality all use tag order: retCode, retMsg, feed.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER")
    public final CommonFeed feed;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public GetPromoteFeedRsp(Integer retCode, String retMsg, CommonFeed commonFeed) {
        this(retCode, retMsg, commonFeed, ByteString.EMPTY);
    }

    /**
     * The last argument carries the raw bytes of unknown fields; the three-argument constructor
     * passes ByteString.EMPTY.
     */
    public GetPromoteFeedRsp(Integer retCode, String retMsg, CommonFeed commonFeed, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.feed = commonFeed;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.feed = this.feed;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetPromoteFeedRsp)) {
            return false;
        }
        GetPromoteFeedRsp getPromoteFeedRsp = (GetPromoteFeedRsp) obj;
        // Two messages are equal only when the unknown bytes and all three fields match, with two
        // nulls counting as equal. The feed comparison relies on CommonFeed.equals.
        return !unknownFields().equals(getPromoteFeedRsp.unknownFields()) || !Internal.equals(this.retCode, getPromoteFeedRsp.retCode) || !Internal.equals(this.retMsg, getPromoteFeedRsp.retMsg) || !Internal.equals(this.feed, getPromoteFeedRsp.feed) ? false : true;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // The hash folds unknown fields, retCode, retMsg and feed with multiplier 37, and an
        // absent field adds 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + (this.feed != null ? this.feed.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=").append(this.retMsg);
        }
        if (this.feed != null) {
            stringBuilder.append(", feed=").append(this.feed);
        }
        // With only retCode 0 set, this yields GetPromoteFeedRsp{retCode=0}, because replace swaps
        // the first comma and space for the class name.
        return stringBuilder.replace(0, 2, "GetPromoteFeedRsp{").append('}').toString();
    }

    public static final GetPromoteFeedRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent retCode reads as DEFAULT_RETCODE, which is 0, so use hasRetCode to tell a missing
     * code from a zero that was actually sent.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    /**
     * When feed is absent, a new empty CommonFeed is built on each call, so two calls return
     * distinct objects.
     */
    public CommonFeed getFeed() {
        return this.feed == null ? new CommonFeed.Builder().build() : this.feed;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFeed() {
        return this.feed != null;
    }

    private static final class ProtoAdapter_GetPromoteFeedRsp extends ProtoAdapter<GetPromoteFeedRsp> {
        public ProtoAdapter_GetPromoteFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPromoteFeedRsp.class);
        }

        @Override
        public int encodedSize(GetPromoteFeedRsp getPromoteFeedRsp) {
            // Null fields add no bytes, so this total matches what encode writes, unknown fields
            // included.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, getPromoteFeedRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getPromoteFeedRsp.retMsg)) + CommonFeed.ADAPTER.encodedSizeWithTag(3, getPromoteFeedRsp.feed)) + getPromoteFeedRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPromoteFeedRsp getPromoteFeedRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getPromoteFeedRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getPromoteFeedRsp.retMsg);
            // The nested feed is encoded under tag 3 by CommonFeed's own adapter.
            CommonFeed.ADAPTER.encodeWithTag(writer, 3, getPromoteFeedRsp.feed);
            writer.writeBytes(getPromoteFeedRsp.unknownFields());
        }

        @Override
        public GetPromoteFeedRsp decode(ProtoReader reader) throws IOException {
            FieldEncoding fieldEncoding;
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated tag overwrites the earlier value in the Builder, so the last
                // occurrence wins. For feed, this replaces the earlier submessage rather than
                // merging with it.
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeed(CommonFeed.ADAPTER.decode(reader));
                        break;
                    default:
                        fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept under their wire encoding, so a decode followed by
                        // an encode preserves them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetPromoteFeedRsp redact(GetPromoteFeedRsp getPromoteFeedRsp) {
            Builder newBuilder = getPromoteFeedRsp.newBuilder();
            // Redaction recurses into feed, so CommonFeed's own redaction rules apply; retCode and
            // retMsg are kept.
            if (newBuilder.feed != null) {
                newBuilder.feed = CommonFeed.ADAPTER.redact(newBuilder.feed);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Fields are public and can be set directly or through the chained setters. build() does not
     * check that any of them is present.
     */
    public static final class Builder extends Message.Builder<GetPromoteFeedRsp, Builder> {
        public CommonFeed feed;
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder setFeed(CommonFeed commonFeed) {
            this.feed = commonFeed;
            return this;
        }

        @Override
        public GetPromoteFeedRsp build() {
            return new GetPromoteFeedRsp(this.retCode, this.retMsg, this.feed, super.buildUnknownFields());
        }
    }
}
