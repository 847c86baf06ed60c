/*
 * The view renders tabs from a SearchTabInfo list, and the presenter's pullSearchTab takes no
 * input and returns nothing.
 */
package com.xiaomi.channel.community.search.contract;

import com.xiaomi.channel.community.search.model.SearchTabInfo;

import java.util.List;

public interface GlobalSearchResultContract {
    interface view {
        public void updateTabView(List<SearchTabInfo> tabInfoList);
    }

    interface presenter {
        public void pullSearchTab();
    }
}
