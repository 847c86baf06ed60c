/*
 * Multi-picture row that keeps the caller's attachment list by reference, so later changes to that
 * list show through getAttachmentList.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.mi.live.data.assist.Attachment;

import java.util.List;

public class DetailPicturesModel extends BaseTypeModel{

    private List<Attachment> attachmentList;

    public DetailPicturesModel(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_PICTURES;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }
}
