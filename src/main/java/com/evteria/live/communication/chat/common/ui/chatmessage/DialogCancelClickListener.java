/*
 * A click listener for a dialog's cancel view; it uses the fragment only for its activity, which
 * it hands to hideKeyboardDelayed.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.base.keyboard.KeyboardUtils;

/**
 * Hides the keyboard and cancels the dialog when clicked.
 */
class DialogCancelClickListener implements View.OnClickListener {
    private final ChatMessageFragment fragment;
    private final MyAlertDialog dialog;

    DialogCancelClickListener(final ChatMessageFragment fragment, final MyAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the cancel; getActivity returns null if the fragment has
        // been detached.
        KeyboardUtils.hideKeyboardDelayed(this.fragment.getActivity());
        this.dialog.cancel();
    }
}
