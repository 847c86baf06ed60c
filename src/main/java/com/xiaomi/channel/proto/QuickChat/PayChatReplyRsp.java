/*
 * Holds the reply to a pay-chat request as an immutable Wire protobuf message with eight optional
 * fields: a retCode plus session, timing and status values. Bytes enter through parseFrom, which
 * hands them to the nested adapter. The adapter reads tag by tag into a Builder, and Builder.build
 * calls the full constructor. In the other direction, newBuilder copies every field and the
 * unknown fields back into a Builder so a changed copy can be built. Getters replace absent fields
 * with fallbacks while the has methods report presence, and unrecognised tags or enum numbers
 * travel as unknown fields and are written back on encode.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class PayChatReplyRsp extends Message<PayChatReplyRsp, PayChatReplyRsp.Builder> {
    /**
     * One shared codec, handed to every instance through the base constructor and used by
     * parseFrom; it exists before any instance is created.
     */
    public static final ProtoAdapter<PayChatReplyRsp> ADAPTER = new ProtoAdapter_PayChatReplyRsp();
    /**
     * Fallbacks returned by the getters for absent scalar fields. firstUK falls back to true, so
     * getFirstUK cannot tell an absent flag from an explicit true; hasFirstUK can.
     */
    public static final Boolean DEFAULT_FIRSTUK = true;
    public static final CloseType DEFAULT_CLOSETYPE = CloseType.TIMEOUT;
    public static final Integer DEFAULT_DURATION = 0;
    public static final Integer DEFAULT_LEFTTIME = 0;
    public static final PayChatStatus DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_SESSIONKEY = "";
    public static final PayChatStatus DEFAULT_SESSIONSTATUS = PayChatStatus.UNPAID;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the tags follow constructor order from 1 to 8, and
     * only the tag decides the wire encoding.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean firstUK;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER")
    public final CloseType closeType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer leftTime;
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus lastUKStatus;
    /**
     * Builder.build does not check this field, so it is null after decoding bytes that lack tag 1;
     * getRetCode then returns 0 and hasRetCode returns false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionKey;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus sessionStatus;

    public PayChatReplyRsp(Integer retCode, String sessionKey, PayChatStatus sessionStatus, CloseType closeType, Integer leftTime, Integer duration, PayChatStatus lastUKStatus, Boolean firstUK) {
        this(retCode, sessionKey, sessionStatus, closeType, leftTime, duration, lastUKStatus, firstUK, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks; null means absent. unknownFields holds
     * the raw bytes of tags this class does not model so that they survive a re-encode.
     */
    public PayChatReplyRsp(Integer retCode, String sessionKey, PayChatStatus sessionStatus, CloseType closeType, Integer leftTime, Integer duration, PayChatStatus lastUKStatus, Boolean firstUK, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.sessionKey = sessionKey;
        this.sessionStatus = sessionStatus;
        this.closeType = closeType;
        this.leftTime = leftTime;
        this.duration = duration;
        this.lastUKStatus = lastUKStatus;
        this.firstUK = firstUK;
    }

    /**
     * Decodes one complete serialized message and throws IOException on malformed bytes; any tag
     * missing from the input stays null in the result.
     */
    public static final PayChatReplyRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Copies all eight fields plus the unknown-field bytes, so building the returned Builder
     * unchanged gives an equal message; redact starts from this copy.
     */
    @Override
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.sessionKey = this.sessionKey;
        builder.sessionStatus = this.sessionStatus;
        builder.closeType = this.closeType;
        builder.leftTime = this.leftTime;
        builder.duration = this.duration;
        builder.lastUKStatus = this.lastUKStatus;
        builder.firstUK = this.firstUK;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayChatReplyRsp)) {
            return false;
        }
        PayChatReplyRsp payChatReplyRsp = (PayChatReplyRsp) obj;
        // Equality needs all eight fields to match null-safely and the unknown-field bytes to
        // match as well, so a message carrying an unrecognised tag differs from one without it.
        return unknownFields().equals(payChatReplyRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, payChatReplyRsp.retCode) && com.squareup.wire.internal.Internal.equals(this.sessionKey, payChatReplyRsp.sessionKey) && com.squareup.wire.internal.Internal.equals(this.sessionStatus, payChatReplyRsp.sessionStatus) && com.squareup.wire.internal.Internal.equals(this.closeType, payChatReplyRsp.closeType) && com.squareup.wire.internal.Internal.equals(this.leftTime, payChatReplyRsp.leftTime) && com.squareup.wire.internal.Internal.equals(this.duration, payChatReplyRsp.duration) && com.squareup.wire.internal.Internal.equals(this.lastUKStatus, payChatReplyRsp.lastUKStatus) && com.squareup.wire.internal.Internal.equals(this.firstUK, payChatReplyRsp.firstUK);
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a real
        // hash of 0 is just recomputed on each call, with the same result because the fields are
        // final.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields in turn as h = h * 37 + fieldHash, starting from the unknown-field hash
        // and counting a null field as 0; it covers the same fields as equals, so equal messages
        // hash alike.
        int hashCode = (((((((((((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.sessionKey != null ? this.sessionKey.hashCode() : 0)) * 37) + (this.sessionStatus != null ? this.sessionStatus.hashCode() : 0)) * 37) + (this.closeType != null ? this.closeType.hashCode() : 0)) * 37) + (this.leftTime != null ? this.leftTime.hashCode() : 0)) * 37) + (this.duration != null ? this.duration.hashCode() : 0)) * 37) + (this.lastUKStatus != null ? this.lastUKStatus.hashCode() : 0)) * 37) + (this.firstUK != null ? this.firstUK.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Every part begins with a two-character separator, and the replace at the end swaps the
        // first one for the class name. retCode is printed even when null, while other null fields
        // are skipped. For example, retCode 0 with sessionKey k prints as
        // PayChatReplyRsp{retCode=0, sessionKey=k}.
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.sessionKey != null) {
            stringBuilder.append(", sessionKey=");
            stringBuilder.append(this.sessionKey);
        }
        if (this.sessionStatus != null) {
            stringBuilder.append(", sessionStatus=");
            stringBuilder.append(this.sessionStatus);
        }
        if (this.closeType != null) {
            stringBuilder.append(", closeType=");
            stringBuilder.append(this.closeType);
        }
        if (this.leftTime != null) {
            stringBuilder.append(", leftTime=");
            stringBuilder.append(this.leftTime);
        }
        if (this.duration != null) {
            stringBuilder.append(", duration=");
            stringBuilder.append(this.duration);
        }
        if (this.lastUKStatus != null) {
            stringBuilder.append(", lastUKStatus=");
            stringBuilder.append(this.lastUKStatus);
        }
        if (this.firstUK != null) {
            stringBuilder.append(", firstUK=");
            stringBuilder.append(this.firstUK);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "PayChatReplyRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Each get method returns the stored value or, when the field is absent, its fallback: 0 for
     * the numbers, the empty string for sessionKey and true for firstUK.
     */
    public final Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public final String getSessionKey() {
        return this.sessionKey == null ? "" : this.sessionKey;
    }

    /**
     * An absent status falls back to what PayChatStatus.Builder builds, which is UNPAID;
     * getLastUKStatus does the same.
     */
    public final PayChatStatus getSessionStatus() {
        return this.sessionStatus == null ? new PayChatStatus.Builder().build() : this.sessionStatus;
    }

    public final CloseType getCloseType() {
        return this.closeType == null ? new CloseType.Builder().build() : this.closeType;
    }

    public final Integer getLeftTime() {
        return this.leftTime == null ? DEFAULT_LEFTTIME : this.leftTime;
    }

    public final Integer getDuration() {
        return this.duration == null ? DEFAULT_DURATION : this.duration;
    }

    public final PayChatStatus getLastUKStatus() {
        return this.lastUKStatus == null ? new PayChatStatus.Builder().build() : this.lastUKStatus;
    }

    public final Boolean getFirstUK() {
        return this.firstUK == null ? DEFAULT_FIRSTUK : this.firstUK;
    }

    /**
     * The has methods report presence only, so they separate an absent field from one set to its
     * fallback value, for example a missing retCode from a retCode of 0.
     */
    public final boolean hasRetCode() {
        return this.retCode != null;
    }

    public final boolean hasSessionKey() {
        return this.sessionKey != null;
    }

    public final boolean hasSessionStatus() {
        return this.sessionStatus != null;
    }

    public final boolean hasCloseType() {
        return this.closeType != null;
    }

    public final boolean hasLeftTime() {
        return this.leftTime != null;
    }

    public final boolean hasDuration() {
        return this.duration != null;
    }

    public final boolean hasLastUKStatus() {
        return this.lastUKStatus != null;
    }

    public final boolean hasFirstUK() {
        return this.firstUK != null;
    }

    /**
     * Codec between the message and protobuf bytes; LENGTH_DELIMITED means that when this message
     * is nested in another, it is written as a length-prefixed block.
     */
    private static final class ProtoAdapter_PayChatReplyRsp extends ProtoAdapter<PayChatReplyRsp> {
        public ProtoAdapter_PayChatReplyRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatReplyRsp.class);
        }

        /**
         * Must agree byte for byte with encode, because length prefixes are sized from it; null
         * fields add 0. For example, with only retCode 0 set and no unknown fields, the size is 2:
         * one tag byte and one varint byte.
         */
        @Override
        public int encodedSize(PayChatReplyRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionKey)
                    + PayChatStatus.ADAPTER.encodedSizeWithTag(3, value.sessionStatus)
                    + CloseType.ADAPTER.encodedSizeWithTag(4, value.closeType)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.leftTime) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.duration)
                    + PayChatStatus.ADAPTER.encodedSizeWithTag(7, value.lastUKStatus)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.firstUK) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatReplyRsp value) throws IOException {
            // Writes fields in tag order from 1 to 8, skips null fields, and appends the
            // unknown-field bytes last, as they were read.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionKey);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 3, value.sessionStatus);
            CloseType.ADAPTER.encodeWithTag(writer, 4, value.closeType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.leftTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.duration);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 7, value.lastUKStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.firstUK);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatReplyRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage mark where this message's bytes end, and nextTag returns
            // -1 once those bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Each known tag calls its setter, so if a tag repeats in the input, the last
                // value read wins.
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.setSessionStatus(PayChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // unknown enum values are kept as unknown fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        try {
                            builder.setCloseType(CloseType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        // leftTime and duration are unsigned 32-bit on the wire but held in an
                        // Integer, so a value above 2147483647 reads back negative; for example,
                        // 4294967295 becomes -1.
                        builder.setLeftTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        try {
                            builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Reads an unrecognised tag with the raw adapter for its wire type and
                        // keeps it as an unknown field, so decoding and then encoding preserves it
                        // after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Drops only the unknown fields; every known field is copied unchanged.
         */
        @Override
        public PayChatReplyRsp redact(PayChatReplyRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, chainable staging area filled by decode and newBuilder. Its public fields can also
     * be set directly, and nothing is validated before build.
     */
    public static final class Builder extends Message.Builder<PayChatReplyRsp, Builder> {
        public CloseType closeType;
        public Integer duration;
        public Boolean firstUK;
        public PayChatStatus lastUKStatus;
        public Integer leftTime;
        public Integer retCode;
        public String sessionKey;
        public PayChatStatus sessionStatus;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder setSessionStatus(PayChatStatus sessionStatus) {
            this.sessionStatus = sessionStatus;
            return this;
        }

        public Builder setCloseType(CloseType closeType) {
            this.closeType = closeType;
            return this;
        }

        public Builder setLeftTime(Integer leftTime) {
            this.leftTime = leftTime;
            return this;
        }

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setLastUKStatus(PayChatStatus lastUKStatus) {
            this.lastUKStatus = lastUKStatus;
            return this;
        }

        public Builder setFirstUK(Boolean firstUK) {
            this.firstUK = firstUK;
            return this;
        }

        @Override
        public PayChatReplyRsp build() {
            return new PayChatReplyRsp(this.retCode, this.sessionKey, this.sessionStatus, this.closeType, this.leftTime, this.duration, this.lastUKStatus, this.firstUK, super.buildUnknownFields());
        }
    }
}
