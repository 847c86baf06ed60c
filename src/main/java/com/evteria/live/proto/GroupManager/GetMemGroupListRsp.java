/*
 * Wire protobuf response message for a member group list: a required unsigned return code, an
 * optional message and a repeated list of MemGroupInfo entries, held as immutable fields. The
 * nested adapter turns protobuf bytes into a Builder and then into an instance, and turns an
 * instance back into bytes; parseFrom is the entry point for decoding. Tags the adapter does not
 * know are kept as unknown fields, so re-encoding writes them back out. The getters and
 * has-methods put defaults over absent optional values.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.MemGroupInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetMemGroupListRsp extends Message<GetMemGroupListRsp, GetMemGroupListRsp.Builder> {

    /**
     * Single shared adapter: the constructor passes it to Message, and parseFrom decodes through
     * it.
     */
    public static final ProtoAdapter<GetMemGroupListRsp>
            ADAPTER = new ProtoAdapter_GetMemGroupListRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    /**
     * UINT32 is carried in a signed Integer, so wire values above 2147483647 read as negative, for
     * example 4294967295 decodes as -1.
     */
    @WireField(tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    @WireField(tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;
    @WireField(tag = 3,
    adapter = "com.evteria.live.proto.GroupCommon.MemGroupInfo#ADAPTER",
    label = WireField.Label.REPEATED
    )
    public final List<MemGroupInfo> memGroupInfo;
    private static final long serialVersionUID = 0L;

    public GetMemGroupListRsp(Integer retCode, String retMsg, List<MemGroupInfo> memGroupInfo) {
        // Objects built directly have no unknown fields; only decoding or a Builder can supply
        // them.
        this(retCode, retMsg, memGroupInfo, ByteString.EMPTY);
    }

    public GetMemGroupListRsp(Integer retCode, String retMsg, List<MemGroupInfo> memGroupInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // The list is stored as an immutable copy, so later changes to the caller's list do not
        // reach this message.
        this.memGroupInfo = Internal.immutableCopyOf("memGroupInfo", memGroupInfo);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // The builder gets a mutable copy, so adding to it leaves this message's immutable list
        // untouched.
        builder.memGroupInfo = Internal.copyOf("memGroupInfo", this.memGroupInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMemGroupListRsp)) {
            return false;
        }
        GetMemGroupListRsp o = (GetMemGroupListRsp) other;
        // Unknown fields take part in equality, so two messages with the same known values but
        // different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.retMsg, o.retMsg)
                && this.memGroupInfo.equals(o.memGroupInfo);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (37 * ((37 * ((37 * unknownFields().hashCode()) + (this.retCode != null ? this.retCode.hashCode() : 0))) + (this.retMsg != null ? this.retMsg.hashCode() : 0))) + this.memGroupInfo.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (!this.memGroupInfo.isEmpty()) {
            builder.append(", memGroupInfo=").append(this.memGroupInfo);
        }
        // Each part is written with a leading ", ", and this swaps the first two characters for
        // the class prefix; retCode=0 with no message and an empty list gives
        // "GetMemGroupListRsp{retCode=0}".
        return builder.replace(0, 2, "GetMemGroupListRsp{").append('}').toString();
    }

    public static final GetMemGroupListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Build does not require retCode, so a decoded response without tag 1 returns the default
        // 0 here.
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

    public List<MemGroupInfo> getMemGroupInfoList() {
        if (this.memGroupInfo == null) {
            return new ArrayList<>();
        }
        return this.memGroupInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasMemGroupInfoList() {
        return this.memGroupInfo != null;
    }

    private static final class ProtoAdapter_GetMemGroupListRsp extends ProtoAdapter<GetMemGroupListRsp> {
        public ProtoAdapter_GetMemGroupListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemGroupListRsp.class);
        }

        public int encodedSize(GetMemGroupListRsp value) {
            // Must equal exactly what encode writes, because a writer uses it as the length prefix
            // when this message is nested; a null field adds 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg) + MemGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.memGroupInfo) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetMemGroupListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            MemGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.memGroupInfo);
            // Unknown fields come after the known ones, keeping tags that this build of the schema
            // does not declare.
            writer.writeBytes(value.unknownFields());
        }

        public GetMemGroupListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The reader signals the end of the current message with -1.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each occurrence of tag 3 appends one element, keeping wire order.
                        builder.memGroupInfo.add(MemGroupInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The encoding is peeked so the raw value can be read whatever its wire
                        // type, then stored under its original tag.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetMemGroupListRsp redact(GetMemGroupListRsp value) {
            Builder builder = value.newBuilder();
            // Nested entries are redacted through their own adapter, and unknown fields are
            // dropped, because their contents cannot be inspected.
            Internal.redactElements(builder.memGroupInfo, MemGroupInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMemGroupListRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        public List<MemGroupInfo> memGroupInfo = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * Appends to the builder's list. Null elements are rejected up front.
         */
        public Builder addAllMemGroupInfo(List<MemGroupInfo> memGroupInfo) {
            // The whole argument is checked before anything is added, so a list containing a null
            // element leaves the builder unchanged.
            Internal.checkElementsNotNull(memGroupInfo);
            this.memGroupInfo.addAll(memGroupInfo);
            return this;
        }

        public GetMemGroupListRsp build() {
            // No required-field check happens here, so retCode may be null in the result.
            return new GetMemGroupListRsp(this.retCode, this.retMsg, this.memGroupInfo, super.buildUnknownFields());
        }
    }
}
