/*
 * Defines the request that names who removes members, the user ids to remove, the group id and an
 * optional existWay code, with protobuf conversion through the nested adapter in ADAPTER.
 * handlerId and groupId are required and checked in build(), while existWay may stay null and the
 * id list may be empty. Decoding accepts tags in any order, collects tag-2 ids into the builder's
 * list, keeps unknown tags and ends with build(). Encoding writes tags 1 to 4 and then the kept
 * unknown bytes.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * 移除群成员
 * handlerId:移除群成员的人
 * userIds: 被移除的群成员清单
 * groupId:群Id
 */
public final class RemoveGroupMemReq extends Message<RemoveGroupMemReq, RemoveGroupMemReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_HANDLERID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Integer DEFAULT_EXISTWAY = 0;
    public static final ProtoAdapter<RemoveGroupMemReq> ADAPTER = new ProtoAdapter_RemoveGroupMemReq();
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handlerId;
    /**
     * userIds sits at tag 2, between the two required ids; the tag numbers decide the wire layout,
     * not the field or parameter order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> userIds;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    /**
     * existWay has no label, so it is optional and may be null.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer existWay;

    /**
     * Parameters run handlerId, ids, groupId, existWay. Both ids are Long, so passing groupId and
     * handlerId in swapped positions compiles but builds the wrong request.
     */
    public RemoveGroupMemReq(Long handlerId, List<Long> list, Long groupId, Integer existWay) {
        this(handlerId, list, groupId, existWay, ByteString.EMPTY);
    }

    public RemoveGroupMemReq(Long handlerId, List<Long> list, Long groupId, Integer existWay, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handlerId = handlerId;
        this.userIds = com.squareup.wire.internal.Internal.immutableCopyOf("userIds", list);
        this.groupId = groupId;
        this.existWay = existWay;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handlerId = this.handlerId;
        // The builder takes its list from copyOf rather than sharing this.userIds, because the
        // builder appends to its list.
        builder.userIds = com.squareup.wire.internal.Internal.copyOf("userIds", this.userIds);
        builder.groupId = this.groupId;
        builder.existWay = this.existWay;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean ret = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RemoveGroupMemReq)) {
            return false;
        }
        RemoveGroupMemReq o = (RemoveGroupMemReq) other;
        // handlerId, userIds and groupId are compared directly, which relies on build() having
        // rejected a null handlerId or groupId. existWay goes through Internal.equals because it
        // may be null.
        if (!(unknownFields().equals(o.unknownFields()) && this.handlerId.equals(o.handlerId) && this.userIds.equals(o.userIds) && this.groupId.equals(o.groupId) && com.squareup.wire.internal.Internal.equals(this.existWay, o.existWay))) {
            ret = false;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed, so a true
        // hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (hashCode != 0) {
            return result;
        }
        // Fields enter in tag order with multiplier 37, and a null existWay contributes 0.
        result = ((((((unknownFields().hashCode() * 37) + this.handlerId.hashCode()) * 37) + this.userIds.hashCode()) * 37) + this.groupId.hashCode()) * 37
                + (this.existWay != null ? this.existWay.hashCode() : 0);
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading ", " is replaced at the end. For example, with handlerId 9, no ids, groupId
        // 4 and existWay null, the text becomes "RemoveGroupMemReq{handlerId=9, groupId=4}".
        sb.append(", handlerId=");
        sb.append(this.handlerId);
        if (!this.userIds.isEmpty()) {
            sb.append(", userIds=");
            sb.append(this.userIds);
        }
        sb.append(", groupId=");
        sb.append(this.groupId);
        if (this.existWay != null) {
            sb.append(", existWay=");
            sb.append(this.existWay);
        }
        return sb.replace(0, 2, "RemoveGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_RemoveGroupMemReq extends ProtoAdapter<RemoveGroupMemReq> {
        public ProtoAdapter_RemoveGroupMemReq() {
            super(FieldEncoding.LENGTH_DELIMITED, RemoveGroupMemReq.class);
        }

        @Override
        public int encodedSize(RemoveGroupMemReq value) {
            // This must count exactly what encode writes; an absent existWay adds no bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handlerId) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.userIds)) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.existWay)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RemoveGroupMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handlerId);
            // Each removed id becomes its own tag-2 entry, in list order.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.userIds);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.existWay);
            // Unknown fields are written last, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RemoveGroupMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A tag of -1 marks the end of the message's bytes.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setHandlerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // One id per tag-2 entry, appended in the order read.
                        builder.userIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setExistWay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept with their encoding so that encode can reproduce
                        // them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1 or tag 3 never appeared; a missing existWay or an empty id
            // list is accepted.
            return builder.build();
        }

        @Override
        public RemoveGroupMemReq redact(RemoveGroupMemReq value) {
            // Only unknown fields are cleared; all four known fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RemoveGroupMemReq, Builder> {
        public Integer existWay;
        public Long groupId;
        public Long handlerId;
        /**
         * The list starts empty, so decode and addAllUserIds can append to it directly.
         */
        public List<Long> userIds = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setHandlerId(Long handlerId) {
            this.handlerId = handlerId;
            return this;
        }

        /**
         * Appends the given ids to the builder's list. A null element throws here.
         */
        public Builder addAllUserIds(List<Long> userIds) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(userIds);
            this.userIds.addAll(userIds);
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setExistWay(Integer existWay) {
            this.existWay = existWay;
            return this;
        }

        @Override
        public RemoveGroupMemReq build() {
            // missingRequiredFields receives value and name pairs for the two required fields
            // only, and the result is thrown here.
            if (this.handlerId == null || this.groupId == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.handlerId, "handlerId", this.groupId, "groupId");
            }
            return new RemoveGroupMemReq(this.handlerId, this.userIds, this.groupId, this.existWay, super.buildUnknownFields());
        }
    }
}
