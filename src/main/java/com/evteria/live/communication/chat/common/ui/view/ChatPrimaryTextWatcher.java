package com.evteria.live.communication.chat.common.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the primary menu's send button (and line-count event) in step with the typed text.
 */
class ChatPrimaryTextWatcher implements TextWatcher {
    final ChatPrimaryMenu menu;

    ChatPrimaryTextWatcher(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        menu.updateSendButton();
    }
}
