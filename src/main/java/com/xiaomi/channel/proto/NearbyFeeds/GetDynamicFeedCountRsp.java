/*
 * Holds a UINT32 ret (tag 1) and a UINT32 count (tag 2) as an immutable Wire reply message,
 * together with any unrecognised fields. parseFrom decodes bytes through the nested adapter, which
 * fills a Builder tag by tag and builds the message through the three-argument constructor.
 * newBuilder reverses this to allow changed copies. getRet and getCount turn absent values into
 * zero, while hasRet and hasCount tell an absent value apart from a real zero.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetDynamicFeedCountRsp extends Message<GetDynamicFeedCountRsp, GetDynamicFeedCountRsp.Builder> {
    public static final ProtoAdapter<GetDynamicFeedCountRsp> ADAPTER = new ProtoAdapter_GetDynamicFeedCountRsp();
    /**
     * Both defaults are used only by the getters; a null field is not written to the wire.
     */
    public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    private static final long serialVersionUID = 0;
    /**
     * count is declared before ret but carries tag 2. The constructors take ret first, and
     * encoding writes tag 1 before tag 2 whatever the declaration order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * Arguments go ret first, then count; swapping them still compiles, since both are Integer.
     */
    public GetDynamicFeedCountRsp(Integer ret, Integer count) {
        this(ret, count, ByteString.EMPTY);
    }

    public GetDynamicFeedCountRsp(Integer ret, Integer count, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = ret;
        this.count = count;
    }

    public static final GetDynamicFeedCountRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.count = this.count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetDynamicFeedCountRsp)) {
            return false;
        }
        GetDynamicFeedCountRsp getDynamicFeedCountRsp = (GetDynamicFeedCountRsp) obj;
        // Compares the unknown fields, ret and count null-safely, so an absent field equals only
        // another absent field, never a 0.
        if (!(unknownFields().equals(getDynamicFeedCountRsp.unknownFields()) && Internal.equals(this.ret, getDynamicFeedCountRsp.ret) && Internal.equals(this.count, getDynamicFeedCountRsp.count))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        // Folds in the unknown fields, then ret, then count. With unknown-field hash u, ret 0 and
        // count 3 the result is (0 + 37u) * 37 + 3 = 1369u + 3. A 0 result is not cached.
        int result = (((this.ret != null ? this.ret.hashCode() : 0) + (hashCode * 37)) * 37) + (this.count != null ? this.count.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret and count are printed only when set, in tag order. ret 0 with count 3 prints
        // GetDynamicFeedCountRsp{ret=0, count=3}.
        if (this.ret != null) {
            stringBuilder.append(", ret=").append(this.ret);
        }
        if (this.count != null) {
            stringBuilder.append(", count=").append(this.count);
        }
        stringBuilder.replace(0, 2, "GetDynamicFeedCountRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public Integer getCount() {
        // An absent count reads as 0, the same as a reply that sent count 0; check hasCount to
        // tell the two apart.
        return this.count == null ? DEFAULT_COUNT : this.count;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasCount() {
        return this.count != null;
    }

    public static final class Builder extends Message.Builder<GetDynamicFeedCountRsp, Builder> {
        public Integer count;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        @Override
        public GetDynamicFeedCountRsp build() {
            // Passes ret and then count, matching the constructor's order and not the order in
            // which the builder declares its fields.
            return new GetDynamicFeedCountRsp(this.ret, this.count, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDynamicFeedCountRsp extends ProtoAdapter<GetDynamicFeedCountRsp> {
        public ProtoAdapter_GetDynamicFeedCountRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDynamicFeedCountRsp.class);
        }

        @Override
        public int encodedSize(GetDynamicFeedCountRsp getDynamicFeedCountRsp) {
            // Sums both tagged fields, each adding 0 bytes when null, plus the size of the unknown
            // fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getDynamicFeedCountRsp.ret) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getDynamicFeedCountRsp.count) + getDynamicFeedCountRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDynamicFeedCountRsp getDynamicFeedCountRsp) throws IOException {
            // Writes tag 1, then tag 2, then the unknown bytes; encodedSize above has to count
            // exactly these writes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getDynamicFeedCountRsp.ret);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getDynamicFeedCountRsp.count);
            writer.writeBytes(getDynamicFeedCountRsp.unknownFields());
        }

        @Override
        public GetDynamicFeedCountRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes and ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // UINT32 values above Integer.MAX_VALUE arrive as negative Integers;
                            // if a tag repeats, the last value read wins.
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are read raw by wire encoding and kept for
                            // re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetDynamicFeedCountRsp redact(GetDynamicFeedCountRsp getDynamicFeedCountRsp) {
            // Only the unknown fields are cleared; ret and count are kept.
            Builder newBuilder = getDynamicFeedCountRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
