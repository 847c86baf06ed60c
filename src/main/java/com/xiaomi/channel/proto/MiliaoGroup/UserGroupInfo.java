/*
 * Defines a protobuf message that pairs a nested GroupBaseInfo with a deleted flag, a member role
 * and a repeated list of user ids; it is built with a Builder and converted by a ProtoAdapter.
 * None of its fields is required at this level, so build() always succeeds. The nested group is
 * sized, encoded and decoded through GroupBaseInfo.ADAPTER, and redact() recurses into it before
 * dropping this message's own unknown fields. The getters return defaults for absent fields, and
 * the has* methods report whether each field is present.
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
import java.util.ArrayList;
import java.util.List;

public final class UserGroupInfo extends Message<UserGroupInfo, UserGroupInfo.Builder> {
    public static final ProtoAdapter<UserGroupInfo> ADAPTER = new ProtoAdapter_UserGroupInfo();
    public static final Integer DEFAULT_DELETED = Integer.valueOf(0);
    public static final Integer DEFAULT_MEMBERROLE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer deleted;
    /**
     * Nested message at tag 1. Its adapter writes it as a key, a length prefix and the group's own
     * bytes, and it stays null when absent.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER", tag = 1)
    public final GroupBaseInfo groupInfo;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer memberRole;
    /**
     * Repeated tag 3; each id is written as its own tag-3 entry and appended back in order on
     * decode.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED, tag = 3)
    public final List<Long> top9UserIds;

    public static final class Builder extends Message.Builder<UserGroupInfo, Builder> {
        public Integer deleted;
        public GroupBaseInfo groupInfo;
        public Integer memberRole;
        /**
         * Starts empty, so decode and addAllTop9UserIds() can append to it straight away.
         */
        public List<Long> top9UserIds = Internal.newMutableList();

        public Builder setGroupInfo(GroupBaseInfo groupBaseInfo) {
            this.groupInfo = groupBaseInfo;
            return this;
        }

        public Builder setDeleted(Integer deleted) {
            this.deleted = deleted;
            return this;
        }

        /**
         * Appends to the list. Null elements are rejected up front, so
         * the immutable copy made in the constructor does not fail later.
         */
        public Builder addAllTop9UserIds(List<Long> list) {
            Internal.checkElementsNotNull(list);
            this.top9UserIds.addAll(list);
            return this;
        }

        public Builder setMemberRole(Integer memberRole) {
            this.memberRole = memberRole;
            return this;
        }

        public UserGroupInfo build() {
            // Performs no presence check, so a message with every field null is valid here.
            return new UserGroupInfo(this.groupInfo, this.deleted, this.top9UserIds, this.memberRole, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserGroupInfo extends ProtoAdapter<UserGroupInfo> {
        public ProtoAdapter_UserGroupInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserGroupInfo.class);
        }

        public int encodedSize(UserGroupInfo userGroupInfo) {
            // The nested group's size comes from its own adapter and includes its key and length
            // prefix, so a change inside GroupBaseInfo changes this total too.
            return (((GroupBaseInfo.ADAPTER.encodedSizeWithTag(1, userGroupInfo.groupInfo) + ProtoAdapter.INT32.encodedSizeWithTag(2, userGroupInfo.deleted)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, userGroupInfo.top9UserIds)) + ProtoAdapter.INT32.encodedSizeWithTag(4, userGroupInfo.memberRole)) + userGroupInfo.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UserGroupInfo userGroupInfo) throws IOException {
            GroupBaseInfo.ADAPTER.encodeWithTag(writer, 1, userGroupInfo.groupInfo);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, userGroupInfo.deleted);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, userGroupInfo.top9UserIds);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, userGroupInfo.memberRole);
            writer.writeBytes(userGroupInfo.unknownFields());
        }

        public UserGroupInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A second tag-1 entry replaces the first through setGroupInfo(); the two
                        // nested messages are not merged.
                        builder.setGroupInfo(GroupBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setDeleted(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry adds one id, so ids that are split across several
                        // entries are all kept.
                        builder.top9UserIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setMemberRole(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are retained with their wire encoding, so they are
                        // written back unchanged by encode().
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public UserGroupInfo redact(UserGroupInfo userGroupInfo) {
            Builder newBuilder = userGroupInfo.newBuilder();
            // The nested group is redacted only when present, and it is redacted through its own
            // adapter, so its own unknown or sensitive parts are stripped too.
            if (newBuilder.groupInfo != null) {
                newBuilder.groupInfo = GroupBaseInfo.ADAPTER.redact(newBuilder.groupInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public UserGroupInfo(GroupBaseInfo groupBaseInfo, Integer deleted, List<Long> list, Integer memberRole) {
        this(groupBaseInfo, deleted, list, memberRole, ByteString.EMPTY);
    }

    public UserGroupInfo(GroupBaseInfo groupBaseInfo, Integer deleted, List<Long> list, Integer memberRole, ByteString byteString) {
        super(ADAPTER, byteString);
        this.groupInfo = groupBaseInfo;
        this.deleted = deleted;
        // Stores an immutable copy, so the list cannot change after construction even if the
        // builder's list does.
        this.top9UserIds = Internal.immutableCopyOf("top9UserIds", list);
        this.memberRole = memberRole;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupInfo = this.groupInfo;
        builder.deleted = this.deleted;
        // Gives the builder a separate mutable list, so that appending to it leaves this message's
        // list unchanged.
        builder.top9UserIds = Internal.copyOf("top9UserIds", this.top9UserIds);
        builder.memberRole = this.memberRole;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserGroupInfo)) {
            return false;
        }
        UserGroupInfo userGroupInfo = (UserGroupInfo) obj;
        // Nullable fields use Internal.equals. The list is compared directly, because the
        // constructor always stores the result of immutableCopyOf.
        if (unknownFields().equals(userGroupInfo.unknownFields()) && Internal.equals(this.groupInfo, userGroupInfo.groupInfo) && Internal.equals(this.deleted, userGroupInfo.deleted) && this.top9UserIds.equals(userGroupInfo.top9UserIds) && Internal.equals(this.memberRole, userGroupInfo.memberRole)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A non-zero cached value is returned as is; a hash of 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields in tag order (unknown fields, group, deleted, list, role) with a
        // multiplier of 37, counting each null field as 0.
        i = (((unknownFields().hashCode() * 37) + (this.groupInfo != null ? this.groupInfo.hashCode() : 0)) * 37) + (this.deleted != null ? this.deleted.hashCode() : 0);
        i = (((i * 37) + this.top9UserIds.hashCode()) * 37) + (this.memberRole != null ? this.memberRole.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.groupInfo != null) {
            stringBuilder.append(", groupInfo=");
            stringBuilder.append(this.groupInfo);
        }
        if (this.deleted != null) {
            stringBuilder.append(", deleted=");
            stringBuilder.append(this.deleted);
        }
        // An empty list is omitted from the text, just like a null scalar field.
        if (!this.top9UserIds.isEmpty()) {
            stringBuilder.append(", top9UserIds=");
            stringBuilder.append(this.top9UserIds);
        }
        if (this.memberRole != null) {
            stringBuilder.append(", memberRole=");
            stringBuilder.append(this.memberRole);
        }
        // If every field is absent, the builder is empty, the replace is clamped, and the output
        // is "UserGroupInfo{}".
        return stringBuilder.replace(0, 2, "UserGroupInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UserGroupInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public GroupBaseInfo getGroupInfo() {
        // When absent, this builds a new empty GroupBaseInfo on every call, so two calls return
        // equal but distinct objects.
        return this.groupInfo == null ? new GroupBaseInfo.Builder().build() : this.groupInfo;
    }

    public Integer getDeleted() {
        return this.deleted == null ? DEFAULT_DELETED : this.deleted;
    }

    public List<Long> getTop9UserIdsList() {
        // Returns the stored immutable list itself, so callers cannot add to it through this
        // getter.
        return this.top9UserIds == null ? new ArrayList<>() : this.top9UserIds;
    }

    public Integer getMemberRole() {
        return this.memberRole == null ? DEFAULT_MEMBERROLE : this.memberRole;
    }

    public boolean hasGroupInfo() {
        return this.groupInfo != null;
    }

    public boolean hasDeleted() {
        return this.deleted != null;
    }

    /**
     * Tests only whether a list object exists, not whether it has elements; an empty list still
     * gives true.
     */
    public boolean hasTop9UserIdsList() {
        return this.top9UserIds != null;
    }

    public boolean hasMemberRole() {
        return this.memberRole != null;
    }
}
