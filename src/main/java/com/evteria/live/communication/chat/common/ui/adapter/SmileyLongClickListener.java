/*
 * Starts or cancels an animation download when an item's progress area is tapped. Taps that
 * EmojiAdapter reports as double clicks are ignored.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.evteria.live.common.smiley.animation.AnimeDownloadManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;

class SmileyLongClickListener implements EmojiAdapter.OnProgressClickListener {
    final EmojiAdapter owner;

    SmileyLongClickListener(EmojiAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressClick(int position) {
        if (EmojiAdapter.isDoubleClick()) {
            return;
        }
        AnimeInfo info = owner.items.get(position);
        // Status 2 is moved to 3 in the adapter before the download is enqueued. Status 3 cancels
        // the download by id, and any other status does nothing.
        if (info.getStatus() == 2) {
            owner.updateItem(3, position);
            AnimeDownloadManager.enqueue(info);
        } else if (info.getStatus() != 1 && info.getStatus() == 3) {
            AnimeDownloadManager.cancelDownload(info.getId());
        }
    }
}
