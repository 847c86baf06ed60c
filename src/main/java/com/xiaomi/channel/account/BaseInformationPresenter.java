/*
 * Uploads a new avatar and profile fields for a profile editing view. uploadImg resolves a local
 * image path in the background, downloading it first when asked. Back on the main thread, it hands
 * that path to generateAtt, which reads the image size and builds an image Attachment.
 * uploadAttachment then sends it and reports the result and MD5 to the view. uploadUserInfo sends
 * the profile fields, with an avatar timestamp only if the last avatar upload succeeded, so its
 * result depends on calling it after that upload finishes.
 */
package com.xiaomi.channel.account;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.CommonUtils;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.releasepost.presenter.BaseRxPresenter;
import com.xiaomi.channel.releasepost.view.IRxView;
import com.xiaomi.channel.task.TaskCallBackWrapper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class BaseInformationPresenter extends BaseRxPresenter<BaseInformationPresenter.IBaseInformationView> {
    Attachment mImgAtt;
    /**
     * Written by the upload callback and read by uploadUserInfo. It stays false until an avatar
     * upload reports success.
     */
    boolean mAvatarSuc = false;
    
    public BaseInformationPresenter(IBaseInformationView mView) {
        super(mView);
    }
    
    private void uploadAttachment() {
        MyLog.infoWithTag(TAG, "uploadAttachment");
        AttachmentUploader.upload(this.mImgAtt, 1, new TaskCallBackWrapper() {
            @Override
            public void process(Object uploadSuc) {
                // The callback result must be a Boolean, since the cast unboxes it.
                mAvatarSuc = (boolean) uploadSuc;
                mView.notifyOnUploadAvatar(mAvatarSuc, mImgAtt.getMd5());
            }
        });
    }
    
    final void generateAtt(String localPath) {
        MyLog.infoWithTag(TAG, "generateAtt localPath =" + localPath);
        // only read the image bounds, the bitmap itself is not needed
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled. Android sets outWidth to -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(localPath, options);
        this.mImgAtt = new Attachment();
        this.mImgAtt.setType(2);
        this.mImgAtt.setLocalPath(localPath);
        this.mImgAtt.setWidth(options.outWidth);
        this.mImgAtt.setUploaded(true);
        this.mImgAtt.setHeight(options.outHeight);
        this.mImgAtt.setMimeType(MediaFiles.getMimeType(2, this.mImgAtt.getLocalPath()));
        uploadAttachment();
    }
    
    public void uploadImg(final String imgUrl, final boolean needDownload) {
        MyLog.infoWithTag(TAG, "uploadImg" + imgUrl + "  " + needDownload);
        AsyncTaskUtils.exe(new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... none) {
                // downloadFile runs here on the background thread, so network and disk work stay
                // off the main thread.
                String localImgUrl = needDownload ? CommonUtils.downloadFile(imgUrl) : imgUrl;
                MyLog.infoWithTag(TAG, " doInBackground localImgUrl =" + localImgUrl);
                return localImgUrl;
            }

            @Override
            protected void onPostExecute(String result) {
                MyLog.infoWithTag(TAG, " onPostExecute result =" + result);
                // An empty path reports true with a null MD5 to the view, and no attachment is
                // built or uploaded.
                if (TextUtils.isEmpty(result)) {
                    mView.notifyOnUploadAvatar(true, null);
                    return;
                }
                generateAtt(result);
            }
        }, new Void[0]);
    }
    
    public void uploadUserInfo(String nickName, String signature, Integer gender, String country, String city) {
        MyLog.infoWithTag(TAG, "uploadUserInfo");
        // The timestamp is null unless the last avatar upload succeeded, which ties this call to
        // the earlier uploadImg result.
        Long uploadAvatarTs = this.mAvatarSuc ? Long.valueOf(System.currentTimeMillis()) : null;
        UserInfoManager.uploadUserInfo(uploadAvatarTs, nickName, signature, gender, country, city, new TaskCallBackWrapper() {
            @Override
            public void process(Object uploadSuc) {
                mView.notifyOnUploadUserInfo((boolean) uploadSuc);
            }
        });
    }
    
    public interface IBaseInformationView extends IRxView {

        void notifyOnUploadAvatar(boolean result, String md5);

        void notifyOnUploadUserInfo(boolean result);
    }
}
