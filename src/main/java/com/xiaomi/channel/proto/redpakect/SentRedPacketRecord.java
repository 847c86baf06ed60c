/*
 * Holds a summary of sent red packets as an immutable Wire protobuf message: aggregate counters,
 * sequence markers and a list of SentRedPacket entries. All six scalar fields are optional. Field
 * 7 is repeated, and each element is encoded by SentRedPacket.ADAPTER as its own tagged,
 * length-delimited entry. Decoding appends each tag-7 entry to the Builder's list in arrival
 * order, and the constructor stores an immutable copy of that list, so a built message's list
 * cannot be changed. To add entries to an existing record, take a mutable copy through
 * newBuilder(), change it there and call build().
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

public final class SentRedPacketRecord extends Message<SentRedPacketRecord, SentRedPacketRecord.Builder> {
  /**
   * Codec for the whole record; it delegates each list element to SentRedPacket.ADAPTER.
   */
  public static final ProtoAdapter<SentRedPacketRecord> ADAPTER = new ProtoAdapter_SentRedPacketRecord();

  private static final long serialVersionUID = 0L;

  /**
   * Zero fallbacks for the getters only; they are never written, so an unset field stays off the
   * wire.
   */
  public static final Integer DEFAULT_TOTAL_AMOUNT = 0;

  public static final Integer DEFAULT_TOTAL_COUNT = 0;

  public static final Integer DEFAULT_TODAY_AMOUNT = 0;

  public static final Long DEFAULT_LAST_UPDATE_TIME = 0L;

  public static final Integer DEFAULT_MAX_SEQ = 0;

  public static final Integer DEFAULT_ARCHIVED_SEQ = 0;

  /**
   * 总金额
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer total_amount;

  /**
   * 总个数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer total_count;

  /**
   * 当天金额
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer today_amount;

  /**
   * Optional unsigned 64-bit field 4, held in a Long; getLastUpdateTime reads it as 0 when unset.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long last_update_time;

  /**
   * Optional unsigned 32-bit field 5; if tag 5 appears more than once, decode keeps the last
   * value.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer max_seq;

  /**
   * 已归档的seq
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer archived_seq;

  /**
   * 红包记录
   */
  @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.redpakect.SentRedPacket#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SentRedPacket> sent_red_packets;

  /**
   * Passes ByteString.EMPTY as the unknown fields; the list must not be null, since it goes
   * through Internal.immutableCopyOf.
   */
  public SentRedPacketRecord(Integer total_amount, Integer total_count, Integer today_amount, Long last_update_time, Integer max_seq, Integer archived_seq, List<SentRedPacket> sent_red_packets) {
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
    // Copies the given list into an immutable one, so later changes to the caller's list or to a
    // builder's list do not reach this message, and the stored list rejects add and remove.
    this.sent_red_packets = Internal.immutableCopyOf("sent_red_packets", sent_red_packets);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.total_amount = total_amount;
    builder.total_count = total_count;
    builder.today_amount = today_amount;
    builder.last_update_time = last_update_time;
    builder.max_seq = max_seq;
    builder.archived_seq = archived_seq;
    // Internal.copyOf gives the builder its own mutable list, so adding to
    // builder.sent_red_packets leaves this message's list untouched.
    builder.sent_red_packets = Internal.copyOf("sent_red_packets", sent_red_packets);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentRedPacketRecord)) return false;
    SentRedPacketRecord o = (SentRedPacketRecord) other;
    // List equality compares elements in order using SentRedPacket.equals, so the same packets in
    // a different order make two records unequal; the unknown bytes must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(total_amount, o.total_amount)
        && Internal.equals(total_count, o.total_count)
        && Internal.equals(today_amount, o.today_amount)
        && Internal.equals(last_update_time, o.last_update_time)
        && Internal.equals(max_seq, o.max_seq)
        && Internal.equals(archived_seq, o.archived_seq)
        && sent_red_packets.equals(o.sent_red_packets);
  }

  @Override
  public int hashCode() {
    // Same cache scheme as SentRedPacket, with 0 meaning not computed; the list hash is built from
    // each element's hashCode, which each SentRedPacket caches itself.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (total_amount != null ? total_amount.hashCode() : 0);
      result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
      result = result * 37 + (today_amount != null ? today_amount.hashCode() : 0);
      result = result * 37 + (last_update_time != null ? last_update_time.hashCode() : 0);
      result = result * 37 + (max_seq != null ? max_seq.hashCode() : 0);
      result = result * 37 + (archived_seq != null ? archived_seq.hashCode() : 0);
      result = result * 37 + sent_red_packets.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every field, the list included, is printed only when present; for example, total_amount=5
    // with all else unset and an empty list gives "SentRedPacketRecord{total_amount=5}".
    StringBuilder builder = new StringBuilder();
    if (total_amount != null) {
      builder.append(", total_amount=");
      builder.append(total_amount);
    }
    if (total_count != null) {
      builder.append(", total_count=");
      builder.append(total_count);
    }
    if (today_amount != null) {
      builder.append(", today_amount=");
      builder.append(today_amount);
    }
    if (last_update_time != null) {
      builder.append(", last_update_time=");
      builder.append(last_update_time);
    }
    if (max_seq != null) {
      builder.append(", max_seq=");
      builder.append(max_seq);
    }
    if (archived_seq != null) {
      builder.append(", archived_seq=");
      builder.append(archived_seq);
    }
    if (!sent_red_packets.isEmpty()) {
      builder.append(", sent_red_packets=");
      builder.append(sent_red_packets);
    }
    // When nothing was appended the builder is empty; replace(0, 2, ...) then clamps the end to
    // the length 0, and the result is "SentRedPacketRecord{}".
    return builder.replace(0, 2, "SentRedPacketRecord{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Writes the scalars for tags 1 to 6, then one tag-7 entry per list element, then the unknown
    // bytes.
    return ADAPTER.encode(this);
  }

  public static final SentRedPacketRecord parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getTotalAmount() {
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

  public Integer getTodayAmount() {
    if (this.today_amount == null) {
        return DEFAULT_TODAY_AMOUNT;
    }
    return this.today_amount;
  }

  public Long getLastUpdateTime() {
    if (this.last_update_time == null) {
        return DEFAULT_LAST_UPDATE_TIME;
    }
    return this.last_update_time;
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

  /**
   * Returns the message's own list, which is immutable; copy it before modifying.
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
   * Tests for null, not emptiness, so an empty list counts as present.
   */
  public boolean hasSentRedPacketsList() {
    return this.sent_red_packets != null;
  }

  private static final class ProtoAdapter_SentRedPacketRecord extends ProtoAdapter<SentRedPacketRecord> {
    public ProtoAdapter_SentRedPacketRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, SentRedPacketRecord.class);
    }

    @Override
    public int encodedSize(SentRedPacketRecord value) {
      // The repeated adapter sums, for each element, its tag, its length prefix and the element's
      // own encodedSize; an empty list adds 0.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.total_amount)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.total_count)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.today_amount)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.last_update_time)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.max_seq)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.archived_seq)
          + SentRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(7, value.sent_red_packets)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentRedPacketRecord value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.total_amount);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.total_count);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.today_amount);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.last_update_time);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.max_seq);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.archived_seq);
      // Elements are written in list order, each as a separate tag-7 entry, so decode rebuilds the
      // same order.
      SentRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.sent_red_packets);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentRedPacketRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // The scalar cases overwrite on a repeated tag, but tag 7 accumulates: N entries on the wire
      // give N list elements.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            builder.setTotalAmount(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 2: {
            builder.setTotalCount(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 3: {
            builder.setTodayAmount(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 4: {
            builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 5: {
            builder.setMaxSeq(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 6: {
            builder.setArchivedSeq(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 7: {
            // Appends straight to the builder's list field instead of going through
            // addAllSentRedPackets; SentRedPacket.ADAPTER reads the nested message's
            // length-delimited body.
            builder.sent_red_packets.add(SentRedPacket.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are kept with their wire encoding so a decode and re-encode round
            // trip preserves them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // The builder's list, possibly empty, is copied into an immutable list by the constructor.
      return builder.build();
    }

    @Override
    public SentRedPacketRecord redact(SentRedPacketRecord value) {
      Builder builder = value.newBuilder();
      // Replaces each nested SentRedPacket with its redacted form, which drops that element's
      // unknown fields; the record's own unknown fields are then cleared too.
      Internal.redactElements(builder.sent_red_packets, SentRedPacket.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields may be set directly or through the chaining setters; the list field is mutated
   * in place rather than replaced.
   */
  public static final class Builder extends Message.Builder<SentRedPacketRecord, Builder> {
    public Integer total_amount;

    public Integer total_count;

    public Integer today_amount;

    public Long last_update_time;

    public Integer max_seq;

    public Integer archived_seq;

    /**
     * Starts as an empty mutable list rather than null, so decode and addAllSentRedPackets can
     * append without a null check.
     */
    public List<SentRedPacket> sent_red_packets = Internal.newMutableList();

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

    public Builder addAllSentRedPackets(List<SentRedPacket> sent_red_packets) {
      // addAllSentRedPackets rejects a null list or null elements, then appends to the current
      // list.
      Internal.checkElementsNotNull(sent_red_packets);
      // Appends rather than replaces: calling it with [a] and then [b] leaves [a, b]; to replace
      // the contents, assign a new list to the field.
      this.sent_red_packets.addAll(sent_red_packets);
      return this;
    }

    @Override
    public SentRedPacketRecord build() {
      // Passes the builder's list to the constructor, which copies it, so reusing this builder
      // after build() cannot alter the built message.
      return new SentRedPacketRecord(total_amount, total_count, today_amount, last_update_time, max_seq, archived_seq, sent_red_packets, super.buildUnknownFields());
    }
  }
}
