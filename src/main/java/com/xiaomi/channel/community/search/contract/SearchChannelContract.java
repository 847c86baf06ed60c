/*
 * Splits a paged list screen into a view and a presenter. The presenter starts either a fresh load
 * or the next page. The view receives ComponentBase data, with pullDown telling which kind of load
 * it was, plus a separate completion call for each kind.
 */
package com.xiaomi.channel.community.search.contract;

import com.base.core.ComponentBase;

import java.util.List;

public interface SearchChannelContract {
    interface view {

        /**
         * 刷新界面UI
         */
        public void updateView(List<? extends ComponentBase> data, boolean pullDown);

        /**
         * 完成下拉加载
         */
        public void finishPullDown();

        /**
         * 完成上拉加载
         *
         * @param isSuccess 是否加载成功
         */
        public void finishLoadMore(boolean isSuccess);

    }

    interface presenter {
        /**
         * 刷新新的数据
         */
        public void refreshNew();

        /**
         * 加载更多数据
         */
        public void loadMore();
    }
}
