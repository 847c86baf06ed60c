/*
 * Positive-button handler for the repair dialog opened by AnimeFixPrompter. It reaches the picker
 * through that prompter and removes the AnimeInfo the dialog was shown for.
 */
package com.evteria.live.common.smiley.view;

import android.content.DialogInterface;

import com.evteria.live.common.smiley.animation.AnimeInfo;

class FixConfirmListener implements DialogInterface.OnClickListener {
    final AnimeFixPrompter prompter;
    final AnimeInfo animeInfo;

    FixConfirmListener(AnimeFixPrompter prompter, AnimeInfo animeInfo) {
        this.prompter = prompter;
        this.animeInfo = animeInfo;
    }

    public void onClick(DialogInterface dialog, int i) {
        this.prompter.picker.removeAnimeEmoji(this.animeInfo);
    }
}
