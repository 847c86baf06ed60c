/*
 * Shows a playable list of music read from the local wall store for one fixed group id, and keeps
 * it in step with that store through a content observer. createView builds the list and its
 * footer, registers the observer and starts the first QueryTask. Each QueryTask reads the walls
 * off the main thread, keeps only the items that carry music, and swaps the result into mMusicList
 * and the adapter. mInLocalQuery and mPendingNewQuery let only one query run at a time and fold
 * any changes that arrive meanwhile into a single follow-up query. A pull-down refresh asks
 * WallUtils for new wall messages, while the tap handler and the bottom Play all button read the
 * same mMusicList.
 */
package com.xiaomi.channel.ui.channel;

import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.ui.MeActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendCollectionFragment extends BaseTabHostFragment implements AdapterView.OnItemClickListener, XMTabHost.ControlBottomOperationViewsCallBack {
    private MLBaseListView mListView;
    private View mXiamiView;

    /**
     * Each finished QueryTask replaces this list rather than refilling it, so any code still
     * holding the old reference keeps seeing the old items.
     */
    private List<Music> mMusicList = new ArrayList<Music>();

    private MusicAdapter mAdapter;

    /**
     * Set from a query's onPreExecute until the last chained query finishes; while it is set,
     * queryDB only records a pending request.
     */
    boolean mInLocalQuery = false;
    /**
     * Set when a query is requested while one is running; any number of requests in that window
     * collapse into one extra query.
     */
    boolean mPendingNewQuery = false;

    /**
     * Paging state shared by the refresh and load-more listeners; a minTs of -1 means the oldest
     * timestamp must be read again from the tail of mMusicList.
     */
    private WallUtils.PullWallRet mPwr = new WallUtils.PullWallRet();
    /**
     * Passed as the count argument to both WallUtils fetch calls.
     */
    public static final int MIN_SHOW_ITEM_COUNT = 16;

    private boolean mHasMore = true;

    private BottomOperationViewV6.OperationViewData mPlayAllBtn;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.friend_collection_tab,
                container, false);

        mListView = (MLBaseListView) view.findViewById(R.id.list_view);
        mListView.setPullDownTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setLoadingTextColor(getResources().getColor(R.color.white_40_transparent));

        // The Xiami view is wrapped in a container and added as a list footer, and stays hidden
        // until the list has rows.
        mXiamiView = inflater.inflate(R.layout.xiami_view, null);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.wrap_header_container, null);
        viewGroup.addView(mXiamiView);

        mListView.addFooterView(viewGroup);
        mXiamiView.setVisibility(View.GONE);

        // Built on the application context and the current mMusicList; the flags turn on the
        // poster text and row numbers and leave the category, listen and post text off.
        mAdapter = new MusicAdapter(
                // using application
                GlobalData.app(), mMusicList, inflater, true, "-2", false, true, false, false);
        mListView.setAdapter(mAdapter);

        mListView.setRefreshListener(mPullDownRefreshListener);

        mListView.setOnItemClickListener(this);

        // Any change under WallDao.CONTENT_URI or its descendants reruns the query, so this
        // registration must be undone in onDestroy.
        getActivity().getContentResolver().registerContentObserver(
                WallDao.CONTENT_URI, true, mContentChangedListener);
        // Only this first query passes true, so only this query can start a pull-down refresh.
        queryDB(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in createView, so store changes no longer start queries for
        // a destroyed fragment.
        if (mContentChangedListener != null) {
            getActivity().getContentResolver().unregisterContentObserver(mContentChangedListener);
        }
        super.onDestroy();
    }

    /**
     * The Handler binds to the looper of the thread that builds the fragment, so onChange runs
     * there; change-driven queries pass false and never start a refresh themselves.
     */
    ContentObserver mContentChangedListener = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryDB(false);
        }
    };

    /**
     * A call made while a query runs only sets the pending flag, and its doRefresh value is
     * dropped; the follow-up query always runs with false.
     */
    public void queryDB(boolean doRefresh) {
        if (this.mInLocalQuery) {
            this.mPendingNewQuery = true;
            return;
        } else {
            AsyncTaskUtils.exe(1, new QueryTask(doRefresh), new Void[0]);
        }
    }

    private class QueryTask extends AsyncTask<Void, Void, List<Music>> {
        private boolean mDoRefresh = false;

        private QueryTask(boolean doRefresh) {
            mDoRefresh = doRefresh;
        }

        @Override
        protected List<Music> doInBackground(Void... params) {
            // Reads every wall stored under the fixed group id; a null result gives an empty music
            // list.
            List<Wall> list = WallDao.getInstance().getGroupWall("-2");

            List<Music> musicList = new ArrayList<Music>();
            // Walls with no attached music are skipped, so the returned list can be shorter than
            // the wall list.
            if (list != null) {
                musicList.clear();
                for (Wall wallItemData : list) {
                    Music music = wallItemData.getMusic();
                    if (music != null) {
                        musicList.add(music);
                    }
                }
            }
            return musicList;
        }

        @Override
        protected void onPostExecute(List<Music> result) {
            super.onPostExecute(result);

            // isDestroyed() is only available above JELLY_BEAN
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && (getActivity() == null
                            || getActivity().isDestroyed())) {
                return;
            }

            // 如果Activity在回调之前被销毁则返回
            if (null == getActivity() || getActivity().isFinishing()) {
                return;
            }

            mMusicList = result;

            // A pending request starts a fresh query at once and leaves mInLocalQuery set; the
            // flag is cleared only when nothing is pending.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(1, new QueryTask(false), new Void[0]);
            } else {
                mInLocalQuery = false;
            }
            // setList is needed because mMusicList now points at a new list object that the
            // adapter does not hold yet.
            mAdapter.setList(mMusicList);
            mAdapter.notifyDataSetChanged();

            // Rows are shown when the list has items, or while a pull-down refresh is running even
            // if the list is empty, so the empty view does not appear mid-refresh; otherwise the
            // empty text and icon are shown and the footer is hidden.
            if ((mMusicList != null) && (mMusicList.size() > 0) || mListView.isRefreshing()) {
                mListView.hideEmptyView();
                mXiamiView.setVisibility(View.VISIBLE);
            } else {
                mListView.setEmptyText(getString(R.string.music_today_cd_empty));
                mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                mListView.showEmptyView();
                mXiamiView.setVisibility(View.GONE);
            }
            // A refresh starts only from a query created with doRefresh true, and only when
            // nothing is stored yet or MeActivity reports new music.
            if ((mMusicList == null || mMusicList.size() == 0 || MeActivity.hasNewMusic())
                    && mListView != null && mDoRefresh) {
                mListView.doRefresh();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set when the query starts; onPostExecute clears it only when no follow-up was
            // requested.
            mInLocalQuery = true;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {

        // The row index is the list position minus the header count. For example, with one header
        // and five songs, position 3 plays index 2, while a footer at position 6 gives 5, which is
        // not below the size, so the tap is ignored.
        if (mMusicList != null && mMusicList.size() > 0
                && postion - mListView.getHeaderViewsCount() < mMusicList.size()) {

            MusicEngine.getInstance().playMusic(mMusicList, postion - mListView.getHeaderViewsCount(),
                    "-2", "");
        }
    }

    /**
     * Pull-down refresh: hides the empty view, fetches new wall messages, then chooses between
     * showing rows, the empty text or the failure text.
     */
    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {

        }

        private int ret;

        @Override
        public void onPostRefresh(boolean succeeded) {
            // 如果Activity在回调之前被销毁则返回
            if (null == getActivity() || getActivity().isFinishing()) {
                return;
            }

            // Stops when the fragment is detached, because getString and getResources below need
            // an attached fragment.
            if (!isAdded()) {
                return;
            }

            // A failed refresh keeps any rows already shown; only an empty list gets the failure
            // text instead of the empty text.
            if (!succeeded) {
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_today_cd_failed));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                }
            } else {
                // Success clears the new-music mark that QueryTask checks; no rows are reloaded
                // here, because the list changes only through QueryTask.
                MeActivity.onClearMusicNew();
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_today_cd_empty));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            mListView.hideEmptyView();
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Any result other than -3 counts as success. Resetting mPwr and mHasMore makes later
            // paging start again from the tail of the current list.
            ret = WallUtils.checkNewWallMsg(GlobalData.app(), "-2", MIN_SHOW_ITEM_COUNT);
            mPwr.minTs = -1;
            mPwr.cnt = 0;
            mHasMore = true;
            return ret != -3;
        }

    };

    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean succeeded) {
        }

        @Override
        public boolean onBeforeRefresh() {
            return (mMusicList.size() > 0) && mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            int size = mMusicList.size();
            if (mPwr.minTs == -1) {
                mPwr.minTs = mMusicList.get(size - 1).postTime;
            }
            long offsetTime = mPwr.minTs;
            WallUtils.pullNewMsg(0, offsetTime, MIN_SHOW_ITEM_COUNT,
                    GlobalData.app(), false, 2, mPwr, "-2");
            if (mPwr.cnt == 0 && mPwr.minTs == 0) {
                mHasMore = false;
            }
            return true;
        }

    };

    @Override
    public void refreshList() {
        // Redraws the rows without querying again, so the playing marker that bindMusicView takes
        // from MusicEngine follows the current song.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView,
            View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
    }

    @Override
    public void setCurrentBottomOperationView() {
    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        // The button is built once and reused; each call still returns a new one-item list holding
        // that same button.
        if (mPlayAllBtn == null) {
            mPlayAllBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_all_play_pressed_black,
                    R.string.music_play_all, R.drawable.white_round_btn, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Play all starts at index 0 of the list shown at click time, or shows
                            // the empty text as a toast when the list has nothing.
                            if ((mMusicList != null) && (mMusicList.size() > 0)) {
                                MusicEngine.getInstance().playMusic(mMusicList, 0,
                                        "-2", "");

                            } else {
                                ToastUtils.showToast(getActivity(), R.string.music_today_cd_empty);
                            }
                        }
                    });
        }
        ArrayList<BottomOperationViewV6.OperationViewData> list = new ArrayList<BottomOperationViewV6.OperationViewData>();
        list.add(mPlayAllBtn);
        return list;
    }

    @Override
    public void onClickBottomOperationView() {
    }

}
