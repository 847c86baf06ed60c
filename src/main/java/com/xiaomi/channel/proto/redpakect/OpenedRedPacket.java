/*
 * Holds one opened red packet as an immutable protobuf message with six scalar fields (tags 1 to
 * 6) plus any unrecognised fields, which are kept as raw bytes. Messages come from the Builder,
 * from the constructors, or from ADAPTER.decode. Decode reads tags in any order into a Builder and
 * then calls build(), while encode writes the fields back in tag order followed by the kept
 * unknown bytes. Null marks an absent field: the getters swap in zero defaults, the has methods
 * test for null, and equals and hashCode treat null as an ordinary value.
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

public final class OpenedRedPacket extends Message<OpenedRedPacket, OpenedRedPacket.Builder> {
    /**
     * The one codec used by toByteArray, parseFrom and the Message base class;
     * OpenedRedPacketRecord also uses it for its repeated tag-6 field.
     */
    public static final ProtoAdapter<OpenedRedPacket> ADAPTER = new ProtoAdapter_OpenedRedPacket();
    /**
     * These defaults are returned only by the getters and are never stored in the fields, so an
     * absent field stays null and is left out when encoded.
     */
    public static final Integer DEFAULT_AMOUNT = Integer.valueOf(0);
    public static final Long DEFAULT_OPEN_TIME = Long.valueOf(0);
    public static final Long DEFAULT_RED_PACKET_ID = Long.valueOf(0);
    public static final Long DEFAULT_SENDER_ID = Long.valueOf(0);
    public static final Integer DEFAULT_SEQ = Integer.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT32 travels as an unsigned varint but is held in a signed Integer, so a wire value of
     * 3000000000 reads back as -1294967296 (3000000000 minus 2^32).
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer amount;
    /**
     * UINT64 is held in a signed Long, so wire values above Long.MAX_VALUE appear negative in the
     * same way.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long open_time;
    /**
     * Required on the wire, yet build() does not check it, so a message without it can be built.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long sender_id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer seq;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * Decode fills this mutable builder one tag at a time, and each setter returns this for
     * chaining. A scalar tag that appears twice on the wire overwrites the earlier value, so the
     * last one wins.
     */
    public static final class Builder extends Message.Builder<OpenedRedPacket, Builder> {
        public Integer amount;
        public Long open_time;
        public Long red_packet_id;
        public Long sender_id;
        public Integer seq;
        public Integer type;

        public Builder setSeq(Integer Seq) {
            this.seq = Seq;
            return this;
        }

        public Builder setRedPacketId(Long RedPacketId) {
            this.red_packet_id = RedPacketId;
            return this;
        }

        public Builder setSenderId(Long SenderId) {
            this.sender_id = SenderId;
            return this;
        }

        public Builder setType(Integer Type) {
            this.type = Type;
            return this;
        }

        public Builder setAmount(Integer Amount) {
            this.amount = Amount;
            return this;
        }

        public Builder setOpenTime(Long OpenTime) {
            this.open_time = OpenTime;
            return this;
        }

        @Override
        public OpenedRedPacket build() {
            // Values are passed in tag order 1 to 6 to match the constructor's parameter order,
            // together with the unknown fields the base builder has collected; null fields stay
            // null in the message.
            return new OpenedRedPacket(this.seq, this.red_packet_id, this.sender_id, this.type, this.amount, this.open_time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OpenedRedPacket extends ProtoAdapter<OpenedRedPacket> {
        public ProtoAdapter_OpenedRedPacket() {
            // LENGTH_DELIMITED because a nested message is written as a length-prefixed byte
            // string.
            super(FieldEncoding.LENGTH_DELIMITED, OpenedRedPacket.class);
        }

        @Override
        public int encodedSize(OpenedRedPacket value) {
            // Adds up each field's tagged size, with a null field adding zero bytes, plus the raw
            // length of the unknown fields. For example, seq=1 alone gives 1 tag byte plus 1
            // varint byte, so 2. This must agree with encode, because the outer writer uses it for
            // the length prefix.
            return (((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.seq) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.red_packet_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sender_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.amount)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.open_time)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpenedRedPacket value) throws IOException {
            // Fields are written in tag order, and the unknown bytes go last, so a round trip
            // keeps data this class does not model.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.red_packet_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sender_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.amount);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.open_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OpenedRedPacket decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage so the reader closes
            // exactly this nested message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setSeq(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setSenderId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setOpenTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire type is read and the value is decoded
                        // with the raw adapter, so that encode can write it out again unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public OpenedRedPacket redact(OpenedRedPacket value) {
            // No field is marked redacted, so all six values survive and only the unknown fields
            // are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Builds a message with no unknown fields (ByteString.EMPTY).
     */
    public OpenedRedPacket(Integer Seq, Long RedPacketId, Long SenderId, Integer Type, Integer Amount, Long OpenTime) {
        this(Seq, RedPacketId, SenderId, Type, Amount, OpenTime, ByteString.EMPTY);
    }

    public OpenedRedPacket(Integer Seq, Long RedPacketId, Long SenderId, Integer Type, Integer Amount, Long OpenTime, ByteString unknownFields) {
        // The superclass stores the adapter and the unknown bytes; each field is then assigned as
        // passed, with no defaulting.
        super(ADAPTER, unknownFields);
        this.seq = Seq;
        this.red_packet_id = RedPacketId;
        this.sender_id = SenderId;
        this.type = Type;
        this.amount = Amount;
        this.open_time = OpenTime;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on the result without
        // changes yields an equal message.
        Builder builder = new Builder();
        builder.seq = this.seq;
        builder.red_packet_id = this.red_packet_id;
        builder.sender_id = this.sender_id;
        builder.type = this.type;
        builder.amount = this.amount;
        builder.open_time = this.open_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(other instanceof OpenedRedPacket)) {
            return false;
        }
        OpenedRedPacket o = (OpenedRedPacket) other;
        // red_packet_id is compared null-tolerantly, like the other fields.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.seq, o.seq) && Internal.equals(this.red_packet_id, o.red_packet_id) && Internal.equals(this.sender_id, o.sender_id) && Internal.equals(this.type, o.type) && Internal.equals(this.amount, o.amount) && Internal.equals(this.open_time, o.open_time)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached; 0 means not computed yet
        int result = this.hashCode;
        // A computed hash of 0 cannot be told apart from "not computed", so such a message
        // recomputes its hash on every call, with the same result.
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode;
        // Folds the hashes with multiply-by-37-and-add in tag order, counting null as 0. With
        // unknown-fields hash u and only seq=1 set, the result is (u*37+1)*37^5, wrapping on int
        // overflow.
        int hashCode5 = (unknownFields().hashCode() * 37) + (this.seq != null ? this.seq.hashCode() : 0);
        i = this.red_packet_id != null ? this.red_packet_id.hashCode() : 0;
        i += hashCode5 * 37;
        if (this.sender_id != null) {
            hashCode5 = this.sender_id.hashCode();
        } else {
            hashCode5 = 0;
        }
        i = (i * 37) + hashCode5;
        if (this.type != null) {
            hashCode5 = this.type.hashCode();
        } else {
            hashCode5 = 0;
        }
        hashCode5 = (((i * 37) + hashCode5) * 37) + (this.amount != null ? this.amount.hashCode() : 0);
        if (this.open_time != null) {
            hashCode = this.open_time.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode += hashCode5 * 37;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are printed, except red_packet_id, which is always appended and
        // shows "null" when absent. Each part starts with ", ".
        if (this.seq != null) {
            builder.append(", seq=").append(this.seq);
        }
        builder.append(", red_packet_id=").append(this.red_packet_id);
        if (this.sender_id != null) {
            builder.append(", sender_id=").append(this.sender_id);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.amount != null) {
            builder.append(", amount=").append(this.amount);
        }
        if (this.open_time != null) {
            builder.append(", open_time=").append(this.open_time);
        }
        // The leading ", " is replaced by the class name; for example, only red_packet_id=7 gives
        // OpenedRedPacket{red_packet_id=7}.
        return builder.replace(0, 2, "OpenedRedPacket{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; parseFrom is the reverse and throws IOException when the bytes
        // are malformed.
        return ADAPTER.encode(this);
    }

    public static final OpenedRedPacket parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getSeq() {
        // Because the getters return 0 when a field is absent, they cannot tell an unset field
        // from an explicit 0; the has methods make that distinction.
        if (this.seq == null) {
            return DEFAULT_SEQ;
        }
        return this.seq;
    }

    public Long getRedPacketId() {
        if (this.red_packet_id == null) {
            return DEFAULT_RED_PACKET_ID;
        }
        return this.red_packet_id;
    }

    public Long getSenderId() {
        if (this.sender_id == null) {
            return DEFAULT_SENDER_ID;
        }
        return this.sender_id;
    }

    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public Integer getAmount() {
        if (this.amount == null) {
            return DEFAULT_AMOUNT;
        }
        return this.amount;
    }

    public Long getOpenTime() {
        if (this.open_time == null) {
            return DEFAULT_OPEN_TIME;
        }
        return this.open_time;
    }

    /**
     * Pure null checks, so a field explicitly set to 0 counts as present.
     */
    public boolean hasSeq() {
        return this.seq != null;
    }

    public boolean hasRedPacketId() {
        return this.red_packet_id != null;
    }

    public boolean hasSenderId() {
        return this.sender_id != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasAmount() {
        return this.amount != null;
    }

    public boolean hasOpenTime() {
        return this.open_time != null;
    }
}
