/*
 * Rx action tied to one AnimeInfo. Given that package's loaded items, it adds a tab with the
 * package's icon and id, then refreshes and notifies the picker's page adapter.
 */
package com.evteria.live.common.smiley.view;

import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeItem2;

import java.util.List;

import rx.functions.Action1;

class AnimeSmileyBinder implements Action1 {
    final AnimeInfo animeInfo;
    final AnimeSmileyPicker picker;

    AnimeSmileyBinder(AnimeSmileyPicker picker, AnimeInfo animeInfo) {
        this.picker = picker;
        this.animeInfo = animeInfo;
    }

    public void call(Object items) {
        bindSmileys((List) items);
    }

    public void bindSmileys(List<AnimeItem2> items) {
        // A null item list adds no tab and skips the adapter refresh.
        if (items != null) {
            this.picker.addUrlSmileyTab(items, 4, 2, this.animeInfo.getIcon(), this.animeInfo.getId());
            this.picker.pageAdapter.refresh();
            this.picker.pageAdapter.notifyDataSetChanged();
        }
    }
}
