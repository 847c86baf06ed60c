/*
 * Carries a request to change a zone channel's display style as an immutable Wire protobuf
 * message. Its fields are a user id, a zone id, a channel id and a display style, all optional
 * unsigned integers in tags 1 to 4. A Builder collects the values. The nested adapter's decode
 * fills a builder from bytes, and encode writes the fields back along with any unrecognised tags,
 * which toByteArray exposes as a byte array. No field is required, so build and decode both accept
 * a message with every field missing.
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

public final class UpdateChannelDisplayReq extends Message<UpdateChannelDisplayReq, UpdateChannelDisplayReq.Builder> {
    /**
     * Stateless codec shared by all instances, passed to Message in the constructor and used by
     * toByteArray.
     */
    public static final ProtoAdapter<UpdateChannelDisplayReq> ADAPTER = new ProtoAdapter_UpdateChannelDisplayReq();

    private static final long serialVersionUID = 0;

    /**
     * Protobuf defaults. Nothing in this class puts them in place of null, so absent fields stay
     * null.
     */
    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_ZONEID = 0;

    public static final Integer DEFAULT_CHANNELID = 0;

    public static final Integer DEFAULT_DISPLAYSTYLE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;

    /**
     * 频道Id
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channelId;

    /**
     * 频道显示样式
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer displayStyle;

    /**
     * Builds a message with no unknown bytes; any argument may be null to leave that field out.
     */
    public UpdateChannelDisplayReq(Long uuid, Integer zoneId, Integer channelId, Integer displayStyle) {
        this(uuid, zoneId, channelId, displayStyle, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the bytes of unrecognised tags so they can be written out again.
     */
    public UpdateChannelDisplayReq(Long uuid, Integer zoneId, Integer channelId, Integer displayStyle, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.channelId = channelId;
        this.displayStyle = displayStyle;
    }

    @Override
    public Builder newBuilder() {
        // Copies all four fields and the unknown bytes, so building without changes gives an equal
        // message.
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.zoneId = zoneId;
        builder.channelId = channelId;
        builder.displayStyle = displayStyle;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateChannelDisplayReq)) return false;
        UpdateChannelDisplayReq o = (UpdateChannelDisplayReq) other;
        // Every field goes through Internal.equals, so a field that is null on both sides matches,
        // while null on only one side does not.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
                && com.squareup.wire.internal.Internal.equals(zoneId, o.zoneId)
                && com.squareup.wire.internal.Internal.equals(channelId, o.channelId)
                && com.squareup.wire.internal.Internal.equals(displayStyle, o.displayStyle);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not computed. Each field is folded
        // in as result * 37 + its hash, with null adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (zoneId != null ? zoneId.hashCode() : 0);
            result = result * 37 + (channelId != null ? channelId.hashCode() : 0);
            result = result * 37 + (displayStyle != null ? displayStyle.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (zoneId != null) builder.append(", zoneId=").append(zoneId);
        if (channelId != null) builder.append(", channelId=").append(channelId);
        if (displayStyle != null) builder.append(", displayStyle=").append(displayStyle);
        // Replaces the leading ", " with the prefix. With only channelId=3 set, the text ",
        // channelId=3" becomes "UpdateChannelDisplayReq{channelId=3}"; with nothing set, the
        // result is "UpdateChannelDisplayReq{}".
        return builder.replace(0, 2, "UpdateChannelDisplayReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER: the set fields in tag order, then the preserved unknown bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable holder with public fields and chained setters; decode and newBuilder fill it.
     */
    public static final class Builder extends Message.Builder<UpdateChannelDisplayReq, Builder> {
        public Long uuid;

        public Integer zoneId;

        public Integer channelId;

        public Integer displayStyle;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * 频道Id
         */
        public Builder setChannelId(Integer channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * 频道显示样式
         */
        public Builder setDisplayStyle(Integer displayStyle) {
            this.displayStyle = displayStyle;
            return this;
        }

        @Override
        public UpdateChannelDisplayReq build() {
            // Performs no presence check; this message has no required fields.
            return new UpdateChannelDisplayReq(uuid, zoneId, channelId, displayStyle, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelDisplayReq extends ProtoAdapter<UpdateChannelDisplayReq> {
        public ProtoAdapter_UpdateChannelDisplayReq() {
            // Declares the message as length-delimited for when it is nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelDisplayReq.class);
        }

        @Override
        public int encodedSize(UpdateChannelDisplayReq value) {
            // A null field contributes 0 bytes; the total must match what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.channelId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.displayStyle)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateChannelDisplayReq value) throws IOException {
            // uuid is written as UINT64, so a negative Long goes out as its unsigned 64-bit value.
            // The uint32 fields are handled the same way for negative Integers.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.channelId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.displayStyle);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateChannelDisplayReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is required by endMessage to close this message.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // -1 signals that the message's bytes are exhausted.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A uint64 above Long.MAX_VALUE comes back as a negative Long, because the
                        // same 64 bits are read as signed. A repeated tag keeps its last value.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setDisplayStyle(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 4 are read by their wire type and stored as unknown
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() cannot fail on missing fields here, so any well-formed input decodes.
            return builder.build();
        }

        @Override
        public UpdateChannelDisplayReq redact(UpdateChannelDisplayReq value) {
            // Drops only the unknown fields and keeps all four values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
