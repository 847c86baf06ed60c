/*
 * Holds a user profile record as an immutable protobuf message and converts it to and from bytes
 * with the Wire library. Callers build instances with the nested Builder, or get them from
 * parseFrom, which runs PersonalInfoAdapter.decode to fill a Builder tag by tag and then build it.
 * toByteArray runs the same adapter the other way: encodedSize counts the bytes, then encode
 * writes the fields in tag order. Every field is nullable, and null means absent: the get methods
 * swap in defaults, the has methods test for null, and encoding skips nulls. Tags the adapter does
 * not know are kept as unknown fields and written back out, and they count in equals and hashCode.
 */
package com.evteria.live.proto.User;

import com.xiaomi.channel.proto.MiliaoUser.ZhiboExt;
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

/**
 * Instances cannot change once built. Every field is public final, and the list field holds an
 * unmodifiable copy. To change values, call newBuilder, which copies them into a fresh Builder
 * whose build makes a separate PersonalInfo. Each field is a boxed type, so null is its own state:
 * the has methods report it, and the adapter leaves a null field out of the bytes.
 */
public final class PersonalInfo extends Message<PersonalInfo, PersonalInfo.Builder> {
    /**
     * This one adapter serves parseFrom, toByteArray and the Message base class, which receives it
     * in the constructor. None of the adapter's methods read the DEFAULT constants below, so their
     * order in the file does not affect encoding or decoding.
     */
    public static final ProtoAdapter<PersonalInfo> ADAPTER = new PersonalInfoAdapter();
    /**
     * Empty-string defaults for the string fields. The string getters below return the literal ""
     * rather than these constants, so a caller gets the same value either way.
     */
    public static final String DEFAULT_BIRTHDAY = "";
    public static final String DEFAULT_BRIEFINTRO = "";
    public static final String DEFAULT_CERTIFICATION = "";
    public static final String DEFAULT_CERTIFICATION_ID = "";
    public static final String DEFAULT_COLLEAGUENAME = "";
    public static final String DEFAULT_CONSTELLATION = "";
    public static final String DEFAULT_COVER_PHOTO = "";
    public static final String DEFAULT_MAILADDRESS = "";
    public static final String DEFAULT_NEWMILIAO_ID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_SIGN = "";
    /**
     * Zero and false defaults that the matching get methods return when a field is null. They
     * apply only when reading through a getter. The public field itself stays null, and the
     * adapter does not write these values for an unset field.
     */
    public static final Long DEFAULT_ZUID = Long.valueOf(0);
    public static final Long DEFAULT_AVATAR = Long.valueOf(0);
    public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
    public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
    public static final Integer DEFAULT_BADGE = Integer.valueOf(0);
    public static final Long DEFAULT_UPDATETIME = Long.valueOf(0);
    public static final Boolean DEFAULT_ISFOCUSED = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISBOTHWAYFOLLOWING = Boolean.valueOf(false);
    public static final Integer DEFAULT_CERTIFICATIONTYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISBLOCKED = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISINSPECTOR = Boolean.valueOf(false);
    public static final Integer DEFAULT_WAITING_CERTIFICATION_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_REAL_NAME_CERTIFICATION_STATUS = Integer.valueOf(0);
    public static final Integer DEFAULT_USER_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_SELLER_STATUS = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISFIRSTAUDIT = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISREDNAME = Boolean.valueOf(false);
    public static final Integer DEFAULT_FANS_NUMBER = Integer.valueOf(0);
    public static final Integer DEFAULT_SELLER_TYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_IS_UNION_ADMIN = Boolean.valueOf(false);
    public static final Integer DEFAULT_VIP_LEVEL = Integer.valueOf(0);
    public static final Boolean DEFAULT_VIP_DISABLE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_VIP_HIDDEN = Boolean.valueOf(false);
    public static final Boolean DEFAULT_IS_LIVE = Boolean.valueOf(false);
    public static final Long DEFAULT_MI_ID = Long.valueOf(0);
    public static final Long DEFAULT_CARROT_NUMBER = Long.valueOf(0);
    public static final Boolean DEFAULT_ISSTARFRIEND = Boolean.valueOf(false);
    /**
     * Version number for Java serialization of this class.
     */
    private static final long serialVersionUID = 0;
    /**
     * The tag in each WireField annotation must equal the number PersonalInfoAdapter uses for the
     * same field in encodedSize, encode and decode, and the named adapter must match the one used
     * there. Fields are declared in name order, not tag order. Declaration order does not change
     * the bytes, because encode writes fields in tag order.
     */
    @WireField(tag = 43, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String colleagueName;
    /**
     * UINT64 fields like this one are held in a Long and written as an unsigned varint. A negative
     * Long is therefore written as the ten-byte varint of its two's-complement bit pattern.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    /**
     * UINT32 fields like this one are held in an Integer and written as a varint.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer badge;
    @WireField(tag = 36, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String birthday;
    @WireField(tag = 40, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String briefIntro;
    /**
     * Nested message fields, here and at tags 25, 38 and 39, are encoded by their own ADAPTER as
     * length-prefixed sub-messages. redact passes each of them through that adapter's redact.
     */
    @WireField(tag = 21, adapter = "com.evteria.live.proto.User.BusinessUserInfo#ADAPTER")
    public final BusinessUserInfo business_user_info;
    @WireField(tag = 35, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long carrot_number;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certificationType;
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification_id;
    @WireField(tag = 37, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String constellation;
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_photo;
    @WireField(tag = 26, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fans_number;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    /**
     * BOOL fields take one varint byte after the tag when set. A Boolean set to false is still
     * written, because only null is skipped.
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBlocked;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBothwayFollowing;
    @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFirstAudit;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFocused;
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isInspector;
    @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isRedname;
    @WireField(tag = 41, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isStarFriend;
    @WireField(tag = 32, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_live;
    @WireField(tag = 28, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_union_admin;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;
    @WireField(tag = 42, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mailAddress;
    @WireField(tag = 34, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long mi_id;
    @WireField(tag = 39, adapter = "com.evteria.live.proto.User.MiliaoExt#ADAPTER")
    public final MiliaoExt miliao_ext;
    @WireField(tag = 33, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newmiliao_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer real_name_certification_status;
    @WireField(tag = 25, adapter = "com.evteria.live.proto.User.Region#ADAPTER")
    public final Region region;
    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer seller_status;
    @WireField(tag = 27, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer seller_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sign;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTime;
    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer user_type;
    @WireField(tag = 30, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean vip_disable;
    @WireField(tag = 31, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean vip_hidden;
    @WireField(tag = 29, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer vip_level;
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer waiting_certification_type;
    @WireField(tag = 38, adapter = "com.xiaomi.channel.proto.MiliaoUser.ZhiboExt#ADAPTER")
    public final ZhiboExt zhibo_ext;
    /**
     * Marked REQUIRED, but no check in the code shown enforces it. equals and hashCode handle a
     * null zuid.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;
    /**
     * Holds the unmodifiable copy made in the constructor, so callers cannot add to it. Each
     * element goes on the wire as its own tag-15 entry.
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> adminUids;

    /**
     * Makes a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
     * The parameter order must stay the same as in the full constructor and in Builder.build. Many
     * neighbouring parameters share a type, so a swapped pair would still compile.
     */
    public PersonalInfo(Long zuid, Long avatar, String nickname, String sign, Integer gender, Integer level, Integer badge, Long updateTime, Boolean isFocused, String certification, Boolean isBothwayFollowing, Integer certificationType, Boolean isBlocked, Boolean isInspector, List<Long> adminUids, Integer waiting_certification_type, String certification_id, Integer real_name_certification_status, String cover_photo, Integer user_type, BusinessUserInfo business_user_info, Integer seller_status, Boolean isFirstAudit, Boolean isRedname, Region region, Integer fans_number, Integer seller_type, Boolean is_union_admin, Integer vip_level, Boolean vip_disable, Boolean vip_hidden, Boolean is_live, String newmiliao_id, Long mi_id, Long carrot_number, String birthday, String constellation, ZhiboExt zhibo_ext, MiliaoExt miliao_ext, String briefIntro, Boolean isStarFriend, String mailAddress, String colleagueName) {
        this(zuid, avatar, nickname, sign, gender, level, badge, updateTime, isFocused, certification, isBothwayFollowing, certificationType, isBlocked, isInspector, adminUids, waiting_certification_type, certification_id, real_name_certification_status, cover_photo, user_type, business_user_info, seller_status, isFirstAudit, isRedname, region, fans_number, seller_type, is_union_admin, vip_level, vip_disable, vip_hidden, is_live, newmiliao_id, mi_id, carrot_number, birthday, constellation, zhibo_ext, miliao_ext, briefIntro, isStarFriend, mailAddress, colleagueName, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, with no checks. Only adminUids is copied.
     */
    public PersonalInfo(Long zuid, Long avatar, String nickname, String sign, Integer gender, Integer level, Integer badge, Long updateTime, Boolean isFocused, String certification, Boolean isBothwayFollowing, Integer certificationType, Boolean isBlocked, Boolean isInspector, List<Long> adminUids, Integer waiting_certification_type, String certification_id, Integer real_name_certification_status, String cover_photo, Integer user_type, BusinessUserInfo business_user_info, Integer seller_status, Boolean isFirstAudit, Boolean isRedname, Region region, Integer fans_number, Integer seller_type, Boolean is_union_admin, Integer vip_level, Boolean vip_disable, Boolean vip_hidden, Boolean is_live, String newmiliao_id, Long mi_id, Long carrot_number, String birthday, String constellation, ZhiboExt zhibo_ext, MiliaoExt miliao_ext, String briefIntro, Boolean isStarFriend, String mailAddress, String colleagueName, ByteString unknownFields) {
        // The base class keeps the adapter and the unknown-field bytes. unknownFields() returns
        // those bytes, and equals, hashCode, encode and newBuilder all read them through it.
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.sign = sign;
        this.gender = gender;
        this.level = level;
        this.badge = badge;
        this.updateTime = updateTime;
        this.isFocused = isFocused;
        this.certification = certification;
        this.isBothwayFollowing = isBothwayFollowing;
        this.certificationType = certificationType;
        this.isBlocked = isBlocked;
        this.isInspector = isInspector;
        // The copy separates the message from the caller's list. A Builder that goes on adding
        // after build therefore does not change messages already built from it.
        this.adminUids = Internal.immutableCopyOf("adminUids", adminUids);
        this.waiting_certification_type = waiting_certification_type;
        this.certification_id = certification_id;
        this.real_name_certification_status = real_name_certification_status;
        this.cover_photo = cover_photo;
        this.user_type = user_type;
        this.business_user_info = business_user_info;
        this.seller_status = seller_status;
        this.isFirstAudit = isFirstAudit;
        this.isRedname = isRedname;
        this.region = region;
        this.fans_number = fans_number;
        this.seller_type = seller_type;
        this.is_union_admin = is_union_admin;
        this.vip_level = vip_level;
        this.vip_disable = vip_disable;
        this.vip_hidden = vip_hidden;
        this.is_live = is_live;
        this.newmiliao_id = newmiliao_id;
        this.mi_id = mi_id;
        this.carrot_number = carrot_number;
        this.birthday = birthday;
        this.constellation = constellation;
        this.zhibo_ext = zhibo_ext;
        this.miliao_ext = miliao_ext;
        this.briefIntro = briefIntro;
        this.isStarFriend = isStarFriend;
        this.mailAddress = mailAddress;
        this.colleagueName = colleagueName;
    }

    /**
     * Copies every field into a new Builder, so a caller can change some values and build a new
     * message. This instance is left as it is.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.sign = this.sign;
        builder.gender = this.gender;
        builder.level = this.level;
        builder.badge = this.badge;
        builder.updateTime = this.updateTime;
        builder.isFocused = this.isFocused;
        builder.certification = this.certification;
        builder.isBothwayFollowing = this.isBothwayFollowing;
        builder.certificationType = this.certificationType;
        builder.isBlocked = this.isBlocked;
        builder.isInspector = this.isInspector;
        // The list is copied into a mutable list because the message holds an unmodifiable one.
        // Adding through the builder then leaves this message's list alone. Nested messages are
        // assigned by reference, not copied.
        builder.adminUids = Internal.copyOf("adminUids", this.adminUids);
        builder.waiting_certification_type = this.waiting_certification_type;
        builder.certification_id = this.certification_id;
        builder.real_name_certification_status = this.real_name_certification_status;
        builder.cover_photo = this.cover_photo;
        builder.user_type = this.user_type;
        builder.business_user_info = this.business_user_info;
        builder.seller_status = this.seller_status;
        builder.isFirstAudit = this.isFirstAudit;
        builder.isRedname = this.isRedname;
        builder.region = this.region;
        builder.fans_number = this.fans_number;
        builder.seller_type = this.seller_type;
        builder.is_union_admin = this.is_union_admin;
        builder.vip_level = this.vip_level;
        builder.vip_disable = this.vip_disable;
        builder.vip_hidden = this.vip_hidden;
        builder.is_live = this.is_live;
        builder.newmiliao_id = this.newmiliao_id;
        builder.mi_id = this.mi_id;
        builder.carrot_number = this.carrot_number;
        builder.birthday = this.birthday;
        builder.constellation = this.constellation;
        builder.zhibo_ext = this.zhibo_ext;
        builder.miliao_ext = this.miliao_ext;
        builder.briefIntro = this.briefIntro;
        builder.isStarFriend = this.isStarFriend;
        builder.mailAddress = this.mailAddress;
        builder.colleagueName = this.colleagueName;
        // Carrying over the unknown fields means a message rebuilt from this builder still holds
        // the tags this class does not know, and toByteArray writes them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown-field bytes and every named field match.
     * Fields are compared in tag order, and the chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        // Same object: skip the field-by-field comparison.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here. The class is final, so
        // no subclass can take part in a comparison.
        if (!(other instanceof PersonalInfo)) {
            return false;
        }
        PersonalInfo o = (PersonalInfo) other;
        // adminUids is compared with a direct equals call, not the null-tolerant Internal.equals.
        // The other fields treat two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.zuid, o.zuid) && Internal.equals(this.avatar, o.avatar) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.sign, o.sign) && Internal.equals(this.gender, o.gender) && Internal.equals(this.level, o.level) && Internal.equals(this.badge, o.badge) && Internal.equals(this.updateTime, o.updateTime) && Internal.equals(this.isFocused, o.isFocused) && Internal.equals(this.certification, o.certification) && Internal.equals(this.isBothwayFollowing, o.isBothwayFollowing) && Internal.equals(this.certificationType, o.certificationType) && Internal.equals(this.isBlocked, o.isBlocked) && Internal.equals(this.isInspector, o.isInspector) && this.adminUids.equals(o.adminUids) && Internal.equals(this.waiting_certification_type, o.waiting_certification_type) && Internal.equals(this.certification_id, o.certification_id) && Internal.equals(this.real_name_certification_status, o.real_name_certification_status) && Internal.equals(this.cover_photo, o.cover_photo) && Internal.equals(this.user_type, o.user_type) && Internal.equals(this.business_user_info, o.business_user_info) && Internal.equals(this.seller_status, o.seller_status) && Internal.equals(this.isFirstAudit, o.isFirstAudit) && Internal.equals(this.isRedname, o.isRedname) && Internal.equals(this.region, o.region) && Internal.equals(this.fans_number, o.fans_number) && Internal.equals(this.seller_type, o.seller_type) && Internal.equals(this.is_union_admin, o.is_union_admin) && Internal.equals(this.vip_level, o.vip_level) && Internal.equals(this.vip_disable, o.vip_disable) && Internal.equals(this.vip_hidden, o.vip_hidden) && Internal.equals(this.is_live, o.is_live) && Internal.equals(this.newmiliao_id, o.newmiliao_id) && Internal.equals(this.mi_id, o.mi_id) && Internal.equals(this.carrot_number, o.carrot_number) && Internal.equals(this.birthday, o.birthday) && Internal.equals(this.constellation, o.constellation) && Internal.equals(this.zhibo_ext, o.zhibo_ext) && Internal.equals(this.miliao_ext, o.miliao_ext) && Internal.equals(this.briefIntro, o.briefIntro) && Internal.equals(this.isStarFriend, o.isStarFriend) && Internal.equals(this.mailAddress, o.mailAddress) && Internal.equals(this.colleagueName, o.colleagueName)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the unknown-field hash and every field, in tag order, into one int with multiplier 37.
     * A null field counts as 0. The result is cached in the hashCode field inherited from Message.
     */
    @Override
    public int hashCode() {
        // A cached 0 means not yet computed. A message whose hash really is 0 is recomputed on
        // each call, with the same result each time because the fields cannot change.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // i holds the current field's hash, or 0 when the field is null, and is reused for each
        // field from vip_disable on.
        int i;
        // Worked start: with unknown-field hash u and zuid 5, this gives u*37 + 5, since
        // Long.hashCode of 5 is 5. A null zuid adds 0, giving u*37.
        int hashCode = unknownFields().hashCode() * 37 + (this.zuid != null ? this.zuid.hashCode() : 0);
        hashCode = hashCode * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
        hashCode = hashCode * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
        hashCode = hashCode * 37 + (this.sign != null ? this.sign.hashCode() : 0);
        hashCode = hashCode * 37 + (this.gender != null ? this.gender.hashCode() : 0);
        hashCode = hashCode * 37 + (this.level != null ? this.level.hashCode() : 0);
        hashCode = hashCode * 37 + (this.badge != null ? this.badge.hashCode() : 0);
        hashCode = hashCode * 37 + (this.updateTime != null ? this.updateTime.hashCode() : 0);
        hashCode = hashCode * 37 + (this.isFocused != null ? this.isFocused.hashCode() : 0);
        hashCode = hashCode * 37 + (this.certification != null ? this.certification.hashCode() : 0);
        hashCode = hashCode * 37 + (this.isBothwayFollowing != null ? this.isBothwayFollowing.hashCode() : 0);
        hashCode = hashCode * 37 + (this.certificationType != null ? this.certificationType.hashCode() : 0);
        hashCode = hashCode * 37 + (this.isBlocked != null ? this.isBlocked.hashCode() : 0);
        hashCode = hashCode * 37 + (this.isInspector != null ? this.isInspector.hashCode() : 0);
        // The list's own hashCode depends on element order, so adminUids [1, 2] and [2, 1] hash
        // differently. This matches equals, which also compares the lists in order.
        hashCode = hashCode * 37 + this.adminUids.hashCode();
        hashCode = hashCode * 37 + (this.waiting_certification_type != null ? this.waiting_certification_type.hashCode() : 0);
        hashCode = hashCode * 37 + (this.certification_id != null ? this.certification_id.hashCode() : 0);
        hashCode = hashCode * 37 + (this.real_name_certification_status != null ? this.real_name_certification_status.hashCode() : 0);
        hashCode = hashCode * 37 + (this.cover_photo != null ? this.cover_photo.hashCode() : 0);
        hashCode = hashCode * 37 + (this.user_type != null ? this.user_type.hashCode() : 0);
        hashCode = hashCode * 37 + (this.business_user_info != null ? this.business_user_info.hashCode() : 0);
        hashCode = hashCode * 37 + (this.seller_status != null ? this.seller_status.hashCode() : 0);
        hashCode = hashCode * 37 + (this.isFirstAudit != null ? this.isFirstAudit.hashCode() : 0);
        hashCode = hashCode * 37 + (this.isRedname != null ? this.isRedname.hashCode() : 0);
        hashCode = hashCode * 37 + (this.region != null ? this.region.hashCode() : 0);
        hashCode = hashCode * 37 + (this.fans_number != null ? this.fans_number.hashCode() : 0);
        hashCode = hashCode * 37 + (this.seller_type != null ? this.seller_type.hashCode() : 0);
        hashCode = hashCode * 37 + (this.is_union_admin != null ? this.is_union_admin.hashCode() : 0);
        // From here on, each step adds and then multiplies by 37, instead of multiplying before
        // adding. The result is the same as the h*37 + value form above: the multiply owed before
        // vip_disable is applied on this line, and each later line adds its value and multiplies
        // for the next field.
        hashCode = (hashCode * 37 + (this.vip_level != null ? this.vip_level.hashCode() : 0)) * 37;
        if (this.vip_disable != null) {
            // Boolean.hashCode gives 1231 for true and 1237 for false. A flag set to false still
            // changes the hash, while a null flag adds 0.
            i = this.vip_disable.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.vip_hidden != null) {
            i = this.vip_hidden.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.is_live != null) {
            i = this.is_live.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.newmiliao_id != null) {
            i = this.newmiliao_id.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.mi_id != null) {
            i = this.mi_id.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.carrot_number != null) {
            i = this.carrot_number.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.birthday != null) {
            i = this.birthday.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.constellation != null) {
            i = this.constellation.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.zhibo_ext != null) {
            i = this.zhibo_ext.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.miliao_ext != null) {
            i = this.miliao_ext.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.briefIntro != null) {
            i = this.briefIntro.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.isStarFriend != null) {
            i = this.isStarFriend.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.mailAddress != null) {
            i = this.mailAddress.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.colleagueName != null) {
            i = this.colleagueName.hashCode();
        } else {
            i = 0;
        }
        // The last field is added with no multiply after it, which ends the chain in the same
        // shape as the h*37 + value steps above.
        hashCode += i;
        // Later calls return this value from the check at the top.
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Decodes a whole byte array as one PersonalInfo through ADAPTER.decode, and throws
     * IOException on malformed bytes. An empty array gives a message with every field null and an
     * empty adminUids list, because the decode loop ends at the first tag read.
     */
    public static final PersonalInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each getter returns its field, or the default when the field is null. A zuid that was never
     * set and one set to 0 both read as 0 here; hasZuid tells them apart.
     */
    public Long getZuid() {
        if (this.zuid == null) {
            return DEFAULT_ZUID;
        }
        return this.zuid;
    }

    public Long getAvatar() {
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    /**
     * String getters return "" for null, so an absent nickname and an empty one read the same.
     * hasNickname tells them apart.
     */
    public String getNickname() {
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public String getSign() {
        if (this.sign == null) {
            return "";
        }
        return this.sign;
    }

    public Integer getGender() {
        if (this.gender == null) {
            return DEFAULT_GENDER;
        }
        return this.gender;
    }

    public Integer getLevel() {
        if (this.level == null) {
            return DEFAULT_LEVEL;
        }
        return this.level;
    }

    public Integer getBadge() {
        if (this.badge == null) {
            return DEFAULT_BADGE;
        }
        return this.badge;
    }

    public Long getUpdateTime() {
        if (this.updateTime == null) {
            return DEFAULT_UPDATETIME;
        }
        return this.updateTime;
    }

    /**
     * Boolean getters return false for null, so an unset flag and an explicit false read the same.
     */
    public Boolean getIsFocused() {
        if (this.isFocused == null) {
            return DEFAULT_ISFOCUSED;
        }
        return this.isFocused;
    }

    public String getCertification() {
        if (this.certification == null) {
            return "";
        }
        return this.certification;
    }

    public Boolean getIsBothwayFollowing() {
        if (this.isBothwayFollowing == null) {
            return DEFAULT_ISBOTHWAYFOLLOWING;
        }
        return this.isBothwayFollowing;
    }

    public Integer getCertificationType() {
        if (this.certificationType == null) {
            return DEFAULT_CERTIFICATIONTYPE;
        }
        return this.certificationType;
    }

    public Boolean getIsBlocked() {
        if (this.isBlocked == null) {
            return DEFAULT_ISBLOCKED;
        }
        return this.isBlocked;
    }

    public Boolean getIsInspector() {
        if (this.isInspector == null) {
            return DEFAULT_ISINSPECTOR;
        }
        return this.isInspector;
    }

    /**
     * Returns the message's own unmodifiable list, so an add or remove on the result fails and
     * cannot change the message. The ArrayList fallback is a new empty list on each call.
     */
    public List<Long> getAdminUidsList() {
        if (this.adminUids == null) {
            return new ArrayList<>();
        }
        return this.adminUids;
    }

    public Integer getWaitingCertificationType() {
        if (this.waiting_certification_type == null) {
            return DEFAULT_WAITING_CERTIFICATION_TYPE;
        }
        return this.waiting_certification_type;
    }

    public String getCertificationId() {
        if (this.certification_id == null) {
            return "";
        }
        return this.certification_id;
    }

    public Integer getRealNameCertificationStatus() {
        if (this.real_name_certification_status == null) {
            return DEFAULT_REAL_NAME_CERTIFICATION_STATUS;
        }
        return this.real_name_certification_status;
    }

    public String getCoverPhoto() {
        if (this.cover_photo == null) {
            return "";
        }
        return this.cover_photo;
    }

    public Integer getUserType() {
        if (this.user_type == null) {
            return DEFAULT_USER_TYPE;
        }
        return this.user_type;
    }

    /**
     * When business_user_info is null, this builds a new empty BusinessUserInfo on every call and
     * stores nothing back. Two calls then return equal but distinct objects. hasBusinessUserInfo
     * tells whether a value was actually present.
     */
    public BusinessUserInfo getBusinessUserInfo() {
        if (this.business_user_info == null) {
            return new BusinessUserInfo.Builder().build();
        }
        return this.business_user_info;
    }

    public Integer getSellerStatus() {
        if (this.seller_status == null) {
            return DEFAULT_SELLER_STATUS;
        }
        return this.seller_status;
    }

    public Boolean getIsFirstAudit() {
        if (this.isFirstAudit == null) {
            return DEFAULT_ISFIRSTAUDIT;
        }
        return this.isFirstAudit;
    }

    public Boolean getIsRedname() {
        if (this.isRedname == null) {
            return DEFAULT_ISREDNAME;
        }
        return this.isRedname;
    }

    /**
     * Same fallback as getBusinessUserInfo: a new empty Region on each call while the field is
     * null.
     */
    public Region getRegion() {
        if (this.region == null) {
            return new Region.Builder().build();
        }
        return this.region;
    }

    public Integer getFansNumber() {
        if (this.fans_number == null) {
            return DEFAULT_FANS_NUMBER;
        }
        return this.fans_number;
    }

    public Integer getSellerType() {
        if (this.seller_type == null) {
            return DEFAULT_SELLER_TYPE;
        }
        return this.seller_type;
    }

    public Boolean getIsUnionAdmin() {
        if (this.is_union_admin == null) {
            return DEFAULT_IS_UNION_ADMIN;
        }
        return this.is_union_admin;
    }

    public Integer getVipLevel() {
        if (this.vip_level == null) {
            return DEFAULT_VIP_LEVEL;
        }
        return this.vip_level;
    }

    public Boolean getVipDisable() {
        if (this.vip_disable == null) {
            return DEFAULT_VIP_DISABLE;
        }
        return this.vip_disable;
    }

    public Boolean getVipHidden() {
        if (this.vip_hidden == null) {
            return DEFAULT_VIP_HIDDEN;
        }
        return this.vip_hidden;
    }

    public Boolean getIsLive() {
        if (this.is_live == null) {
            return DEFAULT_IS_LIVE;
        }
        return this.is_live;
    }

    public String getNewmiliaoId() {
        if (this.newmiliao_id == null) {
            return "";
        }
        return this.newmiliao_id;
    }

    public Long getMiId() {
        if (this.mi_id == null) {
            return DEFAULT_MI_ID;
        }
        return this.mi_id;
    }

    public Long getCarrotNumber() {
        if (this.carrot_number == null) {
            return DEFAULT_CARROT_NUMBER;
        }
        return this.carrot_number;
    }

    public String getBirthday() {
        if (this.birthday == null) {
            return "";
        }
        return this.birthday;
    }

    public String getConstellation() {
        if (this.constellation == null) {
            return "";
        }
        return this.constellation;
    }

    /**
     * While the field is null, each call returns a new empty ZhiboExt built from its Builder.
     */
    public ZhiboExt getZhiboExt() {
        if (this.zhibo_ext == null) {
            return new ZhiboExt.Builder().build();
        }
        return this.zhibo_ext;
    }

    /**
     * While the field is null, each call returns a new empty MiliaoExt.
     */
    public MiliaoExt getMiliaoExt() {
        if (this.miliao_ext == null) {
            return new MiliaoExt.Builder().build();
        }
        return this.miliao_ext;
    }

    public String getBriefIntro() {
        if (this.briefIntro == null) {
            return "";
        }
        return this.briefIntro;
    }

    public Boolean getIsStarFriend() {
        if (this.isStarFriend == null) {
            return DEFAULT_ISSTARFRIEND;
        }
        return this.isStarFriend;
    }

    public String getMailAddress() {
        if (this.mailAddress == null) {
            return "";
        }
        return this.mailAddress;
    }

    public String getColleagueName() {
        if (this.colleagueName == null) {
            return "";
        }
        return this.colleagueName;
    }

    /**
     * The has methods test only for null. A field set to its default, such as zuid 0 or nickname
     * "", still reports true, and the adapter writes that value.
     */
    public boolean hasZuid() {
        return this.zuid != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasSign() {
        return this.sign != null;
    }

    public boolean hasGender() {
        return this.gender != null;
    }

    public boolean hasLevel() {
        return this.level != null;
    }

    public boolean hasBadge() {
        return this.badge != null;
    }

    public boolean hasUpdateTime() {
        return this.updateTime != null;
    }

    public boolean hasIsFocused() {
        return this.isFocused != null;
    }

    public boolean hasCertification() {
        return this.certification != null;
    }

    public boolean hasIsBothwayFollowing() {
        return this.isBothwayFollowing != null;
    }

    public boolean hasCertificationType() {
        return this.certificationType != null;
    }

    public boolean hasIsBlocked() {
        return this.isBlocked != null;
    }

    public boolean hasIsInspector() {
        return this.isInspector != null;
    }

    /**
     * Tests the list reference, not its size, so an empty adminUids still reports true. Use
     * getAdminUidsList().isEmpty() to test for entries.
     */
    public boolean hasAdminUidsList() {
        return this.adminUids != null;
    }

    public boolean hasWaitingCertificationType() {
        return this.waiting_certification_type != null;
    }

    public boolean hasCertificationId() {
        return this.certification_id != null;
    }

    public boolean hasRealNameCertificationStatus() {
        return this.real_name_certification_status != null;
    }

    public boolean hasCoverPhoto() {
        return this.cover_photo != null;
    }

    public boolean hasUserType() {
        return this.user_type != null;
    }

    public boolean hasBusinessUserInfo() {
        return this.business_user_info != null;
    }

    public boolean hasSellerStatus() {
        return this.seller_status != null;
    }

    public boolean hasIsFirstAudit() {
        return this.isFirstAudit != null;
    }

    public boolean hasIsRedname() {
        return this.isRedname != null;
    }

    public boolean hasRegion() {
        return this.region != null;
    }

    public boolean hasFansNumber() {
        return this.fans_number != null;
    }

    public boolean hasSellerType() {
        return this.seller_type != null;
    }

    public boolean hasIsUnionAdmin() {
        return this.is_union_admin != null;
    }

    public boolean hasVipLevel() {
        return this.vip_level != null;
    }

    public boolean hasVipDisable() {
        return this.vip_disable != null;
    }

    public boolean hasVipHidden() {
        return this.vip_hidden != null;
    }

    public boolean hasIsLive() {
        return this.is_live != null;
    }

    public boolean hasNewmiliaoId() {
        return this.newmiliao_id != null;
    }

    public boolean hasMiId() {
        return this.mi_id != null;
    }

    public boolean hasCarrotNumber() {
        return this.carrot_number != null;
    }

    public boolean hasBirthday() {
        return this.birthday != null;
    }

    public boolean hasConstellation() {
        return this.constellation != null;
    }

    public boolean hasZhiboExt() {
        return this.zhibo_ext != null;
    }

    public boolean hasMiliaoExt() {
        return this.miliao_ext != null;
    }

    public boolean hasBriefIntro() {
        return this.briefIntro != null;
    }

    public boolean hasIsStarFriend() {
        return this.isStarFriend != null;
    }

    public boolean hasMailAddress() {
        return this.mailAddress != null;
    }

    public boolean hasColleagueName() {
        return this.colleagueName != null;
    }

    /**
     * Encodes through ADAPTER, which counts the bytes with encodedSize and then writes them.
     * Unknown fields are appended after the known ones.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Prints only the fields that are set, with zuid and adminUids following their own rules
     * below; unknown fields are not printed. For example, with zuid 7, nickname "ab" and nothing
     * else set, the result is PersonalInfo{zuid=7, nickname=ab}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // zuid is appended even when null, printing zuid=null. It always supplies the leading
        // two-character separator that the last line replaces.
        builder.append(", zuid=").append(this.zuid);
        if (this.avatar != null) {
            builder.append(", avatar=").append(this.avatar);
        }
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        if (this.sign != null) {
            builder.append(", sign=").append(this.sign);
        }
        if (this.gender != null) {
            builder.append(", gender=").append(this.gender);
        }
        if (this.level != null) {
            builder.append(", level=").append(this.level);
        }
        if (this.badge != null) {
            builder.append(", badge=").append(this.badge);
        }
        if (this.updateTime != null) {
            builder.append(", updateTime=").append(this.updateTime);
        }
        if (this.isFocused != null) {
            builder.append(", isFocused=").append(this.isFocused);
        }
        if (this.certification != null) {
            builder.append(", certification=").append(this.certification);
        }
        if (this.isBothwayFollowing != null) {
            builder.append(", isBothwayFollowing=").append(this.isBothwayFollowing);
        }
        if (this.certificationType != null) {
            builder.append(", certificationType=").append(this.certificationType);
        }
        if (this.isBlocked != null) {
            builder.append(", isBlocked=").append(this.isBlocked);
        }
        if (this.isInspector != null) {
            builder.append(", isInspector=").append(this.isInspector);
        }
        // The list is printed only when it has elements, in List.toString form, such as
        // adminUids=[1, 2].
        if (!this.adminUids.isEmpty()) {
            builder.append(", adminUids=").append(this.adminUids);
        }
        if (this.waiting_certification_type != null) {
            builder.append(", waiting_certification_type=").append(this.waiting_certification_type);
        }
        if (this.certification_id != null) {
            builder.append(", certification_id=").append(this.certification_id);
        }
        if (this.real_name_certification_status != null) {
            builder.append(", real_name_certification_status=").append(this.real_name_certification_status);
        }
        if (this.cover_photo != null) {
            builder.append(", cover_photo=").append(this.cover_photo);
        }
        if (this.user_type != null) {
            builder.append(", user_type=").append(this.user_type);
        }
        if (this.business_user_info != null) {
            builder.append(", business_user_info=").append(this.business_user_info);
        }
        if (this.seller_status != null) {
            builder.append(", seller_status=").append(this.seller_status);
        }
        if (this.isFirstAudit != null) {
            builder.append(", isFirstAudit=").append(this.isFirstAudit);
        }
        if (this.isRedname != null) {
            builder.append(", isRedname=").append(this.isRedname);
        }
        if (this.region != null) {
            builder.append(", region=").append(this.region);
        }
        if (this.fans_number != null) {
            builder.append(", fans_number=").append(this.fans_number);
        }
        if (this.seller_type != null) {
            builder.append(", seller_type=").append(this.seller_type);
        }
        if (this.is_union_admin != null) {
            builder.append(", is_union_admin=").append(this.is_union_admin);
        }
        if (this.vip_level != null) {
            builder.append(", vip_level=").append(this.vip_level);
        }
        if (this.vip_disable != null) {
            builder.append(", vip_disable=").append(this.vip_disable);
        }
        if (this.vip_hidden != null) {
            builder.append(", vip_hidden=").append(this.vip_hidden);
        }
        if (this.is_live != null) {
            builder.append(", is_live=").append(this.is_live);
        }
        if (this.newmiliao_id != null) {
            builder.append(", newmiliao_id=").append(this.newmiliao_id);
        }
        if (this.mi_id != null) {
            builder.append(", mi_id=").append(this.mi_id);
        }
        if (this.carrot_number != null) {
            builder.append(", carrot_number=").append(this.carrot_number);
        }
        if (this.birthday != null) {
            builder.append(", birthday=").append(this.birthday);
        }
        if (this.constellation != null) {
            builder.append(", constellation=").append(this.constellation);
        }
        if (this.zhibo_ext != null) {
            builder.append(", zhibo_ext=").append(this.zhibo_ext);
        }
        if (this.miliao_ext != null) {
            builder.append(", miliao_ext=").append(this.miliao_ext);
        }
        if (this.briefIntro != null) {
            builder.append(", briefIntro=").append(this.briefIntro);
        }
        if (this.isStarFriend != null) {
            builder.append(", isStarFriend=").append(this.isStarFriend);
        }
        if (this.mailAddress != null) {
            builder.append(", mailAddress=").append(this.mailAddress);
        }
        if (this.colleagueName != null) {
            builder.append(", colleagueName=").append(this.colleagueName);
        }
        // Replaces the leading ", " with "PersonalInfo{" and closes the brace. This works because
        // the zuid append above always runs first.
        return builder.replace(0, 2, "PersonalInfo{").append('}').toString();
    }

    /**
     * Reads and writes PersonalInfo in the protobuf wire format. The field tags and adapters in
     * encodedSize, encode and decode must stay in step with each other and with the WireField
     * annotations.
     */
    private static final class PersonalInfoAdapter extends ProtoAdapter<PersonalInfo> {
        public PersonalInfoAdapter() {
            // LENGTH_DELIMITED is how a PersonalInfo is written when it is a field of another
            // message: a byte length, then the message's bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PersonalInfo.class);
        }

        /**
         * Returns the exact number of bytes encode will write. When this message is nested, that
         * number is written as its length prefix, so any mismatch would corrupt the stream. A null
         * field adds 0.
         */
        @Override
        public int encodedSize(PersonalInfo value) {
            // Each term counts tag bytes plus value bytes. A zuid of 300 costs 3: one byte for tag
            // 1 with varint type, and two for the varint of 300. A nickname "ab" at tag 3 costs 4:
            // the tag, a length byte of 2, and two bytes of text. Tags 16 and up take two tag
            // bytes, since (16 << 3) is 128. The repeated tag 15 pays its tag byte once per
            // element.
            int encodedSizeWithTag = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sign) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.gender) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.level) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.badge) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.updateTime) + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.isFocused) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.certification) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isBothwayFollowing) + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.certificationType) + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.isBlocked) + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.isInspector) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(15, value.adminUids) + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.waiting_certification_type) + ProtoAdapter.STRING.encodedSizeWithTag(17, value.certification_id) + ProtoAdapter.UINT32.encodedSizeWithTag(18, value.real_name_certification_status) + ProtoAdapter.STRING.encodedSizeWithTag(19, value.cover_photo) + ProtoAdapter.UINT32.encodedSizeWithTag(20, value.user_type) + BusinessUserInfo.ADAPTER.encodedSizeWithTag(21, value.business_user_info) + ProtoAdapter.UINT32.encodedSizeWithTag(22, value.seller_status) + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.isFirstAudit) + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.isRedname) + Region.ADAPTER.encodedSizeWithTag(25, value.region) + ProtoAdapter.UINT32.encodedSizeWithTag(26, value.fans_number) + ProtoAdapter.UINT32.encodedSizeWithTag(27, value.seller_type) + ProtoAdapter.BOOL.encodedSizeWithTag(28, value.is_union_admin) + ProtoAdapter.UINT32.encodedSizeWithTag(29, value.vip_level) + ProtoAdapter.BOOL.encodedSizeWithTag(30, value.vip_disable) + ProtoAdapter.BOOL.encodedSizeWithTag(31, value.vip_hidden) + ProtoAdapter.BOOL.encodedSizeWithTag(32, value.is_live) + ProtoAdapter.STRING.encodedSizeWithTag(33, value.newmiliao_id) + ProtoAdapter.UINT64.encodedSizeWithTag(34, value.mi_id) + ProtoAdapter.UINT64.encodedSizeWithTag(35, value.carrot_number) + ProtoAdapter.STRING.encodedSizeWithTag(36, value.birthday) + ProtoAdapter.STRING.encodedSizeWithTag(37, value.constellation) + ZhiboExt.ADAPTER.encodedSizeWithTag(38, value.zhibo_ext) + MiliaoExt.ADAPTER.encodedSizeWithTag(39, value.miliao_ext) + ProtoAdapter.STRING.encodedSizeWithTag(40, value.briefIntro) + ProtoAdapter.BOOL.encodedSizeWithTag(41, value.isStarFriend) + ProtoAdapter.STRING.encodedSizeWithTag(42, value.mailAddress) + ProtoAdapter.STRING.encodedSizeWithTag(43, value.colleagueName);
            // Unknown fields are held as one ByteString, so their size is its byte length. This
            // matches the writeBytes call at the end of encode.
            return encodedSizeWithTag + value.unknownFields().size();
        }

        /**
         * Writes fields in tag order, 1 to 43. encodeWithTag writes nothing for a null value, so
         * absent fields take no bytes. A Boolean false or a numeric zero is still written, because
         * only null is skipped.
         */
        @Override
        public void encode(ProtoWriter writer, PersonalInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sign);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.badge);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.updateTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.isFocused);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.certification);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.isBothwayFollowing);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.certificationType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.isBlocked);
            ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.isInspector);
            // Writes one unpacked tag-15 varint entry per element, in list order. An empty list
            // writes nothing.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 15, value.adminUids);
            ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.waiting_certification_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 17, value.certification_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.real_name_certification_status);
            ProtoAdapter.STRING.encodeWithTag(writer, 19, value.cover_photo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 20, value.user_type);
            // The nested adapter writes the sub-message's length, from its own encodedSize, before
            // its bytes.
            BusinessUserInfo.ADAPTER.encodeWithTag(writer, 21, value.business_user_info);
            ProtoAdapter.UINT32.encodeWithTag(writer, 22, value.seller_status);
            ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.isFirstAudit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.isRedname);
            Region.ADAPTER.encodeWithTag(writer, 25, value.region);
            ProtoAdapter.UINT32.encodeWithTag(writer, 26, value.fans_number);
            ProtoAdapter.UINT32.encodeWithTag(writer, 27, value.seller_type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 28, value.is_union_admin);
            ProtoAdapter.UINT32.encodeWithTag(writer, 29, value.vip_level);
            ProtoAdapter.BOOL.encodeWithTag(writer, 30, value.vip_disable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 31, value.vip_hidden);
            ProtoAdapter.BOOL.encodeWithTag(writer, 32, value.is_live);
            ProtoAdapter.STRING.encodeWithTag(writer, 33, value.newmiliao_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 34, value.mi_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 35, value.carrot_number);
            ProtoAdapter.STRING.encodeWithTag(writer, 36, value.birthday);
            ProtoAdapter.STRING.encodeWithTag(writer, 37, value.constellation);
            ZhiboExt.ADAPTER.encodeWithTag(writer, 38, value.zhibo_ext);
            MiliaoExt.ADAPTER.encodeWithTag(writer, 39, value.miliao_ext);
            ProtoAdapter.STRING.encodeWithTag(writer, 40, value.briefIntro);
            ProtoAdapter.BOOL.encodeWithTag(writer, 41, value.isStarFriend);
            ProtoAdapter.STRING.encodeWithTag(writer, 42, value.mailAddress);
            ProtoAdapter.STRING.encodeWithTag(writer, 43, value.colleagueName);
            // Unknown fields go last, as raw bytes, wherever they appeared in the input.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh Builder one tag at a time and builds it at the end. Fields may arrive in
         * any order. No tag is required, zuid included, so a message without tag 1 decodes with
         * zuid null.
         */
        @Override
        public PersonalInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage mark out this message's bytes. When the message is
            // nested, the token lets the reader go back to the outer message's limit.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes, which ends the loop.
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding;
                switch (tag) {
                    case 1:
                        // A scalar tag seen twice keeps its last value, because each setter
                        // overwrites. For example, tag-1 entries of 5 and then 9 leave zuid at 9.
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSign(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setBadge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setIsFocused(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setCertification(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setIsBothwayFollowing(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 13:
                        builder.setIsBlocked(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 14:
                        builder.setIsInspector(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 15:
                        // Repeated entries are appended straight to the builder's list in arrival
                        // order, without going through addAllAdminUids. Each decoded element is a
                        // boxed varint, so none is null.
                        builder.adminUids.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 16:
                        builder.setWaitingCertificationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 17:
                        builder.setCertificationId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 18:
                        builder.setRealNameCertificationStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 19:
                        builder.setCoverPhoto(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 20:
                        builder.setUserType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 21:
                        // A second tag-21 entry replaces the first sub-message whole; the two are
                        // not merged field by field. Tags 25, 38 and 39 behave the same way.
                        builder.setBusinessUserInfo(BusinessUserInfo.ADAPTER.decode(reader));
                        break;
                    case 22:
                        builder.setSellerStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 23:
                        builder.setIsFirstAudit(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 24:
                        builder.setIsRedname(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 25:
                        builder.setRegion(Region.ADAPTER.decode(reader));
                        break;
                    case 26:
                        builder.setFansNumber(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 27:
                        builder.setSellerType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 28:
                        builder.setIsUnionAdmin(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 29:
                        builder.setVipLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 30:
                        builder.setVipDisable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 31:
                        builder.setVipHidden(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 32:
                        builder.setIsLive(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 33:
                        builder.setNewmiliaoId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 34:
                        builder.setMiId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 35:
                        builder.setCarrotNumber(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 36:
                        builder.setBirthday(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 37:
                        builder.setConstellation(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 38:
                        builder.setZhiboExt(ZhiboExt.ADAPTER.decode(reader));
                        break;
                    case 39:
                        builder.setMiliaoExt(MiliaoExt.ADAPTER.decode(reader));
                        break;
                    case 40:
                        builder.setBriefIntro(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 41:
                        builder.setIsStarFriend(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 42:
                        builder.setMailAddress(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 43:
                        builder.setColleagueName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 43 is read with the raw adapter for its wire type
                        // and stored as an unknown field. The builder carries it into the message,
                        // and encode writes it back out.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build picks up the unknown fields collected above through buildUnknownFields.
            return builder.build();
        }

        /**
         * Returns a copy in which each nested message that is present is replaced by its adapter's
         * redacted form, and unknown fields are dropped. No scalar field here is marked as
         * redacted, so all of them pass through unchanged.
         */
        @Override
        public PersonalInfo redact(PersonalInfo value) {
            Builder builder = value.newBuilder();
            // A null nested field stays null, since there is nothing to hand to the nested
            // adapter.
            if (builder.business_user_info != null) {
                builder.business_user_info = BusinessUserInfo.ADAPTER.redact(builder.business_user_info);
            }
            if (builder.region != null) {
                builder.region = Region.ADAPTER.redact(builder.region);
            }
            if (builder.zhibo_ext != null) {
                builder.zhibo_ext = ZhiboExt.ADAPTER.redact(builder.zhibo_ext);
            }
            if (builder.miliao_ext != null) {
                builder.miliao_ext = MiliaoExt.ADAPTER.redact(builder.miliao_ext);
            }
            // With unknown fields dropped, the redacted copy encodes only the known tags.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder for PersonalInfo, used by callers and by the adapter's decode. Fields are
     * public and can be set directly. build() passes every field through unchecked.
     */
    public static final class Builder extends Message.Builder<PersonalInfo, Builder> {
        /**
         * Starts as an empty mutable list, so decode and addAllAdminUids can append without a null
         * check. build passes it to the constructor, which copies it.
         */
        public List<Long> adminUids = Internal.newMutableList();
        /**
         * Every other builder field starts null, and build passes a null on as an absent field.
         */
        public Long avatar;
        public Integer badge;
        public String birthday;
        public String briefIntro;
        public BusinessUserInfo business_user_info;
        public Long carrot_number;
        public String certification;
        public Integer certificationType;
        public String certification_id;
        public String colleagueName;
        public String constellation;
        public String cover_photo;
        public Integer fans_number;
        public Integer gender;
        public Boolean isBlocked;
        public Boolean isBothwayFollowing;
        public Boolean isFirstAudit;
        public Boolean isFocused;
        public Boolean isInspector;
        public Boolean isRedname;
        public Boolean isStarFriend;
        public Boolean is_live;
        public Boolean is_union_admin;
        public Integer level;
        public String mailAddress;
        public Long mi_id;
        public MiliaoExt miliao_ext;
        public String newmiliao_id;
        public String nickname;
        public Integer real_name_certification_status;
        public Region region;
        public Integer seller_status;
        public Integer seller_type;
        public String sign;
        public Long updateTime;
        public Integer user_type;
        public Boolean vip_disable;
        public Boolean vip_hidden;
        public Integer vip_level;
        public Integer waiting_certification_type;
        public ZhiboExt zhibo_ext;
        public Long zuid;

        /**
         * Setters assign and return this, so calls can be chained. None of them checks its value,
         * and passing null clears the field.
         */
        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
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

        public Builder setSign(String sign) {
            this.sign = sign;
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

        public Builder setIsFocused(Boolean isFocused) {
            this.isFocused = isFocused;
            return this;
        }

        public Builder setCertification(String certification) {
            this.certification = certification;
            return this;
        }

        public Builder setIsBothwayFollowing(Boolean isBothwayFollowing) {
            this.isBothwayFollowing = isBothwayFollowing;
            return this;
        }

        public Builder setCertificationType(Integer certificationType) {
            this.certificationType = certificationType;
            return this;
        }

        public Builder setIsBlocked(Boolean isBlocked) {
            this.isBlocked = isBlocked;
            return this;
        }

        public Builder setIsInspector(Boolean isInspector) {
            this.isInspector = isInspector;
            return this;
        }

        /**
         * Appends to the list. Null elements are rejected up front so encoding never meets one.
         */
        public Builder addAllAdminUids(List<Long> adminUids) {
            Internal.checkElementsNotNull(adminUids);
            this.adminUids.addAll(adminUids);
            return this;
        }

        public Builder setWaitingCertificationType(Integer waiting_certification_type) {
            this.waiting_certification_type = waiting_certification_type;
            return this;
        }

        public Builder setCertificationId(String certification_id) {
            this.certification_id = certification_id;
            return this;
        }

        public Builder setRealNameCertificationStatus(Integer real_name_certification_status) {
            this.real_name_certification_status = real_name_certification_status;
            return this;
        }

        public Builder setCoverPhoto(String cover_photo) {
            this.cover_photo = cover_photo;
            return this;
        }

        public Builder setUserType(Integer user_type) {
            this.user_type = user_type;
            return this;
        }

        public Builder setBusinessUserInfo(BusinessUserInfo business_user_info) {
            this.business_user_info = business_user_info;
            return this;
        }

        public Builder setSellerStatus(Integer seller_status) {
            this.seller_status = seller_status;
            return this;
        }

        public Builder setIsFirstAudit(Boolean isFirstAudit) {
            this.isFirstAudit = isFirstAudit;
            return this;
        }

        public Builder setIsRedname(Boolean isRedname) {
            this.isRedname = isRedname;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setFansNumber(Integer fans_number) {
            this.fans_number = fans_number;
            return this;
        }

        public Builder setSellerType(Integer seller_type) {
            this.seller_type = seller_type;
            return this;
        }

        public Builder setIsUnionAdmin(Boolean is_union_admin) {
            this.is_union_admin = is_union_admin;
            return this;
        }

        public Builder setVipLevel(Integer vip_level) {
            this.vip_level = vip_level;
            return this;
        }

        public Builder setVipDisable(Boolean vip_disable) {
            this.vip_disable = vip_disable;
            return this;
        }

        public Builder setVipHidden(Boolean vip_hidden) {
            this.vip_hidden = vip_hidden;
            return this;
        }

        public Builder setIsLive(Boolean is_live) {
            this.is_live = is_live;
            return this;
        }

        public Builder setNewmiliaoId(String newmiliao_id) {
            this.newmiliao_id = newmiliao_id;
            return this;
        }

        public Builder setMiId(Long mi_id) {
            this.mi_id = mi_id;
            return this;
        }

        public Builder setCarrotNumber(Long carrot_number) {
            this.carrot_number = carrot_number;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setConstellation(String constellation) {
            this.constellation = constellation;
            return this;
        }

        public Builder setZhiboExt(ZhiboExt zhibo_ext) {
            this.zhibo_ext = zhibo_ext;
            return this;
        }

        public Builder setMiliaoExt(MiliaoExt miliao_ext) {
            this.miliao_ext = miliao_ext;
            return this;
        }

        public Builder setBriefIntro(String briefIntro) {
            this.briefIntro = briefIntro;
            return this;
        }

        public Builder setIsStarFriend(Boolean isStarFriend) {
            this.isStarFriend = isStarFriend;
            return this;
        }

        public Builder setMailAddress(String mailAddress) {
            this.mailAddress = mailAddress;
            return this;
        }

        public Builder setColleagueName(String colleagueName) {
            this.colleagueName = colleagueName;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new message, and later builder changes
         * do not reach messages already built, because the list is copied and the other values are
         * assigned as they are.
         */
        @Override
        public PersonalInfo build() {
            // The arguments must be in the constructor's parameter order exactly. Neighbouring
            // parameters often share a type, as in the runs of Integer and Boolean values, so a
            // wrong order compiles and silently swaps values.
            return new PersonalInfo(this.zuid, this.avatar, this.nickname, this.sign, this.gender, this.level, this.badge, this.updateTime, this.isFocused, this.certification, this.isBothwayFollowing, this.certificationType, this.isBlocked, this.isInspector, this.adminUids, this.waiting_certification_type, this.certification_id, this.real_name_certification_status, this.cover_photo, this.user_type, this.business_user_info, this.seller_status, this.isFirstAudit, this.isRedname, this.region, this.fans_number, this.seller_type, this.is_union_admin, this.vip_level, this.vip_disable, this.vip_hidden, this.is_live, this.newmiliao_id, this.mi_id, this.carrot_number, this.birthday, this.constellation, this.zhibo_ext, this.miliao_ext, this.briefIntro, this.isStarFriend, this.mailAddress, this.colleagueName, super.buildUnknownFields());
        }
    }
}
