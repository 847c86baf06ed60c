package com.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;

/**
 * 跟随 ViewPager 的标签栏: 每页一个标签 (页标题), 选中标签下有一条指示线, 随翻页滑动.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Tapping the tab that is already selected.
     */
    public interface OnOneClickListener {
        void onOneClick(int index);
    }

    /**
     * Passed as a color to keep the default text color.
     */
    public static final int DEFAULT_TEXT_COLOR = 0;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SELECTED = 1;
    /**
     * Tabs share the width equally (the default), or take their own width.
     */
    public static final int TAB_MODE = 0;
    public static final int TAB_MODE_WRAP = 1;
    /**
     * The indicator has the set width (the default), or the width of its tab.
     */
    public static final int INDICATOR_MODE = 0;
    public static final int INDICATOR_MODE_TAB = 1;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final InternalPageListener internalPageListener = new InternalPageListener();
    private OnOneClickListener oneClickListener;

    private int tabLayoutId;
    private int tabTextViewId;
    private int tabImageViewId;
    private int rightImageIndex = -1;

    private int normalTextColor = 0x80000000;
    private int selectedTextColor = 0xff000000;
    private int distributeMode = TAB_MODE;
    private int indicatorMode = INDICATOR_MODE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    /**
     * Tab layout with a text and an image (see {@link #setRightImage(int)}).
     */
    public void setTabLayoutResources(int layoutResId, int textViewId, int imageViewId) {
        setCustomTabView(layoutResId, textViewId);
        tabImageViewId = imageViewId;
    }

    /**
     * Shows the image of the tab at this index.
     */
    public void setRightImage(int index) {
        rightImageIndex = index;
        populateTabStrip();
    }

    public void setSelectedIndicatorColorResources(int colorResId) {
        tabStrip.indicatorPaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        tabStrip.invalidate();
    }

    /**
     * @param width 指示线宽度, dp
     */
    public void setIndicatorWidth(int width) {
        tabStrip.indicatorWidth = ScreenUtils2.dpToPx(width);
        tabStrip.invalidate();
    }

    /**
     * @param height 指示线高度, dp
     */
    public void setIndicatorHeight(int height) {
        tabStrip.indicatorHeight = ScreenUtils2.dpToPx(height);
        tabStrip.invalidate();
    }

    public void setTabTextColorResources(int normalColorResId, int selectedColorResId) {
        setTabTextColor(STATE_DEFAULT, normalColorResId);
        setTabTextColor(STATE_SELECTED, selectedColorResId);
    }

    /**
     * @param normalColorResId 可为 {@link #DEFAULT_TEXT_COLOR}, 表示保持原来的颜色
     */
    public void setTabTextColors(int normalColorResId, int selectedColorResId) {
        setTabTextColorResources(normalColorResId, selectedColorResId);
    }

    public void setTabTextColor(int state, int colorResId) {
        if (colorResId == DEFAULT_TEXT_COLOR) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), colorResId);
        if (state == STATE_SELECTED) {
            selectedTextColor = color;
        } else {
            normalTextColor = color;
        }
        updateTabColors(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setDistributeMode(int mode) {
        distributeMode = mode;
        populateTabStrip();
    }

    public void setTabModes(int tabMode, int indicatorMode) {
        this.indicatorMode = indicatorMode;
        setDistributeMode(tabMode);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnOneClickListener(OnOneClickListener listener) {
        oneClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalPageListener);
        }
        populateTabStrip();
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView title;
            if (tabLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabStrip, false);
                title = tabView.findViewById(tabTextViewId);
                if (tabImageViewId != 0) {
                    ImageView image = tabView.findViewById(tabImageViewId);
                    if (image != null) {
                        image.setVisibility(i == rightImageIndex ? VISIBLE : GONE);
                    }
                }
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                int padding = ScreenUtils2.dpToPx(12);
                title.setPadding(padding, 0, padding, 0);
                tabView = title;
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() == index) {
                        if (oneClickListener != null) {
                            oneClickListener.onOneClick(index);
                        }
                    } else {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = distributeMode == TAB_MODE
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tabView, lp);
        }
        updateTabColors(viewPager.getCurrentItem());
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            TextView title = tabTextViewId != 0 ? tab.findViewById(tabTextViewId) : (TextView) tab;
            if (title != null) {
                title.setTextColor(i == selected ? selectedTextColor : normalTextColor);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, target), 0);
        }
    }

    private final class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs, drawing the indicator under the selected one.
     */
    private final class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        int indicatorWidth = ScreenUtils2.dpToPx(33);
        int indicatorHeight = ScreenUtils2.dpToPx(2);
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorPaint.setColor(0xff000000);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                left = left + selectionOffset * (next.getLeft() - left);
                right = right + selectionOffset * (next.getRight() - right);
            }
            if (indicatorMode == INDICATOR_MODE) {
                float center = (left + right) / 2;
                left = center - indicatorWidth / 2f;
                right = center + indicatorWidth / 2f;
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
