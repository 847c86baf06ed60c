/*
 * An abstract Song subclass that redeclares a subset of Song's protected accessors: the names,
 * song id, listen file, logo, lyric file and singers, each delegating straight to Song. Song lives
 * in another package, and these overrides are declared in the sdk package, so other sdk classes
 * such as ListSongSource and MusicPlayer can call them through BaseSong references. Because the
 * class is abstract, callers must use a concrete subclass such as LocalSong.
 */
package com.selvanix.sdk;

import com.selvanix.music.model.Song;

public abstract class BaseSong extends Song {

    @Override
    protected String getAlbumName() {
        return super.getAlbumName();
    }

    @Override
    protected String getArtistName() {
        return super.getArtistName();
    }

    /**
     * ListSongSource.getAudioPath depends on this override to read the listen file with its spaces
     * already escaped.
     */
    @Override
    protected String getListenFile() {
        return super.getListenFile();
    }

    @Override
    protected String getLogo() {
        return super.getLogo();
    }

    @Override
    protected String getLyricFile() {
        return super.getLyricFile();
    }

    @Override
    protected String getSingers() {
        return super.getSingers();
    }

    @Override
    protected long getSongId() {
        return super.getSongId();
    }

    @Override
    protected String getSongName() {
        return super.getSongName();
    }

    @Override
    protected void setAlbumName(String name) {
        super.setAlbumName(name);
    }

    @Override
    protected void setArtistName(String name) {
        super.setArtistName(name);
    }

    @Override
    protected void setListenFile(String listenFile) {
        super.setListenFile(listenFile);
    }

    @Override
    protected void setLogo(String logo) {
        super.setLogo(logo);
    }

    @Override
    protected void setSingers(String singers) {
        super.setSingers(singers);
    }

    @Override
    protected void setSongId(Long songId) {
        super.setSongId(songId);
    }

    @Override
    protected void setSongName(String songName) {
        super.setSongName(songName);
    }

}
