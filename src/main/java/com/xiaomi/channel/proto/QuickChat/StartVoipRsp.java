/*
 * Carries one optional unsigned 32-bit return code as an immutable protobuf message. parseFrom
 * hands bytes to the nested ProtoAdapter. Its decode loop sets retCode on a Builder, stores other
 * tags as unknown bytes and builds the message at the end of input, while encode writes tag 1 and
 * then those unknown bytes. getRetCode falls back to 0 when the field is absent, and hasRetCode
 * tells that case apart.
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

public final class StartVoipRsp extends Message<StartVoipRsp, StartVoipRsp.Builder> {
    public static final ProtoAdapter<StartVoipRsp> ADAPTER = new ProtoAdapter_StartVoipRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * UINT32 is held in a signed Integer, so codes of 2^31 or more read as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public StartVoipRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public StartVoipRsp(Integer retCode, ByteString unknownFields) {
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
        if (!(other instanceof StartVoipRsp)) {
            return false;
        }
        StartVoipRsp o = (StartVoipRsp) other;
        // Unknown bytes are compared too, so equal return codes with different preserved tags are
        // unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Example: with unknown-field hash U and retCode 7 the result is U*37 + 7; a null
            // retCode adds 0, and a result of 0 is recomputed instead of cached.
            hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null retCode is omitted, giving StartVoipRsp{}, whereas QuickChatSessionStartRsp
        // prints retCode=null.
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        return builder.replace(0, 2, "StartVoipRsp{").append('}').toString();
    }

    public static final StartVoipRsp parseFrom(byte[] data) throws IOException {
        // The call throws IOException on malformed bytes; input lacking tag 1 still decodes,
        // leaving retCode null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Example: a response without tag 1 gives 0 here and false from hasRetCode, while an
        // explicit 0 gives 0 and true.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_StartVoipRsp extends ProtoAdapter<StartVoipRsp> {
        public ProtoAdapter_StartVoipRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, StartVoipRsp.class);
        }

        public int encodedSize(StartVoipRsp value) {
            // The size must match the bytes encode writes: retCode 0 takes 2 bytes and retCode 200
            // takes 3, because 200 needs two varint bytes; null adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StartVoipRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public StartVoipRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of this message and triggers build().
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unrecognized tags are decoded by wire type and kept, so a re-encode
                            // writes them again.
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
         * Only the unknown fields are cleared; retCode survives redaction.
         */
        public StartVoipRsp redact(StartVoipRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StartVoipRsp, Builder> {
        /**
         * Setting the field directly or through setRetCode is equivalent; build() performs no
         * check, so an unset code stays null.
         */
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public StartVoipRsp build() {
            return new StartVoipRsp(this.retCode, super.buildUnknownFields());
        }
    }

}
