/*
 * Carries a request made of a uuid, a list of unsigned 64-bit ids (fgId) and a list of
 * FansGroupInfo records, and converts it to and from protobuf bytes. Callers fill a Builder, whose
 * build() rejects a missing uuid, then serialize with toByteArray, which runs ADAPTER.encode.
 * Decoding reads the same tags back into a Builder and also ends in build(), so bytes without tag
 * 1 fail. The constructor stores read-only copies of both lists, and newBuilder hands out fresh
 * mutable copies. Nothing in the class ties an fgId entry to the fgInfo entry at the same
 * position.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * 编辑粉丝团信息api
 */
public final class UpdateFansGroupInfoReq extends Message<UpdateFansGroupInfoReq, UpdateFansGroupInfoReq.Builder> {
    public static final ProtoAdapter<UpdateFansGroupInfoReq> ADAPTER = new UpdateFansGroupInfoReqAdapter();

    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;

    /**
     * uuid is the only field that build() checks, so a builder or decoded message without it
     * throws instead of producing a request. The value is unsigned 64-bit, so values above
     * Long.MAX_VALUE appear negative in the Long.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> fgId;

    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupInfo> fgInfo;

    public UpdateFansGroupInfoReq(Long uuid, List<Long> fgId, List<FansGroupInfo> fgInfo) {
        this(uuid, fgId, fgInfo, ByteString.EMPTY);
    }

    public UpdateFansGroupInfoReq(Long uuid, List<Long> fgId, List<FansGroupInfo> fgInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // immutableCopyOf copies the list and makes the copy read-only, so later changes to the
        // caller's or the builder's list do not reach this message. A null list makes it throw.
        this.fgId = Internal.immutableCopyOf("fgId", fgId);
        this.fgInfo = Internal.immutableCopyOf("fgInfo", fgInfo);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        // These are mutable copies, so adding to the builder's lists leaves this message
        // unchanged.
        builder.fgId = Internal.copyOf("fgId", fgId);
        builder.fgInfo = Internal.copyOf("fgInfo", fgInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateFansGroupInfoReq)) {
            return false;
        }
        UpdateFansGroupInfoReq o = (UpdateFansGroupInfoReq) other;
        // uuid is dereferenced directly here and in hashCode, and messages from build() or decode
        // always have one. The lists compare element by element in order, so the same ids in
        // another order are unequal.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && fgId.equals(o.fgId)
                && fgInfo.equals(o.fgInfo);
    }

    @Override
    public int hashCode() {
        // Same caching as other messages: 0 means not yet computed, and each field folds in with a
        // factor of 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + fgId.hashCode();
            result = result * 37 + fgInfo.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        // Empty lists are left out, so uuid 7 with no lists prints as
        // UpdateFansGroupInfoReq{uuid=7}.
        if (!fgId.isEmpty()) {
            builder.append(", fgId=").append(fgId);
        }
        if (!fgInfo.isEmpty()) {
            builder.append(", fgInfo=").append(fgInfo);
        }
        return builder.replace(0, 2, "UpdateFansGroupInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<UpdateFansGroupInfoReq, Builder> {
        public Long uuid;

        public List<Long> fgId;

        public List<FansGroupInfo> fgInfo;

        /**
         * The lists start empty and mutable so that decode and the addAll methods can append to
         * them.
         */
        public Builder() {
            this.fgId = Internal.newMutableList();
            this.fgInfo = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * 粉丝团ID
         */
        public Builder addAllFgId(List<Long> fgId) {
            // Rejects null elements, then appends them to any ids already present.
            Internal.checkElementsNotNull(fgId);
            this.fgId.addAll(fgId);
            return this;
        }

        /**
         * 要更新的粉丝团信息
         */
        public Builder addAllFgInfo(List<FansGroupInfo> fgInfo) {
            // Appends, as addAllFgId does.
            Internal.checkElementsNotNull(fgInfo);
            this.fgInfo.addAll(fgInfo);
            return this;
        }

        @Override
        public UpdateFansGroupInfoReq build() {
            if (uuid == null) {
                // missingRequiredFields builds an IllegalStateException naming uuid, and the same
                // throw stops decode when tag 1 is missing.
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new UpdateFansGroupInfoReq(uuid,fgId,fgInfo,super.buildUnknownFields());
        }
    }

    private static final class UpdateFansGroupInfoReqAdapter extends ProtoAdapter<UpdateFansGroupInfoReq> {
        UpdateFansGroupInfoReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFansGroupInfoReq.class);
        }

        @Override
        public int encodedSize(UpdateFansGroupInfoReq value) {
            // The asRepeated adapters are unpacked, so each element counts with its own tag, and
            // empty lists add nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.fgId)
                    + FansGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.fgInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateFansGroupInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.fgId);
            FansGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.fgInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateFansGroupInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    // Each occurrence of tag 2 or 3 appends one element, keeping the order found
                    // in the bytes.
                    case 2: builder.fgId.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.fgInfo.add(FansGroupInfo.ADAPTER.decode(reader)); break;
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
        public UpdateFansGroupInfoReq redact(UpdateFansGroupInfoReq value) {
            Builder builder = value.newBuilder();
            // Every FansGroupInfo is replaced with its redacted form, while uuid and fgId are
            // kept. build() still succeeds because uuid was carried over.
            Internal.redactElements(builder.fgInfo, FansGroupInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
