/*
 * Pairs a presenter and a view for a post detail screen. The presenter pulls a feed by id and
 * sends follow changes for its owner. The view shows the item list with the feed stats and the
 * follow button state.
 */
package com.xiaomi.channel.postdetail.contract;

import com.xiaomi.channel.postdetail.model.PostItemBaseModel;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat;

import java.util.List;

public interface GraphicDetailContract {
    interface presenter {
        void pullData(String feedId);

        void clickFollow(boolean isFollow, long feedOwnerId);
    }

    interface view {
        void updateView(List<PostItemBaseModel> list, FeedStat feedStat);

        void updateFollowBtn(boolean isFollow);
    }
}
