/*
 * Per-item observer created by playNext. It fans each AudioPlayState out to the item's own
 * listener, to EventBus subscribers and to the manager's stored state. On state codes 0 and 3 it
 * also releases the headset receiver and sensor.
 */
package com.evteria.live.common.player;

import android.os.Handler;

import com.base.utils.ClickUtils;

import java.util.Observable;

import org.greenrobot.eventbus.EventBus;

class PlaybackObserver extends PlayStateObserver {

    final AudioPlayerManager manager;
    final AudioPlayerManager.PlayItem item;

    PlaybackObserver(AudioPlayerManager player, Handler handler, AudioPlayerManager.PlayItem item) {
        // A null handler is passed, and is handled by the PlayStateObserver base class.
        super(handler);
        manager = player;
        this.item = item;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof AudioPlayState) {
            AudioPlayState state = (AudioPlayState) arg;
            if (item.listener != null) {
                item.listener.update(observable, state);
            }
            EventBus.getDefault().post(new PlayerEvents.PlayerStateEvent(state, item.url, item.trackId));
            // Resolves to the manager singleton, so this stores the latest state for it.
            AudioPlayerManager.getInstance(manager.context).setPlayerState(state);
            if (state.code == AudioPlayState.STATE_PLAYING) {
                EventBus.getDefault().post(new PlayerEvents.PlayingStateEvent(true));
            } else if (state.code == 0 || state.code == 3) {
                EventBus.getDefault().post(new PlayerEvents.PlayingStateEvent(false));
            }
            // Codes 0 and 3 are the same pair that posts started=false, so listener teardown and
            // ClickUtils.onAudioPlayEnd happen once per end-of-play report.
            if (state.code == 0 || state.code == 3) {
                AudioPlayerManager.getInstance(manager.context).unregisterHeadsetAndSensor();
                ClickUtils.onAudioPlayEnd();
            }
        }
    }
}
