/*
 * Page of 12 kaomoji strings in 3 columns, so four rows. Each cell is a KaomojiItem that writes
 * into the picker's edit text.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.content.Context;

import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;
import com.evteria.live.common.smiley.view.smileyitem.KaomojiItem;

public class KaomojiPage extends BaseSmileyPage<String> {
    public KaomojiPage(Context context, int pageIndex, int pageWidth, int pageHeight, SmileyPicker picker) {
        super(context, pageIndex, pageWidth, pageHeight, picker);
    }

    @Override
    protected BaseSmileyItem createItem() {
        return new KaomojiItem(getContext(), picker.getEditText());
    }

    @Override
    protected void bindItem(BaseSmileyItem item, int index) {
        // Cells past the page's data are still placed but stay unbound, and kaomoji cells get no
        // long-press popup.
        if (item instanceof KaomojiItem && index < items.size()) {
            item.setData(items.get(index));
        }
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

    @Override
    protected int getCount() {
        return 12;
    }

    @Override
    public int getSmileyViewType() {
        // Type 1 selects this page's recycled list in the picker and its margin size in
        // SmileyDimens.
        return 1;
    }
}
