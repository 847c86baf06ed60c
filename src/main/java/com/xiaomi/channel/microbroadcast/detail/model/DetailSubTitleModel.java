/*
 * Sub-title row holding the comment and like totals and which of the two is selected; the comment
 * side starts selected, and setters update both counts and the selection in place.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

public class DetailSubTitleModel extends BaseTypeModel {
    /**
     * Counts are longs and are not clamped, unlike the comment like count.
     */
    private long mCommentNum;
    private long mLikedNum;
    private boolean mIsCommentSelected;

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_SUB_TITLE;
    }

    public DetailSubTitleModel(long commentNum, long likedNum) {
        super();
        mIsCommentSelected = true;
        this.mCommentNum = commentNum;
        this.mLikedNum = likedNum;
    }

    public long getCommentNum() {
        return mCommentNum;
    }

    public long getLikedNum() {
        return mLikedNum;
    }

    public boolean isCommentSelected() {
        return mIsCommentSelected;
    }


    public void setIsCommentSelected(boolean mIsCommentSelected) {
        this.mIsCommentSelected = mIsCommentSelected;
    }


    public void setCommentNum(long mCommentNum) {
        this.mCommentNum = mCommentNum;
    }

    public void setLikedNum(long mLikedNum) {
        this.mLikedNum = mLikedNum;
    }
}
