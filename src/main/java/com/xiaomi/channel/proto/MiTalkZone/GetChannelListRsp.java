/*
 * Holds a response made of an unsigned 32-bit result code and an ordered list of Channel messages,
 * and converts it to and from protobuf bytes through the Wire runtime. Instances are immutable;
 * changes go through newBuilder(), edits on the Builder, and build(). The nested adapter sizes and
 * writes field 1, then each list element as field 2, then any kept unknown fields. Decode fills a
 * Builder tag by tag and keeps unrecognised fields, so re-encoding writes them back out.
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
import java.util.ArrayList;
import java.util.List;

public final class GetChannelListRsp extends Message<GetChannelListRsp, GetChannelListRsp.Builder> {
    public static final ProtoAdapter<GetChannelListRsp> ADAPTER = new ProtoAdapter_GetChannelListRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Channel> channel;

    public GetChannelListRsp(Integer retCode, List<Channel> channel) {
        this(retCode, channel, ByteString.EMPTY);
    }

    public GetChannelListRsp(Integer retCode, List<Channel> channel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Stored as an immutable copy, so later edits to the caller's list or a Builder's list do
        // not reach this message.
        this.channel = com.squareup.wire.internal.Internal.immutableCopyOf("channel", channel);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        // A mutable copy lets Builder edits such as addAllChannel leave this instance untouched.
        builder.channel = com.squareup.wire.internal.Internal.copyOf("channel", channel);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetChannelListRsp)) return false;
        GetChannelListRsp o = (GetChannelListRsp) other;
        // Unknown fields count too, so equal codes and channels with different unrecognised bytes
        // are not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && channel.equals(o.channel);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed, so a hash that really is
        // 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + channel.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (!channel.isEmpty()) builder.append(", channel=").append(channel);
        // Overwrites the leading ", " of the first appended field with the prefix: retCode 7 and
        // no channels give "GetChannelListRsp{retCode=7}", and with nothing set the empty builder
        // gives "GetChannelListRsp{}".
        return builder.replace(0, 2, "GetChannelListRsp{").append('}').toString();
    }

    public static final GetChannelListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the field was absent; hasRetCode() tells that apart from an explicit 0.
     * Because the uint32 is held in an Integer, a wire value of 4294967295 reads back as -1.
     */
    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public List<Channel> getChannelList() {
        if (channel == null) {
            return new ArrayList<>();
        }
        return channel;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasChannelList() {
        return channel != null;
    }

    public static final class Builder extends Message.Builder<GetChannelListRsp, Builder> {
        public Integer retCode;

        public List<Channel> channel;

        /**
         * The list starts empty and mutable so decode can append channels one at a time.
         */
        public Builder() {
            channel = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * The given elements are appended to the builder's list, which build() copies.
         */
        public Builder addAllChannel(List<Channel> channel) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(channel);
            this.channel.addAll(channel);
            return this;
        }

        @Override
        public GetChannelListRsp build() {
            return new GetChannelListRsp(retCode, channel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetChannelListRsp extends ProtoAdapter<GetChannelListRsp> {
        public ProtoAdapter_GetChannelListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelListRsp.class);
        }

        @Override
        public int encodedSize(GetChannelListRsp value) {
            // A null retCode adds 0 bytes, and retCode 5 adds 2 (key byte 0x08 plus one varint
            // byte); each channel adds its own key, length prefix and body.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + Channel.ADAPTER.asRepeated().encodedSizeWithTag(2, value.channel)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChannelListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            Channel.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.channel);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetChannelListRsp decode(ProtoReader source) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage so the reader returns to the enclosing
            // message's bounds.
            long token = source.beginMessage();
            for (int tag; (tag = source.nextTag()) != -1; ) {
                switch (tag) {
                    // If tag 1 appears more than once, the last value read wins.
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(source)); break;
                    // Each tag-2 occurrence is decoded as one Channel and appended, so list order
                    // follows wire order.
                    case 2: builder.channel.add(Channel.ADAPTER.decode(source)); break;
                    default: {
                        // The wire type is peeked first so the raw adapter reads exactly one value
                        // of that type, kept verbatim.
                        FieldEncoding fieldEncoding = source.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(source));
                    }
                }
            }
            source.endMessage(token);
            return builder.build();
        }

        @Override
        public GetChannelListRsp redact(GetChannelListRsp value) {
            Builder builder = value.newBuilder();
            // Each Channel is replaced by its redacted form, and unknown fields are then dropped
            // as well.
            com.squareup.wire.internal.Internal.redactElements(builder.channel, Channel.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
