/*
 * Defines an immutable protobuf record for one chat session (caller and called ids, client,
 * platform, timing, status, fee, judgements) and the Wire adapter that converts it to and from
 * bytes. Values enter through the Builder, filled by hand or by the adapter's decode loop, and
 * build() freezes them into final fields; they leave through encode, toByteArray or the null-safe
 * getters. Every field is a nullable wrapper, so presence is tracked by null: has* methods test it
 * and get* methods substitute a fallback. Unrecognised tags and unmappable enum numbers are kept
 * as unknown fields, written back after the known tags and counted by equals and hashCode.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances are immutable once built; to change a value, call newBuilder(), set fields, and build
 * a new record.
 */
public final class PayChatSessionRecordOvert extends Message<PayChatSessionRecordOvert, PayChatSessionRecordOvert.Builder> {

    /**
     * Single shared adapter used for encoding, decoding and size calculation; the base Message
     * class also receives it in the constructor.
     */
    public static final ProtoAdapter<PayChatSessionRecordOvert> ADAPTER = new ProtoAdapter_PayChatSessionRecordOvert();
    private static final long serialVersionUID = 0L;
    /**
     * These constants serve as fallbacks for the scalar getters further down; encode and decode
     * never write them, so an unset field stays absent on the wire rather than being filled with
     * its default.
     */
    public static final String DEFAULT_SESSIONKEY = "";
    public static final Long DEFAULT_CALLERID = 0L;
    public static final Long DEFAULT_CALLEDID = 0L;
    public static final String DEFAULT_CLIENTID = "";
    public static final Platform DEFAULT_PLATFORM = Platform.IOS;
    public static final Integer DEFAULT_DURATION = 0;
    public static final PayChatStatus DEFAULT_STATUS = PayChatStatus.UNPAID;
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final Long DEFAULT_STARTTIME = 0L;
    /**
     * Service id falls back to 1, not 0, so getServiceId() on a record without tag 10 returns 1.
     */
    public static final Integer DEFAULT_SERVICEID = 1;
    public static final CloseType DEFAULT_CLOSETYPE = CloseType.TIMEOUT;
    public static final Long DEFAULT_CLOSETIME = 0L;
    public static final Long DEFAULT_TOTALFEE = 0L;
    public static final String DEFAULT_POSTSCRIPT = "";
    public static final PayChatStatus DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;
    /**
     * firstUK falls back to true, so a record with no tag 16 reads as true through getFirstUK()
     * while hasFirstUK() reports false.
     */
    public static final Boolean DEFAULT_FIRSTUK = true;
    public static final String DEFAULT_ITEMID = "";
    public static final SessionJudgmentType DEFAULT_JUDGEMENT = SessionJudgmentType.NOTHING;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final SessionJudgmentType DEFAULT_JUDGEMENT4YH = SessionJudgmentType.NOTHING;
    /**
     * 会话id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sessionKey;
    /**
     * 主叫ID
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long callerId;
    /**
     * 被叫ID
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long calledId;
    /**
     * Tags 1 through 5 carry the REQUIRED label, but build() performs no presence check, so a
     * record with any of them null can still be constructed and passed to the adapter.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String clientId;
    /**
     * Platform values travel as varints through Platform.ADAPTER; a number with no matching
     * constant is diverted to unknown fields during decode.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.QuickChat.Platform#ADAPTER", label = WireField.Label.REQUIRED)
    public final Platform platform;           // 请求来源的平台
    /**
     * UINT32 is held in a Java Integer, so a wire value above 2147483647 reads back as a negative
     * number; for example 4294967295 decodes to -1.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;            // 连接时长
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus status;        // 状态
    /**
     * 会话创建时间
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long createTime;
    /**
     * 会话开始时间
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long startTime;
    /**
     * 服务id, 默认为1
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer serviceId;
    /**
     * Close type is decoded through CloseType.ADAPTER with the same fallback to unknown fields as
     * the other enum tags.
     */
    @WireField(tag = 11, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER")
    public final CloseType closeType;         // 关闭类型
    /**
     * 会话结束时间
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long closeTime;
    /**
     * 会话花费
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long totalFee;
    /**
     * Free-text string under tag 14, encoded only when non-null.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String postscript;
    /**
     * Reuses the PayChatStatus enum under a separate tag, so status and lastUKStatus can differ
     * within one record and are compared independently in equals.
     */
    @WireField(tag = 15, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus lastUKStatus;
    /**
     * 是否第一次
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean firstUK;
    /**
     * Item id travels as a plain protobuf string under tag 17.
     */
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String itemId;
    /**
     * 会话结论
     */
    @WireField(tag = 18, adapter = "com.xiaomi.channel.proto.QuickChat.SessionJudgmentType#ADAPTER")
    public final SessionJudgmentType judgement;
    /**
     * Stored as UINT64 in a signed Long, so values at or above 2^63 appear negative in Java, for
     * example 2^64-1 becomes -1.
     */
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    /**
     * Second judgement field using the same enum as tag 18; the two are decoded, stored and
     * compared separately.
     */
    @WireField(tag = 20, adapter = "com.xiaomi.channel.proto.QuickChat.SessionJudgmentType#ADAPTER")
    public final SessionJudgmentType judgement4YH;

    /**
     * Convenience constructor for callers with no preserved extra bytes; it passes
     * ByteString.EMPTY so the record has no unknown fields.
     */
    public PayChatSessionRecordOvert(String sessionKey, Long callerId, Long calledId, String clientId, Platform platform, Integer duration, PayChatStatus status, Long createTime, Long startTime, Integer serviceId, CloseType closeType, Long closeTime, Long totalFee, String postscript, PayChatStatus lastUKStatus, Boolean firstUK, String itemId, SessionJudgmentType judgement, Long timestamp, SessionJudgmentType judgement4YH) {
        this(sessionKey, callerId, calledId, clientId, platform, duration, status, createTime, startTime, serviceId, closeType, closeTime, totalFee, postscript, lastUKStatus, firstUK, itemId, judgement, timestamp, judgement4YH, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(); it stores every argument as given, including
     * nulls, without validation or copying.
     */
    public PayChatSessionRecordOvert(String sessionKey, Long callerId, Long calledId, String clientId, Platform platform, Integer duration, PayChatStatus status, Long createTime, Long startTime, Integer serviceId, CloseType closeType, Long closeTime, Long totalFee, String postscript, PayChatStatus lastUKStatus, Boolean firstUK, String itemId, SessionJudgmentType judgement, Long timestamp, SessionJudgmentType judgement4YH, ByteString unknownFields) {
        // Hands the adapter and unknown bytes to Message, which keeps them for unknownFields(),
        // encoding and equality.
        super(ADAPTER, unknownFields);
        this.sessionKey = sessionKey;
        this.callerId = callerId;
        this.calledId = calledId;
        this.clientId = clientId;
        this.platform = platform;
        this.duration = duration;
        this.status = status;
        this.createTime = createTime;
        this.startTime = startTime;
        this.serviceId = serviceId;
        this.closeType = closeType;
        this.closeTime = closeTime;
        this.totalFee = totalFee;
        this.postscript = postscript;
        this.lastUKStatus = lastUKStatus;
        this.firstUK = firstUK;
        this.itemId = itemId;
        this.judgement = judgement;
        this.timestamp = timestamp;
        this.judgement4YH = judgement4YH;
    }

    /**
     * Produces a Builder preloaded with this record's values so a caller can change a few fields
     * and build a new record while this one stays unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sessionKey = sessionKey;
        builder.callerId = callerId;
        builder.calledId = calledId;
        builder.clientId = clientId;
        builder.platform = platform;
        builder.duration = duration;
        builder.status = status;
        builder.createTime = createTime;
        builder.startTime = startTime;
        builder.serviceId = serviceId;
        builder.closeType = closeType;
        builder.closeTime = closeTime;
        builder.totalFee = totalFee;
        builder.postscript = postscript;
        builder.lastUKStatus = lastUKStatus;
        builder.firstUK = firstUK;
        builder.itemId = itemId;
        builder.judgement = judgement;
        builder.timestamp = timestamp;
        builder.judgement4YH = judgement4YH;
        // Copies the preserved unknown bytes too; without this, a round trip through the builder
        // would silently drop tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Consistent with hashCode below: both cover the same twenty fields plus the unknown bytes, so
     * equal records hash alike.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PayChatSessionRecordOvert)) return false;
        PayChatSessionRecordOvert o = (PayChatSessionRecordOvert) other;
        // Unknown fields take part in equality, so two records with the same declared values but
        // different preserved extra tags are not equal. Every tag uses Internal.equals, which
        // accepts null on either side.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(sessionKey, o.sessionKey)
                && com.squareup.wire.internal.Internal.equals(callerId, o.callerId)
                && com.squareup.wire.internal.Internal.equals(calledId, o.calledId)
                && com.squareup.wire.internal.Internal.equals(clientId, o.clientId)
                && com.squareup.wire.internal.Internal.equals(platform, o.platform)
                && com.squareup.wire.internal.Internal.equals(duration, o.duration)
                && com.squareup.wire.internal.Internal.equals(status, o.status)
                && com.squareup.wire.internal.Internal.equals(createTime, o.createTime)
                && com.squareup.wire.internal.Internal.equals(startTime, o.startTime)
                && com.squareup.wire.internal.Internal.equals(serviceId, o.serviceId)
                && com.squareup.wire.internal.Internal.equals(closeType, o.closeType)
                && com.squareup.wire.internal.Internal.equals(closeTime, o.closeTime)
                && com.squareup.wire.internal.Internal.equals(totalFee, o.totalFee)
                && com.squareup.wire.internal.Internal.equals(postscript, o.postscript)
                && com.squareup.wire.internal.Internal.equals(lastUKStatus, o.lastUKStatus)
                && com.squareup.wire.internal.Internal.equals(firstUK, o.firstUK)
                && com.squareup.wire.internal.Internal.equals(itemId, o.itemId)
                && com.squareup.wire.internal.Internal.equals(judgement, o.judgement)
                && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp)
                && com.squareup.wire.internal.Internal.equals(judgement4YH, o.judgement4YH);
    }

    /**
     * Computes the hash once and caches it in the hashCode field inherited from Message; it is
     * safe to cache because every field is final.
     */
    @Override
    public int hashCode() {
        // Zero doubles as the not-yet-computed marker, so a record whose hash genuinely comes out
        // as 0 is recomputed on every call, which is slower but still correct.
        int result = hashCode;
        if (result == 0) {
            // Starts from the unknown bytes' hash, then folds each field in tag order as result*37
            // + fieldHash, using 0 for a null; for example, a starting value of 5 followed by a
            // null sessionKey gives 5*37+0 = 185.
            result = unknownFields().hashCode();
            result = result * 37 + (sessionKey != null ? sessionKey.hashCode() : 0);
            result = result * 37 + (callerId != null ? callerId.hashCode() : 0);
            result = result * 37 + (calledId != null ? calledId.hashCode() : 0);
            result = result * 37 + (clientId != null ? clientId.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
            result = result * 37 + (serviceId != null ? serviceId.hashCode() : 0);
            result = result * 37 + (closeType != null ? closeType.hashCode() : 0);
            result = result * 37 + (closeTime != null ? closeTime.hashCode() : 0);
            result = result * 37 + (totalFee != null ? totalFee.hashCode() : 0);
            result = result * 37 + (postscript != null ? postscript.hashCode() : 0);
            result = result * 37 + (lastUKStatus != null ? lastUKStatus.hashCode() : 0);
            result = result * 37 + (firstUK != null ? firstUK.hashCode() : 0);
            result = result * 37 + (itemId != null ? itemId.hashCode() : 0);
            result = result * 37 + (judgement != null ? judgement.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (judgement4YH != null ? judgement4YH.hashCode() : 0);
            // Stores the result so later calls return at once; Java int arithmetic wraps on
            // overflow, which is harmless for a hash.
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds a readable dump in tag order; tags 1 to 5 are always printed, even as "null", while
     * tags 6 to 20 appear only when set.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry is written with a leading ", " so the fields can be appended uniformly; the
        // first separator is replaced by the class name at the end.
        builder.append(", sessionKey=");
        builder.append(sessionKey);
        builder.append(", callerId=");
        builder.append(callerId);
        builder.append(", calledId=");
        builder.append(calledId);
        builder.append(", clientId=");
        builder.append(clientId);
        builder.append(", platform=");
        builder.append(platform);
        // Optional fields are skipped when null, so a field missing from the output means it was
        // unset, not that it held a default.
        if (duration != null) {
            builder.append(", duration=");
            builder.append(duration);
        }
        if (status != null) {
            builder.append(", status=");
            builder.append(status);
        }
        if (createTime != null) {
            builder.append(", createTime=");
            builder.append(createTime);
        }
        if (startTime != null) {
            builder.append(", startTime=");
            builder.append(startTime);
        }
        if (serviceId != null) {
            builder.append(", serviceId=");
            builder.append(serviceId);
        }
        if (closeType != null) {
            builder.append(", closeType=");
            builder.append(closeType);
        }
        if (closeTime != null) {
            builder.append(", closeTime=");
            builder.append(closeTime);
        }
        if (totalFee != null) {
            builder.append(", totalFee=");
            builder.append(totalFee);
        }
        if (postscript != null) {
            builder.append(", postscript=");
            builder.append(postscript);
        }
        if (lastUKStatus != null) {
            builder.append(", lastUKStatus=");
            builder.append(lastUKStatus);
        }
        if (firstUK != null) {
            builder.append(", firstUK=");
            builder.append(firstUK);
        }
        if (itemId != null) {
            builder.append(", itemId=");
            builder.append(itemId);
        }
        if (judgement != null) {
            builder.append(", judgement=");
            builder.append(judgement);
        }
        if (timestamp != null) {
            builder.append(", timestamp=");
            builder.append(timestamp);
        }
        if (judgement4YH != null) {
            builder.append(", judgement4YH=");
            builder.append(judgement4YH);
        }
        // Replaces the first two characters, the leading ", " that sessionKey always contributes,
        // with the class name and opening brace; for sessionKey "a" and callerId 5 the output
        // begins "PayChatSessionRecordOvert{sessionKey=a, callerId=5".
        return builder.replace(0, 2, "PayChatSessionRecordOvert{").append('}').toString();
    }

    /**
     * Serialises this record to protobuf bytes through the shared adapter, including any preserved
     * unknown fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Parses protobuf bytes into a new record; malformed input surfaces as an IOException from the
     * adapter, and an empty array yields a record with every field null.
     */
    public static final PayChatSessionRecordOvert parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Wire adapter with all wire-format logic for this message; encodedSize and encode must visit
     * the same tags, or the length prefix written for a nested copy would not match its body.
     */
    private static final class ProtoAdapter_PayChatSessionRecordOvert extends ProtoAdapter<PayChatSessionRecordOvert> {
        public ProtoAdapter_PayChatSessionRecordOvert() {
            // LENGTH_DELIMITED marks that, when this message is nested inside another, it is
            // written as a length prefix followed by its bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PayChatSessionRecordOvert.class);
        }

        /**
         * Returns the exact byte count encode will produce by summing each field's tagged size and
         * the unknown bytes; Wire's encodedSizeWithTag counts nothing for a null value.
         */
        @Override
        public int encodedSize(PayChatSessionRecordOvert value) {
            // Each term matches the adapter and tag used in encode; INT64 is used only for
            // totalFee, so a negative fee costs ten bytes, as negative int64 values do in
            // protobuf.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sessionKey)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.callerId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.calledId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.clientId)
                    + Platform.ADAPTER.encodedSizeWithTag(5, value.platform)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.duration)
                    + PayChatStatus.ADAPTER.encodedSizeWithTag(7, value.status)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.createTime)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.startTime)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.serviceId)
                    + CloseType.ADAPTER.encodedSizeWithTag(11, value.closeType)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.closeTime)
                    + ProtoAdapter.INT64.encodedSizeWithTag(13, value.totalFee)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.postscript)
                    + PayChatStatus.ADAPTER.encodedSizeWithTag(15, value.lastUKStatus)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.firstUK)
                    + ProtoAdapter.STRING.encodedSizeWithTag(17, value.itemId)
                    + SessionJudgmentType.ADAPTER.encodedSizeWithTag(18, value.judgement)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(19, value.timestamp)
                    + SessionJudgmentType.ADAPTER.encodedSizeWithTag(20, value.judgement4YH)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order, then the unknown bytes; Wire's
         * encodeWithTag writes nothing for a null value, so unset fields do not appear on the
         * wire.
         */
        @Override
        public void encode(ProtoWriter writer, PayChatSessionRecordOvert value) throws IOException {
            // The required string fields go through the same null-skipping path as the optional
            // ones, so nothing here enforces their presence.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sessionKey);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.clientId);
            Platform.ADAPTER.encodeWithTag(writer, 5, value.platform);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.duration);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 7, value.status);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.createTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.startTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.serviceId);
            CloseType.ADAPTER.encodeWithTag(writer, 11, value.closeType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.closeTime);
            ProtoAdapter.INT64.encodeWithTag(writer, 13, value.totalFee);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.postscript);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 15, value.lastUKStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.firstUK);
            ProtoAdapter.STRING.encodeWithTag(writer, 17, value.itemId);
            SessionJudgmentType.ADAPTER.encodeWithTag(writer, 18, value.judgement);
            ProtoAdapter.UINT64.encodeWithTag(writer, 19, value.timestamp);
            SessionJudgmentType.ADAPTER.encodeWithTag(writer, 20, value.judgement4YH);
            // Appends the preserved unknown bytes unchanged, so fields this class cannot interpret
            // survive a decode-then-encode round trip, though they move after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the message ends, routing each known tag to its Builder setter; if a
         * tag repeats, the later value overwrites the earlier one.
         */
        @Override
        public PayChatSessionRecordOvert decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive after the loop; the pair
            // limits reading to this message's bytes when it is nested.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up, which is the only exit
                // from the loop.
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCalledId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setClientId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        // An enum number with no matching constant makes the adapter throw;
                        // catching it keeps decoding going instead of failing the whole message.
                        try {
                            builder.setPlatform(Platform.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Stores the raw number as a VARINT unknown field under the same tag
                            // and leaves platform unset, so hasPlatform() is false while
                            // re-encoding still writes the number back.
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        try {
                            // An unmapped status number follows the same path: status stays null
                            // or keeps an earlier value, and the number is kept among the unknown
                            // fields under tag 7.
                            builder.setStatus(PayChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setServiceId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        try {
                            builder.setCloseType(CloseType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 12:
                        builder.setCloseTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setTotalFee(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 14:
                        builder.setPostscript(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 15:
                        try {
                            builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 16:
                        builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 17:
                        builder.setItemId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 18:
                        try {
                            builder.setJudgement(SessionJudgmentType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 19:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 20:
                        try {
                            builder.setJudgement4YH(SessionJudgmentType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, com.squareup.wire.FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    // Any tag outside 1 to 20 is preserved rather than dropped, using the wire
                    // type announced by the tag itself.
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Reads the value with the raw adapter for that wire type and stores it
                        // under its original tag and encoding, so encode can reproduce it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Must run after the loop with the token from beginMessage; it checks that the reader
            // finished exactly at this message's end.
            reader.endMessage(token);
            // Builds from the collected values; tags never seen stay null rather than taking their
            // DEFAULT_ constants.
            return builder.build();
        }

        /**
         * Copies the record and clears only its unknown fields; no declared field is blanked, so
         * every known value is kept.
         */
        @Override
        public PayChatSessionRecordOvert redact(PayChatSessionRecordOvert value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector of values for one record; fields are public, so they can be set directly
     * or through the chainable setters.
     */
    public static final class Builder extends Message.Builder<PayChatSessionRecordOvert, Builder> {
        /**
         * Builder fields start as null, meaning absent, and only become present when assigned.
         */
        public String sessionKey;
        public Long callerId;
        public Long calledId;
        public String clientId;
        public Platform platform;
        public Integer duration;
        public PayChatStatus status;
        public Long createTime;
        public Long startTime;
        public Integer serviceId;
        public CloseType closeType;
        public Long closeTime;
        public Long totalFee;
        public String postscript;
        public PayChatStatus lastUKStatus;
        public Boolean firstUK;
        public String itemId;
        public SessionJudgmentType judgement;
        public Long timestamp;
        public SessionJudgmentType judgement4YH;

        /**
         * Each setter assigns its field and returns this so calls can be chained; passing null
         * clears the field.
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

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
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

        public Builder setServiceId(Integer serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setCloseType(CloseType closeType) {
            this.closeType = closeType;
            return this;
        }

        public Builder setCloseTime(Long closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        public Builder setTotalFee(Long totalFee) {
            this.totalFee = totalFee;
            return this;
        }

        public Builder setPostscript(String postscript) {
            this.postscript = postscript;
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

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setJudgement(SessionJudgmentType judgement) {
            this.judgement = judgement;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setJudgement4YH(SessionJudgmentType judgement4YH) {
            this.judgement4YH = judgement4YH;
            return this;
        }

        /**
         * Creates the immutable record from the current values and accumulated unknown bytes; the
         * builder stays usable afterward.
         */
        @Override
        public PayChatSessionRecordOvert build() {
            // Passes the fields in constructor order, which also follows tag order; the result of
            // buildUnknownFields becomes the record's unknown bytes.
            return new PayChatSessionRecordOvert(sessionKey, callerId, calledId, clientId, platform, duration, status, createTime, startTime, serviceId, closeType, closeTime, totalFee, postscript, lastUKStatus, firstUK, itemId, judgement, timestamp, judgement4YH, super.buildUnknownFields());
        }
    }

    /**
     * Returns an empty string when tag 1 is unset; use hasSessionKey() to tell a missing key from
     * one that is really empty.
     */
    public String getSessionKey() {
        if (sessionKey == null) return "";
        return sessionKey;
    }

    public Long getCallerId() {
        // A missing caller id reads as 0, which cannot be told apart from a real 0 without
        // hasCallerId().
        if (callerId == null) return DEFAULT_CALLERID;
        return callerId;
    }

    public Long getCalledId() {
        if (calledId == null) return DEFAULT_CALLEDID;
        return calledId;
    }

    public String getClientId() {
        if (clientId == null) return "";
        return clientId;
    }

    public Platform getPlatform() {
        // When platform is unset, a fresh value is created through Platform.Builder on every call
        // instead of a shared constant.
        if (platform == null) return new Platform.Builder().build();
        return platform;
    }

    public Integer getDuration() {
        if (duration == null) return DEFAULT_DURATION;
        return duration;
    }

    public PayChatStatus getStatus() {
        // For the enum-typed getters the fallback comes from a new builder each time the field is
        // null; the stored field itself never changes.
        if (status == null) return new PayChatStatus.Builder().build();
        return status;
    }

    public Long getCreateTime() {
        if (createTime == null) return DEFAULT_CREATETIME;
        return createTime;
    }

    public Long getStartTime() {
        if (startTime == null) return DEFAULT_STARTTIME;
        return startTime;
    }

    /**
     * Falls back to DEFAULT_SERVICEID, so an unset service id reads as 1.
     */
    public Integer getServiceId() {
        if (serviceId == null) return DEFAULT_SERVICEID;
        return serviceId;
    }

    public CloseType getCloseType() {
        if (closeType == null) return new CloseType.Builder().build();
        return closeType;
    }

    public Long getCloseTime() {
        if (closeTime == null) return DEFAULT_CLOSETIME;
        return closeTime;
    }

    public Long getTotalFee() {
        if (totalFee == null) return DEFAULT_TOTALFEE;
        return totalFee;
    }

    public String getPostscript() {
        if (postscript == null) return "";
        return postscript;
    }

    public PayChatStatus getLastUKStatus() {
        if (lastUKStatus == null) return new PayChatStatus.Builder().build();
        return lastUKStatus;
    }

    public Boolean getFirstUK() {
        // An unset firstUK reads as true, the opposite of Java's boolean default.
        if (firstUK == null) return DEFAULT_FIRSTUK;
        return firstUK;
    }

    public String getItemId() {
        if (itemId == null) return "";
        return itemId;
    }

    public SessionJudgmentType getJudgement() {
        if (judgement == null) return new SessionJudgmentType.Builder().build();
        return judgement;
    }

    public Long getTimestamp() {
        if (timestamp == null) return DEFAULT_TIMESTAMP;
        return timestamp;
    }

    public SessionJudgmentType getJudgement4YH() {
        if (judgement4YH == null) return new SessionJudgmentType.Builder().build();
        return judgement4YH;
    }

    /**
     * Presence tests compare against null only, so a field explicitly set to its default value,
     * such as sessionKey set to an empty string, still counts as present.
     */
    public boolean hasSessionKey() {
        return !(sessionKey == null);
    }

    public boolean hasCallerId() {
        return !(callerId == null);
    }

    public boolean hasCalledId() {
        return !(calledId == null);
    }

    public boolean hasClientId() {
        return !(clientId == null);
    }

    public boolean hasPlatform() {
        return !(platform == null);
    }

    /**
     * Lets callers tell a duration set to 0 from a duration never sent, which getDuration() alone
     * cannot, since both read as 0.
     */
    public boolean hasDuration() {
        return !(duration == null);
    }

    public boolean hasStatus() {
        return !(status == null);
    }

    public boolean hasCreateTime() {
        return !(createTime == null);
    }

    public boolean hasStartTime() {
        return !(startTime == null);
    }

    public boolean hasServiceId() {
        return !(serviceId == null);
    }

    public boolean hasCloseType() {
        return !(closeType == null);
    }

    public boolean hasCloseTime() {
        return !(closeTime == null);
    }

    public boolean hasTotalFee() {
        return !(totalFee == null);
    }

    public boolean hasPostscript() {
        return !(postscript == null);
    }

    public boolean hasLastUKStatus() {
        return !(lastUKStatus == null);
    }

    public boolean hasFirstUK() {
        return !(firstUK == null);
    }

    public boolean hasItemId() {
        return !(itemId == null);
    }

    public boolean hasJudgement() {
        return !(judgement == null);
    }

    public boolean hasTimestamp() {
        return !(timestamp == null);
    }

    public boolean hasJudgement4YH() {
        // The final presence test, for tag 20; like the others, it reports true only when the
        // field holds a non-null value.
        return !(judgement4YH == null);
    }
}
