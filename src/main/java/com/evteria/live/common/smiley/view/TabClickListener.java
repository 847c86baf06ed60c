/*
 * Click handler for a bottom tab. Unless SmileyPicker.allowClick refuses, it reads the page
 * position and anime id stored as view tags and jumps the pager to that page. After 200 ms it runs
 * TabScrollRunnable with the id.
 */
package com.evteria.live.common.smiley.view;

import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.live.module.common.R;

class TabClickListener implements View.OnClickListener {
    final SmileyPicker picker;

    TabClickListener(SmileyPicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        if (!SmileyPicker.allowClick()) {
            return;
        }
        // The count tag must hold an Integer, because a missing tag fails when unboxed; the id tag
        // may be null and is checked later.
        int position = ((Integer) v.getTag(R.id.tag_anime_count)).intValue();
        Integer animeId = (Integer) v.getTag(R.id.tag_anime_id);
        MyLog.debug("mTabViews   CLICK :" + position);
        // Passing false moves to the page without the smooth-scroll animation.
        this.picker.viewPager.setCurrentItem(position, false);
        GlobalData.mainHandler.postDelayed(new TabScrollRunnable(this, animeId), 200);
    }
}
