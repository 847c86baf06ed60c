/*
 * Holds four optional numeric fields and one nested ChatUserInfo message under tag 2, and converts
 * them to and from protobuf bytes with the Wire library. The nested adapter is the path in both
 * directions: decode walks the tags and feeds Builder setters, handing tag 2 to
 * ChatUserInfo.ADAPTER, while encode writes the fields in tag order, delegates the nested value to
 * that same adapter, then appends the unknown fields it kept. Builder and newBuilder derive
 * altered copies, and redact recurses into the nested message. Getters fall back to zero or an
 * empty ChatUserInfo when a field is absent, and the has methods detect absence.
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

public final class RecChatRedPacketSysMessage extends Message<RecChatRedPacketSysMessage, RecChatRedPacketSysMessage.Builder> {
    /**
     * Fallbacks that the numeric getters return for null fields; encode reads the fields directly,
     * so these never reach the wire.
     */
    public static final Integer DEFAULT_CONVERSATIONTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_PACKETID = Long.valueOf(0);
    public static final Long DEFAULT_REDPACKETMSGSEQ = Long.valueOf(0);
    public static final Long DEFAULT_REDPACKETOWNERID = Long.valueOf(0);
    /**
     * Single shared codec used by the superclass constructor, toByteArray and parseFrom.
     */
    public static final ProtoAdapter<RecChatRedPacketSysMessage> ADAPTER = new ProtoAdapter_RecChatRedPacketSysMessage();
    private static final long serialVersionUID = 0;
    /**
     * Wire order follows the tag numbers rather than this declaration order: packetId 1, recviver
     * 2, redPacketOwnerId 3, redPacketMsgSeq 4, conversationType 5. UINT64 values of 2^63 and
     * above appear here as negative Longs.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer conversationType;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long packetId;
    /**
     * Encoded through ChatUserInfo's own adapter as a length-prefixed nested message rather than a
     * scalar.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserInfo#ADAPTER")
    public final ChatUserInfo recviver;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long redPacketMsgSeq;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long redPacketOwnerId;

    /**
     * Any argument may be null to mark that field absent; no unknown fields are attached.
     */
    public RecChatRedPacketSysMessage(Long packetId, ChatUserInfo chatUserInfo, Long redPacketOwnerId, Long redPacketMsgSeq, Integer conversationType) {
        this(packetId, chatUserInfo, redPacketOwnerId, redPacketMsgSeq, conversationType, ByteString.EMPTY);
    }

    /**
     * Reached from Builder.build and therefore from decode; byteString carries the unknown-field
     * bytes that encode appends after the known fields.
     */
    public RecChatRedPacketSysMessage(Long packetId, ChatUserInfo chatUserInfo, Long redPacketOwnerId, Long redPacketMsgSeq, Integer conversationType, ByteString byteString) {
        super(ADAPTER, byteString);
        this.packetId = packetId;
        this.recviver = chatUserInfo;
        this.redPacketOwnerId = redPacketOwnerId;
        this.redPacketMsgSeq = redPacketMsgSeq;
        this.conversationType = conversationType;
    }

    /**
     * The recviver reference is copied as is, not deep-copied, so the builder and this message
     * share the same nested object until the builder's field is replaced.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.packetId = this.packetId;
        builder.recviver = this.recviver;
        builder.redPacketOwnerId = this.redPacketOwnerId;
        builder.redPacketMsgSeq = this.redPacketMsgSeq;
        builder.conversationType = this.conversationType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecChatRedPacketSysMessage)) {
            return false;
        }
        RecChatRedPacketSysMessage recChatRedPacketSysMessage = (RecChatRedPacketSysMessage) obj;
        // Unknown fields are compared too, and recviver is compared through its own equals, so a
        // difference anywhere inside the nested message makes the two unequal.
        if (unknownFields().equals(recChatRedPacketSysMessage.unknownFields()) && Internal.equals(this.packetId, recChatRedPacketSysMessage.packetId) && Internal.equals(this.recviver, recChatRedPacketSysMessage.recviver) && Internal.equals(this.redPacketOwnerId, recChatRedPacketSysMessage.redPacketOwnerId) && Internal.equals(this.redPacketMsgSeq, recChatRedPacketSysMessage.redPacketMsgSeq) && Internal.equals(this.conversationType, recChatRedPacketSysMessage.conversationType)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Cached in the inherited hashCode field with zero meaning not yet computed, so a message
        // whose hash truly is zero is recomputed each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds five values at 37 per step; for example, an unknown-field hash of 1 with packetId
        // 2 and everything else null gives (1*37+2) = 39, then 39*37*37*37 = 1975509, and a null
        // conversationType adds nothing below.
        i = ((((((((unknownFields().hashCode() * 37) + (this.packetId != null ? this.packetId.hashCode() : 0)) * 37) + (this.recviver != null ? this.recviver.hashCode() : 0)) * 37) + (this.redPacketOwnerId != null ? this.redPacketOwnerId.hashCode() : 0)) * 37) + (this.redPacketMsgSeq != null ? this.redPacketMsgSeq.hashCode() : 0)) * 37;
        if (this.conversationType != null) {
            i += this.conversationType.hashCode();
        }
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.packetId != null) {
            stringBuilder.append(", packetId=").append(this.packetId);
        }
        if (this.recviver != null) {
            stringBuilder.append(", recviver=").append(this.recviver);
        }
        if (this.redPacketOwnerId != null) {
            stringBuilder.append(", redPacketOwnerId=").append(this.redPacketOwnerId);
        }
        if (this.redPacketMsgSeq != null) {
            stringBuilder.append(", redPacketMsgSeq=").append(this.redPacketMsgSeq);
        }
        if (this.conversationType != null) {
            stringBuilder.append(", conversationType=").append(this.conversationType);
        }
        // Swaps the leading ", " of the first present field for the class prefix, so packetId 9
        // alone prints "RecChatRedPacketSysMessage{packetId=9}". With nothing set, replace clamps
        // to the empty buffer and yields just the prefix and "}".
        return stringBuilder.replace(0, 2, "RecChatRedPacketSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message.
     */
    public static final RecChatRedPacketSysMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Long getPacketId() {
        if (this.packetId == null) {
            return DEFAULT_PACKETID;
        }
        return this.packetId;
    }

    /**
     * When absent, a new empty ChatUserInfo is built on every call and not stored, so two calls
     * return distinct instances; use hasRecviver to test presence rather than comparing the
     * result.
     */
    public ChatUserInfo getRecviver() {
        if (this.recviver == null) {
            return new com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserInfo.Builder().build();
        }
        return this.recviver;
    }

    /**
     * Returns 0 when absent; hasRedPacketOwnerId tells that apart from an explicit 0.
     */
    public Long getRedPacketOwnerId() {
        if (this.redPacketOwnerId == null) {
            return DEFAULT_REDPACKETOWNERID;
        }
        return this.redPacketOwnerId;
    }

    public Long getRedPacketMsgSeq() {
        if (this.redPacketMsgSeq == null) {
            return DEFAULT_REDPACKETMSGSEQ;
        }
        return this.redPacketMsgSeq;
    }

    public Integer getConversationType() {
        if (this.conversationType == null) {
            return DEFAULT_CONVERSATIONTYPE;
        }
        return this.conversationType;
    }

    public boolean hasPacketId() {
        return this.packetId != null;
    }

    public boolean hasRecviver() {
        return this.recviver != null;
    }

    public boolean hasRedPacketOwnerId() {
        return this.redPacketOwnerId != null;
    }

    public boolean hasRedPacketMsgSeq() {
        return this.redPacketMsgSeq != null;
    }

    public boolean hasConversationType() {
        return this.conversationType != null;
    }

    private static final class ProtoAdapter_RecChatRedPacketSysMessage extends ProtoAdapter<RecChatRedPacketSysMessage> {
        public ProtoAdapter_RecChatRedPacketSysMessage() {
            // LENGTH_DELIMITED because this message, when embedded, is written with a length
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, RecChatRedPacketSysMessage.class);
        }

        public int encodedSize(RecChatRedPacketSysMessage recChatRedPacketSysMessage) {
            // Must match what encode writes byte for byte; null fields add 0, and the nested term
            // is the size ChatUserInfo.ADAPTER reports including its tag and length prefix.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, recChatRedPacketSysMessage.packetId) + ChatUserInfo.ADAPTER.encodedSizeWithTag(2, recChatRedPacketSysMessage.recviver)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, recChatRedPacketSysMessage.redPacketOwnerId)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, recChatRedPacketSysMessage.redPacketMsgSeq)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, recChatRedPacketSysMessage.conversationType)) + recChatRedPacketSysMessage.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RecChatRedPacketSysMessage recChatRedPacketSysMessage) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, recChatRedPacketSysMessage.packetId);
            // Wire writes nothing for a null recviver, so an absent nested message costs no bytes.
            ChatUserInfo.ADAPTER.encodeWithTag(writer, 2, recChatRedPacketSysMessage.recviver);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, recChatRedPacketSysMessage.redPacketOwnerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, recChatRedPacketSysMessage.redPacketMsgSeq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, recChatRedPacketSysMessage.conversationType);
            // Unknown fields go last, after every known tag, whatever their original position in
            // the input.
            writer.writeBytes(recChatRedPacketSysMessage.unknownFields());
        }

        public RecChatRedPacketSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes; endMessage must be given
                // the token from beginMessage before building.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setPacketId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // The nested decode reads only its own length-prefixed span. A second tag
                        // 2 replaces the earlier value instead of merging with it, because the
                        // setter overwrites.
                        builder.setRecviver(ChatUserInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setRedPacketOwnerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setRedPacketMsgSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setConversationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded by their wire encoding and kept on the builder,
                        // so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Works on a copy from newBuilder, so the original message is untouched.
         */
        public RecChatRedPacketSysMessage redact(RecChatRedPacketSysMessage recChatRedPacketSysMessage) {
            Builder newBuilder = recChatRedPacketSysMessage.newBuilder();
            // The null check keeps an absent nested message absent instead of passing null to the
            // nested adapter.
            if (newBuilder.recviver != null) {
                // Redaction recurses so that whatever ChatUserInfo's adapter removes is removed
                // here too; the numeric fields of this message pass through unchanged.
                newBuilder.recviver = ChatUserInfo.ADAPTER.redact(newBuilder.recviver);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable staging area filled either by the fluent setters or by the adapter's decode; its
     * public fields can also be set directly, as redact does.
     */
    public static final class Builder extends Message.Builder<RecChatRedPacketSysMessage, Builder> {
        public Integer conversationType;
        public Long packetId;
        public ChatUserInfo recviver;
        public Long redPacketMsgSeq;
        public Long redPacketOwnerId;

        public Builder setPacketId(Long packetId) {
            this.packetId = packetId;
            return this;
        }

        public Builder setRecviver(ChatUserInfo chatUserInfo) {
            this.recviver = chatUserInfo;
            return this;
        }

        public Builder setRedPacketOwnerId(Long redPacketOwnerId) {
            this.redPacketOwnerId = redPacketOwnerId;
            return this;
        }

        public Builder setRedPacketMsgSeq(Long redPacketMsgSeq) {
            this.redPacketMsgSeq = redPacketMsgSeq;
            return this;
        }

        public Builder setConversationType(Integer conversationType) {
            this.conversationType = conversationType;
            return this;
        }

        public RecChatRedPacketSysMessage build() {
            // Does no validation: any field left unset stays null and is treated as absent by
            // encode, the getters and the has methods.
            return new RecChatRedPacketSysMessage(this.packetId, this.recviver, this.redPacketOwnerId, this.redPacketMsgSeq, this.conversationType, super.buildUnknownFields());
        }
    }
}
