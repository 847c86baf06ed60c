/*
 * Holds six numeric fields of one opened red packet as an immutable Wire protobuf message and
 * converts it to and from bytes. Values go in through the Builder or the constructors and come out
 * through the get* accessors, which replace null with zero. Bytes are produced and read through
 * ADAPTER, whose encode, encodedSize, decode and redact all use the same tag-to-field mapping.
 * Tags this class does not know survive a decode and encode round trip as unknownFields, which
 * equals, hashCode, newBuilder and the encoder all carry along.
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

public final class OpenedRedPacket
  extends Message<OpenedRedPacket, OpenedRedPacket.Builder>
{
  /**
   * The one adapter used by toByteArray, parseFrom, the Message superclass and
   * OpenedRedPacketRecord for its repeated tag 6, so changing a tag here changes all of them at
   * once.
   */
  public static final ProtoAdapter<OpenedRedPacket> ADAPTER = new ProtoAdapter_OpenedRedPacket();
  public static final Integer DEFAULT_AMOUNT;
  public static final Long DEFAULT_OPEN_TIME;
  public static final Long DEFAULT_RED_PACKET_ID;
  public static final Long DEFAULT_SENDER_ID;
  public static final Integer DEFAULT_SEQ;
  public static final Integer DEFAULT_TYPE;
  private static final long serialVersionUID = 0L;
  /**
   * Carried as UINT32 in a signed Integer, so a wire value above 2147483647 decodes as a negative
   * number; for example 3000000000 comes back as -1294967296.
   */
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer amount;
  /**
   * UINT64 held in a signed Long: the same wrap applies to wire values above 9223372036854775807.
   */
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long open_time;
  /**
   * Marked REQUIRED, yet neither the constructor nor Builder.build() checks it here, so it may be
   * null.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED)
  public final Long red_packet_id;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long sender_id;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer seq;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer type;
  
  /**
   * Every default is zero, and the get* methods return these when a field is null, so callers that
   * must tell absent from zero use the matching has* method instead.
   */
  static
  {
    DEFAULT_SEQ = Integer.valueOf(0);
    DEFAULT_RED_PACKET_ID = Long.valueOf(0L);
    DEFAULT_SENDER_ID = Long.valueOf(0L);
    DEFAULT_TYPE = Integer.valueOf(0);
    DEFAULT_AMOUNT = Integer.valueOf(0);
    DEFAULT_OPEN_TIME = Long.valueOf(0L);
  }
  
  public OpenedRedPacket(Integer seq, Long red_packet_id, Long sender_id, Integer type, Integer amount, Long open_time)
  {
    this(seq, red_packet_id, sender_id, type, amount, open_time, ByteString.EMPTY);
  }
  
  /**
   * Stores the six values as given, nulls included, and keeps unknownFields so that encode writes
   * unrecognised tags back out.
   */
  public OpenedRedPacket(Integer seq, Long red_packet_id, Long sender_id, Integer type, Integer amount, Long open_time, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.seq = seq;
    this.red_packet_id = red_packet_id;
    this.sender_id = sender_id;
    this.type = type;
    this.amount = amount;
    this.open_time = open_time;
  }
  
  /**
   * Copies every field and the unknown fields into a fresh Builder, so a caller can change the
   * copy without touching this immutable instance; redact relies on this.
   */
  @Override
  public Builder newBuilder()
  {
    Builder localBuilder = new Builder();
    localBuilder.seq = this.seq;
    localBuilder.red_packet_id = this.red_packet_id;
    localBuilder.sender_id = this.sender_id;
    localBuilder.type = this.type;
    localBuilder.amount = this.amount;
    localBuilder.open_time = this.open_time;
    localBuilder.addUnknownFields(unknownFields());
    return localBuilder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof OpenedRedPacket)) {
      return false;
    }
    // Unknown fields are compared first, so two packets with equal fields but different
    // unrecognised bytes are not equal.
    OpenedRedPacket packet = (OpenedRedPacket)other;
    // red_packet_id may be null, so it too is compared with Internal.equals.
    return unknownFields().equals(packet.unknownFields()) && Internal.equals(this.seq, packet.seq) && Internal.equals(this.red_packet_id, packet.red_packet_id) && Internal.equals(this.sender_id, packet.sender_id) && Internal.equals(this.type, packet.type) && Internal.equals(this.amount, packet.amount) && Internal.equals(this.open_time, packet.open_time);
  }
  
  /**
   * Each get* returns the field, or the zero default from the static block when the field is null;
   * has* reports which of the two applies.
   */
  public Integer getAmount()
  {
    if (this.amount == null) {
      return DEFAULT_AMOUNT;
    }
    return this.amount;
  }
  
  public Long getOpenTime()
  {
    if (this.open_time == null) {
      return DEFAULT_OPEN_TIME;
    }
    return this.open_time;
  }
  
  public Long getRedPacketId()
  {
    if (this.red_packet_id == null) {
      return DEFAULT_RED_PACKET_ID;
    }
    return this.red_packet_id;
  }
  
  public Long getSenderId()
  {
    if (this.sender_id == null) {
      return DEFAULT_SENDER_ID;
    }
    return this.sender_id;
  }
  
  public Integer getSeq()
  {
    if (this.seq == null) {
      return DEFAULT_SEQ;
    }
    return this.seq;
  }
  
  public Integer getType()
  {
    if (this.type == null) {
      return DEFAULT_TYPE;
    }
    return this.type;
  }
  
  public boolean hasAmount()
  {
    return this.amount != null;
  }
  
  public boolean hasOpenTime()
  {
    return this.open_time != null;
  }
  
  public boolean hasRedPacketId()
  {
    return this.red_packet_id != null;
  }
  
  public boolean hasSenderId()
  {
    return this.sender_id != null;
  }
  
  public boolean hasSeq()
  {
    return this.seq != null;
  }
  
  public boolean hasType()
  {
    return this.type != null;
  }
  
  @Override
  public int hashCode()
  {
    // Message keeps the cached hash in this.hashCode, where 0 means not yet computed, so a message
    // whose hash really is 0 is recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Each step multiplies by 37 and adds the next field's hash, with null adding 0; e.g. a
      // running value r with seq = 5 becomes r * 37 + 5. Every field that equals compares feeds in
      // here.
      result = unknownFields().hashCode();
      result = result * 37 + (this.seq != null ? this.seq.hashCode() : 0);
      // Like equals, this allows a null red_packet_id.
      result = result * 37 + (this.red_packet_id != null ? this.red_packet_id.hashCode() : 0);
      result = result * 37 + (this.sender_id != null ? this.sender_id.hashCode() : 0);
      result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
      result = result * 37 + (this.amount != null ? this.amount.hashCode() : 0);
      result = result * 37 + (this.open_time != null ? this.open_time.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    // Each present field is prefixed with ", ", and the final replace(0, 2, ...) swaps the first
    // ", " for the class name; e.g. seq=3 with a null id gives "OpenedRedPacket{seq=3,
    // red_packet_id=null}".
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.seq != null)
    {
      localStringBuilder.append(", seq=");
      localStringBuilder.append(this.seq);
    }
    localStringBuilder.append(", red_packet_id=");
    localStringBuilder.append(this.red_packet_id);
    if (this.sender_id != null)
    {
      localStringBuilder.append(", sender_id=");
      localStringBuilder.append(this.sender_id);
    }
    if (this.type != null)
    {
      localStringBuilder.append(", type=");
      localStringBuilder.append(this.type);
    }
    if (this.amount != null)
    {
      localStringBuilder.append(", amount=");
      localStringBuilder.append(this.amount);
    }
    if (this.open_time != null)
    {
      localStringBuilder.append(", open_time=");
      localStringBuilder.append(this.open_time);
    }
    return localStringBuilder.replace(0, 2, "OpenedRedPacket{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * Decodes a whole byte array through ADAPTER.decode; malformed input surfaces as an IOException.
   */
  public static final OpenedRedPacket parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  /**
   * Mutable staging area with public fields and setters that return this for chaining; build()
   * reads the current values, and nothing is cleared, so one Builder can build several messages.
   */
  public static final class Builder
    extends Message.Builder<OpenedRedPacket, Builder>
  {
    public Integer amount;
    public Long open_time;
    public Long red_packet_id;
    public Long sender_id;
    public Integer seq;
    public Integer type;
    
    @Override
    public OpenedRedPacket build()
    {
      // buildUnknownFields collects what addUnknownField added during decode or what
      // addUnknownFields added in newBuilder.
      return new OpenedRedPacket(this.seq, this.red_packet_id, this.sender_id, this.type, this.amount, this.open_time, super.buildUnknownFields());
    }
    
    public Builder setAmount(Integer amount)
    {
      this.amount = amount;
      return this;
    }
    
    public Builder setOpenTime(Long open_time)
    {
      this.open_time = open_time;
      return this;
    }
    
    public Builder setRedPacketId(Long red_packet_id)
    {
      this.red_packet_id = red_packet_id;
      return this;
    }
    
    public Builder setSenderId(Long sender_id)
    {
      this.sender_id = sender_id;
      return this;
    }
    
    public Builder setSeq(Integer seq)
    {
      this.seq = seq;
      return this;
    }
    
    public Builder setType(Integer type)
    {
      this.type = type;
      return this;
    }
  }
  
  private static final class ProtoAdapter_OpenedRedPacket
    extends ProtoAdapter<OpenedRedPacket>
  {
    public ProtoAdapter_OpenedRedPacket()
    {
      // LENGTH_DELIMITED makes a nested packet, as in tag 6 of OpenedRedPacketRecord, go out as a
      // length prefix followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, OpenedRedPacket.class);
    }
    
    @Override
    public int encodedSize(OpenedRedPacket packet)
    {
      // Null fields add 0 bytes, because encodedSizeWithTag skips null values. The total must
      // match what encode writes, since the length prefix of a nested packet is taken from it.
      return UINT32.encodedSizeWithTag(1, packet.seq) + UINT64.encodedSizeWithTag(2, packet.red_packet_id) + UINT64.encodedSizeWithTag(3, packet.sender_id) + UINT32.encodedSizeWithTag(4, packet.type) + UINT32.encodedSizeWithTag(5, packet.amount) + UINT64.encodedSizeWithTag(6, packet.open_time) + packet.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, OpenedRedPacket packet)
      throws IOException
    {
      // Writes tags 1 to 6 in ascending order, skipping null fields, then appends the raw
      // unknown-field bytes unchanged.
      UINT32.encodeWithTag(writer, 1, packet.seq);
      UINT64.encodeWithTag(writer, 2, packet.red_packet_id);
      UINT64.encodeWithTag(writer, 3, packet.sender_id);
      UINT32.encodeWithTag(writer, 4, packet.type);
      UINT32.encodeWithTag(writer, 5, packet.amount);
      UINT64.encodeWithTag(writer, 6, packet.open_time);
      writer.writeBytes(packet.unknownFields());
    }
    
    @Override
    public OpenedRedPacket redact(OpenedRedPacket packet)
    {
      // No field here is marked redacted, so redaction keeps all six values and only drops the
      // unknown fields.
      Builder builder = packet.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public OpenedRedPacket decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage, which checks that the reader
      // stopped at this message's end; nextTag returns -1 there.
      long token = reader.beginMessage();
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        switch (tag)
        {
        case 1:
          // A scalar tag that appears twice overwrites the earlier value, so the last occurrence
          // wins.
          builder.setSeq(UINT32.decode(reader));
          break;
        case 2:
          builder.setRedPacketId(UINT64.decode(reader));
          break;
        case 3:
          builder.setSenderId(UINT64.decode(reader));
          break;
        case 4:
          builder.setType(UINT32.decode(reader));
          break;
        case 5:
          builder.setAmount(UINT32.decode(reader));
          break;
        case 6:
          builder.setOpenTime(UINT64.decode(reader));
          break;
        default:
          // An unrecognised tag is read with its own wire encoding and kept, so re-encoding this
          // packet reproduces it.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }
}
