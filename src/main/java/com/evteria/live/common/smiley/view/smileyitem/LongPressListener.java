/*
 * On a long press, flags the item and stops its parent from intercepting the following touches,
 * then shows the popup. If no popup appears, the flag is cleared. The long click is always
 * consumed.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.view.View;

class LongPressListener implements View.OnLongClickListener {
    final BaseSmileyItem item;

    LongPressListener(BaseSmileyItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.longPressed = true;
        item.getParent().requestDisallowInterceptTouchEvent(item.longPressed);
        if (!item.showPopup()) {
            item.longPressed = false;
        }
        return true;
    }
}
