/*
 * Immutable Wire protobuf message holding a required uint32 status code, two optional uint32
 * totals, a repeated list of SentRedPacket messages and an optional boolean paging flag. Incoming
 * bytes go through parseFrom to the nested adapter. Its decode loop fills a Builder tag by tag and
 * then calls build(), which hands every field to the full constructor. Outgoing data takes the
 * reverse path: encodedSize and encode walk tags 1 to 5 in the same order and then append any
 * unknown fields kept from decoding. The get* accessors replace unset (null) fields with the
 * DEFAULT_* constants, while the has* methods report whether a field was set.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取已发红包列表
 */
public final class GetSentRedPacketResponse extends Message<GetSentRedPacketResponse, GetSentRedPacketResponse.Builder> {
  /**
   * Shared, stateless codec used by parseFrom and by the Message base class through the
   * constructor's super call; it is the one place that maps fields to tags.
   */
  public static final ProtoAdapter<GetSentRedPacketResponse> ADAPTER = new ProtoAdapter_GetSentRedPacketResponse();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_* values are only what the get* accessors return for an unset field; encode never
   * reads them, so an unset field is simply absent on the wire.
   */
  public static final Integer DEFAULT_RET_CODE = 0;

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Integer DEFAULT_TOTAL_COUNT = 0;

  public static final Boolean DEFAULT_HAS_MORE = false;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret_code;

  /**
   * 红包总数额
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer amount;

  /**
   * 红包总数量
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer total_count;

  /**
   * 已发红包列表
   */
  @WireField(
      tag = 4,
      adapter = "com.xiaomi.channel.proto.SentRedPacket#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SentRedPacket> sent_red_packets;

  /**
   * 是否还有更多
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  /**
   * Convenience constructor for messages built in code, which carry no unknown fields.
   */
  public GetSentRedPacketResponse(Integer ret_code, Integer amount, Integer total_count,
      List<SentRedPacket> sent_red_packets, Boolean has_more) {
    this(ret_code, amount, total_count, sent_red_packets, has_more, ByteString.EMPTY);
  }

  public GetSentRedPacketResponse(Integer ret_code, Integer amount, Integer total_count,
      List<SentRedPacket> sent_red_packets, Boolean has_more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret_code = ret_code;
    this.amount = amount;
    this.total_count = total_count;
    // The list is copied into an unmodifiable list, so the message stays immutable even if the
    // caller's or the builder's list changes later.
    this.sent_red_packets = com.squareup.wire.internal.Internal.immutableCopyOf("sent_red_packets", sent_red_packets);
    this.has_more = has_more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret_code = ret_code;
    builder.amount = amount;
    builder.total_count = total_count;
    // The builder gets its own mutable copy, so adding to it or redacting it never touches this
    // message's list.
    builder.sent_red_packets = com.squareup.wire.internal.Internal.copyOf("sent_red_packets", sent_red_packets);
    builder.has_more = has_more;
    // Carrying the unknown fields over keeps tags outside 1 to 5 when the message is rebuilt and
    // re-encoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSentRedPacketResponse)) return false;
    GetSentRedPacketResponse o = (GetSentRedPacketResponse) other;
    // ret_code and the other scalar fields go through a null-tolerant helper.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(ret_code, o.ret_code)
        && com.squareup.wire.internal.Internal.equals(amount, o.amount)
        && com.squareup.wire.internal.Internal.equals(total_count, o.total_count)
        && sent_red_packets.equals(o.sent_red_packets)
        && com.squareup.wire.internal.Internal.equals(has_more, o.has_more);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache field where 0 means not yet computed, so a message whose real
    // hash is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      // With unknown-field hash h and ret_code 5, the next step gives h*37+5, and each later field
      // multiplies by 37 again before adding its own hash.
      result = unknownFields().hashCode();
      // ret_code, like the optional fields below, hashes null as 0.
      result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
      result = result * 37 + sent_red_packets.hashCode();
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // ret_code is appended unconditionally, so the text always starts with ", ret_code=", and an
    // unset code shows as null.
    builder.append(", ret_code=").append(ret_code);
    if (amount != null) builder.append(", amount=").append(amount);
    if (total_count != null) builder.append(", total_count=").append(total_count);
    if (!sent_red_packets.isEmpty()) builder.append(", sent_red_packets=").append(sent_red_packets);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    // Replaces the leading ", " of the first appended field with the class name and opening brace.
    return builder.replace(0, 2, "GetSentRedPacketResponse{").append('}').toString();
  }

  /**
   * Decodes one complete serialized message; malformed bytes raise IOException.
   */
  public static final GetSentRedPacketResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * 错误码
   */
  public Integer getRetCode() {
    return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
  }

  /**
   * 红包总数额
   */
  public Integer getAmount() {
    return this.amount == null ? DEFAULT_AMOUNT : this.amount;
  }

  /**
   * 红包总数量
   */
  public Integer getTotalCount() {
    return this.total_count == null ? DEFAULT_TOTAL_COUNT : this.total_count;
  }

  /**
   * 已发红包列表
   */
  public List<SentRedPacket> getSentRedPacketsList() {
    // In the null case a fresh empty ArrayList is returned, so changes made to it are not
    // reflected in the message.
    return this.sent_red_packets == null ? new ArrayList<SentRedPacket>() : this.sent_red_packets;
  }

  /**
   * 是否还有更多
   */
  public Boolean getHasMore() {
    return this.has_more == null ? DEFAULT_HAS_MORE : this.has_more;
  }

  /**
   * 错误码
   */
  public boolean hasRetCode() {
    return this.ret_code != null;
  }

  /**
   * 红包总数额
   */
  public boolean hasAmount() {
    return this.amount != null;
  }

  /**
   * 红包总数量
   */
  public boolean hasTotalCount() {
    return this.total_count != null;
  }

  /**
   * 已发红包列表
   */
  public boolean hasSentRedPacketsList() {
    return this.sent_red_packets != null;
  }

  /**
   * 是否还有更多
   */
  public boolean hasHasMore() {
    return this.has_more != null;
  }

  public static final class Builder extends Message.Builder<GetSentRedPacketResponse, Builder> {
    public Integer ret_code;

    public Integer amount;

    public Integer total_count;

    public List<SentRedPacket> sent_red_packets;

    public Boolean has_more;

    public Builder() {
      // The list must exist before decode or addAllSentRedPackets run, because both add to it
      // directly rather than replacing it.
      sent_red_packets = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 错误码
     */
    public Builder setRetCode(Integer ret_code) {
      this.ret_code = ret_code;
      return this;
    }

    /**
     * 红包总数额
     */
    public Builder setAmount(Integer amount) {
      this.amount = amount;
      return this;
    }

    /**
     * 红包总数量
     */
    public Builder setTotalCount(Integer total_count) {
      this.total_count = total_count;
      return this;
    }

    /**
     * 已发红包列表
     */
    public Builder addAllSentRedPackets(List<SentRedPacket> sent_red_packets) {
      // The argument is checked by the library helper first, then appended to the builder's list.
      com.squareup.wire.internal.Internal.checkElementsNotNull(sent_red_packets);
      // Appends rather than replaces, so repeated calls accumulate entries.
      this.sent_red_packets.addAll(sent_red_packets);
      return this;
    }

    /**
     * 是否还有更多
     */
    public Builder setHasMore(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    @Override
    public GetSentRedPacketResponse build() {
      // buildUnknownFields packs the fields gathered through addUnknownField into bytes for the
      // new message.
      return new GetSentRedPacketResponse(ret_code, amount, total_count, sent_red_packets, has_more, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetSentRedPacketResponse extends ProtoAdapter<GetSentRedPacketResponse> {
    public ProtoAdapter_GetSentRedPacketResponse() {
      // LENGTH_DELIMITED is the wire type used when this message is nested inside another
      // message's field.
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetSentRedPacketResponse.class);
    }

    @Override
    public int encodedSize(GetSentRedPacketResponse value) {
      // Must add up exactly what encode writes: null fields contribute 0 bytes, and the repeated
      // field counts one tagged entry per list element.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.amount)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.total_count)
          + SentRedPacket.ADAPTER.asRepeated().encodedSizeWithTag(4, value.sent_red_packets)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.has_more)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSentRedPacketResponse value) throws IOException {
      // Fields are written in tag order and each is skipped when null. The raw unknown-field bytes
      // follow, so they round-trip unchanged.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.amount);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.total_count);
      SentRedPacket.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.sent_red_packets);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.has_more);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSentRedPacketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Scalar setters overwrite the earlier value, so if a tag appears twice the last value
          // wins.
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setAmount(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setTotalCount(ProtoAdapter.UINT32.decode(reader)); break;
          // Each occurrence of tag 4 holds one element, and elements are appended in the order
          // they arrive.
          case 4: builder.sent_red_packets.add(SentRedPacket.ADAPTER.decode(reader)); break;
          case 5: builder.setHasMore(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unknown tags are kept rather than dropped: their wire type is peeked so the raw
            // value can be read and stored for encode to write back.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetSentRedPacketResponse redact(GetSentRedPacketResponse value) {
      Builder builder = value.newBuilder();
      // Each list element is replaced by its own redacted form, and unknown fields are cleared, so
      // no unrecognised content survives into the result.
      com.squareup.wire.internal.Internal.redactElements(builder.sent_red_packets, SentRedPacket.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
