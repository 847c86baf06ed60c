/*
 * Holds a Wire protobuf reply with a numeric result code (tag 1) and an optional text message (tag
 * 2), and keeps any unrecognized fields as raw bytes. The nested adapter decodes bytes into a
 * Builder and then calls build(). It encodes a message as tag 1, then tag 2, then the preserved
 * unknown bytes. Instances are immutable: newBuilder copies the values into a Builder for edits,
 * and build() creates a new instance. Getters substitute defaults for absent fields, while the
 * has-methods report whether a field was actually set.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ForbidNoiseFGMemRsp extends Message<ForbidNoiseFGMemRsp, ForbidNoiseFGMemRsp.Builder> {
    public static final ProtoAdapter<ForbidNoiseFGMemRsp> ADAPTER = new ProtoAdapter_ForbidNoiseFGMemRsp();

    /**
     * Returned by getRetCode when tag 1 was absent; hasRetCode is how a caller tells an absent
     * code from an explicit 0.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Marked required, yet build() passes a null through unchecked, and the encoder then writes no
     * tag 1 for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    
    public ForbidNoiseFGMemRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    /**
     * Unknown fields are stored so that a decode-then-encode round trip keeps tags this class does
     * not recognize.
     */
    public ForbidNoiseFGMemRsp(Integer retCode, String retMsg, ByteString unknownFields) {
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
        if (other == this) {
            return true;
        }
        if (!(other instanceof ForbidNoiseFGMemRsp)) {
            return false;
        }
        ForbidNoiseFGMemRsp o = (ForbidNoiseFGMemRsp) other;
        // retCode and retMsg both go through a null-safe comparison.
        return !unknownFields().equals(o.unknownFields()) ? false : !com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) ? false : !com.squareup.wire.internal.Internal.equals(this.retMsg, o.retMsg) ? false : true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // this.hashCode is the cache inherited from Message, and 0 means not yet computed, so a
        // result that happens to be 0 is recomputed on every call; with unknown-fields hash U,
        // retCode 5 and a null retMsg the result is (5 + 37U) * 37.
        int result = this.hashCode;
        if (result == 0) {
            // A null retCode contributes 0, as a null retMsg does.
            result = ((this.retCode != null ? this.retCode.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            if (this.retMsg != null) {
                i = this.retMsg.hashCode();
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // Each field's text starts with ", ", and retCode is always appended, so the first two
        // characters always exist and are swapped for the class prefix: retCode 5 with no retMsg
        // gives ForbidNoiseFGMemRsp{retCode=5}.
        return builder.replace(0, 2, "ForbidNoiseFGMemRsp{").append('}').toString();
    }

    public static final ForbidNoiseFGMemRsp parseFrom(byte[] data) throws IOException {
        // Malformed or truncated input surfaces as an IOException from the adapter.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    private static final class ProtoAdapter_ForbidNoiseFGMemRsp extends ProtoAdapter<ForbidNoiseFGMemRsp> {
        public ProtoAdapter_ForbidNoiseFGMemRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ForbidNoiseFGMemRsp.class);
        }

        @Override
        public int encodedSize(ForbidNoiseFGMemRsp value) {
            // Must equal the byte count that encode writes; a null field adds 0 because the
            // library sizes a null value as absent.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ForbidNoiseFGMemRsp value) throws IOException {
            // Known tags are written first in ascending order and the saved unknown bytes follow
            // verbatim, so after re-encoding the unknown fields end up last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ForbidNoiseFGMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage to close this
            // length-delimited scope; nextTag returns -1 once that scope is used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last occurrence
                        // wins; tag 2 behaves the same way.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 and 2 are read with the raw adapter for their wire
                        // type and kept rather than skipped, so encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ForbidNoiseFGMemRsp redact(ForbidNoiseFGMemRsp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; retCode and retMsg are copied unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ForbidNoiseFGMemRsp, Builder> {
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
        public ForbidNoiseFGMemRsp build() {
            // No check is made for retCode here, so a Builder with nothing set still yields a
            // message.
            return new ForbidNoiseFGMemRsp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }
}
