/*
 * Builds and submits a nearby feed post from NearbyPostReleaseData by supplying the photo list,
 * the serialized feed body and the submit step to BasePicAndTextPostTask. getFeedContent packs the
 * text as one content entry and each picture that has an uploaded attachment as a cover entry of a
 * MixedSetItem, and returns its bytes. postReleaseData sends that body with the user id, profile
 * fields and location through NearbyFeedApi.createFeed. It then turns the response into
 * onReleaseResult calls, event bus posts and toasts.
 */
package com.xiaomi.channel.releasepost.posttask;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.nearby.NearbyFeedApi;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.proto.NearbyFeeds.CreateDynamicFeedRsp;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NearbyPicAndTxtPostTask extends BasePicAndTextPostTask<NearbyPostReleaseData> {
    public static final String TAG = NearbyPicAndTxtPostTask.class.getSimpleName();

    public NearbyPicAndTxtPostTask(NearbyPostReleaseData releaseData) {
        super(releaseData);
    }

    @Override
    protected List<PictureItemData> getPhotoList() {
        // Copies the picture list into a new list; a null picture list yields an empty one.
        List<PictureItemData> bmps = new ArrayList<>();
        if (mReleaseData.getPicList() != null) {
            bmps.addAll(mReleaseData.getPicList());
        }
        return bmps;
    }

    @Override
    protected ByteString getFeedContent() {
        MixedSetItem.Builder mixItemBuilder = new MixedSetItem.Builder();
        MixedData.Builder mixDataBuilder = new MixedData.Builder();
        //添加文字内容
        TextData.Builder textDataBuilder= new TextData.Builder();
        // The text is always added as one content entry, even when the release content is empty,
        // and its data type comes from TextRichData rather than a fixed constant.
        TextRichData textRichData = new TextRichData(mReleaseData.getContent(),0);
        List<MixedData> arrs = new ArrayList<>();
        arrs.add(mixDataBuilder.setDataType(textRichData.getType())
                .setDataBuf(ByteString.of(textDataBuilder.setText(textRichData.getContent()).build().toByteArray()))
                .build());
        mixItemBuilder.addAllContent(arrs);

        //添加图片内容
        PictureData.Builder pictureDataBuilder = new PictureData.Builder();
        List<PictureItemData> itemDatas = mReleaseData.getPicList();
        Map<String,Attachment> attachmentMap = mReleaseData.getAttList();
        if (itemDatas != null && attachmentMap != null){
            List<PictureData> pictures = new ArrayList<>();
            // Pictures whose local path has no entry in the attachment map are skipped, so three
            // pictures with one missing upload give two cover entries. The builder is reused, but
            // all five fields are set on each pass, so no value carries over.
            for(int i=0; i < itemDatas.size(); i++){
                PictureItemData item = itemDatas.get(i);
                Attachment attachment = attachmentMap.get(item.getmPath());
                if (attachment != null) {
                    PictureData pictureData = pictureDataBuilder
                            .setUrl(attachment.getUrl())
                            .setHeight(attachment.getHeight())
                            .setWidth(attachment.getWidth())
                            .setFileSize(attachment.getFileSize())
                            .setMd5(attachment.getMd5())
                            .build();
                    pictures.add(pictureData);
                }
            }
            mixItemBuilder.addAllCover(pictures);
        }
        ByteString  contentBuf = ByteString.of(mixItemBuilder.build().toByteArray());
        return contentBuf;
    }

    @Override
    protected void postReleaseData() {
        // getFeedContent runs here, so pictures are included only if the attachment map already
        // holds their upload results.
        CreateDynamicFeedRsp rsp = NearbyFeedApi.createFeed(UserInfoManager2.getInstance().getUid(),
                mReleaseData.getAge(), mReleaseData.getNickname(), mReleaseData.getGender(), mReleaseData.getFeedType(),
                getFeedContent(), mReleaseData.getLon(), mReleaseData.getLat(), mReleaseData.getFeedId(), mReleaseData.isFirst());
        // A null response counts as failure. A non-null one marks that a nearby feed was sent and,
        // for a first post, posts a true first-feed result whatever the return code.
        if(rsp != null){
            if(mReleaseData.isFirst()){
                EventBus.getDefault().post(new EventClass.FirstNearbyFeedResult(true));
            }
            Prefs.putBoolean2(GlobalData.getApplication(), "pref_has_send_nearby_feed", true);
            // An empty feed id means a new post; otherwise an existing feed id is sent. Only the
            // new-post branch posts the sensitive-word event, and both branches show the
            // feeds_run_out toast for code 5021.
            if (TextUtils.isEmpty(mReleaseData.getFeedId())) {
                int returnCode = rsp.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + returnCode);
                // On code 0 the server's feed id and create time are stored back into the release
                // data, and the early return skips the failure call below.
                if (returnCode == 0) {
                    onReleaseResult(true);
                    mReleaseData.setFeedId(rsp.getFeedId());
                    mReleaseData.setCreateTime(rsp.getCreateTime());
                    ProtoRequestSender.report("", "nearby_moment_post");
                    return;
                } else if (returnCode == BasePicAndTextPostTask.SENSITIVE_WORD_BROADCAST) {
                    EventBus.getDefault().post(new EventClass.SensitiveWordBroadcastEvent(mReleaseData));
                } else if (returnCode == 5021) {
                    ToastHelper2.showResId(R.string.feeds_run_out);
                }
            } else {
                int returnCode = rsp.getRet();
                MyLog.infoWithTag(TAG, "post release with return code " + returnCode);
                if (returnCode == 0) {
                    onReleaseResult(true);
                    mReleaseData.setFeedId(rsp.getFeedId());
                    mReleaseData.setCreateTime(rsp.getCreateTime());
                    ProtoRequestSender.report("", "nearby_moment_post");
                    return;
                } else if (returnCode == 5021) {
                    ToastHelper2.showResId(R.string.feeds_run_out);
                }
            }
        } else {
            if (mReleaseData.isFirst()) {
                EventBus.getDefault().post(new EventClass.FirstNearbyFeedResult(false));
            }
        }
        // Reached on a null response and on every non-zero return code, so all of these end in
        // onReleaseResult(false); the log text mentions a null response in both cases.
        onReleaseResult(false);
        MyLog.infoWithTag(TAG, "post release with null response");

    }
}
