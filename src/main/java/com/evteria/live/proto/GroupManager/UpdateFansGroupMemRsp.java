/*
 * Holds a Wire protobuf response with a numeric retCode (tag 1), an optional retMsg string (tag 2)
 * and a repeated list of GroupMemInfo entries named failInfo (tag 3). parseFrom hands bytes to the
 * private adapter, whose decode fills a Builder tag by tag and then calls build(). build() checks
 * no field, so bytes without tag 1 still decode, with retCode null. The get methods return
 * defaults in place of absent values, and the has methods tell whether a value was present, so a
 * sent 0 can be told apart from a missing retCode.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.evteria.live.proto.GroupCommon.GroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UpdateFansGroupMemRsp extends Message<UpdateFansGroupMemRsp, UpdateFansGroupMemRsp.Builder> {
    public static final ProtoAdapter<UpdateFansGroupMemRsp> ADAPTER = new UpdateFansGroupMemRspAdapter();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.GroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMemInfo> failInfo;

    public static final class Builder extends Message.Builder<UpdateFansGroupMemRsp, Builder> {
        /**
         * Starts empty, not null, so decode can append each tag-3 element and build() always
         * passes a list.
         */
        public List<GroupMemInfo> failInfo = com.squareup.wire.internal.Internal.newMutableList();
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer value) {
            this.retCode = value;
            return this;
        }

        public Builder setRetMsg(String value) {
            this.retMsg = value;
            return this;
        }

        public Builder addAllFailInfo(List<GroupMemInfo> value) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(value);
            // Appends to the current list.
            this.failInfo.addAll(value);
            return this;
        }

        public UpdateFansGroupMemRsp build() {
            // Passes retCode and retMsg as they are, null included; the constructor copies
            // failInfo.
            return new UpdateFansGroupMemRsp(this.retCode, this.retMsg, this.failInfo, super.buildUnknownFields());
        }
    }

    private static final class UpdateFansGroupMemRspAdapter extends ProtoAdapter<UpdateFansGroupMemRsp> {
        public UpdateFansGroupMemRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFansGroupMemRsp.class);
        }

        public int encodedSize(UpdateFansGroupMemRsp value) {
            // encodedSizeWithTag counts a null field as 0 bytes, so an absent retCode or retMsg
            // adds nothing; the sum must match what encode() writes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + GroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.failInfo)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateFansGroupMemRsp value) throws IOException {
            // encodeWithTag skips a null value, so an absent field produces no tag at all rather
            // than a zero.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            GroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.failInfo);
            // Unknown fields are appended unchanged after the known ones, so re-encoding keeps
            // them.
            writer.writeBytes(value.unknownFields());
        }

        public UpdateFansGroupMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop runs until nextTag returns -1 at the end of this message's bytes.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 or 2 overwrites the earlier value, so only the last
                        // retCode or retMsg is kept.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence decodes one GroupMemInfo and appends it, keeping
                        // wire order.
                        builder.failInfo.add(GroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 3 are stored raw with their encoding, for encode()
                        // to write back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateFansGroupMemRsp redact(UpdateFansGroupMemRsp value) {
            Builder builder = value.newBuilder();
            // retCode and retMsg are kept, each failInfo element is replaced by its redacted form,
            // and unknown fields are dropped.
            com.squareup.wire.internal.Internal.redactElements(builder.failInfo, GroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateFansGroupMemRsp(Integer retCode, String retMsg, List<GroupMemInfo> failInfo) {
        this(retCode, retMsg, failInfo, ByteString.EMPTY);
    }

    public UpdateFansGroupMemRsp(Integer retCode, String retMsg, List<GroupMemInfo> failInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // Stored as an immutable copy, so later edits to the caller's or a Builder's list don't
        // change this response.
        this.failInfo = com.squareup.wire.internal.Internal.immutableCopyOf("failInfo", failInfo);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // The builder gets its own mutable copy, so changes made through it leave this instance
        // untouched.
        builder.failInfo = com.squareup.wire.internal.Internal.copyOf("failInfo", this.failInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateFansGroupMemRsp)) {
            return false;
        }
        UpdateFansGroupMemRsp o = (UpdateFansGroupMemRsp) other;
        // retCode and retMsg are compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.retMsg, o.retMsg) && this.failInfo.equals(o.failInfo)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The cached value 0 means not yet computed, so a real hash of 0 is recomputed on each
        // call.
        int i = this.hashCode;
        if (i == 0) {
            // A null retMsg adds 0. A null retCode adds 0 too, because build() doesn't
            // enforce it.
            i = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + this.failInfo.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        // retCode is always printed, even as "retCode=null", while a null retMsg and an empty
        // failInfo are left out; for example, retCode 0, retMsg "ok" and no failures give
        // "UpdateFansGroupMemRsp{retCode=0, retMsg=ok}".
        builder.append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        if (!this.failInfo.isEmpty()) {
            builder.append(", failInfo=");
            builder.append(this.failInfo);
        }
        return builder.replace(0, 2, "UpdateFansGroupMemRsp{").append('}').toString();
    }

    public static final UpdateFansGroupMemRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes, but missing fields don't fail, since build()
        // checks none.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns DEFAULT_RETCODE, which is 0, when tag 1 was absent; hasRetCode() separates that
        // case from a sent 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // Falls back to an empty string when retMsg is absent.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<GroupMemInfo> getFailInfoList() {
        // Falls back to a new empty list, which is not attached to this message.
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
}
