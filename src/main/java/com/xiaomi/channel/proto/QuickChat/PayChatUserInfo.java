/*
 * Immutable protobuf message for one user: a required 64-bit uuid, an optional 32-bit fee id,
 * three optional 64-bit counters and a repeated list of PayChatTmpRecord messages. The nested
 * adapter encodes tags 1 to 6 in order and hands each list element to PayChatTmpRecord.ADAPTER, so
 * the two messages nest on the wire. Decode fills a Builder, appends one record for each tag-6
 * occurrence, and builds at the end of input. Scalar fields use null for absent, while equals,
 * hashCode and toString use the list without a null check and treat an empty list as absent.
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
import java.util.ArrayList;
import java.util.List;

public final class PayChatUserInfo extends Message<PayChatUserInfo, PayChatUserInfo.Builder> {
    public static final ProtoAdapter<PayChatUserInfo> ADAPTER = new ProtoAdapter_PayChatUserInfo();
    public static final Long DEFAULT_CHATSUCCESSCOUNTER = 0L;
    public static final Integer DEFAULT_FEEID = 0;
    public static final Long DEFAULT_INVITATIONCOUNTER = 0L;
    public static final Long DEFAULT_PPLCARDCOUNTER = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 4)
    public final Long chatSuccessCounter;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer feeId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long invitationCounter;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long pplCardCounter;
    /**
     * Each element is a full nested PayChatTmpRecord, encoded under tag 6 with that class's own
     * adapter.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.QuickChat.PayChatTmpRecord#ADAPTER", label = WireField.Label.REPEATED, tag = 6)
    public final List<PayChatTmpRecord> tempRecord;
    /**
     * REQUIRED on the wire, but build and the constructors accept null, and encode then leaves tag
     * 1 out.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;

    public PayChatUserInfo(Long uuid, Integer feeId, Long invitationCounter, Long chatSuccessCounter, Long pplCardCounter, List<PayChatTmpRecord> tempRecord) {
        this(uuid, feeId, invitationCounter, chatSuccessCounter, pplCardCounter, tempRecord, ByteString.EMPTY);
    }

    public PayChatUserInfo(Long uuid, Integer feeId, Long invitationCounter, Long chatSuccessCounter, Long pplCardCounter, List<PayChatTmpRecord> tempRecord, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feeId = feeId;
        this.invitationCounter = invitationCounter;
        this.chatSuccessCounter = chatSuccessCounter;
        this.pplCardCounter = pplCardCounter;
        // The message keeps an immutable copy, so later changes to the caller's list or to a
        // Builder's list do not reach this instance.
        this.tempRecord = Internal.immutableCopyOf("tempRecord", tempRecord);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feeId = this.feeId;
        builder.invitationCounter = this.invitationCounter;
        builder.chatSuccessCounter = this.chatSuccessCounter;
        builder.pplCardCounter = this.pplCardCounter;
        // The builder gets its own mutable copy, so adding to it leaves this message's list
        // unchanged.
        builder.tempRecord = Internal.copyOf("tempRecord", this.tempRecord);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatUserInfo)) {
            return false;
        }
        PayChatUserInfo o = (PayChatUserInfo) other;
        // uuid and the optional counters go through the null-tolerant Internal.equals.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uuid, o.uuid) || !Internal.equals(this.feeId, o.feeId) || !Internal.equals(this.invitationCounter, o.invitationCounter) || !Internal.equals(this.chatSuccessCounter, o.chatSuccessCounter) || !Internal.equals(this.pplCardCounter, o.pplCardCounter) || !this.tempRecord.equals(o.tempRecord)) {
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
        // The fold multiplies the running value by 37 and adds the next field's hash, with a null
        // adding 0, in the same field order that equals uses; the result is cached in the
        // superclass hashCode field, where 0 means not computed.
        int withFeeId = (((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.feeId != null ? this.feeId.hashCode() : 0);
        int withInvitationCounter = (withFeeId * 37) + (this.invitationCounter != null ? this.invitationCounter.hashCode() : 0);
        int withChatSuccessCounter = (withInvitationCounter * 37) + (this.chatSuccessCounter != null ? this.chatSuccessCounter.hashCode() : 0);
        int withPplCardCounter = (withChatSuccessCounter * 37) + (this.pplCardCounter != null ? this.pplCardCounter.hashCode() : 0);
        // The list comes last and always adds its hash; an empty list adds 1, the List.hashCode of
        // an empty list.
        int computed = (withPplCardCounter * 37) + this.tempRecord.hashCode();
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid is always printed, even when null, so the leading ", " that the replace strips is
        // always there. Optional fields and an empty list are skipped, so uuid 9 with feeId 3 and
        // nothing else prints PayChatUserInfo{uuid=9, feeId=3}.
        builder.append(", uuid=").append(this.uuid);
        if (this.feeId != null) {
            builder.append(", feeId=").append(this.feeId);
        }
        if (this.invitationCounter != null) {
            builder.append(", invitationCounter=").append(this.invitationCounter);
        }
        if (this.chatSuccessCounter != null) {
            builder.append(", chatSuccessCounter=").append(this.chatSuccessCounter);
        }
        if (this.pplCardCounter != null) {
            builder.append(", pplCardCounter=").append(this.pplCardCounter);
        }
        if (!this.tempRecord.isEmpty()) {
            builder.append(", tempRecord=").append(this.tempRecord);
        }
        return builder.replace(0, 2, "PayChatUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PayChatUserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        // Every scalar getter maps null to its DEFAULT_ constant, which is 0 for each numeric
        // field; use the matching has method to tell unset from a real 0.
        if (this.uuid == null) {
            return DEFAULT_UUID;
        }
        return this.uuid;
    }

    public Integer getFeeId() {
        if (this.feeId == null) {
            return DEFAULT_FEEID;
        }
        return this.feeId;
    }

    public Long getInvitationCounter() {
        if (this.invitationCounter == null) {
            return DEFAULT_INVITATIONCOUNTER;
        }
        return this.invitationCounter;
    }

    public Long getChatSuccessCounter() {
        if (this.chatSuccessCounter == null) {
            return DEFAULT_CHATSUCCESSCOUNTER;
        }
        return this.chatSuccessCounter;
    }

    public Long getPplCardCounter() {
        if (this.pplCardCounter == null) {
            return DEFAULT_PPLCARDCOUNTER;
        }
        return this.pplCardCounter;
    }

    public List<PayChatTmpRecord> getTempRecordList() {
        // Falls back to a new empty list on null; otherwise it returns the message's own immutable
        // list, so callers must copy it before adding.
        if (this.tempRecord == null) {
            return new ArrayList<>();
        }
        return this.tempRecord;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasFeeId() {
        return this.feeId != null;
    }

    public boolean hasInvitationCounter() {
        return this.invitationCounter != null;
    }

    public boolean hasChatSuccessCounter() {
        return this.chatSuccessCounter != null;
    }

    public boolean hasPplCardCounter() {
        return this.pplCardCounter != null;
    }

    public boolean hasTempRecordList() {
        // An empty list still counts as present, because only null is checked.
        return this.tempRecord != null;
    }

    private static final class ProtoAdapter_PayChatUserInfo extends ProtoAdapter<PayChatUserInfo> {
        public ProtoAdapter_PayChatUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatUserInfo.class);
        }

        @Override
        public int encodedSize(PayChatUserInfo value) {
            // Mirrors encode exactly. The repeated adapter sums each record's key, length prefix
            // and body, and an empty list adds 0. Example: one record of 5 bytes adds a one-byte
            // key, a one-byte length and 5, so 7.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.feeId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.invitationCounter) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.chatSuccessCounter) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.pplCardCounter) + PayChatTmpRecord.ADAPTER.asRepeated().encodedSizeWithTag(6, value.tempRecord) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatUserInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.feeId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.invitationCounter);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.chatSuccessCounter);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.pplCardCounter);
            // Writes one tag-6 entry per record in list order; an empty list writes nothing.
            PayChatTmpRecord.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.tempRecord);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes; the -1 from nextTag marks
            // their end.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // For scalar tags a repeat overwrites the previous value, so the last one
                        // wins; only tag 6 accumulates.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeeId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setInvitationCounter(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setChatSuccessCounter(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setPplCardCounter(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        // Appends directly to the builder's list and keeps wire order. Each call
                        // decodes one nested record from its length-delimited bytes.
                        builder.tempRecord.add(PayChatTmpRecord.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept raw with their wire type, and encode writes them
                        // back after tag 6.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public PayChatUserInfo redact(PayChatUserInfo value) {
            Builder builder = value.newBuilder();
            // Redacts each nested record with its own adapter, which drops that record's unknown
            // fields, then drops this message's own unknown fields.
            Internal.redactElements(builder.tempRecord, PayChatTmpRecord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PayChatUserInfo, Builder> {
        public Long chatSuccessCounter;
        public Integer feeId;
        public Long invitationCounter;
        public Long pplCardCounter;
        /**
         * Starts as an empty mutable list, so decode and addAllTempRecord can append without a
         * null check.
         */
        public List<PayChatTmpRecord> tempRecord = Internal.newMutableList();
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeeId(Integer feeId) {
            this.feeId = feeId;
            return this;
        }

        public Builder setInvitationCounter(Long invitationCounter) {
            this.invitationCounter = invitationCounter;
            return this;
        }

        public Builder setChatSuccessCounter(Long chatSuccessCounter) {
            this.chatSuccessCounter = chatSuccessCounter;
            return this;
        }

        public Builder setPplCardCounter(Long pplCardCounter) {
            this.pplCardCounter = pplCardCounter;
            return this;
        }

        /**
         * Appends to the current list; null elements are rejected up front so the failure shows
         * here and not later in build.
         */
        public Builder addAllTempRecord(List<PayChatTmpRecord> tempRecord) {
            Internal.checkElementsNotNull(tempRecord);
            this.tempRecord.addAll(tempRecord);
            return this;
        }

        @Override
        public PayChatUserInfo build() {
            // The constructor turns the list into an immutable copy, so the builder can be reused
            // or changed without affecting messages already built.
            return new PayChatUserInfo(this.uuid, this.feeId, this.invitationCounter, this.chatSuccessCounter, this.pplCardCounter, this.tempRecord, super.buildUnknownFields());
        }
    }
}
