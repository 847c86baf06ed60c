package com.xiaomi.channel.community.search.adapter;

/**
 * Adapter of the global search history list. Only its click callback is used so far: the hot-words
 * row (HotWordsView) reports taps and the hottest word through {@link JumpListener}.
 */
public class GlobalSearchHistoryAdapter {

    /**
     * Told when a keyword of the history or hot-words rows is tapped.
     */
    public interface JumpListener {

        /** Starts a search for the tapped keyword. */
        void clickToSearch(String keyword);

        /** The first (hottest) of the hot words just shown. */
        void updateHottestWord(String hottestWord);
    }
}
