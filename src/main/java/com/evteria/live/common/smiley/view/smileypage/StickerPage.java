/*
 * Shows favorite stickers as eight cells in four columns on one picker page and binds each cell. A
 * bound cell is either the add and manage button, which sends clicks to
 * StickerManageClickListener, or a sticker with a long-press popup. Each sticker also gets its
 * column side, and its clicks go to the picker's listener through FavoriteStickerClickListener.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.content.Context;
import android.view.View;

import com.live.module.common.R;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.common.smiley.view.smileyitem.BaseSmileyItem;
import com.evteria.live.common.smiley.view.smileyitem.StickerItem;
import com.evteria.live.dao.FavoriteSticker;

public class StickerPage extends BaseSmileyPage<FavoriteSticker> {
    public StickerPage(Context contxt, int position, int pageWidth, int pageHeight, SmileyPicker picker) {
        super(contxt, position, pageWidth, pageHeight, picker);
    }

    @Override
    protected BaseSmileyItem createItem() {
        return new StickerItem(getContext());
    }

    @Override
    protected void bindItem(BaseSmileyItem item, int position) {
        // Cells past the end of the list stay unbound. This check covers position 0 too, so the
        // manage cell needs a non-empty list.
        if (item instanceof StickerItem && position < items.size()) {
            // Position 0 becomes the manage cell only when pageHeight is 0. Otherwise the first
            // sticker is bound there like any other.
            if (position == 0 && pageHeight == 0) { // 取第一个位置作为管理表情的位置
                ((StickerItem) item).setDrawable(R.drawable.message_chat_collect_add);
                item.setOnClickListener(new StickerManageClickListener(this));
            } else {
                item.setData(items.get(position));
                item.setPosition(getItemAlignment(position));
                item.setPopupWindow(popupWindow);
                item.enableLongClick();
                item.setOnClickListener(new FavoriteStickerClickListener(items.get(position)));
            }


        }
    }

    // -1: 左侧列, 1: 右侧列, 0: 中间
    private int getItemAlignment(int position) {
        // With four columns, positions 0 and 4 give -1, positions 3 and 7 give 1, and the rest
        // give 0.
        if (position % 4 == 0) {
            return -1;
        } else if ((position + 1) % 4 == 0) {
            return 1;
        } else {
            return 0;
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

    @Override
    public int getSmileyViewType() {
        // Type 3 maps to a 40-unit smiley size in SmileyDimens.
        return 3;
    }

    public class FavoriteStickerClickListener implements View.OnClickListener {
        private FavoriteSticker sticker;

        public FavoriteStickerClickListener(FavoriteSticker sticker) {
            this.sticker = sticker;
        }

        @Override
        public void onClick(View v) {
            // The click is dropped unless a listener exists and StickerManager reports the sticker
            // ready.
            if (picker.getOnSmileyPickerOnClickListener() != null
                    && StickerManager.isStickerReady(sticker)) {
                picker.getOnSmileyPickerOnClickListener().onFavoriteStickerClick(sticker);
            }
        }
    }

}
