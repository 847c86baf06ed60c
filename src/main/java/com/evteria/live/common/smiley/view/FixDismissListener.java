/*
 * Dismiss callback for the repair dialog opened by AnimeFixPrompter. After the dialog closes, it
 * removes the anime's id from the picker's pendingPages; nothing happens before the dismiss.
 */
package com.evteria.live.common.smiley.view;

import com.base.dialog.MyAlertDialog;
import com.evteria.live.common.smiley.animation.AnimeInfo;

class FixDismissListener implements MyAlertDialog.DismissCallback {
    final AnimeFixPrompter prompter;
    final AnimeInfo animeInfo;

    FixDismissListener(AnimeFixPrompter prompter, AnimeInfo animeInfo) {
        this.prompter = prompter;
        this.animeInfo = animeInfo;
    }

    public void beforeDismissCallBack() {
    }

    public void afterDismissCallBack() {
        this.prompter.picker.pendingPages.remove(this.animeInfo.getId());
    }
}
