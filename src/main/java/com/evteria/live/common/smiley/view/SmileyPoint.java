/*
 * Draws page dots for the smiley panel as a row of small views, one per page of the current tab,
 * and no dots when a tab has a single page. setPage and setRecentPage resize the row, enlarge the
 * dot at the selected index and shrink the previously selected dot. setRecentPage keeps the first
 * dot full-size with its own drawable while another dot is selected. selectedIndex carries the
 * previous selection from one call to the next.
 */
package com.evteria.live.common.smiley.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.base.utils.display.ScreenUtils2;
import com.live.module.common.R;

import java.util.ArrayList;
import java.util.List;

public class SmileyPoint extends LinearLayout {
    /**
     * Kept equal to pointViews.size() by setPointCount.
     */
    private int pointCount;
    private int selectedIndex;

    /**
     * Selected dots are 6 dp square and the others 4.67 dp, computed once when the class loads.
     */
    private static final int SELECTED_SIZE = ScreenUtils2.dip2px(6f);
    private static final int UNSELECTED_SIZE = ScreenUtils2.dip2px(4.66667f);

    private List<View> pointViews = new ArrayList<View>();

    /**
     * The drawable of each point; 0 keeps the smiley panel's own point shape.
     */
    public int mBgResId = 0;

    public SmileyPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: after selecting 2, setPage(5, 3) enlarges dot 3 and shrinks dots 0 and 2. Dot 0
     * needs its own check because the previous-selection check skips index 0, and the pointCount
     * checks skip dots that no longer exist.
     */
    public void setPage(int pageCount, int selectedIndex) {
        if (pageCount == 1) {
            pageCount = 0;
        }
        setPointCount(pageCount);
        if (selectedIndex < this.pointCount) {
            activatePoint(pointViews.get(selectedIndex));
        }

        if (pageCount > 0 && selectedIndex != 0) {
            deactivatePoint(pointViews.get(0));
        }

        if (this.selectedIndex != selectedIndex && this.selectedIndex < this.pointCount
                && this.selectedIndex != 0) {
            deactivatePoint(pointViews.get(this.selectedIndex));
        }
        this.selectedIndex = selectedIndex;
    }

    /**
     * Removes surplus dots from the end, or appends new unselected ones with 2.5 dp side margins.
     */
    private void setPointCount(int pointCount) {
        if (this.pointCount > pointCount) {
            for (int i = this.pointCount; i > pointCount; i--) {
                this.removeView(pointViews.get(i - 1));
                pointViews.remove(i - 1);
            }
        } else if (this.pointCount < pointCount) {
            for (int i = this.pointCount; i < pointCount; i++) {
                View point = new View(this.getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(UNSELECTED_SIZE,
                        UNSELECTED_SIZE);
                param.setMargins(ScreenUtils2.dip2px(2.5f), 0, ScreenUtils2.dip2px(2.5f), 0);
                point.setLayoutParams(param);
                point.setBackground(getResources().getDrawable(pointBackground()));
                this.addView(point);
                pointViews.add(point);
            }
        }
        this.pointCount = pointCount;
    }

    /**
     * Like setPage, but a deselected first dot stays at the selected size with the
     * recent_emoji_point drawable; selecting it again through activatePoint restores the usual
     * drawable.
     */
    public void setRecentPage(int pageCount, int selectedIndex) {
        if (pageCount == 1) {
            pageCount = 0;
        }
        setPointCount(pageCount);
        if (selectedIndex < this.pointCount) {
            activatePoint(pointViews.get(selectedIndex));
        }

        if (pageCount > 0 && selectedIndex != 0) {
            deactivateRecentPoint(pointViews.get(0));
        }

        if (this.selectedIndex != selectedIndex && this.selectedIndex < this.pointCount
                && this.selectedIndex != 0) {
            deactivatePoint(pointViews.get(this.selectedIndex));
        }
        this.selectedIndex = selectedIndex;
    }
    /**
     * Same as setPage, for callers that set their own point drawable in mBgResId.
     */
    public void setPageNum(int pageCount, int selectedIndex) {
        setPage(pageCount, selectedIndex);
    }

    private int pointBackground() {
        return mBgResId != 0 ? mBgResId : R.drawable.smiley_point_shape;
    }

    private void activatePoint(View point) {
        point.setSelected(true);
        LinearLayout.LayoutParams param = (LayoutParams) point.getLayoutParams();
        param.width = SELECTED_SIZE;
        param.height = SELECTED_SIZE;
        point.setLayoutParams(param);
        point.setBackground(getResources().getDrawable(pointBackground()));
    }

    private void deactivatePoint(View point) {
        point.setSelected(false);
        LinearLayout.LayoutParams param = (LayoutParams) point.getLayoutParams();
        param.width = UNSELECTED_SIZE;
        param.height = UNSELECTED_SIZE;
        point.setLayoutParams(param);
        point.setBackground(getResources().getDrawable(pointBackground()));
    }

    private void deactivateRecentPoint(View point) {
        point.setSelected(false);
        LinearLayout.LayoutParams param = (LayoutParams) point.getLayoutParams();
        param.width = SELECTED_SIZE;
        param.height = SELECTED_SIZE;
        point.setLayoutParams(param);
        point.setBackground(getResources().getDrawable(R.drawable.recent_emoji_point));
    }
}
