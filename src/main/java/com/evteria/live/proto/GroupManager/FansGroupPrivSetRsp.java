/*
 * Holds an immutable response with an unsigned 32-bit return code (tag 1), an optional message
 * string (tag 2) and a repeated list of unsigned 64-bit ids (tag 3), and converts it between
 * objects and protobuf bytes through the Wire library. parseFrom() passes the bytes to
 * ADAPTER.decode, which fills a Builder field by field and then calls build(). build() runs no
 * required-field check, so a payload without tag 1 yields a null retCode. The getters substitute
 * 0, the empty string or an empty list for absent values, and the has methods report presence. The
 * id list is mutable in the Builder and copied immutably into each built message.
 */
package com.evteria.live.proto.GroupManager;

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

public final class FansGroupPrivSetRsp extends Message<FansGroupPrivSetRsp, FansGroupPrivSetRsp.Builder> {
    public static final ProtoAdapter<FansGroupPrivSetRsp> ADAPTER = new FansGroupPrivSetRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> failFgIds;

    public FansGroupPrivSetRsp(Integer retCode, String retMsg, List<Long> failFgIds) {
        this(retCode, retMsg, failFgIds, ByteString.EMPTY);
    }

    public FansGroupPrivSetRsp(Integer retCode, String retMsg, List<Long> failFgIds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // The message keeps its own immutable snapshot of the ids, unaffected by later edits to
        // the builder's list; a null list is rejected.
        this.failFgIds = Internal.immutableCopyOf("failFgIds", failFgIds);
    }

    @Override
    public FansGroupPrivSetRsp.Builder newBuilder() {
        FansGroupPrivSetRsp.Builder builder = new FansGroupPrivSetRsp.Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.failFgIds = Internal.copyOf("failFgIds", failFgIds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FansGroupPrivSetRsp)) return false;
        FansGroupPrivSetRsp o = (FansGroupPrivSetRsp) other;
        // retCode and retMsg use the null-tolerant comparison because either may be absent;
        // failFgIds can't be null after construction, so plain list equality applies.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg)
                && failFgIds.equals(o.failFgIds);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            // A list's hash depends on element order, so the same ids in a different order hash
            // differently.
            result = result * 37 + failFgIds.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        // An absent retMsg and an empty id list are left out, so code 0 with ids [4, 8] prints
        // FansGroupPrivSetRsp{retCode=0, failFgIds=[4, 8]}.
        if (!failFgIds.isEmpty()) builder.append(", failFgIds=").append(failFgIds);
        return builder.replace(0, 2, "FansGroupPrivSetRsp{").append('}').toString();
    }

    public static final FansGroupPrivSetRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<Long> getFailFgIdsList() {
        // Returns the message's own immutable list rather than a copy, so callers cannot change
        // the message through it.
        return this.failFgIds == null ? new ArrayList<Long>() : this.failFgIds;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFailFgIdsList() {
        return this.failFgIds != null;
    }

    public static final class Builder extends Message.Builder<FansGroupPrivSetRsp, FansGroupPrivSetRsp.Builder> {
        public Integer retCode;
        public String retMsg;
        public List<Long> failFgIds;

        public Builder() {
            // Starts empty and mutable so decode can append ids one at a time.
            failFgIds = Internal.newMutableList();
        }

        public FansGroupPrivSetRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public FansGroupPrivSetRsp.Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * Adds the caller's elements to the current list; null elements are rejected.
         */
        public FansGroupPrivSetRsp.Builder addAllFailFgIds(List<Long> failFgIds) {
            Internal.checkElementsNotNull(failFgIds);
            this.failFgIds.addAll(failFgIds);
            return this;
        }

        @Override
        public FansGroupPrivSetRsp build() {
            // No check of retCode happens here, so a response built or decoded without it keeps
            // null, which getRetCode() then reports as 0.
            return new FansGroupPrivSetRsp(retCode, retMsg, failFgIds, super.buildUnknownFields());
        }
    }

    private static final class FansGroupPrivSetRspAdapter extends ProtoAdapter<FansGroupPrivSetRsp> {
        FansGroupPrivSetRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FansGroupPrivSetRsp.class);
        }

        @Override
        public int encodedSize(FansGroupPrivSetRsp value) {
            // asRepeated emits each id as a separate tag-3 varint field, so the size grows with
            // the list and an empty list adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.failFgIds)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FansGroupPrivSetRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.failFgIds);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FansGroupPrivSetRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence adds one id in arrival order, and duplicates are
                        // kept.
                        builder.failFgIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FansGroupPrivSetRsp redact(FansGroupPrivSetRsp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; the code, message and ids stay as they were.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
