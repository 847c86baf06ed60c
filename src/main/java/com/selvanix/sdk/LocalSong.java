/*
 * A concrete song type for callers outside the sdk package. It makes BaseSong's accessors public,
 * and each one delegates to the inherited version, so any code can build a song and read it back.
 * The lyric file, lyric text, album id and the other Song accessors that BaseSong does not
 * redeclare stay protected here.
 */
package com.selvanix.sdk;

/**
 * 创建一个本地歌曲的示例类 <br>
 */
public class LocalSong extends BaseSong {

    @Override
    public String getAlbumName() {
        return super.getAlbumName();
    }

    @Override
    public String getArtistName() {
        return super.getArtistName();
    }

    @Override
    public String getListenFile() {
        // Returns the stored path with every space escaped as %20, or null if none has been set.
        return super.getListenFile();
    }

    @Override
    public String getLogo() {
        return super.getLogo();
    }

    @Override
    public String getSingers() {
        return super.getSingers();
    }

    @Override
    public long getSongId() {
        return super.getSongId();
    }

    @Override
    public String getSongName() {
        return super.getSongName();
    }

    @Override
    public void setAlbumName(String name) {
        super.setAlbumName(name);
    }

    @Override
    public void setArtistName(String name) {
        super.setArtistName(name);
    }

    @Override
    public void setListenFile(String listenFile) {
        super.setListenFile(listenFile);
    }

    @Override
    public void setLogo(String logo) {
        super.setLogo(logo);
    }

    @Override
    public void setSingers(String singers) {
        super.setSingers(singers);
    }

    /**
     * Song unboxes this value, so a null id throws NullPointerException.
     */
    @Override
    public void setSongId(Long songId) {
        super.setSongId(songId);
    }

    @Override
    public void setSongName(String songName) {
        super.setSongName(songName);
    }
}
