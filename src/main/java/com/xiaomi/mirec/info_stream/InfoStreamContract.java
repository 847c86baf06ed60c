/*
 * Defines the contract between the info-stream list screen and its presenter. The View renders and
 * edits ViewObject lists, footer and loading state, and the refresh and load-more switches. The
 * Presenter drives loading, refresh, load-more and removal, and signals completion through
 * OnLoadCompleteListener.
 */
package com.xiaomi.mirec.info_stream;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.ViewObjectComparator;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.List;

public class InfoStreamContract {

    public interface View {

        /**
         * Codes for the list footer's state, as taken by setFooterStatus.
         */
        interface FooterStatus {
            int STATE_LOADING = 0;
            int STATE_ERROR = 1;
            int STATE_IDLE = 2;
            int STATE_FULL = 3;
        }

        void init();

        void unInit();

        void setPresenter(Presenter presenter);

        void setList(List<ViewObject> viewObjectList, boolean fromTop);

        void addList(int position, List<ViewObject> viewObjectList);

        void addViewObject(int position, ViewObject viewObject);


        void setLoadingStatus(int status);

        void setFooterEnable(boolean enable);

        void showLoadingTopToast(String tips);

        void showLoadIndicator(boolean enable);

        void scrollList(int i);

        void setFooterStatus(int status);

        List<ViewObject> getList();

        Context getContext();

        ViewObject getViewObject(ViewObjectComparator comparator);

        boolean contains(ViewObject viewObject);

        void remove(ViewObject viewObject);

        void enablePullRefresh();

        void disablePullRefresh();

        void enableLoadMore();

        void disableLoadMore();

        void enableProLoad();

        boolean getUserVisibleHint();

        void onPause();

        void onResume();
    }

    public interface Presenter {

        /**
         * InfoStreamFragmentBase calls this with false when its view is created, followed by
         * enableProLoad.
         */
        void init(boolean loadImmediately);

        void unInit();

        void load(LoadType loadType);

        /**
         * InfoStreamFragmentBase.goRefresh returns this result unchanged.
         */
        boolean refresh(boolean pullToRefresh);

        void loadMore();

        void onLoadMoreFinished();

        void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener);

        boolean isRefreshing();

        void remove(ViewObjectComparator comparator);

        void remove(ViewObject viewObject);

        void removeAll(ViewObjectComparator comparator);

        void disablePullRefresh();

        void enablePullRefresh();

        void enableLoadMore();

        void disableLoadMore();

        void setFooterEnable(boolean enable);

        void enableProLoad();

        void onPause();

        void onResume();
    }

    public interface OnLoadCompleteListener {
        /**
         * InfoStreamFragmentBase schedules list dotting from this callback, but only while the
         * fragment is visible.
         */
        void onLoadComplete();
    }

    /**
     * In BaseDataSource.load, TYPE_LOCAL reads local data only, TYPE_REMOTE fetches only,
     * TYPE_BOTH merges the two and TYPE_CHANGE_CONTENT fetches with newContent set. TYPE_INSERT,
     * sent by InfoStreamFragmentBase.pullPublish, matches neither branch there.
     */
    public enum LoadType {TYPE_LOCAL, TYPE_REMOTE, TYPE_INSERT, TYPE_BOTH, TYPE_CHANGE_CONTENT}
}
