/*
 * Holds one favourited animated sticker: its URLs, pixel size, md5, local file path and sort
 * position. It is the entity class registered with favoriteStickerDao in DaoSession. equals treats
 * two stickers as the same when their sticker URLs match. getDescription returns one localised
 * text taken from the application's resources.
 */
package com.evteria.live.dao;

import com.base.app.GlobalData;
import com.mi.live.data.R;

/**
 * 收藏的表情
 */

public class FavoriteSticker {
    private Long id;
    private Integer type;
    private Long userId;
    private String stickerUrl;   //  动画表情url
    private String thumbUrl;     //  动画表情缩略图
    private Integer width;       //  图片宽度
    private Integer height;      //  图片高度
    private String md5;          //  图片md5
    /**
     * Path of the downloaded image on the device, kept next to md5 so a stored file can be matched
     * to its content.
     */
    private String localPath;    //  图片本地路径
    private Integer sort;        //  排序

    public FavoriteSticker() {

    }

    public FavoriteSticker(Long id, Integer type, Long userId, String stickerUrl, String thumbUrl, Integer width, Integer height, String md5, String localPath, Integer sort) {
        this.id = id;
        this.type = type;
        this.userId = userId;
        this.stickerUrl = stickerUrl;
        this.thumbUrl = thumbUrl;
        this.width = width;
        this.height = height;
        this.md5 = md5;
        this.localPath = localPath;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Equality ignores id, userId, size and sort and compares only stickerUrl. Two rows with
     * different ids but the same URL are therefore equal, and List.contains or List.remove given
     * either row matches the other.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof FavoriteSticker) {
            FavoriteSticker sticker = (FavoriteSticker) obj;
            return sticker.getStickerUrl().equals(stickerUrl);
        }
        return false;
    }

    /**
     * The result does not depend on this object's fields: every sticker returns the same string.
     * It relies on GlobalData already holding the application when it is called.
     */
    public String getDescription() {
        return GlobalData.getApplication().getString(R.string.favorite_sticker_des);
    }
}
