/*
 * Top-of-post header data: the author's uid, avatar, nickname and follow state, the title, the
 * creation time and one default zone. It is filled from either a FeedInfo message or a FeedModel,
 * and both paths take the zone only from the first category or label. The creation time is stored
 * raw and turned into relative text only when read.
 */
package com.xiaomi.channel.postdetail.model;

import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.FeedModel;
import com.mi.live.data.util.TimeFormatter;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo;

import java.util.List;

/**
 * @module 图文类型 帖子顶部model
 */
public class GraphicTopInfoModel extends PostItemBaseModel{
    private long mUid;
    private long mAvatar;
    private String mNickName;
    private long mCreateTime;
    private boolean mIsFollowed;
    private String mTitle;
    private String mDefaultZoneName;
    private long mDefaultZoneId;

    public GraphicTopInfoModel() {
        super(20);
    }

    /**
     * Reads the owner and the category list through the two private helpers before reading the
     * title.
     */
    public GraphicTopInfoModel(FeedInfo feedInfo) {
        super(20);
        mCreateTime = feedInfo.getCreateTime();
        serialFromUser(feedInfo.getFeedOwner());
        getZoneInfo(feedInfo.getCategoryList());
        mTitle = feedInfo.getFeedTitle();
    }

    /**
     * The uid, avatar, nickname and follow flag are all left at defaults when the feed has no
     * owner; the zone fields stay unset for a null or empty label list.
     */
    public GraphicTopInfoModel(FeedModel feedModel) {
        super(20);
        mCreateTime = feedModel.getCreateTime();
        FeedModel.FeedOwner owner = feedModel.getFeedOwner();
        if (owner != null) {
            mUid = owner.getUid();
            mAvatar = owner.getAvatar();
            mNickName = owner.getNickname();
            mIsFollowed = feedModel.getHasFollow();
        }
        List<FeedLabel> zoneInfo = feedModel.getLabels();
        if (zoneInfo != null && !zoneInfo.isEmpty()) {
            mDefaultZoneId = zoneInfo.get(0).getId();
            mDefaultZoneName = zoneInfo.get(0).getName();
        }
        mTitle = feedModel.getFeedTitle();
    }

    public GraphicTopInfoModel(int type) {
        super(type);
    }

    /**
     * The follow state comes from the user's own focus flag here, whereas the FeedModel path reads
     * it from the feed.
     */
    private void serialFromUser(FDUser user) {
        mUid = user.getUid();
        mAvatar = user.getAvatar();
        mNickName = user.getNickname();
        mIsFollowed = user.getIsFocus();
    }

    /**
     * Only the first category counts, e.g. categories [A, B] give A's id and name; a null or empty
     * list leaves both fields unset.
     */
    private void getZoneInfo(List<FDCategory> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            mDefaultZoneId = categoryList.get(0).getId();
            mDefaultZoneName = categoryList.get(0).getName();
        }
    }

    public long getUid() {
        return mUid;
    }

    public long getAvatar() {
        return mAvatar;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * Formats against the current clock, so the same model can return different text on later
     * calls.
     */
    public String getCreateTime() {
        return TimeFormatter.formatRelativeTime(mCreateTime, System.currentTimeMillis());
    }

    public boolean isFollowed() {
        return mIsFollowed;
    }

    /**
     * Lets a follow or unfollow action update the header without rebuilding it.
     */
    public void setFollowed(boolean followed) {
        mIsFollowed = followed;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDefaultZoneName() {
        return mDefaultZoneName;
    }

    public long getDefaultZoneId() {
        return mDefaultZoneId;
    }

    public UserProfile toUser() {
        return new UserProfile(mUid, mAvatar, mNickName);
    }
}
