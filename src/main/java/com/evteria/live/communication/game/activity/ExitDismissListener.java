package com.evteria.live.communication.game.activity;

import android.content.DialogInterface;

/**
 * The exit question went away without leaving: the next back key asks again.
 */
class ExitDismissListener implements DialogInterface.OnDismissListener {
    private final MiniGameActivity activity;

    ExitDismissListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finishOnBack = false;
    }
}
