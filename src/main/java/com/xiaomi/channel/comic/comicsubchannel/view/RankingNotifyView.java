/*
 * Callbacks through which a ranking request reports failure, or the loaded comics and whether they
 * come from a refresh.
 */
package com.xiaomi.channel.comic.comicsubchannel.view;

import com.xiaomi.channel.comic.model.ComicDetailData;

import java.util.List;

public interface RankingNotifyView {

    void onGetRankingListFail();

    void onGetRankingListSucceed(List<ComicDetailData> comicDetailDataList, boolean isRefresh);
}
