/*
 * Hosts two PersonPageBroadcastView pages in a ViewPager with a sliding tab strip: page 0 lists
 * posts in note style, page 1 lists broadcasts. The resume, pause, destroy, setBlank and refresh
 * calls are forwarded to the PersonPageAdapter that holds the pages, and the selected tab index is
 * kept for getCurPage.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.base.view.SlidingTabLayout;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class PersonPageView extends RelativeLayout {
    private static final String TAG = "PersonPageView";
    PersonPageAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Starts at 0 to match the first tab, the posts page, and changes only in onPageSelected.
     */
    int curPagePos = NOTE_PAGE_POS;
    public static final int NOTE_PAGE_POS = 0;

    public PersonPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.person_page_view, this);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager2);
        // A limit of 2 with only two pages keeps both pages alive when tabs switch.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setCustomTabView(R.layout.topic_detail_tab, R.id.tab_tv);
        mTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mTabLayout.setIndicatorWidth(33);
        mTabLayout.setIndicatorHeight(2);
        mPagerAdapter = new PersonPageAdapter();
        // Title order must match the page order added below: posts first, then broadcasts.
        mPagerAdapter.setPagerTitles(new String[]{getContext().getString(R.string.title_post), getContext().getString(R.string.channel_broadcast)});
        mViewPager.setAdapter(mPagerAdapter);
        List<PersonPageBroadcastView> pages = new ArrayList<>();
        // Pages are made with a type but no user, so nothing loads until refresh(uuid) is called.
        PersonPageBroadcastView notePages = new PersonPageBroadcastView(getContext(), PersonPageBroadcastView.PAGE_DATA_TYPE_POSTS);
        notePages.setNoteStyle(true);
        PersonPageBroadcastView broadcastPages = new PersonPageBroadcastView(getContext(), PersonPageBroadcastView.PAGE_DATA_TYPE_BROADCASTS);
        broadcastPages.setNoteStyle(false);
        pages.add(notePages);
        pages.add(broadcastPages);
        mPagerAdapter.setPages(pages);
        // The tab strip is bound only after the adapter has its titles and pages, so it can build
        // one tab per page.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change pauses the adapter before recording the new index.
                if (mPagerAdapter != null) {
                    mPagerAdapter.pause();
                }
                curPagePos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int getCurPage() {
        return curPagePos;
    }

    public void setBlank(boolean value) {
        mPagerAdapter.setBlank(value);
    }

    public void resume() {
        mPagerAdapter.resume();
    }

    public void pause() {
        mPagerAdapter.pause();
    }

    public void destroy() {
        mPagerAdapter.destroy();
    }

    public void refresh(long uuid) {
        mPagerAdapter.refresh(uuid);
    }
}
