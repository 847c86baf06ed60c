/*
 * Holds one paid-chat invite push as a protobuf message and converts it to and from bytes with the
 * Wire library. It carries the session key, the ids, nicknames and avatars of caller and called,
 * platform, status, timing values, invite and close details, and a nested fee record. Readers call
 * decode through ADAPTER or parseFrom, which fills a Builder tag by tag and then calls build().
 * Writers either fill a Builder or use the constructor, then call encode or toByteArray. The get
 * methods return a fallback when a field is null, and the has methods report whether it was set;
 * both read only the final fields, which are fixed after construction.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Wire message for a paid-chat invite push. Instances are immutable; change one through
 * newBuilder() and build().
 */
public final class PayChatInvitePushMsgExt extends Message<PayChatInvitePushMsgExt, PayChatInvitePushMsgExt.Builder> {
    /**
     * Single shared codec for this type, used by toByteArray, parseFrom and by any parent message
     * that embeds this one; Message also receives it through the constructor's super call.
     */
    public static final ProtoAdapter<PayChatInvitePushMsgExt> ADAPTER = new ProtoAdapter_PayChatInvitePushMsgExt();
    /**
     * The DEFAULT_ constants are not applied by build(), the constructors or decode, so an absent
     * field stays null in the message; only some get methods fall back to them, and the string and
     * enum getters do not use them.
     */
    public static final Long DEFAULT_CALLEDAVATAR = 0L;
    public static final Long DEFAULT_CALLEDID = 0L;
    public static final String DEFAULT_CALLEDNICKNAME = "";
    public static final Long DEFAULT_CALLERAVATAR = 0L;
    public static final Long DEFAULT_CALLERID = 0L;
    public static final String DEFAULT_CALLERNICKNAME = "";
    public static final CloseType DEFAULT_CLOSETYPE = CloseType.TIMEOUT;
    public static final Long DEFAULT_CLOSETIME = 0L;
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final Integer DEFAULT_DURATION = 0;
    /**
     * Unlike the other scalar defaults this one is true, so getFirstUK() reports true for a
     * message whose sender never set the field.
     */
    public static final Boolean DEFAULT_FIRSTUK = true;
    public static final InviteType DEFAULT_INVITETYPE = InviteType.FIRST;
    public static final Integer DEFAULT_LEFTTIME = 0;
    public static final PayChatStatus DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;
    public static final Long DEFAULT_MSGTIMESTAMP = 0L;
    public static final Platform DEFAULT_PLATFORM = Platform.IOS;
    public static final String DEFAULT_POSTSCRIPT = "";
    public static final String DEFAULT_SESSIONKEY = "";
    public static final Long DEFAULT_STARTTIME = 0L;
    public static final PayChatStatus DEFAULT_STATUS = PayChatStatus.UNPAID;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in alphabetical order, but the wire order is set by the tag numbers, and
     * encode, encodedSize and decode all work in tag order 1 to 21. Fields labelled REQUIRED are
     * not checked anywhere in this class, so any of them can still be null after build() or
     * decode.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long calledAvatar;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long calledId;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String calledNickName;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long callerAvatar;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long callerId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String callerNickName;
    /**
     * Fields from here without a REQUIRED label are optional on the wire; toString prints them
     * only when they are non-null.
     */
    @WireField(tag = 14, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER")
    public final CloseType closeType;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long closeTime;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long createTime;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;
    /**
     * The only nested message field; redact passes it through FeeInfo's own adapter, and decode
     * replaces it outright if the tag appears twice instead of merging the two values.
     */
    @WireField(tag = 21, adapter = "com.xiaomi.channel.proto.QuickChat.FeeInfo#ADAPTER")
    public final FeeInfo feeInfo;
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean firstUK;
    @WireField(tag = 16, adapter = "com.xiaomi.channel.proto.QuickChat.InviteType#ADAPTER")
    public final InviteType inviteType;
    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer leftTime;
    @WireField(tag = 18, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus lastUKStatus;
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msgTimestamp;
    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.QuickChat.Platform#ADAPTER", label = WireField.Label.REQUIRED)
    public final Platform platform;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String postscript;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sessionKey;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long startTime;
    @WireField(tag = 10, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus status;

    /**
     * Mutable staging object with public fields. Each setter stores its argument without
     * validation and returns this so calls can be chained, and decode reuses the same setters. A
     * second call for the same field overwrites the first.
     */
    public static final class Builder extends Message.Builder<PayChatInvitePushMsgExt, Builder> {
        public Long calledAvatar;
        public Long calledId;
        public String calledNickName;
        public Long callerAvatar;
        public Long callerId;
        public String callerNickName;
        public CloseType closeType;
        public Long closeTime;
        public Long createTime;
        public Integer duration;
        public FeeInfo feeInfo;
        public Boolean firstUK;
        public InviteType inviteType;
        public PayChatStatus lastUKStatus;
        public Integer leftTime;
        public Long msgTimestamp;
        public Platform platform;
        public String postscript;
        public String sessionKey;
        public Long startTime;
        public PayChatStatus status;

        /**
         * Because setters overwrite, a field that occurs more than once in the input ends up
         * holding the value read last.
         */
        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalledId(Long calledId) {
            this.calledId = calledId;
            return this;
        }

        public Builder setCallerNickName(String callerNickName) {
            this.callerNickName = callerNickName;
            return this;
        }

        public Builder setCalledNickName(String calledNickName) {
            this.calledNickName = calledNickName;
            return this;
        }

        public Builder setCallerAvatar(Long callerAvatar) {
            this.callerAvatar = callerAvatar;
            return this;
        }

        public Builder setCalledAvatar(Long calledAvatar) {
            this.calledAvatar = calledAvatar;
            return this;
        }

        public Builder setPlatform(Platform platform) {
            this.platform = platform;
            return this;
        }

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setStatus(PayChatStatus status) {
            this.status = status;
            return this;
        }

        public Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setCloseTime(Long closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        public Builder setCloseType(CloseType closeType) {
            this.closeType = closeType;
            return this;
        }

        public Builder setPostscript(String postscript) {
            this.postscript = postscript;
            return this;
        }

        public Builder setInviteType(InviteType inviteType) {
            this.inviteType = inviteType;
            return this;
        }

        public Builder setMsgTimestamp(Long msgTimestamp) {
            this.msgTimestamp = msgTimestamp;
            return this;
        }

        public Builder setLastUKStatus(PayChatStatus lastUKStatus) {
            this.lastUKStatus = lastUKStatus;
            return this;
        }

        public Builder setFirstUK(Boolean firstUK) {
            this.firstUK = firstUK;
            return this;
        }

        public Builder setLeftTime(Integer leftTime) {
            this.leftTime = leftTime;
            return this;
        }

        public Builder setFeeInfo(FeeInfo feeInfo) {
            this.feeInfo = feeInfo;
            return this;
        }

        @Override
        public PayChatInvitePushMsgExt build() {
            // Passes every field straight to the constructor along with the unknown-field bytes
            // collected by addUnknownField, and performs no required-field or range check, so the
            // has methods are the only way to notice a missing required value.
            return new PayChatInvitePushMsgExt(this.sessionKey, this.callerId, this.calledId, this.callerNickName, this.calledNickName, this.callerAvatar, this.calledAvatar, this.platform, this.duration, this.status, this.createTime, this.startTime, this.closeTime, this.closeType, this.postscript, this.inviteType, this.msgTimestamp, this.lastUKStatus, this.firstUK, this.leftTime, this.feeInfo, super.buildUnknownFields());
        }
    }

    /**
     * Codec for the whole message; LENGTH_DELIMITED is the encoding a message has when it is
     * nested inside another, where it is written as a length prefix followed by the bytes.
     */
    private static final class ProtoAdapter_PayChatInvitePushMsgExt extends ProtoAdapter<PayChatInvitePushMsgExt> {
        public ProtoAdapter_PayChatInvitePushMsgExt() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatInvitePushMsgExt.class);
        }

        @Override
        public int encodedSize(PayChatInvitePushMsgExt value) {
            // Must agree byte for byte with encode, because a length prefix written from this
            // total has to match what encode emits. Wire counts a null field as zero bytes. For
            // example, sessionKey "ab" costs 1 tag byte, 1 length byte and 2 data bytes, which is
            // 4, and callerId 300 costs 1 tag byte plus a 2-byte varint, which is 3.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sessionKey) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.callerId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.calledId) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.callerNickName) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.calledNickName) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.callerAvatar) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.calledAvatar) + Platform.ADAPTER.encodedSizeWithTag(8, value.platform) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.duration) + PayChatStatus.ADAPTER.encodedSizeWithTag(10, value.status) + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.createTime) + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.startTime) + ProtoAdapter.UINT64.encodedSizeWithTag(13, value.closeTime) + CloseType.ADAPTER.encodedSizeWithTag(14, value.closeType) + ProtoAdapter.STRING.encodedSizeWithTag(15, value.postscript) + InviteType.ADAPTER.encodedSizeWithTag(16, value.inviteType) + ProtoAdapter.UINT64.encodedSizeWithTag(17, value.msgTimestamp) + PayChatStatus.ADAPTER.encodedSizeWithTag(18, value.lastUKStatus) + ProtoAdapter.BOOL.encodedSizeWithTag(19, value.firstUK) + ProtoAdapter.UINT32.encodedSizeWithTag(20, value.leftTime) + FeeInfo.ADAPTER.encodedSizeWithTag(21, value.feeInfo) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatInvitePushMsgExt value) throws IOException {
            // Fields are written in ascending tag order, and Wire's encodeWithTag writes nothing
            // for a null value, so unset optional and required fields are simply omitted.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sessionKey);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.callerNickName);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.calledNickName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.callerAvatar);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.calledAvatar);
            Platform.ADAPTER.encodeWithTag(writer, 8, value.platform);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.duration);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 10, value.status);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.createTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.startTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 13, value.closeTime);
            CloseType.ADAPTER.encodeWithTag(writer, 14, value.closeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 15, value.postscript);
            InviteType.ADAPTER.encodeWithTag(writer, 16, value.inviteType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 17, value.msgTimestamp);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 18, value.lastUKStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.firstUK);
            ProtoAdapter.UINT32.encodeWithTag(writer, 20, value.leftTime);
            FeeInfo.ADAPTER.encodeWithTag(writer, 21, value.feeInfo);
            // Unknown fields are appended after all known ones, so a field kept from decode comes
            // back at the end of the output, whatever its original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatInvitePushMsgExt decode(ProtoReader reader) throws IOException {
            // Decoded values go into a fresh Builder rather than the message itself, so the
            // message is created only once, when the input has been read in full.
            Builder builder = new Builder();
            // The token from beginMessage has to be handed back to endMessage after the loop; the
            // pair bounds this message within the reader, which matters when it is nested inside
            // another message.
            long token = reader.beginMessage();
            while (true) {
                // Each tag is read first, and the matching case then consumes that field's value;
                // -1 marks the end of this message's bytes.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Enum values this build does not know are kept as unknown varint fields.
                switch (tag) {
                    case 1:
                        builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // UINT64 maps to a Java Long, so a wire value above Long.MAX_VALUE is seen
                        // here as a negative number.
                        builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCalledId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setCallerNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setCalledNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setCallerAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setCalledAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        try {
                            builder.setPlatform(Platform.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The field is left null, so hasPlatform() returns false, but the raw
                            // number is still kept with the unknown fields and written out again
                            // by encode; the other enum cases below follow the same path.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 9:
                        // UINT32 arrives as a signed Java int, so a wire value of 3000000000 reads
                        // as -1294967296 here and in getDuration().
                        builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        try {
                            builder.setStatus(PayChatStatus.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e2.value);
                            break;
                        }
                    case 11:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setCloseTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 14:
                        try {
                            builder.setCloseType(CloseType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e3) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e3.value);
                            break;
                        }
                    case 15:
                        builder.setPostscript(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 16:
                        try {
                            builder.setInviteType(InviteType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e4) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e4.value);
                            break;
                        }
                    case 17:
                        builder.setMsgTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 18:
                        try {
                            builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e5) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e5.value);
                            break;
                        }
                    case 19:
                        builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 20:
                        builder.setLeftTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 21:
                        // The nested message is decoded by FeeInfo's own adapter and then set; it
                        // is not merged with a FeeInfo read earlier for the same tag.
                        builder.setFeeInfo(FeeInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags this class does not know are not dropped: the raw value is read
                        // with the adapter that matches its wire encoding and stored with its tag,
                        // so encode can write it out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the span opened by beginMessage; the reader checks that the position matches
            // the length it was given before the builder is turned into a message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PayChatInvitePushMsgExt redact(PayChatInvitePushMsgExt value) {
            // Redaction keeps every top-level value, since none of them is marked for it here, and
            // only descends into feeInfo. It then discards unknown fields, because their contents
            // cannot be inspected.
            Builder builder = value.newBuilder();
            if (builder.feeInfo != null) {
                builder.feeInfo = FeeInfo.ADAPTER.redact(builder.feeInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience form for code that builds a message directly; it starts with no unknown fields.
     */
    public PayChatInvitePushMsgExt(String sessionKey, Long callerId, Long calledId, String callerNickName, String calledNickName, Long callerAvatar, Long calledAvatar, Platform platform, Integer duration, PayChatStatus status, Long createTime, Long startTime, Long closeTime, CloseType closeType, String postscript, InviteType inviteType, Long msgTimestamp, PayChatStatus lastUKStatus, Boolean firstUK, Integer leftTime, FeeInfo feeInfo) {
        this(sessionKey, callerId, calledId, callerNickName, calledNickName, callerAvatar, calledAvatar, platform, duration, status, createTime, startTime, closeTime, closeType, postscript, inviteType, msgTimestamp, lastUKStatus, firstUK, leftTime, feeInfo, ByteString.EMPTY);
    }

    /**
     * Main constructor, which every path uses, decode and build() included. Field values are
     * stored as given, so a null here stays null for the life of the message.
     */
    public PayChatInvitePushMsgExt(String sessionKey, Long callerId, Long calledId, String callerNickName, String calledNickName, Long callerAvatar, Long calledAvatar, Platform platform, Integer duration, PayChatStatus status, Long createTime, Long startTime, Long closeTime, CloseType closeType, String postscript, InviteType inviteType, Long msgTimestamp, PayChatStatus lastUKStatus, Boolean firstUK, Integer leftTime, FeeInfo feeInfo, ByteString unknownFields) {
        // Hands the codec and the unknown-field bytes to Message, which returns them later through
        // unknownFields() and uses the codec for its own encoding and serialization helpers.
        super(ADAPTER, unknownFields);
        this.sessionKey = sessionKey;
        this.callerId = callerId;
        this.calledId = calledId;
        this.callerNickName = callerNickName;
        this.calledNickName = calledNickName;
        this.callerAvatar = callerAvatar;
        this.calledAvatar = calledAvatar;
        this.platform = platform;
        this.duration = duration;
        this.status = status;
        this.createTime = createTime;
        this.startTime = startTime;
        this.closeTime = closeTime;
        this.closeType = closeType;
        this.postscript = postscript;
        this.inviteType = inviteType;
        this.msgTimestamp = msgTimestamp;
        this.lastUKStatus = lastUKStatus;
        this.firstUK = firstUK;
        this.leftTime = leftTime;
        this.feeInfo = feeInfo;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field reference and the unknown fields into a new Builder, so a changed
        // copy can be built while this instance stays as it is; the nested FeeInfo is shared by
        // reference rather than copied.
        Builder builder = new Builder();
        builder.sessionKey = this.sessionKey;
        builder.callerId = this.callerId;
        builder.calledId = this.calledId;
        builder.callerNickName = this.callerNickName;
        builder.calledNickName = this.calledNickName;
        builder.callerAvatar = this.callerAvatar;
        builder.calledAvatar = this.calledAvatar;
        builder.platform = this.platform;
        builder.duration = this.duration;
        builder.status = this.status;
        builder.createTime = this.createTime;
        builder.startTime = this.startTime;
        builder.closeTime = this.closeTime;
        builder.closeType = this.closeType;
        builder.postscript = this.postscript;
        builder.inviteType = this.inviteType;
        builder.msgTimestamp = this.msgTimestamp;
        builder.lastUKStatus = this.lastUKStatus;
        builder.firstUK = this.firstUK;
        builder.leftTime = this.leftTime;
        builder.feeInfo = this.feeInfo;
        // Without this line, a copy made through newBuilder() and build() would silently lose the
        // fields that were preserved from decode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is only a shortcut and gives the same answer as the full comparison.
        if (other == this) {
            return true;
        }
        // Returns false for null as well as for any other type.
        if (!(other instanceof PayChatInvitePushMsgExt)) {
            return false;
        }
        PayChatInvitePushMsgExt o = (PayChatInvitePushMsgExt) other;
        // All fields go through Internal.equals, which treats two nulls as equal. Unknown fields
        // take part, so two messages with the same known values but different unrecognised tags
        // are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.sessionKey, o.sessionKey) && Internal.equals(this.callerId, o.callerId) && Internal.equals(this.calledId, o.calledId) && Internal.equals(this.callerNickName, o.callerNickName) && Internal.equals(this.calledNickName, o.calledNickName) && Internal.equals(this.callerAvatar, o.callerAvatar) && Internal.equals(this.calledAvatar, o.calledAvatar) && Internal.equals(this.platform, o.platform) && Internal.equals(this.duration, o.duration) && Internal.equals(this.status, o.status) && Internal.equals(this.createTime, o.createTime) && Internal.equals(this.startTime, o.startTime) && Internal.equals(this.closeTime, o.closeTime) && Internal.equals(this.closeType, o.closeType) && Internal.equals(this.postscript, o.postscript) && Internal.equals(this.inviteType, o.inviteType) && Internal.equals(this.msgTimestamp, o.msgTimestamp) && Internal.equals(this.lastUKStatus, o.lastUKStatus) && Internal.equals(this.firstUK, o.firstUK) && Internal.equals(this.leftTime, o.leftTime) && Internal.equals(this.feeInfo, o.feeInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call, which costs time
        // but still gives the right answer.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode2;
        int hashCode3;
        int hashCode4;
        int hashCode5;
        int hashCode6;
        int hashCode7;
        int hashCode8;
        int hashCode9;
        int hashCode10;
        int hashCode11;
        int hashCode12;
        int hashCode13;
        int hashCode14;
        // This is the usual 31-style fold using 37 as the multiplier, seeded with the
        // unknown-field hash. Fields are taken in the same order as equals, a null one adding 0.
        // Keep this order and the one in equals in step when fields are added, or equal messages
        // may hash differently.
        int hashCode22 = ((((((((unknownFields().hashCode() * 37 + (this.sessionKey != null ? this.sessionKey.hashCode() : 0)) * 37 + (this.callerId != null ? this.callerId.hashCode() : 0)) * 37 + (this.calledId != null ? this.calledId.hashCode() : 0)) * 37 + (this.callerNickName != null ? this.callerNickName.hashCode() : 0)) * 37 + (this.calledNickName != null ? this.calledNickName.hashCode() : 0)) * 37 + (this.callerAvatar != null ? this.callerAvatar.hashCode() : 0)) * 37 + (this.calledAvatar != null ? this.calledAvatar.hashCode() : 0)) * 37 + (this.platform != null ? this.platform.hashCode() : 0)) * 37;
        // The fold continues with the optional fields, written as separate branches, with each
        // step adding the field's hash to the running value and then multiplying by 37. With h the
        // unknown-field hash and only sessionKey set, the result is h*37^21 +
        // sessionKey.hashCode()*37^20, where int overflow simply wraps around.
        if (this.duration != null) {
            hashCode2 = this.duration.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode22 + hashCode2) * 37;
        if (this.status != null) {
            hashCode3 = this.status.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode3 = (hashCode2 + hashCode3) * 37;
        if (this.createTime != null) {
            hashCode4 = this.createTime.hashCode();
        } else {
            hashCode4 = 0;
        }
        hashCode4 = (hashCode3 + hashCode4) * 37;
        if (this.startTime != null) {
            hashCode5 = this.startTime.hashCode();
        } else {
            hashCode5 = 0;
        }
        hashCode5 = (hashCode4 + hashCode5) * 37;
        if (this.closeTime != null) {
            hashCode6 = this.closeTime.hashCode();
        } else {
            hashCode6 = 0;
        }
        hashCode6 = (hashCode5 + hashCode6) * 37;
        if (this.closeType != null) {
            hashCode7 = this.closeType.hashCode();
        } else {
            hashCode7 = 0;
        }
        hashCode7 = (hashCode6 + hashCode7) * 37;
        if (this.postscript != null) {
            hashCode8 = this.postscript.hashCode();
        } else {
            hashCode8 = 0;
        }
        hashCode8 = (hashCode7 + hashCode8) * 37;
        if (this.inviteType != null) {
            hashCode9 = this.inviteType.hashCode();
        } else {
            hashCode9 = 0;
        }
        hashCode9 = (hashCode8 + hashCode9) * 37;
        if (this.msgTimestamp != null) {
            hashCode10 = this.msgTimestamp.hashCode();
        } else {
            hashCode10 = 0;
        }
        hashCode10 = (hashCode9 + hashCode10) * 37;
        if (this.lastUKStatus != null) {
            hashCode11 = this.lastUKStatus.hashCode();
        } else {
            hashCode11 = 0;
        }
        hashCode11 = (hashCode10 + hashCode11) * 37;
        if (this.firstUK != null) {
            hashCode12 = this.firstUK.hashCode();
        } else {
            hashCode12 = 0;
        }
        hashCode12 = (hashCode11 + hashCode12) * 37;
        if (this.leftTime != null) {
            hashCode13 = this.leftTime.hashCode();
        } else {
            hashCode13 = 0;
        }
        hashCode13 = (hashCode12 + hashCode13) * 37;
        if (this.feeInfo != null) {
            hashCode14 = this.feeInfo.hashCode();
        } else {
            hashCode14 = 0;
        }
        // The last field is added without a final multiply, which matches the usual form of the
        // fold.
        int hashCode23 = hashCode13 + hashCode14;
        // The cache write is not synchronized, so two threads may both compute the hash; they
        // store the same value, because every input is final.
        this.hashCode = hashCode23;
        return hashCode23;
    }

    @Override
    public String toString() {
        // Each entry is appended with a leading ", ", and the first two characters are swapped for
        // the class name at the end, which avoids special-casing the first field.
        StringBuilder builder = new StringBuilder();
        // Required fields are always printed, even when null, so an unset one appears as, for
        // example, "callerId=null".
        builder.append(", sessionKey=");
        builder.append(this.sessionKey);
        builder.append(", callerId=");
        builder.append(this.callerId);
        builder.append(", calledId=");
        builder.append(this.calledId);
        builder.append(", callerNickName=");
        builder.append(this.callerNickName);
        builder.append(", calledNickName=");
        builder.append(this.calledNickName);
        builder.append(", callerAvatar=");
        builder.append(this.callerAvatar);
        builder.append(", calledAvatar=");
        builder.append(this.calledAvatar);
        builder.append(", platform=");
        builder.append(this.platform);
        // Optional fields are printed only when set, so the output shows only what the message
        // actually carries.
        if (this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }
        if (this.status != null) {
            builder.append(", status=");
            builder.append(this.status);
        }
        if (this.createTime != null) {
            builder.append(", createTime=");
            builder.append(this.createTime);
        }
        if (this.startTime != null) {
            builder.append(", startTime=");
            builder.append(this.startTime);
        }
        if (this.closeTime != null) {
            builder.append(", closeTime=");
            builder.append(this.closeTime);
        }
        if (this.closeType != null) {
            builder.append(", closeType=");
            builder.append(this.closeType);
        }
        if (this.postscript != null) {
            builder.append(", postscript=");
            builder.append(this.postscript);
        }
        if (this.inviteType != null) {
            builder.append(", inviteType=");
            builder.append(this.inviteType);
        }
        if (this.msgTimestamp != null) {
            builder.append(", msgTimestamp=");
            builder.append(this.msgTimestamp);
        }
        if (this.lastUKStatus != null) {
            builder.append(", lastUKStatus=");
            builder.append(this.lastUKStatus);
        }
        if (this.firstUK != null) {
            builder.append(", firstUK=");
            builder.append(this.firstUK);
        }
        if (this.leftTime != null) {
            builder.append(", leftTime=");
            builder.append(this.leftTime);
        }
        if (this.feeInfo != null) {
            builder.append(", feeInfo=");
            builder.append(this.feeInfo);
        }
        // sessionKey is always appended first, so characters 0 and 1 are always its ", " prefix.
        // With only sessionKey "s" and duration 5 set, the result is
        // PayChatInvitePushMsgExt{sessionKey=s, callerId=null, calledId=null, callerNickName=null,
        // calledNickName=null, callerAvatar=null, calledAvatar=null, platform=null, duration=5}.
        return builder.replace(0, 2, "PayChatInvitePushMsgExt{").append('}').toString();
    }

    /**
     * Produces the same bytes as encode, unknown fields included, so parseFrom on the result gives
     * a message equal to this one.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are malformed or cut short. Missing required fields do not
     * cause an error, since build() does not check them.
     */
    public static final PayChatInvitePushMsgExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns an empty string when the field is unset, so callers cannot tell an absent value from
     * an empty one without hasSessionKey().
     */
    public String getSessionKey() {
        return this.sessionKey == null ? "" : this.sessionKey;
    }

    public Long getCallerId() {
        // When the field is unset this returns the 0 default, so a sender that omitted it and one
        // that sent 0 look the same here; hasCallerId() tells them apart.
        return this.callerId == null ? DEFAULT_CALLERID : this.callerId;
    }

    public Long getCalledId() {
        return this.calledId == null ? DEFAULT_CALLEDID : this.calledId;
    }

    public String getCallerNickName() {
        return this.callerNickName == null ? "" : this.callerNickName;
    }

    public String getCalledNickName() {
        return this.calledNickName == null ? "" : this.calledNickName;
    }

    public Long getCallerAvatar() {
        return this.callerAvatar == null ? DEFAULT_CALLERAVATAR : this.callerAvatar;
    }

    public Long getCalledAvatar() {
        return this.calledAvatar == null ? DEFAULT_CALLEDAVATAR : this.calledAvatar;
    }

    public Platform getPlatform() {
        return this.platform == null ? new Platform.Builder().build() : this.platform;
    }

    public Integer getDuration() {
        // The fallback is 0, and like the decoded value it is a signed Integer, so large unsigned
        // durations can come back negative.
        return this.duration == null ? DEFAULT_DURATION : this.duration;
    }

    public PayChatStatus getStatus() {
        return this.status == null ? new PayChatStatus.Builder().build() : this.status;
    }

    public Long getCreateTime() {
        return this.createTime == null ? DEFAULT_CREATETIME : this.createTime;
    }

    public Long getStartTime() {
        return this.startTime == null ? DEFAULT_STARTTIME : this.startTime;
    }

    public Long getCloseTime() {
        return this.closeTime == null ? DEFAULT_CLOSETIME : this.closeTime;
    }

    public CloseType getCloseType() {
        return this.closeType == null ? new CloseType.Builder().build() : this.closeType;
    }

    public String getPostscript() {
        return this.postscript == null ? "" : this.postscript;
    }

    public InviteType getInviteType() {
        return this.inviteType == null ? new InviteType.Builder().build() : this.inviteType;
    }

    public Long getMsgTimestamp() {
        return this.msgTimestamp == null ? DEFAULT_MSGTIMESTAMP : this.msgTimestamp;
    }

    public PayChatStatus getLastUKStatus() {
        return this.lastUKStatus == null ? new PayChatStatus.Builder().build() : this.lastUKStatus;
    }

    public Boolean getFirstUK() {
        // Falls back to true rather than false, so an absent field reads as if it had been set.
        return this.firstUK == null ? DEFAULT_FIRSTUK : this.firstUK;
    }

    public Integer getLeftTime() {
        // Falls back to 0 when unset; the same signed-int rule as for duration applies.
        return this.leftTime == null ? DEFAULT_LEFTTIME : this.leftTime;
    }

    public FeeInfo getFeeInfo() {
        // When unset, each call builds a new FeeInfo from an empty builder, so two calls return
        // equal but distinct objects; use hasFeeInfo() to test whether a fee record was actually
        // sent.
        return this.feeInfo == null ? new FeeInfo.Builder().build() : this.feeInfo;
    }

    /**
     * The has methods test only for null. An explicitly set 0, false or empty string is written by
     * encode and read back as present, so these methods are the one reliable signal of absence,
     * which matters most for fields labelled REQUIRED, since nothing enforces them.
     */
    public boolean hasSessionKey() {
        return this.sessionKey != null;
    }

    public boolean hasCallerId() {
        return this.callerId != null;
    }

    public boolean hasCalledId() {
        return this.calledId != null;
    }

    public boolean hasCallerNickName() {
        return this.callerNickName != null;
    }

    public boolean hasCalledNickName() {
        return this.calledNickName != null;
    }

    public boolean hasCallerAvatar() {
        return this.callerAvatar != null;
    }

    public boolean hasCalledAvatar() {
        return this.calledAvatar != null;
    }

    public boolean hasPlatform() {
        // False both when the tag was missing and when it held a number this build's enum did not
        // recognise, because decode stores that number as an unknown field instead of setting
        // platform.
        return this.platform != null;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasCreateTime() {
        return this.createTime != null;
    }

    public boolean hasStartTime() {
        return this.startTime != null;
    }

    public boolean hasCloseTime() {
        return this.closeTime != null;
    }

    public boolean hasCloseType() {
        return this.closeType != null;
    }

    public boolean hasPostscript() {
        return this.postscript != null;
    }

    public boolean hasInviteType() {
        return this.inviteType != null;
    }

    public boolean hasMsgTimestamp() {
        return this.msgTimestamp != null;
    }

    public boolean hasLastUKStatus() {
        return this.lastUKStatus != null;
    }

    public boolean hasFirstUK() {
        return this.firstUK != null;
    }

    public boolean hasLeftTime() {
        return this.leftTime != null;
    }

    public boolean hasFeeInfo() {
        // False also after redact if the field was null beforehand; redact itself never adds or
        // removes feeInfo, it only transforms an existing one.
        return this.feeInfo != null;
    }
}
