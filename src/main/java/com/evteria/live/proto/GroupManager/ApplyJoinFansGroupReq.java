/*
 * Immutable Wire protobuf message with uint64 candidate and fgId on tags 1 and 2, both required,
 * plus an optional member type, join intention and free-text applyMsg on tags 3 to 5. Instances
 * come from the Builder, whose build() will not finish without the two ids, or from the public
 * constructors, which check nothing. The nested adapter turns an instance into bytes for
 * toByteArray. It reads bytes back by filling a Builder tag by tag and then calling build(), so
 * decoding goes through the same required-field check. Tags it does not recognise are kept as
 * unknownFields and written back out unchanged.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupMemType;
import com.evteria.live.proto.GroupCommon.JoinFGItentionType;

import okio.ByteString;

import java.io.IOException;

/**
 * 用户申请加入粉丝团
 */
public final class ApplyJoinFansGroupReq extends Message<ApplyJoinFansGroupReq, ApplyJoinFansGroupReq.Builder> {
    /**
     * One adapter shared by every instance; the superclass receives it, so encoding and decoding
     * any ApplyJoinFansGroupReq goes through ProtoAdapter_ApplyJoinFansGroupReq.
     */
    public static final ProtoAdapter<ApplyJoinFansGroupReq> ADAPTER = new ProtoAdapter_ApplyJoinFansGroupReq();
    /**
     * These proto-level defaults are not substituted anywhere in this class, so an optional field
     * left unset reads as null rather than as its default.
     */
    public static final Long DEFAULT_CANDIDATE = 0L;
    public static final Long DEFAULT_FGID = 0L;
    public static final FansGroupMemType DEFAULT_MEMTYPE = FansGroupMemType.NOONE;
    public static final JoinFGItentionType DEFAULT_JOINTYPE = JoinFGItentionType.UNKNOWN;
    public static final String DEFAULT_APPLYMSG = "";
    private static final long serialVersionUID = 0L;
    /**
     * 申请人id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long candidate;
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
     * 自己在粉丝团内的角色
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemType#ADAPTER"
    )
    public final FansGroupMemType memType;
    /**
     * 加入意图类型
     */
    @WireField(
            tag = 4,
            adapter = "com.evteria.live.proto.GroupCommon.JoinFGItentionType#ADAPTER"
    )
    public final JoinFGItentionType joinType;
    /**
     * 申请信息
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String applyMsg;

    /**
     * Convenience form with no unknown fields; like the full constructor, it skips the required-id
     * check that Builder.build() performs.
     */
    public ApplyJoinFansGroupReq(Long candidate, Long fgId, FansGroupMemType memType, JoinFGItentionType joinType, String applyMsg) {
        this(candidate, fgId, memType, joinType, applyMsg, ByteString.EMPTY);
    }

    /**
     * Values are stored exactly as given, so callers must pass a non-null candidate and fgId,
     * because equals and hashCode call methods on them directly.
     */
    public ApplyJoinFansGroupReq(Long candidate, Long fgId, FansGroupMemType memType, JoinFGItentionType joinType, String applyMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.candidate = candidate;
        this.fgId = fgId;
        this.memType = memType;
        this.joinType = joinType;
        this.applyMsg = applyMsg;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder, so a modified copy can be
        // built while this immutable instance stays as it is.
        Builder builder = new Builder();
        builder.candidate = candidate;
        builder.fgId = fgId;
        builder.memType = memType;
        builder.joinType = joinType;
        builder.applyMsg = applyMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ApplyJoinFansGroupReq)) return false;
        ApplyJoinFansGroupReq o = (ApplyJoinFansGroupReq) other;
        // Unknown bytes count toward equality, so two messages with the same fields but different
        // unrecognised tags are unequal. The required ids use plain equals, while optional fields
        // go through the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && candidate.equals(o.candidate)
                && fgId.equals(o.fgId)
                && Internal.equals(memType, o.memType)
                && Internal.equals(joinType, o.joinType)
                && Internal.equals(applyMsg, o.applyMsg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really works out to 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in as result*37+h. For example, with unknown-byte hash h0,
            // candidate 5 and fgId 9, the running value is (h0*37+5)*37+9 before the optional
            // fields add their terms, a null one adding 0.
            result = result * 37 + candidate.hashCode();
            result = result * 37 + fgId.hashCode();
            result = result * 37 + (memType != null ? memType.hashCode() : 0);
            result = result * 37 + (joinType != null ? joinType.hashCode() : 0);
            result = result * 37 + (applyMsg != null ? applyMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part is prefixed with ", " and the first two characters are later replaced by the
        // class name and a brace. For example, candidate 5 and fgId 9 with nothing else yields
        // ApplyJoinFansGroupReq{candidate=5, fgId=9}.
        builder.append(", candidate=").append(candidate);
        builder.append(", fgId=").append(fgId);
        if (memType != null) builder.append(", memType=").append(memType);
        if (joinType != null) builder.append(", joinType=").append(joinType);
        if (applyMsg != null) builder.append(", applyMsg=").append(applyMsg);
        return builder.replace(0, 2, "ApplyJoinFansGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; optional fields left null are omitted from the bytes instead of
        // being written with default values.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_ApplyJoinFansGroupReq extends ProtoAdapter<ApplyJoinFansGroupReq> {
        public ProtoAdapter_ApplyJoinFansGroupReq() {
            // LENGTH_DELIMITED because this message, when nested inside another, is written as a
            // length-prefixed run of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ApplyJoinFansGroupReq.class);
        }

        @Override
        public int encodedSize(ApplyJoinFansGroupReq value) {
            // Must add up to exactly what encode writes, since Wire uses it as the length prefix
            // when this message is nested; a null field adds 0 and the kept unknown bytes are
            // counted as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.candidate)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId)
                    + FansGroupMemType.ADAPTER.encodedSizeWithTag(3, value.memType)
                    + JoinFGItentionType.ADAPTER.encodedSizeWithTag(4, value.joinType)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.applyMsg) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyJoinFansGroupReq value) throws IOException {
            // Fields go out in tag order, followed by the raw unknown bytes, so unrecognised data
            // survives a decode and re-encode round trip.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.candidate);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
            FansGroupMemType.ADAPTER.encodeWithTag(writer, 3, value.memType);
            JoinFGItentionType.ADAPTER.encodeWithTag(writer, 4, value.joinType);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.applyMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApplyJoinFansGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop, and nextTag returns -1 at the end of
            // this message's bytes. A tag seen twice simply overwrites the earlier value through
            // its setter.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setCandidate(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.setMemType(FansGroupMemType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number this adapter does not recognise is kept as an unknown
                            // varint field instead of failing the decode, so it is written back
                            // out on encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        try {
                            builder.setJoinType(JoinFGItentionType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        builder.setApplyMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read according to its wire type and stored verbatim
                        // among the unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1 or tag 2 was absent, so a decode can fail even after every
            // byte has been read successfully.
            return builder.build();
        }

        @Override
        public ApplyJoinFansGroupReq redact(ApplyJoinFansGroupReq value) {
            // Redaction only drops unknown fields here; no field is marked redacted, so all five
            // values are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ApplyJoinFansGroupReq, Builder> {
        /**
         * Public so newBuilder can assign them directly; all start null until set.
         */
        public Long candidate;
        public Long fgId;
        public FansGroupMemType memType;
        public JoinFGItentionType joinType;
        public String applyMsg;

        public Builder setCandidate(Long candidate) {
            this.candidate = candidate;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setMemType(FansGroupMemType memType) {
            this.memType = memType;
            return this;
        }

        public Builder setJoinType(JoinFGItentionType joinType) {
            this.joinType = joinType;
            return this;
        }

        public Builder setApplyMsg(String applyMsg) {
            this.applyMsg = applyMsg;
            return this;
        }

        @Override
        public ApplyJoinFansGroupReq build() {
            // Only the two REQUIRED ids are checked; memType, joinType and applyMsg may stay null.
            // The thrown exception names whichever of the two was missing.
            if (candidate == null
                    || fgId == null) {
                throw Internal.missingRequiredFields(
                        candidate, "candidate",
                        fgId, "fgId");
            }
            // Unknown fields gathered through addUnknownField or addUnknownFields are frozen into
            // a ByteString for the new message.
            return new ApplyJoinFansGroupReq(candidate, fgId, memType, joinType, applyMsg, super.buildUnknownFields());
        }
    }
}
