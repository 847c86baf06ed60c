/*
 * Describes one image of a cartoon chapter and decides the size it is shown at. With fit on, which
 * is the default, the width is the screen's short side and the height keeps the stored aspect
 * ratio. With fit off, the stored width and height are returned unchanged. When either stored
 * dimension is zero, the height getter falls back to the screen height and raises a flag that
 * callers read to measure the image again.
 */
package com.xiaomi.channel.postdetail.model;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;

public class CartoonImageModel extends PostItemBaseModel {
    private static final String TAG = "CartoonImageModel";
    /**
     * Starts at 1 rather than 0 when no chapter is set.
     */
    int chapter = 1;
    String title;
    String picPath;
    private int imageWidth;
    private int imageHeight;

    private boolean fit = true;//是否根据屏幕适配，否则使用原有高宽

    private int mNo;
    private String mChapterId;
    public CartoonImageModel() {
        super(7);
    }

    private boolean needRemearsurePicDimension;

    public CartoonImageModel(String path, int w, int h) {
        super(7);

        this.picPath = path;
        this.imageWidth = w;
        this.imageHeight = h;



    }

    public String getPicPath() {
        return picPath;
    }

    public int getImageWidth() {
        return fit ? ScreenUtils2.getScreenShortSide() : imageWidth;
    }

    /**
     * Scales with integer arithmetic and truncates: for a short side of 1080 and a stored 750x1000
     * image, 1080*1000/750 gives 1440. Calling this getter can change state, because the fallback
     * branch sets the re-measure flag, and that flag stays set until setNeedRemearsurePicDimension
     * clears it.
     */
    public int getImageHeight() {
        if(fit){
            if(imageWidth!=0&&imageHeight!=0){
                    return (ScreenUtils2.getScreenShortSide()*imageHeight/imageWidth);
            }else{
                //尺寸未知时使用屏幕高度，并标记需要重新测量
                MyLog.infoWithTag(TAG,"imageWidth == 0");
                needRemearsurePicDimension = true;
                return ScreenUtils2.getScreenHeight();
            }
        }else{
            return imageHeight;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public boolean isNeedRemearsurePicDimension() {
        return needRemearsurePicDimension;
    }

    public void setNeedRemearsurePicDimension(boolean needRemearsurePicDimension) {
        this.needRemearsurePicDimension = needRemearsurePicDimension;
    }

    @Override
    public String toString() {
        return "CartoonImageModel{" +
                "chapter=" + chapter +
                ", title='" + title + '\'' +
                ", picPath='" + picPath + '\'' +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                '}';
    }

    public void setChapterId(String mChapterId) {
        this.mChapterId = mChapterId;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setNo(int no) {
        this.mNo = no;
    }

    public int getNo() {
        return mNo;
    }
}
