/*
 * Holds one red packet record as an immutable Wire protobuf message with thirteen tagged fields,
 * and converts it to and from the protobuf wire format. Instances come either from the Builder,
 * whose public fields and chained setters collect values before build() copies them into the
 * message, or from parseFrom, which passes bytes to the nested adapter. The adapter's decode fills
 * a Builder tag by tag and then calls build, while toByteArray runs the opposite path through
 * encode. Fields left unset stay null, which the has methods report and the get methods replace
 * with the DEFAULT constants. Tags the adapter does not recognise are kept as unknown fields, so a
 * decode followed by a re-encode preserves them.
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

/** 红包信息 */
public final class RedPacketInfo extends Message<RedPacketInfo, RedPacketInfo.Builder> {
    /**
     * Single shared adapter used by the constructor, by toByteArray and parseFrom, and by any
     * message that nests this one.
     */
    public static final ProtoAdapter<RedPacketInfo> ADAPTER = new ProtoAdapter_RedPacketInfo();

    private static final long serialVersionUID = 0L;

    /**
     * The getters return these constants in place of null. Encoding works from the raw fields, so
     * a default is never sent unless a caller sets it explicitly.
     */
    public static final Long DEFAULT_SENDER_ID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_AMOUNT = 0;

    public static final Integer DEFAULT_COUNT = 0;

    public static final String DEFAULT_SEND_DESC = "";

    public static final Long DEFAULT_CREATE_TIME = 0L;

    public static final Integer DEFAULT_STATUS = 0;

    public static final Integer DEFAULT_OPENED_COUNT = 0;

    public static final Long DEFAULT_USED_TIME = 0L;

    public static final Integer DEFAULT_EXPIRED_TERM = 0;

    public static final Integer DEFAULT_REFUND_TERM = 0;

    public static final String DEFAULT_ORDER_ID = "";

    /** 红包ID */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String order_id;

    /** 红包发送者ID */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long sender_id;

    /** 红包类型 */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    /** 红包总额 */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer amount;

    /** 红包总个数 */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer count;

    /** 红包描述 */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String send_desc;

    /** 发送时间 */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long create_time;

    /**
     * Carried as a plain number, and this class gives no meaning to particular values. Because
     * getStatus maps an absent status to 0, an unset status and an explicit 0 look the same unless
     * hasStatus is checked.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer status;

    /** 已领取个数 */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer opened_count;

    /** 领取时间 */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long used_time;

    /**
     * Repeated field. Decoding appends one element per occurrence of tag 11, in wire order, and
     * encoding writes each element back under tag 11 in list order.
     */
    @WireField(
            tag = 11,
            adapter = "com.xiaomi.channel.proto.redpakect.SubRedPacket#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SubRedPacket> sub_red_packets;

    /** 红包过期时间 */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer expired_term;

    /** 红包退款时间 */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer refund_term;

    /**
     * Convenience form for callers with no unknown fields to carry; it delegates with an empty
     * ByteString.
     */
    public RedPacketInfo(String order_id, Long sender_id, Integer type, Integer amount, Integer count, String send_desc, Long create_time, Integer status, Integer opened_count, Long used_time, List<SubRedPacket> sub_red_packets, Integer expired_term, Integer refund_term) {
        this(order_id, sender_id, type, amount, count, send_desc, create_time, status, opened_count, used_time, sub_red_packets, expired_term, refund_term, ByteString.EMPTY);
    }

    /**
     * Scalar arguments are stored as given, and null simply means the field is unset. The adapter
     * is passed to super so the base message can encode itself.
     */
    public RedPacketInfo(String order_id, Long sender_id, Integer type, Integer amount, Integer count, String send_desc, Long create_time, Integer status, Integer opened_count, Long used_time, List<SubRedPacket> sub_red_packets, Integer expired_term, Integer refund_term, ByteString unknownFields) {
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
        // The list is copied into an immutable list, so later edits to the caller's or the
        // builder's list cannot reach this message.
        this.sub_red_packets = Internal.immutableCopyOf("sub_red_packets", sub_red_packets);
        this.expired_term = expired_term;
        this.refund_term = refund_term;
    }

    /**
     * Use this to make a changed copy, for example msg.newBuilder().setStatus(2).build(). The list
     * is copied into a mutable list, so editing the builder leaves this message untouched, and
     * unknown fields carry over as well.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.order_id = order_id;
        builder.sender_id = sender_id;
        builder.type = type;
        builder.amount = amount;
        builder.count = count;
        builder.send_desc = send_desc;
        builder.create_time = create_time;
        builder.status = status;
        builder.opened_count = opened_count;
        builder.used_time = used_time;
        builder.sub_red_packets = Internal.copyOf("sub_red_packets", sub_red_packets);
        builder.expired_term = expired_term;
        builder.refund_term = refund_term;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof RedPacketInfo)) {
            return false;
        }
        RedPacketInfo o = (RedPacketInfo) other;
        // The chained ORs become true at the first difference, and the ternary turns that into
        // false. Unknown fields are compared too, so two messages with identical known fields but
        // different unknown bytes are not equal. Internal.equals treats two nulls as equal.
        return (!unknownFields().equals(o.unknownFields()))
                || (!Internal.equals(order_id, o.order_id))
                || (!Internal.equals(sender_id, o.sender_id))
                || (!Internal.equals(type, o.type))
                || (!Internal.equals(amount, o.amount))
                || (!Internal.equals(count, o.count))
                || (!Internal.equals(send_desc, o.send_desc))
                || (!Internal.equals(create_time, o.create_time))
                || (!Internal.equals(status, o.status))
                || (!Internal.equals(opened_count, o.opened_count))
                || (!Internal.equals(used_time, o.used_time))
                || (!sub_red_packets.equals(o.sub_red_packets))
                || (!Internal.equals(expired_term, o.expired_term))
                || (!Internal.equals(refund_term, o.refund_term)) ? false : true;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really comes out as 0 recomputes it on every call, but it still
        // returns the same value each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0. For example, a running value of 1 and an order_id of "a" (hash
            // 97) give 1*37+97 = 134. The field order here must stay the same from call to call,
            // or cached and fresh hashes would differ.
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (sender_id != null ? sender_id.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (send_desc != null ? send_desc.hashCode() : 0);
            result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (opened_count != null ? opened_count.hashCode() : 0);
            result = result * 37 + (used_time != null ? used_time.hashCode() : 0);
            result = result * 37 + sub_red_packets.hashCode();
            result = result * 37 + (expired_term != null ? expired_term.hashCode() : 0);
            result = result * 37 + (refund_term != null ? refund_term.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". The final replace then swaps the
        // first two characters for the class name and brace.
        StringBuilder sb = new StringBuilder();
        if (order_id != null) {
            sb.append(", order_id=");
            sb.append(order_id);
        }
        if (sender_id != null) {
            sb.append(", sender_id=");
            sb.append(sender_id);
        }
        if (type != null) {
            sb.append(", type=");
            sb.append(type);
        }
        if (amount != null) {
            sb.append(", amount=");
            sb.append(amount);
        }
        if (count != null) {
            sb.append(", count=");
            sb.append(count);
        }
        if (send_desc != null) {
            sb.append(", send_desc=");
            sb.append(send_desc);
        }
        if (create_time != null) {
            sb.append(", create_time=");
            sb.append(create_time);
        }
        if (status != null) {
            sb.append(", status=");
            sb.append(status);
        }
        if (opened_count != null) {
            sb.append(", opened_count=");
            sb.append(opened_count);
        }
        if (used_time != null) {
            sb.append(", used_time=");
            sb.append(used_time);
        }
        // An empty list is omitted just as a null scalar is. A non-empty list prints through each
        // element's own toString.
        if (!sub_red_packets.isEmpty()) {
            sb.append(", sub_red_packets=");
            sb.append(sub_red_packets);
        }
        if (expired_term != null) {
            sb.append(", expired_term=");
            sb.append(expired_term);
        }
        if (refund_term != null) {
            sb.append(", refund_term=");
            sb.append(refund_term);
        }
        // For example, a message with only type=3 builds ", type=3", which becomes
        // "RedPacketInfo{type=3}". With nothing set the builder is empty, and replace clamps its
        // end to the length, giving "RedPacketInfo{}".
        return sb.replace(0, 2, "RedPacketInfo{").append('}').toString();
    }

    /**
     * Writes every non-null field and then the retained unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed input raises IOException. An empty array reads no tags at all and yields a message
     * with every scalar null and an empty list.
     */
    public static final RedPacketInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * These getters never return null. For example, getAmount on a message decoded without tag 4
     * returns 0, exactly as it would for a message that carried amount 0. Only hasAmount tells the
     * two cases apart.
     */
    public String getOrderId() {
        if (order_id == null) return DEFAULT_ORDER_ID;
        return order_id;
    }

    public Long getSenderId() {
        if (sender_id == null) return DEFAULT_SENDER_ID;
        return sender_id;
    }

    public Integer getType() {
        if (type == null) return DEFAULT_TYPE;
        return type;
    }

    public Integer getAmount() {
        if (amount == null) return DEFAULT_AMOUNT;
        return amount;
    }

    public Integer getCount() {
        if (count == null) return DEFAULT_COUNT;
        return count;
    }

    public String getSendDesc() {
        if (send_desc == null) return DEFAULT_SEND_DESC;
        return send_desc;
    }

    public Long getCreateTime() {
        if (create_time == null) return DEFAULT_CREATE_TIME;
        return create_time;
    }

    public Integer getStatus() {
        if (status == null) return DEFAULT_STATUS;
        return status;
    }

    public Integer getOpenedCount() {
        if (opened_count == null) return DEFAULT_OPENED_COUNT;
        return opened_count;
    }

    public Long getUsedTime() {
        if (used_time == null) return DEFAULT_USED_TIME;
        return used_time;
    }

    /**
     * Otherwise this returns the message's own immutable list, so callers cannot add to it.
     */
    public List<SubRedPacket> getSubRedPacketsList() {
        if (sub_red_packets == null) {
            return new ArrayList<SubRedPacket>();
        }
        return sub_red_packets;
    }

    public Integer getExpiredTerm() {
        if (expired_term == null) return DEFAULT_EXPIRED_TERM;
        return expired_term;
    }

    public Integer getRefundTerm() {
        if (refund_term == null) return DEFAULT_REFUND_TERM;
        return refund_term;
    }

    public boolean hasOrderId() {
        return order_id != null;
    }

    public boolean hasSenderId() {
        return sender_id != null;
    }

    public boolean hasType() {
        return type != null;
    }

    public boolean hasAmount() {
        return amount != null;
    }

    public boolean hasCount() {
        return count != null;
    }

    public boolean hasSendDesc() {
        return send_desc != null;
    }

    public boolean hasCreateTime() {
        return create_time != null;
    }

    public boolean hasStatus() {
        return status != null;
    }

    public boolean hasOpenedCount() {
        return opened_count != null;
    }

    public boolean hasUsedTime() {
        return used_time != null;
    }

    /**
     * Only a null list counts as absent, so this returns true for a built message even when the
     * list is empty. Use isEmpty to test for entries.
     */
    public boolean hasSubRedPacketsList() {
        return sub_red_packets != null;
    }

    public boolean hasExpiredTerm() {
        return expired_term != null;
    }

    public boolean hasRefundTerm() {
        return refund_term != null;
    }

    /**
     * Mutable collector for a RedPacketInfo. Its public fields can be assigned directly, as decode
     * does for the list. build can be called more than once, and each call copies the current
     * list.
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

        public List<SubRedPacket> sub_red_packets;

        public Integer expired_term;

        public Integer refund_term;

        public Builder() {
            // The list starts empty and mutable, so addAll and decode's direct add need no null
            // check.
            sub_red_packets = Internal.newMutableList();
        }

        /** 红包ID */
        public Builder setOrderId(String order_id) {
            this.order_id = order_id;
            return this;
        }

        /** 红包发送者ID */
        public Builder setSenderId(Long sender_id) {
            this.sender_id = sender_id;
            return this;
        }

        /** 红包类型 */
        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /** 红包总额 */
        public Builder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        /** 红包总个数 */
        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        /** 红包描述 */
        public Builder setSendDesc(String send_desc) {
            this.send_desc = send_desc;
            return this;
        }

        /** 发送时间 */
        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * Like every setter here, this replaces the previous value and returns the builder for
         * chaining. Passing null makes the field unset again.
         */
        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        /** 已领取个数 */
        public Builder setOpenedCount(Integer opened_count) {
            this.opened_count = opened_count;
            return this;
        }

        /** 领取时间 */
        public Builder setUsedTime(Long used_time) {
            this.used_time = used_time;
            return this;
        }

        /**
         * Checks that no element is null, then appends them to the builder's list.
         */
        public Builder addAllSubRedPackets(List<SubRedPacket> sub_red_packets) {
            // The check runs before addAll, so a rejected list leaves the builder's list
            // unchanged. Entries are appended rather than replaced, so adding the same list twice
            // doubles them.
            Internal.checkElementsNotNull(sub_red_packets);
            this.sub_red_packets.addAll(sub_red_packets);
            return this;
        }

        /** 红包过期时间 */
        public Builder setExpiredTerm(Integer expired_term) {
            this.expired_term = expired_term;
            return this;
        }

        /** 红包退款时间 */
        public Builder setRefundTerm(Integer refund_term) {
            this.refund_term = refund_term;
            return this;
        }

        @Override
        public RedPacketInfo build() {
            // The builder's collected unknown fields are passed along, and the constructor copies
            // the list, so further builder changes do not alter the returned message.
            return new RedPacketInfo(order_id, sender_id, type, amount, count, send_desc, create_time, status, opened_count, used_time, sub_red_packets, expired_term, refund_term, super.buildUnknownFields());
        }
    }

    /**
     * A nested message is written as a length-prefixed block, which is why it uses the
     * LENGTH_DELIMITED encoding.
     */
    private static final class ProtoAdapter_RedPacketInfo extends ProtoAdapter<RedPacketInfo> {
        public ProtoAdapter_RedPacketInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, RedPacketInfo.class);
        }

        @Override
        public int encodedSize(RedPacketInfo value) {
            // The total must match, field by field, what encode writes, because it sizes the
            // length prefix when this message is nested. Null fields add 0. For example, an
            // order_id of "ab" costs 1 key byte, 1 length byte and 2 data bytes, 4 bytes in all.
            // Unknown fields add their raw byte count.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.order_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.sender_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.count)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.send_desc)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.create_time)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.status)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.opened_count)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.used_time)
                    + SubRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(11, value.sub_red_packets)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.expired_term)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.refund_term)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RedPacketInfo value) throws IOException {
            // Fields are written in ascending tag order, with null fields written as nothing.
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
            SubRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.sub_red_packets);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.expired_term);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.refund_term);
            // Unknown bytes go last, so after a round trip any unrecognised fields end up behind
            // the known ones, whatever their original position was.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RedPacketInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage. Together they bound
            // this message's bytes, so reading stops at the right length when the message is
            // nested.
            long token = reader.beginMessage();
            int tag;
            // nextTag gives -1 once this message's bytes are used up.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // For scalar tags, a later occurrence of the same tag overwrites the
                        // earlier one through the setter.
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
                        // Added straight to the list, so each occurrence adds one element in wire
                        // order.
                        builder.sub_red_packets.add(SubRedPacket.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.setExpiredTerm(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setRefundTerm(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // The value is read with its raw encoding so the reader moves past it, and
                        // it is stored for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build runs only after endMessage, so the message is built from the complete set of
            // fields.
            return builder.build();
        }

        @Override
        public RedPacketInfo redact(RedPacketInfo value) {
            // Sub-packets are replaced by their own redacted forms and unknown fields are dropped.
            // Scalar fields are copied unchanged because none is marked for redaction.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.sub_red_packets, SubRedPacket.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
