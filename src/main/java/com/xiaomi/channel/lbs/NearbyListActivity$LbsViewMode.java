/*
 * The two layouts of the nearby screen: rows or a photo grid.
 */
package com.xiaomi.channel.lbs;

public enum NearbyListActivity$LbsViewMode {
        E_LIST,
        E_GRID;
    }
