/*
 * Defines an immutable Wire protobuf message with six optional fields on tags 1 to 6: lon and lat
 * as doubles, country, province and city as strings, and type as an unsigned 32-bit value. A
 * Builder collects the values, and build hands them, with any buffered unknown fields, to the
 * constructor. The private ProtoAdapter converts the message to and from the protobuf wire format
 * and is used by toByteArray and parseFrom. Any field may be null: get methods fall back to the
 * DEFAULT_ constants or an empty string, while has methods report presence. Tags the adapter does
 * not recognise are kept as unknown fields and written back after the known ones.
 */
package com.xiaomi.channel.proto.MitalkStatistics;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Location extends Message<Location, Location.Builder> {
    public static final ProtoAdapter<Location> ADAPTER = new ProtoAdapter_Location();

    private static final long serialVersionUID = 0L;

    /**
     * These are returned by the getters for null fields. A missing coordinate reads as 0.0, so
     * callers that must tell 0.0 apart from "absent" need hasLon and hasLat.
     */
    public static final Double DEFAULT_LON = Double.valueOf(0.0D);
    public static final Double DEFAULT_LAT = Double.valueOf(0.0D);
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_CITY = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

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

    public Location(Double lon, Double lat, String country, String province, String city, Integer type) {
        this(lon, lat, country, province, city, type, ByteString.EMPTY);
    }

    /**
     * Stores the given references unchanged, nulls included; nothing here checks ranges or fills
     * in defaults.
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
    public Location.Builder newBuilder() {
        Location.Builder builder = new Location.Builder();
        // Moves each field reference and the unknown fields into a fresh builder. Edits to that
        // builder yield a new message and leave this one as it is, since all fields are final.
        builder.lon = this.lon;
        builder.lat = this.lat;
        builder.country = this.country;
        builder.province = this.province;
        builder.city = this.city;
        builder.type = this.type;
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
            Location o = (Location)other;
            // Non-null doubles are compared with Double.equals. So NaN matches NaN, 0.0 does not
            // match -0.0, and the unknown-field bytes must also match.
            return !this.unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.lon, o.lon) || !com.squareup.wire.internal.Internal.equals(this.lat, o.lat) || !com.squareup.wire.internal.Internal.equals(this.country, o.country) || !com.squareup.wire.internal.Internal.equals(this.province, o.province) || !com.squareup.wire.internal.Internal.equals(this.city, o.city) || !com.squareup.wire.internal.Internal.equals(this.type, o.type)?false:true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // The six fields fold in as result * 37 + field hash, in tag order, with null adding
            // 0. Double.hashCode uses the bit pattern, so 0.0 and -0.0 hash differently, which is
            // consistent with equals. The result is cached, with 0 meaning "not computed".
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.lon != null?this.lon.hashCode():0);
            result = result * 37 + (this.lat != null?this.lat.hashCode():0);
            result = result * 37 + (this.country != null?this.country.hashCode():0);
            result = result * 37 + (this.province != null?this.province.hashCode():0);
            result = result * 37 + (this.city != null?this.city.hashCode():0);
            result = result * 37 + (this.type != null?this.type.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields appear, each led by ", " for the replace below. With lat = 1.5 and
        // type = 2 set, the output is Location{lat=1.5, type=2}.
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

        return builder.replace(0, 2, "Location{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Location parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Double getLon() {
        // Returns the boxed DEFAULT_LON constant when lon is null, never null itself.
        return this.lon == null?DEFAULT_LON:this.lon;
    }

    public Double getLat() {
        return this.lat == null?DEFAULT_LAT:this.lat;
    }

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
        // The unsigned value is held in a signed Integer, so this returns whatever was decoded or
        // set, falling back to DEFAULT_TYPE only for null.
        return this.type == null?DEFAULT_TYPE:this.type;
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

    private static final class ProtoAdapter_Location extends ProtoAdapter<Location> {
        public ProtoAdapter_Location() {
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        @Override
        public int encodedSize(Location value) {
            // A set double always costs 9 bytes: one key byte (tag with the fixed64 wire type)
            // plus 8 fixed bytes. With lon, lat, city "abc" and type 3 set, the total is 9 + 9 + 5
            // (key, length byte, three UTF-8 bytes) + 2 = 25, plus any unknown bytes.
            return DOUBLE.encodedSizeWithTag(1, value.lon) + DOUBLE.encodedSizeWithTag(2, value.lat) + STRING.encodedSizeWithTag(3, value.country) + STRING.encodedSizeWithTag(4, value.province) + STRING.encodedSizeWithTag(5, value.city) + UINT32.encodedSizeWithTag(6, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Location value) throws IOException {
            // Null fields are skipped by encodeWithTag. The known fields go out in tag order, then
            // the unknown bytes, matching encodedSize.
            DOUBLE.encodeWithTag(writer, 1, value.lon);
            DOUBLE.encodeWithTag(writer, 2, value.lat);
            STRING.encodeWithTag(writer, 3, value.country);
            STRING.encodeWithTag(writer, 4, value.province);
            STRING.encodeWithTag(writer, 5, value.city);
            UINT32.encodeWithTag(writer, 6, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Location decode(ProtoReader reader) throws IOException {
            Location.Builder builder = new Location.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes. endMessage closes the scope opened by
                // beginMessage before build runs.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Each known tag overwrites its builder field, so a repeated field in the
                        // input keeps its last value.
                        builder.setLon(DOUBLE.decode(reader));
                        break;
                    case 2:
                        builder.setLat(DOUBLE.decode(reader));
                        break;
                    case 3:
                        builder.setCountry(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setProvince(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setCity(STRING.decode(reader));
                        break;
                    case 6:
                        // The unsigned varint is read into a signed Integer, so wire values above
                        // Integer.MAX_VALUE come back negative.
                        builder.setType(UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public Location redact(Location value) {
            Location.Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction only strips the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Location, Location.Builder> {
        /**
         * These fields are public and mutable: newBuilder assigns them directly and the setters
         * chain; build passes them on as they stand.
         */
        public Double lon;
        public Double lat;
        public String country;
        public String province;
        public String city;
        public Integer type;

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

        @Override
        public Location build() {
            // Hands over every field, nulls included, plus the unknown fields gathered while
            // decoding or copied by newBuilder.
            return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type, super.buildUnknownFields());
        }
    }
}
