/*
 * Wire protobuf message holding a handler id, an fgId, an OperaType and a list of ForbidNoiseInfo
 * entries on tags 1 to 4, with the first three required. The Builder starts with an empty mutable
 * list that decoding appends to, one element per tag-4 record. build() refuses to finish without
 * handler, fgId and opType. The constructor stores the list through Internal.immutableCopyOf,
 * while newBuilder hands back a separate list from Internal.copyOf. The nested adapter writes and
 * reads the bytes and keeps unrecognised tags as unknownFields.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.ForbidNoiseInfo;
import com.evteria.live.proto.GroupCommon.OperaType;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * 批量操作粉丝团禁舌用户
 */
public final class BatchNoiseFGMemReq extends Message<BatchNoiseFGMemReq, BatchNoiseFGMemReq.Builder> {
    /**
     * One adapter shared by every instance for encoding, decoding, sizing and redaction.
     */
    public static final ProtoAdapter<BatchNoiseFGMemReq> ADAPTER = new ProtoAdapter_BatchNoiseFGMemReq();
    public static final Long DEFAULT_HANDLER = 0L;
    public static final Long DEFAULT_FGID = 0L;
    /**
     * build() does not fall back to DEFAULT_OPTYPE; opType must still be set, or build() throws.
     */
    public static final OperaType DEFAULT_OPTYPE = OperaType.SET;
    private static final long serialVersionUID = 0L;
    /**
     * 操作人
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long handler;
    /**
     * 粉丝团ID
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;
    /**
     * 操作类型
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.GroupCommon.OperaType#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final OperaType opType;
    /**
     * 禁舌用户信息
     */
    @WireField(
            tag = 4,
            adapter = "com.evteria.live.proto.GroupCommon.ForbidNoiseInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ForbidNoiseInfo> fnInfo;

    /**
     * Convenience form with no unknown fields; it skips the required-field check that
     * Builder.build() performs.
     */
    public BatchNoiseFGMemReq(Long handler, Long fgId, OperaType opType, List<ForbidNoiseInfo> fnInfo) {
        this(handler, fgId, opType, fnInfo, ByteString.EMPTY);
    }

    public BatchNoiseFGMemReq(Long handler, Long fgId, OperaType opType, List<ForbidNoiseInfo> fnInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.fgId = fgId;
        this.opType = opType;
        // Wrapped through Internal.immutableCopyOf, with the field name passed for error
        // reporting, so the message holds a read-only list instead of the caller's list.
        this.fnInfo = Internal.immutableCopyOf("fnInfo", fnInfo);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = handler;
        builder.fgId = fgId;
        builder.opType = opType;
        // Internal.copyOf gives the Builder a list it can append to, separate from the message's
        // read-only one.
        builder.fnInfo = Internal.copyOf("fnInfo", fnInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BatchNoiseFGMemReq)) return false;
        BatchNoiseFGMemReq o = (BatchNoiseFGMemReq) other;
        // All four fields are compared with plain equals, so handler, fgId and opType must be
        // non-null. List comparison depends on order, so the same entries in a different order
        // make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && handler.equals(o.handler)
                && fgId.equals(o.fgId)
                && opType.equals(o.opType)
                && fnInfo.equals(o.fnInfo);
    }

    @Override
    public int hashCode() {
        // The hash is cached, with 0 meaning not computed. For example, with unknown-byte hash h0,
        // handler 3 and fgId 7, the partial value is (h0*37+3)*37+7 before the opType and list
        // hashes are folded in.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + handler.hashCode();
            result = result * 37 + fgId.hashCode();
            result = result * 37 + opType.hashCode();
            result = result * 37 + fnInfo.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", handler=").append(handler);
        builder.append(", fgId=").append(fgId);
        builder.append(", opType=").append(opType);
        // The list is printed only when it is non-empty. An empty batch therefore shows just the
        // scalars, for example BatchNoiseFGMemReq{handler=3, fgId=7, opType=SET}.
        if (!fnInfo.isEmpty()) builder.append(", fnInfo=").append(fnInfo);
        return builder.replace(0, 2, "BatchNoiseFGMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_BatchNoiseFGMemReq extends ProtoAdapter<BatchNoiseFGMemReq> {
        public ProtoAdapter_BatchNoiseFGMemReq() {
            super(FieldEncoding.LENGTH_DELIMITED, BatchNoiseFGMemReq.class);
        }

        @Override
        public int encodedSize(BatchNoiseFGMemReq value) {
            // asRepeated sizes each entry as its own tag-4 record, and an empty list adds 0. The
            // sum must equal what encode writes, because it sets the length prefix when this
            // message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId)
                    + OperaType.ADAPTER.encodedSizeWithTag(3, value.opType)
                    + ForbidNoiseInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.fnInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BatchNoiseFGMemReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
            OperaType.ADAPTER.encodeWithTag(writer, 3, value.opType);
            // Each entry is written as a separate length-delimited tag-4 record, in list order.
            ForbidNoiseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.fnInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BatchNoiseFGMemReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.setOpType(OperaType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An OperaType number this adapter does not know is kept as an unknown
                            // varint field. opType then stays null, and build() throws unless a
                            // later tag 3 supplies a recognised value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // Each tag-4 record decodes one nested ForbidNoiseInfo and appends it, so
                        // repeated records accumulate rather than overwrite each other.
                        builder.fnInfo.add(ForbidNoiseInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws if tag 1, 2 or 3 was missing, or if tag 3 held only unrecognised values.
            return builder.build();
        }

        @Override
        public BatchNoiseFGMemReq redact(BatchNoiseFGMemReq value) {
            Builder builder = value.newBuilder();
            // Each nested entry is redacted with its own adapter before the unknown fields are
            // dropped; the three scalar fields are kept.
            Internal.redactElements(builder.fnInfo, ForbidNoiseInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BatchNoiseFGMemReq, Builder> {
        public Long handler;
        public Long fgId;
        public OperaType opType;
        public List<ForbidNoiseInfo> fnInfo;

        public Builder() {
            // The list starts empty and mutable, so decode can append without a null check.
            fnInfo = Internal.newMutableList();
        }

        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setOpType(OperaType opType) {
            this.opType = opType;
            return this;
        }

        public Builder addAllFnInfo(List<ForbidNoiseInfo> fnInfo) {
            // Null elements are rejected.
            Internal.checkElementsNotNull(fnInfo);
            // Appends after any entries already present instead of replacing them.
            this.fnInfo.addAll(fnInfo);
            return this;
        }

        @Override
        public BatchNoiseFGMemReq build() {
            // Only the three required fields are checked; an empty fnInfo list is accepted.
            if (handler == null
                    || fgId == null
                    || opType == null) {
                throw Internal.missingRequiredFields(
                        handler, "handler",
                        fgId, "fgId",
                        opType, "opType");
            }
            // The builder's list goes to the constructor, which wraps it through
            // Internal.immutableCopyOf, and the collected unknown fields become a ByteString.
            return new BatchNoiseFGMemReq(handler, fgId, opType, fnInfo, super.buildUnknownFields());
        }
    }
}
