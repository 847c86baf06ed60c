/*
 * Models a response as an immutable Wire protobuf message: an unsigned result code, a 64-bit
 * next_start cursor, a repeated list of BaseDynamicFeed entries, a lifetime and a server time.
 * Bytes enter through parseFrom, which hands them to the nested adapter. Its decode loop fills a
 * Builder tag by tag, and build then creates the immutable instance. The same adapter writes
 * instances back out: encodedSize and encode visit tags 1 to 5 in the same order and then append
 * any unknown fields kept from decoding. Getters replace absent scalars with the DEFAULT_
 * constants, while the has methods tell absence apart from an explicit zero.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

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

public final class GetHomeDynamicFeedsRsp extends Message<GetHomeDynamicFeedsRsp, GetHomeDynamicFeedsRsp.Builder> {
    /**
     * One shared adapter, which the constructor passes to Message, so encoding, decoding and
     * redaction of every instance go through it.
     */
    public static final ProtoAdapter<GetHomeDynamicFeedsRsp> ADAPTER = new ProtoAdapter_GetHomeDynamicFeedsRsp();
    /**
     * The matching getters return these when a field is absent; encode writes the raw field, not
     * these defaults.
     */
    public static final Integer DEFAULT_LIFE_TIME = 0;
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final Long DEFAULT_NEXT_START = 0L;
    public static final Long DEFAULT_SERVER_TIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Unsigned on the wire but held in a signed Integer, so a value of 2^31 or more reads back
     * negative; the UINT64 fields held in Long behave the same way above 2^63 - 1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    /**
     * Repeated: each tag-3 record on the wire becomes one list element, kept in wire order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.NearbyFeeds.BaseDynamicFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BaseDynamicFeed> feed;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer life_time;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long server_time;

    public GetHomeDynamicFeedsRsp(Integer ret_code, Long next_start, List<BaseDynamicFeed> feed, Integer life_time, Long server_time) {
        this(ret_code, next_start, feed, life_time, server_time, ByteString.EMPTY);
    }

    public GetHomeDynamicFeedsRsp(Integer ret_code, Long next_start, List<BaseDynamicFeed> feed, Integer life_time, Long server_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.next_start = next_start;
        // equals, hashCode and toString call methods on feed with no null check, so they depend on
        // this field being non-null.
        this.feed = Internal.immutableCopyOf("feed", feed);
        this.life_time = life_time;
        this.server_time = server_time;
    }

    @Override
    public Builder newBuilder() {
        // Carries every field and the unknown fields across, so building an unchanged builder
        // gives a message equal to this one.
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.next_start = this.next_start;
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.life_time = this.life_time;
        builder.server_time = this.server_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomeDynamicFeedsRsp)) {
            return false;
        }
        GetHomeDynamicFeedsRsp o = (GetHomeDynamicFeedsRsp) other;
        // Unknown fields take part, so two responses with the same known values but different
        // unrecognised tags are unequal; feed is compared with List.equals, where element order
        // matters.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret_code, o.ret_code) && Internal.equals(this.next_start, o.next_start) && this.feed.equals(o.feed) && Internal.equals(this.life_time, o.life_time) && Internal.equals(this.server_time, o.server_time)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached once computed.
        int result = this.hashCode;
        // A computed hash of 0 looks the same as "not yet computed", so such an instance
        // recomputes it on every call.
        if (result != 0) {
            return result;
        }
        // Folds in the unknown-field hash and then each field in tag order, multiplying by 37
        // between steps; a null scalar adds 0, and feed adds its List.hashCode.
        int hashCode = (((((((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37) + this.feed.hashCode()) * 37) + (this.life_time != null ? this.life_time.hashCode() : 0)) * 37) + (this.server_time != null ? this.server_time.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field appends ", name=value". For example, ret_code 0 with an empty feed
        // gives ", ret_code=0", which becomes "GetHomeDynamicFeedsRsp{ret_code=0}". With nothing
        // present, replace clips to the empty buffer and the result is "GetHomeDynamicFeedsRsp{}".
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=");
            builder.append(this.ret_code);
        }
        if (this.next_start != null) {
            builder.append(", next_start=");
            builder.append(this.next_start);
        }
        // feed is left out when the list is empty, so an empty list and an absent tag 3 print the
        // same.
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
        // Swap the leading ", " for the type name.
        return builder.replace(0, 2, "GetHomeDynamicFeedsRsp{").append('}').toString();
    }

    /**
     * Decodes one complete serialized message; the IOException declared by the adapter propagates
     * to the caller.
     */
    public static final GetHomeDynamicFeedsRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public Long getNextStart() {
        if (this.next_start == null) {
            return DEFAULT_NEXT_START;
        }
        return this.next_start;
    }

    /**
     * The fallback is a new ArrayList on each call, so anything added to it is not kept by this
     * message.
     */
    public List<BaseDynamicFeed> getFeedList() {
        if (this.feed == null) {
            return new ArrayList<>();
        }
        return this.feed;
    }

    public Integer getLifeTime() {
        if (this.life_time == null) {
            return DEFAULT_LIFE_TIME;
        }
        return this.life_time;
    }

    public Long getServerTime() {
        if (this.server_time == null) {
            return DEFAULT_SERVER_TIME;
        }
        return this.server_time;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasNextStart() {
        return this.next_start != null;
    }

    /**
     * Tests only for null, so a response whose feed list is empty still reports true.
     */
    public boolean hasFeedList() {
        return this.feed != null;
    }

    public boolean hasLifeTime() {
        return this.life_time != null;
    }

    public boolean hasServerTime() {
        return this.server_time != null;
    }

    private static final class ProtoAdapter_GetHomeDynamicFeedsRsp extends ProtoAdapter<GetHomeDynamicFeedsRsp> {
        public ProtoAdapter_GetHomeDynamicFeedsRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomeDynamicFeedsRsp.class);
        }

        @Override
        public int encodedSize(GetHomeDynamicFeedsRsp value) {
            // Must count exactly what encode writes, tag for tag, plus the raw unknown-field
            // bytes; a field added to one method and not the other gives a wrong length prefix.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.next_start) + BaseDynamicFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.life_time) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.server_time) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomeDynamicFeedsRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.next_start);
            BaseDynamicFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.life_time);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.server_time);
            // Unknown fields go last, after the known tags, so re-encoding a decoded message keeps
            // data this class does not model.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomeDynamicFeedsRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage once the loop has read all
            // fields of this message.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 once this message's fields are used up, which is the loop's
                // only exit.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Setters overwrite, so if a scalar tag appears twice the later value
                        // wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        // Each tag-3 record appends one decoded feed, so three records yield a
                        // three-element list in arrival order; this writes to the list directly
                        // rather than through addAllFeed's null check.
                        builder.feed.add(BaseDynamicFeed.ADAPTER.decode(reader));
                        continue;
                    case 4:
                        builder.setLifeTime(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 5:
                        builder.setServerTime(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored on the builder, so they reach unknownFields.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetHomeDynamicFeedsRsp redact(GetHomeDynamicFeedsRsp value) {
            Builder builder = value.newBuilder();
            // Redacts each feed element with that element's own adapter and drops unknown fields;
            // the scalar fields are kept as they are.
            Internal.redactElements(builder.feed, BaseDynamicFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHomeDynamicFeedsRsp, Builder> {
        public Integer life_time;
        public Long next_start;
        public Integer ret_code;
        public Long server_time;
        /**
         * Starts as an empty mutable list, so decode can append tag-3 elements to it without any
         * setup.
         */
        public List<BaseDynamicFeed> feed = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setNextStart(Long next_start) {
            this.next_start = next_start;
            return this;
        }

        /**
         * Appends to the list. A null element throws here.
         */
        public Builder addAllFeed(List<BaseDynamicFeed> feed) {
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
        public GetHomeDynamicFeedsRsp build() {
            // No field is required, so build does no presence checks and accepts any mix of absent
            // scalars.
            return new GetHomeDynamicFeedsRsp(this.ret_code, this.next_start, this.feed, this.life_time, this.server_time, super.buildUnknownFields());
        }
    }
}
