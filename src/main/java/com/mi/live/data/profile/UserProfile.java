/*
 * A mutable, serializable user profile that is filled in from several protobuf message types and
 * then read through plain getters. Each apply method copies only the fields its source marks as
 * present, so calls can be layered on one object. For example, applyMiliaoPersonalInfo supplies
 * identity, certification and VIP data, and applyPersonalData then adds counters and the nested
 * eco attributes. The constructors that take a message hand it to the matching applier. The
 * interest lists are owned ArrayLists that are refilled in place, and toString and toDaoUser
 * export only a subset of the state.
 */
package com.mi.live.data.profile;

import android.support.annotation.Nullable;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.repository.model.AccountModel;
import com.mi.live.data.region.RegionInfo;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.proto.MitalkComment.UserInfo;
import com.evteria.live.proto.User.MiliaoExt;
import com.evteria.live.proto.User.PersonalData;
import com.evteria.live.proto.User.PersonalInfo;
import com.evteria.live.proto.User.UserEcoAttr;
import com.evteria.live.proto.User.UserInfoExtension;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.Template.HPUser;

import okio.ByteString;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient instance field, so any field type added here must
 * itself be serializable.
 */
public class UserProfile implements Serializable {
    /**
     * Instance-level log tag, used only by setRankTopThreeList when it logs.
     */
    private String tag = UserProfile.class.getSimpleName();
    /**
     * Stays 0 until a constructor, setUid or an applier with a present uid or zuid sets it;
     * toDaoUser reads it through getUid.
     */
    private long uid = 0;
    private long avatar;
    /**
     * nickname and sign start as empty strings, but every applier overwrites nickname without a
     * presence check, and the personal-info appliers do the same for sign, so both can change even
     * when the message carries no value.
     */
    private String nickname = "";
    private String sign = "";
    private String birthday = "";
    private int gender;
    /**
     * Set only by applyMiliaoPersonalInfo (without a presence check) and by setConstellation; it
     * stays null on every other path.
     */
    private String constellation;
    private int level;
    private int badge;
    private long updateTime;
    /**
     * Filled from HPUser or personal-info messages only when they report the field as present.
     */
    private String certification;
    private boolean focused;
    private boolean blocked;
    private boolean bothwayFollowing; // 互相关注
    /**
     * Public and assigned unconditionally by both personal-info appliers, so a message lacking it
     * still replaces the previous value.
     */
    public String certificationId;
    public int realNameCertificationStatus;
    public String coverPhoto;
    /**
     * Never assigned in this class; toString prints its default 0.
     */
    private int appType;
    public boolean firstAudit;
    private int liveTicketNum;
    /**
     * Held as long although the other counters are int; applyPersonalData and setFansNum are the
     * only writers.
     */
    private long fansNum;
    private int followNum;
    private int friendsNum;
    private int groupCnt;
    private int sendDiamondNum;
    private int vodNum;
    /**
     * Still written by applyPersonalData and setEarnNum and printed by toString, even though it is
     * marked deprecated.
     */
    @Deprecated
    private int earnNum;
    private int diamondNum;
    /**
     * This field and virtualDiamondNum come from the nested UserEcoAttr bytes in
     * applyPersonalData, not from PersonalData's own fields.
     */
    private int sentVirtualDiamondNum;
    private int virtualDiamondNum;
    private long topicLikedCnt;
    private long goodTopicCnt;
    private int userType = 0;
    private String extraText;
    private String extraDesc;
    private String viewUrl;
    /**
     * Set only through setLiveInfo; no applier touches it.
     */
    private AccountModel liveInfo;
    private boolean inspector;
    private int sellerStatus;
    /**
     * Replaced with a fresh ShopInfo on each applyMiliaoPersonalInfo call whose business-info
     * getter returns non-null.
     */
    private ShopInfo businessInfo;
    /**
     * Starts empty; both personal-info appliers and applyHpUser replace it only when a new Miliao
     * id is present.
     */
    private String miliaoId = "";
    private String roomId;
    /**
     * The three interest tiers hold whatever list reference the setters pass in, without copying
     * it.
     */
    private List<MedalInfo> interestsPrimary;
    private List<MedalInfo> interestsSecondary;
    private List<MedalInfo> interestsTertiary;
    private boolean live;
    private boolean redname;
    private String career;//职业
    private String hometown;//老家
    /**
     * Each of these interest lists is created once and never reassigned. The setters clear and
     * refill the same instance, so a list returned by a getter earlier reflects later updates.
     */
    private ArrayList<String> selfIntro = new ArrayList<>();//自我介绍
    private ArrayList<String> sportInter = new ArrayList<>();//运动
    private ArrayList<String> musicInter = new ArrayList<>();//音乐
    private ArrayList<String> foodInter = new ArrayList<>();//美食
    private ArrayList<String> movieInter = new ArrayList<>(); //影视
    private ArrayList<String> bookInter = new ArrayList<>();//书籍
    private ArrayList<String> travelInter = new ArrayList<>();//旅行
    private ArrayList<String> additionalInter = new ArrayList<>();
    private String mailAddress;
    private String colleagueName;
    private String briefIntro;
    /**
     * Null until a personal-info applier runs; after that it holds a fresh ArrayList copy, not the
     * message's own list.
     */
    private List<Long> adminUidsList;
    /**
     * Public, and written only by the personal-info appliers when the message has the field.
     */
    public int waitingCertificationType = 0;
    private int certificationType = 0;
    private boolean vipDisable;
    private boolean vipHidden;
    private int vipLevel;
    private long miId;
    private long carrotNumber;
    /**
     * -1 means no eco attributes with a bullet gift id have been parsed yet; only
     * applyPersonalData changes it.
     */
    private int bulletGiftId = -1;
    /**
     * -1 until HPUser or a MiliaoExt with an age supplies a value; getAge returns it as is.
     */
    private int age = -1;
    private String organization;
    private String videocoverUrl;
    private String videoUrl;
    /**
     * Starts empty rather than null; setRankTopThreeList ignores null, so it stays non-null
     * through that setter.
     */
    private List<Long> rankTopThreeList = new ArrayList<>();
    private String extraRoomId = null;
    private int mediaCount;
    /**
     * Created up front because applyMiliaoPersonalInfo copies into it with region.copyFrom, which
     * needs a non-null region. setRegion can later replace it, including with null.
     */
    private RegionInfo region = new RegionInfo();
    /**
     * Selection state is kept only through isSelected and setSelected.
     */
    private boolean selected;
    private boolean pendingFlag;
    private boolean defaultFlag = true;
    /**
     * Cleared to false by both personal-info appliers; nothing shown sets it back to true.
     */
    private boolean unsetFlag;

    public UserProfile() {
    }

    /**
     * Minimal profile with identity fields only; the other fields keep their declared defaults,
     * such as age -1.
     */
    public UserProfile(long myUid, long myAvatar, String myNickname) {
        this.uid = myUid;
        this.avatar = myAvatar;
        this.nickname = myNickname;
    }

    /**
     * Same as the three-argument constructor, plus the certification type that isOfficial and
     * toDaoUser read.
     */
    public UserProfile(long myUid, long myAvatar, String myNickname, int myCertificationType) {
        this.uid = myUid;
        this.avatar = myAvatar;
        this.nickname = myNickname;
        this.certificationType = myCertificationType;
    }

    /**
     * Copies uid, avatar, follow flags and gender only when present, but always takes username and
     * sign. The message must be non-null because it is dereferenced without a guard.
     */
    public UserProfile(UserInfo info) {
        if (info.hasUid()) {
            this.uid = info.getUid();
        }
        this.nickname = info.getUsername();
        if (info.hasAvatar()) {
            this.avatar = info.getAvatar();
        }
        this.sign = info.getSign();
        if (info.hasFollowed()) {
            this.focused = info.getFollowed();
        }
        if (info.hasFollowedEach()) {
            this.bothwayFollowing = info.getFollowedEach();
        }
        if (info.hasGender()) {
            this.gender = info.getGender();
        }
    }

    /**
     * These constructors delegate to the applier for their message type. The null-guarded appliers
     * simply leave a null argument with a default profile.
     */
    public UserProfile(PersonalInfo personalInfo) {
        applyMiliaoPersonalInfo(personalInfo);
    }

    public UserProfile(FDUser fdUser) {
        applyFdUser(fdUser);
    }

    public UserProfile(com.xiaomi.channel.proto.MiliaoUser.PersonalInfo personalInfo) {
        applyMiliaoUserPersonalInfo(personalInfo);
    }

    public UserProfile(HPUser user) {
        applyHpUser(user);
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public String getColleagueName() {
        return colleagueName;
    }

    public String getMiliaoId() {
        return miliaoId;
    }

    public long getCarrotNumber() {
        return carrotNumber;
    }

    public void setCarrotNumber(long carrotNumber) {
        this.carrotNumber = carrotNumber;
    }

    public void setMiliaoId(String miliaoId) {
        this.miliaoId = miliaoId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTopicLikedCnt() {
        return topicLikedCnt;
    }

    public void setTopicLikedCnt(long topicLikedCnt) {
        this.topicLikedCnt = topicLikedCnt;
    }

    public long getGoodTopicCnt() {
        return goodTopicCnt;
    }

    public void setGoodTopicCnt(long goodTopicCnt) {
        this.goodTopicCnt = goodTopicCnt;
    }

    /**
     * Marked nullable because setRegion accepts null, although the field starts with a fresh
     * RegionInfo.
     */
    @Nullable
    public RegionInfo getRegion() {
        return region;
    }

    public void setRegion(RegionInfo region) {
        this.region = region;
    }

    /**
     * Copies uid, avatar, certification type and follow state when present, and the nickname
     * always; a null message is a no-op.
     */
    private void applyFdUser(FDUser fdUser) {
        if (fdUser == null) {
            return;
        }
        if (fdUser.hasUid()) {
            this.uid = fdUser.getUid();
        }
        if (fdUser.hasAvatar()) {
            this.avatar = fdUser.getAvatar();
        }
        this.nickname = fdUser.getNickname();
        if (fdUser.hasCertificationType()) {
            this.certificationType = fdUser.getCertificationType();
        }
        if (fdUser.hasIsFocus()) {
            this.focused = fdUser.getIsFocus();
        }
    }

    /**
     * Unlike the other appliers it has no null guard, so the caller must pass a non-null message.
     * Only the nickname is copied unconditionally; the remaining ten fields each need their
     * presence check to pass.
     */
    public void applyHpUser(HPUser user) {
        if (user.hasUid()) {
            this.uid = user.getUid();
        }
        if (user.hasAvatar()) {
            this.avatar = user.getAvatar();
        }
        this.nickname = user.getNickName();
        if (user.hasLevel()) {
            this.level = user.getLevel();
        }
        if (user.hasGender()) {
            this.gender = user.getGender();
        }
        if (user.hasAge()) {
            this.age = user.getAge();
        }
        if (user.hasIsFocus()) {
            this.focused = user.getIsFocus();
        }
        if (user.hasNewmiliaoId()) {
            this.miliaoId = user.getNewmiliaoId();
        }
        if (user.hasCertification()) {
            this.certification = user.getCertification();
        }
        if (user.hasCertificationType()) {
            this.certificationType = user.getCertificationType();
        }
        if (user.hasMiId()) {
            this.miId = user.getMiId();
        }
    }

    /**
     * Main identity applier: copies the presence-checked scalars, then region, admin list and
     * business info, and finally the MiliaoExt age and user extension. A null message leaves the
     * profile untouched, and fields absent from the message keep their earlier values.
     */
    public void applyMiliaoPersonalInfo(PersonalInfo personalInfo) {
        if (personalInfo == null) {
            return;
        }
        if (personalInfo.hasZuid()) {
            this.uid = personalInfo.getZuid();
        }
        if (personalInfo.hasAvatar()) {
            this.avatar = personalInfo.getAvatar();
        }
        this.nickname = personalInfo.getNickname();
        this.sign = personalInfo.getSign();
        if (personalInfo.hasGender()) {
            this.gender = personalInfo.getGender();
        }
        if (personalInfo.hasLevel()) {
            this.level = personalInfo.getLevel();
        }
        if (personalInfo.hasBadge()) {
            this.badge = personalInfo.getBadge();
        }
        if (personalInfo.hasUpdateTime()) {
            this.updateTime = personalInfo.getUpdateTime();
        }
        if (personalInfo.hasCertification()) {
            this.certification = personalInfo.getCertification();
        }
        if (personalInfo.hasIsFocused()) {
            this.focused = personalInfo.getIsFocused();
        }
        if (personalInfo.hasIsBlocked()) {
            this.blocked = personalInfo.getIsBlocked();
        }
        if (personalInfo.hasIsBothwayFollowing()) {
            this.bothwayFollowing = personalInfo.getIsBothwayFollowing();
        }
        if (personalInfo.hasCertificationType()) {
            this.certificationType = personalInfo.getCertificationType();
        }
        if (personalInfo.hasWaitingCertificationType()) {
            this.waitingCertificationType = personalInfo.getWaitingCertificationType();
        }
        // certificationId and coverPhoto are assigned without a presence check, so they always
        // follow the message.
        this.certificationId = personalInfo.getCertificationId();
        if (personalInfo.hasRealNameCertificationStatus()) {
            this.realNameCertificationStatus = personalInfo.getRealNameCertificationStatus();
        }
        this.coverPhoto = personalInfo.getCoverPhoto();
        if (personalInfo.hasIsFirstAudit()) {
            this.firstAudit = personalInfo.getIsFirstAudit();
        }
        if (personalInfo.hasUserType()) {
            this.userType = personalInfo.getUserType();
        }
        if (personalInfo.hasIsInspector()) {
            this.inspector = personalInfo.getIsInspector();
        }
        if (personalInfo.hasSellerStatus()) {
            this.sellerStatus = personalInfo.getSellerStatus();
        }
        // Any applied personal-info message clears this flag, whatever fields the message carries.
        unsetFlag = false;
        if (personalInfo.hasIsLive()) {
            this.live = personalInfo.getIsLive();
        }
        if (personalInfo.hasIsRedname()) {
            this.redname = personalInfo.getIsRedname();
        }
        if (personalInfo.getBusinessUserInfo() != null) {
            this.businessInfo = new ShopInfo(personalInfo.getBusinessUserInfo());
        }
        // Copies into the existing RegionInfo instead of replacing it, so other holders of that
        // RegionInfo see the change; this fails if setRegion(null) was called earlier.
        this.region.copyFrom(personalInfo.getRegion());
        if (personalInfo.hasNewmiliaoId()) {
            this.miliaoId = personalInfo.getNewmiliaoId();
        }
        this.briefIntro = personalInfo.getBriefIntro();
        // Takes a copy so later changes to the message's list cannot reach this profile.
        if (personalInfo.getAdminUidsList() != null) {
            this.adminUidsList = new ArrayList<>(personalInfo.getAdminUidsList());
        }
        if (personalInfo.hasVipLevel()) {
            this.vipLevel = personalInfo.getVipLevel();
        }
        if (personalInfo.hasVipDisable()) {
            this.vipDisable = personalInfo.getVipDisable();
        }
        if (personalInfo.hasVipHidden()) {
            this.vipHidden = personalInfo.getVipHidden();
        }
        if (personalInfo.hasCarrotNumber()) {
            this.carrotNumber = personalInfo.getCarrotNumber();
        }
        if (personalInfo.hasMiId()) {
            this.miId = personalInfo.getMiId();
        }
        // Mail address, colleague name, birthday and constellation are all taken without presence
        // checks and overwrite earlier values on every call.
        this.mailAddress = personalInfo.getMailAddress();
        this.colleagueName = personalInfo.getColleagueName();
        this.birthday = personalInfo.getBirthday();
        this.constellation = personalInfo.getConstellation();
        if (personalInfo.hasMiliaoExt()) {
            final MiliaoExt miliaoExt = personalInfo.getMiliaoExt();
            // Extra null check after hasMiliaoExt; when the extension exists, the age is set
            // before the user extension is applied.
            if (miliaoExt != null) {
                if (miliaoExt.hasAge()) {
                    this.age = miliaoExt.getAge();
                }
                applyUserInfoExtension(miliaoExt.getUserExt());
            }
        }
    }

    /**
     * Presence-checked strings go through their setters. Each list field is replaced only when the
     * incoming list is non-empty, so an empty list in the message keeps the current entries
     * instead of clearing them. A null extension is ignored.
     */
    public void applyUserInfoExtension(final UserInfoExtension userInfoExtension) {
        if (userInfoExtension == null) {
            return;
        }
        if (userInfoExtension.hasCareer()) {
            this.setCareer(userInfoExtension.getCareer());
        }
        if (userInfoExtension.hasHometown()) {
            this.setHometown(userInfoExtension.getHometown());
        }
        if (userInfoExtension.hasOrganization()) {
            this.setOrganization(userInfoExtension.getOrganization());
        }
        if (userInfoExtension.hasVideocoverUrl()) {
            this.setVideocoverUrl(userInfoExtension.getVideocoverUrl());
        }
        if (userInfoExtension.hasVideoUrl()) {
            this.setVideoUrl(userInfoExtension.getVideoUrl());
        }
        // Example: with selfIntro holding ["a"] and an incoming empty list, the size check fails
        // and ["a"] remains; with an incoming ["b","c"], setSelfIntro clears and refills, leaving
        // ["b","c"].
        if (userInfoExtension.getSelfIntroList().size() > 0) {
            this.setSelfIntro(userInfoExtension.getSelfIntroList());
        }
        if (userInfoExtension.getSportInterList().size() > 0) {
            this.setSportInter(userInfoExtension.getSportInterList());
        }
        if (userInfoExtension.getMusicInterList().size() > 0) {
            this.setMusicInter(userInfoExtension.getMusicInterList());
        }
        if (userInfoExtension.getFoodInterList().size() > 0) {
            this.setFoodInter(userInfoExtension.getFoodInterList());
        }
        if (userInfoExtension.getBookInterList().size() > 0) {
            this.setBookInter(userInfoExtension.getBookInterList());
        }
        if (userInfoExtension.getTravelInterList().size() > 0) {
            this.setTravelInter(userInfoExtension.getTravelInterList());
        }
        if (userInfoExtension.getAdditionalInterList().size() > 0) {
            this.setAdditionalInter(userInfoExtension.getAdditionalInterList());
        }
        if (userInfoExtension.getMovieInterList().size() > 0) {
            this.setMovieInter(userInfoExtension.getMovieInterList());
        }
    }

    /**
     * Same shape as applyMiliaoPersonalInfo but for the other PersonalInfo type. It does not touch
     * region, business info, brief intro, mail, colleague name, birthday or constellation, and it
     * takes only age and hometown from the extension.
     */
    public void applyMiliaoUserPersonalInfo(com.xiaomi.channel.proto.MiliaoUser.PersonalInfo personalInfo) {
        if (personalInfo == null) {
            return;
        }
        if (personalInfo.hasZuid()) {
            this.uid = personalInfo.getZuid();
        }
        if (personalInfo.hasAvatar()) {
            this.avatar = personalInfo.getAvatar();
        }
        this.nickname = personalInfo.getNickname();
        this.sign = personalInfo.getSign();
        if (personalInfo.hasGender()) {
            this.gender = personalInfo.getGender();
        }
        if (personalInfo.hasLevel()) {
            this.level = personalInfo.getLevel();
        }
        if (personalInfo.hasBadge()) {
            this.badge = personalInfo.getBadge();
        }
        if (personalInfo.hasUpdateTime()) {
            this.updateTime = personalInfo.getUpdateTime();
        }
        if (personalInfo.hasCertification()) {
            this.certification = personalInfo.getCertification();
        }
        if (personalInfo.hasIsFocused()) {
            this.focused = personalInfo.getIsFocused();
        }
        if (personalInfo.hasIsBlocked()) {
            this.blocked = personalInfo.getIsBlocked();
        }
        if (personalInfo.hasIsBothwayFollowing()) {
            this.bothwayFollowing = personalInfo.getIsBothwayFollowing();
        }
        if (personalInfo.hasCertificationType()) {
            this.certificationType = personalInfo.getCertificationType();
        }
        if (personalInfo.hasWaitingCertificationType()) {
            this.waitingCertificationType = personalInfo.getWaitingCertificationType();
        }
        this.certificationId = personalInfo.getCertificationId();
        if (personalInfo.hasRealNameCertificationStatus()) {
            this.realNameCertificationStatus = personalInfo.getRealNameCertificationStatus();
        }
        this.coverPhoto = personalInfo.getCoverPhoto();
        if (personalInfo.hasIsFirstAudit()) {
            this.firstAudit = personalInfo.getIsFirstAudit();
        }
        if (personalInfo.hasUserType()) {
            this.userType = personalInfo.getUserType();
        }
        if (personalInfo.hasIsInspector()) {
            this.inspector = personalInfo.getIsInspector();
        }
        if (personalInfo.hasSellerStatus()) {
            this.sellerStatus = personalInfo.getSellerStatus();
        }
        unsetFlag = false;
        if (personalInfo.hasIsLive()) {
            this.live = personalInfo.getIsLive();
        }
        if (personalInfo.hasIsRedname()) {
            this.redname = personalInfo.getIsRedname();
        }
        if (personalInfo.hasNewmiliaoId()) {
            this.miliaoId = personalInfo.getNewmiliaoId();
        }
        // Copied into a new list, as in the other personal-info applier.
        if (personalInfo.getAdminUidsList() != null) {
            this.adminUidsList = new ArrayList<>(personalInfo.getAdminUidsList());
        }
        if (personalInfo.hasVipLevel()) {
            this.vipLevel = personalInfo.getVipLevel();
        }
        if (personalInfo.hasVipDisable()) {
            this.vipDisable = personalInfo.getVipDisable();
        }
        if (personalInfo.hasVipHidden()) {
            this.vipHidden = personalInfo.getVipHidden();
        }
        if (personalInfo.hasCarrotNumber()) {
            this.carrotNumber = personalInfo.getCarrotNumber();
        }
        if (personalInfo.hasMiId()) {
            this.miId = personalInfo.getMiId();
        }
        if (personalInfo.hasMiliaoExt()) {
            final com.xiaomi.channel.proto.MiliaoUser.MiliaoExt miliaoExt = personalInfo.getMiliaoExt();
            if (miliaoExt != null) {
                if (miliaoExt.hasAge()) {
                    this.age = miliaoExt.getAge();
                }

                // Assigns the field directly instead of going through setHometown, and copies only
                // hometown from the user extension; career and the interest lists are left as they
                // were.
                if (miliaoExt.hasUserExt()) {
                    this.hometown = miliaoExt.getUserExt().getHometown();
                }
            }
        }
    }

    /**
     * Applies the counters first, then parses the nested eco-attribute bytes. A parse failure is
     * printed and swallowed, so the counters set before it stay applied while the three eco fields
     * keep their previous values. A null message is a no-op.
     */
    public void applyPersonalData(PersonalData personalData) {
        if (personalData == null) {
            return;
        }
        if (personalData.hasMliveTicketNum()) {
            this.liveTicketNum = personalData.getMliveTicketNum();
        }
        if (personalData.hasFansNum()) {
            this.fansNum = personalData.getFansNum().intValue();
        }
        if (personalData.hasFollowNum()) {
            this.followNum = personalData.getFollowNum();
        }
        if (personalData.hasFriendCount()) {
            this.friendsNum = personalData.getFriendCount();
        }
        if (personalData.hasGroupCnt()) {
            this.groupCnt = personalData.getGroupCnt();
        }
        if (personalData.hasSendDiamondNum()) {
            this.sendDiamondNum = personalData.getSendDiamondNum();
        }
        if (personalData.hasVodNum()) {
            this.vodNum = personalData.getVodNum();
        }
        if (personalData.hasTopicLikedCnt()) {
            this.topicLikedCnt = personalData.getTopicLikedCnt();
        }
        if (personalData.hasGoodTopicCnt()) {
            this.goodTopicCnt = personalData.getGoodTopicCnt();
        }
        if (personalData.hasEarnNum()) {
            this.earnNum = personalData.getEarnNum();
        }
        if (personalData.hasDiamondNum()) {
            this.diamondNum = personalData.getDiamondNum();
        }
        // The eco attributes arrive as raw bytes inside PersonalData and must be parsed as a
        // separate UserEcoAttr message.
        ByteString data = personalData.getUserEcoAttr();
        try {
            UserEcoAttr userEcoAttr = UserEcoAttr.parseFrom(data.toByteArray());
            if (userEcoAttr != null) {
                // Each eco field is copied only when present. For example, bytes carrying just a
                // usable virtual gem count update virtualDiamondNum and leave bulletGiftId at -1
                // on a fresh profile.
                if (userEcoAttr.hasBulletGiftId()) {
                    this.bulletGiftId = userEcoAttr.getBulletGiftId();
                }
                if (userEcoAttr.hasUsableVirtualGemCnt()) {
                    this.virtualDiamondNum = userEcoAttr.getUsableVirtualGemCnt();
                }
                if (userEcoAttr.hasConsumVirtualGemCnt()) {
                    this.sentVirtualDiamondNum = userEcoAttr.getConsumVirtualGemCnt();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Multi-line debug dump of the main fields, one "name == value" pair per line inside brackets.
     * It omits interests, extension lists, VIP data and age.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String country = "";
        // Needed because setRegion can store null; in that case the region line prints an empty
        // string.
        if (region != null) {
            country = region.getCountry();
        }
        sb.append("[")
                .append("uid == " + uid)
                .append("\n avatar == " + avatar)
                .append("\n nickname == " + nickname)
                .append("\n sign == " + sign)
                .append("\n gender == " + gender)
                .append("\n level == " + level)
                .append("\n badge == " + badge)
                .append("\n updateTime == " + updateTime)
                .append("\n certification == " + certification)
                .append("\n isFocused == " + focused)
                .append("\n isBlock == " + blocked)
                .append("\n isBothwayFollowing == " + bothwayFollowing)
                .append("\n certificationType == " + certificationType)
                .append("\n waitingCertificationType == " + waitingCertificationType)
                .append("\n certificationId == " + certificationId)
                .append("\n realNameCertificationStatus == " + realNameCertificationStatus)
                .append("\n liveTicketNum == " + liveTicketNum)
                .append("\n region == " + country)
                .append("\n fansNum == " + fansNum)
                .append("\n followNum == " + followNum)
                .append("\n friendsNum == " + friendsNum)
                .append("\n groupCnt == " + groupCnt)
                .append("\n sendDiamondNum == " + sendDiamondNum)
                .append("\n vodNum == " + vodNum)
                .append("\n earnNum == " + earnNum)
                .append("\n diamondNum == " + diamondNum)
                .append("\n sentVirtualDiamondNum == " + sentVirtualDiamondNum)
                .append("\n virtualDiamondNum == " + virtualDiamondNum)
                .append("\n viewUrl == " + viewUrl)
                .append("\n roomId == " + roomId)
                .append("\n coverPhotoJson == " + coverPhoto)
                .append("\n sellerStatus == " + sellerStatus)
                .append("\n firstAudit == " + firstAudit)
                .append("\n mBusinessInfo == " + businessInfo)
                .append("\n appType == " + appType)
                .append("\n miliaoId == " + miliaoId)
                .append("\n miID == " + miId)
                .append("\n carrotNum == " + carrotNumber)
                .append("\n birthDay == " + birthday)
                .append("\n constellation == " + constellation)
                .append("]");
        return sb.toString();
    }

    /**
     * Ignores null, so the list stays non-null. Otherwise it stores the caller's list reference
     * without copying it and logs the new size.
     */
    public void setRankTopThreeList(List<Long> rankTopThreeList) {
        if (rankTopThreeList == null) {
            return;
        }
        this.rankTopThreeList = rankTopThreeList;
        MyLog.infoWithTag(tag, " setRankTopThreeList callback,size = " + this.rankTopThreeList.size());
    }

    public int getVirtualDiamondNum() {
        return virtualDiamondNum;
    }

    public void setVirtualDiamondNum(int num) {
        this.virtualDiamondNum = num;
    }

    public void setSellerStatus(int status) {
        this.sellerStatus = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getConstellation() {
        return this.constellation;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getVideocoverUrl() {
        return videocoverUrl;
    }

    public void setVideocoverUrl(String videocoverUrl) {
        this.videocoverUrl = videocoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public long getAvatar() {
        return avatar;
    }

    public void setAvatar(long avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * True only when certificationType is exactly 7; every other value, including the default 0,
     * returns false.
     */
    public boolean isOfficial() {
        return this.certificationType == 7;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns -1 when no source has supplied an age.
     */
    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public int getLiveTicketNum() {
        return liveTicketNum;
    }

    public void setLiveTicketNum(int ticketNum) {
        this.liveTicketNum = ticketNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    /**
     * Plain setter that takes a long directly, unlike applyPersonalData's path for this field.
     */
    public void setFansNum(long o) {
        this.fansNum = o;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int i) {
        this.followNum = i;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(int o) {
        this.friendsNum = o;
    }

    public int getSendDiamondNum() {
        return sendDiamondNum;
    }

    public void setSendDiamondNum(int num) {
        this.sendDiamondNum = num;
    }

    public int getVodNum() {
        return vodNum;
    }

    public void setVodNum(int num) {
        this.vodNum = num;
    }

    public int getGroupCnt() {
        return groupCnt;
    }

    public void setGroupCnt(int num) {
        this.groupCnt = num;
    }

    @Deprecated
    public int getEarnNum() {
        return earnNum;
    }

    @Deprecated
    public void setEarnNum(int o) {
        this.earnNum = o;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int o) {
        this.diamondNum = o;
    }

    public int getSentVirtualDiamondNum() {
        return sentVirtualDiamondNum;
    }

    public void setSentVirtualDiamondNum(int num) {
        this.sentVirtualDiamondNum = num;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Setter for the mutual-follow flag that toDaoUser writes as the bothway value.
     */
    public void setBothwayFollowing(boolean i) {
        this.bothwayFollowing = i;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }

    public boolean isInspector() {
        return inspector;
    }

    public void setInspector(boolean inspector) {
        this.inspector = inspector;
    }

    public boolean isBothwayFollowing() {
        return bothwayFollowing;
    }

    public int getCertificationType() {
        return certificationType;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isRedname() {
        return redname;
    }

    public void setRedname(boolean redname) {
        this.redname = redname;
    }

    /**
     * Builds a new UserRelation from ten fields: uid, avatar, nickname, sign, gender,
     * certification type, level, live ticket count and the two follow flags. Nothing else is
     * carried over, and each call returns a fresh object.
     */
    public UserRelation toDaoUser() {
        UserRelation daoUser = new UserRelation();
        // Reads uid through getUid while the other fields are read directly.
        daoUser.setUserId(getUid());
        daoUser.setAvatar(avatar);
        daoUser.setNickname(nickname);
        daoUser.setSignature(sign);
        daoUser.setGender(gender);
        daoUser.setCertificationType(certificationType);
        daoUser.setLevel(level);
        daoUser.setLiveTicketNum(liveTicketNum);
        daoUser.setIsFollowing(focused);
        daoUser.setIsBothway(bothwayFollowing);
        return daoUser;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setInterestsPrimary(List<MedalInfo> interestsPrimary) {
        this.interestsPrimary = interestsPrimary;
    }

    public void setInterestsSecondary(List<MedalInfo> interestsSecondary) {
        this.interestsSecondary = interestsSecondary;
    }

    public void setInterestsTertiary(List<MedalInfo> interestsTertiary) {
        this.interestsTertiary = interestsTertiary;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isVipDisable() {
        return vipDisable;
    }

    public void setVipDisable(boolean vipDisable) {
        this.vipDisable = vipDisable;
    }

    public boolean isVipHidden() {
        return vipHidden;
    }

    public void setVipHidden(boolean vipHidden) {
        this.vipHidden = vipHidden;
    }

    public long getMiId() {
        return miId;
    }

    public void setMiId(long miId) {
        this.miId = miId;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCareer() {
        return career;
    }

    /**
     * Returns the hometown set by setHometown, by applyUserInfoExtension or by
     * applyMiliaoUserPersonalInfo's direct assignment.
     */
    public String getHometown2() {
        return hometown;
    }

    /**
     * These getters return the internal lists themselves, so a caller that changes them changes
     * this profile.
     */
    public ArrayList<String> getSelfIntro() {
        return selfIntro;
    }

    public ArrayList<String> getSportInter() {
        return sportInter;
    }

    public ArrayList<String> getMusicInter() {
        return musicInter;
    }

    public ArrayList<String> getFoodInter() {
        return foodInter;
    }

    public ArrayList<String> getMovieInter() {
        return movieInter;
    }

    public ArrayList<String> getBookInter() {
        return bookInter;
    }

    public ArrayList<String> getTravelInter() {
        return travelInter;
    }

    /**
     * Clears then refills the same list instance, which keeps earlier references valid. A null
     * argument would throw from addAll after the clear, leaving the list empty.
     */
    public void setSelfIntro(List<String> array) {
        this.selfIntro.clear();
        this.selfIntro.addAll(array);
    }

    public void setSportInter(List<String> array) {
        this.sportInter.clear();
        this.sportInter.addAll(array);
    }

    public void setMusicInter(List<String> array) {
        this.musicInter.clear();
        this.musicInter.addAll(array);
    }

    public void setFoodInter(List<String> array) {
        this.foodInter.clear();
        this.foodInter.addAll(array);
    }

    public void setMovieInter(List<String> array) {
        this.movieInter.clear();
        this.movieInter.addAll(array);
    }

    public void setBookInter(List<String> array) {
        this.bookInter.clear();
        this.bookInter.addAll(array);
    }

    public void setTravelInter(List<String> array) {
        this.travelInter.clear();
        this.travelInter.addAll(array);
    }

    /**
     * additionalInter is filled here and by applyUserInfoExtension, but this class has no getter
     * for it.
     */
    public void setAdditionalInter(List<String> array) {
        this.additionalInter.clear();
        this.additionalInter.addAll(array);
    }

    public AccountModel getLiveInfo() {
        return liveInfo;
    }

    /**
     * The AccountModel is stored by reference; nothing else in this class reads or changes it.
     */
    public void setLiveInfo(AccountModel liveInfo) {
        this.liveInfo = liveInfo;
    }
}
