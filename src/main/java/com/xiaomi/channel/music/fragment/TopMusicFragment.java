/*
 * Shows a ranked music list in a tab. Cached Music rows are read from ChannelDao on a background
 * QueryTask and shown through MusicAdapter, and a pull-down refresh fetches the ranking from the
 * server and writes it back into the cache. A cache event or a ContentObserver callback re-runs
 * the local query. mInLocalQuery and mPendingNewQuery merge overlapping queries into one
 * follow-up. Tapping a row, or the play-all bottom button, hands the current list to MusicEngine
 * with a start index. The empty view and the footer logo are switched together: the logo shows
 * only when the empty view is hidden.
 */
package com.xiaomi.channel.music.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.ChannelDao;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopMusicFragment extends BaseTabHostFragment implements AdapterView.OnItemClickListener, XMTabHost.ControlBottomOperationViewsCallBack {
    /**
     * Result codes returned by pullMusicTodayRank; the pull-down listener treats only PULL_SUCCEED
     * as a successful refresh.
     */
    public static final int PULL_FAILED = -1; //拉取失败
    public static final int PULL_SUCCEED = -2;  //拉取成功
    public static final int PULL_ALL = -3;  //全量拉取
    private static final String TAG = "TopMusicFragment";
    //列表视图
    private MLBaseListView mListView;
    //xiami 底部大图
    private View mXiamiView;
    //适配器
    private MusicAdapter mAdapter;
    //音乐列表
    private List<Music> mMusicList = new ArrayList<Music>();
    //全播放按钮
    private BottomOperationViewV6.OperationViewData mPlayAllBtn;
    /**
     * mInLocalQuery is set in QueryTask.onPreExecute and cleared only when a finished task has no
     * rerun pending; mPendingNewQuery records that queryDB was called while a query was running.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;

    /**
     * 处理音乐缓存变化事件
     */
    public static class MusicUpdateEvent {
    }

    /**
     * 音乐数据缓存改变，刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MusicUpdateEvent event) {
        // 音乐数据缓存改变，刷新列表
        queryDB(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so onEvent runs only while the fragment is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 响应数据库变化时的操作
     */
    ContentObserver mContentChangedListener = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change reloads the whole list from the cache; selfChange is not used to filter.
            queryDB(false);
        }
    };

    //拉取下拉信息
    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        @Override
        public boolean doRefreshInBackground() {
            // Fetches the first page of 20 with no offset. Success means the server replied with S
            // equal to ok and the parsed rows were stored through ChannelDao.
            return pullMusicTodayRank(null, 20) == PULL_SUCCEED;
        }


        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean succeed) {
            // getString and getResources need an attached fragment, so the refresh result is
            // dropped if the screen went away during the pull.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            // Both branches decide by whether local rows exist. A failed or empty pull only
            // changes which empty text is shown, music_rank_failed or music_rank_empty.
            if (!succeed) {
                if (mMusicList != null && mMusicList.size() > 0) {
                    //已有本地数据，不显示空视图
                    mListView.hideEmptyView();
                    //更新大logo显示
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
                    //已有本地数据，不显示空视图
                    mListView.hideEmptyView();
                    //更新大logo显示
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {//本地&&服务器 都无数据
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
            // Clears any empty view left over from an earlier result before the new pull starts.
            mListView.hideEmptyView();
            return true;
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.friend_collection_tab, container, false);
        mListView = (MLBaseListView) view.findViewById(R.id.list_view);
        mListView.setPullDownTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setRefreshListener(mPullDownRefreshListener);
        // The logo is wrapped in a container and added as a list footer. It stays hidden until
        // rows are known to exist.
        mXiamiView = inflater.inflate(R.layout.xiami_view, null);

        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.wrap_header_container, null);
        vg.addView(mXiamiView);
        mListView.addFooterView(vg);
        //默认不显示大LOGO
        mXiamiView.setVisibility(View.GONE);

        // The adapter starts with the same list object; each QueryTask result is later handed over
        // through setList. "-4" is the same source tag that playMusic receives.
        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, inflater, false, "-4", false, true, false, true);
        mListView.setAdapter(mAdapter);
        mListView.setLoadingTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.setOnItemClickListener(this);
        // Cached rows are loaded first so something is on screen while the network pull from
        // doRefresh runs.
        queryDB(true);
        mListView.doRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void queryDB(boolean doRefresh) {
        // If a query is already running, only a flag is set and the running task starts one more
        // query when it finishes. For example, three calls during one query produce a single extra
        // query.
        if (mInLocalQuery) {
            mPendingNewQuery = true;
            return;
        }
        AsyncTaskUtils.exe(0, new QueryTask(doRefresh), new Void[0]);
    }

    @Override
    public void onSelected() {
        MyLog.v("TopMusicFragment onSelected");
        //当切换到该页时，刷新
        mListView.doRefresh();
    }


    @Override
    public void onDisselected() {

    }

    @Override
    public int getRequestCode() {
        return GlobalData.getRequestCode();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mMusicList != null && mMusicList.size() > 0) {
            // The list position counts header rows, so they are subtracted to get the list index.
            // With one header, position 3 plays index 2. A tap on the footer logo gives an index
            // equal to the list size, fails this check and is ignored.
            if (position - mListView.getHeaderViewsCount() < mMusicList.size()) {
                MusicEngine.getInstance().playMusic(mMusicList, position - mListView.getHeaderViewsCount(), "-4", "");
            }
        }
    }

    @Override
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView, ViewGroup opeationResultContainer) {

    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        //填入全播放按钮
        if (mPlayAllBtn == null) {
            // The button is created once and reused. Its click reads mMusicList at click time, so
            // it always plays the latest loaded list from its first song.
            mPlayAllBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_all_play_pressed_black, R.string.music_play_all, R.drawable.white_round_btn, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMusicList != null && mMusicList.size() > 0) {
                        //全播放从第一首歌开始播放
                        MusicEngine.getInstance().playMusic(mMusicList, 0, "-4", "");
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.music_rank_empty);
                    }
                }
            });
        }

        ArrayList<BottomOperationViewV6.OperationViewData> data = new ArrayList<>();
        data.add(mPlayAllBtn);
        return data;
    }

    @Override
    public void setCurrentBottomOperationView() {

    }

    @Override
    public void onClickBottomOperationView() {

    }

    /**
     * Reads the cached music rows off the UI thread, then hands them to the adapter and updates
     * the empty view and logo on completion.
     */
    private class QueryTask extends AsyncTask<Void, Void, List<Music>> {
        private boolean mDoRefresh = false;

        private QueryTask(boolean doRefresh) {
            mDoRefresh = doRefresh;
        }

        @Override
        protected List<Music> doInBackground(Void... params) {
            List<Music> list = ChannelDao.getInstance().getMusic();
            return list;
        }

        @Override
        protected void onPostExecute(List<Music> result) {
            super.onPostExecute(result);

            // The result replaces the field outright; the checks below also cover a null result.
            mMusicList = result;
            // When a call arrived during this query, one follow-up query starts and mInLocalQuery
            // stays true, so further calls keep merging into that pending rerun instead of
            // starting parallel tasks.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(0, new QueryTask(false), new Void[0]);
            } else {
                mInLocalQuery = false;
            }
            mAdapter.setList(mMusicList);
            mAdapter.notifyDataSetChanged();
            // The adapter is updated even when detached; only the view and resource work below
            // needs an attached fragment.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            if (mMusicList == null || mMusicList.size() <= 0) {
                // During a pull-down refresh an empty cache is not reported yet. The logo is
                // shown, and onPostRefresh decides the final empty state.
                if (!mListView.isRefreshing()) {
                    mListView.setEmptyText(getString(R.string.music_rank_empty));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                } else {
                    // 正在刷新时不显示空视图
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                }
            } else {
                mListView.hideEmptyView();
                mXiamiView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background read starts, so every queryDB call from
            // this point on is deferred.
            mInLocalQuery = true;
        }
    }

    /**
     * 从服务器获取数据
     *
     * @param listSize 一页显示条数
     */
    public static int pullMusicTodayRank(String offset, int listSize) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

        // The uuid is sent as a request parameter and also formatted into the URL template.
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        pairs.add(pair);
        // A null or empty offset leaves the parameter out, which requests the first page.
        if (!TextUtils.isEmpty(offset)) {
            pair = new BasicNameValuePair("offset", offset);
            pairs.add(pair);
        }
        pair = new BasicNameValuePair("pSize", String.valueOf(listSize));
        pairs.add(pair);
        String url = String.format(XMConstants.GET_MUSIC_TODAY_RANK, uuid);


        try {
            String reqResult = HttpHelper.httpRequest(GlobalData.app(), url, pairs,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(reqResult)) {
                JSONObject result = new JSONObject(reqResult);
                // A missing S field throws JSONException and ends as PULL_FAILED. An empty
                // response or any S other than ok also falls through to PULL_FAILED.
                String errorCode = result.getString("S");
                if ("ok".equalsIgnoreCase(errorCode)) {
                    JSONObject data = result.getJSONObject("Data");
                    JSONArray musicArray = data.getJSONArray("topMusicList");
                    List<Music> musics = new ArrayList<Music>();
                    // Each entry maps id, title to name, artist, listenCount to count, and
                    // broadcastCount. One entry with a missing field throws and aborts the whole
                    // batch, so nothing is stored.
                    for (int i = 0; i < musicArray.length(); i++) {
                        JSONObject music = musicArray.getJSONObject(i);
                        Music m = new Music();
                        m.id = music.getLong("id");
                        m.name = music.getString("title");
                        m.artist = music.getString("artist");
                        m.count = music.getLong("listenCount");
                        m.broadcastCount = music.getLong("broadcastCount");
                        musics.add(m);
                    }
                    // Rows are written only after every entry parsed, so the cache never receives
                    // a partial list from this call.
                    ChannelDao.getInstance().insertMusic(musics, true);
                    return PULL_SUCCEED;
                }

            }
        } catch (JSONException e) {
            // Parse errors are only logged; the caller sees PULL_FAILED and keeps showing whatever
            // the cache already holds.
            MyLog.e(e);
        }

        return PULL_FAILED;
    }


}
