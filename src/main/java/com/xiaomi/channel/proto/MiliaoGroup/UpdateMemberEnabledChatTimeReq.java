/*
 * Defines a protobuf message that carries a group id, an operator id, a repeated list of user ids
 * and an optional signed interval, with a Builder to assemble it and a ProtoAdapter to turn it
 * into bytes and back. Callers fill a Builder and call build(), which refuses a null groupId or
 * operateorId; the constructor then freezes the user id list into an immutable copy. The adapter's
 * decode loop feeds every tag into a fresh Builder and finishes with that same build(), so
 * incoming bytes that lack either required field fail to decode. Tags the adapter does not
 * recognize are kept as unknown fields and written back out by encode, while redact drops them.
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

public final class UpdateMemberEnabledChatTimeReq extends Message<UpdateMemberEnabledChatTimeReq, UpdateMemberEnabledChatTimeReq.Builder> {
    public static final ProtoAdapter<UpdateMemberEnabledChatTimeReq> ADAPTER = new ProtoAdapter_UpdateMemberEnabledChatTimeReq();
    public static final Long DEFAULT_BANCHATINTERVAL = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_OPERATEORID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Optional signed varint at tag 4; a null value contributes nothing to the size or the encoded
     * bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 4)
    public final Long banChatInterval;
    /**
     * Required at tag 1, and build() will not produce a message while it is null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long groupId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long operateorId;
    /**
     * Repeated tag 3: encode writes each id as its own tag-3 entry, and decode appends one id per
     * tag-3 entry it meets.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED, tag = 3)
    public final List<Long> userIds;

    public static final class Builder extends Message.Builder<UpdateMemberEnabledChatTimeReq, Builder> {
        public Long banChatInterval;
        public Long groupId;
        public Long operateorId;
        /**
         * Starts as an empty mutable list, so callers can append without creating one first.
         */
        public List<Long> userIds = Internal.newMutableList();

        public Builder addAllUserIds(List<Long> list) {
            // A list that contains a null is refused before anything is appended, so the builder
            // is left unchanged.
            Internal.checkElementsNotNull(list);
            // The given ids are appended to any ids added before.
            this.userIds.addAll(list);
            return this;
        }

        public Builder setBanChatInterval(Long banChatInterval) {
            this.banChatInterval = banChatInterval;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setOperateorId(Long operateorId) {
            this.operateorId = operateorId;
            return this;
        }

        public UpdateMemberEnabledChatTimeReq build() {
            // Both required fields are checked together. For example, a builder with only
            // groupId=5 set throws an exception that names operateorId.
            if (this.groupId == null || this.operateorId == null) {
                throw Internal.missingRequiredFields(this.groupId, "groupId", this.operateorId, "operateorId");
            }
            // Unknown fields gathered while decoding, or copied in by newBuilder(), travel into
            // the new message.
            return new UpdateMemberEnabledChatTimeReq(this.groupId, this.operateorId, this.userIds, this.banChatInterval, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateMemberEnabledChatTimeReq extends ProtoAdapter<UpdateMemberEnabledChatTimeReq> {
        public ProtoAdapter_UpdateMemberEnabledChatTimeReq() {
            // LENGTH_DELIMITED means that, when nested inside another message, this message is
            // written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, UpdateMemberEnabledChatTimeReq.class);
        }

        public int encodedSize(UpdateMemberEnabledChatTimeReq updateMemberEnabledChatTimeReq) {
            // Must agree byte for byte with encode(): the sum of each field's tagged size plus the
            // raw unknown bytes, with null fields counting 0. For example, groupId=1 costs 2
            // bytes: one key byte (1<<3 = 8) and one varint byte.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, updateMemberEnabledChatTimeReq.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, updateMemberEnabledChatTimeReq.operateorId)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, updateMemberEnabledChatTimeReq.userIds)) + ProtoAdapter.INT64.encodedSizeWithTag(4, updateMemberEnabledChatTimeReq.banChatInterval)) + updateMemberEnabledChatTimeReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateMemberEnabledChatTimeReq updateMemberEnabledChatTimeReq) throws IOException {
            // Fields are written in tag order, and the preserved unknown bytes are appended last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, updateMemberEnabledChatTimeReq.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, updateMemberEnabledChatTimeReq.operateorId);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, updateMemberEnabledChatTimeReq.userIds);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, updateMemberEnabledChatTimeReq.banChatInterval);
            writer.writeBytes(updateMemberEnabledChatTimeReq.unknownFields());
        }

        public UpdateMemberEnabledChatTimeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes, including when it is nested inside a
                // larger buffer.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperateorId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Tag-3 entries accumulate in arrival order. Three tag-3 entries yield a
                        // three-element list.
                        builder.userIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setBanChatInterval(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // The field's wire encoding is recorded with its raw value, so that
                        // re-encoding reproduces an unrecognized field exactly.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must pair with the token from beginMessage() so the reader leaves this nested scope
            // at the right position.
            reader.endMessage(token);
            // Runs the required-field check, so a payload missing tag 1 or tag 2 ends in an
            // exception instead of a message.
            return builder.build();
        }

        public UpdateMemberEnabledChatTimeReq redact(UpdateMemberEnabledChatTimeReq updateMemberEnabledChatTimeReq) {
            // No field here is marked sensitive, so redaction only strips the unknown fields.
            Builder newBuilder = updateMemberEnabledChatTimeReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public UpdateMemberEnabledChatTimeReq(Long groupId, Long operateorId, List<Long> list, Long banChatInterval) {
        this(groupId, operateorId, list, banChatInterval, ByteString.EMPTY);
    }

    public UpdateMemberEnabledChatTimeReq(Long groupId, Long operateorId, List<Long> list, Long banChatInterval, ByteString byteString) {
        super(ADAPTER, byteString);
        this.groupId = groupId;
        this.operateorId = operateorId;
        // Takes an immutable copy, so later edits to the caller's or the builder's list cannot
        // change this message.
        this.userIds = Internal.immutableCopyOf("userIds", list);
        this.banChatInterval = banChatInterval;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.operateorId = this.operateorId;
        // Gives the builder its own mutable copy, because the message's list is immutable and must
        // stay unchanged.
        builder.userIds = Internal.copyOf("userIds", this.userIds);
        builder.banChatInterval = this.banChatInterval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateMemberEnabledChatTimeReq)) {
            return false;
        }
        UpdateMemberEnabledChatTimeReq updateMemberEnabledChatTimeReq = (UpdateMemberEnabledChatTimeReq) obj;
        // groupId and operateorId are compared with equals() directly, which assumes they are
        // non-null as build() enforces. The optional banChatInterval goes through the
        // null-tolerant Internal.equals.
        if (unknownFields().equals(updateMemberEnabledChatTimeReq.unknownFields()) && this.groupId.equals(updateMemberEnabledChatTimeReq.groupId) && this.operateorId.equals(updateMemberEnabledChatTimeReq.operateorId) && this.userIds.equals(updateMemberEnabledChatTimeReq.userIds) && Internal.equals(this.banChatInterval, updateMemberEnabledChatTimeReq.banChatInterval)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning "not computed yet"; a true
        // hash of 0 is therefore recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields in declaration order with a multiplier of 37, adding the optional
        // interval's hash or 0 last.
        i = ((((((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37) + this.operateorId.hashCode()) * 37) + this.userIds.hashCode()) * 37;
        int hashCode = this.banChatInterval != null ? this.banChatInterval.hashCode() : 0;
        hashCode += i;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with ", ", and the final replace(0, 2, ...) turns the first separator
        // into the class name. For example, groupId=7 and operateorId=9 give
        // "UpdateMemberEnabledChatTimeReq{groupId=7, operateorId=9}".
        stringBuilder.append(", groupId=");
        stringBuilder.append(this.groupId);
        stringBuilder.append(", operateorId=");
        stringBuilder.append(this.operateorId);
        // An empty list is left out of the text entirely rather than printed as [].
        if (!this.userIds.isEmpty()) {
            stringBuilder.append(", userIds=");
            stringBuilder.append(this.userIds);
        }
        if (this.banChatInterval != null) {
            stringBuilder.append(", banChatInterval=");
            stringBuilder.append(this.banChatInterval);
        }
        return stringBuilder.replace(0, 2, "UpdateMemberEnabledChatTimeReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
