/*
 * Converts a home-page feed response into display models. Deleted feeds are dropped, and feeds
 * still publishing or in review get a dedicated UI type.
 */
package com.xiaomi.channel.personalpage.data.model;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageFeedRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Info：个人主页动态列表
 */

public class HomePageFeedListModel {
   /**
    * Never null after construction; it is empty when the response has no feeds or every feed is
    * deleted.
    */
   public List<VerifyStatusFeedInfo> mFeedList;
   /**
    * Start position for the next page, copied from the response for the following request.
    */
   public long next;

    public HomePageFeedListModel(GetHomePageFeedRsp rsp) {
        next = rsp.getNextStart();
        mFeedList = new ArrayList<VerifyStatusFeedInfo>();
        List<CommonFeed> feedList = rsp.getFeedList();
        if (feedList != null && !feedList.isEmpty()) {
            for (int i = 0; i < feedList.size(); i++) {
                VerifyStatusFeedInfo baseFeedModel = new VerifyStatusFeedInfo();
                CommonFeed item = feedList.get(i);
                baseFeedModel.parseFrom(item);
                // 过滤掉已经删除的帖子
                if (baseFeedModel.getFeedStatus() != VerifyStatusFeedInfo.FEED_DELETED) {
                    if (baseFeedModel.getFeedStatus() == VerifyStatusFeedInfo.FEED_CODEING ||
                            baseFeedModel.getFeedStatus() == VerifyStatusFeedInfo.FEED_VERIFY) {
                        // 发布中或审核中的帖子使用状态样式
                        baseFeedModel.setUiType(8);
                    }
                    mFeedList.add(baseFeedModel);
                }
            }
        }
    }
}
