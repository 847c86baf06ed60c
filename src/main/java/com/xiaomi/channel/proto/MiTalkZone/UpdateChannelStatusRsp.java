/*
 * Models an immutable protobuf response with an optional unsigned result code (tag 1) and an
 * optional nested Channel message (tag 2), converted to and from bytes with Wire. parseFrom hands
 * bytes to ADAPTER, whose decode fills a Builder tag by tag, passes tag 2 to Channel.ADAPTER, and
 * builds the instance when the message ends. The getters hide absence by returning defaults, while
 * hasRetCode and hasChannel report whether each field was really present. Encoding writes the
 * non-null fields in tag order, then the kept unknown bytes.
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

public final class UpdateChannelStatusRsp extends Message<UpdateChannelStatusRsp, UpdateChannelStatusRsp.Builder> {
    public static final ProtoAdapter<UpdateChannelStatusRsp> ADAPTER = new ProtoAdapter_UpdateChannelStatusRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    /**
     * Names Channel's own ADAPTER, which this class uses to size, write, read and redact the
     * nested message.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER")
    public final Channel channel;

    public UpdateChannelStatusRsp(Integer num, Channel channel) {
        this(num, channel, ByteString.EMPTY);
    }

    public UpdateChannelStatusRsp(Integer num, Channel channel, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = num;
        this.channel = channel;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.channel = this.channel;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateChannelStatusRsp)) {
            return false;
        }
        UpdateChannelStatusRsp updateChannelStatusRsp = (UpdateChannelStatusRsp) obj;
        // Compares unknown bytes, then retCode, then channel; the channel comparison depends on
        // Channel's own equals.
        if (!unknownFields().equals(updateChannelStatusRsp.unknownFields()) || !Internal.equals(this.retCode, updateChannelStatusRsp.retCode) || !Internal.equals(this.channel, updateChannelStatusRsp.channel)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the unknown-field hash, retCode and channel with multiplier 37 and 0 for null;
        // with retCode 0 and no channel the result is the unknown-field hash times 1369, because
        // Integer 0 hashes to 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.channel != null ? this.channel.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=");
            stringBuilder.append(this.retCode);
        }
        if (this.channel != null) {
            stringBuilder.append(", channel=");
            stringBuilder.append(this.channel);
        }
        // Only retCode=3 present gives "UpdateChannelStatusRsp{retCode=3}"; a nested channel is
        // shown through its own toString.
        return stringBuilder.replace(0, 2, "UpdateChannelStatusRsp{").append('}').toString();
    }

    public static final UpdateChannelStatusRsp parseFrom(byte[] bArr) throws IOException {
        // Throws IOException on malformed bytes; fields missing from the input stay null rather
        // than taking defaults.
        return ADAPTER.decode(bArr);
    }

    public Integer getRetCode() {
        // Returns 0 when absent, so a caller cannot tell a missing code from an explicit 0 without
        // hasRetCode.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Channel getChannel() {
        // When no channel is present, each call builds a new empty Channel; nothing is stored
        // back, so two calls return distinct objects.
        return this.channel == null ? new com.xiaomi.channel.proto.MiTalkZone.Channel.Builder().build() : this.channel;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasChannel() {
        return this.channel != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateChannelStatusRsp, Builder> {
        public Channel channel;
        public Integer retCode;

        public Builder setRetCode(Integer num) {
            this.retCode = num;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public UpdateChannelStatusRsp build() {
            return new UpdateChannelStatusRsp(this.retCode, this.channel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelStatusRsp extends ProtoAdapter<UpdateChannelStatusRsp> {
        public ProtoAdapter_UpdateChannelStatusRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelStatusRsp.class);
        }

        public int encodedSize(UpdateChannelStatusRsp updateChannelStatusRsp) {
            // The Channel term counts the tag, the length prefix and the nested body, and is 0 for
            // a null channel.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, updateChannelStatusRsp.retCode) + Channel.ADAPTER.encodedSizeWithTag(2, updateChannelStatusRsp.channel)) + updateChannelStatusRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateChannelStatusRsp updateChannelStatusRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, updateChannelStatusRsp.retCode);
            // Field 2 is written after retCode as a length-delimited nested message, and the
            // unknown bytes follow it.
            Channel.ADAPTER.encodeWithTag(writer, 2, updateChannelStatusRsp.channel);
            writer.writeBytes(updateChannelStatusRsp.unknownFields());
        }

        public UpdateChannelStatusRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setChannel(Channel.ADAPTER.decode(protoReader));
                }
            }
        }

        public UpdateChannelStatusRsp redact(UpdateChannelStatusRsp updateChannelStatusRsp) {
            Builder newBuilder = updateChannelStatusRsp.newBuilder();
            // Redaction recurses into the nested channel through Channel.ADAPTER.redact before
            // this message's unknown fields are cleared; retCode is kept.
            if (newBuilder.channel != null) {
                newBuilder.channel = Channel.ADAPTER.redact(newBuilder.channel);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
