/*
 * Contract between a ranking list view, which receives the list and the user's own entry, and a
 * presenter that fetches them.
 */
package com.xiaomi.channel.main.myinfo.miranking.view;

import com.xiaomi.newmiliao.proto.RankInfo;

import java.util.List;

public class RankingListContact {
    public interface IView {
        void updateRankList(List<RankInfo> list);

        void updateOwnInfo(int ownRanking, RankInfo ownRankingInfo);
    }

    public interface IPresenter {
        void getRankingList();
    }
}
