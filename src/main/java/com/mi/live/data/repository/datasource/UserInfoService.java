/*
 * Singleton that performs the blocking user-profile calls to the server. Each call serializes a
 * protobuf request and passes it to sendRequest, which wraps it in a PacketData with a command
 * string and hands it to PacketSender.sendSync. getUserData2 and getUserHomePageData block and
 * return a model object or null. uploadUserProperties and updateExtUserInfo wrap the OnSubscribe
 * classes in Observables, so the send happens only on subscription. A homepage fetch with retcode
 * 0 refreshes BuddyCache, and retcode 3001 drops the user from ContactsStore or BuddyCache.
 */
package com.mi.live.data.repository.datasource;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.HomepageData;
import com.mi.live.data.repository.model.PersonalProfile;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.User.GetHomepageReq;
import com.evteria.live.proto.User.GetHomepageResp;
import com.evteria.live.proto.User.GetUserInfoByIdReq;
import com.evteria.live.proto.User.GetUserInfoByIdRsp;
import com.evteria.live.proto.User.PersonalInfo;
import com.evteria.live.proto.User.UploadUserPropertiesRsp;

import java.io.IOException;
import java.util.List;

import rx.Observable;

/**
 * 拉取个人信息的远程调用
 */
public class UserInfoService {
    final static String TAG = "a";

    private UserInfoService() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization keeps that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final UserInfoService INSTANCE = new UserInfoService();
    }

    public static UserInfoService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 发送协议给服务器的抽象层
     */
    static PacketData sendRequest(final byte[] body, final String command) {
        // Blocks the calling thread until sendSync returns. Every caller in this package treats a
        // null return as failure.
        PacketData data = new PacketData();
        data.setCommand(command);
        data.setData(body);
        return PacketSender.getInstance().sendSync(data, 7000);
    }

    /**
     * Returns null for a null response, a nonzero error code, null personal info or a parse
     * failure. Each of these is logged except IOException, which is only printed. Unlike
     * getUserHomePageData, the uuid is not checked before sending.
     */
    public PersonalProfile getUserData2(long uuid) {
        PersonalProfile userData = null;
        byte[] reqData = new GetUserInfoByIdReq.Builder()
                .setZuid(uuid)
                .build()
                .toByteArray();
        PacketData rspData = sendRequest(reqData, "miliao.user.getuserinfobyid");
        if (rspData != null) {
            try {
                GetUserInfoByIdRsp response = GetUserInfoByIdRsp.parseFrom(rspData.getData());
                PersonalInfo personalInfo = response.getPersonalInfo();
                if (response.getErrorCode() == 0 && personalInfo != null) {
                    userData = new PersonalProfile(personalInfo);
                } else {
                    MyLog.errorWithTag(TAG, " getUserData() : rsp errorcode = " + response.getErrorCode()
                            + " and user info = " + personalInfo);
                }

            } catch (InvalidProtocolBufferException e) {
                MyLog.errorWithTag(TAG, "getUserData " + e);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            MyLog.errorWithTag(TAG, " getUserData() : rspData == null!");
        }

        return userData;
    }

    /**
     * 获取用户主页数据
     */
    public HomepageData getUserHomePageData(final long uuid, final boolean getLiveInfo) {
        // An id of 0 or below returns null without sending a request.
        if (uuid <= 0) {
            MyLog.errorWithTag(TAG, "getUserHomePageData params error : uuid =" + uuid);
            return null;
        }
        // Extension info is always requested; live info is requested only when getLiveInfo is
        // true.
        byte[] reqData = new GetHomepageReq.Builder()
                .setZuid(uuid)
                .setGetLiveInfo(getLiveInfo)
                .setGetUserInfoExtension(true)
                .build()
                .toByteArray();
        PacketData rspData = sendRequest(reqData, "miliao.user.gethomepage");
        if (rspData != null) {
            try {
                GetHomepageResp rsp = GetHomepageResp.parseFrom(rspData.getData());
                // On retcode 0, builds HomepageData and, when it holds a profile, refreshes
                // BuddyCache before returning it.
                if (rsp != null && rsp.getRetCode() == 0) {
                    HomepageData data = new HomepageData(uuid, rsp);
                    if (data.profile != null) {
                        updateUserCache(data.profile);
                    }
                    return data;
                }
                // On retcode 3001, returns HomepageData built with the true flag and removes the
                // user locally. A stored contact is removed and its BuddyCache entry evicted;
                // otherwise only the BuddyCache entry is removed.
                if (rsp != null && rsp.getRetCode() == 3001) {
                    HomepageData data = new HomepageData(uuid, true);
                    if (ContactsStore.getInstance().hasContact(uuid)) {
                        ContactsStore.getInstance().removeContact(uuid);
                        BuddyCache.getInstance().evictEntry(uuid);
                    } else {
                        BuddyCache.getInstance().removeEntry(uuid);
                    }
                    return data;
                }
                // A null rsp and any retcode other than 0 or 3001 end up here, and the method then
                // returns null.
                MyLog.errorWithTag(TAG, "getUserHomePageData rsp is null");
            } catch (InvalidProtocolBufferException e) {
                MyLog.errorWithTag(TAG, "getUserHomePageData exception = " + e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag(TAG, "getUserHomePageData rspData is null");
        }
        return null;
    }


    /**
     * getOrFetch is called only to choose a branch. Both branches put a new entry made of uid,
     * nickname and avatar, with flag true and the profile's focused value.
     */
    private static void updateUserCache(PersonalProfile tempUser) {
        if (BuddyCache.getInstance().getOrFetch(tempUser.uid) != null) {
            BuddyCache.BuddyCacheEntry buddyCacheEntry = new BuddyCache.BuddyCacheEntry(tempUser.uid, tempUser.nickname, tempUser.avatar);
            BuddyCache.getInstance().put(buddyCacheEntry, true, tempUser.focused);
        } else {
            BuddyCache.BuddyCacheEntry buddyCacheEntry = new BuddyCache.BuddyCacheEntry(tempUser.uid, tempUser.nickname,
                    tempUser.avatar);
            BuddyCache.getInstance().put(buddyCacheEntry, true, tempUser.focused);
        }
    }


    /**
     * 上传个人属性 性别 昵称 签名 生日等
     */
    public static Observable<UploadUserPropertiesRsp> uploadUserProperties(final long uuid, String nickname, String sign, String birthday,
                                                                           int gender) {
        // The constructor takes gender before birthday, the reverse of this method's parameter
        // order.
        return Observable.create(new UploadUserPropertiesCall(uuid, nickname, sign, gender, birthday));
    }

    /**
     * 上传额外属性 职业等
     */
    public static Observable<Boolean> updateExtUserInfo(long uuid,
                                                        String career,
                                                        String field,
                                                        String organization,
                                                        String hometown,
                                                        String videocoverUrl,
                                                        String videourl,
                                                        List<String> labelOfCareer,
                                                        List<String> labelOfField,
                                                        List<String> labelOfOranization,
                                                        List<String> labelOfInterest,
                                                        List<String> labelOfProfessional,
                                                        List<String> labelOfLifePhotography,
                                                        List<String> labelOfTechnology) {
        // Labels map by position to types 1 to 7: career, field, organization and interest become
        // types 1 to 4. Life photography becomes type 5, technology type 6 and professional type
        // 7.
        return Observable.create(new ExtUserInfoUploadCall(uuid, career, field, organization, hometown,
                videocoverUrl, videourl, labelOfCareer, labelOfField, labelOfOranization,
                labelOfInterest, labelOfLifePhotography, labelOfTechnology,
                labelOfProfessional));
    }
}
