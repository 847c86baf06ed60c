/*
 * Adds a video's play url, id, duration and a playback position to the brief feed content.
 * parseFromVideoData copies url, id and duration from a VideoData message. currentProgress is
 * never read from it and changes only through its setter.
 */
package com.xiaomi.channel.community.substation.module;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;

import java.util.List;

public class VideoFeedContent extends BriefFeedContent {

    private String videoUrl;
    private String videoId;

    private long currentProgress;
    private long duration;

    /**
     * Runs the no-argument BriefFeedContent constructor, so the cover and attachment lists start
     * empty rather than null.
     */
    public VideoFeedContent() {

    }

    /**
     * BriefFeedContent stores the cover list as passed; it is not copied.
     */
    public VideoFeedContent(String text, List<String> coverUrls, String videoUrl) {
        super(text,coverUrls);
        this.videoUrl = videoUrl;
    }

    public void parseFromVideoData(VideoData videoData) {
        videoUrl = videoData.getPlayUrl();
        videoId = videoData.getVideoId();
        duration = videoData.getDuration();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
