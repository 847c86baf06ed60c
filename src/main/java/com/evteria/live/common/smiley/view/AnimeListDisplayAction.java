/*
 * Rebuilds the picker from the anime list read from the database. allEmojis is replaced with the
 * list, keeping only the first entry for each id, and a tab is added for each entry that has
 * frames. The page adapter is then refreshed, and after that loadAnimeEmojis and restoreLastPage
 * run.
 */
package com.evteria.live.common.smiley.view;

import com.base.log.MyLog;
import com.evteria.live.common.smiley.animation.AnimeInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

class AnimeListDisplayAction implements Action1 {
    final AnimeSmileyPicker picker;

    AnimeListDisplayAction(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object animes) {
        showAnimes((List) animes);
    }

    public void showAnimes(List<AnimeInfo> betanimes) {
        // A null list leaves allEmojis and the tabs untouched.
        if (betanimes != null) {
            this.picker.allEmojis.clear();
            // Skip duplicate ids
            Set<Integer> hehe = new HashSet();
            for (AnimeInfo anime : betanimes) {
                if (!hehe.contains(anime.getId())) {
                    this.picker.allEmojis.add(anime);
                    hehe.add(anime.getId());
                }
            }
            MyLog.infoWithTag(AnimeSmileyPicker.TAG, "ready to add animes to view, size is" + this.picker.allEmojis.size());
            // Entries with null frames get no tab here; the 4 and 2 passed along are the same
            // values every tab in these files is built with.
            for (int i = 0; i < this.picker.allEmojis.size(); i++) {
                AnimeInfo emoji = this.picker.allEmojis.get(i);
                if (!(emoji == null || emoji.getFrames() == null)) {
                    this.picker.addUrlSmileyTab(emoji.getFrames(), 4, 2, emoji.getIcon(), emoji.getId());
                }
            }
            // Refresh and notify run only after all tabs are added, so the adapter is updated once
            // for the whole list.
            this.picker.pageAdapter.refresh();
            this.picker.pageAdapter.notifyDataSetChanged();
            this.picker.loadAnimeEmojis();
            this.picker.restoreLastPage();
        }
    }
}
