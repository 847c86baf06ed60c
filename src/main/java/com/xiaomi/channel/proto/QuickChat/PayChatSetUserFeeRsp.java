/*
 * Reply to the fee-setting request: an immutable Wire protobuf message holding one optional
 * retCode. Bytes go through parseFrom to the nested adapter, which reads tags into a Builder and
 * calls build, and newBuilder copies the value and unknown fields back for editing. getRetCode
 * gives 0 when the field is absent, and hasRetCode tells whether it was sent.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

    public final class PayChatSetUserFeeRsp extends Message<PayChatSetUserFeeRsp, PayChatSetUserFeeRsp.Builder> {
    public static final ProtoAdapter<PayChatSetUserFeeRsp> ADAPTER = new ProtoAdapter_PayChatSetUserFeeRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Labelled REQUIRED in the annotation, but build performs no check, so a reply without tag 1
     * decodes with retCode null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public PayChatSetUserFeeRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public PayChatSetUserFeeRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatSetUserFeeRsp)) {
            return false;
        }
        PayChatSetUserFeeRsp o = (PayChatSetUserFeeRsp) other;
        // retCode may be null, so it is compared null-safely.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Computed once and cached in the inherited hashCode field, counting a null retCode as 0:
        // unknownHash * 37 + retCodeHash.
        int result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A missing retCode prints as null, and retCode 0 prints as
        // PayChatSetUserFeeRsp{retCode=0}.
        builder.append(", retCode=").append(this.retCode);
        return builder.replace(0, 2, "PayChatSetUserFeeRsp{").append('}').toString();
    }

    public static final PayChatSetUserFeeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent value maps to DEFAULT_RETCODE, which is 0, so only hasRetCode separates a missing
     * code from an explicit 0.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_PayChatSetUserFeeRsp extends ProtoAdapter<PayChatSetUserFeeRsp> {
        public ProtoAdapter_PayChatSetUserFeeRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatSetUserFeeRsp.class);
        }

        @Override
        public int encodedSize(PayChatSetUserFeeRsp value) {
            // A null retCode adds nothing, so an empty reply with no unknown fields encodes to
            // zero bytes, while retCode 0 costs 2 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatSetUserFeeRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatSetUserFeeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PayChatSetUserFeeRsp redact(PayChatSetUserFeeRsp value) {
            // Keeps retCode and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }


    public static final class Builder extends Message.Builder<PayChatSetUserFeeRsp, Builder> {
        public Integer retCode;


        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }


        @Override
        public PayChatSetUserFeeRsp build() {
            // No validation: a retCode that was never set stays null.
            return new PayChatSetUserFeeRsp(this.retCode, super.buildUnknownFields());
        }
    }
}
