/*
 * Defines an immutable Wire protobuf request whose uuid (tag 1) and feed id (tag 2) are required
 * and whose zone id and channel id are optional, plus kept unknown bytes. Builder.build enforces
 * the required pair, and decode also ends in build, so a byte stream lacking either field fails to
 * decode. equals, hashCode and toString rely on this and use uuid and feedId without null checks.
 * The private adapter writes the fields in tag order and then the unknown bytes.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AddFeedToChannelReq extends Message<AddFeedToChannelReq, AddFeedToChannelReq.Builder> {
    public static final ProtoAdapter<AddFeedToChannelReq> ADAPTER = new ProtoAdapter_AddFeedToChannelReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_CHANNELID = 0;
    public static final String DEFAULT_FEEDID = "";
    public static final Integer DEFAULT_ZONEID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer zoneId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer channelId;
    /**
     * REQUIRED label: build rejects a null value here, and equals and hashCode dereference this
     * field directly.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String feedId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;

    public AddFeedToChannelReq(Long uuid, String feedId, Integer zoneId, Integer channelId) {
        this(uuid, feedId, zoneId, channelId, ByteString.EMPTY);
    }

    /**
     * Neither constructor checks uuid or feedId for null; only Builder.build does, while equals,
     * hashCode and toString assume both are non-null.
     */
    public AddFeedToChannelReq(Long uuid, String feedId, Integer zoneId, Integer channelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feedId = feedId;
        this.zoneId = zoneId;
        this.channelId = channelId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feedId = this.feedId;
        builder.zoneId = this.zoneId;
        builder.channelId = this.channelId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddFeedToChannelReq)) {
            return false;
        }
        AddFeedToChannelReq o = (AddFeedToChannelReq) other;
        // The required fields use plain equals; the optional ones use the null-aware
        // Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.feedId.equals(o.feedId) && Internal.equals(this.zoneId, o.zoneId) && Internal.equals(this.channelId, o.channelId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int channelIdHash = 0;
            // Folds with multiplier 37 over the unknown bytes, uuid, feedId, zoneId and then
            // channelId, with optional nulls as 0. Example: with hashes u, a and f for the first
            // three and both ids null, the result is u*37^4 + a*37^3 + f*37^2.
            int zoneIdStep = ((((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.feedId.hashCode()) * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37;
            if (this.channelId != null) {
                channelIdHash = this.channelId.hashCode();
            }
            hashCode = zoneIdStep + channelIdHash;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid and feedId are appended without condition, so a leading ", " is always present for
        // the replace below to remove.
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", feedId=");
        builder.append(this.feedId);
        if (this.zoneId != null) {
            builder.append(", zoneId=");
            builder.append(this.zoneId);
        }
        if (this.channelId != null) {
            builder.append(", channelId=");
            builder.append(this.channelId);
        }
        StringBuilder replace = builder.replace(0, 2, "AddFeedToChannelReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_AddFeedToChannelReq extends ProtoAdapter<AddFeedToChannelReq> {
        public ProtoAdapter_AddFeedToChannelReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFeedToChannelReq.class);
        }

        @Override
        public int encodedSize(AddFeedToChannelReq value) {
            // Must match encode field for field, because an enclosing message uses this size as
            // the length prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.zoneId) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.channelId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddFeedToChannelReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.channelId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AddFeedToChannelReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        // Tags may arrive in any order or repeat; for a repeated tag the last
                        // value wins, because each setter overwrites.
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // If tag 1 or tag 2 never appeared, build throws here, so the decode fails
                    // rather than returning a partial message.
                    return builder.build();
                }
            }
        }

        @Override
        public AddFeedToChannelReq redact(AddFeedToChannelReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are dropped; uuid and feedId are kept, so the redacted copy
            // still passes the required check in build.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AddFeedToChannelReq, Builder> {
        public Integer channelId;
        public String feedId;
        public Long uuid;
        public Integer zoneId;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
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

        @Override
        public AddFeedToChannelReq build() {
            // Both required fields are checked together so that missingRequiredFields can name
            // every missing one, for example both uuid and feedId when neither was set.
            if (this.uuid == null || this.feedId == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.feedId, "feedId");
            }
            return new AddFeedToChannelReq(this.uuid, this.feedId, this.zoneId, this.channelId, super.buildUnknownFields());
        }
    }
}
