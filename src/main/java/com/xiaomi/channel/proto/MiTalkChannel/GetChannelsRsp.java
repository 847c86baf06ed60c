/*
 * Holds a response with a required unsigned 32-bit ret, a repeated list of ChannelInfo, and an
 * optional def_cid as a Wire protobuf message. The nested adapter writes tags 1, 2 and 3 in that
 * order and delegates each list element to ChannelInfo.ADAPTER. When reading, it appends channel
 * entries to the Builder's list in wire order. Messages are immutable: the constructor stores an
 * unmodifiable copy of the list, and newBuilder hands back a mutable copy, so edits to a builder
 * never reach the message it came from.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetChannelsRsp extends Message<GetChannelsRsp, GetChannelsRsp.Builder> {
    public static final ProtoAdapter<GetChannelsRsp> ADAPTER = new ProtoAdapter_GetChannelsRsp();
    public static final Integer DEFAULT_DEF_CID = 0;
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags, but encoding, equality and hashing
     * all follow tag order 1, 2, 3.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer def_cid;
    /**
     * Each element goes on the wire as its own tag-2 record. An empty list writes nothing, and
     * when decoding it is the same as no channels.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChannel.ChannelInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChannelInfo> channel;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public static final class Builder extends Message.Builder<GetChannelsRsp, Builder> {
        /**
         * The list starts empty and mutable, so the decoder can append to it directly without
         * calling a setter.
         */
        public List<ChannelInfo> channel = Internal.newMutableList();
        public Integer def_cid;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * The passed elements are appended to the builder's list. Null elements are rejected
         * first.
         */
        public Builder addAllChannel(List<ChannelInfo> channel) {
            // The check runs before addAll, so a list containing a null adds nothing.
            Internal.checkElementsNotNull(channel);
            this.channel.addAll(channel);
            return this;
        }

        public Builder setDefCid(Integer def_cid) {
            this.def_cid = def_cid;
            return this;
        }

        public GetChannelsRsp build() {
            // ret is required, yet build does not check it, so a missing ret gives a message whose
            // ret is null.
            return new GetChannelsRsp(this.ret, this.channel, this.def_cid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetChannelsRsp extends ProtoAdapter<GetChannelsRsp> {
        public ProtoAdapter_GetChannelsRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelsRsp.class);
        }

        public int encodedSize(GetChannelsRsp value) {
            // The repeated adapter sums each element's tagged size. An empty list contributes 0
            // bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ChannelInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.channel)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.def_cid)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChannelsRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ChannelInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.channel);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.def_cid);
            writer.writeBytes(value.unknownFields());
        }

        public GetChannelsRsp decode(ProtoReader reader) throws IOException {
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Every tag-2 occurrence adds one ChannelInfo, so channels spread across
                        // the stream keep their order. A repeated tag 1 or 3 instead overwrites
                        // the earlier value.
                        builder.channel.add(ChannelInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setDefCid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored raw with their encoding, so they are
                        // written back unchanged by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetChannelsRsp redact(GetChannelsRsp value) {
            Builder builder = value.newBuilder();
            // Each channel is replaced by ChannelInfo's own redacted form before the unknown
            // fields of this message are dropped.
            Internal.redactElements(builder.channel, ChannelInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetChannelsRsp(Integer ret, List<ChannelInfo> channel, Integer def_cid) {
        this(ret, channel, def_cid, ByteString.EMPTY);
    }

    public GetChannelsRsp(Integer ret, List<ChannelInfo> channel, Integer def_cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The message keeps its own unmodifiable copy, so later changes to the caller's list do
        // not show through.
        this.channel = Internal.immutableCopyOf("channel", channel);
        this.def_cid = def_cid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // The builder gets a mutable copy, because the message's own list cannot be modified.
        builder.channel = Internal.copyOf("channel", this.channel);
        builder.def_cid = this.def_cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChannelsRsp)) {
            return false;
        }
        GetChannelsRsp o = (GetChannelsRsp) other;
        // ret is compared null-safely, like def_cid.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && this.channel.equals(o.channel) && Internal.equals(this.def_cid, o.def_cid);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Each field is folded in with multiplier 37 in tag order; a null ret counts as 0.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.channel.hashCode()) * 37;
        if (this.def_cid != null) {
            i = this.def_cid.hashCode();
        } else {
            i = 0;
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is printed even when null, as "ret=null". The channel list appears only when it is
        // non-empty, and def_cid only when set.
        builder.append(", ret=");
        builder.append(this.ret);
        if (!this.channel.isEmpty()) {
            builder.append(", channel=");
            builder.append(this.channel);
        }
        if (this.def_cid != null) {
            builder.append(", def_cid=");
            builder.append(this.def_cid);
        }
        return builder.replace(0, 2, "GetChannelsRsp{").append('}').toString();
    }

    public static final GetChannelsRsp parseFrom(byte[] data) throws IOException {
        // This throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // A missing ret reads as 0 here, so hasRet is the only way to tell it apart from an
        // explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<ChannelInfo> getChannelList() {
        // channel is assigned from a copy in the constructor, and the fallback returns a fresh
        // empty list rather than null.
        return this.channel == null ? new ArrayList<>() : this.channel;
    }

    public Integer getDefCid() {
        // UINT32 is held in a signed Integer, so wire values above 2^31−1 appear negative here and
        // in getRet.
        return this.def_cid == null ? DEFAULT_DEF_CID : this.def_cid;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasChannelList() {
        return this.channel != null;
    }

    public boolean hasDefCid() {
        return this.def_cid != null;
    }
}
