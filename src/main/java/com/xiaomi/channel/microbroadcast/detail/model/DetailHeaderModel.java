/*
 * Header row holding the feed owner, creation time and privacy type read from a FeedInfo.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.community.substation.module.FeedInfo;

/**
 * 微客详情页——Header Model
 */

public class DetailHeaderModel extends BaseTypeModel {
    private UserProfile mOwner;
    private long mCreateTime;
    private int feedPrivacy;

    public DetailHeaderModel(FeedInfo feedInfo) {
        parse(feedInfo);
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_HEADER;
    }

    /**
     * Public, so a header can be refreshed from a newer FeedInfo; each call overwrites all three
     * fields, and feedInfo must be non-null.
     */
    public void parse(FeedInfo feedInfo) {
        mOwner = feedInfo.getFeedOwner();
        mCreateTime = feedInfo.getCreateTime();
        feedPrivacy = feedInfo.getPrivacyType();
    }

    public UserProfile getOwner() {
        return mOwner;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getFeedPrivacy() {
        return feedPrivacy;
    }
}
