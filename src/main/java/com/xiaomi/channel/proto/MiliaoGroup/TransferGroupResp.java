/*
 * Holds a response made of an optional numeric return code and an optional message string, as an
 * immutable Wire protobuf message. Values are staged on the nested Builder and fixed by build().
 * The nested adapter writes retCode as tag 1 and retMsg as tag 2, and reads them back through a
 * fresh Builder. toByteArray and parseFrom both go through the shared ADAPTER, and the getters
 * substitute defaults for fields absent on the wire. Unrecognised tags are kept as unknown fields,
 * so they survive a decode-then-encode round trip.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TransferGroupResp extends Message<TransferGroupResp, TransferGroupResp.Builder> {
    /**
     * Shared codec handed to every instance through the constructor's super call and used by
     * toByteArray and parseFrom.
     */
    public static final ProtoAdapter<TransferGroupResp> ADAPTER = new ProtoAdapter_TransferGroupResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Both fields are optional: null means the tag was not present, and encoding writes nothing
     * for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * build() applies no required-field check, so an untouched builder yields a message with both
     * fields null.
     */
    public static final class Builder extends Message.Builder<TransferGroupResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer value) {
            this.retCode = value;
            return this;
        }

        public Builder setRetMsg(String value) {
            this.retMsg = value;
            return this;
        }

        @Override
        public TransferGroupResp build() {
            return new TransferGroupResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TransferGroupResp extends ProtoAdapter<TransferGroupResp> {
        public ProtoAdapter_TransferGroupResp() {
            super(FieldEncoding.LENGTH_DELIMITED, TransferGroupResp.class);
        }

        @Override
        public int encodedSize(TransferGroupResp value) {
            // Null fields add zero bytes. Example: retCode 5 and retMsg "ok" take 2 bytes for tag
            // 1 (key plus a one-byte varint) and 4 for tag 2 (key, length, two characters), so 6
            // plus any unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TransferGroupResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            // Unknown fields go out last, as the raw bytes captured while decoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TransferGroupResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the enclosing message is exhausted, which ends the loop
                // and builds the result.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public TransferGroupResp redact(TransferGroupResp value) {
            // Redaction keeps both known fields and drops only the unknown ones.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public TransferGroupResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public TransferGroupResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Unknown fields are carried into the builder too, so editing and rebuilding an existing
        // message keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransferGroupResp)) {
            return false;
        }
        TransferGroupResp o = (TransferGroupResp) other;
        // Internal.equals treats two nulls as equal, and unknown fields take part, so two messages
        // with the same retCode but different unrecognised tags are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; 0 means not yet computed, so a real
        // hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With u as the unknown-fields hash and nulls counting 0, retCode 5 and no retMsg give
        // (u*37 + 5)*37.
        int result2 = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0));
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // Each present field was prefixed with ", "; replacing the first two characters swaps that
        // separator for the class name. With neither field set the buffer is empty and the result
        // is "TransferGroupResp{}".
        return builder.replace(0, 2, "TransferGroupResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TransferGroupResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // An absent retCode reads as 0; hasRetCode tells that apart from an explicit 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // An absent retMsg reads as the empty string, the same value as DEFAULT_RETMSG.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
