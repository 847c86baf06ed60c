/*
 * Holds an id, a name, an icon string and a list of SquareZoneItem entries as an immutable
 * protobuf message built on the Wire runtime. Values come in through Builder, whose build calls
 * the full constructor, or through parseFrom, whose adapter decode fills a fresh Builder tag by
 * tag. toByteArray runs the same adapter the other way, writing tags 1 to 4 in order and then any
 * unknown fields kept from decoding. The getters swap in defaults for absent values, while the has
 * methods report whether a value was present.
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
import java.util.ArrayList;
import java.util.List;

public final class SquareColumn extends Message<SquareColumn, SquareColumn.Builder> {
  public static final ProtoAdapter<SquareColumn> ADAPTER = new ProtoAdapter_SquareColumn();

  private static final long serialVersionUID = 0L;

  /**
   * Only getId reads this constant; the id field itself stays null when no id was set.
   */
  public static final Integer DEFAULT_ID = 0;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_ICON = "";

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer id;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String name;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String icon;

  /**
   * Repeated field: decode adds one element for each tag-4 record it meets, keeping wire order.
   */
  @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.SquareZoneItem#ADAPTER", label = WireField.Label.REPEATED)
  public final List<SquareZoneItem> zoneItems;

  public SquareColumn(Integer id, String name, String icon,
      List<SquareZoneItem> zoneItems) {
    this(id, name, icon, zoneItems, ByteString.EMPTY);
  }

  public SquareColumn(Integer id, String name, String icon,
      List<SquareZoneItem> zoneItems, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    this.icon = icon;
    // The list is stored through Internal.immutableCopyOf, so later changes to a builder's list do
    // not reach a message that is already built.
    this.zoneItems = Internal.immutableCopyOf("zoneItems", zoneItems);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.name = name;
    builder.icon = icon;
    // redact later rewrites this builder list in place, so it must be a list that can be changed.
    builder.zoneItems = Internal.copyOf("zoneItems", zoneItems);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SquareColumn)) return false;
    SquareColumn o = (SquareColumn) other;
    // Unknown fields count toward equality, so two messages with equal id, name, icon and items
    // still differ if one kept extra tags from decoding.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(icon, o.icon)
        && zoneItems.equals(o.zoneItems);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // true hash of 0 is recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + zoneItems.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (icon != null) builder.append(", icon=").append(icon);
    if (!zoneItems.isEmpty()) builder.append(", zoneItems=").append(zoneItems);
    // Each present field adds ", key=value", and replace turns the leading ", " into the prefix.
    // With nothing set, the builder is empty and the result is "SquareColumn{}", because replace
    // clamps the end to length 0.
    return builder.replace(0, 2, "SquareColumn{").append('}').toString();
  }

  public byte[] toByteArray() {
    return SquareColumn.ADAPTER.encode(this);
  }

  public static final SquareColumn parseFrom(byte[] data) throws IOException {
    return SquareColumn.ADAPTER.decode(data);
  }

  /**
   * get value of  id
   * @return value will never be null.
   */
  public Integer getId(){
    if( id == null ){
      return DEFAULT_ID;
    }
    return id;
  }

  /**
   * get value of  name
   * @return value will never be null.
   */
  public String getName(){
    if( name == null ){
      return DEFAULT_NAME;
    }
    return name;
  }

  /**
   * get value of  icon
   * @return value will never be null.
   */
  public String getIcon(){
    if( icon == null ){
      return DEFAULT_ICON;
    }
    return icon;
  }

  /**
   * get value of  zoneItemsList
   * @return value will never be null.
   */
  public List<SquareZoneItem> getZoneItemsList() {
    // When the field is null, each call returns a new empty ArrayList, so items added to it are
    // not stored in the message.
    if (zoneItems == null) {
      return new ArrayList<SquareZoneItem>();
    }
    return zoneItems;
  }

  /**
   * The has methods tell an explicit value from an absent one: an id set to 0 gives hasId true and
   * an unset id gives false, though getId returns 0 in both cases.
   */
  public boolean hasId(){
    return id != null;
  }

  public boolean hasName(){
    return name != null;
  }

  public boolean hasIcon(){
    return icon != null;
  }

  public boolean hasZoneItemsList(){
    return zoneItems != null;
  }

  public static final class Builder extends Message.Builder<SquareColumn, Builder> {
    public Integer id;

    public String name;

    public String icon;

    public List<SquareZoneItem> zoneItems;

    public Builder() {
      // The list starts non-null so that decode can add tag-4 elements and addAllZoneItems can
      // append directly.
      zoneItems = Internal.newMutableList();
    }

    public Builder setId(Integer id){
      this.id = id;
      return this;
    }

    public Builder setName(String name){
      this.name = name;
      return this;
    }

    public Builder setIcon(String icon){
      this.icon = icon;
      return this;
    }

    /**
     * This appends to the current list.
     */
    public Builder addAllZoneItems(List<SquareZoneItem> zoneItems){
      // Existing entries stay, so calls with [a] and then [b] leave [a, b].
      Internal.checkElementsNotNull(zoneItems);
      this.zoneItems.addAll(zoneItems);
      return this;
    }

    @Override
    public SquareColumn build() {
      return new SquareColumn(id, name, icon, zoneItems, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SquareColumn extends ProtoAdapter<SquareColumn> {
    public ProtoAdapter_SquareColumn() {
      super(FieldEncoding.LENGTH_DELIMITED, SquareColumn.class);
    }

    @Override
    public int encodedSize(SquareColumn value) {
      // This must add up exactly what encode writes, raw unknown bytes included; a change to one
      // needs the same change to the other.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon)
          + SquareZoneItem.ADAPTER.asRepeated().encodedSizeWithTag(4, value.zoneItems)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SquareColumn value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
      SquareZoneItem.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.zoneItems);
      // Unknown fields are written after the known tags, so a decode-then-encode round trip keeps
      // them but moves them to the end.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SquareColumn decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage goes back to endMessage once nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears more than once, the last value wins, since each setter
          // overwrites the previous one.
          case 1: builder.setId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setIcon(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.zoneItems.add(SquareZoneItem.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read raw by its wire encoding and kept as an unknown field instead
            // of being dropped.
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
    public SquareColumn redact(SquareColumn value) {
      // Redaction keeps id, name and icon, redacts each zone item through its own adapter, and
      // drops all unknown fields.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.zoneItems, SquareZoneItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
