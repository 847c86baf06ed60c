/*
 * Base for one page of the smiley picker: data is added with addData, then load fills getCount
 * cells laid out in rows of getColumnCount. Each cell comes from the picker's recycled list for
 * this page's view type, or is created new when that list is empty. The subclass binds the cell,
 * and it is then placed row by row. refresh and recycleItems reset the cells and return them to
 * that list. Placement relies on currentIndex and rowContainer, so cells must be placed in
 * increasing order, starting at a row start.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.content.Context;
import android.widget.LinearLayout;

import com.evteria.live.common.smiley.popup.SmileyPopupWindow;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSmileyPage<T> extends LinearLayout {
    public static final String TAG = "BaseSmileyPage";
    protected SmileyPopupWindow popupWindow;
    /**
     * Row currently being filled; set when a placement starts a row and reused for the rest of
     * that row's cells.
     */
    protected LinearLayout rowContainer;
    /**
     * Set by load and cleared by refresh.
     */
    public boolean loaded = false;

    protected List<T> items = new ArrayList<>();

    /**
     * Grid index of the next cell to place; placeItemInRow advances it.
     */
    protected int currentIndex = 0;
    public int pageIndex;
    public int pageWidth;
    public int pageHeight;

    protected SmileyPicker picker;

    public BaseSmileyPage(Context context, int pageIndex, int pageWidth, int pageHeight, SmileyPicker picker) {
        super(context);
        setOrientation(VERTICAL);
        this.pageIndex = pageIndex;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.picker = picker;
    }

    public void addData(T data) {
        items.add(data);
    }

    protected abstract int getCount();

    protected abstract int getColumnCount();

    protected abstract BaseSmileyItem createItem();

    protected abstract void bindItem(BaseSmileyItem item, int index);

    public void load() {
        fillItems(0, getCount());
        loaded = true;
    }

    protected void fillItems(int start, int end) {
        currentIndex = start;
        // The recycled list is shared with the picker, so removing a cell from it hands that cell
        // to this page.
        List<BaseSmileyItem> recycled = picker.getRecycledItems(getSmileyViewType());
        while (start < end) {
            BaseSmileyItem item;
            if (recycled != null && !recycled.isEmpty()) {
                item = recycled.remove(0);
            } else {
                item = createItem();
            }
            bindItem(item, start);
            placeItem(item);
            start++;
        }
    }

    protected void placeItem(BaseSmileyItem item) {
        int margin = SmileyDimens.getSmileySizeByType(getSmileyViewType());
        placeItemInRow(item, getCount(), currentIndex, getColumnCount(), this, margin, margin);
    }

    protected void placeItemInRow(BaseSmileyItem item, int count, int index, int columnCount, LinearLayout parent,
                                  int leftMagin, int rightMargin) {
        // Indices at or past count are dropped, and currentIndex is not advanced.
        if (index >= count) {
            return;
        }
        if (index % columnCount == 0) {
            int rowCount = parent.getChildCount();
            // A row is created only if none exists yet at that row number; otherwise the existing
            // row is refilled. With 4 columns, index 4 starts row 1.
            if (index / columnCount >= rowCount) {
                //new row
                rowContainer = new LinearLayout(getContext());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(rowContainer);
                // Zero height with weight 1 makes the rows share the page height equally, and
                // cells likewise share the row width through zero width and weight 1.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                params.weight = 1f;
                params.leftMargin = leftMagin;
                params.rightMargin = rightMargin;
                rowContainer.setLayoutParams(params);
            } else {
                rowContainer = (LinearLayout) parent.getChildAt(index / columnCount);
            }
        }
        rowContainer.addView(item);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        itemParams.weight = 1f;
        item.setLayoutParams(itemParams);
        currentIndex++;
    }

    public void setPopupWindow(SmileyPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public abstract int getSmileyViewType();

    public void refresh() {
        // Without a recycled list, the page is left as it is. Otherwise it is emptied and stays
        // empty until load is called again.
        if (picker == null || picker.getRecycledItems(getSmileyViewType()) == null) {
            return;
        }
        loaded = false;
        recycleItems(this);
    }

    protected void recycleItems(LinearLayout parent) {
        if (picker == null) {
            return;
        }
        List<BaseSmileyItem> recycled = picker.getRecycledItems(getSmileyViewType());
        if (recycled == null) {
            return;
        }
        int rowCount = parent.getChildCount();
        if (rowCount <= 0) {
            return;
        }
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowView = (LinearLayout) parent.getChildAt(i);
            if (rowView == null) {
                continue;
            }
            int count = rowView.getChildCount();
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    // Casts assume every row is a LinearLayout holding only BaseSmileyItem cells,
                    // as placeItemInRow builds them.
                    BaseSmileyItem child = (BaseSmileyItem) rowView.getChildAt(j);
                    if (child == null) {
                        continue;
                    }
                    child.reset();
                    recycled.add(child);
                }
            }
            rowView.removeAllViews();
        }
        parent.removeAllViews();
    }
}
