/*
 * Carries the reply to a channel display update as an immutable Wire protobuf message. It holds an
 * optional unsigned result code and an optional nested Channel message, whose bytes
 * Channel.ADAPTER reads and writes. parseFrom decodes through the nested adapter, which passes tag
 * 2 to Channel.ADAPTER and keeps any unknown tag. The getters put defaults in place of absent
 * fields, and the has-methods report whether each field is present. redact also redacts the nested
 * Channel.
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

public final class UpdateChannelDisplayRsp extends Message<UpdateChannelDisplayRsp, UpdateChannelDisplayRsp.Builder> {
    /**
     * Shared codec passed to Message by the constructor and used by parseFrom.
     */
    public static final ProtoAdapter<UpdateChannelDisplayRsp> ADAPTER = new ProtoAdapter_UpdateChannelDisplayRsp();

    private static final long serialVersionUID = 0;

    /**
     * Returned by getRetCode when tag 1 is absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * Written under tag 2 as a nested message by Channel.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER")
    public final Channel channel;

    public UpdateChannelDisplayRsp(Integer retCode, Channel channel) {
        this(retCode, channel, ByteString.EMPTY);
    }

    public UpdateChannelDisplayRsp(Integer retCode, Channel channel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.channel = channel;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.channel = channel;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateChannelDisplayRsp)) return false;
        UpdateChannelDisplayRsp o = (UpdateChannelDisplayRsp) other;
        // Channel values are compared through Channel's own equals, and two null channels count as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(channel, o.channel);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field where 0 means not computed; the nested Channel
        // adds its own hash, or 0 if absent.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (channel != null) builder.append(", channel=").append(channel);
        // The channel is printed through its own toString. With neither field set, the result is
        // "UpdateChannelDisplayRsp{}".
        return builder.replace(0, 2, "UpdateChannelDisplayRsp{").append('}').toString();
    }

    public static final UpdateChannelDisplayRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes, including malformed nested Channel bytes.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent code reads as 0, the same as an explicit 0; hasRetCode tells them apart.
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public Channel getChannel() {
        if (channel == null) {
            // When the channel is absent, a new empty Channel is built on each call rather than
            // stored. hasChannel is the way to tell absent from empty.
            return new Channel.Builder().build();
        }
        return channel;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasChannel() {
        return channel != null;
    }

    public static final class Builder extends Message.Builder<UpdateChannelDisplayRsp, Builder> {
        public Integer retCode;

        public Channel channel;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        @Override
        public UpdateChannelDisplayRsp build() {
            // No required fields, so nothing is checked before construction.
            return new UpdateChannelDisplayRsp(retCode, channel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelDisplayRsp extends ProtoAdapter<UpdateChannelDisplayRsp> {
        public ProtoAdapter_UpdateChannelDisplayRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelDisplayRsp.class);
        }

        @Override
        public int encodedSize(UpdateChannelDisplayRsp value) {
            // A null code or channel adds no bytes; the nested size comes from Channel.ADAPTER.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + Channel.ADAPTER.encodedSizeWithTag(2, value.channel)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateChannelDisplayRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // The nested Channel is written after the code and before the unknown bytes, in tag
            // order.
            Channel.ADAPTER.encodeWithTag(writer, 2, value.channel);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateChannelDisplayRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated tag 2 replaces the earlier Channel rather than merging the
                        // two.
                        builder.setChannel(Channel.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw by wire type and kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateChannelDisplayRsp redact(UpdateChannelDisplayRsp value) {
            Builder builder = value.newBuilder();
            // The nested Channel is passed through its own adapter's redact, so any redaction
            // rules inside Channel apply too. After that this message's unknown fields are
            // cleared, and retCode is kept.
            if (builder.channel != null) builder.channel = Channel.ADAPTER.redact(builder.channel);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
