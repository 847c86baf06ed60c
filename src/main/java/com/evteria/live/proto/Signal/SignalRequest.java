/*
 * Holds one signal request as an immutable protobuf message of 24 tagged fields plus any
 * unrecognized bytes, with a nested Builder to assemble it and a ProtoAdapter to move it to and
 * from the wire. Callers fill a Builder and call build(), or decode bytes through ADAPTER, whose
 * read loop feeds each tag into the same Builder; newBuilder() goes the other way and copies a
 * message back into an editable Builder. encodedSize and encode both walk tags 1 to 24 in order
 * and then append the retained unknown bytes, so the two must always list the same fields. equals,
 * hashCode and toString treat null scalars as absent and rely on the two list fields never being
 * null.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * Every value field is final, so a built message never changes; to alter one, call newBuilder(),
 * set fields and build again.
 */
public final class SignalRequest extends Message<SignalRequest, SignalRequest.Builder> {
    /**
     * Codec shared by every instance: the constructor passes it to Message, toByteArray encodes
     * with it, and an enclosing message would nest this one through it.
     */
    public static final ProtoAdapter<SignalRequest> ADAPTER = new SignalRequestAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Zero or empty values for each scalar field. build() does not fill them in, so an unset field
     * stays null in the message and is left off the wire; code that wants the zero value for a
     * null field must substitute the matching constant itself.
     */
    public static final SignalAction DEFAULT_ACTION = SignalAction.UNKNOWN;

    public static final String DEFAULT_SIGNALSEQ = "";

    public static final Long DEFAULT_ROOMID = 0L;

    public static final AccountType DEFAULT_FROMACCOUNTTYPE = AccountType.UNDEFINE;

    public static final String DEFAULT_FROMID = "";

    public static final AccountType DEFAULT_TOACCOUNTTYPE = AccountType.UNDEFINE;

    public static final String DEFAULT_TOID = "";

    public static final Long DEFAULT_FROMVUID = 0L;

    public static final String DEFAULT_ENGINE = "";

    public static final Long DEFAULT_GROUPID = 0L;

    public static final Long DEFAULT_SINGLEROOMID = 0L;

    public static final Integer DEFAULT_GROUPINVITETYPE = 0;

    public static final Integer DEFAULT_MODE = 0;

    public static final String DEFAULT_SESSIONID = "";

    public static final String DEFAULT_CLIENTPASSTHROUGH = "";

    public static final String DEFAULT_ENGINEINFO = "";

    public static final SignalAction DEFAULT_PUSHACKTYPE = SignalAction.UNKNOWN;

    public static final Integer DEFAULT_COLOR = 0;

    public static final Integer DEFAULT_CAPTCHA = 0;

    public static final EventNotifyType DEFAULT_EVENTNOTIFYTYPE = EventNotifyType.NONE;

    public static final Integer DEFAULT_INVITETYPE = 0;

    public static final String DEFAULT_ENGINEVERSION = "";

    /**
     * Tag 1. The same SignalAction enum type is reused by pushAckType at tag 19, and both go
     * through the enum-catch path in decode.
     */
    @WireField(
            tag = 1,
            adapter = "com.evteria.live.proto.Signal.SignalAction#ADAPTER"
    )
    public final SignalAction action;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String signalSeq;

    /**
     * uint64 held in a signed Long: a wire value above Long.MAX_VALUE, such as 2^64 - 1, reads
     * back as -1L and encodes back to the same bytes.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long roomId;

    /**
     发起方的accounttype
    */
    @WireField(
            tag = 4,
            adapter = "com.evteria.live.proto.Signal.AccountType#ADAPTER"
    )
    public final AccountType fromAccountType;

    /**
     发起方的id
    */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String fromId;

    /**
     消息接收方的accounttype
    */
    @WireField(
            tag = 6,
            adapter = "com.evteria.live.proto.Signal.AccountType#ADAPTER"
    )
    public final AccountType toAccountType;

    /**
     接收方这边的id
    */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String toId;

    /**
     发起方vuid
    */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fromVuid;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String engine;

    /**
     * Repeated embedded message: each element travels as its own tag-10 record, and decode appends
     * one User per record, so list order is wire order.
     */
    @WireField(
            tag = 10,
            adapter = "com.evteria.live.proto.Signal.User#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<User> toUsers;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long groupId;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long singleRoomId;

    /**
     * uint32 held in a signed Integer: 4294967295 on the wire decodes as -1. The same holds for
     * mode, color, captcha and inviteType.
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer groupInviteType;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mode;

    /**
     * Repeated uint64; like roomId, values above Long.MAX_VALUE show up as negative Longs.
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> checkRoomIds;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sessionId;

    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String clientPassThrough;

    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String engineInfo;

    @WireField(
            tag = 19,
            adapter = "com.evteria.live.proto.Signal.SignalAction#ADAPTER"
    )
    public final SignalAction pushAckType;

    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer color;

    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer captcha;

    /**
     * Tag 22. A number with no EventNotifyType constant leaves this field untouched and goes to
     * the unknown fields instead.
     */
    @WireField(
            tag = 22,
            adapter = "com.evteria.live.proto.Signal.EventNotifyType#ADAPTER"
    )
    public final EventNotifyType eventNotifyType;

    @WireField(
            tag = 23,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer inviteType;

    /**
     引擎版本
    */
    @WireField(
            tag = 24,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String engineVersion;

    /**
     * Convenience form for messages with no unrecognized bytes; it delegates to the full
     * constructor with ByteString.EMPTY.
     */
    public SignalRequest(SignalAction action, String signalSeq, Long roomId, AccountType fromAccountType, String fromId, AccountType toAccountType, String toId, Long fromVuid, String engine, List<User> toUsers, Long groupId, Long singleRoomId, Integer groupInviteType, Integer mode, List<Long> checkRoomIds, String sessionId, String clientPassThrough, String engineInfo, SignalAction pushAckType, Integer color, Integer captcha, EventNotifyType eventNotifyType, Integer inviteType, String engineVersion) {
        this(action, signalSeq, roomId, fromAccountType, fromId, toAccountType, toId, fromVuid, engine, toUsers, groupId, singleRoomId, groupInviteType, mode, checkRoomIds, sessionId, clientPassThrough, engineInfo, pushAckType, color, captcha, eventNotifyType, inviteType, engineVersion, ByteString.EMPTY);
    }

    /**
     * Full constructor used by build(). The super call hands ADAPTER and the unknown bytes to
     * Message, which keeps them for unknownFields() and for re-encoding.
     */
    public SignalRequest(SignalAction action, String signalSeq, Long roomId, AccountType fromAccountType, String fromId, AccountType toAccountType, String toId, Long fromVuid, String engine, List<User> toUsers, Long groupId, Long singleRoomId, Integer groupInviteType, Integer mode, List<Long> checkRoomIds, String sessionId, String clientPassThrough, String engineInfo, SignalAction pushAckType, Integer color, Integer captcha, EventNotifyType eventNotifyType, Integer inviteType, String engineVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.action = action;
        this.signalSeq = signalSeq;
        this.roomId = roomId;
        this.fromAccountType = fromAccountType;
        this.fromId = fromId;
        this.toAccountType = toAccountType;
        this.toId = toId;
        this.fromVuid = fromVuid;
        this.engine = engine;
        // Internal.immutableCopyOf stores an immutable list and rejects a null one, naming the
        // field in the error; that guarantee is what lets equals, hashCode and toString call
        // methods on toUsers with no null check.
        this.toUsers = Internal.immutableCopyOf("toUsers", toUsers);
        this.groupId = groupId;
        this.singleRoomId = singleRoomId;
        this.groupInviteType = groupInviteType;
        this.mode = mode;
        // Same treatment for checkRoomIds, so both lists in a built message are non-null and
        // cannot be changed through the builder that made them.
        this.checkRoomIds = Internal.immutableCopyOf("checkRoomIds", checkRoomIds);
        this.sessionId = sessionId;
        this.clientPassThrough = clientPassThrough;
        this.engineInfo = engineInfo;
        this.pushAckType = pushAckType;
        this.color = color;
        this.captcha = captcha;
        this.eventNotifyType = eventNotifyType;
        this.inviteType = inviteType;
        this.engineVersion = engineVersion;
    }

    /**
     * Copies every field into a fresh Builder so a message can be edited and rebuilt; the message
     * itself is left as it was.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action = this.action;
        builder.signalSeq = this.signalSeq;
        builder.roomId = this.roomId;
        builder.fromAccountType = this.fromAccountType;
        builder.fromId = this.fromId;
        builder.toAccountType = this.toAccountType;
        builder.toId = this.toId;
        builder.fromVuid = this.fromVuid;
        builder.engine = this.engine;
        // Internal.copyOf gives the builder its own mutable list. The message's list is immutable,
        // so appending to it or redacting its elements in place would throw.
        builder.toUsers = Internal.copyOf("toUsers", this.toUsers);
        builder.groupId = this.groupId;
        builder.singleRoomId = this.singleRoomId;
        builder.groupInviteType = this.groupInviteType;
        builder.mode = this.mode;
        builder.checkRoomIds = Internal.copyOf("checkRoomIds", this.checkRoomIds);
        builder.sessionId = this.sessionId;
        builder.clientPassThrough = this.clientPassThrough;
        builder.engineInfo = this.engineInfo;
        builder.pushAckType = this.pushAckType;
        builder.color = this.color;
        builder.captcha = this.captcha;
        builder.eventNotifyType = this.eventNotifyType;
        builder.inviteType = this.inviteType;
        builder.engineVersion = this.engineVersion;
        // Carries the retained unknown bytes across, so a decode, newBuilder, build round trip
        // still re-encodes tags this class does not model.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown bytes match and all 24 fields match; two messages with the same
     * known fields but different unrecognized tags compare unequal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SignalRequest)) {
            return false;
        } else {
            SignalRequest o = (SignalRequest) other;
            // Internal.equals counts two nulls as equal and a null against a value as different.
            // The lists use plain equals because the constructor keeps them non-null, and an empty
            // list from decode equals an empty list from build().
            return !this.unknownFields().equals(o.unknownFields())? false: (!Internal.equals(this.action, o.action)? false: (!Internal.equals(this.signalSeq, o.signalSeq)? false: (!Internal.equals(this.roomId, o.roomId)? false: (!Internal.equals(this.fromAccountType, o.fromAccountType)? false: (!Internal.equals(this.fromId, o.fromId)? false: (!Internal.equals(this.toAccountType, o.toAccountType)? false: (!Internal.equals(this.toId, o.toId)? false: (!Internal.equals(this.fromVuid, o.fromVuid)? false: (!Internal.equals(this.engine, o.engine)? false: (!this.toUsers.equals(o.toUsers)? false: (!Internal.equals(this.groupId, o.groupId)? false: (!Internal.equals(this.singleRoomId, o.singleRoomId)? false: (!Internal.equals(this.groupInviteType, o.groupInviteType)? false: (!Internal.equals(this.mode, o.mode)? false: (!this.checkRoomIds.equals(o.checkRoomIds)? false: (!Internal.equals(this.sessionId, o.sessionId)? false: (!Internal.equals(this.clientPassThrough, o.clientPassThrough)? false: (!Internal.equals(this.engineInfo, o.engineInfo)? false: (!Internal.equals(this.pushAckType, o.pushAckType)? false: (!Internal.equals(this.color, o.color)? false: (!Internal.equals(this.captcha, o.captcha)? false: (!Internal.equals(this.eventNotifyType, o.eventNotifyType)? false: (!Internal.equals(this.inviteType, o.inviteType)? false: Internal.equals(this.engineVersion, o.engineVersion))))))))))))))))))))))));
        }
    }

    /**
     * Computes once and caches in the hashCode field inherited from Message; this works because
     * every field it reads is final.
     */
    public int hashCode() {
        int result = this.hashCode;
        // 0 means not yet computed, so a message whose hash truly comes out as 0 is recomputed on
        // each call, always with the same result.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Folds fields with a multiplier of 37 and 0 for null: from unknown-field hash u and
            // action hash a the running value is u*37 + a, and the next field multiplies that by
            // 37 again. int overflow simply wraps.
            result = result * 37 + (this.action != null? this.action.hashCode(): 0);
            result = result * 37 + (this.signalSeq != null? this.signalSeq.hashCode(): 0);
            result = result * 37 + (this.roomId != null? this.roomId.hashCode(): 0);
            result = result * 37 + (this.fromAccountType != null? this.fromAccountType.hashCode(): 0);
            result = result * 37 + (this.fromId != null? this.fromId.hashCode(): 0);
            result = result * 37 + (this.toAccountType != null? this.toAccountType.hashCode(): 0);
            result = result * 37 + (this.toId != null? this.toId.hashCode(): 0);
            result = result * 37 + (this.fromVuid != null? this.fromVuid.hashCode(): 0);
            result = result * 37 + (this.engine != null? this.engine.hashCode(): 0);
            // No null check, since the list is never null. An empty list hashes to 1, so an unset
            // list still moves the result.
            result = result * 37 + this.toUsers.hashCode();
            result = result * 37 + (this.groupId != null? this.groupId.hashCode(): 0);
            result = result * 37 + (this.singleRoomId != null? this.singleRoomId.hashCode(): 0);
            result = result * 37 + (this.groupInviteType != null? this.groupInviteType.hashCode(): 0);
            result = result * 37 + (this.mode != null? this.mode.hashCode(): 0);
            result = result * 37 + this.checkRoomIds.hashCode();
            result = result * 37 + (this.sessionId != null? this.sessionId.hashCode(): 0);
            result = result * 37 + (this.clientPassThrough != null? this.clientPassThrough.hashCode(): 0);
            result = result * 37 + (this.engineInfo != null? this.engineInfo.hashCode(): 0);
            result = result * 37 + (this.pushAckType != null? this.pushAckType.hashCode(): 0);
            result = result * 37 + (this.color != null? this.color.hashCode(): 0);
            result = result * 37 + (this.captcha != null? this.captcha.hashCode(): 0);
            result = result * 37 + (this.eventNotifyType != null? this.eventNotifyType.hashCode(): 0);
            result = result * 37 + (this.inviteType != null? this.inviteType.hashCode(): 0);
            result = result * 37 + (this.engineVersion != null? this.engineVersion.hashCode(): 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Prints only fields that carry a value: null scalars and empty lists are skipped, and unknown
     * fields are never printed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.action != null) {
            // Every entry starts with ", "; the final replace turns the first two characters into
            // the opening "SignalRequest{".
            builder.append(", action=");
            builder.append(this.action);
        }

        if (this.signalSeq != null) {
            builder.append(", signalSeq=");
            builder.append(this.signalSeq);
        }

        if (this.roomId != null) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }

        if (this.fromAccountType != null) {
            builder.append(", fromAccountType=");
            builder.append(this.fromAccountType);
        }

        if (this.fromId != null) {
            builder.append(", fromId=");
            builder.append(this.fromId);
        }

        if (this.toAccountType != null) {
            builder.append(", toAccountType=");
            builder.append(this.toAccountType);
        }

        if (this.toId != null) {
            builder.append(", toId=");
            builder.append(this.toId);
        }

        if (this.fromVuid != null) {
            builder.append(", fromVuid=");
            builder.append(this.fromVuid);
        }

        if (this.engine != null) {
            builder.append(", engine=");
            builder.append(this.engine);
        }

        // Lists are tested with isEmpty rather than null because the constructor keeps them
        // non-null.
        if (!this.toUsers.isEmpty()) {
            builder.append(", toUsers=");
            builder.append(this.toUsers);
        }

        if (this.groupId != null) {
            builder.append(", groupId=");
            builder.append(this.groupId);
        }

        if (this.singleRoomId != null) {
            builder.append(", singleRoomId=");
            builder.append(this.singleRoomId);
        }

        if (this.groupInviteType != null) {
            builder.append(", groupInviteType=");
            builder.append(this.groupInviteType);
        }

        if (this.mode != null) {
            builder.append(", mode=");
            builder.append(this.mode);
        }

        if (!this.checkRoomIds.isEmpty()) {
            builder.append(", checkRoomIds=");
            builder.append(this.checkRoomIds);
        }

        if (this.sessionId != null) {
            builder.append(", sessionId=");
            builder.append(this.sessionId);
        }

        if (this.clientPassThrough != null) {
            builder.append(", clientPassThrough=");
            builder.append(this.clientPassThrough);
        }

        if (this.engineInfo != null) {
            builder.append(", engineInfo=");
            builder.append(this.engineInfo);
        }

        if (this.pushAckType != null) {
            builder.append(", pushAckType=");
            builder.append(this.pushAckType);
        }

        if (this.color != null) {
            builder.append(", color=");
            builder.append(this.color);
        }

        if (this.captcha != null) {
            builder.append(", captcha=");
            builder.append(this.captcha);
        }

        if (this.eventNotifyType != null) {
            builder.append(", eventNotifyType=");
            builder.append(this.eventNotifyType);
        }

        if (this.inviteType != null) {
            builder.append(", inviteType=");
            builder.append(this.inviteType);
        }

        if (this.engineVersion != null) {
            builder.append(", engineVersion=");
            builder.append(this.engineVersion);
        }

        // With only roomId set to 7 the buffer is ", roomId=7" and becomes
        // "SignalRequest{roomId=7}". With nothing set the buffer is empty, replace clamps its end
        // index to length 0, and the result is "SignalRequest{}".
        return builder.replace(0, 2, "SignalRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER. Null fields and empty lists contribute no bytes, so a message built
     * from an empty Builder encodes to an empty array.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Converts between SignalRequest and protobuf bytes. LENGTH_DELIMITED because, when nested in
     * another message, this one is framed by its byte length.
     */
    private static final class SignalRequestAdapter extends ProtoAdapter<SignalRequest> {
        SignalRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SignalRequest.class);
        }

        /**
         * Must return exactly the number of bytes encode writes, because a writer nesting this
         * message writes that size as the length prefix before the body. A null field adds 0, an
         * empty list adds 0, and the unknown bytes add their raw length.
         */
        public int encodedSize(SignalRequest value) {
            return SignalAction.ADAPTER.encodedSizeWithTag(1, value.action) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.signalSeq) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.roomId) + AccountType.ADAPTER.encodedSizeWithTag(4, value.fromAccountType) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.fromId) + AccountType.ADAPTER.encodedSizeWithTag(6, value.toAccountType) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.toId) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.fromVuid) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.engine) + User.ADAPTER.asRepeated().encodedSizeWithTag(10, value.toUsers) + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.singleRoomId) + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.groupInviteType) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.mode) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(15, value.checkRoomIds) + ProtoAdapter.STRING.encodedSizeWithTag(16, value.sessionId) + ProtoAdapter.STRING.encodedSizeWithTag(17, value.clientPassThrough) + ProtoAdapter.STRING.encodedSizeWithTag(18, value.engineInfo) + SignalAction.ADAPTER.encodedSizeWithTag(19, value.pushAckType) + ProtoAdapter.UINT32.encodedSizeWithTag(20, value.color) + ProtoAdapter.UINT32.encodedSizeWithTag(21, value.captcha) + EventNotifyType.ADAPTER.encodedSizeWithTag(22, value.eventNotifyType) + ProtoAdapter.UINT32.encodedSizeWithTag(23, value.inviteType) + ProtoAdapter.STRING.encodedSizeWithTag(24, value.engineVersion) + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and the retained unknown bytes last; each
         * encodeWithTag call skips a null value, so unset fields take no space.
         */
        public void encode(ProtoWriter writer, SignalRequest value) throws IOException {
            SignalAction.ADAPTER.encodeWithTag(writer, 1, value.action);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.signalSeq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.roomId);
            AccountType.ADAPTER.encodeWithTag(writer, 4, value.fromAccountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.fromId);
            AccountType.ADAPTER.encodeWithTag(writer, 6, value.toAccountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.toId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.fromVuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.engine);
            // Writes one tag-10 record per User, each prefixed with that User's encoded size.
            User.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.toUsers);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.singleRoomId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.groupInviteType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.mode);
            // asRepeated is the unpacked form: each checkRoomIds value goes out as its own tag-15
            // varint record, in list order.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 15, value.checkRoomIds);
            ProtoAdapter.STRING.encodeWithTag(writer, 16, value.sessionId);
            ProtoAdapter.STRING.encodeWithTag(writer, 17, value.clientPassThrough);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, value.engineInfo);
            SignalAction.ADAPTER.encodeWithTag(writer, 19, value.pushAckType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 20, value.color);
            ProtoAdapter.UINT32.encodeWithTag(writer, 21, value.captcha);
            EventNotifyType.ADAPTER.encodeWithTag(writer, 22, value.eventNotifyType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 23, value.inviteType);
            ProtoAdapter.STRING.encodeWithTag(writer, 24, value.engineVersion);
            // The unknown bytes already contain their own tags, so they are copied raw and decode
            // can read them back as fields.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a Builder until the message ends, then builds. Singular fields
         * keep the last value seen, so tag-2 entries "a" then "b" leave signalSeq as "b", while
         * repeated fields accumulate.
         */
        public SignalRequest decode(ProtoReader reader) throws IOException {
            SignalRequest.Builder builder = new SignalRequest.Builder();
            // The token from beginMessage must be handed back to endMessage when this message's
            // fields run out, pairing the two calls even when messages are nested.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // -1 means the reader has no more fields for this message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // enum values this version does not know are kept as unknown varint fields
                switch (tag) {
                    case 1:
                        try {
                            builder.setAction(SignalAction.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The raw number e.value is widened to long and kept under the same
                            // tag. action keeps whatever it held before, null if this is the first
                            // tag-1 entry, but re-encoding still writes the number out.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.setSignalSeq(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        try {
                            builder.setFromAccountType(AccountType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        builder.setFromId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        try {
                            builder.setToAccountType(AccountType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 7:
                        builder.setToId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setFromVuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setEngine(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // Appends rather than replaces; each tag-10 record adds one decoded User.
                        builder.toUsers.add(User.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.setSingleRoomId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setGroupInviteType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 14:
                        builder.setMode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        // Adds one value per decoded tag-15 entry, keeping wire order.
                        builder.checkRoomIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 16:
                        builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 17:
                        builder.setClientPassThrough(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 18:
                        builder.setEngineInfo(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 19:
                        try {
                            builder.setPushAckType(SignalAction.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 20:
                        builder.setColor(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 21:
                        builder.setCaptcha(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 22:
                        try {
                            builder.setEventNotifyType(EventNotifyType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 23:
                        builder.setInviteType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 24:
                        builder.setEngineVersion(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 24: peekFieldEncoding reports the wire type carried
                        // by the tag, and that type's raw adapter reads the value so it can be
                        // stored as an unknown field and written back by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Returns a copy with the unknown fields dropped and each User in toUsers passed through
         * User.ADAPTER's redaction. No field here is marked redacted, so every scalar value is
         * kept as it is.
         */
        public SignalRequest redact(SignalRequest value) {
            SignalRequest.Builder builder = value.newBuilder();
            // redactElements replaces list entries in place, which works only because newBuilder
            // gave the builder its own mutable copy of toUsers.
            Internal.redactElements(builder.toUsers, User.ADAPTER);
            // Unknown bytes can hold anything, so they are removed whole rather than inspected.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for a SignalRequest: fields are public and start null, setters return
     * this for chaining, and values are checked only when build() hands them to the constructor.
     */
    public static final class Builder extends Message.Builder<SignalRequest, SignalRequest.Builder> {
        public SignalAction action;

        public String signalSeq;

        public Long roomId;

        public AccountType fromAccountType;

        public String fromId;

        public AccountType toAccountType;

        public String toId;

        public Long fromVuid;

        public String engine;

        /**
         * Starts as an empty mutable list so decode and addAllToUsers can append to it directly.
         * Keep it non-null, since build() passes it to the constructor, which rejects a null list.
         */
        public List<User> toUsers = Internal.newMutableList();

        public Long groupId;

        public Long singleRoomId;

        public Integer groupInviteType;

        public Integer mode;

        /**
         * Starts empty and mutable for the same reasons as toUsers; decode and addAllCheckRoomIds
         * append to it.
         */
        public List<Long> checkRoomIds = Internal.newMutableList();

        public String sessionId;

        public String clientPassThrough;

        public String engineInfo;

        public SignalAction pushAckType;

        public Integer color;

        public Integer captcha;

        public EventNotifyType eventNotifyType;

        public Integer inviteType;

        public String engineVersion;

        public Builder() {
        }

        /**
         * Setters store the value as given and do no checks; passing null clears the field, which
         * then encodes to nothing.
         */
        public SignalRequest.Builder setAction(SignalAction action) {
            this.action = action;
            return this;
        }

        public SignalRequest.Builder setSignalSeq(String signalSeq) {
            this.signalSeq = signalSeq;
            return this;
        }

        public SignalRequest.Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public SignalRequest.Builder setFromAccountType(AccountType fromAccountType) {
            this.fromAccountType = fromAccountType;
            return this;
        }

        public SignalRequest.Builder setFromId(String fromId) {
            this.fromId = fromId;
            return this;
        }

        public SignalRequest.Builder setToAccountType(AccountType toAccountType) {
            this.toAccountType = toAccountType;
            return this;
        }

        public SignalRequest.Builder setToId(String toId) {
            this.toId = toId;
            return this;
        }

        public SignalRequest.Builder setFromVuid(Long fromVuid) {
            this.fromVuid = fromVuid;
            return this;
        }

        public SignalRequest.Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        /**
         * Appends to the list. Null elements are rejected.
         */
        public SignalRequest.Builder addAllToUsers(List<User> toUsers) {
            // The check runs before addAll, so a list holding a null element leaves the builder's
            // list unchanged.
            Internal.checkElementsNotNull(toUsers);
            this.toUsers.addAll(toUsers);
            return this;
        }

        public SignalRequest.Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public SignalRequest.Builder setSingleRoomId(Long singleRoomId) {
            this.singleRoomId = singleRoomId;
            return this;
        }

        public SignalRequest.Builder setGroupInviteType(Integer groupInviteType) {
            this.groupInviteType = groupInviteType;
            return this;
        }

        public SignalRequest.Builder setMode(Integer mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Appends, like addAllToUsers: null elements are rejected, and the list is copied only
         * at build.
         */
        public SignalRequest.Builder addAllCheckRoomIds(List<Long> checkRoomIds) {
            Internal.checkElementsNotNull(checkRoomIds);
            this.checkRoomIds.addAll(checkRoomIds);
            return this;
        }

        public SignalRequest.Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public SignalRequest.Builder setClientPassThrough(String clientPassThrough) {
            this.clientPassThrough = clientPassThrough;
            return this;
        }

        public SignalRequest.Builder setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
            return this;
        }

        public SignalRequest.Builder setPushAckType(SignalAction pushAckType) {
            this.pushAckType = pushAckType;
            return this;
        }

        public SignalRequest.Builder setColor(Integer color) {
            this.color = color;
            return this;
        }

        public SignalRequest.Builder setCaptcha(Integer captcha) {
            this.captcha = captcha;
            return this;
        }

        public SignalRequest.Builder setEventNotifyType(EventNotifyType eventNotifyType) {
            this.eventNotifyType = eventNotifyType;
            return this;
        }

        public SignalRequest.Builder setInviteType(Integer inviteType) {
            this.inviteType = inviteType;
            return this;
        }

        public SignalRequest.Builder setEngineVersion(String engineVersion) {
            this.engineVersion = engineVersion;
            return this;
        }

        /**
         * Creates a new immutable message on each call, so one builder can produce several
         * messages. buildUnknownFields supplies the bytes gathered by addUnknownField during
         * decode or carried over by newBuilder.
         */
        public SignalRequest build() {
            return new SignalRequest(this.action, this.signalSeq, this.roomId, this.fromAccountType, this.fromId, this.toAccountType, this.toId, this.fromVuid, this.engine, this.toUsers, this.groupId, this.singleRoomId, this.groupInviteType, this.mode, this.checkRoomIds, this.sessionId, this.clientPassThrough, this.engineInfo, this.pushAckType, this.color, this.captcha, this.eventNotifyType, this.inviteType, this.engineVersion, super.buildUnknownFields());
        }
    }
}
