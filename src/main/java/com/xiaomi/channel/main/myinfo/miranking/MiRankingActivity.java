package com.xiaomi.channel.main.myinfo.miranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.miranking.sub.SubMiRankingView;
import com.xiaomi.channel.main.myinfo.miranking.view.SlidingTabTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 米聊排行榜：经验榜和金币榜两个标签页，每页内再分总榜和周榜
 */
public class MiRankingActivity extends BaseAppActivity {
    private SlidingTabTitleBar mTitleBar;
    private ViewPager mViewPager;
    private MiRankingPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_ranking_layout);
        mTitleBar = (SlidingTabTitleBar) findViewById(R.id.sliding_tab_title_bar);
        mTitleBar.getBackBtn().setOnClickListener(v -> finish());
        mTitleBar.getMoreBtn().setVisibility(View.GONE);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new MiRankingPagerAdapter();
        // 标题顺序与页面顺序一致：经验榜在前，金币榜在后
        mPagerAdapter.setPagerTitles(new String[]{getString(R.string.experience), getString(R.string.gold)});
        List<SubMiRankingView> pages = new ArrayList<>();
        pages.add(new SubMiRankingView(this, SubMiRankingView.EXPERIENCE_RANKING));
        pages.add(new SubMiRankingView(this, SubMiRankingView.GOLD_RANKING));
        mPagerAdapter.setPages(pages);
        mViewPager.setAdapter(mPagerAdapter);
        mTitleBar.getTabLayout().setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mPagerAdapter != null) {
            mPagerAdapter.destroy();
        }
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, MiRankingActivity.class);
        activity.startActivity(intent);
    }
}
