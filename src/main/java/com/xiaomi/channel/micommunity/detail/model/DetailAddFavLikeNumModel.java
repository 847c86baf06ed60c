/*
 * Holds the follow count, like count and the current user's follow and like flags for a detail row
 * of view type 13.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

/**
 * 关注数，点赞数，是否关注，是否点赞
 */
public class DetailAddFavLikeNumModel extends BaseTypeModel {

    private long mAddFavNum;
    private long mLikeNum;
    private boolean mMyFav;
    private boolean mMyLike;

    /**
     * Arguments arrive as like before fav, but each is stored in its matching field. Negative
     * counts are not clamped here; the getters do that.
     */
    public DetailAddFavLikeNumModel(long addFavNum, long likeNum, boolean myLike, boolean myFav) {
        mAddFavNum = addFavNum;
        mLikeNum = likeNum;
        mMyLike = myLike;
        mMyFav = myFav;
    }

    @Override
    protected void generateViewType() {
        mViewType = 13;
    }

    public long getAddFavNum() {
        // A negative value passed to the constructor is corrected on first read. For example, -3
        // is stored back as 0 and 0 is returned. The like count follows the same rule.
        if (mAddFavNum < 0) {
            mAddFavNum = 0;
        }
        return mAddFavNum;
    }

    public void setAddFavNum(long addFavNum) {
        // Negative input is stored as 0, so the count never goes below zero through this setter.
        this.mAddFavNum = addFavNum < 0 ? 0 : addFavNum;
    }

    public long getLikeNum() {
        if (mLikeNum < 0) {
            mLikeNum = 0;
        }
        return mLikeNum;
    }

    public void setLikeNum(long likeNum) {
        this.mLikeNum = likeNum < 0 ? 0 : likeNum;
    }

    public boolean isMyFav() {
        return mMyFav;
    }

    public void setMyFav(boolean myFav) {
        mMyFav = myFav;
    }

    public boolean isMyLike() {
        return mMyLike;
    }

    public void setMyLike(boolean myLike) {
        mMyLike = myLike;
    }

}
