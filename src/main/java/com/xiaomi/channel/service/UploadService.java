/*
 * Uploads the signed-in user's profile after login or registration and reports the result with
 * AccountHelper.postStatusChanged. onHandleIntent copies the extras into fields and picks a path:
 * on first login, or when no inner avatar is flagged, uploadImg gets a local image, generateAtt
 * measures it, and uploadAttachment uploads it before uploadUserInfo sends the profile with the
 * image's md5 as token. When all inner fields are flagged, it posts status 2 directly; otherwise
 * it uploads the profile without an avatar. The callbacks read the fields set in onHandleIntent,
 * and mAvatarSuc decides whether a timestamp goes with the profile. On first login the profile is
 * also stored locally through UserInfoManager2.
 */
package com.xiaomi.channel.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.task.TaskCallBackWrapper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class UploadService extends IntentService {
    public final static String TAG = "UploadService";
    public final static String NICK_NAME = "nick_name";
    public final static String AVARTAR = "avatar";
    public final static String AVATAR_NEED_DOWNLOAD = "avatar_need_download";
    public final static String SEX = "inner_sex";
    public final static String BIRTHDAY = "birthday";
    public final static String HAS_INNER_AVARTAR = "has_inner_avatar";
    public final static String HAS_INNER_NICK_NAME = "has_inner_nick_name";
    public final static String HAS_INNER_BIRTHDAY = "has_inner_birthday";
    public final static String HAS_INNER_SEX = "has_inner_sex";
    public final static String EVENT_TYPE = "event_type";
    public final static String LOGIN_STATUS = "login_status";
    public final static String IS_TOURIST = "is_tourist";

    public final static int EVENT_TYPE_LOGIN = 1;
    public final static int EVENT_TYPE_REGIST = 2;

    public final static int FIRST_LOGIN_YES = 1;

    Attachment mImgAtt;
    String mNickName;
    String mBirthday;
    int mGender;
    /**
     * Starts true and is set false only when the avatar download or upload fails; uploadUserInfo
     * then sends a null timestamp.
     */
    boolean mAvatarSuc = true;

    private Boolean mNeedDownload;
    private String mImgUrl;
    private Integer mEventType;
    private boolean mIsFirstLogin = false;
    private boolean mIsTourist = true;

    public UploadService() {
        super("UploadService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("onBind");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        System.out.println("onCreate");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        System.out.println("onStart");
        // IntentService.onStartCommand calls onStart, so each start prints both lines before the
        // intent is queued for onHandleIntent.
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
        System.out.println("setIntentRedelivery");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        mNickName = bundle.getString(NICK_NAME);
        mImgUrl = bundle.getString(AVARTAR);
        mGender = bundle.getInt(SEX);
        mBirthday = bundle.getString(BIRTHDAY);
        // Absent extras fall back as follows: download is on, the event is login, gender is 0,
        // tourist is true, and a missing login status counts as not first login.
        mNeedDownload = bundle.getBoolean(AVATAR_NEED_DOWNLOAD, true);
        mEventType = bundle.getInt(EVENT_TYPE, EVENT_TYPE_LOGIN);
        int firstLogin = bundle.getInt(LOGIN_STATUS);
        mIsTourist = bundle.getBoolean(IS_TOURIST, true);
        if (firstLogin == FIRST_LOGIN_YES) {
            mIsFirstLogin = true;
            uploadImg(mImgUrl, mNeedDownload);
        } else {
            // getBoolean returns false for missing keys, so an intent without HAS_INNER_AVARTAR
            // takes the avatar upload path.
            Boolean hasAvatar = bundle.getBoolean(HAS_INNER_AVARTAR);
            Boolean hasInnerNamenName = bundle.getBoolean(HAS_INNER_NICK_NAME);
            Boolean hasInnerSex = bundle.getBoolean(HAS_INNER_SEX);
            Boolean hasInnerBirthday = bundle.getBoolean(HAS_INNER_BIRTHDAY);
            if (!hasAvatar) {
                uploadImg(mImgUrl, mNeedDownload);
            } else {
                if (hasInnerSex && hasInnerNamenName && hasInnerBirthday) {
                    // Status 2 is the same value posted after a successful profile upload, so a
                    // user with all inner fields counts as done without a network call.
                    AccountHelper.postStatusChanged(2);
                } else {
                    uploadUserInfo(mNickName, null, mGender, null, mBirthday);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        MyLog.infoWithTag(TAG, "destroy");
        super.onDestroy();
    }

    private void uploadAttachment() {
        MyLog.infoWithTag(TAG, "uploadAttachment");
        AttachmentUploader.upload(mImgAtt, 1, new TaskCallBackWrapper() {
            @Override
            public void process(Object object) {
                MyLog.infoWithTag(TAG, "object = " + object);
                String imgToken = null;
                // The callback result is cast to boolean: true means uploaded, and the
                // attachment's md5 becomes the avatar token; on false the token stays null.
                if ((boolean) object) {
                    imgToken = mImgAtt.getMd5();
                    MyLog.infoWithTag(TAG, "upload avartar to ksy success  mImgAtt url =" + mImgAtt.getUrl());
                } else {
                    mAvatarSuc = false;
                    MyLog.infoWithTag(TAG, "upload avartar to ksy failure");
                }
                // The profile is uploaded on both outcomes, so a failed avatar still leads to a
                // status 2 or 3 post.
                uploadUserInfo(mNickName, null, mGender, imgToken, mBirthday);
            }
        });
    }

    final void generateAtt(String localPath) {
        MyLog.infoWithTag(TAG, "generateAtt localPath =" + localPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels; on a
        // decode error both are -1 and are stored as they are.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        mImgAtt = new Attachment();
        mImgAtt.setType(2);
        mImgAtt.setLocalPath(localPath);
        mImgAtt.setWidth(options.outWidth);
        mImgAtt.setUploaded(true);
        mImgAtt.setHeight(options.outHeight);
        int filetype = 2;
        mImgAtt.setMimeType(MediaFiles.getMimeType(filetype, mImgAtt.getLocalPath()));
        uploadAttachment();
    }

    public void uploadImg(final String imgUrl, final boolean needDownload) {
        MyLog.infoWithTag(TAG, "uploadImg" + imgUrl + "  " + needDownload);
        AsyncTaskUtils.exe(new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String localImgUrl;
                if (needDownload) {
                    // When needDownload is set, the URL is fetched to a local path; an empty or
                    // null result is treated below as having no avatar.
                    localImgUrl = ClickUtils.downloadImage(imgUrl);
                } else {
                    localImgUrl = imgUrl;
                }
                MyLog.infoWithTag(TAG, " doInBackground localImgUrl =" + localImgUrl);
                return localImgUrl;
            }

            @Override
            protected void onPostExecute(String result) {
                MyLog.infoWithTag(TAG, " onPostExecute result =" + result);
                // A usable path continues to generateAtt and the attachment upload; otherwise
                // mAvatarSuc goes false and the profile is sent with no avatar.
                if (!TextUtils.isEmpty(result)) {
                    generateAtt(result);
                } else {
                    mAvatarSuc = false;
                    uploadUserInfo(mNickName, null, mGender, null, mBirthday);
                    MyLog.infoWithTag(TAG, "user has no avatar, upload userInfo　result =" + result);
                }
            }
        });
    }

    final void uploadUserInfo(String nickname, String signature, Integer gender, String avatar, String birthday) {
        MyLog.infoWithTag(TAG, "uploadUserInfo");
        Long ts = null;
        // Example: on first login a failed download sets mAvatarSuc false, so ts stays null, the
        // upload carries no timestamp and the local profile's avatar becomes 0.
        if (mAvatarSuc) {
            ts = System.currentTimeMillis();
        }
        // Status 2 is posted on success and 3 on failure; the signature argument is passed as
        // given, which every call here sets to null.
        UserInfoManager.uploadUserInfo(ts, nickname, signature, gender, avatar, birthday, new TaskCallBackWrapper() {
            @Override
            public void process(Object object) {
                if ((boolean) object) {
                    MyLog.warnWithTag(TAG, "uploadUserInfo success");
                    AccountHelper.postStatusChanged(2);
                } else {
                    AccountHelper.postStatusChanged(3);
                    MyLog.infoWithTag(TAG, "uploadUserInfo failed");
                }
            }
        });
        // This local update runs right after uploadUserInfo is called, without waiting for the
        // upload callback, using the gender and nickname from the intent.
        if (mIsFirstLogin) {
            UserProfile userProfile = new UserProfile();
            userProfile.setAvatar(ts == null ? 0 : ts);
            userProfile.setUid(UserAccountManager.getInstance().getUid());
            userProfile.setGender(mGender);
            userProfile.setNickname(mNickName);
            UserInfoManager2.getInstance().setUser(userProfile, true, "UploadService");
        }
    }
}
