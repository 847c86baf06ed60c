/*
 * Holds one immutable reply with a uint32 result code and an optional nested ZoneChannel, and
 * converts it to and from protobuf bytes through the Wire library. Bytes enter through parseFrom,
 * which hands them to the private adapter; its decode loop fills a Builder tag by tag, and build()
 * freezes those values plus any unrecognized fields into a new instance. Encoding writes the same
 * two tags in order and then appends the kept unknown bytes, so tags this class does not know
 * survive a decode and re-encode. A null field means absent: the get methods substitute defaults,
 * while the has methods report presence.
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
 * 频道板块信息获取
 */
public final class GetChannelByFeedTypeRsp extends Message<GetChannelByFeedTypeRsp, GetChannelByFeedTypeRsp.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * 错误码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    /**
     * 频道基本信息
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneChannel#ADAPTER"
    )
    public final ZoneChannel zoneChannel;

    /**
     * One shared codec, assigned in the static block below; every constructor passes it to the
     * Message base class, which uses it when the message is encoded.
     */
    public static final ProtoAdapter<GetChannelByFeedTypeRsp> ADAPTER;

    /**
     * getRetCode returns this value when tag 1 was absent; it is never stored into retCode, so
     * hasRetCode still reports false for such a reply.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public GetChannelByFeedTypeRsp(Integer retCode, ZoneChannel zoneChannel) {
        this(retCode, zoneChannel, ByteString.EMPTY);
    }

    /**
     * Stores the references as given, with no copying or checks; unknownFields holds the raw
     * tag/value bytes that decode could not match, kept so encode can write them out again.
     */
    public GetChannelByFeedTypeRsp(Integer retCode, ZoneChannel zoneChannel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.zoneChannel = zoneChannel;
    }

    /**
     * Copies both fields and the unknown bytes into a new Builder, so a changed copy can be built
     * while this instance stays untouched; the ZoneChannel reference is shared, not cloned.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.zoneChannel = this.zoneChannel;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Equality also requires matching unknown-field bytes, so a reply decoded with an extra tag
     * differs from one built with the same retCode and zoneChannel; Internal.equals treats two
     * nulls as equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof GetChannelByFeedTypeRsp)) {
            return false;
        }

        GetChannelByFeedTypeRsp rsp = (GetChannelByFeedTypeRsp) other;
        return this.unknownFields().equals(rsp.unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode) &&
                com.squareup.wire.internal.Internal.equals(this.zoneChannel, rsp.zoneChannel) ?
                true : false;
    }

    public int hashCode() {
        // hashCode is an inherited cache slot where 0 means not yet computed, so a message whose
        // real hash is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Folds the unknown fields, then retCode, then zoneChannel with multiplier 37, and a
            // null field adds 0; for example, unknown-field hash h, retCode 5 and no channel give
            // (h*37+5)*37.
            result = (this.unknownFields().hashCode() * 37 +
                    (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 +
                    (this.zoneChannel != null ? this.zoneChannel.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }

        if (this.zoneChannel != null) {
            builder.append(", zoneChannel=");
            builder.append(this.zoneChannel);
        }

        // Each present field was appended with a leading comma and space, so replacing the first
        // two characters gives e.g. GetChannelByFeedTypeRsp{retCode=0}; with no fields the buffer
        // is empty, replace clamps its end to 0, and the result is GetChannelByFeedTypeRsp{}.
        return builder.replace(0, 2, "GetChannelByFeedTypeRsp{").append('}').toString();
    }

    /**
     * Decodes one complete serialized reply; truncated or malformed input surfaces as an
     * IOException from the adapter.
     */
    public static final GetChannelByFeedTypeRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        return this.retCode == null ? GetChannelByFeedTypeRsp.DEFAULT_RETCODE : this.retCode;
    }

    /**
     * When the field is absent, this builds a new ZoneChannel from an empty builder on each call
     * instead of caching one, so callers must use hasZoneChannel to tell absence from an empty
     * channel.
     */
    public ZoneChannel getZoneChannel() {
        return this.zoneChannel == null ? new ZoneChannel.Builder().build() : this.zoneChannel;
    }

    public boolean hasRetCode() {
        return this.retCode == null ? false : true;
    }

    public boolean hasZoneChannel() {
        return this.zoneChannel == null ? false : true;
    }

    static {
        ADAPTER = new ProtoAdapter_GetChannelByFeedTypeRsp();
    }

    private static final class ProtoAdapter_GetChannelByFeedTypeRsp extends ProtoAdapter<GetChannelByFeedTypeRsp> {
        public ProtoAdapter_GetChannelByFeedTypeRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelByFeedTypeRsp.class);
        }

        /**
         * Wire counts a null value as 0 bytes in encodedSizeWithTag, so absent fields add nothing;
         * the unknown bytes count at their raw length because encode writes them verbatim.
         */
        public int encodedSize(GetChannelByFeedTypeRsp rsp) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) +
                    ZoneChannel.ADAPTER.encodedSizeWithTag(2, rsp.zoneChannel) + rsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChannelByFeedTypeRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            ZoneChannel.ADAPTER.encodeWithTag(writer, 2, rsp.zoneChannel);
            // Unknown fields always go last, after the known tags in ascending order.
            writer.writeBytes(rsp.unknownFields());
        }

        public GetChannelByFeedTypeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message: nextTag returns -1 at that bound,
            // and endMessage must get the same token so the reader is left positioned right for
            // any enclosing message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();

                if (tag == -1) {
                    break;
                }
                // Each known tag overwrites the builder field, so if a tag repeats in the input,
                // the last occurrence wins.
                switch (tag) {
                    case 1: {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setZoneChannel(ZoneChannel.ADAPTER.decode(reader));
                        break;
                    }
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field instead of being dropped; this is what encode later
                        // writes back.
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
         * Returns a copy in which the nested ZoneChannel has gone through its own redact and all
         * unknown fields are dropped; retCode is kept unchanged.
         */
        public GetChannelByFeedTypeRsp redact(GetChannelByFeedTypeRsp rsp) {
            Builder builder = rsp.newBuilder();
            if (builder.zoneChannel != null) {
                builder.zoneChannel = ZoneChannel.ADAPTER.redact(builder.zoneChannel);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area used by decode and newBuilder, with no synchronization; its fields are
     * public, so they can be assigned directly as well as through the chaining setters.
     */
    public static final class Builder extends Message.Builder<GetChannelByFeedTypeRsp, Builder> {
        public Integer retCode;
        public ZoneChannel zoneChannel;

        public Builder() {
            super();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setZoneChannel(ZoneChannel zoneChannel) {
            this.zoneChannel = zoneChannel;
            return this;
        }

        public GetChannelByFeedTypeRsp build() {
            return new GetChannelByFeedTypeRsp(this.retCode, this.zoneChannel, super.buildUnknownFields());
        }
    }

}
