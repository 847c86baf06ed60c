/*
 * Keeps the signed-in user's own profile in one process-wide instance, whose volatile userInfo
 * field the save helpers also read. A profile arrives from the server (syncMyOwnerInfo sends the
 * request, setUserInfo parses the reply, setUser installs it), from the one-row local table
 * (loadUserFromDB, tryReadFromDB), or as a blank profile the accessors create on demand. setUser
 * swaps the cached profile, can persist it on an RxJava io thread through SaveMyInfoOnSubscribe
 * and saveInfoIntoDB, and posts KickOffEvent for a non-zero uid. Saving and loading round-trip
 * only because copyToDaoEntity and loadUserFromDB pair the same fields with the same columns.
 */
package com.mi.live.data.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.event.Events;
import com.base.log.MyLog;
import com.base.utils.locale.LocaleUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.result.KickOffEvent;
import com.mi.live.data.greendao.GreenDaoManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.MedalInfo;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.region.RegionInfo;
import com.mi.live.data.repository.model.AccountModel;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.dao.OwnUserInfoDao;
import com.evteria.live.dao.RoomDetail;
import com.evteria.live.proto.User.GetOwnInfoReq;
import com.evteria.live.proto.User.GetOwnInfoRsp;
import com.evteria.live.proto.User.Medal;
import com.evteria.live.proto.User.Region;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserInfoManager2 {
    private static final UserInfoManager2 INSTANCE = new UserInfoManager2();
    /**
     * Volatile so that a profile swapped in by setUser is seen by the io-thread save helpers. It
     * becomes null after clearDataFromDiffAccount and stays null until a later setUser, a table
     * load or ensureMyInfoNotNull sets it again.
     */
    volatile UserProfile userInfo = new UserProfile();
    private boolean syncing = false;

    private UserInfoManager2() {
        // The guard keeps the singleton from being registered twice with the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * BACKGROUND mode keeps this handler off the main thread, which the blocking call in
     * syncMyOwnerInfo needs. Any non-null ClearEvent triggers a fresh pull of the own profile.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(Events.ClearEvent event) {
        MyLog.debug("MyUserInfoManager onEventMainThread PersonInfoEditSucEvent");
        if (event != null) {
            syncMyOwnerInfo();
        }
    }

    public static UserInfoManager2 getInstance() {
        return INSTANCE;
    }

    @WorkerThread
    public boolean syncMyOwnerInfo() {
        // The account uuid must parse to a positive long. For example, "0" stops at the <= 0 check
        // and "abc" fails in Long.valueOf; both return false and nothing is sent.
        String myUUid = String.valueOf(UserAccountManager.getInstance().getUuid());
        if (TextUtils.isEmpty(myUUid)) {
            MyLog.verbose("MyUserInfoManager syncMyOwnerInfo myUUid is null");
            return false;
        }
        long uuidLongVal;
        try {
            uuidLongVal = Long.valueOf(myUUid).longValue();
        } catch (Throwable throwable) {
            MyLog.verbose("MyUserInfoManager syncMyOwnerInfo myUUid not number");
            return false;
        }
        if (uuidLongVal <= 0) {
            MyLog.verbose("MyUserInfoManager syncMyOwnerInfo myUUid <= 0 : " + uuidLongVal);
            return false;
        }
        // The request carries the uuid as zuid and is wrapped in a PacketData tagged with the
        // get-own-info command.
        GetOwnInfoReq request = new GetOwnInfoReq.Builder().setZuid(uuidLongVal).build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.user.getowninfo");
        packetData.setData(request.toByteArray());
        MyLog.debug("MyUserInfoManagersyncMyOwnerInfo request : \n" + request.toString());
        // Blocks until the sender returns. A null reply returns false here without reading the
        // local table, unlike the failure paths inside setUserInfo.
        PacketData response = sendSyncData(packetData);
        if (response == null) {
            MyLog.infoWithTag("MyUserInfoManager", "syncMyOwnerInfo failed,packetdata is null");
            return false;
        }
        MyLog.verbose("MyUserInfoManagersyncMyOwnerInfo request : \n" + response.toString());
        return setUserInfo(response);
    }

    /**
     * Rejects a null packet; otherwise it hands the packet to PacketSender.sendPacket with the
     * fixed argument 7000 and returns the reply, or null, unchanged.
     */
    public PacketData sendSyncData(PacketData sent) {
        if (sent == null) {
            MyLog.infoWithTag("MyUserInfoManager", "sendSyncData,data is null,please check it");
            return null;
        }
        return PacketSender.getInstance().sendPacket(sent, 7000);
    }

    /**
     * Rebuilds a profile from the first row of the own-profile table, or returns null when the
     * table is empty. It reverses copyToDaoEntity column by column, so any change to one mapping
     * must also be made in the other.
     */
    @Nullable
    @WorkerThread
    public static UserProfile loadUserFromDB() {
        OwnUserInfoDao mUserInfoDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getOwnUserInfoDao();
        List<RoomDetail> userList = mUserInfoDao.loadAll();
        if (userList == null || userList.size() <= 0) {
            return null;
        }
        RoomDetail model = userList.get(0);
        UserProfile userInfo = new UserProfile();
        // These columns are unboxed directly, so each must be non-null in the stored row;
        // copyToDaoEntity fills every one of them.
        userInfo.setUid(model.getRoomId().longValue());
        userInfo.setNickname(model.getTitle());
        userInfo.setSign(model.getCoverUrl());
        userInfo.setAvatar(model.getGroupId().longValue());
        userInfo.setGender(model.getLiveType().intValue());
        userInfo.setLevel(model.getScreenType().intValue());
        userInfo.setBadge(model.getQuality().intValue());
        userInfo.setCertification(model.getNotice());
        userInfo.setCertificationType(model.getViewers().intValue());
        userInfo.waitingCertificationType = model.getLikes();
        userInfo.setInspector(model.getRecording().booleanValue());
        userInfo.setLiveTicketNum(model.getBitrate().intValue());
        // The fans count was narrowed to int on save, so only counts within int range come back
        // unchanged.
        userInfo.setFansNum((long) model.getFps().intValue());
        userInfo.setGroupCnt(model.getCategory().intValue());
        userInfo.setTopicLikedCnt(model.getCreateTime().longValue());
        userInfo.setGoodTopicCnt(model.getUpdateTime().longValue());
        userInfo.setFriendsNum(model.getRegion().intValue());
        userInfo.setFollowNum(model.getWidth().intValue());
        userInfo.setSendDiamondNum(model.getHeight().intValue());
        userInfo.setVodNum(model.getDelay().intValue());
        userInfo.setEarnNum(model.getMode().intValue());
        userInfo.setDiamondNum(model.getLevel().intValue());
        userInfo.setSentVirtualDiamondNum(model.getOrientation().intValue());
        userInfo.setVirtualDiamondNum(model.getScore().intValue());
        userInfo.coverPhoto = model.getTags();
        userInfo.setMiliaoId(model.getLocation());
        userInfo.setCarrotNumber(model.getEndTime().longValue());
        userInfo.setMiId(model.getStartTime().longValue());
        userInfo.setBirthday(model.getStreamUrl());
        userInfo.setConstellation(model.getPushUrl());
        userInfo.setUserType(model.getVersion().intValue());
        // A region that fails to parse is logged and skipped, so the rest of the profile still
        // loads.
        try {
            if (model.getThumbnail() != null) {
                userInfo.setRegion(new RegionInfo(Region.parseFrom(model.getThumbnail())));
            } else {
                userInfo.setRegion(null);
            }
        } catch (Exception e) {
            MyLog.infoWithThrowable("MyUserInfoManager", e);
        }
        // The remaining columns are null-checked: a null falls back to false or 0, and a null
        // firstAudit just keeps its current value.
        Boolean fa = model.getPrivateRoom();
        if (fa != null) {
            userInfo.firstAudit = fa.booleanValue();
        }
        userInfo.setRedname(model.getMuted() == null ? false : model.getMuted().booleanValue());
        userInfo.setVipLevel(model.getStatus() == null ? 0 : model.getStatus().intValue());
        userInfo.setVipDisable(model.getFollowed() == null ? false : model.getFollowed().booleanValue());
        userInfo.setVipHidden(model.getBlocked() == null ? false : model.getBlocked().booleanValue());
        userInfo.setSelected(model.isEnabledFlag());
        return userInfo;
    }

    @WorkerThread
    private boolean tryReadFromDB() {
        UserProfile user = loadUserFromDB();
        if (user != null) {
            // Installs the profile without saving it again, since it just came from the table; a
            // non-zero uid still posts KickOffEvent through setUser.
            setUser(user, false, "tryReadFromDB");
            return true;
        }
        return false;
    }

    /**
     * Replaces the stored row with the cached profile. SaveMyInfoOnSubscribe runs this on the io
     * thread, and it does nothing when no profile is cached.
     */
    @WorkerThread
    final void saveInfoIntoDB() {
        if (userInfo == null) {
            return;
        }
        OwnUserInfoDao mUserInfoDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getOwnUserInfoDao();
        // Deleting before inserting keeps at most one row, the one loadUserFromDB picks up.
        mUserInfoDao.deleteAll();
        RoomDetail model = new RoomDetail();
        copyToDaoEntity(model);
        // The region is serialized only when the locale type is not 3 and a region exists.
        // Otherwise the thumbnail column stays unset, and a later load yields a null region.
        if (!(LocaleUtils.getLocaleType() == 3 || userInfo.getRegion() == null)) {
            model.setThumbnail(userInfo.getRegion().toByteArray2());
        }
        MyLog.warn("MyUserInfoManager saveInfoIntoDB save, rowId : " + mUserInfoDao.insert(model));
    }

    // The entity's column names do not match the profile fields they store.
    void copyToDaoEntity(RoomDetail model) {
        model.setRoomId(Long.valueOf(userInfo.getUid()));
        model.setTitle(userInfo.getNickname());
        model.setCoverUrl(userInfo.getSign());
        model.setGroupId(Long.valueOf(userInfo.getAvatar()));
        model.setLiveType(Integer.valueOf(userInfo.getGender()));
        model.setScreenType(Integer.valueOf(userInfo.getLevel()));
        model.setQuality(Integer.valueOf(userInfo.getBadge()));
        model.setNotice(userInfo.getCertification());
        model.setViewers(Integer.valueOf(userInfo.getCertificationType()));
        model.setLikes(Integer.valueOf(userInfo.waitingCertificationType));
        model.setRecording(Boolean.valueOf(userInfo.isInspector()));
        model.setBitrate(Integer.valueOf(userInfo.getLiveTicketNum()));
        // The fans count is cast from long to int here, and loadUserFromDB widens it back.
        model.setFps(Integer.valueOf((int) userInfo.getFansNum()));
        model.setWidth(Integer.valueOf(userInfo.getFollowNum()));
        model.setRegion(Integer.valueOf(userInfo.getFriendsNum()));
        model.setCategory(Integer.valueOf(userInfo.getGroupCnt()));
        model.setCreateTime(Long.valueOf(userInfo.getTopicLikedCnt()));
        model.setUpdateTime(Long.valueOf(userInfo.getGoodTopicCnt()));
        model.setHeight(Integer.valueOf(userInfo.getSendDiamondNum()));
        model.setDelay(Integer.valueOf(userInfo.getVodNum()));
        model.setMode(Integer.valueOf(userInfo.getEarnNum()));
        model.setLevel(Integer.valueOf(userInfo.getDiamondNum()));
        model.setOrientation(Integer.valueOf(userInfo.getSentVirtualDiamondNum()));
        model.setScore(Integer.valueOf(userInfo.getVirtualDiamondNum()));
        model.setTags(userInfo.coverPhoto);
        // firstAudit goes into the privateRoom column, which loadUserFromDB reads back with a null
        // check.
        model.setPrivateRoom(Boolean.valueOf(userInfo.firstAudit));
        model.setMuted(Boolean.valueOf(userInfo.isRedname()));
        model.setStatus(Integer.valueOf(userInfo.getVipLevel()));
        model.setFollowed(Boolean.valueOf(userInfo.isVipDisable()));
        model.setBlocked(Boolean.valueOf(userInfo.isVipHidden()));
        model.setLocation(userInfo.getMiliaoId());
        model.setStartTime(Long.valueOf(userInfo.getMiId()));
        model.setEndTime(Long.valueOf(userInfo.getCarrotNumber()));
        model.setStreamUrl(userInfo.getBirthday());
        model.setPushUrl(userInfo.getConstellation());
        model.setEnabledFlag(Boolean.valueOf(userInfo.isSelected()));
        model.setVersion(Integer.valueOf(userInfo.getUserType()));
    }

    public void saveInfoInBackground() {
        // Saves in the background on the RxJava io scheduler; the caller is not told when it
        // finishes, and an error reaches only the log observer.
        Observable.create(new SaveOwnInfoOnSubscribe(this)).subscribeOn(Schedulers.io()).subscribe(new UserInfoLogObserver(this));
    }

    @WorkerThread
    public void readFromDB() {
        getInstance().tryReadFromDB();
    }

    public void setUser(@NonNull UserProfile user, boolean needSaveToDb, String trackingTag) {
        // Despite @NonNull, a null user is ignored and the cached profile is kept.
        if (user == null) {
            return;
        }
        // getNickname() reads the miliao-id field (getAvatarUrl() the nickname): the own name is kept in both
        user.setMiliaoId(user.getNickname());
        // The save reads userInfo only when it runs on the io thread, so it writes this profile or
        // any that replaced it in the meantime.
        userInfo = user;
        MyLog.infoWithTag("MyUserInfoManager", "set user, need save to DB: " + needSaveToDb + ", uid:" + userInfo.getUid());
        if (needSaveToDb) {
            Observable.create(new SaveMyInfoOnSubscribe(this)).subscribeOn(Schedulers.io()).subscribe(new UserInfoSaveObserver(this));
        }
        // KickOffEvent is posted for any non-zero uid, including profiles loaded from the table,
        // not only server updates.
        if (user.getUid() != 0) {
            EventBus.getDefault().post(new KickOffEvent());
            MyLog.warnWithTag("Switch account", "MyUserInfoManager from " + trackingTag);
        }
    }

    public boolean hasUser() {
        // A missing profile, or one with uid <= 0, counts as absent and triggers a table read; the
        // result is whether that read found a row.
        if (userInfo == null || userInfo.getUid() <= 0) {
            return tryReadFromDB();
        }
        return true;
    }

    @WorkerThread
    public boolean setUserInfo(PacketData packetData) {
        try {
            // Each failure path (null packet, null response, non-zero error code, parse or IO
            // exception) falls back to the stored profile. A true result can therefore mean a
            // table hit rather than fresh server data.
            if (packetData == null) {
                MyLog.infoWithTag("MyUserInfoManager", "setUserInfo packetData == null");
                return tryReadFromDB();
            }
            GetOwnInfoRsp response = GetOwnInfoRsp.parseFrom(packetData.getData());
            if (response == null) {
                MyLog.debugWithTag("MyUserInfoManager", " setUserInfo rsp == null");
                return tryReadFromDB();
            } else if (response.getErrorCode().intValue() != 0) {
                MyLog.warnWithTag("MyUserInfoManager", " setUserInfo rsp.getErrorCode() != 0, is " + response.getErrorCode());
                return tryReadFromDB();
            } else {
                // The new profile is filled while still local and is installed only once complete,
                // so readers of userInfo never see a half-filled one.
                UserProfile userInfo = new UserProfile();
                if (response.getPersonalInfo() != null) {
                    userInfo.applyMiliaoPersonalInfo(response.getPersonalInfo());
                }
                if (response.getPersonalData() != null) {
                    userInfo.applyPersonalData(response.getPersonalData());
                }
                if (response.getRankTopThreeListList() != null) {
                    userInfo.setRankTopThreeList(response.getRankTopThreeListList());
                }
                // The before-nickname, after-nickname and user-card medal lists are each converted
                // to MedalInfo and stored as interests primary, secondary and tertiary. These two
                // variables serve as scratch space for all three lists.
                List<Medal> beforeNicknameMedalList;
                List<MedalInfo> list;
                if (response.getBeforeNicknameMedalList() != null) {
                    beforeNicknameMedalList = response.getBeforeNicknameMedalList();
                    list = new ArrayList(beforeNicknameMedalList.size());
                    for (Medal medal : beforeNicknameMedalList) {
                        list.add(new MedalInfo(medal));
                    }
                    userInfo.setInterestsPrimary(list);
                }
                if (response.getAfterNicknameMedalList() != null) {
                    beforeNicknameMedalList = response.getAfterNicknameMedalList();
                    list = new ArrayList(beforeNicknameMedalList.size());
                    for (Medal medal : beforeNicknameMedalList) {
                        list.add(new MedalInfo(medal));
                    }
                    userInfo.setInterestsSecondary(list);
                }
                if (response.getUserCardMedalList() != null) {
                    beforeNicknameMedalList = response.getUserCardMedalList();
                    list = new ArrayList(beforeNicknameMedalList.size());
                    for (Medal medal : beforeNicknameMedalList) {
                        list.add(new MedalInfo(medal));
                    }
                    userInfo.setInterestsTertiary(list);
                }
                MyLog.warn("MyUserInfoManager setUserInfo from server and level is :" + userInfo.getLevel());
                // Installs the profile and schedules it to be written to the table.
                setUser(userInfo, true, "setUserInfo");
                return true;
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.verboseWithTagAndThrowable("MyUserInfoManager", "parse GetOwnInfoRsp fail", e);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Reached only after a parse or IO exception has been caught and logged.
        return tryReadFromDB();
    }

    public UserProfile getUser() {
        // A missing profile, or one with uid <= 0, triggers a table load; if the table is empty
        // too, the current value stays, and that value can be null.
        if (userInfo == null || userInfo.getUid() <= 0) {
            MyLog.warn("MyUserInfoManager getUser mMyInfo == null || mMyInfo.getUid() <= 0");
            UserProfile user = loadUserFromDB();
            if (user != null) {
                setUser(user, false, "getUser");
            }
        }
        // Fall back to the account's uid when the cached profile has none.
        if (userInfo != null && userInfo.getUid() == 0) {
            userInfo.setUid(UserAccountManager.getInstance().getUid());
        }
        return userInfo;
    }

    /**
     * Synchronized so that concurrent callers create at most one blank profile; callers then write
     * straight into it.
     */
    private synchronized void ensureMyInfoNotNull() {
        if (userInfo == null) {
            MyLog.infoWithTag("MyUserInfoManager", "ensureMyInfoNotNull");
            userInfo = new UserProfile();
        }
    }

    public long getUid() {
        // Uses the profile's uid only while logged in and only when that uid is non-zero;
        // otherwise it returns the account's uid, so after logout even a cached uid is ignored.
        if (!(userInfo == null || PacketSender.getInstance().isLoggedOut())) {
            if (userInfo.getUid() == 0) {
                return UserAccountManager.getInstance().getUid();
            }
            return userInfo.getUid();
        }
        return UserAccountManager.getInstance().getUid();
    }

    public String getNickname() {
        // Creates a blank profile first, so after clearDataFromDiffAccount this returns that blank
        // profile's miliao id instead of throwing.
        ensureMyInfoNotNull();
        return userInfo.getMiliaoId();
    }

    /**
     * getUuid, getUuidAsLong and getUserId all delegate to getUid and share its fallback rules.
     */
    public long getUuid() {
        return getUid();
    }

    public long getUuidAsLong() {
        return getUid();
    }

    public long getUserId() {
        return getUid();
    }

    /**
     * Key of the signed-in user's own session, the account's key.
     */
    public String getSessionKey() {
        return UserAccountManager.getInstance().getAccountKey();
    }

    /**
     * Timestamp of the user's avatar; 0 when there is none.
     */
    public long getAvatar() {
        // Delegates to getAnchorLevel, which returns the profile's getAvatar() value, or 0 when no
        // profile is cached; getAvatarTimestamp does the same.
        return getAnchorLevel();
    }

    public long getAvatarTimestamp() {
        return getAnchorLevel();
    }

    public long getRoomId() {
        // getRoomId and setUidValue read and write the profile's miId, creating a blank profile
        // first if needed.
        ensureMyInfoNotNull();
        return userInfo.getMiId();
    }

    public void setUidValue(long mid) {
        ensureMyInfoNotNull();
        userInfo.setMiId(mid);
    }

    public long getFollowCount() {
        ensureMyInfoNotNull();
        return userInfo.getCarrotNumber();
    }

    public void setCoins(long coins) {
        ensureMyInfoNotNull();
        // Writes the value into the profile's uid, which getUid then returns while logged in, and
        // posts KickOffEvent; nothing is saved to the table.
        userInfo.setUid(coins);
        EventBus.getDefault().post(new KickOffEvent());
    }

    public int getUserLevel() {
        if (userInfo != null) {
            // Returns the profile's age, or -1 when no profile is cached.
            return userInfo.getAge();
        }
        return -1;
    }

    public long getAnchorLevel() {
        if (userInfo != null) {
            return userInfo.getAvatar();
        }
        return 0;
    }

    public boolean isVipUser() {
        // Only userType 3 counts; with no profile the result is false.
        return userInfo != null ? userInfo.getUserType() == 3 : false;
    }

    public String getSignature() {
        if (userInfo != null) {
            // Returns the profile's colleague-name field, or an empty string when no profile is
            // cached.
            return userInfo.getColleagueName();
        }
        return "";
    }

    public void setFlagValue(boolean flag) {
        if (userInfo != null) {
            // The flag is also persisted through the background own-profile save; with no profile
            // nothing changes.
            userInfo.setSelected(flag);
            saveInfoInBackground();
        }
    }

    public void setIntValue(int mediaCount) {
        // This setter and the ones below change only the in-memory profile and do not write it to
        // the table themselves.
        ensureMyInfoNotNull();
        userInfo.setMediaCount(mediaCount);
    }

    public void setExtraInfo(AccountModel accountInfo) {
        ensureMyInfoNotNull();
        userInfo.setLiveInfo(accountInfo);
    }

    public AccountModel getExtraInfo() {
        ensureMyInfoNotNull();
        return userInfo.getLiveInfo();
    }

    public void setNicknameValue(String nickname) {
        ensureMyInfoNotNull();
        // The value is stored as extra text, and setSignatureValue stores its value as extra
        // description; copyToDaoEntity persists neither field.
        userInfo.setExtraText(nickname);
    }

    public void setSignatureValue(String signature) {
        ensureMyInfoNotNull();
        userInfo.setExtraDesc(signature);
    }

    public String getAvatarUrl() {
        // Returns the profile's nickname field, or an empty string when no profile is cached;
        // setAvatarUrl writes the same field and posts KickOffEvent.
        return userInfo != null ? userInfo.getNickname() : "";
    }

    public void setAvatarUrl(String avatarUrl) {
        ensureMyInfoNotNull();
        userInfo.setNickname(avatarUrl);
        EventBus.getDefault().post(new KickOffEvent());
    }

    public int getGender() {
        if (userInfo == null) {
            return -1;
        }
        MyLog.verbose("MyUserInfoManager getGender mMyInfo.getGender() == " + userInfo.getGender());
        return userInfo.getGender();
    }

    public int getAge() {
        if (userInfo != null) {
            return userInfo.getCertificationType();
        }
        return 0;
    }

    @Nullable
    public synchronized RegionInfo getMedal() {
        return userInfo != null ? userInfo.getRegion() : null;
    }

    public void clearDataFromDiffAccount() {
        MyLog.warn("Switch accountclearDataFromDiffAccount ");
        OwnUserInfoDao mUserInfoDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getOwnUserInfoDao();
        // Empties the stored row first, so a later table read cannot bring back the previous
        // account.
        mUserInfoDao.deleteAll();
        MyLog.infoWithTag("MyUserInfoManager", "deleteUser");
        // setUser installs a new empty profile and the next line clears the field to null, so
        // later getUser and hasUser calls fall back to the now-empty table.
        setUser(new UserProfile(), false, "deleteUser");
        userInfo = null;
    }
}
