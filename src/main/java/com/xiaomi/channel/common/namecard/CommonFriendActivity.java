/*
 * Lists the friends a user shares with a stranger, a page at a time. onCreate builds a
 * StrangerLoader with a page size of 20 and an adapter over the loader's own cache list, so once a
 * load fills that list the adapter only needs notifyDataSetChanged. The list's pull-down refresh,
 * first started by doRefresh, fetches a page in RefreshListener and reports the outcome to
 * LoadCallback, which updates the title count and redraws the list. Stopping a scroll at the
 * bottom asks the loader for the next page.
 */
package com.xiaomi.channel.common.namecard;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.namecard.CommonFriend;
import com.xiaomi.channel.namecard.utils.LoadStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CommonFriendActivity extends ListActivity implements AbsListView.OnScrollListener {

    public static final String EXTRA_STRANGER_ID = "stranger_id";
    /**
     * The count shown in the title before the first load finishes.
     */
    private static final int DEFAULT_INDEX = 0;
    TitleBarCommon titleBar;
    StrangerAdapter adapter;
    StrangerLoader loader;
    private String strangerId;
    private boolean atBottom = false;
    private View footerView;
    private PullDownRefreshListView listView;

    /**
     * Made at field setup, before initViews passes it to the loader.
     */
    LoadStatus listener = new LoadCallback(this);

    private void initViews() {
        titleBar = (TitleBarCommon) findViewById(ResIds.titleBar);
        titleBar.setIconClickListener(new TitleBarListener(this));
        Intent intent = getIntent();
        strangerId = intent.getStringExtra(EXTRA_STRANGER_ID);
        // The title shows 0 until loadCompleted puts in the loader's total count.
        titleBar.setBuddyName(getString(StringIds.commonFriendTitle, DEFAULT_INDEX));
        loader = new StrangerLoader(this, strangerId, 20, listener);
        // The adapter gets the same list object the loader stores its loaded friends in.
        adapter = new StrangerAdapter(this, loader.getResult().items);
        listView = (PullDownRefreshListView) getListView();
        footerView = createFooterView();
        // The footer is added before setAdapter, an order that older Android versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setRefreshListener(new RefreshListener(this));
        // Starts the first page load through the refresh listener, with no pull from the user.
        listView.doRefresh();
    }

    private View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        return inflater.inflate(LayoutIds.listFooter, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.commonFriendActivity);
        initViews();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first 10, visible 8 and total 18 gives 18 >= 18, so the list is at the
        // bottom; an empty list (0 + 0 >= 0) also counts as the bottom.
        boolean isBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (isBottom) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More items load only once a fling or drag ends at the bottom.
        if (atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loader.loadMore();
        }
        // The adapter is told of every scroll state change, whether or not a page was asked for.
        adapter.onScrollStateChanged(view, scrollState);
    }

    /** The title bar's left icon is back: it closes the list. */
    static class TitleBarListener implements View.OnClickListener {
        private final CommonFriendActivity activity;

        TitleBarListener(CommonFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * The pages of friends shared with the stranger: the app's CommonFriend loader (20 a page),
     * whose cache list is the result the adapter shows; loadMore asks for the next page.
     */
    static class StrangerLoader extends CommonFriend {
        /**
         * Wraps the loader's list so the activity can reach it through getResult.
         */
        private final Result result = new Result();

        StrangerLoader(Activity activity, String strangerId, int limit, LoadStatus listener) {
            super(activity, strangerId, limit, listener);
            // Stores a reference to the loader's cache list, so items the loader adds show up in
            // result.items.
            result.items = getCaches().mCommonFriendCaches;
        }

        Result getResult() {
            return result;
        }

        void loadMore() {
            pullCommonFriends();
        }

        /** The friends loaded so far, in the loader's own list. */
        static class Result {
            List<CommonFriend.CommonFriendItem> items;
        }
    }

    /**
     * Shows the shared friends three to a row with their avatars: the adapter of the twin screen
     * namecard/CommonFriendActivity, with the same image worker it sets up.
     */
    static class StrangerAdapter extends com.xiaomi.channel.namecard.CommonFriendActivity.CommonFriendAdapter {
        StrangerAdapter(Activity activity, List<CommonFriend.CommonFriendItem> items) {
            super(activity, items, createImageWorker(activity));
        }

        private static ImageWorker createImageWorker(Activity activity) {
            ImageWorker imageWorker = new ImageWorker(activity);
            // Avatars come from this named image cache, with the default user avatar shown while
            // one is loading.
            imageWorker.setImageCache(ImageCacheManager.get(activity, "common_image_cache_2"));
            imageWorker.setLoadingImage(R.drawable.all_avatar_user_default);
            return imageWorker;
        }
    }

    /** Told how a load went, as the twin screen's LoadStatus: a finished load refreshes title and list. */
    static class LoadCallback implements LoadStatus {
        private final CommonFriendActivity activity;

        LoadCallback(CommonFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void loadStart() {
            // Only warns that there is no network; the load goes on regardless.
            if (!Network.hasNetwork(activity)) {
                Toast.makeText(activity, R.string.sns_bind_failed_network_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Failed loads and parse exceptions show nothing to the user.
         */
        @Override
        public void loadFailed(String str) {
        }

        @Override
        public void loadException(String exception) {
        }

        @Override
        public void loadCompleted(boolean isEnd) {
            // Without a network it shows a reconnect notice and redraws the list from what is
            // already loaded, leaving the title as it was.
            if (!Network.hasNetwork(activity.getApplicationContext())) {
                Toast.makeText(activity, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                activity.adapter.notifyDataSetChanged();
            } else {
                // isEnd means the loader has no more pages, so the user is told that everything is
                // loaded.
                if (isEnd) {
                    Toast.makeText(activity, R.string.already_download_all, Toast.LENGTH_SHORT).show();
                }
                activity.titleBar.setBuddyName(activity.getString(StringIds.commonFriendTitle,
                        activity.loader.getCaches().totalMutiFriends));
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /** Pull-down (and the first doRefresh) loads a page in the background, as the twin screen does. */
    static class RefreshListener implements PullDownRefreshListView.OnRefreshListener {
        private final CommonFriendActivity activity;
        /**
         * Carries the response from doRefreshInBackground to onPostRefresh.
         */
        private JSONObject result;

        RefreshListener(CommonFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public boolean onBeforeRefresh() {
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            result = activity.loader.loadCommonFriend();
            // Always reports success; onPostRefresh ignores updateSuccess and judges by
            // parseResult instead.
            return true;
        }

        @Override
        public void onPostRefresh(boolean updateSuccess) {
            try {
                // Parsed data leads to loadCompleted with the loader's end flag, unparsable data
                // to loadFailed(null), and a JSONException to loadException.
                if (activity.loader.parseResult(result)) {
                    activity.listener.loadCompleted(activity.loader.isEnd());
                } else {
                    activity.listener.loadFailed(null);
                }
            } catch (JSONException e) {
                activity.listener.loadException(e.toString());
            }
        }
    }
}
