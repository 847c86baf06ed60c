/*
 * Holds one immutable reply that lists sent red packets, along with a return code, an amount, a
 * total count and a more-results flag, and converts it to and from protobuf bytes through the Wire
 * library. The nested adapter drives the conversion: decode reads tags into a Builder and then
 * calls build, while encode and encodedSize read the message's public final fields in tag order 1
 * to 5. State passes both ways between message and builder: build hands the builder's fields to
 * the constructor, and newBuilder copies them back so an altered copy can be made. Getters
 * substitute the DEFAULT_ constants for absent values, and the has methods report whether a field
 * is present.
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

public final class GetSentRedPacketResponse extends Message<GetSentRedPacketResponse, GetSentRedPacketResponse.Builder> {
    /**
     * The constructor passes this shared adapter to every instance, and parseFrom uses it to
     * decode.
     */
    public static final ProtoAdapter<GetSentRedPacketResponse> ADAPTER = new ProtoAdapter_GetSentRedPacketResponse();
    /**
     * The getters return these values when the matching field is null; encode never writes them to
     * the wire.
     */
    public static final Integer DEFAULT_AMOUNT = 0;
    public static final Boolean DEFAULT_HAS_MORE = false;
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final Integer DEFAULT_TOTAL_COUNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * The protobuf uint32 is read into a Java Integer, so wire values above 2147483647 come back
     * negative; for example 4294967295 reads as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer amount;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;
    /**
     * Marked REQUIRED, yet the constructor does not reject null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    /**
     * Each tag-4 occurrence on the wire adds one element, in wire order.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.redpakect.SentRedPacket#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SentRedPacket> sent_red_packets;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_count;

    /**
     * Mutable collector for the fields, and its setters return this for chaining. Decode fills it
     * one field at a time and then calls build once the message ends.
     */
    public static final class Builder extends Message.Builder<GetSentRedPacketResponse, Builder> {
        public Integer amount;
        public Boolean has_more;
        public Integer ret_code;
        /**
         * Starts as an empty mutable list so that decode and addAllSentRedPackets can append
         * without a null check.
         */
        public List<SentRedPacket> sent_red_packets = Internal.newMutableList();
        public Integer total_count;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder setTotalCount(Integer total_count) {
            this.total_count = total_count;
            return this;
        }

        /**
         * Appends to the list; the list must hold no null elements, checked first.
         */
        public Builder addAllSentRedPackets(List<SentRedPacket> sent_red_packets) {
            Internal.checkElementsNotNull(sent_red_packets);
            // New elements go after any already present, so repeated calls add to the list rather
            // than replace it.
            this.sent_red_packets.addAll(sent_red_packets);
            return this;
        }

        public Builder setHasMore(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        @Override
        public GetSentRedPacketResponse build() {
            // Arguments follow the constructor order (ret_code, amount, total_count, list,
            // has_more), not tag order. Unknown fields gathered by addUnknownField during decode
            // go along with them.
            return new GetSentRedPacketResponse(this.ret_code, this.amount, this.total_count, this.sent_red_packets, this.has_more, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetSentRedPacketResponse extends ProtoAdapter<GetSentRedPacketResponse> {
        public ProtoAdapter_GetSentRedPacketResponse() {
            // LENGTH_DELIMITED is how this message is framed when it sits inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetSentRedPacketResponse.class);
        }

        @Override
        public int encodedSize(GetSentRedPacketResponse getSentRedPacketResponse) {
            // This must match encode byte for byte. A null field adds nothing, and the repeated
            // adapter adds up each element's tagged size.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, getSentRedPacketResponse.ret_code) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getSentRedPacketResponse.amount)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getSentRedPacketResponse.total_count)) + SentRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(4, getSentRedPacketResponse.sent_red_packets)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, getSentRedPacketResponse.has_more)) + getSentRedPacketResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetSentRedPacketResponse getSentRedPacketResponse) throws IOException {
            // Tags are written in ascending order and null fields are skipped. The unknown bytes
            // kept from decoding are appended last, unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getSentRedPacketResponse.ret_code);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getSentRedPacketResponse.amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, getSentRedPacketResponse.total_count);
            SentRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 4, getSentRedPacketResponse.sent_red_packets);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, getSentRedPacketResponse.has_more);
            writer.writeBytes(getSentRedPacketResponse.unknownFields());
        }

        @Override
        public GetSentRedPacketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message ends; nextTag returns -1 when it gets there, and
            // that ends the loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a scalar tag occurs more than once, the setter overwrites it, so
                            // the last value read wins.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setTotalCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            // Appends directly to the builder's list, one element for each
                            // occurrence.
                            builder.sent_red_packets.add(SentRedPacket.ADAPTER.decode(reader));
                            break;
                        case 5:
                            builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // Keep fields this version does not know about
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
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
        public GetSentRedPacketResponse redact(GetSentRedPacketResponse getSentRedPacketResponse) {
            Builder newBuilder = getSentRedPacketResponse.newBuilder();
            // Each list element is replaced with its redacted form, scalar fields are left as they
            // are, and unknown fields are dropped.
            Internal.redactElements(newBuilder.sent_red_packets, SentRedPacket.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetSentRedPacketResponse(Integer ret_code, Integer amount, Integer total_count, List<SentRedPacket> sent_red_packets, Boolean has_more) {
        this(ret_code, amount, total_count, sent_red_packets, has_more, ByteString.EMPTY);
    }

    public GetSentRedPacketResponse(Integer ret_code, Integer amount, Integer total_count, List<SentRedPacket> sent_red_packets, Boolean has_more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.amount = amount;
        this.total_count = total_count;
        // The list is kept as an immutable copy, so later changes to the caller's list or a
        // builder's list do not reach this message.
        this.sent_red_packets = Internal.immutableCopyOf("sent_red_packets", sent_red_packets);
        this.has_more = has_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.amount = this.amount;
        builder.total_count = this.total_count;
        // The builder gets a list from Internal.copyOf instead of this message's immutable list,
        // so appends made through the builder leave this message unchanged.
        builder.sent_red_packets = Internal.copyOf("sent_red_packets", this.sent_red_packets);
        builder.has_more = this.has_more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // Unknown fields count too, so two messages with the same known fields but different
        // unknown bytes are not equal.
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetSentRedPacketResponse)) {
            return false;
        }
        GetSentRedPacketResponse getSentRedPacketResponse = (GetSentRedPacketResponse) obj;
        // ret_code and the other scalars go through Internal.equals, which tolerates null.
        if (!(unknownFields().equals(getSentRedPacketResponse.unknownFields()) && Internal.equals(this.ret_code, getSentRedPacketResponse.ret_code) && Internal.equals(this.amount, getSentRedPacketResponse.amount) && Internal.equals(this.total_count, getSentRedPacketResponse.total_count) && this.sent_red_packets.equals(getSentRedPacketResponse.sent_red_packets) && Internal.equals(this.has_more, getSentRedPacketResponse.has_more))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A non-zero value is the cached hash
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = 0;
        // Starts from the unknown fields and folds in each field in tag order with a multiplier of
        // 37, counting null as 0; has_more is added last with no further multiply. Example: if
        // every other part hashes to 0 and has_more is true, the result is
        // Boolean.TRUE.hashCode(), which is 1231.
        int hashCode = ((((((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + (this.amount != null ? this.amount.hashCode() : 0)) * 37) + (this.total_count != null ? this.total_count.hashCode() : 0)) * 37) + this.sent_red_packets.hashCode()) * 37;
        if (this.has_more != null) {
            result = this.has_more.hashCode();
        }
        result += hashCode;
        // A result that happens to be 0 is stored but still recomputed on every call, because 0
        // means not cached.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret_code is printed even when null, so the leading ", " that the replace below removes
        // is always there.
        stringBuilder.append(", ret_code=");
        stringBuilder.append(this.ret_code);
        if (this.amount != null) {
            stringBuilder.append(", amount=");
            stringBuilder.append(this.amount);
        }
        if (this.total_count != null) {
            stringBuilder.append(", total_count=");
            stringBuilder.append(this.total_count);
        }
        if (!this.sent_red_packets.isEmpty()) {
            stringBuilder.append(", sent_red_packets=");
            stringBuilder.append(this.sent_red_packets);
        }
        if (this.has_more != null) {
            stringBuilder.append(", has_more=");
            stringBuilder.append(this.has_more);
        }
        // Swap the leading ", " for the type name
        StringBuilder replace = stringBuilder.replace(0, 2, "GetSentRedPacketResponse{");
        // Example: with only ret_code 0 set, ", ret_code=0" becomes
        // "GetSentRedPacketResponse{ret_code=0}".
        replace.append('}');
        return replace.toString();
    }

    public static final GetSentRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as a single message; malformed bytes cause an IOException.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // An absent ret_code reads as 0, so call hasRetCode to tell a missing code from a real 0.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public Integer getAmount() {
        return this.amount == null ? DEFAULT_AMOUNT : this.amount;
    }

    public Integer getTotalCount() {
        return this.total_count == null ? DEFAULT_TOTAL_COUNT : this.total_count;
    }

    public List<SentRedPacket> getSentRedPacketsList() {
        // Returns the stored immutable list; a new empty list is created only when the field is
        // null.
        return this.sent_red_packets == null ? new ArrayList<>() : this.sent_red_packets;
    }

    public Boolean getHasMore() {
        return this.has_more == null ? DEFAULT_HAS_MORE : this.has_more;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasAmount() {
        return this.amount != null;
    }

    public boolean hasTotalCount() {
        return this.total_count != null;
    }

    public boolean hasSentRedPacketsList() {
        return this.sent_red_packets != null;
    }

    public boolean hasHasMore() {
        return this.has_more != null;
    }
}
