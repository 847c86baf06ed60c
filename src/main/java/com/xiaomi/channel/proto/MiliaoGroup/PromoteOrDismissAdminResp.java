/*
 * Defines the response that carries an optional status code and an optional message text, either
 * of which may be absent. The nested adapter in ADAPTER converts between bytes and instances:
 * parseFrom decodes through it and toByteArray encodes through it. Decoding fills a Builder tag by
 * tag before calling build(). The has methods tell whether a field arrived, and the get methods
 * substitute a default when it did not.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 任命管理员的返回
 *       retCode: 状态
 *       retMsg:  提示信息
 *
 */
public final class PromoteOrDismissAdminResp extends Message<PromoteOrDismissAdminResp, PromoteOrDismissAdminResp.Builder> {
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RETCODE = 0;
    /**
     * Shared adapter used by parseFrom, toByteArray and the Message base.
     */
    public static final ProtoAdapter<PromoteOrDismissAdminResp> ADAPTER = new ProtoAdapter_PromoteOrDismissAdminResp();
    /**
     * Neither field has a label, so both are optional and may stay null after decoding.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public PromoteOrDismissAdminResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public PromoteOrDismissAdminResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean ret = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PromoteOrDismissAdminResp)) {
            return false;
        }
        PromoteOrDismissAdminResp o = (PromoteOrDismissAdminResp) other;
        // Internal.equals is used here because either field may be null.
        if (!(unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.retMsg, o.retMsg))) {
            ret = false;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (hashCode != 0) {
            return result;
        }
        // A null field contributes 0, and the fields enter in the order unknown fields, retCode,
        // retMsg, each step multiplied by 37.
        result = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37
                + (this.retMsg != null ? this.retMsg.hashCode() : 0);
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // With both fields null the builder stays empty; replace clamps its end index to the
        // length, so the result is "PromoteOrDismissAdminResp{}". With only retCode 3 set, ",
        // retCode=3" becomes "PromoteOrDismissAdminResp{retCode=3}".
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.retMsg != null) {
            sb.append(", retMsg=");
            sb.append(this.retMsg);
        }
        return sb.replace(0, 2, "PromoteOrDismissAdminResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * A failure to decode the bytes surfaces as an IOException from the adapter.
     */
    public static final PromoteOrDismissAdminResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent code reads as DEFAULT_RETCODE, so callers that must tell an absent code from 0
     * should call hasRetCode.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    /**
     * An absent message likewise reads as empty text; hasRetMsg tells the two apart.
     */
    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    private static final class ProtoAdapter_PromoteOrDismissAdminResp extends ProtoAdapter<PromoteOrDismissAdminResp> {
        public ProtoAdapter_PromoteOrDismissAdminResp() {
            super(FieldEncoding.LENGTH_DELIMITED, PromoteOrDismissAdminResp.class);
        }

        @Override
        public int encodedSize(PromoteOrDismissAdminResp value) {
            // This must count the same bytes that encode writes; Wire's size helpers add nothing
            // for a null field, so an absent code or message costs no bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PromoteOrDismissAdminResp value) throws IOException {
            // A null retCode or retMsg writes nothing, so an absent field is still absent after a
            // round trip.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PromoteOrDismissAdminResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // At the end of input the message is closed and built here, from inside the loop.
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() cannot fail on a missing field here, since neither field is
                    // required.
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept with their wire encoding, so they can be
                        // written out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public PromoteOrDismissAdminResp redact(PromoteOrDismissAdminResp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; retCode and retMsg stay as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PromoteOrDismissAdminResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public PromoteOrDismissAdminResp build() {
            // Nothing is checked, so a builder with nothing set gives a response with both fields
            // null.
            return new PromoteOrDismissAdminResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }
}
