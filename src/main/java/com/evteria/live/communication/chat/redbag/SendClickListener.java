/*
 * Passes the dialog's typed text to its send listener, then always dismisses the dialog.
 */
package com.evteria.live.communication.chat.redbag;

import android.text.TextUtils;
import android.view.View;

class SendClickListener implements View.OnClickListener {
    final RedbagMessageDialog dialog;

    SendClickListener(RedbagMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.contentEdit.getText() != null) {
            String text = dialog.contentEdit.getText().toString();
            if (!TextUtils.isEmpty(text) && dialog.sendListener != null) {
                // The text travels to the send listener as the clicked view's tag, so the listener
                // must read it from there.
                view.setTag(text);
                dialog.sendListener.onClick(view);
            }
        }
        // The dialog is dismissed even when the text is empty or no listener is set, and nothing
        // is sent in that case.
        dialog.dismiss();
    }
}
