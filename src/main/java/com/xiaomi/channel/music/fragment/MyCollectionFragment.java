/*
 * Shows the music items of wall group "-3" in a pull-to-refresh list, which is filled from the
 * local database and refreshed or extended from the network. Database reads run in QueryTask and
 * are merged through mInLocalQuery and mPendingNewQuery, so overlapping requests collapse into one
 * follow-up read; a WallDbChangeEvent also triggers a read. The refresh and load-more listeners
 * call WallManager and share paging state through mPwr and mHasMore. A long press opens a delete
 * or retry menu, and the bottom publish button starts MusicSearchActivity, whose result is shared
 * to groups "-2" and "-3" through ShareTask.
 */
package com.xiaomi.channel.music.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.WallBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.music.activity.MusicSearchActivity;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionFragment extends BaseTabHostFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MLPopupMenu.OnItemClickListener,
        XMTabHost.ControlBottomOperationViewsCallBack {

    private static final String TAG = "MyCollectionFragment";
    /**
     * Taken once when the class is initialised, so onActivityResult can match it against the code
     * passed to startActivityForResult for the publish button.
     */
    private static final int REQUEST_PICK_MUSIC = GlobalData.getRequestCode();
    /**
     * Built lazily by getOperationViewDataList and reused on later calls.
     */
    private BottomOperationViewV6.OperationViewData mPublishBtn;
    public static final int MIN_SHOW_ITEM_COUNT = 10;

    private static final int MENU_DELETE = 1;
    private static final int MENU_RETRY = 2;

    private MLPopupMenu mMenu;
    private MusicAdapter mAdapter;
    private MLBaseListView mListView;
    /**
     * Replaced by each QueryTask result, so other code must read this field rather than keep its
     * own reference to the list.
     */
    private List<Music> mMusicList = new ArrayList<Music>();
    private View mXiamiView;
    /**
     * True from a QueryTask's onPreExecute until no follow-up read is pending; while it is set,
     * queryDB only sets mPendingNewQuery instead of starting another task.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration here pairs with unregistration in onDetach, so wall events reach the
        // fragment only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.WallDbChangeEvent event) {
        // Any wall database change re-reads the list; if a read is already running, it is queued
        // as one pending re-read rather than run in parallel.
        queryDB(false);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View fragmentLayout = inflater.inflate(R.layout.friend_collection_tab, container, false);
        mListView = (MLBaseListView) fragmentLayout.findViewById(R.id.list_view);
        mListView.setPullDownTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setLoadingTextColor(getResources().getColor(R.color.white_40_transparent));
        // mXiamiView is added as a list footer inside a wrapper container and stays hidden until a
        // load result shows there are items.
        mXiamiView = inflater.inflate(R.layout.xiami_view, null);

        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.wrap_header_container, null);
        vg.addView(mXiamiView);
        mListView.addFooterView(vg);
        mXiamiView.setVisibility(View.GONE);
        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, inflater, false, "-3", true, false, true, false);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // The local read fills the list from stored data right away, and doRefresh then starts a
        // network pull through mPullDownRefreshListener.
        queryDB(true);
        mListView.doRefresh();
        return fragmentLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker result is accepted only for the request code used by the publish button
            // and only with a non-null Intent.
            if (requestCode == REQUEST_PICK_MUSIC && data != null) {
                Bundle bundle = data.getBundleExtra("result_selected_music");
                startPublishMusic(bundle);
            }
        }
    }

    /**
     * Builds an attachment of the form {"music":{"title","artist","icon","id"}} from the picker
     * bundle and shares it with share_type 2. On a JSONException the error is only logged and the
     * partly filled attJson is still sent.
     */
    private void startPublishMusic(Bundle b) {
        JSONObject musicJson = new JSONObject();
        JSONObject attJson = new JSONObject();
        try {
            musicJson.put("title", b.getString("result_selected_music_name"));
            musicJson.put("artist", b.getString("result_selected_music_artist"));
            musicJson.put("icon", b.getString("result_selected_music_icon"));
            musicJson.put("id", b.getLong("result_selected_music_id"));
            attJson.put("music", musicJson);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        Bundle shareBundle = new Bundle();
        shareBundle.putInt("share_type", 2);
        shareBundle.putString("share_att", attJson.toString());
        ShareTask shareTask = new ShareTask();
        shareTask.setShareBundle(shareBundle);
        // The join gives the string "-2,-3", so the item is published to both groups.
        shareTask.mTargetGroupIds = XMStringUtils.join(new String[] {
                "-2", "-3"
        }, ",");
        shareTask.doShareToChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Either starts a QueryTask or, if one is running, marks a re-read as pending. Several calls
     * during one read give only a single extra read.
     */
    private void queryDB(boolean doRefresh) {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exe(0, new QueryTask(doRefresh), new Void[0]);
        }
    }

    private class QueryTask extends AsyncTask<Void, Void, List<Music>> {
        private boolean mDoRefresh = false;

        private QueryTask(boolean doRefresh) {
            this.mDoRefresh = doRefresh;
        }

        @Override
        protected List<Music> doInBackground(Void... params) {
            List<Music> data = new ArrayList<Music>();
            // Only wall entries that carry a Music object are kept; a null list from WallBiz gives
            // an empty result, which then shows the empty view.
            List<Wall> list = WallBiz.getGroupWall("-3");
            if (list != null) {
                data.clear();
                for (Wall musicData : list) {
                    Music musicItemData = musicData.getMusic();
                    if (musicItemData != null) {
                        data.add(musicItemData);
                    }
                }
            }
            return data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }

        @Override
        protected void onPostExecute(List<Music> result) {
            super.onPostExecute(result);
            if (isAdded()) {
                // The result replaces mMusicList before the adapter is updated, so click handlers
                // index into the same list the adapter shows.
                mMusicList = result;
                // If a read was requested meanwhile, a new task starts and mInLocalQuery stays
                // true, so later queryDB calls keep queueing instead of starting parallel tasks.
                if (mPendingNewQuery) {
                    mPendingNewQuery = false;
                    AsyncTaskUtils.exe(0, new QueryTask(false), new Void[0]);
                } else {
                    mInLocalQuery = false;
                }
                mAdapter.setList(mMusicList);
                mAdapter.notifyDataSetChanged();
                // The empty view is shown only when the list is empty and no network refresh is
                // running. This keeps the empty message hidden while a pull may still bring items.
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
            } else {
                // A detached fragment drops the result but clears the running flag, so a later
                // queryDB can start a new read.
                mInLocalQuery = false;
            }
        }

    }

    /**
     * Paging cursor shared by both listeners: the refresh resets minTs to -1, and the load-more
     * listener then takes it from the last item's postTime.
     */
    private WallManager.PullWallRet mPwr = new WallManager.PullWallRet();
    private boolean mHasMore = true;

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        int ret;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            // Skips UI work once the fragment is detached or its activity is finishing, because
            // getString and the views would no longer be usable.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            // Both branches hide the empty view when items already exist; they differ only in the
            // message shown for an empty list, failure versus no collection.
            if (!succeeded) {
                if (mMusicList != null && (mMusicList.size() > 0)) {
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
                if (mMusicList != null && (mMusicList.size() > 0)) {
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
            // Pulls the newest 10 entries of group "-3", starting from Long.MAX_VALUE, with the
            // flag set to true, unlike the load-more call.
            ret = WallManager.pullMsgByUUIdAndSave(null, Long.MAX_VALUE, 10, true, GlobalData.app(), "-3",
                    2, mPwr);
            // Resetting minTs to -1 makes the next load-more take its start time from the last
            // item of the reloaded list.
            mPwr.minTs = -1;
            mPwr.cnt = 0;
            mHasMore = true;
            // -3 means the pull failed
            return (ret != -3);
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
            // Load-more runs only when there is at least one item, which doRefreshInBackground
            // needs because it reads the item at size - 1.
            return mMusicList.size() > 0 && mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {

            int size = mMusicList.size();
            // A cursor of -1 (set after a refresh) or 0 is replaced by the oldest shown item's
            // postTime. For example, items posted at 900, 800 and 700 give a next pull that starts
            // at 700.
            if (mPwr.minTs == -1 || mPwr.minTs == 0) {
                mPwr.minTs = mMusicList.get(size - 1).postTime;
            }
            long t = mPwr.minTs;
            WallManager.pullMsgByUUIdAndSave(null, t, 10, false, GlobalData.app(), "-3",
                    2, mPwr);
            // Returns true whatever the pull result is; onPostRefresh does nothing here, and new
            // rows appear through the database change event.
            return true;
        }
    };

    public void onDisselected() {
    }

    public void onSelected() {
        MyLog.v("MyCollectionFragment onSelected");
        // Each selection of the tab starts a network refresh, not only the first one.
        mListView.doRefresh();
    }

    @Override
    public int getRequestCode() {
        return GlobalData.getRequestCode();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by the header count: with one header, position 3 maps to item
        // index 2. Headers give a negative index and footers an index at or past the size, and
        // both are ignored.
        if (mMusicList == null || mMusicList.size() <= 0 || (position - mListView.getHeaderViewsCount()) < 0
                || (position - mListView.getHeaderViewsCount()) >= mMusicList.size()) {
            return;
        }
        // The whole list and the chosen index are handed to the player, which can then move on to
        // the following items.
        MusicEngine.getInstance().playMusic(mMusicList, position - mListView.getHeaderViewsCount(),
                "-3", "");
    }

    @Override
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position -= mListView.getHeaderViewsCount();
        // Guards against footer clicks. Header clicks give a negative position, which this check
        // also rejects.
        if (mMusicList != null && position >= 0 && position < mMusicList.size()) {
            Music item = mMusicList.get(position);
            mMenu = new MLPopupMenu(getActivity());
            mMenu.setOnItemClickListener(this);
            // Retry is offered only for failed items, and delete is always offered; the Music item
            // travels as the menu object to onItemClick.
            if (item.isFailed()) {
                mMenu.add(MENU_RETRY, R.string.wall_retry, item);
            }
            mMenu.add(MENU_DELETE, R.string.delete, item);
            mMenu.show();
        }
        return true;
    }

    @Override
    public void onItemClick(int itemId, final Object obj) {
        final Music data = (Music) obj;
        // The Wall record is looked up on the calling thread before the switch and captured for
        // the dialog callback and the retry bundle; it may be null.
        final Wall musicData = WallBiz.getWallByActId(data.actId);
        switch (itemId) {
            case MENU_DELETE:
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.delete_channel_item_msg_alert, getString(R.string.music)));
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // Items with a server actId that did not fail are deleted through
                                // WallManager. Failed or unsent items only have their local row
                                // removed by localId, and that case always reports success.
                                if (!TextUtils.isEmpty(data.actId) && !data.isFailed()) {
                                    return WallManager.deleteWallMsg(data.actId, getActivity());
                                } else {
                                    if (musicData != null) {
                                        WallBiz.deleteWallByLocalId(musicData.localId);
                                    }
                                    return true;
                                }
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The toast is skipped if the activity has gone or is finishing,
                                // because getString and the Toast need a live context.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    Toast.makeText(
                                            getActivity(),
                                            result ? getString(R.string.delete_channel_item_msg_succeeded,
                                                    getString(R.string.music)) : getString(
                                                    R.string.delete_channel_item_msg_failed, getString(R.string.music)),
                                            Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(result);
                            }
                        }, new Void[0]);
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            case MENU_RETRY:
                Bundle shareBundle = new Bundle();
                shareBundle.putInt("share_type", 2);
                // Retry resends the stored Wall record, not a fresh JSON attachment, to the same
                // "-2,-3" groups that startPublishMusic uses.
                shareBundle.putSerializable("share_retry_data", musicData);
                ShareTask shareTask = new ShareTask();
                shareTask.setShareBundle(shareBundle);
                shareTask.mTargetGroupIds = XMStringUtils.join(new String[] {
                        "-2", "-3"
                }, ",");
                shareTask.doRetryToChannel();
                break;
        }
    }

    @Override
    public void setViews(BottomOperationViewV6 operationView, View bottomSplitLineView, ViewGroup bottomViewContainer) {

    }

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {

        // The button data is created on first call only; each call still returns a new one-element
        // list that holds it.
        if (mPublishBtn == null) {
            mPublishBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_music_pressed_light, R.string.publish,
                    R.drawable.white_round_btn, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getActivity(), MusicSearchActivity.class);
                            // The result returns through onActivityResult, which checks
                            // REQUEST_PICK_MUSIC before publishing.
                            startActivityForResult(intent, REQUEST_PICK_MUSIC);

                        }
                    });
        }
        ArrayList<BottomOperationViewV6.OperationViewData> mCurrentOperationViewDataList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        mCurrentOperationViewDataList.add(mPublishBtn);
        return mCurrentOperationViewDataList;
    }

    @Override
    public void setCurrentBottomOperationView() {
    }

    @Override
    public void onClickBottomOperationView() {
    }

}
