/*
 * Publishes or edits an answer feed on a background thread and reports the outcome on the main
 * thread through OnReleaseResult. shareAnswerFeeds builds either a create or a modify request,
 * using getFeedContent for the body. It sends the request through PacketSender with one retry,
 * parses the matching response type, and emits either a feed id or null. The subscriber turns that
 * value into onReleaseSuccess or onReleaseFail; the listener passed to the constructor is the only
 * state the two sides share. Both success paths post a ReleaseFeedsResult event on EventBus, and a
 * successful create also deletes the saved release data for its client id and records statistics.
 */
package com.xiaomi.channel.releasepost.presenter;

import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.proto.FeedsCreate.ModifyFeedReq;
import com.evteria.live.proto.FeedsCreate.ModifyFeedRsp;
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
import com.xiaomi.channel.releasepost.model.MixedItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.TextItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnswerReleasePresenter extends BasePresenter2 {
    /**
     * Receives the outcome of each release. It may be null: results are still computed, but every
     * callback checks this field first and drops the result when it is null.
     */
    OnReleaseResult mListener;

    public AnswerReleasePresenter(OnReleaseResult mListener) {
        this.mListener = mListener;
    }

    /**
     * isModify selects the request and response pair. Modify sends the existing feed id and emits
     * that same id on success. Create sends the client id and emits the id the server returns.
     * Each path through call emits one value, a feed id or null, and the subscriber maps null or
     * empty to failure.
     */
    public void shareAnswerFeeds(final AnswerPostReleaseData pMixedPostData, final boolean isModify) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The request is built once, so the single retry below resends the same command
                // and payload.
                PacketData requestData = new PacketData();
                if (isModify) {
                    ModifyFeedReq.Builder builder = new ModifyFeedReq.Builder()
                            .setUid(pMixedPostData.getUid())
                            .setFeedType(pMixedPostData.getFeedsType())
                            .setFeedId(pMixedPostData.getFeedId())
                            .setFeedBody(getFeedContent(pMixedPostData));
                    // The title is skipped only when null; an empty title is still set on the
                    // request.
                    if (pMixedPostData.getPostTitle() != null) {
                        builder.setFeedTitle(pMixedPostData.getPostTitle());
                    }
                    requestData.setCommand("miliao.feed.modify");
                    requestData.setData(builder.build().toByteArray());
                } else {
                    CreateFeedReq.Builder builder = new CreateFeedReq.Builder()
                            .setUid(pMixedPostData.getUid())
                            .setFeedType(pMixedPostData.getFeedsType())
                            .setClientId(pMixedPostData.getClientId())
                            .setFeedBody(getFeedContent(pMixedPostData));
                    if (pMixedPostData.getPostTitle() != null) {
                        builder.setFeedTitle(pMixedPostData.getPostTitle());
                    }
                    requestData.setCommand("miliao.feed.create");
                    requestData.setData(builder.build().toByteArray());
                }
                // Only a null result is retried. A response with a nonzero ret is not resent, so
                // each call makes at most two sends.
                PacketData responseData = PacketSender.getInstance().send(requestData, 0);
                if (responseData == null) {
                    // 再试一次
                    responseData = PacketSender.getInstance().send(requestData, 0);
                }
                if (responseData != null) {
                    try {
                        if (isModify) {
                            // The response is parsed with the same isModify flag that chose the
                            // request, so the parser matches the command that was sent.
                            ModifyFeedRsp response = ModifyFeedRsp.parseFrom(responseData.getData());
                            int ret = response.getRet();
                            MyLog.infoWithTag(TAG, "post release with return code " + ret);
                            // Zero is the only success code; any other value falls through to the
                            // shared null emission at the end of call.
                            if (ret == 0) {
                                // The modify response is read only for ret, so the id emitted is
                                // the one already on the post data.
                                subscriber.onNext(pMixedPostData.getFeedId());
                                EventBus.getDefault().post(new EventClass.ReleaseFeedsResult(pMixedPostData, 9));

                                return;
                            }

                        } else {
                            CreateFeedRsp response = CreateFeedRsp.parseFrom(responseData.getData());
                            int ret = response.getRet();
                            MyLog.infoWithTag(TAG, "post release with return code " + ret);
                            if (ret == 0) {
                                subscriber.onNext(response.getFeedId());
                                // 成功了，下次不用再发
                                ReleasePostDaoAdapter.getInstance().deletePostReleaseData(pMixedPostData.getClientId());
                                EventBus.getDefault().post(new EventClass.ReleaseFeedsResult(pMixedPostData, 9));

                                // Here the pattern with %d is passed unformatted, with the feed
                                // type as a separate string, while the next line formats the key
                                // itself. For feed type 3, the key sent on the next line is
                                // miliao_create_feed_3.
                                StatisticsWorker.getInstance().recordImmediateWithExt(16, "", null, String.valueOf(pMixedPostData.getFeedsType()), "miliao_create_feed_%d");
                                ProtoRequestSender.send("", String.format("miliao_create_feed_%d", pMixedPostData.getFeedsType()));
                                return;
                            }

                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure emits null here and returns, so the listener gets
                        // onReleaseFail once.
                        subscriber.onNext(null);
                        MyLog.infoWithThrowable(TAG, e);
                        subscriber.onCompleted();
                        return;

                    } catch (IOException e) {
                        // An IOException is only printed. Control then leaves the try block and
                        // reaches the failure emission below.
                        e.printStackTrace();
                    }

                }
                // Reached on a null response, a nonzero ret or a caught IOException; successful
                // paths return earlier and never call onCompleted.
                subscriber.onNext(null);
                MyLog.infoWithTag(TAG, "post release with null response");
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Completion needs no handling, because the outcome has already been delivered
                    // through onNext.
                    @Override
                    public void onCompleted() {

                    }

                    // Reached when call throws, for example from a cast or a null video cover
                    // inside getFeedContent. The listener gets this as a failure.
                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                        if (mListener != null) {
                            mListener.onReleaseFail();
                        }
                    }

                    // A null or empty id counts as failure; this is how the null emitted on every
                    // failure path in call becomes onReleaseFail.
                    @Override
                    public void onNext(String feedId) {
                        if (mListener != null) {
                            if (TextUtils.isEmpty(feedId)) {
                                mListener.onReleaseFail();
                            } else {
                                mListener.onReleaseSuccess(feedId);
                            }
                        }
                    }
                });
    }

    /**
     * Callbacks arrive on the Android main thread because of observeOn. Normally each
     * shareAnswerFeeds call produces one of them through onNext; onReleaseFail also comes from
     * onError when call throws.
     */
    public interface OnReleaseResult {
        public void onReleaseSuccess(String feedId);

        public void onReleaseFail();
    }

    /**
     * Serializes the post into a MixedSetItem: the father id when it is non-empty, then one
     * MixedData per usable item in list order, each wrapping its own serialized text, picture or
     * video message. A null or empty item list yields a set with no content. Example: items of
     * type 1 with empty text, type 2 and type 7 produce a single picture entry, because empty text
     * and unknown types leave mixedBuilder null.
     */
    final ByteString getFeedContent(AnswerPostReleaseData pMixedPostData) {
        MixedSetItem.Builder mixedSetItem = new MixedSetItem.Builder();
        if (!TextUtils.isEmpty(pMixedPostData.getFatherId())) {
            mixedSetItem.setFFeedId(pMixedPostData.getFatherId());
        }
        pMixedPostData.getAttList();

        List<MixedItemData> items = pMixedPostData.getMixedDataList();
        if (items != null && !items.isEmpty()) {
            List<MixedData> mixedDataList = new ArrayList<>();
            for (MixedItemData item : items) {
                int type = item.getType();
                MixedData.Builder mixedBuilder = null;
                switch (type) {
                    case 1: // text
                        // Each cast relies on getType matching the item's subclass; a mismatch
                        // throws ClassCastException, which ends the release through onError.
                        TextItemData textItem = (TextItemData) item;
                        if (!TextUtils.isEmpty(textItem.getText())) {
                            mixedBuilder = new MixedData.Builder();
                            TextData textData = new TextData.Builder().setText(textItem.getText().toString()).build();
                            mixedBuilder.setDataType(FDDataType.TEXT.getValue()).setDataBuf(ByteString.of(textData.toByteArray()));
                        }
                        break;
                    case 2: // picture
                        mixedBuilder = new MixedData.Builder();
                        PictureData.Builder pictureData = new PictureData.Builder();
                        PictureItemData pictureItem = (PictureItemData) item;
                        // Picture fields are copied as they are, with no emptiness checks, unlike
                        // the optional text fields of the video branch.
                        pictureData.setUrl(pictureItem.getUrl())
                                .setHeight(pictureItem.getHeight())
                                .setWidth(pictureItem.getWidth())
                                .setFileSize(pictureItem.getFileSize())
                                .setMd5(pictureItem.getMD5());
                        mixedBuilder.setDataType(FDDataType.PICTURE.getValue()).setDataBuf(ByteString.of(pictureData.build().toByteArray()));
                        break;
                    case 3: // video
                        mixedBuilder = new MixedData.Builder();
                        VideoItemData videoItem = (VideoItemData) item;
                        VideoData.Builder videoDataBuilder = new VideoData.Builder();
                        VideoParam.Builder vparam = new VideoParam.Builder();
                        // Codec and format strings are set only when non-empty, while the numeric
                        // video and audio parameters are always copied.
                        if (!TextUtils.isEmpty(videoItem.getPackageFormat())) {
                            vparam.setPackageFormat(videoItem.getPackageFormat());
                        }
                        if (!TextUtils.isEmpty(videoItem.getVCodec())) {
                            vparam.setVcodec(videoItem.getVCodec());
                        }
                        vparam.setFrameRate(videoItem.getFrameRate())
                                .setBitRate(videoItem.getBitRate())
                                .setWidth(videoItem.getVideoParamWidth())
                                .setHeight(videoItem.getVideoParamHeight())
                                .setKeyFrameInterval(videoItem.getKeyFrameInterval());
                        videoDataBuilder.setVparam(vparam.build());

                        AudioParam.Builder aparam = new AudioParam.Builder();
                        if (!TextUtils.isEmpty(videoItem.getAudioMediaName())) {
                            aparam.setAcodec(videoItem.getAudioMediaName());
                        }
                        aparam.setSamplingRate(videoItem.getSamplingRate())
                                .setBitRate(videoItem.getAudioBitRate());

                        videoDataBuilder.setAparam(aparam.build())
                                .setPlayUrl(videoItem.getUrl())
                                .setHeight(videoItem.getHeight())
                                .setWidth(videoItem.getWidth())
                                .setDuration(videoItem.getDuration())
                                .setMd5(videoItem.getMD5());

                        // Video items must carry a non-null cover; getVideoCover is dereferenced
                        // without a check.
                        videoDataBuilder.setCoverUrl(videoItem.getVideoCover().getUrl());

                        mixedBuilder.setDataType(FDDataType.VIDEO.getValue()).setDataBuf(ByteString.of(videoDataBuilder.build().toByteArray()));
                        break;
                }
                // A null builder means the item was skipped: either its text was empty or its type
                // is not 1, 2 or 3.
                if (mixedBuilder != null) {
                    MixedData mixedData = mixedBuilder.build();
                    mixedDataList.add(mixedData);
                }
            }
            mixedSetItem.addAllContent(mixedDataList);
        }
        return ByteString.of(mixedSetItem.build().toByteArray());
    }
}
