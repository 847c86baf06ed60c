/*
 * Builds a swipeable tab host: a row of equal-width tab headers above a pager of fragments, plus a
 * bottom bar of operation buttons whose contents follow the selected fragment. Tabs are added one
 * at a time by addTab, which creates both the header view and the fragment and appends the
 * fragment to the list the pager adapter reads, so setFragmentManager has to run first. Taps go
 * through setCurrentTab and swipes through the pager listener callbacks; both end in switchTab,
 * which updates header selection and currentTab. While a drag is in progress,
 * changeOperationViewWithAnimation slides the bottom buttons down and swaps in the neighbouring
 * fragment's buttons near the midpoint, using the scroll-state fields to remember where the drag
 * began.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.ui.adapter.XMTabAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;

public class MLTabViewPager2 extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener {
	private static final String TAG = "MLTabViewPager2";
    private LinearLayout tabWidget;
    private MLViewPager viewPager;
    private int tabCount = 0;
    /**
     * Index of the selected tab; it stays -1 until the first switchTab, so getCurrentFragment
     * returns null before then.
     */
    private int currentTab = -1;
    private FragmentManager mFragmentManager;

    private XMTabAdapter mMLTabPageAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<BottomOperationViewV6.OperationViewData> mOperationData;
    private BottomOperationViewV6 mBottomOperationView;
    /**
     * True from a tap on a different tab until the pager reports the idle scroll state; while set,
     * the bottom-bar animation is skipped and the drag start tab is not overwritten.
     */
    private boolean mIsClick = false;
    /**
     * Tab that was selected when the current drag started; the animation compares scrolled
     * positions against it and does nothing while it is -1.
     */
    private int mCurrentTabBeforePageScrolling = -1;
    /**
     * These two flags record whether the bottom bar currently shows the left or right neighbour's
     * buttons during a drag, so each swap and each restore happens once per crossing rather than
     * on every scroll callback.
     */
    private boolean mHasChangeViewWhenScrollToLeft;
    private boolean mHasChangeViewWhenScrollToRight;
    /**
     * Offset seen by the previous animation step, stored after snapping; an unchanged offset skips
     * the animation work.
     */
    private float mLastPositionOffset = 0;

    public MLTabViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = inflate(getContext(),
                R.layout.ml_tab_viewpager_2, this);
        viewPager = (MLViewPager)v.findViewById(R.id.xm_tab_content);
        viewPager.setOffscreenPageLimit(3);
        tabWidget = (LinearLayout)v.findViewById(R.id.xm_tab_widget);
        viewPager.setOnPageChangeListener(this);
        mBottomOperationView = (BottomOperationViewV6) v.findViewById(R.id.bottom_operation_view);
    }

    public void setFontSize() {

        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());

    }

	/**
	 * Picks tab label and bottom-bar text sizes from the saved text size setting: values 0 and 1
	 * use the larger pair, 16.67dp for the label and 14.67dp for the bar, and any other value the
	 * smaller 10.67dp and 11.33dp. The dp values are converted to pixels first, which is why
	 * COMPLEX_UNIT_PX is passed. The bar size is reapplied each time a tab is added.
	 */
	private void setFontSizeForTab (View v){
        if(v==null){
            MyLog.w(TAG + " setFontSizeForTab view == null");
            return;
        }
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if((TextSizeUtils.sCurrentFontSize == 0)||(TextSizeUtils.sCurrentFontSize == 1)){
            View btn_text = v.findViewById(R.id.btn_text);
            if(btn_text!=null&& btn_text instanceof TextView){
                TextView tv = (TextView)btn_text;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(16.67F));
            }
            if(mBottomOperationView!=null){
                mBottomOperationView.setFontSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(14.67F));
            }
        }else{
            View btn_text = v.findViewById(R.id.btn_text);
            if(btn_text!=null&&btn_text instanceof TextView){
                TextView tv = (TextView)btn_text;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(10.67F));
            }
            if(mBottomOperationView!=null){
                mBottomOperationView.setFontSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(11.33F));
            }
        }
	}
	
    /**
     * Creates the adapter over the shared mFragments list, so fragments appended later appear once
     * addTab notifies it; this must be called before addTab, which calls notifyDataSetChanged on
     * this adapter.
     */
    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
        mMLTabPageAdapter = new XMTabAdapter(mFragmentManager, mFragments);
        viewPager.setAdapter(mMLTabPageAdapter);
    }

    public BottomOperationViewV6 getBottomOperationViewV6() {
        return mBottomOperationView;
    }

    /**
     * Returns null while no tab has been selected, that is while currentTab is -1.
     */
    public Fragment getCurrentFragment(){
        if (currentTab>=0){
            return mFragments.get(currentTab);
        }else {
            return null;
        }
    }

    /**
     * Appends a header view and a new fragment at index tabCount, keeping header i and fragment i
     * in step. The fragment is built with its no-argument constructor; on InstantiationException
     * or IllegalAccessException the error is logged and null returned, after the header view has
     * already been added and tabCount raised.
     */
    public Fragment addTab(String tabString, Class<?> fragmentClass, Bundle args) {
        try {
            Fragment fragment = null;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.music_tab, null);
            // Index 0 gets the left background, index 2 the right one and every other index the
            // center one, so three tabs read as left, center, right.
            if (tabCount == 0) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_detail_left_pressed_light));
            } else if (tabCount == 2) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_detail_right_pressed_light));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_detail_center_pressed_light));
            }
            TextView tv = (TextView) view.findViewById(R.id.btn_text);
            tv.setText(tabString);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            view.setLayoutParams(params);

            tabWidget.addView(view);
            // Captured before tabCount is incremented so the click listener keeps this tab's own
            // index.
            final int index = tabCount;
            if (view instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
                XMTabHost.ControlBottomOperationViewsCallBack operationViewsCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) view;
                operationViewsCallBack.setViews(mBottomOperationView, null, null);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a different tab marks the change as a click so the scroll callbacks
                    // it triggers skip the drag animation; tapping the selected tab leaves the
                    // flag alone.
                    if (currentTab != index) {
                        mIsClick = true;
                    }
                    setCurrentTab(index);
                }
            });

            tabCount++;
            // The first header is marked selected after every add, even though currentTab stays -1
            // until a tab is actually set.
            tabWidget.getChildAt(0).setSelected(true);

            fragment = (Fragment) fragmentClass.newInstance();
            mFragments.add(fragment);
            setFontSizeForTab(view);
            // Lets the pager pick up the newly appended fragment; this throws if
            // setFragmentManager has not created the adapter yet.
            mMLTabPageAdapter.notifyDataSetChanged();
            return fragment;

        } catch (InstantiationException e) {
            MyLog.e(e);
        } catch (IllegalAccessException e) {
            MyLog.e(e);
        }
        return null;

    }

    /**
     * Does nothing when index is already current, which makes the repeated calls from
     * setCurrentTab and onPageSelected harmless. onSelected is only sent to fragments already
     * attached, and every tab fragment is cast to BaseTabHostFragment here. The final call passes
     * offset 0, which can only set the bar translation back to 0, and only when a drag start is
     * known and the last offset was not 0.
     */
    private void switchTab(int index) {
        if (currentTab != index) {
            for (int i = 0; i < tabCount; i++) {
                if (i == index) {
                    tabWidget.getChildAt(i).setSelected(true);
                } else {
                    tabWidget.getChildAt(i).setSelected(false);
                }
            }
            currentTab = index;
            if (mFragments.get(index).isAdded()) {
                ((BaseTabHostFragment)mFragments.get(index)).onSelected();
            }
            changeOperationViewWithAnimation(index, 0);
        }
    }

    /**
     * Moves the pager first, then calls switchTab; if the pager's listener already ran switchTab
     * for this index, the second call returns at once. The bottom bar is then rebuilt from the new
     * fragment's operation data: shown with its buttons when the fragment supplies a list, hidden
     * otherwise.
     */
    public void setCurrentTab(int index) {
        if (currentTab != index) {
            viewPager.setCurrentItem(index);
            switchTab(index);
            Fragment fragment = mFragments.get(index);
            if (fragment != null) {
                if (fragment instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
                    XMTabHost.ControlBottomOperationViewsCallBack operationViewsCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) fragment;
                    if (operationViewsCallBack.getOperationViewDataList() != null) {
                        mBottomOperationView.setVisibility(View.VISIBLE);
                        mBottomOperationView.changeOperationViews(operationViewsCallBack.getOperationViewDataList());
                        mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
                    } else {
                        mBottomOperationView.setVisibility(View.GONE);
                    }
                } else {
                    mBottomOperationView.changeOperationViews(null);
                    mBottomOperationView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        changeOperationViewWithAnimation(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        switchTab(position);
    }

    /**
     * Every scroll state change outside a click records the selected tab as the drag start, so the
     * tab on screen when dragging begins is captured.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (!mIsClick) {
            mCurrentTabBeforePageScrolling = currentTab;
        }
        // 0: scroll state idle
        if (state == 0) {
            // Once the pager settles, the per-drag state is cleared, which also ends any click
            // suppression.
            mLastPositionOffset = 0;
            mHasChangeViewWhenScrollToLeft = false;
            mHasChangeViewWhenScrollToRight = false;
            mIsClick = false;
        }
    }

    /**
     * Offsets come from onPageScrolled, where position is the left page of the two on screen and
     * positionOffset runs from 0 to 1 toward the right page. Buttons slide down by up to the bar's
     * operation view height as the drag nears the middle and back up as it approaches a page, with
     * the neighbour's buttons swapped in past the midpoint.
     */
    private void changeOperationViewWithAnimation(int position, float positionOffset) {
        if(mIsClick){
           return;
        }
        // Ignores calls until a drag start has been recorded and only while it is a valid fragment
        // index.
        if (mCurrentTabBeforePageScrolling >= 0 && mCurrentTabBeforePageScrolling < mFragments.size()) {
            // Compares the raw offset with the last snapped one; an equal value skips the
            // animation.
            if (Math.abs(positionOffset - mLastPositionOffset) > 0) {
                Fragment fragment = mFragments.get(mCurrentTabBeforePageScrolling);
                XMTabHost.ControlBottomOperationViewsCallBack currentCallBack = null;
                if (fragment instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
                    currentCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) fragment;
                }

                // Offsets within 0.02 of either end snap to 0 or 1, so the bar lands exactly at
                // rest and the == 0 branches can fire.
                if (positionOffset >= 0.98) {
                    positionOffset = 1;
                } else if (positionOffset <= 0.02) {
                    positionOffset = 0;
                }


                // A position one below the start tab means the left neighbour is coming in, with
                // the offset falling from 1 toward 0 as it is revealed.
                if (position == mCurrentTabBeforePageScrolling - 1) {
                    Fragment futureFragment = mFragments.get(position);
                    XMTabHost.ControlBottomOperationViewsCallBack futureCallBack = null;
                    if (futureFragment instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
                        futureCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) futureFragment;
                    }

                    // Left page mostly on screen: swap its buttons in once, then translate by 2 ×
                    // offset × height, so 0.45 gives 0.9 of the height and 0.1 gives 0.2, reaching
                    // 0 when fully shown. Offsets between 0.45 and 0.5 change nothing.
                    if (positionOffset > 0 && positionOffset <= 0.45) {
                        if (!mHasChangeViewWhenScrollToLeft) {
                            mBottomOperationView.removeAllViewsAndReturn();
                            if (futureCallBack != null && futureCallBack.getOperationViewDataList() != null) {
                                mBottomOperationView.setVisibility(View.VISIBLE);
                                for (BottomOperationViewV6.OperationViewData data : futureCallBack.getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                    mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
                                }
                            }
                            mHasChangeViewWhenScrollToLeft = true;
                        }
                        mBottomOperationView.setChildViewsTranslationY(2 * positionOffset * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset >= 0.5) {
                        if (mHasChangeViewWhenScrollToLeft) {
                            mBottomOperationView.removeAllViews();
                            if (currentCallBack != null && currentCallBack.getOperationViewDataList() != null) {
                                mBottomOperationView.setVisibility(View.VISIBLE);
                                for (BottomOperationViewV6.OperationViewData data : currentCallBack.getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                    mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
                                }
                            }
                            mHasChangeViewWhenScrollToLeft = false;
                        }
                        mBottomOperationView.setChildViewsTranslationY(Math.min(2 * (1 - positionOffset), 1) * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset == 0) {
                        mBottomOperationView.setChildViewsTranslationY(0);
                    }
                } else {
                    // Any other position is handled as a drag toward the right neighbour, clamped
                    // to the last fragment when the start tab is the last one.
                    int futurePosition = mCurrentTabBeforePageScrolling + 1;

                    Fragment futureFragment = mFragments.get(futurePosition >= mFragments.size() ? (mFragments.size() - 1) : futurePosition);
                    XMTabHost.ControlBottomOperationViewsCallBack futureCallBack = null;
                    if (futureFragment instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
                        futureCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) futureFragment;
                    }

                    // Right page past 0.55: swap its buttons in once; 2 × (1 − offset) × height
                    // gives 0.9 of the height at 0.55 and 0 at 1.
                    if (positionOffset >= 0.55) {
                        if (!mHasChangeViewWhenScrollToRight) {
                            mBottomOperationView.removeAllViewsAndReturn();
                            if (futureCallBack != null && futureCallBack.getOperationViewDataList() != null) {
                                mBottomOperationView.setVisibility(View.VISIBLE);
                                for (BottomOperationViewV6.OperationViewData data : futureCallBack.getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                    mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
                                }
                            }
                            mHasChangeViewWhenScrollToRight = true;
                        }
                        mBottomOperationView.setChildViewsTranslationY(2 * (1 - positionOffset) * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset > 0 && positionOffset <= 0.5) {
                        if (mHasChangeViewWhenScrollToRight) {
                            mBottomOperationView.removeAllViews();
                            if (currentCallBack != null && currentCallBack.getOperationViewDataList() != null) {
                                mBottomOperationView.setVisibility(View.VISIBLE);
                                for (BottomOperationViewV6.OperationViewData data : currentCallBack.getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                    mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
                                }
                            }
                            mHasChangeViewWhenScrollToRight = false;
                        }
                        mBottomOperationView.setChildViewsTranslationY(Math.min(2 * positionOffset, 1) * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset == 0) {
                        mBottomOperationView.setChildViewsTranslationY(0);
                    }
                }
            }
            mLastPositionOffset = positionOffset;
        }
    }


}
