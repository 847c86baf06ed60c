/*
 * Pairs a view that redraws from a list of GlobalSearchModel history entries with a presenter
 * whose operations load, save, add, delete, clear and expand that history. No presenter method
 * returns a value, so results reach the screen only through updateHistoryView.
 */
package com.xiaomi.channel.community.search.contract;

import com.xiaomi.channel.community.search.model.GlobalSearchModel;

import java.util.List;

public interface GlobalSearchHistoryContract {

    interface view {
        public void updateHistoryView(List<GlobalSearchModel> historyList);
    }

    interface presenter {

        /**
         * 加载历史记录
         */
        public void getHistoryData();

        /**
         * 保存历史记录
         */
        public void saveHistoryData();

        /**
         * 查看更多搜索历史
         */
        public void showMoreHistory();

        /**
         * 删除单条历史搜索
         *
         * @param keyword 被选中的相同keyword
         */
        public void deleteHistoryItem(String keyword);

        /**
         * 清空历史搜索
         */
        public void clearAllHistory();

        /**
         * 新增历史搜索
         */
        public void addHistoryKeyword(String keyword);
    }
}
