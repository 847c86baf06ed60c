/*
 * Inserts the tapped kaomoji string into the item's edit text at the selection start.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.text.Editable;
import android.view.View;

class KaomojiClickListener implements View.OnClickListener {
    final KaomojiItem item;

    KaomojiClickListener(KaomojiItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int pos = item.editText.getSelectionStart();
        Editable et = item.editText.getText();
        et.insert(pos, item.data);
    }
}
