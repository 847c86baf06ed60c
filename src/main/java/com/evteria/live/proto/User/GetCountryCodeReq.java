/*
 * Carries the optional location details of a request for a user's country code: longitude and
 * latitude as doubles, country, country code, province and city as strings, and two unsigned-int
 * type fields. Instances are immutable, so callers fill a Builder and call build(), or pass every
 * field to a constructor. toByteArray() hands the message to the nested Adapter, which writes each
 * non-null field under its tag and then any unknown fields. Decoding runs the other way, feeding
 * each tag to a Builder setter, so the field annotations, encode and decode must all agree on tag
 * numbers and wire types.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 获取用户国家码
 */
public final class GetCountryCodeReq extends Message<GetCountryCodeReq, GetCountryCodeReq.Builder> {
    /**
     * One shared codec that does the encoding, decoding, sizing and redaction for this type; the
     * constructor also hands it to Message.
     */
    public static final ProtoAdapter<GetCountryCodeReq> ADAPTER = new Adapter();
    public static final Double DEFAULT_GPS_LON = 0.0D;
    public static final Double DEFAULT_GPS_LAT = 0.0D;
    public static final String DEFAULT_GPS_COUNTRY = "";
    public static final String DEFAULT_GPS_COUNTRY_CODE = "";
    public static final String DEFAULT_GPS_PROVINCE = "";
    public static final String DEFAULT_GPS_CITY = "";
    public static final Integer DEFAULT_GPS_TYPE = 0;
    public static final Integer DEFAULT_GPS_LANG_TYPE = 0;
    /**
     * Doubles use wire type 1, so each non-null coordinate costs a 1-byte key plus 8 bytes; a null
     * coordinate is left out of the encoding entirely rather than written as 0.0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double gps_lon;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double gps_lat;
    /**
     * 国家名称
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_country;
    /**
     * 国家码
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_country_code;
    /**
     * 省份
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_province;
    /**
     * 城市
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_city;
    /**
     * GPS的类型
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gps_type;
    /**
     * 语言类型
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gps_lang_type;
    private static final long serialVersionUID = 0L;

    /**
     * Shortcut with empty unknown fields, for messages created in code rather than decoded.
     */
    public GetCountryCodeReq(Double gps_lon, Double gps_lat, String gps_country, String gps_country_code, String gps_province, String gps_city, Integer gps_type, Integer gps_lang_type) {
        this(gps_lon, gps_lat, gps_country, gps_country_code, gps_province, gps_city, gps_type, gps_lang_type, ByteString.EMPTY);
    }

    /**
     * Every argument may be null. A null field is absent: the adapter skips it, toString omits it
     * and hashCode counts it as 0. The unknownFields bytes are re-emitted after the known fields
     * on encode.
     */
    public GetCountryCodeReq(Double gps_lon, Double gps_lat, String gps_country, String gps_country_code, String gps_province, String gps_city, Integer gps_type, Integer gps_lang_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gps_lon = gps_lon;
        this.gps_lat = gps_lat;
        this.gps_country = gps_country;
        this.gps_country_code = gps_country_code;
        this.gps_province = gps_province;
        this.gps_city = gps_city;
        this.gps_type = gps_type;
        this.gps_lang_type = gps_lang_type;
    }

    /**
     * Copies every field and the unknown bytes, so build() on an untouched copy gives a message
     * equal to this one; to change a value, set it on the copy and rebuild.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gps_lon = this.gps_lon;
        builder.gps_lat = this.gps_lat;
        builder.gps_country = this.gps_country;
        builder.gps_country_code = this.gps_country_code;
        builder.gps_province = this.gps_province;
        builder.gps_city = this.gps_city;
        builder.gps_type = this.gps_type;
        builder.gps_lang_type = this.gps_lang_type;
        // Without this, tags that decode placed in unknownFields would be dropped from the copy.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCountryCodeReq)) {
            return false;
        }
        GetCountryCodeReq o = (GetCountryCodeReq) other;
        // Unknown bytes must match too, so two messages with the same known values but different
        // unrecognized tags are not equal; Internal.equals treats two nulls as equal.
        return this.unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.gps_lon, o.gps_lon)
                && com.squareup.wire.internal.Internal.equals(this.gps_lat, o.gps_lat)
                && com.squareup.wire.internal.Internal.equals(this.gps_country, o.gps_country)
                && com.squareup.wire.internal.Internal.equals(this.gps_country_code, o.gps_country_code)
                && com.squareup.wire.internal.Internal.equals(this.gps_province, o.gps_province)
                && com.squareup.wire.internal.Internal.equals(this.gps_city, o.gps_city)
                && com.squareup.wire.internal.Internal.equals(this.gps_type, o.gps_type)
                && com.squareup.wire.internal.Internal.equals(this.gps_lang_type, o.gps_lang_type);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on each call, which gives the same value
        // because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field, so order matters: swapping
            // the country and city strings changes the result.
            result = result * 37 + (this.gps_lon != null ? this.gps_lon.hashCode() : 0);
            result = result * 37 + (this.gps_lat != null ? this.gps_lat.hashCode() : 0);
            result = result * 37 + (this.gps_country != null ? this.gps_country.hashCode() : 0);
            result = result * 37 + (this.gps_country_code != null ? this.gps_country_code.hashCode() : 0);
            result = result * 37 + (this.gps_province != null ? this.gps_province.hashCode() : 0);
            result = result * 37 + (this.gps_city != null ? this.gps_city.hashCode() : 0);
            result = result * 37 + (this.gps_type != null ? this.gps_type.hashCode() : 0);
            result = result * 37 + (this.gps_lang_type != null ? this.gps_lang_type.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced; with only gps_type 3 set, ", gps_type=3" becomes
        // "GetCountryCodeReq{gps_type=3}".
        StringBuilder builder = new StringBuilder();
        if (this.gps_lon != null) {
            builder.append(", gps_lon=");
            builder.append(this.gps_lon);
        }
        if (this.gps_lat != null) {
            builder.append(", gps_lat=");
            builder.append(this.gps_lat);
        }
        if (this.gps_country != null) {
            builder.append(", gps_country=");
            builder.append(this.gps_country);
        }
        if (this.gps_country_code != null) {
            builder.append(", gps_country_code=");
            builder.append(this.gps_country_code);
        }
        if (this.gps_province != null) {
            builder.append(", gps_province=");
            builder.append(this.gps_province);
        }
        if (this.gps_city != null) {
            builder.append(", gps_city=");
            builder.append(this.gps_city);
        }
        if (this.gps_type != null) {
            builder.append(", gps_type=");
            builder.append(this.gps_type);
        }
        if (this.gps_lang_type != null) {
            builder.append(", gps_lang_type=");
            builder.append(this.gps_lang_type);
        }
        // When every field is null the buffer is empty; replace clamps its end index to the
        // length, so the result is just "GetCountryCodeReq{}".
        return builder.replace(0, 2, "GetCountryCodeReq{").append('}').toString();
    }

    /**
     * The returned array is as long as encodedSize reports for the same message.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * LENGTH_DELIMITED is the wire type used when this message is nested as a field of another
     * message.
     */
    private static final class Adapter extends ProtoAdapter<GetCountryCodeReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryCodeReq.class);
        }

        @Override
        public int encodedSize(GetCountryCodeReq value) {
            // Must add up exactly what encode writes, since a parent message uses it as the length
            // prefix; null fields add 0. With gps_lon and gps_type 3 set, that is 9 bytes for the
            // double (key 0x09 plus 8) and 2 for the uint32 (key 0x38 plus one varint byte): 11 in
            // all.
            return DOUBLE.encodedSizeWithTag(1, value.gps_lon)
                    + DOUBLE.encodedSizeWithTag(2, value.gps_lat)
                    + STRING.encodedSizeWithTag(3, value.gps_country)
                    + STRING.encodedSizeWithTag(4, value.gps_country_code)
                    + STRING.encodedSizeWithTag(5, value.gps_province)
                    + STRING.encodedSizeWithTag(6, value.gps_city)
                    + UINT32.encodedSizeWithTag(7, value.gps_type)
                    + UINT32.encodedSizeWithTag(8, value.gps_lang_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryCodeReq value) throws IOException {
            // Fields go out in ascending tag order with the unknown bytes last; decode accepts any
            // order, but this method and encodedSize must stay in step.
            DOUBLE.encodeWithTag(writer, 1, value.gps_lon);
            DOUBLE.encodeWithTag(writer, 2, value.gps_lat);
            STRING.encodeWithTag(writer, 3, value.gps_country);
            STRING.encodeWithTag(writer, 4, value.gps_country_code);
            STRING.encodeWithTag(writer, 5, value.gps_province);
            STRING.encodeWithTag(writer, 6, value.gps_city);
            // UINT32 writes the int as unsigned, so a negative Java value such as -1 is encoded as
            // five varint bytes rather than rejected.
            UINT32.encodeWithTag(writer, 7, value.gps_type);
            UINT32.encodeWithTag(writer, 8, value.gps_lang_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryCodeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage checks, so the loop reads up to the end
            // tag before building.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and that is the only
                // way out of the loop.
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    // If the input repeats a tag, the setter overwrites the earlier value, so the
                    // last occurrence wins.
                    case 1:
                        builder.setGpsLon(DOUBLE.decode(reader));
                        break;
                    case 2:
                        builder.setGpsLat(DOUBLE.decode(reader));
                        break;
                    case 3:
                        builder.setGpsCountry(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setGpsCountryCode(STRING.decode(reader));
                        break;
                    case 5:
                        builder.setGpsProvince(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setGpsCity(STRING.decode(reader));
                        break;
                    case 7:
                        // UINT32 reads a 32-bit varint into an int, so a value above
                        // Integer.MAX_VALUE comes back negative.
                        builder.setGpsType(UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setGpsLangType(UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept, so encode can write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public GetCountryCodeReq redact(GetCountryCodeReq value) {
            // Only unknown fields are cleared; every declared field, coordinates and place names
            // included, is copied into the redacted message as it is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with no synchronization; fields can be set directly or through the chaining
     * setters, and build() copies them together with any unknown fields added.
     */
    public static final class Builder extends Message.Builder<GetCountryCodeReq, Builder> {
        public Double gps_lon;
        public Double gps_lat;
        public String gps_country;
        public String gps_country_code;
        public String gps_province;
        public String gps_city;
        public Integer gps_type;
        public Integer gps_lang_type;

        public Builder() {

        }

        public Builder setGpsLon(Double gps_lon) {
            this.gps_lon = gps_lon;
            return this;
        }

        public Builder setGpsLat(Double gps_lat) {
            this.gps_lat = gps_lat;
            return this;
        }

        /**
         * 国家名称
         */
        public Builder setGpsCountry(String gps_country) {
            this.gps_country = gps_country;
            return this;
        }

        /**
         * 国家码
         */
        public Builder setGpsCountryCode(String gps_country_code) {
            this.gps_country_code = gps_country_code;
            return this;
        }

        /**
         * 省份
         */
        public Builder setGpsProvince(String gps_province) {
            this.gps_province = gps_province;
            return this;
        }

        /**
         * 城市
         */
        public Builder setGpsCity(String gps_city) {
            this.gps_city = gps_city;
            return this;
        }

        /**
         * GPS的类型
         */
        public Builder setGpsType(Integer gps_type) {
            this.gps_type = gps_type;
            return this;
        }

        /**
         * 语言类型
         */
        public Builder setGpsLangType(Integer gps_lang_type) {
            this.gps_lang_type = gps_lang_type;
            return this;
        }

        @Override
        public GetCountryCodeReq build() {
            // No field is required, so build() never fails for missing values; an empty builder
            // with no unknown fields yields a message that encodes to zero bytes.
            return new GetCountryCodeReq(gps_lon,
                    gps_lat,
                    gps_country,
                    gps_country_code,
                    gps_province,
                    gps_city,
                    gps_type,
                    gps_lang_type,
                    super.buildUnknownFields());
        }
    }
}
