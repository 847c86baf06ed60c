/*
 * Publishes a post made of pictures and text. Pictures that are not yet uploaded are compressed
 * and uploaded on an io thread, with at most MAX_WORKING_THREAD_COUNT in flight and the rest
 * queued. When every upload has reported back, the create or modify request is built and sent.
 * Upload callbacks arrive as messages on a main-looper handler, which stores each finished
 * attachment, starts the next queued picture and computes overall progress. mWorkingList (path to
 * percent) and mWaittiingList (path to picture) are the state shared by execute, uploadPicture and
 * that handler, while subclasses supply the picture list and the encoded feed body.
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
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.proto.FeedsCreate.ModifyFeedReq;
import com.evteria.live.proto.FeedsCreate.ModifyFeedRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.utils.PostAttachmentUtil;

import okio.ByteString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePicAndTextPostTask<T extends BasePostReleaseData> extends BaseReleasePostTask<T> {
    public static final String TAG = "BasePicAndTextPostTask";

    /**
     * Cap on concurrent uploads; both execute and the handler compare the size of mWorkingList
     * against it before starting another picture.
     */
    public static int MAX_WORKING_THREAD_COUNT = 3;

    /**
     * Counts only the pictures this task itself uploads, as found by execute; it is the divisor of
     * the progress average.
     */
    int mTotalPicCount = 0;

    /**
     * Highest progress handed to the listener so far, so smaller values computed later are
     * dropped.
     */
    int mLastProgress = 0;

    /**
     * Server return code for a create request that triggers a SensitiveWordBroadcastEvent before
     * the failure report.
     */
    public static int SENSITIVE_WORD_BROADCAST = 5019;

    /*图片上传结果的handle,在main  Looper里*/
    Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        // Once cancel() has been called, every message that arrives produces a cancel report
        // instead of its normal handling, so no queued picture is started and no post request is
        // sent from here.
        public void handleMessage(Message msg) {
            if (mNeedCancel) {//发帖被取消，标记对应数据的上传结果
                onCancelResult(true);
                return;
            }
            switch (msg.what) {
                // what 1 carries the uploaded Attachment. It is stored in the release data before
                // the post is sent, because getFeedContent later reads URLs from that map.
                // Removing the path then frees a working slot.
                case 1:
                    Attachment attachment = (Attachment) msg.obj;
                    mReleaseData.addAtt(attachment.getLocalPath(), attachment);
                    ReleasePostDaoAdapter.getInstance().updatePostReleaseData(mReleaseData.getClientId(), attachment);
                    mWorkingList.remove(attachment.getLocalPath());
                    if (mWaittiingList.size() > 0 && mWorkingList.size() < MAX_WORKING_THREAD_COUNT) {
                        // Takes whichever key the HashMap iterator yields first, so queued
                        // pictures do not necessarily start in list order.
                        String key = mWaittiingList.keySet().iterator().next();
                        PictureItemData pictureItemData = mWaittiingList.remove(key);
                        uploadPicture(pictureItemData);
                    } else if (mWorkingList.size() == 0 && mWaittiingList.size() == 0) {
                        releasePostToServer();
                    }
                    break;
                // A single failed upload reports the whole post as failed; uploads already in
                // flight are not stopped here.
                case 2://发帖失败
                    onReleaseResult(false);
                    break;
                // Averages per-picture percentages: working entries add their own percent,
                // finished ones count as 100. Example: 5 pictures, two working at 40 and 60, one
                // waiting, so two finished: 100 + 200 = 300, and 300 / 5 = 60.
                case 3://文件上传进度
                    int progress = 0;
                    int  p_part = msg.arg1;
                    String path = (String) msg.obj;
                    mWorkingList.put(path,p_part);
                    for (String key:mWorkingList.keySet()) {
                        progress += mWorkingList.get(key);
                    }
                    progress += 100 * (mTotalPicCount - mWorkingList.size() - mWaittiingList.size());
                    progress = progress / mTotalPicCount;
                    // Only increases are reported, so the listener never sees progress go back;
                    // only a reported value is stored as the last one.
                    if(progress > mLastProgress) {
                        onReleaseProgress(progress);
                        mLastProgress = progress;
                    }

            }
        }
    };

    /**
     * Synchronized because uploadPicture writes it from the calling thread while the handler
     * updates it on the main thread. Keyed by local path, so a duplicate path is tracked once.
     */
    Map<String, Integer> mWorkingList = Collections.synchronizedMap(new HashMap<String, Integer>());
    Map<String, PictureItemData> mWaittiingList = Collections.synchronizedMap(new HashMap<String, PictureItemData>());


    public BasePicAndTextPostTask(T data) {
        super(data);
    }

    /**
     * Skips pictures already attached, already carrying a URL or already uploading, so running
     * execute again on the same data uploads only what remains. If nothing needs uploading, the
     * post request is sent at once.
     */
    @Override
    public void execute() {
        Map<String, Attachment> attachMap = mReleaseData.getAttList();
        List<PictureItemData> photoList = getPhotoList();
        for (PictureItemData data : photoList) {
            if (!attachMap.containsKey(data.getmPath())//检验是否已经被上传
                    && TextUtils.isEmpty(data.getUrl())//检验原始数据里是否有url，有url说明已经上传过
                    && !mWorkingList.containsKey(data.getmPath())) {//如果在working队列里就更不要重复上传
                // With all slots busy, the picture is parked; the handler starts it when an upload
                // completes.
                if (mWorkingList.size() >= MAX_WORKING_THREAD_COUNT) {
                    mWaittiingList.put(data.getmPath(), data);
                } else {
                    uploadPicture(data);
                }
                mTotalPicCount++;
            }
        }
        if (mTotalPicCount == 0) {
            releasePostToServer();
        }
    }

    /**
     * 图片压缩上传流程
     */
    final void uploadPicture(final PictureItemData data) {
        mWorkingList.put(data.getmPath(), 0);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                final String realPath = data.getmPath();
                //图片被删除了，无法继续执行
                if(!PostAttachmentUtil.checkResourceExist(realPath)) {
                    ToastHelper2.showResId(R.string.post_pic_unexist_tip);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }

                Attachment pJpegAttachment = PostAttachmentUtil.onCompressAttachmentGet(data);
                if (pJpegAttachment == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                //启动上传服务
                AttachmentUploader.upload(pJpegAttachment, 5, new PostFileUploadTaskCallBack(1,pJpegAttachment, 5, realPath,mUIHandler));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.errorWithTag(TAG, "uploadPicture onError  " + e.getMessage());
                onReleaseResult(false);
            }

            @Override
            public void onNext(Boolean prepared) {
                if (!prepared) {//图片不存在或压缩失败，标记对应数据上传结果为失败
                    onReleaseResult(false);
                }
            }
        });
    }

    /*由子类提供的需要发布的图片列表*/
    protected abstract List<PictureItemData> getPhotoList();


    /*全部图片上传完后，准备给服务器发送发帖请求*/
    public void releasePostToServer() {
        // Runs postReleaseData on an io thread because it waits for the server response inline. An
        // exception thrown there reaches onError, which only logs it and reports no result to the
        // listener.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                postReleaseData();
                subscriber.onCompleted();
            }
        }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.errorWithTag(TAG, "releasePostToServer onError  " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /*对于不同类型的Feed，传入发帖请求的Feed内容是多变的，
    由各个子类负责对内容进行格式化*/
    protected abstract ByteString getFeedContent();

    /**
     * Builds a create request when the release data has no feed id, otherwise a modify request. It
     * sends the request synchronously and reports success only on return code 0. Any other outcome
     * ends in onReleaseResult(false).
     */
    protected void postReleaseData() {

        FDCommonText.Builder commonTextBuilder = new FDCommonText.Builder();
        FDCategory.Builder categoryBuilder = new FDCategory.Builder();

        List<JsonBackedModel> selCategoryList = mReleaseData.getCategoryList();
        if (selCategoryList != null && selCategoryList.size() > 0) {
            // Only the first selected category is sent, wrapped in a one-element list.
            JsonBackedModel model = selCategoryList.get(0);
            if (model != null) {
                categoryBuilder.setId(model.getId());
                if (!TextUtils.isEmpty(model.getName())) {
                    categoryBuilder.setName(model.getName());
                }
            }
        }

        List<FDCommonText> labelList = new ArrayList<>();
        if (mReleaseData.getLabelList() != null) {
            for (int i = 0; i < mReleaseData.getLabelList().size(); i++) {
                FeedLabel label = mReleaseData.getLabelList().get(i);
                // One builder is reused across labels; each build() takes a snapshot, and the next
                // round overwrites tid and text.
                labelList.add(commonTextBuilder.setTid(label.getId()).setText(label.getText()).build());
            }
        }
        FDLocation locationObject = null;
        LocationInfo locationInfo = mReleaseData.getLocation();
        // The location is attached only when valid, and empty text fields are left unset rather
        // than sent as empty strings.
        if (locationInfo != null && locationInfo.isValid()) {
            FDLocation.Builder locationBuilder
                    = new FDLocation.Builder().setLon(locationInfo.getLongitude()).setLat(locationInfo.getLatitude())
                    .setType(locationInfo.getType());
            if (!TextUtils.isEmpty(locationInfo.getCountry())) {
                locationBuilder.setCountry(locationInfo.getCountry());
            }
            if (!TextUtils.isEmpty(locationInfo.getProvince())) {
                locationBuilder.setProvince(locationInfo.getProvince());
            }

            if (!TextUtils.isEmpty(locationInfo.getCity())) {
                locationBuilder.setCity(locationInfo.getCity());
            }

            if (!TextUtils.isEmpty(locationInfo.getAddress())) {
                locationBuilder.setAddress(locationInfo.getAddress());
            }

            locationObject = locationBuilder.build();
        }

        com.squareup.wire.Message req = null;
        String cmd = null;
        // An empty feed id marks a new post. A modify request below carries no location, privacy,
        // share flag or share list.
        if (TextUtils.isEmpty(mReleaseData.getFeedId())) {
            List<FDCategory> categoryList = new ArrayList<>();
            categoryList.add(categoryBuilder.build());

            CreateFeedReq.Builder builder = new CreateFeedReq.Builder()
                    .setUid(mReleaseData.getUid())
                    .setFeedType(mReleaseData.getFeedsType())
                    .setClientId(mReleaseData.getClientId())
                    .setFeedBody(getFeedContent())
                    .setOriginal(mReleaseData.isOriginal()).addAllCategory(categoryList).addAllLabel(labelList);

            if (mReleaseData.getPostTitle() != null) {
                builder.setFeedTitle(mReleaseData.getPostTitle());
            }

            if (locationObject != null) {
                builder.setLocation(locationObject);
            }

            // -1 means no privacy choice, so the field is left unset.
            if (mReleaseData.getPrivacy() != -1) {
                builder.setPrivacy(mReleaseData.getPrivacy());
            }
            builder.setShare(mReleaseData.isShare());

            if (mReleaseData.getShareList() != null && mReleaseData.getShareList().size() > 0) {
                builder.addAllPriacyUuids(mReleaseData.getShareList());
            }

            req = builder.build();
            cmd = "miliao.feed.create";
        } else {
            List<FDCategory> categoryList = new ArrayList<>();
            categoryList.add(categoryBuilder.build());

            ModifyFeedReq.Builder builder = new ModifyFeedReq.Builder()
                    .setUid(mReleaseData.getUid())
                    .setFeedId(mReleaseData.getFeedId())
                    .setFeedType(mReleaseData.getFeedsType())
                    .setFeedBody(getFeedContent())
                    .setOriginal(mReleaseData.isOriginal()).addAllCategory(categoryList).addAllLabel(labelList);

            if (mReleaseData.getPostTitle() != null) {
                builder.setFeedTitle(mReleaseData.getPostTitle());
            }
            req = builder.build();
            cmd = "miliao.feed.modify";

        }


        CreateFeedRsp postReleaseRsp = null;
        ModifyFeedRsp modifyFeedRsp = null;
        // Repeats the feed-id test so the response is decoded with the adapter that matches the
        // command chosen above.
        if (TextUtils.isEmpty(mReleaseData.getFeedId())) {
            postReleaseRsp = ProtoRequestSender.sendRequest(req, cmd, CreateFeedRsp.ADAPTER);
            if (postReleaseRsp != null) {
                int ret = postReleaseRsp.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + ret);
                if (ret == 0) {
                    // The server-assigned feed id is saved into the release data before the
                    // listener hears of success.
                    mReleaseData.setFeedId(postReleaseRsp.getFeedId());
                    onReleaseResult(true);

                    StatisticsWorker.getInstance().recordDelayedWithExt(16, "",
                            null, String.valueOf(mReleaseData.getFeedsType()), "miliao_create_feed_%d");
                    ProtoRequestSender.reportStatistics("", String.format("miliao_create_feed_%d", mReleaseData.getFeedsType()));
                    return;
                } else if (ret == SENSITIVE_WORD_BROADCAST) {
                    //包含敏感词
                    EventBus.getDefault().post(new EventClass.SensitiveWordBroadcastEvent(mReleaseData));
                }
            }
        } else {
            modifyFeedRsp = ProtoRequestSender.sendRequest(req, cmd, ModifyFeedRsp.ADAPTER);
            if (modifyFeedRsp != null) {
                int ret = modifyFeedRsp.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + ret);
                if (ret == 0) {
                    onReleaseResult(true);
                    // For feed type 7, a successful modify also removes unverified discussion
                    // notifications for this feed id.
                    if (mReleaseData.getFeedsType() == 7) {
                        DiscussNotifyStore.removeUnverifiedNotifies(mReleaseData.getFeedId());
                    }
                    return;
                }
            }
        }
        // fail case
        onReleaseResult(false);
        MyLog.infoWithTag(TAG, "post release with null response");
    }

}
