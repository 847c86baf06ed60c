/*
 * Pairs an optional nested ZoneItem with a uint32 join status as an immutable Wire protobuf
 * message. Builder gathers the two values plus any unknown fields, and its build calls the full
 * constructor; parseFrom reaches the same Builder through the nested adapter's decode. toByteArray
 * encodes tag 1, then tag 2, then the retained unknown bytes. redact clears those bytes while
 * redacting the nested item through ZoneItem's adapter. The getters replace absent values with
 * defaults, and the has methods tell whether each field was present.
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

public final class SquareZoneItem extends Message<SquareZoneItem, SquareZoneItem.Builder> {
  public static final ProtoAdapter<SquareZoneItem> ADAPTER = new ProtoAdapter_SquareZoneItem();

  private static final long serialVersionUID = 0L;

  /**
   * getJoinStatus returns this when no status was set; the field itself stays null.
   */
  public static final Integer DEFAULT_JOINSTATUS = 0;

  @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER")
  public final ZoneItem zoneItem;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer joinStatus;

  public SquareZoneItem(ZoneItem zoneItem, Integer joinStatus) {
    this(zoneItem, joinStatus, ByteString.EMPTY);
  }

  public SquareZoneItem(ZoneItem zoneItem, Integer joinStatus, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.zoneItem = zoneItem;
    this.joinStatus = joinStatus;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.zoneItem = zoneItem;
    builder.joinStatus = joinStatus;
    // Unknown fields carry over, so a message rebuilt from this builder still encodes tags that
    // this class does not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SquareZoneItem)) return false;
    SquareZoneItem o = (SquareZoneItem) other;
    // Unknown bytes take part in equality, so matching zoneItem and joinStatus are not enough when
    // one message kept extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(zoneItem, o.zoneItem)
        && Internal.equals(joinStatus, o.joinStatus);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once into the inherited hashCode field. A zero result looks the same as
    // not computed, so it is recomputed on each call.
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
    // The leading ", " is replaced with the prefix; with neither field set, the output is
    // "SquareZoneItem{}".
    return builder.replace(0, 2, "SquareZoneItem{").append('}').toString();
  }

  public byte[] toByteArray() {
    return SquareZoneItem.ADAPTER.encode(this);
  }

  public static final SquareZoneItem parseFrom(byte[] data) throws IOException {
    return SquareZoneItem.ADAPTER.decode(data);
  }

  /**
   * get value of  zoneItem
   * @return value will never be null.
   */
  public ZoneItem getZoneItem(){
    if( zoneItem == null ){
      // When the field is null, a new empty ZoneItem is built on every call and nothing is stored,
      // so two calls return distinct objects.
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
   * Separates a missing nested item from the empty ZoneItem that getZoneItem would build.
   */
  public boolean hasZoneItem(){
    return zoneItem != null;
  }

  public boolean hasJoinStatus(){
    return joinStatus != null;
  }

  public static final class Builder extends Message.Builder<SquareZoneItem, Builder> {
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
    public SquareZoneItem build() {
      return new SquareZoneItem(zoneItem, joinStatus, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SquareZoneItem extends ProtoAdapter<SquareZoneItem> {
    public ProtoAdapter_SquareZoneItem() {
      super(FieldEncoding.LENGTH_DELIMITED, SquareZoneItem.class);
    }

    @Override
    public int encodedSize(SquareZoneItem value) {
      // This has to match encode field for field, including the raw unknown bytes.
      return ZoneItem.ADAPTER.encodedSizeWithTag(1, value.zoneItem)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.joinStatus)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SquareZoneItem value) throws IOException {
      ZoneItem.ADAPTER.encodeWithTag(writer, 1, value.zoneItem);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.joinStatus);
      // Unknown bytes follow the known tags, so a round trip keeps them but places them at the
      // end.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SquareZoneItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag-1 record replaces the earlier ZoneItem rather than combining with it.
          case 1: builder.setZoneItem(ZoneItem.ADAPTER.decode(reader)); break;
          case 2: builder.setJoinStatus(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognized tags are read raw by their wire encoding and kept as unknown fields.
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
    public SquareZoneItem redact(SquareZoneItem value) {
      Builder builder = value.newBuilder();
      // Only a present nested item is redacted; joinStatus is kept as it is.
      if (builder.zoneItem != null) builder.zoneItem = ZoneItem.ADAPTER.redact(builder.zoneItem);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
