/*
 * Uploads local picture and video files as attachments and reports each step to a
 * FileProcessResultListener on the main thread. processImage and decodeVideoInfo read file
 * metadata on an IO thread and hand back item data. uploadData then records the item in
 * mWorkingList, keyed by its path, and starts a compressed upload. A video's cover picture is
 * uploaded first, and only the cover's success starts uploadVideo; mVideoCoverMap links each cover
 * path back to its video. Upload outcomes arrive as messages on mUIHandler and are resolved by
 * processSuccess and processFailure, which remove the finished item from mWorkingList.
 */
package com.xiaomi.channel.releasepost.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.posttask.PostFileUploadTaskCallBack;
import com.xiaomi.channel.releasepost.utils.MultiProcessUtils;
import com.xiaomi.channel.releasepost.utils.PostAttachmentUtil;
import com.xiaomi.utils.MP4Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MultiFileProcessPresenter extends BasePresenter2 {
    FileProcessResultListener mListener;
    /**
     * Items still in flight, keyed by file path; a video is keyed by its video path, not its cover
     * path. An item removed from here is ignored by later success, failure and progress messages
     * for that path.
     */
    Map<String, BaseMultiItemData> mWorkingList;
    /**
     * Holds the last progress value seen per path so repeated progress messages can be dropped; it
     * is created on the first progress message.
     */
    Map<String, Integer> mProgressMap;
    /**
     * Maps a cover picture's path to the video it belongs to, so the cover's upload result can be
     * routed back to that video.
     */
    private Map<String, VideoItemData> mVideoCoverMap;
    /**
     * Runs on the main looper, so upload callbacks reach the listener on the UI thread. It is
     * handed to every PostFileUploadTaskCallBack. What 1 carries the uploaded Attachment, what 2
     * the failed path, and what 3 a progress value in arg1 with the path in obj.
     */
    Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    processSuccess((Attachment) msg.obj);
                    break;
                case 2:
                    processFailure((String) msg.obj);
                    break;
                case 3:
                    int progress = msg.arg1;
                    String path = (String) msg.obj;
                    if (mProgressMap == null) {
                        mProgressMap = new HashMap<>();
                    }

                    // Repeated values are dropped: for 40, 40, 55 on one path, the listener sees
                    // only 40 and 55.
                    if (mProgressMap.containsKey(path)){
                        if (mProgressMap.get(path) == progress)
                            break;
                    }

                    mProgressMap.put(path, progress);

                    // Progress is still recorded for paths outside the working list, such as a
                    // video's cover, but only working-list items are reported.
                    if (!mWorkingList.containsKey(path))
                        break;

                    if (mListener != null)
                        mListener.onUploadProgress(mWorkingList.get(path), progress);
                default:
                    break;
            }
        }
    };
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes; the product fits in an int before it is widened to
     * long.
     */
    private static final long MAX_VIDEO_SIZE = 300 * 1024 * 1024;

    public MultiFileProcessPresenter(FileProcessResultListener mListener){
        this.mListener = mListener;
    }

    /**
     * Also true before any upload has started, because the map is created only in uploadData.
     */
    public boolean isWorkingListEmpty(){
        if (mWorkingList != null){
            return mWorkingList.isEmpty();
        }else {
            return true;
        }
    }

    /**
     * Reads picture info off the main thread and passes it to onCameraSizeGet; an empty path or a
     * missing file produces no callback.
     */
    public void processImage(final String path){
        if (TextUtils.isEmpty(path))
            return;

        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
            @Override
            public void call(Subscriber<? super PictureItemData> subscriber) {
                File file = new File(path);
                if (!file.exists()){
                    subscriber.onCompleted();
                    return;
                }

                PictureItemData data = MultiProcessUtils.getImageInfo(path);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PictureItemData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PictureItemData data) {
                        if (data == null)
                            return;

                        if (mListener != null){
                            mListener.onCameraSizeGet(data);
                        }
                    }
                });
    }

    /**
     * Collects the cover frame, duration and MP4 stream parameters for a video on an IO thread and
     * hands the result to onVideoInfoGet.
     */
    public void decodeVideoInfo(final String path){
       if (TextUtils.isEmpty(path))
           return;

        Observable.create(new Observable.OnSubscribe<VideoItemData>() {
            @Override
            public void call(Subscriber<? super VideoItemData> subscriber) {
                File file = new File(path);
                //判断原始视频是否超过300M
                long oldSize = file.length();
                if (oldSize > MAX_VIDEO_SIZE) {
                    ToastHelper2.showResId(R.string.max_video_size_tip);
                    subscriber.onCompleted();
                    return;
                }

                long length = ClickUtils.getVideoDuration(path);
                PictureItemData coverData = MultiProcessUtils.getVideoFrameData(path, 80);

                // Without a cover frame the stream completes without emitting an item, so the
                // listener is never told about this video.
                if (coverData != null) {
                    VideoItemData data = new VideoItemData(path);
                    data.setVideoCover(coverData);
                    data.setWidth(coverData.getWidth());
                    data.setHeight(coverData.getHeight());
                    data.setDuration(length);

                    MP4Utils.MP4VideoInfo info = MP4Utils.probeMP4VideoInfo(
                            path);
                    // For a rotated video the probed sizes are swapped, so a 1920x1080 stream
                    // flagged as rotated is stored as width 1080 and height 1920.
                    boolean rotate = ClickUtils.isVideoRotated(path);
                    // Takes the text after the last dot, so "clip.mp4" gives "mp4"; a path with no
                    // dot yields the whole path, because lastIndexOf returns -1.
                    data.setPackageFormat(path.substring(path.lastIndexOf(".")+1));
                    data.setVCodec(info.videoMediaName);
                    data.setFrameRate((int)info.frameRate);
                    data.setBitRate(info.videoBitRate);
                    data.setVideoParamWidth(rotate ? info.height : info.width);
                    data.setVideoParamHeight(rotate ? info.width : info.height);
                    data.setKeyFrameInterval(info.keyFrameInterval);
                    data.setAudioMediaName(info.audioMediaName);
                    data.setSamplingRate(info.samplingRate);
                    data.setAudioBitRate(info.audioBitRate);

                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoItemData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VideoItemData data) {
                        if (data == null)
                            return;

                        if (mListener != null){
                            mListener.onVideoInfoGet(data);
                        }
                    }
                });
    }

    /**
     * Starts uploading an item whose file exists. The item goes into mWorkingList before the
     * upload starts, so results arriving on mUIHandler can find it.
     */
    public void uploadData(BaseMultiItemData data){
        if (data == null || TextUtils.isEmpty(data.getmPath()))
            return;

        if (!new File(data.getmPath()).exists())
            return;

        if (mWorkingList == null) {
            mWorkingList = new HashMap<>();
        }

        // A video without a cover is neither uploaded nor tracked. With a cover, only the cover is
        // sent now, and the video itself follows from processSuccess.
        if (data instanceof VideoItemData) {
            VideoItemData videoData = (VideoItemData) data;
            PictureItemData coverData = videoData.getVideoCover();
            if (coverData != null) {
                if (mVideoCoverMap == null) {
                    mVideoCoverMap = new HashMap<>();
                }

                mVideoCoverMap.put(coverData.getmPath(), videoData);
                mWorkingList.put(videoData.getmPath(), videoData);
                uploadPicture(coverData);
            }
        } else if (data instanceof PictureItemData) {
            mWorkingList.put(data.getmPath(), data);
            uploadPicture((PictureItemData) data);
        }
    }

    /**
     * Stops tracking an item. Its upload keeps running, but later results for that path are no
     * longer reported, and a video whose cover finishes afterwards is not uploaded.
     */
    public void removeUpload(BaseMultiItemData mData){
        if (mData == null || mWorkingList == null)
            return;

        mWorkingList.remove(mData.getmPath());
    }

    /**
     * This is the second stage of a video upload, reached only after its cover succeeded. A
     * missing file or failed compression emits false and reports failure for the video path.
     */
    private void uploadVideo(VideoItemData data){
        final String videoPath = data.getmPath();
        final int width = data.getWidth();
        final int height = data.getHeight();
        final long duration = data.getDuration();

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!PostAttachmentUtil.checkResourceExist(videoPath)) {
                    ToastHelper2.showResId(R.string.release_video_not_exist);
                    MyLog.e(TAG, "ready to preProcess video but file not exist");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                Attachment attachment = PostAttachmentUtil.onCompressAttachmentGet(videoPath, width,
                        height, duration);

                if (attachment == null){
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // A started upload is followed only by onCompleted; the outcome is left to the
                // callback that holds mUIHandler.
                AttachmentUploader.upload(attachment, 7,
                        new PostFileUploadTaskCallBack(1, attachment, 7,
                                videoPath, mUIHandler));

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any exception while checking or compressing counts as a failure of this
                    // video.
                    @Override
                    public void onError(Throwable e) {
                        processFailure(videoPath);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean){
                            processFailure(videoPath);
                        }
                    }
                });

    }

    /**
     * Follows the same flow as uploadVideo and serves both picture items and video covers. A
     * failure is reported by the picture path, which processFailure maps back to the video when
     * the picture is a cover.
     */
    private void uploadPicture(final  PictureItemData pictureItemData){
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String picturePath = pictureItemData.getmPath();
                if (!PostAttachmentUtil.checkResourceExist(picturePath)) {
                    ToastHelper2.showResId(R.string.post_pic_unexist_tip);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                Attachment attachment = PostAttachmentUtil.onCompressAttachmentGet(pictureItemData);
                if (attachment == null){
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                AttachmentUploader.upload(attachment, 5,
                        new PostFileUploadTaskCallBack(1, attachment,
                                5, picturePath, mUIHandler));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        processFailure(pictureItemData.getmPath());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean){
                            processFailure(pictureItemData.getmPath());
                        }
                    }
                });
    }

    /**
     * A tracked path is removed and reported. A cover path is mapped to its video, which is
     * removed and reported only if still tracked, so an upload cancelled through removeUpload
     * stays silent.
     */
    final void processFailure(String path){
        if (mWorkingList.containsKey(path)){
            if (mListener != null){
                mListener.onUploadFail(mWorkingList.remove(path));
            }
        }else if (mVideoCoverMap != null && mVideoCoverMap.containsKey(path)){
            VideoItemData data = mVideoCoverMap.get(path);
            if (mWorkingList.containsKey(data.getmPath())){
                mWorkingList.remove(data.getmPath());
                if (mListener != null)
                    mListener.onUploadFail(data);
            }
        }
    }

    /**
     * A tracked path gets its URL and MD5 filled in, plus the file size for pictures, and is
     * reported done. A cover path instead stores the URL and MD5 on the video's cover and starts
     * uploadVideo, provided the video is still tracked.
     */
    final void processSuccess(Attachment attachment) {
        if (mWorkingList.containsKey(attachment.getLocalPath())) {
            BaseMultiItemData data = mWorkingList.get(attachment.getLocalPath());
            if (data instanceof VideoItemData) {
                data.setUrl(attachment.getUrl());
                ((VideoItemData) data).setMD5(attachment.getMd5());
            } else if (data instanceof PictureItemData) {
                data.setUrl(attachment.getUrl());
                ((PictureItemData) data).setMD5(attachment.getMd5());
                ((PictureItemData) data).setFileSize(attachment.getFileSize());
            }
            if (mListener != null) {
                mListener.onUploadSuccess(mWorkingList.remove(attachment.getLocalPath()));
            }
        } else if (mVideoCoverMap != null && mVideoCoverMap.containsKey(attachment.getLocalPath())) {
            VideoItemData data = mVideoCoverMap.get(attachment.getLocalPath());
            if (mWorkingList.containsKey(data.getmPath())){
                data.getVideoCover().setUrl(attachment.getUrl());
                data.getVideoCover().setMD5(attachment.getMd5());
                uploadVideo(data);
            }
        }
    }

    /**
     * All five callbacks run on the main thread: upload results through mUIHandler and metadata
     * results through observeOn(mainThread).
     */
    public interface FileProcessResultListener{
        void onUploadSuccess(BaseMultiItemData data);
        void onUploadFail(BaseMultiItemData data);
        void onUploadProgress(BaseMultiItemData data, int progress);
        void onCameraSizeGet(PictureItemData data);
        void onVideoInfoGet(VideoItemData data);
    }
}
