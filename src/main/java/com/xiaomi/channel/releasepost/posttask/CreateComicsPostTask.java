/*
 * Encodes a comic post as a MultiPictureSetItem to use as the feed body. Each chapter becomes a
 * PictureSetUnit holding its title and uploaded pictures, followed by the chapter count, author,
 * finished flag and description. The horizontal and vertical covers are added when present.
 * Picture details come from the release data's attachment map, keyed by local path, so every
 * chapter picture and cover needs an entry there before getFeedContent runs.
 */
package com.xiaomi.channel.releasepost.posttask;

import com.evteria.live.common.photopicker.model.PhotoItem;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MultiPictureSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.releasepost.model.ChapterCreateData;
import com.xiaomi.channel.releasepost.model.ComicPostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateComicsPostTask extends BasePicAndTextPostTask<ComicPostReleaseData> {

    public CreateComicsPostTask(ComicPostReleaseData data) {
        super(data);
    }

    @Override
    protected List<PictureItemData> getPhotoList() {
        return null;
    }

    @Override
    protected ByteString getFeedContent() {
        MultiPictureSetItem.Builder bulider = new MultiPictureSetItem.Builder();
        List<PictureSetUnit> pictureSetUnits = new ArrayList<>();
        List<ChapterCreateData> chapterList = mReleaseData.getChapterList();
        Map<String, Attachment> attList = mReleaseData.getAttList();
        // Chapters and the pictures in each chapter keep their list order in the encoded units.
        for (int i = 0; i < chapterList.size(); i++) {
            PictureSetUnit.Builder pictureSetUnitBuilder = new PictureSetUnit.Builder();
            List<PictureData> pictureDatas = new ArrayList<>();
            List<PhotoItem> photoItems = chapterList.get(i).getmPicList();
            for (int j = 0; j < photoItems.size(); j++) {
                PhotoItem photoItem = photoItems.get(j);
                String url = photoItem.getPath();
                // Looks up the upload result by the picture's local path, the same key the upload
                // handler uses in addAtt.
                Attachment attachment = attList.get(url);
                pictureDatas.add(new PictureData.Builder().setUrl(attachment.getUrl()).setWidth(attachment.getWidth())
                        .setHeight(attachment.getHeight()).setFileSize(attachment.getFileSize())
                        .setMd5(attachment.getMd5()).build());
            }
            pictureSetUnitBuilder.addAllData(pictureDatas);
            pictureSetUnitBuilder.setTitle(chapterList.get(i).getmTitle());
            pictureSetUnits.add(pictureSetUnitBuilder.build());
        }
        bulider.addAllPicSet(pictureSetUnits);
        // The chapter count equals the number of units built, which is the size of the chapter
        // list.
        bulider.setChapterCount(pictureSetUnits.size());
        bulider.setAuthor(mReleaseData.getAuthor());
        bulider.setFinish(mReleaseData.isFinish());
        MixedData.Builder mixedDataBuilder = new MixedData.Builder();
        TextData.Builder textDataBuilder = new TextData.Builder();
        List<MixedData> mixedDatas = new ArrayList<>();
        // The description is serialized as a TextData and wrapped as the only MixedData, tagged
        // TEXT.
        mixedDatas.add(mixedDataBuilder.setDataType(FDDataType.TEXT.getValue())
                .setDataBuf(ByteString.of(textDataBuilder.setText(mReleaseData.getDes()).build().toByteArray())).build());
        bulider.addAllContent(mixedDatas);
        // Both covers go into the same cover list, horizontal first. With both set the list has
        // two entries; with only the vertical cover set, that cover is the sole entry.
        if (mReleaseData.getHorizontalCover() != null) {
            Attachment attachment = attList.get(mReleaseData.getHorizontalCover().getPath());
            PictureData coverData = new PictureData.Builder().setUrl(attachment.getUrl()).setWidth(attachment.getWidth())
                    .setHeight(attachment.getHeight()).setFileSize(attachment.getFileSize())
                    .setMd5(attachment.getMd5()).build();
            List<PictureData> coverDatas = new ArrayList<>();
            coverDatas.add(coverData);
            bulider.addAllCover(coverDatas);
        }
        if (mReleaseData.getVerticalCover() != null) {
            Attachment attachment = attList.get(mReleaseData.getVerticalCover().getPath());
            PictureData coverData = new PictureData.Builder().setUrl(attachment.getUrl()).setWidth(attachment.getWidth())
                    .setHeight(attachment.getHeight()).setFileSize(attachment.getFileSize())
                    .setMd5(attachment.getMd5()).build();
            List<PictureData> coverDatas = new ArrayList<>();
            coverDatas.add(coverData);
            bulider.addAllCover(coverDatas);
        }
        // The serialized bytes become the feed body that postReleaseData puts into the create or
        // modify request.
        return ByteString.of(bulider.build().toByteArray());
    }
}
