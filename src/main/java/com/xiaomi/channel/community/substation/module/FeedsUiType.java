/*
 * Defines int view-type constants for feed list items. All 21 values are distinct, so each can
 * serve as its own switch case. They run from -2 to 20 out of declaration order, with 13 and 14
 * unused.
 */
package com.xiaomi.channel.community.substation.module;

public class FeedsUiType {

    public static final int ITEM_TYPE_EMPTY = -1;
    
    public static final int ITEM_TYPE_BROADCAST_VIDEO = 11;
    public static final int ITEM_TYPE_BROADCAST_PHOTO = 6;
    public static final int ITEM_TYPE_RECOMMEND_BROADCAST_PHOTO = 15;
    public static final int ITEM_TYPE_RECOMMEND_BROADCAST_VIDEO = 16;
    public static final int ITEM_TYPE_VERIFY_VIDE_POST = 8;
    public static final int ITEM_TYPE_ONE_VIDEO = 4;
    public static final int ITEM_TYPE_HORIZONTAL_VIDEO = 17;
    public static final int ITEM_TYPE_NOTE_PHOTO = 18;
    public static final int ITEM_TYPE_NOTE_VIDEO = 19;
    public static final int ITEM_TYPE_RECOMMEND_LABEL = 12; // 推荐标签

    public static final int ITEM_TYPE_CARD = 5;
    public static final int ITEM_TYPE_SHARE = 7;
    public static final int ITEM_TYPE_COMIC_VALUE = 10; // 动漫
    public static final int ITEM_TYPE_VIDEO_VALUE= 9;

    // 广播里的静态图片显示
    public static final int ITEM_TYPE_ONE_PIC = 0;
    public static final int ITEM_TYPE_TWO_PIC = 2;
    public static final int ITEM_TYPE_THREE_PIC = 3;
    public static final int ITEM_TYPE_TWIN_VIDEO = 20; //双列视频

    /**
     * Negative like ITEM_TYPE_EMPTY, which keeps these two apart from every content type, all of
     * which are 0 or above.
     */
    public static final int ITEM_TYPE_FOOTER = -2;

    public static final int ITEM_TYPE_TOP_TIP = 1; //置顶微博
}
