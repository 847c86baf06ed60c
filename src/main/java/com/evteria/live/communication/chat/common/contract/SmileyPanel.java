/*
 * A nested Callback is told of a selection change by int id, a page change by position, a loaded
 * AnimeItem2 list and a chosen AnimeInfo.
 */
package com.evteria.live.communication.chat.common.contract;

import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeItem2;

import java.util.List;

public interface SmileyPanel {
    interface Callback {
        void onSelectionChanged(int id);

        void onPageChanged(int pos);

        void onAnimeListLoaded(List<AnimeItem2> list);

        void onAnimeSelected(AnimeInfo info);
    }
}
