/*
 * Runs on the io scheduler after an item with reportPlay starts playing, and marks that item's
 * trackId through SixinMessageHelper.markAsRead; the emitted string is not used.
 */
package com.evteria.live.common.player;

import com.mi.live.data.repository.datasource.SixinMessageHelper;

import rx.functions.Action1;

class PlayHistoryAction implements Action1 {
    final AudioPlayerManager manager;
    final AudioPlayerManager.PlayItem item;

    PlayHistoryAction(AudioPlayerManager player, AudioPlayerManager.PlayItem item) {
        manager = player;
        this.item = item;
    }

    public void call(Object obj) {
        saveToHistory((String) obj);
    }

    public void saveToHistory(String source) {
        SixinMessageHelper.markAsRead(item.trackId);
    }
}
