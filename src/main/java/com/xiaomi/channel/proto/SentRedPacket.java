/*
 * Holds one sent red-packet entry as an immutable protobuf message and converts it to and from
 * bytes through the Wire runtime. Callers fill a Builder or use a constructor, and build() freezes
 * the values together with any retained unknown-field bytes. The nested adapter writes fields in
 * tag order 1 to 7, followed by those unknown bytes. Decoding runs the other way: the adapter
 * reads tags into a fresh Builder and calls build() at the end of the message. Getters substitute
 * the DEFAULT_ zeros for absent fields, while the has methods report whether a field was set at
 * all.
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

public final class SentRedPacket extends Message<SentRedPacket, SentRedPacket.Builder> {
    /**
     * One shared adapter instance; toByteArray, parseFrom and SentRedPacketRecord's tag 7 encoding
     * and decoding all go through it.
     */
    public static final ProtoAdapter<SentRedPacket> ADAPTER = new ProtoAdapter_SentRedPacket();
    /**
     * The DEFAULT_ constants are only what the getters return for a null field; they are never
     * stored in the fields or written to the wire.
     */
    public static final Integer DEFAULT_AMOUNT = 0;
    public static final Integer DEFAULT_COUNT = 0;
    public static final Integer DEFAULT_OPEN_COUNT = 0;
    public static final Long DEFAULT_RED_PACKET_ID = 0L;
    public static final Long DEFAULT_SEND_TIME = 0L;
    public static final Integer DEFAULT_SEQ = 0;
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back
     * negative, for example 4294967295 becomes -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer amount;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer open_count;
    /**
     * UINT64 values are held in a signed Long in the same way, so values above Long.MAX_VALUE read
     * back negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long send_time;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer seq;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;

    public SentRedPacket(Integer seq, Long red_packet_id, Integer type, Integer amount, Long send_time, Integer count, Integer open_count) {
        // Passing ByteString.EMPTY makes the message carry no unknown fields.
        this(seq, red_packet_id, type, amount, send_time, count, open_count, ByteString.EMPTY);
    }

    public SentRedPacket(Integer seq, Long red_packet_id, Integer type, Integer amount, Long send_time, Integer count, Integer open_count, ByteString unknownFields) {
        // The superclass keeps the unknown-field bytes, which the adapter writes back after the
        // known tags.
        super(ADAPTER, unknownFields);
        this.seq = seq;
        this.red_packet_id = red_packet_id;
        this.type = type;
        this.amount = amount;
        this.send_time = send_time;
        this.count = count;
        this.open_count = open_count;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a new builder, so edits to the builder
        // never reach this instance.
        Builder builder = new Builder();
        builder.seq = this.seq;
        builder.red_packet_id = this.red_packet_id;
        builder.type = this.type;
        builder.amount = this.amount;
        builder.send_time = this.send_time;
        builder.count = this.count;
        builder.open_count = this.open_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SentRedPacket, Builder> {
        public Integer amount;
        public Integer count;
        public Integer open_count;
        public Long red_packet_id;
        public Long send_time;
        public Integer seq;
        public Integer type;

        public Builder setSeq(Integer seq) {
            this.seq = seq;
            return this;
        }

        public Builder setRedPacketId(Long red_packet_id) {
            this.red_packet_id = red_packet_id;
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

        public Builder setSendTime(Long send_time) {
            this.send_time = send_time;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setOpenCount(Integer open_count) {
            this.open_count = open_count;
            return this;
        }

        public SentRedPacket build() {
            // buildUnknownFields returns the bytes gathered through addUnknownField during
            // decoding, or through addUnknownFields from newBuilder.
            return new SentRedPacket(this.seq, this.red_packet_id, this.type, this.amount, this.send_time, this.count, this.open_count, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SentRedPacket extends ProtoAdapter<SentRedPacket> {
        public ProtoAdapter_SentRedPacket() {
            // LENGTH_DELIMITED because, when nested (as in SentRedPacketRecord tag 7), the message
            // is written as a length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, SentRedPacket.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(SentRedPacket value) {
            // Each term is tag size plus varint size. For example, seq=1 costs 2 bytes (one tag
            // byte and one value byte), while seq=300 costs 3 because 300 needs two varint bytes.
            // Unknown bytes count at their raw length, and the sum must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.seq) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.red_packet_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.send_time) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.count) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.open_count) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, SentRedPacket value) throws IOException {
            // Fields go out in ascending tag order; a null field writes nothing.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.red_packet_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.amount);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.send_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.count);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.open_count);
            // Unknown fields kept from decoding are written after the known ones, so a
            // decode-then-encode round trip keeps tags this class does not recognise.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SentRedPacket decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage; between the two,
            // nextTag stops at this message's own end, even when it is nested.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the end of this message has been reached.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // If a tag appears more than once, each setter overwrites the previous value,
                    // so the last occurrence wins.
                    builder.setSeq(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 3) {
                    builder.setType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 4) {
                    builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 5) {
                    builder.setSendTime(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 6) {
                    builder.setCount(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 7) {
                    builder.setOpenCount(ProtoAdapter.UINT32.decode(reader));
                } else {
                    // An unrecognised tag is read raw according to its wire type and kept in the
                    // builder, so encode can reproduce it.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SentRedPacket redact(SentRedPacket value) {
            // No field here is marked for redaction, so redacting only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Encodes through ADAPTER, sized first by encodedSize.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed bytes surface as an IOException from the adapter.
     */
    public static final SentRedPacket parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when seq is absent; use hasSeq to tell an absent seq from an explicit 0. The other
     * getters follow the same rule.
     */
    public Integer getSeq() {
        return this.seq == null ? DEFAULT_SEQ : this.seq;
    }

    public Long getRedPacketId() {
        return this.red_packet_id == null ? DEFAULT_RED_PACKET_ID : this.red_packet_id;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public Integer getAmount() {
        return this.amount == null ? DEFAULT_AMOUNT : this.amount;
    }

    public Long getSendTime() {
        return this.send_time == null ? DEFAULT_SEND_TIME : this.send_time;
    }

    public Integer getCount() {
        return this.count == null ? DEFAULT_COUNT : this.count;
    }

    public Integer getOpenCount() {
        return this.open_count == null ? DEFAULT_OPEN_COUNT : this.open_count;
    }

    /**
     * Checks for null only, so an explicitly set 0 counts as present.
     */
    public boolean hasSeq() {
        return this.seq != null;
    }

    public boolean hasRedPacketId() {
        return this.red_packet_id != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasAmount() {
        return this.amount != null;
    }

    public boolean hasSendTime() {
        return this.send_time != null;
    }

    public boolean hasCount() {
        return this.count != null;
    }

    public boolean hasOpenCount() {
        return this.open_count != null;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SentRedPacket)) {
            return false;
        }
        // Unknown fields take part in the comparison, so two messages with equal known fields but
        // different unknown bytes are unequal.
        SentRedPacket o = (SentRedPacket) other;
        // All fields go through Internal.equals, which allows null.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.seq, o.seq) || !Internal.equals(this.red_packet_id, o.red_packet_id) || !Internal.equals(this.type, o.type) || !Internal.equals(this.amount, o.amount) || !Internal.equals(this.send_time, o.send_time) || !Internal.equals(this.count, o.count) || !Internal.equals(this.open_count, o.open_count) ? false : true;
    }

    public int hashCode() {
        // this.hashCode is the cache inherited from Message, where 0 means not yet computed. A
        // message whose hash comes out as 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Absent fields contribute 0.
        hashCode = ((((((unknownFields().hashCode() * 37 + (this.seq != null ? this.seq.hashCode() : 0)) * 37 + (this.red_packet_id != null ? this.red_packet_id.hashCode() : 0)) * 37 + (this.type != null ? this.type.hashCode() : 0)) * 37 + (this.amount != null ? this.amount.hashCode() : 0)) * 37 + (this.send_time != null ? this.send_time.hashCode() : 0)) * 37 + (this.count != null ? this.count.hashCode() : 0)) * 37 + (this.open_count != null ? this.open_count.hashCode() : 0);
        // Each step multiplies the running value by 37 and adds the next field's hash. With a
        // running value h, seq=5 gives h*37+5.
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // java.lang.Object
    public String toString() {
        // The five REQUIRED fields are always printed, even as null; count and open_count are
        // printed only when set.
        StringBuilder builder = new StringBuilder();
        builder.append(", seq=");
        builder.append(this.seq);
        builder.append(", red_packet_id=");
        builder.append(this.red_packet_id);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", amount=");
        builder.append(this.amount);
        builder.append(", send_time=");
        builder.append(this.send_time);
        if (this.count != null) {
            builder.append(", count=");
            builder.append(this.count);
        }
        if (this.open_count != null) {
            builder.append(", open_count=");
            builder.append(this.open_count);
        }
        // Every piece starts with ", ", so replacing the first two characters yields, for example,
        // SentRedPacket{seq=1, red_packet_id=2, ...}.
        return builder.replace(0, 2, "SentRedPacket{").append('}').toString();
    }
}
