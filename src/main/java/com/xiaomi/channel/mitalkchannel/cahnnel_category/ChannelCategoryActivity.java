/*
 * Activity that lists channel categories in a vertical RecyclerView. On creation it asks
 * ChannelCategoryPresenter for the list, passing itself as the IChannelCategoryView. Results come
 * back through onGetCategoryListFromDB and onGetCategoryListFromServer, and both feed
 * onGetCategoryList. That method wraps each inner list of ConfigItems into one row for
 * ChannelCategoryAdapter. An EmptyView shows a loading tip until data arrives and switches to an
 * empty tip when the server list is empty.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.callback.IChannelCategoryView;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data.ChannelCategoryData;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.presenter.ChannelCategoryPresenter;
import com.xiaomi.channel.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryActivity extends BaseAppActivity implements IChannelCategoryView {

    private static final String TAG = "ChannelCategoryActivity";

    protected RecyclerView mRecyclerView;
    private BackTitleBar mTitleBar;
    private ChannelCategoryPresenter mPresenter;
    private ChannelCategoryAdapter mAdapter;
    /**
     * Loading and empty placeholder. It starts with the loading tip and is hidden once any
     * non-empty list arrives.
     */
    private EmptyView mLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the enter transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.channel_category_activity);

        mAdapter = new ChannelCategoryAdapter();
        mPresenter = new ChannelCategoryPresenter();
        mTitleBar = $(R.id.back_title_bar);
        mRecyclerView = $(R.id.recycle_view);
        mLoading = $(R.id.loading);
        mLoading.setEmptyDrawable(R.drawable.empty_page_substation);
        mLoading.setEmptyTips(R.string.loading_tips);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mTitleBar.setTitle(R.string.channel);
        // Tapping the title text acts like the back button.
        mTitleBar.getTitleTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Results arrive later through the two callbacks below.
        mPresenter.getCategoryList(1, this);
    }

    private void onGetCategoryList(List<List<ConfigItem>> dataList) {
        // An empty result leaves the adapter's current rows untouched.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<Object> mList = new ArrayList<>();
        for (List<ConfigItem> list : dataList) {
            // Each inner list becomes one category row, and lists for which createData returns
            // null are dropped. For example, three inner lists with one rejected give two rows.
            Object cc = ChannelCategoryData.createData(list);
            if (cc != null) {
                mList.add(cc);
            }
        }
        mAdapter.setData(mList);
    }

    @Override
    public void onGetCategoryListFromDB(List<List<ConfigItem>> dataList) {
        // An empty cached list is ignored, so the loading tip stays until the server result
        // arrives.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mLoading.setVisibility(View.GONE);
        onGetCategoryList(dataList);
    }

    @Override
    public void onGetCategoryListFromServer(List<List<ConfigItem>> dataList) {
        // Only the server result switches the placeholder to the empty tip, and a later non-empty
        // server list hides it again.
        if (dataList == null || dataList.isEmpty()) {
            mLoading.setVisibility(View.VISIBLE);
            mLoading.setEmptyTips(R.string.empty_tips);
        } else {
            mLoading.setVisibility(View.GONE);
            onGetCategoryList(dataList);
        }

    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChannelCategoryActivity.class));
    }

}
