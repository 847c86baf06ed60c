/*
 * Defines a request message on the Wire protobuf runtime with two required fields, uuid and
 * zoneId, and two optional ones, channelId and postCursor. Callers fill a Builder, whose build()
 * rejects a missing uuid or zoneId, and toByteArray turns the immutable result into bytes through
 * the shared ADAPTER. Decoding runs the other way: the adapter reads tags into a fresh Builder and
 * ends in the same build(), so input lacking tag 1 or 2 fails as well. Tags the adapter does not
 * recognize are kept as raw unknownFields and written back after the known fields, until redact
 * drops them.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetZonePageRequest extends Message<GetZonePageRequest, GetZonePageRequest.Builder> {
    public static final ProtoAdapter<GetZonePageRequest> ADAPTER = new ProtoAdapter_GetZonePageRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_ZONEID = 0;

    public static final Integer DEFAULT_CHANNELID = 0;

    public static final ByteString DEFAULT_POSTCURSOR = ByteString.EMPTY;

    /**
     * Tag 1, an unsigned 64-bit varint. Instances made by Builder.build always hold a non-null
     * value here, and equals and hashCode call its methods without a null check.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    /**
     * 分区Id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer zoneId;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channelId;

    /**
     * Optional tag 4 holding opaque bytes. Null means absent and is not written, while an empty
     * ByteString is still encoded as two bytes: the key 34, from (4 << 3) | 2, and a zero length.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString postCursor;

    /**
     * Callers of either constructor must pass non-null uuid and zoneId, since this path skips the
     * check in Builder.build and equals and hashCode dereference both.
     */
    public GetZonePageRequest(Long uuid, Integer zoneId, Integer channelId,
                              ByteString postCursor) {
        this(uuid, zoneId, channelId, postCursor, ByteString.EMPTY);
    }

    public GetZonePageRequest(Long uuid, Integer zoneId, Integer channelId,
                              ByteString postCursor, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.channelId = channelId;
        this.postCursor = postCursor;
    }

    /**
     * Copies all four fields and the unknown fields, so a modified copy still carries unrecognized
     * tags; redact relies on this full copy before it clears them.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.zoneId = zoneId;
        builder.channelId = channelId;
        builder.postCursor = postCursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetZonePageRequest)) return false;
        GetZonePageRequest o = (GetZonePageRequest) other;
        // Unknown fields take part in the comparison, so two requests with the same four values
        // but different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && zoneId.equals(o.zoneId)
                && com.squareup.wire.internal.Internal.equals(channelId, o.channelId)
                && com.squareup.wire.internal.Internal.equals(postCursor, o.postCursor);
    }

    @Override
    public int hashCode() {
        // The base class field hashCode caches the result, with 0 meaning not yet computed, so a
        // hash that really is 0 is just recomputed on each call; null optional fields add 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + zoneId.hashCode();
            result = result * 37 + (channelId != null ? channelId.hashCode() : 0);
            result = result * 37 + (postCursor != null ? postCursor.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part starts with ", " and the first two characters are then swapped for the class
        // name: uuid 5 and zoneId 7 give ", uuid=5, zoneId=7", which becomes
        // "GetZonePageRequest{uuid=5, zoneId=7}".
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=");
        builder.append(uuid);
        builder.append(", zoneId=");
        builder.append(zoneId);
        if (channelId != null) {
            builder.append(", channelId=");
            builder.append(channelId);
        }
        if (postCursor != null) {
            builder.append(", postCursor=");
            builder.append(postCursor);
        }
        return builder.replace(0, 2, "GetZonePageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetZonePageRequest, Builder> {
        public Long uuid;

        public Integer zoneId;

        public Integer channelId;

        public ByteString postCursor;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setChannelId(Integer channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setPostCursor(ByteString postCursor) {
            this.postCursor = postCursor;
            return this;
        }

        @Override
        public GetZonePageRequest build() {
            // Both required fields are checked together, so the thrown error names each one that
            // is missing; decode reaches this same check.
            if (uuid == null
                    || zoneId == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid",
                        zoneId,
                        "zoneId");
            }
            return new GetZonePageRequest(uuid, zoneId, channelId, postCursor, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetZonePageRequest extends ProtoAdapter<GetZonePageRequest> {
        public ProtoAdapter_GetZonePageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZonePageRequest.class);
        }

        @Override
        public int encodedSize(GetZonePageRequest value) {
            // Sums the tagged size of each field plus the raw unknown bytes, and must list the
            // same fields as encode. For example uuid 300 costs 3 bytes: the key 8, from (1 << 3)
            // | 0, and the two-byte varint of 300.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.channelId)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.postCursor)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetZonePageRequest value) throws IOException {
            // Known fields go out in ascending tag order, then the unknown bytes captured by
            // decode, so a round trip keeps unrecognized tags.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.channelId);
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.postCursor);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetZonePageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bytes bounded by beginMessage; a tag seen twice
            // is set twice, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setZoneId(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setChannelId(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.setPostCursor(ProtoAdapter.BYTES.decode(reader)); break;
                    // Unrecognized tags are read by their wire encoding alone and stored raw on
                    // the builder instead of being dropped.
                    default: {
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
        public GetZonePageRequest redact(GetZonePageRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
