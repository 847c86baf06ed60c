package com.xiaomi.channel.nearby;

import com.xiaomi.channel.nearby.model.NearByInfo;

import java.util.List;

public interface INearbyFeedsView {
    /**
     * 获取到数据了
     * @param list
     * @param isLoadMore
     */
    void onGetFeedsData(List<NearByInfo> list, boolean isLoadMore);

    /**
     * 获取数据失败
     * @param isLoadMore
     */
    void onGetFeedsFail(boolean isLoadMore);

    /**
     * Called with whether publishing a feed succeeded.
     */
    void onPostFeeds(boolean success);
}
