/*
 * Defines an immutable protobuf reply message for Wire that carries an unsigned 32-bit `ret` (tag
 * 1) and an `error_msg` string (tag 2). The nested adapter decodes by filling a `Builder`, and
 * encodes `ret`, then `error_msg`, then any unknown fields it kept. `parseFrom` is the byte-array
 * entry point for decoding. The getters replace absent fields with defaults, while the `has`
 * methods tell an absent field apart from one that was explicitly set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendSyncGroupThreadsAckResponse extends Message<SendSyncGroupThreadsAckResponse, SendSyncGroupThreadsAckResponse.Builder> {
    public static final ProtoAdapter<SendSyncGroupThreadsAckResponse> ADAPTER = new ProtoAdapter_SendSyncGroupThreadsAckResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * These fields are declared in the reverse of their tag order. On the wire and in the
     * constructor, `ret` (tag 1) comes first.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * Unsigned 32-bit wire values above 2^31-1 show up as negative in this signed `Integer`.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    private static final class ProtoAdapter_SendSyncGroupThreadsAckResponse extends ProtoAdapter<SendSyncGroupThreadsAckResponse> {
        public ProtoAdapter_SendSyncGroupThreadsAckResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SendSyncGroupThreadsAckResponse.class);
        }

        public SendSyncGroupThreadsAckResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value decoded replaces the
                        // earlier ones.
                        builder.setRet(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept as raw bytes so that `encode` can write them out
                        // again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public int encodedSize(SendSyncGroupThreadsAckResponse value) {
            // This must match what `encode` writes. A null `ret` or `error_msg` adds 0 bytes.
            return UINT32.encodedSizeWithTag(1, value.ret) + STRING.encodedSizeWithTag(2, value.error_msg) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SendSyncGroupThreadsAckResponse value) throws IOException {
            UINT32.encodeWithTag(writer, 1, value.ret);
            STRING.encodeWithTag(writer, 2, value.error_msg);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Neither field is marked redacted, so redaction only removes the unknown fields.
         */
        public SendSyncGroupThreadsAckResponse redact(SendSyncGroupThreadsAckResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SendSyncGroupThreadsAckResponse, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public SendSyncGroupThreadsAckResponse build() {
            // The constructor takes `ret` before `error_msg`, which is the reverse of the order
            // the fields are declared in.
            return new SendSyncGroupThreadsAckResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    /**
     * Decodes the whole array as a single message. Malformed input results in an `IOException`.
     */
    public static final SendSyncGroupThreadsAckResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public SendSyncGroupThreadsAckResponse(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public SendSyncGroupThreadsAckResponse(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendSyncGroupThreadsAckResponse)) {
            return false;
        }
        SendSyncGroupThreadsAckResponse o = (SendSyncGroupThreadsAckResponse) other;
        // Unknown fields count toward equality as well as `ret` and `error_msg`.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        // A stored hash of 0 counts as not yet computed, so a genuine hash of 0 is recomputed on
        // every call.
        if (result != 0) {
            return result;
        }
        // Combines the unknown-field hash with each field's hash using a multiplier of 37. A null
        // field contributes 0, and int overflow simply wraps around.
        result = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.error_msg != null ? this.error_msg.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }
        // The first ", " separator becomes the opening brace. For example, ", ret=3" becomes
        // "SendSyncGroupThreadsAckResponse{ret=3}".
        StringBuilder replace = builder.replace(0, 2, "SendSyncGroupThreadsAckResponse{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Returns `DEFAULT_RET` (0) when `ret` is absent, so a reply without tag 1 reads the same as
     * 0. Use `hasRet()` to tell the two cases apart.
     */
    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        // Returns an empty string instead of null when no `error_msg` was received.
        return this.error_msg == null ? "" : this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }
}
