/*
 * Defines an immutable protobuf response for a group lookup, together with the Wire adapter that
 * encodes and decodes it. The response holds an optional group record, a repeated list of member
 * records, three integer fields (privilege, return code, notify type) and a message string.
 * Encoding walks tags 1 to 6 in order, delegating nested records to their own adapters, then
 * appends unknown fields. Decoding fills a Builder tag by tag, appending every tag-2 record to the
 * list. Unlike the request, build checks nothing, so any field may be absent. The getters
 * substitute defaults for absent values, and the has methods report only presence.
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

public final class GetGroupInfoResp extends Message<GetGroupInfoResp, GetGroupInfoResp.Builder> {
    public static final ProtoAdapter<GetGroupInfoResp> ADAPTER = new ProtoAdapter_GetGroupInfoResp();
    /**
     * Defaults returned by the getters when the matching field is null; they are never written to
     * the wire.
     */
    public static final Integer DEFAULT_NOTIFY_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_PRIVILEGE = Integer.valueOf(0);
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Every field here is optional, so a null means the tag was absent; encodedSize and encode
     * skip nulls.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER")
    public final GroupBaseInfo groupInfo;
    /**
     * notify_type is declared second but carries tag 6, so encode writes it last.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer notify_type;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMemBaseInfo> memberInfoList;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer privilege;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    private static final class ProtoAdapter_GetGroupInfoResp extends ProtoAdapter<GetGroupInfoResp> {
        public ProtoAdapter_GetGroupInfoResp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGroupInfoResp.class);
        }

        @Override
        public int encodedSize(GetGroupInfoResp value) {
            // Null optional fields add 0 bytes, and the list is sized element by element, each
            // with its own tag. notify_type is INT32, so a negative value takes a 10-byte varint
            // rather than the 5 bytes of a negative UINT32.
            return (((((GroupBaseInfo.ADAPTER.encodedSizeWithTag(1, value.groupInfo) + GroupMemBaseInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.memberInfoList)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.privilege)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.retCode)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.retMsg)) + ProtoAdapter.INT32.encodedSizeWithTag(6, value.notify_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGroupInfoResp value) throws IOException {
            GroupBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.groupInfo);
            // Each member is written as its own tag-2 length-delimited entry, so an empty list
            // writes nothing at all.
            GroupMemBaseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.memberInfoList);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.privilege);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.retMsg);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.notify_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGroupInfoResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag 1 replaces the earlier group record rather than merging
                        // with it.
                        builder.setGroupInfo(GroupBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 entry on the wire holds one record and is appended directly
                        // to the builder's list, preserving wire order.
                        builder.memberInfoList.add(GroupMemBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setPrivilege(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setNotifyType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are stored raw with their peeked wire type, so encode can
                        // write them back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetGroupInfoResp redact(GetGroupInfoResp value) {
            Builder builder = value.newBuilder();
            // groupInfo is redacted through its own adapter only when present, since it is
            // optional.
            if (builder.groupInfo != null) {
                builder.groupInfo = GroupBaseInfo.ADAPTER.redact(builder.groupInfo);
            }
            // Each member in the builder's list is replaced by its redacted form, so nested
            // records are redacted too, not just this level.
            Internal.redactElements(builder.memberInfoList, GroupMemBaseInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetGroupInfoResp, Builder> {
        public GroupBaseInfo groupInfo;
        public Integer notify_type;
        /**
         * The list starts out non-null and mutable, so decode and addAllMemberInfoList can append
         * to it without any setup.
         */
        public List<GroupMemBaseInfo> memberInfoList = Internal.newMutableList();
        public Integer privilege;
        public Integer retCode;
        public String retMsg;

        public Builder setGroupInfo(GroupBaseInfo groupInfo) {
            this.groupInfo = groupInfo;
            return this;
        }

        public Builder addAllMemberInfoList(List<GroupMemBaseInfo> memberInfoList) {
            // The given list must hold no null element. Its elements are appended to the
            // builder's list.
            Internal.checkElementsNotNull(memberInfoList);
            this.memberInfoList.addAll(memberInfoList);
            return this;
        }

        public Builder setPrivilege(Integer privilege) {
            this.privilege = privilege;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder setNotifyType(Integer notifyType) {
            this.notify_type = notifyType;
            return this;
        }

        @Override
        public GetGroupInfoResp build() {
            // No required-field check: any combination of nulls builds, and the list goes through
            // the constructor.
            return new GetGroupInfoResp(this.groupInfo, this.memberInfoList, this.privilege, this.retCode, this.retMsg, this.notify_type, super.buildUnknownFields());
        }
    }

    public GetGroupInfoResp(GroupBaseInfo groupInfo, List<GroupMemBaseInfo> memberInfoList, Integer privilege, Integer retCode, String retMsg, Integer notifyType) {
        this(groupInfo, memberInfoList, privilege, retCode, retMsg, notifyType, ByteString.EMPTY);
    }

    public GetGroupInfoResp(GroupBaseInfo groupInfo, List<GroupMemBaseInfo> memberInfoList, Integer privilege, Integer retCode, String retMsg, Integer notifyType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupInfo = groupInfo;
        this.memberInfoList = Internal.immutableCopyOf("memberInfoList", memberInfoList);
        this.privilege = privilege;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.notify_type = notifyType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupInfo = this.groupInfo;
        // The builder receives the list through Internal.copyOf, and the unknown fields are
        // re-added below, so rebuilding reproduces the same encoding.
        builder.memberInfoList = Internal.copyOf("memberInfoList", this.memberInfoList);
        builder.privilege = this.privilege;
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.notify_type = this.notify_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGroupInfoResp)) {
            return false;
        }
        GetGroupInfoResp o = (GetGroupInfoResp) other;
        // Internal.equals treats two nulls as equal, and the list comparison is order-sensitive,
        // so the same members in a different order make the responses unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.groupInfo, o.groupInfo) && this.memberInfoList.equals(o.memberInfoList) && Internal.equals(this.privilege, o.privilege) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg) && Internal.equals(this.notify_type, o.notify_type);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The steps below fold the fields into a single value with multiplier 37, in the same
        // order that equals compares them:
        // ((((((unknown*37+groupInfo)*37+list)*37+privilege)*37+retCode)*37+retMsg)*37+notify_type).
        // Each null contributes 0, and int overflow simply wraps.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + (this.groupInfo != null ? this.groupInfo.hashCode() : 0)) * 37) + this.memberInfoList.hashCode()) * 37;
        if (this.privilege != null) {
            hashCode = this.privilege.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.retCode != null) {
            hashCode2 = this.retCode.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.retMsg != null) {
            hashCode2 = this.retMsg.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.notify_type != null) {
            hashCode = this.notify_type.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode += hashCode2;
        // The result is cached in the base Message field; a result of 0 is indistinguishable from
        // "not computed" and gets recomputed.
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields and an empty list are left out. If every field is absent, the builder is
        // empty and replace(0, 2, ...) clamps its end to the empty length, still giving
        // GetGroupInfoResp{}.
        if (this.groupInfo != null) {
            builder.append(", groupInfo=").append(this.groupInfo);
        }
        if (!this.memberInfoList.isEmpty()) {
            builder.append(", memberInfoList=").append(this.memberInfoList);
        }
        if (this.privilege != null) {
            builder.append(", privilege=").append(this.privilege);
        }
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (this.notify_type != null) {
            builder.append(", notify_type=").append(this.notify_type);
        }
        return builder.replace(0, 2, "GetGroupInfoResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GetGroupInfoResp parseFrom(byte[] data) throws IOException {
        // The whole array is decoded as a single message; bytes that cannot be parsed surface as
        // an IOException.
        return ADAPTER.decode(data);
    }

    /**
     * The getters never return null. When groupInfo is absent, a new GroupBaseInfo is built on
     * every call, so two calls return distinct objects.
     */
    public GroupBaseInfo getGroupInfo() {
        if (this.groupInfo == null) {
            return new com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo.Builder().build();
        }
        return this.groupInfo;
    }

    public List<GroupMemBaseInfo> getMemberInfoListList() {
        if (this.memberInfoList == null) {
            return new ArrayList<>();
        }
        return this.memberInfoList;
    }

    public Integer getPrivilege() {
        if (this.privilege == null) {
            return DEFAULT_PRIVILEGE;
        }
        return this.privilege;
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * This fallback matches DEFAULT_RETMSG, so callers get the same value whether retMsg was
     * absent or sent as that default.
     */
    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public Integer getNotifyType() {
        if (this.notify_type == null) {
            return DEFAULT_NOTIFY_TYPE;
        }
        return this.notify_type;
    }

    /**
     * The has methods report presence only: hasRetCode is true for an explicit 0, which lets
     * callers tell a sent zero from an absent tag.
     */
    public boolean hasGroupInfo() {
        return this.groupInfo != null;
    }

    /**
     * This checks for a non-null list, not a non-empty one, so a response with no members still
     * returns true.
     */
    public boolean hasMemberInfoListList() {
        return this.memberInfoList != null;
    }

    public boolean hasPrivilege() {
        return this.privilege != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasNotifyType() {
        return this.notify_type != null;
    }
}
