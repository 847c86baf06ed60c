/*
 * Immutable message holding two optional double fields, `longtitude` at tag 1 and `latitude` at
 * tag 2, plus any unknown fields read off the wire. Instances come from the constructors or the
 * Builder. The private adapter turns them into protobuf bytes and back; it decodes into a Builder
 * and then calls build(). toByteArray and parseFrom both route through the shared ADAPTER. A null
 * field means absent: it is left out of the encoding, the getters fall back to 0.0 and the has
 * methods report it as missing.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GeoInfo extends Message<GeoInfo, GeoInfo.Builder> {
    /**
     * Single adapter shared by every instance; it is passed to the Message superclass so that
     * encoding and redaction can find it from any instance.
     */
    public static final ProtoAdapter<GeoInfo> ADAPTER = new ProtoAdapter_GeoInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getLongtitude when the field is absent; hasLongtitude tells a stored 0.0 apart
     * from a missing value.
     */
    public static final Double DEFAULT_LONGTITUDE = 0d;

    public static final Double DEFAULT_LATITUDE = 0d;

    /**
     * 经度
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double longtitude;

    /**
     * 纬度
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double latitude;

    public GeoInfo(Double longtitude, Double latitude) {
        // ByteString.EMPTY keeps unknownFields non-null, which equals, hashCode and encode depend
        // on.
        this(longtitude, latitude, ByteString.EMPTY);
    }

    public GeoInfo(Double longtitude, Double latitude, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.longtitude = longtitude;
        this.latitude = latitude;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.longtitude = longtitude;
        builder.latitude = latitude;
        // Carries the unknown fields over, so a message rebuilt from this builder re-encodes them
        // unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GeoInfo)) return false;
        GeoInfo o = (GeoInfo) other;
        // Unknown fields take part in equality, so messages with equal coordinates but different
        // unrecognised tags are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(longtitude, o.longtitude)
                && Internal.equals(latitude, o.latitude);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the Message superclass field, with 0 meaning not yet computed, so
        // a hash that really comes out as 0 is recomputed on every call. Caching holds because all
        // fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (longtitude != null ? longtitude.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (longtitude != null) builder.append(", longtitude=").append(longtitude);
        if (latitude != null) builder.append(", latitude=").append(latitude);
        // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for
        // the class prefix. For example, longtitude=1.5 with latitude absent gives
        // "GeoInfo{longtitude=1.5}". With both absent the empty builder becomes "GeoInfo{}",
        // because replace clamps the end index to the length.
        return builder.replace(0, 2, "GeoInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GeoInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Double getLongtitude() {
        if (longtitude == null) {
            return DEFAULT_LONGTITUDE;
        }
        return longtitude;
    }

    public Double getLatitude() {
        if (latitude == null) {
            return DEFAULT_LATITUDE;
        }
        return latitude;
    }

    public boolean hasLongtitude() {
        return longtitude != null;
    }

    public boolean hasLatitude() {
        return latitude != null;
    }

    public static final class Builder extends Message.Builder<GeoInfo, Builder> {
        public Double longtitude;

        public Double latitude;

        public Builder() {
        }

        /**
         * 经度
         */
        public Builder setLongtitude(Double longtitude) {
            this.longtitude = longtitude;
            return this;
        }

        /**
         * 纬度
         */
        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        @Override
        public GeoInfo build() {
            // No field is required, so build() never rejects; unknown fields gathered during
            // decode are attached here.
            return new GeoInfo(longtitude, latitude, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GeoInfo extends ProtoAdapter<GeoInfo> {
        public ProtoAdapter_GeoInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, GeoInfo.class);
        }

        @Override
        public int encodedSize(GeoInfo value) {
            // A null field adds nothing to the size. DOUBLE is fixed 64-bit, so each present field
            // costs a one-byte key plus eight bytes: both fields set with no unknown fields gives
            // 9 + 9 = 18.
            return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.longtitude)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.latitude)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GeoInfo value) throws IOException {
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.longtitude);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude);
            // Unknown fields are written back after the known ones in their already tagged form,
            // so data from newer senders survives a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GeoInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token;
            int tag;
            // The token from beginMessage bounds the read to this message, and nextTag returns -1
            // at its end. A tag seen twice keeps its last value, since the setter overwrites.
            for (token = reader.beginMessage(); (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        builder.setLongtitude(ProtoAdapter.DOUBLE.decode(reader));
                    }
                    break;
                    case 2: {
                        builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader));
                    }
                    break;
                    default:
                        // keep fields this version does not know
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Reads the field's raw value by its wire encoding and stores it with its
                        // tag, so encode re-emits it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            // Must be paired with the token from beginMessage to close this message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GeoInfo redact(GeoInfo value) {
            // Neither coordinate is cleared, so redaction only drops unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
