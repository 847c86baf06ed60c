/*
 * Single-picture row that records the attachment, its source size and its index, and works out the
 * size to display it at.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.assist.Attachment;

public class DetailPictureModel extends BaseTypeModel {
    private Attachment mAttachment;
    private String mPicUrl;
    private int mWidth;
    private int mHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private boolean mIsFit;
    private int mPictureIndex;
    
    public DetailPictureModel(Attachment attachment, int index) {
        // Must be set before generateDisplayParam runs, because that method reads it.
        mIsFit = true;
        mAttachment = attachment;
        mPicUrl = attachment.getUrl();
        mWidth = attachment.getWidth();
        mHeight = attachment.getHeight();
        mPictureIndex = index;
        generateDisplayParam();
    }

    /**
     * With mIsFit set to true, width is the screen's short side and height keeps the aspect ratio
     * in integer math: a short side of 1080 and a 2000×1500 image give 1080*1500/2000 = 810. A
     * zero width avoids the division and falls back to the screen height.
     */
    private void generateDisplayParam() {
        mDisplayWidth = mIsFit ? ScreenUtils2.getScreenShortSide() : mWidth;
        if (mWidth != 0) {
            mDisplayHeight = mIsFit ? (ScreenUtils2.getScreenShortSide() * mHeight / mWidth) : mHeight;
        } else {
            mDisplayHeight = ScreenUtils2.getScreenHeight();    // 宽度未知时使用屏幕高度
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    public int getDisplayHeight() {
        return mDisplayHeight;
    }

    public Attachment getAttachment() {
        return mAttachment;
    }

    public int getPictureIndex() {
        return mPictureIndex;
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_PICTURE;
    }
}
