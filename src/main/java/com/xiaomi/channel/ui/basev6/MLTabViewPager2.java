/*
 * A LinearLayout that joins a row of tab indicator views, a swipeable pager of Fragments and a
 * bottom operation bar. addTab inflates an indicator, appends it to the row, creates the Fragment
 * by reflection and appends it to the list the adapter pages over. setFragmentManager must run
 * before addTab, because addTab notifies the adapter that setFragmentManager creates. Clicks go
 * through setCurrentTab and swipes through onPageSelected; both reach switchTab, which updates
 * indicator selection and currentTab. During a swipe, onPageScrolled drives
 * changeOperationViewWithAnimation, which swaps the bar to a neighbouring tab's data and slides it
 * vertically with the scroll offset.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.adapter.XMTabAdapter;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.base.XMTabHost;

import java.util.ArrayList;

public class MLTabViewPager2 extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener{
	/**
	 * Holds one indicator per tab, at the same index as the tab's Fragment in mFragments.
	 */
	private LinearLayout tabWidget;
	private MLViewPager viewPager;
	private int tabCount = 0;
    /**
     * Stays -1 until a tab is first selected, and getCurrentFragment returns null in that state.
     */
    private int currentTab = -1;
    /**
     * Passed to the adapter in setFragmentManager; addTab appends to it and then notifies that
     * adapter.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;
	private XMTabAdapter mMLTabPageAdapter;
	private BottomOperationViewV6 mBottomOperationView;
	private ArrayList<BottomOperationViewV6.OperationViewData> mOperationData;
	/**
	 * Set by a click on a different tab and cleared when scrolling goes idle; while it is set, the
	 * swipe-driven bar animation is skipped and the swipe origin is not recaptured.
	 */
	private boolean mIsClick = false;
	/**
	 * The tab that was current when the scroll started; while it is -1 or outside mFragments, the
	 * bar animation does nothing.
	 */
	private int mCurrentTabBeforePageScrolling = -1;
	/**
	 * Records whether the bar is showing the left neighbour's operations during the current swipe,
	 * so the refill happens once per crossing.
	 */
	private boolean mHasChangeViewWhenScrollToLeft;
	private boolean mHasChangeViewWhenScrollToRight;
	/**
	 * Offset from the previous scroll callback, kept after snapping; an unchanged offset skips all
	 * work.
	 */
	private float mLastPositionOffset = 0;

	public MLTabViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View view = inflate(getContext(), R.layout.ml_tab_viewpager_2, this);
		viewPager = (MLViewPager) view.findViewById(R.id.xm_tab_content);
		// Keeps three pages on each side of the current one attached, so their Fragments are not
		// destroyed while paging.
		viewPager.setOffscreenPageLimit(3);
		tabWidget = (LinearLayout) view.findViewById(R.id.xm_tab_widget);
		viewPager.setOnPageChangeListener(this);
		mBottomOperationView = (BottomOperationViewV6) view.findViewById(R.id.bottom_operation_view);
	}

	/**
	 * Must be called before addTab, or addTab's notifyDataSetChanged hits a null adapter.
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
		mMLTabPageAdapter = new XMTabAdapter(mFragmentManager, mFragments);
		viewPager.setAdapter(mMLTabPageAdapter);
	}
	
	/**
     * 返回当前选中的Fragment，尚未选中任何Tab时返回null
     */
    public Fragment getCurrentFragment() {
        Fragment tabActivityFragment = null;
        if(currentTab >= 0) {
            tabActivityFragment = mFragments.get(currentTab);
        }
        return tabActivityFragment;
    }
    
    /**
     * 添加一个Tab，并创建对应的内容Fragment
     * @param tag Tab 标题
     * @param fragment 内容Fragment的类，用于创建实例
     * @param bundle 未使用
     * @return 新建的Fragment，创建失败时为null
     */
	public Fragment addTab(final String tag, Class<?> fragment, Bundle bundle) {
		Fragment mTabActivityFragment = null;
		try {
			View tabIndicator = LayoutInflater.from(getContext()).inflate(
					R.layout.music_tab, null);
			// The background depends on position: index 0 gets the left-edge drawable, index 2 the
			// right-edge one, and every other index the centre one, so with four tabs index 3 is
			// also styled as a centre tab.
			if(tabCount == 0){
				tabIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_detail_left_pressed_light));
			}else if(tabCount ==2){
				tabIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_detail_right_pressed_light));

			}else{
				tabIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_detail_center_pressed_light));
			}
			TextView tv = (TextView) tabIndicator.findViewById(R.id.btn_text);
			tv.setText(tag);
			// A width of 0 with weight 1 gives each indicator an equal share of the row's width.
			LayoutParams lp = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			tabIndicator.setLayoutParams(lp);
			tabWidget.addView(tabIndicator);
			// Captured before tabCount is incremented, so the listener keeps this tab's own
			// position.
			final int index = tabCount;
			if(tabIndicator instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
				XMTabHost.ControlBottomOperationViewsCallBack controlViewCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) tabIndicator;
				controlViewCallBack.setViews(mBottomOperationView, null, null);
			}
			tabIndicator.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Only a click on a different tab sets mIsClick, which suppresses the swipe
					// animation for the page change the pager then performs.
					if (currentTab != index) {
						mIsClick = true;
					}
					setCurrentTab(index);
				}
			});
			tabCount++;	
			// Marks the first indicator selected after every add, whatever currentTab is.
			tabWidget.getChildAt(0).setSelected(true);
			// Needs an accessible no-argument constructor; InstantiationException or
			// IllegalAccessException is logged and null is returned.
			mTabActivityFragment = (Fragment) fragment.newInstance();
			mFragments.add(mTabActivityFragment);
			mMLTabPageAdapter.notifyDataSetChanged();
		} catch (InstantiationException e) {
			MyLog.e(e);
		} catch (IllegalAccessException e) {
			MyLog.e(e);
		}

		return mTabActivityFragment;
	}

	/**
	 * Does nothing if tab is already current; otherwise it selects only the matching indicator,
	 * records currentTab and notifies the Fragment.
	 */
	private void switchTab(int tab) {
        if (currentTab != tab) {
			for (int i = 0; i < tabCount; i++) {
				if (i == tab) {					
					tabWidget.getChildAt(i).setSelected(true);                                   
				} else {
					tabWidget.getChildAt(i).setSelected(false);
				}
			}

            currentTab = tab;
            // Every tab Fragment must be a BaseTabHostFragment, or this cast throws; a Fragment
            // that is not yet added gets no onSelected call.
            if(mFragments.get(tab).isAdded()) {
            	((BaseTabHostFragment)mFragments.get(tab)).onSelected();
            }
            // An offset of 0 can only reset the bar's translation to 0, and only if the last
            // offset differed and no click is active.
            changeOperationViewWithAnimation(tab, 0);
        }
	}

	/**
	 * Applies the new tab's bar data at once, with no animation: the bar is shown and filled when
	 * the Fragment supplies a non-null list, and hidden otherwise. tab must be a valid index into
	 * mFragments.
	 */
	public void setCurrentTab(int tab) {
		if (currentTab != tab){
			viewPager.setCurrentItem(tab);
			switchTab(tab);
			Fragment fragment = mFragments.get(tab);
			if(null != fragment) {
			    if(fragment instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
			        XMTabHost.ControlBottomOperationViewsCallBack controlViewCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) fragment;
			        if(controlViewCallBack.getOperationViewDataList() != null) {
			        	mBottomOperationView.setVisibility(View.VISIBLE);
			        	mBottomOperationView.changeOperationViews(controlViewCallBack.getOperationViewDataList());
			        	mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
			        }else{
			        	mBottomOperationView.setVisibility(View.GONE);
			        }      
			    }else{
			    	mBottomOperationView.changeOperationViews(null);
			    	mBottomOperationView.setVisibility(View.GONE);
			    }
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the left one of the two pages on screen, and positionOffset in [0,1) is how
		// far the right one has come in.
		changeOperationViewWithAnimation(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		switchTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The origin is recaptured on every state change unless a click is in progress, so a drag
		// records the tab it started from.
		if(!mIsClick) {
			mCurrentTabBeforePageScrolling = currentTab;
		}
		// Idle ends the gesture: the offset memory, both side flags and the click flag are reset
		// for the next swipe.
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			mLastPositionOffset = 0;
			mHasChangeViewWhenScrollToLeft = false;
			mHasChangeViewWhenScrollToRight = false;
			mIsClick = false;
		}
	}
	
	// 手势滑动时根据偏移量切换底部操作栏的内容，并做位移动画
	private void changeOperationViewWithAnimation(int position, float positionOffset) {
		// Skipped during click-driven changes and whenever the swipe origin is unknown or out of
		// range.
		if(mIsClick || mCurrentTabBeforePageScrolling < 0 || mCurrentTabBeforePageScrolling >= mFragments.size()) {
			return;
		}
		if(Math.abs(positionOffset - mLastPositionOffset) > 0) {
			Fragment fragment = mFragments.get(mCurrentTabBeforePageScrolling);
			XMTabHost.ControlBottomOperationViewsCallBack currentControlViewCallBack = null;
			if(fragment instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
				currentControlViewCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) fragment;
			}
			// Offsets within 0.02 of either end snap to it, so the translation reaches exactly 0
			// or full height; for example, 0.985 becomes 1.
			if(positionOffset >= 0.98f) {
				positionOffset = 1f;
			}else if(positionOffset <= 0.02f) {
				positionOffset = 0f;
			}
			// A position of origin-1 means the left page is partly visible, so the user is swiping
			// toward the left tab and the offset falls from 1 toward 0. Every other position is
			// handled as a move to the right.
			if(position == (mCurrentTabBeforePageScrolling-1)) {
				Fragment fragmentLeft = mFragments.get(position);
				XMTabHost.ControlBottomOperationViewsCallBack leftControlViewCallBack = null;
				if(fragmentLeft instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
					leftControlViewCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) fragmentLeft;
				}
				// Past 0.45 the left tab dominates. The bar is refilled once with its data and
				// slides back up: at 0.45 it sits 0.9 of a height down, and at 0 it is back in
				// place. Between 0.45 and 0.5 nothing changes.
				if(positionOffset > 0&& positionOffset <= 0.45f) {
					if(!mHasChangeViewWhenScrollToLeft) {
						mBottomOperationView.removeAllViewsAndReturn();
		            	if(leftControlViewCallBack != null && leftControlViewCallBack.getOperationViewDataList() != null) {
		            		mBottomOperationView.setVisibility(View.VISIBLE);
		            		for(BottomOperationViewV6.OperationViewData data : leftControlViewCallBack.getOperationViewDataList()) {
		            			mBottomOperationView.addOperationView(data);
		            			mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
		            		}
		            	}
		            	mHasChangeViewWhenScrollToLeft = true;
					}
					mBottomOperationView.setChildViewsTranslationY(2 * positionOffset * mBottomOperationView.getOperationViewHeight());
				}else if(positionOffset >= 0.5f){
					// Returning past the midpoint restores the origin tab's data, once.
					if(mHasChangeViewWhenScrollToLeft) {
						mBottomOperationView.removeAllViews();
						if(currentControlViewCallBack != null && currentControlViewCallBack.getOperationViewDataList() != null) {
		            		mBottomOperationView.setVisibility(View.VISIBLE);
		            		for(BottomOperationViewV6.OperationViewData data : currentControlViewCallBack.getOperationViewDataList()) {
		            			mBottomOperationView.addOperationView(data);
		            			mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
		            		}
		            	}
						mHasChangeViewWhenScrollToLeft = false;
					}
					// The origin's bar slides down as the swipe begins: offset 1 gives 0, offset
					// 0.75 gives half the height, and 0.5 gives a full height.
					mBottomOperationView.setChildViewsTranslationY(Math.min(2 * (1 - positionOffset), 1) * mBottomOperationView.getOperationViewHeight());
				}else if(positionOffset == 0) {
					mBottomOperationView.setChildViewsTranslationY(0);
				}
			}else {
				Fragment fragmentRight;
				// Clamped to the last index, so on the last tab the right neighbour is the tab
				// itself.
				int rightIndex = (mCurrentTabBeforePageScrolling) + 1;
				if(rightIndex >= mFragments.size()) {
					rightIndex = mFragments.size()-1;
				}
				fragmentRight = mFragments.get(rightIndex);
	            XMTabHost.ControlBottomOperationViewsCallBack rightControlViewCallBack = null;
	            if(fragmentRight instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
	            	rightControlViewCallBack = (XMTabHost.ControlBottomOperationViewsCallBack) fragmentRight;
	            }
	            // Swiping right, the offset rises from 0. At 0.55 or more the bar is refilled once
	            // with the right tab's data and rises back: 0.8 gives 0.4 of a height, and 1 gives
	            // 0.
	            if(positionOffset >= 0.55f) {
	            	if(!mHasChangeViewWhenScrollToRight) {
	            		mBottomOperationView.removeAllViewsAndReturn();
		            	if(rightControlViewCallBack != null && rightControlViewCallBack.getOperationViewDataList() != null) {
		            		mBottomOperationView.setVisibility(View.VISIBLE);
		            		for(BottomOperationViewV6.OperationViewData data : rightControlViewCallBack.getOperationViewDataList()) {
		            			mBottomOperationView.addOperationView(data);
		            			mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
		            		}
		            	}
		            	mHasChangeViewWhenScrollToRight = true;
	            	}
	            	float translation = 2 * (1 - positionOffset) * mBottomOperationView.getOperationViewHeight();
	            	mBottomOperationView.setChildViewsTranslationY(translation);
	            }else if(positionOffset > 0 && positionOffset <= 0.5f){
	            	if(mHasChangeViewWhenScrollToRight) {
	            		mBottomOperationView.removeAllViews();
	        			if(currentControlViewCallBack != null && currentControlViewCallBack.getOperationViewDataList() != null) {
		            		mBottomOperationView.setVisibility(View.VISIBLE);
		            		for(BottomOperationViewV6.OperationViewData data : currentControlViewCallBack.getOperationViewDataList()) {
		            			mBottomOperationView.addOperationView(data);
		            			mBottomOperationView.getOperationView(0).getDoudouNameTv().setTextColor(getResources().getColor(R.color.class_A));
		            		}
		            	}
	    				mHasChangeViewWhenScrollToRight = false;
	            	}	            
					// The origin's bar slides out first: 0.3 gives 0.6 of a height, and 0.5 gives
					// a full height. Between 0.5 and 0.55 nothing changes.
					float translation = Math.min(2 * positionOffset,1) * mBottomOperationView.getOperationViewHeight();
					mBottomOperationView.setChildViewsTranslationY(translation);
	            }else if(positionOffset == 0) {
					mBottomOperationView.setChildViewsTranslationY(0);
				}
			}
		}
		// Stored after snapping, so 0.99 followed by 0.995 both become 1 and the second call is
		// skipped.
		mLastPositionOffset = positionOffset;
	}

}
