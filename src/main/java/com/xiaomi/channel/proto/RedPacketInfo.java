/*
 * Defines an immutable protocol-buffer message on the Wire runtime that describes a red packet
 * through thirteen numbered fields, one of them a repeated list of SubRedPacket messages.
 * Instances come from the nested Builder, filled either by callers or by the private adapter while
 * it decodes bytes, and newBuilder copies a message back into a Builder for edits. toByteArray and
 * parseFrom both delegate to ADAPTER, whose encode, encodedSize and decode follow the tag numbers
 * declared in the WireField annotations. A null field means the field is absent and is skipped on
 * the wire; the get methods substitute the DEFAULT_ constants, and the has methods report
 * presence.
 */
package com.xiaomi.channel.proto;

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

public final class RedPacketInfo extends Message<RedPacketInfo, RedPacketInfo.Builder> {
    public static final String DEFAULT_ORDER_ID = "";

    public static final String DEFAULT_SEND_DESC = "";

    /**
     * Single shared codec instance; toByteArray, parseFrom and the superclass constructor all use
     * it.
     */
    public static final ProtoAdapter<RedPacketInfo> ADAPTER = new ProtoAdapter_RedPacketInfo();

    /**
     * The DEFAULT_ constants are only fallbacks for the get methods below, applied when a field is
     * null; they are never written onto the wire.
     */
    public static final Long DEFAULT_SENDER_ID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_AMOUNT = 0;

    public static final Integer DEFAULT_COUNT = 0;

    public static final Long DEFAULT_CREATE_TIME = 0L;

    public static final Integer DEFAULT_STATUS = 0;

    public static final Integer DEFAULT_OPENED_COUNT = 0;

    public static final Long DEFAULT_USED_TIME = 0L;

    public static final Integer DEFAULT_EXPIRED_TERM = 0;

    public static final Integer DEFAULT_REFUND_TERM = 0;

    /**
     * Message instances are Serializable through the Wire base class; the fixed id keeps
     * serialized forms stable across builds of this class.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The tag number in each annotation is the wire identity of the field, so changing one breaks
     * compatibility with already encoded data even though the Java name stays the same.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String order_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long sender_id;

    /**
     * UINT32 values land in a signed Java Integer, so a wire value above 2147483647 reads as
     * negative; for example 4294967295 decodes to -1. The same holds for every UINT32 field here.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer amount;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer count;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String send_desc;

    /**
     * UINT64 values land in a signed Long, so values above Long.MAX_VALUE show up negative in the
     * same way.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long create_time;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer status;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer opened_count;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long used_time;

    /**
     * Repeated field: on the wire each element is a separate tag-11 record, and in Java it is one
     * list that the constructor makes unmodifiable.
     */
    @WireField(
            tag = 11,
            adapter = "com.xiaomi.channel.proto.SubRedPacket#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SubRedPacket> sub_red_packets;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer expired_term;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer refund_term;

    /**
     * Convenience constructor for messages with no unrecognized fields.
     */
    public RedPacketInfo(String order_id, Long sender_id, Integer type, Integer amount, Integer count, String send_desc, Long create_time, Integer status, Integer opened_count, Long used_time, List<SubRedPacket> sub_red_packets, Integer expired_term, Integer refund_term) {
        this(order_id, sender_id, type, amount, count, send_desc, create_time, status, opened_count, used_time, sub_red_packets, expired_term, refund_term, ByteString.EMPTY);
    }

    public RedPacketInfo(String order_id, Long sender_id, Integer type, Integer amount, Integer count, String send_desc, Long create_time, Integer status, Integer opened_count, Long used_time, List<SubRedPacket> sub_red_packets, Integer expired_term, Integer refund_term, ByteString unknownFields) {
        // Passing the adapter to the base class lets Message serialization and redaction find the
        // codec; unknownFields holds bytes for tags this class does not declare.
        super(ADAPTER, unknownFields);
        this.order_id = order_id;
        this.sender_id = sender_id;
        this.type = type;
        this.amount = amount;
        this.count = count;
        this.send_desc = send_desc;
        this.create_time = create_time;
        this.status = status;
        this.opened_count = opened_count;
        this.used_time = used_time;
        // The list passes through Internal.immutableCopyOf rather than being stored directly, so
        // later changes to the caller's list or a builder's list do not reach this message.
        this.sub_red_packets = Internal.immutableCopyOf("sub_red_packets", sub_red_packets);
        this.expired_term = expired_term;
        this.refund_term = refund_term;
    }

    /**
     * Copies every field, plus the unknown-field bytes, into a fresh Builder, so build() on an
     * untouched builder yields a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.order_id = this.order_id;
        builder.sender_id = this.sender_id;
        builder.type = this.type;
        builder.amount = this.amount;
        builder.count = this.count;
        builder.send_desc = this.send_desc;
        builder.create_time = this.create_time;
        builder.status = this.status;
        builder.opened_count = this.opened_count;
        builder.used_time = this.used_time;
        // Internal.copyOf gives the builder a list it can add to, separate from the message's
        // unmodifiable one.
        builder.sub_red_packets = Internal.copyOf("sub_red_packets", this.sub_red_packets);
        builder.expired_term = this.expired_term;
        builder.refund_term = this.refund_term;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when the unknown-field bytes and all thirteen fields match.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RedPacketInfo)) {
            return false;
        }
        RedPacketInfo o = (RedPacketInfo)other;
        // The negated OR chain is true only when every comparison succeeds; Internal.equals treats
        // two nulls as equal, while the list is compared with List.equals with no null guard.
        return !(!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.order_id, o.order_id) || !Internal.equals(this.sender_id, o.sender_id) || !Internal.equals(this.type, o.type) || !Internal.equals(this.amount, o.amount) || !Internal.equals(this.count, o.count) || !Internal.equals(this.send_desc, o.send_desc) || !Internal.equals(this.create_time, o.create_time) || !Internal.equals(this.status, o.status) || !Internal.equals(this.opened_count, o.opened_count) || !Internal.equals(this.used_time, o.used_time) || !this.sub_red_packets.equals(o.sub_red_packets) || !Internal.equals(this.expired_term, o.expired_term)) && Internal.equals(this.refund_term, o.refund_term);
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
     * message whose true hash is 0 recomputes on each call. Immutability of the fields makes the
     * cache consistent.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with 0 for null; for
            // instance a running value of 1 followed by an order_id hashing to 5 gives 42.
            result = result * 37 + (this.order_id != null ? this.order_id.hashCode() : 0);
            result = result * 37 + (this.sender_id != null ? this.sender_id.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.amount != null ? this.amount.hashCode() : 0);
            result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
            result = result * 37 + (this.send_desc != null ? this.send_desc.hashCode() : 0);
            result = result * 37 + (this.create_time != null ? this.create_time.hashCode() : 0);
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            result = result * 37 + (this.opened_count != null ? this.opened_count.hashCode() : 0);
            result = result * 37 + (this.used_time != null ? this.used_time.hashCode() : 0);
            result = result * 37 + this.sub_red_packets.hashCode();
            result = result * 37 + (this.expired_term != null ? this.expired_term.hashCode() : 0);
            result = result * 37 + (this.refund_term != null ? this.refund_term.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Only present fields are printed, and each piece starts with a comma and a space.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.order_id != null)
            builder.append(", order_id=").append(this.order_id);
        if (this.sender_id != null)
            builder.append(", sender_id=").append(this.sender_id);
        if (this.type != null)
            builder.append(", type=").append(this.type);
        if (this.amount != null)
            builder.append(", amount=").append(this.amount);
        if (this.count != null)
            builder.append(", count=").append(this.count);
        if (this.send_desc != null)
            builder.append(", send_desc=").append(this.send_desc);
        if (this.create_time != null)
            builder.append(", create_time=").append(this.create_time);
        if (this.status != null)
            builder.append(", status=").append(this.status);
        if (this.opened_count != null)
            builder.append(", opened_count=").append(this.opened_count);
        if (this.used_time != null)
            builder.append(", used_time=").append(this.used_time);
        // The list is printed only when it has elements, since an empty list and an absent one
        // look the same on the wire.
        if (!this.sub_red_packets.isEmpty())
            builder.append(", sub_red_packets=").append(this.sub_red_packets);
        if (this.expired_term != null)
            builder.append(", expired_term=").append(this.expired_term);
        if (this.refund_term != null)
            builder.append(", refund_term=").append(this.refund_term);
        // The first two characters, the leading comma and space, are replaced by the class name
        // and brace. With order_id a and amount 5 the text goes from ", order_id=a, amount=5" to
        // "RedPacketInfo{order_id=a, amount=5}". With nothing present the builder is empty,
        // replace clamps its end to the length, and the result is "RedPacketInfo{}".
        return builder.replace(0, 2, "RedPacketInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed encoding of this message.
     */
    public static final RedPacketInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Like the getters after it, this never returns null for an absent field, so callers cannot
     * tell absent from default here; use hasOrderId for that.
     */
    public String getOrderId() {
        if (this.order_id == null)
            return "";
        return this.order_id;
    }

    public Long getSenderId() {
        if (this.sender_id == null)
            return DEFAULT_SENDER_ID;
        return this.sender_id;
    }

    /**
     * Returns 0 both when type is absent and when it was set to 0; hasType is the way to tell
     * these cases apart.
     */
    public Integer getType() {
        if (this.type == null)
            return DEFAULT_TYPE;
        return this.type;
    }

    public Integer getAmount() {
        if (this.amount == null)
            return DEFAULT_AMOUNT;
        return this.amount;
    }

    public Integer getCount() {
        if (this.count == null)
            return DEFAULT_COUNT;
        return this.count;
    }

    public String getSendDesc() {
        if (this.send_desc == null)
            return "";
        return this.send_desc;
    }

    public Long getCreateTime() {
        if (this.create_time == null)
            return DEFAULT_CREATE_TIME;
        return this.create_time;
    }

    public Integer getStatus() {
        if (this.status == null)
            return DEFAULT_STATUS;
        return this.status;
    }

    public Integer getOpenedCount() {
        if (this.opened_count == null)
            return DEFAULT_OPENED_COUNT;
        return this.opened_count;
    }

    public Long getUsedTime() {
        if (this.used_time == null)
            return DEFAULT_USED_TIME;
        return this.used_time;
    }

    /**
     * When the field is null, a new empty list is returned on each call, so anything added to it
     * is not stored in the message.
     */
    public List<SubRedPacket> getSubRedPacketsList() {
        if (this.sub_red_packets == null)
            return new ArrayList<SubRedPacket>();
        return this.sub_red_packets;
    }

    public Integer getExpiredTerm() {
        if (this.expired_term == null)
            return DEFAULT_EXPIRED_TERM;
        return this.expired_term;
    }

    public Integer getRefundTerm() {
        if (this.refund_term == null)
            return DEFAULT_REFUND_TERM;
        return this.refund_term;
    }

    /**
     * The has methods test only for null, so a field explicitly set to its default value still
     * reports true.
     */
    public boolean hasOrderId() {
        return (this.order_id != null);
    }

    public boolean hasSenderId() {
        return (this.sender_id != null);
    }

    public boolean hasType() {
        return (this.type != null);
    }

    public boolean hasAmount() {
        return (this.amount != null);
    }

    public boolean hasCount() {
        return (this.count != null);
    }

    public boolean hasSendDesc() {
        return (this.send_desc != null);
    }

    public boolean hasCreateTime() {
        return (this.create_time != null);
    }

    public boolean hasStatus() {
        return (this.status != null);
    }

    public boolean hasOpenedCount() {
        return (this.opened_count != null);
    }

    public boolean hasUsedTime() {
        return (this.used_time != null);
    }

    public boolean hasSubRedPacketsList() {
        return (this.sub_red_packets != null);
    }

    public boolean hasExpiredTerm() {
        return (this.expired_term != null);
    }

    public boolean hasRefundTerm() {
        return (this.refund_term != null);
    }

    /**
     * Mutable accumulator used by callers and by the adapter's decode; fields are public and every
     * setter returns the builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<RedPacketInfo, Builder> {
        public String order_id;

        public Long sender_id;

        public Integer type;

        public Integer amount;

        public Integer count;

        public String send_desc;

        public Long create_time;

        public Integer status;

        public Integer opened_count;

        public Long used_time;

        /**
         * Starts as an empty mutable list, so decode and addAllSubRedPackets can append without a
         * null check.
         */
        public List<SubRedPacket> sub_red_packets = Internal.newMutableList();

        public Integer expired_term;

        public Integer refund_term;

        /**
         * Setters store the value as given, including null, which marks the field as absent again.
         */
        public Builder setOrderId(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder setSenderId(Long sender_id) {
            this.sender_id = sender_id;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setSendDesc(String send_desc) {
            this.send_desc = send_desc;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setOpenedCount(Integer opened_count) {
            this.opened_count = opened_count;
            return this;
        }

        public Builder setUsedTime(Long used_time) {
            this.used_time = used_time;
            return this;
        }

        public Builder addAllSubRedPackets(List<SubRedPacket> sub_red_packets) {
            // Every element must be non-null, and the check runs before any is appended to the
            // builder's list; build() makes the immutable copy.
            Internal.checkElementsNotNull(sub_red_packets);
            this.sub_red_packets.addAll(sub_red_packets);
            return this;
        }

        public Builder setExpiredTerm(Integer expired_term) {
            this.expired_term = expired_term;
            return this;
        }

        public Builder setRefundTerm(Integer refund_term) {
            this.refund_term = refund_term;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current state, and the constructor
         * copies the list, so the builder can be changed and built again without affecting earlier
         * results.
         */
        public RedPacketInfo build() {
            return new RedPacketInfo(this.order_id, this.sender_id, this.type, this.amount, this.count, this.send_desc, this.create_time, this.status, this.opened_count, this.used_time, this.sub_red_packets, this.expired_term, this.refund_term, super.buildUnknownFields());
        }
    }

    /**
     * The codec that ties wire tags to fields; encode, encodedSize and decode must list the same
     * tags with the same adapters, or sizes and contents stop matching.
     */
    private static final class ProtoAdapter_RedPacketInfo extends ProtoAdapter<RedPacketInfo> {
        public ProtoAdapter_RedPacketInfo() {
            // LENGTH_DELIMITED is the encoding of an embedded message, used when this message is
            // nested inside another one.
            super(FieldEncoding.LENGTH_DELIMITED, RedPacketInfo.class);
        }

        public int encodedSize(RedPacketInfo value) {
            // Sums the tagged size of each field; Wire counts a null field as zero bytes, and the
            // raw unknown-field bytes are added at the end so the total matches what encode
            // writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.order_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.sender_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.count) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.send_desc) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.create_time) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.status) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.opened_count) + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.used_time) + SubRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(11, value.sub_red_packets) + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.expired_term) + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.refund_term) + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and skips null ones, then appends the unknown-field
         * bytes unchanged, so data from tags this class does not know survives a decode and
         * re-encode.
         */
        public void encode(ProtoWriter writer, RedPacketInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.order_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.sender_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.count);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.send_desc);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.create_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.opened_count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.used_time);
            // asRepeated writes one tag-11 record per element, which is why decode adds one
            // element per tag-11 occurrence.
            SubRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.sub_red_packets);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.expired_term);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.refund_term);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag until nextTag returns -1 at the end of this message's bytes;
         * beginMessage and endMessage must bracket the loop with the same token so nested reads
         * stay aligned.
         */
        public RedPacketInfo decode(ProtoReader reader) throws IOException {
            RedPacketInfo.Builder builder = new RedPacketInfo.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Scalar setters overwrite, so if a tag appears twice the later value
                        // wins.
                        builder.setOrderId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setSenderId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setSendDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setOpenedCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setUsedTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 11:
                        // Appends rather than replaces: bytes with two tag-11 records give a list
                        // of two elements in the order they were read.
                        builder.sub_red_packets.add(SubRedPacket.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.setExpiredTerm(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setRefundTerm(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw according to their wire encoding and kept
                        // on the builder, so build() carries them into the message's
                        // unknownFields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Produces a copy meant for logging: each nested SubRedPacket is redacted by its own
         * adapter and unknown fields are dropped, while this message's own scalar fields are
         * copied unchanged because none is marked for redaction.
         */
        public RedPacketInfo redact(RedPacketInfo value) {
            RedPacketInfo.Builder builder = value.newBuilder();
            Internal.redactElements(builder.sub_red_packets, SubRedPacket.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
