/*
 * Holds one user profile as an immutable protocol buffer message with 39 numbered fields, and
 * turns it into the protobuf binary format and back through the Wire runtime. Instances come from
 * a Builder, whose public fields are filled by setters or by the adapter's decode loop and then
 * frozen by build(), or from the constructors directly. The static ADAPTER is the one route to and
 * from bytes: toByteArray and parseFrom call it, and it walks the fields in tag order, skips
 * absent (null) ones and carries unrecognised tags through as unknown fields. Getters turn null
 * into a default value, while the has methods report whether a field was present at all.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.evteria.live.proto.User.BusinessUserInfo;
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
 * Every field is final and assigned once in the constructor, so no field of an instance can be
 * reassigned. To change a value, call newBuilder(), edit the builder and build a new instance.
 */
public final class PersonalInfo extends Message<PersonalInfo, PersonalInfo.Builder> {
    /**
     * Created once when the class loads and shared by every instance. It is declared before
     * anything else, so it is already set when the constructor hands it to the superclass.
     */
    public static final ProtoAdapter<PersonalInfo> ADAPTER = new ProtoAdapter_PersonalInfo();

    /**
     * Kept fixed so the Java serialization form stays stable. Changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are never written by encode. In this class only the getters use them,
     * when a field is null. A field that is absent and one set explicitly to the default therefore
     * look the same through the getters, and differ only through the has methods.
     */
    public static final Long DEFAULT_ZUID = 0L;

    public static final Long DEFAULT_AVATAR = 0L;

    /**
     * The string getters return a literal empty string rather than this constant, so editing a
     * string default here would not change what getNickname or any other string getter returns.
     */
    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_SIGN = "";

    public static final Integer DEFAULT_GENDER = 0;

    public static final Integer DEFAULT_LEVEL = 0;

    public static final Integer DEFAULT_BADGE = 0;

    public static final Long DEFAULT_UPDATETIME = 0L;

    public static final Boolean DEFAULT_ISFOCUSED = false;

    public static final String DEFAULT_CERTIFICATION = "";

    public static final Boolean DEFAULT_ISBOTHWAYFOLLOWING = false;

    public static final Integer DEFAULT_CERTIFICATIONTYPE = 0;

    public static final Boolean DEFAULT_ISBLOCKED = false;

    public static final Boolean DEFAULT_ISINSPECTOR = false;

    public static final Integer DEFAULT_WAITING_CERTIFICATION_TYPE = 0;

    public static final String DEFAULT_CERTIFICATION_ID = "";

    public static final Integer DEFAULT_REAL_NAME_CERTIFICATION_STATUS = 0;

    public static final String DEFAULT_COVER_PHOTO = "";

    public static final Integer DEFAULT_USER_TYPE = 0;

    public static final Integer DEFAULT_SELLER_STATUS = 0;

    public static final Boolean DEFAULT_ISFIRSTAUDIT = false;

    public static final Boolean DEFAULT_ISREDNAME = false;

    public static final Integer DEFAULT_FANS_NUMBER = 0;

    public static final Integer DEFAULT_SELLER_TYPE = 0;

    public static final Boolean DEFAULT_IS_UNION_ADMIN = false;

    public static final Integer DEFAULT_VIP_LEVEL = 0;

    public static final Boolean DEFAULT_VIP_DISABLE = false;

    public static final Boolean DEFAULT_VIP_HIDDEN = false;

    public static final Boolean DEFAULT_IS_LIVE = false;

    public static final String DEFAULT_NEWMILIAO_ID = "";

    public static final Long DEFAULT_MI_ID = 0L;

    /**
     * Like every numeric default here, this is zero. getCarrotNumber returns it only when tag 35
     * was absent, which makes zero ambiguous unless hasCarrotNumber is checked too.
     */
    public static final Long DEFAULT_CARROT_NUMBER = 0L;

    public static final String DEFAULT_BIRTHDAY = "";

    public static final String DEFAULT_CONSTELLATION = "";

    /**
     * required
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long zuid;

    /**
     * Encoded as an unsigned 64-bit varint but held in a signed Long. A wire value above
     * Long.MAX_VALUE therefore reads back negative; for example 2^64-1 arrives as -1. The same
     * holds for every UINT64 field here.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long avatar;

    /**
     * Strings are written as length-prefixed UTF-8, so sizes count bytes, not Java chars. A
     * nickname of two CJK characters is 6 payload bytes, plus one key byte for tag 3 and one
     * length byte, which makes 8 bytes in total.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    /**
     * UINT32 values land in a Java Integer. A wire value of 4294967295 is seen as -1, and anything
     * above 2147483647 comes out negative. This applies to every UINT32 field in this message.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer gender;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer level;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer badge;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long updateTime;

    /**
     * BOOL fields use Boolean rather than boolean so that null can mean the tag was absent.
     * getIsFocused maps that null to false.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isFocused;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String certification;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isBothwayFollowing;

    /**
     * A plain number whose meaning is not defined in this class. When the tag is absent the getter
     * gives 0, so 0 cannot be told apart from a missing value without hasCertificationType.
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer certificationType;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isBlocked;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isInspector;

    /**
     * The only repeated field. Each tag-15 entry in the input adds one element, in arrival order.
     * equals, hashCode and toString call methods on this list without a null check, so they rely
     * on it being non-null.
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> adminUids;

    /**
     * 等待审核的认证
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer waiting_certification_type;

    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String certification_id;

    /**
     * 实名认证状态值
     */
    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer real_name_certification_status;

    /**
     * 封面图地址
     */
    @WireField(
            tag = 19,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cover_photo;

    /**
     * user type
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer user_type;

    /**
     * A nested message from another package, written as a length-delimited sub-message under tag
     * 21. When it is absent, getBusinessUserInfo builds an empty instance rather than returning
     * null.
     */
    @WireField(
            tag = 21,
            adapter = "com.evteria.live.proto.User.BusinessUserInfo#ADAPTER"
    )
    public final BusinessUserInfo business_user_info;

    /**
     * seller status
     */
    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer seller_status;

    /**
     * is first audit
     */
    @WireField(
            tag = 23,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isFirstAudit;

    /**
     * is redname
     */
    @WireField(
            tag = 24,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isRedname;

    /**
     * Decoded by Region.ADAPTER. If tag 25 appears twice in one input, the later value replaces
     * the earlier one instead of merging with it, because decode calls setRegion each time.
     */
    @WireField(
            tag = 25,
            adapter = "com.xiaomi.channel.proto.MiliaoUser.Region#ADAPTER"
    )
    public final Region region;

    /**
     * A count held as UINT32. Past 2147483647 it would read back negative in Java, as noted on
     * gender.
     */
    @WireField(
            tag = 26,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer fans_number;

    /**
     * seller type
     */
    @WireField(
            tag = 27,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer seller_type;

    @WireField(
            tag = 28,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_union_admin;

    /**
     * is vip_level
     */
    @WireField(
            tag = 29,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer vip_level;

    /**
     * 是否置灰
     */
    @WireField(
            tag = 30,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean vip_disable;

    /**
     * 是否隐藏
     */
    @WireField(
            tag = 31,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean vip_hidden;

    /**
     * is live
     */
    @WireField(
            tag = 32,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_live;

    /**
     * newmiliao account id
     */
    @WireField(
            tag = 33,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String newmiliao_id;

    @WireField(
            tag = 34,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long mi_id;

    @WireField(
            tag = 35,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long carrot_number;

    /**
     * 生日
     */
    @WireField(
            tag = 36,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String birthday;

    /**
     * 星座
     */
    @WireField(
            tag = 37,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String constellation;

    /**
     * A nested extension message under tag 38. It behaves like region: it is replaced, not merged,
     * on a repeated tag, and it is redacted through its own adapter.
     */
    @WireField(
            tag = 38,
            adapter = "com.xiaomi.channel.proto.MiliaoUser.ZhiboExt#ADAPTER"
    )
    public final ZhiboExt zhibo_ext;

    @WireField(
            tag = 39,
            adapter = "com.xiaomi.channel.proto.MiliaoUser.MiliaoExt#ADAPTER"
    )
    public final MiliaoExt miliao_ext;

    /**
     * For callers with no unknown fields. It passes ByteString.EMPTY, so such an instance
     * re-encodes only its declared fields.
     */
    public PersonalInfo(Long zuid, Long avatar, String nickname, String sign, Integer gender, Integer level, Integer badge, Long updateTime, Boolean isFocused, String certification, Boolean isBothwayFollowing, Integer certificationType, Boolean isBlocked, Boolean isInspector, List<Long> adminUids, Integer waiting_certification_type, String certification_id, Integer real_name_certification_status, String cover_photo, Integer user_type, BusinessUserInfo business_user_info, Integer seller_status, Boolean isFirstAudit, Boolean isRedname, Region region, Integer fans_number, Integer seller_type, Boolean is_union_admin, Integer vip_level, Boolean vip_disable, Boolean vip_hidden, Boolean is_live, String newmiliao_id, Long mi_id, Long carrot_number, String birthday, String constellation, ZhiboExt zhibo_ext, MiliaoExt miliao_ext) {
        this(zuid, avatar, nickname, sign, gender, level, badge, updateTime, isFocused, certification, isBothwayFollowing, certificationType, isBlocked, isInspector, adminUids, waiting_certification_type, certification_id, real_name_certification_status, cover_photo, user_type, business_user_info, seller_status, isFirstAudit, isRedname, region, fans_number, seller_type, is_union_admin, vip_level, vip_disable, vip_hidden, is_live, newmiliao_id, mi_id, carrot_number, birthday, constellation, zhibo_ext, miliao_ext, ByteString.EMPTY);
    }

    /**
     * Each argument is stored as given, except adminUids. Nothing here checks the required zuid or
     * any other value, so a null scalar simply means the field is absent.
     */
    public PersonalInfo(Long zuid, Long avatar, String nickname, String sign, Integer gender, Integer level, Integer badge, Long updateTime, Boolean isFocused, String certification, Boolean isBothwayFollowing, Integer certificationType, Boolean isBlocked, Boolean isInspector, List<Long> adminUids, Integer waiting_certification_type, String certification_id, Integer real_name_certification_status, String cover_photo, Integer user_type, BusinessUserInfo business_user_info, Integer seller_status, Boolean isFirstAudit, Boolean isRedname, Region region, Integer fans_number, Integer seller_type, Boolean is_union_admin, Integer vip_level, Boolean vip_disable, Boolean vip_hidden, Boolean is_live, String newmiliao_id, Long mi_id, Long carrot_number, String birthday, String constellation, ZhiboExt zhibo_ext, MiliaoExt miliao_ext, ByteString unknownFields) {
        // Hands the adapter and the unknown-field bytes to Message, which keeps them for
        // unknownFields(). encode, equals, hashCode and newBuilder read them back from there.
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
        // The field receives the result of Internal.immutableCopyOf, not the argument reference
        // itself.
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
    }

    /**
     * Returns a builder preloaded with every field and the unknown fields, so calling build() on
     * an untouched builder gives an instance equal to this one. Nested messages are shared by
     * reference between this instance and the builder.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = zuid;
        builder.avatar = avatar;
        builder.nickname = nickname;
        builder.sign = sign;
        builder.gender = gender;
        builder.level = level;
        builder.badge = badge;
        builder.updateTime = updateTime;
        builder.isFocused = isFocused;
        builder.certification = certification;
        builder.isBothwayFollowing = isBothwayFollowing;
        builder.certificationType = certificationType;
        builder.isBlocked = isBlocked;
        builder.isInspector = isInspector;
        // The builder's list is appended to later by addAllAdminUids and by decode, so it takes
        // the list returned by Internal.copyOf rather than this instance's own list.
        builder.adminUids = Internal.copyOf("adminUids", adminUids);
        builder.waiting_certification_type = waiting_certification_type;
        builder.certification_id = certification_id;
        builder.real_name_certification_status = real_name_certification_status;
        builder.cover_photo = cover_photo;
        builder.user_type = user_type;
        builder.business_user_info = business_user_info;
        builder.seller_status = seller_status;
        builder.isFirstAudit = isFirstAudit;
        builder.isRedname = isRedname;
        builder.region = region;
        builder.fans_number = fans_number;
        builder.seller_type = seller_type;
        builder.is_union_admin = is_union_admin;
        builder.vip_level = vip_level;
        builder.vip_disable = vip_disable;
        builder.vip_hidden = vip_hidden;
        builder.is_live = is_live;
        builder.newmiliao_id = newmiliao_id;
        builder.mi_id = mi_id;
        builder.carrot_number = carrot_number;
        builder.birthday = birthday;
        builder.constellation = constellation;
        builder.zhibo_ext = zhibo_ext;
        builder.miliao_ext = miliao_ext;
        // Without this step, a newBuilder().build() round trip would lose tags this class does not
        // know. redact calls clearUnknownFields afterwards to drop them on purpose.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The instanceof test rejects null and other message types. Unknown-field bytes are one of the
     * conjuncts, so two instances whose declared fields match but whose unrecognised tags differ
     * are not equal. The adminUids list compares by order: [1, 2] does not equal [2, 1].
     */
    @Override
    public boolean equals(Object other) {
        // An identity shortcut that returns before any field is compared.
        if (other == this) return true;
        if (!(other instanceof PersonalInfo)) return false;
        PersonalInfo o = (PersonalInfo) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.zuid, o.zuid)
                && Internal.equals(avatar, o.avatar)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(sign, o.sign)
                && Internal.equals(gender, o.gender)
                && Internal.equals(level, o.level)
                && Internal.equals(badge, o.badge)
                && Internal.equals(updateTime, o.updateTime)
                && Internal.equals(isFocused, o.isFocused)
                && Internal.equals(certification, o.certification)
                && Internal.equals(isBothwayFollowing, o.isBothwayFollowing)
                && Internal.equals(certificationType, o.certificationType)
                && Internal.equals(isBlocked, o.isBlocked)
                && Internal.equals(isInspector, o.isInspector)
                && adminUids.equals(o.adminUids)
                && Internal.equals(waiting_certification_type, o.waiting_certification_type)
                && Internal.equals(certification_id, o.certification_id)
                && Internal.equals(real_name_certification_status, o.real_name_certification_status)
                && Internal.equals(cover_photo, o.cover_photo)
                && Internal.equals(user_type, o.user_type)
                && Internal.equals(business_user_info, o.business_user_info)
                && Internal.equals(seller_status, o.seller_status)
                && Internal.equals(isFirstAudit, o.isFirstAudit)
                && Internal.equals(isRedname, o.isRedname)
                && Internal.equals(region, o.region)
                && Internal.equals(fans_number, o.fans_number)
                && Internal.equals(seller_type, o.seller_type)
                && Internal.equals(is_union_admin, o.is_union_admin)
                && Internal.equals(vip_level, o.vip_level)
                && Internal.equals(vip_disable, o.vip_disable)
                && Internal.equals(vip_hidden, o.vip_hidden)
                && Internal.equals(is_live, o.is_live)
                && Internal.equals(newmiliao_id, o.newmiliao_id)
                && Internal.equals(mi_id, o.mi_id)
                && Internal.equals(carrot_number, o.carrot_number)
                && Internal.equals(birthday, o.birthday)
                && Internal.equals(constellation, o.constellation)
                && Internal.equals(zhibo_ext, o.zhibo_ext)
                && Internal.equals(miliao_ext, o.miliao_ext);
    }

    /**
     * The result is cached in the inherited hashCode field. The fields are final, so a cached
     * value stays consistent with equals for the life of the instance.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // 0 doubles as "not yet computed". An instance whose hash really works out to 0 runs the
        // whole fold again on every call.
        if (result == 0) {
            // Each field folds in as result*37 + h, in the same order as equals. For example, if
            // result were 2 and zuid were 5 (Long 5 hashes to 5), the next value is 2*37+5 = 79. A
            // null avatar then gives 79*37+0 = 2923. Overflow wraps silently, which is harmless
            // for a hash.
            result = unknownFields().hashCode();
            // Every scalar, zuid included, contributes 0 when it is null.
            result = result * 37 + (this.zuid != null ? this.zuid.hashCode() : 0);
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (badge != null ? badge.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (isFocused != null ? isFocused.hashCode() : 0);
            result = result * 37 + (certification != null ? certification.hashCode() : 0);
            result = result * 37 + (isBothwayFollowing != null ? isBothwayFollowing.hashCode() : 0);
            result = result * 37 + (certificationType != null ? certificationType.hashCode() : 0);
            result = result * 37 + (isBlocked != null ? isBlocked.hashCode() : 0);
            result = result * 37 + (isInspector != null ? isInspector.hashCode() : 0);
            // A list's hash depends on element order, which matches equals treating [1, 2] and [2,
            // 1] as different.
            result = result * 37 + adminUids.hashCode();
            result = result * 37 + (waiting_certification_type != null ? waiting_certification_type.hashCode() : 0);
            result = result * 37 + (certification_id != null ? certification_id.hashCode() : 0);
            result = result * 37 + (real_name_certification_status != null ? real_name_certification_status.hashCode() : 0);
            result = result * 37 + (cover_photo != null ? cover_photo.hashCode() : 0);
            result = result * 37 + (user_type != null ? user_type.hashCode() : 0);
            result = result * 37 + (business_user_info != null ? business_user_info.hashCode() : 0);
            result = result * 37 + (seller_status != null ? seller_status.hashCode() : 0);
            result = result * 37 + (isFirstAudit != null ? isFirstAudit.hashCode() : 0);
            result = result * 37 + (isRedname != null ? isRedname.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (fans_number != null ? fans_number.hashCode() : 0);
            result = result * 37 + (seller_type != null ? seller_type.hashCode() : 0);
            result = result * 37 + (is_union_admin != null ? is_union_admin.hashCode() : 0);
            result = result * 37 + (vip_level != null ? vip_level.hashCode() : 0);
            result = result * 37 + (vip_disable != null ? vip_disable.hashCode() : 0);
            result = result * 37 + (vip_hidden != null ? vip_hidden.hashCode() : 0);
            result = result * 37 + (is_live != null ? is_live.hashCode() : 0);
            result = result * 37 + (newmiliao_id != null ? newmiliao_id.hashCode() : 0);
            result = result * 37 + (mi_id != null ? mi_id.hashCode() : 0);
            result = result * 37 + (carrot_number != null ? carrot_number.hashCode() : 0);
            result = result * 37 + (birthday != null ? birthday.hashCode() : 0);
            result = result * 37 + (constellation != null ? constellation.hashCode() : 0);
            result = result * 37 + (zhibo_ext != null ? zhibo_ext.hashCode() : 0);
            result = result * 37 + (miliao_ext != null ? miliao_ext.hashCode() : 0);
            // Stored only after the full fold, in a local variable until then. Another thread
            // therefore sees either 0, and recomputes, or the finished value, never a partial sum.
            hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is prefixed with ", ", and the first two characters are replaced by the
     * type name at the end. For example, zuid 5 and nickname "a" build ", zuid=5, nickname=a",
     * which becomes "PersonalInfo{zuid=5, nickname=a}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // zuid is appended without a null check, so an absent zuid prints as "zuid=null". This
        // also guarantees the buffer holds at least two characters for the final replace.
        builder.append(", zuid=").append(zuid);
        if (avatar != null) builder.append(", avatar=").append(avatar);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (sign != null) builder.append(", sign=").append(sign);
        if (gender != null) builder.append(", gender=").append(gender);
        if (level != null) builder.append(", level=").append(level);
        if (badge != null) builder.append(", badge=").append(badge);
        if (updateTime != null) builder.append(", updateTime=").append(updateTime);
        if (isFocused != null) builder.append(", isFocused=").append(isFocused);
        if (certification != null) builder.append(", certification=").append(certification);
        if (isBothwayFollowing != null) builder.append(", isBothwayFollowing=").append(isBothwayFollowing);
        if (certificationType != null) builder.append(", certificationType=").append(certificationType);
        if (isBlocked != null) builder.append(", isBlocked=").append(isBlocked);
        if (isInspector != null) builder.append(", isInspector=").append(isInspector);
        // An empty list is left out. The scalar fields, by contrast, are left out only when they
        // are null.
        if (!adminUids.isEmpty()) builder.append(", adminUids=").append(adminUids);
        if (waiting_certification_type != null) builder.append(", waiting_certification_type=").append(waiting_certification_type);
        if (certification_id != null) builder.append(", certification_id=").append(certification_id);
        if (real_name_certification_status != null) builder.append(", real_name_certification_status=").append(real_name_certification_status);
        if (cover_photo != null) builder.append(", cover_photo=").append(cover_photo);
        if (user_type != null) builder.append(", user_type=").append(user_type);
        if (business_user_info != null) builder.append(", business_user_info=").append(business_user_info);
        if (seller_status != null) builder.append(", seller_status=").append(seller_status);
        if (isFirstAudit != null) builder.append(", isFirstAudit=").append(isFirstAudit);
        if (isRedname != null) builder.append(", isRedname=").append(isRedname);
        if (region != null) builder.append(", region=").append(region);
        if (fans_number != null) builder.append(", fans_number=").append(fans_number);
        if (seller_type != null) builder.append(", seller_type=").append(seller_type);
        if (is_union_admin != null) builder.append(", is_union_admin=").append(is_union_admin);
        if (vip_level != null) builder.append(", vip_level=").append(vip_level);
        if (vip_disable != null) builder.append(", vip_disable=").append(vip_disable);
        if (vip_hidden != null) builder.append(", vip_hidden=").append(vip_hidden);
        if (is_live != null) builder.append(", is_live=").append(is_live);
        if (newmiliao_id != null) builder.append(", newmiliao_id=").append(newmiliao_id);
        if (mi_id != null) builder.append(", mi_id=").append(mi_id);
        if (carrot_number != null) builder.append(", carrot_number=").append(carrot_number);
        if (birthday != null) builder.append(", birthday=").append(birthday);
        if (constellation != null) builder.append(", constellation=").append(constellation);
        if (zhibo_ext != null) builder.append(", zhibo_ext=").append(zhibo_ext);
        if (miliao_ext != null) builder.append(", miliao_ext=").append(miliao_ext);
        return builder.replace(0, 2, "PersonalInfo{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER. Absent fields add no bytes, so an instance with every field null,
     * an empty adminUids and no unknown fields encodes to an empty array.
     */
    public byte[] toByteArray() {
        return PersonalInfo.ADAPTER.encode(this);
    }

    /**
     * An empty array decodes to an instance with every field absent, because the read loop ends at
     * once. Malformed input surfaces as the IOException thrown by the adapter.
     */
    public static final PersonalInfo parseFrom(byte[] data) throws IOException {
        return PersonalInfo.ADAPTER.decode(data);
    }

    /**
     * Each getX returns the field or, when it is null, a default. Callers cannot tell absence from
     * an explicit default through these getters; the matching hasX does that.
     */
    public Long getZuid() {
        return zuid == null ? DEFAULT_ZUID : zuid;
    }

    public Long getAvatar() {
        return avatar == null ? DEFAULT_AVATAR : avatar;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    /**
     * For example, a profile decoded without tag 5 and one carrying gender 0 both return 0 here,
     * while hasGender returns false and true respectively.
     */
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
     * Returns false both when isFocused was false on the wire and when tag 9 never arrived.
     */
    public Boolean getIsFocused() {
        return isFocused == null ? DEFAULT_ISFOCUSED : isFocused;
    }

    public String getCertification() {
        return certification == null ? "" : certification;
    }

    public Boolean getIsBothwayFollowing() {
        return isBothwayFollowing == null ? DEFAULT_ISBOTHWAYFOLLOWING : isBothwayFollowing;
    }

    public Integer getCertificationType() {
        return certificationType == null ? DEFAULT_CERTIFICATIONTYPE : certificationType;
    }

    public Boolean getIsBlocked() {
        return isBlocked == null ? DEFAULT_ISBLOCKED : isBlocked;
    }

    public Boolean getIsInspector() {
        return isInspector == null ? DEFAULT_ISINSPECTOR : isInspector;
    }

    /**
     * When the field is null this hands out a new empty ArrayList on each call, so anything added
     * to it is not kept. Otherwise it returns the stored list itself.
     */
    public List<Long> getAdminUidsList() {
        return adminUids == null ? new ArrayList<Long>() : adminUids;
    }

    /**
     * 等待审核的认证
     */
    public Integer getWaitingCertificationType() {
        // Returns 0 for an absent tag 16, the same value a sender could set explicitly.
        // hasWaitingCertificationType separates the two.
        return waiting_certification_type == null ? DEFAULT_WAITING_CERTIFICATION_TYPE : waiting_certification_type;
    }

    public String getCertificationId() {
        return certification_id == null ? "" : certification_id;
    }

    /**
     * 实名认证状态值
     */
    public Integer getRealNameCertificationStatus() {
        return real_name_certification_status == null ? DEFAULT_REAL_NAME_CERTIFICATION_STATUS : real_name_certification_status;
    }

    /**
     * 封面图地址
     */
    public String getCoverPhoto() {
        return cover_photo == null ? "" : cover_photo;
    }

    /**
     * user type
     */
    public Integer getUserType() {
        return user_type == null ? DEFAULT_USER_TYPE : user_type;
    }

    /**
     * When the field is absent, this builds a fresh empty BusinessUserInfo on every call, so two
     * calls return different objects. hasBusinessUserInfo tells an empty nested message from a
     * missing one.
     */
    public BusinessUserInfo getBusinessUserInfo() {
        return business_user_info == null ? new BusinessUserInfo.Builder().build() : business_user_info;
    }

    /**
     * seller status
     */
    public Integer getSellerStatus() {
        return seller_status == null ? DEFAULT_SELLER_STATUS : seller_status;
    }

    /**
     * is first audit
     */
    public Boolean getIsFirstAudit() {
        return isFirstAudit == null ? DEFAULT_ISFIRSTAUDIT : isFirstAudit;
    }

    /**
     * is redname
     */
    public Boolean getIsRedname() {
        return isRedname == null ? DEFAULT_ISREDNAME : isRedname;
    }

    public Region getRegion() {
        // Same pattern as getBusinessUserInfo: an absent region yields a newly built empty Region
        // each time, not a shared one.
        return region == null ? new Region.Builder().build() : region;
    }

    public Integer getFansNumber() {
        // Returns 0 when tag 26 was absent, so a zero count and an unknown count look the same
        // here.
        return fans_number == null ? DEFAULT_FANS_NUMBER : fans_number;
    }

    /**
     * seller type
     */
    public Integer getSellerType() {
        return seller_type == null ? DEFAULT_SELLER_TYPE : seller_type;
    }

    public Boolean getIsUnionAdmin() {
        return is_union_admin == null ? DEFAULT_IS_UNION_ADMIN : is_union_admin;
    }

    /**
     * is vip_level
     */
    public Integer getVipLevel() {
        return vip_level == null ? DEFAULT_VIP_LEVEL : vip_level;
    }

    /**
     * 是否置灰
     */
    public Boolean getVipDisable() {
        return vip_disable == null ? DEFAULT_VIP_DISABLE : vip_disable;
    }

    /**
     * 是否隐藏
     */
    public Boolean getVipHidden() {
        return vip_hidden == null ? DEFAULT_VIP_HIDDEN : vip_hidden;
    }

    /**
     * is live
     */
    public Boolean getIsLive() {
        return is_live == null ? DEFAULT_IS_LIVE : is_live;
    }

    /**
     * newmiliao account id
     */
    public String getNewmiliaoId() {
        // Returns an empty string when tag 33 was absent, so callers needing to know whether an id
        // was sent should use hasNewmiliaoId.
        return newmiliao_id == null ? "" : newmiliao_id;
    }

    public Long getMiId() {
        return mi_id == null ? DEFAULT_MI_ID : mi_id;
    }

    public Long getCarrotNumber() {
        return carrot_number == null ? DEFAULT_CARROT_NUMBER : carrot_number;
    }

    /**
     * 生日
     */
    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    /**
     * 星座
     */
    public String getConstellation() {
        return constellation == null ? "" : constellation;
    }

    public ZhiboExt getZhiboExt() {
        // Allocates an empty ZhiboExt when the field is null. Callers that only test for presence
        // can use hasZhiboExt and avoid that allocation.
        return zhibo_ext == null ? new ZhiboExt.Builder().build() : zhibo_ext;
    }

    public MiliaoExt getMiliaoExt() {
        // Same as getZhiboExt, for tag 39.
        return miliao_ext == null ? new MiliaoExt.Builder().build() : miliao_ext;
    }

    /**
     * Helper for {@link #zuid}
     */
    public boolean hasZuid() {
        // Reports presence, not value: true even when zuid was set explicitly to 0, and false when
        // tag 1 was absent from the decoded input.
        return zuid != null;
    }

    /**
     * Helper for {@link #avatar}
     */
    public boolean hasAvatar() {
        return avatar != null;
    }

    /**
     * Helper for {@link #nickname}
     */
    public boolean hasNickname() {
        return nickname != null;
    }

    /**
     * Helper for {@link #sign}
     */
    public boolean hasSign() {
        return sign != null;
    }

    /**
     * Helper for {@link #gender}
     */
    public boolean hasGender() {
        // This is the only way to tell an explicit gender of 0 from no gender at all, since
        // getGender returns 0 for both.
        return gender != null;
    }

    /**
     * Helper for {@link #level}
     */
    public boolean hasLevel() {
        return level != null;
    }

    /**
     * Helper for {@link #badge}
     */
    public boolean hasBadge() {
        return badge != null;
    }

    /**
     * Helper for {@link #updateTime}
     */
    public boolean hasUpdateTime() {
        return updateTime != null;
    }

    /**
     * Helper for {@link #isFocused}
     */
    public boolean hasIsFocused() {
        return isFocused != null;
    }

    /**
     * Helper for {@link #certification}
     */
    public boolean hasCertification() {
        return certification != null;
    }

    /**
     * Helper for {@link #isBothwayFollowing}
     */
    public boolean hasIsBothwayFollowing() {
        return isBothwayFollowing != null;
    }

    /**
     * Helper for {@link #certificationType}
     */
    public boolean hasCertificationType() {
        return certificationType != null;
    }

    /**
     * Helper for {@link #isBlocked}
     */
    public boolean hasIsBlocked() {
        return isBlocked != null;
    }

    /**
     * Helper for {@link #isInspector}
     */
    public boolean hasIsInspector() {
        return isInspector != null;
    }

    /**
     * Helper for {@link #adminUids}
     */
    public boolean hasAdminUidsList() {
        // Tests the list reference, not its contents, so an empty but non-null list still gives
        // true. getAdminUidsList().isEmpty() checks for elements.
        return adminUids != null;
    }

    /**
     * 等待审核的认证
     * Helper for {@link #waiting_certification_type}
     */
    public boolean hasWaitingCertificationType() {
        return waiting_certification_type != null;
    }

    /**
     * Helper for {@link #certification_id}
     */
    public boolean hasCertificationId() {
        return certification_id != null;
    }

    /**
     * 实名认证状态值
     * Helper for {@link #real_name_certification_status}
     */
    public boolean hasRealNameCertificationStatus() {
        return real_name_certification_status != null;
    }

    /**
     * 封面图地址
     * Helper for {@link #cover_photo}
     */
    public boolean hasCoverPhoto() {
        return cover_photo != null;
    }

    /**
     * user type
     * Helper for {@link #user_type}
     */
    public boolean hasUserType() {
        return user_type != null;
    }

    /**
     * Helper for {@link #business_user_info}
     */
    public boolean hasBusinessUserInfo() {
        // Unlike getBusinessUserInfo, this allocates nothing, and it returns false when the
        // message was absent.
        return business_user_info != null;
    }

    /**
     * seller status
     * Helper for {@link #seller_status}
     */
    public boolean hasSellerStatus() {
        return seller_status != null;
    }

    /**
     * is first audit
     * Helper for {@link #isFirstAudit}
     */
    public boolean hasIsFirstAudit() {
        return isFirstAudit != null;
    }

    /**
     * is redname
     * Helper for {@link #isRedname}
     */
    public boolean hasIsRedname() {
        return isRedname != null;
    }

    /**
     * Helper for {@link #region}
     */
    public boolean hasRegion() {
        return region != null;
    }

    /**
     * Helper for {@link #fans_number}
     */
    public boolean hasFansNumber() {
        return fans_number != null;
    }

    /**
     * seller type
     * Helper for {@link #seller_type}
     */
    public boolean hasSellerType() {
        return seller_type != null;
    }

    /**
     * Helper for {@link #is_union_admin}
     */
    public boolean hasIsUnionAdmin() {
        return is_union_admin != null;
    }

    /**
     * is vip_level
     * Helper for {@link #vip_level}
     */
    public boolean hasVipLevel() {
        return vip_level != null;
    }

    /**
     * 是否置灰
     * Helper for {@link #vip_disable}
     */
    public boolean hasVipDisable() {
        return vip_disable != null;
    }

    /**
     * 是否隐藏
     * Helper for {@link #vip_hidden}
     */
    public boolean hasVipHidden() {
        return vip_hidden != null;
    }

    /**
     * is live
     * Helper for {@link #is_live}
     */
    public boolean hasIsLive() {
        return is_live != null;
    }

    /**
     * newmiliao account id
     * Helper for {@link #newmiliao_id}
     */
    public boolean hasNewmiliaoId() {
        return newmiliao_id != null;
    }

    /**
     * Helper for {@link #mi_id}
     */
    public boolean hasMiId() {
        return mi_id != null;
    }

    /**
     * Helper for {@link #carrot_number}
     */
    public boolean hasCarrotNumber() {
        return carrot_number != null;
    }

    /**
     * 生日
     * Helper for {@link #birthday}
     */
    public boolean hasBirthday() {
        return birthday != null;
    }

    /**
     * 星座
     * Helper for {@link #constellation}
     */
    public boolean hasConstellation() {
        return constellation != null;
    }

    /**
     * Helper for {@link #zhibo_ext}
     */
    public boolean hasZhiboExt() {
        return zhibo_ext != null;
    }

    /**
     * Helper for {@link #miliao_ext}
     */
    public boolean hasMiliaoExt() {
        return miliao_ext != null;
    }

    /**
     * Holds the wire logic for this message. encodedSize, encode and decode must agree on the
     * field set and tag numbers, because the size computed here is what prefixes the encoded bytes
     * when this message is nested.
     */
    private static final class ProtoAdapter_PersonalInfo extends ProtoAdapter<PersonalInfo> {
        public ProtoAdapter_PersonalInfo() {
            // LENGTH_DELIMITED means a PersonalInfo nested in another message is written as its
            // tag, its byte length and then its encoded fields.
            super(FieldEncoding.LENGTH_DELIMITED, PersonalInfo.class);
        }

        @Override
        public int encodedSize(PersonalInfo value) {
            // Sums each present field with its tag; null fields count 0. For example, zuid 5 alone
            // costs 2 bytes: key byte 0x08 for tag 1 as a varint, then one value byte. Tags 16 and
            // above need a two-byte key, so user_type 1 costs 3 bytes. Unknown-field bytes are
            // added as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sign)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.gender)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.level)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.badge)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.updateTime)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.isFocused)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.certification)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.isBothwayFollowing)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.certificationType)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.isBlocked)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.isInspector)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(15, value.adminUids)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.waiting_certification_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(17, value.certification_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(18, value.real_name_certification_status)
                    + ProtoAdapter.STRING.encodedSizeWithTag(19, value.cover_photo)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(20, value.user_type)
                    + BusinessUserInfo.ADAPTER.encodedSizeWithTag(21, value.business_user_info)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(22, value.seller_status)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.isFirstAudit)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.isRedname)
                    + Region.ADAPTER.encodedSizeWithTag(25, value.region)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(26, value.fans_number)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(27, value.seller_type)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(28, value.is_union_admin)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(29, value.vip_level)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(30, value.vip_disable)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(31, value.vip_hidden)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(32, value.is_live)
                    + ProtoAdapter.STRING.encodedSizeWithTag(33, value.newmiliao_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(34, value.mi_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(35, value.carrot_number)
                    + ProtoAdapter.STRING.encodedSizeWithTag(36, value.birthday)
                    + ProtoAdapter.STRING.encodedSizeWithTag(37, value.constellation)
                    + ZhiboExt.ADAPTER.encodedSizeWithTag(38, value.zhibo_ext)
                    + MiliaoExt.ADAPTER.encodedSizeWithTag(39, value.miliao_ext)
                    + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and the unknown-field bytes last. decode accepts
         * any order, but a fixed order makes equal instances produce identical bytes.
         */
        @Override
        public void encode(ProtoWriter writer, PersonalInfo value) throws IOException {
            // A null zuid writes nothing, so encoding an instance without zuid gives bytes that
            // have no tag 1.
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
            // asRepeated writes each element as its own tag-15 entry. An empty list writes
            // nothing.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 15, value.adminUids);
            ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.waiting_certification_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 17, value.certification_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.real_name_certification_status);
            ProtoAdapter.STRING.encodeWithTag(writer, 19, value.cover_photo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 20, value.user_type);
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
            // Unrecognised tags kept from decoding are copied out unchanged, so fields this class
            // has no tag for survive a decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a fresh Builder until nextTag reports -1 at the end of this
         * message, then builds. The setters overwrite, so a scalar or nested tag seen twice keeps
         * the last value, while tag 15 keeps every occurrence.
         */
        @Override
        public PersonalInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed to endMessage after the loop. It marks where
            // this message's bytes end, which matters when PersonalInfo sits inside another
            // message's length-delimited field.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Tag 1 goes through setZuid like any other field. Nothing records whether it
                    // was seen, apart from zuid becoming non-null.
                    case 1: builder.setZuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setAvatar(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setNickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setSign(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setGender(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.setLevel(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.setBadge(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader)); break;
                    case 9: builder.setIsFocused(ProtoAdapter.BOOL.decode(reader)); break;
                    case 10: builder.setCertification(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.setIsBothwayFollowing(ProtoAdapter.BOOL.decode(reader)); break;
                    case 12: builder.setCertificationType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 13: builder.setIsBlocked(ProtoAdapter.BOOL.decode(reader)); break;
                    case 14: builder.setIsInspector(ProtoAdapter.BOOL.decode(reader)); break;
                    // Appends one element at a time to the list made by the Builder constructor.
                    // Duplicates are kept: entries 15=7 and 15=7 yield [7, 7].
                    case 15: builder.adminUids.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 16: builder.setWaitingCertificationType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 17: builder.setCertificationId(ProtoAdapter.STRING.decode(reader)); break;
                    case 18: builder.setRealNameCertificationStatus(ProtoAdapter.UINT32.decode(reader)); break;
                    case 19: builder.setCoverPhoto(ProtoAdapter.STRING.decode(reader)); break;
                    case 20: builder.setUserType(ProtoAdapter.UINT32.decode(reader)); break;
                    // Decodes the sub-message in place. A second tag 21 replaces the first rather
                    // than merging field by field.
                    case 21: builder.setBusinessUserInfo(BusinessUserInfo.ADAPTER.decode(reader)); break;
                    case 22: builder.setSellerStatus(ProtoAdapter.UINT32.decode(reader)); break;
                    case 23: builder.setIsFirstAudit(ProtoAdapter.BOOL.decode(reader)); break;
                    case 24: builder.setIsRedname(ProtoAdapter.BOOL.decode(reader)); break;
                    case 25: builder.setRegion(Region.ADAPTER.decode(reader)); break;
                    case 26: builder.setFansNumber(ProtoAdapter.UINT32.decode(reader)); break;
                    case 27: builder.setSellerType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 28: builder.setIsUnionAdmin(ProtoAdapter.BOOL.decode(reader)); break;
                    case 29: builder.setVipLevel(ProtoAdapter.UINT32.decode(reader)); break;
                    case 30: builder.setVipDisable(ProtoAdapter.BOOL.decode(reader)); break;
                    case 31: builder.setVipHidden(ProtoAdapter.BOOL.decode(reader)); break;
                    case 32: builder.setIsLive(ProtoAdapter.BOOL.decode(reader)); break;
                    case 33: builder.setNewmiliaoId(ProtoAdapter.STRING.decode(reader)); break;
                    case 34: builder.setMiId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 35: builder.setCarrotNumber(ProtoAdapter.UINT64.decode(reader)); break;
                    case 36: builder.setBirthday(ProtoAdapter.STRING.decode(reader)); break;
                    case 37: builder.setConstellation(ProtoAdapter.STRING.decode(reader)); break;
                    case 38: builder.setZhiboExt(ZhiboExt.ADAPTER.decode(reader)); break;
                    case 39: builder.setMiliaoExt(MiliaoExt.ADAPTER.decode(reader)); break;
                    // Any tag outside 1 to 39 is read with the raw adapter for its wire type and
                    // stored on the builder. This keeps the reader aligned with the next tag, and
                    // the bytes reach build() as unknown fields.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() passes a null zuid through unchanged, so a payload without tag 1 still
            // decodes.
            return builder.build();
        }

        /**
         * Returns a copy in which each nested message has passed through its own adapter's redact
         * and all unknown fields are dropped. Scalars and adminUids are carried over unchanged by
         * this method.
         */
        @Override
        public PersonalInfo redact(PersonalInfo value) {
            Builder builder = value.newBuilder();
            // A null nested field is skipped, so the copy gains no empty sub-message where none
            // existed.
            if (builder.business_user_info != null) builder.business_user_info = BusinessUserInfo.ADAPTER.redact(builder.business_user_info);
            if (builder.region != null) builder.region = Region.ADAPTER.redact(builder.region);
            if (builder.zhibo_ext != null) builder.zhibo_ext = ZhiboExt.ADAPTER.redact(builder.zhibo_ext);
            if (builder.miliao_ext != null) builder.miliao_ext = MiliaoExt.ADAPTER.redact(builder.miliao_ext);
            // The copy carries only declared fields, so its encoding can be shorter than the
            // original's.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable staging area whose public fields mirror the message. Setters return this for
     * chaining, and build() can be called more than once, each call producing a new instance from
     * the current values.
     */
    public static final class Builder extends Message.Builder<PersonalInfo, Builder> {
        public Long zuid;

        public Long avatar;

        public String nickname;

        public String sign;

        public Integer gender;

        public Integer level;

        public Integer badge;

        public Long updateTime;

        public Boolean isFocused;

        public String certification;

        public Boolean isBothwayFollowing;

        public Integer certificationType;

        public Boolean isBlocked;

        public Boolean isInspector;

        /**
         * Set up by the constructor and appended to by addAllAdminUids and decode. No setter
         * replaces it, though the public field can be reassigned directly.
         */
        public List<Long> adminUids;

        /**
         * 等待审核的认证
         */
        public Integer waiting_certification_type;

        public String certification_id;

        /**
         * 实名认证状态值
         */
        public Integer real_name_certification_status;

        /**
         * 封面图地址
         */
        public String cover_photo;

        /**
         * user type
         */
        public Integer user_type;

        public BusinessUserInfo business_user_info;

        /**
         * seller status
         */
        public Integer seller_status;

        /**
         * is first audit
         */
        public Boolean isFirstAudit;

        /**
         * is redname
         */
        public Boolean isRedname;

        public Region region;

        public Integer fans_number;

        /**
         * seller type
         */
        public Integer seller_type;

        public Boolean is_union_admin;

        /**
         * is vip_level
         */
        public Integer vip_level;

        /**
         * 是否置灰
         */
        public Boolean vip_disable;

        /**
         * 是否隐藏
         */
        public Boolean vip_hidden;

        /**
         * is live
         */
        public Boolean is_live;

        /**
         * newmiliao account id
         */
        public String newmiliao_id;

        public Long mi_id;

        public Long carrot_number;

        /**
         * 生日
         */
        public String birthday;

        /**
         * 星座
         */
        public String constellation;

        public ZhiboExt zhibo_ext;

        public MiliaoExt miliao_ext;

        /**
         * Creating the list here lets decode and addAllAdminUids append without a null check.
         * Every other field starts as null, which means absent.
         */
        public Builder() {
            adminUids = Internal.newMutableList();
        }

        /**
         * required
         */
        public Builder setZuid(Long zuid) {
            // Accepts null, which makes zuid absent again. The required label is not checked here.
            this.zuid = zuid;
            return this;
        }

        /**
         * Like every setter in this builder, this stores the value as given, null included, and
         * returns the builder so calls can be chained.
         */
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
         * Appends rather than replaces. Calling it with [1, 2] and then [3] leaves [1, 2, 3].
         * Replacing the contents means reassigning the public adminUids field first.
         */
        public Builder addAllAdminUids(List<Long> adminUids) {
            // This rejects a list that contains a null element before anything is appended. A
            // repeated uint64 cannot encode a null entry.
            Internal.checkElementsNotNull(adminUids);
            // The elements are appended to the builder's list.
            this.adminUids.addAll(adminUids);
            return this;
        }

        /**
         * 等待审核的认证
         */
        public Builder setWaitingCertificationType(Integer waiting_certification_type) {
            this.waiting_certification_type = waiting_certification_type;
            return this;
        }

        public Builder setCertificationId(String certification_id) {
            this.certification_id = certification_id;
            return this;
        }

        /**
         * 实名认证状态值
         */
        public Builder setRealNameCertificationStatus(Integer real_name_certification_status) {
            this.real_name_certification_status = real_name_certification_status;
            return this;
        }

        /**
         * 封面图地址
         */
        public Builder setCoverPhoto(String cover_photo) {
            this.cover_photo = cover_photo;
            return this;
        }

        /**
         * user type
         */
        public Builder setUserType(Integer user_type) {
            this.user_type = user_type;
            return this;
        }

        /**
         * Stores the given reference, so the built message and this builder share the same
         * BusinessUserInfo object.
         */
        public Builder setBusinessUserInfo(BusinessUserInfo business_user_info) {
            this.business_user_info = business_user_info;
            return this;
        }

        /**
         * seller status
         */
        public Builder setSellerStatus(Integer seller_status) {
            this.seller_status = seller_status;
            return this;
        }

        /**
         * is first audit
         */
        public Builder setIsFirstAudit(Boolean isFirstAudit) {
            this.isFirstAudit = isFirstAudit;
            return this;
        }

        /**
         * is redname
         */
        public Builder setIsRedname(Boolean isRedname) {
            this.isRedname = isRedname;
            return this;
        }

        /**
         * A later call replaces the stored region entirely, which is also how decode handles a
         * repeated tag 25.
         */
        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setFansNumber(Integer fans_number) {
            this.fans_number = fans_number;
            return this;
        }

        /**
         * seller type
         */
        public Builder setSellerType(Integer seller_type) {
            this.seller_type = seller_type;
            return this;
        }

        public Builder setIsUnionAdmin(Boolean is_union_admin) {
            this.is_union_admin = is_union_admin;
            return this;
        }

        /**
         * is vip_level
         */
        public Builder setVipLevel(Integer vip_level) {
            this.vip_level = vip_level;
            return this;
        }

        /**
         * 是否置灰
         */
        public Builder setVipDisable(Boolean vip_disable) {
            this.vip_disable = vip_disable;
            return this;
        }

        /**
         * 是否隐藏
         */
        public Builder setVipHidden(Boolean vip_hidden) {
            this.vip_hidden = vip_hidden;
            return this;
        }

        /**
         * is live
         */
        public Builder setIsLive(Boolean is_live) {
            // Setting false and leaving the field null both give false from getIsLive, but only
            // the first sets hasIsLive and writes tag 32.
            this.is_live = is_live;
            return this;
        }

        /**
         * newmiliao account id
         */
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

        /**
         * 生日
         */
        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        /**
         * 星座
         */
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

        /**
         * Each call builds a new PersonalInfo from the builder's current fields, plus the unknown
         * fields gathered through addUnknownField or addUnknownFields.
         */
        @Override
        public PersonalInfo build() {
            return new PersonalInfo(zuid, avatar, nickname, sign, gender, level, badge, updateTime, isFocused, certification, isBothwayFollowing, certificationType, isBlocked, isInspector, adminUids, waiting_certification_type, certification_id, real_name_certification_status, cover_photo, user_type, business_user_info, seller_status, isFirstAudit, isRedname, region, fans_number, seller_type, is_union_admin, vip_level, vip_disable, vip_hidden, is_live, newmiliao_id, mi_id, carrot_number, birthday, constellation, zhibo_ext, miliao_ext, super.buildUnknownFields());
        }
    }
}
