package com.selvanix.music.model;

import java.io.Serializable;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the album model, filled from the music service's JSON (field names as Song's
 * album fields); accessors are protected, OnlineAlbum widens them.
 */
public class Album implements Image, Serializable {
    private static final long serialVersionUID = 1L;

    private long albumId;
    private String albumName;
    private String albumLogo;
    private String artistName;
    private String description;
    private String language;
    private long publishTime;
    private int songCount;

    @Override
    public String getImageName() {
        return "Album_" + albumId;
    }

    @Override
    public String getImageUrl() {
        return albumLogo;
    }

    protected long getAlbumId() {
        return albumId;
    }

    protected String getAlbumName() {
        return albumName;
    }

    protected String getArtistName() {
        return artistName;
    }

    protected String getDescription() {
        return description;
    }

    protected String getLanguage() {
        return language;
    }

    protected long getPublishTime() {
        return publishTime;
    }

    protected int getSongCount() {
        return songCount;
    }

    protected void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    protected void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    protected void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setLanguage(String language) {
        this.language = language;
    }

    protected void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    protected void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
