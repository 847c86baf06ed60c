/*
 * Immutable protobuf response message with a repeated GroupMemBaseInfo list at tag 1 and optional
 * UINT32, STRING and UINT64 fields at tags 2 to 4. It has no required fields, so neither build()
 * nor decoding fails over a missing field. Decode appends one list element per tag-1 occurrence,
 * overwrites the scalars, and keeps unknown tags, which encode writes back after the known fields.
 * The getters substitute defaults for null scalars, while the has methods report whether a value
 * was present. parseFrom and toByteArray convert from and to bytes through the shared adapter.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetGroupMemInfoListResp extends Message<GetGroupMemInfoListResp, GetGroupMemInfoListResp.Builder> {
    /**
     * These are the values the getters return for a null field. The fields themselves keep null,
     * so hasRetCode can tell an absent code from an explicit 0.
     */
    public static final String DEFAULT_RETMSG = "";
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Long DEFAULT_LASTUPDATETIME = 0L;
    public static final ProtoAdapter<GetGroupMemInfoListResp> ADAPTER = new ProtoAdapter_GetGroupMemInfoListResp();
    private static final long serialVersionUID = 0;
    /**
     * Each element is written as its own tag-1 record through GroupMemBaseInfo.ADAPTER; the list
     * may be empty.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMemBaseInfo> memberInfoList;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long lastUpdateTime;
    /**
     * Because the value is a signed Integer, wire values above 2147483647 read back as negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public static final class Builder extends Message.Builder<GetGroupMemInfoListResp, Builder> {
        public Long lastUpdateTime;
        /**
         * Starts non-null, so decode can append each tag-1 element directly and build() always
         * receives a list.
         */
        public List<GroupMemBaseInfo> memberInfoList = com.squareup.wire.internal.Internal.newMutableList();
        public Integer retCode;
        public String retMsg;

        /**
         * Appends to the builder's list; null elements are rejected first.
         */
        public Builder addAllMemberInfoList(List<GroupMemBaseInfo> memberInfoList) {
            // Calling this twice with the same list appends its elements twice; duplicates are
            // kept.
            com.squareup.wire.internal.Internal.checkElementsNotNull(memberInfoList);
            this.memberInfoList.addAll(memberInfoList);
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

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        @Override
        public GetGroupMemInfoListResp build() {
            // No required fields, so this never throws for missing values; the constructor stores
            // the builder's list through immutableCopyOf.
            return new GetGroupMemInfoListResp(this.memberInfoList, this.retCode, this.retMsg, this.lastUpdateTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetGroupMemInfoListResp extends ProtoAdapter<GetGroupMemInfoListResp> {
        public ProtoAdapter_GetGroupMemInfoListResp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetGroupMemInfoListResp.class);
        }

        @Override
        public int encodedSize(GetGroupMemInfoListResp value) {
            // Sum of the list's size, each scalar's tagged size and the unknown bytes; a null
            // scalar or an empty list adds 0. Example: retCode=0 adds 2 bytes, and retMsg="ok"
            // adds one tag byte, one length byte and two data bytes, 4 in all.
            return (((GroupMemBaseInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.memberInfoList) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.retCode)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.retMsg)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.lastUpdateTime)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGroupMemInfoListResp value) throws IOException {
            // Elements go out in list order, so decode rebuilds the same order.
            GroupMemBaseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.memberInfoList);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.retMsg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.lastUpdateTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGroupMemInfoListResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // Each tag-1 occurrence decodes one element and appends it, so entries
                        // keep their arrival order even when other tags fall between them.
                        builder.memberInfoList.add(GroupMemBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Scalars are overwritten, so a repeated tag 2, 3 or 4 keeps its last
                        // value.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetGroupMemInfoListResp redact(GetGroupMemInfoListResp value) {
            Builder builder = value.newBuilder();
            // Applies GroupMemBaseInfo's own redaction to every list element, then drops the
            // unknown bytes; the scalar fields are kept.
            com.squareup.wire.internal.Internal.redactElements(builder.memberInfoList, GroupMemBaseInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetGroupMemInfoListResp(List<GroupMemBaseInfo> memberInfoList, Integer retCode, String retMsg, Long lastUpdateTime) {
        this(memberInfoList, retCode, retMsg, lastUpdateTime, ByteString.EMPTY);
    }

    public GetGroupMemInfoListResp(List<GroupMemBaseInfo> memberInfoList, Integer retCode, String retMsg, Long lastUpdateTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.memberInfoList = com.squareup.wire.internal.Internal.immutableCopyOf("memberInfoList", (List) memberInfoList);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.memberInfoList = com.squareup.wire.internal.Internal.copyOf("memberInfoList", (List) this.memberInfoList);
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.lastUpdateTime = this.lastUpdateTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGroupMemInfoListResp)) {
            return false;
        }
        GetGroupMemInfoListResp o = (GetGroupMemInfoListResp) other;
        // The list is compared with List.equals, so order matters: the same members in another
        // order make the messages unequal.
        if (!(unknownFields().equals(o.unknownFields()) && this.memberInfoList.equals(o.memberInfoList) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.retMsg, o.retMsg) && com.squareup.wire.internal.Internal.equals(this.lastUpdateTime, o.lastUpdateTime))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // cached value; 0 means not computed yet
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int retMsgHash;
        // Folds unknownFields, the list, retCode, retMsg and lastUpdateTime with a factor of 37
        // per step. The variable i is reused for retCode and then for lastUpdateTime, and each
        // null contributes 0.
        int hashCode = ((unknownFields().hashCode() * 37) + this.memberInfoList.hashCode()) * 37;
        if (this.retCode != null) {
            i = this.retCode.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.retMsg != null) {
            retMsgHash = this.retMsg.hashCode();
        } else {
            retMsgHash = 0;
        }
        hashCode = (hashCode + retMsgHash) * 37;
        if (this.lastUpdateTime != null) {
            i = this.lastUpdateTime.hashCode();
        } else {
            i = 0;
        }
        // The hash is stored before it is returned, so later calls hit the cache unless the sum
        // came to 0.
        this.hashCode = hashCode + i;
        return this.hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are listed, each prefixed with ", ", which the replace trims from
        // the first one. With nothing present the builder is empty; replace clamps its end to the
        // length, giving "GetGroupMemInfoListResp{}". Example: retCode=0 alone gives
        // "GetGroupMemInfoListResp{retCode=0}".
        if (!this.memberInfoList.isEmpty()) {
            builder.append(", memberInfoList=").append(this.memberInfoList);
        }
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (this.lastUpdateTime != null) {
            builder.append(", lastUpdateTime=").append(this.lastUpdateTime);
        }
        return builder.replace(0, 2, "GetGroupMemInfoListResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GetGroupMemInfoListResp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message. Malformed input surfaces as the declared
        // IOException, while missing fields cannot make it fail.
        return ADAPTER.decode(data);
    }

    public List<GroupMemBaseInfo> getMemberInfoListList() {
        if (this.memberInfoList == null) {
            return new ArrayList<>();
        }
        return this.memberInfoList;
    }

    public Integer getRetCode() {
        // A null code and an explicit 0 both return 0 here; hasRetCode tells them apart.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public Long getLastUpdateTime() {
        if (this.lastUpdateTime == null) {
            return DEFAULT_LASTUPDATETIME;
        }
        return this.lastUpdateTime;
    }

    public boolean hasMemberInfoListList() {
        return this.memberInfoList != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasLastUpdateTime() {
        return this.lastUpdateTime != null;
    }
}
