/*
 * Shows daily comic updates as a tab strip over a pager. bindView styles the title bar and tabs,
 * creates an empty adapter and the presenter, and requests the data. The adapter reaches the pager
 * only in onGetDailyUpdateSucceed, after pages and titles are built from the received items. On
 * failure the info is only logged and the pager stays without an adapter.
 */
package com.xiaomi.channel.comic.comicsubchannel.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.base.view.SlidingTabLayout;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.comic.comicsubchannel.adpater.DailyUpdateAdapter;
import com.xiaomi.channel.comic.comicsubchannel.presenter.DailyUpdatePresenter;
import com.xiaomi.channel.comic.comicsubchannel.view.DailyDetailView;
import com.xiaomi.channel.comic.comicsubchannel.view.IDailyUpdateView;
import com.xiaomi.channel.comic.model.ComicDailyUpdateItem;

import java.util.ArrayList;
import java.util.List;

public class DailyUpdateFragment extends BaseFragment
        implements IDailyUpdateView {

    private BackTitleBar mTitleBar;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private DailyUpdateAdapter mDailyUpdateAdapter;
    private DailyUpdatePresenter mDailyUpdatePresenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_daily_update, container, false);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected void bindView() {
        mTitleBar = mRootView.findViewById(R.id.title_bar);
        mTitleBar.applyDefaultStyle();
        mTitleBar.getBackBtn().setText(R.string.daily_update);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSlidingTabLayout = mRootView.findViewById(R.id.tab_layout);
        mSlidingTabLayout.setCustomTabView(R.layout.topic_wrap_detail_tab, R.id.tab_tv);
        // Unselected tab text is black.
        mSlidingTabLayout.setTabTextColor(SlidingTabLayout.STATE_DEFAULT, R.color.black);
        mSlidingTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mSlidingTabLayout.setIndicatorWidth(33);
        mSlidingTabLayout.setIndicatorHeight(2);
        mViewPager = mRootView.findViewById(R.id.viewpager);

        // Stays unattached until the success callback has filled it with pages and titles.
        mDailyUpdateAdapter = new DailyUpdateAdapter();
        mDailyUpdatePresenter = new DailyUpdatePresenter(this);
        mDailyUpdatePresenter.getDailyUpdate();
    }

    public static void openFragment(BaseActivity activity) {
        FragmentUtils.showFragment(activity, R.id.main_act_container, DailyUpdateFragment.class, null, true, false, null, true);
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
    public void onDailyUpdateFail(String info) {
        // Only logs; no empty or retry view is shown.
        MyLog.e(TAG, info);
    }

    @Override
    public void onGetDailyUpdateSucceed(List<ComicDailyUpdateItem> items) {
        List<DailyDetailView> pages = new ArrayList<>();
        // Sized to the item count so that each page gets exactly one title.
        String[] titles = new String[items.size()];
        // pages are built in reverse order of the received items
        for(int i = items.size() - 1; i >= 0; i--) {
            DailyDetailView view = new DailyDetailView(getContext());
            ComicDailyUpdateItem item = items.get(i);
            view.setDataList(item.getList());
            pages.add(view);

            // Mirrors the page order: with 3 items, i=2 writes titles[0] and i=0 writes titles[2],
            // so each title sits at its page's index.
            titles[items.size() - i - 1] = item.getTitle();
        }
        mDailyUpdateAdapter.setPagerTitles(titles);
        mDailyUpdateAdapter.setPages(pages);
        mViewPager.setAdapter(mDailyUpdateAdapter);
        // Selects the last page, which holds items[0], the first item received.
        mViewPager.setCurrentItem(items.size() - 1);
        // Binds the tabs only after the adapter is set, so they take their text from the titles.
        mSlidingTabLayout.setViewPager(mViewPager);
    }
}
