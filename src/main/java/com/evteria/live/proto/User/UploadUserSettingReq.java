/*
 * Holds an immutable protobuf message with one required unsigned 64-bit value, zuid, and 23
 * optional boolean flags, plus a mutable Builder and a ProtoAdapter that convert it to and from
 * the protobuf wire format using the Wire runtime. Decoding goes through the adapter's decode
 * method, which fills a Builder tag by tag and then calls build, so input without tag 1 is
 * rejected. Encoding goes through toByteArray or ADAPTER, which write each non-null field in tag
 * order and then any unknown bytes kept from an earlier decode. Absent optional fields stay null
 * and do not take their defaults, and equals, hashCode and toString all treat null as a separate
 * state. The message and its builder share no mutable state: newBuilder copies values out, and
 * build copies them into a new instance.
 */
package com.evteria.live.proto.User;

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
 * Every field is final, so an instance cannot change after construction. To change one flag, call
 * newBuilder, call a setter, then call build; this produces a second object and leaves the
 * original as it was. The base Message stores the adapter and the unknown-field bytes passed to
 * its constructor.
 */
public final class UploadUserSettingReq extends Message<UploadUserSettingReq, UploadUserSettingReq.Builder> {
    /**
     * One shared codec instance for this type. It is created during class initialization, before
     * any message exists. Each constructor passes it to the base class, and toByteArray uses it
     * directly.
     */
    public static final ProtoAdapter<UploadUserSettingReq> ADAPTER = new UploadUserSettingReqAdapter();

    /**
     * These constants give the protobuf default for each field: 0 for zuid and false for every
     * flag. A decoded or built message keeps null for any field it did not receive, so a caller
     * that wants default semantics must fall back to the matching constant when the field is null.
     * For example, a missing isVipHide reads as null, and the constant then supplies false.
     */
    public static final Long DEFAULT_ZUID = 0L;

    public static final Boolean DEFAULT_ISPUSHABLE = false;

    public static final Boolean DEFAULT_ISNOTIFYNODISTURB = false;

    public static final Boolean DEFAULT_ISNOTIFYNOSOUND = false;

    public static final Boolean DEFAULT_ISNOTIFYNOSHAKE = false;

    public static final Boolean DEFAULT_ISVIPHIDE = false;

    public static final Boolean DEFAULT_ISSHIELDPHONECONNECTORS = false;

    public static final Boolean DEFAULT_ISINVITEDTOUNION = false;

    public static final Boolean DEFAULT_ISSHOWNEWMESSAGEDETAIL = false;

    public static final Boolean DEFAULT_ISSHOWGREETNOTIFY = false;

    public static final Boolean DEFAULT_ISSHOWENCRYPTEDRABBITNOTIFY = false;

    public static final Boolean DEFAULT_ISBROADCASTONLYVISIBLETOFRIENDS = false;

    public static final Boolean DEFAULT_ISSHOWSUBSCRIPTIONBOARD = false;

    public static final Boolean DEFAULT_ISSHIELDCONTACTFRIENDS = false;

    public static final Boolean DEFAULT_ISSHIELDPHONEMODELINFO = false;

    public static final Boolean DEFAULT_ISVIDEONOTIFY = false;

    public static final Boolean DEFAULT_ISVIDEONOTIFYSOUND = false;

    public static final Boolean DEFAULT_ISVIDEONOTIFYSHAKE = false;

    public static final Boolean DEFAULT_ISRECEIVEBROADCASTNOTIFY = false;

    public static final Boolean DEFAULT_ISSHOWCOMMUNITY = false;

    public static final Boolean DEFAULT_ISSHOWFRIENDSRECOMMEND = false;

    public static final Boolean DEFAULT_ISSHOWBROADCASTTOSTRANGER = false;

    public static final Boolean DEFAULT_ISHIDEENCRYPTRABBIT = false;

    public static final Boolean DEFAULT_ISFRIENDRECOMMENDTOP = false;

    /**
     * Fixes the Java serialization version identifier at 0. Serialized forms then stay compatible
     * when fields are added, because the identifier is not derived from the class shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The only required field. Builder.build refuses to create a message while it is null, and
     * equals and hashCode call methods on it directly without a null check. The protobuf type is
     * unsigned 64-bit, but Java Long is signed, so values above Long.MAX_VALUE come back as
     * negative numbers with the same bits.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    /**
     * Each optional flag has three states: null for not sent, true, and false. An explicit false
     * is encoded on the wire and compares unequal to null. Tags 2 through 15 take a one-byte field
     * key.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isPushable;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNotifyNoDisturb;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNotifyNoSound;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNotifyNoShake;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVipHide;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShieldPhoneConnectors;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isInvitedToUnion;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowNewMessageDetail;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowGreetNotify;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowEncryptedRabbitNotify;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBroadcastOnlyVisibleToFriends;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowSubscriptionBoard;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShieldContactFriends;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShieldPhoneModelInfo;

    /**
     * From tag 16 onward, the key (tag shifted left by three bits) is at least 128, so it needs
     * two varint bytes. Each flag here costs three bytes on the wire instead of two.
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVideoNotify;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVideoNotifySound;

    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isVideoNotifyShake;

    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isReceiveBroadcastNotify;

    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowCommunity;

    @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowFriendsRecommend;

    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowBroadcastToStranger;

    @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isHideEncryptRabbit;

    @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFriendRecommendTop;

    /**
     * Convenience form for callers that have no unknown fields to carry. It delegates with an
     * empty ByteString, so the new message re-encodes only its known fields.
     */
    public UploadUserSettingReq(Long zuid, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnectors, Boolean isInvitedToUnion, Boolean isShowNewMessageDetail, Boolean isShowGreetNotify, Boolean isShowEncryptedRabbitNotify, Boolean isBroadcastOnlyVisibleToFriends, Boolean isShowSubscriptionBoard, Boolean isShieldContactFriends, Boolean isShieldPhoneModelInfo, Boolean isVideoNotify, Boolean isVideoNotifySound, Boolean isVideoNotifyShake, Boolean isReceiveBroadcastNotify, Boolean isShowCommunity, Boolean isShowFriendsRecommend, Boolean isShowBroadcastToStranger, Boolean isHideEncryptRabbit, Boolean isFriendRecommendTop) {
        this(zuid, isPushable, isNotifyNoDisturb, isNotifyNoSound, isNotifyNoShake, isVipHide, isShieldPhoneConnectors, isInvitedToUnion, isShowNewMessageDetail, isShowGreetNotify, isShowEncryptedRabbitNotify, isBroadcastOnlyVisibleToFriends, isShowSubscriptionBoard, isShieldContactFriends, isShieldPhoneModelInfo, isVideoNotify, isVideoNotifySound, isVideoNotifyShake, isReceiveBroadcastNotify, isShowCommunity, isShowFriendsRecommend, isShowBroadcastToStranger, isHideEncryptRabbit, isFriendRecommendTop, ByteString.EMPTY);
    }

    /**
     * Performs no validation: it stores each argument as given, including a null zuid.
     * Builder.build is the path that enforces the required field. The argument order must match
     * the tag order exactly, because all 23 Boolean parameters share one type and a swap would
     * compile without error.
     */
    public UploadUserSettingReq(Long zuid, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnectors, Boolean isInvitedToUnion, Boolean isShowNewMessageDetail, Boolean isShowGreetNotify, Boolean isShowEncryptedRabbitNotify, Boolean isBroadcastOnlyVisibleToFriends, Boolean isShowSubscriptionBoard, Boolean isShieldContactFriends, Boolean isShieldPhoneModelInfo, Boolean isVideoNotify, Boolean isVideoNotifySound, Boolean isVideoNotifyShake, Boolean isReceiveBroadcastNotify, Boolean isShowCommunity, Boolean isShowFriendsRecommend, Boolean isShowBroadcastToStranger, Boolean isHideEncryptRabbit, Boolean isFriendRecommendTop, ByteString unknownFields) {
        // Must run before the field assignments, as Java requires. It hands the shared adapter and
        // the unknown-field bytes to Message, which later returns them from unknownFields().
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.isPushable = isPushable;
        this.isNotifyNoDisturb = isNotifyNoDisturb;
        this.isNotifyNoSound = isNotifyNoSound;
        this.isNotifyNoShake = isNotifyNoShake;
        this.isVipHide = isVipHide;
        this.isShieldPhoneConnectors = isShieldPhoneConnectors;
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
        this.isReceiveBroadcastNotify = isReceiveBroadcastNotify;
        this.isShowCommunity = isShowCommunity;
        this.isShowFriendsRecommend = isShowFriendsRecommend;
        this.isShowBroadcastToStranger = isShowBroadcastToStranger;
        this.isHideEncryptRabbit = isHideEncryptRabbit;
        this.isFriendRecommendTop = isFriendRecommendTop;
    }

    /**
     * Copies every field, plus the unknown-field bytes, into a fresh Builder. Edits to the builder
     * therefore never reach this instance. redact depends on this method to get a mutable copy it
     * can strip.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.isPushable = this.isPushable;
        builder.isNotifyNoDisturb = this.isNotifyNoDisturb;
        builder.isNotifyNoSound = this.isNotifyNoSound;
        builder.isNotifyNoShake = this.isNotifyNoShake;
        builder.isVipHide = this.isVipHide;
        builder.isShieldPhoneConnectors = this.isShieldPhoneConnectors;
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
        builder.isReceiveBroadcastNotify = this.isReceiveBroadcastNotify;
        builder.isShowCommunity = this.isShowCommunity;
        builder.isShowFriendsRecommend = this.isShowFriendsRecommend;
        builder.isShowBroadcastToStranger = this.isShowBroadcastToStranger;
        builder.isHideEncryptRabbit = this.isHideEncryptRabbit;
        builder.isFriendRecommendTop = this.isFriendRecommendTop;
        // Carries over fields that this version of the schema did not recognize. A message rebuilt
        // from the builder then still writes them out when encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if every field matches, with null equal only to null, and their
     * unknown-field bytes are identical. Two messages with the same known fields can therefore
     * differ if one was decoded from input that carried extra tags.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadUserSettingReq)) {
            return false;
        }
        UploadUserSettingReq o = (UploadUserSettingReq) other;
        // unknownFields is compared first. zuid is compared with a direct equals call, which
        // relies on it being non-null. Internal.equals handles the optional flags and treats two
        // nulls as equal. The && chain stops at the first mismatch.
        return unknownFields().equals(o.unknownFields()) && zuid.equals(o.zuid) && Internal.equals(isPushable, o.isPushable) && Internal.equals(isNotifyNoDisturb, o.isNotifyNoDisturb) && Internal.equals(isNotifyNoSound, o.isNotifyNoSound) && Internal.equals(isNotifyNoShake, o.isNotifyNoShake) && Internal.equals(isVipHide, o.isVipHide) && Internal.equals(isShieldPhoneConnectors, o.isShieldPhoneConnectors) && Internal.equals(isInvitedToUnion, o.isInvitedToUnion) && Internal.equals(isShowNewMessageDetail, o.isShowNewMessageDetail) && Internal.equals(isShowGreetNotify, o.isShowGreetNotify) && Internal.equals(isShowEncryptedRabbitNotify, o.isShowEncryptedRabbitNotify) && Internal.equals(isBroadcastOnlyVisibleToFriends, o.isBroadcastOnlyVisibleToFriends) && Internal.equals(isShowSubscriptionBoard, o.isShowSubscriptionBoard) && Internal.equals(isShieldContactFriends, o.isShieldContactFriends) && Internal.equals(isShieldPhoneModelInfo, o.isShieldPhoneModelInfo) && Internal.equals(isVideoNotify, o.isVideoNotify) && Internal.equals(isVideoNotifySound, o.isVideoNotifySound) && Internal.equals(isVideoNotifyShake, o.isVideoNotifyShake) && Internal.equals(isReceiveBroadcastNotify, o.isReceiveBroadcastNotify) && Internal.equals(isShowCommunity, o.isShowCommunity) && Internal.equals(isShowFriendsRecommend, o.isShowFriendsRecommend) && Internal.equals(isShowBroadcastToStranger, o.isShowBroadcastToStranger) && Internal.equals(isHideEncryptRabbit, o.isHideEncryptRabbit) && Internal.equals(isFriendRecommendTop, o.isFriendRecommendTop);
    }

    /**
     * The result is cached in the hashCode field inherited from Message, so the long polynomial
     * runs once per instance. This is sound only because every field is final.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero serves as the "not computed yet" marker. If the real hash happens to be 0, it is
        // recomputed on each call, which is slower but still correct.
        if (hashCode != 0) {
            return hashCode;
        }
        // Horner-style polynomial with base 37 over unknownFields, zuid and the 23 flags in tag
        // order. A null flag adds 0, true adds 1231 and false adds 1237, following
        // Boolean.hashCode. For example, if the running value before the last flag is h, a true
        // isFriendRecommendTop gives h*37+1231, while null gives h*37. A null flag and a false
        // flag therefore hash differently. Overflow wraps silently, as int arithmetic does.
        int result = (((((((((((((((((((((((((((((((((((((((((((((((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + (this.isPushable != null ? this.isPushable.hashCode() : 0)) * 37) + (this.isNotifyNoDisturb != null ? this.isNotifyNoDisturb.hashCode() : 0)) * 37) + (this.isNotifyNoSound != null ? this.isNotifyNoSound.hashCode() : 0)) * 37) + (this.isNotifyNoShake != null ? this.isNotifyNoShake.hashCode() : 0)) * 37) + (this.isVipHide != null ? this.isVipHide.hashCode() : 0)) * 37) + (this.isShieldPhoneConnectors != null ? this.isShieldPhoneConnectors.hashCode() : 0)) * 37) + (this.isInvitedToUnion != null ? this.isInvitedToUnion.hashCode() : 0)) * 37) + (this.isShowNewMessageDetail != null ? this.isShowNewMessageDetail.hashCode() : 0)) * 37) + (this.isShowGreetNotify != null ? this.isShowGreetNotify.hashCode() : 0)) * 37) + (this.isShowEncryptedRabbitNotify != null ? this.isShowEncryptedRabbitNotify.hashCode() : 0)) * 37) + (this.isBroadcastOnlyVisibleToFriends != null ? this.isBroadcastOnlyVisibleToFriends.hashCode() : 0)) * 37) + (this.isShowSubscriptionBoard != null ? this.isShowSubscriptionBoard.hashCode() : 0)) * 37) + (this.isShieldContactFriends != null ? this.isShieldContactFriends.hashCode() : 0)) * 37) + (this.isShieldPhoneModelInfo != null ? this.isShieldPhoneModelInfo.hashCode() : 0)) * 37) + (this.isVideoNotify != null ? this.isVideoNotify.hashCode() : 0)) * 37) + (this.isVideoNotifySound != null ? this.isVideoNotifySound.hashCode() : 0)) * 37) + (this.isVideoNotifyShake != null ? this.isVideoNotifyShake.hashCode() : 0)) * 37) + (this.isReceiveBroadcastNotify != null ? this.isReceiveBroadcastNotify.hashCode() : 0)) * 37) + (this.isShowCommunity != null ? this.isShowCommunity.hashCode() : 0)) * 37) + (this.isShowFriendsRecommend != null ? this.isShowFriendsRecommend.hashCode() : 0)) * 37) + (this.isShowBroadcastToStranger != null ? this.isShowBroadcastToStranger.hashCode() : 0)) * 37) + (this.isHideEncryptRabbit != null ? this.isHideEncryptRabbit.hashCode() : 0)) * 37) + (this.isFriendRecommendTop != null ? this.isFriendRecommendTop.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    /**
     * Lists zuid and then only the non-null flags, in tag order. For example, zuid=5 with only
     * isVipHide=true prints UploadUserSettingReq{zuid=5, isVipHide=true}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Appended unconditionally, unlike the flags, so a null zuid prints as "null" instead of
        // being left out.
        builder.append(", zuid=").append(this.zuid);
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
        if (this.isShieldPhoneConnectors != null) {
            builder.append(", isShieldPhoneConnectors=").append(this.isShieldPhoneConnectors);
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
        // Every fragment starts with ", ". Replacing the first two characters swaps the leading ",
        // " of the zuid fragment for the type name and opening brace, and the closing brace is
        // then appended.
        return builder.replace(0, 2, "UploadUserSettingReq{").append('}').toString();
    }

    /**
     * Encodes through the shared adapter, which sizes the output with encodedSize and then calls
     * encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * A mutable holder with public fields. Each setter stores its value and returns the same
     * builder, so calls can be chained. Nothing is checked until build, and one builder can be
     * built repeatedly, giving independent messages each time.
     */
    public static final class Builder extends Message.Builder<UploadUserSettingReq, Builder> {
        public Boolean isBroadcastOnlyVisibleToFriends;
        public Boolean isFriendRecommendTop;
        public Boolean isHideEncryptRabbit;
        public Boolean isInvitedToUnion;
        public Boolean isNotifyNoDisturb;
        public Boolean isNotifyNoShake;
        public Boolean isNotifyNoSound;
        public Boolean isPushable;
        public Boolean isReceiveBroadcastNotify;
        public Boolean isShieldContactFriends;
        public Boolean isShieldPhoneConnectors;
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
        /**
         * Must be non-null when build is called. Decoding sets it from tag 1 if that tag appears
         * in the input.
         */
        public Long zuid;

        /**
         * Passing null clears the field instead of being rejected. During decoding, a tag that
         * appears twice calls its setter twice, so the last value read is the one kept.
         */
        public Builder setZuid(Long zuid2) {
            this.zuid = zuid2;
            return this;
        }

        public Builder setIsPushable(Boolean isPushable2) {
            this.isPushable = isPushable2;
            return this;
        }

        public Builder setIsNotifyNoDisturb(Boolean isNotifyNoDisturb2) {
            this.isNotifyNoDisturb = isNotifyNoDisturb2;
            return this;
        }

        public Builder setIsNotifyNoSound(Boolean isNotifyNoSound2) {
            this.isNotifyNoSound = isNotifyNoSound2;
            return this;
        }

        public Builder setIsNotifyNoShake(Boolean isNotifyNoShake2) {
            this.isNotifyNoShake = isNotifyNoShake2;
            return this;
        }

        public Builder setIsVipHide(Boolean isVipHide2) {
            this.isVipHide = isVipHide2;
            return this;
        }

        public Builder setIsShieldPhoneConnectors(Boolean isShieldPhoneConnectors2) {
            this.isShieldPhoneConnectors = isShieldPhoneConnectors2;
            return this;
        }

        public Builder setIsInvitedToUnion(Boolean isInvitedToUnion2) {
            this.isInvitedToUnion = isInvitedToUnion2;
            return this;
        }

        public Builder setIsShowNewMessageDetail(Boolean isShowNewMessageDetail2) {
            this.isShowNewMessageDetail = isShowNewMessageDetail2;
            return this;
        }

        public Builder setIsShowGreetNotify(Boolean isShowGreetNotify2) {
            this.isShowGreetNotify = isShowGreetNotify2;
            return this;
        }

        public Builder setIsShowEncryptedRabbitNotify(Boolean isShowEncryptedRabbitNotify2) {
            this.isShowEncryptedRabbitNotify = isShowEncryptedRabbitNotify2;
            return this;
        }

        public Builder setIsBroadcastOnlyVisibleToFriends(Boolean isBroadcastOnlyVisibleToFriends2) {
            this.isBroadcastOnlyVisibleToFriends = isBroadcastOnlyVisibleToFriends2;
            return this;
        }

        public Builder setIsShowSubscriptionBoard(Boolean isShowSubscriptionBoard2) {
            this.isShowSubscriptionBoard = isShowSubscriptionBoard2;
            return this;
        }

        public Builder setIsShieldContactFriends(Boolean isShieldContactFriends2) {
            this.isShieldContactFriends = isShieldContactFriends2;
            return this;
        }

        public Builder setIsShieldPhoneModelInfo(Boolean isShieldPhoneModelInfo2) {
            this.isShieldPhoneModelInfo = isShieldPhoneModelInfo2;
            return this;
        }

        public Builder setIsVideoNotify(Boolean isVideoNotify2) {
            this.isVideoNotify = isVideoNotify2;
            return this;
        }

        public Builder setIsVideoNotifySound(Boolean isVideoNotifySound2) {
            this.isVideoNotifySound = isVideoNotifySound2;
            return this;
        }

        public Builder setIsVideoNotifyShake(Boolean isVideoNotifyShake2) {
            this.isVideoNotifyShake = isVideoNotifyShake2;
            return this;
        }

        public Builder setIsReceiveBroadcastNotify(Boolean isReceiveBroadcastNotify2) {
            this.isReceiveBroadcastNotify = isReceiveBroadcastNotify2;
            return this;
        }

        public Builder setIsShowCommunity(Boolean isShowCommunity2) {
            this.isShowCommunity = isShowCommunity2;
            return this;
        }

        public Builder setIsShowFriendsRecommend(Boolean isShowFriendsRecommend2) {
            this.isShowFriendsRecommend = isShowFriendsRecommend2;
            return this;
        }

        public Builder setIsShowBroadcastToStranger(Boolean isShowBroadcastToStranger2) {
            this.isShowBroadcastToStranger = isShowBroadcastToStranger2;
            return this;
        }

        public Builder setIsHideEncryptRabbit(Boolean isHideEncryptRabbit2) {
            this.isHideEncryptRabbit = isHideEncryptRabbit2;
            return this;
        }

        public Builder setIsFriendRecommendTop(Boolean isFriendRecommendTop2) {
            this.isFriendRecommendTop = isFriendRecommendTop2;
            return this;
        }

        /**
         * The sole check for the required field happens here, before any object is created. A
         * builder with zuid null fails even if every flag is set.
         */
        public UploadUserSettingReq build() {
            if (this.zuid != null) {
                // buildUnknownFields gathers the bytes added through addUnknownField or
                // addUnknownFields, so decoded unknown tags survive into the message.
                return new UploadUserSettingReq(this.zuid, this.isPushable, this.isNotifyNoDisturb, this.isNotifyNoSound, this.isNotifyNoShake, this.isVipHide, this.isShieldPhoneConnectors, this.isInvitedToUnion, this.isShowNewMessageDetail, this.isShowGreetNotify, this.isShowEncryptedRabbitNotify, this.isBroadcastOnlyVisibleToFriends, this.isShowSubscriptionBoard, this.isShieldContactFriends, this.isShieldPhoneModelInfo, this.isVideoNotify, this.isVideoNotifySound, this.isVideoNotifyShake, this.isReceiveBroadcastNotify, this.isShowCommunity, this.isShowFriendsRecommend, this.isShowBroadcastToStranger, this.isHideEncryptRabbit, this.isFriendRecommendTop, super.buildUnknownFields());
            }
            // Internal.missingRequiredFields returns an exception naming the missing field, and
            // this line throws it. A decode of input without tag 1 therefore fails here instead of
            // producing a message.
            throw Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }

    /**
     * Handles conversion between message objects and protobuf bytes for this type. The three
     * methods encodedSize, encode and decode must all use the same tag-to-field mapping, or a
     * round trip would move values between fields.
     */
    private static final class UploadUserSettingReqAdapter extends ProtoAdapter<UploadUserSettingReq> {
        public UploadUserSettingReqAdapter() {
            // LENGTH_DELIMITED is the wire type used when this message sits inside another
            // message. There it is written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserSettingReq.class);
        }

        /**
         * Adds up the size of each field including its key; a null field contributes 0. For
         * example, zuid=5 takes 1 key byte plus 1 value byte, 2 in all. A true flag at tag 2 also
         * takes 2 bytes, and one at tag 16 takes 3. A negative zuid always takes a 10-byte varint.
         * The sum must match what encode writes, because a nested length prefix is taken from it.
         */
        public int encodedSize(UploadUserSettingReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isPushable) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isNotifyNoDisturb) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isNotifyNoSound) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isNotifyNoShake) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isVipHide) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isShieldPhoneConnectors) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.isInvitedToUnion) + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.isShowNewMessageDetail) + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.isShowGreetNotify) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isShowEncryptedRabbitNotify) + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.isBroadcastOnlyVisibleToFriends) + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.isShowSubscriptionBoard) + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.isShieldContactFriends) + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.isShieldPhoneModelInfo) + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.isVideoNotify) + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.isVideoNotifySound) + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.isVideoNotifyShake) + ProtoAdapter.BOOL.encodedSizeWithTag(19, value.isReceiveBroadcastNotify) + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.isShowCommunity) + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.isShowFriendsRecommend) + ProtoAdapter.BOOL.encodedSizeWithTag(22, value.isShowBroadcastToStranger) + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.isHideEncryptRabbit) + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.isFriendRecommendTop) + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order; the Wire tag helpers skip null values, so
         * absent flags produce no bytes. A null zuid is also skipped here, since the required
         * check happens only in build.
         */
        public void encode(ProtoWriter writer, UploadUserSettingReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isPushable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isNotifyNoDisturb);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isNotifyNoSound);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isNotifyNoShake);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isVipHide);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isShieldPhoneConnectors);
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
            ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.isReceiveBroadcastNotify);
            ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.isShowCommunity);
            ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.isShowFriendsRecommend);
            ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.isShowBroadcastToStranger);
            ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.isHideEncryptRabbit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.isFriendRecommendTop);
            // Unknown bytes are written after all known fields, whatever their original position.
            // Re-encoding a decoded message can therefore reorder tags, although every value is
            // kept.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads the fields in whatever order they arrive into a fresh Builder. Known tags go to
         * their setters and any other tag is kept as raw bytes. The result comes from build, so
         * required-field checking is shared with code that builds messages by hand.
         */
        public UploadUserSettingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end inside the reader, which matters when
            // the message is nested. It must be passed back to endMessage, and skipping that call
            // would leave the reader positioned wrongly for its parent.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up. This is the only exit
                // from the loop, apart from an exception.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    // Can throw if tag 1 never appeared. In that case the reader has already been
                    // closed out for this message.
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // Reads a varint into a Long. Values in the top half of the unsigned range
                        // come back negative, matching how encode writes them.
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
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
                        builder.setIsShieldPhoneConnectors(ProtoAdapter.BOOL.decode(reader));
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
                        builder.setIsReceiveBroadcastNotify(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 20:
                        builder.setIsShowCommunity(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 21:
                        builder.setIsShowFriendsRecommend(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 22:
                        builder.setIsShowBroadcastToStranger(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 23:
                        builder.setIsHideEncryptRabbit(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 24:
                        builder.setIsFriendRecommendTop(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Any tag outside 1 to 24, for example tag 30 added to the schema later, falls
                    // here. It is stored instead of being dropped, so encoding this message again
                    // writes it back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The field encoding must be peeked before reading the value, because it
                        // selects the raw adapter that knows how many bytes to consume. A varint
                        // and a length-delimited field are skipped in different ways.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Returns a copy with the unknown fields removed. Every known field, including zuid and
         * all 23 flags, is kept unchanged, since none of them is dropped here.
         */
        public UploadUserSettingReq redact(UploadUserSettingReq value) {
            Builder builder = value.newBuilder();
            // Strips only the fields carried from unrecognized tags. build then succeeds whenever
            // the source message has a non-null zuid.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
