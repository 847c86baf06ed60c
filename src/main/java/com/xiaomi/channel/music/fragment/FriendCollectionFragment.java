/*
 * Shows a tab listing songs taken from locally stored wall posts of one group, and plays them on
 * tap or through a bottom play-all button. QueryTask reads the walls in the background and
 * replaces the list shared with MusicAdapter, and queryDB serialises these reads with the
 * mInLocalQuery and mPendingNewQuery flags. A pull-down refresh asks WallManager for new wall
 * messages and resets the paging cursor mPwr. A WallDbChangeEvent, received between the EventBus
 * registration in onCreate and its removal in onDestroy, reruns the query without starting another
 * refresh.
 */
package com.xiaomi.channel.music.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.meprofile.activity.MeActivity;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendCollectionFragment extends BaseTabHostFragment implements AdapterView.OnItemClickListener, XMTabHost.ControlBottomOperationViewsCallBack {
    /**
     * 16, passed as the item count to both the new-message check and the paged pull.
     */
    public static final int MIN_SHOW_ITEM_COUNT = 15 + 1;
    private static final String TAG = "FriendCollectionFragment";
    private MLBaseListView mListView;
    private MusicAdapter mAdapter;
    /**
     * Footer view shown only while the list has songs.
     */
    private View mXiamiView;

    /**
     * Shared with the adapter by reference; each finished query assigns a new list and hands it
     * over through setList.
     */
    private List<Music> mMusicList = new ArrayList<Music>();
    /**
     * True while a QueryTask is running; calls to queryDB during that time only set
     * mPendingNewQuery.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;
    /**
     * Paging cursor for loading older messages; a minTs of -1 means start from the last loaded
     * song.
     */
    private WallManager.PullWallRet mPwr = new WallManager.PullWallRet();
    /**
     * Cleared when a page pull returns no items and a zero minTs, which stops further load-more
     * attempts.
     */
    private boolean mHasMore = true;
    private BottomOperationViewV6.OperationViewData mPlayAllBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.friend_collection_tab, container, false);
        mListView = (MLBaseListView) view.findViewById(R.id.list_view);
        mListView.setPullDownTextColor(getResources().getColor(
                R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setLoadingTextColor(getResources().getColor(
                R.color.white_40_transparent));
        
        mXiamiView = inflater.inflate(R.layout.xiami_view, null);
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.wrap_header_container, null);
        vg.addView(mXiamiView);
        mListView.addFooterView(vg);
        mXiamiView.setVisibility(View.GONE);
        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, inflater, true, "-2", false, true, false, false);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setOnItemClickListener(this);

        // The only query started with refresh true, so only the first load may trigger an
        // automatic pull-down refresh.
        queryDB(true);
        return view;
    }
    
    public void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize == 1) {
            
        }
    }

    @Override
    public void onSelected() {
        MyLog.v(TAG + " onSelected");
        // Each time the tab is selected, a pull-down refresh runs.
        mListView.doRefresh();
    }

    @Override
    public void onDisselected() {

    }
    
    

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.WallDbChangeEvent event) {
        // Queries with refresh false, so a database change never starts another pull-down refresh
        // on its own.
        queryDB(false);
    }

    @Override
    public int getRequestCode() {
        return GlobalData.getRequestCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Several calls during a running query collapse into one follow-up: query A is running, two
     * events arrive, the flag is set once, and after A finishes exactly one more QueryTask runs.
     */
    public void queryDB(boolean refresh) {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exe(0, new QueryTask(refresh));
        }
    }

    private class QueryTask extends AsyncTask<Void, Void, List<Music>> {
        private boolean mDoRefresh = false;
        private QueryTask(boolean refresh) {
            mDoRefresh = refresh;
        }
        @Override
        protected List<Music> doInBackground(Void... arg0) {
            // Walls without music are skipped; a null result yields an empty list, never null.
            List<Wall> list = WallDao.getInstance().getGroupWall("-2");
            List<Music> musicList = new ArrayList<Music>();
            if (list != null ) {
                musicList.clear();
                for (Wall wallItemData : list) {
                    Music music = wallItemData.getMusic();
                    if (music != null) musicList.add(music);
                }
            }
            return musicList;
        }

        @Override
        protected void onPostExecute(List<Music> result) {
            super.onPostExecute(result);
            // isDestroyed exists only from API 17, hence the check for versions above JELLY_BEAN.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (getActivity() != null && getActivity().isDestroyed()) {
                    return;
                }
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                mMusicList = result;
                // With a pending request another task starts at once and mInLocalQuery stays true,
                // so new calls keep collapsing into that task.
                if (mPendingNewQuery) {
                    mPendingNewQuery = false;
                    AsyncTaskUtils.exe(0, new QueryTask(false));
                } else {
                    mInLocalQuery = false;
                }
                mAdapter.setList(mMusicList);
                mAdapter.notifyDataSetChanged();
                
                // A running refresh counts as non-empty, so the empty hint waits for onPostRefresh
                // to decide.
                if ((mMusicList != null && mMusicList.size() > 0) || mListView.isRefreshing()) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_today_cd_empty));
                    mListView.setEmptyTextColor(getResources().getColor(
                            R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                }
                if ((mMusicList == null || mMusicList.size() == 0 || MeActivity.hasNewMusic()) && mListView != null && mDoRefresh) {
                    //列表为空或有新音乐时 下拉刷新一次
                    mListView.doRefresh();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted; with one header,
        // position 3 plays song index 2, and taps past the last song, such as on the footer, are
        // ignored.
        if (mMusicList != null && mMusicList.size() > 0 && position -mListView.getHeaderViewsCount() < mMusicList.size()) {
            MusicEngine.getInstance().playMusic(mMusicList, position - mListView.getHeaderViewsCount(), "-2", "");
        }
        
    }
    
    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        private int ret;

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean isRefreshSucess) {
            // Returns early once the fragment is detached or its activity is finishing, since
            // getString and getResources need an attached fragment.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            // On failure the existing songs stay visible; only an empty list shows the failure
            // text instead of the empty text.
            if (!isRefreshSucess) {// 更新失败
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_today_cd_failed));
                    mListView.setEmptyTextColor(getResources().getColor(
                            R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                }

            } else {// 更新成功
                // A successful refresh clears the new-music mark that onPostExecute checks before
                // auto-refreshing.
                MeActivity.onClearMusicNew();

                if (mMusicList != null && mMusicList.size() > 0) {// 有老消息
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {// 无老消息
                    mListView.setEmptyText(getString(R.string.music_today_cd_empty));
                    mListView.setEmptyTextColor(getResources().getColor(
                            R.color.white_40_transparent));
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
            // Only a result of -3 counts as failure; any other value reports success to
            // onPostRefresh.
            ret = WallManager.checkNewWallMsg(GlobalData.app(), "-2", MIN_SHOW_ITEM_COUNT);
            // Resets paging so the next load-more starts again from the last song then in the
            // list.
            mPwr.minTs = -1;
            mPwr.cnt = 0;
            mHasMore = true;
            return ret != -3;
        }
    };

    /**
     * 到底部后 自动加入更多
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean isRefreshSucess) {

        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more runs only with at least one song and while more pages remain.
            return mMusicList.size() > 0 && mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            final int size = mMusicList.size();
            // On the first page the cursor takes the postTime of the last listed song; later pages
            // reuse whatever minTs mPwr holds after the previous pull.
            if (mPwr.minTs == -1) {
                mPwr.minTs = mMusicList.get(size - 1).postTime;
            }
            long offsetTs = mPwr.minTs;
            WallManager.pullNewMsg(0, offsetTs, MIN_SHOW_ITEM_COUNT, GlobalData.app(),
                    false, 2, mPwr, "-2");
            // mPwr is passed to pullNewMsg and read back here; no items together with a zero minTs
            // marks the end.
            if (mPwr.cnt == 0 && mPwr.minTs == 0) {
                mHasMore = false;
            }
            return true;
        }
    };

    @Override
    public void refreshList() {
        // Rebinds the visible rows, which re-reads the playing marker, failed state and font size.
        mAdapter.notifyDataSetChanged();        
    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView,
            View splitLineView, ViewGroup operationViewResultContainer) {

        
    }
    
    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        // The play-all entry is built once and reused; each call returns a new list holding just
        // that entry.
        if (mPlayAllBtn == null) {
            mPlayAllBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_all_play_pressed_black,
                    R.string.music_play_all, R.drawable.white_round_btn, "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Play all starts at index 0 of the current list, or shows the empty
                            // toast when no songs are loaded.
                            if(mMusicList != null && mMusicList.size() > 0) {
                                MusicEngine.getInstance().playMusic(mMusicList, 0, "-2", "");
                            }else {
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

    @Override
    public void setCurrentBottomOperationView() {
        
    }
}
