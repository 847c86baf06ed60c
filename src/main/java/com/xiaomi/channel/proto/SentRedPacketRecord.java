/*
 * Holds the scalar counters total_amount, total_count, today_amount, last_update_time, max_seq and
 * archived_seq plus a list of SentRedPacket entries, and converts them to and from protobuf bytes
 * with Wire. The Builder gathers values, and build() hands them to the constructor, which freezes
 * the list into an immutable copy. newBuilder() copies that list back into a mutable one for
 * editing. The adapter encodes scalar tags 1 to 6, then each list element as its own tag 7 through
 * SentRedPacket.ADAPTER, then any retained unknown bytes. Decoding reverses this and appends each
 * tag 7 occurrence to the list in arrival order.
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

public final class SentRedPacketRecord extends Message<SentRedPacketRecord, SentRedPacketRecord.Builder> {
    /**
     * Shared adapter used by toByteArray and parseFrom.
     */
    public static final ProtoAdapter<SentRedPacketRecord> ADAPTER = new ProtoAdapter_SentRedPacketRecord();
    /**
     * These defaults are returned by the getters for null fields and are never written to the
     * wire.
     */
    public static final Integer DEFAULT_ARCHIVED_SEQ = 0;
    public static final Long DEFAULT_LAST_UPDATE_TIME = 0L;
    public static final Integer DEFAULT_MAX_SEQ = 0;
    public static final Integer DEFAULT_TODAY_AMOUNT = 0;
    public static final Integer DEFAULT_TOTAL_AMOUNT = 0;
    public static final Integer DEFAULT_TOTAL_COUNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Every scalar here is optional. UINT32 values above 2147483647 read back negative in the
     * signed Integer, and UINT64 values likewise in the signed Long.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer archived_seq;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_update_time;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer max_seq;
    /**
     * Each element is a separate tag 7 entry encoded with SentRedPacket.ADAPTER, and list order is
     * kept on the wire.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.SentRedPacket#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SentRedPacket> sent_red_packets;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer today_amount;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_amount;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_count;

    public SentRedPacketRecord(Integer total_amount, Integer total_count, Integer today_amount, Long last_update_time, Integer max_seq, Integer archived_seq, List<SentRedPacket> sent_red_packets) {
        // Supplies ByteString.EMPTY, so the record carries no unknown fields.
        this(total_amount, total_count, today_amount, last_update_time, max_seq, archived_seq, sent_red_packets, ByteString.EMPTY);
    }

    public SentRedPacketRecord(Integer total_amount, Integer total_count, Integer today_amount, Long last_update_time, Integer max_seq, Integer archived_seq, List<SentRedPacket> sent_red_packets, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.total_amount = total_amount;
        this.total_count = total_count;
        this.today_amount = today_amount;
        this.last_update_time = last_update_time;
        this.max_seq = max_seq;
        this.archived_seq = archived_seq;
        // Stores a copy, so later changes to the caller's or builder's list do not reach this
        // message.
        this.sent_red_packets = Internal.immutableCopyOf("sent_red_packets", sent_red_packets);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.total_amount = this.total_amount;
        builder.total_count = this.total_count;
        builder.today_amount = this.today_amount;
        builder.last_update_time = this.last_update_time;
        builder.max_seq = this.max_seq;
        builder.archived_seq = this.archived_seq;
        // Copies the list into a mutable one, so the builder can append to it without touching
        // this message's immutable list.
        builder.sent_red_packets = Internal.copyOf("sent_red_packets", this.sent_red_packets);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SentRedPacketRecord, Builder> {
        public Integer archived_seq;
        public Long last_update_time;
        public Integer max_seq;
        /**
         * Starts as an empty mutable list, so a builder given no packets builds a record with an
         * empty list.
         */
        public List<SentRedPacket> sent_red_packets = Internal.newMutableList();
        public Integer today_amount;
        public Integer total_amount;
        public Integer total_count;

        public Builder setTotalAmount(Integer total_amount) {
            this.total_amount = total_amount;
            return this;
        }

        public Builder setTotalCount(Integer total_count) {
            this.total_count = total_count;
            return this;
        }

        public Builder setTodayAmount(Integer today_amount) {
            this.today_amount = today_amount;
            return this;
        }

        public Builder setLastUpdateTime(Long last_update_time) {
            this.last_update_time = last_update_time;
            return this;
        }

        public Builder setMaxSeq(Integer max_seq) {
            this.max_seq = max_seq;
            return this;
        }

        public Builder setArchivedSeq(Integer archived_seq) {
            this.archived_seq = archived_seq;
            return this;
        }

        /**
         * Appends to the builder's list.
         */
        public Builder addAllSentRedPackets(List<SentRedPacket> sent_red_packets) {
            // The null-element check runs before addAll, so a rejected list leaves the builder's
            // list unchanged. Calling this twice with the same list adds its entries twice.
            Internal.checkElementsNotNull(sent_red_packets);
            this.sent_red_packets.addAll(sent_red_packets);
            return this;
        }

        public SentRedPacketRecord build() {
            // The constructor copies the builder's list, so the builder can keep being changed
            // without affecting the built record.
            return new SentRedPacketRecord(this.total_amount, this.total_count, this.today_amount, this.last_update_time, this.max_seq, this.archived_seq, this.sent_red_packets, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SentRedPacketRecord extends ProtoAdapter<SentRedPacketRecord> {
        public ProtoAdapter_SentRedPacketRecord() {
            super(FieldEncoding.LENGTH_DELIMITED, SentRedPacketRecord.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(SentRedPacketRecord value) {
            // asRepeated counts, for each element, a tag, a length prefix and the element body.
            // For example, one 10-byte SentRedPacket costs 1 tag byte, 1 length byte and 10 body
            // bytes, 12 bytes in all. The total must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.total_amount) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.total_count) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.today_amount) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.last_update_time) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.max_seq) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.archived_seq) + SentRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(7, value.sent_red_packets) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, SentRedPacketRecord value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.total_amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.total_count);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.today_amount);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.last_update_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.max_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.archived_seq);
            // Writes each list element as its own tag 7 entry, in list order.
            SentRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.sent_red_packets);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SentRedPacketRecord decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so that nextTag stops at
            // this message's end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // -1 marks the end of this message; the loop exits, and endMessage runs before
                    // build.
                    break;
                } else if (tag == 1) {
                    builder.setTotalAmount(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.setTotalCount(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 3) {
                    builder.setTodayAmount(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 4) {
                    builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 5) {
                    builder.setMaxSeq(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 6) {
                    builder.setArchivedSeq(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 7) {
                    // Each tag 7 occurrence decodes one nested SentRedPacket and appends it, so
                    // order and duplicates are kept.
                    builder.sent_red_packets.add(SentRedPacket.ADAPTER.decode(reader));
                } else {
                    // An unrecognised tag is kept raw so encode can write it back unchanged.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SentRedPacketRecord redact(SentRedPacketRecord value) {
            Builder builder = value.newBuilder();
            // Redacts each nested entry, which drops its unknown fields, and then drops this
            // record's own unknown fields.
            Internal.redactElements(builder.sent_red_packets, SentRedPacket.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SentRedPacketRecord parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the field is absent; hasTotalAmount tells an absent value from an explicit 0.
     * The other scalar getters work the same way.
     */
    public Integer getTotalAmount() {
        return this.total_amount == null ? DEFAULT_TOTAL_AMOUNT : this.total_amount;
    }

    public Integer getTotalCount() {
        return this.total_count == null ? DEFAULT_TOTAL_COUNT : this.total_count;
    }

    public Integer getTodayAmount() {
        return this.today_amount == null ? DEFAULT_TODAY_AMOUNT : this.today_amount;
    }

    public Long getLastUpdateTime() {
        return this.last_update_time == null ? DEFAULT_LAST_UPDATE_TIME : this.last_update_time;
    }

    public Integer getMaxSeq() {
        return this.max_seq == null ? DEFAULT_MAX_SEQ : this.max_seq;
    }

    public Integer getArchivedSeq() {
        return this.archived_seq == null ? DEFAULT_ARCHIVED_SEQ : this.archived_seq;
    }

    /**
     * Returns a new empty list only when the field is null; otherwise it returns the message's own
     * list, the one made by Internal.immutableCopyOf.
     */
    public List<SentRedPacket> getSentRedPacketsList() {
        if (this.sent_red_packets == null) {
            return new ArrayList<>();
        }
        return this.sent_red_packets;
    }

    public boolean hasTotalAmount() {
        return this.total_amount != null;
    }

    public boolean hasTotalCount() {
        return this.total_count != null;
    }

    public boolean hasTodayAmount() {
        return this.today_amount != null;
    }

    public boolean hasLastUpdateTime() {
        return this.last_update_time != null;
    }

    public boolean hasMaxSeq() {
        return this.max_seq != null;
    }

    public boolean hasArchivedSeq() {
        return this.archived_seq != null;
    }

    /**
     * True whenever the list reference is non-null, including an empty list, so it does not say
     * whether any packets exist; check getSentRedPacketsList().isEmpty() for that.
     */
    public boolean hasSentRedPacketsList() {
        return this.sent_red_packets != null;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SentRedPacketRecord)) {
            return false;
        }
        SentRedPacketRecord o = (SentRedPacketRecord) other;
        // The list is compared with List.equals, which needs the same size and order with
        // element-wise SentRedPacket.equals. Unknown fields also count.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.total_amount, o.total_amount) || !Internal.equals(this.total_count, o.total_count) || !Internal.equals(this.today_amount, o.today_amount) || !Internal.equals(this.last_update_time, o.last_update_time) || !Internal.equals(this.max_seq, o.max_seq) || !Internal.equals(this.archived_seq, o.archived_seq) || !this.sent_red_packets.equals(o.sent_red_packets) ? false : true;
    }

    public int hashCode() {
        // Uses the cached value from Message when it is non-zero; a hash that comes out as 0 is
        // recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // The list's hash is folded in last: the running value is multiplied by 37 and the result
        // of List.hashCode over the entries is added.
        hashCode = ((((((unknownFields().hashCode() * 37 + (this.total_amount != null ? this.total_amount.hashCode() : 0)) * 37 + (this.total_count != null ? this.total_count.hashCode() : 0)) * 37 + (this.today_amount != null ? this.today_amount.hashCode() : 0)) * 37 + (this.last_update_time != null ? this.last_update_time.hashCode() : 0)) * 37 + (this.max_seq != null ? this.max_seq.hashCode() : 0)) * 37 + (this.archived_seq != null ? this.archived_seq.hashCode() : 0)) * 37 + this.sent_red_packets.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // java.lang.Object
    public String toString() {
        // Each scalar is printed only when set, and the list only when it is non-empty.
        StringBuilder builder = new StringBuilder();
        if (this.total_amount != null) {
            builder.append(", total_amount=");
            builder.append(this.total_amount);
        }
        if (this.total_count != null) {
            builder.append(", total_count=");
            builder.append(this.total_count);
        }
        if (this.today_amount != null) {
            builder.append(", today_amount=");
            builder.append(this.today_amount);
        }
        if (this.last_update_time != null) {
            builder.append(", last_update_time=");
            builder.append(this.last_update_time);
        }
        if (this.max_seq != null) {
            builder.append(", max_seq=");
            builder.append(this.max_seq);
        }
        if (this.archived_seq != null) {
            builder.append(", archived_seq=");
            builder.append(this.archived_seq);
        }
        if (!this.sent_red_packets.isEmpty()) {
            builder.append(", sent_red_packets=");
            builder.append(this.sent_red_packets);
        }
        // When nothing is set the builder is empty, and replace just inserts the prefix, giving
        // SentRedPacketRecord{}.
        return builder.replace(0, 2, "SentRedPacketRecord{").append('}').toString();
    }
}
