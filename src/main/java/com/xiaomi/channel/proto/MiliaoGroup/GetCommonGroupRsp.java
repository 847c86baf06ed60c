/*
 * Models a response that carries an optional result code, an optional count and a repeated list of
 * group base-info records, and converts it to and from protobuf bytes. The nested adapter decodes
 * each field into a Builder, appending one list element per tag-3 record. build then turns the
 * list into the immutable message. Encoding writes fields 1 to 3 in tag order, then the unknown
 * fields kept from decoding. Readers use the get methods for defaulted values and the has methods
 * to tell absent fields from explicit zeros.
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
import java.util.ArrayList;
import java.util.List;

public final class GetCommonGroupRsp extends Message<GetCommonGroupRsp, GetCommonGroupRsp.Builder> {

    public static final ProtoAdapter<GetCommonGroupRsp> ADAPTER = new ProtoAdapter_GetCommonGroupRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Integer DEFAULT_COMMONGROUPCNT = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * This is sent as its own field and is not derived from groupInfos here. The count and the
     * list length are set independently.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer commonGroupCnt;

    /**
     * Each element is a GroupBaseInfo message, encoded as its own tag-3 record with that type's
     * ADAPTER.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupBaseInfo> groupInfos;

    public GetCommonGroupRsp(Integer retCode, Integer commonGroupCount, List<GroupBaseInfo> groupBaseInfo) {
        this(retCode, commonGroupCount, groupBaseInfo, ByteString.EMPTY);
    }

    public GetCommonGroupRsp(Integer retCode, Integer commonGroupCount, List<GroupBaseInfo> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.commonGroupCnt = commonGroupCount;
        // The list is kept as an unmodifiable copy, so the Builder can be changed or reused
        // without affecting this message.
        this.groupInfos = com.squareup.wire.internal.Internal.immutableCopyOf("groupInfos", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.commonGroupCnt = this.commonGroupCnt;
        builder.groupInfos = com.squareup.wire.internal.Internal.copyOf("groupInfos", this.groupInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetCommonGroupRsp)) {
            return false;
        }
        GetCommonGroupRsp rsp = (GetCommonGroupRsp) obj;
        // Optional fields are compared in a null-tolerant way. The group lists must have the same
        // elements in the same order.
        return !unknownFields().equals(rsp.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode) || !com.squareup.wire.internal.Internal.equals(this.commonGroupCnt, rsp.commonGroupCnt) || !this.groupInfos.equals(rsp.groupInfos) ? false : true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.commonGroupCnt != null ? this.commonGroupCnt.hashCode() : 0);
            // Lists hash by content and order, so two responses holding the same groups in a
            // different order get different hashes.
            hashCode = (hashCode * 37) + this.groupInfos.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=").append(this.retCode);
        }
        if (this.commonGroupCnt != null) {
            stringBuilder.append(", commonGroupCnt=").append(this.commonGroupCnt);
        }
        // An empty list is omitted. retCode 0 and commonGroupCnt 2 with no groups prints
        // "GetCommonGroupRsp{retCode=0, commonGroupCnt=2}".
        if (!this.groupInfos.isEmpty()) {
            stringBuilder.append(", groupInfos=").append(this.groupInfos);
        }
        stringBuilder.replace(0, 2, "GetCommonGroupRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public static final GetCommonGroupRsp parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message. Malformed bytes surface as an IOException.
        return ADAPTER.decode(bytes);
    }


    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Integer getCommonGroupCnt() {
        // An unset count reads as 0. hasCommonGroupCnt separates that case from a reported count
        // of 0.
        return this.commonGroupCnt == null ? DEFAULT_COMMONGROUPCNT : this.commonGroupCnt;
    }

    public List<GroupBaseInfo> getGroupInfosList() {
        return this.groupInfos == null ? new ArrayList<>() : this.groupInfos;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasCommonGroupCnt() {
        return this.commonGroupCnt != null;
    }


    public boolean hasGroupInfosList() {
        return this.groupInfos != null;
    }

    public static final class Builder extends Message.Builder<GetCommonGroupRsp, Builder> {

        public Integer retCode;
        public Integer commonGroupCnt;
        /**
         * Starts empty and mutable, so decode can append each tag-3 record directly.
         */
        public List<GroupBaseInfo> groupInfos = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setCommonGroupCnt(Integer commonGroupCount) {
            this.commonGroupCnt = commonGroupCount;
            return this;
        }

        /**
         * Appends the given elements; a null element in the list throws.
         */
        public Builder addAllGroupInfos(List<GroupBaseInfo> groupInfo) {
            // The whole list is checked before addAll runs, so a failure leaves the builder's list
            // unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(groupInfo);
            this.groupInfos.addAll(groupInfo);
            return this;
        }

        @Override
        public GetCommonGroupRsp build() {
            // Never rejects a Builder, since no field is required. The constructor copies the
            // Builder's list.
            return new GetCommonGroupRsp(this.retCode, this.commonGroupCnt, this.groupInfos, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCommonGroupRsp extends ProtoAdapter<GetCommonGroupRsp> {
        public ProtoAdapter_GetCommonGroupRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCommonGroupRsp.class);
        }

        @Override
        public GetCommonGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCommonGroupCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record is one complete GroupBaseInfo, appended in arrival
                        // order.
                        builder.groupInfos.add(GroupBaseInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public int encodedSize(GetCommonGroupRsp rsp) {
            // Must equal the bytes that encode writes. Null optional fields add 0, and each group
            // adds its own key, length prefix and body.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.UINT32.encodedSizeWithTag(2, rsp.commonGroupCnt) + GroupBaseInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, rsp.groupInfos) + rsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCommonGroupRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, rsp.commonGroupCnt);
            GroupBaseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, rsp.groupInfos);
            writer.writeBytes(rsp.unknownFields());
        }

        @Override
        public GetCommonGroupRsp redact(GetCommonGroupRsp rsp) {
            Builder newBuilder = rsp.newBuilder();
            // Each group record is redacted through its own adapter before the unknown fields are
            // removed. The code and the count stay as they are.
            com.squareup.wire.internal.Internal.redactElements(newBuilder.groupInfos, GroupBaseInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    private static final long serialVersionUID = 0;
}
