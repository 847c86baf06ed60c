/*
 * Combines a row of equally weighted tab views with a paging view so that tapping a tab and
 * swiping a page stay in step. Each addPage call inflates one tab, appends its page to mViewList
 * and notifies the inner adapter, which adds and removes those same page views in the pager
 * container. Tab i and page i share the index i. Selection flows from the pager's onPageSelected
 * into switchTab, which highlights one tab and records currentTab, then out to every registered
 * OnPageSelectedListener, while setCurrentTab drives the pager from code.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PhotoPickerViewPager extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener {   
	private MLViewPager viewPager;
	
	private LinearLayout tabWidget;
	
	/**
	 * Recomputed on each addPage as the screen width minus the padding on both sides, split evenly
	 * by tabCount; with a 1080px screen, 30px padding and 3 tabs this gives (1080 - 60) / 3 = 340.
	 */
	private int tabWidth = 0;
	
	private int tabCount = 0;
	
	/**
	 * Starts at -1, so the first switchTab or setCurrentTab call with index 0 is not skipped by
	 * their currentTab != index checks.
	 */
	private int currentTab = -1;
	private ArrayList<View> mViewList = new ArrayList<View>();
	private MLTabPageAdapter mMLTabPageAdapter = new MLTabPageAdapter();

	/**
	 * Being a set, registering the same listener twice still notifies it only once.
	 */
	private Set<OnPageSelectedListener> mListeners = Collections.synchronizedSet(new HashSet<OnPageSelectedListener>());
	
	/**
	 * Set by a tab tap and cleared again once scrolling returns to idle.
	 */
	private boolean mIsClick = false;

    public PhotoPickerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public void registerPageSelListener(OnPageSelectedListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterPageSelListener(OnPageSelectedListener listener) {
        mListeners.remove(listener);
    }
    
	private void init() {
		View view = inflate(getContext(), R.layout.photo_tab_host, this);
		viewPager = (MLViewPager) view.findViewById(R.id.xm_tab_content);
		// Keeps up to three pages on either side of the current one attached, so with only a few
		// tabs the pages are rarely destroyed and re-added.
		viewPager.setOffscreenPageLimit(3);
		tabWidget = (LinearLayout) view.findViewById(R.id.xm_tab_widget);
		
		viewPager.setAdapter(mMLTabPageAdapter);
		// Routes page changes to onPageSelected below, which keeps the tab highlight in step with
		// swipes.
		viewPager.setOnPageChangeListener(this);
	}

	
	@Override
	public void onPageScrollStateChanged(final int state) {
		// 0 is the idle scroll state
		if(state == 0){
			mIsClick = false;
		}
	}

	@Override
	public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
	}
	
	public void addPage(String title, View pageView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_picker_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.btn_text);
        TextPaint tp =  tv.getPaint();
        tp.setFakeBoldText(true);
        tv.setText(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        view.setLayoutParams(lp);

        tabWidget.addView(view);
        // Captured before tabCount is incremented, so this tab's click selects the page appended
        // to mViewList at the same index.
        final int index = tabCount;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	mIsClick = true;
                setCurrentTab(index);
            }
        });
        tabCount++;
        
        tabWidth = (GlobalData.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.tab_host_padding) * 2 )/tabCount;

        // Marks the first tab selected every time a page is added, although currentTab stays -1
        // until a page is selected or setCurrentTab runs.
        tabWidget.getChildAt(0).setSelected(true);
        mViewList.add(pageView);
        // Makes the adapter re-read getCount so the pager shows the new page.
        mMLTabPageAdapter.notifyDataSetChanged();
	}
	
	public void showNewAlert(int tabIndex, boolean isVisible) {
		// The tab currently shown never has its alert changed; calls for it are ignored.
		if (currentTab == tabIndex) {
			return;
		}
		
		// Indices outside 0 to tabCount - 1 are ignored.
		if(tabIndex < tabCount && tabIndex >= 0) {
			View tabView = tabWidget.getChildAt(tabIndex).findViewById(R.id.alert_image);
			if(isVisible){
				tabView.setVisibility(View.VISIBLE);
			}else{
				tabView.setVisibility(View.INVISIBLE);
			}
		}
        
	}


	@Override
	public void onPageSelected(final int position) {
		// The highlight is updated before the listeners run, so getCurrentTab already returns
		// position inside their callbacks.
		switchTab(position);
        for (OnPageSelectedListener listener : mListeners) {
            listener.onPageSelected(position);
        }
    }
    
	private void switchTab(int index) {
		if (currentTab != index) {
			for (int i=0; i<tabCount; i++) {
				if (i== index) {
					tabWidget.getChildAt(i).setSelected(true);
				}else{
					tabWidget.getChildAt(i).setSelected(false);
				}
			}
			currentTab = index;
		}
    }
    
    /**
     * Calling switchTab after setCurrentItem makes the highlight follow index whether or not the
     * pager reports a page change; switchTab does nothing when currentTab already equals index.
     */
    public void setCurrentTab(int index) {
		if (currentTab != index) {
			viewPager.setCurrentItem(index);
			switchTab(index);
		}
    }

    public int getCurrentTab() {
        return currentTab;
    }
    /**
     * Serves the views in mViewList directly as pager items, so each page object is its own view,
     * which is what isViewFromObject compares.
     */
    private class MLTabPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position < mViewList.size()) {
				container.removeView(mViewList.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same stored instance is added each time, and a view that still has a parent
			// cannot be added again, so destroyItem must remove it before it is instantiated
			// again.
			View child = mViewList.get(position);
			container.addView(child);
			return child;
		}
	}

    public interface OnPageSelectedListener {
        public void onPageSelected(int index);
    }

	public void setScrollable(boolean scrollable) {
		viewPager.setScrollable(scrollable);
	}
}
