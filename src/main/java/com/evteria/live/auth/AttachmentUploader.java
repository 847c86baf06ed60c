package com.evteria.live.auth;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 上传附件的入口：交给 {@link Ks3Uploader}，结果与进度报给 {@link ProcessTask}。
 * mode 是上传用途（1 头像，5 图片，7 音视频/文件，-1 按对象 id 上传）。
 */
public class AttachmentUploader {
    private static final String TAG = "AttachmentUploader";

    /**
     * 在调用线程上开始上传（鉴权请求是同步的，调用方应在后台线程）
     */
    public static void upload(Attachment attachment, int mode, ProcessTask listener) {
        Observable.create(new UploadSubscribe(attachment, listener, mode))
                .subscribe(new BooleanResultAction(listener), new UploadErrorAction(listener));
    }

    /**
     * 在 io 线程上开始上传
     */
    public static void uploadAsync(Attachment attachment, int mode, ProcessTask listener) {
        Observable.create(new UploadSubscribe(attachment, listener, mode))
                .subscribeOn(Schedulers.io())
                .subscribe(new BooleanResultAction(listener), new UploadErrorAction(listener));
    }

    /**
     * 文件上传成功后把远端地址交给调用方
     */
    static void afterUpload(String path, String name, String url, ProcessTask listener) {
        MyLog.infoWithTag(TAG, "afterUpload " + path + " " + name + " -> " + url);
        if (listener != null) {
            listener.process(true);
            listener.processWithMore(true, url);
        }
    }

    private static final class UploadErrorAction implements Action1<Throwable> {
        final ProcessTask listener;

        UploadErrorAction(ProcessTask listener) {
            this.listener = listener;
        }

        @Override
        public void call(Throwable throwable) {
            MyLog.warnWithTag(TAG, "upload failed " + throwable);
            if (listener != null) {
                listener.process(false);
            }
        }
    }
}
