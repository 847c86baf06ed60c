/*
 * Callbacks for the bookmarks screen: list-load results with a refresh flag and the outcome of
 * deletions. A nested presenter contract covers adding, loading and cancelling collected items,
 * keyed by feed id or user id.
 */
package com.xiaomi.channel.main.myinfo.bookmarks;

import com.mi.live.data.repository.model.FavoritesInfo2;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase;

import java.util.List;

public interface IBookMarksView {

    interface presenter{

        void addCollect(long feedId, FavoritesBase.Builder builder, long uuid);

        void loadCollectList(long uuid, boolean isRefresh);

        void cancleCollect(long feedId);

        void cancleMutiCollect(long uuid);
    }

    void onGetBookMarksListSuccess(List<FavoritesInfo2> list, boolean isRefresh);

    void onGetBookMarksListFailed();

    void onDeleteFeedSuccess();

    void onDeleteFeedFailed();
}
