package com.evteria.live.communication.game.activity;

import android.content.DialogInterface;

/**
 * "Cancel" on the exit question: the game goes on.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    private final MiniGameActivity activity;

    ExitCancelListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
