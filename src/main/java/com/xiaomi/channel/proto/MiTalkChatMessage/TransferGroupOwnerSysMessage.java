/*
 * Records two members, newOwner (field 1) and handler (field 2), each a nested MemberInfo message,
 * and serialises them through the Wire runtime. The static ADAPTER hands each nested value to
 * MemberInfo.ADAPTER for sizing, writing and reading, so this message's bytes embed both members'
 * encodings, followed by any unknown fields. Decoding fills a Builder that build turns into the
 * immutable message, and newBuilder goes the other way. Redaction recurses into both members as
 * well as dropping this message's own unknown fields.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TransferGroupOwnerSysMessage
        extends Message<TransferGroupOwnerSysMessage, TransferGroupOwnerSysMessage.Builder> {
    public static final ProtoAdapter<TransferGroupOwnerSysMessage> ADAPTER = new ProtoAdapter_TransferGroupOwnerSysMessage();
    private static final long serialVersionUID = 0;

    /**
     * Declared before newOwner but encoded second; the wire order is set by the adapter.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo handler;

    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo newOwner;

    private static final class ProtoAdapter_TransferGroupOwnerSysMessage
            extends ProtoAdapter<TransferGroupOwnerSysMessage> {
        public ProtoAdapter_TransferGroupOwnerSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, TransferGroupOwnerSysMessage.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(TransferGroupOwnerSysMessage value) {
            // Each member is measured with its tag by MemberInfo.ADAPTER, and a null member adds
            // 0, so the total always matches what encode writes.
            return MemberInfo.ADAPTER.encodedSizeWithTag(1, value.newOwner) + MemberInfo.ADAPTER.encodedSizeWithTag(2, value.handler) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, TransferGroupOwnerSysMessage value) throws IOException {
            MemberInfo.ADAPTER.encodeWithTag(writer, 1, value.newOwner);
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, value.handler);
            // Unknown bytes follow both members, in the same order that encodedSize counts them.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public TransferGroupOwnerSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    // The nested member is decoded by MemberInfo.ADAPTER. A second tag 1 replaces
                    // the first, so the last one wins.
                    builder.setNewOwner(MemberInfo.ADAPTER.decode(reader));
                } else if (tag != 2) {
                    // Tags other than 1 and 2 are kept raw so they survive a re-encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public TransferGroupOwnerSysMessage redact(TransferGroupOwnerSysMessage value) {
            Builder builder = value.newBuilder();
            // Each present member is replaced by the redacted copy from MemberInfo.ADAPTER, and
            // the null checks skip absent members. The builder's public fields are written
            // directly here rather than through the setters.
            if (builder.newOwner != null) {
                builder.newOwner = MemberInfo.ADAPTER.redact(builder.newOwner);
            }
            if (builder.handler != null) {
                builder.handler = MemberInfo.ADAPTER.redact(builder.handler);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public TransferGroupOwnerSysMessage(MemberInfo newOwner, MemberInfo handler) {
        this(newOwner, handler, ByteString.EMPTY);
    }

    public TransferGroupOwnerSysMessage(MemberInfo newOwner, MemberInfo handler, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.newOwner = newOwner;
        this.handler = handler;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setNewOwner(this.newOwner);
        builder.setHandler(this.handler);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransferGroupOwnerSysMessage)) {
            return false;
        }
        TransferGroupOwnerSysMessage o = (TransferGroupOwnerSysMessage) other;
        // Equality relies on MemberInfo.equals for both members, with two nulls counting as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.newOwner, o.newOwner) && Internal.equals(this.handler, o.handler)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The value is cached in the inherited field with 0 meaning not computed, so a true hash
        // of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int withUnknownFields = unknownFields().hashCode() * 37;
        int handlerHash = 0;
        MemberInfo newOwner = this.newOwner;
        // The result is (u*37 + newOwnerHash)*37 + handlerHash, where u is the unknown-fields
        // hash, nested hashes come from MemberInfo.hashCode, and a null member counts as 0.
        int withNewOwner = (withUnknownFields + (newOwner != null ? newOwner.hashCode() : 0)) * 37;
        MemberInfo handler = this.handler;
        if (handler != null) {
            handlerHash = handler.hashCode();
        }
        int withHandler = withNewOwner + handlerHash;
        this.hashCode = withHandler;
        return withHandler;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.newOwner != null) {
            builder.append(", newOwner=");
            builder.append(this.newOwner);
        }
        if (this.handler != null) {
            builder.append(", handler=");
            builder.append(this.handler);
        }
        // Nested members print through their own toString. With both absent, the empty builder
        // yields "TransferGroupOwnerSysMessage{}".
        StringBuilder replace = builder.replace(0, 2, "TransferGroupOwnerSysMessage{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TransferGroupOwnerSysMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public MemberInfo getNewOwner() {
        MemberInfo newOwner = this.newOwner;
        // When absent, a new empty MemberInfo is built on every call, so two calls return distinct
        // instances; hasNewOwner tells absence apart from a sent empty member.
        return newOwner == null ? new MemberInfo.Builder().build() : newOwner;
    }

    public MemberInfo getHandler() {
        MemberInfo handler = this.handler;
        // Same fallback as getNewOwner: a fresh empty MemberInfo per call when no handler is set.
        return handler == null ? new MemberInfo.Builder().build() : handler;
    }

    public boolean hasNewOwner() {
        return this.newOwner != null;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public static final class Builder extends Message.Builder<TransferGroupOwnerSysMessage, Builder> {
        public MemberInfo handler;
        public MemberInfo newOwner;

        public Builder setNewOwner(MemberInfo newOwner) {
            this.newOwner = newOwner;
            return this;
        }

        public Builder setHandler(MemberInfo handler) {
            this.handler = handler;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public TransferGroupOwnerSysMessage build() {
            // Note the constructor takes newOwner first, unlike the builder's field order; build
            // passes both members and the collected unknown fields.
            return new TransferGroupOwnerSysMessage(this.newOwner, this.handler, super.buildUnknownFields());
        }
    }
}
