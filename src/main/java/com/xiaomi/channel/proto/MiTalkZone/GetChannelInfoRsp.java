/*
 * Holds one immutable reply carrying a uint32 return code and an optional nested Channel, and
 * decodes it from protobuf bytes through the Wire library. parseFrom hands bytes to the private
 * adapter, whose decode loop sets Builder fields by tag and keeps unrecognized tags as raw bytes
 * before build() creates the instance. Encoding writes tag 1, then tag 2, then the kept unknown
 * bytes, so a decode and re-encode preserves tags this class does not know. Fields are nullable:
 * getRetCode and getChannel fill in defaults, while hasRetCode and hasChannel expose whether each
 * tag was present.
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
public final class GetChannelInfoRsp
        extends Message<GetChannelInfoRsp, GetChannelInfoRsp.Builder> {

    private static final long serialVersionUID = 0L;

    /**
     * 返回码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    /**
     * 频道数据
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER"
    )
    public final Channel channel;

    /**
     * One shared codec, set in the static block that follows; constructors pass it to the Message
     * base class.
     */
    public static final ProtoAdapter<GetChannelInfoRsp> ADAPTER;

    /**
     * Returned by getRetCode when tag 1 is missing; retCode itself stays null in that case.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    static {
        ADAPTER = new ProtoAdapter_GetChannelInfoRsp();
    }

    public GetChannelInfoRsp(Integer retCode, Channel channel) {
        this(retCode, channel, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, without copies or checks; unknownFields carries the bytes of
     * unmatched tags so encode can write them out again.
     */
    public GetChannelInfoRsp(Integer retCode, Channel channel, ByteString unknownFields) {
        super(GetChannelInfoRsp.ADAPTER, unknownFields);
        this.retCode = retCode;
        this.channel = channel;
    }

    /**
     * Transfers retCode, the same Channel reference and the unknown bytes into a new Builder, so
     * an edited copy never alters this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.channel = this.channel;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Unknown-field bytes take part in the comparison, so two replies with the same retCode and
     * channel differ if only one was decoded with an extra tag.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof GetChannelInfoRsp)) {
            return false;
        }

        GetChannelInfoRsp rsp = (GetChannelInfoRsp) other;
        return this.unknownFields().equals(rsp.unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode) &&
                com.squareup.wire.internal.Internal.equals(this.channel, rsp.channel) ? true : false;
    }

    public int hashCode() {
        // Cached in the inherited hashCode slot, where 0 means not yet computed; a genuine hash of
        // 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Combines the unknown-field hash, retCode and channel with multiplier 37, null adding
            // 0; unknown hash h, retCode 3 and a channel hash c give (h*37+3)*37+c.
            result = (this.unknownFields().hashCode() * 37 +
                    (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 +
                    (this.channel != null ? this.channel.hashCode() : 0);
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

        if (this.channel != null) {
            builder.append(", channel=");
            builder.append(this.channel);
        }

        // Swaps the first field's leading comma and space for the class prefix; an all-null reply
        // gives GetChannelInfoRsp{} because replace clamps its end to the empty buffer.
        return builder.replace(0, 2, "GetChannelInfoRsp{").append('}').toString();
    }

    /**
     * Reads one complete reply; truncated or malformed bytes raise IOException from the adapter.
     */
    public static final GetChannelInfoRsp parseFrom(byte[] bytes) throws IOException {
        return GetChannelInfoRsp.ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        return this.retCode == null ? GetChannelInfoRsp.DEFAULT_RETCODE : this.retCode;
    }

    public Channel getChannel() {
        // With no channel present, a new Channel is built from an empty builder on every call and
        // never stored, so use hasChannel to detect absence.
        return this.channel == null ? new Channel.Builder().build() : this.channel;
    }

    public boolean hasRetCode() {
        return this.retCode == null ? false : true;
    }

    public boolean hasChannel() {
        return this.channel == null ? false : true;
    }

    private static final class ProtoAdapter_GetChannelInfoRsp extends ProtoAdapter<GetChannelInfoRsp> {
        public ProtoAdapter_GetChannelInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelInfoRsp.class);
        }

        /**
         * Must mirror encode: null fields add 0 bytes under Wire's encodedSizeWithTag, and the
         * unknown bytes add their raw length.
         */
        public int encodedSize(GetChannelInfoRsp rsp) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) +
                    Channel.ADAPTER.encodedSizeWithTag(2, rsp.channel) + rsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChannelInfoRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            Channel.ADAPTER.encodeWithTag(writer, 2, rsp.channel);
            writer.writeBytes(rsp.unknownFields());
        }

        public GetChannelInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message ends; nextTag gives -1 there, and endMessage
            // needs the same token to close the message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();

                if (tag == -1) {
                    break;
                }
                // Setting a field again replaces it, so a repeated tag keeps only its last value.
                switch (tag) {
                    case 1: {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setChannel(Channel.ADAPTER.decode(reader));
                        break;
                    }
                    default: {
                        // Unmatched tags are read by the raw adapter for their wire type and kept
                        // as unknown fields, not dropped.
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
         * Runs the nested Channel through its own redact, keeps retCode, and clears all unknown
         * fields in the returned copy.
         */
        public GetChannelInfoRsp redact(GetChannelInfoRsp rsp) {
            Builder builder = rsp.newBuilder();
            if (builder.channel != null) {
                builder.channel = Channel.ADAPTER.redact(builder.channel);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for decode and newBuilder, with no synchronization; public fields allow
     * direct assignment alongside the chaining setters.
     */
    public static final class Builder extends Message.Builder<GetChannelInfoRsp, Builder> {
        public Channel channel;
        public Integer retCode;

        public Builder() {
            super();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public GetChannelInfoRsp build() {
            return new GetChannelInfoRsp(this.retCode, this.channel, super.buildUnknownFields());
        }
    }

}
