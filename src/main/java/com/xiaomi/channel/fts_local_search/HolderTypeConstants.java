/*
 * Defines the view-type ids that result models carry and the adapter switches on. They run
 * consecutively from INDEX_S, 1000 through 1008, so each stays distinct.
 */
package com.xiaomi.channel.fts_local_search;

/*
 * holder的各种type值
 */
public class HolderTypeConstants {

    public static final int INDEX_S = 1000;

    public static final int TYPE_TITLE = INDEX_S;
    public static final int TYPE_ONE_ICON_ONE_TITLE = INDEX_S + 1;
    public static final int TYPE_ONE_ICON_ONE_TITLE_ONE_SUBTEXT = INDEX_S + 2;
    public static final int TYPE_DIVIDER = INDEX_S + 3;
    public static final int TYPE_SPACE = INDEX_S + 4;
    public static final int TYPE_MESSAGE_CONTENT = INDEX_S + 5;
    public static final int TYPE_MORE = INDEX_S + 6;//查看更多

    public static final int TYPE_ONE_ICON_TWO_TITLE = INDEX_S + 7;
    public static final int TYPE_MESSAGE_FOT_ONE = INDEX_S + 8;

}
