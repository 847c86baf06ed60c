/*
 * Holds one request to invite users into a group and converts it to and from protobuf bytes with
 * the Wire library. Callers fill a Builder, whose build() fixes the values in an immutable
 * message, and newBuilder() goes the other way for edits. The nested adapter encodes fields in tag
 * order 1 to 6 and skips null ones. It decodes by feeding each tag back into a fresh Builder, so
 * unknown tags survive a round trip in unknownFields. equals, hashCode and toString all read the
 * same six fields plus those unknown bytes.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class SendJoinGroupInvitationReq extends Message<SendJoinGroupInvitationReq, SendJoinGroupInvitationReq.Builder> {
    public static final ProtoAdapter<SendJoinGroupInvitationReq> ADAPTER = new ProtoAdapter_SendJoinGroupInvitationReq();
    public static final Integer DEFAULT_FROMSOURCE = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_INVITERID = 0L;
    public static final String DEFAULT_QRCODE = "";
    public static final String DEFAULT_REASON = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared by name, but wire order follows the tags: groupId 1, fromSource 2,
     * userid 3, reason 4, inviterId 5, qrCode 6. A null field means unset and is neither sized nor
     * written.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fromSource;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long groupId;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long inviterId;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String qrCode;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;
    /**
     * Repeated field: each id is written as its own tag-3 entry, and the constructor stores it as
     * an immutable list.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> userid;

    public static final class Builder extends Message.Builder<SendJoinGroupInvitationReq, Builder> {
        public Integer fromSource;
        public Long groupId;
        public Long inviterId;
        public String qrCode;
        public String reason;
        /**
         * Starts as an empty mutable list, so decode and addAllUserid can append without a null
         * check.
         */
        public List<Long> userid = Internal.newMutableList();

        public Builder setGroupId(Long senGroupId) {
            this.groupId = senGroupId;
            return this;
        }

        public Builder setFromSource(Integer senFromSource) {
            this.fromSource = senFromSource;
            return this;
        }

        /**
         * Appends to the list, so calling it twice keeps both lists; a null element throws before
         * the field changes.
         */
        public Builder addAllUserid(List<Long> sendUserid) {
            Internal.checkElementsNotNull(sendUserid);
            this.userid.addAll(sendUserid);
            return this;
        }

        public Builder setReason(String sendReason) {
            this.reason = sendReason;
            return this;
        }

        public Builder setInviterId(Long sendInviterId) {
            this.inviterId = sendInviterId;
            return this;
        }

        public Builder setQrCode(String qrcode) {
            this.qrCode = qrcode;
            return this;
        }

        @Override
        public SendJoinGroupInvitationReq build() {
            // Arguments are passed in tag order; the constructor makes an immutable copy of the
            // list, so reusing this Builder afterwards leaves the built message unchanged.
            return new SendJoinGroupInvitationReq(this.groupId, this.fromSource, this.userid, this.reason, this.inviterId, this.qrCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendJoinGroupInvitationReq extends ProtoAdapter<SendJoinGroupInvitationReq> {
        public ProtoAdapter_SendJoinGroupInvitationReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SendJoinGroupInvitationReq.class);
        }

        @Override
        public int encodedSize(SendJoinGroupInvitationReq value) {
            // Sums each tagged field's size, with null fields counting zero, then adds the raw
            // unknown bytes. Example: a message with only groupId 300 costs 1 tag byte plus 2
            // varint bytes, so 3.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.fromSource)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.userid)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.reason)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.inviterId)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.qrCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendJoinGroupInvitationReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.fromSource);
            // Writes one tag-3 record per id in list order; an empty list writes nothing.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.userid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.reason);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.inviterId);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.qrCode);
            // Unknown fields go last, written back as the raw bytes kept at decode time.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendJoinGroupInvitationReq decode(ProtoReader reader) throws IOException {
            int tag;
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage, which closes this
            // message's scope in the reader.
            long token = reader.beginMessage();
            while (true) {
                tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A scalar tag seen twice overwrites, so the last groupId on the wire
                        // wins.
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFromSource(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry appends one id, keeping wire order and duplicates;
                        // Builder has no single-id adder, so the list is touched directly.
                        builder.userid.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setReason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setInviterId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setQrCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept,
                        // so encode writes it out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendJoinGroupInvitationReq redact(SendJoinGroupInvitationReq value) {
            Builder builder = value.newBuilder();
            // No field here is marked redacted, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SendJoinGroupInvitationReq(Long groupId, Integer fromSource, List<Long> userid, String reason, Long inviterId, String qrCode) {
        this(groupId, fromSource, userid, reason, inviterId, qrCode, ByteString.EMPTY);
    }

    public SendJoinGroupInvitationReq(Long groupId, Integer fromSource, List<Long> userid, String reason, Long inviterId, String qrCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.fromSource = fromSource;
        this.userid = Internal.immutableCopyOf("userid", userid);
        this.reason = reason;
        this.inviterId = inviterId;
        this.qrCode = qrCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.fromSource = this.fromSource;
        // A mutable copy, so ids added through the builder leave this message's list as it was.
        builder.userid = Internal.copyOf("userid", this.userid);
        builder.reason = this.reason;
        builder.inviterId = this.inviterId;
        builder.qrCode = this.qrCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendJoinGroupInvitationReq)) {
            return false;
        }
        SendJoinGroupInvitationReq o = (SendJoinGroupInvitationReq) other;
        // Scalars use null-safe comparison; the list compares element by element in order, so ids
        // [1, 2] and [2, 1] make two messages unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.groupId, o.groupId) && Internal.equals(this.fromSource, o.fromSource) && this.userid.equals(o.userid) && Internal.equals(this.reason, o.reason) && Internal.equals(this.inviterId, o.inviterId) && Internal.equals(this.qrCode, o.qrCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result; 0 means not yet computed,
        // so a hash that really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = unknownFields().hashCode();
        // Mixes fields in tag order with multiplier 37; a null field adds 0.
        result = (result * 37) + (this.groupId != null ? this.groupId.hashCode() : 0);
        result = (result * 37) + (this.fromSource != null ? this.fromSource.hashCode() : 0);
        result = (result * 37) + this.userid.hashCode();
        result = (result * 37) + (this.reason != null ? this.reason.hashCode() : 0);
        result = (result * 37) + (this.inviterId != null ? this.inviterId.hashCode() : 0);
        result = (result * 37) + (this.qrCode != null ? this.qrCode.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.groupId != null) {
            builder.append(", groupId=").append(this.groupId);
        }
        if (this.fromSource != null) {
            builder.append(", fromSource=").append(this.fromSource);
        }
        // An empty id list is left out, the same as a null scalar.
        if (!this.userid.isEmpty()) {
            builder.append(", userid=").append(this.userid);
        }
        if (this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }
        if (this.inviterId != null) {
            builder.append(", inviterId=").append(this.inviterId);
        }
        if (this.qrCode != null) {
            builder.append(", qrCode=").append(this.qrCode);
        }
        // Replaces the leading ", " of the first printed field with the class prefix; with nothing
        // set the buffer is empty and the result is SendJoinGroupInvitationReq{}.
        return builder.replace(0, 2, "SendJoinGroupInvitationReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
