/*
 * Watches the input text. It compares the line count before and after each edit, caps the length,
 * and shows the send button only for non-blank text.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatInputTextWatcher implements TextWatcher {
    final ChatInputBar inputBar;
    /**
     * Line count captured before the current edit, then updated once a change is seen.
     */
    int lineCount;

    ChatInputTextWatcher(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lineCount = this.inputBar.editText.getLineCount();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int currentLineCount = this.inputBar.editText.getLineCount();
        // Growing from 1 to 2 lines notifies once. Typing within the same line does not notify.
        if (currentLineCount != lineCount) {
            lineCount = currentLineCount;
            if (this.inputBar.listener != null) {
                this.inputBar.listener.onPanelSwitched();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Caps the input at 3800 characters
        if (editable.length() > 3800) {
            // Pasting up to 3900 characters deletes positions 3800 to 3900. That delete calls
            // afterTextChanged again at 3800 characters, which deletes nothing more.
            editable.delete(3800, editable.length());
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout, and whitespace-only
        // text hides it.
        this.inputBar.sendBtn.setVisibility(TextUtils.isEmpty(this.inputBar.editText.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
    }
}
