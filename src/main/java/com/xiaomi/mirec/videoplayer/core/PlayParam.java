/*
 * Parameter object for one playback: URL, title, cover, saved position, duration, ids and flags,
 * plus an optional player object that is handed over once. Instances are made only through
 * Builder. Its builder() method constructs the PlayParam and also stores it in SdkContext as the
 * current play parameter, so building has a global effect. The player slot moves along: the
 * constructor takes it out of the builder, and takePlayer on the result returns it once and leaves
 * null behind.
 */
package com.xiaomi.mirec.videoplayer.core;

import android.graphics.Bitmap;

import com.xiaomi.mirec.videoplayer.base.SdkContext;

public class PlayParam {

    private CharSequence title;
    private long savePosition;
    private String videoUrl;
    private String coverUrl;
    private Bitmap coverBitmap;
    /**
     * Copied from Builder.videoSize; 0 when the builder never set it.
     */
    private int videoSize;
    private boolean showTitleInSmallView;
    /**
     * Untyped so any player object can be carried; held only until takePlayer is called.
     */
    private Object player;
    /**
     * Copied from the builder as given; nothing in this class changes it.
     */
    private boolean hasPrepared;
    private String videoId;
    private long videoDuration;
    private String docId;
    private boolean collected;
    private String cp;

    private PlayParam() {
    }

    /**
     * 获取视频播放地址
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 获取视频的标题
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * 获取视频的封面
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * 获取上一次的存储进度
     */
    public long getSavePosition() {
        return savePosition;
    }

    /**
     * 获取封面的bitmap
     */
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public int getVideoSize() {
        return videoSize;
    }


    public boolean isShowTitleInSmallView() {
        return showTitleInSmallView;
    }

    public void setShowTitleInSmallView(boolean showTitleInSmallView) {
        this.showTitleInSmallView = showTitleInSmallView;
    }

    public void setSavePosition(long savePosition) {
        this.savePosition = savePosition;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * The first call returns the stored object and clears it; every later call returns null, so
     * only one caller receives the player.
     */
    public Object takePlayer() {
        Object obj = player;
        player = null;
        return obj;
    }

    public boolean hasPrepared() {
        return hasPrepared;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    private PlayParam(Builder builder) {
        videoUrl = builder.videoUrl;
        coverUrl = builder.coverUrl;
        title = builder.title;
        savePosition = builder.lastProgress;
        coverBitmap = builder.coverBitmap;
        videoSize = builder.videoSize;
        // Takes the player instead of copying it: the builder's slot is nulled, so a second
        // builder() call on the same Builder yields a PlayParam without a player.
        player = builder.takePlayer();
        hasPrepared = builder.hasPrepared;
        showTitleInSmallView = builder.showTitleInSmallView;
        videoId = builder.videoId;
        videoDuration = builder.duration;
        docId = builder.docId;
        collected = builder.collected;
        cp = builder.cp;
    }

    public static class Builder {
        private CharSequence title;
        private String videoUrl;
        private String coverUrl;
        private long lastProgress;
        private Bitmap coverBitmap;
        private int videoSize;
        /**
         * Defaults to true, while the other boolean fields default to false.
         */
        private boolean showTitleInSmallView = true;
        private Object player;
        private boolean hasPrepared;
        private String videoId;
        private long duration;
        private String docId;
        private boolean collected;
        private String cp;

        private Builder() {
        }

        public Builder coverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        /**
         * Becomes the PlayParam's title.
         */
        public Builder name(CharSequence name) {
            this.title = name;
            return this;
        }

        /**
         * Becomes the PlayParam's savePosition.
         */
        public Builder lastprogress(long progress) {
            this.lastProgress = progress;
            return this;
        }

        public Builder showTitleInSmallView(boolean showTitleInSmallView) {
            this.showTitleInSmallView = showTitleInSmallView;
            return this;
        }

        public Builder coverBitmap(Bitmap coverBitmap) {
            this.coverBitmap = coverBitmap;
            return this;
        }

        public Builder videoSize(int videoSize) {
            this.videoSize = videoSize;
            return this;
        }

        public Builder player(Object player) {
            this.player = player;
            return this;
        }

        public Builder hasPrepared(boolean hasPrepared) {
            this.hasPrepared = hasPrepared;
            return this;
        }

        /**
         * The same one-shot hand-off as PlayParam.takePlayer; the PlayParam constructor calls it.
         */
        public Object takePlayer() {
            Object obj = player;
            player = null;
            return obj;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder videoDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder docId(String docId) {
            this.docId = docId;
            return this;
        }

        public Builder collected(boolean collected) {
            this.collected = collected;
            return this;
        }

        public Builder cp(String cp) {
            this.cp = cp;
            return this;
        }

        /**
         * Each call makes a new PlayParam and replaces SdkContext's current one, even if the
         * caller discards the result.
         */
        public PlayParam builder() {
            PlayParam playParam = new PlayParam(this);
            SdkContext.getInstance().setPlayParam(playParam);
            return playParam;
        }

        /**
         * The only public way to start a Builder; the URL is not checked, so null or empty values
         * reach getVideoUrl as given.
         */
        public Builder(String videoUrl) {
            this.videoUrl = videoUrl;
        }


    }
}
