/*
 * Integer codes carried by BaseEvent that EventHandler compares with getEventType to route each
 * event to its consumer. EventHandler keeps one subscription per code, so every value must stay
 * unique, or two event kinds would share and replace each other's registration. Senders and
 * receivers must use the same constant.
 */
package com.xiaomi.mirec.rxbus.event;

public class EventTypeConstant {
    /**
     * A negative value kept apart from all real event codes.
     */
    public static final int EVENT_UNKNOW = -1;
    //举报
    public static final int EVENT_REPORT = 0;
    //收藏
    public static final int EVENT_FAVOURITE = 1;
    //取消收藏
    public static final int EVENT_CANCEL_FAVOURITE = 2;
    //评论数同步
    public static final int EVENT_SYNC_COMMENT_COUNT = 3;
    //点赞
    public static final int EVENT_LIKE = 4;
    //取消点赞
    public static final int EVENT_UNLIKE = 5;
    //删除收藏
    public static final int EVENT_DELETE_FAVOURITE = 6;
    //点赞数同步
    public static final int EVENT_SYNC_LIKE_COUNT = 7;
    //订阅状态同步
    public static final int EVENT_SYNC_SUBSCRIBE_STATE = 8;
    //发文成功
    public static final int EVENT_SYNC_PUBLISH = 9;
    //登录
    public static final int EVENT_LOGIN = 10;
    //同步用户名
    public static final int EVENT_SYNC_USER_NAME = 11;
    //同步用户头像
    public static final int EVENT_SYNC_USER_AVATAR = 12;
    //视频状态同步
    public static final int EVENT_SYNC_VIDEO_ITEM_STATUS = 13;

    /**
     * Codes 15 to 20 continue the sequence, and a new constant needs a value not already used
     * here.
     */
    public static final int EVENT_SYNC_UNSELECT_IMAGE = 15;

    /**
     * Codes 16 to 19 are grouped under the info stream prefix.
     */
    public static final int EVENT_INFO_STREAM_CHANGE_PAGE = 16;

    public static final int EVENT_INFO_STREAM_REFRESH = 17;

    public static final int EVENT_INFO_STREAM_SCROLL_OVER_SCREEN = 18;

    public static final int EVENT_INFO_STREAM_CHANGE_CONTENT = 19;

    public static final int EVENT_LOCK_PERMISSION_RESULT = 20;
}
