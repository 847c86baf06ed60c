/*
 * Holds the reply to a clear-chat-message call as an immutable protobuf message: a numeric result
 * code under tag 1 and an error text under tag 2, plus any unknown fields read from the wire. The
 * nested adapter decodes bytes by filling a Builder tag by tag, and encodes an instance back to
 * bytes in tag order; parseFrom is the decoding entry point. newBuilder copies an instance into a
 * mutable Builder, which redact and callers use to derive changed copies. Getters substitute
 * defaults for absent fields, while hasRet and hasErrorMsg report whether a field was actually
 * present.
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

public final class ClearChatMessageResponse extends Message<ClearChatMessageResponse, ClearChatMessageResponse.Builder> {
    /**
     * A single shared codec; the constructor hands it to the Message base so every instance can
     * serialize itself through it.
     */
    public static final ProtoAdapter<ClearChatMessageResponse> ADAPTER = new ProtoAdapter_ClearChatMessageResponse();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * A mutable accumulator with no checks: either field may stay null, meaning absent, and build
     * passes the nulls straight through.
     */
    public static final class Builder extends Message.Builder<ClearChatMessageResponse, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer num) {
            this.ret = num;
            return this;
        }

        public Builder setErrorMsg(String str) {
            this.error_msg = str;
            return this;
        }

        @Override
        public ClearChatMessageResponse build() {
            // Freezes the unknown fields gathered by addUnknownField during decoding, so they
            // survive a decode-encode round trip.
            return new ClearChatMessageResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearChatMessageResponse extends ProtoAdapter<ClearChatMessageResponse> {
        public ProtoAdapter_ClearChatMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearChatMessageResponse.class);
        }

        @Override
        public int encodedSize(ClearChatMessageResponse value) {
            // A null field adds nothing to the size, which matches encode writing nothing for it;
            // the unknown bytes are counted as they are.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearChatMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // Unknown fields are appended after the known ones, so re-encoding keeps bytes this
            // class does not understand.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearChatMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals that this message's bytes are used up.
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
            // Closes the span opened by beginMessage with the same token; it must run before
            // build.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClearChatMessageResponse redact(ClearChatMessageResponse value) {
            Builder newBuilder = value.newBuilder();
            // Only the unknown fields are stripped; ret and error_msg carry over unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClearChatMessageResponse(Integer num, String str) {
        this(num, str, ByteString.EMPTY);
    }

    public ClearChatMessageResponse(Integer num, String str, ByteString byteString) {
        // The unknown-field bytes go to the base class before the known fields are assigned.
        super(ADAPTER, byteString);
        this.ret = num;
        this.error_msg = str;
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
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClearChatMessageResponse)) {
            return false;
        }
        ClearChatMessageResponse o = (ClearChatMessageResponse) other;
        // Unknown fields take part, so two replies with equal ret and error_msg but different
        // extra bytes are unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base-class field; a computed hash of exactly 0 looks uncached
        // and is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Example: unknown-field hash U, ret 5 and a null error_msg give (U*37 + 5)*37 + 0.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.error_msg != null) {
            hashCode = this.error_msg.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 += hashCode;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        // Each present field adds a ", " prefix, and replacing the first two characters swaps that
        // separator for the class name: ret 3 alone gives ClearChatMessageResponse{ret=3}, and
        // with no fields the empty buffer becomes ClearChatMessageResponse{}.
        return builder.replace(0, 2, "ClearChatMessageResponse{").append('}').toString();
    }

    public static final ClearChatMessageResponse parseFrom(byte[] b) throws IOException {
        return ADAPTER.decode(b);
    }

    public Integer getRet() {
        // An absent ret reads as 0, so only hasRet tells an unset code from an explicit 0.
        return this.ret != null ? this.ret : DEFAULT_RET;
    }

    public String getErrorMsg() {
        // An absent error_msg reads as the empty string; hasErrorMsg tells the two apart.
        return this.error_msg != null ? this.error_msg : "";
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }
}
