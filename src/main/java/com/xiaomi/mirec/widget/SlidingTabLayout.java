package com.xiaomi.mirec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of page titles over a ViewPager: tapping a title opens its page, the selected
 * title takes its own color, size and (optionally) bold face, and an indicator line under it
 * follows the pages. Sizes given as plain ints are dp (text sizes sp) unless named pixels.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPosition;
    private float currentPositionOffset;

    private int tabPaddingLeftRight = 10;
    private int paddingForLastTabRight;
    private int rightOffset;
    private float textSize = 14;
    private float selectedTabTextSize = 14;
    private int textColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF000000;
    private boolean selectTextBold;
    private int indicatorColor = 0xFF000000;
    private int indicatorHeight = 2;
    private boolean fullIndicatorWidth = true;
    private int underlineColor;
    private int underlineHeight;
    private int underlinePaddingLeftRight;
    private int dividerColor;
    private int dividerPadding;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0;
                updateTabStyles();
                scrollToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = dp(tabPaddingLeftRight);
            int right = i == adapter.getCount() - 1 ? padding + dp(paddingForLastTabRight) : padding;
            tab.setPadding(padding, 0, right, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTabTextSize : textSize);
            tab.setTextColor(selected ? selectedTabTextColor : textColor);
            tab.setTypeface(null, selected && selectTextBold ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - dp(rightOffset)), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(underlineColor);
            int pad = dp(underlinePaddingLeftRight);
            canvas.drawRect(pad, height - underlineHeight, tabsContainer.getWidth() - pad, height, paint);
        }
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dp(dividerPadding), tab.getRight(), height - dp(dividerPadding), paint);
            }
        }
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        if (!fullIndicatorWidth) {
            float inset = (right - left) / 4;
            left += inset;
            right -= inset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabPaddingLeftRight(int dp) {
        tabPaddingLeftRight = dp;
        notifyDataSetChanged();
    }

    public void setPaddingForLastTabRight(int dp) {
        paddingForLastTabRight = dp;
        notifyDataSetChanged();
    }

    public void setRightOffset(int dp) {
        rightOffset = dp;
    }

    public void setTextSize(int sp) {
        textSize = sp;
        updateTabStyles();
    }

    public void setSelectedTabTextSize(int sp) {
        selectedTabTextSize = sp;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTabTextColor(int color) {
        selectedTabTextColor = color;
        updateTabStyles();
    }

    public void setSelectTextBoder(boolean bold) {
        selectTextBold = bold;
        updateTabStyles();
    }

    /**
     * @param pixels height of the line under the selected title
     */
    public void setIndicatorHeight(int pixels) {
        indicatorHeight = pixels;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /**
     * false makes the indicator half as wide as its title, centered.
     */
    public void setFullIndicatorWidth(boolean full) {
        fullIndicatorWidth = full;
        invalidate();
    }

    /**
     * @param pixels height of the line under the whole row; 0 draws none
     */
    public void setUnderlineHeight(int pixels) {
        underlineHeight = pixels;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlinePaddingLeftRight(int dp) {
        underlinePaddingLeftRight = dp;
        invalidate();
    }

    /**
     * 0 draws no dividers between titles.
     */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int dp) {
        dividerPadding = dp;
        invalidate();
    }
}
