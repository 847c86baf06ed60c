/*
 * Shows a list of nearby feeds that can be filtered by type and location, refreshed by pulling
 * down, extended by scrolling, and added to through a post button. NearbyFeedsPresenter does the
 * fetching and reports back through onGetFeedsData, onGetFeedsFail and onPostFeeds, and
 * NearByFeedsAdapter displays the items. The shared mIsLoading flag links the refresh listener,
 * the result callbacks and load-more. Every fetch passes the current type and location pair.
 * initView must run before anything touches presenter or adapter, because both are created there.
 */
package com.xiaomi.channel.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.nearby.INearbyFeedsView;
import com.xiaomi.channel.nearby.TypeSelectButton;
import com.xiaomi.channel.nearby.adapter.NearByFeedsAdapter;
import com.xiaomi.channel.nearby.model.NearByInfo;
import com.xiaomi.channel.nearby.presenter.NearbyFeedsPresenter;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NearbyFeedsActivity extends BaseActivity implements INearbyFeedsView, NearByFeedsAdapter.onLoadMoreListener {
    private NearbyFeedsPresenter presenter;
    private NearByFeedsAdapter adapter;
    private NormalRefreshLayout refreshLayout;
    /**
     * Set to true only when a pull-to-refresh request starts. It is cleared by either result
     * callback or by a filter change, and it keeps a refresh from overlapping another request.
     */
    protected boolean mIsLoading;
    /**
     * Starts at type 0 with location 2. The pair is sent unchanged to the presenter until the
     * select button reports a different one.
     */
    private int currentType = 0;
    private int curLocationType = 2;
    /**
     * Intent extra read in onCreate. When it is true, the guide screen opens on top of this one.
     */
    public static final String KEY_START_GUIDE = "key_start_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_feeds);
        initView();
        // If the extra is absent, the value defaults to false, so no guide is shown.
        boolean guide = getIntent().getBooleanExtra(KEY_START_GUIDE, false);
        if (guide) {
            startActivity(new Intent(this, NearbyFeedGuideActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is always assigned by initView during onCreate, so it is non-null here.
        adapter.cancelAllTimers();
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    private void initView() {
        BackTitleBar mBackTitleBar = (BackTitleBar) findViewById(R.id.nearby_feeds_back);
        TextView txtRule = (TextView) findViewById(R.id.nearby_feeds_txtRule);

        RecyclerView rylvFeeds = (RecyclerView) findViewById(R.id.nearby_feeds_rylvFeeds);

        TextView txtEmpty = (TextView) findViewById(R.id.nearby_feeds_txtEmpty);
        TypeSelectButton txtAll = (TypeSelectButton) findViewById(R.id.nearby_feeds_txtAll);

        ImageView imgRelease = (ImageView) findViewById(R.id.nearby_feeds_imgRelease);

        refreshLayout = (NormalRefreshLayout) findViewById(R.id.refresh_layout);

        mBackTitleBar.setTitle(R.string.nearby_feed_title);
        mBackTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mBackTitleBar.setBackgroundTrans();
        mBackTitleBar.setBackImg(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
        mBackTitleBar.getBackBtn().setOnClickListener((v) -> {
            onBackPressed();
        });
        mBackTitleBar.getRightImageBtn().setImageResource(R.drawable.home_icon_gender_white);
        mBackTitleBar.getRightImageBtn().setOnClickListener((v) -> {
            // Rapid repeat taps return early, so the list screen is opened only once.
            if (ClickUtils.isFastDoubleClick()) return;
            startActivity(new Intent(this, MyNearbyFeedListActivity.class));
        });

        txtRule.setOnClickListener((v) -> {
            if (ClickUtils.isFastDoubleClick()) return;
            WebViewActivity.openWithUrl(this, "http://feeds.example/intro_around_feed.html");
        });


        refreshLayout.changeDefaultHeaderViewBg(getResources().getColor(R.color.transparent));
        refreshLayout.setOnRefreshListener(() -> {
            if (!mIsLoading) {
                mIsLoading = true;
                presenter.getFeedsList(this, currentType, curLocationType, true);
            } else {
                refreshLayout.setRefreshingComplete();
            }
        });

        imgRelease.setOnClickListener((v) -> {
            if (ClickUtils.isFastDoubleClick()) return;
            // The presenter is asked to post only while connected. Otherwise the user sees an
            // offline toast and the presenter is never called.
            if (PacketSender.getInstance().isConnected()) {
                presenter.postFeeds();
            } else {
                ToastHelper2.showResId(R.string.network_offline_warning);
            }
        });
        txtAll.setFeedsTypeSelectButtonChangeListener((type, locationType) -> {
            // Choosing the pair already in use does nothing. For example, type 0 with location 2
            // right after start causes no reload.
            if (type == currentType && curLocationType == locationType) {
                return;
            }
            currentType = type;
            curLocationType = locationType;
            mIsLoading = false;
            refreshLayout.setRefreshingComplete();
            // Changing the filter clears the loading flag, ends any refresh in progress and starts
            // the refresh indicator; the reload itself arrives through the refresh listener, which
            // then fetches with the updated type and location.
            refreshLayout.setFreshing();
        });

        // The lambdas above read presenter and adapter only when they fire, and both fields are
        // assigned here before initView returns.
        presenter = new NearbyFeedsPresenter(this);
        rylvFeeds.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NearByFeedsAdapter(this);
        adapter.setEmptyView(txtEmpty);
        rylvFeeds.setAdapter(adapter);
    }

    @Override
    public void onGetFeedsData(List<NearByInfo> nearByInfos, boolean refresh) {
        mIsLoading = false;
        refreshLayout.setRefreshingComplete();
        // A null or empty result leaves the current list untouched, even on a refresh. Whether
        // more pages exist is asked of the presenter for the current type.
        if (null != nearByInfos && nearByInfos.size() > 0) {
            adapter.setNewData(nearByInfos, currentType, curLocationType, presenter.hasMore(currentType), refresh);
        }
    }

    @Override
    public void onGetFeedsFail(boolean refresh) {
        mIsLoading = false;
        refreshLayout.setRefreshingComplete();
        if (null != adapter) {
            // On failure, an empty list with hasMore false goes to the adapter, along with the
            // same refresh flag.
            adapter.setNewData(new ArrayList<>(), currentType, curLocationType, false, refresh);
        }
    }

    @Override
    public void onPostFeeds(boolean post) {
        // The presenter's answer decides the outcome: true opens the posting screen, and false
        // shows the run-out message.
        if (post) {
            startActivity(new Intent(this, PostNearbyActivity.class));
        } else {
            ToastHelper2.showText(getString(R.string.feeds_run_out));
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more passes refresh as false, so the results are appended to the list instead of
        // replacing it. It is skipped while a refresh is in flight.
        if (mIsLoading) {
            return;
        }
        presenter.getFeedsList(this, currentType, curLocationType, false);
    }
}
