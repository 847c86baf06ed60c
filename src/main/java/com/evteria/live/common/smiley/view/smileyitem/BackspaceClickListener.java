/*
 * Handles taps on the emoji page's delete cell by sending one delete key press to the picker's
 * edit text at the cursor.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
    final EmojiItem item;

    BackspaceClickListener(EmojiItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String subText;
        try {
            Editable editable = item.picker.getEditText().getText();
            int position = item.picker.getEditText().getSelectionStart();
            // With the cursor at the very start, or with no selection, nothing is deleted and no
            // key event is sent.
            if (position - 1 < 0) {
                return;
            }
            subText = editable.subSequence(position - 1, position).toString();
            // When the character before the cursor is a closing full-width bracket, the scan walks
            // left to the matching opening bracket and leaves the bracketed text in subText. If
            // there is no opening bracket, it stops at index 0.
            if ("】".equals(subText)) {
                int start = position - 1;
                while (true) {
                    start--;
                    if (start < 0) {
                        break;
                    }
                    subText = editable.subSequence(start, start + 1).toString();
                    if ("【".equals(subText)) {
                        subText = editable.subSequence(start, position).toString();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures in the scan are only printed, and the delete key event below is still sent.
            e.printStackTrace();
        }
        item.picker.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
