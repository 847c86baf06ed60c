/*
 * Defines the immutable reply message with a return code, an optional return message and a
 * failInfo list of GroupMemInfo entries. It has a nested adapter and a Builder. The adapter
 * decodes tag by tag into the Builder and finishes with build(). encode and encodedSize walk tags
 * 1 to 3 in the same order and then add the preserved unknown bytes. The getters substitute
 * defaults for absent fields, and the has methods report which fields are actually set.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.GroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RemoveFansGroupMemRsp extends Message<RemoveFansGroupMemRsp, RemoveFansGroupMemRsp.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<RemoveFansGroupMemRsp> ADAPTER = new RemoveFansGroupMemRspAdapter();
    /**
     * Value that getRetCode reports when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.GroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMemInfo> failInfo;

    private static final class RemoveFansGroupMemRspAdapter extends ProtoAdapter {
        public RemoveFansGroupMemRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, RemoveFansGroupMemRsp.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (RemoveFansGroupMemRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((RemoveFansGroupMemRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((RemoveFansGroupMemRsp) value);
        }

        /**
         * Each tagged part is measured on its own and summed with the unknown bytes; the total
         * must equal what encode writes, tag for tag.
         */
        public int encodedSize(RemoveFansGroupMemRsp value) {
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode);
            int encodedSizeWithTag2 = ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg);
            int size = GroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.failInfo);
            return ((encodedSizeWithTag + encodedSizeWithTag2) + size) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RemoveFansGroupMemRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // A null retMsg writes nothing, because encodeWithTag skips null values; an empty
            // string is still written as tag 2.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            GroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.failInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RemoveFansGroupMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Scalar tags overwrite earlier values, so the last tag 1 or 2 wins, while
                        // tag 3 entries pile up in arrival order.
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.failInfo.add(GroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as unknown fields and re-emitted by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * The failInfo entries are redacted one by one with their own adapter and the unknown
         * fields are cleared; retCode and retMsg pass through unchanged.
         */
        public RemoveFansGroupMemRsp redact(RemoveFansGroupMemRsp value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.failInfo, GroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public RemoveFansGroupMemRsp(Integer retCode, String retMsg, List<GroupMemInfo> failInfo) {
        this(retCode, retMsg, failInfo, ByteString.EMPTY);
    }

    public RemoveFansGroupMemRsp(Integer retCode, String retMsg, List<GroupMemInfo> failInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // An immutable copy is stored, so later edits to the caller's list do not show up in this
        // message.
        this.failInfo = Internal.immutableCopyOf("failInfo", failInfo);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.failInfo = Internal.copyOf("failInfo", this.failInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RemoveFansGroupMemRsp)) {
            return false;
        }
        RemoveFansGroupMemRsp o = (RemoveFansGroupMemRsp) other;
        // retCode and retMsg use a null-tolerant comparison.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg) && this.failInfo.equals(o.failInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        // A null retCode or retMsg counts as 0. The parts are folded as ((unknown*37 + retCode)*37
        // + retMsg)*37 + failInfo, and the result is cached in the inherited field unless it is
        // zero.
        int hashCode3 = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.retMsg != null) {
            hashCode2 = this.retMsg.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = ((hashCode3 + hashCode2) * 37) + this.failInfo.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (!this.failInfo.isEmpty()) {
            builder.append(", failInfo=").append(this.failInfo);
        }
        // retCode is always printed, even as null, while retMsg and failInfo appear only when
        // present; code 0 with no message and no failures gives
        // "RemoveFansGroupMemRsp{retCode=0}".
        return builder.replace(0, 2, "RemoveFansGroupMemRsp{").append('}').toString();
    }

    public static final RemoveFansGroupMemRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array through the shared adapter, ending in Builder.build().
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A null retCode yields DEFAULT_RETCODE, which is 0, so hasRetCode is the way to tell an
        // absent code from a real 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // An absent message reads as an empty string; hasRetMsg tells the two apart.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<GroupMemInfo> getFailInfoList() {
        // Returns the stored list itself, which the constructor made immutable, so callers must
        // not modify it.
        return this.failInfo == null ? new ArrayList<>() : this.failInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFailInfoList() {
        return this.failInfo != null;
    }

    public static final class Builder extends Message.Builder<RemoveFansGroupMemRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        public List<GroupMemInfo> failInfo = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder addAllFailInfo(List<GroupMemInfo> failInfo) {
            // Null elements are rejected before any are added, so a failing call leaves failInfo
            // unchanged.
            Internal.checkElementsNotNull(failInfo);
            this.failInfo.addAll(failInfo);
            return this;
        }

        @Override
        public RemoveFansGroupMemRsp build() {
            // No field is checked here, so a reply builds, and decodes, even when retCode is null.
            return new RemoveFansGroupMemRsp(retCode, retMsg, failInfo, super.buildUnknownFields());
        }
    }
}
