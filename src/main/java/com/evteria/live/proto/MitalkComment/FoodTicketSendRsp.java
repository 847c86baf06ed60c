/*
 * Models a protobuf reply carrying one uint32 return code, converted to and from the wire format
 * with Wire. Callers decode bytes with parseFrom, which fills a Builder in the adapter's tag loop,
 * and then call getRet, or hasRet to learn whether tag 1 was present. build() does not enforce the
 * required ret, so a reply without it still decodes with ret null.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FoodTicketSendRsp
        extends Message<FoodTicketSendRsp, FoodTicketSendRsp.Builder>
{
    public static final ProtoAdapter<FoodTicketSendRsp> ADAPTER = new ProtoAdapter_FoodTicketSendRsp();
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    /**
     * 返回码
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public FoodTicketSendRsp(Integer ret)
    {
        this(ret, ByteString.EMPTY);
    }

    public FoodTicketSendRsp(Integer ret, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FoodTicketSendRsp)) {
            return false;
        }
        FoodTicketSendRsp o = (FoodTicketSendRsp)other;
        // ret may be null (build() allows it), so two null values compare equal.
        return (unknownFields().equals(o.unknownFields())) && com.squareup.wire.internal.Internal.equals(this.ret, o.ret);
    }

    public int hashCode()
    {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; a null ret adds
        // 0.
        int result = this.hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Printed even when null, giving FoodTicketSendRsp{ret=null}; the replace turns the
        // leading ", " into the class name and brace.
        builder.append(", ret=").append(this.ret);
        return builder.replace(0, 2, "FoodTicketSendRsp{").append('}').toString();
    }

    public static final FoodTicketSendRsp parseFrom(byte[] data)
            throws IOException
    {
        // Decodes through ADAPTER; read errors surface as IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRet()
    {
        // Returns DEFAULT_RET, which is 0, when ret is absent, so an absent code and an explicit 0
        // read the same; hasRet tells them apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public boolean hasRet()
    {
        return this.ret != null;
    }

    private static final class ProtoAdapter_FoodTicketSendRsp
            extends ProtoAdapter<FoodTicketSendRsp>
    {
        public ProtoAdapter_FoodTicketSendRsp()
        {
            super(FieldEncoding.LENGTH_DELIMITED, FoodTicketSendRsp.class);
        }

        public int encodedSize(FoodTicketSendRsp value)
        {
            // A null ret adds no bytes, matching encode, which writes nothing for it.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FoodTicketSendRsp value) throws IOException
        {
            // uint32 carries ret unsigned on the wire, so values above 2147483647 come back as
            // negative Integers.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            writer.writeBytes(value.unknownFields());
        }

        public FoodTicketSendRsp decode(ProtoReader reader)
                throws IOException
        {
            FoodTicketSendRsp.Builder builder = new FoodTicketSendRsp.Builder();
            // beginMessage and endMessage bracket the loop, and nextTag returns -1 once the
            // message's bytes are consumed.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag)
                {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any tag other than 1 is kept as an unknown field so that re-encoding
                        // preserves it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public FoodTicketSendRsp redact(FoodTicketSendRsp value)
        {
            // Copy with unknown fields dropped and ret kept.
            FoodTicketSendRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<FoodTicketSendRsp, Builder>
    {
        public Integer ret;

        public Builder setRet(Integer ret)
        {
            this.ret = ret;
            return this;
        }

        public FoodTicketSendRsp build()
        {
            // No check on ret, so the built reply may hold null; getRet maps that to 0.
            return new FoodTicketSendRsp(this.ret, super.buildUnknownFields());
        }
    }
}
