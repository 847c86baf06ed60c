/*
 * Shows today's music rank as a list that plays from a tapped song or, through a bottom play-all
 * button, from the first song. The list is read from ChannelDao on a background task, once at view
 * creation and again whenever the observed content URI changes; a pull-down refresh fetches the
 * rank from the network and only reports success or failure. Local reads are serialized through
 * mInLocalQuery and mPendingNewQuery, so change notifications arriving during a read collapse into
 * one follow-up read. The empty view and the footer view are shown or hidden together, both from
 * the refresh callback and from each read result.
 */
package com.xiaomi.channel.ui.channel;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.ChannelDao;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.base.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TopMusicFragment extends BaseTabHostFragment implements AdapterView.OnItemClickListener,
        XMTabHost.ControlBottomOperationViewsCallBack {
    private MLBaseListView mListView;
    private MusicAdapter mAdapter;
    private View mXiamiView;
    private List<Music> mMusicList = new ArrayList<Music>();
    /**
     * Created on first request and reused, so the same button data is returned on every call.
     */
    private BottomOperationViewV6.OperationViewData mPlayAllBtn;
    /**
     * True from a task's onPreExecute until a read finishes with no request pending; queryDB
     * checks it to decide whether to start or defer a read.
     */
    boolean mInLocalQuery = false;
    /**
     * Set when a read is requested during another one; that read's onPostExecute consumes it and
     * starts one more read.
     */
    boolean mPendingNewQuery = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.friend_collection_tab, container, false);
        mListView = (MLBaseListView) view.findViewById(R.id.list_view);
        mListView.setPullDownTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setRefreshListener(mPullDownRefreshListener);
        // Hidden until the list has content; it is wrapped and added as a footer, so it sits below
        // the songs.
        mXiamiView = inflater.inflate(R.layout.xiami_view, null);
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.wrap_header_container, null);
        header.addView(mXiamiView);
        mListView.addFooterView(header);
        mXiamiView.setVisibility(View.GONE);
        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, inflater, false, "-4",
                false, true, false, true);
        mListView.setAdapter(mAdapter);
        mListView.setLoadingTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.setOnItemClickListener(this);
        // 注册消息监听
        getActivity().getContentResolver().registerContentObserver(ChannelDao.CONTENT_URI, true,
                mContentChangedListener);
        // Shows whatever rank is already stored before the network pull below starts.
        queryDB(true);
        mListView.doRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mContentChangedListener != null) {
            getActivity().getContentResolver().unregisterContentObserver(mContentChangedListener);
        }
        super.onDestroy();
    }

    ContentObserver mContentChangedListener = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryDB(false);
        }

    };

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean isSuccess) {
            // The callback can arrive after the fragment is detached, when getString and
            // getResources would throw.
            if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
                return;
            }

            // Both branches judge by what mMusicList already holds, not by the pull; they differ
            // only in the empty text, failed versus empty.
            if (isSuccess == false) {
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_rank_failed));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                }
            } else {
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_rank_empty));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            // Keeps the empty message off screen while the pull runs.
            mListView.hideEmptyView();
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            // The new rank reaches the list through the database observer, not through this
            // method; only the success of the pull is reported.
            return ChannelUtil.pullMusicTodayRank(null, 20) == ChannelUtil.PULL_SUCCEED;
        }

    };
    
    private class QueryTask extends AsyncTask<Void, Void, List<Music>> {

        private boolean mDoRefresh = false;

        private QueryTask(boolean doRefresh) {
            mDoRefresh = doRefresh;
        }
        
        @Override
        protected List<Music> doInBackground(Void... arg0) {
            // The checks further on also allow for a null result.
            List<Music> musicList = ChannelDao.getInstance().getMusic();
            return musicList;
        }

        protected void onPostExecute(List<Music> musicList) {
            super.onPostExecute(musicList);
            // Replaces the shared list reference; the adapter is pointed at the new list just
            // below.
            mMusicList = musicList;
            // A pending request starts another read while mInLocalQuery stays true, so requests
            // arriving meanwhile still only set the flag. Example: three onChange calls during one
            // read produce exactly one extra read.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(1, new QueryTask(false));
            } else {
                mInLocalQuery = false;
            }
            // The adapter is updated before the detached check, so its data stays current even
            // when the views are left alone.
            mAdapter.setList(mMusicList);
            mAdapter.notifyDataSetChanged();
            if (getActivity() == null || isAdded() == false) {
                return;
            }
            // While a pull-down is running, the empty view stays hidden even for an empty list,
            // and the refresh callback decides it later.
            if (mMusicList != null && mMusicList.size() > 0 || mListView.isRefreshing()) {
                mListView.hideEmptyView();
                mXiamiView.setVisibility(View.VISIBLE);
            } else {
                mListView.setEmptyText(getString(R.string.music_rank_empty));
                mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                mListView.showEmptyView();
                mXiamiView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }

    }

    private void queryDB(boolean doRefresh) {
        // Only one read runs at a time; onPostExecute starts the deferred one.
        if (mInLocalQuery) {
            // 在数据库尚未取出之前来了新的查询，新查询挂起
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exe(1, new QueryTask(doRefresh));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count list headers, so they are shifted by the header count, and a tap on the
        // footer maps to an index equal to the list size and is ignored. Example: no headers and
        // 20 songs put the footer at position 20, giving index 20, which fails the bound.
        if (mMusicList != null && mMusicList.size() > 0
                && position - mListView.getHeaderViewsCount() < mMusicList.size()) {
            MusicEngine.getInstance().playMusic(mMusicList, position - mListView.getHeaderViewsCount(),
                    "-4", "");
        }
    }

    @Override
    public void setViews(BottomOperationViewV6 curBottomOperationView, View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        if (mPlayAllBtn == null) {
            mPlayAllBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_all_play_pressed_black,
                    R.string.music_play_all,
                    R.drawable.white_round_btn, "", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads mMusicList at click time, so it plays whatever the latest read
                            // produced.
                            if (mMusicList != null && mMusicList.size() > 0) {
                                MusicEngine.getInstance().playMusic(mMusicList, 0, "-4",
                                        "");
                            } else {
                                ToastUtils.showToast(getActivity(), R.string.music_rank_empty);
                            }
                        }
                    });
        }
        // A new list on each call, holding the single cached button.
        ArrayList<BottomOperationViewV6.OperationViewData> opViewDataList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        opViewDataList.add(mPlayAllBtn);
        return opViewDataList;
    }

    @Override
    public void refreshList() {
        // Redraws rows from the current data without reading the database again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickBottomOperationView() {
    }

    @Override
    public void setCurrentBottomOperationView() {
    }
}
