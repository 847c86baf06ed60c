/*
 * Delayed step after a tab click: it sets the pager scroll speed to 250 and, if animemojiHandler
 * exists, reports the tab's anime id as selected.
 */
package com.evteria.live.common.smiley.view;

class TabScrollRunnable implements Runnable {
    final Integer animeId;
    final TabClickListener clickListener;

    TabScrollRunnable(TabClickListener clickListener, Integer animeId) {
        this.clickListener = clickListener;
        this.animeId = animeId;
    }

    public void run() {
        this.clickListener.picker.setViewPagerScrollSpeed(250);
        // A null, zero or negative id is not reported, so plain smiley tabs trigger no anime
        // selection.
        if (this.clickListener.picker.animemojiHandler != null && this.animeId != null && this.animeId.intValue() > 0) {
            this.clickListener.picker.animemojiHandler.onAnimeSelected(this.animeId.intValue());
        }
    }
}
