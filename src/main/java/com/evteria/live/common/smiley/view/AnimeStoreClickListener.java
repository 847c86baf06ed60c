/*
 * Click handler for the anime store entry: it sets the picker's shouldHide flag to false, then
 * tells the picker's click listener, when one is set, that the store was opened.
 */
package com.evteria.live.common.smiley.view;

import android.view.View;

class AnimeStoreClickListener implements View.OnClickListener {
    final AnimeSmileyPicker picker;

    AnimeStoreClickListener(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        this.picker.setShouldHide(false);
        if (this.picker.getOnSmileyPickerOnClickListener() != null) {
            this.picker.getOnSmileyPickerOnClickListener().onAnimeStoreOpen();
        }
    }
}
