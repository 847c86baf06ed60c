package com.xiaomi.channel.common.namecard;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.miui.loader.ListLoadListener;

/**
 * Pages through the friends shared with a stranger, 20 per load, and loads the next page when
 * scrolling stops at the bottom.
 */
public class CommonFriendActivity extends ListActivity implements AbsListView.OnScrollListener {

    public static final String EXTRA_STRANGER_ID = "stranger_id";
    private static final int DEFAULT_INDEX = 0;
    TitleBarCommon titleBar;
    StrangerAdapter adapter;
    StrangerLoader loader;
    private String strangerId;
    private boolean atBottom = false;
    private View footerView;
    private PullDownRefreshListView listView;

    ListLoadListener listener = new LoadCallback(this);

    private void initViews() {
        titleBar = (TitleBarCommon) findViewById(ResIds.titleBar);
        titleBar.setIconClickListener(new TitleBarListener(this));
        Intent intent = getIntent();
        strangerId = intent.getStringExtra(EXTRA_STRANGER_ID);
        // The title is first formatted with DEFAULT_INDEX, which is 0.
        titleBar.setBuddyName(getString(StringIds.commonFriendTitle, DEFAULT_INDEX));
        loader = new StrangerLoader(this, strangerId, 20, listener);
        adapter = new StrangerAdapter(this, loader.getResult().items);
        listView = (PullDownRefreshListView) getListView();
        footerView = createFooterView();
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new RefreshListener(this));
        // Starts the first load.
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
        // Example: first 10, visible 8, total 18 counts as bottom. An empty list (0 + 0 >= 0) also
        // counts.
        boolean isBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (isBottom) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so more items load only once a fling or drag ends at the bottom.
        if (atBottom && scrollState == 0) {
            loader.loadMore();
        }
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
}
