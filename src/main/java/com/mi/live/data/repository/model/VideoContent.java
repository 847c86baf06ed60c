/*
 * Holds one video's playback, file and encoding details, built from a VideoData message or filled
 * through setters. The message constructor copies the flat fields, builds a VideoParams from the
 * video parameters, merges the audio parameters into it, and wraps the view URLs in a
 * ViewUrlModel. Several getters and setters are aliases over playUrl and duration.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.AudioParam;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoParam;

import java.io.Serializable;

public class VideoContent extends IntValueHolder implements Serializable {
    private String playUrl;
    private String coverUrl;
    private int width;
    private int height;
    private long duration;
    private long fileSize;
    private String md5;
    private String title;
    private String desc;
    private String videoId;
    private int source;
    private VideoParams videoParam;
    private int transStatus;
    private ViewUrlModel viewUrl;


    /**
     * Leaves all fields null or 0; videoParam and viewUrl have no setters here, so they stay null.
     */
    public VideoContent() {
    }

    public VideoContent(VideoData data) {
        this.playUrl = data.getPlayUrl();
        this.coverUrl = data.getCoverUrl();
        this.width = data.getWidth();
        this.height = data.getHeight();
        this.duration = data.getDuration();
        this.fileSize = data.getFileSize();
        this.md5 = data.getMd5();
        this.title = data.getTitle();
        this.desc = data.getDesc();
        this.videoId = data.getVideoId();
        this.source = data.getSource();

        // VideoParams must exist before the audio values are merged, because those values are
        // stored on it.
        VideoParam vparam = data.getVparam();
        if (vparam != null) {
            this.videoParam = new VideoParams(vparam);
        }

        AudioParam aparam = data.getAparam();
        // The audio parameters are dropped when there is no video parameter object to hold them.
        if (aparam != null && this.videoParam != null) {
            this.videoParam.setAudioCodec(aparam.getAcodec());
            // intValue turns the returned number objects into ints for the setters.
            this.videoParam.setSamplingRate(aparam.getSamplingRate().intValue());
            this.videoParam.setBitRate(aparam.getBitRate().intValue());
        }

        this.transStatus = data.getTransStatus();

        // In this constructor viewUrl is always created, unlike videoParam, which stays null
        // without video parameters.
        this.viewUrl = new ViewUrlModel(data.getViewUrl());
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    // The play url is also read as the video url; a video being posted keeps its local path there.
    public String getVideoUrl() { return playUrl; }

    public String getUrl() { return playUrl; }

    /**
     * setVideoUrl and setPath write the same field, so the later call wins.
     */
    public void setVideoUrl(String videoUrl) { playUrl = videoUrl; }

    public void setPath(String path) { playUrl = path; }

    /**
     * Returns duration as stored, with no unit conversion.
     */
    public long getDurationMs() { return duration; }

    /**
     * Returns an empty string instead of null when no video parameters are set, for example after
     * the no-argument constructor.
     */
    public String getCodec() { return videoParam != null ? videoParam.getVCodec() : ""; }

    /** The feed's video data carries no rotation: feed videos are stored upright. */
    public int getRotation() { return 0; }

    public VideoParams getVideoParam() {
        return videoParam;
    }

    @Override
    public String toString() {
        return "VideoDataModel{" +
                "videoUrl='" + playUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", fileSize=" + fileSize +
                ", md5='" + md5 + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", videoId='" + videoId + '\'' +
                ", source=" + source +
                ", videoParamModel=" + videoParam +
                ", tranStatus=" + transStatus +
                ", viewUrlModel=" + viewUrl +
                '}';
    }
}
