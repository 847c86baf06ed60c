/*
 * Carries one request to add a list of member ids to a group as a Wire protobuf message, with the
 * required group id and join method and an optional inviter and QR code string. Callers fill a
 * Builder, whose build() checks the required fields, and the message constructor freezes the id
 * list. The nested adapter turns messages into bytes and back: encode() and encodedSize() walk
 * fields 1 to 5 in the same order, and decode() fills a fresh Builder tag by tag. Tags it does not
 * know are kept as unknown fields and written out again after the known ones.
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

public final class JoinGroupReq extends Message<JoinGroupReq, JoinGroupReq.Builder> {
    public static final ProtoAdapter<JoinGroupReq> ADAPTER = new ProtoAdapter_JoinGroupReq();
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Integer DEFAULT_BYWAY = 0;
    public static final Long DEFAULT_INVITER = 0L;
    public static final String DEFAULT_QRCODE = "";
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers and adapters here must stay in step with encode(), encodedSize() and decode(),
     * which hard-code the same numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> joinerIds;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer byWay;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long inviter;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String qrCode;

    public JoinGroupReq(List<Long> joinerIds, Long groupId, Integer byWay, Long inviter, String qrCode) {
        this(joinerIds, groupId, byWay, inviter, qrCode, ByteString.EMPTY);
    }

    public JoinGroupReq(List<Long> joinerIds, Long groupId, Integer byWay, Long inviter, String qrCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list is copied into an immutable list, so later appends to a Builder's list do not
        // change a message that was already built.
        this.joinerIds = Internal.immutableCopyOf("joinerIds", joinerIds);
        this.groupId = groupId;
        this.byWay = byWay;
        this.inviter = inviter;
        this.qrCode = qrCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy is handed to the builder, so adding ids to it leaves this message's
        // immutable list untouched.
        builder.joinerIds = Internal.copyOf("joinerIds", this.joinerIds);
        builder.groupId = this.groupId;
        builder.byWay = this.byWay;
        builder.inviter = this.inviter;
        builder.qrCode = this.qrCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof JoinGroupReq)) {
            return false;
        }
        JoinGroupReq o = (JoinGroupReq) other;
        // groupId and byWay are compared with plain equals() because build() never lets them be
        // null, while the optional inviter and qrCode go through the null-tolerant
        // Internal.equals.
        return unknownFields().equals(o.unknownFields()) && this.joinerIds.equals(o.joinerIds) && this.groupId.equals(o.groupId) && this.byWay.equals(o.byWay) && Internal.equals(this.inviter, o.inviter) && Internal.equals(this.qrCode, o.qrCode);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        // Each field is folded in as result * 37 + fieldHash, starting from the unknown fields;
        // absent optional fields count as 0.
        int result2 = (((((unknownFields().hashCode() * 37) + this.joinerIds.hashCode()) * 37) + this.groupId.hashCode()) * 37) + this.byWay.hashCode();
        if (this.inviter != null) {
            fieldHash = this.inviter.hashCode();
        } else {
            fieldHash = 0;
        }
        fieldHash = (result2 + fieldHash) * 37;
        if (this.qrCode != null) {
            result2 = this.qrCode.hashCode();
        } else {
            result2 = 0;
        }
        result = fieldHash + result2;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.joinerIds.isEmpty()) {
            builder.append(", joinerIds=").append(this.joinerIds);
        }
        builder.append(", groupId=").append(this.groupId);
        builder.append(", byWay=").append(this.byWay);
        if (this.inviter != null) {
            builder.append(", inviter=").append(this.inviter);
        }
        if (this.qrCode != null) {
            builder.append(", qrCode=").append(this.qrCode);
        }
        // Every part starts with ", ", and groupId is always appended, so the first two characters
        // are a separator that is replaced by the class prefix.
        return builder.replace(0, 2, "JoinGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_JoinGroupReq extends ProtoAdapter<JoinGroupReq> {
        public ProtoAdapter_JoinGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinGroupReq.class);
        }

        @Override
        public int encodedSize(JoinGroupReq value) {
            // This must equal the byte count encode() writes, and a null optional field adds
            // nothing to it. Example: no joiner ids, groupId 5 and byWay 1 give 1 key byte plus 1
            // value byte for each field, so 4 bytes. A single joiner id of 300 adds 1 key byte
            // plus a 2-byte varint.
            return ((((ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(1, value.joinerIds) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.byWay)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.inviter)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.qrCode)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, JoinGroupReq value) throws IOException {
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 1, value.joinerIds);
            // Wire's encodeWithTag writes nothing for a null value, so unset optional fields leave
            // no bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.byWay);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.inviter);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.qrCode);
            // Raw bytes kept from an earlier decode are written after the known fields, so fields
            // this class does not know survive a decode-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public JoinGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag() returns -1 once the message's bytes are used up; build() then enforces
                // the required fields, so input without tag 2 or 3 fails here.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // Each occurrence of tag 1 appends one id, so repeated entries, duplicates
                        // included, keep their wire order.
                        builder.joinerIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setByWay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setInviter(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setQrCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read in its own wire encoding and stored raw, so it is
                        // not lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public JoinGroupReq redact(JoinGroupReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<JoinGroupReq, Builder> {
        public Integer byWay;
        public Long groupId;
        public Long inviter;
        /**
         * This starts as an empty mutable list, so decode() and addAllJoinerIds() can append
         * without a null check.
         */
        public List<Long> joinerIds = Internal.newMutableList();
        public String qrCode;

        /**
         * This appends to the current list. Null elements are rejected here, and the constructor
         * later makes an immutable copy.
         */
        public Builder addAllJoinerIds(List<Long> joinerIds) {
            Internal.checkElementsNotNull(joinerIds);
            this.joinerIds.addAll(joinerIds);
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setByWay(Integer byWay) {
            this.byWay = byWay;
            return this;
        }

        public Builder setInviter(Long inviter) {
            this.inviter = inviter;
            return this;
        }

        public Builder setQrCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        @Override
        public JoinGroupReq build() {
            // Both required fields must be set; otherwise the exception names the missing ones and
            // no message is created.
            if (this.groupId == null || this.byWay == null) {
                throw Internal.missingRequiredFields(this.groupId, "groupId", this.byWay, "byWay");
            }
            return new JoinGroupReq(this.joinerIds, this.groupId, this.byWay, this.inviter, this.qrCode, super.buildUnknownFields());
        }
    }
}
