/*
 * Defines an immutable Wire protobuf response that holds a return code and an optional nested
 * Channel, plus any unknown bytes read off the wire. parseFrom decodes bytes through the private
 * adapter, which reads tag after tag into a Builder. The getters turn unset fields into defaults,
 * while hasRetCode and hasChannel tell an unset field apart from a set one. redact clears the
 * unknown bytes and passes the Channel through its own adapter.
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

public final class AddChannelRsp extends Message<AddChannelRsp, AddChannelRsp.Builder> {
    public static final ProtoAdapter<AddChannelRsp> ADAPTER = new ProtoAdapter_AddChannelRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Declared before retCode but carries tag 2; the constructor, encode and encodedSize follow
     * tag order.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER", tag = 2)
    public final Channel channel;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;

    public AddChannelRsp(Integer retCode, Channel channel) {
        this(retCode, channel, ByteString.EMPTY);
    }

    public AddChannelRsp(Integer retCode, Channel channel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.channel = channel;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.channel = this.channel;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddChannelRsp)) {
            return false;
        }
        AddChannelRsp o = (AddChannelRsp) other;
        // Channel equality is delegated to Channel.equals; the unknown bytes also take part.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.channel, o.channel)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int channelHash = 0;
            // Folds with multiplier 37 over the unknown-bytes hash, then retCode, then channel,
            // with null as 0. With both fields null and unknown-bytes hash u, the result is
            // u*1369.
            int retCodeStep = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
            if (this.channel != null) {
                channelHash = this.channel.hashCode();
            }
            hashCode = retCodeStep + channelHash;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.channel != null) {
            builder.append(", channel=");
            builder.append(this.channel);
        }
        // The leading ", " of the first part is replaced by the class name; with neither field set
        // the output is AddChannelRsp{}.
        StringBuilder replace = builder.replace(0, 2, "AddChannelRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final AddChannelRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; absent fields stay null because build checks no
        // required fields.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 from DEFAULT_RETCODE when the field was absent, so use hasRetCode to tell an
        // explicit 0 apart from no value.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Channel getChannel() {
        // An unset channel yields a new empty Channel on each call, so two results are different
        // instances and compare equal only through equals.
        return this.channel == null ? new Channel.Builder().build() : this.channel;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasChannel() {
        return this.channel != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AddChannelRsp, Builder> {
        public Channel channel;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        @Override
        public AddChannelRsp build() {
            return new AddChannelRsp(this.retCode, this.channel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AddChannelRsp extends ProtoAdapter<AddChannelRsp> {
        public ProtoAdapter_AddChannelRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AddChannelRsp.class);
        }

        @Override
        public int encodedSize(AddChannelRsp value) {
            // encodedSizeWithTag counts the nested Channel's own tag and length prefix; this sum
            // must stay in step with encode.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + Channel.ADAPTER.encodedSizeWithTag(2, value.channel) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddChannelRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            Channel.ADAPTER.encodeWithTag(writer, 2, value.channel);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AddChannelRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // A second tag-2 occurrence replaces the first Channel rather than
                            // merging with it, because the setter overwrites.
                            builder.setChannel(Channel.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public AddChannelRsp redact(AddChannelRsp value) {
            Builder builder = value.newBuilder();
            // The nested Channel is passed through its own adapter's redact, so its redaction
            // rules apply as well.
            if (builder.channel != null) {
                builder.channel = Channel.ADAPTER.redact(builder.channel);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
