/*
 * Holds a geographic position message (longitude, latitude, country, province, city, a numeric
 * type and an update timestamp) and converts it to and from the protobuf wire format with Wire.
 * Bytes enter through parseFrom, which hands them to ADAPTER.decode. That loop fills a Builder
 * field by field, and build() turns the builder into a Location with final fields. Going out,
 * toByteArray calls ADAPTER.encode, which writes the fields in tag order and then any unknown
 * fields kept from decoding. Every field may be null: the getX methods substitute defaults, and
 * the hasX methods report whether a value was really present.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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
     * Shared codec that every instance receives through the constructor's super call; toByteArray
     * and parseFrom also go through it.
     */
    public static final ProtoAdapter<Location> ADAPTER = new ProtoAdapter_Location();
    /**
     * Fallbacks returned by the getters when a field is null. The encoder does not use them,
     * because a null field is simply left out of the output.
     */
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final Double DEFAULT_LAT = Double.valueOf(0.0d);
    public static final Double DEFAULT_LON = Double.valueOf(0.0d);
    public static final String DEFAULT_PROVINCE = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_UPDATE_TS = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * Tag numbers, not declaration order, fix the wire layout. lon is tag 1 and lat is tag 2, and
     * encode, decode and the constructor's argument order all follow tags 1 to 7.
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
     * This is a uint32 on the wire but a signed Integer here, so values above Integer.MAX_VALUE
     * read back as negative numbers. The same holds for update_ts, a uint64 held in a Long.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long update_ts;

    /**
     * Length-delimited codec. When a Location is nested inside another message, the enclosing
     * writer uses encodedSize as the length prefix, so encodedSize and encode must cover exactly
     * the same fields.
     */
    private static final class ProtoAdapter_Location extends ProtoAdapter<Location> {
        public ProtoAdapter_Location() {
            super(FieldEncoding.LENGTH_DELIMITED, Location.class);
        }

        @Override
        public int encodedSize(Location location) {
            // Sums the tagged size of each of the seven fields plus the raw unknown-field bytes,
            // and a null field adds nothing. A message with only lon set therefore costs 9 bytes:
            // one tag byte plus eight bytes of double.
            return ((((((ProtoAdapter.DOUBLE.encodedSizeWithTag(1, location.lon) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, location.lat)) + ProtoAdapter.STRING.encodedSizeWithTag(3, location.country)) + ProtoAdapter.STRING.encodedSizeWithTag(4, location.province)) + ProtoAdapter.STRING.encodedSizeWithTag(5, location.city)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, location.type)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, location.update_ts)) + location.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Location location) throws IOException {
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, location.lon);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, location.lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, location.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, location.province);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, location.city);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, location.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, location.update_ts);
            // Unknown fields are appended after the known ones so that data this class does not
            // model survives a decode-then-encode round trip.
            writer.writeBytes(location.unknownFields());
        }

        @Override
        public Location decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage below, which closes this message's bounds within the
            // reader.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message. If a tag appears twice, the
                // setter overwrites the value, so the last occurrence wins.
                int tag = reader.nextTag();
                if (tag != -1) {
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
                        case 7:
                            builder.setUpdateTs(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // A tag this class does not know is read with the raw adapter for its
                            // wire encoding and kept on the builder rather than dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public Location redact(Location location) {
            // No field here is handled specially, so redacting only strips the unknown fields and
            // keeps every known value.
            Builder newBuilder = location.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable collector used by decode and by callers. The public fields and the chained setters
     * write the same state, and build() turns it into a new Location.
     */
    public static final class Builder extends Message.Builder<Location, Builder> {
        public String city;
        public String country;
        public Double lat;
        public Double lon;
        public String province;
        public Integer type;
        public Long update_ts;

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

        public Builder setUpdateTs(Long updateTs) {
            this.update_ts = updateTs;
            return this;
        }

        @Override
        public Location build() {
            // The argument order is lon then lat, matching tag order rather than field declaration
            // order. Swapping them here would silently exchange the coordinates.
            return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type, this.update_ts, super.buildUnknownFields());
        }
    }

    /**
     * Convenience constructor for a message with no unknown fields.
     */
    public Location(Double lon, Double lat, String country, String province, String city, Integer type, Long updateTs) {
        this(lon, lat, country, province, city, type, updateTs, ByteString.EMPTY);
    }

    public Location(Double lon, Double lat, String country, String province, String city, Integer type, Long updateTs, ByteString byteString) {
        super(ADAPTER, byteString);
        this.lon = lon;
        this.lat = lat;
        this.country = country;
        this.province = province;
        this.city = city;
        this.type = type;
        this.update_ts = updateTs;
    }

    /**
     * Copies every field and the unknown-field bytes, so calling build() on the returned builder
     * without changes gives a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lon = this.lon;
        builder.lat = this.lat;
        builder.country = this.country;
        builder.province = this.province;
        builder.city = this.city;
        builder.type = this.type;
        builder.update_ts = this.update_ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Location)) {
            return false;
        }
        Location location = (Location) obj;
        // Equal only when all seven fields and the unknown-field bytes match. Internal.equals
        // treats two nulls as equal, but a null field does not equal one that holds its default
        // value.
        if (((unknownFields().equals(location.unknownFields()) && Internal.equals(this.lon, location.lon)) && Internal.equals(this.lat, location.lat)) && Internal.equals(this.country, location.country) && Internal.equals(this.province, location.province) && Internal.equals(this.city, location.city) && Internal.equals(this.type, location.type)) {
            if (Internal.equals(this.update_ts, location.update_ts)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed. A
        // hash that truly comes out as zero is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int updateTsHash = 0;
        // Starts from the unknown fields, then for each field in tag order multiplies by 37 and
        // adds that field's hash, with null counting as zero. update_ts is added last, on the
        // following lines.
        result = ((((((((((((unknownFields().hashCode() * 37) + (this.lon != null ? this.lon.hashCode() : 0)) * 37) + (this.lat != null ? this.lat.hashCode() : 0)) * 37) + (this.country != null ? this.country.hashCode() : 0)) * 37) + (this.province != null ? this.province.hashCode() : 0)) * 37) + (this.city != null ? this.city.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        if (this.update_ts != null) {
            updateTsHash = this.update_ts.hashCode();
        }
        result += updateTsHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is written with a leading comma and space, and replace(0, 2, ...)
        // then swaps the first separator for the class prefix. For example, lon=1.5 and city=X
        // give Location{lon=1.5, city=X}. With no field set the builder is empty, so the result is
        // Location{}.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.lon != null) {
            stringBuilder.append(", lon=");
            stringBuilder.append(this.lon);
        }
        if (this.lat != null) {
            stringBuilder.append(", lat=");
            stringBuilder.append(this.lat);
        }
        if (this.country != null) {
            stringBuilder.append(", country=");
            stringBuilder.append(this.country);
        }
        if (this.province != null) {
            stringBuilder.append(", province=");
            stringBuilder.append(this.province);
        }
        if (this.city != null) {
            stringBuilder.append(", city=");
            stringBuilder.append(this.city);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.update_ts != null) {
            stringBuilder.append(", update_ts=");
            stringBuilder.append(this.update_ts);
        }
        return stringBuilder.replace(0, 2, "Location{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed input. An empty array has no tags, so it decodes to a
     * Location with every field null.
     */
    public static final Location parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * The getters never return null: an absent field yields its fallback, so use the matching hasX
     * method to tell an absent field from a real zero.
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

    public Long getUpdateTs() {
        return this.update_ts == null ? DEFAULT_UPDATE_TS : this.update_ts;
    }

    /**
     * True whenever the field was set or decoded, even when the value equals the default.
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

    public boolean hasUpdateTs() {
        return this.update_ts != null;
    }
}
