/*
 * Shows the detail of one vote: for each option passed in the launching intent it shows the option
 * text with its vote count, a grid of voter avatars and a tappable row that opens the full voter
 * list. onCreate puts up a loading message and starts PullDetailTask on the network executor. When
 * the task returns a JSON result, onPostExecute fills the per-option views, stores a rebuilt vote
 * summary through WallBiz and puts the total in the title. When it returns null, a failure message
 * and a refresh button appear, and the button starts the same task again. The avatar size
 * mIconHeight is set during that fill and read by every VoteUserAdapter when it builds its cells.
 */
package com.xiaomi.channel.vote.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.vote.manager.VoteManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailActivity extends BaseActivity {

    public final static String EXTRA_VOTE_ID = "vote_id";
    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_VOTE_COLOR = "vote_color";
    public final static String EXTRA_MY_CHOICE = "my_choice";
    public final static String EXTRA_VOTE_OPTIONS = "vote_options";
    private String mVoteId;

    private XMTitleBar2 mTitleBar;
    /**
     * Parallel arrays indexed by option position, created afresh on each successful load and sized
     * to the option count from the intent.
     */
    private TextView[] mOptions;
    private GridView[] mVoteUsers;
    private View[] mVoteIconContainers;
    private AvatarBmpCache mAvatarCache;
    /**
     * Stays 0 until the first result is laid out, so grid cells must not be built before
     * onPostExecute has set it.
     */
    private int mIconHeight = 0;
    /**
     * Together with ICON_COLUMN_COUNT this caps each option's grid at 2 × 7 = 14 avatars, both in
     * the grid height and in the adapter's count.
     */
    private final static int ICON_ROW_COUNT = 2;
    private final static int ICON_COLUMN_COUNT = 7;
    /**
     * Evaluated once when the class loads, from the screen width minus 60dp, and used as the width
     * of every avatar grid.
     */
    private final static int ICON_WIDTH = GlobalData.getScreenWidth() - DisplayUtils.dip2px(60);

    private View emptyView;
    private TextView emptyMsg;
    private BottomButtonV6 refreshBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAvatarCache = AvatarBmpCache.getInstance();
        mVoteId = getIntent().getStringExtra(EXTRA_VOTE_ID);
        setContentView(R.layout.vote_detail_activity);

        emptyView = findViewById(R.id.empty_container);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        refreshBtn = (BottomButtonV6) findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the refresh button again while the retried request runs.
                showEmpty(R.string.discovery_recommend_empty_loading, false);
                AsyncTaskUtils.exeNetWorkTask(new PullDetailTask());
            }
        });

        // The empty container stays visible until a non-null result calls hideEmpty.
        emptyView.setVisibility(View.VISIBLE);
        showEmpty(R.string.discovery_recommend_empty_loading, false);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        // Temporary title from the intent, replaced by the vote-count string once the detail
        // loads.
        mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        AsyncTaskUtils.exeNetWorkTask(new PullDetailTask());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the loading text when isShowRefresh is false, and the failure text with the refresh
     * button when it is true.
     */
    private void showEmpty(int textId, boolean isShowRefresh) {
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(textId);
        if (isShowRefresh) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    private class VoteUserAdapter extends BaseAdapter {
        private JSONArray mUsers;
        public VoteUserAdapter(JSONArray users) {
            mUsers = users;
        }

        @Override
        public int getCount() {
            // A null list gives 0 items. Otherwise the count is the list length capped at 14, so a
            // list of 20 voters shows 14 cells.
            return mUsers == null ? 0 : Math.min(ICON_ROW_COUNT * ICON_COLUMN_COUNT, mUsers.length());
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call and convertView is ignored, so each cell gets its
            // own image request and click listener.
            final MLDraweeView iconView = new MLDraweeView(VoteDetailActivity.this);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mIconHeight, mIconHeight);
            iconView.setLayoutParams(params);

            try {
                final String userId = mUsers.getJSONObject(position).optString("userId");
                // A cached buddy's avatar takes priority. The server's userIcon field is only the
                // fallback when the cache has no entry for this id.
                Buddy buddy = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(userId)), 0);
                String url;
                if (buddy == null) {
                    url = mUsers.getJSONObject(position).optString("userIcon");
                } else {
                    url = buddy.getAvatarUrl();
                }
                // Remote loading is skipped when the URL is empty or the SD card is busy, and the
                // default avatar bitmap is shown instead.
                if (!TextUtils.isEmpty(url) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage image = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(url), url);
                    image.filter = new AvatarFilter();
                    image.loadingBitmap = mAvatarCache.getLoadingBoylBmp(true);
                    FrescoImageWorker.loadImage(image, iconView, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    iconView.setImageBitmap(mAvatarCache.getDefaultBoyBmp(true));
                }
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(VoteDetailActivity.this,
                                UserInfoActivity.class);
                        intent.putExtra("refer", "np");
                        // The profile screen gets the full SMTP form of the id, while the cache
                        // lookup above used only its local part as a number.
                        intent.putExtra("account", JIDUtils.getFullSmtpName(userId));
                        VoteDetailActivity.this.startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                MyLog.e(e);
            }

            return iconView;
        }
    }

    private class PullDetailTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            return VoteManager.pullVoteDetail(VoteDetailActivity.this, mVoteId);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            // A null result means the request failed. Any non-null object is treated as loaded,
            // even if the voteCntN and voteListN fields are missing.
            if (result != null) {
                hideEmpty();
                // Option texts come from the launching intent, not from the server, and their
                // count decides how many of the layout slots are used.
                final String[] options = getIntent().getStringArrayExtra(EXTRA_VOTE_OPTIONS);
                mOptions = new TextView[options.length];
                mVoteUsers = new GridView[options.length];
                mVoteIconContainers = new View[options.length];
                // Each array holds the ids of the four option slots in the layout, so option i
                // takes the i-th entry of each one.
                int[] optionRedId = new int[] {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
                int[] voteUsersRedId = new int[] {R.id.vote_users1, R.id.vote_users2, R.id.vote_users3, R.id.vote_users4};
                int[] voteUsersContainerRedId = new int[] {R.id.vote_users_container1,
                        R.id.vote_users_container2, R.id.vote_users_container3, R.id.vote_users_container4};
                int[] lineRedId = new int[] {R.id.line1, R.id.line2, R.id.line3, R.id.line4};
                int totalCount = 0;
                try {
                    JSONObject voteResult = new JSONObject();
                    JSONArray choices = new JSONArray();
                    JSONArray options2 = new JSONArray();
                    for (int i = 0; i < options.length; i++) {
                        mOptions[i] = (TextView) findViewById(optionRedId[i]);
                        // Counts are keyed by 1-based option number, for example voteCnt1 for
                        // options[0]. A missing key reads as 0.
                        int voteCount = result.optInt("voteCnt" + (i + 1));
                        totalCount += voteCount;
                        int voteUserCount = Math.min(voteCount, ICON_ROW_COUNT * ICON_COLUMN_COUNT);

                        mOptions[i].setText(String.format("%s(%d)", options[i], voteCount));
                        mOptions[i].setVisibility(View.VISIBLE);
                        mVoteUsers[i] = (GridView) findViewById(voteUsersRedId[i]);
                        mVoteIconContainers[i] = findViewById(voteUsersContainerRedId[i]);
                        // An option with no votes keeps its avatar container and divider at their
                        // layout default and gets no click handler.
                        if (voteUserCount > 0) {
                            mVoteIconContainers[i].setVisibility(View.VISIBLE);
                            findViewById(lineRedId[i]).setVisibility(View.VISIBLE);
                            // Copied into a final 1-based value so the listener can pass the
                            // option number, and find its name at index - 1.
                            final int index = i + 1;
                            mVoteIconContainers[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(VoteDetailActivity.this,
                                            LikeListActivity.class);
                                    intent.putExtra("is_vote", true);
                                    intent.putExtra("vote_id", mVoteId);
                                    intent.putExtra("vote_option", index);
                                    intent.putExtra("vote_option_name", options[index - 1]);
                                    VoteDetailActivity.this.startActivity(intent);
                                }
                            });
                        }

                        // Only the first pass through the loop computes this. If dip2px gives 180
                        // for 60dp and 90 for 30dp on a 1080 px screen, ICON_WIDTH is 900 and the
                        // icon size is (900 - 90) / 7 = 115 px.
                        if (mIconHeight == 0) {
                            mIconHeight = (ICON_WIDTH - DisplayUtils.dip2px(30)) / ICON_COLUMN_COUNT;
                        }

                        // Rounds up to whole rows of seven: 9 voters give (9 + 6) / 7 = 2 rows,
                        // and 0 voters give 0 rows.
                        int rowCount = (voteUserCount + ICON_COLUMN_COUNT - 1) / ICON_COLUMN_COUNT;
                        int width = ICON_WIDTH;
                        // Rows plus a 5dp gap between them. For 2 rows that is 2 × mIconHeight +
                        // 5dp, and 0 rows gives height 0.
                        int height = rowCount * mIconHeight + DisplayUtils.dip2px(5) * (rowCount >= 1 ? rowCount - 1 : 0);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        mVoteUsers[i].setLayoutParams(params);
                        // The adapter reads voteListN while the grid height above came from
                        // voteCntN, so the cells shown depend on the list's length within that
                        // height.
                        VoteUserAdapter adapter = new VoteUserAdapter(result.optJSONArray("voteList" + (i + 1)));
                        mVoteUsers[i].setAdapter(adapter);

                        // Each option adds one {order, votes} entry to choices and one {index,
                        // option} entry to options2, both numbered from 1.
                        JSONObject choice = new JSONObject();
                        JSONObject option = new JSONObject();
                        choice.put("order", i + 1);
                        choice.put("votes", voteCount);
                        option.put("index", i + 1);
                        option.put("option", options[i]);
                        choices.put(choice);
                        options2.put(option);
                    }
                    // Cache the aggregated vote result for the wall column
                    JSONObject vote = new JSONObject();
                    voteResult.put("total", totalCount);
                    // The caller's choice and color are copied from the intent with 0 as the
                    // default, because the pulled result is not read for them here.
                    voteResult.put("my_choice", VoteDetailActivity.this.getIntent().getIntExtra(EXTRA_MY_CHOICE, 0));
                    voteResult.put("choices", choices);
                    vote.put("result", voteResult);
                    vote.put("color", VoteDetailActivity.this.getIntent().getIntExtra(EXTRA_VOTE_COLOR, 0));
                    vote.put("options", options2);

                    // The stored object has the shape {result: {total, my_choice, choices}, color,
                    // options} and is saved under the "vote" type with this vote id.
                    WallBiz.setAtSelectedColumn("vote", mVoteId, vote.toString());

                    mTitleBar.setTitle(VoteDetailActivity.this.getString(R.string.channel_vote_count, totalCount));

                    // Runs after the option views are assigned, so the loop in setFontSize can
                    // reach them.
                    setFontSize();
                } catch (JSONException e) {
                    MyLog.e(e);
                }

            } else {
                showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
            }
        }

    }

    private void setFontSize() {
        // Font setting 0 or 1 gets the bigger sizes: 20dp for options and 16.67dp for the title.
        // Any other setting gets 14dp and 14.67dp.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            // The null checks let this run before a result has arrived or after a partial fill,
            // when mOptions or its entries are still unset.
            if (mOptions != null) {
                for (int i = 0; i < mOptions.length; i++) {
                    if (mOptions[i] != null) {
                        mOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                DisplayUtils.dip2px(20));
                    }
                }
            }
            if (mTitleBar != null && mTitleBar.getTitle() != null) {
                mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
        } else {
            if (mOptions != null) {
                for (int i = 0; i < mOptions.length; i++) {
                    if (mOptions[i] != null) {
                        mOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                DisplayUtils.dip2px(14f));
                    }
                }
            }
            if (mTitleBar != null && mTitleBar.getTitle() != null) {
                mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
        }
    }
}
