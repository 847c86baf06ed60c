/*
 * Carries the answer to a pay-chat check as an immutable protocol buffer message. It holds an
 * unsigned retCode labelled required, plus an optional session key, two PayChatStatus values, a
 * CloseType and a firstUK flag. The nested adapter writes fields in tag order 1 to 6 and decodes
 * them through the Builder. For the three enum fields, a number with no matching constant is kept
 * as a varint unknown field under its own tag instead of failing the decode. The Builder does not
 * check retCode, so a built or decoded response may lack it. Getters fill absent fields with
 * fallbacks, and the has methods report real presence.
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

public final class PayChatCheckRsp extends Message<PayChatCheckRsp, PayChatCheckRsp.Builder> {
    public static final ProtoAdapter<PayChatCheckRsp> ADAPTER = new ProtoAdapter_PayChatCheckRsp();
    /**
     * getFirstUK falls back to DEFAULT_FIRSTUK, which is true, and getRetCode falls back to
     * DEFAULT_RETCODE, which is 0.
     */
    public static final Boolean DEFAULT_FIRSTUK = Boolean.valueOf(true);
    public static final CloseType DEFAULT_CLOSETYPE = CloseType.TIMEOUT;
    public static final PayChatStatus DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final PayChatStatus DEFAULT_SESSIONSTATUS = PayChatStatus.UNPAID;
    public static final String DEFAULT_SESSIONKEY = "";
    private static final long serialVersionUID = 0;
    /**
     * The three enum fields travel as varints through the ADAPTER of CloseType or PayChatStatus,
     * and null means absent.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER")
    public final CloseType closeType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean firstUK;
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus lastUKStatus;
    /**
     * UINT32 reads the Integer's 32 bits as unsigned, so a negative Integer stands for a value
     * above Integer.MAX_VALUE on the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionKey;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus sessionStatus;

    /**
     * None of the six fields is checked in build, retCode included, so build succeeds on an empty
     * builder.
     */
    public static final class Builder extends Message.Builder<PayChatCheckRsp, Builder> {
        public CloseType closeType;
        public Boolean firstUK;
        public PayChatStatus lastUKStatus;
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

        public Builder setLastUKStatus(PayChatStatus lastUKStatus) {
            this.lastUKStatus = lastUKStatus;
            return this;
        }

        public Builder setFirstUK(Boolean firstUK) {
            this.firstUK = firstUK;
            return this;
        }

        public PayChatCheckRsp build() {
            return new PayChatCheckRsp(this.retCode, this.sessionKey, this.sessionStatus, this.closeType, this.lastUKStatus, this.firstUK, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PayChatCheckRsp extends ProtoAdapter<PayChatCheckRsp> {
        public ProtoAdapter_PayChatCheckRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatCheckRsp.class);
        }

        public int encodedSize(PayChatCheckRsp value) {
            // Absent fields add nothing. Example: a response with only retCode 0 and firstUK true
            // is 4 bytes, since each field is one key byte plus a one-byte varint.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionKey)) + PayChatStatus.ADAPTER.encodedSizeWithTag(3, value.sessionStatus)) + CloseType.ADAPTER.encodedSizeWithTag(4, value.closeType)) + PayChatStatus.ADAPTER.encodedSizeWithTag(5, value.lastUKStatus)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.firstUK) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PayChatCheckRsp value) throws IOException {
            // Writes tags 1 to 6 in order, skipping absent ones, then appends the unknown bytes
            // unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionKey);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 3, value.sessionStatus);
            CloseType.ADAPTER.encodeWithTag(writer, 4, value.closeType);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 5, value.lastUKStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.firstUK);
            writer.writeBytes(value.unknownFields());
        }

        public PayChatCheckRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag yields -1 when the message's bytes are used up, which ends the loop.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // Tags can come in any order. A repeated tag keeps its last value.
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // When the number has no PayChatStatus constant, the adapter throws
                        // EnumConstantNotFoundException carrying that number. The catch stores it
                        // as a varint unknown field under tag 3, so sessionStatus stays null but
                        // re-encoding writes the number back. Each branch ends in its own break,
                        // so control never falls into case 4.
                        try {
                            builder.setSessionStatus(PayChatStatus.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 4:
                        // Same recovery for closeType: an unrecognized number becomes a varint
                        // unknown field under tag 4, and closeType stays null.
                        try {
                            builder.setCloseType(CloseType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e2.value);
                            break;
                        }
                    case 5:
                        // Same recovery for lastUKStatus under tag 5. The unknown number is kept,
                        // and the field stays null.
                        try {
                            builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e3) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e3.value);
                            break;
                        }
                    case 6:
                        builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build performs no checks, so a response without tag 1 still decodes, with retCode
            // null.
            return builder.build();
        }

        /**
         * The copy keeps all six known fields and drops only unknown fields. That includes enum
         * numbers kept as unknown fields during decoding.
         */
        public PayChatCheckRsp redact(PayChatCheckRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public PayChatCheckRsp(Integer retCode, String sessionKey, PayChatStatus sessionStatus, CloseType closeType, PayChatStatus lastUKStatus, Boolean firstUK) {
        this(retCode, sessionKey, sessionStatus, closeType, lastUKStatus, firstUK, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, nulls included. A null field is absent and is skipped when
     * encoding.
     */
    public PayChatCheckRsp(Integer retCode, String sessionKey, PayChatStatus sessionStatus, CloseType closeType, PayChatStatus lastUKStatus, Boolean firstUK, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.sessionKey = sessionKey;
        this.sessionStatus = sessionStatus;
        this.closeType = closeType;
        this.lastUKStatus = lastUKStatus;
        this.firstUK = firstUK;
    }

    /**
     * Copies every field and the unknown bytes, so newBuilder().build() gives a message equal to
     * this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.sessionKey = this.sessionKey;
        builder.sessionStatus = this.sessionStatus;
        builder.closeType = this.closeType;
        builder.lastUKStatus = this.lastUKStatus;
        builder.firstUK = this.firstUK;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatCheckRsp)) {
            return false;
        }
        PayChatCheckRsp o = (PayChatCheckRsp) other;
        // All fields, retCode included, use a null-tolerant comparison. Unknown fields take part
        // in equality.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.sessionKey, o.sessionKey) || !Internal.equals(this.sessionStatus, o.sessionStatus) || !Internal.equals(this.closeType, o.closeType) || !Internal.equals(this.lastUKStatus, o.lastUKStatus) || !Internal.equals(this.firstUK, o.firstUK)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // true hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds with multiplier 37 over unknown fields and the six fields in tag order, and any
        // null field contributes 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.sessionKey != null ? this.sessionKey.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.sessionStatus != null ? this.sessionStatus.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.closeType != null ? this.closeType.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.lastUKStatus != null ? this.lastUKStatus.hashCode() : 0);
        result = (hashCode * 37) + (this.firstUK != null ? this.firstUK.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when absent and then shows as "retCode=null". The other fields
        // appear only when present, and the replace swaps the leading ", " for the class prefix.
        builder.append(", retCode=").append(this.retCode);
        if (this.sessionKey != null) {
            builder.append(", sessionKey=").append(this.sessionKey);
        }
        if (this.sessionStatus != null) {
            builder.append(", sessionStatus=").append(this.sessionStatus);
        }
        if (this.closeType != null) {
            builder.append(", closeType=").append(this.closeType);
        }
        if (this.lastUKStatus != null) {
            builder.append(", lastUKStatus=").append(this.lastUKStatus);
        }
        if (this.firstUK != null) {
            builder.append(", firstUK=").append(this.firstUK);
        }
        return builder.replace(0, 2, "PayChatCheckRsp{").append('}').toString();
    }

    public static final PayChatCheckRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent retCode reads as 0, so callers must check hasRetCode to tell a missing code from
     * an explicit 0.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getSessionKey() {
        if (this.sessionKey == null) {
            return "";
        }
        return this.sessionKey;
    }

    /**
     * When sessionStatus is absent, including when decoding kept an unrecognized number as an
     * unknown field, this builds a fresh value from PayChatStatus.Builder on each call.
     */
    public PayChatStatus getSessionStatus() {
        if (this.sessionStatus == null) {
            return new PayChatStatus.Builder().build();
        }
        return this.sessionStatus;
    }

    /**
     * Falls back the same way through CloseType.Builder when closeType is absent.
     */
    public CloseType getCloseType() {
        if (this.closeType == null) {
            return new CloseType.Builder().build();
        }
        return this.closeType;
    }

    /**
     * Same fallback as getSessionStatus, applied to lastUKStatus.
     */
    public PayChatStatus getLastUKStatus() {
        if (this.lastUKStatus == null) {
            return new PayChatStatus.Builder().build();
        }
        return this.lastUKStatus;
    }

    /**
     * The fallback is true, not false, so an absent firstUK reads as true.
     */
    public Boolean getFirstUK() {
        if (this.firstUK == null) {
            return DEFAULT_FIRSTUK;
        }
        return this.firstUK;
    }

    /**
     * The has methods compare the raw fields with null and ignore the getter fallbacks, so they
     * are the only way to see whether a field was actually received or set.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasSessionKey() {
        return this.sessionKey != null;
    }

    public boolean hasSessionStatus() {
        return this.sessionStatus != null;
    }

    public boolean hasCloseType() {
        return this.closeType != null;
    }

    public boolean hasLastUKStatus() {
        return this.lastUKStatus != null;
    }

    public boolean hasFirstUK() {
        return this.firstUK != null;
    }
}
