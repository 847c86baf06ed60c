package com.mi.live.data.repository.model;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;

import java.io.Serializable;

/**
 * 描述帖子的图片
 */
public class ComicPicture extends IntValueHolder implements Serializable {
    String url;
    int width;
    int height;
    private String md5;
    private long fileSize;
    private String desc;

    /**
     * Leaves url, md5 and desc null and width, height and fileSize at 0.
     */
    public ComicPicture() {
    }

    public ComicPicture(PictureData rawData) {
        this.url = rawData.getUrl();
        this.width = rawData.getWidth();
        this.height = rawData.getHeight();
        this.md5 = rawData.getMd5();
        this.fileSize = rawData.getFileSize();
        this.desc = rawData.getDesc();
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }


    public String getMd5() {
        return md5;
    }

    /** The picture's description (PictureData desc). */
    public String getDescription() {
        return desc;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Overwrites all six fields in place, with the same mapping as the PictureData constructor,
     * so one instance can be refilled instead of rebuilt.
     */
    public void setPictureData(PictureData p) {
        this.url = p.getUrl();
        this.height = p.getHeight();
        this.width = p.getWidth();
        this.md5 = p.getMd5();
        this.fileSize = p.getFileSize();
        this.desc = p.getDesc();
    }
}
