/*
 * Handles the resend button: file-like messages first pass a write-external-storage permission
 * check and resend from its callback, while all other messages resend at once through the action
 * listener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.base.permission.PermissionUtils;

class ResendClickListener implements View.OnClickListener {

    final SendChatMessageViewHolder holder;

    ResendClickListener(SendChatMessageViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Runnable runnable = () -> resend();
        if (holder.message.isFileLikeType()) {
            // The view's context is cast to Activity, so the button must sit in an Activity's view
            // hierarchy.
            PermissionUtils.checkPermissionByType((Activity) v.getContext(),
                    PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> {
                        ResendClickListener.runAction(runnable);
                    });
        } else {
            runnable.run();
        }
    }

    private static void runAction(Runnable runnable) {
        runnable.run();
    }

    private void resend() {
        // The listener is read when resend runs, which for file messages is only after the
        // permission callback fires.
        if (holder.actionListener != null) {
            holder.actionListener.onResendClick(holder.message);
        }
    }
}
