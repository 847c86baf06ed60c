/*
 * Immutable protobuf message for a place, built on the Wire runtime. It holds a longitude and a
 * latitude as doubles, country, province and city strings, and an unsigned type number. Values are
 * collected in Builder and fixed in the message, and LocationAdapter turns messages into protobuf
 * bytes and back, writing tags 1 to 6 in order and keeping unrecognised tags as unknown fields so
 * they survive a decode and re-encode. A null field means it was absent on the wire: the get
 * methods substitute defaults while the has methods report presence. equals and hashCode cover all
 * six fields plus the unknown-field bytes.
 */
package com.evteria.live.proto.Common;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Location extends Message<Location, Location.Builder> {
    /**
     * Single shared adapter that does all encoding and decoding; the constructor hands it to the
     * Message superclass, and toByteArray and parseFrom go through it.
     */
    public static final ProtoAdapter<Location> ADAPTER = new LocationAdapter();
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final Double DEFAULT_LAT = Double.valueOf(0.0d);
    public static final Double DEFAULT_LON = Double.valueOf(0.0d);
    public static final String DEFAULT_PROVINCE = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers, not declaration order, fix the wire layout: lon is 1, lat 2, country 3,
     * province 4, city 5, type 6; a null value is skipped when encoding.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String city;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String country;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double lat;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double lon;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String province;
    /**
     * UINT32 is held in a signed Java Integer, so an unsigned value above Integer.MAX_VALUE shows
     * up here as a negative number.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * Mutable staging object with public fields; setters do no validation, accept null and return
     * this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<Location, Builder> {
        public String city;
        public String country;
        public Double lat;
        public Double lon;
        public String province;
        public Integer type;

        public Builder setLon(Double lon) {
            this.lon = lon;
            return this;
        }

        public Builder setLat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setProvince(String province) {
            this.province = province;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * Arguments go in constructor order (lon, lat, country, province, city, type), which
         * differs from field declaration order; buildUnknownFields carries over any unknown tags
         * gathered during decode or copied by newBuilder.
         */
        public Location build() {
            return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type, super.buildUnknownFields());
        }
    }

    private static final class LocationAdapter extends ProtoAdapter<Location> {
        public LocationAdapter() {
            // LENGTH_DELIMITED means that when a Location is nested in another message it is
            // written as a byte-length prefix followed by its fields.
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        /**
         * Must equal the exact byte count encode writes, because an enclosing message writes this
         * number as the length prefix; null fields add 0, and the unknown-field bytes are added as
         * they are.
         */
        public int encodedSize(Location value) {
            return (((((ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lon) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.province)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.city)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)) + value.unknownFields().size();
        }

        /**
         * Writes known fields in tag order, each skipped when null, then appends the raw
         * unknown-field bytes unchanged.
         */
        public void encode(ProtoWriter writer, Location value) throws IOException {
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lon);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.province);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.city);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            writer.writeBytes(value.unknownFields());
        }

        public Location decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks the start of this message's bytes; it must be passed back to
            // reader.endMessage after the loop so reading of any enclosing message continues correctly.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // If a tag appears twice, the setter overwrites the earlier value, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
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
                    default:
                        // Unrecognised tag: the wire encoding is peeked so the matching raw
                        // adapter can read the value, and it is stored with its tag so encode
                        // writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only unknown fields are removed; all six declared fields are kept because none of their
         * WireField annotations marks them as redacted.
         */
        public Location redact(Location value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience constructor for messages built in code, with no unknown fields.
     */
    public Location(Double lon, Double lat, String country, String province, String city, Integer type) {
        this(lon, lat, country, province, city, type, ByteString.EMPTY);
    }

    public Location(Double lon, Double lat, String country, String province, String city, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lon = lon;
        this.lat = lat;
        this.country = country;
        this.province = province;
        this.city = city;
        this.type = type;
    }

    /**
     * Copies every field and the unknown-field bytes, so calling build() on the result without
     * changes gives a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lon = this.lon;
        builder.lat = this.lat;
        builder.country = this.country;
        builder.province = this.province;
        builder.city = this.city;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Location)) {
            return false;
        }
        Location o = (Location) other;
        // Internal.equals treats two nulls as equal, but an absent field differs from one set to
        // its default: lon null and lon 0.0 are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.lon, o.lon) && Internal.equals(this.lat, o.lat) && Internal.equals(this.country, o.country) && Internal.equals(this.province, o.province) && Internal.equals(this.city, o.city) && Internal.equals(this.type, o.type)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a message whose hash really is 0 recomputes it on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        int hashCode5;
        int i = 0;
        int hashCode6 = unknownFields().hashCode();
        if (this.lon != null) {
            result = this.lon.hashCode();
        } else {
            result = 0;
        }
        // Hashes are folded by multiplying the running total by 37 and adding the next field's
        // hash (0 for null), starting from the unknown-field hash; int overflow wraps silently.
        result = ((hashCode6 * 37) + result) * 37;
        if (this.lat != null) {
            hashCode2 = this.lat.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (result + hashCode2) * 37;
        if (this.country != null) {
            hashCode3 = this.country.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode3 = (hashCode2 + hashCode3) * 37;
        if (this.province != null) {
            hashCode4 = this.province.hashCode();
        } else {
            hashCode4 = 0;
        }
        hashCode4 = (hashCode3 + hashCode4) * 37;
        if (this.city != null) {
            hashCode5 = this.city.hashCode();
        } else {
            hashCode5 = 0;
        }
        hashCode4 = (hashCode4 + hashCode5) * 37;
        if (this.type != null) {
            i = this.type.hashCode();
        }
        // The type hash is added last with no further multiply by 37.
        i += hashCode4;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.lon != null) {
            builder.append(", lon=").append(this.lon);
        }
        if (this.lat != null) {
            builder.append(", lat=").append(this.lat);
        }
        if (this.country != null) {
            builder.append(", country=").append(this.country);
        }
        if (this.province != null) {
            builder.append(", province=").append(this.province);
        }
        if (this.city != null) {
            builder.append(", city=").append(this.city);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // Each part begins with ", ", so the first two characters are overwritten with
        // "Location{". For example, ", city=X" becomes "Location{city=X}", and with no fields set
        // the result is "Location{}".
        return builder.replace(0, 2, "Location{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes the whole array as one Location; malformed bytes surface as the IOException the
     * signature declares.
     */
    public static final Location parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Getters return the field or its default when null, so they cannot tell absent from zero; use
     * the has methods for that.
     */
    public Double getLon() {
        return this.lon == null ? DEFAULT_LON : this.lon;
    }

    public Double getLat() {
        return this.lat == null ? DEFAULT_LAT : this.lat;
    }

    public String getCountry() {
        return this.country == null ? "" : this.country;
    }

    public String getProvince() {
        return this.province == null ? "" : this.province;
    }

    public String getCity() {
        return this.city == null ? "" : this.city;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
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
}
