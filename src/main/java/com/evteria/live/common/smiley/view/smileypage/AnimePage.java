/*
 * Page of animated smileys: 8 cells in 4 columns, so two rows. Each cell is an AnimeItem with long
 * press and the page's popup.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.content.Context;

import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.common.smiley.view.smileyitem.AnimeItem;
import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;

public class AnimePage extends BaseSmileyPage<AnimeItem2> {

    public AnimePage(Context context, int pageIndex, int pageWidth, int pageHeight, SmileyPicker picker) {
        super(context, pageIndex, pageWidth, pageHeight, picker);
    }

    @Override
    protected BaseSmileyItem createItem() {
        return new AnimeItem(getContext());
    }

    @Override
    protected void bindItem(BaseSmileyItem item, int index) {
        // Cells past the end of the page's data are still placed by fillItems but stay unbound.
        if (item instanceof AnimeItem && index < items.size()) {
            item.setData(items.get(index));
            item.setPosition(getMarginDirection(index));
            item.setPopupWindow(popupWindow);
            item.enableLongClick();
            item.setOnClickListener(new AnimeClickListener(this, index));
        }
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected int getCount() {
        return 8;
    }

    // -1 for the first column, 1 for the last column, 0 otherwise
    private int getMarginDirection(int index) {
        // Indices 0 and 4 give -1, indices 3 and 7 give 1, and the rest give 0. The value is
        // handed to the popup as the item position.
        if (index % 4 == 0) {
            return -1;
        } else if ((index + 1) % 4 == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getSmileyViewType() {
        // Type 2 selects this page's recycled list in the picker and its margin size in
        // SmileyDimens.
        return 2;
    }
}
