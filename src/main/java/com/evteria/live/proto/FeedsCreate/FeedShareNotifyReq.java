/*
 * Immutable protobuf message with four nullable fields: a uint64 uuid, string feedId and
 * channelId, and a uint64 feedType. Callers assemble it through the nested Builder, and the static
 * ADAPTER serializes it. Decoding fills a fresh Builder tag by tag and then calls build. Encoding
 * writes each non-null field in tag order, followed by any unknown bytes kept from an earlier
 * decode. equals, hashCode and toString read the same four fields plus the unknown-field bytes,
 * and hashCode caches its result in the inherited hashCode field.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FeedShareNotifyReq extends Message<FeedShareNotifyReq, FeedShareNotifyReq.Builder> {
    public static final ProtoAdapter<FeedShareNotifyReq> ADAPTER = new FeedShareNotifyReqAdapter();
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_FEEDID = "";
    public static final String DEFAULT_CHANNELID = "";
    public static final Long DEFAULT_FEEDTYPE = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers here must match the adapter's encode and decode switches; a field left null is
     * left off the wire entirely rather than sent as 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feedId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channelId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long feedType;

    public FeedShareNotifyReq(Long uuid, String feedId, String channelId, Long feedType) {
        // Starts with no unknown fields, so encoding the result writes only the known tags that
        // are non-null.
        this(uuid, feedId, channelId, feedType, ByteString.EMPTY);
    }

    public FeedShareNotifyReq(Long uuid, String feedId, String channelId, Long feedType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feedId = feedId;
        this.channelId = channelId;
        this.feedType = feedType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feedId = this.feedId;
        builder.channelId = this.channelId;
        builder.feedType = this.feedType;
        // Carrying the unknown bytes over means a message rebuilt from this builder still
        // re-encodes tags this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedShareNotifyReq)) {
            return false;
        }
        FeedShareNotifyReq o = (FeedShareNotifyReq) other;
        // Unknown fields take part, so two messages with identical known fields but different
        // leftover bytes from decoding are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) && com.squareup.wire.internal.Internal.equals(this.feedId, o.feedId) && com.squareup.wire.internal.Internal.equals(this.channelId, o.channelId) && com.squareup.wire.internal.Internal.equals(this.feedType, o.feedType);
    }

    @Override
    public int hashCode() {
        // Zero marks the value as not yet computed, so a message whose hash really comes out as 0
        // recomputes on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2;
        // Folds as (((U*37 + u)*37 + f)*37 + c)*37 + t, where U is the unknown-fields hash and u,
        // f, c, t are the field hashes, or 0 for null; result and result2 take turns as the
        // running total.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            result2 = this.uuid.hashCode();
        } else {
            result2 = 0;
        }
        result2 = (hashCode + result2) * 37;
        if (this.feedId != null) {
            result = this.feedId.hashCode();
        } else {
            result = 0;
        }
        result = (result2 + result) * 37;
        if (this.channelId != null) {
            result2 = this.channelId.hashCode();
        } else {
            result2 = 0;
        }
        result2 = (result + result2) * 37;
        if (this.feedType != null) {
            result = this.feedType.hashCode();
        } else {
            result = 0;
        }
        result = result2 + result;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", " so the first separator can be swapped for the
        // opening text below; null fields are left out.
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.feedId != null) {
            builder.append(", feedId=");
            builder.append(this.feedId);
        }
        if (this.channelId != null) {
            builder.append(", channelId=");
            builder.append(this.channelId);
        }
        if (this.feedType != null) {
            builder.append(", feedType=");
            builder.append(this.feedType);
        }
        // replace clamps its end to the builder length, so with every field null this still yields
        // FeedShareNotifyReq{} instead of throwing.
        return builder.replace(0, 2, "FeedShareNotifyReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FeedShareNotifyReq, Builder> {
        public String channelId;
        public String feedId;
        public Long feedType;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setFeedType(Long feedType) {
            this.feedType = feedType;
            return this;
        }

        @Override
        public FeedShareNotifyReq build() {
            // buildUnknownFields gathers whatever addUnknownField or addUnknownFields stored, so a
            // message that is decoded and rebuilt keeps tags beyond 1 to 4.
            return new FeedShareNotifyReq(this.uuid, this.feedId, this.channelId, this.feedType, super.buildUnknownFields());
        }
    }

    private static final class FeedShareNotifyReqAdapter extends ProtoAdapter<FeedShareNotifyReq> {
        public FeedShareNotifyReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedShareNotifyReq.class);
        }

        @Override
        public int encodedSize(FeedShareNotifyReq value) {
            // Must agree byte for byte with encode, because Wire writes a nested message's length
            // prefix from this size before calling encode; null fields add 0.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.channelId)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.feedType)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedShareNotifyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.channelId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.feedType);
            // Unknown bytes go out last, after the known tags, exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedShareNotifyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag signals
            // the end with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A tag seen twice overwrites the earlier value, so the last one on the
                        // wire wins; uint64 values above Long.MAX_VALUE arrive as negative Longs.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setChannelId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setFeedType(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read in their raw wire encoding and stored, so
                        // they survive re-encoding instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public FeedShareNotifyReq redact(FeedShareNotifyReq value) {
            // Only unknown fields are cleared; none of the four declared fields is removed or
            // masked.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
