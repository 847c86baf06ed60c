/*
 * Holds one immutable request naming a user by a uint64 id and a zone by a uint32 id, and encodes
 * it to protobuf bytes through the Wire library. Callers set fields on a Builder, call build(),
 * and then toByteArray, which has the private adapter write tag 1, then tag 2, then any kept
 * unknown bytes. The adapter's decode loop rebuilds a request from bytes tag by tag and keeps
 * unrecognized tags for the next encode. A null field means the tag is absent and is left out of
 * the output.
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
 * 获取频道列表
 */
public final class GetChannelListReq
        extends Message<GetChannelListReq, GetChannelListReq.Builder> {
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
     * 板块id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer zoneId;

    /**
     * One shared codec, assigned in the static block below and passed to the Message base class by
     * both constructors.
     */
    public static final ProtoAdapter<GetChannelListReq> ADAPTER;

    /**
     * Zero defaults for the two fields when absent; unset fields remain null instead of taking
     * these values.
     */
    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_ZONEID = 0;

    static {
        ADAPTER = new ProtoAdapter_GetChannelListReq();
    }

    public GetChannelListReq(Long uuid, Integer zoneId) {
        this(uuid, zoneId, ByteString.EMPTY);
    }

    /**
     * Keeps the given values and unknown bytes without checks; the two-argument form passes
     * ByteString.EMPTY.
     */
    public GetChannelListReq(Long uuid, Integer zoneId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
    }

    /**
     * Copies uuid, zoneId and the unknown bytes into a new Builder, so a request for another zone
     * can be derived without changing this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Requests are equal only when uuid, zoneId and the unknown-field bytes all match, with two
     * nulls counting as equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof GetChannelListReq)) {
            return false;
        }

        GetChannelListReq req = (GetChannelListReq) other;
        return this.unknownFields().equals(req.unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid) &&
                com.squareup.wire.internal.Internal.equals(this.zoneId, req.zoneId) ? true : false;
    }

    public int hashCode() {
        // The inherited hashCode slot caches the result, and 0 means not yet computed, so a true
        // hash of 0 is recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            // Unknown-field hash h, uuid 7 and zoneId 2 give (h*37+7)*37+2; a null field adds 0
            // instead.
            result = (this.unknownFields().hashCode() * 37 + (this.uuid != null ? this.uuid
                    .hashCode() : 0)) * 37 + (this.zoneId != null ? this.zoneId
                    .hashCode() : 0);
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

        // Replaces the first field's leading comma and space with the prefix; with both fields
        // null the result is GetChannelListReq{}.
        return builder.replace(0, 2, "GetChannelListReq{").append('}').toString();
    }

    /**
     * Serializes through the shared adapter, skipping null fields, so an empty request encodes to
     * just its unknown bytes.
     */
    public byte[] toByteArray() {
        return GetChannelListReq.ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetChannelListReq extends ProtoAdapter<GetChannelListReq> {
        public ProtoAdapter_GetChannelListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelListReq.class);
        }

        /**
         * Must agree with encode: null fields add 0 bytes, and unknown bytes add their raw size.
         */
        public int encodedSize(GetChannelListReq req) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(2, req.zoneId) + req.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChannelListReq req) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.zoneId);
            writer.writeBytes(req.unknownFields());
        }

        public GetChannelListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // nextTag returns -1 at the bound set by beginMessage, and endMessage must receive
            // this same token.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();

                if (tag == -1) {
                    break;
                }
                // A repeated tag overwrites the earlier value, so the last occurrence wins; uint64
                // ids above Long.MAX_VALUE come back negative in the Long.
                switch (tag) {
                    case 1: {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    default: {
                        // Unmatched tags are read with the raw adapter for their wire type and
                        // kept as unknown fields for the next encode.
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
         * With no nested messages, redacting only clears the unknown fields in the returned copy.
         */
        public GetChannelListReq redact(GetChannelListReq req) {
            Builder builder = req.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area filled by decode, newBuilder or the setters, with no synchronization;
     * build() creates a new immutable request.
     */
    public static final class Builder extends Message.Builder<GetChannelListReq, Builder> {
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

        public GetChannelListReq build() {
            return new GetChannelListReq(this.uuid, this.zoneId, super.buildUnknownFields());
        }
    }

}
