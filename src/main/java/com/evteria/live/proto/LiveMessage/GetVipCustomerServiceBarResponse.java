/*
 * Holds the reply to the bar request: a numeric result code, an error message and a nested
 * VipCustomerServiceBar, with protobuf conversion through the Wire library. Bytes come in through
 * parseFrom, which runs the private adapter's decode. The adapter hands tag 3 to
 * VipCustomerServiceBar.ADAPTER, so the nested message is encoded, decoded and redacted by that
 * type's own adapter. Any field may be null: the getters substitute defaults, the has methods
 * report absence, and unrecognised tags are kept as unknown fields.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetVipCustomerServiceBarResponse extends Message<GetVipCustomerServiceBarResponse, GetVipCustomerServiceBarResponse.Builder> {
    public static final ProtoAdapter<GetVipCustomerServiceBarResponse> ADAPTER = new GetVipCustomerServiceBarResponseAdapter();
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ERR_MSG = "";
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so wire values above 2147483647
     * read back as negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ret;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_msg;
    /**
     * A nested message, written under tag 3 as a length-delimited field by
     * VipCustomerServiceBar.ADAPTER.
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.LiveMessage.VipCustomerServiceBar#ADAPTER"
    )
    public final VipCustomerServiceBar bar;

    /**
     * Builds a message with no unknown fields. Pass null for any field that should be omitted.
     */
    public GetVipCustomerServiceBarResponse(Integer ret, String errMsg, VipCustomerServiceBar bar) {
        this(ret, errMsg, bar, ByteString.EMPTY);
    }

    public GetVipCustomerServiceBarResponse(Integer ret, String err_msg, VipCustomerServiceBar bar, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = err_msg;
        this.bar = bar;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.err_msg = this.err_msg;
        // The bar reference is shared with the builder, not rebuilt.
        builder.bar = this.bar;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetVipCustomerServiceBarResponse)) {
            return false;
        } else {
            GetVipCustomerServiceBarResponse o = (GetVipCustomerServiceBarResponse) other;
            // The bars are compared with their own equals. Unknown fields must also match for the
            // replies to be equal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.err_msg, o.err_msg) || !Internal.equals(this.bar, o.bar) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // 0 means the hash is not yet cached. bar contributes its own hashCode, or 0 when it is
        // absent.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.err_msg != null ? this.err_msg.hashCode() : 0);
            result = result * 37 + (this.bar != null ? this.bar.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }

        if (this.err_msg != null) {
            builder.append(", err_msg=");
            builder.append(this.err_msg);
        }

        if (this.bar != null) {
            builder.append(", bar=");
            builder.append(this.bar);
        }

        // bar is printed through its own toString. If no field is set the result is
        // GetVipCustomerServiceBarResponse{}.
        return builder.replace(0, 2, "GetVipCustomerServiceBarResponse{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message. Any missing tag leaves its field null.
     */
    public static final GetVipCustomerServiceBarResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when ret is absent. Use hasRet to tell an explicit 0 from a missing field.
     */
    public Integer getRet() {
        if (ret == null) return DEFAULT_RET;
        else return ret;
    }

    public String getErrMsg() {
        if (err_msg == null) return DEFAULT_ERR_MSG;
        else return err_msg;
    }

    public VipCustomerServiceBar getBar() {
        // When bar is absent, this builds an empty bar from a fresh builder on every call. Callers
        // never get null, but successive calls return distinct objects. Check hasBar to tell an
        // absent bar from an empty one.
        if (bar == null) return new VipCustomerServiceBar.Builder().build();
        else return bar;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasErrMsg() {
        return err_msg != null;
    }

    public boolean hasBar() {
        return bar != null;
    }

    /**
     * The fields are public and unchecked. build takes them as they are, nulls included, along
     * with any collected unknown fields.
     */
    public static final class Builder extends Message.Builder<GetVipCustomerServiceBarResponse, Builder> {
        public Integer ret;
        public String err_msg;
        public VipCustomerServiceBar bar;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setBar(VipCustomerServiceBar bar) {
            this.bar = bar;
            return this;
        }

        @Override
        public GetVipCustomerServiceBarResponse build() {
            return new GetVipCustomerServiceBarResponse(ret, err_msg, bar, super.buildUnknownFields());
        }
    }

    private static final class GetVipCustomerServiceBarResponseAdapter extends ProtoAdapter<GetVipCustomerServiceBarResponse> {
        public GetVipCustomerServiceBarResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetVipCustomerServiceBarResponse.class);
        }

        @Override
        public int encodedSize(GetVipCustomerServiceBarResponse value) {
            // Must equal the bytes encode writes, and null fields add 0. The bar term covers its
            // key byte, its length prefix and the bar's own encoded size.
            return UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) + VipCustomerServiceBar.ADAPTER.encodedSizeWithTag(3, value.bar) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVipCustomerServiceBarResponse value) throws IOException {
            // Fields are written in tag order, then the raw unknown-field bytes kept from
            // decoding.
            UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            VipCustomerServiceBar.ADAPTER.encodeWithTag(writer, 3, value.bar);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetVipCustomerServiceBarResponse decode(ProtoReader reader) throws IOException {
            GetVipCustomerServiceBarResponse.Builder builder = new GetVipCustomerServiceBarResponse.Builder();
            // The token must go back to endMessage after the loop, so the read ends at this
            // message's boundary.
            long token = reader.beginMessage();

            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        builder.setRet(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // The nested adapter reads only the length-delimited bar. A later tag 3
                        // replaces the bar set earlier.
                        builder.setBar(VipCustomerServiceBar.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire type and kept as unknown
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetVipCustomerServiceBarResponse redact(GetVipCustomerServiceBarResponse value) {
            GetVipCustomerServiceBarResponse.Builder builder = value.newBuilder();
            // Unlike ret and err_msg, bar is passed through its own adapter's redact, so whatever
            // that adapter removes is also removed from the nested bar. The null check keeps null
            // from being handed to it.
            if (builder.bar != null) {
                builder.bar = VipCustomerServiceBar.ADAPTER.redact(builder.bar);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
