/*
 * Carries a reply made of a result code, an optional message and a list of unsigned 64-bit ids
 * (failFgIds), and converts it to and from protobuf bytes through the nested adapter. parseFrom
 * turns bytes into a message via ADAPTER.decode, which fills a Builder tag by tag and ends in
 * build(). build() accepts any combination of fields, including a missing retCode. The constructor
 * stores the list as a read-only copy, so an empty list is how "no ids" appears. hasRetCode and
 * hasRetMsg report whether those fields were present, and their getters return defaults when they
 * were not.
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

public final class UpdateFansGroupInfoRsp extends Message<UpdateFansGroupInfoRsp, UpdateFansGroupInfoRsp.Builder> {
    public static final ProtoAdapter<UpdateFansGroupInfoRsp> ADAPTER = new UpdateFansGroupInfoRspAdapter();

    private static final long serialVersionUID = 0;
    /**
     * getRetCode returns this when tag 1 was absent, and the adapter does not encode it.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";

    /**
     * build() accepts a null retCode despite the REQUIRED label, so hasRetCode tells a reply
     * without tag 1 apart from one carrying 0. The value sits in an Integer, so a wire value of
     * 4294967295 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * 返回的msg
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * 更新失败的粉丝团
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> failFgIds;

    public UpdateFansGroupInfoRsp(Integer retCode, String retMsg, List<Long> failFgIds) {
        this(retCode, retMsg, failFgIds, ByteString.EMPTY);
    }

    public UpdateFansGroupInfoRsp(Integer retCode, String retMsg, List<Long> failFgIds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // The read-only copy means changes to the caller's list do not reach this message, and a
        // null list makes the constructor throw.
        this.failFgIds = Internal.immutableCopyOf("failFgIds", failFgIds);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        // This is a mutable copy, so the builder can append without touching this message.
        builder.failFgIds = Internal.copyOf("failFgIds", failFgIds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateFansGroupInfoRsp)) {
            return false;
        }
        UpdateFansGroupInfoRsp o = (UpdateFansGroupInfoRsp) other;
        // retCode is compared null-safely, since build() permits a null one.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg)
                && failFgIds.equals(o.failFgIds);
    }

    @Override
    public int hashCode() {
        // The hash is cached with 0 meaning not yet computed, and null scalars count as 0 in the
        // 37-based fold.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A missing retCode hashes as 0, like retMsg.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            result = result * 37 + failFgIds.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, which keeps the leading ", " for replace to
        // overwrite. For example, retCode 1 with ids 5 and 9 gives
        // UpdateFansGroupInfoRsp{retCode=1, failFgIds=[5, 9]}.
        builder.append(", retCode=").append(retCode);
        if (retMsg != null) {
            builder.append(", retMsg=").append(retMsg);
        }
        if (!failFgIds.isEmpty()) {
            builder.append(", failFgIds=").append(failFgIds);
        }
        return builder.replace(0, 2, "UpdateFansGroupInfoRsp{").append('}').toString();
    }

    /**
     * Malformed bytes raise an IOException, while unknown tags are kept rather than rejected.
     */
    public static final UpdateFansGroupInfoRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        } else {
            return retCode;
        }
    }

    public String getRetMsg() {
        if (retMsg == null) {
            return DEFAULT_RETMSG;
        } else {
            return retMsg;
        }
    }

    /**
     * This returns the message's own read-only list, so a caller that needs to change it must copy
     * it first.
     */
    public List<Long> getFailFgIdsList() {
        if (failFgIds == null) {
            return new ArrayList<>();
        } else {
            return failFgIds;
        }
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    public boolean hasFailFgIdsList() {
        return failFgIds != null;
    }

    public static final class Builder extends Message.Builder<UpdateFansGroupInfoRsp, Builder> {
        public Integer retCode;

        public String retMsg;

        public List<Long> failFgIds;

        /**
         * The list starts empty and mutable so that decode and addAllFailFgIds can append to it.
         */
        public Builder() {
            this.failFgIds = Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 返回的msg
         */
        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * 更新失败的粉丝团
         */
        public Builder addAllFailFgIds(List<Long> failFgIds) {
            // Rejects null elements, then appends them to any ids already present.
            Internal.checkElementsNotNull(failFgIds);
            this.failFgIds.addAll(failFgIds);
            return this;
        }

        @Override
        public UpdateFansGroupInfoRsp build() {
            return new UpdateFansGroupInfoRsp(retCode,retMsg,failFgIds,super.buildUnknownFields());
        }
    }

    private static final class UpdateFansGroupInfoRspAdapter extends ProtoAdapter<UpdateFansGroupInfoRsp> {
        UpdateFansGroupInfoRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFansGroupInfoRsp.class);
        }

        @Override
        public int encodedSize(UpdateFansGroupInfoRsp value) {
            // This must match what encode writes. Null fields and an empty list add 0 bytes, and
            // each id counts with its own tag 3 because asRepeated is unpacked.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.failFgIds)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateFansGroupInfoRsp value) throws IOException {
            // Fields go out in tag order, followed by the raw unknown fields kept from decoding.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.failFgIds);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateFansGroupInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setRetMsg(ProtoAdapter.STRING.decode(reader)); break;
                    // Each occurrence of tag 3 appends one id in wire order, and duplicate ids are
                    // kept.
                    case 3: builder.failFgIds.add(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 3 are stored raw with their wire type so that
                        // encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateFansGroupInfoRsp redact(UpdateFansGroupInfoRsp value) {
            // No field here holds a nested message, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
