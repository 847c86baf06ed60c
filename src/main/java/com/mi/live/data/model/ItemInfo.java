/*
 * Mutable record of a kind, a timestamp and a label, all set by the constructor.
 */
package com.mi.live.data.model;

public class ItemInfo {
    public int kind;
    public long ts;
    public String label;

    public ItemInfo(int kind, long ts, String label) {
        this.kind = kind;
        this.ts = ts;
        this.label = label;
    }
}
