/*
 * One ordinary post comment built from a Comment message, as view type 16. It adds a comment level
 * and a like count field of its own. getCommentLikeNum and isCommentLiked read the inherited
 * comment fields instead.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.evteria.live.proto.MitalkComment.Comment;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;

/**
 * 贴子中普通的评论信息
 */
public class DetailPostCommentsModel extends DetailCommentModel {

    private int mCommentLevel;
    private int mLikeNum;

    public DetailPostCommentsModel(Comment comment) {
        super(comment);
    }

    @Override
    protected void generateViewType() {
        mViewType = 16;
    }

    public int getmCommentLevel() {
        return mCommentLevel;
    }

    public void setmCommentLevel(int mCommentLevel) {
        this.mCommentLevel = mCommentLevel;
    }

    public int getmLikeNum() {
        return mLikeNum;
    }

    public void setmLikeNum(int mLikeNum) {
        this.mLikeNum = mLikeNum;
    }

    /**
     * This reads the inherited commentLikeCnt, not mLikeNum, so a value set through setmLikeNum
     * does not show up here.
     */
    public int getCommentLikeNum() {
        return super.commentLikeCnt;
    }

    public boolean isCommentLiked() {
        return super.isLiked;
    }

}
