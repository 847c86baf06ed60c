/*
 * Holds one user record as an immutable protocol buffer message built on the Wire runtime, with
 * seventeen numbered fields plus any unknown fields read from the wire. Data enters through the
 * Builder, which is filled either by hand or by the nested adapter's decode loop, and build copies
 * it into a UserInfo whose list field is made immutable. The adapter writes the fields back in tag
 * order, and newBuilder goes the other way, copying a message into a fresh mutable Builder. Null
 * marks an absent field: the has methods test for it, and the get methods replace it with the
 * DEFAULT constants.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
    /**
     * Stateless codec shared by every instance; toByteArray and parseFrom go through it, and the
     * constructor hands it to the Message base class.
     */
    public static final ProtoAdapter<UserInfo> ADAPTER = new UserInfoAdapter();

    private static final long serialVersionUID = 0;

    /**
     * The DEFAULT constants are read only by the get methods below and never by the adapter, so an
     * absent field and a field holding its default value can still be told apart through the has
     * methods.
     */
    public static final Long DEFAULT_USERID = 0L;
    
    public static final Long DEFAULT_AVATAR = 0L;
    
    public static final String DEFAULT_NICKNAME = "";
    
    public static final String DEFAULT_SIGNATURE = "";
    
    public static final Integer DEFAULT_GENDER = 0;
    
    public static final Integer DEFAULT_LEVEL = 0;
    
    public static final Integer DEFAULT_BADGE = 0;
    
    public static final Long DEFAULT_UPDATETIME = 0L;
    
    public static final String DEFAULT_CERTIFICATION = "";
    
    public static final Boolean DEFAULT_ISFOLLOWING = false;
    
    public static final Boolean DEFAULT_ISPUSHABLE = false;
    
    public static final Boolean DEFAULT_ISBOTHWAY = false;
    
    public static final Integer DEFAULT_CERTIFICATION_TYPE = 0;
    
    public static final Boolean DEFAULT_ISPKING = false;
    
    public static final Boolean DEFAULT_ISSHOWING = false;
    
    public static final Integer DEFAULT_VIEWERCNT = 0;
    
    /**
     * Each tag number here must match the adapter's encodedSize, encode and decode switch;
     * changing one without the others breaks round trips.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String signature;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer badge;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTime;

    /**
     * Repeated field: decode adds one element for each tag 9 it meets, so element order follows
     * the input.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> adminUids;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFollowing;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isPushable;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBothway;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certification_type;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isPking;

    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isShowing;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer viewerCnt;

    /**
     * Convenience form for messages built in code, with no unknown fields.
     */
    public UserInfo(Long userId, Long avatar, String nickname, String signature, Integer gender, Integer level, Integer badge, Long updateTime, List<Long> adminUids, String certification, Boolean isFollowing, Boolean isPushable, Boolean isBothway, Integer certification_type, Boolean isPking, Boolean isShowing, Integer viewerCnt) {
        this(userId, avatar, nickname, signature, gender, level, badge, updateTime, adminUids, certification, isFollowing, isPushable, isBothway, certification_type, isPking, isShowing, viewerCnt, ByteString.EMPTY);
    }

    /**
     * Stores the values without any checks, so null means absent for every field.
     */
    public UserInfo(Long userId, Long avatar, String nickname, String signature, Integer gender, Integer level, Integer badge, Long updateTime, List<Long> adminUids, String certification, Boolean isFollowing, Boolean isPushable, Boolean isBothway, Integer certification_type, Boolean isPking, Boolean isShowing, Integer viewerCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.signature = signature;
        this.gender = gender;
        this.level = level;
        this.badge = badge;
        this.updateTime = updateTime;
        // The stored list is an immutable copy, so later changes to the caller's or the builder's
        // list do not reach this message.
        this.adminUids = Internal.immutableCopyOf("adminUids", adminUids);
        this.certification = certification;
        this.isFollowing = isFollowing;
        this.isPushable = isPushable;
        this.isBothway = isBothway;
        this.certification_type = certification_type;
        this.isPking = isPking;
        this.isShowing = isShowing;
        this.viewerCnt = viewerCnt;
    }

    /**
     * Returns an editable copy: the list goes into a new mutable list and the unknown fields are
     * carried over, so editing the builder and rebuilding leaves this message untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.avatar = avatar;
        builder.nickname = nickname;
        builder.signature = signature;
        builder.gender = gender;
        builder.level = level;
        builder.badge = badge;
        builder.updateTime = updateTime;
        builder.adminUids = Internal.copyOf("adminUids", adminUids);
        builder.certification = certification;
        builder.isFollowing = isFollowing;
        builder.isPushable = isPushable;
        builder.isBothway = isBothway;
        builder.certification_type = certification_type;
        builder.isPking = isPking;
        builder.isShowing = isShowing;
        builder.viewerCnt = viewerCnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown fields and all seventeen fields match.
     * Internal.equals treats two nulls as equal, and the list comparison is order-sensitive, so
     * [1, 2] and [2, 1] differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserInfo)) return false;
        UserInfo o = (UserInfo) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(userId, o.userId)
                && Internal.equals(avatar, o.avatar)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(signature, o.signature)
                && Internal.equals(gender, o.gender)
                && Internal.equals(level, o.level)
                && Internal.equals(badge, o.badge)
                && Internal.equals(updateTime, o.updateTime)
                && adminUids.equals(o.adminUids)
                && Internal.equals(certification, o.certification)
                && Internal.equals(isFollowing, o.isFollowing)
                && Internal.equals(isPushable, o.isPushable)
                && Internal.equals(isBothway, o.isBothway)
                && Internal.equals(certification_type, o.certification_type)
                && Internal.equals(isPking, o.isPking)
                && Internal.equals(isShowing, o.isShowing)
                && Internal.equals(viewerCnt, o.viewerCnt);
    }

    /**
     * Caches the result in the hashCode field inherited from Message, with 0 meaning not yet
     * computed; a hash that really comes out as 0 is simply recomputed on each call. Each step is
     * result * 37 plus the field's hash, with null counting as 0. For example, unknown-fields hash
     * h followed by userId 5 gives h * 37 + 5. Caching is sound because all fields are final.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (signature != null ? signature.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (badge != null ? badge.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + adminUids.hashCode();
            result = result * 37 + (certification != null ? certification.hashCode() : 0);
            result = result * 37 + (isFollowing != null ? isFollowing.hashCode() : 0);
            result = result * 37 + (isPushable != null ? isPushable.hashCode() : 0);
            result = result * 37 + (isBothway != null ? isBothway.hashCode() : 0);
            result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
            result = result * 37 + (isPking != null ? isPking.hashCode() : 0);
            result = result * 37 + (isShowing != null ? isShowing.hashCode() : 0);
            result = result * 37 + (viewerCnt != null ? viewerCnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Each field is appended with a leading ", ", and the first two characters are then replaced
     * by "UserInfo{". userId is appended even when null, so the buffer always starts with ", ".
     * Example: userId 5 and avatar 7 give ", userId=5, avatar=7", which becomes
     * "UserInfo{userId=5, avatar=7}". Other null fields and an empty list are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=").append(userId);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (signature != null) builder.append(", signature=").append(signature);
        if (gender != null) builder.append(", gender=").append(gender);
        if (level != null) builder.append(", level=").append(level);
        if (badge != null) builder.append(", badge=").append(badge);
        if (updateTime != null) builder.append(", updateTime=").append(updateTime);
        if (!adminUids.isEmpty()) builder.append(", adminUids=").append(adminUids);
        if (certification != null) builder.append(", certification=").append(certification);
        if (isFollowing != null) builder.append(", isFollowing=").append(isFollowing);
        if (isPushable != null) builder.append(", isPushable=").append(isPushable);
        if (isBothway != null) builder.append(", isBothway=").append(isBothway);
        if (certification_type != null) builder.append(", certification_type=").append(certification_type);
        if (isPking != null) builder.append(", isPking=").append(isPking);
        if (isShowing != null) builder.append(", isShowing=").append(isShowing);
        if (viewerCnt != null) builder.append(", viewerCnt=").append(viewerCnt);
        return builder.replace(0, 2, "UserInfo{").append('}').toString();
    }

    /**
     * Serializes this message through ADAPTER, including any unknown fields it kept.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Fields missing from data stay null in the result, so callers read them through the get
     * methods for defaults or the has methods to test presence.
     */
    public static final UserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The scalar get methods never return null: an absent value yields the matching DEFAULT
     * constant. For example, a message with no userId returns 0 here.
     */
    public Long getUserId() {
        return userId == null ? DEFAULT_USERID : userId;
    }

    public Long getAvatar() {
        return avatar == null ? DEFAULT_AVATAR : avatar;
    }

    public String getNickname() {
        return nickname == null ? DEFAULT_NICKNAME : nickname;
    }

    public String getSignature() {
        return signature == null ? DEFAULT_SIGNATURE : signature;
    }

    public Integer getGender() {
        return gender == null ? DEFAULT_GENDER : gender;
    }

    public Integer getLevel() {
        return level == null ? DEFAULT_LEVEL : level;
    }

    public Integer getBadge() {
        return badge == null ? DEFAULT_BADGE : badge;
    }

    public Long getUpdateTime() {
        return updateTime == null ? DEFAULT_UPDATETIME : updateTime;
    }

    /**
     * When the list is null, a new empty ArrayList is returned on each call, so adding to it
     * changes nothing in the message; otherwise the stored immutable list is returned.
     */
    public List<Long> getAdminUidsList() {
        return adminUids == null ? new ArrayList<Long>() : adminUids;
    }

    public String getCertification() {
        return certification == null ? DEFAULT_CERTIFICATION : certification;
    }

    public Boolean getIsFollowing() {
        return isFollowing == null ? DEFAULT_ISFOLLOWING : isFollowing;
    }

    public Boolean getIsPushable() {
        return isPushable == null ? DEFAULT_ISPUSHABLE : isPushable;
    }

    public Boolean getIsBothway() {
        return isBothway == null ? DEFAULT_ISBOTHWAY : isBothway;
    }

    public Integer getCertificationType() {
        return certification_type == null ? DEFAULT_CERTIFICATION_TYPE : certification_type;
    }

    public Boolean getIsPking() {
        return isPking == null ? DEFAULT_ISPKING : isPking;
    }

    public Boolean getIsShowing() {
        return isShowing == null ? DEFAULT_ISSHOWING : isShowing;
    }

    public Integer getViewerCnt() {
        return viewerCnt == null ? DEFAULT_VIEWERCNT : viewerCnt;
    }

    /**
     * The has methods report only whether the field was set, so a field explicitly set to 0, false
     * or "" still counts as present.
     */
    public boolean hasUserId() {
        return userId != null;
    }

    public boolean hasAvatar() {
        return avatar != null;
    }

    public boolean hasNickname() {
        return nickname != null;
    }

    public boolean hasSignature() {
        return signature != null;
    }

    public boolean hasGender() {
        return gender != null;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public boolean hasBadge() {
        return badge != null;
    }

    public boolean hasUpdateTime() {
        return updateTime != null;
    }

    /**
     * Tests for null only, so an empty list still counts as present.
     */
    public boolean hasAdminUidsList() {
        return adminUids != null;
    }

    public boolean hasCertification() {
        return certification != null;
    }

    public boolean hasIsFollowing() {
        return isFollowing != null;
    }

    public boolean hasIsPushable() {
        return isPushable != null;
    }

    public boolean hasIsBothway() {
        return isBothway != null;
    }

    public boolean hasCertificationType() {
        return certification_type != null;
    }

    public boolean hasIsPking() {
        return isPking != null;
    }

    public boolean hasIsShowing() {
        return isShowing != null;
    }

    public boolean hasViewerCnt() {
        return viewerCnt != null;
    }

    /**
     * Codec for UserInfo on the protobuf wire format, declared LENGTH_DELIMITED, which is how the
     * message is framed when it is nested inside another one. encodedSize and encode must cover
     * the same fields with the same tags, since the length written before a nested message comes
     * from encodedSize.
     */
    private static final class UserInfoAdapter extends ProtoAdapter<UserInfo> {
        public UserInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, com.evteria.live.proto.Relation.UserInfo.class);
        }

        /**
         * Adds up each field's tag-plus-value size, with a null field adding nothing, and then the
         * raw byte count of the kept unknown fields. Example: userId 1 alone costs one key byte
         * and one varint byte, 2 bytes in all.
         */
        @Override
        public int encodedSize(UserInfo value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.signature)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.gender)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.level)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.badge)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.updateTime)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(9, value.adminUids)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.certification)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isFollowing)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.isPushable)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.isBothway)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.certification_type)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.isPking)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.isShowing)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.viewerCnt)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order and appends the unknown fields' raw bytes last.
         * A decoded-then-encoded message therefore keeps bytes it did not recognise, though they
         * move after the known fields.
         */
        @Override
        public void encode(ProtoWriter writer, UserInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.signature);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.badge);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.updateTime);
            // asRepeated writes each element as a separate tag 9 entry, and an empty list writes
            // nothing.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 9, value.adminUids);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.certification);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.isFollowing);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.isPushable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.isBothway);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.certification_type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.isPking);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.isShowing);
            ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.viewerCnt);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh Builder tag by tag until nextTag returns -1. beginMessage and endMessage
         * must be paired with the same token to bound this message's bytes. A scalar tag seen
         * twice keeps the later value, because its setter overwrites.
         */
        @Override
        public UserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setAvatar(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setNickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setSignature(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setGender(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.setLevel(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.setBadge(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader)); break;
                    // Appends rather than replaces, which relies on the Builder constructor having
                    // created a mutable list.
                    case 9: builder.adminUids.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 10: builder.setCertification(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.setIsFollowing(ProtoAdapter.BOOL.decode(reader)); break;
                    case 12: builder.setIsPushable(ProtoAdapter.BOOL.decode(reader)); break;
                    case 13: builder.setIsBothway(ProtoAdapter.BOOL.decode(reader)); break;
                    case 14: builder.setCertificationType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 15: builder.setIsPking(ProtoAdapter.BOOL.decode(reader)); break;
                    case 16: builder.setIsShowing(ProtoAdapter.BOOL.decode(reader)); break;
                    case 17: builder.setViewerCnt(ProtoAdapter.UINT32.decode(reader)); break;
                    // An unrecognised tag is read with the raw adapter for its wire type and kept
                    // on the builder, so encode writes it out again.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Drops only the unknown fields; every known field is kept, because no field here is
         * marked as redacted.
         */
        @Override
        public UserInfo redact(UserInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector for a UserInfo. Its public fields can be assigned directly or through the
     * chained setters before build is called.
     */
    public static final class Builder extends Message.Builder<UserInfo, Builder> {
        public Long userId;
        public Long avatar;
        public String nickname;
        public String signature;
        public Integer gender;
        public Integer level;
        public Integer badge;
        public Long updateTime;
        /**
         * Must stay a non-null mutable list, because addAllAdminUids and decode add to it
         * directly.
         */
        public List<Long> adminUids;
        public String certification;
        public Boolean isFollowing;
        public Boolean isPushable;
        public Boolean isBothway;
        public Integer certification_type;
        public Boolean isPking;
        public Boolean isShowing;
        public Integer viewerCnt;

        /**
         * Only the list gets an initial value; every scalar starts as null, meaning absent.
         */
        public Builder() {
            adminUids = Internal.newMutableList();
        }

        /**
         * Each setter stores the value as given, null included, and returns this so calls can be
         * chained.
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public Builder setBadge(Integer badge) {
            this.badge = badge;
            return this;
        }

        public Builder setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder addAllAdminUids(List<Long> adminUids) {
            // This throws if the list or any element is null. The elements are appended to the
            // current contents.
            Internal.checkElementsNotNull(adminUids);
            this.adminUids.addAll(adminUids);
            return this;
        }

        public Builder setCertification(String certification) {
            this.certification = certification;
            return this;
        }

        public Builder setIsFollowing(Boolean isFollowing) {
            this.isFollowing = isFollowing;
            return this;
        }

        public Builder setIsPushable(Boolean isPushable) {
            this.isPushable = isPushable;
            return this;
        }

        public Builder setIsBothway(Boolean isBothway) {
            this.isBothway = isBothway;
            return this;
        }

        public Builder setCertificationType(Integer certification_type) {
            this.certification_type = certification_type;
            return this;
        }

        public Builder setIsPking(Boolean isPking) {
            this.isPking = isPking;
            return this;
        }

        public Builder setIsShowing(Boolean isShowing) {
            this.isShowing = isShowing;
            return this;
        }

        public Builder setViewerCnt(Integer viewerCnt) {
            this.viewerCnt = viewerCnt;
            return this;
        }

        /**
         * Copies the current values and the collected unknown fields into a new UserInfo. The
         * constructor's list copy keeps later builder changes out of the built message.
         */
        @Override
        public UserInfo build() {
            return new UserInfo(userId, avatar, nickname, signature, gender, level, badge, updateTime, adminUids, certification, isFollowing, isPushable, isBothway, certification_type, isPking, isShowing, viewerCnt, super.buildUnknownFields());
        }
    }
}
