/*
 * Provides a tab host on a LinearLayout, built from an inflated layout that holds a pager, a row
 * of tab labels and a bottom operation bar. Each addPage call adds a label to the row and a page
 * view to mViewList, so the tab and page at the same index belong together. A tapped tab goes
 * through setCurrentTab, which moves the pager and replaces the bar's content. Both swipes and
 * pager moves reach onPageSelected, which updates the selected tab and notifies registered
 * listeners. While a swipe is in progress, onPageScrolled slides the bar's children down and swaps
 * in the neighbouring page's operation data around the halfway point, using flags that are cleared
 * when scrolling goes idle.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6.OperationViewData;
import com.xiaomi.channel.ui.view.XMTabHost.ControlBottomOperationViewsCallBack;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MLTabViewPager extends LinearLayout implements NoEdgeEffectViewPager.OnPageChangeListener {
    /**
     * Number of tabs added so far; addPage gives this value to the next tab as its index.
     */
    private int tabCount = 0;
    /**
     * Starts at -1 so that the first setCurrentTab call, including one for tab 0, is never skipped
     * as "already current".
     */
    private int currentTab = -1;

    private BottomOperationViewV6 mBottomOperationView;
    private ViewGroup mBottomOperationResultContainer;
    private View mBottomSpiltLine;

    private LinearLayout tabWidget;
    private MLViewPager viewPager;
    /**
     * Page views in tab order, where index i matches tab-row child i; the adapter reads this list
     * directly.
     */
    private ArrayList<View> mViewList = new ArrayList<View>();
    private MLTabPageAdapter mMLTabPageAdapter = new MLTabPageAdapter();

    public interface OnPageSelectedListener {
        public void onPageSelected(int position);
    }

    /**
     * A set ignores duplicate registrations, and listeners are called in no fixed order.
     */
    private Set<OnPageSelectedListener> mListeners = Collections
            .synchronizedSet(new HashSet<OnPageSelectedListener>());

    public void registerPageSelListener(OnPageSelectedListener l) {
        mListeners.add(l);
    }

    public void unRegisterPageSelListener(OnPageSelectedListener l) {
        mListeners.remove(l);
    }

    public MLTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With a non-null root and attach set to true, inflate adds the layout to this view and
        // returns this view, so the lookups below search the inflated children.
        View root = inflate(getContext(), R.layout.xm_tab_host, this);
        viewPager = (MLViewPager) root.findViewById(R.id.xm_tab_content);
        // Keeps three pages alive on each side of the current one, so destroyItem is only reached
        // when there are more tabs than that.
        viewPager.setOffscreenPageLimit(3);
        tabWidget = (LinearLayout) root.findViewById(R.id.xm_tab_widget);
        viewPager.setAdapter(mMLTabPageAdapter);
        // Both user swipes and setCurrentItem calls made from setCurrentTab report to this object.
        viewPager.setOnPageChangeListener(this);

        mBottomOperationView = (BottomOperationViewV6) root
                .findViewById(R.id.bottom_operation_view);
        mBottomOperationResultContainer = (ViewGroup) root
                .findViewById(R.id.bottom_operation_result_container);
        mBottomOperationView.setBackgroundDrawable(null);

        mBottomSpiltLine = root.findViewById(R.id.bottom_split_line);
    }

    /**
     * Last snapped scroll offset, used to skip callbacks that bring no change; it is reset to 0
     * when scrolling goes idle.
     */
    private float mLastPositionOffset = 0.0f;
    /**
     * Page shown when the current drag began; it decides whether a callback concerns the left or
     * the right neighbour.
     */
    private int mCurrentTabBeforePageScrolling = -1;
    /**
     * Set by a tab tap that changes the tab; while set, the programmatic scroll runs without the
     * bar animation.
     */
    private boolean mIsClick = false;
    /**
     * Records whether the bar already holds the left neighbour's data in this gesture, so the swap
     * happens once per crossing.
     */
    private boolean mHasChangeViewWhenScrollToLeft;
    /**
     * The same as the left flag, for the right neighbour.
     */
    private boolean mHasChangeViewWhenScrollToRight;

    /**
     * Unless a tap started the scroll, each state change takes the current tab again as the drag
     * anchor. Going idle clears all per-gesture state.
     */
    public void onPageScrollStateChanged(int state) {
        if (!mIsClick) {// 默认是左右滑动切换，如果不是左右滑动切换，Click是点击导航切换
            mCurrentTabBeforePageScrolling = currentTab;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mLastPositionOffset = 0.0f;
            mHasChangeViewWhenScrollToLeft = false;
            mHasChangeViewWhenScrollToRight = false;
            mIsClick = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        changeOperationViewWithAnimation(position, positionOffset);
    }

    public void setFontSize() {
        // 设置字号
        TextSizeUtils
                .initCurrentTextSizeFromSp(GlobalData.app());
        // Size levels 0 and 1 give 16.67dp labels and every other level gives 13.33dp, set in
        // pixels through dip2px. Only labels already added are changed, so this must be called
        // after addPage.
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            if (tabWidget != null) {
                int tabChildCount = tabWidget.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabItemView = tabWidget.getChildAt(i);
                    if (tabItemView != null) {
                        View contentView = tabItemView.findViewById(R.id.btn_text);
                        if (contentView != null && contentView instanceof TextView) {
                            TextView tv = (TextView) contentView;
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    DisplayUtils.dip2px(16.67f));
                        }
                    }
                }
            }
        } else {
            if (tabWidget != null) {
                int tabChildCount = tabWidget.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabItemView = tabWidget.getChildAt(i);
                    if (tabItemView != null) {
                        View contentView = tabItemView.findViewById(R.id.btn_text);
                        if (contentView != null && contentView instanceof TextView) {
                            TextView tv = (TextView) contentView;
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    DisplayUtils.dip2px(13.33f));
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes bar motion from the pager offset. Offsets at or above 0.98 snap to 1 and offsets at
     * or below 0.02 snap to 0. For example, with anchor 2 and a drag toward page 1 (position 1,
     * offset falling from 1): at 0.7 the bar moves down by min(0.6, 1) times its height. At 0.4 it
     * is refilled with page 1's data and sits 0.8 heights down. At 0.01, which snaps to 0, it is
     * back at 0. Between 0.45 and 0.5 nothing is changed.
     */
    private void changeOperationViewWithAnimation(int position, float positionOffset) {
        if (!mIsClick && mCurrentTabBeforePageScrolling >= 0
                && mCurrentTabBeforePageScrolling < mViewList.size()) {
            float currentPositionOffset = positionOffset;
            // Compares the raw offset with the last snapped value, so repeated offsets of 0 or 1
            // after snapping are ignored.
            if (Math.abs(currentPositionOffset - mLastPositionOffset) > 0) {
                View viewBeforePageScrolling = mViewList.get(mCurrentTabBeforePageScrolling);
                ControlBottomOperationViewsCallBack callBackBeforePageScrolling = null;
                if (viewBeforePageScrolling instanceof ControlBottomOperationViewsCallBack) {
                    callBackBeforePageScrolling = ((ControlBottomOperationViewsCallBack) viewBeforePageScrolling);
                }
                if (currentPositionOffset >= 0.98f) {
                    currentPositionOffset = 1;
                } else if (currentPositionOffset <= 0.02f) {
                    currentPositionOffset = 0;
                }
                // The pager reports the left page as position while the left page is coming into
                // view, with the offset falling from 1 toward 0.
                if (position == mCurrentTabBeforePageScrolling - 1) {// 当前的左边
                    View leftView = mViewList.get(position);
                    ControlBottomOperationViewsCallBack leftViewCallBack = null;
                    if (leftView instanceof ControlBottomOperationViewsCallBack) {
                        leftViewCallBack = ((ControlBottomOperationViewsCallBack) leftView);
                    }
                    // Past the left midpoint the bar shows the left page's items. If that page has
                    // no callback or returns null data, the bar is left empty and its visibility
                    // is not changed.
                    if (currentPositionOffset > 0 && currentPositionOffset <= 0.45) { // 向左划，只有需要隐藏BOV才执行
                        if (!mHasChangeViewWhenScrollToLeft) {
                            mBottomOperationView.removeAllViewsAndReturn();
                            if (leftViewCallBack != null) {
                                if (leftViewCallBack.getOperationViewDataList() != null) {
                                    mBottomOperationView.setVisibility(View.VISIBLE);
                                    List<OperationViewData> viewDatas = leftViewCallBack
                                            .getOperationViewDataList();
                                    for (OperationViewData operationViewData : viewDatas) {
                                        mBottomOperationView.addOperationView(operationViewData);
                                    }
                                }
                            }
                            mHasChangeViewWhenScrollToLeft = true;
                        }
                        // Goes from 0.9 times the height at offset 0.45 down to 0 at offset 0, so
                        // the bar slides back up.
                        float scrollOffset =
                                (2 * currentPositionOffset)
                                        * mBottomOperationView.getOperationViewHeight();
                        mBottomOperationView.setChildViewsTranslationY(scrollOffset);
                    } else if (currentPositionOffset >= 0.5) { // 向右划，只有从0.5才向下显示
                        // Dragging back past halfway restores the anchor page's items, but only if
                        // they had been swapped out.
                        if (mHasChangeViewWhenScrollToLeft) {
                            mBottomOperationView.removeAllViews();
                            if (callBackBeforePageScrolling != null) {
                                if (callBackBeforePageScrolling.getOperationViewDataList() != null) {
                                    mBottomOperationView.setVisibility(View.VISIBLE);
                                    List<OperationViewData> viewDatas = callBackBeforePageScrolling
                                            .getOperationViewDataList();
                                    for (OperationViewData operationViewData : viewDatas) {
                                        mBottomOperationView.addOperationView(operationViewData);
                                    }
                                }
                            }
                            mHasChangeViewWhenScrollToLeft = false;
                        }
                        float scrollOffset =
                                Math.min(2 * (1 - currentPositionOffset), 1)
                                        * mBottomOperationView.getOperationViewHeight();
                        mBottomOperationView.setChildViewsTranslationY(scrollOffset);
                    } else if (currentPositionOffset == 0) {
                        mBottomOperationView.setChildViewsTranslationY(0);
                    }
                } else {
                    // At the last page there is no right neighbour, so the index is clamped to the
                    // last page and the bar shows that page's own data.
                    int posibleRight = mCurrentTabBeforePageScrolling + 1;
                    View rightView =
                            mViewList.get(posibleRight >= mViewList.size() ? mViewList.size() - 1
                                    : posibleRight);
                    ControlBottomOperationViewsCallBack rightViewCallBack = null;
                    if (rightView instanceof ControlBottomOperationViewsCallBack) {
                        rightViewCallBack = ((ControlBottomOperationViewsCallBack) rightView);
                    }
                    // Moving toward the right neighbour, its items are loaded once the offset
                    // reaches 0.55. Offsets between 0.5 and 0.55 change nothing.
                    if (currentPositionOffset >= 0.55) { // 向右划，只有需要隐藏BOV才执行
                        if (!mHasChangeViewWhenScrollToRight) {
                            mBottomOperationView.removeAllViewsAndReturn();
                            if (rightViewCallBack != null) {
                                if (rightViewCallBack.getOperationViewDataList() != null) {
                                    mBottomOperationView.setVisibility(View.VISIBLE);
                                    List<OperationViewData> viewDatas = rightViewCallBack
                                            .getOperationViewDataList();
                                    for (OperationViewData operationViewData : viewDatas) {
                                        mBottomOperationView.addOperationView(operationViewData);
                                    }
                                }
                            }
                            mHasChangeViewWhenScrollToRight = true;
                        }
                        // For example, offset 0.8 gives 2 × 0.2 = 0.4 heights, and the value
                        // reaches 0 as the new page settles.
                        float scrollOffset =
                                (2 * (1 - currentPositionOffset))
                                        * mBottomOperationView.getOperationViewHeight();
                        mBottomOperationView.setChildViewsTranslationY(scrollOffset);
                    } else if (currentPositionOffset > 0 && currentPositionOffset <= 0.5) { // 向左划，只有currentPositionOffset>0才显示
                        if (mHasChangeViewWhenScrollToRight) {
                            mBottomOperationView.removeAllViews();
                            if (callBackBeforePageScrolling != null) {
                                if (callBackBeforePageScrolling.getOperationViewDataList() != null) {
                                    mBottomOperationView.setVisibility(View.VISIBLE);
                                    List<OperationViewData> viewDatas = callBackBeforePageScrolling
                                            .getOperationViewDataList();
                                    for (OperationViewData operationViewData : viewDatas) {
                                        mBottomOperationView.addOperationView(operationViewData);
                                    }
                                }
                            }
                            mHasChangeViewWhenScrollToRight = false;
                        }
                        // For example, offset 0.3 gives 0.6 heights; this is capped at one full
                        // height at offset 0.5.
                        float scrollOffset =
                                Math.min(2 * currentPositionOffset, 1)
                                        * mBottomOperationView.getOperationViewHeight();
                        mBottomOperationView.setChildViewsTranslationY(scrollOffset);
                    } else if (currentPositionOffset == 0) {
                        mBottomOperationView.setChildViewsTranslationY(0);
                    }
                }
            }
            mLastPositionOffset = currentPositionOffset;
        }
    }

    /**
     * Tab labels get width 0 and weight 1, so all tabs share the row equally.
     */
    public void addPage(String tabName, View activity) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_activity_tab, null);
        final TextView tabText = (TextView) view.findViewById(R.id.btn_text);
        TextPaint tp = tabText.getPaint();
        tp.setFakeBoldText(true);
        tabText.setText(tabName);

        LayoutParams layParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layParams.weight = 1.0f;
        view.setLayoutParams(layParams);
        tabWidget.addView(view);
        // Captures the index before tabCount is increased, so the click handler keeps this tab's
        // position.
        final int index = tabCount;
        // The check is made on the inflated tab view, not on the page view; a tab view that
        // implements the callback is given the bar views.
        if (view instanceof ControlBottomOperationViewsCallBack) {
            ControlBottomOperationViewsCallBack controlCallback = (ControlBottomOperationViewsCallBack) view;
            controlCallback.setViews(mBottomOperationView, mBottomSpiltLine,
                    mBottomOperationResultContainer);
        }
        view.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (currentTab != index) {
                    // Marked only when the tab actually changes; mIsClick is cleared by the idle
                    // state that follows the pager's scroll.
                    mIsClick = true;
                }
                setCurrentTab(index);
            }
        });
        tabCount++;
        // Marks the first tab as selected on every add, although currentTab stays -1 until a tab
        // is chosen.
        tabWidget.getChildAt(0).setSelected(true);
        mViewList.add(activity);
        mMLTabPageAdapter.notifyDataSetChanged();

    }

    /**
     * The current tab and indexes out of range are ignored. INVISIBLE keeps the badge's space in
     * the layout.
     */
    public void showNewAlert(int tab, boolean showAlert) {
        if (currentTab != tab && tab < tabCount && tab >= 0) {
            View view = tabWidget.getChildAt(tab);
            View alert = view.findViewById(R.id.alert_image);
            if (showAlert) {
                alert.setVisibility(View.VISIBLE);
            } else {
                alert.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unlike showNewAlert, this also acts on the current tab; switchTab relies on that.
     */
    public void hideNewAlert(int tab) {
        if (tab < tabCount && tab >= 0) {
            View view = tabWidget.getChildAt(tab);
            View alert = view.findViewById(R.id.alert_image);
            alert.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs for swipes and for setCurrentItem calls. switchTab updates currentTab before any
     * listener is notified.
     */
    public void onPageSelected(int position) {
        switchTab(position);
        for (OnPageSelectedListener listener : mListeners) {
            listener.onPageSelected(position);
        }
    }

    /**
     * Clears the badge even when the tab is unchanged. The final call with offset 0 brings the
     * bar's children back into view when an earlier offset was non-zero and no tap is in progress.
     */
    private void switchTab(int tab) {
        hideNewAlert(tab);
        if (currentTab != tab) {
            for (int i = 0; i < tabCount; i++) {
                if (i == tab) {
                    tabWidget.getChildAt(i).setSelected(true);
                } else {
                    tabWidget.getChildAt(i).setSelected(false);
                }
            }
            currentTab = tab;
            changeOperationViewWithAnimation(tab, 0);
        }
    }

    /**
     * setCurrentItem usually reports the selection through onPageSelected first, and then the
     * switchTab call here finds nothing to do. It still updates the row when the pager reports no
     * change, for example when the pager already shows that item.
     */
    public void setCurrentTab(int tab) {
        if (currentTab != tab) {
            viewPager.setCurrentItem(tab);
            switchTab(tab);
            // change bottom bar
            View v = mViewList.get(tab);
            if (v != null) {
                if (v instanceof ControlBottomOperationViewsCallBack) {
                    ControlBottomOperationViewsCallBack callBack = (ControlBottomOperationViewsCallBack) v;
                    if (callBack.getOperationViewDataList() != null) {
                        mBottomOperationView.setVisibility(View.VISIBLE);
                        mBottomOperationView.changeOperationViews(callBack
                                .getOperationViewDataList());
                    } else {
                        mBottomOperationView.setVisibility(View.GONE);
                        mBottomOperationResultContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Pages without the callback interface clear the bar's items before the bar is
                    // hidden.
                    mBottomOperationView.changeOperationViews(null);
                    mBottomOperationView.setVisibility(View.GONE);
                    mBottomOperationResultContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
    }

    /**
     * Each page object is the view itself, which is why isViewFromObject can compare by identity.
     */
    private class MLTabPageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips positions that are no longer in the list.
            if (position < mViewList.size()) {
                container.removeView(mViewList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = mViewList.get(position);
            container.addView(pageView);
            return pageView;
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
}
