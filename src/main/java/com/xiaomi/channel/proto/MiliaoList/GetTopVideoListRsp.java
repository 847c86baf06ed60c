/*
 * Immutable Wire protobuf message holding a uint32 code on tag 1, any number of TopFeed entries on
 * tag 2, opaque bytes on tag 3 and a boolean on tag 4. parseFrom hands the bytes to the nested
 * adapter, whose decode loop collects fields into a Builder and builds the message. Encoding walks
 * the same tags in order and then appends unknown fields kept from decoding. The get methods
 * replace absent values with defaults, while the has methods tell set from unset, so callers can
 * treat 0 or false differently from a missing field.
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

public final class GetTopVideoListRsp extends Message<GetTopVideoListRsp, GetTopVideoListRsp.Builder> {
    /**
     * The constructor gives this adapter to the base Message, making it the codec for both parsing
     * and encoding this type.
     */
    public static final ProtoAdapter<GetTopVideoListRsp> ADAPTER = new ProtoAdapter_GetTopVideoListRsp();
    /**
     * getMore and getRetCode fall back to these, but encoding never writes them for a null field.
     */
    public static final Boolean DEFAULT_MORE = false;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Each field's tag number fixes its place on the wire, so changing one breaks compatibility
     * with peers that still use the old number.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;
    /**
     * Holds one TopFeed per tag-2 record, in the order the records were received.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoList.TopFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TopFeed> feed;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    /**
     * An unsigned 32-bit value in a Java Integer, so 4294967295 on the wire reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;

    private static final class ProtoAdapter_GetTopVideoListRsp extends ProtoAdapter<GetTopVideoListRsp> {
        public ProtoAdapter_GetTopVideoListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTopVideoListRsp.class);
        }

        @Override
        public int encodedSize(GetTopVideoListRsp value) {
            // This has to agree byte for byte with encode, with nulls and an empty list counting
            // 0. For example, more set to true alone is one tag byte plus one value byte, which is
            // 2 bytes.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + TopFeed.ADAPTER.asRepeated().encodedSizeWithTag(2, value.feed)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTopVideoListRsp value) throws IOException {
            // Null scalars are skipped, so only fields that were set appear in the output, in tag
            // order.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            TopFeed.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.feed);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            // Unknown fields go last, which lets fields this class does not know survive a decode
            // and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTopVideoListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns the token that endMessage needs to close this message.
            long token = reader.beginMessage();
            while (true) {
                // The value -1 signals that the message has no more fields.
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // A second tag-1 record overwrites the first.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // Each tag-2 record adds one entry, so a list of three feeds arrives
                            // as three separate records.
                            builder.feed.add(TopFeed.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setParam(ProtoAdapter.BYTES.decode(reader));
                            break;
                        case 4:
                            builder.setMore(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // Unknown tags are decoded with the raw adapter for their wire type
                            // and stored so they can be written back.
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
        public GetTopVideoListRsp redact(GetTopVideoListRsp value) {
            com.xiaomi.channel.proto.MiliaoList.GetTopVideoListRsp.Builder builder = value.newBuilder();
            // Each feed entry is redacted through TopFeed's own adapter, while the scalar fields
            // are copied unchanged.
            Internal.redactElements(builder.feed, TopFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTopVideoListRsp, Builder> {
        public Boolean more;
        /**
         * Starts as an empty list, so building without adding feeds gives an empty list rather
         * than null.
         */
        public List<TopFeed> feed = Internal.newMutableList();
        public ByteString param;
        public Integer ret_code;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * Appends the caller's elements after checking them.
         */
        public Builder addAllFeed(List<TopFeed> feed) {
            // Checking before addAll means a list with a null entry is rejected and nothing from
            // it is appended.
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
        public GetTopVideoListRsp build() {
            // The builder's unknown fields, whether collected during decode or added by
            // newBuilder, become the new message's unknownFields.
            return new GetTopVideoListRsp(this.ret_code, this.feed, this.param, this.more, super.buildUnknownFields());
        }
    }

    public GetTopVideoListRsp(Integer ret_code, List<TopFeed> feed, ByteString param, Boolean more) {
        // This convenience form builds a message with no unknown fields.
        this(ret_code, feed, param, more, ByteString.EMPTY);
    }

    public GetTopVideoListRsp(Integer ret_code, List<TopFeed> feed, ByteString param, Boolean more, ByteString unknownFields) {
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
        // Internal.copyOf gives the builder a mutable list, so entries can be appended before
        // rebuilding.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.param = this.param;
        builder.more = this.more;
        // Unknown fields are carried into the builder so the rebuilt message keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTopVideoListRsp)) {
            return false;
        }
        GetTopVideoListRsp o = (GetTopVideoListRsp) other;
        // Unknown fields count toward equality, as does the order of feed entries, because the
        // lists are compared with equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret_code, o.ret_code) && this.feed.equals(o.feed) && Internal.equals(this.param, o.param) && Internal.equals(this.more, o.more)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // this.hashCode is the base Message's cache, and 0 means unset, so a computed hash of 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int i2;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.ret_code != null) {
                i2 = this.ret_code.hashCode();
            } else {
                i2 = 0;
            }
            // The hash accumulates as ((((unknown*37 + ret_code)*37 + feed)*37 + param)*37 +
            // more), with 0 for each null field.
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
        // Each field was added with a leading ", ", and the first two characters are swapped for
        // the class name and brace. For example, ret_code 0 and more true give
        // "GetTopVideoListRsp{ret_code=0, more=true}", and the feed is shown only when it is
        // non-empty.
        return builder.replace(0, 2, "GetTopVideoListRsp{").append('}').toString();
    }

    public static final GetTopVideoListRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message, and bytes that cannot be parsed surface as
        // IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent code reads as 0, so use hasRetCode to tell this apart from a 0 that was sent.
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
            // Returns a zero-length ByteString when param is absent, so callers never get null
            // from this getter.
            return ByteString.of(new byte[0]);
        }
        return this.param;
    }

    public Boolean getMore() {
        // An absent flag reads as false, so check hasMore when the difference matters.
        if (this.more == null) {
            return DEFAULT_MORE;
        }
        return this.more;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasFeedList() {
        // This only tests for null, so it does not say whether any feed entries arrived. Use
        // getFeedList().isEmpty() for that.
        return this.feed != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public boolean hasMore() {
        return this.more != null;
    }
}
