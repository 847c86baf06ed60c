/*
 * Models a Wire protobuf reply with a result code (tag 1), a list of FansGroupInfo records (tag
 * 2), an optional message (tag 3) and a list of unsigned 64-bit ids (tag 4), and keeps unknown
 * fields as raw bytes. The nested adapter decodes bytes into a Builder, appending list entries as
 * they arrive. It encodes fields in tag order, followed by the preserved unknown bytes, and
 * parseFrom is the entry point for decoding a byte array. Instances are immutable: newBuilder
 * copies values and lists into a Builder, and build() creates a new message without checking any
 * field. Getters fall back to defaults for null fields, while the has-methods report only whether
 * a field is null.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.evteria.live.proto.GroupCommon.FansGroupInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFansGroupInfoRsp extends Message<GetFansGroupInfoRsp, GetFansGroupInfoRsp.Builder> {
    /**
     * Codec shared by all instances; each FansGroupInfo element is handed to that class's own
     * ADAPTER.
     */
    public static final ProtoAdapter<GetFansGroupInfoRsp> ADAPTER = new ProtoAdapter_GetFansGroupInfoRsp();

    /**
     * Returned by getRetCode when retCode is null; hasRetCode separates that case from a real 0.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    /**
     * Required by its label, yet build() accepts null, and equals and hashCode treat null as a
     * value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * Tag 4, written last among the known fields even though it is declared before fgInfo.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> failFgIds;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.GroupCommon.FansGroupInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupInfo> fgInfo;
    
    public GetFansGroupInfoRsp(Integer retCode, List<FansGroupInfo> fgInfo, String retMsg, List<Long> failFgIds) {
        this(retCode, fgInfo, retMsg, failFgIds, ByteString.EMPTY);
    }

    /**
     * Both lists are stored as unmodifiable copies, so later changes to the caller's lists are not
     * seen.
     */
    public GetFansGroupInfoRsp(Integer retCode, List<FansGroupInfo> fgInfo, String retMsg, List<Long> failFgIds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.fgInfo = com.squareup.wire.internal.Internal.immutableCopyOf("fgInfo", fgInfo);
        this.retMsg = retMsg;
        this.failFgIds = com.squareup.wire.internal.Internal.immutableCopyOf("failFgIds", failFgIds);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // The lists are copied into editable lists so that the Builder's appends never alter this
        // message.
        builder.fgInfo = com.squareup.wire.internal.Internal.copyOf("fgInfo", this.fgInfo);
        builder.retMsg = this.retMsg;
        builder.failFgIds = com.squareup.wire.internal.Internal.copyOf("failFgIds", this.failFgIds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetFansGroupInfoRsp)) {
            return false;
        }
        GetFansGroupInfoRsp o = (GetFansGroupInfoRsp) other;
        // Scalars go through a null-safe comparison, and lists compare element by element in
        // order, so the same records in a different order make two messages unequal.
        return !unknownFields().equals(o.unknownFields()) ? false : !com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) ? false : !this.fgInfo.equals(o.fgInfo) ? false : !com.squareup.wire.internal.Internal.equals(this.retMsg, o.retMsg) ? false : !this.failFgIds.equals(o.failFgIds) ? false : true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Parts are combined in tag order with a multiply by 37 at each step, and null scalars
            // count as 0: with unknown-fields hash U, retCode 2, both lists empty (hash 1 each)
            // and no retMsg, the result is ((((2 + 37U) * 37 + 1) * 37) * 37) + 1.
            result = (((((((this.retCode != null ? this.retCode.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37) + this.fgInfo.hashCode()) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + this.failFgIds.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, as retCode=null, which guarantees the leading ", "
        // that replace removes; empty lists and a null retMsg are omitted.
        builder.append(", retCode=").append(this.retCode);
        if (!this.fgInfo.isEmpty()) {
            builder.append(", fgInfo=").append(this.fgInfo);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (!this.failFgIds.isEmpty()) {
            builder.append(", failFgIds=").append(this.failFgIds);
        }
        return builder.replace(0, 2, "GetFansGroupInfoRsp{").append('}').toString();
    }

    public static final GetFansGroupInfoRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException for malformed bytes; a payload without tag 1 still decodes and leaves
        // retCode null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<FansGroupInfo> getFgInfoList() {
        // The fallback is a new ArrayList on each call, so items added to it are not stored
        // anywhere.
        return this.fgInfo == null ? new ArrayList<>() : this.fgInfo;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<Long> getFailFgIdsList() {
        return this.failFgIds == null ? new ArrayList<>() : this.failFgIds;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasFgInfoList() {
        // Also true for an empty list, since it checks only for null and not for entries.
        return this.fgInfo != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFailFgIdsList() {
        return this.failFgIds != null;
    }

    private static final class ProtoAdapter_GetFansGroupInfoRsp extends ProtoAdapter<GetFansGroupInfoRsp> {
        public ProtoAdapter_GetFansGroupInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFansGroupInfoRsp.class);
        }

        @Override
        public int encodedSize(GetFansGroupInfoRsp value) {
            // The sum must equal the byte count that encode produces; each list element is sized
            // with its own tag, and null scalars add nothing.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + FansGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.fgInfo)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.retMsg)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(4, value.failFgIds)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFansGroupInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Writes one tag-2 entry per FansGroupInfo, and each nested record is encoded by that
            // class's adapter.
            FansGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.fgInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.retMsg);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.failFgIds);
            // Unknown bytes are appended after all known tags, so after a re-encode they end up
            // last.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFansGroupInfoRsp decode(ProtoReader reader) throws IOException {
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
                        // Each tag-2 entry decodes one nested record and appends it, which
                        // preserves arrival order.
                        builder.fgInfo.add(FansGroupInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.failFgIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are captured with the raw adapter for their wire type
                        // so that encode can write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFansGroupInfoRsp redact(GetFansGroupInfoRsp value) {
            Builder builder = value.newBuilder();
            // Redacts each nested record in the Builder's copy through FansGroupInfo's adapter;
            // failFgIds and the scalars are left as they are.
            com.squareup.wire.internal.Internal.redactElements(builder.fgInfo, FansGroupInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFansGroupInfoRsp, Builder> {
        public String retMsg;
        public Integer retCode;
        public List<Long> failFgIds = com.squareup.wire.internal.Internal.newMutableList();
        public List<FansGroupInfo> fgInfo = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the current list; nulls are rejected first.
         */
        public Builder addAllFgInfo(List<FansGroupInfo> fgInfo) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(fgInfo);
            this.fgInfo.addAll(fgInfo);
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder addAllFailFgIds(List<Long> failFgIds) {
            // Rejects null elements as addAllFgInfo does, and likewise appends rather than
            // replaces.
            com.squareup.wire.internal.Internal.checkElementsNotNull(failFgIds);
            this.failFgIds.addAll(failFgIds);
            return this;
        }

        @Override
        public GetFansGroupInfoRsp build() {
            // No field is validated, so an empty Builder yields a message with null retCode and
            // retMsg and two empty lists.
            return new GetFansGroupInfoRsp(this.retCode, this.fgInfo, this.retMsg, this.failFgIds, super.buildUnknownFields());
        }
    }
}
