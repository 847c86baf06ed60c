package com.evteria.live.communication.game.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.evteria.live.communication.R;

import java.lang.ref.WeakReference;

/**
 * The game screen's timers: the loading timeout, the 30 s wait for the opponent's next invite, and
 * the count down before the next round starts.
 */
class MiniGameHandler extends Handler {
    static final int MSG_TIMEOUT = 9;
    static final int MSG_TIMEOUT_FROM_RECEIVER = 11;
    static final int MSG_START_GAME = 12;

    private final WeakReference<MiniGameActivity> activityRef;
    /** seconds left in the count down started by the accepted invite (it shows 3 first) */
    private int countDown = 3;

    MiniGameHandler(MiniGameActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MiniGameActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_TIMEOUT:
                // Loading is over (or the opponent already left): the loading text goes away.
                removeFromParent(activity.loadingView);
                break;
            case MSG_TIMEOUT_FROM_RECEIVER:
                // No invite from the opponent within 30 s of the result.
                if (activity.gameView != null && !activity.inviteAccepted) {
                    activity.gameView.getActionButton().setEnabled(false);
                    activity.gameView.getActionButton().setText(R.string.invite_timeout);
                }
                break;
            case MSG_START_GAME:
                countDown--;
                if (countDown > 0 && activity.gameView != null) {
                    activity.gameView.getActionButton().setText(
                            activity.getString(R.string.go_away) + countDown + ")");
                    sendEmptyMessageDelayed(MSG_START_GAME, 1000);
                } else {
                    // The next round starts: the result view goes and the engine runs again.
                    countDown = 3;
                    if (activity.gameView != null) {
                        removeFromParent(activity.gameView.getView());
                        activity.gameView = null;
                    }
                    activity.inviteAccepted = false;
                    activity.egretNative.d();
                }
                break;
            default:
                break;
        }
    }

    private static void removeFromParent(android.view.View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
