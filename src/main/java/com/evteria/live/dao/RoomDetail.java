package com.evteria.live.dao;

/**
 * Entity mapped to table "OWN_USER_INFO": the signed-in user's own profile, one row.
 */
public class RoomDetail {

    private Long id;
    private Long roomId;
    private Long groupId;
    private String title;
    private String coverUrl;
    private Integer liveType;
    private Integer screenType;
    private Integer quality;
    private String notice;
    private Integer viewers;
    private Integer likes;
    private Boolean recording;
    private Integer bitrate;
    private Integer fps;
    private Integer width;
    private Integer height;
    private Integer orientation;
    private Integer delay;
    private Integer mode;
    private Integer level;
    private Integer score;
    private String tags;
    private Boolean privateRoom;
    private Boolean muted;
    private byte[] thumbnail;
    private Integer status;
    private Boolean followed;
    private Boolean blocked;
    private String location;
    private Long startTime;
    private Long endTime;
    private Integer category;
    private Integer region;
    private Long createTime;
    private Long updateTime;
    private String briefIntro;
    private Boolean isForbidden;
    private Integer version;

    // KEEP FIELDS - read by the profile loader, not stored in any column
    private String streamUrl;
    private String pushUrl;
    private boolean enabledFlag;
    // KEEP FIELDS END

    public RoomDetail() {
    }

    public RoomDetail(Long id) {
        this.id = id;
    }

    public RoomDetail(Long id, Long roomId, Long groupId, String title, String coverUrl, Integer liveType, Integer screenType, Integer quality, String notice, Integer viewers, Integer likes, Boolean recording, Integer bitrate, Integer fps, Integer width, Integer height, Integer orientation, Integer delay, Integer mode, Integer level, Integer score, String tags, Boolean privateRoom, Boolean muted, byte[] thumbnail, Integer status, Boolean followed, Boolean blocked, String location, Long startTime, Long endTime, Integer category, Integer region, Long createTime, Long updateTime, String briefIntro, Boolean isForbidden, Integer version) {
        this.id = id;
        this.roomId = roomId;
        this.groupId = groupId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.liveType = liveType;
        this.screenType = screenType;
        this.quality = quality;
        this.notice = notice;
        this.viewers = viewers;
        this.likes = likes;
        this.recording = recording;
        this.bitrate = bitrate;
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.delay = delay;
        this.mode = mode;
        this.level = level;
        this.score = score;
        this.tags = tags;
        this.privateRoom = privateRoom;
        this.muted = muted;
        this.thumbnail = thumbnail;
        this.status = status;
        this.followed = followed;
        this.blocked = blocked;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.category = category;
        this.region = region;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.briefIntro = briefIntro;
        this.isForbidden = isForbidden;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getLiveType() {
        return liveType;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    public Integer getScreenType() {
        return screenType;
    }

    public void setScreenType(Integer screenType) {
        this.screenType = screenType;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Integer getViewers() {
        return viewers;
    }

    public void setViewers(Integer viewers) {
        this.viewers = viewers;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Boolean getRecording() {
        return recording;
    }

    public void setRecording(Boolean recording) {
        this.recording = recording;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public Integer getFps() {
        return fps;
    }

    public void setFps(Integer fps) {
        this.fps = fps;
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

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Boolean getPrivateRoom() {
        return privateRoom;
    }

    public void setPrivateRoom(Boolean privateRoom) {
        this.privateRoom = privateRoom;
    }

    public Boolean getMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getRegion() {
        return region;
    }

    public void setRegion(Integer region) {
        this.region = region;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBriefIntro() {
        return briefIntro;
    }

    public void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public Boolean getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(Boolean isForbidden) {
        this.isForbidden = isForbidden;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

}
