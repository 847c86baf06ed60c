/*
 * Appends the anime list it receives to the picker's loadedEmojis, then decides what to download.
 * On Wi-Fi, every loaded entry is enqueued with AnimeDownloadManager and deleteMode is set.
 * Otherwise, if deleteMode is false and isDownloaded returns true, a repair already queued or
 * active for selectedTab shows a toast; if none is, requestDownload is called.
 */
package com.evteria.live.common.smiley.view;

import com.base.utils.network.NetworkUtils3;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.evteria.live.common.smiley.animation.AnimeDownloadManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;

import java.util.List;

import rx.functions.Action1;

class AnimeListLoadedAction implements Action1 {
    final AnimeSmileyPicker picker;

    AnimeListLoadedAction(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object animes) {
        onAnimeListLoaded((List) animes);
    }

    public void onAnimeListLoaded(List<AnimeInfo> betanimes) {
        if (betanimes != null) {
            // addAll appends, so entries from earlier calls stay in loadedEmojis and are enqueued
            // again on the next Wi-Fi pass.
            this.picker.loadedEmojis.addAll(betanimes);
        }
        int i;
        if (NetworkUtils3.isWifi(this.picker.getContext())) {
            for (i = 0; i < this.picker.loadedEmojis.size(); i++) {
                AnimeDownloadManager.enqueue(this.picker.loadedEmojis.get(i));
            }
            this.picker.deleteMode = true;
        } else if (!this.picker.deleteMode && this.picker.isDownloaded()) {
            if (AnimeDownloadManager.isQueuedOrActive(this.picker.selectedTab)) {
                ToastHelper2.showResId(R.string.anime_fix_ing);
            } else {
                this.picker.requestDownload();
            }
        }
    }
}
