/*
 * Shows, three to a row, the users who liked a wall post or who picked one option of a vote,
 * loading them in pages of 18. The two modes differ only in their loader: loadLike pages by
 * created time, and loadVote pages by a server cursor. Both use an AsyncTask that appends to
 * mAryLikes and refreshes the adapter. mLoading, mLoadFailed and mNeedAutoPaging are shared by the
 * loaders, the adapter's extra footer row and the scroll and tap handlers. Those flags decide when
 * the next page is fetched and what the footer shows.
 */
package com.xiaomi.channel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeListActivity extends BaseListActivity
        implements AbsListView.OnScrollListener {
    /**
     * Page size used by every load request; 18 entries fill six rows of three.
     */
    private static final int MAX_COUNT_PER_PAGE = 18;
    /**
     * Intent extra keys; the vote extras are only read when EXTRA_IS_VOTE is true.
     */
    public static final String EXTRA_IS_VOTE = "is_vote";

    public static final String EXTRA_VOTE_ID = "vote_id";
    public static final String EXTRA_VOTE_OPTION = "vote_option";
    public static final String EXTRA_VOTE_OPTION_NAME = "vote_option_name";

    /**
     * Chooses the loader, cursor, footer text and profile "refer" value throughout.
     */
    private boolean mIsVote = false;

    /**
     * Wall item from the "ext_ori_itm" extra; required in like mode, unused in vote mode.
     */
    private WallUtils.WallItemData mOriWallItem;
    private String mVoteId;
    private int mVoteOption;
    /**
     * Vote-mode cursor for the next page; it changes only when pullVoteList succeeds.
     */
    private int mMinId;

    /**
     * Every loaded entry in load order; it is only appended to, and row r shows indexes 3r to
     * 3r+2.
     */
    private final ArrayList<WallUtils.LikeData> mAryLikes = new ArrayList<WallUtils.LikeData>();
    /**
     * Set by onScroll when the last list row, footer included, is visible.
     */
    private boolean mScrollToEnd;
    /**
     * True from onPreExecute to onPostExecute of a load; while set, neither scroll nor tap starts
     * another load.
     */
    private boolean mLoading = false;

    /**
     * Makes the footer show an error and lets a row tap retry the load.
     */
    private boolean mLoadFailed = false;
    /**
     * Starts true so the footer row exists before the first page arrives; cleared once a page ends
     * paging.
     */
    private boolean mNeedAutoPaging = true;
    /**
     * Replaced by the real display width in onCreate; each avatar cell is one third of it.
     */
    private int mScreenWidth = 480;

    private static final int COLUMN_COUNT = 3;
    private ImageWorker mImageWorker;
    private LikeListAdapter mLikeListAdapter;

    /**
     * Cursor is Long.MAX_VALUE for the first page, and after that the last loaded createdTime
     * minus one, e.g. 1000 becomes 999.
     */
    private void loadLike(final long minCursor, final long wantCount) {
        new AsyncTask<Void, Void, ArrayList<WallUtils.LikeData>>() {
            @Override
            protected void onPreExecute() {
                // Notifying here makes getCount add the footer row and getView draw it as a
                // spinner.
                mLoading = true;
                mLikeListAdapter.notifyDataSetChanged();
                super.onPreExecute();
            }

            @Override
            protected ArrayList<WallUtils.LikeData> doInBackground(Void... voids) {
                ArrayList<WallUtils.LikeData> ary = null;
                // A posterId of -1 or below selects the UUID overload of pullLike.
                if (mOriWallItem.posterId > -1) {
                    ary = WallUtils.pullLike(minCursor, wantCount, mOriWallItem.posterId, mOriWallItem.postTime, LikeListActivity.this);
                } else {
                    ary = WallUtils.pullLike(minCursor, wantCount, mOriWallItem.posterUUID, mOriWallItem.postTime, LikeListActivity.this);
                }

                // Only a full page keeps paging on: 18 results continue, 12 or a null result stop
                // it.
                if (ary != null && ary.size() >= wantCount) {
                    mNeedAutoPaging = true;
                } else {
                    mNeedAutoPaging = false;
                }

                return ary;
            }

            @Override
            protected void onPostExecute(ArrayList<WallUtils.LikeData> result) {
                mLoading = false;
                // A null result counts as a failure; items already loaded are kept and the footer
                // switches to the error state.
                if (result != null) {
                    mLoadFailed = false;
                    mAryLikes.addAll(result);
                } else {
                    mLoadFailed = true;
                }
                mLikeListAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * serverMinId is 0 for the first page and mMinId after that.
     */
    private void loadVote(final int serverMinId, final int wantCount) {
        new AsyncTask<Void, Void, ArrayList<WallUtils.LikeData>>() {
            @Override
            protected void onPreExecute() {
                mLoading = true;
                mLikeListAdapter.notifyDataSetChanged();
                super.onPreExecute();
            }

            @Override
            protected ArrayList<WallUtils.LikeData> doInBackground(Void... voids) {
                // Passed to pullVoteList and returned afterwards, so onPostExecute never sees
                // null, even when the request fails.
                ArrayList<WallUtils.LikeData> ary = new ArrayList<WallUtils.LikeData>();

                // -3: nothing more to load, -1: request failed, otherwise the min id for the next page
                int result = ChannelUtil.pullVoteList(LikeListActivity.this, mVoteId, mVoteOption, ary, serverMinId, wantCount);
                // After -3, no flag keeps the footer, so it vanishes once mLoading clears.
                if (result == -3) {
                    mNeedAutoPaging = false;
                    mLoadFailed = false;
                } else if (result == -1) {
                    mLoadFailed = true;
                    mNeedAutoPaging = false;
                } else {
                    mLoadFailed = false;
                    mNeedAutoPaging = true;
                    mMinId = result;
                }

                return ary;
            }

            @Override
            protected void onPostExecute(ArrayList<WallUtils.LikeData> result) {
                mLoading = false;
                // Safe to add without a null check because doInBackground always returns a list.
                mAryLikes.addAll(result);
                mLikeListAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mImageWorker.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because it decides which other extras are needed.
        mIsVote = getIntent().getBooleanExtra(EXTRA_IS_VOTE, false);
        mImageWorker = new ImageWorker(this);
        // Image cache looked up by name through ImageCacheManager.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        this.setContentView(R.layout.like_list);
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // No dividers, so the rows of cells form a seamless grid.
        this.getListView().setDividerHeight(0);

        // The adapter must exist before any load, because both onPreExecute methods call
        // notifyDataSetChanged on it.
        mLikeListAdapter = new LikeListAdapter();
        this.getListView().setAdapter(mLikeListAdapter);
        this.getListView().setOnScrollListener(this);

        if (!mIsVote) {
            mOriWallItem = (WallUtils.WallItemData) getIntent().getSerializableExtra("ext_ori_itm");
            // Without a wall item the activity closes before any load starts.
            if (mOriWallItem == null) {
                finish();
                return;
            }
            loadLike(Long.MAX_VALUE, MAX_COUNT_PER_PAGE);
        } else {
            mVoteId = getIntent().getStringExtra(EXTRA_VOTE_ID);
            mVoteOption = getIntent().getIntExtra(EXTRA_VOTE_OPTION, 0);
            SimpleTitleBar mTitleBar = (SimpleTitleBar) this.findViewById(R.id.title_bar);
            mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_VOTE_OPTION_NAME));

            // Vote paging starts from cursor 0.
            loadVote(0, MAX_COUNT_PER_PAGE);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Taps only act while the last load has failed and no load is running. The tap then retries from the same cursor
        // rule used by scroll paging. A tap on any row triggers the retry, not only a tap on the
        // footer.
        if (mLoadFailed && !mLoading) {

            if (!mIsVote) {
                if (mAryLikes.size() > 0) {
                    loadLike(mAryLikes.get(mAryLikes.size() - 1).createdTime - 1, MAX_COUNT_PER_PAGE);
                } else {
                    loadLike(Long.MAX_VALUE, MAX_COUNT_PER_PAGE);
                }
            } else {
                if (mAryLikes.size() > 0) {
                    this.loadVote(mMinId, MAX_COUNT_PER_PAGE);
                } else {
                    this.loadVote(0, MAX_COUNT_PER_PAGE);
                }
            }
        }

        // The superclass handler runs whether or not a retry was started.
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Ceiling division by three: 7 entries give 7/3 = 2 plus 1 for the remainder, so 3 rows; 6
     * give 2; 0 give 0.
     */
    private int getLikesLineCount() {
        return mAryLikes.size() % COLUMN_COUNT == 0 ? mAryLikes.size() / COLUMN_COUNT : mAryLikes.size() / COLUMN_COUNT + 1;
    }

    /**
     * Each list position is a row of up to three avatars, plus an optional footer row after the
     * last one.
     */
    protected class LikeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 7 entries and a load running, this gives 3 + 1 = 4 rows, and position 3 is the
            // footer.
            return getLikesLineCount() + ((mNeedAutoPaging || mLoading || mLoadFailed) ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as-is; each branch below resets every visibility it
            // touches, so no state from an earlier row remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.like_list_item, null);
            }

            final View progContainer = convertView.findViewById(R.id.like_prog_container);
            final View contentContainer = convertView.findViewById(R.id.like_content_container);

            // Any position past the content rows is the footer row.
            if (position >= getLikesLineCount()) {

                contentContainer.setVisibility(View.GONE);
                progContainer.setVisibility(View.VISIBLE);

                ProgressBar likeProgBar = (ProgressBar) convertView.findViewById(R.id.like_prog_bar);
                ImageView refreshErrImg = (ImageView) convertView.findViewById(R.id.like_refresh_err);
                TextView likeInfoText = (TextView) convertView.findViewById(R.id.like_info);

                // Loading and the plain "more expected" state look the same; only the failed state
                // shows the error icon and the mode-specific message.
                if (mLoading) {
                    likeProgBar.setVisibility(View.VISIBLE);
                    refreshErrImg.setVisibility(View.GONE);
                    likeInfoText.setText(R.string.wall_loading);
                } else if (mLoadFailed) {
                    likeProgBar.setVisibility(View.GONE);
                    refreshErrImg.setVisibility(View.VISIBLE);
                    if (mIsVote) {
                        likeInfoText.setText(R.string.wall_vote_avatar_load_err);
                    } else {
                        likeInfoText.setText(R.string.wall_like_avatar_load_err);
                    }
                } else {
                    likeProgBar.setVisibility(View.VISIBLE);
                    refreshErrImg.setVisibility(View.GONE);
                    likeInfoText.setText(R.string.wall_loading);
                }

            } else {

                progContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);

                final LinearLayout avatar_area1 = (LinearLayout) convertView.findViewById(R.id.like_avatar_area_1);
                final LinearLayout avatar_area2 = (LinearLayout) convertView.findViewById(R.id.like_avatar_area_2);
                final LinearLayout avatar_area3 = (LinearLayout) convertView.findViewById(R.id.like_avatar_area_3);

                final ImageView avatar1 = (ImageView) convertView.findViewById(R.id.like_avatar_1);
                final ImageView avatar2 = (ImageView) convertView.findViewById(R.id.like_avatar_2);
                final ImageView avatar3 = (ImageView) convertView.findViewById(R.id.like_avatar_3);

                ViewGroup.LayoutParams layoutParams1 = avatar_area1.getLayoutParams();
                ViewGroup.LayoutParams layoutParams2 = avatar_area2.getLayoutParams();
                ViewGroup.LayoutParams layoutParams3 = avatar_area3.getLayoutParams();

                // Square cells: a 1080-pixel-wide screen gives 360-pixel-tall avatar areas.
                layoutParams1.height = mScreenWidth / 3;
                layoutParams2.height = layoutParams1.height;
                layoutParams3.height = layoutParams1.height;

                avatar_area1.setLayoutParams(layoutParams1);
                avatar_area2.setLayoutParams(layoutParams2);
                avatar_area3.setLayoutParams(layoutParams3);

                final TextView nickname_txt_1 = (TextView) convertView.findViewById(R.id.like_nick_name_1);
                TextView nickname_txt_2, nickname_txt_3;

                // One placeholder bitmap is shared by all cells of the row as their loading image.
                Bitmap avatarBmp = mImageWorker.avatarBmpCache.getRectBmp(R.drawable.all_avatar_user_loading);

                // Full row when the third index exists: for row 2 that is index 8, so 9 entries
                // fill it, 8 give two cells and 7 give one.
                if (position * COLUMN_COUNT + COLUMN_COUNT - 1 < mAryLikes.size()) {
                    avatar_area3.setVisibility(View.VISIBLE);
                    avatar_area2.setVisibility(View.VISIBLE);
                    avatar_area1.setVisibility(View.VISIBLE);
                    // Tags each avatar with its index in mAryLikes for the click handler.
                    setOnClickListenerForAvatar(avatar3, position * COLUMN_COUNT + 2);
                    setOnClickListenerForAvatar(avatar2, position * COLUMN_COUNT + 1);
                    setOnClickListenerForAvatar(avatar1, position * COLUMN_COUNT);
                    nickname_txt_3 = (TextView) convertView.findViewById(R.id.like_nick_name_3);
                    nickname_txt_2 = (TextView) convertView.findViewById(R.id.like_nick_name_2);

                    // A cached buddy entry's photoUrl takes precedence over the avatarUrl that
                    // came with the like.
                    BuddyEntry entry3 = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mAryLikes.get(position * COLUMN_COUNT + 2).uuid));
                    BuddyEntry entry2 = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mAryLikes.get(position * COLUMN_COUNT + 1).uuid));
                    BuddyEntry entry1 = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mAryLikes.get(position * COLUMN_COUNT).uuid));

                    String avatarUrl_3 = entry3 != null ? entry3.photoUrl : mAryLikes.get(position * COLUMN_COUNT + 2).avatarUrl;
                    String avatarUrl_2 = entry2 != null ? entry2.photoUrl : mAryLikes.get(position * COLUMN_COUNT + 1).avatarUrl;
                    String avatarUrl_1 = entry1 != null ? entry1.photoUrl : mAryLikes.get(position * COLUMN_COUNT).avatarUrl;

                    // Each chosen URL is passed through getMiddleAvatarUrl before loading.
                    avatarUrl_3 = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl_3);
                    avatarUrl_2 = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl_2);
                    avatarUrl_1 = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl_1);

                    // The image is not requested when the URL is empty or SD card storage is busy.
                    // In that case the view shows the placeholder, not the image of a recycled row.
                    loadAvatar(avatar3, avatarUrl_3, avatarBmp);

                    loadAvatar(avatar2, avatarUrl_2, avatarBmp);

                    loadAvatar(avatar1, avatarUrl_1, avatarBmp);

                    SmileyParser.setText(nickname_txt_3, mAryLikes.get(position * COLUMN_COUNT + 2).nickName, true);
                    SmileyParser.setText(nickname_txt_2, mAryLikes.get(position * COLUMN_COUNT + 1).nickName, true);
                    SmileyParser.setText(nickname_txt_1, mAryLikes.get(position * COLUMN_COUNT).nickName, true);
                } else if (position * COLUMN_COUNT + COLUMN_COUNT - 2 < mAryLikes.size()) {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining
                    // avatars stay in their columns.
                    avatar_area3.setVisibility(View.INVISIBLE);
                    avatar_area2.setVisibility(View.VISIBLE);
                    avatar_area1.setVisibility(View.VISIBLE);
                    setOnClickListenerForAvatar(avatar2, position * COLUMN_COUNT + 1);
                    setOnClickListenerForAvatar(avatar1, position * COLUMN_COUNT);
                    nickname_txt_2 = (TextView) convertView.findViewById(R.id.like_nick_name_2);

                    BuddyEntry entry2 = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mAryLikes.get(position * COLUMN_COUNT + 1).uuid));
                    BuddyEntry entry1 = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mAryLikes.get(position * COLUMN_COUNT).uuid));

                    String avatarUrl_2 = entry2 != null ? entry2.photoUrl : mAryLikes.get(position * COLUMN_COUNT + 1).avatarUrl;
                    String avatarUrl_1 = entry1 != null ? entry1.photoUrl : mAryLikes.get(position * COLUMN_COUNT).avatarUrl;

                    avatarUrl_2 = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl_2);
                    avatarUrl_1 = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl_1);

                    loadAvatar(avatar2, avatarUrl_2, avatarBmp);

                    loadAvatar(avatar1, avatarUrl_1, avatarBmp);
                    SmileyParser.setText(nickname_txt_2, mAryLikes.get(position * COLUMN_COUNT + 1).nickName, true);
                    SmileyParser.setText(nickname_txt_1, mAryLikes.get(position * COLUMN_COUNT).nickName, true);
                } else {
                    // Index 3r always exists here, because r is below the content row count.
                    avatar_area3.setVisibility(View.INVISIBLE);
                    avatar_area2.setVisibility(View.INVISIBLE);
                    avatar_area1.setVisibility(View.VISIBLE);
                    setOnClickListenerForAvatar(avatar1, position * COLUMN_COUNT);
                    BuddyEntry entry1 = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mAryLikes.get(position * COLUMN_COUNT).uuid));
                    String avatarUrl_1 = entry1 != null ? entry1.photoUrl : mAryLikes.get(position * COLUMN_COUNT).avatarUrl;
                    avatarUrl_1 = PhotoNameUtil.getMiddleAvatarUrl(avatarUrl_1);

                    loadAvatar(avatar1, avatarUrl_1, avatarBmp);
                    SmileyParser.setText(nickname_txt_1, mAryLikes.get(position * COLUMN_COUNT).nickName, true);
                }
            }

            return convertView;
        }
    }

    /**
     * Loads the avatar from url with placeholder as the loading image. An empty url or busy SD
     * card shows the placeholder, not the image of a recycled row.
     */
    private void loadAvatar(ImageView avatar, String url, Bitmap placeholder) {
        // The placeholder is also the loading image, so a recycled cell never shows a stale avatar
        // while its image loads.
        if (!TextUtils.isEmpty(url) && !SDCardUtils.isSDCardBusy()) {
            SmartHttpImage shi = new SmartHttpImage(url);
            shi.loadingBitmap = placeholder;
            mImageWorker.loadImage(shi, avatar);
        } else {
            avatar.setImageBitmap(placeholder);
        }
    }

    private void setOnClickListenerForAvatar(final ImageView avatar, int loc) {
        // The index is stored in the tag and read back at click time; each bind overwrites it, so
        // a recycled view opens the right user.
        avatar.setTag(loc);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallUtils.LikeData wallLikeData = mAryLikes.get((Integer) view.getTag());
                HashMap<String, String> params = new HashMap<String, String>();
                boolean hasPhotos = false;
                // has_photo depends only on the like's own avatarUrl, not on the BuddyCache photo
                // shown in the cell.
                if (!TextUtils.isEmpty(wallLikeData.avatarUrl) && CommonUtils.isValidUrl(wallLikeData.avatarUrl)) {
                    hasPhotos = true;
                }

                String id = JIDUtils.getFullSmtpName(wallLikeData.uuid);

                // Profile parameters: the full account name, a "refer" value that tells like mode
                // from vote mode, and optional nickname and avatar URL.
                params.put("account", id);
                if (!mIsVote) {
                    params.put("refer", "fc");
                } else {
                    params.put("refer", "poll");
                }
                params.put("has_photo", String.valueOf(hasPhotos));
                if (!TextUtils.isEmpty(wallLikeData.nickName)) {
                    params.put("nickname", wallLikeData.nickName);
                }
                if (hasPhotos) {
                    params.put("extra_avatar_url", wallLikeData.avatarUrl);
                }
                UserProfileFactory.startUserProfile(LikeListActivity.this, params);
            }
        });
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first visible 4, 3 visible and a total of 7, this gives 4 + 3 >= 7, so the end has
        // been reached.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is paused while flinging and resumed for touch scrolling or idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
        // The flag check leaves out mLoadFailed: every failure clears mNeedAutoPaging, so after a
        // failure only a row tap retries.
        if (mScrollToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mNeedAutoPaging && !mLoading) {
            if (!mIsVote) {
                if (mAryLikes.size() > 0) {
                    // Same cursor rule as the retry in onListItemClick: the last createdTime minus
                    // one, or Long.MAX_VALUE when the list is empty.
                    loadLike(mAryLikes.get(mAryLikes.size() - 1).createdTime - 1, MAX_COUNT_PER_PAGE);
                } else {
                    loadLike(Long.MAX_VALUE, MAX_COUNT_PER_PAGE);
                }
            } else {
                if (mAryLikes.size() > 0) {
                    // An empty list restarts from 0; otherwise the cursor returned by the last
                    // successful vote load is used.
                    this.loadVote(mMinId, MAX_COUNT_PER_PAGE);
                } else {
                    this.loadVote(0, MAX_COUNT_PER_PAGE);
                }
            }
        }
    }
}
