/*
 * Uploads the pictures and videos of an answer post, then sends a feed-creation request built from
 * the uploaded attachments. uploadData starts each upload on the io scheduler, and results come
 * back to mUIHandler on the main thread. In the foreground the handler keeps finished attachments
 * in mAtts; in background mode it writes them straight into the release data and its stored row.
 * checkToBackGround switches to background mode, merges what mAtts holds, stores the release data,
 * and sends the post at once if nothing is still uploading; otherwise the handler sends it when
 * the last upload finishes. shareAnswerFeeds encodes the text, picture and video items, sends them
 * synchronously and reports the outcome through onReleaseResult.
 */
package com.xiaomi.channel.releasepost.posttask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.AudioParam;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoParam;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.model.AnswerPostReleaseData;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MixedItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.TextItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.utils.PostAttachmentUtil;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnswerPostTask extends BaseReleasePostTask<AnswerPostReleaseData> {
    public static final String TAG = "AnswerPostTask";

    /**
     * Set to true only by checkToBackGround. Once set, finished uploads go straight into
     * mReleaseData, and any failed upload ends the whole release as failed.
     */
    boolean mIsInBackground = false;

    /**
     * Attachments finished while in the foreground, keyed by local path, and created on the first
     * success. uploadData also checks it to skip a file that is already uploaded.
     */
    Map<String, Attachment> mAtts;
    /**
     * Items whose upload is still running, keyed by the item's own local path. A video stays keyed
     * by its video path while its cover uploads. Background mode sends the post once this map is
     * empty.
     */
    Map<String, MixedItemData> mWorkingList;
    /**
     * Maps a cover picture's path to its video item, so that a finished cover upload can start the
     * upload of the video itself.
     */
    Map<String, VideoItemData> mVideoCoverMap;

    public AnswerPostTask(AnswerPostReleaseData releaseData) {
        super(releaseData);
    }

    /**
     * Setting the flag first sends later upload results into the release data rather than mAtts.
     * The attachments gathered so far are merged in before the data is stored, so the stored row
     * holds every finished upload.
     */
    public void checkToBackGround(AnswerPostReleaseData releaseData) {
        mIsInBackground = true;
        if (mAtts != null) {
            releaseData.getAttList().putAll(mAtts);
        }
        mReleaseData = releaseData;
        ReleasePostDaoAdapter.getInstance().insertPostReleaseData(mReleaseData);
        // A null map means no upload was ever started, so a post with no pending media is sent
        // here at once.
        if (mWorkingList == null || mWorkingList.size() == 0) {
            releasePostToServer();
        }
    }


    /**
     * The body is empty: uploads start through uploadData, and the post is sent by
     * checkToBackGround or by the handler.
     */
    @Override
    public void execute() {

    }

    // what: 1 = upload finished, 2 = upload failed, 3 = upload progress
    Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        // Receives the results posted by PostFileUploadTaskCallBack, which is built with this
        // handler. As the casts show, obj is the Attachment on success and the local path String
        // on failure or progress.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Attachment att = (Attachment) msg.obj;
                    // In background the attachment is added to the release data and its row at
                    // once, so a later send finds its URL. In the foreground it waits in mAtts
                    // until checkToBackGround merges it.
                    if (mIsInBackground && mReleaseData != null) {
                        mReleaseData.addAtt(att.getLocalPath(), att);
                        ReleasePostDaoAdapter.getInstance().updatePostReleaseData(mReleaseData.getClientId(), att);
                    } else {
                        if (mAtts == null) {
                            mAtts = new HashMap<>();
                        }
                        mAtts.put(att.getLocalPath(), att);
                    }
                    // A path found in mWorkingList is an item of its own: its done status (1, 100)
                    // is posted and the item leaves the list. A cover path instead starts the
                    // video upload, and the video stays in the list until its own upload succeeds.
                    if (mWorkingList.containsKey(att.getLocalPath())) {
                        EventBus.getDefault().post(new EventClass.MultiUploadStatus(mWorkingList.get(att.getLocalPath()), 1, 100));
                        mWorkingList.remove(att.getLocalPath());
                    } else if (mVideoCoverMap != null && mVideoCoverMap.containsKey(att.getLocalPath())) {
                        // the video cover is uploaded, now upload the video itself
                        VideoItemData videoItemData = mVideoCoverMap.get(att.getLocalPath());
                        uploadVideo(videoItemData);
                    }
                    // This is where background mode sends the post after the last pending upload
                    // succeeds.
                    if (mIsInBackground && mWorkingList.size() == 0) {
                        releasePostToServer();
                    }
                    break;
                case 2:
                    // In background a single failure fails the whole release, and the working list
                    // is left as it is.
                    if (mIsInBackground) {
                        onReleaseResult(false);
                        break;
                    }
                    String path = (String) msg.obj;
                    // In the foreground the failure is posted with status 2 and the item is
                    // dropped from the list. A failed cover is reported against its video item and
                    // removes the video's path, since the video never started.
                    if (mWorkingList.containsKey(path)) {
                        EventBus.getDefault().post(new EventClass.MultiUploadStatus(mWorkingList.get(path), 2, 0));
                        mWorkingList.remove(path);
                    } else if (mVideoCoverMap != null && mVideoCoverMap.containsKey(path)) {
                        VideoItemData videoItemData = mVideoCoverMap.get(path);
                        EventBus.getDefault().post(new EventClass.MultiUploadStatus(videoItemData, 2, 0));
                        mWorkingList.remove(videoItemData.getmPath());
                    }
                    break;
                case 3:
                    int progress = msg.arg1;
                    String p = (String) msg.obj;
                    // Progress is posted with status 0 and the value from arg1, for the item
                    // looked up by the path.
                    EventBus.getDefault().post(new EventClass.MultiUploadStatus(mWorkingList.get(p), 0, progress));
                    break;
            }
        }
    };

    /**
     * Starts the upload for one picture or video item. Other item types start nothing.
     */
    public void uploadData(MixedItemData mixedItemData) {
        if (mWorkingList == null) {
            mWorkingList = new HashMap<>();
        }
        if (mixedItemData instanceof VideoItemData) {
            VideoItemData videoItemData = (VideoItemData) mixedItemData;

            // If an attachment for this path already sits in mAtts, the done status is posted and
            // no new upload starts.
            if (mAtts != null && mAtts.containsKey(videoItemData.getmPath())) {
                EventBus.getDefault().post(new EventClass.MultiUploadStatus(mixedItemData, 1, 100));
                return;
            }
            // Only the cover starts uploading here; the handler calls uploadVideo once the cover
            // succeeds. For example, with cover /a.jpg and video /a.mp4, mVideoCoverMap gets
            // /a.jpg → video and mWorkingList gets /a.mp4 → video. The cover's success triggers
            // the video upload, and the video's success removes /a.mp4.
            PictureItemData pictureItemData = videoItemData.getVideoCover();
            if (pictureItemData != null) {
                if (mVideoCoverMap == null) {
                    mVideoCoverMap = new HashMap<>();
                }
                mVideoCoverMap.put(pictureItemData.getmPath(), videoItemData);
                mWorkingList.put(videoItemData.getmPath(), videoItemData);
                uploadPicture(pictureItemData);
            }
        } else if (mixedItemData instanceof PictureItemData) {
            if (mAtts != null && mAtts.containsKey(((PictureItemData) mixedItemData).getmPath())) {
                EventBus.getDefault().post(new EventClass.MultiUploadStatus(mixedItemData, 1, 100));
                return;
            }
            // A picture is tracked under its own path, which is the path the handler receives back
            // from the callback.
            mWorkingList.put(((PictureItemData) mixedItemData).getmPath(), mixedItemData);
            uploadPicture((PictureItemData) mixedItemData);
        }

    }


    /**
     * Drops the item from the working list so that it no longer holds back a background send. This
     * method does not stop an upload that is already running.
     */
    public void removeUploadTask(BaseMultiItemData mixedItemData) {
        if (mixedItemData != null && !TextUtils.isEmpty(mixedItemData.getmPath()) && mWorkingList != null) {
            mWorkingList.remove(mixedItemData.getmPath());
        }
    }

    /**
     * Runs on the io scheduler. It checks that the file exists, compresses it through
     * PostAttachmentUtil with the item's size and duration, then hands it to AttachmentUploader.
     * The value 7 is passed both to the upload and to its callback, which reports to mUIHandler.
     */
    final void uploadVideo(final VideoItemData videoItemData) {
        final String path = videoItemData.getmPath();
        final int width = videoItemData.getWidth();
        final int height = videoItemData.getHeight();
        final long duration = videoItemData.getDuration();

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // When the file is missing, a toast is shown and false is emitted, so the observer
                // on the main thread can fail a background release.
                if (!PostAttachmentUtil.checkResourceExist(path)) {
                    ToastHelper2.showResId(R.string.release_video_not_exist);
                    MyLog.errorWithTag(TAG, "ready to preProcess video but file not exist");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                Attachment att = PostAttachmentUtil.onCompressAttachmentGet(path, width, height, duration);
                // A null attachment means compression produced nothing, and it takes the same
                // false path.
                if (att == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                AttachmentUploader.upload(att, 7,
                        new PostFileUploadTaskCallBack(1, att, 7, path, mUIHandler));
                // On success no value is emitted, only completion; the real result reaches
                // mUIHandler later through the callback.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown inside call ends the release as failed, but only in
                        // background mode. In the foreground it is ignored.
                        if (mIsInBackground) {
                            onReleaseResult(false);
                        }
                    }

                    @Override
                    public void onNext(Boolean done) {
                        // False comes from a missing file or a failed compression, and it fails
                        // the release only in background mode.
                        if (!done && mIsInBackground) {
                            onReleaseResult(false);
                        }
                    }
                });
    }

    /**
     * Works like uploadVideo, but uses the picture compression overload and the value 5, and shows
     * a different toast when the file is missing.
     */
    private void uploadPicture(final PictureItemData picData) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String path = picData.getmPath();
                if (!PostAttachmentUtil.checkResourceExist(path)) {
                    ToastHelper2.showResId(R.string.post_pic_unexist_tip);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                Attachment att = PostAttachmentUtil.onCompressAttachmentGet(picData);
                if (att == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                AttachmentUploader.upload(att, 5,
                        new PostFileUploadTaskCallBack(1, att, 5, path, mUIHandler));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mIsInBackground) {
                            onReleaseResult(false);
                        }
                    }

                    @Override
                    public void onNext(Boolean done) {
                        if (!done && mIsInBackground) {
                            onReleaseResult(false);
                        }
                    }
                });
    }


    /**
     * Runs shareAnswerFeeds on the io scheduler because it blocks on sendSync. Success and failure
     * are reported inside it through onReleaseResult, not through this subscription.
     */
    final void releasePostToServer() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                shareAnswerFeeds();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Builds the request from the uid, feed type, client id and the encoded body from
     * getFeedContent. The title is set only when it is non-null.
     */
    final void shareAnswerFeeds() {
        CreateFeedReq.Builder builder = new CreateFeedReq.Builder()
                .setUid(mReleaseData.getUid())
                .setFeedType(mReleaseData.getFeedsType())
                .setClientId(mReleaseData.getClientId())
                .setFeedBody(getFeedContent());
        if (mReleaseData.getPostTitle() != null) {
            builder.setFeedTitle(mReleaseData.getPostTitle());
        }
        PacketData data = new PacketData();
        data.setCommand("miliao.feed.create");
        data.setData(builder.build().toByteArray());

        PacketData response = PacketSender.getInstance().sendSync(data, 0);
        // retry once when no response came back
        if (response == null) {
            response = PacketSender.getInstance().sendSync(data, 0);
        }
        // A ret of 0 is success: the result is reported, the feed id is stored and creation stats
        // are recorded. A nonzero ret or an IOException falls through to the failure at the end. A
        // parse error reports failure and returns at once.
        if (response != null) {
            try {
                CreateFeedRsp rsp = CreateFeedRsp.parseFrom(response.getData());
                int errorCode = rsp.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + errorCode);
                if (errorCode == 0) {
                    onReleaseResult(true);
                    mReleaseData.setFeedId(rsp.getFeedId());
                    // The feed type fills the format pattern; for example, type 3 gives
                    // "miliao_create_feed_3", the same name passed to ProtoRequestSender below.
                    StatisticsWorker.getInstance().recordImmediateWithExt(16, "",
                            null, String.valueOf(mReleaseData.getFeedsType()), "miliao_create_feed_%d");
                    ProtoRequestSender.report("", String.format("miliao_create_feed_%d", mReleaseData.getFeedsType()));
                    return;
                }
            } catch (InvalidProtocolBufferException e) {
                onReleaseResult(false);
                MyLog.infoWithThrowable(TAG, e);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        onReleaseResult(false);
        MyLog.infoWithTag(TAG, "post release with null response");
    }

    /**
     * Encodes the post body as a MixedSetItem. It holds the father feed id when that is non-empty,
     * then one MixedData per item, in list order, for text (1), picture (2) and video (3).
     */
    private ByteString getFeedContent() {
        MixedSetItem.Builder mixedSetBuilder = new MixedSetItem.Builder();

        if (!TextUtils.isEmpty(mReleaseData.getFatherId())) {
            mixedSetBuilder.setFFeedId(mReleaseData.getFatherId());
        }

        // Attachments are keyed by local path and filled by the handler or merged by
        // checkToBackGround. An item whose path has no entry gets no URL fields.
        Map<String, Attachment> attachments = mReleaseData.getAttList();
        List<MixedItemData> mixedItemDataList = mReleaseData.getMixedDataList();

        if (mixedItemDataList != null && !mixedItemDataList.isEmpty()) {
            for (MixedItemData mixedItemData : mixedItemDataList) {
                MixedData.Builder dataBuilder = null;
                switch (mixedItemData.getType()) {
                    case 1: {
                        TextItemData textItemData = (TextItemData) mixedItemData;
                        // Empty text leaves dataBuilder null, so no entry is added for it.
                        if (!TextUtils.isEmpty(textItemData.getText())) {
                            dataBuilder = new MixedData.Builder();
                            TextData.Builder textBuilder = new TextData.Builder()
                                    .setText(textItemData.getText().toString());
                            dataBuilder.setDataType(FDDataType.TEXT.getValue())
                                    .setDataBuf(ByteString.of(textBuilder.build().toByteArray()));
                        }
                    }
                    break;
                    case 2: {
                        dataBuilder = new MixedData.Builder();
                        PictureData.Builder pictureBuilder = new PictureData.Builder();
                        PictureItemData pictureItemData = (PictureItemData) mixedItemData;
                        String path = pictureItemData.getmPath();
                        // The picture's URL, size, file size and md5 all come from its uploaded
                        // attachment.
                        if (attachments.containsKey(path)) {
                            Attachment attachment = attachments.get(path);
                            pictureBuilder.setUrl(attachment.getUrl())
                                    .setHeight(attachment.getHeight())
                                    .setWidth(attachment.getWidth())
                                    .setFileSize(attachment.getFileSize())
                                    .setMd5(attachment.getMd5());
                            dataBuilder.setDataType(FDDataType.PICTURE.getValue())
                                    .setDataBuf(ByteString.of(pictureBuilder.build().toByteArray()));
                        }
                    }
                    break;
                    case 3: {
                        dataBuilder = new MixedData.Builder();
                        VideoItemData videoItemData = (VideoItemData) mixedItemData;
                        VideoData.Builder videoBuilder = new VideoData.Builder();

                        // The video and audio parameters come from the item itself, so they are
                        // set whether or not the upload finished.
                        VideoParam.Builder videoParamBuilder = new VideoParam.Builder();
                        if (!TextUtils.isEmpty(videoItemData.getPackageFormat())) {
                            videoParamBuilder.setPackageFormat(videoItemData.getPackageFormat());
                        }
                        if (!TextUtils.isEmpty(videoItemData.getVCodec())) {
                            videoParamBuilder.setVcodec(videoItemData.getVCodec());
                        }
                        videoParamBuilder.setFrameRate(videoItemData.getFrameRate())
                                .setBitRate(videoItemData.getBitRate())
                                .setWidth(videoItemData.getVideoParamWidth())
                                .setHeight(videoItemData.getVideoParamHeight())
                                .setKeyFrameInterval(videoItemData.getKeyFrameInterval());
                        videoBuilder.setVparam(videoParamBuilder.build());

                        AudioParam.Builder audioParamBuilder = new AudioParam.Builder();
                        if (!TextUtils.isEmpty(videoItemData.getAudioMediaName())) {
                            audioParamBuilder.setAcodec(videoItemData.getAudioMediaName());
                        }
                        audioParamBuilder.setSamplingRate(videoItemData.getSamplingRate());
                        audioParamBuilder.setBitRate(videoItemData.getAudioBitRate());
                        videoBuilder.setAparam(audioParamBuilder.build());

                        String videoPath = videoItemData.getmPath();
                        // The play URL, size, duration and md5 come from the video's attachment;
                        // the duration is cast to long for the proto field.
                        if (attachments.containsKey(videoPath)) {
                            Attachment attachment = attachments.get(videoPath);
                            videoBuilder.setPlayUrl(attachment.getUrl())
                                    .setHeight(attachment.getHeight())
                                    .setWidth(attachment.getWidth())
                                    .setDuration((long) attachment.getDuration())
                                    .setMd5(attachment.getMd5());

                        }
                        PictureItemData videoCover = videoItemData.getVideoCover();
                        String coverPath = videoCover != null ? videoCover.getmPath() : null;
                        // The cover URL is set only when the item has a cover and that cover's
                        // upload produced an attachment.
                        if (coverPath != null && attachments.containsKey(coverPath)) {
                            Attachment attachment = attachments.get(coverPath);
                            videoBuilder.setCoverUrl(attachment.getUrl());
                        }
                        dataBuilder.setDataType(FDDataType.VIDEO.getValue())
                                .setDataBuf(ByteString.of(videoBuilder.build().toByteArray()));
                    }
                    break;
                }
                // Each non-null builder adds exactly one entry through a one-element list, which
                // keeps the content in the same order as the item list.
                if (dataBuilder != null) {
                    List<MixedData> content = new ArrayList<MixedData>();
                    content.add(dataBuilder.build());
                    mixedSetBuilder.addAllContent(content);
                }
            }
        }
        // With no items, the result holds only the father id, if one was set.
        return ByteString.of(mixedSetBuilder.build().toByteArray());
    }

}
