/*
 * Carries the location details a client sends when it asks for a country code, and converts them
 * to and from protobuf bytes through the Wire runtime. Values come in through the constructors or
 * through Builder, whose setters fill public mutable fields until build() copies them into an
 * immutable message. ADAPTER handles both directions: encodedSize and encode write each non-null
 * field under tags 1 to 8 and then append any unknown-field bytes, while decode reads tags into a
 * fresh Builder. Every field is optional, so any of them may be null, and equals, hashCode and
 * toString all treat null as absent.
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

/**
 * 用于获取国家码
 */
public final class GetCountryCodeReq extends Message<GetCountryCodeReq, GetCountryCodeReq.Builder> {
    /**
     * A single shared codec instance. The constructor passes it to the superclass, so Message
     * encoding goes through the nested adapter.
     */
    public static final ProtoAdapter<GetCountryCodeReq> ADAPTER = new ProtoAdapter_GetCountryCodeReq();

    private static final long serialVersionUID = 0L;

    /**
     * This class has no getters, so a null field stays null. Callers that want these default
     * values must apply them themselves.
     */
    public static final Double DEFAULT_GPS_LON = Double.valueOf(0.0d);

    public static final Double DEFAULT_GPS_LAT = Double.valueOf(0.0d);

    public static final String DEFAULT_GPS_COUNTRY = "";

    public static final String DEFAULT_GPS_COUNTRY_CODE = "";

    public static final String DEFAULT_GPS_PROVINCE = "";

    public static final String DEFAULT_GPS_CITY = "";

    public static final Integer DEFAULT_GPS_TYPE = 0;

    public static final Integer DEFAULT_GPS_LANG_TYPE = 0;

    /**
     * The tag numbers in these annotations must match the ones hard-coded in the adapter's
     * encodedSize, encode and decode. Changing one place without the others breaks round-tripping.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double gps_lon;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double gps_lat;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_country;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_country_code;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_province;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gps_city;

    /**
     * UINT32 is written as a varint and held in a signed Integer, so unsigned values above
     * Integer.MAX_VALUE appear negative here.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gps_type;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gps_lang_type;

    public GetCountryCodeReq(Double gps_lon, Double gps_lat, String gps_country,
                             String gps_country_code, String gps_province, String gps_city, Integer gps_type, Integer gps_lang_type) {
        // Starts with no unknown fields, so a message built this way encodes only its known tags.
        this(gps_lon, gps_lat, gps_country, gps_country_code, gps_province, gps_city, gps_type, gps_lang_type, ByteString.EMPTY);
    }

    public GetCountryCodeReq(Double gps_lon, Double gps_lat, String gps_country,
                             String gps_country_code, String gps_province, String gps_city, Integer gps_type, Integer gps_lang_type, ByteString unknownFields) {
        // The superclass keeps the unknown bytes and the adapter, which encoding and toByteArray
        // read later.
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

    @Override
    public Builder newBuilder() {
        // Copies every field and the preserved unknown bytes, so calling build() on the unchanged
        // builder gives an equal message.
        Builder builder = new Builder();
        builder.gps_lon = gps_lon;
        builder.gps_lat = gps_lat;
        builder.gps_country = gps_country;
        builder.gps_country_code = gps_country_code;
        builder.gps_province = gps_province;
        builder.gps_city = gps_city;
        builder.gps_type = gps_type;
        builder.gps_lang_type = gps_lang_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetCountryCodeReq)) return false;
        GetCountryCodeReq o = (GetCountryCodeReq) other;
        // Unknown fields take part in equality, so two messages with the same known values differ
        // if one kept extra tags from decoding. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(gps_lon, o.gps_lon)
                && Internal.equals(gps_lat, o.gps_lat)
                && Internal.equals(gps_country, o.gps_country)
                && Internal.equals(gps_country_code, o.gps_country_code)
                && Internal.equals(gps_province, o.gps_province)
                && Internal.equals(gps_city, o.gps_city)
                && Internal.equals(gps_type, o.gps_type)
                && Internal.equals(gps_lang_type, o.gps_lang_type);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache slot inherited from Message, and 0 means not yet computed. A hash
        // that happens to come out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running result by 37 and adds the field's hash, with null
            // adding 0, so the order of fields affects the result.
            result = result * 37 + (gps_lon != null ? gps_lon.hashCode() : 0);
            result = result * 37 + (gps_lat != null ? gps_lat.hashCode() : 0);
            result = result * 37 + (gps_country != null ? gps_country.hashCode() : 0);
            result = result * 37 + (gps_country_code != null ? gps_country_code.hashCode() : 0);
            result = result * 37 + (gps_province != null ? gps_province.hashCode() : 0);
            result = result * 37 + (gps_city != null ? gps_city.hashCode() : 0);
            result = result * 37 + (gps_type != null ? gps_type.hashCode() : 0);
            result = result * 37 + (gps_lang_type != null ? gps_lang_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma and space, and the replace below
        // swaps those first two characters for the class prefix. If every field is null the
        // builder is empty, replace clamps its end to length 0, and the result is
        // GetCountryCodeReq{}.
        StringBuilder builder = new StringBuilder();
        if (gps_lon != null) builder.append(", gps_lon=").append(gps_lon);
        if (gps_lat != null) builder.append(", gps_lat=").append(gps_lat);
        if (gps_country != null) builder.append(", gps_country=").append(gps_country);
        if (gps_country_code != null)
            builder.append(", gps_country_code=").append(gps_country_code);
        if (gps_province != null) builder.append(", gps_province=").append(gps_province);
        if (gps_city != null) builder.append(", gps_city=").append(gps_city);
        if (gps_type != null) builder.append(", gps_type=").append(gps_type);
        if (gps_lang_type != null) builder.append(", gps_lang_type=").append(gps_lang_type);
        return builder.replace(0, 2, "GetCountryCodeReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the wire bytes that ADAPTER.decode reads back into an equal message.
        return ADAPTER.encode(this);
    }

    /**
     * A mutable staging object whose public fields are set by chained setters. build() checks no
     * required fields, because every field in this message is optional.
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

        public Builder setGpsCountry(String gps_country) {
            this.gps_country = gps_country;
            return this;
        }

        public Builder setGpsCountryCode(String gps_country_code) {
            this.gps_country_code = gps_country_code;
            return this;
        }

        public Builder setGpsProvince(String gps_province) {
            this.gps_province = gps_province;
            return this;
        }

        public Builder setGpsCity(String gps_city) {
            this.gps_city = gps_city;
            return this;
        }

        public Builder setGpsType(Integer gps_type) {
            this.gps_type = gps_type;
            return this;
        }

        public Builder setGpsLangType(Integer gps_lang_type) {
            this.gps_lang_type = gps_lang_type;
            return this;
        }

        @Override
        public GetCountryCodeReq build() {
            // Passes on the unknown fields gathered by addUnknownField during decode or copied in
            // by newBuilder.
            return new GetCountryCodeReq(gps_lon, gps_lat, gps_country, gps_country_code, gps_province, gps_city, gps_type, gps_lang_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCountryCodeReq extends ProtoAdapter<GetCountryCodeReq> {
        public ProtoAdapter_GetCountryCodeReq() {
            // LENGTH_DELIMITED is how this message is framed when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryCodeReq.class);
        }

        @Override
        public int encodedSize(GetCountryCodeReq value) {
            // encodedSizeWithTag returns 0 for a null value. Example: gps_lon set alone costs 9
            // bytes, one tag byte for tag 1 with the fixed64 wire type plus 8 data bytes. Adding
            // gps_type of 2 costs 2 more bytes, a tag byte and a one-byte varint.
            return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.gps_lon)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.gps_lat)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.gps_country)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.gps_country_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.gps_province)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.gps_city)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.gps_type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.gps_lang_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryCodeReq value) throws IOException {
            // Fields are written in tag order with nulls skipped, and the preserved unknown bytes
            // are appended unchanged at the end.
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.gps_lon);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.gps_lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.gps_country);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.gps_country_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.gps_province);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.gps_city);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.gps_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.gps_lang_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryCodeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must bracket the loop, and endMessage restores the
            // reader state saved in token.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears twice, the last
            // value wins, because each case just calls the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setGpsLon(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 2:
                        builder.setGpsLat(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 3:
                        builder.setGpsCountry(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setGpsCountryCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setGpsProvince(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setGpsCity(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setGpsType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setGpsLangType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are read in their raw encoding and kept on the
                        // builder, so encoding the result again writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetCountryCodeReq redact(GetCountryCodeReq value) {
            // No field here is marked redacted, so the copy keeps all eight values and drops only
            // the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
