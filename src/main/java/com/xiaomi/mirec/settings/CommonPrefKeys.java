/*
 * Holds the string keys under which app-wide flags, timestamps, counters and cached server values
 * are saved to and read from SharedPreferences, so each reader and writer of a value uses one
 * spelling. Interface fields are implicitly public static final, so these strings are compile-time
 * constants that are copied into the code that uses them. Changing a string here does not migrate
 * anything: data saved under the old key simply becomes unreachable and reads fall back to their
 * defaults.
 */
package com.xiaomi.mirec.settings;

// 此文件是 SharedPreferences 的通用 key 在统一管理
public interface CommonPrefKeys {
    String DEFAULT_TOPIC_ID = "default_topic_id"; //默认回复的话题id
    String DEFAULT_TOPIC_TITLE = "default_topic_title"; //默认回复的话题名字
    /**
     * Keys are case-sensitive, and this stored string contains a capital L, so a lookup with an
     * all-lowercase spelling would not find the saved count.
     */
    String COMMENT_MESSAGE_LETTER_COUNT = "comment_message_Letter_count"; //评论的私信数量
    String COMMENT_MESSAGE_SUPPORT_COUNT = "comment_message_support_count"; //评论消息赞的数量
    String COMMENT_MESSAGE_REPLY_COUNT = "comment_message_reply_count"; //评论的回复数量

    String EID_FROM_SERVER = "eid_from_server"; // 服务器返回的eid

    String CHECK_VERSION_TIME = "check_version_time"; // 检查版本更新的时间

    String CP_KEY = "cp_key"; //cp key
    /**
     * Look this value up through the constant only; the stored string is spelled differently from
     * the constant name, and editing it to match would orphan the saved times.
     */
    String UPDATE_ITEM_TIME = "udpate_item_time"; // 更新新闻的时间
    String UPDATE_SUGGESTION_ITEMS_TIME = "update_suggestion_time"; // 更新推荐作者的时间
    String NEED_COPY_CACHE = "need_copy_cache"; // 是不是需要拷贝旧版本新闻流的缓存
    String LAST_AUTO_SIGN_TIME = "last_auto_sign_time"; // 最近一次自动签到的时间
    String SIGN_AWARD = "sign_award"; // 签到奖励
    String LAST_LOGIN_CHECK_TIME = "last_login_check_time"; // 最近一次检查或更新是否登录的时间
    /**
     * The SP_KEY_ prefix belongs to the constant name only; the stored key is just the string on
     * the right.
     */
    String SP_KEY_IS_SHOW_INVITATION_INPUT = "show_invitation_input"; // 是否显示邀请码输入
    String DEBUG_MODE = "debug_mode"; // debug模式
    String DEBUG_MODE_TIME = "debug_mode_time"; // debug模式的时间

    String FIRST_TIME_INTO_APP = "first_time_into_app"; // 是否第一次进入应用
    String SHOW_SLIDE_CLICK_INTRODUCE = "show_slide_click_introduce"; // 是否显示了左右滑动切换栏目的介绍
    String SHOW_HAND_INTRODUCE = "show_hand_introduce"; // 是否显示了点击话题排序的引导
    String SHOW_NEW_USER_INTRODUCE_ONCE = "show_new_user_introduce_once"; // 是否当前apk显示了一次新手引导
    String VIDEO_SILENCE = "video_silence";// 视频静音
    String AGREE_PRIVACY_POLICY = "agree_privacy_policy";// 同意隐私政策

    String NEW_DEVICE_MODEL = "new_device_model";// 型号
    String IS_NEW_DEVICE = "is_new_device";// 是否是新设备

    String TEST_SHOW_CP = "test_show_cp"; // 显示cp
    String TEST_SHOW_COPY_NEWS_URL = "test_show_copy_news_url"; // 直接打开拷贝文章的url

    String LOCK_READ_INTERVAL = "lock_read_interval"; // 锁屏热读时间间隔
    String LAST_LOCK_READ_SHOW_TIMESTAMP = "last_lock_read_show_timestamp"; // 上次显示锁屏热度时间戳
    String TOPIC_EDIT_HINT_SHOW = "topic_edit_hint_show";  // 话题编辑提示是否显示过
    String TOPIC_PUBLISH_HINT = "topic_publish_hint";  // 话题发布提示是否显示过
    String IS_HIDE_PUBLISH_BTN = "is_hide_publish_btn"; // 隐藏发布按钮
    String FORCE_UPDATE_MESSAGE = "force_update_message"; // 强制更新提示
    String FORCE_UPDATE_URL = "force_update_url"; // 强制更新地址
    String FORCE_UPDATE_VERSION_CODE = "force_update_version_code"; //强制更新版本号
    String FORCE_UPDATE_PKG_SIZE = "force_update_pkg_size"; // 强制更新包大小

    String APP_CHANNEL = "app_channel"; // app渠道
    String IN_NOVICE_TASK = "in_novice_task"; // 是否是新手任务
    String TOPIC_SQUARE_TITLE = "topic_square_title"; //话题广场标题
    String WIFI_AUTO_PLAY_SWITCH_STATUS = "wifi_auto_play_switch_status"; //wifi自动播放开关状态

    String PUSH_REG_ID = "push_reg_id"; // 推送的id
    String REC_REFRESH_POP_CAN_SHOW = "rec_refresh_pop_can_show"; // 新手引导气泡可否显示
    String REC_REFRESH_POP_CUR_SHOW_TIMES_AND_DATE = "rec_refresh_pop_show_times_and_date"; // 新手引导气泡显示的次数和时间

    String ONLINE_TASK_TIME_INFO = "online_task_time_info"; //在线时长任务
    String NEWS_TASK_TIME = "news_task_time"; //刷文章时长任务
    String VIDEO_TASK_TIME = "video_task_time"; //刷视频时长任务
    String TASK_COUNT_DOWN_INFO = "task_count_down_info"; //任务倒计时信息
    /**
     * The stored key begins with "receive" while the constant name begins with "SEND", so anything
     * reading the raw preference must use the string exactly as written here.
     */
    String SEND_NOTI_FOR_PULL_LIVE_TIME = "receive_noti_for_pull_live_time"; // 接收到拉活的通知的上一次时间

    String IS_SHOW_TOPIC_RED_DOT = "is_show_topic_red_dot";//话题tab 红点

    String MAX_ALERT_COUNT_AWARD = "max_alert_count_award";//页面最多滑动弹框次数

    String TIME_SPENT_EVERYDAY = "time_spent_everyday";//时长活动 每天停留时间
    /**
     * Unlike most keys here, this one and AD_OVERLAY_POSITION are stored in camelCase, and
     * REFRESH_DURATION is stored as "refresh_config", so a stored key can't be derived from its
     * constant name.
     */
    String MAX_CHANGE_CONTENT_POP_COUNT = "maxChangePopCount";//替换推荐文案最大弹出次数
    String REFRESH_DURATION = "refresh_config";//刷新时长
    String GUIDE_LOGIN_SHOW_TIME_AND_COUNT = "guide_login_show_time";//引导登陆的显示次数和日期
    String LAUNCH_APP_TIME = "launch_app_time";//首次启动APP时间
    String RESTART_APP_IN_SECOND = "restart_app_in_second"; // 秒级更新发生时间点 重启App
    String CHECK_CONFIG_UPDATE_VERSION_AND_TIME = "check_config_update_version_time";//配置更新版本and时间
    String SHOW_AWARD_ALERT_COUNT_EVERY_DAY = "show_can_award_alert_count_every_day"; // 每天能弹出的滑动弹窗次数
    String AD_OVERLAY_POSITION = "adOverlayPosition"; //广告角标位置
    String LOGIN_TIME = "login_time"; // 登录的时间
    String USER_ICON_URL = "user_icon_url"; // 用户头像地址
    String UPDATE_LOGIN_INFO = "update_login_info"; // 是否过期后更新了登录信息
    String DENY_PHONE_AUTO_LOGIN = "deny_phone_auto_login";//禁止后续手机登录
    String AB_TEST_VIDEO_DETAIL = "ab_test_video_detail";//视频详情页ab测试
    String LOGIN_TEMP = "login_temp";//登陆方式
    String INTEGER_COIN_BOX_OFFLINE="integer_coin_box_offline";//整点金币下线
}
