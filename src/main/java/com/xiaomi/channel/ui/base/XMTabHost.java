/*
 * Hosts a row of tab views above a swipeable pager of fragments and keeps three things in step:
 * the selected tab view, the pager page, and a shared bottom operation bar whose buttons come from
 * whichever fragment is active. addTab creates each fragment by reflection, appends it to the list
 * the adapter reads, and wires a tap handler on its tab view. setFragmentManager must run before
 * addTab, because addTab notifies the adapter. Page changes from taps or swipes all end in
 * switchTab, which updates selection state and tells the fragments they were selected or
 * deselected. While the user drags, the pager callbacks slide the bar's buttons out and swap in
 * the neighbouring fragment's set past a threshold, and when scrolling settles the bar is checked
 * against the current fragment.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.adapter.XMTabAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6.OperationViewData;
import com.xiaomi.channel.ui.basev6.MLViewPager;
import com.xiaomi.channel.ui.preference.AccessibilitySettingActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;

import java.util.ArrayList;

public class XMTabHost extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener{
    /**
     * Inflates the layout into this view and looks up every child view the other methods use. The
     * pager keeps up to three pages on either side of the current one, so with four tabs or fewer
     * every page stays within that limit.
     */
    public XMTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.xm_tab_host, this);
        
        mViewPager = (MLViewPager) view.findViewById(R.id.xm_tab_content);
        mViewPager.setOffscreenPageLimit(3);
        mTabWidget = (LinearLayout) view.findViewById(R.id.xm_tab_widget);
        // extra horizontal padding for the English locale
        if (!TextUtils.isEmpty(AccessibilitySettingActivity.currentLocaleKey)
                && AccessibilitySettingActivity.currentLocaleKey
                        .equalsIgnoreCase(AccessibilitySettingActivity.ENGLISH.toString())) {
            // Top and bottom padding are read first so that setPadding changes only the left and
            // right edges.
            int paddingTop = mTabWidget.getPaddingTop();
            int paddingBottom = mTabWidget.getPaddingBottom();
            int padding = getResources().getDimensionPixelSize(R.dimen.tab_host_padding_english);
            mTabWidget.setPadding(padding, paddingTop, padding, paddingBottom);
        }
        
        mViewPager.setOnPageChangeListener(this);
        
        mBottomOperationView = (BottomOperationViewV6) view.findViewById(R.id.bottom_operation_view);
        mBottomOperationResultContainer = (ViewGroup) view.findViewById(R.id.bottom_operation_result_container);
        mBottomSpiltLine = view.findViewById(R.id.bottom_split_line);
        mBottomOperationView.setBackgroundDrawable(null);
        // A tap on the bar goes to the current fragment only if it implements the callback. Before
        // any tab is selected, getCurrentFragment returns null and the tap is dropped.
        mBottomOperationView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment cf = getCurrentFragment();
                if (cf != null && cf instanceof ControlBottomOperationViewsCallBack) {
                    ControlBottomOperationViewsCallBack callBack = (ControlBottomOperationViewsCallBack) cf;
                    callBack.onClickBottomOperationView();
                }
            }
        });
        mTitleLeftIv = (ImageView) view.findViewById(R.id.tab_title_left_iv);
        mTitleRightIv = (ImageView) view.findViewById(R.id.tab_title_right_iv);
        mTitleLeftAlertIv = (ImageView) view.findViewById(R.id.tab_title_left_alert_iv);
        mTitleLeftIv.setVisibility(View.VISIBLE);
        mTitleRightIv.setVisibility(View.VISIBLE);
    }

    public void setTitleLeftClickListener(OnClickListener listener) {
        mTitleLeftIv.setOnClickListener(listener);
    }

    public void setTitleRightClickListener(OnClickListener listener) {
        mTitleRightIv.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden alert takes no layout space.
     */
    public void setTitleLeftAlertVisibility(boolean isVisibility) {
        mTitleLeftAlertIv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the adapter over the same list that addTab appends to, so later tabs reach the pager
     * through notifyDataSetChanged. This must be called before the first addTab, which uses
     * mAdapter directly.
     */
    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
        mAdapter = new XMTabAdapter(mFragmentManager, mFragments);
        mViewPager.setAdapter(mAdapter);
    }

    public LinearLayout getTabWidget() {
        return mTabWidget;
    }

    /**
     * Tab views are added in the same order as fragments, so this index matches the pager page and
     * the fragment index.
     */
    public View getTabView(int index) {
        return mTabWidget.getChildAt(index);
    }

    /**
     * Pager pages in tab order. One index into this list, the tab widget's children and the pager
     * items all refer to the same tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private LinearLayout mTabWidget;
    private FragmentManager mFragmentManager;
    private XMTabAdapter mAdapter;
    private MLViewPager mViewPager;
    /**
     * Index of the selected tab, or -1 until the first switchTab. Both getCurrentFragment and the
     * onDisselected call rely on the -1 sentinel.
     */
    private int mCurrentTab = -1;
    private XMOnTabChangedListener mTabChangedListener;
    /**
     * True while a drag has swapped a neighbour's buttons into the bottom bar. This lets the swap
     * run once per threshold crossing and be undone if the drag turns back.
     */
    private boolean mHasChangeViewWhenScrollToLeft;
    private boolean mHasChangeViewWhenScrollToRight;
    /**
     * Offset from the last onPageScrolled, used to skip repeat calls whose offset has not moved.
     */
    private float mLastPositionOffset = 0.0f;
    
    public static interface XMOnTabChangedListener{
        public void onTabChanged(int currentTab);
    }

    /**
     * Implemented by fragments that supply buttons for the shared bottom bar. addTab hands them
     * the bar views once; the host then reads their data lists when swapping buttons and forwards
     * bar taps and tab changes to them.
     */
    public interface ControlBottomOperationViewsCallBack {
        public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLine,
                ViewGroup bottomOperationResultContainer);

        public void setCurrentBottomOperationView();

        public ArrayList<OperationViewData> getOperationViewDataList();

        public void onClickBottomOperationView();
    }
    
    public static final String CONTENT_AREA_TAG = "content_area";

	/**
	 * Number of tabs added so far. Each new tab captures this value as its index before it is
	 * incremented.
	 */
	private int mTabCount;
	private View mBottomSpiltLine;
	private BottomOperationViewV6 mBottomOperationView;
	private ViewGroup mBottomOperationResultContainer;
    private ImageView mTitleLeftIv;
    private ImageView mTitleRightIv;
    private ImageView mTitleLeftAlertIv;

    /**
     * Tab whose buttons the bar showed when the current drag began.
     * changeOperationViewWithAnimation judges paging back or forward relative to it.
     */
    private int mCurrentTabBeforePageScrolling = 0;

    /**
     * Set by a tab tap that changes tabs, so the pager scroll it triggers neither re-records the
     * starting tab nor animates the bar. Cleared when scrolling goes idle.
     */
    private boolean mIsClick = false;

    /**
     * Creates the fragment through its no-argument constructor, so clss must name a Fragment
     * subclass that has one. If instantiation fails, the error is logged and null is returned with
     * nothing added. switchTab casts every fragment to BaseTabHostFragment, so the class must also
     * extend that.
     */
    public Fragment addTab(View tab, Class<?> clss, Bundle args){
        Fragment fragment = null;
        try {
            fragment = (Fragment) clss.newInstance();
            fragment.setArguments(args);
            mFragments.add(fragment);
            ControlBottomOperationViewsCallBack callBack = null;
            if (fragment instanceof ControlBottomOperationViewsCallBack) {
                callBack = (ControlBottomOperationViewsCallBack) fragment;
                callBack.setViews(mBottomOperationView, mBottomSpiltLine, mBottomOperationResultContainer);
            }
            mAdapter.notifyDataSetChanged();
            
            // Zero width with weight 1 splits the row evenly, e.g. four tabs each get a quarter of
            // the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            tab.setLayoutParams(layoutParams);
            mTabWidget.addView(tab);
            
            
            // Captured before mTabCount++ so the first tab gets index 0, the second 1, and so on.
            final int index = mTabCount;
            final ControlBottomOperationViewsCallBack callback0 = callBack;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a second tap within 500 ms is forwarded to the fragment instead of switching tabs
                    Long lastClickTime = (Long)v.getTag(R.id.about_version);
                    // The previous tap time lives in the tab view's own tag, so each tab times its
                    // repeat taps separately.
                    long curClickTime = System.currentTimeMillis();
                    v.setTag(R.id.about_version, curClickTime);
 
                    // Example: taps at 1000 ms and 1300 ms differ by 300, so the second counts as
                    // a repeat and goes to the fragment; taps at 1000 and 1600 differ by 600, so
                    // the second is a fresh tap.
                    if(lastClickTime == null || curClickTime - lastClickTime > 500){
                        mIsClick = true;
                    } else {
                        mIsClick = false;
                    }
                    
                    if(mIsClick) {
                        // mIsClick stays true only when the tap really changes tabs, which
                        // suppresses the drag animation during the pager's own scroll. Tapping the
                        // already selected tab clears it, and setCurrentTab then does nothing.
                        mIsClick = mCurrentTab != index;
                        setCurrentTab(index);
                    } else {
                        if (callback0 != null) {
                            callback0.onClickBottomOperationView();
                        }
                    }
                }
            });
            mTabCount++;
            
            // Re-marks the first tab view as selected after every add, since no switchTab has run
            // yet.
            mTabWidget.getChildAt(0).setSelected(true);
        } catch (InstantiationException e) {
            MyLog.e(e);
        } catch (IllegalAccessException e) {
            MyLog.e(e);
        }
        return fragment;
    }
    
    /**
     * Does nothing when newTab is already current. Otherwise it selects only the new tab view,
     * notifies the listener, and deselects the old fragment before recording the new index.
     * onSelected is sent only if the new fragment is already added to its manager.
     */
    private void switchTab(int newTab) {
        if (mCurrentTab != newTab) {
            for (int i = 0; i < mTabCount; i++) {
                if (i == newTab) {
                    mTabWidget.getChildAt(i).setSelected(true);
                } else {
                    mTabWidget.getChildAt(i).setSelected(false);
                }
            }
            if (mTabChangedListener != null) {
                mTabChangedListener.onTabChanged(newTab);
            }
            
            // Skipped on the first switch, while mCurrentTab is still -1 and there is no previous
            // fragment.
            if(mCurrentTab > -1){
                ((BaseTabHostFragment)mFragments.get(mCurrentTab)).onDisselected();
            }
            mCurrentTab = newTab;
            if(mFragments.get(newTab).isAdded()){
                ((BaseTabHostFragment)mFragments.get(newTab)).onSelected();
            }
            
            // With offset 0, this at most resets the button translation to 0. That happens only
            // when a drag left mLastPositionOffset nonzero and no tab tap is in progress.
            changeOperationViewWithAnimation(newTab, 0);
        }
    }

    /**
     * Moves the pager first. If the pager reports the change through onPageSelected, switchTab has
     * already run and the direct call finds nothing to change. Afterwards the new fragment is
     * asked to put its own buttons into the bar.
     */
    public void setCurrentTab(int newTab) {
        if (mCurrentTab != newTab) {
            mViewPager.setCurrentItem(newTab);
            switchTab(newTab);
            Fragment f = mFragments.get(newTab);
            if (f != null && f instanceof ControlBottomOperationViewsCallBack) {
                ControlBottomOperationViewsCallBack callBack = (ControlBottomOperationViewsCallBack)f;
                callBack.setCurrentBottomOperationView();
            }
        }
    }   

    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The starting tab is re-read on each state change unless a tap caused the scroll. It defaults
     * to 0 before any tab is selected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    	if (!mIsClick) {
            mCurrentTabBeforePageScrolling = mCurrentTab == -1 ? 0 : mCurrentTab;
        }
    	
        // 0: scrolling has come to rest
        if (state == 0) {
            // Clearing the swap flags and the last offset lets the next drag start clean. The
            // final check rebuilds the bar if the animation left it showing another fragment's
            // buttons.
            mLastPositionOffset = 0;
            mHasChangeViewWhenScrollToLeft = false;
            mHasChangeViewWhenScrollToRight = false;
            mIsClick = false;
            insureCorrectBottomOperationView();
        }
    }

    /**
     * Runs on every frame of a drag or settle; positionOffset is the fraction the page at position
     * has moved toward position + 1.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        changeOperationViewWithAnimation(position, positionOffset);
        mLastPositionOffset = positionOffset;
    }
    
    /**
     * Compares the tag on the bar's first button with the ddTag of the current fragment's first
     * data item, and rebuilds the bar without animation only on a mismatch. Nothing happens if the
     * bar has no first button, no tab is selected, or the fragment supplies no data.
     */
    private void insureCorrectBottomOperationView() {
        int code = MyLog.ps("insureCorrectBottomOperationView");
        View v = mBottomOperationView.getOperationView(0);
        if (v != null) {
            String viewTag = (String) v.getTag();
            Fragment cf = getCurrentFragment();
            if (cf != null && cf instanceof ControlBottomOperationViewsCallBack) {
                ControlBottomOperationViewsCallBack callBack = (ControlBottomOperationViewsCallBack) cf;
                ArrayList<OperationViewData> list = callBack.getOperationViewDataList();
                if ((list != null) && (list.size() > 0)) {
                    if (!list.get(0).ddTag.equals(viewTag)) {
                        mBottomOperationView.changeOperationViewsWithoutAnimation(list);
                    }
                }
            }
        }
        
        MyLog.pe(code);
    }
    
    /**
     * Drives the bar during a swipe, starting from the fragment at mCurrentTabBeforePageScrolling.
     * A position one below that tab means paging back, so the offset falls from 1 toward 0; any
     * other position is treated as paging forward. Offsets within 0.02 of either end snap to 0 or
     * 1 so the buttons settle exactly.
     */
    private void changeOperationViewWithAnimation(int position, float positionOffset) {
        if (!mIsClick) {
            if (Math.abs(positionOffset - mLastPositionOffset) > 0) {
                Fragment f = mFragments.get(mCurrentTabBeforePageScrolling);
                if ( f instanceof ControlBottomOperationViewsCallBack) {
                    ControlBottomOperationViewsCallBack currentCallBack = (ControlBottomOperationViewsCallBack) f;
                    if (positionOffset >= 0.98F) {
                        positionOffset = 1.0F;
                    } else if (positionOffset <= 0.02F) {
                        positionOffset = 0.0F;
                    }
                    // Paging back: from offset 1 down to 0.5, the current buttons slide down by (1
                    // - offset) * height * 2, e.g. height 100 and offset 0.8 give 40. At 0.45 or
                    // less, the previous fragment's buttons replace them and rise from 90 toward 0
                    // as the offset falls. Strictly between 0.45 and 0.5 nothing moves.
                    if (position == mCurrentTabBeforePageScrolling - 1) { // 向左滑
                        ControlBottomOperationViewsCallBack previousCallBack = mFragments.get(position) instanceof ControlBottomOperationViewsCallBack
                                ? (ControlBottomOperationViewsCallBack) mFragments.get(position) : null;
                        if ((positionOffset <= 0.45F) && (positionOffset > 0.0F)) {
                            if (!mHasChangeViewWhenScrollToLeft) {
                                mBottomOperationView.removeAllViewsAndReturn();
                                if (previousCallBack != null) {
                                    for (OperationViewData data : previousCallBack
                                            .getOperationViewDataList()) {
                                        mBottomOperationView.addOperationView(data);
                                    }
                                }
                                mHasChangeViewWhenScrollToLeft = true;
                            }
                            mBottomOperationView
                                    .setChildViewsTranslationY(positionOffset
                                            * mBottomOperationView.getOperationViewHeight() * 2);
                            return;
                        }

                        if (positionOffset >= 0.5F) {
                            if (mHasChangeViewWhenScrollToLeft) {
                                mBottomOperationView.removeAllViews();
                                for (OperationViewData data : currentCallBack
                                        .getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                }
                                mHasChangeViewWhenScrollToLeft = false;
                            }
                            mBottomOperationView
                                    .setChildViewsTranslationY((1 - positionOffset)
                                            * mBottomOperationView.getOperationViewHeight() * 2);
                            return;
                        }

                        if (positionOffset == 0) {
                            mBottomOperationView.setChildViewsTranslationY(0);
                            return;
                        }
                    } else { // 向右滑
                        // Paging forward: the neighbour index is clamped to the last fragment, so
                        // on the last tab the current fragment is its own neighbour. Up to 0.5,
                        // the current buttons slide by offset * height * 2, e.g. 0.3 with height
                        // 100 gives 60. From 0.55, the next fragment's buttons take over and rise
                        // from 90 to 0 as the offset reaches 1. Above 0.5 and below 0.55 nothing
                        // moves.
                        int next = mCurrentTabBeforePageScrolling + 1;
                        next = next < mFragments.size() ? next : mFragments.size() - 1;
                        ControlBottomOperationViewsCallBack nextCallBack = mFragments.get(next) instanceof ControlBottomOperationViewsCallBack
                                ? (ControlBottomOperationViewsCallBack) mFragments.get(next) : null;

                        if (positionOffset >= 0.55f) {
                            if (!mHasChangeViewWhenScrollToRight) {
                                mBottomOperationView.removeAllViewsAndReturn();
                                if (nextCallBack != null && nextCallBack.getOperationViewDataList() != null
                                        && nextCallBack.getOperationViewDataList().size() > 0) {
                                    for (OperationViewData data : nextCallBack
                                            .getOperationViewDataList()) {
                                        mBottomOperationView.addOperationView(data);
                                    }
                                }
                                mHasChangeViewWhenScrollToRight = true;
                            }
                            mBottomOperationView
                                    .setChildViewsTranslationY((1 - positionOffset)
                                            * mBottomOperationView.getOperationViewHeight() * 2);
                            return;
                        }

                        if (positionOffset <= 0.5f && positionOffset > 0f) {
                            if (mHasChangeViewWhenScrollToRight) { // 如果未发生过视图的添加，则不必执行以下操作
                                mBottomOperationView.removeAllViews();
                                for (OperationViewData data : currentCallBack
                                        .getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                }
                                mHasChangeViewWhenScrollToRight = false;
                            }
                            mBottomOperationView.setChildViewsTranslationY(positionOffset * 2
                                    * mBottomOperationView.getOperationViewHeight());
                            return;
                        }
                        if (positionOffset == 0) {
                            mBottomOperationView.setChildViewsTranslationY(0);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the pager when a page becomes selected, and routed through the same switchTab used
     * by taps.
     */
    @Override
    public void onPageSelected(int position) {
        switchTab(position);
    }
    
    public void setOnTabChangedListener(XMOnTabChangedListener xmOnTabChangeListener) {
        mTabChangedListener = xmOnTabChangeListener;
    }

    /**
     * Returns null until a tab has been selected.
     */
    public Fragment getCurrentFragment() {
        return mCurrentTab >= 0 ? mFragments.get(mCurrentTab) : null;
    }
    
    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setScrollable(boolean scrollable){
        mViewPager.setScrollable(scrollable);
    }
}
