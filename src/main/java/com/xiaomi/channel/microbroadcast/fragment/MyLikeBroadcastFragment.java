/*
 * Liked-content screen made of a title bar, a two-tab sliding strip and a ViewPager whose pages
 * are MomentsView subclasses held by a MyLikeAdapter. bindView builds the adapter, its titles and
 * its two pages, then attaches the tab strip to the pager. The adapter's pause, resume and destroy
 * calls follow page switches, fragment visibility, onPause and onDestroy. Back, whether from the
 * title bar or the system, finishes the hosting activity.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.view.BackTitleBar;
import com.base.view.SlidingTabLayout;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;
import com.xiaomi.channel.microbroadcast.moments.MyLikeAdapter;
import com.xiaomi.channel.microbroadcast.view.MyLikeBroadcastView;
import com.xiaomi.channel.microbroadcast.view.MyLikeNoteView;

import java.util.ArrayList;
import java.util.List;

public class MyLikeBroadcastFragment extends MyRxFragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private BackTitleBar mTitleBar;
    MyLikeAdapter mMyLikeBroadcastAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mylike_broadcast, container, false);
    }

    @Override
    protected void bindView() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getString(R.string.praised_broadcast));
        mTitleBar.getBackBtn().setOnClickListener(this);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager2);
        // A limit of 2 keeps both pages alive when switching tabs, so neither is rebuilt.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.tab_layout);
        mTabLayout.setCustomTabView(R.layout.topic_detail_tab, R.id.tab_tv);
        mTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mTabLayout.setIndicatorWidth(33);
        mTabLayout.setIndicatorHeight(2);
        mMyLikeBroadcastAdapter = new MyLikeAdapter();
        // Titles pair with pages by index: title_post goes with the note-style page and
        // channel_broadcast with the broadcast page.
        mMyLikeBroadcastAdapter.setPagerTitles(new String[]{getContext().getString(R.string.title_post),
                getContext().getString(R.string.channel_broadcast)});

        mViewPager.setAdapter(mMyLikeBroadcastAdapter);
        List<MomentsView> myLikeBroadcastPageList = new ArrayList<MomentsView>();
        MyLikeNoteView myLikeNoteView = new MyLikeNoteView(getContext());
        myLikeNoteView.setNoteStyle(true);
        MyLikeBroadcastView myLikeBroadcastView = new MyLikeBroadcastView(getContext());
        myLikeBroadcastView.setNoteStyle(false);
        myLikeBroadcastPageList.add(myLikeNoteView);
        myLikeBroadcastPageList.add(myLikeBroadcastView);
        mMyLikeBroadcastAdapter.setPages(myLikeBroadcastPageList);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mMyLikeBroadcastAdapter != null) {
                    mMyLikeBroadcastAdapter.pause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button routes here, and the activity is finished only when the
        // clicked view's id is back_iv.
        if (v.getId() == R.id.back_iv) {
            getActivity().finish();
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (mMyLikeBroadcastAdapter != null) {
            mMyLikeBroadcastAdapter.pause();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        if (mMyLikeBroadcastAdapter != null) {
            mMyLikeBroadcastAdapter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMyLikeBroadcastAdapter != null) {
            mMyLikeBroadcastAdapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMyLikeBroadcastAdapter != null) {
            mMyLikeBroadcastAdapter.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    public static void openFragment(FragmentActivity baseActivity) {
        FragmentUtils.showFragment(baseActivity, R.id.main_act_container, MyLikeBroadcastFragment.class, null, true, true, null, true);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }
}
