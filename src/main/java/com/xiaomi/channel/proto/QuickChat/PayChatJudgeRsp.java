/*
 * Represents a protobuf response that carries one unsigned 32-bit code under tag 1, built on the
 * Wire runtime. The nested adapter decodes fields into a Builder whose build() produces the
 * immutable message, and parseFrom is the entry point from raw bytes. Tags other than 1 are kept
 * as unknown fields, so they survive a decode-encode round trip and take part in equals and
 * hashCode. Callers read the code through getRetCode, which maps an absent value to 0, while
 * hasRetCode tells an absent value apart from an explicit 0.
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

public final class PayChatJudgeRsp extends Message<PayChatJudgeRsp, PayChatJudgeRsp.Builder> {
    /**
     * The constructors pass this adapter to super and parseFrom decodes through it, so it must be
     * initialised before any instance is created.
     */
    public static final ProtoAdapter<PayChatJudgeRsp> ADAPTER = new ProtoAdapter_PayChatJudgeRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public PayChatJudgeRsp(Integer retCode) {
        // ByteString.EMPTY means nothing extra is written after the known field.
        this(retCode, ByteString.EMPTY);
    }

    public PayChatJudgeRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Unknown fields are carried into the builder so a rebuilt message keeps them; redact
        // removes them afterwards.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatJudgeRsp)) {
            return false;
        }
        PayChatJudgeRsp o = (PayChatJudgeRsp) other;
        // Internal.equals treats two nulls as equal, so two messages without a code compare equal
        // when their unknown fields match.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose hash really is 0 recomputes it on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int computed = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        // The leading ", " from the first append is overwritten by the class prefix, so retCode 5
        // yields PayChatJudgeRsp{retCode=5}.
        return builder.replace(0, 2, "PayChatJudgeRsp{").append('}').toString();
    }

    public static final PayChatJudgeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<PayChatJudgeRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public PayChatJudgeRsp build() {
            // No null check happens here, so a builder with no code set still builds and leaves
            // retCode null.
            return new PayChatJudgeRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PayChatJudgeRsp extends ProtoAdapter<PayChatJudgeRsp> {
        public ProtoAdapter_PayChatJudgeRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatJudgeRsp.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(PayChatJudgeRsp value) {
            // Must agree with encode: the tag-1 varint plus the unknown-field bytes, which are
            // appended verbatim.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, PayChatJudgeRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PayChatJudgeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message's bytes; endMessage has to receive the token
                // from beginMessage before the builder is built.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any other tag is read with its wire type's raw adapter and stored, so encode
                    // can write the same bytes back.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, each read overwrites the builder, so the
                    // last value wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PayChatJudgeRsp redact(PayChatJudgeRsp value) {
            Builder builder = value.newBuilder();
            // Redaction drops only the unknown fields; retCode is copied through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getRetCode() {
        // Null means the field was never set or decoded, so the declared default 0 is reported
        // instead.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }
}
