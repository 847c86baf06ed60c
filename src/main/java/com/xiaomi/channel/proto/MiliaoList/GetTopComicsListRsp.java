/*
 * Immutable Wire protobuf message with four fields: a uint32 code on tag 1, a repeated TopFeed
 * list on tag 2, an opaque byte string on tag 3 and a boolean on tag 4. The nested adapter decodes
 * bytes by feeding each field it reads into a Builder and then calling build. It encodes a message
 * by writing the fields in tag order, followed by any unknown fields kept from decoding.
 * newBuilder loads a Builder with a message's values so they can be changed and rebuilt. The get
 * methods turn absent fields into defaults, while the has methods report whether a field was set.
 */
package com.xiaomi.channel.proto.MiliaoList;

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

public final class GetTopComicsListRsp extends Message<GetTopComicsListRsp, GetTopComicsListRsp.Builder> {
    /**
     * This is the one codec for the message. The constructor passes it to the base Message, so
     * encoding through the base class and parseFrom both go through it.
     */
    public static final ProtoAdapter<GetTopComicsListRsp> ADAPTER = new ProtoAdapter_GetTopComicsListRsp();
    /**
     * getMore and getRetCode return these for an unset field, but a null field still encodes as
     * absent rather than as these values.
     */
    public static final Boolean DEFAULT_MORE = false;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers define the wire format. Changing one would make peers that use the old
     * numbers misread each other's bytes.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;
    /**
     * Decode adds one element for each tag-2 record, in the order the records arrive.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoList.TopFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TopFeed> feed;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    /**
     * A UINT32 is held in a Java Integer, so values above 2147483647 read as negative. For
     * example, 4294967295 decodes as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;

    private static final class ProtoAdapter_GetTopComicsListRsp extends ProtoAdapter<GetTopComicsListRsp> {
        public ProtoAdapter_GetTopComicsListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTopComicsListRsp.class);
        }

        @Override
        public int encodedSize(GetTopComicsListRsp value) {
            // This must agree with what encode writes, and null scalars and an empty list add 0.
            // For example, ret_code 5 alone costs one tag byte plus one varint byte, which is 2
            // bytes, plus the size of any unknown fields.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + TopFeed.ADAPTER.asRepeated().encodedSizeWithTag(2, value.feed)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTopComicsListRsp value) throws IOException {
            // Fields are written in tag order 1 to 4 and null ones are skipped, so an unset field
            // is simply absent from the bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            TopFeed.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.feed);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            // Unknown fields kept from decoding are appended after the known ones, so they survive
            // a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTopComicsListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the loop finds
            // the end of this message.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when this message's bytes are used up, which is the only way
                // out of the loop.
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If tag 1 appears twice, the later value overwrites the earlier one.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // Unlike the scalar tags, each tag-2 record appends to the list rather
                            // than replacing it.
                            builder.feed.add(TopFeed.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setParam(ProtoAdapter.BYTES.decode(reader));
                            break;
                        case 4:
                            builder.setMore(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // Tags outside 1 to 4 are read with the raw adapter for their wire
                            // type and stored, not dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetTopComicsListRsp redact(GetTopComicsListRsp value) {
            com.xiaomi.channel.proto.MiliaoList.GetTopComicsListRsp.Builder builder = value.newBuilder();
            // Each TopFeed is redacted through its own adapter. The scalar fields pass through as
            // they are, because none of them is marked as redacted.
            Internal.redactElements(builder.feed, TopFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Every scalar starts null and feed starts as an empty list. A fresh builder therefore builds
     * a message where every has method except hasFeedList returns false.
     */
    public static final class Builder extends Message.Builder<GetTopComicsListRsp, Builder> {
        public Boolean more;
        public List<TopFeed> feed = Internal.newMutableList();
        public ByteString param;
        public Integer ret_code;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * The list passed in is checked and then appended to this builder's list.
         */
        public Builder addAllFeed(List<TopFeed> feed) {
            // All elements are checked before any is added, so a list containing null is rejected
            // with nothing appended.
            Internal.checkElementsNotNull(feed);
            this.feed.addAll(feed);
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public Builder setMore(Boolean more) {
            this.more = more;
            return this;
        }

        @Override
        public GetTopComicsListRsp build() {
            // The constructor takes the builder's feed list through Internal.immutableCopyOf, so the built
            // message holds its own list under the name "feed".
            return new GetTopComicsListRsp(this.ret_code, this.feed, this.param, this.more, super.buildUnknownFields());
        }
    }

    public GetTopComicsListRsp(Integer ret_code, List<TopFeed> feed, ByteString param, Boolean more) {
        // This convenience form builds a message with no unknown fields.
        this(ret_code, feed, param, more, ByteString.EMPTY);
    }

    public GetTopComicsListRsp(Integer ret_code, List<TopFeed> feed, ByteString param, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.feed = Internal.immutableCopyOf("feed", feed);
        this.param = param;
        this.more = more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // The builder gets a mutable list from Internal.copyOf, so builder.feed can be appended to
        // before rebuilding.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.param = this.param;
        builder.more = this.more;
        // Unknown fields are carried over, so a message rebuilt from this builder re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTopComicsListRsp)) {
            return false;
        }
        GetTopComicsListRsp o = (GetTopComicsListRsp) other;
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret_code, o.ret_code) && this.feed.equals(o.feed) && Internal.equals(this.param, o.param) && Internal.equals(this.more, o.more)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // this.hashCode caches the result on the base Message, with 0 meaning not yet computed. A
        // hash that really comes out as 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int i2;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.ret_code != null) {
                i2 = this.ret_code.hashCode();
            } else {
                i2 = 0;
            }
            // The hash is ((((unknown*37 + ret_code)*37 + feed)*37 + param)*37 + more), with 0 for
            // each null field.
            hashCode = (((hashCode + i2) * 37) + this.feed.hashCode()) * 37;
            if (this.param != null) {
                i2 = this.param.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (hashCode + i2) * 37;
            if (this.more != null) {
                i = this.more.hashCode();
            }
            result = i2 + i;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=").append(this.ret_code);
        }
        if (!this.feed.isEmpty()) {
            builder.append(", feed=").append(this.feed);
        }
        if (this.param != null) {
            builder.append(", param=").append(this.param);
        }
        if (this.more != null) {
            builder.append(", more=").append(this.more);
        }
        // Each present field was appended with a leading ", ", and replace swaps those first two
        // characters for the class name and brace. For example, only ret_code 5 gives
        // "GetTopComicsListRsp{ret_code=5}", and a message with nothing set gives
        // "GetTopComicsListRsp{}".
        return builder.replace(0, 2, "GetTopComicsListRsp{").append('}').toString();
    }

    public static final GetTopComicsListRsp parseFrom(byte[] data) throws IOException {
        // The whole array is decoded as one message, and bytes that cannot be parsed surface as
        // IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent code reads as 0 here, so use hasRetCode to tell a 0 that was sent from no
        // value at all.
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public List<TopFeed> getFeedList() {
        if (this.feed == null) {
            return new ArrayList<>();
        }
        return this.feed;
    }

    public ByteString getParam() {
        if (this.param == null) {
            // An absent param reads as a zero-length ByteString instead of null.
            return ByteString.of(new byte[0]);
        }
        return this.param;
    }

    public Boolean getMore() {
        // An absent flag reads as false, so use hasMore to tell an explicit false from no value.
        if (this.more == null) {
            return DEFAULT_MORE;
        }
        return this.more;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasFeedList() {
        // The constructor sets feed from the builder's list through Internal.immutableCopyOf, so this is true
        // for any message built here. Use an isEmpty check to find out whether any entries
        // arrived.
        return this.feed != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public boolean hasMore() {
        return this.more != null;
    }
}
