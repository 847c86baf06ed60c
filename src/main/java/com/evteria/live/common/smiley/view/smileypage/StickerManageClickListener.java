/*
 * Handles a click on the manage cell of a sticker page by asking the picker's listener to open
 * favorite sticker management, when a listener is set.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.view.View;

class StickerManageClickListener implements View.OnClickListener {

    final StickerPage page;

    StickerManageClickListener(StickerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.picker.getOnSmileyPickerOnClickListener() != null) {
            page.picker.getOnSmileyPickerOnClickListener().onFavoriteStickerManage();
        }
    }
}
