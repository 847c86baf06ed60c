/*
 * Holds a location record (longitude, latitude, three place-name strings and an unsigned type
 * number) and converts it to and from protocol buffer bytes through the Wire library. Instances
 * are immutable: a change goes through newBuilder(), which copies every field and the
 * unknown-field bytes into a Builder, and that Builder's build() makes a new Location. toByteArray
 * and parseFrom both delegate to the static ADAPTER. Its encode writes tags 1 to 6 and then the
 * preserved unknown bytes, and its decode fills a Builder tag by tag. Any field may be null,
 * meaning absent on the wire; the has methods report this and the get methods substitute the
 * DEFAULT constants.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Location extends Message<Location, Location.Builder> {
	private static final long serialVersionUID = 0L;

	/**
	 * Shared codec handed to every instance through the constructor; the tag numbers used in its
	 * encode and decode must match the WireField annotations below.
	 */
	public static final ProtoAdapter<Location> ADAPTER = new ProtoAdapter_Location();

	/**
	 * Only the get methods use these defaults; encode never writes them, so a null field stays off
	 * the wire while an explicit 0.0 is written.
	 */
	public static final Double DEFAULT_LON = 0.0D;

	public static final Double DEFAULT_LAT = 0.0D;

	public static final String DEFAULT_COUNTRY = "";

	public static final String DEFAULT_PROVINCE = "";

	public static final String DEFAULT_CITY = "";

	public static final Integer DEFAULT_TYPE = 0;

	/**
	 * Tag numbers are each field's identity in the encoded bytes, so renumbering breaks reading of
	 * bytes encoded with the old numbers.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
	public final Double lon;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
	public final Double lat;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String country;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String province;

	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String city;

	/**
	 * Declared UINT32 but held in a Java Integer, so wire values above 2147483647 read back
	 * negative; for example 4294967295 becomes -1.
	 */
	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer type;

	public Location(Double lon, Double lat, String country, String province, String city, Integer type) {
		this(lon, lat, country, province, city, type, ByteString.EMPTY);
	}

	/**
	 * Keeps unknownFields so that tags this class does not handle survive a decode followed by an
	 * encode.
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
		// Copies all six fields and the unknown bytes, so build() on an unmodified builder yields
		// an instance equal to this one.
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
		if (other == this)
			return true;
		if (!(other instanceof Location))
			return false;
		Location o = (Location) other;
		// Unknown bytes take part in equality, so two records with the same known fields but
		// different extra tags are unequal; Double.equals also treats 0.0 and -0.0 as different
		// and NaN as equal to NaN.
		return (unknownFields().equals(o.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.lon, o.lon))
				&& (com.squareup.wire.internal.Internal.equals(this.lat, o.lat)) && (com.squareup.wire.internal.Internal.equals(this.country, o.country))
				&& (com.squareup.wire.internal.Internal.equals(this.province, o.province)) && (com.squareup.wire.internal.Internal.equals(this.city, o.city))
				&& (com.squareup.wire.internal.Internal.equals(this.type, o.type));
	}

	@Override
	public int hashCode() {
		// The inherited hashCode field caches the result, with 0 meaning not yet computed; a
		// combination that really hashes to 0 is therefore recomputed on every call.
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (this.lon != null ? this.lon.hashCode() : 0);
			result = result * 37 + (this.lat != null ? this.lat.hashCode() : 0);
			result = result * 37 + (this.country != null ? this.country.hashCode() : 0);
			result = result * 37 + (this.province != null ? this.province.hashCode() : 0);
			result = result * 37 + (this.city != null ? this.city.hashCode() : 0);
			result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.lon != null) {
			builder.append(", lon=");
			builder.append(this.lon);
		}
		if (this.lat != null) {
			builder.append(", lat=");
			builder.append(this.lat);
		}
		if (this.country != null) {
			builder.append(", country=");
			builder.append(this.country);
		}
		if (this.province != null) {
			builder.append(", province=");
			builder.append(this.province);
		}
		if (this.city != null) {
			builder.append(", city=");
			builder.append(this.city);
		}
		if (this.type != null) {
			builder.append(", type=");
			builder.append(this.type);
		}
		// Every present field adds a leading ", ", and replacing the first two characters turns
		// that into the prefix: lat=1.5 alone gives "Location{lat=1.5}". With all fields null the
		// builder is empty, replace clamps its end to the length, and the result is "Location{}".
		return builder.replace(0, 2, "Location{").append('}').toString();
	}
	
	public byte[] toByteArray(){
		return ADAPTER.encode(this);
	}
	
	/**
	 * Throws IOException when the bytes are not a well-formed encoding; fields missing from the
	 * bytes stay null.
	 */
	public static final Location parseFrom(byte[] bytes) throws IOException{
		return ADAPTER.decode(bytes);
	}

	/**
	 * Fields are public and unset ones stay null; each setter returns this so calls can be chained
	 * before build().
	 */
	public static final class Builder extends Message.Builder<Location, Builder> {
		public Double lon;

		public Double lat;

		public String country;

		public String province;

		public String city;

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
			return new Location(this.lon, this.lat, this.country, this.province, this.city, this.type,
					super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_Location extends ProtoAdapter<Location> {
		public ProtoAdapter_Location() {
			// LENGTH_DELIMITED makes a Location nested in another message be written with a length
			// prefix.
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Location.class);
		}

		@Override
		public int encodedSize(Location value) {
			// Null fields contribute 0 bytes here and are skipped by encode, so this sum must stay
			// in step with encode for the written length to be right.
			return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lon) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat)
					+ ProtoAdapter.STRING.encodedSizeWithTag(3, value.country) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.province)
					+ ProtoAdapter.STRING.encodedSizeWithTag(5, value.city) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, Location value) throws IOException {
			ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lon);
			ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat);
			ProtoAdapter.STRING.encodeWithTag(writer, 3, value.country);
			ProtoAdapter.STRING.encodeWithTag(writer, 4, value.province);
			ProtoAdapter.STRING.encodeWithTag(writer, 5, value.city);
			ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
			// Unknown bytes go last, exactly as captured, after the known tags in ascending order.
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public Location decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// nextTag returns -1 at the end of this message's bounds; if a tag repeats, the later
			// value overwrites the earlier through the setter.
			while ((tag = reader.nextTag()) != -1) {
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
					// Unrecognised tags are read with the raw adapter for their wire type and
					// kept, so they are re-emitted by encode.
					com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					Object value = fieldEncoding.rawProtoAdapter().decode(reader);
					builder.addUnknownField(tag, fieldEncoding, value);
				}
			}
			// Must be given the token from beginMessage so the reader returns to the enclosing
			// message's bounds.
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public Location redact(Location value) {
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Get methods never return null: an absent field yields its DEFAULT constant, so 0.0 from
	 * getLon cannot distinguish absent from zero without hasLon.
	 */
	public Double getLon() {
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

	/**
	 * Has methods report presence on the wire, which the get methods hide.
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
