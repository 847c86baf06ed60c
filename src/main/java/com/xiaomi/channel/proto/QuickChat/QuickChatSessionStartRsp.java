/*
 * Holds a single return code as an immutable protobuf message, with a Builder for construction and
 * a nested ProtoAdapter for the wire format. parseFrom feeds raw bytes through ADAPTER.decode.
 * That method reads tag 1 into the Builder, keeps any other tag as unknown bytes and builds the
 * message at the end of input. getRetCode and hasRetCode let callers tell a missing code, which
 * reads as 0, from an explicit 0.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QuickChatSessionStartRsp extends Message<QuickChatSessionStartRsp, QuickChatSessionStartRsp.Builder> {
    public static final ProtoAdapter<QuickChatSessionStartRsp> ADAPTER = new ProtoAdapter_QuickChatSessionStartRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * UINT32 is read into a signed Integer, so a code of 2^31 or more appears negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public QuickChatSessionStartRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public QuickChatSessionStartRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QuickChatSessionStartRsp)) {
            return false;
        }
        QuickChatSessionStartRsp o = (QuickChatSessionStartRsp) other;
        // As in the optional-field messages, retCode is compared null-safely.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A retCode that was never set hashes as 0.
            i = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when it is null, giving QuickChatSessionStartRsp{retCode=null};
        // the leading ", " is always present for replace to swap out.
        builder.append(", retCode=").append(this.retCode);
        return builder.replace(0, 2, "QuickChatSessionStartRsp{").append('}').toString();
    }

    public static final QuickChatSessionStartRsp parseFrom(byte[] data) throws IOException {
        // The call throws IOException on malformed input; bytes with no tag 1 still decode,
        // leaving retCode null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Example: bytes without tag 1 give getRetCode() 0 and hasRetCode() false, while bytes
        // carrying retCode 0 give 0 and true.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_QuickChatSessionStartRsp extends ProtoAdapter<QuickChatSessionStartRsp> {
        public ProtoAdapter_QuickChatSessionStartRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, QuickChatSessionStartRsp.class);
        }

        public int encodedSize(QuickChatSessionStartRsp value) {
            // A null retCode adds nothing; retCode 0 costs 2 bytes, one key byte and one varint
            // byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QuickChatSessionStartRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Unknown fields follow the known field as raw, already tagged bytes.
            writer.writeBytes(value.unknownFields());
        }

        public QuickChatSessionStartRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A value of -1 marks the end of this message's bytes and leads to build().
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unrecognized tags are read by wire type and stored so that
                            // re-encoding keeps them.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Only unknown fields are removed; retCode is kept as it is.
         */
        public QuickChatSessionStartRsp redact(QuickChatSessionStartRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QuickChatSessionStartRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public QuickChatSessionStartRsp build() {
            // build() does no check on retCode, so an unset code yields a message whose retCode is
            // null.
            return new QuickChatSessionStartRsp(this.retCode, super.buildUnknownFields());
        }
    }

}
