/*
 * Holds a notice about a request to join a fans group (candidate and group ids, membership type,
 * owner, messages, names and timestamps) and maps it to and from the protobuf wire format through
 * Wire. `parseFrom` hands bytes to the nested adapter, whose decode fills a `Builder` tag by tag
 * and calls `build` to make the immutable message; `toByteArray` and `encode` go the other way,
 * writing tags 1 to 11 in order and then the unknown fields. Values for `memType` and `joinType`
 * that their enum types do not recognise are kept as unknown varint fields instead of failing the
 * decode. Getters substitute defaults for absent fields, while the `has` methods report whether a
 * field is present.
 */
package com.evteria.live.proto.GroupNotification;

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

public final class ApplyJoinFansGroupNotify extends Message<ApplyJoinFansGroupNotify, ApplyJoinFansGroupNotify.Builder> {
    /**
     * Both constructors hand this adapter to the `Message` superclass, so Wire uses it for this
     * type's encoding, decoding and printing.
     */
    public static final ProtoAdapter<ApplyJoinFansGroupNotify> ADAPTER = new ApplyJoinFansGroupNotifyAdapter();
    /**
     * The getters for the five Long fields return these constants when their field is absent.
     */
    public static final Long DEFAULT_CANDIDATE = 0L;
    public static final Long DEFAULT_FGID = 0L;
    public static final FansGroupMemType DEFAULT_MEMTYPE = FansGroupMemType.MASS;
    public static final Long DEFAULT_FGOWNER = 0L;
    public static final String DEFAULT_APPLYMSG = "";
    public static final Long DEFAULT_TS = 0L;
    public static final JoinFGItentionType DEFAULT_JOINTYPE = JoinFGItentionType.UNKNOWN;
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_GROUPNAME = "";
    public static final String DEFAULT_CANDINAME = "";
    public static final Long DEFAULT_CANDIHEADTS = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order; the adapter, not the declaration order, fixes their
     * position on the wire. `candidate`, `fgId` and `memType` are marked required, but `build`
     * passes nulls through, so any of them can still be absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long candidate;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long candiHeadTs;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String candiName;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String applyMsg;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fgOwner;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String groupName;
    @WireField(tag = 7, adapter = "com.evteria.live.proto.GroupCommon.JoinFGItentionType#ADAPTER")
    public final JoinFGItentionType joinType;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemType#ADAPTER", label = WireField.Label.REQUIRED)
    public final FansGroupMemType memType;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;

    /**
     * Builds a message with no unknown fields. The arguments follow tag order 1 to 11, not the
     * order in which the fields are declared.
     */
    public ApplyJoinFansGroupNotify(Long candidate, Long fgId, FansGroupMemType memType, Long fgOwner, String applyMsg, Long ts, JoinFGItentionType joinType, String msg, String groupName, String candiName, Long candiHeadTs) {
        this(candidate, fgId, memType, fgOwner, applyMsg, ts, joinType, msg, groupName, candiName, candiHeadTs, ByteString.EMPTY);
    }

    /**
     * The argument order here must stay in step with the call in `Builder.build`, since several
     * neighbouring arguments share a type and a swap would still compile.
     */
    public ApplyJoinFansGroupNotify(Long candidate, Long fgId, FansGroupMemType memType, Long fgOwner, String applyMsg, Long ts, JoinFGItentionType joinType, String msg, String groupName, String candiName, Long candiHeadTs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.candidate = candidate;
        this.fgId = fgId;
        this.memType = memType;
        this.fgOwner = fgOwner;
        this.applyMsg = applyMsg;
        this.ts = ts;
        this.joinType = joinType;
        this.msg = msg;
        this.groupName = groupName;
        this.candiName = candiName;
        this.candiHeadTs = candiHeadTs;
    }

    /**
     * Copies every field and the unknown fields into a new `Builder`, so a changed copy can be
     * built without touching this immutable instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.candidate = this.candidate;
        builder.fgId = this.fgId;
        builder.memType = this.memType;
        builder.fgOwner = this.fgOwner;
        builder.applyMsg = this.applyMsg;
        builder.ts = this.ts;
        builder.joinType = this.joinType;
        builder.msg = this.msg;
        builder.groupName = this.groupName;
        builder.candiName = this.candiName;
        builder.candiHeadTs = this.candiHeadTs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApplyJoinFansGroupNotify)) {
            return false;
        }
        ApplyJoinFansGroupNotify o = (ApplyJoinFansGroupNotify) other;
        // All fields are compared with `Internal.equals`, which accepts null. Unknown fields also
        // take part in equality.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.candidate, o.candidate) && Internal.equals(this.fgId, o.fgId) && Internal.equals(this.memType, o.memType) && Internal.equals(this.fgOwner, o.fgOwner) && Internal.equals(this.applyMsg, o.applyMsg) && Internal.equals(this.ts, o.ts) && Internal.equals(this.joinType, o.joinType) && Internal.equals(this.msg, o.msg) && Internal.equals(this.groupName, o.groupName) && Internal.equals(this.candiName, o.candiName) && Internal.equals(this.candiHeadTs, o.candiHeadTs))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning "not computed". Fields are
        // folded in tag order with a multiplier of 37, and a null field contributes 0.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int candiNameHash;
        int candiHeadTsHash;
        // With every field null the whole fold reduces to u*37^11, where u is the unknown-fields
        // hash, because each null field adds 0 before the next multiply; int overflow simply
        // wraps.
        int hashCode = ((((((((((((((((((unknownFields().hashCode() * 37) + (this.candidate != null ? this.candidate.hashCode() : 0)) * 37) + (this.fgId != null ? this.fgId.hashCode() : 0)) * 37) + (this.memType != null ? this.memType.hashCode() : 0)) * 37) + (this.fgOwner != null ? this.fgOwner.hashCode() : 0)) * 37) + (this.applyMsg != null ? this.applyMsg.hashCode() : 0)) * 37) + (this.ts != null ? this.ts.hashCode() : 0)) * 37) + (this.joinType != null ? this.joinType.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0)) * 37) + (this.groupName != null ? this.groupName.hashCode() : 0)) * 37;
        if (this.candiName != null) {
            candiNameHash = this.candiName.hashCode();
        } else {
            candiNameHash = 0;
        }
        // `candiName` and `candiHeadTs` are folded in the same way as the earlier fields, keeping
        // the tag order.
        int partial = (hashCode + candiNameHash) * 37;
        if (this.candiHeadTs != null) {
            candiHeadTsHash = this.candiHeadTs.hashCode();
        } else {
            candiHeadTsHash = 0;
        }
        int result = partial + candiHeadTsHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The three required fields are printed even when null; the others only when set. The
        // leading ", " is later replaced by the class prefix. For example, `candidate` = 7, `fgId`
        // = 3 and nothing else set gives "ApplyJoinFansGroupNotify{candidate=7, fgId=3,
        // memType=null}".
        builder.append(", candidate=");
        builder.append(this.candidate);
        builder.append(", fgId=");
        builder.append(this.fgId);
        builder.append(", memType=");
        builder.append(this.memType);
        if (this.fgOwner != null) {
            builder.append(", fgOwner=");
            builder.append(this.fgOwner);
        }
        if (this.applyMsg != null) {
            builder.append(", applyMsg=");
            builder.append(this.applyMsg);
        }
        if (this.ts != null) {
            builder.append(", ts=");
            builder.append(this.ts);
        }
        if (this.joinType != null) {
            builder.append(", joinType=");
            builder.append(this.joinType);
        }
        if (this.msg != null) {
            builder.append(", msg=");
            builder.append(this.msg);
        }
        if (this.groupName != null) {
            builder.append(", groupName=");
            builder.append(this.groupName);
        }
        if (this.candiName != null) {
            builder.append(", candiName=");
            builder.append(this.candiName);
        }
        if (this.candiHeadTs != null) {
            builder.append(", candiHeadTs=");
            builder.append(this.candiHeadTs);
        }
        return builder.replace(0, 2, "ApplyJoinFansGroupNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through `ADAPTER`, so unknown fields kept from an earlier decode are written
        // back out unchanged.
        return ADAPTER.encode(this);
    }

    public static final ApplyJoinFansGroupNotify parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Getters never return null for the Long and String fields. The Long ones fall back to the
     * `DEFAULT_` constants and the String ones to an empty string.
     */
    public Long getCandidate() {
        return this.candidate == null ? DEFAULT_CANDIDATE : this.candidate;
    }

    public Long getFgId() {
        return this.fgId == null ? DEFAULT_FGID : this.fgId;
    }

    public FansGroupMemType getMemType() {
        return this.memType == null ? new FansGroupMemType.Builder().build() : this.memType;
    }

    public Long getFgOwner() {
        return this.fgOwner == null ? DEFAULT_FGOWNER : this.fgOwner;
    }

    public String getApplyMsg() {
        return this.applyMsg == null ? "" : this.applyMsg;
    }

    public Long getTs() {
        return this.ts == null ? DEFAULT_TS : this.ts;
    }

    public JoinFGItentionType getJoinType() {
        return this.joinType == null ? new JoinFGItentionType.Builder().build() : this.joinType;
    }

    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }

    public String getGroupName() {
        return this.groupName == null ? "" : this.groupName;
    }

    public String getCandiName() {
        return this.candiName == null ? "" : this.candiName;
    }

    public Long getCandiHeadTs() {
        return this.candiHeadTs == null ? DEFAULT_CANDIHEADTS : this.candiHeadTs;
    }

    /**
     * A getter cannot tell an absent field from one sent with its default value. For example, `ts`
     * decoded as 0 and `ts` missing both make `getTs` return 0, but only the first makes `hasTs`
     * true.
     */
    public boolean hasCandidate() {
        return this.candidate != null;
    }

    public boolean hasFgId() {
        return this.fgId != null;
    }

    public boolean hasMemType() {
        return this.memType != null;
    }

    public boolean hasFgOwner() {
        return this.fgOwner != null;
    }

    public boolean hasApplyMsg() {
        return this.applyMsg != null;
    }

    public boolean hasTs() {
        return this.ts != null;
    }

    public boolean hasJoinType() {
        return this.joinType != null;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    public boolean hasGroupName() {
        return this.groupName != null;
    }

    public boolean hasCandiName() {
        return this.candiName != null;
    }

    public boolean hasCandiHeadTs() {
        return this.candiHeadTs != null;
    }

    private static final class ApplyJoinFansGroupNotifyAdapter extends ProtoAdapter<ApplyJoinFansGroupNotify> {
        public ApplyJoinFansGroupNotifyAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ApplyJoinFansGroupNotify.class);
        }

        @Override
        public int encodedSize(ApplyJoinFansGroupNotify value) {
            // Each null field adds 0 through Wire's tagged size, and the total must equal the
            // bytes encode writes, unknown fields included.
            return ((((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.candidate) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId)) + FansGroupMemType.ADAPTER.encodedSizeWithTag(3, value.memType)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.fgOwner)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.applyMsg)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.ts)) + JoinFGItentionType.ADAPTER.encodedSizeWithTag(7, value.joinType)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.msg)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.groupName)) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.candiName)) + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.candiHeadTs)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyJoinFansGroupNotify value) throws IOException {
            // Fields are written in ascending tag order, and the raw unknown-field bytes, which
            // carry their own tags, go last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.candidate);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
            FansGroupMemType.ADAPTER.encodeWithTag(writer, 3, value.memType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.fgOwner);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.applyMsg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.ts);
            JoinFGItentionType.ADAPTER.encodeWithTag(writer, 7, value.joinType);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.groupName);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.candiName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.candiHeadTs);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApplyJoinFansGroupNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // `nextTag` returns -1 when this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCandidate(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // The `break` sits inside the `try` so a successful decode leaves the
                        // switch, and the `catch` needs its own `break` so control does not fall
                        // into case 4.
                        try {
                            builder.setMemType(FansGroupMemType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keep unrecognized enum values as unknown varint fields.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 4:
                        builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setApplyMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        // An unrecognised value lands under tag 7, not tag 3. For example, a
                        // `joinType` of 99 leaves `hasJoinType` false and is re-encoded as varint
                        // 99 under tag 7.
                        try {
                            builder.setJoinType(JoinFGItentionType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e2.value);
                            break;
                        }
                    case 8:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setCandiName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setCandiHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is kept with the encoding it arrived in, so a later encode
                        // preserves fields this type does not declare.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // `endMessage` needs the token from `beginMessage` to close this message's scope in
            // the reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ApplyJoinFansGroupNotify redact(ApplyJoinFansGroupNotify value) {
            // No declared field is treated as sensitive, so redaction keeps all eleven fields and
            // only drops the unknown ones.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public mutable fields that decode fills through the setters below. Each setter returns
     * `this` for chaining and stores its argument as given, null included.
     */
    public static final class Builder extends Message.Builder<ApplyJoinFansGroupNotify, Builder> {
        public String applyMsg;
        public Long candiHeadTs;
        public String candiName;
        public Long candidate;
        public Long fgId;
        public Long fgOwner;
        public String groupName;
        public JoinFGItentionType joinType;
        public FansGroupMemType memType;
        public String msg;
        public Long ts;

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

        public Builder setFgOwner(Long fgOwner) {
            this.fgOwner = fgOwner;
            return this;
        }

        public Builder setApplyMsg(String applyMsg) {
            this.applyMsg = applyMsg;
            return this;
        }

        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder setJoinType(JoinFGItentionType joinType) {
            this.joinType = joinType;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setCandiName(String candiName) {
            this.candiName = candiName;
            return this;
        }

        public Builder setCandiHeadTs(Long candiHeadTs) {
            this.candiHeadTs = candiHeadTs;
            return this;
        }

        /**
         * The message gets the builder's current values together with the unknown fields gathered
         * through `addUnknownField` or copied in by `newBuilder`.
         */
        public ApplyJoinFansGroupNotify build() {
            return new ApplyJoinFansGroupNotify(this.candidate, this.fgId, this.memType, this.fgOwner, this.applyMsg, this.ts, this.joinType, this.msg, this.groupName, this.candiName, this.candiHeadTs, super.buildUnknownFields());
        }
    }
}
