/*
 * Listens for media button broadcasts and, when a headset-hook or play/pause key is released,
 * sends a plain app-level broadcast action with no extras in its place.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.base.log.MyLog;

public class MediaButtonReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        MyLog.v("MediaButtonReceiver onReceive");
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            MyLog.v("MediaButtonReceiver onReceive not ACTION_MEDIA_BUTTON");
            return;
        }
        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-up half of each press is handled, so one press yields one rebroadcast
        // instead of two.
        if (event.getAction() != KeyEvent.ACTION_UP)
            return;
        int keycode = event.getKeyCode();
        switch (keycode) {
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            MyLog.v("MediaButtonReceiver onReceive KEYCODE_HEADSETHOOK ");
            Intent i = new Intent();
            i.setAction("action_media_keyevent_headsethoot_recevier");
            context.sendBroadcast(i);
            break;
        default:
            break;
        }

    }
}
