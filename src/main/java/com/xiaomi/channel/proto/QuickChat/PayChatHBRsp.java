/*
 * Immutable Wire protobuf message with ten fields (tag 1 retCode is declared required, tags 2 to
 * 10 optional) plus any bytes this class does not recognise. The nested ProtoAdapter turns bytes
 * into a Builder and then a message, and turns a message back into bytes. The getters substitute
 * defaults for absent fields, while the has methods show whether a field was actually set.
 * newBuilder copies a message into a mutable Builder whose build returns a new instance, so
 * changes never touch the original.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class PayChatHBRsp extends Message<PayChatHBRsp, PayChatHBRsp.Builder> {
    /**
     * Single shared adapter used by parseFrom, by the superclass for encoding, and by the field
     * annotations of messages that embed this one.
     */
    public final static ProtoAdapter<PayChatHBRsp> ADAPTER = new ProtoAdapter_PayChatHBRsp();
    private static final long serialVersionUID = 0;
    /**
     * The DEFAULT constants are only read by the getters below; the constructors, the Builder and
     * the decoder never fill them in, so an absent field stays null inside the message.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public final static String DEFAULT_SESSIONKEY = "";

    public final static PayChatStatus DEFAULT_SESSIONSTATUS = PayChatStatus.UNPAID;

    public final static CloseType DEFAULT_CLOSETYPE = CloseType.TIMEOUT;

    public final static Integer DEFAULT_LEFTTIME = 0;

    public final static Integer DEFAULT_USEDTIME = 0;

    public final static Integer DEFAULT_DURATION = 0;

    public final static Long DEFAULT_TIMESTAMP = 0L;

    public final static PayChatStatus DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;

    /**
     * getFirstUK reports true, not false, when tag 10 is absent, so callers cannot tell an absent
     * flag from one set to true without hasFirstUK.
     */
    public final static Boolean DEFAULT_FIRSTUK = true;
    /**
     * Wire's UINT32 adapter carries the unsigned 32-bit value in a signed int, so a wire value of
     * 4294967295 shows up here as -1; the same holds for tags 5, 6 and 7.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionKey;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus sessionStatus;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER")
    public final CloseType closeType;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer leftTime;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer usedTime;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;
    /**
     * The UINT64 value is carried in a signed long, so values of 2^63 and above read as negative.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 9, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus lastUKStatus;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean firstUK;

    public PayChatHBRsp(Integer retCode, String sessionKey, PayChatStatus sessionStatus, CloseType closeType, Integer leftTime, Integer usedTime, Integer duration, Long timestamp, PayChatStatus lastUKStatus, Boolean firstUK) {
        // Messages built in code start with no unknown fields; only decoding or a Builder holding
        // unknown fields supplies a non-empty ByteString.
        this(retCode, sessionKey, sessionStatus, closeType, leftTime, usedTime, duration, timestamp, lastUKStatus, firstUK, ByteString.EMPTY);
    }

    public PayChatHBRsp(Integer retCode, String sessionKey, PayChatStatus sessionStatus, CloseType closeType, Integer leftTime, Integer usedTime, Integer duration, Long timestamp, PayChatStatus lastUKStatus, Boolean firstUK, ByteString unknownFields) {
        // The superclass keeps unknownFields and the adapter; encode writes those bytes back after
        // the known fields.
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.sessionKey = sessionKey;
        this.sessionStatus = sessionStatus;
        this.closeType = closeType;
        this.leftTime = leftTime;
        this.usedTime = usedTime;
        this.duration = duration;
        this.timestamp = timestamp;
        this.lastUKStatus = lastUKStatus;
        this.firstUK = firstUK;
    }

    /**
     * Copies every field and the retained unknown bytes, so newBuilder().build() gives a message
     * equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.sessionKey = sessionKey;
        builder.sessionStatus = sessionStatus;
        builder.closeType = closeType;
        builder.leftTime = leftTime;
        builder.usedTime = usedTime;
        builder.duration = duration;
        builder.timestamp = timestamp;
        builder.lastUKStatus = lastUKStatus;
        builder.firstUK = firstUK;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PayChatHBRsp)) return false;
        PayChatHBRsp o = (PayChatHBRsp) other;
        // Unknown fields count toward equality, so two messages with identical known fields but
        // different unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(sessionKey, o.sessionKey)
                && com.squareup.wire.internal.Internal.equals(sessionStatus, o.sessionStatus)
                && com.squareup.wire.internal.Internal.equals(closeType, o.closeType)
                && com.squareup.wire.internal.Internal.equals(leftTime, o.leftTime)
                && com.squareup.wire.internal.Internal.equals(usedTime, o.usedTime)
                && com.squareup.wire.internal.Internal.equals(duration, o.duration)
                && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp)
                && com.squareup.wire.internal.Internal.equals(lastUKStatus, o.lastUKStatus)
                && com.squareup.wire.internal.Internal.equals(firstUK, o.firstUK);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field; a computed hash of exactly 0 is
        // indistinguishable from not yet computed and is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode adds 0, like every other field.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            // Each step multiplies the running value by 37 and adds the field's hash, so with
            // unknown-field hash u, retCode 5 and sessionKey null the value after these two fields
            // is (u*37+5)*37.
            if (sessionKey != null) result = result * 37 + sessionKey.hashCode();
            else result = result * 37 + 0;
            if (sessionStatus != null) result = result * 37 + sessionStatus.hashCode();
            else result = result * 37 + 0;
            if (closeType != null) result = result * 37 + closeType.hashCode();
            else result = result * 37 + 0;
            if (leftTime != null) result = result * 37 + leftTime.hashCode();
            else result = result * 37 + 0;
            if (usedTime != null) result = result * 37 + usedTime.hashCode();
            else result = result * 37 + 0;
            if (duration != null) result = result * 37 + duration.hashCode();
            else result = result * 37 + 0;
            if (timestamp != null) result = result * 37 + timestamp.hashCode();
            else result = result * 37 + 0;
            if (lastUKStatus != null) result = result * 37 + lastUKStatus.hashCode();
            else result = result * 37 + 0;
            if (firstUK != null) result = result * 37 + firstUK.hashCode();
            else result = result * 37 + 0;
            // Storing after the full computation is fine without synchronisation because every
            // thread computes the same value from final fields.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, as "retCode=null" when absent, while every later field is
        // printed only when non-null.
        builder.append(", retCode=").append(retCode);
        if (sessionKey != null) builder.append(", sessionKey=").append(sessionKey);
        if (sessionStatus != null) builder.append(", sessionStatus=").append(sessionStatus);
        if (closeType != null) builder.append(", closeType=").append(closeType);
        if (leftTime != null) builder.append(", leftTime=").append(leftTime);
        if (usedTime != null) builder.append(", usedTime=").append(usedTime);
        if (duration != null) builder.append(", duration=").append(duration);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (lastUKStatus != null) builder.append(", lastUKStatus=").append(lastUKStatus);
        if (firstUK != null) builder.append(", firstUK=").append(firstUK);
        // Every field fragment starts with ", ", so replacing the first two characters with the
        // class name yields for example PayChatHBRsp{retCode=0, sessionKey=a}.
        return builder.replace(0, 2, "PayChatHBRsp{").append('}').toString();
    }

    /**
     * Decodes a complete serialized message through ADAPTER; malformed or truncated input surfaces
     * as an IOException.
     */
    public static final PayChatHBRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }


    public String getSessionKey() {
        if (sessionKey == null) {
            return DEFAULT_SESSIONKEY;
        }
        return sessionKey;
    }


    /**
     * When sessionStatus is absent this returns a value from a fresh, unconfigured PayChatStatus
     * builder rather than null, so the result is never null.
     */
    public PayChatStatus getSessionStatus() {
        if (sessionStatus == null) {
            return new PayChatStatus.Builder().build();
        }
        return sessionStatus;
    }


    /**
     * Same pattern as getSessionStatus: an absent closeType yields whatever an empty CloseType
     * builder builds.
     */
    public CloseType getCloseType() {
        if (closeType == null) {
            return new CloseType.Builder().build();
        }
        return closeType;
    }


    public Integer getLeftTime() {
        if (leftTime == null) {
            return DEFAULT_LEFTTIME;
        }
        return leftTime;
    }


    public Integer getUsedTime() {
        if (usedTime == null) {
            return DEFAULT_USEDTIME;
        }
        return usedTime;
    }


    public Integer getDuration() {
        if (duration == null) {
            return DEFAULT_DURATION;
        }
        return duration;
    }


    public Long getTimestamp() {
        if (timestamp == null) {
            return DEFAULT_TIMESTAMP;
        }
        return timestamp;
    }


    public PayChatStatus getLastUKStatus() {
        if (lastUKStatus == null) {
            return new PayChatStatus.Builder().build();
        }
        return lastUKStatus;
    }


    public Boolean getFirstUK() {
        if (firstUK == null) {
            return DEFAULT_FIRSTUK;
        }
        return firstUK;
    }


    /**
     * The has methods are the only way to tell an absent field from one set to its default; a
     * leftTime of 0 on the wire makes hasLeftTime true although getLeftTime returns 0 either way.
     */
    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasSessionKey() {
        return sessionKey != null;
    }

    public boolean hasSessionStatus() {
        return sessionStatus != null;
    }

    public boolean hasCloseType() {
        return closeType != null;
    }

    public boolean hasLeftTime() {
        return leftTime != null;
    }

    public boolean hasUsedTime() {
        return usedTime != null;
    }

    public boolean hasDuration() {
        return duration != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }

    public boolean hasLastUKStatus() {
        return lastUKStatus != null;
    }

    public boolean hasFirstUK() {
        return firstUK != null;
    }


    /**
     * The fields are public and can be assigned directly, the same as with the setters. Nothing is
     * validated.
     */
    public static final class Builder extends Message.Builder<PayChatHBRsp, Builder> {
        public Integer retCode;
        public String sessionKey;
        public PayChatStatus sessionStatus;
        public CloseType closeType;
        public Integer leftTime;
        public Integer usedTime;
        public Integer duration;
        public Long timestamp;
        public PayChatStatus lastUKStatus;
        public Boolean firstUK;


        /**
         * Each setter replaces the previous value and returns this for chaining; passing null
         * makes the field absent again.
         */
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

        public Builder setUsedTime(Integer usedTime) {
            this.usedTime = usedTime;
            return this;
        }

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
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
        public PayChatHBRsp build() {
            // Unknown fields gathered by addUnknownField during decoding, or copied by newBuilder,
            // are packed into the new message here.
            return new PayChatHBRsp(retCode, sessionKey, sessionStatus, closeType, leftTime, usedTime, duration, timestamp, lastUKStatus, firstUK, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PayChatHBRsp extends ProtoAdapter<PayChatHBRsp> {
        public ProtoAdapter_PayChatHBRsp() {
            // LENGTH_DELIMITED means that when this message is nested inside another it is written
            // as a length prefix followed by the bytes counted by encodedSize.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PayChatHBRsp.class);
        }

        @Override
        public int encodedSize(PayChatHBRsp value) {
            // encodedSizeWithTag returns 0 for a null value, so absent fields add nothing; the sum
            // must match exactly what encode writes, because it is used as the length prefix when
            // nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionKey)
                    + PayChatStatus.ADAPTER.encodedSizeWithTag(3, value.sessionStatus)
                    + CloseType.ADAPTER.encodedSizeWithTag(4, value.closeType)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.leftTime)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.usedTime)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.duration)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.timestamp)
                    + PayChatStatus.ADAPTER.encodedSizeWithTag(9, value.lastUKStatus)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.firstUK)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatHBRsp value) throws IOException {
            // Fields are written in tag order 1 to 10 and null values are skipped, so an absent
            // field never reaches the output.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionKey);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 3, value.sessionStatus);
            CloseType.ADAPTER.encodeWithTag(writer, 4, value.closeType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.leftTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.usedTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.duration);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.timestamp);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 9, value.lastUKStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.firstUK);
            // Unrecognised bytes kept from decoding are appended after the known fields, so an
            // unknown tag or enum number survives a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatHBRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read; the token marks the point where this
            // message's fields end, which matters when the message is nested.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's fields are used up; if a tag repeats, the
            // later value replaces the earlier one, since each setter overwrites.
            for (int value; (value = reader.nextTag()) != -1; ) {
                switch (value) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // A number that PayChatStatus does not define raises
                        // EnumConstantNotFoundException; the catch stores it as a VARINT unknown
                        // field under tag 3 instead of failing the whole message, leaving
                        // sessionStatus null.
                        try {
                            builder.setSessionStatus(PayChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(value, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // Same handling for tag 4: an undefined closeType number is preserved as
                        // an unknown field and closeType stays absent.
                        try {
                            builder.setCloseType(CloseType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(value, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        builder.setLeftTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setUsedTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        // Tag 9 uses the same PayChatStatus adapter as tag 3, and an undefined
                        // number is kept as an unknown field under tag 9.
                        try {
                            builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(value, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 10:
                        builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire encoding and kept as
                    // an unknown field rather than dropped, so newer fields pass through
                    // unchanged.
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(value, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Returns the built message without checking that the required retCode was present; a
            // message without tag 1 decodes with retCode null.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PayChatHBRsp redact(PayChatHBRsp value) {
            // No field here is marked redacted, so redaction only discards the unknown bytes and
            // keeps every known field.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
