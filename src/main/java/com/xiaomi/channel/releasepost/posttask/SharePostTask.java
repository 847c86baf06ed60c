/*
 * Publishes a share post. execute starts an RxJava chain that runs postShareData on the io
 * scheduler. postShareData builds a create request when mReleaseData has no feed id, or a modify
 * request when it has one, and sends it with ProtoRequestSender. getFeedContent serializes the
 * share item, including its text and @-mention pieces, into the feed body bytes that both requests
 * carry. The outcome goes to onReleaseResult, and a successful create also stores the server's
 * feed id back into mReleaseData.
 */
package com.xiaomi.channel.releasepost.posttask;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.squareup.wire.Message;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.evteria.live.proto.FeedsCreate.ModifyFeedReq;
import com.evteria.live.proto.FeedsCreate.ModifyFeedRsp;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.AtData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ShareItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.releasepost.model.ShareItemData;
import com.xiaomi.channel.releasepost.model.ShareReleaseData;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享发帖的任务执行类
 */
public class SharePostTask extends BaseReleasePostTask<ShareReleaseData> {
    private static final String TAG = "SharePostTask";

    public SharePostTask(ShareReleaseData releaseData) {
        super(releaseData);
    }

    @Override
    public void execute() {
        // The whole release, including building the content, runs asynchronously, so execute
        // returns before any result is known.
        releasePostToServer();
    }

    /**
     * Runs postShareData on the io scheduler and observes on the main thread. Nothing is ever
     * emitted, so onNext never fires. A runtime exception from the request path ends up in
     * onError. In that case onReleaseResult is called with false.
     */
    public void releasePostToServer() {
        // onReleaseResult runs on the io thread when postShareData reports a result itself, but on
        // the main thread when an exception reaches onError, so it can be called on either thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                postShareData();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            // Nothing happens here because postShareData has already reported success or failure
            // before onCompleted is sent.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.e(TAG, "releasePostToServer onError  " + e.getMessage());
                e.printStackTrace();
                onReleaseResult(false);
            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    final void postShareData() {
        MyLog.infoWithTag(TAG, "postShareData()");
        // The same builder serves every label. Each iteration sets both tid and text before build,
        // so no value carries over from the previous label.
        FDCommonText.Builder textBuilder = new FDCommonText.Builder();
        FDCategory.Builder cateBuilder = new FDCategory.Builder();
        List<FDCategory> requestCategories = new ArrayList<>();
        List<JsonBackedModel> categories = mReleaseData.getCategoryList();
        // Only the first category is used. If the list is null or empty, or its first entry is
        // null, the builder stays empty, and an empty FDCategory is still added to the request in
        // both branches below.
        if (null != categories && categories.size() > 0) {
            JsonBackedModel categorie = categories.get(0);
            if (categorie != null) {
                cateBuilder.setId(categorie.getId());
                // An empty name leaves the field unset, so only the id is sent.
                if (!TextUtils.isEmpty(categorie.getName())) {
                    cateBuilder.setName(categorie.getName());
                }
            }
        }
        List<FDCommonText> requesFeedLabels = new ArrayList<>();
        FeedLabel label;
        // Labels are copied in list order, but only the create request carries them.
        if (mReleaseData.getLabelList() != null) {
            for (int i = 0; i < mReleaseData.getLabelList().size(); i++) {
                label = mReleaseData.getLabelList().get(i);
                requesFeedLabels.add(textBuilder.setTid(label.getTid()).setText(label.getText()).build());
            }
        }
        FDLocation location = null;
        LocationInfo locationInfo = mReleaseData.getLocation();
        // Location is attached only when isValid returns true. Coordinates and type are always
        // copied. Country, province, city and address are set only when non-empty, so empty
        // strings are left out of the message. Only the create request uses this location.
        if (null != locationInfo && locationInfo.isValid()) {
            FDLocation.Builder fdLocatinoBuilder = new FDLocation.Builder()
                    .setLon(locationInfo.getLon())
                    .setLat(locationInfo.getLat())
                    .setType(locationInfo.getType());
            if (!TextUtils.isEmpty(locationInfo.getCountry())) {
                fdLocatinoBuilder.setCountry(locationInfo.getCountry());
            }
            if (!TextUtils.isEmpty(locationInfo.getProvince())) {
                fdLocatinoBuilder.setProvince(locationInfo.getProvince());
            }
            if (!TextUtils.isEmpty(locationInfo.getCity())) {
                fdLocatinoBuilder.setCity(locationInfo.getCity());
            }
            if (!TextUtils.isEmpty(locationInfo.getAddress())) {
                fdLocatinoBuilder.setAddress(locationInfo.getAddress());
            }
            location = fdLocatinoBuilder.build();
        }
        Message requestBody = null;
        String cmd = null;

        // base request feed information
        if (TextUtils.isEmpty(mReleaseData.getFeedId())) {
            //if no feed_id, build request for create feed
            requestCategories.add(cateBuilder.build());

            CreateFeedReq.Builder reqBuilder = new CreateFeedReq.Builder()
                    .setUid(mReleaseData.getUid())
                    .setFeedType(mReleaseData.getFeedsType())
                    .setClientId(mReleaseData.getClientId())
                    .setFeedBody(getFeedContent())
                    .setOriginal(mReleaseData.isOriginal())
                    .addAllCategory(requestCategories)
                    .addAllLabel(requesFeedLabels);
            // The title is sent whenever it is non-null, even if it is empty.
            if (mReleaseData.getPostTitle() != null) {
                reqBuilder.setFeedTitle(mReleaseData.getPostTitle());
            }
            if (location != null) {
                reqBuilder.setLocation(location);
            }
            // A privacy of -1 leaves the field unset. Any other value, including 0, is sent.
            if (mReleaseData.getPrivacy() != -1) {
                reqBuilder.setPrivacy(mReleaseData.getPrivacy());
            }
            reqBuilder.setShare(mReleaseData.isShare());
            // The share flag is always sent, while the uid list is added only when it has at least
            // one entry.
            if (mReleaseData.getShareList() != null && mReleaseData.getShareList().size() > 0) {
                reqBuilder.addAllPriacyUuids(mReleaseData.getShareList());
            }
            requestBody = reqBuilder.build();
            cmd = "miliao.feed.create";
        } else {
            // An edit sends only uid, feed id, type, body, original flag, categories and title.
            // Client id, labels, location, privacy and sharing are not part of the modify request.
            requestCategories.add(cateBuilder.build());
            ModifyFeedReq.Builder reqBuilder = new ModifyFeedReq.Builder().setUid(mReleaseData.getUid())
                    .setFeedId(mReleaseData.getFeedId())
                    .setFeedType(mReleaseData.getFeedsType())
                    .setFeedBody(getFeedContent())
                    .setOriginal(mReleaseData.isOriginal())
                    .addAllCategory(requestCategories);
            if (mReleaseData.getPostTitle() != null) {
                reqBuilder.setFeedTitle(mReleaseData.getPostTitle());
            }
            requestBody = reqBuilder.build();
            cmd = "miliao.feed.modify";
        }

        //request server feed
        if (TextUtils.isEmpty(mReleaseData.getFeedId())) {
            // A null response skips this block and falls through to the failure report at the end
            // of the method.
            CreateFeedRsp response = ProtoRequestSender.sendRequest(requestBody, cmd, CreateFeedRsp.ADAPTER);
            if (response != null) {
                int status = response.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + status);
                // Status 0 is the only success code. Any other value falls through to
                // onReleaseResult(false).
                if (status == 0) {
                    onReleaseResult(true);
                    // The server-assigned id is kept in the release data, so running this task
                    // again on the same data would take the modify branch.
                    mReleaseData.setFeedId(response.getFeedId());

                    StatisticsWorker.getInstance().recordImmediateWithExt(
                            16, "",
                            null, String.valueOf(mReleaseData.getFeedsType()), "miliao_create_feed_%d");
                    // The feed type is formatted into the report key, so feed type 3 gives
                    // "miliao_create_feed_3".
                    ProtoRequestSender.report("", String.format("miliao_create_feed_%d", mReleaseData.getFeedsType()));
                    return;
                }
            }
        } else {
            ModifyFeedRsp response = ProtoRequestSender.sendRequest(requestBody, cmd, ModifyFeedRsp.ADAPTER);
            if (response != null) {
                int status = response.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + status);
                if (status == 0) {
                    onReleaseResult(true);
                    return;
                }
            }
        }
        // Reached in either branch when the response is null or its status is nonzero.
        onReleaseResult(false);
        MyLog.infoWithTag(TAG, "post release with null response");
    }

    /**
     * Serializes mReleaseData's share item into ShareItem bytes. Each rich item becomes a
     * MixedData that keeps the item's type. Its buffer holds a serialized TextData for text, or an
     * AtData wrapping an FDUser for an @-mention. Items of any other type are dropped. The
     * builders are reused across items, but each build sets every field it uses. With no share
     * data the result is the bytes of an empty ShareItem.
     */
    protected ByteString getFeedContent() {
        ShareItem.Builder shareBuilder = new ShareItem.Builder();
        TextData.Builder textBuilder = new TextData.Builder();
        AtData.Builder atBuilder = new AtData.Builder();
        PictureData.Builder pictureBuilder = new PictureData.Builder();
        FDUser.Builder fdBuilder = new FDUser.Builder();
        MixedData.Builder mixedBuilder = new MixedData.Builder();
        ShareItemData data = mReleaseData.getShareData();
        if (data != null) {
            if (data.getContent() != null) {
                List<MixedData> contentData = new ArrayList();
                for (BaseRichData richData : data.getContent()) {
                    if (richData.getType() == FDDataType.TEXT.getValue()) {
                        // The cast depends on a rich item whose type is TEXT being a TextRichData,
                        // and likewise below for AT and AtUserRichData.
                        TextRichData textRichData = (TextRichData) richData;
                        contentData.add(mixedBuilder.setDataType(richData.getType()).setDataBuf(ByteString.of(textBuilder.setText(String.valueOf(textRichData.getContent())).build().toByteArray())).build());
                    } else if (richData.getType() == FDDataType.AT.getValue()) {
                        AtUserRichData at = (AtUserRichData) richData;
                        contentData.add(mixedBuilder.setDataType(richData.getType()).setDataBuf(ByteString.of(atBuilder.setUser(fdBuilder.setUid(at.getUid()).setAvatar(at.getAvator()).setNickname(at.getNickname()).build()).build().toByteArray())).build());
                    }
                }
                shareBuilder.addAllContent(contentData);
            }
            // Cover, source, title, url, inner flag and video flag are copied whenever share data
            // exists, even if its content list is null.
            shareBuilder.setSCover(data.getSCover());
            shareBuilder.setSFrom(data.getSFrom());
            shareBuilder.setSTitle(data.getTitle());
            shareBuilder.setSUrl(data.getSUrl());
            shareBuilder.setInner(data.getSInner());
            shareBuilder.setIsVideo(data.isVideo());
        }
        return ByteString.of(shareBuilder.build().toByteArray());
    }
}
