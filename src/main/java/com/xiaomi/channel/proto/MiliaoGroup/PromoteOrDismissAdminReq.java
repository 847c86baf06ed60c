/*
 * Defines the request that carries a group id, an operator id, a list of user ids and an event
 * code, with protobuf conversion through the nested adapter held in ADAPTER. Decoding fills a
 * fresh Builder tag by tag and ends with build(), which rejects a message that lacks groupId,
 * operateorId or event. Encoding writes tags 1 to 4 and then any unknown fields kept from an
 * earlier decode. Instances are immutable, and newBuilder() is the way to derive a changed copy.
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
 * 对群成员的操作
 *        groupId： 群Id
 *        operateorId： 操作者id
 *        userIds： 被操作用户，可以同时操作多个人
 *        event：    操作类型
 *
 */
public final class PromoteOrDismissAdminReq extends Message<PromoteOrDismissAdminReq, PromoteOrDismissAdminReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_OPERATEORID = 0L;
    public static final Integer DEFAULT_EVENT = 0;
    /**
     * Single shared adapter: the constructors hand it to the Message base, and toByteArray()
     * encodes through it.
     */
    public static final ProtoAdapter<PromoteOrDismissAdminReq> ADAPTER = new ProtoAdapter_PromoteOrDismissAdminReq();
    /**
     * The tags 1 to 4 declared here must match those used in encodedSize, encode and decode below;
     * changing one without the others breaks round-tripping.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long operateorId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> userIds;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer event;

    /**
     * Convenience form for messages built in code, which have no unknown fields to carry.
     */
    public PromoteOrDismissAdminReq(Long groupId, Long operateorId, List<Long> list, Integer event) {
        this(groupId, operateorId, list, event, ByteString.EMPTY);
    }

    public PromoteOrDismissAdminReq(Long groupId, Long operateorId, List<Long> list, Integer event, ByteString unknownFields) {
        // The base class keeps the unknown-field bytes, and unknownFields() later returns them to
        // equals, hashCode and encode.
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.operateorId = operateorId;
        this.userIds = com.squareup.wire.internal.Internal.immutableCopyOf("userIds", list);
        this.event = event;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.operateorId = this.operateorId;
        // The builder takes its list from copyOf rather than sharing this.userIds, because the
        // builder appends to its list in decode and addAllUserIds.
        builder.userIds = com.squareup.wire.internal.Internal.copyOf("userIds", this.userIds);
        builder.event = this.event;
        // Unknown fields are carried over so that a rebuilt message re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PromoteOrDismissAdminReq)) {
            return false;
        }
        PromoteOrDismissAdminReq o = (PromoteOrDismissAdminReq) other;
        // groupId, operateorId and event are compared with equals() directly, which relies on
        // build() having rejected nulls. Unknown fields also take part, so two requests with the
        // same known values but different extra bytes are not equal.
        if (!(unknownFields().equals(o.unknownFields()) && this.groupId.equals(o.groupId) && this.operateorId.equals(o.operateorId) && this.userIds.equals(o.userIds) && this.event.equals(o.event))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (hashCode != 0) {
            return result;
        }
        // Each step multiplies by 37 and adds the next hash, in the order unknown fields, groupId,
        // operateorId, userIds, event.
        result = (((((((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37) + this.operateorId.hashCode()) * 37) + this.userIds.hashCode()) * 37) + this.event.hashCode();
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", " so that the final replace can swap the first two characters
        // for the class name. For example, with groupId 5, operateorId 7, no userIds and event 1,
        // ", groupId=5, operateorId=7, event=1" becomes "PromoteOrDismissAdminReq{groupId=5,
        // operateorId=7, event=1}".
        sb.append(", groupId=");
        sb.append(this.groupId);
        sb.append(", operateorId=");
        sb.append(this.operateorId);
        // An empty id list is left out of the text entirely.
        if (!this.userIds.isEmpty()) {
            sb.append(", userIds=");
            sb.append(this.userIds);
        }
        sb.append(", event=");
        sb.append(this.event);
        return sb.replace(0, 2, "PromoteOrDismissAdminReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_PromoteOrDismissAdminReq extends ProtoAdapter<PromoteOrDismissAdminReq> {
        public ProtoAdapter_PromoteOrDismissAdminReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PromoteOrDismissAdminReq.class);
        }

        @Override
        public int encodedSize(PromoteOrDismissAdminReq value) {
            // This sum must count exactly what encode writes: each known field with its tag, plus
            // the raw unknown-field bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.operateorId)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.userIds)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.event)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PromoteOrDismissAdminReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.operateorId);
            // Each id is written as its own tag-3 entry, so a list of three ids produces three
            // entries.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.userIds);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.event);
            // Unknown fields go after the known ones, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PromoteOrDismissAdminReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up, and that ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a scalar tag appears more than once, the setter overwrites the
                        // earlier value, so the last value wins.
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperateorId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Ids arrive one per tag and are appended in wire order.
                        builder.userIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setEvent(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags this class does not know are kept together with their encoding, so
                        // that encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws here when tag 1, 2 or 4 never appeared in the input.
            return builder.build();
        }

        @Override
        public PromoteOrDismissAdminReq redact(PromoteOrDismissAdminReq value) {
            // Only unknown fields are dropped; every known field is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PromoteOrDismissAdminReq, Builder> {
        public Integer event;
        public Long groupId;
        public Long operateorId;
        /**
         * The list starts empty, so decode and addAllUserIds can append to it without a null
         * check.
         */
        public List<Long> userIds = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setOperateorId(Long operateorId) {
            this.operateorId = operateorId;
            return this;
        }

        /**
         * Appends the given ids to the builder's list. A null element throws here rather than at
         * build time.
         */
        public Builder addAllUserIds(List<Long> userIds) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(userIds);
            this.userIds.addAll(userIds);
            return this;
        }

        public Builder setEvent(Integer event) {
            this.event = event;
            return this;
        }

        @Override
        public PromoteOrDismissAdminReq build() {
            // userIds is not checked, so a request with an empty id list builds successfully.
            if (this.groupId == null || this.operateorId == null || this.event == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.groupId, "groupId", this.operateorId, "operateorId", this.event, "event");
            }
            return new PromoteOrDismissAdminReq(this.groupId, this.operateorId, this.userIds, this.event, super.buildUnknownFields());
        }
    }
}
