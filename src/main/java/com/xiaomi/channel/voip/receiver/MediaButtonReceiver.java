/*
 * Rebroadcasts the release of a headset hook or play/pause media key as the custom action that
 * HeadsetEventManager turns into MSG_ACCEPT_BY_EARPHONE, so that a button press can accept a call.
 */
package com.xiaomi.channel.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.base.log.MyLog;

public class MediaButtonReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.verbose("MediaButtonReceiver onReceive");

        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            MyLog.verbose("MediaButtonReceiver onReceive not ACTION_MEDIA_BUTTON");
            return;
        }
        KeyEvent event = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        
        // Acting only on key release gives one broadcast per press, not one for down and one for
        // up.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        
        int keyCode = event.getKeyCode();
        
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                MyLog.verbose("MediaButtonReceiver onReceive KEYCODE_HEADSETHOOK ");
                // The action alone addresses it, so any receiver registered for that action gets
                // it.
                Intent intentAccept = new Intent();
                intentAccept.setAction(HeadsetEventManager.ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER);
                context.sendBroadcast(intentAccept);
            break;
            default:
            break;
        
        }
    }

}
