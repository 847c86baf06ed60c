/*
 * Holds one feed entry for storage as plain fields with getters and setters, and is the entity
 * class registered with feedsListDao in DaoSession. All fields are wrapper or String types, so any
 * of them may be null. It implements Serializable, so a whole entry can be written out and read
 * back in one piece.
 */
package com.evteria.live.dao;

import java.io.Serializable;

public class FeedsList implements Serializable {

    /**
     * feedId and uid are both Long, and nothing in this class ties one to the other or checks
     * either for null.
     */
    private Long feedId;
    private Long uid;
    private String nickname;
    /**
     * createTime and updateTime are stored as Long values exactly as supplied; nothing here
     * converts units or checks that one is not earlier than the other.
     */
    private Long createTime;
    private Long updateTime;
    private String content;
    private String imageUrl;
    private String videoUrl;
    private String location;
    private String extra;
    private String avatar;

    public FeedsList() {
    }

    /**
     * Parameters follow the field declaration order, not the getter order: content comes after
     * updateTime, and avatar comes last. content, imageUrl, videoUrl, location, extra and avatar
     * are all Strings, so swapping any two compiles without warning and silently stores values in
     * the wrong fields.
     */
    public FeedsList(Long feedId, Long uid, String nickname, Long createTime, Long updateTime, String content, String imageUrl, String videoUrl, String location, String extra, String avatar) {
        this.feedId = feedId;
        this.uid = uid;
        this.nickname = nickname;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.content = content;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.location = location;
        this.extra = extra;
        this.avatar = avatar;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
