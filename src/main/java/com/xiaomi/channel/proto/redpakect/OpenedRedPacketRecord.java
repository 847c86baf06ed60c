/*
 * Sums up a group of opened red packets in a protobuf message: five UINT32 scalars (tags 1 to 5)
 * and a repeated list of OpenedRedPacket messages under tag 6, each encoded with
 * OpenedRedPacket.ADAPTER. The Builder gathers the values and the constructor stores the list
 * through Internal.immutableCopyOf. ADAPTER.decode appends each tag-6 element in wire order and
 * overwrites repeated scalar tags. Encode writes the scalars, then one entry per list element,
 * then the unknown bytes. Getters return zero defaults for absent scalars, and equals and hashCode
 * include the list contents in order.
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

public final class OpenedRedPacketRecord extends Message<OpenedRedPacketRecord, OpenedRedPacketRecord.Builder> {
    /**
     * Used by toByteArray and parseFrom, and by any enclosing message that nests this record.
     */
    public static final ProtoAdapter<OpenedRedPacketRecord> ADAPTER = new ProtoAdapter_OpenedRedPacketRecord();
    /**
     * Returned only by the getters when a field is null; never stored in the fields.
     */
    public static final Integer DEFAULT_ARCHIVED_SEQ = Integer.valueOf(0);
    public static final Integer DEFAULT_LUCKY_COUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_MAX_SEQ = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL_AMOUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL_COUNT = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * archived_seq and max_seq are plain UINT32 values held in signed Integers; wire values above
     * Integer.MAX_VALUE read back as negative.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer archived_seq;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer lucky_count;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer max_seq;
    /**
     * Each element is written as its own tag-6 length-delimited entry, and decode keeps them in
     * wire order.
     */
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.redpakect.OpenedRedPacket#ADAPTER", label = WireField.Label.REPEATED)
    public final List<OpenedRedPacket> opened_red_packets;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_amount;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_count;

    public static final class Builder extends Message.Builder<OpenedRedPacketRecord, Builder> {
        public Integer archived_seq;
        public Integer lucky_count;
        public Integer max_seq;
        /**
         * Starts as an empty mutable list so that decode can append elements directly.
         */
        public List<OpenedRedPacket> opened_red_packets = Internal.newMutableList();
        public Integer total_amount;
        public Integer total_count;

        public Builder setTotalAmount(Integer TotalAmount) {
            this.total_amount = TotalAmount;
            return this;
        }

        public Builder setTotalCount(Integer TotalCount) {
            this.total_count = TotalCount;
            return this;
        }

        public Builder setLuckyCount(Integer LuckyCount) {
            this.lucky_count = LuckyCount;
            return this;
        }

        public Builder setMaxSeq(Integer MaxSeq) {
            this.max_seq = MaxSeq;
            return this;
        }

        public Builder setArchivedSeq(Integer ArchivedSeq) {
            this.archived_seq = ArchivedSeq;
            return this;
        }

        /**
         * Appends to the list; elements must be non-null.
         */
        public Builder addAllOpenedRedPackets(List<OpenedRedPacket> OpenedRedPackets) {
            // The null check runs before addAll, so a rejected list leaves the builder's list
            // unchanged. Repeated calls add to the list rather than replace it.
            Internal.checkElementsNotNull(OpenedRedPackets);
            this.opened_red_packets.addAll(OpenedRedPackets);
            return this;
        }

        @Override
        public OpenedRedPacketRecord build() {
            // Scalars are passed in tag order 1 to 5, followed by the list and the collected
            // unknown fields.
            return new OpenedRedPacketRecord(this.total_amount, this.total_count, this.lucky_count, this.max_seq, this.archived_seq, this.opened_red_packets, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OpenedRedPacketRecord extends ProtoAdapter<OpenedRedPacketRecord> {
        public ProtoAdapter_OpenedRedPacketRecord() {
            // LENGTH_DELIMITED because the record is written as a length-prefixed byte string when
            // nested.
            super(FieldEncoding.LENGTH_DELIMITED, OpenedRedPacketRecord.class);
        }

        @Override
        public int encodedSize(OpenedRedPacketRecord value) {
            // The repeated adapter adds the tagged, length-prefixed size of each element, so an
            // empty list adds 0. This total must match what encode writes.
            return (((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.total_amount) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.total_count)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.lucky_count)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.max_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.archived_seq)) + OpenedRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(6, value.opened_red_packets)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpenedRedPacketRecord value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.total_amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.total_count);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.lucky_count);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.max_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.archived_seq);
            // Writes one tag-6 entry per element in list order; an empty list writes nothing.
            OpenedRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.opened_red_packets);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OpenedRedPacketRecord decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setTotalAmount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTotalCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLuckyCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setMaxSeq(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setArchivedSeq(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        // Each tag-6 occurrence appends exactly one decoded element, whereas a
                        // repeated scalar tag overwrites the earlier value.
                        builder.opened_red_packets.add(OpenedRedPacket.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as raw values and written back by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public OpenedRedPacketRecord redact(OpenedRedPacketRecord value) {
            Builder builder = value.newBuilder();
            // Applies OpenedRedPacket.ADAPTER.redact to each element, which drops the unknown
            // fields inside each element; then the record's own unknown fields are dropped.
            Internal.redactElements(builder.opened_red_packets, OpenedRedPacket.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public OpenedRedPacketRecord(Integer TotalAmount, Integer TotalCount, Integer LuckyCount, Integer MaxSeq, Integer ArchivedSeq, List<OpenedRedPacket> OpenedRedPackets) {
        // Builds a record with no unknown fields.
        this(TotalAmount, TotalCount, LuckyCount, MaxSeq, ArchivedSeq, OpenedRedPackets, ByteString.EMPTY);
    }

    public OpenedRedPacketRecord(Integer TotalAmount, Integer TotalCount, Integer LuckyCount, Integer MaxSeq, Integer ArchivedSeq, List<OpenedRedPacket> OpenedRedPackets, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.total_amount = TotalAmount;
        this.total_count = TotalCount;
        this.lucky_count = LuckyCount;
        this.max_seq = MaxSeq;
        this.archived_seq = ArchivedSeq;
        // The list goes through Internal.immutableCopyOf, and the field name is passed along with
        // it.
        this.opened_red_packets = Internal.immutableCopyOf("opened_red_packets", OpenedRedPackets);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.total_amount = this.total_amount;
        builder.total_count = this.total_count;
        builder.lucky_count = this.lucky_count;
        builder.max_seq = this.max_seq;
        builder.archived_seq = this.archived_seq;
        // The builder gets its list through Internal.copyOf, so addAllOpenedRedPackets and decode
        // can append to it.
        builder.opened_red_packets = Internal.copyOf("opened_red_packets", this.opened_red_packets);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OpenedRedPacketRecord)) {
            return false;
        }
        OpenedRedPacketRecord o = (OpenedRedPacketRecord) other;
        // The list is compared with List.equals, element by element in order, using
        // OpenedRedPacket.equals, so the same packets in a different order make two records
        // unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.total_amount, o.total_amount) && Internal.equals(this.total_count, o.total_count) && Internal.equals(this.lucky_count, o.lucky_count) && Internal.equals(this.max_seq, o.max_seq) && Internal.equals(this.archived_seq, o.archived_seq) && this.opened_red_packets.equals(o.opened_red_packets)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached; 0 means not computed yet
        int result = this.hashCode;
        // As in OpenedRedPacket, a computed hash of 0 is recomputed on each call.
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode;
        // Folds the hashes in tag order with multiply-by-37-and-add, counting null as 0, and adds
        // the list hash last. With unknown-fields hash u, only total_amount=2 set and an empty
        // list (whose List.hashCode is 1), the result is (u*37+2)*37^5 + 1, wrapping on overflow.
        int hashCode4 = (unknownFields().hashCode() * 37) + (this.total_amount != null ? this.total_amount.hashCode() : 0);
        if (this.total_count != null) {
            i = this.total_count.hashCode();
        } else {
            i = 0;
        }
        i += hashCode4 * 37;
        if (this.lucky_count != null) {
            hashCode4 = this.lucky_count.hashCode();
        } else {
            hashCode4 = 0;
        }
        i = (i * 37) + hashCode4;
        if (this.max_seq != null) {
            hashCode4 = this.max_seq.hashCode();
        } else {
            hashCode4 = 0;
        }
        hashCode4 = ((i * 37) + hashCode4) * 37;
        if (this.archived_seq != null) {
            hashCode = this.archived_seq.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = ((hashCode4 + hashCode) * 37) + this.opened_red_packets.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Null scalars and an empty list are left out. If nothing is set the builder is empty,
        // replace clamps its end index, and the result is OpenedRedPacketRecord{}.
        StringBuilder builder = new StringBuilder();
        if (this.total_amount != null) {
            builder.append(", total_amount=").append(this.total_amount);
        }
        if (this.total_count != null) {
            builder.append(", total_count=").append(this.total_count);
        }
        if (this.lucky_count != null) {
            builder.append(", lucky_count=").append(this.lucky_count);
        }
        if (this.max_seq != null) {
            builder.append(", max_seq=").append(this.max_seq);
        }
        if (this.archived_seq != null) {
            builder.append(", archived_seq=").append(this.archived_seq);
        }
        if (!this.opened_red_packets.isEmpty()) {
            // The list prints through List.toString, which calls each element's toString, for
            // example [OpenedRedPacket{red_packet_id=7}].
            builder.append(", opened_red_packets=").append(this.opened_red_packets);
        }
        return builder.replace(0, 2, "OpenedRedPacketRecord{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; parseFrom is the reverse and throws IOException when the bytes
        // are malformed.
        return ADAPTER.encode(this);
    }

    public static final OpenedRedPacketRecord parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getTotalAmount() {
        // Absent scalars come back as 0, so use the has methods to tell unset from zero.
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

    public Integer getMaxSeq() {
        if (this.max_seq == null) {
            return DEFAULT_MAX_SEQ;
        }
        return this.max_seq;
    }

    public Integer getArchivedSeq() {
        if (this.archived_seq == null) {
            return DEFAULT_ARCHIVED_SEQ;
        }
        return this.archived_seq;
    }

    public List<OpenedRedPacket> getOpenedRedPacketsList() {
        // Returns the stored list; the null branch instead returns a new empty ArrayList.
        if (this.opened_red_packets == null) {
            return new ArrayList<>();
        }
        return this.opened_red_packets;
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

    public boolean hasMaxSeq() {
        return this.max_seq != null;
    }

    public boolean hasArchivedSeq() {
        return this.archived_seq != null;
    }

    public boolean hasOpenedRedPacketsList() {
        // Tests the list reference for null, not for emptiness.
        return this.opened_red_packets != null;
    }
}
