/*
 * Base for a task that publishes one post. It holds the release data, a cancel flag and an
 * optional listener. Result, progress and cancel reports are posted to the main looper, so the
 * listener is always called on the main thread whatever thread reports. With no listener set, each
 * report is a no-op.
 */
package com.xiaomi.channel.releasepost.posttask;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.channel.releasepost.listener.OnReleasePostResultListener;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

/**
 * 发布一个Post的基类，不同的Post发布过程继承这个类后自己实现
 */
public abstract class BaseReleasePostTask<T extends BasePostReleaseData> {

    protected T mReleaseData;

    OnReleasePostResultListener mOnReleasePostResultListener;

    /**
     * cancel() only sets this flag; in BasePicAndTextPostTask it is checked by the upload handler.
     */
    protected boolean mNeedCancel = false; //发布任务是否需要取消了

    public BaseReleasePostTask(T data) {
        mReleaseData = data;
    }

    public abstract void execute();

    public void cancel() {
        mNeedCancel = true;
    }


    private Handler mResultUIHandler = new Handler(Looper.getMainLooper());

    /**
     * On success, progress 100 is posted first through the same handler, so the listener sees 100%
     * before the success result.
     */
    protected void onReleaseResult(final boolean result) {
        if (result) {//表示成功那么进度应该是百分百吧
            onReleaseProgress(100);
        }
        mResultUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnReleasePostResultListener != null) {
                    mOnReleasePostResultListener.onReleaseResult(mReleaseData, result);
                }
            }
        });
    }

    protected void onReleaseProgress(final int progress) {
        mResultUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnReleasePostResultListener != null) {
                    mOnReleasePostResultListener.onReleaseProgress(mReleaseData, progress);
                }
            }
        });
    }

    public void onCancelResult(final boolean result) {
        mResultUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnReleasePostResultListener != null) {
                    mOnReleasePostResultListener.onReleaseCancelResult(mReleaseData, result);
                }
            }
        });
    }

    public void setOnReleasePostResultListener(OnReleasePostResultListener onReleasePostResultListener) {
        this.mOnReleasePostResultListener = onReleasePostResultListener;
    }


}
