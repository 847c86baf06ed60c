/*
 * Shows a vertical list of comic details with the refresh event turned off. It fetches nothing
 * itself; content appears only when a caller passes a list to setDataList, which hands it straight
 * to the adapter.
 */
package com.xiaomi.channel.comic.comicsubchannel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicsubchannel.adpater.DailyDetailAdapter;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.List;

public class DailyDetailView extends BasePagingView<DailyDetailAdapter> {
    public DailyDetailView(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context) {
        inflate(context, R.layout.daily_detail_view, this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setForbidRefreshEvent(true);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerAdapter = new DailyDetailAdapter();
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    public DailyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the adapter's data with the given list; no paging or empty-state handling happens
     * here.
     */
    public void setDataList(List<ComicDetailData> list) {
        mRecyclerAdapter.setDataList(list);
    }
}
