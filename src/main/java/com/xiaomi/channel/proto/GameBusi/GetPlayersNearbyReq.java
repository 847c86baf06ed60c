/*
 * Wire protobuf request message with a required uint64 uuid (tag 1) and an optional nested
 * Location (tag 2). Decoding fills a Builder tag by tag and keeps unrecognised tags as raw bytes,
 * and build insists on uuid. Encoding writes uuid, then location, then the kept bytes. Redaction
 * recurses into the nested Location and drops unknown fields, leaving uuid as it was.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetPlayersNearbyReq extends Message<GetPlayersNearbyReq, GetPlayersNearbyReq.Builder> {
    public static final ProtoAdapter<GetPlayersNearbyReq> ADAPTER = new ProtoAdapter_GetPlayersNearbyReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.GameBusi.Location#ADAPTER")
    public final Location location;

    public GetPlayersNearbyReq(Long uuid, Location location) {
        this(uuid, location, ByteString.EMPTY);
    }

    /**
     * Precondition: uuid must be non-null because equals and hashCode call its methods, and only
     * the Builder checks this. location may be null.
     */
    public GetPlayersNearbyReq(Long uuid, Location location, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.location = location;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        // The Location reference is shared between message and builder, not copied.
        builder.location = this.location;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPlayersNearbyReq)) {
            return false;
        }
        GetPlayersNearbyReq o = (GetPlayersNearbyReq) other;
        // uuid is compared directly, while the optional location goes through a null-safe
        // comparison.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && Internal.equals(this.location, o.location)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: an unknown-field hash of 1, uuid 5 and no location give (1*37+5)*37 + 0 = 1554.
        // A present location adds its own hash instead of 0, and a total of 0 is recomputed on
        // each call.
        int partial = ((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37;
        Location loc = this.location;
        int computed = partial + (loc != null ? loc.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(this.uuid);
        // location is printed only when set, while uuid always is. The leading ", " is later
        // replaced by the class prefix, as in GetPlayersNearbyReq{uuid=5}.
        if (this.location != null) {
            builder.append(", location=");
            builder.append(this.location);
        }
        return builder.replace(0, 2, "GetPlayersNearbyReq{").append('}').toString();
    }

    private static final class ProtoAdapter_GetPlayersNearbyReq extends ProtoAdapter<GetPlayersNearbyReq> {
        public ProtoAdapter_GetPlayersNearbyReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPlayersNearbyReq.class);
        }

        @Override
        public int encodedSize(GetPlayersNearbyReq value) {
            // This must equal what encode writes, in the same field order, because Wire uses it as
            // the length prefix when the message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + Location.ADAPTER.encodedSizeWithTag(2, value.location) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPlayersNearbyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            Location.ADAPTER.encodeWithTag(writer, 2, value.location);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPlayersNearbyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    // If tag 1 repeats, each read overwrites the last, so the final uuid wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Tags other than 1 and 2 are stored as raw unknown fields and written back by
                    // encode.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 2 replaces the earlier Location instead of merging with it.
                    builder.setLocation(Location.ADAPTER.decode(reader));
                }
            }
            reader.endMessage(token);
            // This throws when no tag 1 was read, since build requires uuid.
            return builder.build();
        }

        @Override
        public GetPlayersNearbyReq redact(GetPlayersNearbyReq value) {
            Builder builder = value.newBuilder();
            // location is optional, so it is redacted only when present.
            if (builder.location != null) {
                builder.location = Location.ADAPTER.redact(builder.location);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPlayersNearbyReq, Builder> {
        public Location location;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        @Override
        public GetPlayersNearbyReq build() {
            if (this.uuid != null) {
                return new GetPlayersNearbyReq(this.uuid, this.location, super.buildUnknownFields());
            }
            // This is reached only when uuid is null, and it reports that field as missing.
            throw Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER into a new byte array.
        return ADAPTER.encode(this);
    }
}
