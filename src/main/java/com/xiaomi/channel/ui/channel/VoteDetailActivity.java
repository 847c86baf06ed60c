/*
 * Shows the per-option results of one poll. On create, and on each refresh tap, it runs
 * PullDetailTask off the main thread to fetch the detail for the vote id taken from the intent,
 * and the empty panel covers the screen while it waits or after a failure. When the fetch returns
 * an object, onPostExecute fills up to four fixed option rows, labelled from the intent, each with
 * its vote count and a grid of at most fourteen voter avatars built by VoteUserAdapter. It also
 * builds a summary JSON of totals, the caller's choice, color and options, writes it through
 * WallBiz, and shows the total in the title. The adapter reads mIconHeight, which is only set
 * during that row setup.
 */
package com.xiaomi.channel.ui.channel;


import com.xiaomi.channel.biz.WallBiz;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.LikeListActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.util.ChannelUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailActivity extends BaseActivity {
    public static final String EXTRA_VOTE_ID = "vote_id";
    public static final String EXTRA_VOTE_COLOR = "vote_color";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MY_CHOICE = "my_choice";
    public static final String EXTRA_VOTE_OPTIONS = "vote_options";

    /**
     * Pixel width of each avatar grid: the screen width less 60dp, fixed once when the class
     * loads.
     */
    private static final int ICON_WIDTH = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(60f);
    /**
     * Each grid shows at most 7 × 2 = 14 avatars; both the adapter's count and the row-height
     * maths use this cap.
     */
    private static final int ICON_COLUMN_COUNT = 7;
    private static final int ICON_ROW_COUNT = 2;

    private String mVoteId;

    private XMTitleBar2 mTitleBar;

    private TextView[] mOptions;
    private GridView[] mVoteUsers;
    private View[] mVoteIconContainers;
    /**
     * Side of each square avatar in pixels. It stays zero until the first successful fetch
     * computes it, so the adapters are only set after that.
     */
    private int mIconHeight = 0;

    private View emptyView;

    private TextView emptyMsg;

    private BottomButtonV6 refreshBtn;

    private ImageWorker mImageWorker;

    private AvatarBmpCache mAvatarCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAvatarCache = new AvatarBmpCache();
        mVoteId = getIntent().getStringExtra(EXTRA_VOTE_ID);
        setContentView(R.layout.vote_detail_activity);
        emptyView = findViewById(R.id.empty_container);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        refreshBtn = (BottomButtonV6) findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the refresh button while the new fetch runs; onPostExecute then either
                // hides the panel or shows it again with the button.
                showEmpty(R.string.discovery_recommend_empty_loading, false);
                AsyncTaskUtils.exe(2, new PullDetailTask());
            }
        });
        emptyView.setVisibility(View.VISIBLE);
        showEmpty(R.string.discovery_recommend_empty_loading, false);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        AsyncTaskUtils.exe(2, new PullDetailTask());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    /**
     * Shows the full-screen message with the given text. showRefresh decides whether the retry
     * button is offered, and it is true only after a failed fetch.
     */
    private void showEmpty(int msgResId, boolean showRefresh) {
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(msgResId);
        if (showRefresh) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Feeds one option's voter array to its grid; each item is a JSON object read for "userId" and
     * "userIcon".
     */
    private class VoteUserAdapter extends BaseAdapter {
        private JSONArray mUsers;

        public VoteUserAdapter(JSONArray users) {
            mUsers = users;
        }

        @Override
        public int getCount() {
            // A null array, from an option without a voteList entry, gives an empty grid; longer
            // lists are cut to 14, so 20 voters show 14.
            return mUsers == null ? 0 : Math.min(ICON_COLUMN_COUNT * ICON_ROW_COUNT, mUsers.length());
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new view on every call instead of reusing convertView, sized mIconHeight
            // square.
            ImageView imageView = new ImageView(VoteDetailActivity.this);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mIconHeight, mIconHeight);
            imageView.setLayoutParams(layoutParams);
            try {
                final String userId = mUsers.getJSONObject(position).optString("userId");
                // A buddy already in the local cache wins and its photoUrl is used; otherwise the
                // icon URL sent with the vote list is used.
                BuddyEntry entry = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(userId));
                String imageUrl = null;
                if (entry == null) {
                    imageUrl = mUsers.getJSONObject(position).optString("userIcon");
                } else {
                    imageUrl = entry.photoUrl;
                }
                // Loading needs a non-empty URL and an SD card that is not busy; otherwise the
                // default avatar bitmap is set at once.
                if (!TextUtils.isEmpty(imageUrl) && !SDCardUtils.isSDCardBusy()) {
                    // Requests the thumbnail form of the avatar, with the full URL as the second
                    // argument; AvatarFilter is applied and the loading bitmap stands in until the
                    // image arrives.
                    HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(imageUrl), imageUrl);
                    httpImage.filter = new AvatarFilter();
                    httpImage.loadingBitmap = mAvatarCache.getLoadingBoylBmp(true);
                    mImageWorker.loadImage(httpImage, imageView);
                } else {
                    imageView.setImageBitmap(mAvatarCache.getDefaultBoyBmp(true));
                }
                // Tapping an avatar opens that voter's profile, tagged with refer "poll".
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String,String> maps=new HashMap<String, String>();
                        maps.put("account", JIDUtils.getFullSmtpName(userId));
                        maps.put("refer", "poll");
                        UserProfileFactory.startUserProfile(mContext, maps);
                    }
                });
            } catch (JSONException e) {
                // A malformed entry is only logged; the view is still returned, blank and with no
                // click handler.
                MyLog.e(e);
            }

            return imageView;
        }
    }

    /**
     * Runs pullVoteDetail on a background thread; a null result counts as a failure and brings
     * back the retry panel.
     */
    private class PullDetailTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... voids) {
            return ChannelUtil.pullVoteDetail(VoteDetailActivity.this, mVoteId);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject != null) {
                hideEmpty();
                // Option labels come from the intent, not from the response. Their count decides
                // how many rows are filled, and the id tables below hold four rows.
                String[] options = getIntent().getStringArrayExtra(EXTRA_VOTE_OPTIONS);
                mOptions = new TextView[options.length];
                mVoteUsers = new GridView[options.length];
                mVoteIconContainers = new View[options.length];
                final int[] optionIds = new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4};
                final int[] voteUserIds = new int[]{R.id.vote_users1, R.id.vote_users2, R.id.vote_users3, R.id.vote_users4};
                final int[] voteContainerIds = new int[]{R.id.vote_users_container1, R.id.vote_users_container2, R.id.vote_users_container3, R.id.vote_users_container4};
                final int[] lineIds = new int[]{R.id.line1, R.id.line2, R.id.line3, R.id.line4};
                JSONObject voteDetail = new JSONObject();
                int total = 0;
                try {
                    voteDetail = new JSONObject();
                    JSONArray choices = new JSONArray();
                    JSONArray optionsArray = new JSONArray();
                    for (int i = 0; i < options.length; i++) {
                        mOptions[i] = (TextView) findViewById(optionIds[i]);
                        // Server counts are keyed "voteCnt1".."voteCntN", and a missing key reads
                        // as 0.
                        int voteCount = jsonObject.optInt("voteCnt" + (i + 1));
                        total += voteCount;
                        // Number of icons shown for this option: the vote count capped at 14.
                        final int finalCount = Math.min(voteCount, ICON_COLUMN_COUNT * ICON_ROW_COUNT);
                        mOptions[i].setText(String.format("%s(%d)", options[i], voteCount));
                        mOptions[i].setVisibility(View.VISIBLE);
                        mVoteUsers[i] = (GridView) findViewById(voteUserIds[i]);
                        mVoteIconContainers[i] = findViewById(voteContainerIds[i]);
                        // Options with no votes keep their avatar container and line as laid out.
                        // Only options with votes show them and open the full voter list on tap.
                        if (finalCount > 0) {
                            mVoteIconContainers[i].setVisibility(View.VISIBLE);
                            View line = findViewById(lineIds[i]);
                            line.setVisibility(View.VISIBLE);
                            // 1-based option number, passed to LikeListActivity together with its
                            // label.
                            final int index = i + 1;
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(VoteDetailActivity.this, LikeListActivity.class);
                                    intent.putExtra("is_vote", true);
                                    intent.putExtra("vote_id", mVoteId);
                                    intent.putExtra("vote_option", index);
                                    intent.putExtra("vote_option_name", options[index - 1]);
                                    startActivity(intent);
                                }
                            };
                            mVoteIconContainers[i].setOnClickListener(onClickListener);
                        }
                        if (mIconHeight == 0) {
                            // Computed once as the grid width less 30dp, spread over seven
                            // columns. For a 1080px screen at density 3: ICON_WIDTH = 1080 − 180 =
                            // 900, then (900 − 90) / 7 = 115px.
                            mIconHeight = (ICON_WIDTH - DisplayUtils.dip2px(30f)) / 7;
                        }
                        // Ceiling division: 8 icons give (8 + 6) / 7 = 2 rows, and 0 icons give 0
                        // rows and zero height.
                        int rowCount = (finalCount + ICON_COLUMN_COUNT - 1) / ICON_COLUMN_COUNT;
                        // Height is the icon rows plus 5dp between rows; for 2 rows at density 3
                        // that is 115·2 + 15 = 245px.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ICON_WIDTH,
                                mIconHeight * (rowCount) + DisplayUtils.dip2px(5f) * (rowCount >= 1 ? rowCount - 1 : 0));
                        mVoteUsers[i].setLayoutParams(params);

                        // Voters for each option are under "voteList1".."voteListN".
                        mVoteUsers[i].setAdapter(new VoteUserAdapter(jsonObject.optJSONArray("voteList" + (i + 1))));
                        // Each pass adds a choice (1-based order and vote count) and an option
                        // (index and label) to the summary arrays stored below.
                        JSONObject choice = new JSONObject();
                        JSONObject option = new JSONObject();
                        choice.put("order", i + 1);
                        choice.put("votes", voteCount);
                        option.put("index", i + 1);
                        option.put("option", options[i]);
                        choices.put(choice);
                        optionsArray.put(option);
                    }
                    voteDetail = new JSONObject();
                    JSONObject result = new JSONObject();
                    result.put("total", total);
                    // my_choice and color are read from the intent and default to 0 when absent.
                    result.put("my_choice", getIntent().getIntExtra(EXTRA_MY_CHOICE, 0));
                    result.put("choices", choices);
                    voteDetail.put("result", result);
                    voteDetail.put("color", getIntent().getIntExtra(EXTRA_VOTE_COLOR, 0));
                    voteDetail.put("options", optionsArray);
                    // Store the refreshed vote result in the wall's "vote" column
                    WallBiz.setAtSelectedColumn("vote", mVoteId, voteDetail.toString());

                    // The title switches from the poll title to the total vote count string.
                    mTitleBar.setTitle(getString(R.string.channel_vote_count, total));
                } catch (JSONException e) {
                    // A JSON error is logged. Rows after it stay unfilled, and nothing is stored.
                    MyLog.e(e);
                }

            } else {
                // Shows the failure message with the refresh button so the user can retry.
                showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
            }
        }
    }
}
