/*
 * Reacts to headset plug and unplug broadcasts. It turns the speakerphone off when a headset is
 * plugged in and on when it is unplugged, and records the result in the manager's headsetPlugged
 * flag for the proximity listener to read.
 */
package com.evteria.live.common.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.base.log.MyLog;

class HeadsetPlugReceiver extends BroadcastReceiver {

    final AudioPlayerManager manager;

    HeadsetPlugReceiver(AudioPlayerManager player) {
        manager = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final AudioManager audioManager = (AudioManager) manager.context.getSystemService(Context.AUDIO_SERVICE);
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.HEADSET_PLUG") && audioManager != null) {
            // A broadcast without a state extra yields -1 and falls into the default branch, which
            // only logs.
            switch (intent.getIntExtra("state", -1)) {
                // headset unplugged
                case 0:
                    audioManager.setSpeakerphoneOn(true);
                    manager.headsetPlugged = false;
                    break;
                // headset plugged in
                case 1:
                    audioManager.setSpeakerphoneOn(false);
                    manager.headsetPlugged = true;
                    break;
                default:
                    MyLog.infoWithTag(AudioPlayerManager.TAG, "未知状态");
                    break;
            }
        }
    }

}
