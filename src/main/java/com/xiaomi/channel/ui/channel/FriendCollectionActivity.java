/*
 * Shows the songs posted on one user's wall in a pull-to-refresh list that pages back through
 * older posts, lets the user play one song or the whole list, and keeps a play/pause control in
 * step with the shared MusicEngine. onCreate wires the list to two listeners. The pull-down
 * listener fetches the newest page and swaps in a new list, and the load-more listener appends
 * older pages to that list, moving the offset cursor each time. Both fetch through
 * WallUtils.pullMsgByUUId. A "status_changed" receiver, registered in onCreate and unregistered in
 * onDestroy, redraws the rows and the play control.
 */
package com.xiaomi.channel.ui.channel;

import com.xiaomi.channel.music.datas.MusicAdapter;
import com.xiaomi.channel.music.utils.MusicEngine;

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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.ui.BackgroundSelectActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity shows the music collection from a user's wall.
 */
public class FriendCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the title; the value becomes the header text, fills the empty and
     * failure messages, and is passed to playMusic.
     */
    public static final String EATRA_TITLE = "title";

    /**
     * Intent extra key for the id of the user whose wall is read; the value goes to the adapter,
     * every wall fetch and playMusic.
     */
    public static final String EXTRA_USER_ID = "user_id";

    private MLBaseListView mListView;

    /**
     * Backs the adapter; a successful refresh replaces the object and load-more appends to it, so
     * the adapter is handed the list again through setList after each change.
     */
    private List<Music> mMusicList = new ArrayList<Music>();

    private MusicAdapter mAdapter;

    /**
     * Number of wall items asked for per fetch; items with no music are dropped, so a page of 10
     * items may add fewer than 10 songs.
     */
    public static final int MIN_SHOW_ITEM_COUNT = 10;

    /**
     * Post-time cursor for load-more; Long.MAX_VALUE means no page has been paged past yet, and
     * each refresh resets it to that value.
     */
    private long offset = Long.MAX_VALUE;

    /**
     * Gates load-more: cleared when a fetch fails, comes back empty or finds no songs, and set
     * again after a page arrives.
     */
    private boolean mHasMore = true;

    private String mTitle;

    private String mUserId;

    /**
     * Footer row, visible only while the list holds at least one song.
     */
    private View mXiamiView;

    private BottomOperationViewV6 mBottomOperationView;
    private BottomOperationViewV6.OperationViewData mPlayAllBtn;
    private ArrayList<BottomOperationViewV6.OperationViewData> mBottomBtns;
    private ImageView mPlayBtn;
    private View mLoading;

    private BroadcastReceiver mMusicBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_collection_activity);
        setBackground();
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FriendCollectionActivity.this.finish();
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

        // The footer is inflated without a parent and hidden until a refresh finds songs.
        mXiamiView = getLayoutInflater().inflate(R.layout.xiami_view, null);
        mListView.addFooterView(mXiamiView);
        mXiamiView.setVisibility(View.GONE);

        // The adapter starts on the initial empty list; the refresh replaces that list, and
        // onPostRefresh passes the new one in with setList.
        mAdapter = new MusicAdapter(GlobalData.app(), mMusicList, getLayoutInflater(), false,
                mUserId, false, true, true, false);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setLoadMoreListener(mLoadMoreListener);
        // Starts the first fetch as soon as the screen opens, so no pull gesture is needed.
        mListView.doRefresh();
        mListView.setOnItemClickListener(this);

        mPlayBtn = (ImageView) findViewById(R.id.pause);
        mLoading = findViewById(R.id.loading);

        mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);

        mPlayAllBtn = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_all_play_pressed_black, R.string.music_play_all,
                R.drawable.white_round_btn, "", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Play-all always starts at index 0; with no songs loaded it only shows a
                        // toast.
                        if (mMusicList != null && mMusicList.size() > 0) {
                            MusicEngine.getInstance().playMusic(mMusicList, 0, mUserId, mTitle);
                        } else {
                            ToastUtils.showToast(FriendCollectionActivity.this,
                                    R.string.music_friend_music_empty);
                        }
                    }
                });
        mBottomBtns = new ArrayList<BottomOperationViewV6.OperationViewData>();
        mBottomBtns.add(mPlayAllBtn);

        // Any play-state change reported by the engine redraws the rows and the play control.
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

        // Syncs the control once at start, since no broadcast may arrive before the user looks at
        // it.
        refreshPlayBtn();

        // miui v6沉浸模式布局调整
        View titleHead = findViewById(R.id.friend_collection_title_head);
        // On MIUI v6 the spacer header is sized to the status bar height, so the title sits below
        // the status bar.
        if (isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.SCREEN_WIDTH,
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom buttons are set up again on every resume, and the first one, play-all, gets
        // the class_A text color.
        mBottomOperationView.changeOperationViews(mBottomBtns);
        mBottomOperationView.getOperationView(0).getDoudouNameTv()
                .setTextColor(getResources().getColor(R.color.class_A));
    }

    /**
     * Reads the custom music background setting. A default background gets a flat color, any other
     * value is loaded as a bitmap, and running out of memory falls back to black. An empty value
     * leaves the layout's own background.
     */
    private void setBackground() {
        String path = MLPreferenceUtils.getSettingString(this,
                "pref_key_custom_music_background", "01");
        View v = findViewById(R.id.root);
        if (!TextUtils.isEmpty(path)) {
            try {
                if (BackgroundSelectActivity.isTalkDefaultBackground(path)) {
                    v.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
                } else {
                    Bitmap bitmap = BackgroundSelectActivity.getBitmap(path, this);
                    v.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem(), bitmap));
                }
            } catch (OutOfMemoryError e) {
                v.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMusicBroadcastReceiver != null) {
            unregisterReceiver(mMusicBroadcastReceiver);
        }
    }

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        private List<Music> musicList = new ArrayList<Music>();

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean onBeforeRefresh() {
            // Hides the empty view and footer while loading; it returns true, so a pull-down
            // refresh is never blocked.
            mListView.hideEmptyView();
            mXiamiView.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            // A refresh always asks for the newest page, whatever offset held.
            List<WallUtils.WallItemData> retList = WallUtils.pullMsgByUUId(mUserId, Long.MAX_VALUE,
                    MIN_SHOW_ITEM_COUNT, FriendCollectionActivity.this, 2);
            if (retList != null) {
                // Builds a new list instead of clearing the old one, because after an earlier
                // refresh the old one is the list on screen.
                musicList = new ArrayList<Music>();
                for (WallUtils.WallItemData data : retList) {
                    Music music = data.getMusic();
                    if (music != null) {
                        musicList.add(music);
                    }
                }
            }
            // Resets paging so the next load-more starts from this fresh page.
            offset = Long.MAX_VALUE;
            mHasMore = true;
            // Only a null result counts as failure; an empty result succeeds and leads to the
            // empty message.
            return retList != null;
        }

        @Override
        public void onPostRefresh(boolean success) {
            if (success) {
                // This swaps in the refresh listener's own list object as mMusicList. From here
                // on, load-more appends go into that same object, and the next refresh fills a new
                // list in the background before the swap happens again.
                mMusicList = musicList;
                if (mMusicList != null && mMusicList.size() > 0) {
                    mListView.hideEmptyView();
                    mXiamiView.setVisibility(View.VISIBLE);
                    mHasMore = true;
                } else {
                    mListView.setEmptyText(getString(R.string.music_friend_music_empty, mTitle));
                    mListView.setEmptyTextColor(getResources().getColor(
                            R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mXiamiView.setVisibility(View.GONE);
                    mHasMore = false;
                }
            } else {
                // On failure mMusicList keeps its earlier contents and is passed to the adapter
                // again, while the failure text is shown and load-more is turned off.
                mListView.setEmptyText(getString(R.string.music_friend_music_failed, mTitle));
                mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                mListView.showEmptyView();
                mXiamiView.setVisibility(View.GONE);
                mHasMore = false;
            }
            mAdapter.setList(mMusicList);
            mAdapter.notifyDataSetChanged();
        }
    };

    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        // Reused buffer for one page of songs, cleared before each fetch.
        private List<Music> musicList = new ArrayList<Music>();

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more runs only with songs on screen and more expected, which guarantees the
            // non-empty list that doRefreshInBackground indexes.
            return mMusicList.size() > 0 && mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            int size = mMusicList.size();
            // Loads the next page from the postTime of the last loaded wall, the oldest fetched so
            // far; after a refresh that is the last loaded item's. onBeforeRefresh only lets this
            // run when the list is non-empty, so size - 1 is at least 0.
            offset = Math.min(offset, mMusicList.get(size - 1).postTime);
            List<WallUtils.WallItemData> retList = WallUtils.pullMsgByUUId(mUserId, offset,
                    MIN_SHOW_ITEM_COUNT, FriendCollectionActivity.this, 2);

            if (retList != null && retList.size() > 0) {
                musicList.clear();
                for (WallUtils.WallItemData data : retList) {
                    Music music = data.getMusic();
                    if (music != null) {
                        musicList.add(music);
                    }
                }
                // The cursor moves to the last returned wall item, even one with no music. For
                // example, 10 items holding 7 songs leave offset at the 10th item's postTime, and
                // the next call keeps the smaller of that and the last song's postTime.
                offset = retList.get(retList.size() - 1).postTime;
                mHasMore = true;
            } else {
                // An empty or null page ends paging and leaves nothing to append.
                musicList.clear();
                mHasMore = false;
            }
            // Always reports success, so onPostRefresh appends whatever the buffer holds, possibly
            // nothing.
            return true;
        }

        @Override
        public void onPostRefresh(boolean success) {
            if (musicList != null) {
                // Appends onto mMusicList, which after a refresh is the refresh listener's own
                // list object.
                mMusicList.addAll(musicList);
                mAdapter.setList(mMusicList);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions count header views first: with one header, position 3 maps to song index
        // 2. A click on the footer gives an index at or past the list size and is ignored.
        if (mMusicList != null && mMusicList.size() > 0
                && position - mListView.getHeaderViewsCount() < mMusicList.size()) {
            MusicEngine.getInstance().playMusic(mMusicList,
                    position - mListView.getHeaderViewsCount(), mUserId, mTitle);
        }
    }

    private void refreshPlayBtn() {
        MusicEngine engine = MusicEngine.getInstance();
        // play status: 1 playing, 2 preparing, 3 paused, 4 idle
        switch (engine.getPlayStatus()) {
            // Playing: shows the stop icon, and a tap on it pauses. A new click listener replaces
            // the old one on every refresh.
            case 1:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(
                        R.drawable.interest_system_music_icon_stop));
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().pauseMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            // Preparing: the button is hidden and the spinner shown instead.
            case 2:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                break;
            // Paused: shows the play icon, and a tap resumes the current song.
            case 3:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(
                        R.drawable.interest_system_music_icon_play));
                mPlayBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().resumeMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            // Idle: neither the button nor the spinner is shown.
            case 4:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                break;
            // Any other status leaves both views as they were.
            default:
                break;
        }
    }
}
