/*
 * Splits a flat list of items into pages of columns × rows cells and builds each cell's view only
 * when a page asks for it. A subclass supplies getItemCount and createItemView. The paging control
 * reads getPageCount, getItemsOnPage, getPageView and columns to fill each page's table. Layout
 * params, item layout, gravity and the offscreen page limit are stored here as settings of the
 * pages.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.channel.common.LayoutIds;

/**
 * an adapter for filling data into the pages
 */
public abstract class HorizontalPagingControl$HorSlipContentAdapter {
    protected Context context;
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private int itemLayoutRes = LayoutIds.paging_item;
    /**
     * Read by HorizontalPagingControl.setAdapter only at the moment the adapter is attached, so a
     * later change needs another setAdapter call to reach the pager.
     */
    int offscreenPageLimit = 0;
    private int gravity;

    protected int columns, rows;

    public HorizontalPagingControl$HorSlipContentAdapter(Context context, int column, int row) {
        // A gravity of -1 is stored when the caller gives none.
        this(context, column, row, -1);
    }

    public HorizontalPagingControl$HorSlipContentAdapter(Context context, int column, int row, int gravity) {
        this.context = context;
        this.columns = column;
        this.rows = row;
        this.gravity = gravity;
    }

    protected abstract int getItemCount();

    protected abstract View createItemView(int index);

    public View getPageView(int pageNumber, int indexInPage) {
        // determine the right positioning
        int realIndex = columns * pageNumber * rows + indexInPage;
        return createItemView(realIndex);
    }

    public void setLayoutParams(FrameLayout.LayoutParams params) {
        this.layoutParams = params;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int offscreenPageLimit) {
        this.offscreenPageLimit = offscreenPageLimit;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * set the resource id for the individual item layout
     */
    public void setItemLayoutRes(int layoutRes) {
        itemLayoutRes = layoutRes;
    }

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    /**
     * get count of all items on the page
     * 
     * @param page index in 0 based. 0, 1, 2...
     */
    public int getItemsOnPage(int page) {
        // Every page before the last is full; the last holds the remainder. Example: 10 items on 4
        // × 2 pages give 2 pages, page 0 holds 8 and page 1 holds 10 − 8 = 2. With 0 items the
        // page count is 0, and page 0 falls to the else branch and returns 0.
        if (page < getPageCount() - 1) {
            return columns * rows;
        } else {
            return getItemCount() - rows * page * columns;
        }
    }

    public int getPageCount() {
        // Rounds up, so a partly filled last page still counts: 9 items of 8 per page give 2.
        // Columns and rows must both be non-zero, or the modulo divides by zero.
        if (getItemCount() % (columns * rows) > 0) {
            return (getItemCount() / (columns * rows)) + 1;
        } else {
            return (getItemCount() / (columns * rows));
        }
    }
}
