/*
 * A dismiss callback that reads the fragment's current activity when the dialog closes and passes
 * it to hideKeyboardDelayed.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.DialogInterface;

import com.base.keyboard.KeyboardUtils;

/**
 * Hides the keyboard when the dialog is dismissed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final ChatMessageFragment fragment;

    DialogDismissListener(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for any dismissal, including a cancel and a dismiss made in code.
        KeyboardUtils.hideKeyboardDelayed(this.fragment.getActivity());
    }
}
