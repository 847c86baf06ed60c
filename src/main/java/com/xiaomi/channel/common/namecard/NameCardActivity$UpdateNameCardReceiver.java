package com.xiaomi.channel.common.namecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handle broadcast events
 */
public class NameCardActivity$UpdateNameCardReceiver extends BroadcastReceiver {
    final NameCardActivity activity;

    public NameCardActivity$UpdateNameCardReceiver(NameCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Moves the update work onto the UI thread, because onReceive may run elsewhere.
        activity.runOnUiThread(new NameCardUpdateRunnable(this, context));
    }

    /**
     * Reloads the shown card on the UI thread when the update broadcast arrives, the way the
     * screen reloads after its own edits (NameCardActivity.reloadProfile(true)).
     */
    static class NameCardUpdateRunnable implements Runnable {
        private final NameCardActivity$UpdateNameCardReceiver receiver;

        NameCardUpdateRunnable(NameCardActivity$UpdateNameCardReceiver receiver, Context context) {
            this.receiver = receiver;
        }

        @Override
        public void run() {
            receiver.activity.reloadProfile(true);
        }
    }
}
