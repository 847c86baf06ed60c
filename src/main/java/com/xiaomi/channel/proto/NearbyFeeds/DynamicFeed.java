/*
 * Pairs a nested BaseDynamicFeed message (tag 1) with a UINT32 distance (tag 2) as an immutable
 * Wire message that also carries unrecognised fields. parseFrom and toByteArray both go through
 * the nested adapter. When sizing, writing, reading and redacting, that adapter hands tag 1 to
 * BaseDynamicFeed's own adapter, so the two types must agree on it. A Builder collects the fields
 * during decoding or from newBuilder, and build passes them, with the unknown fields, to the
 * three-argument constructor. The getters turn absent fields into defaults, while the has methods
 * report whether a field was present.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DynamicFeed extends Message<DynamicFeed, DynamicFeed.Builder> {
    public static final ProtoAdapter<DynamicFeed> ADAPTER = new ProtoAdapter_DynamicFeed();
    /**
     * Returned by getDistance when distance is absent; it is never written to the wire.
     */
    public static final Integer DEFAULT_DISTANCE = Integer.valueOf(0);

    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.NearbyFeeds.BaseDynamicFeed#ADAPTER")
    public final BaseDynamicFeed base_feed;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer distance;

    public DynamicFeed(BaseDynamicFeed baseDynamicFeed, Integer distance) {
        this(baseDynamicFeed, distance, ByteString.EMPTY);
    }

    /**
     * Neither field is checked, so either may be null, and a null field is left out when encoding.
     */
    public DynamicFeed(BaseDynamicFeed baseDynamicFeed, Integer distance, ByteString byteString) {
        super(ADAPTER, byteString);
        this.base_feed = baseDynamicFeed;
        this.distance = distance;
    }

    public static final DynamicFeed parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.base_feed = this.base_feed;
        builder.distance = this.distance;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DynamicFeed)) {
            return false;
        }
        DynamicFeed dynamicFeed = (DynamicFeed) obj;
        // Compares the unknown fields and each field null-safely; whether two base_feed values are
        // equal is decided by BaseDynamicFeed.equals.
        if (!(unknownFields().equals(dynamicFeed.unknownFields()) && Internal.equals(this.base_feed, dynamicFeed.base_feed) && Internal.equals(this.distance, dynamicFeed.distance))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        // Folds in the unknown fields, then base_feed, then distance. With unknown-field hash u,
        // base hash b and distance 7 the result is (b + 37u) * 37 + 7. A result of 0 is never
        // cached.
        int result = (((this.base_feed != null ? this.base_feed.hashCode() : 0) + (hashCode * 37)) * 37) + (this.distance != null ? this.distance.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Only present fields are printed, and the replace drops the leading comma and space.
        // Distance 120 alone gives DynamicFeed{distance=120}; with no fields, the empty buffer
        // becomes DynamicFeed{}.
        if (this.base_feed != null) {
            stringBuilder.append(", base_feed=").append(this.base_feed);
        }
        if (this.distance != null) {
            stringBuilder.append(", distance=").append(this.distance);
        }
        stringBuilder.replace(0, 2, "DynamicFeed{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Encodes through ADAPTER: tag 1, then tag 2, then the unknown bytes, skipping any null field.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public BaseDynamicFeed getBaseFeed() {
        // A missing base_feed yields a freshly built empty BaseDynamicFeed on each call rather
        // than null. That instance is not stored, so use hasBaseFeed to detect absence.
        return this.base_feed == null ? new BaseDynamicFeed.Builder().build() : this.base_feed;
    }

    public Integer getDistance() {
        return this.distance == null ? DEFAULT_DISTANCE : this.distance;
    }

    public boolean hasBaseFeed() {
        return this.base_feed != null;
    }

    public boolean hasDistance() {
        return this.distance != null;
    }

    public static final class Builder extends Message.Builder<DynamicFeed, Builder> {
        public BaseDynamicFeed base_feed;
        public Integer distance;

        public Builder setBaseFeed(BaseDynamicFeed baseDynamicFeed) {
            this.base_feed = baseDynamicFeed;
            return this;
        }

        public Builder setDistance(Integer distance) {
            this.distance = distance;
            return this;
        }

        @Override
        public DynamicFeed build() {
            // Neither field is required here; the unknown fields added to the builder carry over
            // into the message.
            return new DynamicFeed(this.base_feed, this.distance, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DynamicFeed extends ProtoAdapter<DynamicFeed> {
        public ProtoAdapter_DynamicFeed() {
            super(FieldEncoding.LENGTH_DELIMITED, DynamicFeed.class);
        }

        @Override
        public int encodedSize(DynamicFeed dynamicFeed) {
            // Null fields add 0 bytes; a present base_feed counts its tag, length prefix and body
            // as sized by BaseDynamicFeed's adapter.
            return BaseDynamicFeed.ADAPTER.encodedSizeWithTag(1, dynamicFeed.base_feed) + ProtoAdapter.UINT32.encodedSizeWithTag(2, dynamicFeed.distance) + dynamicFeed.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DynamicFeed dynamicFeed) throws IOException {
            // Writes tag 1, then tag 2, then the unknown bytes; encodedSize above has to count
            // exactly these writes.
            BaseDynamicFeed.ADAPTER.encodeWithTag(writer, 1, dynamicFeed.base_feed);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, dynamicFeed.distance);
            writer.writeBytes(dynamicFeed.unknownFields());
        }

        @Override
        public DynamicFeed decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // The nested message is decoded whole; if tag 1 repeats, the later
                            // BaseDynamicFeed replaces the earlier one instead of being merged
                            // with it.
                            builder.setBaseFeed(BaseDynamicFeed.ADAPTER.decode(reader));
                            break;
                        case 2:
                            builder.setDistance(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read raw by their wire encoding and kept for
                            // re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public DynamicFeed redact(DynamicFeed dynamicFeed) {
            Builder newBuilder = dynamicFeed.newBuilder();
            // The nested feed is redacted through its own adapter before this message's unknown
            // fields are cleared; distance is kept.
            if (newBuilder.base_feed != null) {
                newBuilder.base_feed = BaseDynamicFeed.ADAPTER.redact(newBuilder.base_feed);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
