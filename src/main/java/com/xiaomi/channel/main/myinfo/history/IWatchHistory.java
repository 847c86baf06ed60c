/*
 * Callbacks a view implements to receive loaded watch-history records and the outcome of clearing
 * them all.
 */
package com.xiaomi.channel.main.myinfo.history;

import com.mi.live.data.repository.model.WatchHistory;

import java.util.List;

public interface IWatchHistory {
    void onGetWatchHistorySuccess(List<WatchHistory> pData);

    void onGetWatchHistoryFailed();

    void onClearAllSuccess();

    void onClearAllFailed();
}
