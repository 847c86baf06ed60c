/*
 * Holds one geographic location (longitude, latitude, country, province, city, a numeric type and
 * a detailed address) as an immutable protobuf message built on the Wire library. Values arrive
 * through Builder, which is filled either by hand or tag by tag in ProtoAdapter_FDLocation.decode,
 * and they leave through toByteArray, which passes the instance to the same adapter's encode. Each
 * field is null when absent and is then skipped on the wire. Its getter falls back to the matching
 * DEFAULT_ constant, while the has methods tell absence apart from an explicit zero or empty
 * string. Tags this class does not know are kept as unknown fields and written back out, so
 * decoding and re-encoding preserves them.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FDLocation extends Message<FDLocation, FDLocation.Builder> {
    /**
     * Shared by toByteArray, parseFrom and the Message base class. The tag numbers and wire types
     * used in the adapter must stay in step with the WireField annotations below.
     */
    public static final ProtoAdapter<FDLocation> ADAPTER = new ProtoAdapter_FDLocation();

    private static final long serialVersionUID = 0L;

    /**
     * These are fallbacks for the getters only and are never written to the wire. A message
     * holding lon 0.0 and one holding no lon therefore differ in their bytes, in equals and in
     * hasLon.
     */
    public static final Double DEFAULT_LON = 0.0;
    public static final Double DEFAULT_LAT = 0.0;
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_CITY = "";
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_ADDRESS = "";

    /**
     * 地理位置，经度
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double lon;

    /**
     * 地理位置，纬度
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double lat;

    /**
     * 国
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String country;

    /**
     * 省
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String province;

    /**
     * 市
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String city;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a value above Integer.MAX_VALUE
     * reads back negative; for example, 4294967295 decodes as -1.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    /**
     * 详细地址
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String address;

    /**
     * Builds a message with no unknown fields. Passing ByteString.EMPTY keeps unknownFields
     * non-null for equals, hashCode and encode.
     */
    public FDLocation(Double lon, Double lat, String country, String province, String city, Integer type, String address) {
        this(lon, lat, country, province, city, type, address, ByteString.EMPTY);
    }

    public FDLocation(Double lon, Double lat, String country, String province, String city, Integer type, String address, ByteString unknownFields) {
        // The base constructor records the adapter and the unknown bytes. The fields below are
        // then stored as given, and a null means the field is absent.
        super(ADAPTER, unknownFields);
        this.lon = lon;
        this.lat = lat;
        this.country = country;
        this.province = province;
        this.city = city;
        this.type = type;
        this.address = address;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so newBuilder().build() yields a message
        // equal to this one. redact relies on this copy before it clears the unknown part.
        Builder builder = new Builder();
        builder.lon = this.lon;
        builder.lat = this.lat;
        builder.country = this.country;
        builder.province = this.province;
        builder.city = this.city;
        builder.type = this.type;
        builder.address = this.address;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FDLocation)) return false;
        FDLocation o = (FDLocation) other;
        // Unknown fields take part in the comparison, so two locations with equal known fields but
        // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(lon, o.lon)
                && Internal.equals(lat, o.lat)
                && Internal.equals(country, o.country)
                && Internal.equals(province, o.province)
                && Internal.equals(city, o.city)
                && Internal.equals(type, o.type)
                && Internal.equals(address, o.address);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. If
        // the mix happens to come out as 0, it is simply recomputed on each call, and the final
        // fields keep the cache valid.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, using 0
            // for a null field. As a result, the same value placed in a different field gives a
            // different hash.
            result = result * 37 + (lon != null ? lon.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (province != null ? province.hashCode() : 0);
            result = result * 37 + (city != null ? city.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (address != null ? address.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each set field is written with a leading ", " that is later swapped for the class name.
        // With only city "X" set, the text becomes "FDLocation{city=X}".
        if (lon != null) builder.append(", lon=").append(lon);
        if (lat != null) builder.append(", lat=").append(lat);
        if (country != null) builder.append(", country=").append(country);
        if (province != null) builder.append(", province=").append(province);
        if (city != null) builder.append(", city=").append(city);
        if (type != null) builder.append(", type=").append(type);
        if (address != null) builder.append(", address=").append(address);
        // When no field is set the builder is empty, and replace clamps its end index to the
        // length, which gives "FDLocation{}".
        return builder.replace(0, 2, "FDLocation{").append('}').toString();
    }

    /**
     * Null fields add no bytes, and encode appends the unknown fields after the known ones.
     */
    public byte[] toByteArray() {
        return FDLocation.ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message. Fields absent from the
     * input stay null.
     */
    public static final FDLocation parseFrom(byte[] data) throws IOException {
        return FDLocation.ADAPTER.decode(data);
    }

    public Double getLon() {
        // Returns 0.0 when lon is absent; use hasLon to tell that case from an explicit 0.0. The
        // other getters follow the same pattern with their own DEFAULT_ constant.
        return this.lon == null ? DEFAULT_LON : this.lon;
    }

    public Double getLat() {
        return this.lat == null ? DEFAULT_LAT : this.lat;
    }

    public String getCountry() {
        return this.country == null ? DEFAULT_COUNTRY : this.country;
    }

    public String getProvince() {
        return this.province == null ? DEFAULT_PROVINCE : this.province;
    }

    public String getCity() {
        return this.city == null ? DEFAULT_CITY : this.city;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public String getAddress() {
        return this.address == null ? DEFAULT_ADDRESS : this.address;
    }

    /**
     * The has methods only test for null. A decoded empty string or zero still counts as present.
     */
    public boolean hasLon() {
        return null != this.lon;
    }

    public boolean hasLat() {
        return null != this.lat;
    }

    public boolean hasCountry() {
        return null != this.country;
    }

    public boolean hasProvince() {
        return null != this.province;
    }

    public boolean hasCity() {
        return null != this.city;
    }

    public boolean hasType() {
        return null != this.type;
    }

    public boolean hasAddress() {
        return null != this.address;
    }

    private static final class ProtoAdapter_FDLocation extends ProtoAdapter<FDLocation> {
        public ProtoAdapter_FDLocation() {
            // LENGTH_DELIMITED because an FDLocation embedded in a parent message is written there
            // as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, FDLocation.class);
        }

        @Override
        public int encodedSize(FDLocation value) {
            // This must add up to exactly the bytes encode writes, since Wire writes the length
            // prefix from this size; each null field adds 0. Any new field needs matching changes
            // here and in encode, decode, Builder, newBuilder, equals, hashCode and toString.
            return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lon)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.province)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.city)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.address)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FDLocation value) throws IOException {
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lon);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.province);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.city);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.address);
            // Unknown fields are written last, after tag 7, so re-encoding can move them relative
            // to where they sat in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FDLocation decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. The beginMessage token bounds
            // the read, so a nested location stops at its own length.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A tag seen twice overwrites the earlier value in the builder, so the
                        // last occurrence wins.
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
                        builder.setAddress(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read raw according to their wire encoding and
                        // stored in the builder, so they carry into the built message.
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
        public FDLocation redact(FDLocation value) {
            // No field here is marked for redaction, so only the unknown fields are dropped and
            // every known field is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields may be set directly or through the chaining setters. build copies them as they stand,
     * so any unset field stays null.
     */
    public static final class Builder extends Message.Builder<FDLocation, Builder> {
        public Double lon;
        public Double lat;
        public String country;
        public String province;
        public String city;
        public Integer type;
        public String address;

        public Builder() {
        }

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

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        @Override
        public FDLocation build() {
            // buildUnknownFields gathers the unknown bytes collected by decode or
            // addUnknownFields. The known fields are passed through unchanged.
            return new FDLocation(lon, lat, country, province, city, type, address, super.buildUnknownFields());
        }

    }
}
