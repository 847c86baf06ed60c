/*
 * Wraps a single unsigned 32-bit ret value at tag 1 as an immutable Wire protobuf message with a
 * Builder and a private adapter. parseFrom passes bytes to the adapter, which reads tag 1 into the
 * Builder and keeps every other tag as unknown bytes before building. getRet falls back to 0 when
 * ret is absent, and hasRet tells that case apart from an explicit 0.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class inviteFeedUserRsp
        extends Message<inviteFeedUserRsp, inviteFeedUserRsp.Builder>
{
    public static final ProtoAdapter<inviteFeedUserRsp> ADAPTER = new ProtoAdapter_inviteFeedUserRsp();

    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;

    /**
     * Marked REQUIRED in its annotation; the constructors and the Builder store whatever is
     * passed, including null.
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
    public final Integer ret;

    public inviteFeedUserRsp(Integer ret)
    {
        this(ret, ByteString.EMPTY);
    }

    public inviteFeedUserRsp(Integer ret, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // The superclass keeps the adapter and unknown bytes, which encode writes after ret.
        this.ret = ret;
    }

    @Override
    public Builder newBuilder()
    {
        Builder builder = new Builder();
        // Copies ret and the unknown bytes, so rebuilding gives an equal message.
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof inviteFeedUserRsp))
            return false;
        inviteFeedUserRsp that = (inviteFeedUserRsp)o;
        // Equal only when both ret and the unknown bytes match; two null rets count as equal.
        return (unknownFields().equals(that.unknownFields())) && com.squareup.wire.internal.Internal.equals(this.ret, that.ret);
    }

    @Override
    public int hashCode()
    {
        // Cached after the first computation, with 0 meaning not yet computed. Example: ret = 5
        // and unknown-field hash h give h*37 + 5.
        int result = this.hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // ret is appended even when null, so an unset ret prints as "inviteFeedUserRsp{ret=null}"
        // and ret = 3 prints as "inviteFeedUserRsp{ret=3}".
        builder.append(", ret=").append(this.ret);
        return builder.replace(0, 2, "inviteFeedUserRsp{").append('}').toString();
    }

    public static final inviteFeedUserRsp parseFrom(byte[] data)
            throws IOException
    {
        // Throws IOException on malformed bytes; if tag 1 is absent, ret stays null.
        return ADAPTER.decode(data);
    }

    public Integer getRet()
    {
        // Returns the default of 0 for an unset ret, so callers need hasRet to distinguish unset
        // from 0.
        if (this.ret == null)
            return DEFAULT_RET;
        return this.ret;
    }

    public boolean hasRet()
    {
        return this.ret != null;
    }

    public static final class Builder extends Message.Builder<inviteFeedUserRsp, Builder>
    {
        public Integer ret;

        public Builder setRet(Integer ret)
        {
            this.ret = ret;
            return this;
        }

        @Override
        public inviteFeedUserRsp build()
        {
            // Passes ret through as is, together with any unknown bytes gathered by the builder.
            return new inviteFeedUserRsp(this.ret, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_inviteFeedUserRsp extends ProtoAdapter<inviteFeedUserRsp>
    {
        public ProtoAdapter_inviteFeedUserRsp()
        {
            super(FieldEncoding.LENGTH_DELIMITED, inviteFeedUserRsp.class);
        }

        @Override
        public int encodedSize(inviteFeedUserRsp value)
        {
            // Must match encode byte for byte, since a nested length prefix is taken from it; a
            // null ret counts 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, inviteFeedUserRsp value) throws IOException
        {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public inviteFeedUserRsp decode(ProtoReader reader)
                throws IOException
        {
            inviteFeedUserRsp.Builder builder = new inviteFeedUserRsp.Builder();
            long token = reader.beginMessage();
            while (true)
            {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1)
                    break;
                // Any tag other than 1 is decoded by wire type and kept as unknown; a repeated tag
                // 1 overwrites, so the last value wins.
                if (tag != 1)
                {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
                else
                {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public inviteFeedUserRsp redact(inviteFeedUserRsp value)
        {
            inviteFeedUserRsp.Builder builder = value.newBuilder();
            // Keeps ret and drops only unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
