/*
 * One tab of the ranking screen, holding a tab strip and a ViewPager with two RankingListView
 * pages: all-time and weekly. The constructor inflates the layout, records the ranking type and
 * then builds the pages, and the type picks both the accent colours and the title strings.
 * Building each page starts its network request at once. Selecting a page asks it to re-request
 * only when its list is still empty, and destroy() passes teardown down through the adapter to
 * both lists.
 */
package com.xiaomi.channel.main.myinfo.miranking.sub;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.base.view.SlidingTabLayout;
import com.evteria.live.main.R;
import com.xiaomi.channel.main.myinfo.miranking.view.RankingListView;

import java.util.ArrayList;
import java.util.List;

public class SubMiRankingView extends RelativeLayout {
    /**
     * Values 1 and 2 are passed on as the request type in GetMiRankReq and are matched in
     * MyRankingView to choose which score field and colour to show.
     */
    public static final int EXPERIENCE_RANKING = 1;
    public static final int GOLD_RANKING = 2;

    private SlidingTabLayout mSubTabLayout;
    private ViewPager mSubViewPager;
    /**
     * Package-private and read by the anonymous page-change listener below.
     */
    SubMiRankingPagerAdapter mSubAdapter;
    /**
     * The value is either EXPERIENCE_RANKING or GOLD_RANKING; anything other than
     * EXPERIENCE_RANKING falls into the gold styling branch.
     */
    private int mType;

    public SubMiRankingView(Context context, int type) {
        super(context);
        inflate(context, R.layout.sub_ranking_view, this);
        // The order matters: initView branches on mType, so initData must run first.
        initData(type);
        initView();
    }

    private void initData(final int type) {
        mType = type;
    }

    private void initView() {

        mSubTabLayout = (SlidingTabLayout) findViewById(R.id.sub_tab_layout);
        mSubTabLayout.setCustomTabView(R.layout.topic_detail_tab, R.id.tab_tv);
        mSubTabLayout.setDistributeMode(0);
        mSubTabLayout.setIndicatorWidth(90);
        mSubTabLayout.setIndicatorHeight(2);
        mSubViewPager = (ViewPager) findViewById(R.id.sub_view_pager);

        mSubAdapter = new SubMiRankingPagerAdapter();
        String[] tabTitles;
        // Experience uses the highlight colour. Every other type, including gold, takes the orange
        // branch.
        if (mType == EXPERIENCE_RANKING) {
            mSubTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
            mSubTabLayout.setTabTextColorResources(R.color.color_black_tran_30, R.color.highlight);
            tabTitles = new String[]{getResources().getString(R.string.all_experience_ranking),
                    getResources().getString(R.string.week_experience_ranking)};

        } else {
            mSubTabLayout.setSelectedIndicatorColorResources(R.color.color_ffa602);
            mSubTabLayout.setTabTextColorResources(R.color.color_black_tran_30, R.color.color_ffa602);
            tabTitles = new String[]{getResources().getString(R.string.all_gold_ranking),
                    getResources().getString(R.string.week_gold_ranking)};
        }
        // Title index 0 is the all-time ranking and index 1 is the weekly one, matching the order
        // the pages are added below.
        mSubAdapter.setPagerTitles(tabTitles);
        List<RankingListView> pages = new ArrayList<>();
        // Each list starts its own request as soon as it is built.
        RankingListView rankingListView = new RankingListView(getContext(), mType, RankingListView.ALL_RANKING);
        pages.add(rankingListView);
        rankingListView = new RankingListView(getContext(), mType, RankingListView.WEEK_RANKING);
        pages.add(rankingListView);

        // The pages are set before the adapter is attached, so the ViewPager sees a count of two
        // from the start.
        mSubAdapter.setPages(pages);
        mSubViewPager.setAdapter(mSubAdapter);

        // The tab strip is bound after the pager has its adapter, so it can build one tab per page
        // title.
        mSubTabLayout.setViewPager(mSubViewPager);
        mSubViewPager.setCurrentItem(0);

        mSubViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                if (mSubAdapter != null) {
                    RankingListView rankingListView = mSubAdapter.getItem(pos);
                    if (rankingListView != null) {
                        rankingListView.onSelect();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Passes teardown through the adapter to each RankingListView's presenter.
     */
    public void destroy() {
        mSubAdapter.destroy();
    }
}
