/*
 * Holds a reply made of a numeric return code and an optional nested Channel, and turns it into
 * protobuf bytes and back through the nested adapter. That adapter passes the Channel part to
 * Channel.ADAPTER for sizing, encoding, decoding and redaction. parseFrom takes in received bytes,
 * and decode keeps unrecognised tags as unknown fields. Absent fields stay null, and the get and
 * has methods let callers tell an absent value from a default one.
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

public final class UpdateChannelNameRsp extends Message<UpdateChannelNameRsp, UpdateChannelNameRsp.Builder> {
    public static final ProtoAdapter<UpdateChannelNameRsp> ADAPTER = new UpdateChannelNameRsp.ProtoAdapter_UpdateChannelNameRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;
    /**
     * Stored under tag 2, with its bytes produced by Channel.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER")
    public final Channel channel;

    public static final class Builder extends Message.Builder<UpdateChannelNameRsp, UpdateChannelNameRsp.Builder> {
        public Integer retCode;
        public Channel channel;

        public Builder() {
        }

        public UpdateChannelNameRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public UpdateChannelNameRsp.Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public UpdateChannelNameRsp build() {
            return new UpdateChannelNameRsp(this.retCode, this.channel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelNameRsp extends ProtoAdapter<UpdateChannelNameRsp> {
        public ProtoAdapter_UpdateChannelNameRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelNameRsp.class);
        }

        public int encodedSize(UpdateChannelNameRsp value) {
            // The nested size comes from Channel.ADAPTER, and a null channel adds nothing; this
            // sum must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + Channel.ADAPTER.encodedSizeWithTag(2, value.channel) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateChannelNameRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            Channel.ADAPTER.encodeWithTag(writer, 2, value.channel);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateChannelNameRsp decode(ProtoReader reader) throws IOException {
            UpdateChannelNameRsp.Builder builder = new UpdateChannelNameRsp.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // If tag 2 appears twice, the second Channel replaces the first rather
                        // than being merged into it.
                        builder.setChannel(Channel.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept along with their wire encoding, so encode
                        // writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public UpdateChannelNameRsp redact(UpdateChannelNameRsp value) {
            UpdateChannelNameRsp.Builder builder = value.newBuilder();
            // The nested Channel is redacted by its own adapter, so whatever that adapter strips
            // is stripped here too; a null channel is left as it is.
            if (builder.channel != null) {
                builder.channel = Channel.ADAPTER.redact(builder.channel);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }


    public UpdateChannelNameRsp(Integer retCode, Channel channel) {
        this(retCode, channel, ByteString.EMPTY);
    }

    public UpdateChannelNameRsp(Integer retCode, Channel channel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.channel = channel;
    }

    public UpdateChannelNameRsp.Builder newBuilder() {
        UpdateChannelNameRsp.Builder builder = new UpdateChannelNameRsp.Builder();
        builder.retCode = this.retCode;
        builder.channel = this.channel;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UpdateChannelNameRsp)) {
            return false;
        } else {
            UpdateChannelNameRsp rsp = (UpdateChannelNameRsp)other;
            // Unknown fields are compared before retCode and channel; channel equality is whatever
            // Channel.equals decides.
            return !this.unknownFields().equals(rsp.unknownFields()) ? false : (!Internal.equals(this.retCode, rsp.retCode) ? false : Internal.equals(this.channel, rsp.channel));
        }
    }

    public int hashCode() {
        // Uses the hashCode field cached in Message; a computed value of 0 is not remembered and
        // is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.channel != null ? this.channel.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }

        if (this.channel != null) {
            builder.append(", channel=").append(this.channel);
        }

        // Drops the leading ", " of the first part: retCode 0 with no channel gives
        // UpdateChannelNameRsp{retCode=0}, and nothing set gives UpdateChannelNameRsp{}.
        return builder.replace(0, 2, "UpdateChannelNameRsp{").append('}').toString();
    }

    public static final UpdateChannelNameRsp parseFrom(byte[] bytes) throws IOException {
        // Bad input surfaces as IOException; fields missing from the bytes stay null.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // An absent code reads as 0, the same as an explicit 0; use hasRetCode to tell the two
        // apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Channel getChannel() {
        // Never returns null: when the channel is absent, it builds a new empty Channel on every
        // call, so two calls give equal but separate objects.
        return this.channel == null ? (new Channel.Builder()).build() : this.channel;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasChannel() {
        return this.channel != null;
    }
}
