/*
 * Integer display type codes compared against each block's getDisplayType in the comic adapter,
 * which builds dedicated holders only for the banner, daily-update and exclusive codes.
 */
package com.xiaomi.channel.comic.comicchannel.adapter;

public class ComicsChannelType {
    public static final int TYEP_BANNER = 611;//轮播
    public static final int TYPE_DAILY_UPDATE = 612;//每日更新
    public static final int TYPE_EXCLUSIVE = 613;//江湖独家
    public static final int TYPE_RECOMMEND = 614;//编辑推荐
    public static final int TYPE_TOPIC = 615;//穿越集
    public static final int TYPE_HORIZONTAL_BIG_LIST = 619;//大横向列表
    public static final int TYPE_HORIZONTAL_SMALL_LIST = 618;//小的横向列表

    public static final int TYPE_BIG_BANNER = 620;//图片超出一定程度的大banner

    public static final int TYPE_AD = 500;//大banner

    public static final int TYPE_SECOND_CHANNEL_SEL = 98;//二级直播频道选中状态

}
