/*
 * Focus listener for the primary menu that keeps a reference to the menu and takes no action when
 * focus changes.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.view.View;

class ChatPrimaryFocusListener implements View.OnFocusChangeListener {
    final ChatPrimaryMenu menu;

    ChatPrimaryFocusListener(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
