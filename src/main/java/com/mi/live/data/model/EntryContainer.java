/*
 * Nests one mutable entry type holding an id, an enabled flag and a count.
 */
package com.mi.live.data.model;

public class EntryContainer {
    public static class ItemEntry {
        public long id;
        public boolean enabled;
        public int count;

        /**
         * Leaves id 0, enabled false and count 0.
         */
        public ItemEntry() {

        }

        /**
         * Arguments come as id, count, enabled, unlike the field order.
         */
        public ItemEntry(long ii, int nn, boolean yn) {
            id = ii;
            count = nn;
            enabled = yn;
        }
    }
}
