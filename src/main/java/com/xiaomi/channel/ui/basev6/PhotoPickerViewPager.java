/*
 * Hosts a row of tab buttons above a pager and keeps the two in step. addPage appends a tab view
 * to tabWidget and a page view to mViewList in the same call, so tab i always selects page i. A
 * tab tap goes through setCurrentTab, which moves the pager and highlights the tab. A swipe
 * reaches onPageSelected, which highlights the tab through switchTab and then notifies every
 * registered OnPageSelectedListener. currentTab starts at -1, meaning no tab has been selected
 * through these methods yet.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.base.app.GlobalData;
import com.xiaomi.channel.ui.base.XMTabHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PhotoPickerViewPager extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener {
    // the width of tab
    private int tabWidth = 0;
    // the number of tab
    private int tabCount = 0;

    // current tab
    private int currentTab = -1;

    /**
     * Pages in insertion order; the adapter hands out these same view objects, and each position
     * here matches the child index in tabWidget.
     */
    private ArrayList<View> mViewList = new ArrayList<View>();
    private LinearLayout  tabWidget;
    private MLViewPager      viewPager;
    private MLTabPageAdapter mMLTabPageAdapter ;
    /**
     * Being a Set, registering the same listener twice still gives it one callback per selection.
     */
    private Set<OnPageSelectedListener> mListeners;

    /**
     * Set when a tab is tapped and cleared once the pager's scroll state returns to 0, the idle
     * state.
     */
    private boolean mIsClick = false;
    
    public PhotoPickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMLTabPageAdapter = new MLTabPageAdapter();
        mListeners = Collections.synchronizedSet(new HashSet<OnPageSelectedListener>());
        init();
    }
    
    public void registerPageSelListener(OnPageSelectedListener listener){
        mListeners.add(listener);
    }
    
    public void unRegisterPageSelListener(OnPageSelectedListener listener){
        mListeners.remove(listener);
    }

    private void init() {
        View view = inflate(getContext(), R.layout.photo_tab_host, this);

        viewPager = (MLViewPager) view.findViewById(R.id.xm_tab_content);
        viewPager.setOffscreenPageLimit(3);
        tabWidget = (LinearLayout) view.findViewById(R.id.xm_tab_widget);

        
        viewPager.setAdapter(mMLTabPageAdapter);
        viewPager.setOnPageChangeListener(this);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        if(state == 0){
            mIsClick = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }


    //****************************pager view adapter *************************************************
    private class MLTabPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views come from mViewList and are reused, so removing the view detaches it and lets
            // instantiateItem add it back later without a second parent.
            // Guard against a position past the list end, since the index comes from the pager.
            if (position < mViewList.size()){
                container.removeView(mViewList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the stored view itself as the page key, which is what isViewFromObject
            // compares by identity.
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    
    // ******************************* callback interface
    public interface OnPageSelectedListener{
        public void onPageSelected(int position);
    }

    
    public void addPage(String title, View view){
        final LayoutInflater li = LayoutInflater.from(getContext());
        View tabView = li.inflate(R.layout.photo_picker_tab, null);
        TextView tv = (TextView) tabView.findViewById(R.id.btn_text);
        TextPaint tp = tv.getPaint(); 
        tp.setFakeBoldText(true);
        tv.setText(title);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        tabView.setLayoutParams(lp);
        tabWidget.addView(tabView);
        
        // Captured before the increment, so the first tab gets 0, the same index its page gets in
        // mViewList below.
        final int index = tabCount;
        if (tabView instanceof XMTabHost.ControlBottomOperationViewsCallBack) {
        }

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClick = true;
                setCurrentTab(index);
            }
        });
    
        tabCount++;

        // calculate the new tab's width again
        tabWidth = (GlobalData.SCREEN_WIDTH - getResources().getDimensionPixelSize(
                R.dimen.tab_host_padding)
                * 2)
                / tabCount;
        
        // Each add marks the first tab as selected again, while currentTab is left unchanged.
        tabWidget.getChildAt(0).setSelected(true);
        mViewList.add(view);
        mMLTabPageAdapter.notifyDataSetChanged();

    }
    
    public void showNewAlert(int index, boolean show){
        // Does nothing for the tab already shown or for an index outside 0..tabCount-1, so
        // getChildAt never returns null here.
        if(currentTab == index || index >= tabCount || index < 0) return;
        View v= tabWidget.getChildAt(index).findViewById(R.id.alert_image);
        if(show){
            v.setVisibility(View.VISIBLE);
        }else{
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int index) {
        switchTab(index);
        // Listeners run after the highlight is updated, so getCurrentTab already returns index
        // inside their callbacks.
        for(OnPageSelectedListener listener : mListeners){
            listener.onPageSelected(index);
        }
    }
    
    private void switchTab(int index) {
        // Skips the loop when the tab is already current; otherwise exactly one tab ends selected
        // and all others cleared.
        if (currentTab != index) {

            for (int i = 0; i < tabCount; i++) {
                if (i == index) {
                    tabWidget.getChildAt(i).setSelected(true);
                } else {
                    tabWidget.getChildAt(i).setSelected(false);
                }
            }
            currentTab = index;
        }
        
    }

    public void setCurrentTab(int index) {
        // Moves the pager and also calls switchTab directly; if the pager's selection callback
        // reaches switchTab too, whichever call runs second finds currentTab equal and does
        // nothing.
        if (currentTab != index) {
            viewPager.setCurrentItem(index);
            switchTab(index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setScrollable(boolean isScrollable){
        viewPager.setScrollable(isScrollable);
    }

}
