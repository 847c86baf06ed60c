/*
 * Builds the body of a picture-and-text broadcast from MicroBroadcastReleaseData, whose rich data
 * mixes text and @-mentions and whose data list mixes pictures with other items. getPhotoList
 * picks the PictureItemData entries out of the data list. getFeedContent writes the rich data in
 * order as content entries and the uploaded pictures as cover entries of one MixedSetItem.
 */
package com.xiaomi.channel.releasepost.posttask;

import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.AtData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片文字广播
 */
public class PicMicroBroadcastPostTask extends BasePicAndTextPostTask<MicroBroadcastReleaseData> {
    public PicMicroBroadcastPostTask(MicroBroadcastReleaseData releaseData){
        super(releaseData);
    }

    @Override
    protected List<PictureItemData> getPhotoList() {
        List<PictureItemData> bmps = new ArrayList<>();
        if (mReleaseData.getDataList() != null){
            // Only PictureItemData entries are kept; other item kinds in the data list are left
            // out of the photo list.
            for (BaseMultiItemData baseMultiItemData : mReleaseData.getDataList()){
                if (baseMultiItemData instanceof PictureItemData){
                    bmps.add((PictureItemData)baseMultiItemData);
                }
            }
        }
        return bmps;
    }

    @Override
    protected ByteString getFeedContent() {
        MixedSetItem.Builder mixItemBuilder = new MixedSetItem.Builder();
        MixedData.Builder mixDataBuilder = new MixedData.Builder();
        //添加文字内容和艾特内容
        TextData.Builder textDataBuilder= new TextData.Builder();
        AtData.Builder atDataBuilder = new AtData.Builder();
        // Null rich data leaves the content list empty.
        if (mReleaseData.getBaseRichData() != null){
            List<MixedData> arrs = new ArrayList<>();
            // Entries are written in list order, so text and mentions keep their interleaving, and
            // a rich item of any type other than TEXT or AT is skipped. The casts rely on TEXT
            // items being TextRichData and AT items being AtUserRichData.
            for ( BaseRichData baseRichData : mReleaseData.getBaseRichData()) {
                if (baseRichData.getType() == FDDataType.TEXT.getValue()){
                    TextRichData textRichData = (TextRichData) baseRichData;
                    arrs.add(mixDataBuilder.setDataType(baseRichData.getType())
                            .setDataBuf(ByteString.of(textDataBuilder.setText(String.valueOf(textRichData.getContent())).build().toByteArray()))
                            .build()
                            );
                } else if (baseRichData.getType() == FDDataType.AT.getValue()){
                    AtUserRichData atUserRichData = (AtUserRichData) baseRichData;
                    // A fresh user builder for each mention keeps one user's fields out of the
                    // next. The AtData and MixedData builders are reused because each build sets
                    // every field they carry here.
                    FDUser.Builder userBuilder = new FDUser.Builder();
                    arrs.add(mixDataBuilder.setDataType(baseRichData.getType())
                            .setDataBuf(ByteString.of(atDataBuilder.setUser(userBuilder.setUid(atUserRichData.getUid())
                                                                                      .setAvatar(atUserRichData.getAvator())
                                                                                      .setNickname(atUserRichData.getNickname())
                                                                                      .build())
                                                                  .build().toByteArray()))
                            .build());
                }
            }
            mixItemBuilder.addAllContent(arrs);
        }

        //添加图片内容
        PictureData.Builder pictureDataBuilder = new PictureData.Builder();
        List<BaseMultiItemData> itemDatas = mReleaseData.getDataList();
        Map<String,Attachment> attachmentMap = mReleaseData.getAttList();
        if (itemDatas != null && attachmentMap != null){
            List<PictureData> pictures = new ArrayList<>();
            // Unlike getPhotoList, this loop looks at every item in the data list, not only
            // pictures. Any item whose local path has an entry in the attachment map becomes a
            // cover picture, and items without one are skipped.
            for(int i=0; i < itemDatas.size(); i++){
                BaseMultiItemData baseItem = itemDatas.get(i);
                Attachment attachment = attachmentMap.get(baseItem.getmPath());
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
            // Pictures go into the cover list, apart from the text and mention content.
            mixItemBuilder.addAllCover(pictures);
        }
        ByteString  contentBuf = ByteString.of(mixItemBuilder.build().toByteArray());
        return contentBuf;
    }
}
