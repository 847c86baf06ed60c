/*
 * Defines an immutable protocol-buffer message with seventeen tagged fields: nine UINT64 numbers
 * held as Long, five strings and three enum values. Values are collected in the nested Builder,
 * and build() turns them into an instance. toByteArray and parseFrom both go through the single
 * static ADAPTER, whose decode loop fills a fresh Builder tag by tag. Bytes under tags the adapter
 * does not recognise are kept as unknown fields, re-emitted on encode and included in equals and
 * hashCode. An absent field is held as null: the get methods substitute a default for null, and
 * the has methods report whether a value is present.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.evteria.live.proto.GroupCommon.FansGroupMemType;
import com.evteria.live.proto.GroupCommon.HandleFGResultType;
import com.evteria.live.proto.GroupCommon.JoinFGItentionType;

import okio.ByteString;

import java.io.IOException;

public final class HandleJoinFansGroupNotify
        extends Message<HandleJoinFansGroupNotify, HandleJoinFansGroupNotify.Builder> {
    /**
     * The constructor hands ADAPTER to the base class, so it must be initialised before any
     * instance exists. Because it is the first static field, class initialisation sets it before
     * anything below can build a message.
     */
    public static final ProtoAdapter<HandleJoinFansGroupNotify> ADAPTER =
            new ProtoAdapter_HandleJoinFansGroupNotify();

    /**
     * The DEFAULT_ constants are read only by the getters. Encoding never writes them, and a field
     * left unset stays null inside the message.
     */
    public static final Long DEFAULT_HANDLER = 0L;

    public static final Long DEFAULT_CANDIDATE = 0L;

    public static final Long DEFAULT_FGID = 0L;

    public static final Long DEFAULT_FGOWNER = 0L;

    public static final HandleFGResultType DEFAULT_HANDLERESULT = HandleFGResultType.UNDO;

    public static final FansGroupMemType DEFAULT_MEMTYPE = FansGroupMemType.NOONE;

    public static final JoinFGItentionType DEFAULT_JOINTYPE = JoinFGItentionType.UNKNOWN;

    public static final Long DEFAULT_REFERRER = 0L;

    public static final String DEFAULT_MSG = "";

    public static final Long DEFAULT_HANDLENOTIFYID = 0L;

    public static final String DEFAULT_GROUPNAME = "";

    public static final String DEFAULT_HANDLERNAME = "";

    public static final Long DEFAULT_HANDLERHEADTS = 0L;

    public static final String DEFAULT_CANDINAME = "";

    public static final Long DEFAULT_CANDIHEADTS = 0L;

    public static final String DEFAULT_GROUPICON = "";

    public static final Long DEFAULT_FGOWNERHEADTS = 0L;

    /**
     * Tags 1 to 3 carry the REQUIRED label, but neither constructor nor build() checks it, so
     * these fields can still be null. A null value is skipped by the encoder like any other absent
     * field. UINT64 values are stored in a signed Long, so wire values at or above 2^63 read back
     * as negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long handler;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long candidate;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fgOwner;

    @WireField(
            tag = 5,
            adapter = "com.evteria.live.proto.GroupCommon.HandleFGResultType#ADAPTER"
    )
    public final HandleFGResultType handleResult;

    @WireField(
            tag = 6,
            adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemType#ADAPTER"
    )
    public final FansGroupMemType memType;

    @WireField(
            tag = 7,
            adapter = "com.evteria.live.proto.GroupCommon.JoinFGItentionType#ADAPTER"
    )
    public final JoinFGItentionType joinType;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long referrer;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long handleNotifyId;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupName;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String handlerName;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long handlerHeadTs;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String candiName;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long candiHeadTs;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupIcon;

    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fgOwnerHeadTs;

    private static final long serialVersionUID = 0L;

    /**
     * Delegates with ByteString.EMPTY, so a message made this way carries no unknown fields. Under
     * equals it can only match messages that also have none.
     */
    public HandleJoinFansGroupNotify(Long handler, Long candidate, Long fgId, Long fgOwner,
            HandleFGResultType handleResult, FansGroupMemType memType, JoinFGItentionType joinType,
            Long referrer, String msg, Long handleNotifyId, String groupName, String handlerName,
            Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon,
            Long fgOwnerHeadTs) {
        this(handler, candidate, fgId, fgOwner, handleResult, memType, joinType, referrer, msg,
                handleNotifyId, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs,
                groupIcon, fgOwnerHeadTs, ByteString.EMPTY);
    }

    public HandleJoinFansGroupNotify(Long handler, Long candidate, Long fgId, Long fgOwner,
            HandleFGResultType handleResult, FansGroupMemType memType, JoinFGItentionType joinType,
            Long referrer, String msg, Long handleNotifyId, String groupName, String handlerName,
            Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon,
            Long fgOwnerHeadTs, ByteString unknownFields) {
        // The base class keeps the adapter and the unknown-field bytes. Those are the bytes
        // returned by unknownFields() and appended again by encode.
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.candidate = candidate;
        this.fgId = fgId;
        this.fgOwner = fgOwner;
        this.handleResult = handleResult;
        this.memType = memType;
        this.joinType = joinType;
        this.referrer = referrer;
        this.msg = msg;
        this.handleNotifyId = handleNotifyId;
        this.groupName = groupName;
        this.handlerName = handlerName;
        this.handlerHeadTs = handlerHeadTs;
        this.candiName = candiName;
        this.candiHeadTs = candiHeadTs;
        this.groupIcon = groupIcon;
        this.fgOwnerHeadTs = fgOwnerHeadTs;
    }

    /**
     * Copies all seventeen values and the unknown bytes into a new Builder. Calling
     * newBuilder().build() therefore yields a message equal to this one, and changing a single
     * setter before build() produces a modified copy while this instance stays untouched.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = handler;
        builder.candidate = candidate;
        builder.fgId = fgId;
        builder.fgOwner = fgOwner;
        builder.handleResult = handleResult;
        builder.memType = memType;
        builder.joinType = joinType;
        builder.referrer = referrer;
        builder.msg = msg;
        builder.handleNotifyId = handleNotifyId;
        builder.groupName = groupName;
        builder.handlerName = handlerName;
        builder.handlerHeadTs = handlerHeadTs;
        builder.candiName = candiName;
        builder.candiHeadTs = candiHeadTs;
        builder.groupIcon = groupIcon;
        builder.fgOwnerHeadTs = fgOwnerHeadTs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality. Two messages with the same known values but different
     * unrecognised tags are not equal. All fields are compared with a null-tolerant helper, so
     * two absent values count as equal.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandleJoinFansGroupNotify)) return false;
        HandleJoinFansGroupNotify o = (HandleJoinFansGroupNotify) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(handler, o.handler)
                && com.squareup.wire.internal.Internal.equals(candidate, o.candidate)
                && com.squareup.wire.internal.Internal.equals(fgId, o.fgId)
                && com.squareup.wire.internal.Internal.equals(fgOwner, o.fgOwner)
                && com.squareup.wire.internal.Internal.equals(handleResult, o.handleResult)
                && com.squareup.wire.internal.Internal.equals(memType, o.memType)
                && com.squareup.wire.internal.Internal.equals(joinType, o.joinType)
                && com.squareup.wire.internal.Internal.equals(referrer, o.referrer)
                && com.squareup.wire.internal.Internal.equals(msg, o.msg)
                && com.squareup.wire.internal.Internal.equals(handleNotifyId, o.handleNotifyId)
                && com.squareup.wire.internal.Internal.equals(groupName, o.groupName)
                && com.squareup.wire.internal.Internal.equals(handlerName, o.handlerName)
                && com.squareup.wire.internal.Internal.equals(handlerHeadTs, o.handlerHeadTs)
                && com.squareup.wire.internal.Internal.equals(candiName, o.candiName)
                && com.squareup.wire.internal.Internal.equals(candiHeadTs, o.candiHeadTs)
                && com.squareup.wire.internal.Internal.equals(groupIcon, o.groupIcon)
                && com.squareup.wire.internal.Internal.equals(fgOwnerHeadTs, o.fgOwnerHeadTs);
    }

    public int hashCode() {
        // hashCode is a cache field inherited from Message, with 0 meaning not yet computed. The
        // cached value never goes stale because every field is final. A message whose hash really
        // comes out as 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Fields are folded in declaration order, each step as result * 37 + fieldHash, with 0
            // standing in for an absent field. Changing the order changes every hash.
            // Equal messages still agree as long as equals() uses the same fields.
            result = result * 37 + (handler != null ? handler.hashCode() : 0);
            // Worked example: if the unknown-field hash is u and handler is 5L, then after the
            // handler step result is u*37+5. With candidate 2L it becomes (u*37+5)*37+2. Integer
            // overflow simply wraps.
            result = result * 37 + (candidate != null ? candidate.hashCode() : 0);
            result = result * 37 + (fgId != null ? fgId.hashCode() : 0);
            result = result * 37 + (fgOwner != null ? fgOwner.hashCode() : 0);
            result = result * 37 + (handleResult != null ? handleResult.hashCode() : 0);
            result = result * 37 + (memType != null ? memType.hashCode() : 0);
            result = result * 37 + (joinType != null ? joinType.hashCode() : 0);
            result = result * 37 + (referrer != null ? referrer.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (handleNotifyId != null ? handleNotifyId.hashCode() : 0);
            result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
            result = result * 37 + (handlerName != null ? handlerName.hashCode() : 0);
            result = result * 37 + (handlerHeadTs != null ? handlerHeadTs.hashCode() : 0);
            result = result * 37 + (candiName != null ? candiName.hashCode() : 0);
            result = result * 37 + (candiHeadTs != null ? candiHeadTs.hashCode() : 0);
            result = result * 37 + (groupIcon != null ? groupIcon.hashCode() : 0);
            result = result * 37 + (fgOwnerHeadTs != null ? fgOwnerHeadTs.hashCode() : 0);
            // Writing the cache only after every field has been folded in means a partially built
            // value is never stored.
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The three fields tagged 1 to 3 are appended even when null, where they print as "null".
        // This guarantees the text always starts with ", ", which is the two characters the
        // replace call at the end overwrites.
        builder.append(", handler=").append(handler);
        builder.append(", candidate=").append(candidate);
        builder.append(", fgId=").append(fgId);
        // Each later field appears only when non-null, so absent fields leave no trace in the
        // output.
        if (fgOwner != null) builder.append(", fgOwner=").append(fgOwner);
        if (handleResult != null)
            builder.append(", handleResult=").append(handleResult);
        if (memType != null) builder.append(", memType=").append(memType);
        if (joinType != null) builder.append(", joinType=").append(joinType);
        if (referrer != null) builder.append(", referrer=").append(referrer);
        if (msg != null) builder.append(", msg=").append(msg);
        if (handleNotifyId != null)
            builder.append(", handleNotifyId=").append(handleNotifyId);
        if (groupName != null) builder.append(", groupName=").append(groupName);
        if (handlerName != null) builder.append(", handlerName=").append(handlerName);
        if (handlerHeadTs != null)
            builder.append(", handlerHeadTs=").append(handlerHeadTs);
        if (candiName != null) builder.append(", candiName=").append(candiName);
        if (candiHeadTs != null) builder.append(", candiHeadTs=").append(candiHeadTs);
        if (groupIcon != null) builder.append(", groupIcon=").append(groupIcon);
        if (fgOwnerHeadTs != null)
            builder.append(", fgOwnerHeadTs=").append(fgOwnerHeadTs);
        // Worked example: with handler 1, candidate 2, fgId 3 and every other field null, the
        // buffer holds ", handler=1, candidate=2, fgId=3". The method then returns
        // "HandleJoinFansGroupNotify{handler=1, candidate=2, fgId=3}".
        return builder.replace(0, 2, "HandleJoinFansGroupNotify{").append('}').toString();
    }

    /**
     * Fields are written in ascending tag order, 1 to 17, followed by any unknown bytes. The
     * output is what parseFrom expects as input.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are truncated or malformed. Missing tags 1 to 3 are not
     * rejected, because the decoder ends in build(), which performs no checks.
     */
    public static final HandleJoinFansGroupNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 both when the field is absent and when 0 was explicitly set. Call hasHandler to
     * tell those two cases apart.
     */
    public Long getHandler() {
        if (handler == null) return DEFAULT_HANDLER;
        return handler;
    }

    public Long getCandidate() {
        if (candidate == null) return DEFAULT_CANDIDATE;
        return candidate;
    }

    public Long getFgId() {
        if (fgId == null) return DEFAULT_FGID;
        return fgId;
    }

    public Long getFgOwner() {
        if (fgOwner == null) return DEFAULT_FGOWNER;
        return fgOwner;
    }

    public HandleFGResultType getHandleResult() {
        if (handleResult == null) return new HandleFGResultType.Builder().build();
        return handleResult;
    }

    public FansGroupMemType getMemType() {
        if (memType == null) return new FansGroupMemType.Builder().build();
        return memType;
    }

    public JoinFGItentionType getJoinType() {
        if (joinType == null) return new JoinFGItentionType.Builder().build();
        return joinType;
    }

    public Long getReferrer() {
        if (referrer == null) return DEFAULT_REFERRER;
        return referrer;
    }

    /**
     * The string getters return an empty literal rather than the DEFAULT_ string constants. The
     * non-string getters read their DEFAULT_ constants.
     */
    public String getMsg() {
        if (msg == null) return "";
        return msg;
    }

    public Long getHandleNotifyId() {
        if (handleNotifyId == null) return DEFAULT_HANDLENOTIFYID;
        return handleNotifyId;
    }

    public String getGroupName() {
        if (groupName == null) return "";
        return groupName;
    }

    public String getHandlerName() {
        if (handlerName == null) return "";
        return handlerName;
    }

    public Long getHandlerHeadTs() {
        if (handlerHeadTs == null) return DEFAULT_HANDLERHEADTS;
        return handlerHeadTs;
    }

    public String getCandiName() {
        if (candiName == null) return "";
        return candiName;
    }

    public Long getCandiHeadTs() {
        if (candiHeadTs == null) return DEFAULT_CANDIHEADTS;
        return candiHeadTs;
    }

    public String getGroupIcon() {
        if (groupIcon == null) return "";
        return groupIcon;
    }

    public Long getFgOwnerHeadTs() {
        if (fgOwnerHeadTs == null) return DEFAULT_FGOWNERHEADTS;
        return fgOwnerHeadTs;
    }

    /**
     * Presence means non-null, not non-default. A field set to 0 or to an empty string counts as
     * present and is written by the encoder, while a null field is omitted.
     */
    public boolean hasHandler() {
        return handler != null;
    }

    public boolean hasCandidate() {
        return candidate != null;
    }

    public boolean hasFgId() {
        return fgId != null;
    }

    public boolean hasFgOwner() {
        return fgOwner != null;
    }

    public boolean hasHandleResult() {
        return handleResult != null;
    }

    public boolean hasMemType() {
        return memType != null;
    }

    public boolean hasJoinType() {
        return joinType != null;
    }

    public boolean hasReferrer() {
        return referrer != null;
    }

    public boolean hasMsg() {
        return msg != null;
    }

    public boolean hasHandleNotifyId() {
        return handleNotifyId != null;
    }

    public boolean hasGroupName() {
        return groupName != null;
    }

    public boolean hasHandlerName() {
        return handlerName != null;
    }

    public boolean hasHandlerHeadTs() {
        return handlerHeadTs != null;
    }

    public boolean hasCandiName() {
        return candiName != null;
    }

    public boolean hasCandiHeadTs() {
        return candiHeadTs != null;
    }

    public boolean hasGroupIcon() {
        return groupIcon != null;
    }

    public boolean hasFgOwnerHeadTs() {
        return fgOwnerHeadTs != null;
    }

    /**
     * A mutable, unsynchronised collector: fields are public and can be assigned directly or
     * through the chaining setters. Passing null to a setter clears that field. When the same
     * setter is called twice, the last value wins, and the decoder relies on this when a tag
     * repeats in the input.
     */
    public static final class Builder
            extends Message.Builder<HandleJoinFansGroupNotify, Builder> {
        public Long handler;

        public Long candidate;

        public Long fgId;

        public Long fgOwner;

        public HandleFGResultType handleResult;

        public FansGroupMemType memType;

        public JoinFGItentionType joinType;

        public Long referrer;

        public String msg;

        public Long handleNotifyId;

        public String groupName;

        public String handlerName;

        public Long handlerHeadTs;

        public String candiName;

        public Long candiHeadTs;

        public String groupIcon;

        public Long fgOwnerHeadTs;

        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setCandidate(Long candidate) {
            this.candidate = candidate;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setFgOwner(Long fgOwner) {
            this.fgOwner = fgOwner;
            return this;
        }

        public Builder setHandleResult(HandleFGResultType handleResult) {
            this.handleResult = handleResult;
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

        public Builder setReferrer(Long referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setHandleNotifyId(Long handleNotifyId) {
            this.handleNotifyId = handleNotifyId;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setHandlerName(String handlerName) {
            this.handlerName = handlerName;
            return this;
        }

        public Builder setHandlerHeadTs(Long handlerHeadTs) {
            this.handlerHeadTs = handlerHeadTs;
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

        public Builder setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
            return this;
        }

        public Builder setFgOwnerHeadTs(Long fgOwnerHeadTs) {
            this.fgOwnerHeadTs = fgOwnerHeadTs;
            return this;
        }

        /**
         * Passes the values through exactly as held, with no validation or defaulting. Unknown
         * fields added through addUnknownField, by decode or by newBuilder, come along via
         * buildUnknownFields.
         */
        public HandleJoinFansGroupNotify build() {
            return new HandleJoinFansGroupNotify(handler, candidate, fgId, fgOwner, handleResult, memType, joinType, referrer, msg, handleNotifyId, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, super.buildUnknownFields());
        }
    }

    /**
     * The adapter is private. Callers reach it only through the ADAPTER constant, toByteArray and
     * parseFrom.
     */
    private static final class ProtoAdapter_HandleJoinFansGroupNotify extends ProtoAdapter<HandleJoinFansGroupNotify> {
        public ProtoAdapter_HandleJoinFansGroupNotify() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another
            // message, where its bytes are written with a length prefix.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, HandleJoinFansGroupNotify.class);
        }

        /**
         * The result must match, byte for byte, what encode writes, because writers size nested
         * messages from this number. A null field adds 0. For example, handler = 1 costs one key
         * byte plus one value byte, 2 in total. Tags 16 and 17 need two key bytes, because the key
         * for tag 17, 17<<3 = 136, exceeds 127. So fgOwnerHeadTs = 300 costs 2 key bytes plus 2
         * varint bytes, 4 in total.
         */
        public int encodedSize(HandleJoinFansGroupNotify value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.candidate)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fgId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.fgOwner)
                    + HandleFGResultType.ADAPTER.encodedSizeWithTag(5, value.handleResult)
                    + FansGroupMemType.ADAPTER.encodedSizeWithTag(6, value.memType)
                    + JoinFGItentionType.ADAPTER.encodedSizeWithTag(7, value.joinType)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.referrer)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.msg)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.handleNotifyId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.groupName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.handlerName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(13, value.handlerHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.candiName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(15, value.candiHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(16, value.groupIcon)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(17, value.fgOwnerHeadTs) + value.unknownFields().size();
        }

        /**
         * Unknown bytes are appended after every known field. A message decoded with unknown tags
         * interleaved among known ones therefore re-encodes with the same content but possibly in
         * a different byte order.
         */
        public void encode(ProtoWriter writer, HandleJoinFansGroupNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.candidate);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.fgOwner);
            HandleFGResultType.ADAPTER.encodeWithTag(writer, 5, value.handleResult);
            FansGroupMemType.ADAPTER.encodeWithTag(writer, 6, value.memType);
            JoinFGItentionType.ADAPTER.encodeWithTag(writer, 7, value.joinType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.referrer);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.msg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.handleNotifyId);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.groupName);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.handlerName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 13, value.handlerHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.candiName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 15, value.candiHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 16, value.groupIcon);
            ProtoAdapter.UINT64.encodeWithTag(writer, 17, value.fgOwnerHeadTs);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag/value pairs until the end of this message's bytes and routes each one into a
         * fresh Builder through its setter. The token from beginMessage must be passed back to
         * endMessage once the loop finishes.
         */
        public HandleJoinFansGroupNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 signals that the bytes belonging to this message are used up.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCandidate(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        // If the number read matches no constant of the enum, the catch stores it
                        // as a VARINT unknown field under the same tag. Re-encoding then emits it
                        // again instead of dropping it. Example: if tag 5 carries 99 and 99 has no
                        // constant, unknownFields holds tag 5 with value 99, and handleResult
                        // keeps whatever it held before, null if tag 5 had not appeared.
                        try {
                            builder.setHandleResult(HandleFGResultType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        // Same preservation rule as tag 5, applied to the tag 6 enum.
                        try {
                            builder.setMemType(FansGroupMemType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 7:
                        // Same preservation rule as tag 5, applied to the tag 7 enum.
                        try {
                            builder.setJoinType(JoinFGItentionType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        builder.setReferrer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        // Each string tag is decoded as length-delimited text. A later occurrence
                        // of the same tag replaces the earlier value.
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setHandleNotifyId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 11:
                        builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.setHandlerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setHandlerHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 14:
                        builder.setCandiName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 15:
                        builder.setCandiHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 16:
                        builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 17:
                        builder.setFgOwnerHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // The encoding is peeked from the wire type of the current key, so the
                        // matching raw adapter reads exactly that field's bytes. The field is kept
                        // unchanged for re-encoding rather than skipped.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the scope opened by beginMessage. It must run after the loop, before build(),
            // so a nested reader returns to the enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Starts from a full copy and clears only the unknown fields. The result keeps all
         * seventeen known values and differs from the input only where unknown tags were present.
         */
        public HandleJoinFansGroupNotify redact(HandleJoinFansGroupNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
