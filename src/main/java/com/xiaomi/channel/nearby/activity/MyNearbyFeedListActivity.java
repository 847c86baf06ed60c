/*
 * Shows the current user's own nearby feeds in a RecyclerView through NearByFeedsAdapter, with
 * NearbyFeedsPresenter loading data and reporting back through the INearbyFeedsView callbacks. The
 * title-bar icon and the empty-view button both call presenter.postFeeds. Its answer arrives in
 * onPostFeeds, which either opens PostNearbyActivity or shows a run-out toast. Further pages are
 * requested when the adapter calls onLoadMore.
 */
package com.xiaomi.channel.nearby.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.base.view.EmptyView;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.nearby.INearbyFeedsView;
import com.xiaomi.channel.nearby.adapter.NearByFeedsAdapter;
import com.xiaomi.channel.nearby.model.NearByInfo;
import com.xiaomi.channel.nearby.presenter.NearbyFeedsPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyNearbyFeedListActivity extends BaseActivity implements INearbyFeedsView, NearByFeedsAdapter.onLoadMoreListener {
    private NearByFeedsAdapter adapter ;
    NearbyFeedsPresenter presenter ;


    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynearbyfeeds_layout);
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initView during onCreate, and its timers are cancelled here
        // when the screen is destroyed.
        adapter.cancelAllTimers();
    }

    private void initView(){
        final EmptyView mEmptyView = (EmptyView)findViewById(R.id.my_nearby_feeds_empty);
        BackTitleBar barMyFeeds = (BackTitleBar)findViewById(R.id.my_nearby_feeds_back);
        RecyclerView myFeedsRylv = (RecyclerView)findViewById(R.id.my_nearby_feeds_rylv);
        barMyFeeds.setTitle(R.string.my_feeds);
        barMyFeeds.getBackBtn().setOnClickListener(v -> onBackPressed());
        barMyFeeds.getRightImageBtn().setImageResource(R.drawable.my_nearby_title_icon);
        barMyFeeds.getRightImageBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Unlike the empty-view button below, this path does not check the network before
                // asking the presenter.
                presenter.postFeeds();
            }
        });

        mEmptyView.setEmptyBtn(getString(R.string.create_my_news));
        mEmptyView.setEmptyTip(getString(R.string.empty_feeds_hint));
        mEmptyView.setEmptyImage(R.drawable.default_empty_content);
        mEmptyView.setOnEmptyBtnClickListener(new EmptyView.OnEmptyBtnClickListener() {
            @Override
            public void onBtnClick(int reloadType) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (PacketSender.getInstance().isNetworkAvailable()) {
                    presenter.postFeeds();
                } else {
                    ToastHelper2.showResId(R.string.network_offline_warning);
                }
            }
        });

        myFeedsRylv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NearByFeedsAdapter(this);
        adapter.setEmptyView(mEmptyView);
        myFeedsRylv.setAdapter(adapter);
        // The presenter is created after the adapter exists, since its callbacks write into the
        // adapter. The click listeners only use the presenter when tapped, which is after this
        // line.
        presenter = new NearbyFeedsPresenter(this);
    }

    @Override
    public void onGetFeedsData(List<NearByInfo> infos, boolean hasNextPage) {
        // A null or empty result returns early and leaves whatever the adapter already shows
        // unchanged.
        if(infos==null || infos.size()<=0){
            return;
        }
        // The hasNextPage argument is not used; whether more pages exist comes from
        // presenter.hasMore(3) instead.
        adapter.setNewData(infos, 3, 3, presenter.hasMore(3),false);
    }

    @Override
    public void onGetFeedsFail(boolean isFail) {
        // A failed load replaces the content with an empty list and no further pages, which leaves
        // the adapter holding no items.
        adapter.setNewData(new ArrayList<NearByInfo>(), 3, 3, false, false);
    }

    @Override
    public void onPostFeeds(boolean hasPostRight) {
        if (hasPostRight) {
            PostNearbyActivity.openActivity(this);
        } else {
            ToastHelper2.showText(getString(R.string.feeds_run_out));
        }
    }

    /**
     * Passes this activity as the view, so the loaded page returns through onGetFeedsData or
     * onGetFeedsFail.
     */
    @Override
    public void onLoadMore() {
        // 加载更多
        presenter.getMyFeedsList(this);
    }
}
