/*
 * Holds four REQUIRED fields (handler, candidate, fgId, handleResult) and four optional ones
 * (memType, joinType, referrer, handleNotifyId) as a protobuf message, and converts them to and
 * from bytes with the Wire library. The ADAPTER writes tags 1 to 8 in order, then any kept unknown
 * bytes. decode walks the tags in any order and sets them on a Builder, and build refuses to
 * finish while a required field is null. The three enum fields use their own adapters, and a
 * number with no matching constant is kept as an unknown varint instead of failing the decode.
 * newBuilder and build form a copy, edit and rebuild cycle.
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
import com.evteria.live.proto.GroupCommon.HandleFGResultType;
import com.evteria.live.proto.GroupCommon.JoinFGItentionType;

import okio.ByteString;

import java.io.IOException;

public final class HandleJoinFansGroupReq extends Message<HandleJoinFansGroupReq, HandleJoinFansGroupReq.Builder> {
    public static final ProtoAdapter<HandleJoinFansGroupReq> ADAPTER = new Adapter();
    public static final Long DEFAULT_CANDIDATE = Long.valueOf(0);
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final Long DEFAULT_HANDLENOTIFYID = Long.valueOf(0);
    public static final HandleFGResultType DEFAULT_HANDLERESULT = HandleFGResultType.UNDO;
    public static final Long DEFAULT_HANDLER = Long.valueOf(0);
    public static final JoinFGItentionType DEFAULT_JOINTYPE = JoinFGItentionType.UNKNOWN;
    public static final FansGroupMemType DEFAULT_MEMTYPE = FansGroupMemType.NOONE;
    public static final Long DEFAULT_REFERRER = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order; the position on the wire follows the tag numbers, and
     * only tags 1 to 4 are REQUIRED.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long candidate;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long handleNotifyId;
    @WireField(tag = 4, adapter = "com.evteria.live.proto.GroupCommon.HandleFGResultType#ADAPTER", label = WireField.Label.REQUIRED)
    public final HandleFGResultType handleResult;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handler;
    @WireField(tag = 6, adapter = "com.evteria.live.proto.GroupCommon.JoinFGItentionType#ADAPTER")
    public final JoinFGItentionType joinType;
    @WireField(tag = 5, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemType#ADAPTER")
    public final FansGroupMemType memType;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long referrer;

    /**
     * Arguments come in tag order 1 to 8, which differs from the field order above.
     * handleFGResultType fills handleResult, fansGroupMemType fills memType and joinFGItentionType
     * fills joinType.
     */
    public HandleJoinFansGroupReq(Long handler, Long candidate, Long fgId, HandleFGResultType handleFGResultType, FansGroupMemType fansGroupMemType, JoinFGItentionType joinFGItentionType, Long referrer, Long handleNotifyId) {
        this(handler, candidate, fgId, handleFGResultType, fansGroupMemType, joinFGItentionType, referrer, handleNotifyId, ByteString.EMPTY);
    }

    public HandleJoinFansGroupReq(Long handler, Long candidate, Long fgId, HandleFGResultType handleFGResultType, FansGroupMemType fansGroupMemType, JoinFGItentionType joinFGItentionType, Long referrer, Long handleNotifyId, ByteString unknownFields) {
        // Unlike build, the constructors do not check the required fields, so a message made
        // directly can hold a null handler, candidate, fgId or handleResult.
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.candidate = candidate;
        this.fgId = fgId;
        this.handleResult = handleFGResultType;
        this.memType = fansGroupMemType;
        this.joinType = joinFGItentionType;
        this.referrer = referrer;
        this.handleNotifyId = handleNotifyId;
    }

    /**
     * Copies all eight fields and the unknown fields, so calling build on the result gives an
     * equal message whenever the four required fields are set.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        builder.candidate = this.candidate;
        builder.fgId = this.fgId;
        builder.handleResult = this.handleResult;
        builder.memType = this.memType;
        builder.joinType = this.joinType;
        builder.referrer = this.referrer;
        builder.handleNotifyId = this.handleNotifyId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HandleJoinFansGroupReq)) {
            return false;
        }
        HandleJoinFansGroupReq handleJoinFansGroupReq = (HandleJoinFansGroupReq) obj;
        // Required fields are compared by calling equals on this message's own value. The four
        // optional ones go through Internal.equals, which accepts nulls on either side.
        if (!unknownFields().equals(handleJoinFansGroupReq.unknownFields()) || !this.handler.equals(handleJoinFansGroupReq.handler) || !this.candidate.equals(handleJoinFansGroupReq.candidate) || !this.fgId.equals(handleJoinFansGroupReq.fgId) || !this.handleResult.equals(handleJoinFansGroupReq.handleResult) || !Internal.equals(this.memType, handleJoinFansGroupReq.memType) || !Internal.equals(this.joinType, handleJoinFansGroupReq.joinType) || !Internal.equals(this.referrer, handleJoinFansGroupReq.referrer) || !Internal.equals(this.handleNotifyId, handleJoinFansGroupReq.handleNotifyId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        // The unknown-fields hash and the four required hashes are folded in with a factor of 37
        // at each step. The result is multiplied by 37 once more so memType can be added next.
        i = ((((((((unknownFields().hashCode() * 37) + this.handler.hashCode()) * 37) + this.candidate.hashCode()) * 37) + this.fgId.hashCode()) * 37) + this.handleResult.hashCode()) * 37;
        // i3 stays 0 unless handleNotifyId is set, and i2 is set to 0 for each absent optional
        // field, so every null optional adds 0 before the next multiply.
        int i3 = 0;
        if (this.memType != null) {
            i2 = this.memType.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.joinType != null) {
            i2 = this.joinType.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.referrer != null) {
            i2 = this.referrer.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.handleNotifyId != null) {
            i3 = this.handleNotifyId.hashCode();
        }
        i += i3;
        this.hashCode = i;
        return i;
    }

    /**
     * Parts are joined the same way as in the other messages: the leading ", " of the first part
     * is replaced by the class name and brace.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", handler=").append(this.handler);
        stringBuilder.append(", candidate=").append(this.candidate);
        stringBuilder.append(", fgId=").append(this.fgId);
        stringBuilder.append(", handleResult=").append(this.handleResult);
        // Optional fields are printed only when set, while the four required ones always appear,
        // showing null if the message was made directly without them.
        if (this.memType != null) {
            stringBuilder.append(", memType=").append(this.memType);
        }
        if (this.joinType != null) {
            stringBuilder.append(", joinType=").append(this.joinType);
        }
        if (this.referrer != null) {
            stringBuilder.append(", referrer=").append(this.referrer);
        }
        if (this.handleNotifyId != null) {
            stringBuilder.append(", handleNotifyId=").append(this.handleNotifyId);
        }
        return stringBuilder.replace(0, 2, "HandleJoinFansGroupReq{").append('}').toString();
    }

    /**
     * Gives the bytes ADAPTER.encode produces: fields in tag order 1 to 8, followed by the kept
     * unknown fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter<HandleJoinFansGroupReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HandleJoinFansGroupReq.class);
        }

        @Override
        public int encodedSize(HandleJoinFansGroupReq handleJoinFansGroupReq) {
            // Every tag here is below 16, so each key fits in one byte. For example, a handler of
            // 300 takes one key byte and two varint bytes, since 300 is at least 128 but below
            // 16384.
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, handleJoinFansGroupReq.handler) + ProtoAdapter.UINT64.encodedSizeWithTag(2, handleJoinFansGroupReq.candidate)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, handleJoinFansGroupReq.fgId)) + HandleFGResultType.ADAPTER.encodedSizeWithTag(4, handleJoinFansGroupReq.handleResult)) + FansGroupMemType.ADAPTER.encodedSizeWithTag(5, handleJoinFansGroupReq.memType)) + JoinFGItentionType.ADAPTER.encodedSizeWithTag(6, handleJoinFansGroupReq.joinType)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, handleJoinFansGroupReq.referrer)) + ProtoAdapter.UINT64.encodedSizeWithTag(8, handleJoinFansGroupReq.handleNotifyId) + handleJoinFansGroupReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, HandleJoinFansGroupReq handleJoinFansGroupReq) throws IOException {
            // The write order follows tag numbers. decode does not depend on it, because it
            // dispatches on each tag as it arrives.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, handleJoinFansGroupReq.handler);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, handleJoinFansGroupReq.candidate);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, handleJoinFansGroupReq.fgId);
            HandleFGResultType.ADAPTER.encodeWithTag(protoWriter, 4, handleJoinFansGroupReq.handleResult);
            FansGroupMemType.ADAPTER.encodeWithTag(protoWriter, 5, handleJoinFansGroupReq.memType);
            JoinFGItentionType.ADAPTER.encodeWithTag(protoWriter, 6, handleJoinFansGroupReq.joinType);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 7, handleJoinFansGroupReq.referrer);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 8, handleJoinFansGroupReq.handleNotifyId);
            protoWriter.writeBytes(handleJoinFansGroupReq.unknownFields());
        }

        @Override
        public HandleJoinFansGroupReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes and is the only way out of the loop.
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // Each case ends in a break, including those inside try and catch, so no case
                // falls through to the next.
                switch (nextTag) {
                    case 1:
                        builder.setHandler(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setCandidate(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 3:
                        builder.setFgId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 4:
                        // enum values this version does not know are kept as unknown fields
                        try {
                            builder.setHandleResult(HandleFGResultType.ADAPTER.decode(protoReader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The setter is not called here, so handleResult keeps any earlier
                            // value or stays null. If no known value ever arrives, build then
                            // throws for this required field.
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    // memType and joinType follow the same rule but are optional, so an unknown
                    // number just leaves the field null and keeps the raw value for re-encoding.
                    case 5:
                        try {
                            builder.setMemType(FansGroupMemType.ADAPTER.decode(protoReader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e2.value);
                            break;
                        }
                    case 6:
                        try {
                            builder.setJoinType(JoinFGItentionType.ADAPTER.decode(protoReader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e22) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e22.value);
                            break;
                        }
                    case 7:
                        // A repeated tag for any scalar field overwrites the value set before it,
                        // so the last one read wins.
                        builder.setReferrer(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 8:
                        builder.setHandleNotifyId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    default:
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // Any other tag is read with its own wire encoding and kept, so this
                        // message passes on fields it has no member for.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            // Closes the read of this message's bytes using the token returned by beginMessage
            // above.
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public HandleJoinFansGroupReq redact(HandleJoinFansGroupReq handleJoinFansGroupReq) {
            Builder newBuilder = handleJoinFansGroupReq.newBuilder();
            // Only unknown fields are removed; all eight fields are kept unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Fields are public and may be set directly or through the setters; decode uses the setters.
     */
    public static final class Builder extends Message.Builder<HandleJoinFansGroupReq, Builder> {
        public Long candidate;
        public Long fgId;
        public Long handleNotifyId;
        public HandleFGResultType handleResult;
        public Long handler;
        public JoinFGItentionType joinType;
        public FansGroupMemType memType;
        public Long referrer;

        /**
         * Setters only store the value and return the builder for chaining. None of them checks
         * for null, so they can be called in any order.
         */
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

        public Builder setHandleResult(HandleFGResultType handleFGResultType) {
            this.handleResult = handleFGResultType;
            return this;
        }

        public Builder setMemType(FansGroupMemType fansGroupMemType) {
            this.memType = fansGroupMemType;
            return this;
        }

        public Builder setJoinType(JoinFGItentionType joinFGItentionType) {
            this.joinType = joinFGItentionType;
            return this;
        }

        public Builder setReferrer(Long referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder setHandleNotifyId(Long handleNotifyId) {
            this.handleNotifyId = handleNotifyId;
            return this;
        }

        public HandleJoinFansGroupReq build() {
            // The required fields are checked only here. Optional fields may stay null.
            if (this.handler == null || this.candidate == null || this.fgId == null || this.handleResult == null) {
                // missingRequiredFields takes value and name pairs and builds an exception naming
                // only the pairs whose value is null; for example, when only fgId is null, just
                // fgId is named.
                throw Internal.missingRequiredFields(this.handler, "handler", this.candidate, "candidate", this.fgId, "fgId", this.handleResult, "handleResult");
            }
            // Optional fields are passed on as they are, nulls included, together with the unknown
            // fields the builder gathered.
            return new HandleJoinFansGroupReq(this.handler, this.candidate, this.fgId, this.handleResult, this.memType, this.joinType, this.referrer, this.handleNotifyId, super.buildUnknownFields());
        }
    }
}
