/*
 * Holds a response with an optional return code and order id string, decoded from protobuf bytes
 * by parseFrom() through the nested Wire adapter. The adapter reads tags 1 and 2 into a Builder,
 * keeps any other tag as an unknown field, and builds the immutable message when the input ends.
 * Callers read values through getRet() and getOrderId(), which give 0 and the empty string for
 * absent fields. They use hasRet() and hasOrderId() when absence must be told apart from those
 * defaults.
 */
package com.xiaomi.channel.proto.MiTalkFeedPay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOrderIdRsp extends Message<GetOrderIdRsp, GetOrderIdRsp.Builder> {
    /**
     * The constructor passes this adapter to the Message base, and parseFrom decodes through it.
     */
    public static final ProtoAdapter<GetOrderIdRsp> ADAPTER = new ProtoAdapter_GetOrderIdRsp();
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ORDERID = "";
    private static final long serialVersionUID = 0;
    /**
     * The value is unsigned 32-bit on the wire but held in a signed Integer, so wire values of
     * 2^31 and above read as negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer ret;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String orderId;

    public GetOrderIdRsp(Integer ret, String orderId) {
        this(ret, orderId, ByteString.EMPTY);
    }

    public GetOrderIdRsp(Integer ret, String orderId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.orderId = orderId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.orderId = this.orderId;
        // Unknown fields are copied so that a rebuilt message still encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOrderIdRsp)) {
            return false;
        }
        GetOrderIdRsp o = (GetOrderIdRsp) other;
        // Unknown fields count toward equality, and both known fields use the null-safe helper.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.orderId, o.orderId)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.orderId != null ? this.orderId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.orderId != null) {
            builder.append(", orderId=");
            builder.append(this.orderId);
        }
        // A null field is left out. For example, ret=0 with no orderId gives
        // "GetOrderIdRsp{ret=0}".
        return builder.replace(0, 2, "GetOrderIdRsp{").append('}').toString();
    }

    public static final GetOrderIdRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes. Missing fields do not cause failure, because
        // neither field is required.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Returns 0 when tag 1 was absent, which is the same as an explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getOrderId() {
        // Returns the empty string in place of null, so an absent order id and an empty one look
        // the same here.
        return this.orderId == null ? "" : this.orderId;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasOrderId() {
        return this.orderId != null;
    }

    private static final class ProtoAdapter_GetOrderIdRsp extends ProtoAdapter<GetOrderIdRsp> {
        public ProtoAdapter_GetOrderIdRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOrderIdRsp.class);
        }

        @Override
        public int encodedSize(GetOrderIdRsp value) {
            // For example, ret=1 and orderId "A12" cost 2 bytes for tag 1 plus 1 key, 1 length and
            // 3 payload bytes for tag 2, 7 in total.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.orderId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOrderIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.orderId);
            // Unknown tags from decoding are written back after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOrderIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of the message body. The message is then built, and that
                // never throws.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setOrderId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is kept as raw bytes of its wire type instead of being
                        // skipped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetOrderIdRsp redact(GetOrderIdRsp value) {
            Builder builder = value.newBuilder();
            // There are no nested messages, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOrderIdRsp, Builder> {
        public String orderId;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Override
        public GetOrderIdRsp build() {
            // There are no required-field checks, so a message can have both fields null.
            return new GetOrderIdRsp(this.ret, this.orderId, super.buildUnknownFields());
        }
    }
}
