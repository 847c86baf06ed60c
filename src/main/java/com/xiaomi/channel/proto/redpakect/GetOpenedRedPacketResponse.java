/*
 * Wire protobuf message returning a result code (tag 1), three optional uint32 counters (tags 2 to
 * 4), a repeated list of OpenedRedPacket entries (tag 5) and an optional boolean (tag 6). The
 * nested adapter sizes, encodes and decodes these in tag order, keeping unrecognized tags as
 * unknown fields that are written back after the known ones. decode fills a Builder and calls
 * build(), which checks nothing, so absent fields stay null and the list stays empty. newBuilder
 * and redact copy a message back into a Builder; the getters turn null into defaults while the
 * has* methods expose whether each value was present.
 */
package com.xiaomi.channel.proto.redpakect;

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

public final class GetOpenedRedPacketResponse extends Message<GetOpenedRedPacketResponse, GetOpenedRedPacketResponse.Builder> {
    public static final ProtoAdapter<GetOpenedRedPacketResponse> ADAPTER = new ProtoAdapter_GetOpenedRedPacketResponse();
    private static final long serialVersionUID = 0;
    /**
     * Each getter returns the matching DEFAULT_* value when its field is null, so after decoding a
     * payload without those tags every count reads 0 and the flag reads false.
     */
    public static final Boolean DEFAULT_HAS_MORE = Boolean.valueOf(false);
    public static final Integer DEFAULT_LUCKY_COUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL_AMOUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL_COUNT = Integer.valueOf(0);
    /**
     * BOOL goes on the wire as a varint 0 or 1, so a set flag costs two bytes with its key; null
     * writes nothing.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer lucky_count;
    /**
     * Never null in a built message because the constructor always stores a copy; an empty list
     * means no tag 5 entries.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.redpakect.OpenedRedPacket#ADAPTER", label = WireField.Label.REPEATED)
    public final List<OpenedRedPacket> opened_red_packets;
    /**
     * This is the only field marked required, yet build() does not enforce it, so a payload
     * without tag 1 gives a message whose ret_code is null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    /**
     * uint32 held in a signed Integer: a wire value of 4294967295 reads back as -1, so amounts
     * above Integer.MAX_VALUE look negative in Java.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_amount;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_count;

    private static final class ProtoAdapter_GetOpenedRedPacketResponse extends ProtoAdapter<GetOpenedRedPacketResponse> {
        public ProtoAdapter_GetOpenedRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOpenedRedPacketResponse.class);
        }

        @Override
        public int encodedSize(GetOpenedRedPacketResponse value) {
            // Must equal the bytes encode writes, with null fields counting 0. Example: ret_code 0
            // and has_more true, everything else absent, give 2 bytes each (key byte plus one
            // varint byte), so 4 bytes.
            return (((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.total_amount)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.total_count)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.lucky_count)) + OpenedRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(5, value.opened_red_packets)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.has_more)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOpenedRedPacketResponse value) throws IOException {
            // Fields go out in tag order 1 to 6, then unknown fields verbatim so unrecognized tags
            // survive a decode-encode round trip.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.total_amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.total_count);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.lucky_count);
            OpenedRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.opened_red_packets);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.has_more);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOpenedRedPacketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token lets endMessage check that exactly this message's bytes were read.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of the message's bytes, which is the only exit
                // from the loop.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // Scalar tags overwrite the builder field, so if a tag repeats the
                            // last occurrence wins.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setTotalAmount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setTotalCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setLuckyCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            // Each tag 5 occurrence appends one entry, keeping wire order.
                            builder.opened_red_packets.add(OpenedRedPacket.ADAPTER.decode(reader));
                            break;
                        case 6:
                            builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // An unrecognized tag is read raw by its wire encoding and kept on the
                            // builder so encode can write it back.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // No field is checked, so any subset of tags decodes; an empty payload gives
                    // all-null scalars and an empty list.
                    return builder.build();
                }
            }
        }

        @Override
        public GetOpenedRedPacketResponse redact(GetOpenedRedPacketResponse value) {
            Builder builder = value.newBuilder();
            // Each OpenedRedPacket is replaced by its own redacted form, and unknown fields are
            // dropped because their contents cannot be inspected.
            Internal.redactElements(builder.opened_red_packets, OpenedRedPacket.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOpenedRedPacketResponse, Builder> {
        public Boolean has_more;
        public Integer lucky_count;
        /**
         * Starts empty and mutable so decode can append to it directly.
         */
        public List<OpenedRedPacket> opened_red_packets = Internal.newMutableList();
        public Integer ret_code;
        public Integer total_amount;
        public Integer total_count;

        public Builder setRetCode(Integer val) {
            this.ret_code = val;
            return this;
        }

        public Builder setTotalAmount(Integer val) {
            this.total_amount = val;
            return this;
        }

        public Builder setTotalCount(Integer val) {
            this.total_count = val;
            return this;
        }

        public Builder setLuckyCount(Integer val) {
            this.lucky_count = val;
            return this;
        }

        /**
         * The given list is appended to the existing one, and a null element is rejected.
         */
        public Builder addAllOpenedRedPackets(List<OpenedRedPacket> val) {
            Internal.checkElementsNotNull(val);
            this.opened_red_packets.addAll(val);
            return this;
        }

        public Builder setHasMore(Boolean val) {
            this.has_more = val;
            return this;
        }

        @Override
        public GetOpenedRedPacketResponse build() {
            // Nulls pass straight into the message; the getters later turn them into defaults.
            return new GetOpenedRedPacketResponse(this.ret_code, this.total_amount, this.total_count, this.lucky_count, this.opened_red_packets, this.has_more, super.buildUnknownFields());
        }
    }

    public GetOpenedRedPacketResponse(Integer ret_code, Integer total_amount, Integer total_count, Integer lucky_count, List<OpenedRedPacket> opened_red_packets, Boolean has_more) {
        this(ret_code, total_amount, total_count, lucky_count, opened_red_packets, has_more, ByteString.EMPTY);
    }

    public GetOpenedRedPacketResponse(Integer ret_code, Integer total_amount, Integer total_count, Integer lucky_count, List<OpenedRedPacket> opened_red_packets, Boolean has_more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.total_amount = total_amount;
        this.total_count = total_count;
        this.lucky_count = lucky_count;
        // Stored as an unmodifiable copy, so neither the caller's list nor later builder edits
        // change this message.
        this.opened_red_packets = Internal.immutableCopyOf("opened_red_packets", opened_red_packets);
        this.has_more = has_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.total_amount = this.total_amount;
        builder.total_count = this.total_count;
        builder.lucky_count = this.lucky_count;
        // The builder gets its own mutable copy, so editing it leaves this message's list
        // unchanged.
        builder.opened_red_packets = Internal.copyOf("opened_red_packets", this.opened_red_packets);
        builder.has_more = this.has_more;
        // Carrying unknown fields over lets a rebuilt message re-encode the tags this class does
        // not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOpenedRedPacketResponse)) {
            return false;
        }
        GetOpenedRedPacketResponse o = (GetOpenedRedPacketResponse) other;
        // ret_code and the optional fields are compared null-safely.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret_code, o.ret_code) || !Internal.equals(this.total_amount, o.total_amount) || !Internal.equals(this.total_count, o.total_count) || !Internal.equals(this.lucky_count, o.lucky_count) || !this.opened_red_packets.equals(o.opened_red_packets) || !Internal.equals(this.has_more, o.has_more)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // 0 marks the cached hash as not yet computed, so a real hash of 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0);
        // hashCode2 already includes the next multiply by 37, so the chain runs ret_code,
        // total_amount, total_count, lucky_count, list, has_more in that order, with null counting
        // 0.
        int hashCode2 = ((this.total_amount != null ? this.total_amount.hashCode() : 0) + (hashCode * 37)) * 37;
        if (this.total_count != null) {
            // The local hashCode is reused to hold total_count's hash before it is overwritten
            // with the running total.
            hashCode = this.total_count.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = ((hashCode2 + hashCode) * 37) + (this.lucky_count != null ? this.lucky_count.hashCode() : 0);
        int hashCode3 = ((hashCode * 37) + this.opened_red_packets.hashCode()) * 37;
        if (this.has_more != null) {
            i = this.has_more.hashCode();
        }
        // Example: unknown-fields hash 0, all scalars null and an empty list (hash 1) give
        // (0*37+1)*37 + 0 = 37; with has_more true (Boolean hash 1231) the result is 1268.
        result = hashCode3 + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret_code is printed even when null; the other fields appear only when set.
        builder.append(", ret_code=");
        builder.append(this.ret_code);
        if (this.total_amount != null) {
            builder.append(", total_amount=");
            builder.append(this.total_amount);
        }
        if (this.total_count != null) {
            builder.append(", total_count=");
            builder.append(this.total_count);
        }
        if (this.lucky_count != null) {
            builder.append(", lucky_count=");
            builder.append(this.lucky_count);
        }
        // An empty list is left out of the text entirely.
        if (!this.opened_red_packets.isEmpty()) {
            builder.append(", opened_red_packets=");
            builder.append(this.opened_red_packets);
        }
        if (this.has_more != null) {
            builder.append(", has_more=");
            builder.append(this.has_more);
        }
        // The leading ", " is replaced by the class-name prefix; example: ret_code 0 and has_more
        // false print GetOpenedRedPacketResponse{ret_code=0, has_more=false}.
        return builder.replace(0, 2, "GetOpenedRedPacketResponse{").append('}').toString();
    }

    public static final GetOpenedRedPacketResponse parseFrom(byte[] data) throws IOException {
        // Decodes the whole byte array as one message; malformed input surfaces as an IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public Integer getTotalAmount() {
        if (this.total_amount == null) {
            return DEFAULT_TOTAL_AMOUNT;
        }
        return this.total_amount;
    }

    public Integer getTotalCount() {
        if (this.total_count == null) {
            return DEFAULT_TOTAL_COUNT;
        }
        return this.total_count;
    }

    public Integer getLuckyCount() {
        if (this.lucky_count == null) {
            return DEFAULT_LUCKY_COUNT;
        }
        return this.lucky_count;
    }

    public List<OpenedRedPacket> getOpenedRedPacketsList() {
        if (this.opened_red_packets == null) {
            return new ArrayList<>();
        }
        return this.opened_red_packets;
    }

    public Boolean getHasMore() {
        if (this.has_more == null) {
            return DEFAULT_HAS_MORE;
        }
        return this.has_more;
    }

    /**
     * The has* methods tell a missing field from one holding its default value, which the getters
     * cannot do.
     */
    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasTotalAmount() {
        return this.total_amount != null;
    }

    public boolean hasTotalCount() {
        return this.total_count != null;
    }

    public boolean hasLuckyCount() {
        return this.lucky_count != null;
    }

    public boolean hasOpenedRedPacketsList() {
        return this.opened_red_packets != null;
    }

    public boolean hasHasMore() {
        return this.has_more != null;
    }
}
