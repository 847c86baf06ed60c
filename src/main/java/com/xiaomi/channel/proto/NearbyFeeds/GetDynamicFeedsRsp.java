/*
 * Holds an immutable response carrying a return code, a next paging start, a list of feed entries,
 * a lifetime value and a server time, and converts it to and from protobuf bytes with the Wire
 * library. The nested adapter decodes tags into a Builder, appending one DynamicFeed per tag-3
 * record, then builds the message, whose constructor freezes the list into an immutable copy.
 * Readers use the get methods, which substitute the DEFAULT constants for absent scalars, and the
 * has methods, which report whether a field is non-null. parseFrom decodes a byte array directly
 * through the shared adapter.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetDynamicFeedsRsp extends Message<GetDynamicFeedsRsp, GetDynamicFeedsRsp.Builder> {
    public static final ProtoAdapter<GetDynamicFeedsRsp> ADAPTER = new ProtoAdapter_GetDynamicFeedsRsp();
    public static final Integer DEFAULT_LIFE_TIME = Integer.valueOf(0);
    public static final Long DEFAULT_NEXT_START = 0L;
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final Long DEFAULT_SERVER_TIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Repeated field: each element is written as its own tag-3 record with DynamicFeed's adapter,
     * and decoding appends records in the order they arrive.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.NearbyFeeds.DynamicFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<DynamicFeed> feed;
    /**
     * ret_code and life_time are unsigned 32-bit on the wire but held in Integer, so values above
     * 2147483647 read back as negative numbers.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer life_time;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long server_time;

    public static final class Builder extends com.squareup.wire.Message.Builder<GetDynamicFeedsRsp, Builder> {
        public Integer life_time;
        public Long next_start;
        public Integer ret_code;
        public Long server_time;
        /**
         * Starts as an empty mutable list, not null, so decode can add to it directly and build
         * always receives a list.
         */
        public List<DynamicFeed> feed = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        /**
         * Appends to the list; a null element is rejected first.
         */
        public Builder addAllFeed(List<DynamicFeed> feed) {
            Internal.checkElementsNotNull(feed);
            this.feed.addAll(feed);
            return this;
        }

        public Builder setLifeTime(Integer life_time) {
            this.life_time = life_time;
            return this;
        }

        public Builder setServerTime(Long server_time) {
            this.server_time = server_time;
            return this;
        }

        @Override
        public GetDynamicFeedsRsp build() {
            // The list is passed as is; the constructor copies it, so later changes to this
            // builder's list do not reach the built message.
            return new GetDynamicFeedsRsp(this.ret_code, this.next_start, this.feed, this.life_time, this.server_time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDynamicFeedsRsp extends ProtoAdapter<GetDynamicFeedsRsp> {
        public ProtoAdapter_GetDynamicFeedsRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDynamicFeedsRsp.class);
        }

        @Override
        public int encodedSize(GetDynamicFeedsRsp value) {
            // The repeated adapter adds one tagged size per element, and an empty list adds 0. For
            // example ret_code = 0 still costs 2 bytes (tag byte plus one varint byte), because
            // only null is skipped, while a null next_start costs nothing.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.next_start)) + DynamicFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.life_time)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.server_time) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDynamicFeedsRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.next_start);
            // Elements are written in list order, so decoding the output rebuilds the same order.
            DynamicFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.life_time);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.server_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetDynamicFeedsRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // On the end marker the loop exits, and the code after it closes the message with
                // the saved token before building.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record carries one element, so it is appended to the list; a
                        // scalar tag that appears twice instead overwrites the earlier value.
                        builder.feed.add(DynamicFeed.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setLifeTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setServerTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw for their wire type and kept, so they are
                        // re-emitted by encode after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetDynamicFeedsRsp redact(GetDynamicFeedsRsp value) {
            Builder builder = value.newBuilder();
            // newBuilder has already copied the list, so redacting each nested feed with its own
            // adapter leaves this message's list untouched; unknown fields are then dropped and
            // the scalars kept.
            Internal.redactElements(builder.feed, DynamicFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetDynamicFeedsRsp(Integer ret_code, Long next_start, List<DynamicFeed> feed, Integer life_time, Long server_time) {
        this(ret_code, next_start, feed, life_time, server_time, ByteString.EMPTY);
    }

    public GetDynamicFeedsRsp(Integer ret_code, Long next_start, List<DynamicFeed> feed, Integer life_time, Long server_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.next_start = next_start;
        // Stored as an immutable copy, so later changes to the caller's list are not seen here and
        // the message's list cannot be modified.
        this.feed = Internal.immutableCopyOf("feed", feed);
        this.life_time = life_time;
        this.server_time = server_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.next_start = this.next_start;
        // A mutable copy, so that builder edits and redaction do not touch this message's
        // immutable list.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.life_time = this.life_time;
        builder.server_time = this.server_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetDynamicFeedsRsp)) {
            return false;
        }
        GetDynamicFeedsRsp o = (GetDynamicFeedsRsp) other;
        // feed is compared with List.equals, which needs equal elements in the same order; unknown
        // bytes also count.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret_code, o.ret_code) && Internal.equals(this.next_start, o.next_start) && this.feed.equals(o.feed) && Internal.equals(this.life_time, o.life_time) && Internal.equals(this.server_time, o.server_time))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field; 0 means not yet computed, so a hash that
        // works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        int lastFieldHash = 0;
        int hashCode = ((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37;
        if (this.next_start != null) {
            fieldHash = this.next_start.hashCode();
        } else {
            fieldHash = 0;
        }
        // The list's own hash is folded in between next_start and life_time; an empty list
        // contributes 1, per the List hash contract.
        hashCode = (((hashCode + fieldHash) * 37) + this.feed.hashCode()) * 37;
        if (this.life_time != null) {
            fieldHash = this.life_time.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.server_time != null) {
            lastFieldHash = this.server_time.hashCode();
        }
        result = hashCode + lastFieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // With ret_code = 0 and nothing else set, the buffer holds ", ret_code=0" and the result
        // is GetDynamicFeedsRsp{ret_code=0}.
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=");
            builder.append(this.ret_code);
        }
        if (this.next_start != null) {
            builder.append(", next_start=");
            builder.append(this.next_start);
        }
        // An empty list is omitted, just like a null scalar; a non-empty one prints with the
        // list's own toString.
        if (!this.feed.isEmpty()) {
            builder.append(", feed=");
            builder.append(this.feed);
        }
        if (this.life_time != null) {
            builder.append(", life_time=");
            builder.append(this.life_time);
        }
        if (this.server_time != null) {
            builder.append(", server_time=");
            builder.append(this.server_time);
        }
        // The leading ", " is replaced by the message name.
        return builder.replace(0, 2, "GetDynamicFeedsRsp{").append('}').toString();
    }

    public final Integer getRetCode() {
        // Returns 0 when the field is absent, so this getter cannot tell a missing code from an
        // explicit 0; hasRetCode can.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public final Long getNextStart() {
        return this.next_start == null ? DEFAULT_NEXT_START : this.next_start;
    }

    public final List<DynamicFeed> getFeedList() {
        // Returns the message's own unmodifiable list when present; the new ArrayList is only a
        // fallback for null.
        return this.feed == null ? new ArrayList<DynamicFeed>() : this.feed;
    }

    public final Integer getLifeTime() {
        return this.life_time == null ? DEFAULT_LIFE_TIME : this.life_time;
    }

    public final Long getServerTime() {
        return this.server_time == null ? DEFAULT_SERVER_TIME : this.server_time;
    }

    /**
     * Tests only for null, so an explicit 0 counts as present.
     */
    public final boolean hasRetCode() {
        return this.ret_code != null;
    }

    public final boolean hasNextStart() {
        return this.next_start != null;
    }

    public final boolean hasFeedList() {
        // Tests the reference, not the size, so an empty list counts as present.
        return this.feed != null;
    }

    public final boolean hasLifeTime() {
        return this.life_time != null;
    }

    public final boolean hasServerTime() {
        return this.server_time != null;
    }

    public static final GetDynamicFeedsRsp parseFrom(byte[] byteString) throws IOException {
        // Throws IOException when the bytes are not a valid encoding of this message.
        return ADAPTER.decode(byteString);
    }
}
