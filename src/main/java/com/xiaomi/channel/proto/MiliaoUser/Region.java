/*
 * Immutable protobuf message describing a region by an unsigned source_type number (tag 1), a
 * country name (tag 2) and a country code (tag 3), together with any unrecognised fields.
 * parseFrom hands bytes to the nested adapter, whose decode fills a Builder per tag and builds the
 * result; toByteArray encodes through the same adapter. Changes are made by copying into a Builder
 * with newBuilder and building a new instance. A null field means absent: the has methods expose
 * that, and the getters substitute 0 or an empty string.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class Region extends Message<Region, Region.Builder> {
  public static final String DEFAULT_COUNTRY = "";
  public static final String DEFAULT_COUNTRY_CODE = "";
  public static final ProtoAdapter<Region> ADAPTER = new ProtoAdapter_Region();
  private static final long serialVersionUID = 0L;
  /**
   * Returned by getSourceType when source_type is absent.
   */
  public static final Integer DEFAULT_SOURCE_TYPE = 0;
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer source_type;
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country_code;

  public Region(Integer source_type, String country, String country_code) {
    this(source_type, country, country_code, ByteString.EMPTY);
  }

  public Region(Integer source_type, String country, String country_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.source_type = source_type;
    this.country = country;
    this.country_code = country_code;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.source_type = source_type;
    builder.country = country;
    builder.country_code = country_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality includes unknown fields and treats null as equal only to null, so messages with
   * identical known fields can still differ.
   */
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Region)) return false;
    Region o = (Region) other;
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(source_type, o.source_type)
        && com.squareup.wire.internal.Internal.equals(country, o.country)
        && com.squareup.wire.internal.Internal.equals(country_code, o.country_code);
  }

  public int hashCode() {
    int result = hashCode;
    // Caches the hash in the inherited field; a result of 0 is recomputed on each call, because 0
    // also means not yet computed.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (source_type != null ? source_type.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (country_code != null ? country_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (source_type != null) builder.append(", source_type=").append(source_type);
    if (country != null) builder.append(", country=").append(country);
    if (country_code != null) builder.append(", country_code=").append(country_code);
    // Fields are appended with a leading ", " that is then replaced by "Region{". For example,
    // only country_code "CN" gives "Region{country_code=CN}", and no fields at all gives
    // "Region{}".
    return builder.replace(0, 2, "Region{").append('}').toString();
  }

  public static final Region parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Returns the boxed DEFAULT_SOURCE_TYPE of 0 when the field is absent, so a real 0 cannot be
   * told apart from absence without hasSourceType.
   */
  public Integer getSourceType() {
    if (source_type == null) {
      return DEFAULT_SOURCE_TYPE;
    }
    return source_type;
  }

  public String getCountry() {
    if (country == null) {
      return "";
    }
    return country;
  }

  public String getCountryCode() {
    if (country_code == null) {
      return "";
    }
    return country_code;
  }

  public boolean hasSourceType() {
    return source_type != null;
  }

  public boolean hasCountry() {
    return country != null;
  }

  public boolean hasCountryCode() {
    return country_code != null;
  }

  private static final class ProtoAdapter_Region extends ProtoAdapter<Region> {
    public ProtoAdapter_Region() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Region.class);
    }

    /**
     * Absent fields add nothing to the size, since Wire writes neither tag nor value for null;
     * unknown fields add their raw byte count.
     */
    public int encodedSize(Region value) {
      return  ProtoAdapter.UINT32.encodedSizeWithTag(1, value.source_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.country)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country_code)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, Region value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.source_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.country);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country_code);
      // Unknown fields are appended after the known ones, so data from other schema versions is
      // kept across a round trip.
      writer.writeBytes(value.unknownFields());
    }

    public Region decode(ProtoReader source) throws IOException {
      Builder builder = new Builder();
      long token = source.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; a repeated tag overwrites the
      // builder's earlier value, so the last one wins.
      for (int tag; (tag = source.nextTag()) != -1;) {
        switch (tag) {
          case 1:
            builder.setSourceType(ProtoAdapter.UINT32.decode(source));
            break;
          case 2:
            builder.setCountry(ProtoAdapter.STRING.decode(source));
            break;
          case 3:
            builder.setCountryCode(ProtoAdapter.STRING.decode(source));
            break;
          default:
            com.squareup.wire.FieldEncoding fieldEncoding = source.peekFieldEncoding();
            // Unrecognised tags keep their raw value and encoding, so that encode writes them back
            // unchanged.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(source));
        }
      }
      source.endMessage(token);
      return builder.build();
    }

    /**
     * No field is marked redacted, so redaction only drops the unknown fields.
     */
    public Region redact(Region value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Region, Builder> {
    public Integer source_type;

    public String country;

    public String country_code;

    public Builder setSourceType(Integer source_type) {
      this.source_type = source_type;
      return this;
    }

    public Builder setCountry(String country) {
      this.country = country;
      return this;
    }

    public Builder setCountryCode(String country_code) {
      this.country_code = country_code;
      return this;
    }

    /**
     * Builds with whatever fields were set, nulls included, because no field is required.
     */
    public Region build() {
      return new Region(source_type, country, country_code, super.buildUnknownFields());
    }
  }
}
