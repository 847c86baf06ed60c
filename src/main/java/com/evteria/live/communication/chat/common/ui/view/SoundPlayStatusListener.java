/*
 * Forwards every play-state change to the layout's updatePlayStatus in RECEIVE_MODE, logging the
 * state type first.
 */
package com.evteria.live.communication.chat.common.ui.view;

import com.base.log.MyLog;
import com.evteria.live.common.player.AudioPlayItem;
import com.evteria.live.common.player.AudioPlayState;

class SoundPlayStatusListener implements AudioPlayItem.PlayStatusListener {
    final SoundPlayLayout layout;

    SoundPlayStatusListener(SoundPlayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPlayStatusChanged(AudioPlayState playState) {
        MyLog.debugWithTag("SoundPlayLayout", " onPlayStatusChanged type" + playState.type);
        this.layout.updatePlayStatus(playState, SoundPlayLayout.RECEIVE_MODE);
    }
}
