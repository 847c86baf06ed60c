/*
 * Defines an immutable protobuf message carrying a paid-chat invite request, with a nested
 * ProtoAdapter for the wire format and a mutable Builder for construction. Five fields (callerId,
 * calledId, clientId, feeId, type) are required and the other five are optional and may stay null.
 * Decoding reads tags into a Builder and ends with build(), so the required-field check runs both
 * for messages built in code and for messages parsed from bytes. Fields with tags this class does
 * not know are kept as unknown fields, so decoding and re-encoding does not lose them.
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

public final class PayChatInviteReq extends Message<PayChatInviteReq, PayChatInviteReq.Builder> {
    /**
     * Single shared adapter, passed to the Message superclass and used by toByteArray, newBuilder
     * round-trips and decoding.
     */
    public static final ProtoAdapter<PayChatInviteReq> ADAPTER = new ProtoAdapter_PayChatInviteReq();

    public static final Long DEFAULT_CALLERID = 0L;

    public static final Long DEFAULT_CALLEDID = 0L;

    public static final String DEFAULT_CLIENTID = "";

    public static final Integer DEFAULT_FEEID = 0;

    /**
     * Default for the required type field, exposed as a constant only; build() never fills it in,
     * so a missing type still fails.
     */
    public static final InviteType DEFAULT_TYPE = InviteType.FIRST;

    public static final Integer DEFAULT_CONSUMGEMCNT = 0;

    public static final Integer DEFAULT_FEE = 0;

    public static final Integer DEFAULT_DURATION = 0;

    public static final String DEFAULT_SESSIONKEY = "";

    public static final String DEFAULT_POSTSCRIPT = "";

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 5 are REQUIRED: Builder.build() refuses to produce a message if any of them is
     * null.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long callerId;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Long calledId;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final String clientId;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 4
    )
    public final Integer feeId;

    @WireField(
            adapter = "com.xiaomi.channel.proto.QuickChat.InviteType#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 5
    )
    public final InviteType type;

    /**
     * Tags 6 to 10 have no label, so they are optional and stay null when absent from the input.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 6
    )
    public final Integer consumGemCnt;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 7
    )
    public final Integer fee;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 8
    )
    public final Integer duration;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 9
    )
    public final String sessionKey;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 10
    )
    public final String postscript;

    public PayChatInviteReq(Long callerId, Long calledId, String clientId, Integer feeId, InviteType type, Integer consumGemCnt, Integer fee, Integer duration, String sessionKey, String postscript) {
        // Delegates with an empty unknown-field set, which is what a message created in code
        // normally has.
        this(callerId, calledId, clientId, feeId, type, consumGemCnt, fee, duration, sessionKey, postscript, ByteString.EMPTY);
    }

    /**
     * Assigns fields directly with no null check, so the required-field rule is enforced only when
     * going through Builder.build().
     */
    public PayChatInviteReq(Long callerId, Long calledId, String clientId, Integer feeId, InviteType type, Integer consumGemCnt, Integer fee, Integer duration, String sessionKey, String postscript, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callerId = callerId;
        this.calledId = calledId;
        this.clientId = clientId;
        this.feeId = feeId;
        this.type = type;
        this.consumGemCnt = consumGemCnt;
        this.fee = fee;
        this.duration = duration;
        this.sessionKey = sessionKey;
        this.postscript = postscript;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields into a fresh Builder, so changing the builder
        // never alters this immutable instance.
        Builder builder = new Builder();
        builder.callerId = callerId;
        builder.calledId = calledId;
        builder.clientId = clientId;
        builder.feeId = feeId;
        builder.type = type;
        builder.consumGemCnt = consumGemCnt;
        builder.fee = fee;
        builder.duration = duration;
        builder.sessionKey = sessionKey;
        builder.postscript = postscript;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Required fields are compared with plain equals, while optional fields use
        // Internal.equals so that two nulls count as equal; unknown fields also take part, so two
        // messages differing only in preserved unknown tags are not equal.
        if (other == this) return true;
        if (!(other instanceof PayChatInviteReq)) return false;
        PayChatInviteReq o = (PayChatInviteReq) other;
        return unknownFields().equals(o.unknownFields())
                && callerId.equals(o.callerId)
                && calledId.equals(o.calledId)
                && clientId.equals(o.clientId)
                && feeId.equals(o.feeId)
                && type.equals(o.type)
                && Internal.equals(consumGemCnt, o.consumGemCnt)
                && Internal.equals(fee, o.fee)
                && Internal.equals(duration, o.duration)
                && Internal.equals(sessionKey, o.sessionKey)
                && Internal.equals(postscript, o.postscript);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; 0 means not yet computed, so a hash
        // that really comes out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is folded in as result * 37 + fieldHash, with null optional fields adding
            // 0, so the field order here fixes the result.
            result = result * 37 + callerId.hashCode();
            result = result * 37 + calledId.hashCode();
            result = result * 37 + clientId.hashCode();
            result = result * 37 + feeId.hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + (consumGemCnt != null ? consumGemCnt.hashCode() : 0);
            result = result * 37 + (fee != null ? fee.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (sessionKey != null ? sessionKey.hashCode() : 0);
            result = result * 37 + (postscript != null ? postscript.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry starts with ", " so that the first two characters can later be swapped for
        // the class-name prefix.
        builder.append(", callerId=").append(callerId);
        builder.append(", calledId=").append(calledId);
        builder.append(", clientId=").append(clientId);
        builder.append(", feeId=").append(feeId);
        builder.append(", type=").append(type);
        // Optional fields are printed only when set, so absent fields do not show up as "null".
        if (consumGemCnt != null) builder.append(", consumGemCnt=").append(consumGemCnt);
        if (fee != null) builder.append(", fee=").append(fee);
        if (duration != null) builder.append(", duration=").append(duration);
        if (sessionKey != null) builder.append(", sessionKey=").append(sessionKey);
        if (postscript != null) builder.append(", postscript=").append(postscript);
        // Replaces the leading ", " with the name, e.g. callerId 5 and calledId 7 give
        // "PayChatInviteReq{callerId=5, calledId=7, ...}".
        return builder.replace(0, 2, "PayChatInviteReq{").append('}').toString();
    }

    public byte[] toByteArray(){
        // Encodes with the shared adapter; the fields go out in tag order, followed by any unknown
        // fields.
        return ADAPTER.encode(this);
    }

    /**
     * Length-delimited encoding is the standard wire type for an embedded protobuf message.
     */
    private static final class ProtoAdapter_PayChatInviteReq extends ProtoAdapter<PayChatInviteReq> {
        public ProtoAdapter_PayChatInviteReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatInviteReq.class);
        }

        @Override
        public int encodedSize(PayChatInviteReq value) {
            // Must account for exactly the bytes encode() writes; null optional fields add 0 here,
            // just as encode() writes nothing for them.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callerId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.calledId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.clientId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.feeId)
                    + InviteType.ADAPTER.encodedSizeWithTag(5, value.type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.consumGemCnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.fee)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.duration)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.sessionKey)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.postscript)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatInviteReq value) throws IOException {
            // Writes fields in ascending tag order; changing a tag number here without changing it
            // in encodedSize and decode breaks compatibility.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.clientId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.feeId);
            InviteType.ADAPTER.encodeWithTag(writer, 5, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.consumGemCnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.fee);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.duration);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.sessionKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.postscript);
            // Appends preserved unknown fields as raw bytes so that tags from newer senders
            // survive a decode-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatInviteReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the length-delimited body; the token returned
            // here must be passed back to endMessage.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message body, which ends the loop; if a tag
            // appears twice, the later value overwrites the earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // UINT64 values land in a Java Long, so values above Long.MAX_VALUE appear as
                    // negative numbers.
                    case 1: builder.setCallerId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setCalledId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setClientId(ProtoAdapter.STRING.decode(reader)); break;
                    // UINT32 values are held in a Java Integer, so values from 2^31 upward read
                    // back as negative ints.
                    case 4: builder.setFeeId(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: {
                        // An enum number that InviteType does not know throws
                        // EnumConstantNotFoundException instead of yielding a constant.
                        try {
                            builder.setType(InviteType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The raw number is kept as a varint unknown field under tag 5 so that
                            // it can be re-encoded, but type stays null, so build() below then
                            // fails as if type were missing.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 6: builder.setConsumGemCnt(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.setFee(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.setDuration(ProtoAdapter.UINT32.decode(reader)); break;
                    case 9: builder.setSessionKey(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.setPostscript(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // stored unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() applies the required-field check, so input lacking any of tags 1 to 5 raises
            // an error instead of returning a partial message.
            return builder.build();
        }

        @Override
        public PayChatInviteReq redact(PayChatInviteReq value) {
            // No field is marked redacted, so redaction only drops unknown fields and keeps every
            // declared value.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized holder; fields are public and may also be set directly instead of
     * through the chaining setters.
     */
    public static final class Builder extends Message.Builder<PayChatInviteReq, Builder> {
        public Long callerId;

        public Long calledId;

        public String clientId;

        public Integer feeId;

        public InviteType type;

        public Integer consumGemCnt;

        public Integer fee;

        public Integer duration;

        public String sessionKey;

        public String postscript;

        public Builder() {
        }

        /**
         * Each setter stores its value, null included, and returns this so that calls can be
         * chained.
         */
        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalledId(Long calledId) {
            this.calledId = calledId;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setFeeId(Integer feeId) {
            this.feeId = feeId;
            return this;
        }

        public Builder setType(InviteType type) {
            this.type = type;
            return this;
        }

        public Builder setConsumGemCnt(Integer consumGemCnt) {
            this.consumGemCnt = consumGemCnt;
            return this;
        }

        public Builder setFee(Integer fee) {
            this.fee = fee;
            return this;
        }

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder setPostscript(String postscript) {
            this.postscript = postscript;
            return this;
        }

        @Override
        public PayChatInviteReq build() {
            // Each of the five required fields is checked, and an empty builder fails on all five.
            if (callerId == null
                    || calledId == null
                    || clientId == null
                    || feeId == null
                    || type == null) {
                // Internal.missingRequiredFields builds an exception naming every required field
                // that is still null.
                throw Internal.missingRequiredFields(callerId, "callerId",
                        calledId, "calledId",
                        clientId, "clientId",
                        feeId, "feeId",
                        type, "type");
            }
            // Unknown fields gathered through addUnknownField, whether from decode or from
            // newBuilder, are packed into the new message here.
            return new PayChatInviteReq(callerId, calledId, clientId, feeId, type, consumGemCnt, fee, duration, sessionKey, postscript, super.buildUnknownFields());
        }
    }
}
