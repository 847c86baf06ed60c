package com.xiaomi.mirec.model;

import com.xiaomi.mirec.utils.GsonUtil;

import java.util.List;

/**
 * The document of a news detail reply. Its JSON keys are those of NormalNewsItem, so the two
 * convert into each other through JSON.
 */
public class DocumentModel implements MenuModelInterface, Checkable {
    private String docid;
    private String title;
    private String summary;
    private String type;
    private String url;
    private String source;
    private String category;
    private String subCategory;
    private int detailPageType;
    private int likeCount;
    private boolean liked;
    private boolean isFavourite;
    private int commentCount;
    private String eid;
    private String traceid;
    /** The item's list style, carried into toNormalNewsItem: the history and favourites lists pick their row by it. */
    private String item_style;
    /** The channel the document was read in, carried into toNormalNewsItem: a kept item's detail is asked for in it. */
    private String channel;
    private List<String> images;
    private List<String> tags;
    private List<String> dislike_reason;
    private List<String> report_reason;

    @Override
    public String getDocId() {
        return docid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The first image, or null without images.
     */
    @Override
    public String getThumbUrl() {
        return images != null && !images.isEmpty() ? images.get(0) : null;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getTargetUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public int getDetailPageType() {
        return detailPageType;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getReport_reason() {
        return report_reason;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public boolean isFavourite() {
        return isFavourite;
    }

    @Override
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public String getSaveUrl(int commentCount) {
        return url;
    }

    @Override
    public List<String> getDislikeReasons() {
        return dislike_reason;
    }

    @Override
    public List<String> getReportReasons() {
        return report_reason;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * A document can be shown when it has an id and a title.
     */
    @Override
    public boolean checkValid() {
        return docid != null && !docid.isEmpty() && title != null && !title.isEmpty();
    }

    /**
     * Copies the fields of the same JSON name into a new NormalNewsItem.
     */
    @Override
    public NormalNewsItem toNormalNewsItem() {
        return GsonUtil.fromJson(GsonUtil.toJson(this), NormalNewsItem.class);
    }
}
