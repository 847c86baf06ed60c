/*
 * Holds one broadcast entry made of a user record (tag 1), a feed (tag 2) and a concern flag (tag
 * 3), and converts it to and from protobuf bytes through the Wire library. Instances are
 * immutable. Builder collects values, and the nested adapter's decode fills a Builder tag by tag
 * before calling build. encode and encodedSize walk the same fields in tag order and then append
 * any unknown fields kept from decoding, so tags this code does not read survive a round trip.
 * Unset fields stay null: the get methods substitute defaults, while the has methods report
 * whether a field is present.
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

public final class BroadCastInfo extends Message<BroadCastInfo, BroadCastInfo.Builder> {
    /**
     * Value getIsConcern returns when the flag is unset; the field itself stays null.
     */
    public static final Boolean DEFAULT_ISCONCERN = false;
    /**
     * One shared adapter, used by parseFrom, toByteArray and the base Message class through the
     * constructor.
     */
    public static final ProtoAdapter<BroadCastInfo> ADAPTER = new ProtoAdapter_BroadCastInfo();
    private static final long serialVersionUID = 0;

    /**
     * Fields are declared out of tag order, but the wire order follows the tag numbers, so
     * userInfo (tag 1) is written first.
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER"
    )
    public final CommonFeed feed;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isConcern;

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.BaseUserInfo#ADAPTER"
    )
    public final BaseUserInfo userInfo;

    public BroadCastInfo(BaseUserInfo baseUserInfo, CommonFeed commonFeed, Boolean isConcern) {
        this(baseUserInfo, commonFeed, isConcern, ByteString.EMPTY);
    }

    /**
     * byteString carries the unknown fields read from the wire; the three-argument constructor
     * passes an empty one.
     */
    public BroadCastInfo(BaseUserInfo baseUserInfo, CommonFeed commonFeed, Boolean isConcern, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userInfo = baseUserInfo;
        this.feed = commonFeed;
        this.isConcern = isConcern;
    }

    /**
     * Decodes the whole array as one message; malformed or truncated input raises IOException.
     */
    public static final BroadCastInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BroadCastInfo)) {
            return false;
        }
        BroadCastInfo broadCastInfo = (BroadCastInfo) obj;
        // Unknown fields count toward equality, so two messages with the same known values but
        // different extra tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(broadCastInfo.unknownFields()) && Internal.equals(this.userInfo, broadCastInfo.userInfo) && Internal.equals(this.feed, broadCastInfo.feed) && Internal.equals(this.isConcern, broadCastInfo.isConcern) ? equal : false;
    }

    public BaseUserInfo getUserInfo() {
        if (this.userInfo == null) {
            // Builds a new empty BaseUserInfo on every call when the field is unset and stores
            // nothing back, so repeated calls return distinct objects.
            return new BaseUserInfo.Builder().build();
        }
        return this.userInfo;
    }

    public CommonFeed getFeed() {
        if (this.feed == null) {
            return new CommonFeed.Builder().build();
        }
        return this.feed;
    }

    public Boolean getIsConcern() {
        if (this.isConcern == null) {
            return DEFAULT_ISCONCERN;
        }
        return this.isConcern;
    }

    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    public boolean hasFeed() {
        return this.feed != null;
    }

    public boolean hasIsConcern() {
        return this.isConcern != null;
    }

    @Override
    public int hashCode() {
        // Cached in the base class's hashCode field, where 0 means not yet computed; a message
        // whose hash really is 0 recomputes it on each call.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next hash, using 0 for a null field, in the
            // order unknown fields, userInfo, feed, isConcern.
            result = (((((unknownFields().hashCode() * 37) + (this.userInfo != null ? this.userInfo.hashCode() : 0)) * 37) + (this.feed != null ? this.feed.hashCode() : 0)) * 37) + (this.isConcern != null ? this.isConcern.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userInfo = this.userInfo;
        builder.feed = this.feed;
        builder.isConcern = this.isConcern;
        // Unknown fields are copied too, so calling build on the returned builder gives an equal
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.userInfo != null) {
            sb.append(", userInfo=");
            sb.append(this.userInfo);
        }
        if (this.feed != null) {
            sb.append(", feed=");
            sb.append(this.feed);
        }
        if (this.isConcern != null) {
            sb.append(", isConcern=");
            sb.append(this.isConcern);
        }
        // Each present field is prefixed with ", ", and replacing the first two characters swaps
        // the leading separator for the type name. With no field set the buffer is empty, replace
        // clamps its end to 0, and the result is BroadCastInfo{}.
        return sb.replace(0, 2, "BroadCastInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BroadCastInfo, Builder> {
        public CommonFeed feed;
        public Boolean isConcern;
        public BaseUserInfo userInfo;

        public Builder setUserInfo(BaseUserInfo baseUserInfo) {
            this.userInfo = baseUserInfo;
            return this;
        }

        public Builder setFeed(CommonFeed commonFeed) {
            this.feed = commonFeed;
            return this;
        }

        public Builder setIsConcern(Boolean isConcern) {
            this.isConcern = isConcern;
            return this;
        }

        @Override
        public BroadCastInfo build() {
            return new BroadCastInfo(this.userInfo, this.feed, this.isConcern, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BroadCastInfo extends ProtoAdapter<BroadCastInfo> {
        public ProtoAdapter_BroadCastInfo() {
            // When this message is nested inside another, it is written length-delimited.
            super(FieldEncoding.LENGTH_DELIMITED, BroadCastInfo.class);
        }

        @Override
        public int encodedSize(BroadCastInfo broadCastInfo) {
            // A null field adds 0 through encodedSizeWithTag, so only present fields plus the raw
            // unknown bytes are counted; this must match what encode writes.
            return BaseUserInfo.ADAPTER.encodedSizeWithTag(1, broadCastInfo.userInfo) + CommonFeed.ADAPTER.encodedSizeWithTag(2, broadCastInfo.feed) + ProtoAdapter.BOOL.encodedSizeWithTag(3, broadCastInfo.isConcern) + broadCastInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BroadCastInfo broadCastInfo) throws IOException {
            BaseUserInfo.ADAPTER.encodeWithTag(writer, 1, broadCastInfo.userInfo);
            CommonFeed.ADAPTER.encodeWithTag(writer, 2, broadCastInfo.feed);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, broadCastInfo.isConcern);
            // Unknown fields are appended raw after the known ones, which keeps the tags this code
            // does not read.
            writer.writeBytes(broadCastInfo.unknownFields());
        }

        @Override
        public BroadCastInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 at the end of this message; endMessage closes the scope
                // opened by beginMessage before the builder is built.
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        if (nextTag != 3) {
                            // An unrecognised tag is read with the raw adapter for its wire
                            // encoding and kept on the builder, so re-encoding writes it back.
                            FieldEncoding readFieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, readFieldEncoding, readFieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.setIsConcern(ProtoAdapter.BOOL.decode(reader));
                        }
                    } else {
                        // If a tag appears more than once, the setter overwrites the earlier
                        // value, so the last occurrence wins and nested feeds are not merged.
                        builder.setFeed(CommonFeed.ADAPTER.decode(reader));
                    }
                } else {
                    builder.setUserInfo(BaseUserInfo.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public BroadCastInfo redact(BroadCastInfo broadCastInfo) {
            // Nested messages are redacted through their own adapters, isConcern is kept as is,
            // and unknown fields are dropped.
            Builder newBuilder = broadCastInfo.newBuilder();
            if (newBuilder.userInfo != null) {
                newBuilder.userInfo = BaseUserInfo.ADAPTER.redact(newBuilder.userInfo);
            }
            if (newBuilder.feed != null) {
                newBuilder.feed = CommonFeed.ADAPTER.redact(newBuilder.feed);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
