/*
 * Holds one picture of a post: its URL, stored size, description, file size and MD5, filled from a
 * ComicPicture, a PictureData, a bare URL or setters. getWidth and getHeight report a display size
 * rather than the stored one. While fit is set (its starting value), the width is the screen's
 * short side and the height is scaled to keep the stored aspect ratio.
 */
package com.xiaomi.channel.postdetail.model;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.repository.model.ComicPicture;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;

/**
 * @module 图片型model
 */
public class GraphicPicModel extends PostItemBaseModel {
    private static final String TAG = "GraphicPicModel";

    private String mPicUrl;
    private int mHeight;
    private int mWidth;
    private String mDescription;
    private long mFileSize;
    private String mMd5;

    private boolean fit = true;
    public GraphicPicModel() {
        super(21);
    }

    /**
     * Lets a caller choose the value passed to the base class, where the other constructors fix it
     * at 21.
     */
    public GraphicPicModel(int type) {
        super(type);
    }

    /**
     * ComicPicture supplies no description, so mDescription stays null.
     */
    public GraphicPicModel(ComicPicture picture) {
        super(21);
        mPicUrl = picture.getUrl();
        mHeight = picture.getHeight();
        mWidth = picture.getWidth();
        mFileSize = picture.getFileSize();
        mMd5 = picture.getMd5();
    }

    public GraphicPicModel(PictureData pic) {
        super(21);
        mPicUrl = pic.getUrl();
        mHeight = pic.getHeight();
        mWidth = pic.getWidth();
        mDescription = pic.getDesc();
        mFileSize = pic.getFileSize();
        mMd5 = pic.getMd5();
        MyLog.debugWithTag(TAG, "picUrl = "+mPicUrl+" height = "+mHeight+" width = "+mWidth+" des = "+mDescription + " fileSize = "+mFileSize+" md5 = "+mMd5);
    }

    public GraphicPicModel(String picUrl) {
        super(21);
        mPicUrl = picUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    /**
     * A stored width of zero returns the full screen height rather than dividing by zero.
     * Otherwise, with fit, a short side of 1080 and a stored picture 600 wide and 800 high gives
     * 1080*800/600 = 1440; multiplying before dividing keeps integer division from losing
     * precision early.
     */
    public int getHeight() {
        if (mWidth == 0) {
            return ScreenUtils2.getScreenHeight();
        }
        if (fit) {
            return ScreenUtils2.getScreenShortSide() * mHeight / mWidth ;
        } else {
            return mHeight;
        }
    }

    /**
     * With fit, this returns the screen's short side whatever mWidth holds, matching the scale
     * used in getHeight.
     */
    public int getWidth() {
        if (fit) {
            return ScreenUtils2.getScreenShortSide();
        } else {
            return mWidth;
        }
    }

    public String getDescription() {
        return mDescription;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
