/*
 * Shows a discovery list that starts from the result of copy() on DiscoveryManager's cached data
 * when there is one, and otherwise loads from scratch. With no network it shows a toast and closes
 * at once. Every load goes through loadData. The title bar's refresh icon and any return from the
 * discovery settings screen call it with refresh set, which resets the manager and starts a task
 * at once. Reaching the list's end calls it without refresh, which starts a task only while
 * needLoad is set and loadTask holds none. Leaving the screen pauses the manager.
 */
package com.xiaomi.channel.discovery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.ImageCacheParams;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;

public class DiscoveryActivity extends Activity {
    /**
     * needLoad and loadTask together gate loadData: a plain load starts only while needLoad is
     * true and loadTask is null, and in this class only a refresh sets them back to that state.
     */
    boolean needLoad = true;
    AsyncTask<Void, Void, DiscoveryCache> loadTask = null;
    private ListView listView = null;
    private View footerView = null;
    View loadingView = null;

    Drawable defaultAvatar = null;
    Drawable femaleAvatar = null;

    Drawable maleIcon = null;
    Drawable femaleIcon = null;
    ImageLoader2 imageLoader = null;
    private TitleBarCommon titleBar = null;

    DiscoveryCache cachedData = null;
    BaseAdapter adapter = new DiscoveryListAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        // Without a network the activity finishes before any view or loader is set up, so the
        // fields below stay null for this instance.
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageLoader = new ImageLoader2(GlobalData.getContext());
        imageLoader.setImageCache(ImageCacheParams.create(GlobalData.getContext(), "common_image_cache"));
        imageLoader.setLoadingBitmap((Bitmap)null);

        Resources res = getResources();
        defaultAvatar = res.getDrawable(R.drawable.default_avatar);
        femaleAvatar = res.getDrawable(R.drawable.female_avatar);
        maleIcon = res.getDrawable(R.drawable.boy);
        femaleIcon = res.getDrawable(R.drawable.girl);

        listView = (ListView) findViewById(R.id.list);
        // The footer holds the loading indicator; it is added before setAdapter, which older
        // platform versions require for footer views.
        footerView = this.getLayoutInflater().inflate(R.layout.discovery_list_loader, null);
        loadingView = footerView.findViewById(R.id.loading);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new DiscoveryScrollListener(this));
        titleBar = (TitleBarCommon)findViewById(R.id.title_bar);
        titleBar.setRightIconResource(R.drawable.icon_refresh);
        titleBar.setRightIconClickListener(new TitleBarRefreshListener(this));
        cachedData = DiscoveryManager.getCache();
        // The activity keeps the result of copy() rather than the manager's own cache object; a
        // null cache stays null.
        cachedData = cachedData == null ? null : cachedData.copy();
        adapter.notifyDataSetChanged();
        // With no cache this is a refresh that resets the manager. With a cache, loadData(false)
        // still starts a first task, since needLoad is true and loadTask is null at this point.
        loadData(cachedData == null);
    }

    final void loadData(boolean refresh) {
        if (refresh) {
            DiscoveryManager.reset();
            needLoad = true;
            loadingView.setVisibility(View.VISIBLE);
            // Dropping the reference lets the check below start a fresh task even while an earlier
            // one is still running.
            loadTask = null;
        }
        if (needLoad && loadTask == null) {
            loadTask = new DiscoveryLoadTask(this, refresh);
            AsyncTaskUtils.execute(loadTask);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DiscoverySettingActivity.REQUEST_CODE_SETTING == requestCode) {
            // Any return with the settings request code, whatever its result code, clears the
            // shown data and reloads from the start.
            cachedData = null;
            adapter.notifyDataSetChanged();
            loadData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DiscoveryManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** The title bar's refresh icon reloads the list from the start. */
    static class TitleBarRefreshListener implements View.OnClickListener {
        private final DiscoveryActivity activity;

        TitleBarRefreshListener(DiscoveryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.loadData(true);
        }
    }

    /** Reaching the end of the list loads the next entries (loadData keeps to one load at a time). */
    static class DiscoveryScrollListener implements AbsListView.OnScrollListener {
        private final DiscoveryActivity activity;

        DiscoveryScrollListener(DiscoveryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount includes the footer. Example: first 10, visible 5, total 15 gives 15
            // >= 15, so a load is asked for. The > 0 test keeps an empty list (0 + 0 >= 0) from
            // triggering one.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                activity.loadData(false);
            }
        }
    }
}
