/*
 * Shows the user's collected songs as a list built from local wall rows of group "-3", and lets
 * the user refresh, page back, play, delete, retry or publish a song. createView registers a
 * ContentObserver on WallDao's URI, loads cached rows through QueryTask, then starts a pull-down
 * refresh. The refresh and load-more listeners only save pulled messages and update mPwr; the list
 * itself changes when the resulting database change fires the observer, which runs another
 * QueryTask. mInLocalQuery and mPendingNewQuery coalesce bursts of change notifications into at
 * most one follow-up query after the running one. Publishing starts MusicSearchActivity and turns
 * its result into a ShareTask aimed at groups "-2" and "-3".
 */
package com.xiaomi.channel.ui.channel;

import com.xiaomi.channel.music.activity.MusicSearchActivity;
import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;


import com.xiaomi.channel.biz.WallBiz;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.pojo.Wall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list taps, long presses and popup menu choices, and supplies the
 * publish button to the tab host's bottom bar.
 */
public class MyCollectionFragment extends BaseTabHostFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MLPopupMenu.OnItemClickListener,
        XMTabHost.ControlBottomOperationViewsCallBack {

    /**
     * Item ids passed to MLPopupMenu.add and matched again in onItemClick(int, Object).
     */
    private static final int                   MENU_DELETE             = 1;
    private static final int                   MENU_RETRY           = 2;
    private MLBaseListView                           mListView;
    private MusicAdapter                       mAdapter;
    private MLPopupMenu                        mMenu;
    public static final int                    MIN_SHOW_ITEM_COUNT     = 10;

    /**
     * Footer shown only when the list has at least one song; hidden whenever the empty view is
     * shown.
     */
    private View                               mXiamiView;

    /**
     * Created once on first demand in getOperationViewDataList and reused afterwards.
     */
    private BottomOperationViewV6.OperationViewData mPublishBtn;

    /**
     * Taken from the application when the class loads and matched in onActivityResult to find the
     * music picker's answer.
     */
    private static final int                   REQUEST_PICK_MUSIC      = ChannelApplication.getRequestCode();

    /**
     * Replaced as a whole by each QueryTask result, and the same reference is then handed to the
     * adapter.
     */
    private List<Music>                        mMusicList              = new ArrayList<Music>();

    /**
     * True from a QueryTask's onPreExecute until the last task of a chain finishes.
     */
    boolean                                    mInLocalQuery           = false;

    /**
     * Set when a query is asked for while one is running; the finishing task clears it and starts
     * exactly one more query.
     */
    boolean                                    mPendingNewQuery        = false;

    /**
     * Paging cursor shared by both network listeners: refresh resets minTs to -1 and cnt to 0, and
     * load-more reseeds minTs from the oldest listed song.
     */
    private WallUtils.PullWallRet              mPwr                    = new WallUtils.PullWallRet();

    /**
     * Reset to true on every refresh; load-more is only allowed while it is true.
     */
    private boolean                            mHasMore                = true;

    /**
     * The Handler is built with the fragment, so change callbacks arrive on that thread's looper;
     * any change under the wall URI reloads the list without going to the network.
     */
    ContentObserver                            mContentChangedListener = new ContentObserver(new Handler()) {
                                                                           @Override
                                                                           public void onChange(boolean selfChange) {
                                                                               super.onChange(selfChange);
                                                                               queryDB(false);
                                                                           }
                                                                       };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.friend_collection_tab, container, false);
        mListView = (MLBaseListView) root.findViewById(R.id.list_view);

        mListView.setPullDownTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setLoadingTextColor(getResources().getColor(R.color.white_40_transparent));

        // The footer view is wrapped in a container so it can be hidden with GONE without removing
        // the footer from the list.
        mXiamiView = inflater.inflate(R.layout.xiami_view, null);
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.wrap_header_container, null);
        footer.addView(mXiamiView);
        mListView.addFooterView(footer);
        mXiamiView.setVisibility(View.GONE);

        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, inflater, false, "-3", true, false, true,
                false);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // Registered before the first query and refresh so rows saved by that refresh reach the
        // list; onDestroy unregisters it.
        getActivity().getContentResolver()
                .registerContentObserver(WallDao.CONTENT_URI, true, mContentChangedListener);
        // Cached rows are shown first, then doRefresh pulls the newest items from the server.
        queryDB(true);
        mListView.doRefresh();
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data is published; cancelling the picker does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_MUSIC && data != null) {
                Bundle b = data.getBundleExtra("result_selected_music");
                startPublishMusic(b);
            }
        }
    }

    private void startPublishMusic(Bundle music) {
        // Builds {"music":{"title","artist","icon","id"}}; if a put fails, the error is logged and
        // whatever was added so far is still shared.
        JSONObject musicObj = new JSONObject();
        JSONObject attObj = new JSONObject(); // attachment string
        try {
            musicObj.put("title", music.getString("result_selected_music_name"));
            musicObj.put("artist", music.getString("result_selected_music_artist"));
            musicObj.put("icon", music.getString("result_selected_music_icon"));
            musicObj.put("id", music.getLong("result_selected_music_id"));
            attObj.put("music", musicObj);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        Bundle b = new Bundle();
        b.putInt("share_type", 2);
        b.putString("share_att", attObj.toString());
        ShareTask task = new ShareTask();
        task.setShareBundle(b);
        // Targets are joined into the string "-2,-3".
        task.mTargetGroupIds = XMStringUtils.join(new String[] {"-2", "-3"}, ",");
        task.doShareToChannel();
    }

    @Override
    public void onDestroy() {
        if (mContentChangedListener != null) {
            getActivity().getContentResolver().unregisterContentObserver(mContentChangedListener);
        }
        super.onDestroy();
    }

    private void queryDB(boolean doRefresh) {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exe(1, new QueryTask(doRefresh));
        }
    }

    // 下拉刷新歌曲收藏列表
    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        // Result of the last pull; -3 is the only value treated as failure.
        private int ret;

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            // Runs after background work, so the fragment may already be detached or its activity
            // closing.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            // Both branches act alike when songs exist; only an empty list tells a failed refresh
            // apart from an empty collection.
            if (!succeeded) {
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setEmptyText(getString(R.string.music_my_collection_failed));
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
                    mListView.setEmptyText(getString(R.string.music_my_collection_empty));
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
            // Starts from Long.MAX_VALUE so the pull begins at the newest end and asks for ten
            // items.
            ret = WallUtils.pullMsgByUUIdAndSave(null, Long.MAX_VALUE, 10, true,
                    GlobalData.app(), "-3", 2, mPwr);
            // Resetting minTs to -1 makes the next load-more take its cursor from the refreshed
            // list instead of an older value left by this pull.
            mPwr.minTs = -1;
            mPwr.cnt = 0;
            mHasMore = true;
            return (ret != -3);
        }
    };

    // 点击加载更多历史数据
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean succeeded) {
        }

        @Override
        public boolean onBeforeRefresh() {
            // Refusing when the list is empty also keeps the size - 1 index below from going
            // negative.
            return (mMusicList.size() > 0 && mHasMore);
        }

        @Override
        public boolean doRefreshInBackground() {
            int size = mMusicList.size();
            // A cursor of -1 or 0 means none is known yet, so the oldest listed song's postTime is
            // used; for example, if the last song has postTime 1000, the next ten older than 1000
            // are asked for. Otherwise the value left in mPwr by the previous pull is used.
            if (mPwr.minTs == -1 || mPwr.minTs == 0) {
                mPwr.minTs = mMusicList.get(size - 1).postTime;
            }
            long offsetTime = mPwr.minTs;
            WallUtils.pullMsgByUUIdAndSave(null, offsetTime, 10, false, GlobalData
                    .app(), "-3", 2, mPwr);
            // Reports success whatever the pull returned; new rows reach the list through the
            // content observer.
            return true;
        }
    };

    private class QueryTask extends AsyncTask<Void, Void, List<Music>> {
        private boolean mDoRefresh = false;

        private QueryTask(boolean doRefresh) {
            mDoRefresh = doRefresh;
        }

        @Override
        protected List<Music> doInBackground(Void... params) {
            // Maps each wall of group "-3" to its Music, skipping walls without one; a null wall
            // list gives an empty result.
            List<Music> musicList = new ArrayList<Music>();
            List<Wall> list = WallDao.getInstance().getGroupWall("-3");
            if (list != null) {
                musicList.clear();
                for (Wall wallItemData : list) {
                    Music mMusic = wallItemData.getMusic();
                    if (mMusic != null) {
                        musicList.add(mMusic);
                    }
                }
            }
            return musicList;
        }

        @Override
        protected void onPostExecute(List<Music> result) {
            super.onPostExecute(result);
            // When detached, the result is dropped but the running flag is cleared so later
            // queries are not blocked.
            if (!isAdded()) {
                mInLocalQuery = false;
                return;
            }
            mMusicList = result;
            // The follow-up task starts before the flag is cleared, so mInLocalQuery stays true
            // across the chain.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(1, new QueryTask(false));
            } else {
                mInLocalQuery = false;
            }
            mAdapter.setList(mMusicList);
            mAdapter.notifyDataSetChanged();
            // While a network refresh is running the empty view stays hidden, so an empty cache
            // does not flash the empty message; onPostRefresh decides once the pull ends.
            if ((mMusicList != null && mMusicList.size() > 0) || mListView.isRefreshing()) {
                mListView.hideEmptyView();
                mXiamiView.setVisibility(View.VISIBLE);
            } else {
                mListView.setEmptyText(getString(R.string.music_my_collection_empty));
                mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                mListView.showEmptyView();
                mXiamiView.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a query as running so queryDB defers new requests to mPendingNewQuery.
            mInLocalQuery = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are subtracted; with one header, position 1
        // plays index 0.
        if (mMusicList != null && mMusicList.size() > 0
                && position - mListView.getHeaderViewsCount() >= 0
                && position - mListView.getHeaderViewsCount() < mMusicList.size()) {
            // The whole list goes to the player along with the tapped index.
            MusicEngine.getInstance().playMusic(mMusicList, position - mListView.getHeaderViewsCount(), "-3", "");
        }
    }

    @Override
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header offset as in item clicks.
        int pos = position - mListView.getHeaderViewsCount();
        if (mMusicList != null && pos >= 0 && pos < mMusicList.size()) {
            Music data = mMusicList.get(pos);
            mMenu = new MLPopupMenu(getActivity());
            mMenu.setOnItemClickListener(this);
            // Retry is offered only for failed items; delete is always offered.
            if (data.isFailed()) {
                mMenu.add(MENU_RETRY, R.string.wall_retry, data);
            }
            mMenu.add(MENU_DELETE, R.string.delete, data);
            mMenu.show();
        }
        // Always consumes the long press, even when the position falls outside the songs.
        return true;
    }

    @Override
    public void onItemClick(int itemId, Object obj) {
        final Music data = (Music) obj;
        // Looked up by actId; may be null, in which case a local delete removes nothing.
        final Wall musicData = WallBiz.getWallByActId(data.actId);
        switch (itemId) {
        case MENU_DELETE:

            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.delete_channel_item_msg_alert, getString(R.string.music)));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... arg0) {
                            // Items never confirmed by the server (empty actId or failed) are
                            // removed only from the local database and always report success;
                            // others are deleted through WallUtils with its result.
                            if (TextUtils.isEmpty(data.actId) || data.isFailed()) {
                                // del from local db
                                if (musicData != null) {
                                    WallBiz.deleteWallByLocalId(musicData.localId);
                                }
                                return true;
                            } else {
                                return WallUtils.deleteWallMsg(data.actId, getActivity());
                            }

                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // The toast is skipped once the activity is gone or finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(
                                        getActivity(),
                                        result ? getString(R.string.delete_channel_item_msg_succeeded,
                                                getString(R.string.music)) : getString(
                                                R.string.delete_channel_item_msg_failed, getString(R.string.music)), Toast.LENGTH_SHORT)
                                        .show();
                            }
                            super.onPostExecute(result);
                        }

                    });
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
            break;
        case MENU_RETRY:
            // retry the failed share
            Bundle b = new Bundle();
            b.putInt("share_type", 2);
            b.putSerializable("share_retry_data", musicData);
            ShareTask task = new ShareTask();
            task.setShareBundle(b);
            task.mTargetGroupIds = XMStringUtils.join(new String[] {"-2", "-3"}, ",");
            task.doRetryToChannel();

            break;
        default:
            break;
        }

    }

    /**
     * The bottom bar needs no setup from this fragment, so these callbacks are empty.
     */
    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {

        // Tapping publish opens MusicSearchActivity; its answer returns through onActivityResult
        // to startPublishMusic.
        if (mPublishBtn == null) {
            mPublishBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_music_pressed_light,
                    R.string.publish, R.drawable.white_round_btn, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MusicSearchActivity.class);
                            startActivityForResult(intent, REQUEST_PICK_MUSIC);
                        }
                    });
        }

        // A new list is built on each call, but it always holds the same button instance.
        ArrayList<BottomOperationViewV6.OperationViewData> list = new ArrayList<BottomOperationViewV6.OperationViewData>();
        list.add(mPublishBtn);
        return list;
    }

    @Override
    public void setCurrentBottomOperationView() {
    }

    @Override
    public void onClickBottomOperationView() {
    }
}
