/*
 * Shows the friends a stranger has in common with the user as a grid of three per row, loaded in
 * pages. onCreate calls initTitleBar, which builds the CommonFriend loader with the stranger id
 * from the intent and the mLoadStatus callback. The adapter keeps the cache list reference it gets
 * at construction, so new friends appear only if the loader adds to that same list, followed by
 * notifyDataSetChanged in loadCompleted. The first page comes from the list's pull-down refresh:
 * the background step fetches JSON, and the UI step parses it and reports through mLoadStatus.
 * Stopping a scroll at the list's end asks the loader for more.
 */
package com.xiaomi.channel.namecard.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.namecard.CommonFriend;
import com.xiaomi.channel.namecard.CommonFriend.CommonFriendItem;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.network.Network;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFriendActivity extends ListActivity implements AbsListView.OnScrollListener {
    /**
     * Intent extra that callers must set; a missing extra gives a null stranger id, which is
     * passed on to CommonFriend unchanged.
     */
    public static final String COMMON_FRIEND_STRANGER_ID_KEY = "stranger_id";
    /**
     * The title shows this count until a load completes with a network, when it switches to the
     * cached total.
     */
    private static final int DEFAULT_VALUE = 0;

    private XMTitleBar2 mTitleBar;

    private String mStrangerId;

    private CommonFriend mCommonFriend;
    private PullDownRefreshListView mListView;
    private CommonFriendAdapter mCommonFriendAdapter;

    private View mFootView;
    /**
     * Written by onScroll on every scroll frame and read by onScrollStateChanged, so it reflects
     * the last frame before the list settled.
     */
    private boolean isScorllEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_each_friend_layout);
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does all of the screen's setup, not just the title bar. mLoadStatus is already set here
     * because instance field initializers run during construction, before onCreate.
     */
    private void initTitleBar() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);

        mStrangerId = getIntent().getStringExtra(COMMON_FRIEND_STRANGER_ID_KEY);
        mTitleBar.setTitle(getString(R.string.common_friend, DEFAULT_VALUE));
        mCommonFriend = new CommonFriend(this, mStrangerId, 20, mLoadStatus);
        mCommonFriendAdapter = new CommonFriendAdapter(this, mCommonFriend.getCaches().mCommonFriendCaches);

        mListView = (PullDownRefreshListView) getListView();
        mFootView = getFooterView();
        // The footer is added before setAdapter because on older Android versions adding a footer
        // after the adapter is set throws.
        mListView.addFooterView(mFootView);
        mListView.setAdapter(mCommonFriendAdapter);
        mListView.setOnScrollListener(this);

        mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {

            // Carries the JSON from the background step to onPostRefresh; the succeeded flag is
            // ignored and parseResult alone decides the outcome.
            private JSONObject result;

            @Override
            public void onPullDownStarted() {

            }

            @Override
            public void onPostRefresh(boolean succeeded) {
                try {
                    // A parse returning true reports completion with the loader's end flag, false
                    // reports failure, and a JSONException is logged and reported as an exception.
                    if (mCommonFriend.parseResult(result)) {
                        mLoadStatus.loadCompleted(mCommonFriend.isEnd());
                    } else {
                        mLoadStatus.loadFailed(null);
                    }
                } catch (JSONException e) {
                    MyLog.v("CommonFriendActivity JSONException");
                    mLoadStatus.loadException(e.toString());
                }
            }

            @Override
            public boolean onBeforeRefresh() {
                return true;
            }

            @Override
            public boolean doRefreshInBackground() {
                result = mCommonFriend.loadCommonFriend();
                return true;
            }
        });
        // Starts the first load right away; the offline toast below is shown independently of it.
        mListView.doRefresh();

        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    private View getFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.more_view, null);
        return view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so the end is reached when it is visible. Example:
        // first 5, visible 4, total 9 gives 9 >= 9, true.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isScorllEnd = true;
        } else {
            isScorllEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More friends are requested only once scrolling stops while the end is in view; every
        // such stop calls pullCommonFriends again.
        if (isScorllEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mCommonFriend.pullCommonFriends();
        }

        mCommonFriendAdapter.onScrollStateChanged(view, scrollState);
    }

    /**
     * Each list row holds three friends, so list positions are row indexes, not friend indexes.
     */
    public static class CommonFriendAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

        private final List<CommonFriendItem> mDataStores;
        private final Context mContext;
        private final DisplayMetrics metrics;
        private final int mSide;

        private static final int ITEM_CONUT = 3;

        public CommonFriendAdapter(Activity activity, List<CommonFriendItem> lists) {
            this.mContext = activity;
            this.mDataStores = lists;
            this.metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Cell side is the screen width minus 20dp, split in three with integer division.
            // Example: 1080 px at density 3 gives (1080 - 60) / 3 = 340.
            mSide = (int) (metrics.widthPixels - 20 * metrics.density) / ITEM_CONUT;
        }

        @Override
        public int getCount() {
            // Row count is the friend count divided by three, rounded up: 7 friends give 3 rows, 6
            // give 2, 0 give none.
            return mDataStores.size() % ITEM_CONUT == 0 ? mDataStores.size() / ITEM_CONUT : (mDataStores.size() / ITEM_CONUT + 1);
        }

        @Override
        public Object getItem(int position) {
            // Rows stand for up to three friends, so there is no single object or id to return.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;

            // A new row is inflated once and its three cells are cached in the tag; recycled rows
            // reuse them.
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = newView();

                viewHolder.firstUserItem = (FrameLayout) convertView.findViewById(R.id.user1_item);
                viewHolder.secondUserItem = (FrameLayout) convertView.findViewById(R.id.user2_item);
                viewHolder.thirdUserItem = (FrameLayout) convertView.findViewById(R.id.user3_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            // A recycled row may still show friends of another row, so all cells are hidden first
            // and bindView reveals only those with data. INVISIBLE keeps their space so cells stay
            // aligned.
            viewHolder.firstUserItem.setVisibility(View.INVISIBLE);
            viewHolder.secondUserItem.setVisibility(View.INVISIBLE);
            viewHolder.thirdUserItem.setVisibility(View.INVISIBLE);

            if (position < getCount()) {
                // The three indexes are position*3, +1 and +2. Example: row 2 binds 6, 7, 8; with
                // 7 friends only cell 6 becomes visible.
                bindView((position + 1) * ITEM_CONUT - 3, viewHolder.firstUserItem, convertView);
                bindView((position + 1) * ITEM_CONUT - 2, viewHolder.secondUserItem, convertView);
                bindView((position + 1) * ITEM_CONUT - 1, viewHolder.thirdUserItem, convertView);
            }

            return convertView;
        }

        private View newView() {
            return LayoutInflater.from(mContext).inflate(R.layout.card_each_friend_list_item, null);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Makes the icon a square of mSide and the name as wide, for empty cells too, so every row
         * keeps the same layout.
         */
        private void resizeView(FrameLayout holder) {
            ImageView userIcon = (ImageView) holder.findViewById(R.id.user_icon);
            ViewGroup.LayoutParams layoutParams = userIcon.getLayoutParams();
            layoutParams.height = mSide;
            layoutParams.width = mSide;
            userIcon.setLayoutParams(layoutParams);

            TextView userName = (TextView) holder.findViewById(R.id.user_name);
            ViewGroup.LayoutParams userParmas = userName.getLayoutParams();
            userParmas.width = mSide;
            userName.setLayoutParams(userParmas);
        }

        /**
         * Here position is a friend index. Indexes past the list end are skipped, so that cell
         * stays invisible.
         */
        private void bindView(int position, FrameLayout holder, View view) {
            resizeView(holder);
            if (position < mDataStores.size()) {
                MLDraweeView userIcon = (MLDraweeView) holder.findViewById(R.id.user_icon);
                TextView userName = (TextView) holder.findViewById(R.id.user_name);
                holder.setVisibility(View.VISIBLE);
                final CommonFriendItem data = mDataStores.get(position);
                // An empty avatar URL gets the default bitmap; otherwise Fresco loads the
                // middle-size URL at mSide with a loading placeholder.
                if (!TextUtils.isEmpty(data.avatarUrl)) {
                    HttpImage httpImage = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(data.avatarUrl), data.avatarUrl);
                    httpImage.height = mSide;
                    httpImage.width = mSide;
                    httpImage.loadingBitmap = AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_loading);
                    FrescoImageWorker.loadImage(httpImage, userIcon, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    userIcon.setImageBitmap(AvatarBmpCache.getInstance().getRectBmp(R.drawable.all_avatar_user_default));
                }
                SmileyParser.setText(userName, data.userName);

                // A new listener replaces the recycled cell's old one on each bind, so clicks open
                // the friend now shown.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserProfile(data);
                    }
                });
            }
        }

        /**
         * Opens the friend's profile; the account extra is built from the numeric user id through
         * JIDUtils.
         */
        private void openUserProfile(CommonFriendItem data) {
            Intent intent = new Intent();
            intent.setClass(mContext, UserInfoActivity.class);
            intent.putExtra("refer", "np");
            intent.putExtra("account", JIDUtils.getFullSmtpName(String.valueOf(data.userId)));
            intent.putExtra("nickname", data.userName);
            intent.putExtra("extra_avatar_url", data.avatarUrl);
            mContext.startActivity(intent);
        }
    }

    public static class ItemViewHolder {
        FrameLayout firstUserItem;
        FrameLayout secondUserItem;
        FrameLayout thirdUserItem;
    }

    /**
     * Created during construction, before onCreate, so it exists when initTitleBar passes it to
     * CommonFriend.
     */
    private LoadStatus mLoadStatus = new LoadStatus() {

        @Override
        public void loadStart() {
            if (!Network.hasNetwork(CommonFriendActivity.this)) {
                Toast.makeText(CommonFriendActivity.this, R.string.sns_bind_failed_network_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void loadFailed(String s) {
        }

        @Override
        public void loadException(String s) {
        }

        @Override
        public void loadCompleted(boolean isEnd) {
            // Without a network, a reconnect toast appears and the title is left as it was, but the
            // list is still refreshed.
            if (!Network.hasNetwork(getApplicationContext())) {
                Toast.makeText(CommonFriendActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                mCommonFriendAdapter.notifyDataSetChanged();
            } else {
                if (isEnd) {
                    Toast.makeText(CommonFriendActivity.this, R.string.already_download_all, Toast.LENGTH_SHORT).show();
                }
                // The title count comes from the loader's cached total, not from the number of
                // rows shown.
                mTitleBar.setTitle(getString(R.string.common_friend, mCommonFriend.getCaches().totalMutiFriends));
                mCommonFriendAdapter.notifyDataSetChanged();
            }
        }
    };
}
