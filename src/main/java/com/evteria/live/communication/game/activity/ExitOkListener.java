package com.evteria.live.communication.game.activity;

import android.content.DialogInterface;

/**
 * "OK" on the exit question: leaves the game.
 */
class ExitOkListener implements DialogInterface.OnClickListener {
    private final MiniGameActivity activity;

    ExitOkListener(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.leaveGame();
    }
}
