/*
 * Holds an optional nested ZoneItem and a uint32 join status as an immutable Wire protobuf
 * message, with the same field layout as SquareZoneItem under its own type. Builder's build calls
 * the full constructor, and parseFrom feeds bytes to the nested adapter, whose decode fills a new
 * Builder until the tags run out. Encoding writes tag 1, then tag 2, then any unknown bytes kept
 * from decoding. The getters fall back to defaults when a field is absent, while the has methods
 * show whether it was set.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ThemeZoneItem extends Message<ThemeZoneItem, ThemeZoneItem.Builder> {
  public static final ProtoAdapter<ThemeZoneItem> ADAPTER = new ProtoAdapter_ThemeZoneItem();

  private static final long serialVersionUID = 0L;

  /**
   * Only getJoinStatus reads this constant; an unset joinStatus remains null in the message.
   */
  public static final Integer DEFAULT_JOINSTATUS = 0;

  @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER")
  public final ZoneItem zoneItem;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer joinStatus;

  public ThemeZoneItem(ZoneItem zoneItem, Integer joinStatus) {
    this(zoneItem, joinStatus, ByteString.EMPTY);
  }

  public ThemeZoneItem(ZoneItem zoneItem, Integer joinStatus, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.zoneItem = zoneItem;
    this.joinStatus = joinStatus;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.zoneItem = zoneItem;
    builder.joinStatus = joinStatus;
    // Unknown fields are copied too, so a message rebuilt from this builder still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ThemeZoneItem)) return false;
    ThemeZoneItem o = (ThemeZoneItem) other;
    // Equality includes unknown bytes, so matching zoneItem and joinStatus alone do not make two
    // messages equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(zoneItem, o.zoneItem)
        && Internal.equals(joinStatus, o.joinStatus);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result. Because 0 also marks a hash not yet
    // computed, a real hash of 0 is recomputed each time.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (zoneItem != null ? zoneItem.hashCode() : 0);
      result = result * 37 + (joinStatus != null ? joinStatus.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (zoneItem != null) builder.append(", zoneItem=").append(zoneItem);
    if (joinStatus != null) builder.append(", joinStatus=").append(joinStatus);
    // Every present field starts with ", ", and replace swaps the first one for the prefix; an
    // empty builder yields "ThemeZoneItem{}".
    return builder.replace(0, 2, "ThemeZoneItem{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ThemeZoneItem.ADAPTER.encode(this);
  }

  public static final ThemeZoneItem parseFrom(byte[] data) throws IOException {
    return ThemeZoneItem.ADAPTER.decode(data);
  }

  /**
   * get value of  zoneItem
   * @return value will never be null.
   */
  public ZoneItem getZoneItem(){
    if( zoneItem == null ){
      // When the field is null, this builds a fresh empty ZoneItem per call and does not store it,
      // so later calls return new objects.
      return new ZoneItem.Builder().build();
    }
    return zoneItem;
  }

  /**
   * get value of  joinStatus
   * @return value will never be null.
   */
  public Integer getJoinStatus(){
    if( joinStatus == null ){
      return DEFAULT_JOINSTATUS;
    }
    return joinStatus;
  }

  /**
   * Lets callers tell an absent item from the empty ZoneItem that getZoneItem builds.
   */
  public boolean hasZoneItem(){
    return zoneItem != null;
  }

  public boolean hasJoinStatus(){
    return joinStatus != null;
  }

  public static final class Builder extends Message.Builder<ThemeZoneItem, Builder> {
    public ZoneItem zoneItem;

    public Integer joinStatus;

    public Builder() {
    }

    public Builder setZoneItem(ZoneItem zoneItem){
      this.zoneItem = zoneItem;
      return this;
    }

    public Builder setJoinStatus(Integer joinStatus){
      this.joinStatus = joinStatus;
      return this;
    }

    @Override
    public ThemeZoneItem build() {
      return new ThemeZoneItem(zoneItem, joinStatus, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ThemeZoneItem extends ProtoAdapter<ThemeZoneItem> {
    public ProtoAdapter_ThemeZoneItem() {
      super(FieldEncoding.LENGTH_DELIMITED, ThemeZoneItem.class);
    }

    @Override
    public int encodedSize(ThemeZoneItem value) {
      // Sums exactly the bytes that encode writes, unknown bytes included; keep the two in step.
      return ZoneItem.ADAPTER.encodedSizeWithTag(1, value.zoneItem)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.joinStatus)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ThemeZoneItem value) throws IOException {
      ZoneItem.ADAPTER.encodeWithTag(writer, 1, value.zoneItem);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.joinStatus);
      // Unknown bytes come last, so they survive a decode-then-encode round trip but lose their
      // original position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ThemeZoneItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, only the last ZoneItem decoded is kept.
          case 1: builder.setZoneItem(ZoneItem.ADAPTER.decode(reader)); break;
          case 2: builder.setJoinStatus(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are decoded raw and saved as unknown fields.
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
    public ThemeZoneItem redact(ThemeZoneItem value) {
      Builder builder = value.newBuilder();
      // Redacts the nested item only when it is present, leaves joinStatus as it is, and drops all
      // unknown fields.
      if (builder.zoneItem != null) builder.zoneItem = ZoneItem.ADAPTER.redact(builder.zoneItem);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
