/*
 * Shows a ranking screen with two tabbed pages in a ViewPager, built once in initView. The tabs
 * are styled, and the adapter gets two titles and two RankingListView pages, created with index 0
 * and 1. The pager is then attached to the tab layout so taps and swipes stay in step. Each page
 * change hides the keyboard and puts that page's title, taken from the adapter through dealTitle,
 * into the title bar. Back closes the whole host activity.
 */
package com.xiaomi.channel.comic.comicsubchannel.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.view.BackTitleBar;
import com.base.view.SlidingTabLayout;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.comic.comicsubchannel.adpater.RankingListAdapter;
import com.xiaomi.channel.comic.comicsubchannel.view.RankingListView;
import com.xiaomi.channel.view.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankingListFragment extends BaseFragment {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private RankingListAdapter mRankingListAdapter;

    private CommonNavigator commonNavigator;
    BackTitleBar mTitleBar;


    /**
     * Runs on every page switch, whether by swipe or by tab tap.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            // dealTitle is called twice, once to test the title and once to set it.
            if (dealTitle(position) != null) {
                mTitleBar.setTitle(dealTitle(position));
            } else {
                mTitleBar.setTitle(getString(R.string.friends));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ranking_list, container, false);
    }

    @Override
    protected void bindView() {
        initView();
    }

    private void initView() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.back_title_bar);
        mTitleBar.applyDefaultStyle();
        mTitleBar.getBackBtn().setText(R.string.ranking_title);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mSlidingTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.tab_layout);
        mSlidingTabLayout.setCustomTabView(R.layout.topic_rank_detail_tab, R.id.tab_tv);
        mSlidingTabLayout.setTabTextColors(SlidingTabLayout.DEFAULT_TEXT_COLOR, R.color.black);
        mSlidingTabLayout.setSelectedIndicatorColorResources(R.color.highlight);

        mSlidingTabLayout.setIndicatorWidth(33);
        mSlidingTabLayout.setIndicatorHeight(2);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.rank_viewpager);

        mRankingListAdapter = new RankingListAdapter();
        // The two titles are matched by index to the two pages built below; the loop count and
        // dealTitle's range both assume exactly two pages.
        mRankingListAdapter.setPagerTitles(new String[]{"人气榜", "完结榜"});
        List<RankingListView> rankingListViews = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each page receives its index, 0 or 1, in its constructor.
            rankingListViews.add(new RankingListView(getContext(), i));
        }

        mRankingListAdapter.setPages(rankingListViews);
        mViewPager.setAdapter(this.mRankingListAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Selects the first tab before the pager is attached to the tab layout.
        mViewPager.setCurrentItem(0);

        mSlidingTabLayout.setViewPager(mViewPager);
    }

    public static void openFragment(BaseActivity fragmentActivity) {
        Bundle bundle = new Bundle();
        FragmentUtils.showFragment(fragmentActivity, R.id.main_act_container, RankingListFragment.class, bundle, true, false, null, true);
    }

    /**
     * Returns the adapter's title only for positions 0 and 1, the two pages built in initView. Any
     * other position, such as 2 or -1, yields an empty string, not null.
     */
    final String dealTitle(int position) {
        String title = "";
        if (position >= 0 && position <= 1) {
            title = (String) mRankingListAdapter.getPageTitle(position);
        }
        return title;
    }

    private void finish() {
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
