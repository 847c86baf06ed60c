/*
 * Integer codes for each kind of row a post-detail list can show, each paired with a short note on
 * what the row holds. The values are plain ints, so each one must stay distinct from the others if
 * used as a view type. 25 is skipped, and no code in this file checks for gaps or repeats. The
 * empty-placeholder type 65535 in AbsRecyclerAdapter lies above every value here.
 */
package com.xiaomi.channel.postdetail;

public class PostDetailItemUiType {
    /**
     * Header row holding a multi-image group plus a single image.
     */
    public static final int TYPE_HEADER = 1;//多图+一张图
    public static final int TYPE_BANNER = 2;//轮播图
    public static final int TYPE_NAVIGATION = 3;//导航标签
    public static final int TYPE_LIVE = 4;//直播
    public static final int TYPE_VIDEO = 5;//视频
    public static final int TYPE_PARTITION = 6;//内容分割线，或是标题
    public static final int TYPE_CARTOON_ITEM = 7;
    public static final int TYPE_COMMNENT_SUMMARY_ITEM = 8;
    public static final int TYPE_BOTTOM_TITLE_ITEM = 9;
    public static final int TYPE_HOT_COMMNENT_MORE_ITEM = 10;
    public static final int TYPE_COMMNENT_MORE_ITEM = 11;
    public static final int TYPE_UP_INFO_ITEM = 12;
    public static final int TYPE_POST_BOTTOM_INFO_ITEM = 13;
    public static final int TYPE_COMMNENT_REPLY_ONE_ITEM = 14;
    public static final int TYPE_POST_INFO_ITEM = 15;//TITLE,UPDATE,TAGS
    public static final int TYPE_LABEL_ITEM = 16;//LABEL
    public static final int TYPE_SECTION_TITLE_ITEM = 17;//某一个章节跳转之后的标题
    public static final int TYPE_SHARE_ITEM = 18;//分享到
    public static final int TYPE_POST_SECTION_ITEM = 19;//上一章和下一章，跳转到那一章
    public static final int TYPE_TOP_INFO = 20;
    public static final int TYPE_PIC = 21;//依附于文本块，前面的缩略图，或轮播图block
    public static final int TYPE_TEXT = 22;//文本
    public static final int TYPE_LABEL = 23;//标签
    public static final int TYPE_SHARE = 24;//分享信息
    /**
     * 25 is unassigned, so the numbering jumps straight from 24 to 26.
     */
    public static final int TYPE_COMMENT_EMPTY = 26;
    public static final int TYPE_COMMENT_LOAD_MORE = 27;
    public static final int TYPE_VIDEO_DETAIL = 28;
    public static final int TYPE_UPDATE_INFO = 29;//版本更新
    public static final int TYPE_JUMP_ALL_COMMENT = 30;//跳转到全部评论
    public static final int TYPE_CARTOON_CHAPTER_COMMENT_TITLE = 31;
    public static final int TYPE_TICKET_AND_SHARE = 32;
    public static final int TYPE_POST_SHARE_AND_COLLECT = 33;
    public static final int TYPE_CARTOOM_BOTTOM = 34;//bottom
    public static final int TYPE_FEED_DELETED = 35;//帖子被删除了
    /**
     * From here the modifiers are written "final static", which Java treats the same as "static
     * final".
     */
    public final static int TYPE_ANSWER_TEXT = 36;
    public final static int TYPE_VIDEO_ITEM = 37;
    public final static int TYPE_ANSWER_Q_TITLE_ITEM = 38;
    public final static int TYPE_ANSWER_UPDATE_TIME = 39;
    public static final int TYPE_NOVEL_CONTENT_ITEM = 40;

    /**
     * The divider types sit at 99 and 100, apart from the content types 1 to 40, so new content
     * types can take numbers below 99 without clashing.
     */
    public static final int TYPE_POST_DETAIL_DIVIDE_LINE = 99;//分割线
    public static final int TYPE_POST_SINGLE_LINE = 100;//分割单行线
}
