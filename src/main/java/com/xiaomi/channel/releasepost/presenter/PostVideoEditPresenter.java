/*
 * Reads video metadata and a single frame image for a video file off the main thread and hands
 * each result to a VideoInfoDataListener. getVideoParam probes the file with MP4Utils and checks
 * rotation with ClickUtils to build a VideoParams. loadFirstFrameData asks MultiProcessUtils for
 * the frame at a given time. Both chains subscribe on the io scheduler, observe on the main thread
 * and end at the presenter's DESTROY event, and both skip the callback when the listener or the
 * result is null. The two calls are independent and can be made in either order.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.repository.model.VideoParams;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.utils.MultiProcessUtils;
import com.xiaomi.utils.MP4Utils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostVideoEditPresenter extends BasePresenter2 {

    /**
     * Both callbacks run on the Android main thread, at most once per request.
     */
    public interface VideoInfoDataListener {
        void onVideoParamsGet(VideoParams videoParams);


        void onFirstFrameDataGet(PictureItemData pictureItemData);
    }

    VideoInfoDataListener mListener;

    public PostVideoEditPresenter(VideoInfoDataListener listener) {
        mListener = listener;
    }

    /**
     * When the file is reported as rotated, width and height are swapped, so a probed 1920 wide,
     * 1080 high rotated video yields a width of 1080 and a height of 1920. A path with no dot
     * gives lastIndexOf of -1, so the whole path becomes the format.
     */
    public void getVideoParam(final String path) {
        Observable.create(new Observable.OnSubscribe<VideoParams>() {
            @Override
            public void call(Subscriber<? super VideoParams> subscriber) {
                MP4Utils.MP4VideoInfo mp4VideoInfo = MP4Utils.probeMP4VideoInfo(path);
                boolean isRotated = ClickUtils.isVideoRotated(path);
                // The format is everything after the last dot, e.g. "clip.mp4" gives "mp4".
                VideoParams videoParams = new VideoParams(path.substring(path.lastIndexOf(".") + 1),
                        mp4VideoInfo.videoMediaName,
                        (int) mp4VideoInfo.frameRate,
                        mp4VideoInfo.videoBitRate,
                        isRotated ? mp4VideoInfo.height : mp4VideoInfo.width,
                        isRotated ? mp4VideoInfo.width : mp4VideoInfo.height,
                        mp4VideoInfo.keyFrameInterval,
                        mp4VideoInfo.audioMediaName,
                        mp4VideoInfo.samplingRate,
                        mp4VideoInfo.audioBitRate);
                // Emits exactly one VideoParams and completes; any exception thrown before this
                // point goes to the error action instead.
                subscriber.onNext(videoParams);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<VideoParams>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<VideoParams>() {
                    @Override
                    public void call(VideoParams videoParams) {
                        if (null != videoParams && null != mListener) {
                            mListener.onVideoParamsGet(videoParams);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures while probing end here with no callback and no log.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Passes timeMs unchanged to MultiProcessUtils. The result may be null, which reaches onNext
     * and is filtered there.
     */
    public void loadFirstFrameData(final String videoPath, final long timeMs) {
        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
            @Override
            public void call(Subscriber<? super PictureItemData> subscriber) {
                PictureItemData pictureItemData = MultiProcessUtils.getVideoFrameData(videoPath, timeMs);
                subscriber.onNext(pictureItemData);
                subscriber.onCompleted();
            }
        })
                .compose(this.<PictureItemData>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PictureItemData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged and the listener is not called.
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(PictureItemData pictureItemData) {
                        if (null != mListener && null != pictureItemData) {
                            mListener.onFirstFrameDataGet(pictureItemData);
                        }
                    }
                });
    }


}
