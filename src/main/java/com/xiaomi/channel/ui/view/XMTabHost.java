/*
 * A horizontal tab host that pairs a row of tab views with a swipeable fragment pager and a shared
 * bottom operation bar. Each addTab call creates a fragment, appends it to the list the adapter
 * reads, and wires a click handler on its tab view. Tab switches from clicks or swipes go through
 * switchTab, which updates the selected tab view, notifies the listener and the old and new
 * fragments, and records mCurrentTab. During a drag, onPageScrolled swaps and slides the bottom
 * bar's views between the starting fragment's set and its neighbour's. When the pager goes idle,
 * the bar is checked against the current fragment's data.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.ui.adapter.XMTabAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6.OperationViewData;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;

public class XMTabHost extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener {

    public static final String CONTENT_AREA_TAG = "content_area";
    private FragmentManager mFragmentManager;

    private MLViewPager mViewPager;
    private LinearLayout mTabWidget;
    private BottomOperationViewV6 mBottomOperationView;
    private ViewGroup mBottomOperationResultContainer;
    private View mBottomSpiltLine;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private XMTabAdapter mAdapter;
    /**
     * -1 means no tab has been selected yet; getCurrentFragment returns null in that state.
     */
    private int mCurrentTab = -1;
    private float mLastPositionOffset = 0;
    /**
     * Set once the bar has swapped to the previous fragment's views during a drag, so the swap
     * runs only once per crossing; cleared when it swaps back or the pager goes idle.
     */
    private boolean mHasChangeViewWhenScrollToLeft;
    private boolean mHasChangeViewWhenScrollToRight;
    /**
     * Index the current drag started from; onPageScrollStateChanged records it and
     * changeOperationViewWithAnimation uses it to pick which fragments' views to show.
     */
    private int mCurrentTabBeforePageScrolling = 0;
    /**
     * True while a tab switch started by a click is in progress, so the resulting page scroll does
     * not drive the bottom bar animation; reset when the pager goes idle.
     */
    private boolean mIsClick = false;

    private MLDraweeView mTitleLeftIv;
    private ImageView mTitleRightIv;
    private ImageView mTitleLeftAlertIv;
    
    public XMTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.xm_tab_host, this);
        mViewPager = (MLViewPager) view.findViewById(R.id.xm_tab_content);
        // Keeps up to three pages on each side of the current one alive, so nearby tab fragments
        // are not destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mTabWidget = (LinearLayout) view.findViewById(R.id.xm_tab_widget);
        
        // The English locale gets wider horizontal tab padding; otherwise, when the font-size
        // setting is 0 or 1, the padding is 1.5 times that dimension. Top and bottom padding are
        // kept from the layout.
        if(!TextUtils.isEmpty(AccessibilitySettingActivity.currentLocaleKey) && AccessibilitySettingActivity.currentLocaleKey.equalsIgnoreCase(AccessibilitySettingActivity.ENGLISH.toString())) {
        	int paddingTop = mTabWidget.getPaddingTop();
        	int paddingBottom = mTabWidget.getPaddingBottom();
        	int padding = getResources().getDimensionPixelSize(R.dimen.tab_host_padding_english);
        	mTabWidget.setPadding(padding, paddingTop, padding, paddingBottom);
        } else if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1){
        	int paddingTop = mTabWidget.getPaddingTop();
        	int paddingBottom = mTabWidget.getPaddingBottom();
        	int padding = (int)(getResources().getDimensionPixelSize(R.dimen.tab_host_padding_english)*1.5f);
        	mTabWidget.setPadding(padding, paddingTop, padding, paddingBottom);
        }
        
        mViewPager.setOnPageChangeListener(this);
        mBottomOperationView = (BottomOperationViewV6) view.findViewById(R.id.bottom_operation_view);
        mBottomOperationResultContainer = (ViewGroup) view.findViewById(R.id.bottom_operation_result_container);
        mBottomSpiltLine = view.findViewById(R.id.bottom_split_line);
        mBottomOperationView.setBackgroundDrawable(null);
        
        mTitleLeftIv = (MLDraweeView)view.findViewById(R.id.tab_title_left_iv);
        mTitleRightIv = (ImageView)view.findViewById(R.id.tab_title_right_iv);
        mTitleLeftAlertIv = (ImageView)view.findViewById(R.id.tab_title_left_alert_iv);
        mTitleLeftIv.setVisibility(View.VISIBLE);
        mTitleRightIv.setVisibility(View.VISIBLE);
    }
    
    public MLDraweeView getTitleLeftIv(){
        return mTitleLeftIv;
    }
    
    public void setTitleLeftClickListener(android.view.View.OnClickListener listener){
        mTitleLeftIv.setOnClickListener(listener);
    }
    
    public void setTitleRightClickListener(android.view.View.OnClickListener listener){
        mTitleRightIv.setOnClickListener(listener);
    }
    
    public void setTitleLeftAlertVisibility(boolean isVisibility){
    	mTitleLeftAlertIv.setVisibility(isVisibility? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the tab adapter; must be called before adding tabs.
     * 
     * @param fm FragmentManager
     */
    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
        // The adapter is given the same list that addTab appends to, so each new fragment shows up
        // after notifyDataSetChanged.
        mAdapter = new XMTabAdapter(mFragmentManager, mFragments);
        mViewPager.setAdapter(mAdapter);
    }

    public LinearLayout getTabWidget() {
        return mTabWidget;
    }

    public View getTabView(int index) {
        return mTabWidget.getChildAt(index);
    }

    private int mTabCount;
    /**
     * Requires setFragmentManager first, since it uses mAdapter. The fragment class needs a public
     * no-arg constructor; if instantiation fails, the error is logged, nothing is added, and null
     * is returned.
     */
    public Fragment addTab(View view, Class<?> fragmentClass, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(args);
            mFragments.add(fragment);
            ControlBottomOperationViewsCallBack callBack = null;
            if (fragment instanceof ControlBottomOperationViewsCallBack) {
                callBack = (ControlBottomOperationViewsCallBack) fragment;
                // Each callback fragment receives the same shared bottom bar, split line and
                // result container, so they all draw into one bar.
                callBack.setViews(mBottomOperationView, mBottomSpiltLine, mBottomOperationResultContainer);
            }
            mAdapter.notifyDataSetChanged();
            // Zero width with weight 1 makes all tab views share the row width equally.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setLayoutParams(lp);
            mTabWidget.addView(view);
            // The tab index is fixed at the count before this tab is added, so tabs are numbered
            // in the order they were added.
            final int index = mTabCount;
            final ControlBottomOperationViewsCallBack callback0 = callBack;
            // A second click within 500 ms goes to the fragment instead of switching tabs.
            view.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The last click time is stored as a tag on the tab view, keyed by its id. For
                    // example, clicks at 1000 ms and 1400 ms are 400 ms apart, which is within
                    // 500, so the second click goes to the fragment callback.
                    Long lastClickTime = (Long) v.getTag(v.getId());
                    long curClickTime = System.currentTimeMillis();
                    v.setTag(v.getId(), curClickTime);
                    if (lastClickTime != null && (curClickTime - lastClickTime) <= 500L) {
                        mIsClick = false;
                    } else {
                        mIsClick = true;
                    }
                    if (mIsClick) {
                        // Clicking the already-current tab leaves mIsClick false, because no page
                        // change will follow.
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
            // Marks the first tab view as selected after each addition, so the first tab looks
            // selected before any tab is made current.
            mTabWidget.getChildAt(0).setSelected(true);
        } catch (InstantiationException e) {
            MyLog.e(e);
        } catch (IllegalAccessException e) {
            MyLog.e(e);
        }
        return fragment;
    }

    /**
     * No-op when index is already current. Every fragment in the list must be a
     * BaseTabHostFragment because of the casts. The new fragment gets onSelected only if it is
     * already added to its activity.
     */
    private void switchTab(int index) {
        if (mCurrentTab != index) {
            for (int i = 0; i < mTabCount; i++) {
                if (i == index) {
                    mTabWidget.getChildAt(i).setSelected(true);
                } else {
                    mTabWidget.getChildAt(i).setSelected(false);
                }
            }
            if (mTabChangedListener != null) {
                mTabChangedListener.onTabChanged(index);
            }

            if(mCurrentTab >-1){
                ((BaseTabHostFragment)mFragments.get(mCurrentTab)).onDisselected();
            }
            mCurrentTab = index;
                          
            if(mFragments.get(index).isAdded()) {
                ((BaseTabHostFragment)mFragments.get(index)).onSelected();
            }
            // Passing offset 0 moves the bar's views back to their rest position when the switch
            // did not come from a click.
            changeOperationViewWithAnimation(mCurrentTab, 0);
        }
    }

    /**
     * setCurrentItem can itself report the change through onPageSelected, which calls switchTab;
     * the guard in switchTab then makes the following call do nothing.
     * setCurrentBottomOperationView still runs, letting the fragment set up its bar.
     */
    public void setCurrentTab(int index) {
        if (mCurrentTab != index) {
            mViewPager.setCurrentItem(index);
            switchTab(index);
            Fragment f = mFragments.get(index);
            if(f != null) {
                if (f instanceof ControlBottomOperationViewsCallBack) {
                    ControlBottomOperationViewsCallBack callBack = (ControlBottomOperationViewsCallBack) f;
                    callBack.setCurrentBottomOperationView();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIsClick == false) {
            // When a drag is not click-driven, the tab it starts from is recorded, with 0 used if
            // no tab is current yet.
            mCurrentTabBeforePageScrolling = mCurrentTab == -1 ? 0 : mCurrentTab;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastPositionOffset = 0;
            mHasChangeViewWhenScrollToLeft = false;
            mHasChangeViewWhenScrollToRight = false;
            mIsClick = false;
            // Once scrolling stops, the bar may still show a neighbour's views from an unfinished
            // drag, so it is checked against the current fragment.
            insureCorrectBottomOperationView();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        changeOperationViewWithAnimation(position, positionOffset);
        mLastPositionOffset = positionOffset;
    }
    
    /**
     * Compares the first operation view's tag with the first data item's ddTag from the current
     * fragment. On a mismatch, the bar is rebuilt without animation. It does nothing when the bar
     * has no views or the data list is empty.
     */
    private void insureCorrectBottomOperationView() {
        View v = mBottomOperationView.getOperationView(0);
        if (v != null) {
            String viewTag = (String) v.getTag();
            Fragment cf = getCurrentFragment();
            if (cf != null && cf instanceof ControlBottomOperationViewsCallBack) {
                ControlBottomOperationViewsCallBack callBack = (ControlBottomOperationViewsCallBack) cf;
                ArrayList<OperationViewData> list = callBack.getOperationViewDataList();
                if (list != null && list.size() > 0) {
                    if (!list.get(0).ddTag.equals(viewTag)) {
                        mBottomOperationView.changeOperationViewsWithoutAnimation(list);
                    }
                }
            }
        }
    }
    
    private void changeOperationViewWithAnimation(int position, float positionOffset) {
        // Runs only for non-click scrolls whose offset actually changed, and only when the
        // starting fragment implements the callback.
        if (mIsClick == false && (Math.abs(positionOffset - mLastPositionOffset) > 0)) {
            Fragment f = null;
            f = mFragments.get(mCurrentTabBeforePageScrolling);
            ControlBottomOperationViewsCallBack currentCallBack = null;
            if (f instanceof ControlBottomOperationViewsCallBack) {
                currentCallBack = (ControlBottomOperationViewsCallBack) f;

                // Offsets within 0.02 of either end are snapped to 0 or 1, so the bar settles
                // fully.
                if (positionOffset >= 0.98f) {
                    positionOffset = 1;
                } else if (positionOffset <= 0.02f) {
                    positionOffset = 0;
                }

                // A position one below the starting tab means the drag is toward the previous
                // page, and the offset shrinks from 1 toward 0 as it is revealed. Any other
                // position is treated as a drag toward the next page.
                if (position == mCurrentTabBeforePageScrolling - 1) {
                    Fragment previousFragment = mFragments.get(position);
                    ControlBottomOperationViewsCallBack previousCallBack = previousFragment instanceof ControlBottomOperationViewsCallBack
                            ? (ControlBottomOperationViewsCallBack) previousFragment : null;
                    if (positionOffset > 0 && positionOffset <= 0.45f) {
                        if (!mHasChangeViewWhenScrollToLeft) {
                            mBottomOperationView.removeAllViewsAndReturn();
                            if (previousCallBack != null) {
                                for (OperationViewData data : previousCallBack.getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                }
                            }
                            mHasChangeViewWhenScrollToLeft = true;
                        }
                        // The views slide by twice the offset times their height. For example,
                        // offset 0.25 moves them by half their height; at 0.45 and below they are
                        // the previous fragment's views.
                        mBottomOperationView.setChildViewsTranslationY(positionOffset * 2 * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset >= 0.500f) {
                        if (mHasChangeViewWhenScrollToLeft) {
                            mBottomOperationView.removeAllViews();
                            for (OperationViewData data : currentCallBack.getOperationViewDataList()) {
                                mBottomOperationView.addOperationView(data);
                            }
                            mHasChangeViewWhenScrollToLeft = false;
                        }
                        // Past the midpoint, the starting fragment's views come back. For example,
                        // offset 0.8 gives (1-0.8)*2 = 0.4 of the height. Offsets between 0.45 and
                        // 0.5 change nothing.
                        mBottomOperationView.setChildViewsTranslationY(Math.min((1 - positionOffset) * 2, 1) * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset == 0) {
                        mBottomOperationView.setChildViewsTranslationY(0);
                    }
                } else {
                    int nextPosition = mCurrentTabBeforePageScrolling + 1;
                    // The next index is clamped to the last fragment, so a drag from the last tab
                    // reads the last fragment itself.
                    Fragment nextFragment = mFragments.get(nextPosition >= mFragments.size() ? mFragments.size() - 1 : nextPosition);
                    ControlBottomOperationViewsCallBack nextCallBack = nextFragment instanceof ControlBottomOperationViewsCallBack
                            ? (ControlBottomOperationViewsCallBack) nextFragment : null;
                    if (positionOffset >= 0.55f) {
                        if (!mHasChangeViewWhenScrollToRight) {
                            mBottomOperationView.removeAllViewsAndReturn();
                            if (nextCallBack != null && nextCallBack.getOperationViewDataList() != null && nextCallBack.getOperationViewDataList().size() > 0) {
                                for (OperationViewData data : nextCallBack.getOperationViewDataList()) {
                                    mBottomOperationView.addOperationView(data);
                                }
                            }
                            mHasChangeViewWhenScrollToRight = true;
                        }
                        // At offset 0.55 and above, the next fragment's views are shown. For
                        // example, 0.7 gives (1-0.7)*2 = 0.6 of the height, reaching 0 as the page
                        // lands.
                        mBottomOperationView.setChildViewsTranslationY((1 - positionOffset) * 2 * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset > 0.0f && positionOffset <= 0.5f) {
                        if (mHasChangeViewWhenScrollToRight) {
                            mBottomOperationView.removeAllViews();
                            for (OperationViewData data : currentCallBack.getOperationViewDataList()) {
                                mBottomOperationView.addOperationView(data);
                            }
                            mHasChangeViewWhenScrollToRight = false;
                        }
                        // In (0, 0.5], the starting fragment's views are shown. For example, 0.3
                        // gives 0.6 of the height, capped at the full height. Offsets between 0.5
                        // and 0.55 change nothing.
                        mBottomOperationView.setChildViewsTranslationY(Math.min(positionOffset * 2, 1) * mBottomOperationView.getOperationViewHeight());
                    } else if (positionOffset == 0) {
                        mBottomOperationView.setChildViewsTranslationY(0);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        switchTab(position);
    }

    public interface XMOnTabChangedListener {
        public void onTabChanged(int index);
    }

    private XMOnTabChangedListener mTabChangedListener;

    public void setOnTabChangedListener(XMOnTabChangedListener xmOnTabChangeListener) {
        mTabChangedListener = xmOnTabChangeListener;
    }
    
    /**
     * Implemented by tab fragments that drive the shared bottom operation bar. Fragments that
     * don't implement it are skipped by all bottom-bar logic.
     */
    public interface ControlBottomOperationViewsCallBack {
        /** called when this fragment is added as a tab. */
        public void setViews(BottomOperationViewV6 bottomView, View splitLine, ViewGroup resultContainer);

        /** called when current tab changed to this fragment. This API is called after {@link #setViews}. */
        public void setCurrentBottomOperationView();

        /** called when this fragment's tab is clicked again in quick succession. */
        public void onClickBottomOperationView();
        
        /** current operation view data. This API is called after {@link #setViews}. */
        public ArrayList<OperationViewData> getOperationViewDataList();
    }

    public Fragment getCurrentFragment() {
        return mCurrentTab >= 0 ? mFragments.get(mCurrentTab) : null;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }
    
    public void setScrollable(boolean scrollable) {
        mViewPager.setScrollable(scrollable);       
    }
}
