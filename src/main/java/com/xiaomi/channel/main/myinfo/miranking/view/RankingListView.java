/*
 * Scrolling ranking list with the signed-in user's own row below it, bound to a
 * RankingListPresenter. The three-argument constructor initialises itself right away. The XML
 * constructors only inflate, so they need a later init(type, subType). init creates the presenter,
 * sets up the RecyclerView adapter and starts the first request. Results arrive through
 * updateRankList and updateOwnInfo, and onSelect asks again only while the adapter is still empty.
 */
package com.xiaomi.channel.main.myinfo.miranking.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.newmiliao.proto.RankInfo;

import java.util.List;

public class RankingListView extends RelativeLayout implements RankingListContact.IView {
    /**
     * These subType values go into GetMiRankReq and are matched in MyRankingView.bind (1 for
     * all-time, 2 for weekly).
     */
    public static final int ALL_RANKING = 1;
    public static final int WEEK_RANKING = 2;

    private static final String TAG = "RankingListView";

    private RecyclerView mRankingRv;
    private RankingRecyclerAdapter mRvAdapter;
    private MyRankingView mMyRankingView;
    private int mType;
    private int mSubType;

    private RankingListPresenter mPresenter;


    /**
     * Used by SubMiRankingView, so each page begins loading as soon as it is constructed.
     */
    public RankingListView(Context context, int type, int subType) {
        super(context);
        inflate(context, R.layout.ranking_list_view, this);

        init(type, subType);
    }

    public RankingListView(@NonNull Context context) {
        this(context, null);
    }

    public RankingListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the style attribute. These XML paths do not call init, so the host must, as
        // ReaderRankingActivity does.
        this(context, attrs, -1);
    }

    public RankingListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ranking_list_view, this);
    }

    public void init(int type, int subType) {
        mType = type;
        mSubType = subType;
        // The presenter is created only once. A later init call updates mType and mSubType, but
        // the presenter keeps the values it was built with.
        if (mPresenter == null) {
            mPresenter = new RankingListPresenter(this, type, subType);
        }
        initView();
    }

    private void initView() {
        mRankingRv = (RecyclerView) findViewById(R.id.ranking_rv);
        mRankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMyRankingView = (MyRankingView) findViewById(R.id.my_rank);
        // Kept invisible (still taking space) until updateOwnInfo reports the user's own entry.
        mMyRankingView.setVisibility(INVISIBLE);
        mRvAdapter = new RankingRecyclerAdapter(mType, mSubType);
        mRankingRv.setAdapter(mRvAdapter);

        mPresenter.getRankingList();
    }

    public void destroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    public void onSelect() {
        // A second request is sent only while nothing has loaded. An empty list from the server
        // also counts, so it is asked for again on each selection.
        if (mRvAdapter != null && mRvAdapter.getItemCount() == 0) {
            MyLog.error("RankingListView", "onSelect call getRankingList()");
            if (mPresenter == null) {
                mPresenter = new RankingListPresenter(this, mType, mSubType);
            }
            mPresenter.getRankingList();
        }
    }

    @Override
    public void updateRankList(List<RankInfo> list) {
        // Replaces the adapter's rows with the received list, which also makes getItemCount
        // non-zero for onSelect's check when the list has entries.
        mRvAdapter.setData(list);
    }

    @Override
    public void updateOwnInfo(int ownRanking, RankInfo ownRankingInfo) {
        mMyRankingView.setVisibility(VISIBLE);
        // The stored type and subType are passed on so the row picks the same formatting branch as
        // the list.
        mMyRankingView.bind(ownRankingInfo, ownRanking, mType, mSubType);
    }
}
