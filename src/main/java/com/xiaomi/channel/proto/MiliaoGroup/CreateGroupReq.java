/*
 * Carries a group-creation request as a protobuf message built on the Wire runtime: a required
 * group info, a list of user ids and an optional numeric type. Instances come from the nested
 * Builder, whose build() rejects a missing groupInfo. The nested adapter writes tags 1 to 3 in
 * order and then any preserved unknown fields. Its decode fills a Builder tag by tag before
 * calling build(), so parsed input gets the same required check. Fields are final, and
 * newBuilder() carries the values and unknown fields back into a Builder so a changed copy can be
 * rebuilt.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class CreateGroupReq extends Message<CreateGroupReq, CreateGroupReq.Builder> {
    /**
     * One shared adapter that every encode, decode, size and redact call on this type goes
     * through; toByteArray relies on it directly.
     */
    public static final ProtoAdapter<CreateGroupReq> ADAPTER = new ProtoAdapter_CreateGroupReq();
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_TYPE = 1;

    /**
     * 群基础信息，必填
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final GroupBaseInfo groupInfo;

    /**
     * 拉入群的用户id列表
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> userIds;

    /**
     * 群类型
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public CreateGroupReq(GroupBaseInfo groupInfo, List<Long> userIds, Integer type) {
        this(groupInfo, userIds, type, ByteString.EMPTY);
    }

    public CreateGroupReq(GroupBaseInfo groupInfo, List<Long> userIds, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupInfo = groupInfo;
        this.userIds = Internal.immutableCopyOf("userIds", userIds);
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        CreateGroupReq.Builder builder = new CreateGroupReq.Builder();
        builder.groupInfo = groupInfo;
        builder.userIds = Internal.copyOf("userIds", userIds);
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares unknown fields first, then each declared field. groupInfo and userIds are
     * dereferenced directly, so this needs a non-null groupInfo, which build() guarantees. The
     * optional type may be null and goes through Internal.equals.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateGroupReq)) return false;
        CreateGroupReq o = (CreateGroupReq) other;
        return unknownFields().equals(o.unknownFields())
                && groupInfo.equals(o.groupInfo)
                && userIds.equals(o.userIds)
                && Internal.equals(type, o.type);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // Each field folds in as result*37 + its hash, and a null type adds 0. A message whose
        // hash works out to exactly 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + groupInfo.hashCode();
            result = result * 37 + userIds.hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part is appended with a leading ", " and the first two characters are then
        // replaced by the class prefix. For example, groupInfo=G and type=2 give ", groupInfo=G,
        // type=2", which becomes "CreateGroupReq{groupInfo=G, type=2}". Empty userIds and a null
        // type are left out.
        StringBuilder builder = new StringBuilder();
        builder.append(", groupInfo=").append(groupInfo);
        if (!userIds.isEmpty()) builder.append(", userIds=").append(userIds);
        if (type != null) builder.append(", type=").append(type);
        return builder.replace(0, 2, "CreateGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_CreateGroupReq extends ProtoAdapter<CreateGroupReq> {
        public ProtoAdapter_CreateGroupReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CreateGroupReq.class);
        }

        @Override
        public int encodedSize(CreateGroupReq value) {
            // Must sum the same tags and adapters that encode writes, plus the raw unknown-field
            // bytes, so the computed length matches the bytes actually written.
            return GroupBaseInfo.ADAPTER.encodedSizeWithTag(1, value.groupInfo)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.userIds)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateGroupReq value) throws IOException {
            // Fields go out in ascending tag order, with unknown fields appended last so data from
            // unrecognised tags survives a decode and re-encode.
            GroupBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.groupInfo);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.userIds);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage after the loop;
            // nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setGroupInfo(GroupBaseInfo.ADAPTER.decode(reader)); break;
                    // Each occurrence of tag 2 appends one id, so ids keep their wire order and
                    // duplicates are kept.
                    case 2: builder.userIds.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored on the builder instead of being dropped.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // build() runs the required-field check, so input lacking tag 1 fails here rather than
            // yielding a message with a null groupInfo.
            return builder.build();
        }

        @Override
        public CreateGroupReq redact(CreateGroupReq value) {
            Builder builder = value.newBuilder();
            // Redaction also recurses into the nested group info, then discards every unknown
            // field.
            builder.groupInfo = GroupBaseInfo.ADAPTER.redact(builder.groupInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CreateGroupReq, Builder> {
        public GroupBaseInfo groupInfo;
        public List<Long> userIds;
        public Integer type;

        public Builder() {
            // Starts with an empty mutable list so decode can append ids straight into it.
            userIds = Internal.newMutableList();
        }

        public CreateGroupReq.Builder setGroupInfo(GroupBaseInfo groupInfo) {
            this.groupInfo = groupInfo;
            return this;
        }

        /**
         * This appends to the list.
         */
        public CreateGroupReq.Builder addAllUserIds(List<Long> userIds) {
            Internal.checkElementsNotNull(userIds);
            this.userIds.addAll(userIds);
            return this;
        }

        public CreateGroupReq.Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public CreateGroupReq build() {
            // groupInfo is the only field that must be set; userIds may stay empty and type may
            // stay null.
            if (groupInfo == null) {
                throw Internal.missingRequiredFields(groupInfo, "groupInfo");
            }
            return new CreateGroupReq(groupInfo, userIds, type, super.buildUnknownFields());
        }
    }
}
