/*
 * Holds an immutable response with a return code (unsigned 32-bit, tag 1) and an optional message
 * string (tag 2), and converts it between objects and protobuf bytes through the Wire library.
 * Readers usually get one from parseFrom(), which hands the bytes to ADAPTER. Decode fills a
 * Builder and calls build(), which checks nothing, so a response without tag 1 still parses, with
 * a null retCode. The getters mask absent fields as 0 and the empty string, and
 * hasRetCode()/hasRetMsg() report whether a field was actually set. Unknown tags are kept and
 * written out again on encode.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DisbandGroupRsp extends Message<DisbandGroupRsp, DisbandGroupRsp.Builder> {
    public static final ProtoAdapter<DisbandGroupRsp> ADAPTER = new DisbandGroupRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public DisbandGroupRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public DisbandGroupRsp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public DisbandGroupRsp.Builder newBuilder() {
        DisbandGroupRsp.Builder builder = new DisbandGroupRsp.Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DisbandGroupRsp)) return false;
        DisbandGroupRsp o = (DisbandGroupRsp) other;
        // build() allows a null retCode, so retCode and retMsg both use the null-tolerant
        // comparison.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields contribute 0, matching the null-tolerant equals, so two messages that
            // both lack retMsg hash alike.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // retCode is printed even when null (as retCode=null), while an absent retMsg is left out;
        // code 3 with no message prints DisbandGroupRsp{retCode=3}.
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        return builder.replace(0, 2, "DisbandGroupRsp{").append('}').toString();
    }

    public static final DisbandGroupRsp parseFrom(byte[] data) throws IOException {
        // Decodes a whole byte array through ADAPTER; decoding errors surface as IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE (0) when the field is absent, so only hasRetCode() tells a
        // real 0 apart from a missing code.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // An absent message reads as the empty string, the same value as DEFAULT_RETMSG.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public static final class Builder extends Message.Builder<DisbandGroupRsp, DisbandGroupRsp.Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder() {
        }

        public DisbandGroupRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public DisbandGroupRsp.Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public DisbandGroupRsp build() {
            // No required-field check runs here, so the built message may hold a null retCode.
            return new DisbandGroupRsp(retCode, retMsg, super.buildUnknownFields());
        }
    }

    private static final class DisbandGroupRspAdapter extends ProtoAdapter<DisbandGroupRsp> {
        DisbandGroupRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DisbandGroupRsp.class);
        }

        @Override
        public int encodedSize(DisbandGroupRsp value) {
            // The adapters skip a null retCode or retMsg, adding nothing to the size and writing
            // no bytes in encode(), so absence survives a round trip.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DisbandGroupRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DisbandGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A later occurrence of the same tag replaces the earlier value.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are kept as unknown fields, so re-encoding writes them
                        // back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DisbandGroupRsp redact(DisbandGroupRsp value) {
            Builder builder = value.newBuilder();
            // Redaction drops only unknown fields; the code and message text are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
