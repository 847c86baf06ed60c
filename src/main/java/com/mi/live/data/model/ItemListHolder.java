/*
 * Groups an id-and-flag pair type, an empty marker type and a public list of buddy cache entries
 * that stays null until assigned.
 */
package com.mi.live.data.model;

import com.mi.live.data.buddycache.BuddyCache;

import java.util.List;

public class ItemListHolder {
    public static class FlagItem{
        public long id;
        public boolean flag;

        public FlagItem(long id, boolean flag) {
            this.id = id;
            this.flag = flag;
        }
    }
    public List<BuddyCache.BuddyCacheEntry> items;

    public static class ItemPlaceholder {
    }
}
