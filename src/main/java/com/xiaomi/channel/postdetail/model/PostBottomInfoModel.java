/*
 * Bottom interaction bar data for a post: whether the viewer has collected it or given food
 * stamps, and the comment, food-stamp, collection and view counts. Only the collection count is
 * clamped; the other setters store whatever they get.
 */
package com.xiaomi.channel.postdetail.model;

/**
 * @module 底部交互条
 */
public class PostBottomInfoModel extends PostItemBaseModel{

    boolean hasCollection;
    boolean hasGiveFoodStamps;
    long commentNum;           // 评论数量
    long foodStampsNum;        // 饭票数量
    long collectionNum;        // 收藏数量
    private long viewerNum; //查看次数

    public PostBottomInfoModel() {
        super(13);
    }

    public boolean isHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(boolean hasCollection) {
        this.hasCollection = hasCollection;
    }

    public boolean isHasGiveFoodStamps() {
        return hasGiveFoodStamps;
    }

    public void setHasGiveFoodStamps(boolean hasGiveFoodStamps) {
        this.hasGiveFoodStamps = hasGiveFoodStamps;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public long getFoodStampsNum() {
        return foodStampsNum;
    }

    public void setFoodStampsNum(long foodStampsNum) {
        this.foodStampsNum = foodStampsNum;
    }

    public long getCollectionNum() {
        return collectionNum;
    }

    /**
     * Negative values are stored as zero, e.g. a count of 1 lowered by two events to -1 is kept as
     * 0.
     */
    public void setCollectionNum(long collectionNum) {
        this.collectionNum = collectionNum;
        if (collectionNum < 0) {
            this.collectionNum = 0;
        }
    }

    public long getViewerNum() {
        return viewerNum;
    }

    public void setViewerNum(long viewerNum) {
        this.viewerNum = viewerNum;
    }
}
