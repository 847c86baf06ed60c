/*
 * Holds one record of four optional protobuf fields (packetId, recviver, redPacketOwnerId and
 * isRecAll) and converts it to and from protobuf bytes with the Wire library. The static ADAPTER
 * does all the encoding and decoding. Its decode fills a Builder tag by tag, and build() turns
 * that Builder into the immutable message. newBuilder() goes the other way so a message can be
 * edited. Tags the adapter does not model are kept as raw unknown fields, written back unchanged
 * and counted in equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RecGroupRedPacketSysMessage
        extends Message<RecGroupRedPacketSysMessage, RecGroupRedPacketSysMessage.Builder> {
    public static final ProtoAdapter<RecGroupRedPacketSysMessage> ADAPTER = new ProtoAdapter_RecGroupRedPacketSysMessage();
    /**
     * The getters return these fallbacks when the matching field is null. Encoding never uses
     * them; it only sees the fields themselves.
     */
    public static final Boolean DEFAULT_ISRECALL = Boolean.valueOf(false);
    public static final Long DEFAULT_PACKETID = Long.valueOf(0L);
    public static final Long DEFAULT_REDPACKETOWNERID = Long.valueOf(0L);
    private static final long serialVersionUID = 0L;
    /**
     * Declaration order differs from tag order. The adapter writes by tag, 1 through 4, so
     * reordering these declarations changes nothing on the wire.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isRecAll;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long packetId;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo recviver;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long redPacketOwnerId;

    public RecGroupRedPacketSysMessage(Long packetId, MemberInfo recviver, Long redPacketOwnerId, Boolean isRecAll) {
        this(packetId, recviver, redPacketOwnerId, isRecAll, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not model, so a decoded message
     * re-encodes them instead of losing them. The four-argument constructor passes an empty
     * ByteString.
     */
    public RecGroupRedPacketSysMessage(Long packetId, MemberInfo recviver, Long redPacketOwnerId, Boolean isRecAll,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.packetId = packetId;
        this.recviver = recviver;
        this.redPacketOwnerId = redPacketOwnerId;
        this.isRecAll = isRecAll;
    }

    /**
     * Each field reference is copied, so the builder shares the same MemberInfo instance. Editing
     * the builder's fields never alters this final message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.packetId = this.packetId;
        builder.recviver = this.recviver;
        builder.redPacketOwnerId = this.redPacketOwnerId;
        builder.isRecAll = this.isRecAll;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecGroupRedPacketSysMessage)) {
            return false;
        }
        RecGroupRedPacketSysMessage o = (RecGroupRedPacketSysMessage) other;
        // Unknown bytes take part in the comparison. Two messages with equal known fields but
        // different extra bytes are therefore unequal, which keeps equals in step with hashCode.
        if (!(unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.packetId, o.packetId)
                && com.squareup.wire.internal.Internal.equals(this.recviver, o.recviver)
                && com.squareup.wire.internal.Internal.equals(this.redPacketOwnerId, o.redPacketOwnerId)
                && com.squareup.wire.internal.Internal.equals(this.isRecAll, o.isRecAll))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int lastFieldHash = 0;
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call, which gives the same answer
        // because every field is final.
        int result = this.hashCode;
        if (result == 0) {
            int fieldHash;
            // Each step adds a field's hash (0 when null) and multiplies by 37, giving
            // (((u*37+p)*37+r)*37+o)*37+i. For example, with u=1, packetId 2 and the rest null:
            // 39*37*37*37 = 1975467. Int overflow wraps silently.
            int partial = unknownFields().hashCode() * 37;
            if (this.packetId != null) {
                fieldHash = this.packetId.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.recviver != null) {
                fieldHash = this.recviver.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.redPacketOwnerId != null) {
                fieldHash = this.redPacketOwnerId.hashCode();
            } else {
                fieldHash = 0;
            }
            fieldHash = (partial + fieldHash) * 37;
            if (this.isRecAll != null) {
                lastFieldHash = this.isRecAll.hashCode();
            }
            result = fieldHash + lastFieldHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", ", and the final replace swaps those
        // first two characters for the class name and brace. With all fields null the builder is
        // empty, replace clamps its range, and the result is RecGroupRedPacketSysMessage{}.
        StringBuilder builder = new StringBuilder();
        if (this.packetId != null) {
            builder.append(", packetId=");
            builder.append(this.packetId);
        }
        if (this.recviver != null) {
            builder.append(", recviver=");
            builder.append(this.recviver);
        }
        if (this.redPacketOwnerId != null) {
            builder.append(", redPacketOwnerId=");
            builder.append(this.redPacketOwnerId);
        }
        if (this.isRecAll != null) {
            builder.append(", isRecAll=");
            builder.append(this.isRecAll);
        }
        return builder.replace(0, 2, "RecGroupRedPacketSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Any IOException the adapter raises for malformed or truncated bytes propagates to the
     * caller.
     */
    public static final RecGroupRedPacketSysMessage parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * These tell an absent field apart from one explicitly set to its default, which the getters
     * below cannot do.
     */
    public boolean hasPacketId() {
        return this.packetId != null;
    }

    public boolean hasRecviver() {
        return this.recviver != null;
    }

    public boolean hasRedPacketOwnerId() {
        return this.redPacketOwnerId != null;
    }

    public boolean hasIsRecAll() {
        return this.isRecAll != null;
    }

    public Long getPacketId() {
        return this.packetId == null ? DEFAULT_PACKETID : this.packetId;
    }

    public MemberInfo getRecviver() {
        // When recviver is absent, a fresh empty MemberInfo is built on each call, so repeated
        // calls return distinct but equal objects.
        return this.recviver == null ? new MemberInfo.Builder().build() : this.recviver;
    }

    public Long getRedPacketOwnerId() {
        return this.redPacketOwnerId == null ? DEFAULT_REDPACKETOWNERID : this.redPacketOwnerId;
    }

    public Boolean getIsRecAll() {
        return this.isRecAll == null ? DEFAULT_ISRECALL : this.isRecAll;
    }

    private static final class ProtoAdapter_RecGroupRedPacketSysMessage extends ProtoAdapter<RecGroupRedPacketSysMessage> {
        public ProtoAdapter_RecGroupRedPacketSysMessage() {
            // LENGTH_DELIMITED lets this message be embedded in another as a length-prefixed
            // field.
            super(FieldEncoding.LENGTH_DELIMITED, RecGroupRedPacketSysMessage.class);
        }

        @Override
        public int encodedSize(RecGroupRedPacketSysMessage value) {
            // This must agree byte for byte with encode, because an enclosing message writes this
            // size as the length prefix. Null fields add nothing, and the unknown bytes count at
            // their raw length.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.packetId) + MemberInfo.ADAPTER.encodedSizeWithTag(2, value.recviver)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.redPacketOwnerId)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isRecAll)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecGroupRedPacketSysMessage value) throws IOException {
            // Known fields are written in ascending tag order, null ones skipped, followed by the
            // preserved unknown bytes exactly as stored.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.packetId);
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, value.recviver);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.redPacketOwnerId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isRecAll);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecGroupRedPacketSysMessage decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be returned to endMessage once nextTag yields -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag seen twice keeps only its last value, because each setter overwrites. For
                // tag 2 this means a later MemberInfo replaces an earlier one instead of merging
                // with it.
                switch (tag) {
                    case 1:
                        builder.setPacketId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setRecviver(MemberInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setRedPacketOwnerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setIsRecAll(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored, so it survives a decode-then-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Runs the nested MemberInfo through its own adapter's redact and drops all unknown
         * fields. The three scalar fields are kept as they are.
         */
        @Override
        public RecGroupRedPacketSysMessage redact(RecGroupRedPacketSysMessage value) {
            Builder builder = value.newBuilder();
            if (builder.recviver != null) {
                builder.recviver = MemberInfo.ADAPTER.redact(builder.recviver);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable, and build() performs no checks, so any field may stay
     * null and is then treated as absent.
     */
    public static final class Builder extends Message.Builder<RecGroupRedPacketSysMessage, Builder> {
        public Boolean isRecAll;
        public Long packetId;
        public MemberInfo recviver;
        public Long redPacketOwnerId;

        public Builder setPacketId(Long packetId) {
            this.packetId = packetId;
            return this;
        }

        public Builder setRecviver(MemberInfo recviver) {
            this.recviver = recviver;
            return this;
        }

        public Builder setRedPacketOwnerId(Long redPacketOwnerId) {
            this.redPacketOwnerId = redPacketOwnerId;
            return this;
        }

        public Builder setIsRecAll(Boolean isRecAll) {
            this.isRecAll = isRecAll;
            return this;
        }

        @Override
        public RecGroupRedPacketSysMessage build() {
            // buildUnknownFields packages whatever addUnknownField collected, which decode
            // supplies for unrecognised tags.
            return new RecGroupRedPacketSysMessage(this.packetId, this.recviver, this.redPacketOwnerId, this.isRecAll, super.buildUnknownFields());
        }
    }
}
