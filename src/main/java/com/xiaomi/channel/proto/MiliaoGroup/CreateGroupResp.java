/*
 * Carries a group-creation result as a Wire protobuf message: a group id, a return code, a message
 * text and a list of filtered ids. All four fields are optional, so build() never fails on missing
 * values, and decode rebuilds a message from whatever tags arrive while keeping unrecognised ones
 * as unknown fields. The get* accessors replace an absent value with the matching DEFAULT_*
 * constant. The has* methods report whether a value was present, so callers can tell an omitted
 * field from an explicit zero.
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
import java.util.ArrayList;
import java.util.List;

public final class CreateGroupResp extends Message<CreateGroupResp, CreateGroupResp.Builder> {
    public static final ProtoAdapter<CreateGroupResp> ADAPTER = new ProtoAdapter_CreateGroupResp();
    private static final long serialVersionUID = 0L;

    /**
     * These fallbacks are returned by the get* accessors when the matching field is null; encode
     * writes the fields themselves, never these constants.
     */
    public static final Long DEFAULT_GROUPID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    /**
     * 群Id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long groupId;

    /**
     * 操作返回码
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * 操作信息说明
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * 被过滤的id列表
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> rejectIdList;

    public CreateGroupResp(Long groupId, Integer retCode, String retMsg, List<Long> rejectIdList) {
        this(groupId, retCode, retMsg, rejectIdList, ByteString.EMPTY);
    }

    public CreateGroupResp(Long groupId, Integer retCode, String retMsg, List<Long> rejectIdList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.rejectIdList = Internal.immutableCopyOf("rejectIdList", rejectIdList);
    }

    @Override
    public Builder newBuilder() {
        CreateGroupResp.Builder builder = new CreateGroupResp.Builder();
        builder.groupId = groupId;
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.rejectIdList = Internal.copyOf("rejectIdList", rejectIdList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateGroupResp)) return false;
        CreateGroupResp o = (CreateGroupResp) other;
        // Every scalar field may be null, so each one is compared through Internal.equals. The
        // repeated list is compared directly, element by element in order. Unknown fields also
        // take part, so preserved extra tags make otherwise matching replies unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(groupId, o.groupId)
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg)
                && rejectIdList.equals(o.rejectIdList);
    }

    @Override
    public int hashCode() {
        // Cached the same way as the other messages: 0 marks a hash that is not yet computed, each
        // field adds result*37 + its hash, and a null field contributes 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            result = result * 37 + rejectIdList.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Null fields and an empty list are skipped. If all of them are absent the builder is
        // empty, and replace(0, 2, ...) clamps its end to the length, producing just
        // "CreateGroupResp{}".
        StringBuilder builder = new StringBuilder();
        if (groupId != null) builder.append(", groupId=").append(groupId);
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        if (!rejectIdList.isEmpty()) builder.append(", rejectIdList=").append(rejectIdList);
        return builder.replace(0, 2, "CreateGroupResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes one complete serialized message, and malformed bytes surface as IOException. Because
     * nothing is required, a zero-length array yields a message with every field absent.
     */
    public static final CreateGroupResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Example: a reply decoded without tag 1 has a null groupId, so this returns 0 while
     * hasGroupId() returns false. A reply carrying an explicit 0 also returns 0, but with
     * hasGroupId() true.
     */
    public Long getGroupId() {
        return groupId == null ? DEFAULT_GROUPID : groupId;
    }

    public Integer getRetCode() {
        return retCode == null ? DEFAULT_RETCODE : retCode;
    }

    public String getRetMsg() {
        return retMsg == null ? DEFAULT_RETMSG : retMsg;
    }

    /**
     * Returns a new empty ArrayList when the field is null, otherwise the field's own list.
     */
    public List<Long> getRejectIdListList() {
        return rejectIdList == null ? new ArrayList<>() : rejectIdList;
    }

    public boolean hasGroupId() {
        return groupId != null;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    /**
     * Checks only the reference, so an empty list still counts as present.
     */
    public boolean hasRejectIdListList() {
        return rejectIdList != null;
    }

    private static final class ProtoAdapter_CreateGroupResp extends ProtoAdapter<CreateGroupResp> {
        public ProtoAdapter_CreateGroupResp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CreateGroupResp.class);
        }

        @Override
        public int encodedSize(CreateGroupResp value) {
            // The sum must follow the same tags and adapters as encode, plus the unknown-field
            // bytes, or the length would disagree with what is written.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.retMsg)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(4, value.rejectIdList)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateGroupResp value) throws IOException {
            // Tags 1 to 4 are written in ascending order, then any preserved unknown fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.retMsg);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.rejectIdList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateGroupResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setRetMsg(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag 4 entry appends a single id in arrival order, keeping duplicates.
                    case 4: builder.rejectIdList.add(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are captured together with their wire encoding so that
                        // encode writes them back out unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // There are no required fields, so this build() never rejects a payload for missing
            // values.
            return builder.build();
        }

        @Override
        public CreateGroupResp redact(CreateGroupResp value) {
            Builder builder = value.newBuilder();
            // There is no nested message to recurse into, so redaction only strips the unknown
            // fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CreateGroupResp, Builder> {
        public Long groupId;
        public Integer retCode;
        public String retMsg;
        public List<Long> rejectIdList;

        public Builder() {
            // Starts with an empty mutable list so decode can append into it directly.
            rejectIdList = Internal.newMutableList();
        }

        public CreateGroupResp.Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public CreateGroupResp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public CreateGroupResp.Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This appends to the builder's list.
         */
        public CreateGroupResp.Builder addAllRejectIdList(List<Long> rejectIdList) {
            Internal.checkElementsNotNull(rejectIdList);
            this.rejectIdList.addAll(rejectIdList);
            return this;
        }

        @Override
        public CreateGroupResp build() {
            // Any combination of null scalar fields is accepted, together with the accumulated
            // unknown fields.
            return new CreateGroupResp(groupId, retCode, retMsg, rejectIdList, super.buildUnknownFields());
        }
    }
}
