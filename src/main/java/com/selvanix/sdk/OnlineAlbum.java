/*
 * A public album type for sdk users. It overrides Album's accessors with versions that each
 * delegate to Album, and it adds getImageUrl(int size). That method passes Album's image URL
 * through ImageUtil to request a sized variant.
 */
package com.selvanix.sdk;

import com.selvanix.music.model.Album;

/**
 * 创建一个网络专辑的示例类<br>
 */
public class OnlineAlbum extends Album {

    @Override
    public long getAlbumId() {
        return super.getAlbumId();
    }

    @Override
    public String getAlbumName() {
        return super.getAlbumName();
    }

    @Override
    public String getArtistName() {
        return super.getArtistName();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    public String getImageUrl(int size) {
        // The size is rounded up to a listed size, for example 200 becomes 220. Passing -1 or
        // anything above 720 returns the URL without a size postfix. A null or empty base URL
        // returns null.
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }

    @Override
    public String getLanguage() {
        return super.getLanguage();
    }

    @Override
    public long getPublishTime() {
        return super.getPublishTime();
    }

    @Override
    public int getSongCount() {
        return super.getSongCount();
    }

    @Override
    public void setAlbumId(long albumId) {
        super.setAlbumId(albumId);
    }

    @Override
    public void setAlbumName(String albumName) {
        super.setAlbumName(albumName);
    }

    @Override
    public void setArtistName(String artistName) {
        super.setArtistName(artistName);
    }

    @Override
    public void setDescription(String desc) {
        super.setDescription(desc);
    }

    @Override
    public void setLanguage(String language) {
        super.setLanguage(language);
    }

    @Override
    public void setPublishTime(long publishTime) {
        super.setPublishTime(publishTime);
    }

    @Override
    public void setSongCount(int songCount) {
        super.setSongCount(songCount);
    }

}
