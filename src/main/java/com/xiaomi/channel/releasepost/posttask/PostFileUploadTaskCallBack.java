/*
 * Receives the callbacks of one AttachmentUploader upload for a post attachment and reports them
 * to a UI Handler as messages. UPLOAD_PROGRESS and UPLOAD_FAILURE carry the original local path,
 * and UPLOAD_SUCCUSS carries the attachment with its new URL. On failure it starts a new upload of
 * the same attachment with a new callback whose try count is one higher, until the count reaches
 * MAX_TRY_TIMES. The Handler is held weakly, so once it is gone messages are dropped and no retry
 * starts.
 */
package com.xiaomi.channel.releasepost.posttask;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.report.ChatReporter;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.auth.ProcessTask;

import java.lang.ref.WeakReference;

public class PostFileUploadTaskCallBack implements ProcessTask {
    public final static String TAG = PostFileUploadTaskCallBack.class.getSimpleName();

    /**
     * Compared on every failure. For a callback created at count 1, failures at counts 1 and 2
     * retry and the one at 3 is reported, giving three uploads in all.
     */
    public static int MAX_TRY_TIMES = 3;

    public static final int UPLOAD_SUCCUSS = 1;
    public static final int UPLOAD_FAILURE = 2;
    public static final int UPLOAD_PROGRESS = 3;

    private Attachment mAtt;
    private int mAuthType;

    private WeakReference<Handler> mUIHandler;
    private int mThisTimes;   //重试次数
    /**
     * The path the UI knows the item by; it keys every message and is copied back onto the
     * attachment on success.
     */
    private String mOriginLocalPath;


    public PostFileUploadTaskCallBack(int mThisTimes, Attachment attachment, int authType, String originPath, Handler uiHandler) {
        this.mThisTimes = mThisTimes;
        // attachments of type 5 are not retried
        if (attachment.getType() == 5){
            this.mThisTimes = MAX_TRY_TIMES;
        }
        this.mAtt = attachment;
        this.mAuthType = authType;
        this.mOriginLocalPath = originPath;
        this.mUIHandler = new WeakReference<>(uiHandler);
    }

    public void processWithFailure(int errorCode) {
    }

    @Override
    public void process(Object obj) {
        // A true result does nothing; only false leads to failure handling, and a non-Boolean is
        // only logged.
        if (obj instanceof Boolean) {
            if (!(Boolean) obj) {
                MyLog.infoWithTag(TAG, "upload failure because object is not true");
                processFailure();
            }
        } else {
            MyLog.infoWithTag(TAG, "process callback not boolean");
        }
    }

    @Override
    public void processWithMore(Object... obj) {
        // Expects the uploaded file's URL as the second argument; fewer than two arguments or an
        // empty URL count as failure.
        if(obj != null && obj.length >= 2) {
            String fileUrl = (String) obj[1];
            if (TextUtils.isEmpty(fileUrl)) {
                MyLog.infoWithTag(TAG, "upload failure because url is empty");
                processFailure();
            } else {
                MyLog.infoWithTag(TAG, mAtt.getLocalPath() + "  upload success!");
                processSuccess(fileUrl);
            }
        } else {
            MyLog.infoWithTag(TAG, "upload failure because object is null");
            processFailure();
        }
    }

    /**
     * 开始上传的时候的逻辑
     */
    @Override
    public void startProcess() {
        MyLog.infoWithTag(TAG, mAtt.getLocalPath() + "  start to upload!");
    }

    /**
     * 上传进度更新
     *
     * @param progress 当前进度
     */
    @Override
    public void onProgress(double progress) {
        Message message = Message.obtain();
        message.what = UPLOAD_PROGRESS;
        // Progress is truncated to an int, so 42.9 becomes 42.
        message.arg1 = (int) progress;
        message.obj = mOriginLocalPath;
        if (mUIHandler.get() != null) {
            mUIHandler.get().sendMessage(message);
        }
    }

    private void processSuccess(String url) {                                 //图片上传成功
        mAtt.setLocalPath(mOriginLocalPath);
        mAtt.setUrl(url);
        Message message = Message.obtain();
        message.what = UPLOAD_SUCCUSS;
        message.obj = mAtt;
        if (mUIHandler.get() != null) {
            mUIHandler.get().sendMessage(message);
        }
        ChatReporter.reportUpload(mAtt.getMd5(), "" +mAtt.getFileSize(),url);
    }

    private void processFailure() {                                    //图片上传失败
        // With no Handler left, the failure is neither reported nor retried.
        if (mUIHandler.get() == null) {
            return;
        }
        if (this.mThisTimes >= MAX_TRY_TIMES) {
            Message message = Message.obtain();
            message.what = UPLOAD_FAILURE;
            message.obj = mOriginLocalPath;
            mUIHandler.get().sendMessage(message);
        } else {
            MyLog.infoWithTag(TAG, "retry upload " + mThisTimes + " times");
            PostFileUploadTaskCallBack uploadTaskCallBack = new PostFileUploadTaskCallBack(mThisTimes + 1, mAtt, mAuthType, mOriginLocalPath, mUIHandler.get());
            AttachmentUploader.upload(mAtt, mAuthType, uploadTaskCallBack);
        }

    }

}
