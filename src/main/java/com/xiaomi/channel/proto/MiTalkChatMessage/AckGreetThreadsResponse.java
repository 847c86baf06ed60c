/*
 * Defines an immutable Wire protobuf reply with an unsigned 32-bit status under tag 1 and an error
 * text under tag 2, plus its adapter and Builder. parseFrom hands bytes to the adapter, which
 * fills a Builder tag by tag, keeps unrecognised tags as raw unknown fields and builds the
 * instance. The getters substitute 0 and the empty string for absent fields. The has methods
 * report whether a field was actually present, the only way to tell a missing status from an
 * explicit 0.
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

public final class AckGreetThreadsResponse extends Message<AckGreetThreadsResponse, AckGreetThreadsResponse.Builder> {
    public static final ProtoAdapter<AckGreetThreadsResponse> ADAPTER = new ProtoAdapter_AckGreetThreadsResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * Null means the field was absent from the decoded bytes; a null value is not written on
     * encode.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * UINT32 is held in a signed Integer, so values from 2^31 upward read back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public static final class Builder extends Message.Builder<AckGreetThreadsResponse, Builder> {
        public String error_msg;
        public Integer ret;

        @Override
        public AckGreetThreadsResponse build() {
            // Unknown fields gathered by addUnknownField during decode, or copied in by
            // newBuilder, are handed to the new message here.
            return new AckGreetThreadsResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.error_msg = errorMsg;
            return this;
        }
    }

    private static final class ProtoAdapter_AckGreetThreadsResponse extends ProtoAdapter<AckGreetThreadsResponse> {
        public ProtoAdapter_AckGreetThreadsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, AckGreetThreadsResponse.class);
        }

        @Override
        public int encodedSize(AckGreetThreadsResponse ackGreetThreadsResponse) {
            // Must agree exactly with encode, because a containing message writes this size as the
            // length prefix; null fields contribute 0.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, ackGreetThreadsResponse.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, ackGreetThreadsResponse.error_msg)) + ackGreetThreadsResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AckGreetThreadsResponse ackGreetThreadsResponse) throws IOException {
            // Output is always tag 1, then tag 2, then the retained unknown bytes, whatever order
            // the tags arrived in when decoded.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, ackGreetThreadsResponse.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, ackGreetThreadsResponse.error_msg);
            writer.writeBytes(ackGreetThreadsResponse.unknownFields());
        }

        @Override
        public AckGreetThreadsResponse decode(ProtoReader reader) throws IOException {
            com.xiaomi.channel.proto.MiTalkChatMessage.AckGreetThreadsResponse.Builder newBuilder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; endMessage then closes the span begun
                // by beginMessage.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            newBuilder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // Duplicate tags overwrite, so the last ret or error_msg in the input
                            // wins.
                            newBuilder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are kept with their wire encoding, so re-encoding
                            // the reply reproduces them.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            newBuilder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return newBuilder.build();
                }
            }
        }

        @Override
        public AckGreetThreadsResponse redact(AckGreetThreadsResponse ackGreetThreadsResponse) {
            // Redaction keeps ret and error_msg and clears only the unknown fields.
            com.xiaomi.channel.proto.MiTalkChatMessage.AckGreetThreadsResponse.Builder newBuilder = ackGreetThreadsResponse.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Arguments follow tag order: status first, then the error text.
     */
    public AckGreetThreadsResponse(Integer ret, String errorMsg) {
        this(ret, errorMsg, ByteString.EMPTY);
    }

    public AckGreetThreadsResponse(Integer ret, String errorMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = errorMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AckGreetThreadsResponse)) {
            return false;
        }
        AckGreetThreadsResponse ackGreetThreadsResponse = (AckGreetThreadsResponse) obj;
        // Retained unknown fields count toward equality along with ret and error_msg.
        if (!(unknownFields().equals(ackGreetThreadsResponse.unknownFields()) && Internal.equals(this.ret, ackGreetThreadsResponse.ret) && Internal.equals(this.error_msg, ackGreetThreadsResponse.error_msg))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning unset, so a genuine hash of 0 is
        // recomputed each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = 0;
        int hashCode = unknownFields().hashCode() * 37;
        int retHash = this.ret != null ? this.ret.hashCode() : 0;
        if (this.error_msg != null) {
            result = this.error_msg.hashCode();
        }
        // For unknown-field hash U, ret 3 and error_msg null this gives (37U + 3) * 37 + 0 = 1369U
        // + 111.
        result += (hashCode + retHash) * 37;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // With both fields null the builder stays empty and replace, which clamps its end index,
        // yields AckGreetThreadsResponse{}.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=");
            stringBuilder.append(this.ret);
        }
        if (this.error_msg != null) {
            stringBuilder.append(", error_msg=");
            stringBuilder.append(this.error_msg);
        }
        // The leading ", " of the first field is replaced by the type name.
        return stringBuilder.replace(0, 2, "AckGreetThreadsResponse{").append('}').toString();
    }

    public static final AckGreetThreadsResponse parseFrom(byte[] bytes) throws IOException {
        // Decoding goes through the adapter's decode loop; a failure while reading surfaces as the
        // IOException declared here.
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // Absent maps to DEFAULT_RET (0), so callers that must tell a missing status from a real 0
        // should check hasRet first.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrorMsg() {
        // Absent maps to the empty string; hasErrorMsg separates that case from an explicitly
        // empty message.
        if (this.error_msg == null) {
            return DEFAULT_ERROR_MSG;
        }
        return this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }
}
