/*
 * Holds one zone record (a numeric id plus avatar, name and description strings) as an immutable
 * Wire protobuf message, and converts it to and from protobuf bytes. Callers either fill a Builder
 * through its setters and call build(), or pass bytes to parseFrom; both routes end in the
 * five-argument constructor. The nested adapter does the wire work: encode writes tags 1 to 4 and
 * then any unknown fields, and decode reads tags back into a Builder. Absent fields stay null, the
 * getters substitute the DEFAULT_ constants, and the has methods report presence.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 专区
 */
public final class HPZone extends Message<HPZone, HPZone.Builder> {
  /**
   * One shared adapter that both serializes and parses; the constructor hands it to the
   * superclass, and toByteArray and parseFrom call it directly.
   */
  public static final ProtoAdapter<HPZone> ADAPTER = new ProtoAdapter_HPZone();

  private static final long serialVersionUID = 0L;

  /**
   * Fallback that getZoneId returns when zone_id is absent; the field itself stays null, so
   * nothing is encoded for it.
   */
  public static final Integer DEFAULT_ZONE_ID = 0;

  public static final String DEFAULT_ZONE_AVATAR = "";

  public static final String DEFAULT_ZONE_NAME = "";

  public static final String DEFAULT_ZONE_DESC = "";

  /**
   * The id travels as an unsigned 32-bit varint held in a Java Integer, so a wire value above
   * 2147483647 reads back as a negative number.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer zone_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String zone_avatar;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String zone_name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String zone_desc;

  public HPZone(Integer zone_id, String zone_avatar, String zone_name, String zone_desc) {
    this(zone_id, zone_avatar, zone_name, zone_desc, ByteString.EMPTY);
  }

  public HPZone(Integer zone_id, String zone_avatar, String zone_name, String zone_desc,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which unknownFields(), equals,
    // hashCode and encode read later.
    super(ADAPTER, unknownFields);
    this.zone_id = zone_id;
    this.zone_avatar = zone_avatar;
    this.zone_name = zone_name;
    this.zone_desc = zone_desc;
  }

  /**
   * Copies every field and the unknown-field bytes into a fresh Builder, so editing it and calling
   * build() yields a new message and leaves this one unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.zone_id = zone_id;
    builder.zone_avatar = zone_avatar;
    builder.zone_name = zone_name;
    builder.zone_desc = zone_desc;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HPZone)) return false;
    HPZone o = (HPZone) other;
    // Unknown fields are compared too, so two zones with equal known fields but different extra
    // tags are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(zone_id, o.zone_id)
        && Internal.equals(zone_avatar, o.zone_avatar)
        && Internal.equals(zone_name, o.zone_name)
        && Internal.equals(zone_desc, o.zone_desc);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (zone_id != null ? zone_id.hashCode() : 0);
      result = result * 37 + (zone_avatar != null ? zone_avatar.hashCode() : 0);
      result = result * 37 + (zone_name != null ? zone_name.hashCode() : 0);
      result = result * 37 + (zone_desc != null ? zone_desc.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (zone_id != null) builder.append(", zone_id=").append(zone_id);
    if (zone_avatar != null) builder.append(", zone_avatar=").append(zone_avatar);
    if (zone_name != null) builder.append(", zone_name=").append(zone_name);
    if (zone_desc != null) builder.append(", zone_desc=").append(zone_desc);
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // turns that into the prefix; with only zone_id 7 set the result is "HPZone{zone_id=7}", and
    // with no fields the empty buffer becomes "HPZone{}".
    return builder.replace(0, 2, "HPZone{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException on malformed input; an empty array decodes to a zone whose fields are all
   * null.
   */
  public static final HPZone parseFrom(byte[] data_) throws IOException {
    return ADAPTER.decode(data_);
  }

  /**
   * Returns 0 both for an absent id and for one set to 0; use hasZoneId to tell the two apart.
   */
  public Integer getZoneId() {
    if (zone_id == null) {
      return DEFAULT_ZONE_ID;
    } else {
      return zone_id;
    }
  }

  public String getZoneAvatar() {
    if (zone_avatar == null) {
      return DEFAULT_ZONE_AVATAR;
    } else {
      return zone_avatar;
    }
  }

  public String getZoneName() {
    if (zone_name == null) {
      return DEFAULT_ZONE_NAME;
    } else {
      return zone_name;
    }
  }

  public String getZoneDesc() {
    if (zone_desc == null) {
      return DEFAULT_ZONE_DESC;
    } else {
      return zone_desc;
    }
  }

  public boolean hasZoneId() {
    return zone_id != null;
  }

  public boolean hasZoneAvatar() {
    return zone_avatar != null;
  }

  public boolean hasZoneName() {
    return zone_name != null;
  }

  public boolean hasZoneDesc() {
    return zone_desc != null;
  }

  /**
   * Mutable collector for the four fields; each setter returns the builder for chaining, and
   * passing null clears a field.
   */
  public static final class Builder extends Message.Builder<HPZone, Builder> {
    public Integer zone_id;

    public String zone_avatar;

    public String zone_name;

    public String zone_desc;

    public Builder setZoneId(Integer zone_id) {
      this.zone_id = zone_id;
      return this;
    }

    public Builder setZoneAvatar(String zone_avatar) {
      this.zone_avatar = zone_avatar;
      return this;
    }

    public Builder setZoneName(String zone_name) {
      this.zone_name = zone_name;
      return this;
    }

    public Builder setZoneDesc(String zone_desc) {
      this.zone_desc = zone_desc;
      return this;
    }

    @Override
    public HPZone build() {
      // buildUnknownFields returns the tags that decode added or that newBuilder copied in.
      return new HPZone(zone_id, zone_avatar, zone_name, zone_desc, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HPZone extends ProtoAdapter<HPZone> {
    public ProtoAdapter_HPZone() {
      // LENGTH_DELIMITED because an embedded message is written as a length-prefixed block of
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, HPZone.class);
    }

    @Override
    public int encodedSize(HPZone value) {
      // A null field adds 0 bytes, so the size counts only present fields plus the raw unknown
      // bytes, which matches exactly what encode writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.zone_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.zone_avatar)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.zone_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.zone_desc) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HPZone value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.zone_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.zone_avatar);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.zone_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.zone_desc);
      // Unknown fields are written last and verbatim, so tags this class does not know survive a
      // decode and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HPZone decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier value
      // through its setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setZoneId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setZoneAvatar(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setZoneName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setZoneDesc(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognised tag is read with the raw adapter for its wire type and kept in the
          // builder rather than dropped.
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
    public HPZone redact(HPZone value) {
      Builder builder = value.newBuilder();
      // Keeps all four known fields unchanged and drops only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
