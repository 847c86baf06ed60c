/*
 * Publishes a post whose body is a single video, in three stages: the cover image is uploaded
 * first, then the video, then a feed-create request is sent. Each upload runs on an RxJava io
 * thread and passes mUIHandler to its upload callback. The handler runs on the main thread, stores
 * each uploaded attachment in mReleaseData keyed by local path, and starts the next stage
 * depending on which file finished. shareFeeds then reads those stored attachments to fill in the
 * play and cover URLs. A failure at any of these stages ends in onReleaseResult(false).
 */
package com.xiaomi.channel.releasepost.posttask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.AtData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.AudioParam;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoParam;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.utils.PostAttachmentUtil;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发布仅包含视频的一条微博
 */
public class VideoBroadcastPostTask extends BaseReleasePostTask<MicroBroadcastReleaseData> {

    public static final String TAG = BasePicAndTextPostTask.class.getSimpleName();

    /**
     * The first item of the release data's list, set by execute. The handler, both uploads and
     * shareFeeds all read it, so execute has to run before any of them.
     */
    VideoItemData mVideoItemData;

    /**
     * Highest progress value reported so far, from 0 to 100. It starts at 0, so a computed
     * progress of 0 is never reported.
     */
    int mLastProgress = 0;

    /**
     * Runs on the main looper and drives the chain. what 1 is a finished upload carrying its
     * Attachment in obj, 2 is a failed upload, and 3 is progress with the percent in arg1 and the
     * local path in obj.
     */
    Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A pending cancel is only noticed when a message arrives. Any message then ends the
            // task as cancelled, and no further stage is started.
            if (mNeedCancel) {
                onCancelResult(true);
                return;
            }
            switch (msg.what) {
                case 1:
                    Attachment att = (Attachment) msg.obj;
                    // Stored before the next stage starts, so shareFeeds can later find both the
                    // cover and the video attachment under their local paths.
                    mReleaseData.addAtt(att.getLocalPath(), att);
                    // Which file finished decides the next stage: the cover leads to the video
                    // upload, and the video leads to the server request. An attachment matching
                    // neither path is stored but starts nothing.
                    if (att.getLocalPath().equals(mVideoItemData.getVideoCover().getmPath())) {
                        uploadVideo();
                    } else if (att.getLocalPath().equals(mVideoItemData.getmPath())) {
                        releasePostToServer();
                    }
                    break;
                case 2:
                    onReleaseResult(false);
                    break;
                case 3:
                    int percent = msg.arg1;
                    String localPath = (String) msg.obj;
                    int progress = 0;
                    // 封面占前一半进度，视频占后一半
                    if (localPath.equals(mVideoItemData.getVideoCover().getmPath())) {
                        // For example, a cover at 60 percent gives 30, and a video at 40 percent
                        // gives 40 / 2 + 50 = 70. A path matching neither file leaves progress at
                        // 0, which is never reported.
                        progress = percent / 2;
                    } else if (localPath.equals(mVideoItemData.getmPath())) {
                        progress = percent / 2 + 50;
                    }
                    // Only increases are reported, so the bar never moves back; only a reported
                    // value is stored as the last one.
                    if (progress > mLastProgress) {
                        onReleaseProgress(progress);
                        mLastProgress = progress;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public VideoBroadcastPostTask(MicroBroadcastReleaseData data) {
        super(data);
    }

    /**
     * 发布微博
     */
    @Override
    public void execute() {
        // Only the first list item is used. It must be a video with a cover and a non-empty path;
        // otherwise the task fails at once without uploading anything.
        List<BaseMultiItemData> dataList = mReleaseData.getDataList();
        if (dataList != null && !dataList.isEmpty() && dataList.get(0) instanceof VideoItemData) {
            mVideoItemData = (VideoItemData) dataList.get(0);
            if (mVideoItemData.getVideoCover() != null && !TextUtils.isEmpty(mVideoItemData.getmPath())) {
                uploadCover(mVideoItemData.getVideoCover());
            } else {
                onReleaseResult(false);
            }
        } else {
            onReleaseResult(false);
        }
    }

    /**
     * Checks, compresses and uploads the cover off the main thread. When the upload starts, the
     * observable only completes, so this observer does nothing and the outcome arrives later
     * through mUIHandler. onNext(false) is emitted only when the file is missing or compression
     * yields no attachment; that, like any thrown error, becomes a failed release on the main
     * thread.
     */
    private void uploadCover(final PictureItemData pictureItemData) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String localPath = pictureItemData.getmPath();
                if (!PostAttachmentUtil.checkResourceExist(localPath)) {
                    // 图片不存在
                    ToastHelper2.showResId(R.string.post_pic_unexist_tip);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                Attachment attachment = PostAttachmentUtil.onCompressAttachmentGet(pictureItemData);
                if (attachment == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // The same 5 goes to the uploader and to the callback. The local path given here
                // is what the handler later compares against the cover path to decide that the
                // video comes next.
                AttachmentUploader.upload(attachment, 5, new PostFileUploadTaskCallBack(1, attachment, 5, localPath, mUIHandler));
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
                        onReleaseResult(false);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (!success) {
                            onReleaseResult(false);
                        }
                    }
                });
    }

    /**
     * Follows the same pattern as uploadCover, but for the video file: it is converted rather than
     * compressed and uploaded with 7. It is called from the handler only after the cover
     * attachment has been stored.
     */
    final void uploadVideo() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!PostAttachmentUtil.checkResourceExist(mVideoItemData.getmPath())) {
                    ToastHelper2.showResId(R.string.release_video_not_exist);
                    MyLog.e(TAG, "ready to preProcess video but file not exist");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                Attachment attachment = PostAttachmentUtil.onConvertAttachmentGet(mVideoItemData);
                if (attachment == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                // 上传
                AttachmentUploader.upload(attachment, 7, new PostFileUploadTaskCallBack(1, attachment, 7, mVideoItemData.getmPath(), mUIHandler));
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
                        onReleaseResult(false);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (!success) {
                            onReleaseResult(false);
                        }
                    }
                });
    }

    /**
     * Runs shareFeeds on an io thread. shareFeeds reports success or failure itself, so the
     * subscriber has nothing to do on emission, and an error thrown out of shareFeeds is only
     * logged.
     */
    final void releasePostToServer() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                shareFeeds(mReleaseData);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.verboseWithTagAndThrowable(TAG, "releasePostToServer error from observable", throwable);
                    }
                });
    }

    /**
     * Builds a CreateFeedReq from the release data and the stored attachments, then takes the
     * response directly from sendRequest. The result is reported from the calling thread, which is
     * the io thread when this is reached through releasePostToServer.
     */
    final void shareFeeds(final MicroBroadcastReleaseData data) {
        LocationInfo mlocationInfo = mReleaseData.getLocation();
        FDLocation location = null;
        // Location is sent only when present and valid. Longitude, latitude and type always go in;
        // country, province, city and address go in only when non-empty.
        if (mlocationInfo != null && mlocationInfo.isValid()) {
            FDLocation.Builder builder = new FDLocation.Builder()
                    .setLon(mlocationInfo.getLon())
                    .setLat(mlocationInfo.getLat())
                    .setType(mlocationInfo.getType());
            if (!TextUtils.isEmpty(mlocationInfo.getCountry())) {
                builder.setCountry(mlocationInfo.getCountry());
            }
            if (!TextUtils.isEmpty(mlocationInfo.getProvince())) {
                builder.setProvince(mlocationInfo.getProvince());
            }
            if (!TextUtils.isEmpty(mlocationInfo.getCity())) {
                builder.setCity(mlocationInfo.getCity());
            }
            if (!TextUtils.isEmpty(mlocationInfo.getAddress())) {
                builder.setAddress(mlocationInfo.getAddress());
            }
            location = builder.build();
        }

        // Only the first category is used. With no categories, or a null first entry, the builder
        // stays empty but is still added to the request further down.
        FDCategory.Builder tmpBuilder = new FDCategory.Builder();
        List<JsonBackedModel> categoryList = mReleaseData.getCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            JsonBackedModel jsonBackedModel = categoryList.get(0);
            if (jsonBackedModel != null) {
                tmpBuilder.setId(jsonBackedModel.getId());
                if (!TextUtils.isEmpty(jsonBackedModel.getName())) {
                    tmpBuilder.setName(jsonBackedModel.getName());
                }
            }
        }

        // One builder is reused for every label. Each pass sets both tid and text before build, so
        // nothing carries over from the previous label.
        FDCommonText.Builder commonTxtBuilder = new FDCommonText.Builder();
        List<FDCommonText> commonTextList = new ArrayList<>();

        if (mReleaseData.getLabelList() != null) {
            for (int i = 0; i < mReleaseData.getLabelList().size(); i++) {
                FeedLabel label = mReleaseData.getLabelList().get(i);
                FDCommonText commonText = commonTxtBuilder
                        .setTid(label.getTid())
                        .setText(label.getText()).build();
                commonTextList.add(commonText);
            }
        }

        MixedSetItem.Builder postDataBuilder = new MixedSetItem.Builder();
        TextData.Builder textDataBuilder = new TextData.Builder();
        AtData.Builder atDataBuilder = new AtData.Builder();
        FDUser.Builder uBuilder = new FDUser.Builder();
        MixedData.Builder mixDataBuilder = new MixedData.Builder();

        // 文本项
        if (mReleaseData.getBaseRichData() != null) {
            TextData textData;
            AtData atData;
            List<MixedData> mixedDataList = new ArrayList<>();
            // Only TEXT and AT items become content entries, kept in their original order; any
            // other type is skipped. Each entry is a MixedData whose type is the rich item's type
            // and whose buffer holds the encoded TextData or AtData.
            for (BaseRichData baseRichData : mReleaseData.getBaseRichData()) {
                if (baseRichData.getType() == FDDataType.TEXT.getValue()) {
                    TextRichData textRichData = (TextRichData) baseRichData;
                    textData = textDataBuilder.setText(String.valueOf(textRichData.getContent())).build();
                    MixedData mixedData = mixDataBuilder
                            .setDataType(baseRichData.getType())
                            .setDataBuf(ByteString.of(textData.toByteArray())).build();
                    mixedDataList.add(mixedData);
                } else if (baseRichData.getType() == FDDataType.AT.getValue()) {
                    AtUserRichData atUserRichData = (AtUserRichData) baseRichData;
                    // These builders are shared across passes. Uid, avatar and nickname are all
                    // set each time, so an earlier user's values are overwritten.
                    FDUser fDUser = uBuilder.setUid(atUserRichData.getUid())
                            .setAvatar(atUserRichData.getAvator())
                            .setNickname(atUserRichData.getNickname()).build();
                    atData = atDataBuilder.setUser(fDUser).build();
                    MixedData mixedData = mixDataBuilder
                            .setDataType(baseRichData.getType())
                            .setDataBuf(ByteString.of(atData.toByteArray())).build();
                    mixedDataList.add(mixedData);
                }
            }
            postDataBuilder.addAllContent(mixedDataList);
        }

        // 视频项
        VideoData.Builder videoBuild = new VideoData.Builder();
        VideoParam.Builder vPbuild = new VideoParam.Builder();
        // Package format, video codec and audio codec are set only when non-empty. The numeric
        // stream parameters are always sent as read from the item.
        if (!TextUtils.isEmpty(mVideoItemData.getPackageFormat())) {
            vPbuild.setPackageFormat(mVideoItemData.getPackageFormat());
        }
        if (!TextUtils.isEmpty(mVideoItemData.getVCodec())) {
            vPbuild.setVcodec(mVideoItemData.getVCodec());
        }
        VideoParam vPparam = vPbuild.setFrameRate(mVideoItemData.getFrameRate())
                .setBitRate(mVideoItemData.getBitRate())
                .setWidth(mVideoItemData.getVideoParamWidth())
                .setHeight(mVideoItemData.getVideoParamHeight())
                .setKeyFrameInterval(mVideoItemData.getKeyFrameInterval())
                .build();
        videoBuild.setVparam(vPparam);

        AudioParam.Builder aPbuild = new AudioParam.Builder();
        if (!TextUtils.isEmpty(mVideoItemData.getAudioMediaName())) {
            aPbuild.setAcodec(mVideoItemData.getAudioMediaName());
        }
        AudioParam aPparam = aPbuild
                .setSamplingRate(mVideoItemData.getSamplingRate())
                .setBitRate(mVideoItemData.getAudioBitRate())
                .build();
        videoBuild.setAparam(aPparam);
        // Keyed by local path, as filled in by the handler's what 1 case. If an attachment was
        // never stored, the play or cover URL is simply left unset and building continues.
        Map<String, Attachment> attachmentMap = data.getAttList();

        if (attachmentMap.containsKey(mVideoItemData.getmPath())) {
            Attachment attachment = attachmentMap.get(mVideoItemData.getmPath());
            // Play URL, height, width, duration and MD5 come from the uploaded attachment. The
            // width and height inside vparam come from the item's own video parameters instead.
            videoBuild.setPlayUrl(attachment.getUrl())
                    .setHeight(attachment.getHeight())
                    .setWidth(attachment.getWidth())
                    .setDuration((long) attachment.getDuration())
                    .setMd5(attachment.getMd5());
        }

        if (attachmentMap.containsKey(mVideoItemData.getVideoCover().getmPath())) {
            videoBuild.setCoverUrl(attachmentMap.get(mVideoItemData.getVideoCover().getmPath()).getUrl());
        }

        postDataBuilder.setVideo(videoBuild.build());

        CreateFeedReq.Builder builder = new CreateFeedReq.Builder();
        builder.setUid(data.getUid())
                .setFeedType(data.getFeedsType())
                .setClientId(data.getClientId())
                .addAllLabel(commonTextList)
                .setFeedBody(ByteString.of(postDataBuilder.build().toByteArray()));
        // -1 stands for no privacy choice, so in that case the field is left out of the request.
        if (mReleaseData.getPrivacy() != -1) {
            builder.setPrivacy(mReleaseData.getPrivacy());
        }
        if (location != null) {
            builder.setLocation(location);
        }
        if (mReleaseData.getPostTitle() != null) {
            builder.setFeedTitle(mReleaseData.getPostTitle());
        }
        builder.setShare(mReleaseData.isShare());
        // The share list is added only when it has entries, while the share flag is always sent.
        if (mReleaseData.getShareList() != null && mReleaseData.getShareList().size() > 0) {
            builder.addAllPriacyUuids(mReleaseData.getShareList());
        }

        // Always holds exactly one category, possibly empty, built from tmpBuilder above.
        List<FDCategory> categoryList1 = new ArrayList<FDCategory>();
        categoryList1.add(tmpBuilder.build());
        builder.addAllCategory(categoryList1);

        CreateFeedRsp createFeedResponse = ProtoRequestSender.sendRequest(builder.build(), "miliao.feed.create", CreateFeedRsp.ADAPTER);
        // Success needs both a response and ret 0. Then the feed id is saved, success is reported,
        // and create-feed events are recorded with the feed type in the name; for example, type 3
        // gives miliao_create_feed_3 in the formatted event.
        if (createFeedResponse != null) {
            int errcode = createFeedResponse.getRet();
            MyLog.infoWithTag(TAG, "post release with return code " + errcode);
            if (errcode == 0) {
                mReleaseData.setFeedId(createFeedResponse.getFeedId());
                onReleaseResult(true);
                StatisticsWorker.getInstance().recordImmediateWithExt(16, "", null, String.valueOf(data.getFeedsType()), "miliao_create_feed_%d");
                ProtoRequestSender.recordEvent("", String.format("miliao_create_feed_%d", mReleaseData.getFeedsType()));
                return;
            }
        }
        // Reached on a null response or on any non-zero ret.
        onReleaseResult(false);
        MyLog.infoWithTag(TAG, "post release with null response");
    }

}
