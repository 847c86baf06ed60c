/*
 * One row per user who liked the feed, built either from a UserInfo message or from a uid, avatar
 * timestamp and nickname.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.proto.MitalkComment.UserInfo;

/**
 * 微客详情页——点赞Model
 */

public class DetailLikeModel extends BaseTypeModel {
    private long mUuid;
    private long mAvatarTs;
    private String mNickName;
    private int mCertificationType;

    public DetailLikeModel(UserInfo userInfo) {
        this.mUuid = userInfo.getUid();
        this.mAvatarTs = userInfo.getAvatar();
        this.mNickName = userInfo.getUsername();
        this.mCertificationType = userInfo.getCertificationType();
    }

    /**
     * The certification type stays 0 here, so isCertifyUser returns false for models built this
     * way.
     */
    public DetailLikeModel(long uuid, long avatarTs, String nickName) {
        this.mUuid = uuid;
        this.mAvatarTs = avatarTs;
        this.mNickName = nickName;
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_LIKE;
    }

    public long getAvatarTs() {
        return mAvatarTs;
    }

    public String getNickName() {
        return mNickName;
    }

    public long getUuid() {
        return mUuid;
    }


    /**
     * Resolves the name through the shared RemarkNameManager with this user's uid and nickname.
     */
    public String getDisplayName() {
        return RemarkNameManager.getInstance().getRemarkNameOrNick(mUuid, mNickName);
    }

    /**
     * True only for a certification type of exactly 7.
     */
    public boolean isCertifyUser(){
        return mCertificationType == 7;
    }
}
