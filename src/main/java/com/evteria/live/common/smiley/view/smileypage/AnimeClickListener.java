/*
 * Forwards a click on one animated smiley to the picker's listener, passing the page item stored
 * at this index.
 */
package com.evteria.live.common.smiley.view.smileypage;

import android.view.View;

class AnimeClickListener implements View.OnClickListener {
    final AnimePage page;
    final int index;

    AnimeClickListener(AnimePage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the picker has no listener set.
        if (page.picker.getOnSmileyPickerOnClickListener() != null) {
            page.picker.getOnSmileyPickerOnClickListener().onClick(page.items.get(index));
        }
    }
}
