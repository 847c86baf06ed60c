/*
 * Builds the body of a picture-and-text post from PicturePostReleaseData for
 * BasePicAndTextPostTask. Text and pictures all go into the content list of one MixedSetItem. Each
 * is wrapped as a MixedData tagged TEXT or PICTURE, with text first and pictures in picture-list
 * order.
 */
package com.xiaomi.channel.releasepost.posttask;

import android.text.TextUtils;

import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedSetItem;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;

import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PicAndTextPostTask extends BasePicAndTextPostTask<PicturePostReleaseData> {

    public PicAndTextPostTask(PicturePostReleaseData releaseData) {
        super(releaseData);
    }

    @Override
    protected List<PictureItemData> getPhotoList() {
        List<PictureItemData> bmps = new ArrayList<>();
        // A null picture list yields an empty photo list.
        if (mReleaseData.getPicList() != null) {
            bmps.addAll(mReleaseData.getPicList());
        }
        return bmps;
    }

    @Override
    protected ByteString getFeedContent() {
        MixedSetItem.Builder postItemBuilder = new MixedSetItem.Builder();
        TextData.Builder textBuilder = new TextData.Builder();
        PictureData.Builder picBuilder = new PictureData.Builder();
        MixedData.Builder mixBuilder = new MixedData.Builder();
        //添加文字内容
        if (!TextUtils.isEmpty(mReleaseData.getContent())) {
            List<MixedData> arrs = new ArrayList<>();
            arrs.add(mixBuilder.setDataType(FDDataType.TEXT.getValue())
                    .setDataBuf(ByteString.of(textBuilder.setText(mReleaseData.getContent()).build().toByteArray()))
                    .build());

            postItemBuilder.addAllContent(arrs);
        }

        //添加图片内容
        List<PictureItemData> itemDatas = mReleaseData.getPicList();
        Map<String, Attachment> attachmentMap = mReleaseData.getAttList();
        // If either the picture list or the attachment map is null, no picture entries are
        // written, even for pictures that carry their own URL.
        if (itemDatas != null && attachmentMap != null) {
            List<MixedData> pictures = new ArrayList<>();
            for (int i = 0; i < itemDatas.size(); i++) {
                PictureItemData item = itemDatas.get(i);
                // An uploaded attachment, looked up by the item's local path, supplies the URL,
                // size and MD5. Without one the item's own values are used, so every picture in
                // the list yields an entry, unlike the nearby and broadcast tasks, which skip it.
                Attachment attachment = attachmentMap.get(item.getmPath());
                if (attachment != null) {
                    // mixBuilder and picBuilder are shared with the text step and across
                    // iterations. Each use sets every field it relies on before build, so earlier
                    // values are overwritten.
                    pictures.add(mixBuilder.setDataType(FDDataType.PICTURE.getValue())
                            .setDataBuf(ByteString.of(picBuilder
                                    .setUrl(attachment.getUrl())
                                    .setHeight(attachment.getHeight())
                                    .setWidth(attachment.getWidth())
                                    .setFileSize(attachment.getFileSize())
                                    .setMd5(attachment.getMd5())
                                    .build().toByteArray()))
                            .build());
                } else {
                    pictures.add(mixBuilder.setDataType(FDDataType.PICTURE.getValue())
                            .setDataBuf(ByteString.of(picBuilder
                                    .setUrl(item.getUrl())
                                    .setHeight(item.getHeight())
                                    .setWidth(item.getWidth())
                                    .setFileSize(item.getFileSize())
                                    .setMd5(item.getMD5())
                                    .build().toByteArray()))
                            .build());
                }

            }
            postItemBuilder.addAllContent(pictures);
        }
        ByteString contentBuf = ByteString.of(postItemBuilder.build().toByteArray());
        return contentBuf;
    }
}
