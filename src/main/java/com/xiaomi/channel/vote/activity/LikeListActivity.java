/*
 * Shows a paged grid of the users who liked a wall post or voted for one vote option, three
 * avatars to each list row. onCreate reads EXTRA_IS_VOTE to pick a mode, then loadLike or loadVote
 * fetches a page in the background and appends it to mAryLikes. Those tasks also set the shared
 * flags mLoading, mLoadFailed and mNeedAutoPaging, which the adapter reads to decide whether to
 * add a trailing status row. onScroll records whether the list end is visible, and
 * onScrollStateChanged requests the next page once scrolling stops there; after a failure, a list
 * click retries the same way. Tapping an avatar opens that user's profile, and buddy cache events
 * refresh the names and avatars already shown.
 */
package com.xiaomi.channel.vote.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.vote.manager.VoteManager;
import com.xiaomi.channel.util.WallUtils.LikeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own scroll listener; onCreate attaches it to the list so paging can be driven from
 * scroll state.
 */
public class LikeListActivity extends BaseListActivity implements AbsListView.OnScrollListener{

    public static final String EXTRA_VOTE_ID = "vote_id";
    public static final String EXTRA_VOTE_OPTION = "vote_option";
    public static final String EXTRA_VOTE_OPTION_NAME = "vote_option_name";
    public static final String EXTRA_IS_VOTE = "is_vote";
    /**
     * Set once in onCreate. Selects like or vote requests for paging and retry, and picks the
     * error text in the status row.
     */
    private boolean mIsVote = false;
    /**
     * Read from the intent in vote mode only, and sent with every vote page request together with
     * mVoteOption.
     */
    private String mVoteId;
    private int mVoteOption;

    /**
     * The post whose likes are listed, set only in like mode; its posterId decides whether
     * requests go by id or by UUID.
     */
    private Wall mOriWallItem;
    private LikeListAdapter mLikeListAdapter;
    /**
     * Every loaded entry in arrival order, only ever appended to; row r of the adapter shows
     * indices 3r to 3r+2, and avatar tags index into this list.
     */
    private final ArrayList<LikeData> mAryLikes = new ArrayList<LikeData>();

    private static final int COLUMN_COUNT = 3;
    /**
     * One page is 18 entries, which fills six rows of three.
     */
    private static final int MAX_COUNT_PER_PAGE = 18;
    private boolean mLoading = false;
    private boolean mLoadFailed = false;
    /**
     * Starts true so the trailing status row shows even before the first page arrives; each
     * finished request resets it.
     */
    private boolean mNeedAutoPaging = true;
    /**
     * Updated by onScroll and read by onScrollStateChanged, so paging fires only when the list end
     * is visible as scrolling stops.
     */
    private boolean mScrollToEnd;

    /**
     * Replaced in onCreate by the display width; each avatar cell is a third of it tall, e.g. 1080
     * gives 360 px.
     */
    private int mScreenWidth = 480;
    /**
     * Start id for the next vote page, taken from the last successful pullVoteList result; failed
     * or final requests leave it unchanged.
     */
    private int mMinId;

    /**
     * Fetches one page of likes older than end_time. The first page passes Long.MAX_VALUE; later
     * pages pass the last entry's createdTime minus one.
     */
    private void loadLike(final long end_time, final long count) {
        AsyncTask<Void, Void, ArrayList<LikeData>> task = new AsyncTask<Void, Void, ArrayList<LikeData>>() {
            @Override
            protected void onPreExecute() {
                // Marks loading before notifying, so getView renders the trailing row as a
                // progress row while the request runs.
                mLoading = true;
                mLikeListAdapter.notifyDataSetChanged();

                super.onPreExecute();
            }

            @Override
            protected ArrayList<LikeData> doInBackground(Void... params) {
                ArrayList<LikeData> ary = null;
                // Requests by numeric posterId when it is above -1, otherwise by posterUUID.
                if (mOriWallItem.posterId > -1) {
                    ary = WallManager.pullLike(end_time, count, mOriWallItem.posterId,
                            mOriWallItem.postTime, LikeListActivity.this);

                } else {
                    ary = WallManager.pullLike(end_time, count, mOriWallItem.posterUUID,
                            mOriWallItem.postTime, LikeListActivity.this);

                }
                // A full page (e.g. 18 of 18) means more may follow; a short or null page stops
                // auto paging. A null page leaves the status row visible only through mLoadFailed.
                if (ary != null && ary.size() >= count) {
                    mNeedAutoPaging = true;
                } else {
                    mNeedAutoPaging = false;
                }
                return ary;
            }

            @Override
            protected void onPostExecute(ArrayList<LikeData> ary) {
                mLoading = false;
                // A null list is treated as failure: entries already loaded stay, and mLoadFailed
                // turns the trailing row into an error row that a click retries.
                if (ary != null) {
                    mLoadFailed = false;
                    mAryLikes.addAll(ary);
                } else {
                    mLoadFailed = true;
                }
                mLikeListAdapter.notifyDataSetChanged();
                super.onPostExecute(ary);
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Fetches one page of voters for the chosen option from start id star; the first page passes
     * 0, later ones pass mMinId.
     */
    private void loadVote(final int star, final int count) {
        AsyncTask<Void, Void, ArrayList<LikeData>> task = new AsyncTask<Void, Void, ArrayList<LikeData>>() {

            @Override
            protected void onPreExecute() {
                mLoading = true;
                mLikeListAdapter.notifyDataSetChanged();
                super.onPreExecute();
            }

            @Override
            protected ArrayList<LikeData> doInBackground(Void... params) {
                // Passed in for pullVoteList to fill; it is never null, so onPostExecute can
                // append it even when the request failed.
                ArrayList<LikeData> result = new ArrayList<LikeData>();
                int res = VoteManager.pullVoteList(LikeListActivity.this, mVoteId, mVoteOption, result, star, count);
                // -3: no more pages, -1: load failed, otherwise the next page's start id
                if (res == -3) {
                    mNeedAutoPaging = false;
                    mLoadFailed = false;
                } else if (res == -1) {
                    mLoadFailed = true;
                    mNeedAutoPaging = false;
                } else {
                    mLoadFailed = false;
                    mNeedAutoPaging = true;
                    mMinId = res;
                }
                return result;
            }

            @Override
            protected void onPostExecute(ArrayList<LikeData> result) {

                // Unlike loadLike, this appends whatever pullVoteList put into result, with no
                // check on failure.
                mLoading = false;
                mAryLikes.addAll(result);
                mLikeListAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register at the end of onCreate so buddy events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode is read first because the code below branches on it to load a post or a vote
        // option.
        mIsVote = getIntent().getBooleanExtra(EXTRA_IS_VOTE, false);
        setContentView(R.layout.like_list);
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        getListView().setDividerHeight(0);
        mLikeListAdapter = new LikeListAdapter();
        getListView().setAdapter(mLikeListAdapter);
        getListView().setOnScrollListener(LikeListActivity.this);
        if (!mIsVote) {
            mOriWallItem = (Wall) getIntent().getSerializableExtra("ext_ori_itm");
            // Without the post there is nothing to request, so the activity closes; the return
            // also skips EventBus registration.
            if (mOriWallItem == null) {
                finish();
                return;
            }
            loadLike(Long.MAX_VALUE, MAX_COUNT_PER_PAGE);
        } else {
            mVoteId = getIntent().getStringExtra(EXTRA_VOTE_ID);
            mVoteOption = getIntent().getIntExtra(EXTRA_VOTE_OPTION, 0);
            SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
            // In vote mode the title bar shows the option's name from the intent.
            titleBar.setTitle(getIntent().getStringExtra(EXTRA_VOTE_OPTION_NAME));
            loadVote(0, MAX_COUNT_PER_PAGE);
        }

        // Registered last, once the adapter and data source exist, because events notify the
        // adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A list click only retries after a failed load, while no load is running. Retrying
        // resumes from where paging stopped, using the same rules as auto paging.
        if (mLoadFailed && !mLoading) {
            if (!mIsVote) {
                if (mAryLikes.size() > 0) {
                    // Example: if the last entry has createdTime 1000, the retry asks for likes up
                    // to end time 999.
                    loadLike(mAryLikes.get(mAryLikes.size() - 1).createdTime - 1, MAX_COUNT_PER_PAGE);
                } else {
                    loadLike(Long.MAX_VALUE, MAX_COUNT_PER_PAGE);
                }
            } else {
                if (mAryLikes.size() > 0) {
                    loadVote(mMinId, MAX_COUNT_PER_PAGE);
                } else {
                    loadVote(0, MAX_COUNT_PER_PAGE);
                }
            }
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Ceiling division of entries by three: 7 entries give 2 + 1 = 3 rows, 6 give 2, and 0 give 0.
     */
    private int getLikesLineCount() {
        return mAryLikes.size() % COLUMN_COUNT == 0 ? mAryLikes.size() / COLUMN_COUNT : (mAryLikes.size() / COLUMN_COUNT) + 1;
    }

    /**
     * Loads the avatar from path with placeholder as the loading image. An empty path or busy SD
     * card shows the placeholder, not the image of a recycled row.
     */
    private void loadAvatar(MLDraweeView iv, String path, Bitmap placeholder) {
        // With an empty path or a busy SD card it sets the placeholder directly, so a recycled
        // view never keeps an old avatar.
        if (!TextUtils.isEmpty(path) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(path);
            shi.loadingBitmap = placeholder;
            FrescoImageWorker.loadImage(shi, iv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            iv.setImageBitmap(placeholder);
        }
    }

    /**
     * The data index goes in the view tag and is read at click time. Each bind also sets a new
     * listener, so a recycled view opens the entry it now shows.
     */
    private void setOnClickListenerForAvatar(ImageView iv, int position) {
        iv.setTag(position);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LikeData likeData = mAryLikes.get((Integer) v.getTag());
                Intent intent = new Intent();
                intent.setClass(LikeListActivity.this, UserInfoActivity.class);
                intent.putExtra("refer", "np");
                // The profile account is built from the entry's uuid through JIDUtils.
                intent.putExtra("account", JIDUtils.getFullSmtpName(likeData.uuid));
                if (!TextUtils.isEmpty(likeData.nickName)) {
                    intent.putExtra("nickname", likeData.nickName);
                }
                // The avatar URL is passed on only when it is non-empty and CommonUtils accepts it
                // as a valid URL.
                if (!TextUtils.isEmpty(likeData.avatarUrl) && CommonUtils.isValidUrl(likeData.avatarUrl)) {
                    intent.putExtra("extra_avatar_url", likeData.avatarUrl);
                }
                startActivity(intent);
            }
        });
    }


    /**
     * Each list position is a line of up to three entries; one extra position past the last line
     * is the status row.
     */
    protected class LikeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds the status row while more pages are expected, a load runs or the last load
            // failed; e.g. 7 entries while loading give 3 + 1 = 4 rows.
            return mNeedAutoPaging || mLoading || mLoadFailed ?
                    getLikesLineCount() + 1 : getLikesLineCount();
        }

        @Override
        public Object getItem(int position) {
            // Rows hold no single item; clicks are handled by position in onListItemClick and by
            // avatar tags.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.like_list_item, null);
            }
            View progContainer = convertView.findViewById(R.id.like_prog_container);
            View contentContainer = convertView.findViewById(R.id.like_content_container);
            // Positions at or past the line count can only be the status row added by getCount.
            if (position >= getLikesLineCount()) {
                contentContainer.setVisibility(View.GONE);
                progContainer.setVisibility(View.VISIBLE);
                ProgressBar prog = (ProgressBar) convertView.findViewById(R.id.like_prog_bar);
                ImageView refreshErr = (ImageView) convertView.findViewById(R.id.like_refresh_err);
                TextView info = (TextView) convertView.findViewById(R.id.like_info);
                // Loading shows the spinner, failure shows the error icon with mode-specific text,
                // and pending auto paging also shows the spinner.
                if (mLoading) {
                    prog.setVisibility(View.VISIBLE);
                    refreshErr.setVisibility(View.GONE);
                    info.setText(R.string.wall_loading);
                } else if (mLoadFailed) {
                    prog.setVisibility(View.GONE);
                    refreshErr.setVisibility(View.VISIBLE);
                    if (mIsVote) {
                        info.setText(R.string.wall_vote_avatar_load_err);
                    } else {
                        info.setText(R.string.wall_like_avatar_load_err);
                    }
                } else {
                    prog.setVisibility(View.VISIBLE);
                    refreshErr.setVisibility(View.GONE);
                    info.setText(R.string.wall_loading);
                }
            } else {
                progContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                LinearLayout gp1 = (LinearLayout) convertView.findViewById(R.id.like_avatar_area_1);
                LinearLayout gp2 = (LinearLayout) convertView.findViewById(R.id.like_avatar_area_2);
                LinearLayout gp3 = (LinearLayout) convertView.findViewById(R.id.like_avatar_area_3);
                MLDraweeView iv1 = (MLDraweeView) convertView.findViewById(R.id.like_avatar_1);
                MLDraweeView iv2 = (MLDraweeView) convertView.findViewById(R.id.like_avatar_2);
                MLDraweeView iv3 = (MLDraweeView) convertView.findViewById(R.id.like_avatar_3);
                ViewGroup.LayoutParams p1 = gp1.getLayoutParams();
                ViewGroup.LayoutParams p2 = gp2.getLayoutParams();
                ViewGroup.LayoutParams p3 = gp3.getLayoutParams();
                // All three cells get the same height, a third of the screen width, so each row is
                // sized to the screen width.
                p1.height = mScreenWidth / 3;
                p2.height = p1.height;
                p3.height = p1.height;
                gp1.setLayoutParams(p1);
                gp2.setLayoutParams(p2);
                gp3.setLayoutParams(p3);
                TextView nickName1 = (TextView) convertView.findViewById(R.id.like_nick_name_1);
                Bitmap maleBmp = AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_loading);// 大图size一样，等待时永远显示rect
                // Picks how many cells this row fills. With 7 entries, row 1 checks index 5 < 7
                // and fills all three; row 2 fails 8 < 7 and 7 < 7, so only index 6 shows.
                if (position * COLUMN_COUNT + COLUMN_COUNT - 1 < mAryLikes.size()) {
                    // Unused cells below are set INVISIBLE rather than GONE, so they keep their
                    // space and the filled cells stay in their columns.
                    gp3.setVisibility(View.VISIBLE);
                    gp2.setVisibility(View.VISIBLE);
                    gp1.setVisibility(View.VISIBLE);
                    setOnClickListenerForAvatar(iv3, position * COLUMN_COUNT + COLUMN_COUNT - 1);
                    setOnClickListenerForAvatar(iv2, position * COLUMN_COUNT + COLUMN_COUNT - 2);
                    setOnClickListenerForAvatar(iv1, position * COLUMN_COUNT + COLUMN_COUNT - 3);
                    TextView nickName3 = (TextView) convertView.findViewById(R.id.like_nick_name_3);
                    TextView nickName2 = (TextView) convertView.findViewById(R.id.like_nick_name_2);
                    // The uuid's local part is parsed as a long to look up the buddy cache; a
                    // cached buddy's avatar is preferred over the entry's own avatarUrl.
                    Buddy buddy3 = BuddyCacheManager.getInstance().getBuddy(Long
                            .parseLong(JIDUtils.getSmtpLocalPart(mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 1).uuid)),
                            0);
                    Buddy buddy2 = BuddyCacheManager.getInstance().getBuddy(Long
                            .parseLong(JIDUtils.getSmtpLocalPart(mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 2).uuid)),
                            0);
                    Buddy buddy1 = BuddyCacheManager.getInstance().getBuddy(Long
                            .parseLong(JIDUtils.getSmtpLocalPart(mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).uuid)),
                            0);

                    String path3 = PhotoNameUtil.getLargeAvatarUrl(buddy3 == null ?
                            mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 1).avatarUrl : buddy3.getAvatarUrl())
                            ;
                    String path2 = PhotoNameUtil.getLargeAvatarUrl(buddy2 == null ?
                            mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 2).avatarUrl : buddy2.getAvatarUrl())
                            ;
                    String path1 = PhotoNameUtil.getLargeAvatarUrl(buddy1 == null ?
                            mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).avatarUrl : buddy1.getAvatarUrl())
                            ;

                    loadAvatar(iv3, path3, maleBmp);
                    loadAvatar(iv2, path2, maleBmp);
                    loadAvatar(iv1, path1, maleBmp);
                    // Nicknames go through SmileyParser so smiley codes in them are rendered.
                    SmileyParser.setText(nickName3, mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 1).nickName, true);
                    SmileyParser.setText(nickName2, mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 2).nickName, true);
                    SmileyParser.setText(nickName1, mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).nickName, true);
                } else if (position * COLUMN_COUNT + COLUMN_COUNT - 2 < mAryLikes.size()) {
                    gp3.setVisibility(View.INVISIBLE);
                    gp2.setVisibility(View.VISIBLE);
                    gp1.setVisibility(View.VISIBLE);
                    setOnClickListenerForAvatar(iv2, position * COLUMN_COUNT + COLUMN_COUNT - 2);
                    setOnClickListenerForAvatar(iv1, position * COLUMN_COUNT + COLUMN_COUNT - 3);
                    TextView nickName2 = (TextView) convertView.findViewById(R.id.like_nick_name_2);
                    Buddy buddy2 = BuddyCacheManager.getInstance().getBuddy(Long
                            .parseLong(JIDUtils.getSmtpLocalPart(mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 2).uuid)),
                            0);
                    Buddy buddy1 = BuddyCacheManager.getInstance().getBuddy(Long
                            .parseLong(JIDUtils.getSmtpLocalPart(mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).uuid)),
                            0);

                    String path2 = PhotoNameUtil.getLargeAvatarUrl(buddy2 == null ?
                            mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 2).avatarUrl : buddy2.getAvatarUrl())
                            ;
                    String path1 = PhotoNameUtil.getLargeAvatarUrl(buddy1 == null ?
                            mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).avatarUrl : buddy1.getAvatarUrl())
                            ;

                    loadAvatar(iv2, path2, maleBmp);
                    loadAvatar(iv1, path1, maleBmp);
                    SmileyParser.setText(nickName2, mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 2).nickName, true);
                    SmileyParser.setText(nickName1, mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).nickName, true);
                } else {
                    gp3.setVisibility(View.INVISIBLE);
                    gp2.setVisibility(View.INVISIBLE);
                    gp1.setVisibility(View.VISIBLE);
                    setOnClickListenerForAvatar(iv1, position * COLUMN_COUNT + COLUMN_COUNT - 3);
                    Buddy buddy1 = BuddyCacheManager.getInstance().getBuddy(Long
                            .parseLong(JIDUtils.getSmtpLocalPart(mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).uuid)),
                            0);
                    String path1 = PhotoNameUtil.getLargeAvatarUrl(buddy1 == null ?
                            mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).avatarUrl : buddy1.getAvatarUrl())
                            ;
                    loadAvatar(iv1, path1, maleBmp);
                    SmileyParser.setText(nickName1, mAryLikes.get(position * COLUMN_COUNT + COLUMN_COUNT - 3).nickName, true);
                }
            }

            return convertView;
        }

    }

    /**
     * The total includes the status row, so the end counts as reached once that row is on screen.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging needs the end visible, scrolling stopped, more pages expected and no load
        // running. A failure clears mNeedAutoPaging, so only a list click retries.
        if (mScrollToEnd && scrollState == SCROLL_STATE_IDLE && mNeedAutoPaging && !mLoading) {
            if (!mIsVote) {
                if (mAryLikes.size() > 0) {
                    loadLike(mAryLikes.get(mAryLikes.size() - 1).createdTime - 1, MAX_COUNT_PER_PAGE);
                } else {
                    loadLike(Long.MAX_VALUE, MAX_COUNT_PER_PAGE);
                }
            } else {
                if (mAryLikes.size() > 0) {
                    loadVote(mMinId, MAX_COUNT_PER_PAGE);
                } else {
                    loadVote(0, MAX_COUNT_PER_PAGE);
                }
            }
        }
    }

    /**
     * Keys entries by uuid so buddy changes can be matched; if two entries share a uuid, the later
     * one wins.
     */
    private HashMap<String, LikeData> getDataSourceAsMap() {
        HashMap<String, LikeData> likeMap = new HashMap<String, LikeData>();
        for (LikeData like : mAryLikes) {
            if (like != null) {
                likeMap.put(like.uuid, like);
            }
        }

        return likeMap;
    }

    /**
     * POSTING delivers on the poster's thread, so the adapter refresh below is moved to the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final CommonBuddyCache.BuddyCacheChangeEvent event) {
        // Only buddy type 0, and only changes of type 2 within the event, update the list.
        if (event != null && event.getBuddyType() == 0) {
            final ArrayList<Pair<Integer, ArrayList<Long>>> ary = event.getChangedList();
            if (ary != null && ary.size() > 0) {
                HashMap<String, LikeData> likeMap = getDataSourceAsMap();
                for (Pair<Integer, ArrayList<Long>> pair : ary) {

                    int type = pair.first.intValue();
                    if (type == 2) {
                        if (pair.second != null) {
                            boolean needNotify = false;
                            for (Long uuid : pair.second) {
                                // Matches only when LikeData.uuid holds the same decimal string
                                // that String.valueOf produces for the changed id.
                                if (likeMap.containsKey(String.valueOf(uuid))) {
                                    LikeData like = likeMap.get(String.valueOf(uuid));
                                    Buddy buddy = BuddyCacheManager.getInstance().getBuddy(uuid,
                                            0);
                                    // Updates the shared entries in place so the next getView uses
                                    // them. A match still marks a refresh even when the buddy
                                    // lookup returns null.
                                    if (buddy != null) {
                                        like.avatarUrl = buddy.getAvatarUrl();
                                        like.nickName = buddy.getDisplayName();
                                    }
                                    needNotify = true;
                                }
                            }
                            if (needNotify) {
                                // Batches one refresh per change pair rather than one per matched
                                // user.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mLikeListAdapter.notifyDataSetChanged();
                                    }

                                });
                            }

                        }

                    }
                }
            }
        }
    }

}
