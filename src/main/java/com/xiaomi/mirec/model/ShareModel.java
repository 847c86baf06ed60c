/*
 * Carries only the title, target URL, summary and thumbnail URL needed to share something, and
 * answers the rest of MenuModelInterface with fixed empty values. Every other getter returns null,
 * 0 or false, and the like, favourite and comment setters store nothing.
 */
package com.xiaomi.mirec.model;

import java.util.List;

public class ShareModel implements MenuModelInterface {
    private String title;
    private String targetUrl;
    private String summary;
    private String thumbUrl;

    /**
     * Leaves all four fields null until the setters run.
     */
    public ShareModel() {
    }

    public ShareModel(String title, String targetUrl, String summary, String thumbUrl) {
        this.title = title;
        this.targetUrl = targetUrl;
        this.summary = summary;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * A share model has no dislike or report reasons, so callers get null rather than an empty
     * list and must check for it.
     */
    @Override
    public List<String> getDislikeReasons() {
        return null;
    }

    @Override
    public List<String> getReportReasons() {
        return null;
    }

    /**
     * Ignored because there is no field to hold the count, so getLikeCount keeps returning 0.
     */
    @Override
    public void setLikeCount(int likeCount) {

    }

    @Override
    public int getLikeCount() {
        return 0;
    }

    @Override
    public boolean isLiked() {
        return false;
    }

    @Override
    public void setLiked(boolean liked) {

    }

    @Override
    public boolean isFavourite() {
        return false;
    }

    @Override
    public void setFavourite(boolean isFavourite) {

    }

    @Override
    public String getSaveUrl(int size) {
        return null;
    }

    @Override
    public String getDocId() {
        return null;
    }

    @Override
    public void setCommentCount(int commentCount) {

    }

    @Override
    public String getType() {
        return null;
    }

    /**
     * Returns null, so code that turns a menu model into a news item must handle a share model
     * separately.
     */
    @Override
    public NormalNewsItem toNormalNewsItem() {
        return null;
    }
}
