/*
 * Parameters for opening a news page: channel and document ids, URL, trace id, page type, several
 * behaviour flags, a topic id and a video info string. It holds state only, with plain getters and
 * setters and no checks, so null and empty values pass through unchanged.
 */
package com.xiaomi.mirec.model;

public class NewsStartModel {
    private String channelId;
    private String docId;
    private String url;
    private String traceId;
    private int pageType;
    /**
     * Defaults to true, as does shouldDotSession; checkBack and toComment default to false, and
     * pageType defaults to 0.
     */
    private boolean shouldDotRelatedNews = true;
    private boolean shouldDotSession = true;
    private boolean checkBack;
    private String topicDotId;
    private boolean toComment;

    /**
     * Kept as an opaque string; nothing in this class parses it.
     */
    private String videoInfo;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public boolean isShouldDotRelatedNews() {
        return shouldDotRelatedNews;
    }

    public void setShouldDotRelatedNews(boolean shouldDotRelatedNews) {
        this.shouldDotRelatedNews = shouldDotRelatedNews;
    }

    public boolean isShouldDotSession() {
        return shouldDotSession;
    }

    public void setShouldDotSession(boolean shouldDotSession) {
        this.shouldDotSession = shouldDotSession;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public boolean isToComment() {
        return toComment;
    }

    /**
     * The parameter is named jump2Comment but sets the toComment field, read back through
     * isToComment.
     */
    public void setToComment(boolean jump2Comment) {
        this.toComment = jump2Comment;
    }

    public String getTopicDotId() {
        return topicDotId;
    }

    public void setTopicDotId(String topicDotId) {
        this.topicDotId = topicDotId;
    }


    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

}
