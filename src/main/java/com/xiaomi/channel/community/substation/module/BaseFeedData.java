/*
 * Holds the fields shared by feed entries on top of UiTypedModel: id, type, owner profile, title,
 * creation time, an exposure flag and a report tag. Each has a plain getter and, except the report
 * tag, a setter. Nothing here validates or derives a value beyond the owner id.
 */
package com.xiaomi.channel.community.substation.module;

import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.UiTypedModel;

public class BaseFeedData extends UiTypedModel {

    protected String feedId;
    protected int feedType;
    protected UserProfile feedOwner;
    protected String feedTitle;
    protected long createTime;
    protected boolean isExposed;
    /**
     * Has no setter here; it is protected, so only this package and subclasses can assign it.
     */
    protected String reportTag;

    public String getReportTag() {
        return reportTag;
    }

    public boolean isExposed() {
        return isExposed;
    }

    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public UserProfile getFeedOwner() {
        return feedOwner;
    }

    public void setFeedOwner(UserProfile feedOwner) {
        this.feedOwner = feedOwner;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Yields 0 when no owner profile is set, so a missing owner and a uid of 0 read the same.
     */
    public long getFeedOwnerId() {
        return feedOwner != null ? feedOwner.getUid() : 0;
    }

    /**
     * TAG is inherited from UiTypedModel; isExposed and reportTag are not included in the string.
     */
    @Override
    public String toString() {
        return "BaseFeedData{"
                + "TAG='" + TAG + '\''
                + ", feedId='" + feedId + '\''
                + ", feedType=" + feedType
                + ", feedOwner=" + feedOwner
                + ", feedTitle='" + feedTitle + '\''
                + ", createTime=" + createTime
                + '}';
    }
}
