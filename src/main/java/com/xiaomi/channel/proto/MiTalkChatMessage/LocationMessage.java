/*
 * Carries a location as three text fields, by, latitude and longitude, in a Wire protobuf message
 * that cannot change once built. The Builder gathers values, either from callers or from the
 * adapter's decode loop, and build passes them, together with any kept unknown bytes, to the
 * constructor. The adapter writes each non-null field under tags 1 to 3 and then the unknown
 * bytes; decode reverses this and stores unrecognised tags instead of failing on them. The
 * coordinates stay strings, so nothing here parses them or checks their format or range.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LocationMessage extends Message<LocationMessage, LocationMessage.Builder> {
    public static final ProtoAdapter<LocationMessage> ADAPTER = new ProtoAdapter_LocationMessage();
    /**
     * These empty-string defaults match what the getters below return for unset fields.
     */
    public static final String DEFAULT_BY = "";
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String by;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String latitude;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String longitude;

    public LocationMessage(String by, String latitude, String longitude) {
        this(by, latitude, longitude, ByteString.EMPTY);
    }

    /**
     * Unknown bytes are stored as given and written back by encode after the known fields.
     */
    public LocationMessage(String by, String latitude, String longitude, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.by = by;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.by = this.by;
        builder.latitude = this.latitude;
        builder.longitude = this.longitude;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LocationMessage)) {
            return false;
        }
        LocationMessage o = (LocationMessage) other;
        // A null field equals only another null, so by null and by "" make two messages unequal,
        // even though getBy returns "" for both.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.by, o.by) && Internal.equals(this.latitude, o.latitude) && Internal.equals(this.longitude, o.longitude)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the base-class hash cache, where zero means not yet computed, so a zero result is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With all three fields null and unknown hash u, the result is u*37*37*37, that is
        // u*50653.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.by != null ? this.by.hashCode() : 0)) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.by != null) {
            builder.append(", by=").append(this.by);
        }
        if (this.latitude != null) {
            builder.append(", latitude=").append(this.latitude);
        }
        if (this.longitude != null) {
            builder.append(", longitude=").append(this.longitude);
        }
        // Replaces the leading ", " of the first present field with the header: by "x" alone gives
        // LocationMessage{by=x}, and nothing set gives LocationMessage{}.
        return builder.replace(0, 2, "LocationMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public String getBy() {
        // Returns "" instead of null; hasBy separates an unset field from an explicit empty
        // string.
        if (this.by == null) {
            return "";
        }
        return this.by;
    }

    public String getLatitude() {
        if (this.latitude == null) {
            return "";
        }
        return this.latitude;
    }

    public String getLongitude() {
        if (this.longitude == null) {
            return "";
        }
        return this.longitude;
    }

    public boolean hasBy() {
        return this.by != null;
    }

    public boolean hasLatitude() {
        return this.latitude != null;
    }

    public boolean hasLongitude() {
        return this.longitude != null;
    }

    public static final LocationMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_LocationMessage extends ProtoAdapter<LocationMessage> {
        public ProtoAdapter_LocationMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, LocationMessage.class);
        }

        @Override
        public int encodedSize(LocationMessage value) {
            // Null strings add 0 bytes, matching encode, which writes nothing for them.
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, value.by) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.latitude)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.longitude)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LocationMessage value) throws IOException {
            // Tags 1 to 3 are written in order, followed by the unknown bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.by);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.latitude);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.longitude);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LocationMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // A value of -1 marks the end of this message's bytes; the loop exits and
                // endMessage closes the span begun above.
                if (nextTag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each case just calls a setter, so if a tag repeats, the last value read
                        // wins.
                        builder.setBy(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setLatitude(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setLongitude(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw by wire type and kept, so re-encoding
                        // carries them on.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LocationMessage redact(LocationMessage value) {
            // No field here is nested or marked for redaction, so redaction only copies the values
            // and drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LocationMessage, Builder> {
        public String by;
        public String latitude;
        public String longitude;

        public Builder setBy(String by) {
            this.by = by;
            return this;
        }

        public Builder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        @Override
        public LocationMessage build() {
            // build can run again after more setters; each call makes a new message from the
            // current values.
            return new LocationMessage(this.by, this.latitude, this.longitude, super.buildUnknownFields());
        }
    }
}
