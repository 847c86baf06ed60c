/*
 * Holds a geographic position (longitude and latitude as doubles), place names (country, province,
 * city) and a numeric type as an immutable Wire protobuf message. Each field may be null, which
 * means absent: the getters substitute zero or empty-string defaults, while the has methods report
 * whether the field is present. Instances come from the constructors, from Builder, or from
 * ADAPTER decoding bytes. ADAPTER writes fields back in tag order 1 to 6 followed by any unknown
 * fields captured while decoding, so data under unrecognized tags survives a decode/encode round
 * trip.
 */
package com.evteria.live.proto.FeedsCommon;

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
     * The one codec for this type, used by toByteArray, parseFrom and the superclass constructor.
     */
    public static final ProtoAdapter<Location> ADAPTER = new ProtoAdapter_Location();
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COUNTRY = "";
    /**
     * These defaults are used only by the getters; an absent field stays null in the message and
     * is not written when encoding.
     */
    public static final Double DEFAULT_LAT = 0.0;
    public static final Double DEFAULT_LON = 0.0;
    public static final String DEFAULT_PROVINCE = "";
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String city;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String country;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#DOUBLE", tag = 2)
    public final Double lat;
    /**
     * Longitude is tag 1 and latitude tag 2, so on the wire lon precedes lat, matching the
     * constructor's argument order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#DOUBLE", tag = 1)
    public final Double lon;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String province;
    /**
     * UINT32 is carried in a signed Integer, so wire values above 2147483647 come back negative,
     * e.g. 4294967295 decodes as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer type;

    /**
     * Argument order is lon before lat; swapping them still compiles and silently stores the wrong
     * coordinates.
     */
    public Location(Double lon, Double lat, String country, String province, String city, Integer type) {
        this(lon, lat, country, province, city, type, ByteString.EMPTY);
    }

    public Location(Double lon, Double lat, String country, String province, String city, Integer type, ByteString unknownFields) {
        // The unknown bytes are kept as-is and re-emitted after the known fields by
        // ADAPTER.encode.
        super(ADAPTER, unknownFields);
        this.lon = lon;
        this.lat = lat;
        this.country = country;
        this.province = province;
        this.city = city;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so building an unchanged builder yields a
        // message equal to this one.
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

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Location)) {
            return false;
        }
        Location o = (Location) other;
        // Equality includes the unknown bytes, so messages with identical known fields but
        // different unrecognized data are unequal. Internal.equals treats two nulls as equal and
        // uses Double.equals, under which NaN equals NaN but 0.0 differs from -0.0.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.lon, o.lon) && Internal.equals(this.lat, o.lat) && Internal.equals(this.country, o.country) && Internal.equals(this.province, o.province) && Internal.equals(this.city, o.city) && Internal.equals(this.type, o.type);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields in declaration order with multiplier 37; a null field contributes 0.
        int result2 = (((((((((((unknownFields().hashCode() * 37) + (this.lon != null ? this.lon.hashCode() : 0)) * 37) + (this.lat != null ? this.lat.hashCode() : 0)) * 37) + (this.country != null ? this.country.hashCode() : 0)) * 37) + (this.province != null ? this.province.hashCode() : 0)) * 37) + (this.city != null ? this.city.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        // Each present field is prefixed with ", ", and the final replace swaps those first two
        // characters for the class name. With only lat=1.5 set this gives "Location{lat=1.5}";
        // with nothing set, replace on the empty builder just inserts the name, giving
        // "Location{}".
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
        return builder.replace(0, 2, "Location{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed encoding.
     */
    public static final Location parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Fields are public and unvalidated; build accepts any combination, including all null.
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

        @Override
        public Location build() {
            // buildUnknownFields returns the bytes gathered through addUnknownField during
            // decoding or addUnknownFields in newBuilder.
            return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Location extends ProtoAdapter<Location> {
        public ProtoAdapter_Location() {
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        @Override
        public int encodedSize(Location value) {
            // Must agree byte for byte with encode; null fields add 0 because Wire writes nothing
            // for them, so any new field has to be added to both methods.
            return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lon) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.province) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.city) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Location value) throws IOException {
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lon);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.province);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.city);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            // Unknown fields go last, after the six known tags, regardless of where they appeared
            // in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Location decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the length-delimited body; the token must be
            // handed back to endMessage before returning.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message body is exhausted.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats in the input, the setter overwrites, so the last value
                        // read wins.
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
                        // For an unrecognized tag, the raw value is read with the adapter for its
                        // wire encoding and stored so encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public Location redact(Location value) {
            // None of the six fields is marked for redaction, so redaction keeps every value and
            // drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Double getLon() {
        // For a message decoded from bytes without tag 1, lon is null, so this returns 0.0 while
        // hasLon returns false.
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

    /**
     * These presence checks are the only way to tell an explicit 0 or "" apart from an absent
     * field.
     */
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
