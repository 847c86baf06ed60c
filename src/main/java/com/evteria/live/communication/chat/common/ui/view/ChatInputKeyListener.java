/*
 * On Enter, non-blank text goes to the listener, and the input and reference area are cleared;
 * blank text shows a toast instead.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;

/**
 * Listens for the Enter key pressed
 */
class ChatInputKeyListener implements View.OnKeyListener {
    final ChatInputBar inputBar;

    ChatInputKeyListener(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled, so the matching key-up falls through to false and does not
        // send twice.
        if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Trimming makes whitespace-only input count as empty, but the untrimmed Editable is
            // what gets sent.
            if (!TextUtils.isEmpty(this.inputBar.editText.getText().toString().trim())) {
                // sending message
                if (this.inputBar.listener != null) {
                    this.inputBar.listener.onTextSent(this.inputBar.editText.getText());
                }

                // The text is cleared and the reference hidden even when no listener received it.
                this.inputBar.editText.setText(null);
                this.inputBar.refArea.setVisibility(View.GONE);
            } else {
                ToastHelper2.showResId(R.string.empty_message_tip);
            }

            // Enter is consumed in both branches, so the edit text never inserts a newline.
            return true;
        }
        return false;
    }
}
