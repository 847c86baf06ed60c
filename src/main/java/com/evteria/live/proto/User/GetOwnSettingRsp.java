/*
 * Holds one response made of a required unsigned return code and twenty-four optional boolean
 * settings, and converts it to and from the protobuf wire format through the Wire library.
 * Instances are immutable: values are gathered in the nested Builder, either by hand or by the
 * Adapter's decode loop, and build() freezes them into final fields. The Adapter writes the known
 * fields in tag order 1 to 25 and then the preserved unknown bytes, and encodedSize must add up to
 * exactly what encode writes. Absent fields stay null. The get methods substitute the DEFAULT
 * constants, while the has methods report presence, so callers can tell an absent flag from an
 * explicit false.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Extending Message lets the base class hold the adapter and the unknown-field bytes passed to its
 * constructor, and supply unknownFields() and the cached hashCode slot that the methods below rely
 * on.
 */
public final class GetOwnSettingRsp extends Message<GetOwnSettingRsp, GetOwnSettingRsp.Builder> {
    /**
     * Shared codec used by parseFrom and by the Message base for serialization, and handed to
     * super in the full constructor. Static initialization runs before any instance exists, so it
     * is never null when a constructor reads it.
     */
    public static final ProtoAdapter<GetOwnSettingRsp> ADAPTER = new Adapter();
    /**
     * Every flag default is false and the code default is 0. These are returned only by the get
     * methods and are never written into the fields, so an instance built without a flag still
     * encodes nothing for that tag.
     */
    public static final Boolean DEFAULT_ISBROADCASTONLYVISIBLETOFRIENDS = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISFRIENDRECOMMENDTOP = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISHIDEENCRYPTRABBIT = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISINVITEDTOUNION = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISNOTIFYNODISTURB = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISNOTIFYNOSHAKE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISNOTIFYNOSOUND = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISPUSHABLE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISRECEIVEBROADCASTNOTIFY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSENDFEEDS = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHIELDCONTACTFRIENDS = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHIELDPHONECONNETORS = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHIELDPHONEMODELINFO = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWBROADCASTTOSTRANGER = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWCOMMUNITY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWENCRYPTEDRABBITNOTIFY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWFRIENDSRECOMMEND = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWGREETNOTIFY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWNEWMESSAGEDETAIL = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSHOWSUBSCRIPTIONBOARD = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISVIDEONOTIFY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISVIDEONOTIFYSHAKE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISVIDEONOTIFYSOUND = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISVIPHIDE = Boolean.valueOf(false);
    /**
     * Returned by getRetCode when no code was set or decoded. hasRetCode still reports false in
     * that case, which is the only way to tell an absent code from an explicit 0.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    /**
     * Fixed serial version for Java serialization of the message through the Message base class.
     * Changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but their wire identity is only the tag number. Moving a
     * declaration changes nothing on the wire, while changing a tag breaks compatibility with
     * every peer. Each boolean uses the BOOL adapter, which sends a one-byte varint of 0 or 1.
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBroadcastOnlyVisibleToFriends;
    /**
     * Highest tag in use. A new field needs an unused tag and must be added to encodedSize,
     * encode, decode, build, both constructors, newBuilder, equals, hashCode and toString
     * together, or round trips and equality drift apart.
     */
    @WireField(tag = 25, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFriendRecommendTop;
    @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isHideEncryptRabbit;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isInvitedToUnion;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNotifyNoDisturb;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNotifyNoShake;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNotifyNoSound;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isPushable;
    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isReceiveBroadcastNotify;
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isSendFeeds;
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShieldContactFriends;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShieldPhoneConnetors;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShieldPhoneModelInfo;
    @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowBroadcastToStranger;
    @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowCommunity;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowEncryptedRabbitNotify;
    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowFriendsRecommend;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowGreetNotify;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowNewMessageDetail;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowSubscriptionBoard;
    /**
     * From tag 16 onward the field key takes two varint bytes. The key is the tag shifted left by
     * three plus the wire type: 16 << 3 = 128, which exceeds the one-byte limit of 127. So each
     * flag from here up costs three bytes when present instead of two.
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVideoNotify;
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVideoNotifyShake;
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVideoNotifySound;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVipHide;
    /**
     * The only field labelled REQUIRED and the only non-boolean. It is carried as UINT32 inside a
     * Java Integer, so codes above 2147483647 read back as negative numbers. A null here means
     * absent, and getRetCode then returns 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * Mutable staging area. Values can be set through the chained setters or by writing the public
     * fields directly, as newBuilder does. build() takes a snapshot of the current values, so one
     * Builder can produce several instances, and later changes never reach an instance already
     * built.
     */
    public static final class Builder extends Message.Builder<GetOwnSettingRsp, Builder> {
        /**
         * These fields mirror the message fields one to one. Nothing keeps them consistent with
         * each other; each is copied as it stands when build() runs.
         */
        public Boolean isBroadcastOnlyVisibleToFriends;
        public Boolean isFriendRecommendTop;
        public Boolean isHideEncryptRabbit;
        public Boolean isInvitedToUnion;
        public Boolean isNotifyNoDisturb;
        public Boolean isNotifyNoShake;
        public Boolean isNotifyNoSound;
        public Boolean isPushable;
        public Boolean isReceiveBroadcastNotify;
        public Boolean isSendFeeds;
        public Boolean isShieldContactFriends;
        public Boolean isShieldPhoneConnetors;
        public Boolean isShieldPhoneModelInfo;
        public Boolean isShowBroadcastToStranger;
        public Boolean isShowCommunity;
        public Boolean isShowEncryptedRabbitNotify;
        public Boolean isShowFriendsRecommend;
        public Boolean isShowGreetNotify;
        public Boolean isShowNewMessageDetail;
        public Boolean isShowSubscriptionBoard;
        public Boolean isVideoNotify;
        public Boolean isVideoNotifyShake;
        public Boolean isVideoNotifySound;
        public Boolean isVipHide;
        public Integer retCode;

        /**
         * The decode loop calls this for every occurrence of tag 1. If a message repeats the tag,
         * the last value read wins.
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * This and each setter below store the argument as given, including null. Passing null
         * resets the field to absent, so it is omitted from the encoding and its getter falls back
         * to the default.
         */
        public Builder setIsPushable(Boolean isPushable) {
            this.isPushable = isPushable;
            return this;
        }

        public Builder setIsNotifyNoDisturb(Boolean isNotifyNoDisturb) {
            this.isNotifyNoDisturb = isNotifyNoDisturb;
            return this;
        }

        public Builder setIsNotifyNoSound(Boolean isNotifyNoSound) {
            this.isNotifyNoSound = isNotifyNoSound;
            return this;
        }

        public Builder setIsNotifyNoShake(Boolean isNotifyNoShake) {
            this.isNotifyNoShake = isNotifyNoShake;
            return this;
        }

        public Builder setIsVipHide(Boolean isVipHide) {
            this.isVipHide = isVipHide;
            return this;
        }

        public Builder setIsShieldPhoneConnetors(Boolean isShieldPhoneConnetors) {
            this.isShieldPhoneConnetors = isShieldPhoneConnetors;
            return this;
        }

        public Builder setIsInvitedToUnion(Boolean isInvitedToUnion) {
            this.isInvitedToUnion = isInvitedToUnion;
            return this;
        }

        public Builder setIsShowNewMessageDetail(Boolean isShowNewMessageDetail) {
            this.isShowNewMessageDetail = isShowNewMessageDetail;
            return this;
        }

        public Builder setIsShowGreetNotify(Boolean isShowGreetNotify) {
            this.isShowGreetNotify = isShowGreetNotify;
            return this;
        }

        public Builder setIsShowEncryptedRabbitNotify(Boolean isShowEncryptedRabbitNotify) {
            this.isShowEncryptedRabbitNotify = isShowEncryptedRabbitNotify;
            return this;
        }

        public Builder setIsBroadcastOnlyVisibleToFriends(Boolean isBroadcastOnlyVisibleToFriends) {
            this.isBroadcastOnlyVisibleToFriends = isBroadcastOnlyVisibleToFriends;
            return this;
        }

        public Builder setIsShowSubscriptionBoard(Boolean isShowSubscriptionBoard) {
            this.isShowSubscriptionBoard = isShowSubscriptionBoard;
            return this;
        }

        public Builder setIsShieldContactFriends(Boolean isShieldContactFriends) {
            this.isShieldContactFriends = isShieldContactFriends;
            return this;
        }

        public Builder setIsShieldPhoneModelInfo(Boolean isShieldPhoneModelInfo) {
            this.isShieldPhoneModelInfo = isShieldPhoneModelInfo;
            return this;
        }

        public Builder setIsVideoNotify(Boolean isVideoNotify) {
            this.isVideoNotify = isVideoNotify;
            return this;
        }

        public Builder setIsVideoNotifySound(Boolean isVideoNotifySound) {
            this.isVideoNotifySound = isVideoNotifySound;
            return this;
        }

        public Builder setIsVideoNotifyShake(Boolean isVideoNotifyShake) {
            this.isVideoNotifyShake = isVideoNotifyShake;
            return this;
        }

        public Builder setIsSendFeeds(Boolean isSendFeeds) {
            this.isSendFeeds = isSendFeeds;
            return this;
        }

        public Builder setIsReceiveBroadcastNotify(Boolean isReceiveBroadcastNotify) {
            this.isReceiveBroadcastNotify = isReceiveBroadcastNotify;
            return this;
        }

        public Builder setIsShowCommunity(Boolean isShowCommunity) {
            this.isShowCommunity = isShowCommunity;
            return this;
        }

        public Builder setIsShowFriendsRecommend(Boolean isShowFriendsRecommend) {
            this.isShowFriendsRecommend = isShowFriendsRecommend;
            return this;
        }

        public Builder setIsShowBroadcastToStranger(Boolean isShowBroadcastToStranger) {
            this.isShowBroadcastToStranger = isShowBroadcastToStranger;
            return this;
        }

        public Builder setIsHideEncryptRabbit(Boolean isHideEncryptRabbit) {
            this.isHideEncryptRabbit = isHideEncryptRabbit;
            return this;
        }

        public Builder setIsFriendRecommendTop(Boolean isFriendRecommendTop) {
            this.isFriendRecommendTop = isFriendRecommendTop;
            return this;
        }

        @Override
        public GetOwnSettingRsp build() {
            // Values are passed positionally in constructor order: retCode first, then the flags
            // in tag order 2 to 25, not in field declaration order. Because twenty-four arguments
            // share the Boolean type, swapping two still compiles but silently moves a value to
            // another tag. buildUnknownFields() attaches any unknown bytes collected, such as
            // those added by decode's default branch.
            return new GetOwnSettingRsp(this.retCode, this.isPushable, this.isNotifyNoDisturb, this.isNotifyNoSound, this.isNotifyNoShake, this.isVipHide, this.isShieldPhoneConnetors, this.isInvitedToUnion, this.isShowNewMessageDetail, this.isShowGreetNotify, this.isShowEncryptedRabbitNotify, this.isBroadcastOnlyVisibleToFriends, this.isShowSubscriptionBoard, this.isShieldContactFriends, this.isShieldPhoneModelInfo, this.isVideoNotify, this.isVideoNotifySound, this.isVideoNotifyShake, this.isSendFeeds, this.isReceiveBroadcastNotify, this.isShowCommunity, this.isShowFriendsRecommend, this.isShowBroadcastToStranger, this.isHideEncryptRabbit, this.isFriendRecommendTop, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited, because a message nested in another is framed by its byte length.
     * encodedSize provides that length, which is why it must count exactly the bytes encode
     * produces.
     */
    private static final class Adapter extends ProtoAdapter<GetOwnSettingRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnSettingRsp.class);
        }

        @Override
        public int encodedSize(GetOwnSettingRsp value) {
            // Sums key plus value size for each field; the tagged size of a null value is 0, so
            // absent fields cost nothing. Worked example: retCode 0 with only isPushable true
            // costs 2 bytes for tag 1 (key 0x08, value 0) plus 2 for tag 2, total 4. Adding
            // isVideoNotify at tag 16 costs 3 more because its key needs two bytes. retCode 300
            // needs a two-byte varint, making tag 1 alone 3 bytes. Unknown bytes are counted raw
            // because encode copies them verbatim.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isPushable)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isNotifyNoDisturb)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isNotifyNoSound)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isNotifyNoShake)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isVipHide)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isShieldPhoneConnetors)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.isInvitedToUnion)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.isShowNewMessageDetail)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.isShowGreetNotify)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isShowEncryptedRabbitNotify)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.isBroadcastOnlyVisibleToFriends)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.isShowSubscriptionBoard)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.isShieldContactFriends)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.isShieldPhoneModelInfo)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.isVideoNotify)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.isVideoNotifySound)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.isVideoNotifyShake)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(19, value.isSendFeeds)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.isReceiveBroadcastNotify)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.isShowCommunity)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(22, value.isShowFriendsRecommend)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.isShowBroadcastToStranger)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.isHideEncryptRabbit)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(25, value.isFriendRecommendTop)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOwnSettingRsp value) throws IOException {
            // Writes the known fields in ascending tag order. encodeWithTag writes nothing for a
            // null value, so an absent flag stays absent for the reader, while an explicit false
            // is still sent as a value. Readers accept any field order, so the order matters only
            // for byte-for-byte output.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isPushable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isNotifyNoDisturb);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isNotifyNoSound);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isNotifyNoShake);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isVipHide);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isShieldPhoneConnetors);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.isInvitedToUnion);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.isShowNewMessageDetail);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.isShowGreetNotify);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.isShowEncryptedRabbitNotify);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.isBroadcastOnlyVisibleToFriends);
            ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.isShowSubscriptionBoard);
            ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.isShieldContactFriends);
            ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.isShieldPhoneModelInfo);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.isVideoNotify);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.isVideoNotifySound);
            ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.isVideoNotifyShake);
            ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.isSendFeeds);
            ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.isReceiveBroadcastNotify);
            ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.isShowCommunity);
            ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.isShowFriendsRecommend);
            ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.isShowBroadcastToStranger);
            ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.isHideEncryptRabbit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 25, value.isFriendRecommendTop);
            // Unknown fields go last and verbatim. Fields this class cannot name, for example from
            // a newer schema, therefore survive a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOwnSettingRsp decode(ProtoReader reader) throws IOException {
            // Fills a fresh Builder as tags arrive, in whatever order the sender used, and builds
            // exactly once after the message ends.
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage for the same nesting level.
            // Between the two calls, nextTag reads only within this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which is the only exit
                // from the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    // Each known tag decodes its value with the matching scalar adapter and passes
                    // it to the setter. A repeated tag simply overwrites, so the last occurrence
                    // wins, as with merged protobuf scalars.
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setIsPushable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.setIsNotifyNoDisturb(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setIsNotifyNoSound(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setIsNotifyNoShake(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setIsVipHide(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setIsShieldPhoneConnetors(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setIsInvitedToUnion(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.setIsShowNewMessageDetail(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setIsShowGreetNotify(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setIsShowEncryptedRabbitNotify(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setIsBroadcastOnlyVisibleToFriends(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 13:
                        builder.setIsShowSubscriptionBoard(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 14:
                        builder.setIsShieldContactFriends(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 15:
                        builder.setIsShieldPhoneModelInfo(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 16:
                        builder.setIsVideoNotify(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 17:
                        builder.setIsVideoNotifySound(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 18:
                        builder.setIsVideoNotifyShake(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 19:
                        builder.setIsSendFeeds(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 20:
                        builder.setIsReceiveBroadcastNotify(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 21:
                        builder.setIsShowCommunity(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 22:
                        builder.setIsShowFriendsRecommend(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 23:
                        builder.setIsShowBroadcastToStranger(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 24:
                        builder.setIsHideEncryptRabbit(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 25:
                        builder.setIsFriendRecommendTop(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // A tag outside 1 to 25 is not dropped. Its wire encoding is peeked first,
                    // because the value cannot be skipped or read without knowing how it is laid
                    // out. The raw value is then read with the adapter for that encoding.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter yields a number for varint and fixed encodings or a
                        // ByteString for length-delimited ones. addUnknownField re-encodes that
                        // value under the same tag into the builder's buffer, which build() later
                        // attaches to the message.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closing with the saved token returns the reader to the enclosing level. It has to
            // come after the loop and before build, so a reader error surfaces before an instance
            // is returned.
            reader.endMessage(token);
            // A message without tag 1 still decodes here. retCode is then null, getRetCode returns
            // 0 and hasRetCode returns false.
            return builder.build();
        }

        @Override
        public GetOwnSettingRsp redact(GetOwnSettingRsp value) {
            // Copies the message through newBuilder and then drops only the unknown bytes. No
            // field here is marked redacted, so retCode and all the flags are kept unchanged in
            // the result.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience form for hand-built instances that carry no unknown fields. It delegates with
     * ByteString.EMPTY, so unknownFields() is non-null and empty for instances made this way.
     */
    public GetOwnSettingRsp(Integer retCode, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnetors, Boolean isInvitedToUnion, Boolean isShowNewMessageDetail, Boolean isShowGreetNotify, Boolean isShowEncryptedRabbitNotify, Boolean isBroadcastOnlyVisibleToFriends, Boolean isShowSubscriptionBoard, Boolean isShieldContactFriends, Boolean isShieldPhoneModelInfo, Boolean isVideoNotify, Boolean isVideoNotifySound, Boolean isVideoNotifyShake, Boolean isSendFeeds, Boolean isReceiveBroadcastNotify, Boolean isShowCommunity, Boolean isShowFriendsRecommend, Boolean isShowBroadcastToStranger, Boolean isHideEncryptRabbit, Boolean isFriendRecommendTop) {
        this(retCode, isPushable, isNotifyNoDisturb, isNotifyNoSound, isNotifyNoShake, isVipHide, isShieldPhoneConnetors, isInvitedToUnion, isShowNewMessageDetail, isShowGreetNotify, isShowEncryptedRabbitNotify, isBroadcastOnlyVisibleToFriends, isShowSubscriptionBoard, isShieldContactFriends, isShieldPhoneModelInfo, isVideoNotify, isVideoNotifySound, isVideoNotifyShake, isSendFeeds, isReceiveBroadcastNotify, isShowCommunity, isShowFriendsRecommend, isShowBroadcastToStranger, isHideEncryptRabbit, isFriendRecommendTop, ByteString.EMPTY);
    }

    /**
     * Used by build() with the collected unknown bytes. The base constructor stores the adapter
     * and those bytes before the field assignments. The parameter order is the tag order, and
     * every value is kept as passed, with null meaning absent.
     */
    public GetOwnSettingRsp(Integer retCode, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnetors, Boolean isInvitedToUnion, Boolean isShowNewMessageDetail, Boolean isShowGreetNotify, Boolean isShowEncryptedRabbitNotify, Boolean isBroadcastOnlyVisibleToFriends, Boolean isShowSubscriptionBoard, Boolean isShieldContactFriends, Boolean isShieldPhoneModelInfo, Boolean isVideoNotify, Boolean isVideoNotifySound, Boolean isVideoNotifyShake, Boolean isSendFeeds, Boolean isReceiveBroadcastNotify, Boolean isShowCommunity, Boolean isShowFriendsRecommend, Boolean isShowBroadcastToStranger, Boolean isHideEncryptRabbit, Boolean isFriendRecommendTop, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.isPushable = isPushable;
        this.isNotifyNoDisturb = isNotifyNoDisturb;
        this.isNotifyNoSound = isNotifyNoSound;
        this.isNotifyNoShake = isNotifyNoShake;
        this.isVipHide = isVipHide;
        this.isShieldPhoneConnetors = isShieldPhoneConnetors;
        this.isInvitedToUnion = isInvitedToUnion;
        this.isShowNewMessageDetail = isShowNewMessageDetail;
        this.isShowGreetNotify = isShowGreetNotify;
        this.isShowEncryptedRabbitNotify = isShowEncryptedRabbitNotify;
        this.isBroadcastOnlyVisibleToFriends = isBroadcastOnlyVisibleToFriends;
        this.isShowSubscriptionBoard = isShowSubscriptionBoard;
        this.isShieldContactFriends = isShieldContactFriends;
        this.isShieldPhoneModelInfo = isShieldPhoneModelInfo;
        this.isVideoNotify = isVideoNotify;
        this.isVideoNotifySound = isVideoNotifySound;
        this.isVideoNotifyShake = isVideoNotifyShake;
        this.isSendFeeds = isSendFeeds;
        this.isReceiveBroadcastNotify = isReceiveBroadcastNotify;
        this.isShowCommunity = isShowCommunity;
        this.isShowFriendsRecommend = isShowFriendsRecommend;
        this.isShowBroadcastToStranger = isShowBroadcastToStranger;
        this.isHideEncryptRabbit = isHideEncryptRabbit;
        this.isFriendRecommendTop = isFriendRecommendTop;
    }

    @Override
    public Builder newBuilder() {
        // Returns a builder preloaded with every field and the unknown bytes. Code can copy a
        // message, change one flag and build a new instance while this one, whose fields are
        // final, stays unchanged.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.isPushable = this.isPushable;
        builder.isNotifyNoDisturb = this.isNotifyNoDisturb;
        builder.isNotifyNoSound = this.isNotifyNoSound;
        builder.isNotifyNoShake = this.isNotifyNoShake;
        builder.isVipHide = this.isVipHide;
        builder.isShieldPhoneConnetors = this.isShieldPhoneConnetors;
        builder.isInvitedToUnion = this.isInvitedToUnion;
        builder.isShowNewMessageDetail = this.isShowNewMessageDetail;
        builder.isShowGreetNotify = this.isShowGreetNotify;
        builder.isShowEncryptedRabbitNotify = this.isShowEncryptedRabbitNotify;
        builder.isBroadcastOnlyVisibleToFriends = this.isBroadcastOnlyVisibleToFriends;
        builder.isShowSubscriptionBoard = this.isShowSubscriptionBoard;
        builder.isShieldContactFriends = this.isShieldContactFriends;
        builder.isShieldPhoneModelInfo = this.isShieldPhoneModelInfo;
        builder.isVideoNotify = this.isVideoNotify;
        builder.isVideoNotifySound = this.isVideoNotifySound;
        builder.isVideoNotifyShake = this.isVideoNotifyShake;
        builder.isSendFeeds = this.isSendFeeds;
        builder.isReceiveBroadcastNotify = this.isReceiveBroadcastNotify;
        builder.isShowCommunity = this.isShowCommunity;
        builder.isShowFriendsRecommend = this.isShowFriendsRecommend;
        builder.isShowBroadcastToStranger = this.isShowBroadcastToStranger;
        builder.isHideEncryptRabbit = this.isHideEncryptRabbit;
        builder.isFriendRecommendTop = this.isFriendRecommendTop;
        // addUnknownFields appends to the builder's buffer. On this freshly created builder that
        // amounts to a copy of this message's unknown bytes, so a rebuilt message re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof also rejects null. The class is final, so no subclass can make the comparison
        // asymmetric.
        if (!(other instanceof GetOwnSettingRsp)) {
            return false;
        }
        GetOwnSettingRsp o = (GetOwnSettingRsp) other;
        // Unknown bytes are compared first. Messages with identical known values but different
        // extra fields, such as ones from a newer sender, are not equal.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.isPushable, o.isPushable) && com.squareup.wire.internal.Internal.equals(this.isNotifyNoDisturb, o.isNotifyNoDisturb) && com.squareup.wire.internal.Internal.equals(this.isNotifyNoSound, o.isNotifyNoSound) && com.squareup.wire.internal.Internal.equals(this.isNotifyNoShake, o.isNotifyNoShake) && com.squareup.wire.internal.Internal.equals(this.isVipHide, o.isVipHide) && com.squareup.wire.internal.Internal.equals(this.isShieldPhoneConnetors, o.isShieldPhoneConnetors) && com.squareup.wire.internal.Internal.equals(this.isInvitedToUnion, o.isInvitedToUnion) && com.squareup.wire.internal.Internal.equals(this.isShowNewMessageDetail, o.isShowNewMessageDetail) && com.squareup.wire.internal.Internal.equals(this.isShowGreetNotify, o.isShowGreetNotify) && com.squareup.wire.internal.Internal.equals(this.isShowEncryptedRabbitNotify, o.isShowEncryptedRabbitNotify) && com.squareup.wire.internal.Internal.equals(this.isBroadcastOnlyVisibleToFriends, o.isBroadcastOnlyVisibleToFriends) && com.squareup.wire.internal.Internal.equals(this.isShowSubscriptionBoard, o.isShowSubscriptionBoard) && com.squareup.wire.internal.Internal.equals(this.isShieldContactFriends, o.isShieldContactFriends) && com.squareup.wire.internal.Internal.equals(this.isShieldPhoneModelInfo, o.isShieldPhoneModelInfo) && com.squareup.wire.internal.Internal.equals(this.isVideoNotify, o.isVideoNotify) && com.squareup.wire.internal.Internal.equals(this.isVideoNotifySound, o.isVideoNotifySound) && com.squareup.wire.internal.Internal.equals(this.isVideoNotifyShake, o.isVideoNotifyShake) && com.squareup.wire.internal.Internal.equals(this.isSendFeeds, o.isSendFeeds) && com.squareup.wire.internal.Internal.equals(this.isReceiveBroadcastNotify, o.isReceiveBroadcastNotify) && com.squareup.wire.internal.Internal.equals(this.isShowCommunity, o.isShowCommunity) && com.squareup.wire.internal.Internal.equals(this.isShowFriendsRecommend, o.isShowFriendsRecommend) && com.squareup.wire.internal.Internal.equals(this.isShowBroadcastToStranger, o.isShowBroadcastToStranger) && com.squareup.wire.internal.Internal.equals(this.isHideEncryptRabbit, o.isHideEncryptRabbit) && com.squareup.wire.internal.Internal.equals(this.isFriendRecommendTop, o.isFriendRecommendTop)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the hashCode slot inherited from Message, with 0 meaning not yet
        // computed. If the real hash happens to be 0, it is recomputed on each call; this is
        // harmless because every input is final and the same value comes out each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown bytes' hash and folds each field in tag order as result * 37 +
        // fieldHash, with 0 for null, using the same inputs as equals so equal messages hash
        // alike. With unknown hash U and only retCode 5 set, the value after tag 1 is U * 37 + 5,
        // and each later null flag just multiplies by 37. A set flag adds Boolean's 1231 for true
        // or 1237 for false, so null, false and true all differ.
        result = unknownFields().hashCode();
        result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
        result = result * 37 + (this.isPushable != null ? this.isPushable.hashCode() : 0);
        result = result * 37 + (this.isNotifyNoDisturb != null ? this.isNotifyNoDisturb.hashCode() : 0);
        result = result * 37 + (this.isNotifyNoSound != null ? this.isNotifyNoSound.hashCode() : 0);
        result = result * 37 + (this.isNotifyNoShake != null ? this.isNotifyNoShake.hashCode() : 0);
        result = result * 37 + (this.isVipHide != null ? this.isVipHide.hashCode() : 0);
        result = result * 37 + (this.isShieldPhoneConnetors != null ? this.isShieldPhoneConnetors.hashCode() : 0);
        result = result * 37 + (this.isInvitedToUnion != null ? this.isInvitedToUnion.hashCode() : 0);
        result = result * 37 + (this.isShowNewMessageDetail != null ? this.isShowNewMessageDetail.hashCode() : 0);
        result = result * 37 + (this.isShowGreetNotify != null ? this.isShowGreetNotify.hashCode() : 0);
        result = result * 37 + (this.isShowEncryptedRabbitNotify != null ? this.isShowEncryptedRabbitNotify.hashCode() : 0);
        result = result * 37 + (this.isBroadcastOnlyVisibleToFriends != null ? this.isBroadcastOnlyVisibleToFriends.hashCode() : 0);
        result = result * 37 + (this.isShowSubscriptionBoard != null ? this.isShowSubscriptionBoard.hashCode() : 0);
        result = result * 37 + (this.isShieldContactFriends != null ? this.isShieldContactFriends.hashCode() : 0);
        result = result * 37 + (this.isShieldPhoneModelInfo != null ? this.isShieldPhoneModelInfo.hashCode() : 0);
        result = result * 37 + (this.isVideoNotify != null ? this.isVideoNotify.hashCode() : 0);
        result = result * 37 + (this.isVideoNotifySound != null ? this.isVideoNotifySound.hashCode() : 0);
        result = result * 37 + (this.isVideoNotifyShake != null ? this.isVideoNotifyShake.hashCode() : 0);
        result = result * 37 + (this.isSendFeeds != null ? this.isSendFeeds.hashCode() : 0);
        result = result * 37 + (this.isReceiveBroadcastNotify != null ? this.isReceiveBroadcastNotify.hashCode() : 0);
        result = result * 37 + (this.isShowCommunity != null ? this.isShowCommunity.hashCode() : 0);
        result = result * 37 + (this.isShowFriendsRecommend != null ? this.isShowFriendsRecommend.hashCode() : 0);
        result = result * 37 + (this.isShowBroadcastToStranger != null ? this.isShowBroadcastToStranger.hashCode() : 0);
        result = result * 37 + (this.isHideEncryptRabbit != null ? this.isHideEncryptRabbit.hashCode() : 0);
        result = result * 37 + (this.isFriendRecommendTop != null ? this.isFriendRecommendTop.hashCode() : 0);
        // Later calls return at the first check. Concurrent first calls may each compute the hash,
        // but they store the same value.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each part is appended with a leading ", " separator, and the first two characters are
        // then replaced by the class name and an opening brace. Worked example: retCode 7 with
        // only isVipHide true builds ", retCode=7, isVipHide=true", which becomes
        // "GetOwnSettingRsp{retCode=7, isVipHide=true}".
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, printing "retCode=null". This guarantees the buffer
        // holds more than two characters before the replace at the end runs. Null flags are left
        // out entirely.
        builder.append(", retCode=").append(this.retCode);
        if (this.isPushable != null) {
            builder.append(", isPushable=").append(this.isPushable);
        }
        if (this.isNotifyNoDisturb != null) {
            builder.append(", isNotifyNoDisturb=").append(this.isNotifyNoDisturb);
        }
        if (this.isNotifyNoSound != null) {
            builder.append(", isNotifyNoSound=").append(this.isNotifyNoSound);
        }
        if (this.isNotifyNoShake != null) {
            builder.append(", isNotifyNoShake=").append(this.isNotifyNoShake);
        }
        if (this.isVipHide != null) {
            builder.append(", isVipHide=").append(this.isVipHide);
        }
        if (this.isShieldPhoneConnetors != null) {
            builder.append(", isShieldPhoneConnetors=").append(this.isShieldPhoneConnetors);
        }
        if (this.isInvitedToUnion != null) {
            builder.append(", isInvitedToUnion=").append(this.isInvitedToUnion);
        }
        if (this.isShowNewMessageDetail != null) {
            builder.append(", isShowNewMessageDetail=").append(this.isShowNewMessageDetail);
        }
        if (this.isShowGreetNotify != null) {
            builder.append(", isShowGreetNotify=").append(this.isShowGreetNotify);
        }
        if (this.isShowEncryptedRabbitNotify != null) {
            builder.append(", isShowEncryptedRabbitNotify=").append(this.isShowEncryptedRabbitNotify);
        }
        if (this.isBroadcastOnlyVisibleToFriends != null) {
            builder.append(", isBroadcastOnlyVisibleToFriends=").append(this.isBroadcastOnlyVisibleToFriends);
        }
        if (this.isShowSubscriptionBoard != null) {
            builder.append(", isShowSubscriptionBoard=").append(this.isShowSubscriptionBoard);
        }
        if (this.isShieldContactFriends != null) {
            builder.append(", isShieldContactFriends=").append(this.isShieldContactFriends);
        }
        if (this.isShieldPhoneModelInfo != null) {
            builder.append(", isShieldPhoneModelInfo=").append(this.isShieldPhoneModelInfo);
        }
        if (this.isVideoNotify != null) {
            builder.append(", isVideoNotify=").append(this.isVideoNotify);
        }
        if (this.isVideoNotifySound != null) {
            builder.append(", isVideoNotifySound=").append(this.isVideoNotifySound);
        }
        if (this.isVideoNotifyShake != null) {
            builder.append(", isVideoNotifyShake=").append(this.isVideoNotifyShake);
        }
        if (this.isSendFeeds != null) {
            builder.append(", isSendFeeds=").append(this.isSendFeeds);
        }
        if (this.isReceiveBroadcastNotify != null) {
            builder.append(", isReceiveBroadcastNotify=").append(this.isReceiveBroadcastNotify);
        }
        if (this.isShowCommunity != null) {
            builder.append(", isShowCommunity=").append(this.isShowCommunity);
        }
        if (this.isShowFriendsRecommend != null) {
            builder.append(", isShowFriendsRecommend=").append(this.isShowFriendsRecommend);
        }
        if (this.isShowBroadcastToStranger != null) {
            builder.append(", isShowBroadcastToStranger=").append(this.isShowBroadcastToStranger);
        }
        if (this.isHideEncryptRabbit != null) {
            builder.append(", isHideEncryptRabbit=").append(this.isHideEncryptRabbit);
        }
        if (this.isFriendRecommendTop != null) {
            builder.append(", isFriendRecommendTop=").append(this.isFriendRecommendTop);
        }
        // Replaces the leading separator with the class name and brace, then closes the brace.
        return builder.replace(0, 2, "GetOwnSettingRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through ADAPTER with the same rules as decode: known tags fill
     * fields, a repeated tag keeps its last value, and unknown tags are preserved. Unreadable
     * input is reported through the declared IOException.
     */
    public static final GetOwnSettingRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the code is absent. Pair it with hasRetCode to tell a missing code from an
     * explicit 0 sent by the peer.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * This and every flag getter below return false for an absent field instead of null, so the
     * result can be unboxed directly; the stored field itself stays null. For example, a message
     * that carried tag 2 as false and one that omitted tag 2 both give false here, while
     * hasIsPushable returns true only for the first.
     */
    public Boolean getIsPushable() {
        if (this.isPushable == null) {
            return DEFAULT_ISPUSHABLE;
        }
        return this.isPushable;
    }

    public Boolean getIsNotifyNoDisturb() {
        if (this.isNotifyNoDisturb == null) {
            return DEFAULT_ISNOTIFYNODISTURB;
        }
        return this.isNotifyNoDisturb;
    }

    public Boolean getIsNotifyNoSound() {
        if (this.isNotifyNoSound == null) {
            return DEFAULT_ISNOTIFYNOSOUND;
        }
        return this.isNotifyNoSound;
    }

    public Boolean getIsNotifyNoShake() {
        if (this.isNotifyNoShake == null) {
            return DEFAULT_ISNOTIFYNOSHAKE;
        }
        return this.isNotifyNoShake;
    }

    public Boolean getIsVipHide() {
        if (this.isVipHide == null) {
            return DEFAULT_ISVIPHIDE;
        }
        return this.isVipHide;
    }

    public Boolean getIsShieldPhoneConnetors() {
        if (this.isShieldPhoneConnetors == null) {
            return DEFAULT_ISSHIELDPHONECONNETORS;
        }
        return this.isShieldPhoneConnetors;
    }

    public Boolean getIsInvitedToUnion() {
        if (this.isInvitedToUnion == null) {
            return DEFAULT_ISINVITEDTOUNION;
        }
        return this.isInvitedToUnion;
    }

    public Boolean getIsShowNewMessageDetail() {
        if (this.isShowNewMessageDetail == null) {
            return DEFAULT_ISSHOWNEWMESSAGEDETAIL;
        }
        return this.isShowNewMessageDetail;
    }

    public Boolean getIsShowGreetNotify() {
        if (this.isShowGreetNotify == null) {
            return DEFAULT_ISSHOWGREETNOTIFY;
        }
        return this.isShowGreetNotify;
    }

    public Boolean getIsShowEncryptedRabbitNotify() {
        if (this.isShowEncryptedRabbitNotify == null) {
            return DEFAULT_ISSHOWENCRYPTEDRABBITNOTIFY;
        }
        return this.isShowEncryptedRabbitNotify;
    }

    public Boolean getIsBroadcastOnlyVisibleToFriends() {
        if (this.isBroadcastOnlyVisibleToFriends == null) {
            return DEFAULT_ISBROADCASTONLYVISIBLETOFRIENDS;
        }
        return this.isBroadcastOnlyVisibleToFriends;
    }

    public Boolean getIsShowSubscriptionBoard() {
        if (this.isShowSubscriptionBoard == null) {
            return DEFAULT_ISSHOWSUBSCRIPTIONBOARD;
        }
        return this.isShowSubscriptionBoard;
    }

    public Boolean getIsShieldContactFriends() {
        if (this.isShieldContactFriends == null) {
            return DEFAULT_ISSHIELDCONTACTFRIENDS;
        }
        return this.isShieldContactFriends;
    }

    public Boolean getIsShieldPhoneModelInfo() {
        if (this.isShieldPhoneModelInfo == null) {
            return DEFAULT_ISSHIELDPHONEMODELINFO;
        }
        return this.isShieldPhoneModelInfo;
    }

    public Boolean getIsVideoNotify() {
        if (this.isVideoNotify == null) {
            return DEFAULT_ISVIDEONOTIFY;
        }
        return this.isVideoNotify;
    }

    public Boolean getIsVideoNotifySound() {
        if (this.isVideoNotifySound == null) {
            return DEFAULT_ISVIDEONOTIFYSOUND;
        }
        return this.isVideoNotifySound;
    }

    public Boolean getIsVideoNotifyShake() {
        if (this.isVideoNotifyShake == null) {
            return DEFAULT_ISVIDEONOTIFYSHAKE;
        }
        return this.isVideoNotifyShake;
    }

    public Boolean getIsSendFeeds() {
        if (this.isSendFeeds == null) {
            return DEFAULT_ISSENDFEEDS;
        }
        return this.isSendFeeds;
    }

    public Boolean getIsReceiveBroadcastNotify() {
        if (this.isReceiveBroadcastNotify == null) {
            return DEFAULT_ISRECEIVEBROADCASTNOTIFY;
        }
        return this.isReceiveBroadcastNotify;
    }

    public Boolean getIsShowCommunity() {
        if (this.isShowCommunity == null) {
            return DEFAULT_ISSHOWCOMMUNITY;
        }
        return this.isShowCommunity;
    }

    public Boolean getIsShowFriendsRecommend() {
        if (this.isShowFriendsRecommend == null) {
            return DEFAULT_ISSHOWFRIENDSRECOMMEND;
        }
        return this.isShowFriendsRecommend;
    }

    public Boolean getIsShowBroadcastToStranger() {
        if (this.isShowBroadcastToStranger == null) {
            return DEFAULT_ISSHOWBROADCASTTOSTRANGER;
        }
        return this.isShowBroadcastToStranger;
    }

    public Boolean getIsHideEncryptRabbit() {
        if (this.isHideEncryptRabbit == null) {
            return DEFAULT_ISHIDEENCRYPTRABBIT;
        }
        return this.isHideEncryptRabbit;
    }

    public Boolean getIsFriendRecommendTop() {
        if (this.isFriendRecommendTop == null) {
            return DEFAULT_ISFRIENDRECOMMENDTOP;
        }
        return this.isFriendRecommendTop;
    }

    /**
     * True only when tag 1 was set or decoded, whatever its value, including 0.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    /**
     * This and each has method below check presence only, not truth. A flag explicitly set to
     * false reports true here, while its getter returns false.
     */
    public boolean hasIsPushable() {
        return this.isPushable != null;
    }

    public boolean hasIsNotifyNoDisturb() {
        return this.isNotifyNoDisturb != null;
    }

    public boolean hasIsNotifyNoSound() {
        return this.isNotifyNoSound != null;
    }

    public boolean hasIsNotifyNoShake() {
        return this.isNotifyNoShake != null;
    }

    public boolean hasIsVipHide() {
        return this.isVipHide != null;
    }

    public boolean hasIsShieldPhoneConnetors() {
        return this.isShieldPhoneConnetors != null;
    }

    public boolean hasIsInvitedToUnion() {
        return this.isInvitedToUnion != null;
    }

    public boolean hasIsShowNewMessageDetail() {
        return this.isShowNewMessageDetail != null;
    }

    public boolean hasIsShowGreetNotify() {
        return this.isShowGreetNotify != null;
    }

    public boolean hasIsShowEncryptedRabbitNotify() {
        return this.isShowEncryptedRabbitNotify != null;
    }

    public boolean hasIsBroadcastOnlyVisibleToFriends() {
        return this.isBroadcastOnlyVisibleToFriends != null;
    }

    public boolean hasIsShowSubscriptionBoard() {
        return this.isShowSubscriptionBoard != null;
    }

    public boolean hasIsShieldContactFriends() {
        return this.isShieldContactFriends != null;
    }

    public boolean hasIsShieldPhoneModelInfo() {
        return this.isShieldPhoneModelInfo != null;
    }

    public boolean hasIsVideoNotify() {
        return this.isVideoNotify != null;
    }

    public boolean hasIsVideoNotifySound() {
        return this.isVideoNotifySound != null;
    }

    public boolean hasIsVideoNotifyShake() {
        return this.isVideoNotifyShake != null;
    }

    public boolean hasIsSendFeeds() {
        return this.isSendFeeds != null;
    }

    public boolean hasIsReceiveBroadcastNotify() {
        return this.isReceiveBroadcastNotify != null;
    }

    public boolean hasIsShowCommunity() {
        return this.isShowCommunity != null;
    }

    public boolean hasIsShowFriendsRecommend() {
        return this.isShowFriendsRecommend != null;
    }

    public boolean hasIsShowBroadcastToStranger() {
        return this.isShowBroadcastToStranger != null;
    }

    public boolean hasIsHideEncryptRabbit() {
        return this.isHideEncryptRabbit != null;
    }

    public boolean hasIsFriendRecommendTop() {
        return this.isFriendRecommendTop != null;
    }
}
