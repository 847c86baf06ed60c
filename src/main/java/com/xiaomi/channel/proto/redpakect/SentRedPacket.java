/*
 * Holds one sent red packet as an immutable Wire protobuf message with seven unsigned integer
 * fields, and converts it to and from bytes. toByteArray hands the message to ADAPTER.encode,
 * which writes each set field under its tag 1 to 7 and then the raw bytes of any fields it did not
 * recognise. parseFrom goes the other way: ADAPTER.decode reads tags into a Builder and calls
 * build(). Messages are made through a constructor or a Builder, and newBuilder() copies a message
 * back into a mutable Builder. Getters replace absent fields with zero, while the has methods
 * report whether a field is set.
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

public final class SentRedPacket extends Message<SentRedPacket, SentRedPacket.Builder> {
  /**
   * Single shared codec, passed by both constructors to the superclass and used by toByteArray and
   * parseFrom.
   */
  public static final ProtoAdapter<SentRedPacket> ADAPTER = new ProtoAdapter_SentRedPacket();

  private static final long serialVersionUID = 0L;

  /**
   * Zero values that the getters return when the matching field is null; encode never uses them,
   * so an absent field stays absent on the wire.
   */
  public static final Integer DEFAULT_SEQ = 0;

  public static final Long DEFAULT_RED_PACKET_ID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Long DEFAULT_SEND_TIME = 0L;

  public static final Integer DEFAULT_COUNT = 0;

  public static final Integer DEFAULT_OPEN_COUNT = 0;

  /**
   * 发送序列号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer seq;

  /**
   * 红包id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long red_packet_id;

  /**
   * 红包种类
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * 红包金额
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer amount;

  /**
   * 发送时间
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long send_time;

  /**
   * 红包个数
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer count;

  /**
   * 已领取个数
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer open_count;

  /**
   * Constructor for messages built in code: it passes ByteString.EMPTY, so the message carries no
   * unknown fields.
   */
  public SentRedPacket(Integer seq, Long red_packet_id, Integer type, Integer amount, Long send_time, Integer count, Integer open_count) {
    this(seq, red_packet_id, type, amount, send_time, count, open_count, ByteString.EMPTY);
  }

  public SentRedPacket(Integer seq, Long red_packet_id, Integer type, Integer amount, Long send_time, Integer count, Integer open_count, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes; unknownFields() later returns
    // them for equals, hashCode, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    // Fields are stored as given, nulls included; REQUIRED fields are not checked here, so a null
    // seq simply encodes to nothing.
    this.seq = seq;
    this.red_packet_id = red_packet_id;
    this.type = type;
    this.amount = amount;
    this.send_time = send_time;
    this.count = count;
    this.open_count = open_count;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes into a fresh Builder, so changing the builder never
    // alters this message, and calling build() on it unchanged yields an equal message.
    Builder builder = new Builder();
    builder.seq = seq;
    builder.red_packet_id = red_packet_id;
    builder.type = type;
    builder.amount = amount;
    builder.send_time = send_time;
    builder.count = count;
    builder.open_count = open_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentRedPacket)) return false;
    SentRedPacket o = (SentRedPacket) other;
    // All fields go through Internal.equals, which tolerates null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq, o.seq)
        && Internal.equals(red_packet_id, o.red_packet_id)
        && Internal.equals(type, o.type)
        && Internal.equals(amount, o.amount)
        && Internal.equals(send_time, o.send_time)
        && Internal.equals(count, o.count)
        && Internal.equals(open_count, o.open_count);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on each call; the fields are final, so a cached
    // value stays valid.
    int result = hashCode;
    if (result == 0) {
      // Unknown fields are folded in first, matching equals, which also compares them.
      result = unknownFields().hashCode();
      // As in equals, a null field is tolerated; it adds 0.
      result = result * 37 + (seq != null ? seq.hashCode() : 0);
      result = result * 37 + (red_packet_id != null ? red_packet_id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (send_time != null ? send_time.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (open_count != null ? open_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // The five REQUIRED fields are always printed, a null showing as "null", while count and
    // open_count appear only when set.
    StringBuilder builder = new StringBuilder();
    builder.append(", seq=");
    builder.append(seq);
    builder.append(", red_packet_id=");
    builder.append(red_packet_id);
    builder.append(", type=");
    builder.append(type);
    builder.append(", amount=");
    builder.append(amount);
    builder.append(", send_time=");
    builder.append(send_time);
    if (count != null) {
      builder.append(", count=");
      builder.append(count);
    }
    if (open_count != null) {
      builder.append(", open_count=");
      builder.append(open_count);
    }
    // Every entry starts with ", ", so replacing the first two characters turns ", seq=1,
    // red_packet_id=9, ..." into "SentRedPacket{seq=1, red_packet_id=9, ...}".
    return builder.replace(0, 2, "SentRedPacket{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Writes tags 1 through 7 in order, skipping null fields, then the preserved unknown bytes.
    return ADAPTER.encode(this);
  }

  public static final SentRedPacket parseFrom(byte[] data) throws IOException {
    // Decodes the whole array as one message; fields missing from the bytes come back null, and
    // only the getters turn them into zero.
    return ADAPTER.decode(data);
  }

  /**
   * Example: a message parsed from bytes without tag 1 has seq == null, so getSeq() returns 0
   * while hasSeq() returns false; only hasSeq tells an absent value from an explicit 0.
   */
  public Integer getSeq() {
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

  public Long getSendTime() {
    if (this.send_time == null) {
        return DEFAULT_SEND_TIME;
    }
    return this.send_time;
  }

  public Integer getCount() {
    if (this.count == null) {
        return DEFAULT_COUNT;
    }
    return this.count;
  }

  public Integer getOpenCount() {
    if (this.open_count == null) {
        return DEFAULT_OPEN_COUNT;
    }
    return this.open_count;
  }

  /**
   * True only when the field is non-null; an explicit 0 counts as set.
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

  /**
   * Codec for the message; LENGTH_DELIMITED because, when nested, it is written as a
   * length-prefixed block, as SentRedPacketRecord does with its field 7.
   */
  private static final class ProtoAdapter_SentRedPacket extends ProtoAdapter<SentRedPacket> {
    public ProtoAdapter_SentRedPacket() {
      super(FieldEncoding.LENGTH_DELIMITED, SentRedPacket.class);
    }

    @Override
    public int encodedSize(SentRedPacket value) {
      // Must sum the same items that encode writes, so that the length prefix written for a nested
      // SentRedPacket matches its body; a null field adds 0 bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.seq)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.red_packet_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.send_time)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.count)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.open_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentRedPacket value) throws IOException {
      // UINT32 keeps the 32 bits of the Integer, so a negative Integer stands for a value of 2^31
      // or more on the wire; UINT64 treats Long the same way.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.seq);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.red_packet_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.amount);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.send_time);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.count);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.open_count);
      // Unknown bytes go last, so re-encoding a decoded message keeps fields this class does not
      // know, placed after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentRedPacket decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop; the token ties the end check to this
      // message's bounds when it is nested in another.
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value, since each case calls a setter.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            builder.setSeq(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 2: {
            builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 3: {
            builder.setType(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 4: {
            builder.setAmount(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 5: {
            builder.setSendTime(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 6: {
            builder.setCount(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 7: {
            builder.setOpenCount(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are kept with their wire encoding so they survive a decode and
            // re-encode round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build() does not check REQUIRED fields here, so decoded input that lacks them yields
      // nulls.
      return builder.build();
    }

    @Override
    public SentRedPacket redact(SentRedPacket value) {
      // No field here is marked redacted, so redaction only drops the unknown fields and keeps all
      // seven values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields may be assigned directly or through the chaining setters; build() passes them on
   * unchecked, so null REQUIRED fields are allowed.
   */
  public static final class Builder extends Message.Builder<SentRedPacket, Builder> {
    public Integer seq;

    public Long red_packet_id;

    public Integer type;

    public Integer amount;

    public Long send_time;

    public Integer count;

    public Integer open_count;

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

    @Override
    public SentRedPacket build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields become the new
      // message's unknownFields.
      return new SentRedPacket(seq, red_packet_id, type, amount, send_time, count, open_count, super.buildUnknownFields());
    }
  }
}
