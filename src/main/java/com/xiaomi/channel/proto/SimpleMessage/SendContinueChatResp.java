/*
 * Holds a one-field protobuf reply carrying a retCode and converts it to and from bytes with the
 * Wire runtime. Bytes come in through parseFrom and go to the nested adapter's decode loop. That
 * loop fills a Builder, and build() turns it into the immutable message. toByteArray sends the
 * message back out through the same adapter's encode. Tags the adapter does not recognise are kept
 * as unknown-field bytes, so they survive a decode and re-encode and are counted by equals and
 * hashCode.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendContinueChatResp extends Message<SendContinueChatResp, SendContinueChatResp.Builder> {
    /**
     * Single shared adapter. The constructor hands it to the Message superclass, so every instance
     * encodes and decodes through it.
     */
    public static final ProtoAdapter<SendContinueChatResp> ADAPTER = new ProtoAdapter_SendContinueChatResp();
    /**
     * Value that getRetCode reports when field 1 was never set.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;

    private static final class ProtoAdapter_SendContinueChatResp extends ProtoAdapter<SendContinueChatResp> {
        public ProtoAdapter_SendContinueChatResp() {
            super(FieldEncoding.LENGTH_DELIMITED, SendContinueChatResp.class);
        }

        @Override
        public int encodedSize(SendContinueChatResp value) {
            // A null retCode adds zero bytes here and encode skips it, so an unset field is left
            // off the wire instead of being written as 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendContinueChatResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendContinueChatResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage after the loop;
            // nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each setRetCode call overwrites the
                        // previous one, so the last occurrence wins. A uint32 above
                        // Integer.MAX_VALUE arrives as a negative Integer.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw, by their wire encoding, and stored so
                        // that encode can write them back after the known field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendContinueChatResp redact(SendContinueChatResp value) {
            // Only the unknown fields are removed; retCode survives redaction.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public static final class Builder extends Message.Builder<SendContinueChatResp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public SendContinueChatResp build() {
            return new SendContinueChatResp(this.retCode, super.buildUnknownFields());
        }
    }

    public SendContinueChatResp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public SendContinueChatResp(Integer retCode, ByteString unknownFields) {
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
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendContinueChatResp)) {
            return false;
        }
        SendContinueChatResp o = (SendContinueChatResp) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    @Override
    public int hashCode() {
        // A cached hashCode of zero means not yet computed, so a message whose hash really is 0
        // recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The result is the unknownFields hash times 37 plus the retCode hash, and an Integer
        // hashes to its own value; retCode 5 adds 5, and a null retCode adds 0.
        int hashCode2 = unknownFields().hashCode() * 37;
        if (this.retCode != null) {
            hashCode = this.retCode.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode += hashCode2;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        // replace(0, 2, ...) swaps the leading ", " for the class prefix: retCode 5 gives
        // "SendContinueChatResp{retCode=5}". With the field unset the builder stays empty, which
        // gives "SendContinueChatResp{}".
        return builder.replace(0, 2, "SendContinueChatResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Any IOException thrown by the adapter's decode for malformed input propagates to the caller.
     */
    public static final SendContinueChatResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    /**
     * Tells an unset field apart from an explicit 0, which getRetCode cannot do.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }
}
