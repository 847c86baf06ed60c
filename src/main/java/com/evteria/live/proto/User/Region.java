/*
 * Holds a user's region as a source type number, a country name and a country code, and converts
 * it to and from protobuf bytes through the shared ADAPTER. RegionAdapter writes tags 1 to 3 in
 * order, the number as a UINT32 varint and the two strings length-delimited, then appends any
 * unknown fields; decode reverses this into a Builder whose build produces the immutable message.
 * A null field means absent: encoding omits it, the getters fall back to 0 or an empty string, and
 * the has methods report presence. newBuilder copies an instance, including unknown fields, back
 * into a Builder so a changed copy can be built.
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
 * 用户所在地
 */
public final class Region extends Message<Region, Region.Builder> {
    /**
     * Shared by every constructor call and by toByteArray and parseFrom; declared first among the
     * statics so it is set before the class can build an instance.
     */
    public static final ProtoAdapter<Region> ADAPTER = new RegionAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Only returned by getSourceType when source_type is null, so a caller cannot tell an unset
     * source from an explicit 0 without hasSourceType.
     */
    public static final Integer DEFAULT_SOURCE_TYPE = 0;

    public static final String DEFAULT_COUNTRY = "";

    public static final String DEFAULT_COUNTRY_CODE = "";

    /**
     * 标识从什么地方得到的
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source_type;

    /**
     * 国家
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String country;

    /**
     * 国家码
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String country_code;

    public Region(Integer source_type, String country, String country_code) {
        this(source_type, country, country_code, ByteString.EMPTY);
    }

    /**
     * decode hands the bytes of unrecognized tags to this constructor through build, and encode
     * later writes them back unchanged.
     */
    public Region(Integer source_type, String country, String country_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.source_type = source_type;
        this.country = country;
        this.country_code = country_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.source_type = this.source_type;
        builder.country = this.country;
        builder.country_code = this.country_code;
        // Without this step a modified copy would silently lose tags this class does not
        // recognize.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Region)) {
            return false;
        }
        Region o = (Region) other;
        // Unknown-field bytes take part in equality, so two regions with identical visible fields
        // can still be unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(source_type, o.source_type)
                && com.squareup.wire.internal.Internal.equals(country, o.country)
                && com.squareup.wire.internal.Internal.equals(country_code, o.country_code);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 marks it as not yet computed, and the 37
        // multiplier makes field order matter, so the same value in country or country_code gives
        // different hashes.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (source_type != null ? source_type.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (country_code != null ? country_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field adds a leading ", " that the replace below turns into "Region{", so
        // source_type 1 and country "Peru" give Region{source_type=1, country=Peru}, and all-null
        // fields give Region{}.
        if (source_type != null) builder.append(", source_type=").append(source_type);
        if (country != null) builder.append(", country=").append(country);
        if (country_code != null) builder.append(", country_code=").append(country_code);
        return builder.replace(0, 2, "Region{").append('}').toString();
    }


    /**
     * 序列化对象为byte[]数据
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * 从byte[]数据反序列化为User Region对象
     */
    public static final Region parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<Region, Builder> {
        public Integer source_type;

        public String country;

        public String country_code;

        /**
         * Setters return the builder for chaining and accept null, which leaves that field absent
         * in the built message.
         */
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

        @Override
        public Region build() {
            return new Region(source_type, country, country_code, super.buildUnknownFields());
        }
    }

    private static final class RegionAdapter extends ProtoAdapter<Region> {
        public RegionAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Region.class);
        }

        @Override
        public int encodedSize(Region value) {
            // For example source_type 1 costs one tag byte plus one varint byte, country "Peru"
            // costs one tag byte, one length byte and four bytes of text, and a null country_code
            // costs nothing, giving 8 bytes with no unknown fields; this sum must match what
            // encode writes.
            return
                    ProtoAdapter.UINT32.encodedSizeWithTag(1, value.source_type)
                            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.country)
                            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.country_code)
                            + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Region value) throws IOException {
            // Null values produce no bytes here, which is how an unset field stays absent on the
            // wire.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.source_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Region decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The token from beginMessage must be passed to endMessage after nextTag returns -1; a
            // repeated tag is decoded again and its setter overwrites the earlier value, so the
            // last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setSourceType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCountry(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCountryCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // The field's wire type is peeked before reading so the raw adapter
                        // consumes exactly that value, keeping the reader aligned for the next
                        // tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Region redact(Region value) {
            // Only unknown fields are removed, because no field of this message is flagged for
            // redaction.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

    }

    /**
     * 标识从什么地方得到的
     */
    public Integer getSourceType() {
        // Returns 0 when unset, which is indistinguishable from a decoded value of 0.
        if (source_type == null) {
            return DEFAULT_SOURCE_TYPE;
        }
        return source_type;
    }

    /**
     * 国家
     */
    public String getCountry() {
        if (country == null) {
            return DEFAULT_COUNTRY;
        }
        return country;
    }

    /**
     * 国家码
     */
    public String getCountryCode() {
        if (country_code == null) {
            return DEFAULT_COUNTRY_CODE;
        }
        return country_code;
    }

    /**
     * 标识从什么地方得到的
     */
    public boolean hasSourceType() {
        // A decoded or set 0 still makes this true, since only null counts as missing.
        return this.source_type != null;
    }

    /**
     * 国家
     */
    public boolean hasCountry() {
        return this.country != null;
    }

    /**
     * 国家码
     */
    public boolean hasCountryCode() {
        return this.country_code != null;
    }
}
