/*
 * Integer view-type codes for detail-page rows; each model class here picks one in
 * generateViewType, and DetailCommentModel switches to COMMUNITY_POST_COMMENTS_WITH_IMAGE when its
 * comment has pictures. The values are distinct, 1 through 26, so each code identifies one row
 * kind.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

/**
 * 微客详情页使用的所有模型
 */

public class DetailViewType {

    public static final int DETAIL_HEADER = 1;
    public static final int DETAIL_TEXT = 2;
    public static final int DETAIL_SHARE = 3;
    public static final int DETAIL_VIDEO = 4;
    public static final int DETAIL_PICTURE = 5;
    public static final int DETAIL_SUBJECT = 6;
    public static final int DETAIL_SUB_TITLE = 7;
    public static final int DETAIL_COMMENT = 8;
    public static final int DETAIL_LIKE = 9;
    public static final int DETAIL_COMMENT_EMPTY = 10;
    public static final int DETAIL_BLANK = 11;

    /**
     * Codes 12 to 20 cover community-post rows and continue after DETAIL_BLANK without overlap.
     */
    public static final int COMMUNITY_POST_DETAIL_TITLE = 12;
    public static final int COMMUNITY_POST_DETAIL_FAVORITE_LIKE_NUM = 13;
    public static final int COMMUNITY_POST_FEATURED_COMMENTS = 14;
    public static final int COMMUNITY_POST_COMMENTS_TITLE = 15;
    public static final int COMMUNITY_POST_COMMENTS = 16;
    public static final int COMMUNITY_POST_DIVIDER_NORMAL = 17;
    public static final int COMMUNITY_POST_DIVIDER_WIDE = 18;
    public static final int COMMUNITY_POST_WONDERFUL_COMMENTS_TITLE = 19;
    public static final int COMMUNITY_POST_WONDERFUL_COMMENTS_MORE = 20;

    public static final int DETAIL_SHARE_POST = 21;
    public static final int COMMUNITY_POST_COMMENTS_WITH_IMAGE = 22;
    public static final int COMMUNITY_POST_DETAIL_SUBJECT = 23;

    /**
     * A new code needs a value not used above; the next free one is 27.
     */
    public static final int DETAIL_PICTURES = 24;
    public static final int DETAIL_PRIVACY_TIP = 25;
    public static final int DETAIL_LOCATION = 26;
}
