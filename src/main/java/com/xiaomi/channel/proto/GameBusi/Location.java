/*
 * Holds one immutable location record of six optional fields (two doubles, three strings and one
 * unsigned 32-bit number) and converts it to and from the protocol buffer wire format through the
 * Wire runtime. Builder collects field values, build creates the instance, and
 * ProtoAdapter_Location decodes by feeding each tag into a Builder and encodes by writing the
 * non-null fields in tag order, followed by any unknown fields kept from decoding. Null means
 * absent: has* reports this and get* substitutes the DEFAULT_* value.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Location extends Message<Location, Location.Builder> {
    /**
     * Codec shared by toByteArray, parseFrom and the Message superclass; it must exist before any
     * instance, because the constructor passes it to super.
     */
    public static final ProtoAdapter<Location> ADAPTER = new ProtoAdapter_Location();
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final Double DEFAULT_LAT = Double.valueOf(0.0d);
    public static final Double DEFAULT_LON = Double.valueOf(0.0d);
    public static final String DEFAULT_PROVINCE = "";
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String city;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String country;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double lat;
    /**
     * Longitude takes tag 1 and latitude tag 2, so both the constructors and the wire order put
     * lon before lat even though lat is declared first here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double lon;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String province;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * Creates a message with no unknown fields; take care with the order, since lon comes before
     * lat.
     */
    public Location(Double lon, Double lat, String country, String province, String city, Integer type) {
        this(lon, lat, country, province, city, type, ByteString.EMPTY);
    }

    /**
     * Nulls are stored as given and mean absent; unknownFields keeps bytes for unrecognised tags
     * so a decode and re-encode preserves them.
     */
    public Location(Double lon, Double lat, String country, String province, String city, Integer type, ByteString unknownFields) {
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
        // Compares the unknown-field bytes and then each field, treating null as equal only to
        // null; Double.equals is used, so NaN equals NaN, while 0.0 and -0.0 differ.
        return !(!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.lon, o.lon) || !com.squareup.wire.internal.Internal.equals(this.lat, o.lat) || !com.squareup.wire.internal.Internal.equals(this.country, o.country) || !com.squareup.wire.internal.Internal.equals(this.province, o.province) || !com.squareup.wire.internal.Internal.equals(this.city, o.city) || !com.squareup.wire.internal.Internal.equals(this.type, o.type));
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 stands for not computed, so a real hash of 0
        // is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds each field into the running value in tag order as result * 37 + fieldHash, with
        // null counting as 0.
        result = (((((((((((unknownFields().hashCode() * 37) + (this.lon != null ? this.lon.hashCode() : 0)) * 37) + (this.lat != null ? this.lat.hashCode() : 0)) * 37) + (this.country != null ? this.country.hashCode() : 0)) * 37) + (this.province != null ? this.province.hashCode() : 0)) * 37) + (this.city != null ? this.city.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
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
        // Replaces the leading ", " with "Location{"; when no field is set the empty buffer
        // becomes "Location{}".
        return builder.replace(0, 2, "Location{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Location parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Double getLon() {
        // An absent coordinate reads as 0.0, which is also a valid coordinate; use hasLon or
        // hasLat to tell the two apart.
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
        // UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read back as
        // negative.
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

    /**
     * Mutable staging object; each setter overwrites and returns this, so when decode meets a
     * repeated tag the last value wins.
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
            // No field is required, so build never rejects input; unknown fields gathered on the
            // builder are attached unchanged.
            return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Location extends ProtoAdapter<Location> {
        public ProtoAdapter_Location() {
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        @Override
        public int encodedSize(Location value) {
            // Must match encode exactly; a set double costs one tag byte plus 8 fixed bytes, so a
            // value with only lon and lat set and no unknown fields encodes to 9 + 9 = 18 bytes.
            return (((((ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lon) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.province)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.city)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Location value) throws IOException {
            // Writes in ascending tag order and skips null fields, then appends the unknown bytes
            // last.
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lon);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.province);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.city);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Location decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the nested read, and the token ties the two
            // calls together.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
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
                    // Tags other than 1 to 6 are decoded raw by wire type and kept as unknown
                    // fields, so re-encoding carries them through.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Location redact(Location value) {
            // No field is marked redacted, so only the unknown fields are dropped and all six
            // declared fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
