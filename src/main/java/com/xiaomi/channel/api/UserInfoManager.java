package com.xiaomi.channel.api;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.proto.User.GetOwnSettingReq;
import com.evteria.live.proto.User.GetOwnSettingRsp;
import com.evteria.live.proto.User.UploadUserSettingReq;
import com.evteria.live.proto.User.UploadUserSettingRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.xiaomi.channel.proto.MiliaoUser.UploadUserPropertiesReq;
import com.xiaomi.channel.proto.MiliaoUser.UploadUserPropertiesRsp;
import com.xiaomi.channel.task.TaskCallBackWrapper;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户资料与关系的查询入口
 */
public class UserInfoManager {
    /**
     * userType 3 marks a company account, the same value that UserInfoManager2.isVipUser checks.
     */
    public static final int USER_TYPE_COLLEAGUE = 3;

    /**
     * Fetches the profile from the server, which also refreshes the buddy cache; null when the
     * request fails. Every caller asks for a fresh profile, so the cache is never read first.
     */
    public static UserProfile getUserInfoByUuid(long uuid, boolean fromCache, boolean isOwn) {
        return UserInfoRepository.getUserInfo(uuid);
    }

    public static boolean isColleague(int userType) {
        return userType == USER_TYPE_COLLEAGUE;
    }

    /**
     * Reloads the user's profile so that the buddy cache holds the current relation.
     */
    public static void updateRelationFromServer(long uuid) {
        UserInfoRepository.getUserInfo(uuid);
    }

    public static void updateRelationListFromServer(List<Long> uuids) {
        for (long uuid : uuids) {
            updateRelationFromServer(uuid);
        }
    }

    private static final String TAG = "UserInfoManager";

    /**
     * Sends the given profile fields of the signed-in user to the server; a null field is left as
     * it is there. On success the own profile is changed to match. The callback gets true or false
     * on the main thread.
     *
     * @param avatarTs  time of the new avatar, or null when the avatar did not change
     * @param avatarMd5 md5 of the uploaded avatar image, or null
     */
    public static void uploadUserInfo(final Long avatarTs, final String nickname, final String sign, final Integer gender,
                                      final String avatarMd5, final String birthday, final TaskCallBackWrapper callBack) {
        Observable.fromCallable(() -> {
            UploadUserPropertiesReq.Builder builder = new UploadUserPropertiesReq.Builder()
                    .setZuid(UserInfoManager2.getInstance().getUid());
            if (avatarTs != null) {
                // The server keeps the avatar time in seconds.
                builder.setAvatar(avatarTs / 1000);
            }
            if (!TextUtils.isEmpty(avatarMd5)) {
                builder.setAvatarMd5(avatarMd5);
            }
            if (!TextUtils.isEmpty(nickname)) {
                builder.setNickname(nickname);
            }
            if (sign != null) {
                builder.setSign(sign);
            }
            if (gender != null) {
                builder.setGender(gender);
            }
            if (!TextUtils.isEmpty(birthday)) {
                builder.setBirthday(birthday);
            }
            if (!uploadUserProperties(builder.build())) {
                return false;
            }
            UserProfile user = UserInfoManager2.getInstance().getUser();
            if (user != null) {
                if (avatarTs != null) {
                    user.setAvatar(avatarTs / 1000);
                }
                if (!TextUtils.isEmpty(nickname)) {
                    user.setNickname(nickname);
                }
                if (sign != null) {
                    user.setSign(sign);
                }
                if (gender != null) {
                    user.setGender(gender);
                }
                if (!TextUtils.isEmpty(birthday)) {
                    user.setBirthday(birthday);
                }
                UserInfoManager2.getInstance().setUser(user, true, TAG);
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callBack != null) {
                        callBack.process(result);
                    }
                }, throwable -> {
                    MyLog.verboseWithTagAndThrowable(TAG, "uploadUserInfo error", throwable);
                    if (callBack != null) {
                        callBack.process(false);
                    }
                });
    }

    /**
     * Uploads the image at the local path and makes it the cover photo of the signed-in user.
     */
    public static void uploadUserCover(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        final Attachment att = new Attachment();
        att.setType(2);
        att.setLocalPath(localPath);
        att.setWidth(options.outWidth);
        att.setHeight(options.outHeight);
        att.setMimeType(MediaFiles.getMimeType(2, localPath));
        AttachmentUploader.uploadAsync(att, 5, new TaskCallBackWrapper() {
            @Override
            public void process(Object uploadSuc) {
                if (!(boolean) uploadSuc || TextUtils.isEmpty(att.getUrl())) {
                    MyLog.warnWithTag(TAG, "uploadUserCover upload failed " + localPath);
                    return;
                }
                boolean result = uploadUserProperties(new UploadUserPropertiesReq.Builder()
                        .setZuid(UserInfoManager2.getInstance().getUid())
                        .setCoverPhoto(att.getUrl())
                        .build());
                UserProfile user = UserInfoManager2.getInstance().getUser();
                if (result && user != null) {
                    user.coverPhoto = att.getUrl();
                    UserInfoManager2.getInstance().setUser(user, true, TAG);
                }
            }
        });
    }

    private static boolean uploadUserProperties(UploadUserPropertiesReq request) {
        UploadUserPropertiesRsp rsp = ProtoRequestSender.sendRequest(request, "miliao.user.uploaduserpro",
                UploadUserPropertiesRsp.ADAPTER);
        MyLog.infoWithTag(TAG, "uploadUserProperties rsp: " + rsp);
        return rsp != null && rsp.retCode != null && rsp.retCode == 0;
    }

    /**
     * Reads the signed-in user's notification settings from the server into the preferences the
     * settings pages show; a setting the server does not send keeps its local value. Blocks, so
     * callers run it off the main thread.
     */
    public static void getPushSetting() {
        GetOwnSettingRsp rsp = ProtoRequestSender.sendRequest(new GetOwnSettingReq(UserInfoManager2.getInstance().getUid()),
                "miliao.user.getownsetting", GetOwnSettingRsp.ADAPTER);
        if (rsp == null || rsp.getRetCode() != 0) {
            MyLog.warnWithTag(TAG, "getPushSetting failed rsp: " + rsp);
            return;
        }
        putSetting("setting_noti_no_disturb", rsp.isNotifyNoDisturb, false);
        putSetting("preference_new_message_notify_detail", rsp.isShowNewMessageDetail, false);
        putSetting("preference_open_message_voice", rsp.isNotifyNoSound, true);
        putSetting("preference_open_message_vibrate", rsp.isNotifyNoShake, true);
        putSetting("preference_bunny_message_notify", rsp.isShowEncryptedRabbitNotify, false);
        putSetting("pre_key_is_show_greet_notify", rsp.isShowGreetNotify, false);
        putSetting("pref_enable_call_notify", rsp.isVideoNotify, false);
        putSetting("pref_enable_call_sound", rsp.isVideoNotifySound, false);
        putSetting("pref_enable_call_vibrate", rsp.isVideoNotifyShake, false);
        putSetting("pref_enable_broadcast_notify", rsp.isReceiveBroadcastNotify, false);
    }

    /**
     * @param inverted the server keeps the opposite flag (e.g. "no sound" for the voice switch)
     */
    private static void putSetting(String prefKey, Boolean serverValue, boolean inverted) {
        if (serverValue != null) {
            Prefs.putBoolean2(GlobalData.app(), prefKey, inverted != serverValue);
        }
    }

    /**
     * Sends one notification setting, named by its preference key, to the server. Blocks, so
     * callers run it off the main thread; the caller stores the value when this returns true.
     */
    public static boolean uploadPushSetting(String prefKey, boolean value) {
        UploadUserSettingReq.Builder builder = new UploadUserSettingReq.Builder()
                .setZuid(UserInfoManager2.getInstance().getUid());
        switch (prefKey) {
            case "setting_noti_no_disturb":
                builder.setIsNotifyNoDisturb(value);
                break;
            case "preference_new_message_notify_detail":
                builder.setIsShowNewMessageDetail(value);
                break;
            case "preference_open_message_voice":
                builder.setIsNotifyNoSound(!value);
                break;
            case "preference_open_message_vibrate":
                builder.setIsNotifyNoShake(!value);
                break;
            case "preference_bunny_message_notify":
                builder.setIsShowEncryptedRabbitNotify(value);
                break;
            case "pre_key_is_show_greet_notify":
                builder.setIsShowGreetNotify(value);
                break;
            case "pref_enable_call_notify":
                builder.setIsVideoNotify(value);
                break;
            case "pref_enable_call_sound":
                builder.setIsVideoNotifySound(value);
                break;
            case "pref_enable_call_vibrate":
                builder.setIsVideoNotifyShake(value);
                break;
            case "pref_enable_broadcast_notify":
                builder.setIsReceiveBroadcastNotify(value);
                break;
            default:
                MyLog.warnWithTag(TAG, "uploadPushSetting unknown key " + prefKey);
                return false;
        }
        UploadUserSettingRsp rsp = ProtoRequestSender.sendRequest(builder.build(), "miliao.user.uploadusersetting",
                UploadUserSettingRsp.ADAPTER);
        return rsp != null && rsp.getErrorCode() == 0;
    }
}
