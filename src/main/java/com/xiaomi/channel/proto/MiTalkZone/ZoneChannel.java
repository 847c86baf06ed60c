/*
 * Wraps a repeated list of ZoneChannelItem messages (tag 1) as an immutable Wire message. The
 * constructor stores an unmodifiable copy of the list, while the Builder owns a mutable list to
 * which decode appends one element per tag-1 occurrence. newBuilder hands out a mutable copy, so
 * edits never reach the original message. Encoding writes each item under tag 1 and then the
 * retained unknown bytes, and redaction redacts every item through that item's own adapter.
 */
package com.xiaomi.channel.proto.MiTalkZone;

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

public final class ZoneChannel extends Message<ZoneChannel, ZoneChannel.Builder> {
  public static final ProtoAdapter<ZoneChannel> ADAPTER = new ProtoAdapter_ZoneChannel();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneChannelItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ZoneChannelItem> item;

  public ZoneChannel(List<ZoneChannelItem> item) {
    this(item, ByteString.EMPTY);
  }

  public ZoneChannel(List<ZoneChannelItem> item, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copies into an unmodifiable list, so later changes to the caller's list do not affect this
    // message.
    this.item = Internal.immutableCopyOf("item", item);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // copyOf gives the Builder its own mutable list, separate from this message's unmodifiable
    // one.
    builder.item = Internal.copyOf("item", item);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ZoneChannel)) return false;
    ZoneChannel o = (ZoneChannel) other;
    // Lists compare element by element in order, and the unknown fields count too.
    return unknownFields().equals(o.unknownFields())
        && item.equals(o.item);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + item.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints nothing, so a message with no items shows as ZoneChannel{}.
    if (!item.isEmpty()) builder.append(", item=").append(item);
    return builder.replace(0, 2, "ZoneChannel{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final ZoneChannel parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Falls back to a new empty ArrayList when item is null; otherwise returns the stored list
   * itself, which cannot be modified.
   */
  public List<ZoneChannelItem> getItemList() {
    if (item == null){
      return new ArrayList<ZoneChannelItem>();
    }
    else{
      return item;
    }
  }

  public boolean hasItemList() {
    return item != null;
  }

  private static final class ProtoAdapter_ZoneChannel extends ProtoAdapter<ZoneChannel> {
    public ProtoAdapter_ZoneChannel() {
      super(FieldEncoding.LENGTH_DELIMITED, ZoneChannel.class);
    }

    @Override
    public int encodedSize(ZoneChannel value) {
      // asRepeated sizes each element as its own tag-1 length-delimited record; an empty list
      // contributes 0.
      return ZoneChannelItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ZoneChannel value) throws IOException {
      ZoneChannelItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ZoneChannel decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence carries one item, so items accumulate in wire order rather than
          // overwriting one another.
          case 1: builder.item.add(ZoneChannelItem.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ZoneChannel redact(ZoneChannel value) {
      Builder builder = value.newBuilder();
      // Replaces each item in the builder's copy with its redacted form before the unknown fields
      // are cleared.
      Internal.redactElements(builder.item, ZoneChannelItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ZoneChannel, Builder> {
    public List<ZoneChannelItem> item;

    public Builder() {
      // Starts with an empty mutable list so decode can add to it directly without a null check.
      item = Internal.newMutableList();
    }

    /**
     * Appends the given elements to the list. Null elements are rejected.
     */
    public Builder addAllItem(List<ZoneChannelItem> item) {
      Internal.checkElementsNotNull(item);
      this.item.addAll(item);
      return this;
    }

    @Override
    public ZoneChannel build() {
      // The constructor copies the list again, so later changes through this builder do not alter
      // the built message.
      return new ZoneChannel(item, super.buildUnknownFields());
    }
  }
}
