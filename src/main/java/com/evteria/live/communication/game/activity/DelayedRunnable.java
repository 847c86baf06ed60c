package com.evteria.live.communication.game.activity;

/**
 * Runs 2 s after a game from chat opened: from then on the opponent has 30 s to answer.
 */
class DelayedRunnable implements Runnable {
    private final MiniGameActivity activity;

    DelayedRunnable(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.inviteAccepted) {
            activity.handler.sendEmptyMessageDelayed(MiniGameHandler.MSG_TIMEOUT_FROM_RECEIVER, 30000);
        }
    }
}
