/*
 * Lists the music found in a user's walls, fetched through WallManager.pullMsgByUUId in batches of
 * 10 walls. Pull-down refresh rebuilds the list from the newest wall, and load-more appends older
 * items using offset as a post-time cursor; both share mMusicList and mHasMore. Walls without
 * music are dropped, so a batch can add fewer than 10 songs. Tapping a row or the bottom play-all
 * button hands mMusicList to MusicEngine, and a "status_changed" broadcast redraws the rows and
 * the play button. The receiver registered in onCreate is removed in onDestroy.
 */
package com.xiaomi.channel.namecard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.background.activity.BackgroundSelectActivity;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友收藏的音乐列表页面
 *
 */
public class FriendCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extras read in onCreate: whose walls to fetch and the title shown in the header and
     * the empty text.
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EATRA_TITLE = "title";

    public static final int MIN_SHOW_ITEM_COUNT = 10;

    /**
     * Replaced on each refresh, appended by load-more, and passed to MusicEngine as the playlist.
     */
    private List<Music> mMusicList = new ArrayList<Music>();
    private String mTitle;
    private String mUserId;
    /**
     * Paging cursor: postTime of the last loaded wall. Long.MAX_VALUE stands for "from the
     * newest".
     */
    private long offset = Long.MAX_VALUE;
    /**
     * Gates load-more in onBeforeRefresh; cleared when a refresh returns no songs or fails, or a
     * later batch is empty.
     */
    private boolean mHasMore = true;
    private MLBaseListView mListView;
    private MusicAdapter mAdapter;
    private BroadcastReceiver mMusicBroadcastReceiver;
    private ImageView mPlayBtn;
    private View mLoading;
    private View mXiamiView;//列表底部的虾米View

    private BottomOperationViewV6 mBottomOperationView;

    private BottomOperationViewV6.OperationViewData mPlayAllBtn;
    private ArrayList<BottomOperationViewV6.OperationViewData> mBottomBtns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_collection_activity);

        setBackground();

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle = getIntent().getStringExtra(EATRA_TITLE);
        SmileyParser.setText((TextView) findViewById(R.id.title_text), mTitle);
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);

        mListView = (MLBaseListView) findViewById(R.id.list_view);
        mListView.setPullDownTextColor(getResources().getColor(R.color.white_40_transparent));
        mListView.changeProgressBar();
        mListView.changeLoading();
        mListView.setLoadingTextColor(getResources().getColor(R.color.white_40_transparent));

        mXiamiView = getLayoutInflater().inflate(R.layout.xiami_view, null);
        mListView.addFooterView(mXiamiView);
        // The footer stays hidden until a refresh returns at least one song.
        mXiamiView.setVisibility(View.GONE);

        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, getLayoutInflater(), false, mUserId, false, true, true, false);
        mListView.setAdapter(mAdapter);

        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setLoadMoreListener(mLoadMoreListener);
        // Starts the first fetch as soon as the list is ready.
        mListView.doRefresh();

        mListView.setOnItemClickListener(this);

        mPlayBtn = (ImageView) findViewById(R.id.pause);
        mLoading = findViewById(R.id.loading);

        mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        mPlayAllBtn = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_all_play_pressed_black, R.string.music_play_all,
                R.drawable.white_round_btn, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Play-all always starts from index 0; with no songs it shows the empty toast.
                if (mMusicList != null && mMusicList.size() > 0) {
                    MusicEngine.getInstance().playMusic(mMusicList, 0, mUserId, mTitle);
                } else {
                    ToastUtils.showToast(FriendCollectionActivity.this, R.string.music_friend_music_empty);
                }
            }
        });
        mBottomBtns = new ArrayList<BottomOperationViewV6.OperationViewData>();
        mBottomBtns.add(mPlayAllBtn);

        // Each broadcast rebuilds the rows and re-syncs the play button with MusicEngine's status.
        mMusicBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mAdapter.notifyDataSetChanged();

                refreshPlayBtn();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("status_changed");
        registerReceiver(mMusicBroadcastReceiver, intentFilter);

        // Syncs the button once, since status broadcasts sent before this screen opened were not
        // received.
        refreshPlayBtn();


        View titleHead = findViewById(R.id.friend_collection_title_head);
        // When isMIUIV6 is set, the header spacer is sized to the screen width by the status bar
        // height.
        if (isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.getScreenWidth(), SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }

        mBottomOperationView.setOperationViewNameTvVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The bottom bar holds only the play-all entry, so index 0 below is that button.
        mBottomOperationView.changeOperationViews(mBottomBtns);
        mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
    }

    /**
     * Reads the music background setting (default "01"). A talk default background uses a plain
     * color, otherwise a bitmap; running out of memory while loading it falls back to black. An
     * empty setting leaves the background unchanged.
     */
    private void setBackground() {
        String bkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background", "01");
        View view = findViewById(R.id.root);
        if (!TextUtils.isEmpty(bkgPath)) {
            try {
                boolean isTalkBk = BackgroundSelectActivity.isTalkDefaultBackground(bkgPath);
                if (isTalkBk) {
                    view.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
                } else {
                    Bitmap bkgBitmap = BackgroundSelectActivity.getBitmap(bkgPath, this);
                    view.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem(), bkgBitmap));
                }
            } catch (OutOfMemoryError e) {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is set in onCreate, so the null check only covers an onCreate that did not
        // reach it.
        if (mMusicBroadcastReceiver != null) {
            unregisterReceiver(mMusicBroadcastReceiver);
        }
    }

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        // Filled on the background thread and read by onPostRefresh on the UI thread.
        List<Music> musicList = new ArrayList<Music>();

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            // succeeded is false only when pullMsgByUUId returned null; a result without songs
            // takes the empty branch and also stops load-more.
            if (succeeded) {
                // mMusicList now points to the refresh buffer, which load-more appends to until
                // the next successful refresh allocates a new one.
                mMusicList = musicList;
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                    mHasMore = true;
                } else {
                    mListView.setEmptyText(getString(R.string.music_friend_music_empty, mTitle));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                    mHasMore = false;
                }
            } else {
                mListView.setEmptyText(getString(R.string.music_friend_music_failed, mTitle));
                mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                mListView.showEmptyView();
                mXiamiView.setVisibility(View.GONE);
                mHasMore = false;
            }
            // The adapter still holds the list it got before, so it is handed the current one.
            mAdapter.setList(mMusicList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onBeforeRefresh() {
            // Hides the empty view and footer before fetching; onPostRefresh then shows whichever
            // fits.
            mListView.hideEmptyView();
            mXiamiView.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            List<Wall> retList = WallManager.pullMsgByUUId(mUserId, Long.MAX_VALUE, 10, FriendCollectionActivity.this, 2);
            if (retList != null) {
                // A new buffer is filled only when a result arrived, so the list on screen is
                // not emptied here. A failed refresh returns false, and onPostRefresh then shows
                // the error view.
                musicList = new ArrayList<Music>();
                for (Wall data : retList) {
                    Music music = data.getMusic();
                    if (music != null) {
                        musicList.add(music);
                    }
                }
            }
            // Reset even when the fetch failed; onPostRefresh then clears mHasMore for empty or
            // failed results.
            offset = Long.MAX_VALUE;
            mHasMore = true;
            return retList != null;
        }
    };

    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {
        List<Music> musicList = new ArrayList<Music>();

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean succeeded) {
            if (musicList != null) {
                mMusicList.addAll(musicList);
                mAdapter.setList(mMusicList);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more runs only after a refresh put songs on screen and while more may exist;
            // the size check guards the index read in doRefreshInBackground.
            return mMusicList.size() > 0 && mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            int size = mMusicList.size();
            // The next page is asked for from the post time of the last loaded wall, fetching
            // older items; after a refresh that is the last loaded item's.
            offset = Math.min(offset, mMusicList.get(size - 1).postTime);
            List<Wall> retList = WallManager.pullMsgByUUId(mUserId, offset, 10, FriendCollectionActivity.this, 2);
            if (retList != null && retList.size() > 0) {
                // Unlike the refresh buffer, this one is reused, so it is cleared before each
                // batch.
                musicList.clear();
                for (Wall data : retList) {
                    Music music = data.getMusic();
                    if (music != null) {
                        musicList.add(music);
                    }
                }
                // The cursor comes from the last wall even if that wall had no song, so such walls
                // are not fetched again.
                offset = retList.get(retList.size() - 1).postTime;
                mHasMore = true;
            } else {
                // 没有新数据时清空，避免重复追加上一页
                musicList.clear();
                mHasMore = false;
            }
            // Always reports success; the UI step appends the buffer, which adds nothing when it
            // was emptied.
            return true;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header views, so the header count is subtracted. Example: one header
        // and position 3 play index 2; a footer click gives an index past the list and is ignored.
        if (mMusicList != null && mMusicList.size() > 0 &&
                position - mListView.getHeaderViewsCount() < mMusicList.size()) {
            MusicEngine.getInstance().playMusic(mMusicList,
                    position - mListView.getHeaderViewsCount(), mUserId, mTitle);
        }
    }

    /**
     * Maps MusicEngine's play status to the controls: 1 shows the stop icon with a pause action, 2
     * shows only the loading view, 3 shows the play icon with a resume action, and 4 hides both.
     * Other values leave the views as they are.
     */
    private void refreshPlayBtn() {
        switch (MusicEngine.getInstance().getPlayStatus()) {
            case 1:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.interest_system_music_icon_stop));
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().pauseMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            case 2:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                break;
            case 3:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.interest_system_music_icon_play));
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().resumeMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            case 4:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                break;
        }
    }
}
