/*
 * Represents the reply to a paid-chat close request as an immutable Wire protobuf message. It
 * carries a result code, two PayChatStatus values, a close type, a firstUK flag and a total card
 * count. Every field may be null: the has* methods report presence, and the get* methods replace
 * missing values with fallbacks. parseFrom turns raw bytes into a message through the nested
 * adapter, which decodes into a Builder. The adapter keeps unrecognised tags and enum numbers as
 * unknown fields and encodes fields in ascending tag order.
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

public final class PayChatCloseRsp extends Message<PayChatCloseRsp, PayChatCloseRsp.Builder> {
    /**
     * Shared adapter used by parseFrom, by the Message base for encoding, and by nesting messages.
     */
    public static final ProtoAdapter<PayChatCloseRsp> ADAPTER = new ProtoAdapter_PayChatCloseRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final PayChatStatus DEFAULT_SESSIONSTATUS = PayChatStatus.UNPAID;
    public static final CloseType DEFAULT_CLOSETYPE = CloseType.TIMEOUT;
    public static final PayChatStatus DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;
    /**
     * The only default here that is not zero-like: an absent firstUK reads as true through
     * getFirstUK.
     */
    public static final Boolean DEFAULT_FIRSTUK = Boolean.valueOf(true);
    public static final Integer DEFAULT_TOTALCARDCNT = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean firstUK;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER")
    public final CloseType closeType;
    /**
     * Labelled REQUIRED, yet Builder.build() does not check it, so a decoded or built message can
     * have a null retCode; getRetCode then yields 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer totalCardCnt;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus lastUKStatus;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus sessionStatus;

    /**
     * Convenience form with no preserved unknown fields.
     */
    public PayChatCloseRsp(Integer retCode, PayChatStatus sessionStatus, CloseType closeType, PayChatStatus lastUKStatus, Boolean firstUK, Integer totalCardCnt) {
        this(retCode, sessionStatus, closeType, lastUKStatus, firstUK, totalCardCnt, ByteString.EMPTY);
    }

    /**
     * byteString carries unknown-field bytes that are re-emitted after the known fields on encode.
     */
    public PayChatCloseRsp(Integer retCode, PayChatStatus sessionStatus, CloseType closeType, PayChatStatus lastUKStatus, Boolean firstUK, Integer totalCardCnt, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.sessionStatus = sessionStatus;
        this.closeType = closeType;
        this.lastUKStatus = lastUKStatus;
        this.firstUK = firstUK;
        this.totalCardCnt = totalCardCnt;
    }

    /**
     * Copies all six fields and the unknown bytes, so an unchanged rebuild is equal to this
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.sessionStatus = this.sessionStatus;
        builder.closeType = this.closeType;
        builder.lastUKStatus = this.lastUKStatus;
        builder.firstUK = this.firstUK;
        builder.totalCardCnt = this.totalCardCnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof PayChatCloseRsp) {
            PayChatCloseRsp payChatCloseRsp = (PayChatCloseRsp) obj;
            // All six fields go through Internal.equals, which tolerates null on either side,
            // because none of them is forced non-null here. Unknown bytes are compared too.
            if (!(unknownFields().equals(payChatCloseRsp.unknownFields()) && Internal.equals(this.retCode, payChatCloseRsp.retCode) && Internal.equals(this.sessionStatus, payChatCloseRsp.sessionStatus) && Internal.equals(this.closeType, payChatCloseRsp.closeType) && Internal.equals(this.lastUKStatus, payChatCloseRsp.lastUKStatus) && Internal.equals(this.firstUK, payChatCloseRsp.firstUK) && Internal.equals(this.totalCardCnt, payChatCloseRsp.totalCardCnt))) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // Cached in the base-class field; 0 means not computed, so a genuine hash of 0 is
        // recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Combines fields with multiplier 37 in tag order; each null field adds 0.
        int hashCode = (((((unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37
                + (this.sessionStatus != null ? this.sessionStatus.hashCode() : 0)) * 37
                + (this.closeType != null ? this.closeType.hashCode() : 0)) * 37
                + (this.lastUKStatus != null ? this.lastUKStatus.hashCode() : 0)) * 37
                + (this.firstUK != null ? this.firstUK.hashCode() : 0)) * 37;
        // i is still 0 here, so a null totalCardCnt adds nothing.
        if (this.totalCardCnt != null) {
            i = this.totalCardCnt.hashCode();
        }
        i = hashCode + i;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode is appended even when null, printing "retCode=null". The other fields appear
        // only when present.
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.sessionStatus != null) {
            stringBuilder.append(", sessionStatus=");
            stringBuilder.append(this.sessionStatus);
        }
        if (this.closeType != null) {
            stringBuilder.append(", closeType=");
            stringBuilder.append(this.closeType);
        }
        if (this.lastUKStatus != null) {
            stringBuilder.append(", lastUKStatus=");
            stringBuilder.append(this.lastUKStatus);
        }
        if (this.firstUK != null) {
            stringBuilder.append(", firstUK=");
            stringBuilder.append(this.firstUK);
        }
        if (this.totalCardCnt != null) {
            stringBuilder.append(", totalCardCnt=");
            stringBuilder.append(this.totalCardCnt);
        }
        // Replaces the leading ", " with the class name. Example: retCode 0 and firstUK false give
        // "PayChatCloseRsp{retCode=0, firstUK=false}".
        StringBuilder replace = stringBuilder.replace(0, 2, "PayChatCloseRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes the whole array as one message and propagates the IOException the adapter raises on
     * malformed input. Because build() checks nothing, an empty array gives a message with every
     * field null.
     */
    public static final PayChatCloseRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent code reads as 0, the same as an explicit 0; use hasRetCode to tell them apart.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public PayChatStatus getSessionStatus() {
        return this.sessionStatus == null ? new PayChatStatus.Builder().build() : this.sessionStatus;
    }

    public CloseType getCloseType() {
        return this.closeType == null ? new CloseType.Builder().build() : this.closeType;
    }

    public PayChatStatus getLastUKStatus() {
        return this.lastUKStatus == null ? new PayChatStatus.Builder().build() : this.lastUKStatus;
    }

    /**
     * Absent reads as true, so callers that need to know whether the flag was actually sent must
     * use hasFirstUK.
     */
    public Boolean getFirstUK() {
        return this.firstUK == null ? DEFAULT_FIRSTUK : this.firstUK;
    }

    /**
     * An absent count reads as 0.
     */
    public Integer getTotalCardCnt() {
        return this.totalCardCnt == null ? DEFAULT_TOTALCARDCNT : this.totalCardCnt;
    }

    /**
     * The has* methods report only whether a field was set (non-null), independent of its value.
     * Example: retCode explicitly 0 gives true here, while an absent retCode gives false even
     * though getRetCode returns 0 in both cases.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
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

    public boolean hasTotalCardCnt() {
        return this.totalCardCnt != null;
    }

    private static final class ProtoAdapter_PayChatCloseRsp extends ProtoAdapter<PayChatCloseRsp> {
        public ProtoAdapter_PayChatCloseRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatCloseRsp.class);
        }

        public int encodedSize(PayChatCloseRsp payChatCloseRsp) {
            // Must match encode: tagged sizes of all six fields, where Wire counts null values as
            // 0 bytes, plus the unknown bytes.
            return (((((ProtoAdapter.UINT32.encodedSizeWithTag(1, payChatCloseRsp.retCode) + PayChatStatus.ADAPTER.encodedSizeWithTag(2, payChatCloseRsp.sessionStatus)) + CloseType.ADAPTER.encodedSizeWithTag(3, payChatCloseRsp.closeType)) + PayChatStatus.ADAPTER.encodedSizeWithTag(4, payChatCloseRsp.lastUKStatus)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, payChatCloseRsp.firstUK)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, payChatCloseRsp.totalCardCnt)) + payChatCloseRsp.unknownFields().size();
        }

        /**
         * Writes tags 1 to 6 ascending (Wire skips nulls), then the unknown bytes verbatim.
         */
        public void encode(ProtoWriter writer, PayChatCloseRsp payChatCloseRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, payChatCloseRsp.retCode);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 2, payChatCloseRsp.sessionStatus);
            CloseType.ADAPTER.encodeWithTag(writer, 3, payChatCloseRsp.closeType);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 4, payChatCloseRsp.lastUKStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, payChatCloseRsp.firstUK);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, payChatCloseRsp.totalCardCnt);
            writer.writeBytes(payChatCloseRsp.unknownFields());
        }

        public PayChatCloseRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must reach endMessage so the reader can confirm exactly this message's
            // bytes were consumed.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // An unrecognised status number becomes a varint unknown field under
                            // tag 2. sessionStatus stays null and hasSessionStatus returns false,
                            // yet the number is re-emitted on encode.
                            try {
                                builder.setSessionStatus(PayChatStatus.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 3:
                            // Same treatment for close type under tag 3.
                            try {
                                builder.setCloseType(CloseType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e2.value);
                                break;
                            }
                        case 4:
                            // Same treatment for the second status under tag 4.
                            try {
                                builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e3) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e3.value);
                                break;
                            }
                        case 5:
                            builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 6:
                            builder.setTotalCardCnt(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unlisted tags are read raw by their wire encoding and preserved.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // No required check happens in build(), so decoding succeeds even when tag 1
                    // is missing.
                    return builder.build();
                }
            }
        }

        /**
         * Strips only unknown fields and keeps every known value.
         */
        public PayChatCloseRsp redact(PayChatCloseRsp payChatCloseRsp) {
            Builder newBuilder = payChatCloseRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable accumulator; setters return this for chaining and accept null.
     */
    public static final class Builder extends Message.Builder<PayChatCloseRsp, Builder> {
        public CloseType closeType;
        public Boolean firstUK;
        public PayChatStatus lastUKStatus;
        public Integer retCode;
        public PayChatStatus sessionStatus;
        public Integer totalCardCnt;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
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

        public Builder setTotalCardCnt(Integer totalCardCnt) {
            this.totalCardCnt = totalCardCnt;
            return this;
        }

        public PayChatCloseRsp build() {
            // Builds with no required-field check, carrying the unknown fields gathered so far.
            return new PayChatCloseRsp(this.retCode, this.sessionStatus, this.closeType, this.lastUKStatus, this.firstUK, this.totalCardCnt, super.buildUnknownFields());
        }
    }
}
