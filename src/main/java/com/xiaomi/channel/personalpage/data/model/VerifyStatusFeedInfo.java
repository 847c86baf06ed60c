/*
 * Extends FeedInfo with a publish status taken from the protobuf FeedStatus during parsing. The
 * feed list uses this status to filter and style items, and the click listener uses it to block
 * interaction.
 */
package com.xiaomi.channel.personalpage.data.model;

import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStatus;

/**
 * Info：新增了帖子状态的model
 */

public class VerifyStatusFeedInfo extends FeedInfo {
    private int mFeedStatus;
    /**
     * 发布成功
     */
    public static final int FEED_PUBLISHED = 0;
    /**
     * 发布中
     */
    public static final int FEED_CODEING = 1;
    /**
     * 审核中
     */
    public static final int FEED_VERIFY = 2;
    /**
     * 已删除
     */
    public static final int FEED_DELETED = 3;

    public int getFeedStatus() {
        return mFeedStatus;
    }

    public void setFeedStatus(int feedStatus) {
        mFeedStatus = feedStatus;
    }

    @Override
    protected void parseFeedInfo(com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo feedInfo) {
        super.parseFeedInfo(feedInfo);
        FeedStatus status = feedInfo.getStatus();
        // Starts at FEED_DELETED, so any viewStatus other than 0 or 1, or viewStatus 1 with no
        // matching trans or audit state, stays deleted.
        mFeedStatus = 3;
        //已发布
        if (status.getViewStatus() == 0) {
            mFeedStatus = FEED_PUBLISHED;
        }
        //未发布
        else if (status.getViewStatus() == 1) {
            //发布中
            if (status.getTransStatus() == 1 || status.getTransStatus() == 2) {
                mFeedStatus = FEED_CODEING;
            }
            //审核中
            if (status.getAuditStatus() == 1 || status.getAuditStatus() == 2) {
                mFeedStatus = FEED_VERIFY;
            }
        }
    }
}
