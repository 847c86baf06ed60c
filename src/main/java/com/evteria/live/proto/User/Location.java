/*
 * Holds an immutable, all-optional protobuf location with tags 1 to 7: longitude and latitude as
 * doubles, country, province and city strings, an unsigned 32-bit type and an unsigned 64-bit
 * update_ts. toByteArray and parseFrom run through the nested adapter, which writes the fields in
 * tag order followed by unrecognised bytes, and decodes tags into a Builder. newBuilder copies a
 * message back into a Builder for an edited copy. The getters replace absent values with the
 * DEFAULT constants, while the has methods report whether a value was set.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Location extends Message<Location, Location.Builder> {
   public static final ProtoAdapter<Location> ADAPTER = new Location.LocationAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * Returned by getLon and getLat for an absent coordinate, so a missing position reads as 0.0,
    * 0.0; hasLon and hasLat tell it apart from a real one.
    */
   public static final Double DEFAULT_LON = 0.0D;
   public static final Double DEFAULT_LAT = 0.0D;
   public static final String DEFAULT_COUNTRY = "";
   public static final String DEFAULT_PROVINCE = "";
   public static final String DEFAULT_CITY = "";
   public static final Integer DEFAULT_TYPE = 0;
   public static final Long DEFAULT_UPDATE_TS = 0L;
   /**
    * Written as a fixed 8-byte double, so each set coordinate costs 9 bytes with its tag, whatever
    * its value.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
   )
   public final Double lon;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
   )
   public final Double lat;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String country;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String province;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String city;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;
   /**
    * Unsigned 64-bit on the wire but kept in a Java Long, so values above Long.MAX_VALUE appear
    * negative; type has the same limit at Integer.MAX_VALUE.
    */
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long update_ts;

   public Location(Double lon, Double lat, String country, String province, String city, Integer type, Long update_ts) {
      this(lon, lat, country, province, city, type, update_ts, ByteString.EMPTY);
   }

   /**
    * Stores the arguments as given without checks; null marks a field absent, and the coordinates
    * are not range-checked.
    */
   public Location(Double lon, Double lat, String country, String province, String city, Integer type, Long update_ts, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.lon = lon;
      this.lat = lat;
      this.country = country;
      this.province = province;
      this.city = city;
      this.type = type;
      this.update_ts = update_ts;
   }

   /**
    * Copies all seven fields and the unknown bytes, so build() on the untouched Builder gives an
    * equal Location.
    */
   @Override
   public Location.Builder newBuilder() {
      Location.Builder builder = new Location.Builder();
      builder.lon = this.lon;
      builder.lat = this.lat;
      builder.country = this.country;
      builder.province = this.province;
      builder.city = this.city;
      builder.type = this.type;
      builder.update_ts = this.update_ts;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof Location)) {
         return false;
      } else {
         Location location = (Location)other;
         // Internal.equals falls back to Double.equals for the coordinates, so NaN equals NaN
         // while 0.0 and -0.0 are different.
         return !this.unknownFields().equals(location.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.lon, location.lon)?false:(!com.squareup.wire.internal.Internal.equals(this.lat, location.lat)?false:(!com.squareup.wire.internal.Internal.equals(this.country, location.country)?false:(!com.squareup.wire.internal.Internal.equals(this.province, location.province)?false:(!com.squareup.wire.internal.Internal.equals(this.city, location.city)?false:(!com.squareup.wire.internal.Internal.equals(this.type, location.type)?false:com.squareup.wire.internal.Internal.equals(this.update_ts, location.update_ts)))))));
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached with 0 meaning not yet computed; fields are folded in tag order with
      // the factor 37, and nulls add 0.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = ((((((result * 37 + (this.lon != null?this.lon.hashCode():0)) * 37 + (this.lat != null?this.lat.hashCode():0)) * 37 + (this.country != null?this.country.hashCode():0)) * 37 + (this.province != null?this.province.hashCode():0)) * 37 + (this.city != null?this.city.hashCode():0)) * 37 + (this.type != null?this.type.hashCode():0)) * 37 + (this.update_ts != null?this.update_ts.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.lon != null) {
         builder.append(", lon=");
         builder.append(this.lon);
      }

      if(this.lat != null) {
         builder.append(", lat=");
         builder.append(this.lat);
      }

      if(this.country != null) {
         builder.append(", country=");
         builder.append(this.country);
      }

      if(this.province != null) {
         builder.append(", province=");
         builder.append(this.province);
      }

      if(this.city != null) {
         builder.append(", city=");
         builder.append(this.city);
      }

      if(this.type != null) {
         builder.append(", type=");
         builder.append(this.type);
      }

      if(this.update_ts != null) {
         builder.append(", update_ts=");
         builder.append(this.update_ts);
      }

      // If every field is null the buffer is empty and replace clamps to its length, giving
      // Location{}; otherwise it removes the leading ", ", so lat 1.5 and city X give
      // Location{lat=1.5, city=X}.
      return builder.replace(0, 2, "Location{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Decodes a full byte array; malformed or truncated input ends in an IOException.
    */
   public static final Location parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Double getLon() {
      return this.lon == null?DEFAULT_LON:this.lon;
   }

   public Double getLat() {
      return this.lat == null?DEFAULT_LAT:this.lat;
   }

   /**
    * String getters return an empty string for absent values, so an absent city and one set to ""
    * read the same; hasCity tells them apart.
    */
   public String getCountry() {
      return this.country == null?"":this.country;
   }

   public String getProvince() {
      return this.province == null?"":this.province;
   }

   public String getCity() {
      return this.city == null?"":this.city;
   }

   public Integer getType() {
      return this.type == null?DEFAULT_TYPE:this.type;
   }

   public Long getUpdateTs() {
      return this.update_ts == null?DEFAULT_UPDATE_TS:this.update_ts;
   }

   public boolean hasLon() {
      return this.lon != null;
   }

   public boolean hasLat() {
      return this.lat != null;
   }

   public boolean hasCountry() {
      return this.country != null;
   }

   public boolean hasProvince() {
      return this.province != null;
   }

   public boolean hasCity() {
      return this.city != null;
   }

   public boolean hasType() {
      return this.type != null;
   }

   public boolean hasUpdateTs() {
      // hasUpdateTs is true even for an explicit 0, which getUpdateTs alone cannot show.
      return this.update_ts != null;
   }

   private static final class LocationAdapter extends ProtoAdapter<Location> {
      public LocationAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Location.class);
      }

      @Override
      public int encodedSize(Location value) {
         // Each set field adds its tagged size and null ones add 0: both coordinates add 18 bytes,
         // a type of 300 adds 3 (one tag byte plus a two-byte varint), and the unknown bytes are
         // counted last.
         return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lon) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.province) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.city) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.update_ts) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Location value) throws IOException {
         // The tag order here matches decode's switch; the unknown bytes go after the known
         // fields, so unrecognised data from decoding is written back out.
         ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lon);
         ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.province);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.city);
         ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
         ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.update_ts);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public Location decode(ProtoReader reader) throws IOException {
         Location.Builder builder = new Location.Builder();
         // The token pairs with endMessage once nextTag signals the end of this message with -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Each known tag overwrites the builder field, so when a tag repeats, the last
               // value wins.
               builder.setLon(ProtoAdapter.DOUBLE.decode(reader));
               break;
            case 2:
               builder.setLat(ProtoAdapter.DOUBLE.decode(reader));
               break;
            case 3:
               builder.setCountry(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setProvince(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.setCity(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 7:
               builder.setUpdateTs(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // Other tags are read with the raw adapter for their encoding and stored as unknown
               // fields instead of failing.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public Location redact(Location value) {
         // Redaction keeps all seven values and clears only the unknown bytes.
         Location.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Builder fields are public and can be set directly, as newBuilder does, besides through the
    * setters.
    */
   public static final class Builder extends Message.Builder<Location, Location.Builder> {
      public String city;
      public String country;
      public Double lat;
      public Double lon;
      public String province;
      public Integer type;
      public Long update_ts;

      /**
       * Setters accept any value, including null, and return this for chaining.
       */
      public Location.Builder setLon(Double lon) {
         this.lon = lon;
         return this;
      }

      public Location.Builder setLat(Double lat) {
         this.lat = lat;
         return this;
      }

      public Location.Builder setCountry(String country) {
         this.country = country;
         return this;
      }

      public Location.Builder setProvince(String province) {
         this.province = province;
         return this;
      }

      public Location.Builder setCity(String city) {
         this.city = city;
         return this;
      }

      public Location.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      public Location.Builder setUpdateTs(Long update_ts) {
         this.update_ts = update_ts;
         return this;
      }

      @Override
      public Location build() {
         // Hands the builder's values, with unset ones as null, and the collected unknown fields
         // to the full constructor.
         return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type, this.update_ts, super.buildUnknownFields());
      }
   }
}
