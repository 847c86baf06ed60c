/*
 * Appends chapters to an existing comic post. postReleaseData turns each chapter into a titled
 * PictureSetUnit whose pictures come from the attachment map, then sends one append request for
 * the post id along with the finish flag. The result goes to onReleaseResult, which is true only
 * for retCode 0. getFeedContent and getPhotoList return null because this task sends neither a
 * feed body nor a photo list.
 */
package com.xiaomi.channel.releasepost.posttask;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.FeedsCreate.AppendFeedReq;
import com.evteria.live.proto.FeedsCreate.AppendFeedRsp;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit;
import com.xiaomi.channel.releasepost.model.ChapterCreateData;
import com.xiaomi.channel.releasepost.model.ComicPostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateComicsPostTask extends BasePicAndTextPostTask<ComicPostReleaseData> {

    public UpdateComicsPostTask(ComicPostReleaseData releaseData) {
        super(releaseData);
    }

    @Override
    protected ByteString getFeedContent() {
        return null;
    }

    @Override
    protected List<PictureItemData> getPhotoList() {
        return null;
    }

    @Override
    protected void postReleaseData() {
        // One unit per chapter, kept in chapter order, so the server sees the chapters in the
        // order given.
        List<PictureSetUnit> unitList = new ArrayList<>();

        List<ChapterCreateData> chapterList = mReleaseData.getChapterList();
        Map<String, Attachment> attachmentMap = mReleaseData.getAttList();

        AppendFeedRsp response;

        for (int i = 0; i < chapterList.size(); i++) {
            PictureSetUnit.Builder builder = new PictureSetUnit.Builder();
            List<PhotoItem> photoItem = chapterList.get(i).getmPicList();
            List<PictureData> pictureDataList = new ArrayList<>();
            for (int j = 0; j < photoItem.size(); j++) {
                // The map is keyed by each photo's path, and each path needs an entry, because the
                // attachment's fields are read without a null check.
                Attachment attachment = attachmentMap.get(photoItem.get(j).getPath());
                PictureData pictureData = new PictureData.Builder()
                        .setUrl(attachment.getUrl())
                        .setWidth(attachment.getWidth())
                        .setHeight(attachment.getHeight())
                        .setFileSize(attachment.getFileSize())
                        .setMd5(attachment.getMd5())
                        .build();
                pictureDataList.add(pictureData);
            }
            builder.addAllData(pictureDataList);
            builder.setTitle(chapterList.get(i).getmTitle());
            PictureSetUnit pictureSetUnit = builder.build();
            unitList.add(pictureSetUnit);
        }

        // The post id from the release data serves as the feed id, and the finish flag is sent
        // exactly as the release data holds it.
        AppendFeedReq appendFeedReq = new AppendFeedReq.Builder()
                .setUuid(mReleaseData.getUid())
                .setFeedType(mReleaseData.getFeedsType())
                .setFeedId(mReleaseData.getPostId())
                .setFinish(mReleaseData.isFinish())
                .addAllPicSets(unitList)
                .build();

        response = ProtoRequestSender.sendRequest(appendFeedReq, "miliao.feed.append", AppendFeedRsp.ADAPTER);

        if (response != null) {
            int retCode = response.getRetCode();
            MyLog.infoWithTag(TAG, "post release with return code " + retCode + " id: " + response.getFeedId());
            // Only retCode 0 counts as success. A null response or any nonzero code reaches
            // onReleaseResult(false) below.
            if (retCode == 0) {
                onReleaseResult(true);
                return;
            }
        }
        onReleaseResult(false);
        MyLog.infoWithTag(TAG, "post release with null response");
    }
}
