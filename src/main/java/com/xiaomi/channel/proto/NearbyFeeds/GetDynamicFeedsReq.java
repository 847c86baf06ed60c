/*
 * Holds an immutable request made of a user id, a paging start value, a coordinate pair and two
 * unsigned type codes, and converts it to and from protobuf bytes with the Wire library. Callers
 * either fill a Builder and call build or use a constructor directly. The nested adapter writes
 * the six fields in tag order 1 to 6, then any unknown-field bytes kept from an earlier decode.
 * Decoding reads tags into a fresh Builder and builds the message when the reader signals the end.
 * equals, hashCode and toString all treat a null field as absent.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetDynamicFeedsReq extends Message<GetDynamicFeedsReq, GetDynamicFeedsReq.Builder> {
    /**
     * Both constructors hand this one instance to the Message base class, so every message of this
     * type shares the same adapter.
     */
    public static final ProtoAdapter<GetDynamicFeedsReq> ADAPTER = new ProtoAdapter_GetDynamicFeedsReq();
    public static final Integer DEFAULT_DATA_TYPE = 0;
    public static final Integer DEFAULT_DISTANCE_TYPE = 0;
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0d);
    public static final Long DEFAULT_START = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in name order, not tag order; the tag numbers in these annotations fix
     * the wire layout. UINT32 values are held in a signed Integer, so a value above 2147483647
     * reads back as a negative number.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer data_type;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer distance_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double latitude;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double longitude;
    /**
     * UINT64 values are held in a signed Long, so a value above Long.MAX_VALUE reads back as a
     * negative number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * Each setter stores its argument as is, null included, and returns the builder for chaining;
     * build checks nothing, so an unset field stays null in the message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetDynamicFeedsReq, Builder> {
        public Integer data_type;
        public Integer distance_type;
        public Double latitude;
        public Double longitude;
        public Long start;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setDataType(Integer data_type) {
            this.data_type = data_type;
            return this;
        }

        public Builder setDistanceType(Integer distance_type) {
            this.distance_type = distance_type;
            return this;
        }

        @Override
        public GetDynamicFeedsReq build() {
            // Arguments follow the constructor's order, which differs from the builder's
            // declaration order; unknown fields gathered during decode are attached here.
            return new GetDynamicFeedsReq(this.uuid, this.start, this.longitude, this.latitude, this.data_type, this.distance_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDynamicFeedsReq extends ProtoAdapter<GetDynamicFeedsReq> {
        public ProtoAdapter_GetDynamicFeedsReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDynamicFeedsReq.class);
        }

        @Override
        public int encodedSize(GetDynamicFeedsReq value) {
            // Sums each field's tagged size plus the raw unknown bytes, and a null field adds
            // nothing. For example uuid = 300 costs 1 tag byte plus a 2-byte varint, so 3 bytes,
            // and a non-null latitude costs 1 + 8 = 9 bytes because a double is a fixed 64-bit
            // value. This must stay in step with encode.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start) + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.longitude) + ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.latitude) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.data_type) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.distance_type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDynamicFeedsReq value) throws IOException {
            // Known fields go out in tag order and are skipped when null; unknown bytes come last,
            // so extra tags from a decoded message are re-emitted after the known ones.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.latitude);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.data_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.distance_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetDynamicFeedsReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed back to endMessage so the reader can close exactly this
            // message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message; only then is the builder turned into the
                // result.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    // A tag that appears twice overwrites the earlier value through the setter, so
                    // the last occurrence wins.
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setLongitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 4:
                        builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 5:
                        builder.setDataType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setDistanceType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read with a raw adapter for their wire type and kept,
                        // so fields this class lacks survive a decode followed by a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetDynamicFeedsReq redact(GetDynamicFeedsReq value) {
            // Drops only the unknown fields; none of the six known fields is marked for redaction,
            // so all of them are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Builds a message with no unknown fields.
     */
    public GetDynamicFeedsReq(Long uuid, Long start, Double longitude, Double latitude, Integer data_type, Integer distance_type) {
        this(uuid, start, longitude, latitude, data_type, distance_type, ByteString.EMPTY);
    }

    public GetDynamicFeedsReq(Long uuid, Long start, Double longitude, Double latitude, Integer data_type, Integer distance_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.start = start;
        this.longitude = longitude;
        this.latitude = latitude;
        this.data_type = data_type;
        this.distance_type = distance_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so building the returned builder unchanged
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.start = this.start;
        builder.longitude = this.longitude;
        builder.latitude = this.latitude;
        builder.data_type = this.data_type;
        builder.distance_type = this.distance_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetDynamicFeedsReq)) {
            return false;
        }
        GetDynamicFeedsReq o = (GetDynamicFeedsReq) other;
        // Unknown bytes count toward equality, so messages with the same known fields but
        // different extra tags differ; Internal.equals treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.start, o.start) && Internal.equals(this.longitude, o.longitude) && Internal.equals(this.latitude, o.latitude) && Internal.equals(this.data_type, o.data_type) && Internal.equals(this.distance_type, o.distance_type))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field, and 0 means not yet computed, so a message
        // whose hash works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        int lastFieldHash = 0;
        // Each step adds the next field's hash, or 0 for null, and multiplies by 37, in the order
        // unknown fields, uuid, start, longitude, latitude, data_type, distance_type.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37;
        if (this.start != null) {
            fieldHash = this.start.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.longitude != null) {
            fieldHash = this.longitude.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.latitude != null) {
            fieldHash = this.latitude.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.data_type != null) {
            fieldHash = this.data_type.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.distance_type != null) {
            lastFieldHash = this.distance_type.hashCode();
        }
        result = hashCode + lastFieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Null fields are left out. With only uuid = 7 set, the buffer holds ", uuid=7" and the
        // result is GetDynamicFeedsReq{uuid=7}; with nothing set, replace works on an empty buffer
        // and gives GetDynamicFeedsReq{}.
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.start != null) {
            builder.append(", start=");
            builder.append(this.start);
        }
        if (this.longitude != null) {
            builder.append(", longitude=");
            builder.append(this.longitude);
        }
        if (this.latitude != null) {
            builder.append(", latitude=");
            builder.append(this.latitude);
        }
        if (this.data_type != null) {
            builder.append(", data_type=");
            builder.append(this.data_type);
        }
        if (this.distance_type != null) {
            builder.append(", distance_type=");
            builder.append(this.distance_type);
        }
        // The leading ", " is replaced by the message name.
        return builder.replace(0, 2, "GetDynamicFeedsReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes afresh on each call; no bytes are cached.
        return ADAPTER.encode(this);
    }
}
