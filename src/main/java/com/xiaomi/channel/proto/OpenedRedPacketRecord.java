/*
 * Bundles five UINT32 counters and sequence numbers with a repeated list of OpenedRedPacket
 * messages under tag 6, as an immutable Wire message. The Builder collects values and build()
 * hands them to the constructor. ADAPTER encodes and decodes the scalars itself and delegates each
 * list element to OpenedRedPacket.ADAPTER. Unset counters read as zero through get*. The message
 * and its builders each hold their own list, so the two never share a mutable list.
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

public final class OpenedRedPacketRecord
  extends Message<OpenedRedPacketRecord, OpenedRedPacketRecord.Builder>
{
  /**
   * Shared by toByteArray, parseFrom and the Message superclass; its encode, encodedSize and
   * decode must agree on tags 1 to 6.
   */
  public static final ProtoAdapter<OpenedRedPacketRecord> ADAPTER = new ProtoAdapter_OpenedRedPacketRecord();
  public static final Integer DEFAULT_ARCHIVED_SEQ;
  public static final Integer DEFAULT_LUCKY_COUNT;
  public static final Integer DEFAULT_MAX_SEQ;
  public static final Integer DEFAULT_TOTAL_AMOUNT;
  /**
   * Set inline while the other defaults are set in the static block; all are zero and all are
   * ready before any getter can run.
   */
  public static final Integer DEFAULT_TOTAL_COUNT = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer archived_seq;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer lucky_count;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer max_seq;
  /**
   * Each element is a whole nested OpenedRedPacket, written as its own length-delimited entry
   * under tag 6.
   */
  @WireField(tag=6, adapter="com.xiaomi.channel.proto.OpenedRedPacket#ADAPTER", label=WireField.Label.REPEATED)
  public final List<OpenedRedPacket> opened_red_packets;
  /**
   * UINT32 held in a signed Integer, so wire values above 2147483647 decode as negative numbers.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer total_amount;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer total_count;
  
  static
  {
    DEFAULT_TOTAL_AMOUNT = Integer.valueOf(0);
    DEFAULT_LUCKY_COUNT = Integer.valueOf(0);
    DEFAULT_MAX_SEQ = Integer.valueOf(0);
    DEFAULT_ARCHIVED_SEQ = Integer.valueOf(0);
  }
  
  public OpenedRedPacketRecord(Integer total_amount, Integer total_count, Integer lucky_count, Integer max_seq, Integer archived_seq, List<OpenedRedPacket> opened_red_packets)
  {
    this(total_amount, total_count, lucky_count, max_seq, archived_seq, opened_red_packets, ByteString.EMPTY);
  }
  
  public OpenedRedPacketRecord(Integer total_amount, Integer total_count, Integer lucky_count, Integer max_seq, Integer archived_seq, List<OpenedRedPacket> opened_red_packets, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.total_amount = total_amount;
    this.total_count = total_count;
    this.lucky_count = lucky_count;
    this.max_seq = max_seq;
    this.archived_seq = archived_seq;
    // immutableCopyOf gives the message an unmodifiable list of its own, so later additions to the
    // builder's list do not appear in an already built message.
    this.opened_red_packets = Internal.immutableCopyOf("opened_red_packets", opened_red_packets);
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder localBuilder = new Builder();
    localBuilder.total_amount = this.total_amount;
    localBuilder.total_count = this.total_count;
    localBuilder.lucky_count = this.lucky_count;
    localBuilder.max_seq = this.max_seq;
    localBuilder.archived_seq = this.archived_seq;
    // copyOf gives the builder a mutable list of its own, so appending to it leaves this message's
    // list unchanged.
    localBuilder.opened_red_packets = Internal.copyOf("opened_red_packets", this.opened_red_packets);
    localBuilder.addUnknownFields(unknownFields());
    return localBuilder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof OpenedRedPacketRecord)) {
      return false;
    }
    // The list comparison is order-sensitive and uses OpenedRedPacket.equals on each pair; e.g.
    // [a, b] and [b, a] are not equal.
    OpenedRedPacketRecord record = (OpenedRedPacketRecord)other;
    return unknownFields().equals(record.unknownFields()) && Internal.equals(this.total_amount, record.total_amount) && Internal.equals(this.total_count, record.total_count) && Internal.equals(this.lucky_count, record.lucky_count) && Internal.equals(this.max_seq, record.max_seq) && Internal.equals(this.archived_seq, record.archived_seq) && this.opened_red_packets.equals(record.opened_red_packets);
  }
  
  public Integer getArchivedSeq()
  {
    if (this.archived_seq == null) {
      return DEFAULT_ARCHIVED_SEQ;
    }
    return this.archived_seq;
  }
  
  public Integer getLuckyCount()
  {
    if (this.lucky_count == null) {
      return DEFAULT_LUCKY_COUNT;
    }
    return this.lucky_count;
  }
  
  public Integer getMaxSeq()
  {
    if (this.max_seq == null) {
      return DEFAULT_MAX_SEQ;
    }
    return this.max_seq;
  }
  
  /**
   * On null a new empty ArrayList is returned on each call; otherwise the message's own list
   * itself is returned.
   */
  public List<OpenedRedPacket> getOpenedRedPacketsList()
  {
    if (this.opened_red_packets == null) {
      return new ArrayList<>();
    }
    return this.opened_red_packets;
  }
  
  public Integer getTotalAmount()
  {
    if (this.total_amount == null) {
      return DEFAULT_TOTAL_AMOUNT;
    }
    return this.total_amount;
  }
  
  public Integer getTotalCount()
  {
    if (this.total_count == null) {
      return DEFAULT_TOTAL_COUNT;
    }
    return this.total_count;
  }
  
  public boolean hasArchivedSeq()
  {
    return this.archived_seq != null;
  }
  
  public boolean hasLuckyCount()
  {
    return this.lucky_count != null;
  }
  
  public boolean hasMaxSeq()
  {
    return this.max_seq != null;
  }
  
  public boolean hasOpenedRedPacketsList()
  {
    return this.opened_red_packets != null;
  }
  
  public boolean hasTotalAmount()
  {
    return this.total_amount != null;
  }
  
  public boolean hasTotalCount()
  {
    return this.total_count != null;
  }
  
  @Override
  public int hashCode()
  {
    // Uses the same cache as OpenedRedPacket: 0 means not computed, and a real hash of 0 is
    // recomputed each time.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.total_amount != null ? this.total_amount.hashCode() : 0);
      result = result * 37 + (this.total_count != null ? this.total_count.hashCode() : 0);
      result = result * 37 + (this.lucky_count != null ? this.lucky_count.hashCode() : 0);
      result = result * 37 + (this.max_seq != null ? this.max_seq.hashCode() : 0);
      result = result * 37 + (this.archived_seq != null ? this.archived_seq.hashCode() : 0);
      // Depends on element order and on each OpenedRedPacket hash.
      result = result * 37 + this.opened_red_packets.hashCode();
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    // The list is tested for emptiness rather than null. If nothing is present the buffer stays
    // empty, replace(0, 2, ...) just inserts the prefix, and the result is
    // "OpenedRedPacketRecord{}".
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.total_amount != null)
    {
      localStringBuilder.append(", total_amount=");
      localStringBuilder.append(this.total_amount);
    }
    if (this.total_count != null)
    {
      localStringBuilder.append(", total_count=");
      localStringBuilder.append(this.total_count);
    }
    if (this.lucky_count != null)
    {
      localStringBuilder.append(", lucky_count=");
      localStringBuilder.append(this.lucky_count);
    }
    if (this.max_seq != null)
    {
      localStringBuilder.append(", max_seq=");
      localStringBuilder.append(this.max_seq);
    }
    if (this.archived_seq != null)
    {
      localStringBuilder.append(", archived_seq=");
      localStringBuilder.append(this.archived_seq);
    }
    if (!this.opened_red_packets.isEmpty())
    {
      localStringBuilder.append(", opened_red_packets=");
      localStringBuilder.append(this.opened_red_packets);
    }
    return localStringBuilder.replace(0, 2, "OpenedRedPacketRecord{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * Decodes a whole byte array, including every nested packet; malformed input surfaces as an
   * IOException.
   */
  public static final OpenedRedPacketRecord parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public static final class Builder
    extends Message.Builder<OpenedRedPacketRecord, Builder>
  {
    public Integer archived_seq;
    public Integer lucky_count;
    public Integer max_seq;
    /**
     * Starts as an empty mutable list, so decode and addAllOpenedRedPackets can append without a
     * null check.
     */
    public List<OpenedRedPacket> opened_red_packets = Internal.newMutableList();
    public Integer total_amount;
    public Integer total_count;
    
    @Override
    public OpenedRedPacketRecord build()
    {
      // build() copies the list and leaves the builder's own list in place, so reusing the Builder
      // after build() keeps appending to the same elements.
      return new OpenedRedPacketRecord(this.total_amount, this.total_count, this.lucky_count, this.max_seq, this.archived_seq, this.opened_red_packets, super.buildUnknownFields());
    }
    
    public Builder setArchivedSeq(Integer archived_seq)
    {
      this.archived_seq = archived_seq;
      return this;
    }
    
    public Builder setLuckyCount(Integer lucky_count)
    {
      this.lucky_count = lucky_count;
      return this;
    }
    
    public Builder setMaxSeq(Integer max_seq)
    {
      this.max_seq = max_seq;
      return this;
    }
    
    /**
     * Appends to the current list; null elements are rejected here.
     */
    public Builder addAllOpenedRedPackets(List<OpenedRedPacket> opened_red_packets)
    {
      Internal.checkElementsNotNull(opened_red_packets);
      this.opened_red_packets.addAll(opened_red_packets);
      return this;
    }
    
    public Builder setTotalAmount(Integer total_amount)
    {
      this.total_amount = total_amount;
      return this;
    }
    
    public Builder setTotalCount(Integer total_count)
    {
      this.total_count = total_count;
      return this;
    }
  }
  
  private static final class ProtoAdapter_OpenedRedPacketRecord
    extends ProtoAdapter<OpenedRedPacketRecord>
  {
    public ProtoAdapter_OpenedRedPacketRecord()
    {
      // LENGTH_DELIMITED makes this record, when nested elsewhere, go out as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, OpenedRedPacketRecord.class);
    }
    
    @Override
    public int encodedSize(OpenedRedPacketRecord record)
    {
      // asRepeated adds, for each element, the tag, the length prefix and the element body; an
      // empty list adds 0. The total must match what encode writes.
      return UINT32.encodedSizeWithTag(1, record.total_amount) + UINT32.encodedSizeWithTag(2, record.total_count) + UINT32.encodedSizeWithTag(3, record.lucky_count) + UINT32.encodedSizeWithTag(4, record.max_seq) + UINT32.encodedSizeWithTag(5, record.archived_seq) + OpenedRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(6, record.opened_red_packets) + record.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, OpenedRedPacketRecord record)
      throws IOException
    {
      // Tags 1 to 5 go first in ascending order with nulls skipped, then each list element in list
      // order, then the raw unknown bytes.
      UINT32.encodeWithTag(writer, 1, record.total_amount);
      UINT32.encodeWithTag(writer, 2, record.total_count);
      UINT32.encodeWithTag(writer, 3, record.lucky_count);
      UINT32.encodeWithTag(writer, 4, record.max_seq);
      UINT32.encodeWithTag(writer, 5, record.archived_seq);
      OpenedRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 6, record.opened_red_packets);
      writer.writeBytes(record.unknownFields());
    }
    
    @Override
    public OpenedRedPacketRecord redact(OpenedRedPacketRecord record)
    {
      Builder builder = record.newBuilder();
      // Replaces each list element with its redacted form, which drops that element's unknown
      // fields; the list belongs to the new builder, so the original record is left as it was.
      Internal.redactElements(builder.opened_red_packets, OpenedRedPacket.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public OpenedRedPacketRecord decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // The token must be handed back to endMessage, which checks that reading stopped exactly at
      // this message's end.
      long token = reader.beginMessage();
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        switch (tag)
        {
        case 1:
          // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
          builder.setTotalAmount(UINT32.decode(reader));
          break;
        case 2:
          builder.setTotalCount(UINT32.decode(reader));
          break;
        case 3:
          builder.setLuckyCount(UINT32.decode(reader));
          break;
        case 4:
          builder.setMaxSeq(UINT32.decode(reader));
          break;
        case 5:
          builder.setArchivedSeq(UINT32.decode(reader));
          break;
        case 6:
          // Each tag-6 occurrence decodes one nested packet from its length-delimited bytes and
          // appends it, so the element order follows the wire order.
          builder.opened_red_packets.add(OpenedRedPacket.ADAPTER.decode(reader));
          break;
        default:
          // An unrecognised tag is kept with its own wire encoding, so encode writes it back
          // unchanged.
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
