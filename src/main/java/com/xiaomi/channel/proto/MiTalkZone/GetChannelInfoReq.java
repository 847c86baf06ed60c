/*
 * Holds one immutable request naming a user by a uint64 id and a zone and channel by uint32 ids,
 * and encodes it to protobuf bytes through the Wire library. Callers fill a Builder, call build(),
 * and then toByteArray, which runs the private adapter's encode over the three tags in order and
 * appends any kept unknown bytes. The same adapter's decode rebuilds a request tag by tag from
 * bytes, keeping unrecognized tags so they are written out again on the next encode. Each field is
 * nullable, and null means the tag is left out of the bytes entirely.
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

/**
 * 获取频道基本信息
 */
public final class GetChannelInfoReq extends Message<GetChannelInfoReq, GetChannelInfoReq.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * 用户id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    /**
     * 版块id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer zoneId;

    /**
     * 频道id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channelId;

    /**
     * One shared codec, assigned in the static block further down and handed to the Message base
     * class by every constructor.
     */
    public static final ProtoAdapter<GetChannelInfoReq> ADAPTER;

    /**
     * Zero defaults describing each field when absent; the fields themselves stay null rather than
     * taking these values when unset.
     */
    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_ZONEID = 0;

    public static final Integer DEFAULT_CHANNELID = 0;

    public GetChannelInfoReq(Long uuid, Integer zoneId, Integer channelId) {
        this(uuid, zoneId, channelId, ByteString.EMPTY);
    }

    /**
     * Keeps the given references and unknown bytes without checks; the three-argument form
     * supplies ByteString.EMPTY, so hand-built requests carry no unknown fields.
     */
    public GetChannelInfoReq(Long uuid, Integer zoneId, Integer channelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.channelId = channelId;
    }

    /**
     * Copies all three ids and the unknown bytes into a fresh Builder, so a variant such as the
     * same user with another channelId can be built while this instance stays unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.channelId = this.channelId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two requests match only if their unknown-field bytes and all three ids match;
     * Internal.equals treats two nulls as equal, so two requests with no channelId still compare
     * equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof GetChannelInfoReq)) {
            return false;
        }

        GetChannelInfoReq req = (GetChannelInfoReq) other;
        return this.unknownFields().equals(req.unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid) &&
                com.squareup.wire.internal.Internal.equals(this.zoneId, req.zoneId) &&
                com.squareup.wire.internal.Internal.equals(this.channelId, req.channelId) ? true : false;
    }

    public int hashCode() {
        // The inherited hashCode slot caches the result, and 0 means not yet computed, so a true
        // hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            // Chains the unknown-field hash and uuid, zoneId, channelId with multiplier 37, null
            // adding 0; e.g. unknown hash h, uuid 1, zoneId 2 and no channelId give
            // ((h*37+1)*37+2)*37.
            result = ((this.unknownFields().hashCode() * 37 + (this.uuid != null ?
                    this.uuid.hashCode() : 0)) * 37 +
                    (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37 +
                    (this.channelId != null ? this.channelId.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.zoneId != null) {
            builder.append(", zoneId=");
            builder.append(this.zoneId);
        }

        if (this.channelId != null) {
            builder.append(", channelId=");
            builder.append(this.channelId);
        }

        // Drops the leading comma and space of the first present field; with every field null the
        // empty buffer becomes GetChannelInfoReq{}, because replace clamps its end to the buffer
        // length.
        return builder.replace(0, 2, "GetChannelInfoReq{").append('}').toString();
    }

    /**
     * Serializes through the shared adapter; null fields are skipped, so a request with only uuid
     * set encodes just tag 1.
     */
    public byte[] toByteArray() {
        return GetChannelInfoReq.ADAPTER.encode(this);
    }

    static {
        ADAPTER = new ProtoAdapter_GetChannelInfoReq();
    }

    private static final class ProtoAdapter_GetChannelInfoReq extends ProtoAdapter<GetChannelInfoReq> {
        public ProtoAdapter_GetChannelInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelInfoReq.class);
        }

        /**
         * Must match what encode writes: each null field counts 0 bytes, and the unknown bytes
         * count at their raw size.
         */
        public int encodedSize(GetChannelInfoReq req) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(2, req.zoneId) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3, req.channelId) +
                    req.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChannelInfoReq req) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, req.channelId);
            // Unknown bytes are appended after tags 1 to 3, so tags this class does not know are
            // re-emitted behind the known ones.
            writer.writeBytes(req.unknownFields());
        }

        public GetChannelInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 once the bound set by beginMessage is reached, and endMessage
            // must receive this same token to finish the message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated known tag overwrites the earlier value, so the last one in the input
                // wins.
                switch (tag) {
                    case 1: {
                        // The uint64 value is held in a signed Long, so ids above Long.MAX_VALUE
                        // read back as negative numbers.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    default: {
                        // Any unmatched tag is read with the raw adapter for its wire type and
                        // stored as an unknown field instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        /**
         * With no nested messages to redact, the copy differs from the input only in having its
         * unknown fields cleared.
         */
        public GetChannelInfoReq redact(GetChannelInfoReq req) {
            Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area filled by decode, newBuilder or the chaining setters, with no
     * synchronization; build() passes the ids in constructor order whatever the field order here.
     */
    public static final class Builder extends Message.Builder<GetChannelInfoReq, Builder> {
        public Integer channelId;
        public Long uuid;
        public Integer zoneId;

        public Builder() {
            super();
        }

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

        public GetChannelInfoReq build() {
            return new GetChannelInfoReq(this.uuid, this.zoneId, this.channelId, super.buildUnknownFields());
        }
    }

}
