/*
 * Represents a protobuf request that names a caller and a called user by unsigned 64-bit ids, plus
 * a session key string and a reply operator enum, built on the Wire runtime. The Builder gathers
 * the four values, and build() rejects any that is left null. The nested adapter decodes bytes
 * into that Builder, so input that lacks a field fails in the same way. toByteArray serialises
 * through the same adapter, which writes the fields in tag order 1 to 4 followed by any preserved
 * unknown fields. Every instance produced by build() has all four fields set, and equals and
 * hashCode read them without null checks.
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

public final class PayChatReplyReq extends Message<PayChatReplyReq, PayChatReplyReq.Builder> {
    public static final ProtoAdapter<PayChatReplyReq> ADAPTER = new ProtoAdapter_PayChatReplyReq();
    public static final Long DEFAULT_CALLEDID = 0L;
    public static final Long DEFAULT_CALLERID = 0L;
    public static final ReplyOperator DEFAULT_OPERATOR = ReplyOperator.ACCEPT;
    public static final String DEFAULT_SESSIONKEY = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long callerId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long calledId;
    /**
     * Operator is tag 4 and sessionKey is tag 3, even though the constructors take sessionKey
     * before operator; the adapter follows the tag numbers, not this declaration order.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.QuickChat.ReplyOperator#ADAPTER", label = WireField.Label.REQUIRED)
    public final ReplyOperator operator;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sessionKey;

    public PayChatReplyReq(Long callerId, Long calledId, String sessionKey, ReplyOperator operator) {
        this(callerId, calledId, sessionKey, operator, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, and only Builder.build() checks the required fields, so direct
     * callers must pass non-null values for equals and hashCode to work.
     */
    public PayChatReplyReq(Long callerId, Long calledId, String sessionKey, ReplyOperator operator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callerId = callerId;
        this.calledId = calledId;
        this.sessionKey = sessionKey;
        this.operator = operator;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.callerId = this.callerId;
        builder.calledId = this.calledId;
        builder.sessionKey = this.sessionKey;
        builder.operator = this.operator;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatReplyReq)) {
            return false;
        }
        PayChatReplyReq o = (PayChatReplyReq) other;
        // Stops at the first part that differs; unknown fields count, so two requests with equal
        // known fields but different extra tags are unequal.
        if (!unknownFields().equals(o.unknownFields()) || !this.callerId.equals(o.callerId) || !this.calledId.equals(o.calledId) || !this.sessionKey.equals(o.sessionKey) || !this.operator.equals(o.operator)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each part is folded into the running value with factor 37, in the fixed order unknown
        // fields, callerId, calledId, sessionKey, operator, matching the fields that equals
        // compares.
        int computed = (((((((unknownFields().hashCode() * 37) + this.callerId.hashCode()) * 37) + this.calledId.hashCode()) * 37) + this.sessionKey.hashCode()) * 37) + this.operator.hashCode();
        this.hashCode = computed;
        return computed;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", callerId=").append(this.callerId);
        builder.append(", calledId=").append(this.calledId);
        builder.append(", sessionKey=").append(this.sessionKey);
        builder.append(", operator=").append(this.operator);
        // The first ", " is replaced by the prefix, so ids 1 and 2 print as
        // PayChatReplyReq{callerId=1, calledId=2, sessionKey=..., operator=...}.
        return builder.replace(0, 2, "PayChatReplyReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, so the result carries the four tagged fields
        // followed by any unknown fields this message holds.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<PayChatReplyReq, Builder> {
        public Long calledId;
        public Long callerId;
        public ReplyOperator operator;
        public String sessionKey;

        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalledId(Long calledId) {
            this.calledId = calledId;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder setOperator(ReplyOperator operator) {
            this.operator = operator;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public PayChatReplyReq build() {
            if (this.callerId == null || this.calledId == null || this.sessionKey == null || this.operator == null) {
                // missingRequiredFields receives value-name pairs and reports each one that is
                // null, so a builder missing both sessionKey and operator names both in one
                // exception.
                throw Internal.missingRequiredFields(this.callerId, "callerId", this.calledId, "calledId", this.sessionKey, "sessionKey", this.operator, "operator");
            }
            return new PayChatReplyReq(this.callerId, this.calledId, this.sessionKey, this.operator, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PayChatReplyReq extends ProtoAdapter<PayChatReplyReq> {
        public ProtoAdapter_PayChatReplyReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatReplyReq.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(PayChatReplyReq value) {
            // Sums the size of each tagged field and the preserved unknown bytes; this must agree
            // with encode, which writes the same four fields in the same order.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callerId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.calledId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sessionKey) + ReplyOperator.ADAPTER.encodedSizeWithTag(4, value.operator) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, PayChatReplyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sessionKey);
            ReplyOperator.ADAPTER.encodeWithTag(writer, 4, value.operator);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PayChatReplyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 ends the field loop; the required-field check happens in build(), after
                // endMessage.
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag == 2) {
                    builder.setCalledId(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag == 3) {
                    builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                } else if (nextTag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    try {
                        builder.setOperator(ReplyOperator.ADAPTER.decode(reader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // An operator number with no matching constant is kept as an unknown
                        // varint under tag 4 instead of failing here. Operator stays unset, so
                        // build() then throws unless another tag 4 in the input decoded to a known
                        // constant.
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PayChatReplyReq redact(PayChatReplyReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed; build() checks the four fields again, and a
            // built value already has all of them.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
