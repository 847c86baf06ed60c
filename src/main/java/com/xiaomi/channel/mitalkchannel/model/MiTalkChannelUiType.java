/*
 * Defines the integer codes, 1 through 54 with no gaps, that mark how a channel item is laid out.
 * It also has two range checks that accept a code by comparing it against a single bound constant
 * instead of listing the members. Because both checks rely on numeric order, inserting or
 * renumbering a constant changes which codes they accept. isUiTypeValid accepts 1 to 53, so
 * TYPE_COLLEAGUE (54), zero and negative values are rejected. isSearchUiTypeValid accepts only the
 * narrower band 1 to 26.
 */
package com.xiaomi.channel.mitalkchannel.model;

public class MiTalkChannelUiType {

    public final static int TYPE_BANNER = 1;

    public final static int TYPE_TWO_CARD_LIVE = 2;

    public final static int TYPE_ONE_POST = 3;

    public final static int TYPE_ONE_PIC = 4;

    /**
     * 普通头
     */
    public final static int TYPE_HEADER = 5;

    /**
     * 宽幅二卡
     */
    public final static int TYPE_TWO_WIDE_CARD = 6;

    /**
     * 三卡
     */
    public final static int TYPE_THREE_CARD = 7;

    /**
     * 左图右文
     */
    public final static int TYPE_LEFT_PIC_RIGHT_TEXT = 8;


    /**
     * 单视频
     */
    public final static int TYPE_ONE_VIDEO = 9;

    /**
     * 分割线
     */
    public final static int TYPE_SPLIT = 10;

    /**
     * 用户信息
     */
    public final static int TYPE_USER_LEFT_PIC_RIGHT_TEXT = 11;


    /**
     * 直播信息
     */
    public final static int TYPE_LIVE_LEFT_PIC_RIGHT_TEXT = 12;

    /**
     * 照片动态
     */
    public final static int TYPE_MOMENT_PHOTO = 13;
    /**
     * 两边齐头图
     */
    public final static int TYPE_ZONE_LEFT_RIGHT = 14;
    /**
     * 分享动态
     */
    public final static int TYPE_MOMENT_SHARE = 15;
    /**
     * 圈子左图右文
     */
    public final static int TYPE_TOMIC_LEFT_PIC_RIGHT_TEXT = 16;

    /**
     * 视频左图右文
     */
    public final static int TYPE_VIDEO_LEFT_PIC_RIGHT_TEXT = 17;

    /**
     * 更多
     */
    public final static int TYPE_TAILER = 18;
    /**
     * 三张图
     */
    public final static int TYPE_THREE_PIC = 19;

    /**
     * 左文右图
     */
    public final static int TYPE_LEFT_TEXT_RIGHT_PIC = 20;
    /**
     * 大图
     */
    public final static int TYPE_ONE_BIG_PIC = 21;

    /**
     * 纯文字
     */
    public final static int TYPE_TEXT = 22;

    /**
     * 两图
     */
    public final static int TYPE_TWO_PIC = 23;
    /**
     * 导航信息
     */
    public final static int TYPE_NAVAGATION_ITEM = 24;

    /**
     * 视频两卡
     */
    public final static int TYPE_TWO_VIDEO_CARD = 25;

    /**
     * 一张大图带额外信息
     */
    public final static int TYPE_ONE_BIG_PIC_WITH_EXTRA_INFO = 26;

    /**
     * horizontal 话题栏
     */
    public final static int TYPE_HORIZONTAL_TOPIC_ITEM = 27;

    /**
     * 一个视频
     */
    public final static int TYPE_ONE_BIG_VIDEO = 28;

    public final static int TYPE_SECTION_VIDEO = 29;

    public final static int TYPE_HORIZONTAL_CARD = 30;

    /**
     * 三行异步图文排版
     */
    public final static int TYPE_SECTION_THREE_LINE = 31;

    /**
     * Section图片
     */
    public final static int TYPE_SECTION_IMAGE = 32;

    /**
     * 视频分类
     */
    public final static int TYPE_CLASSIFY_VIDEO = 33;

    /**
     * 图集banner
     */
    public final static int TYPE_GALLERY_BANNER = 34;

    public final static int TYPE_SECTION_IMAGE_LONG = 35;

    /**
     * section 动态视频
     */
    public final static int TYPE_MULTITAB_VIDEO = 36;

    /**
     * section 动态图片
     */
    public final static int TYPE_MULTITAB_IMAGE = 37;

    /**
     * 漫画分类
     */
    public final static int TYPE_CLASSIFY_COMIC = 38;

    /**
     * item单个视频
     */
    public final static int TYPE_ONE_BIG_VIDEO_SIMPLE = 39;

    /**
     * 横着滑的问答类型
     */
    public final static int TYPE_HORIZONTAL_ANSWER = 40;

    /**
     * 4个圆形的文字
     */
    public final static int TYPE_FOUR_TEXT = 41;

    /**
     * 横着滑的图片卡片
     */
    public final static int TYPE_HORIZONTAL_IMAGE_CARD = 42;

    /**
     * 专题指引
     */
    public final static int TYPE_TOPIC_GUIDE = 43;

    /**
     * 三人卡片
     */
    public final static int TYPE_THREE_PPL_CARD = 44;

    /**
     * 游戏大厅
     */
    public final static int TYPE_THREE_GAME_LOAF = 45;

    public final static int TYPE_THREE_IMAGE_CARD = 46;

    public final static int TYPE_HORIZONTAL_CARD_PERSIONAL = 47;

    public final static int TYPE_TWO_PPL = 48;

    public final static int TYPE_TWO_GUIDE_PANNEL = 49;
    /**
     * 单图指引
     */
    public final static int TYPE_ONE_PIC_GUIDE = 50;

    public final static int TYPE_TWO_GAME_CARD = 51;

    public final static int TYPE_MOMENT_VIDEO = 52;

    public final static int TYPE_GROUP = 53;

    /**
     * Highest code. isUiTypeValid still rejects it because that check's upper bound is TYPE_GROUP
     * (53), not this constant.
     */
    public final static int TYPE_COLLEAGUE = 54;

    /**
     * type 在有效范围内时返回 true
     */
    public static boolean isUiTypeValid(int uiType) {
        // Both ends are checked: 53 (TYPE_GROUP) passes, while 54 (TYPE_COLLEAGUE), 0 and -1 fail.
        // Any code added above 53 fails unless the bound is moved too.
        return uiType > 0 && uiType <= TYPE_GROUP;
    }

    public static boolean isSearchUiTypeValid(int uiType) {
        // The search range ends at TYPE_ONE_BIG_PIC_WITH_EXTRA_INFO (26). For example,
        // TYPE_TWO_VIDEO_CARD (25) passes and TYPE_HORIZONTAL_TOPIC_ITEM (27) fails, even though
        // isUiTypeValid accepts 27.
        return uiType > 0 && uiType <= TYPE_ONE_BIG_PIC_WITH_EXTRA_INFO;
    }
}
