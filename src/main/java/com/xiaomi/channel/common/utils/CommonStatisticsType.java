/*
 * Defines fixed int codes, one per user action named in the Chinese comment above each constant,
 * plus one array of five codes. Nothing in the file reads them; other code passes them along as
 * event type values. The shown codes fall mostly between 2216 and 2918, with one name-card scan
 * group at 5047 to 5052 and the array at 3001 to 3413. Checked one by one, no two constants here
 * share a value, and no array entry repeats a scalar code. Keep it that way when adding one, or
 * two actions become indistinguishable.
 */
package com.xiaomi.channel.common.utils;

/**
 * Values do not follow declaration order. For example, the avatar group declares 2216, 2222, 2217,
 * and the crop group lists 5048 before 5047. So a new code cannot be taken from the next line's
 * value plus one. Some pairs carry identical comments but distinct codes, such as 2223 and 2227,
 * or 2912 and 2915; the constant name is what separates them.
 */
public class CommonStatisticsType {

    // Background预览中，点击返回
    public static final int TYPE_BACKGROUND_PREVIEW_BTN = 2335;

    // BackgroundChooser上面的下载按钮
    public static final int TYPE_BACKGROUND_DOWNLOAD_BTN = 2337;

    // BackgroundChooser上面的删除对话框中，点击‘确定’
    public static final int TYPE_BACKGROUND_DELETE_OK_BTN = 2338;

    // BackgroundChooser上面的浮层中，点击‘查看屏保首页’
    public static final int TYPE_BACKGROUND_WH_DO_BTN = 2693;

    // BackgroundChooser上面的浮层中，点击‘次要事件’
    public static final int TYPE_BACKGROUND_WH_OTHER_BTN = 2656;

    // BackgroundChooser上面的浮层中，点击‘次要事件’中的‘拍摄照片’
    public static final int TYPE_BACKGROUND_WH_OTHER_TAKEPHOTO_BTN = 2657;

    // BackgroundChooser上面的浮层中，点击‘次要事件’中的‘从相册中选择’
    public static final int TYPE_BACKGROUND_WH_OTHER_LOCALPHOTO_BTN = 2658;

    // 背景设置首页，点击‘查看屏保首页’
    public static final int TYPE_BACKGROUND_WW_DO_BTN = 2694;

    // 背景设置首页，点击‘次要事件’
    public static final int TYPE_BACKGROUND_WW_OTHER_BTN = 2659;

    // 背景设置首页，点击‘次要事件’中的‘拍摄照片’
    public static final int TYPE_BACKGROUND_WW_OTHER_TAKEPHOTO_BTN = 2660;

    // 背景设置首页，点击‘次要事件’中的‘从相册中选择’
    public static final int TYPE_BACKGROUND_WW_OTHER_LOCALPHOTO_BTN = 2661;

    // 个人信息编辑/头像
    public static final int TYPE_PROFILE_AVATAR = 2216;

    // 个人信息编辑/头像/选择图片
    public static final int TYPE_PROFILE_AVATAR_ADD = 2222;

    // 个人信息编辑/头像/删除
    public static final int TYPE_PROFILE_AVATAR_DELETE = 2217;

    // 个人信息编辑/头像/设置为首要头像
    public static final int TYPE_PROFILE_AVATAR_SET_AS_MAIN = 2218;

    // 个人信息编辑/头像/重拍
    public static final int TYPE_PROFILE_AVATAR_RETAKE_PHOTO = 2219;

    // 个人信息编辑/头像/替换
    public static final int TYPE_PROFILE_AVATAR_REPLACE = 2220;

    // 个人信息编辑/头像/拍照
    public static final int TYPE_PROFILE_AVATAR_TAKE_PHOTO = 2221;

    // 个人信息编辑/个性签名情绪
    public static final int TYPE_PROFILE_SIGNATURE_EMOJI = 2223;

    // 个人信息编辑/隐藏数字生日
    public static final int TYPE_PROFILE_BIRTHDAY_HIDE = 2225;

    // 个人信息编辑/显示数字生日
    public static final int TYPE_PROFILE_BIRTHDAY_SHOW = 2226;

    // 个人信息编辑/个性签名情绪
    public static final int TYPE_PROFILE_BIO_EMOJI = 2227;

    // 个人信息编辑/大学
    public static final int TYPE_PROFILE_UNIV = 2228;

    // 个人信息编辑/高中
    public static final int TYPE_PROFILE_SCHOOL = 2229;

    // 个人信息编辑/添加电话号码
    public static final int TYPE_PROFILE_ADD_PHONE = 2230;

    // 个人信息编辑/添加邮箱
    public static final int TYPE_PROFILE_ADD_EMAIL = 2231;

    // 个人信息编辑/进入我的名片页
    public static final int TYPE_PROFILE_MYCARD = 2232;

    // 个人信息编辑/进入我的名片页/分享名片
    public static final int TYPE_PROFILE_SHARE_MYCARD = 2233;

    // 个人信息编辑/进入我的名片页/选择名片主题
    public static final int TYPE_PROFILE_MYCARD_CHOOSE_THEME = 2234;

    // 好友资料/加入通讯录
    public static final int TYPE_PROFILE_ADD = 2241;

    // 好友资料/留言板
    public static final int TYPE_PROFILE_WALL = 2236;

    // 好友资料/评论
    public static final int TYPE_PROFILE_COMMENTS = 2237;

    // 好友资料/对话
    public static final int TYPE_PROFILE_CHAT = 2238;

    // 好友资料/语音通话
    public static final int TYPE_PROFILE_VOIP = 2239;

    // 好友资料/删除
    public static final int TYPE_PROFILE_DELETE = 2240;

    // 好友资料/屏蔽
    public static final int TYPE_PROFILE_BLOCK = 2242;

    // 好友资料/举报
    public static final int TYPE_PROFILE_INFORM = 2243;

    // 微博 点击分享的链接或者点击用户昵称、标签、话题的链接，在弹出的网页当中点击打开,统计该操作
    public static final int TYPE_PROFILE_VIEW_WEIBO_WEB = 2378;

    // 名片扫描，点击取消按钮
    public static final int TYPE_NAMECARD_CROP_CANCEL = 5048;

    // 名片扫描，点击确定按钮
    public static final int TYPE_NAMECARD_CROP_OK = 5047;

    // 名片扫描，点击照片过滤镜
    public static final int TYPE_NAMECARD_FILTER = 5049;

    // 名片扫描，点击照片过滤镜，单个过滤镜
    public static final int TYPE_NAMECARD_FILTER_SELECTED = 5050;

    // 名片扫描，点击照片过滤镜,点击保存按钮
    public static final int TYPE_NAMECARD_FILTER_OK = 5051;

    // 名片扫描，点击照片过滤镜,点击取消按钮
    public static final int TYPE_NAMECARD_FILTER_CANCEL = 5052;

    // Animoji：Tab按钮
    public static final int TYPE_SMILEY_ANIMEMOJI_TAB = 2380;

    // Animoji：Recent Tab
    public static final int TYPE_SMILEY_ANIMEMOJI_RECENT = 2389;

    // Animoji：Emoji - Recommendation Tab
    public static final int TYPE_SMILEY_ANIMEMOJI_ALI = 2301;

    // Animoji：Emoji - XHH
    public static final int TYPE_SMILEY_ANIMEMOJI_XHH = 2390;

    // Animoji：Emoji - TAOZI
    public static final int TYPE_SMILEY_ANIMEMOJI_TAOZI = 2392;

    // Smiley：颜文字Tab
    public static final int TYPE_SMILEY_COMMON_SMILEY_TAB = 2379;

    // Smiley：普通
    public static final int TYPE_SMILEY_COMMON_SMILEY_NORMAL = 2383;

    // Smiley：神态
    public static final int TYPE_SMILEY_COMMON_SMILEY_NATURE = 2384;

    // Smiley：生活
    public static final int TYPE_SMILEY_COMMON_SMILEY_LIFE = 2385;

    // Smiley：汽车
    public static final int TYPE_SMILEY_COMMON_SMILEY_CAR = 2386;

    // Smiley：符号
    public static final int TYPE_SMILEY_COMMON_SMILEY_SIGN = 2387;

    // Smiley：删除
    public static final int TYPE_SMILEY_COMMON_SMILEY_DELETE = 2388;

    /**
     * Five ascending entries, so valid indexes are 0 to 4; any other index throws
     * ArrayIndexOutOfBoundsException. The final keyword only fixes the array reference, so any
     * caller can still overwrite an element.
     */
    public static final int[] TYPE_SMILEY_CLICK_PAGE_START = new int[] {
        3001, 3155, 3208, 3343, 3413 
    };

    // 绑定新浪微博的时候
    public static final int TYPE_NEW_NAMECARD_BIND_SINA_SUCCESS = 2899;

    // 取消绑定新浪微博的时候
    public static final int TYPE_NEW_NAMECARD_UNBIND_SINA_SUCCESS = 2900;

    // 绑定人人的时候
    public static final int TYPE_NEW_NAMECARD_BIND_RENREN_SUCCESS = 2901;

    // 取消绑定人人的时候
    public static final int TYPE_NEW_NAMECARD_UNBIND_RENREN_SUCCESS = 2902;

    /**
     * This one has no comment of its own; it sits between the unbind code 2902 and the junior and
     * senior high "+" code 2904.
     */
    public static final int TYPE_NEW_NAMECARD_ADD_UNI = 2903;

    // Add统计事件 初中和高中的的"+"，就是进入初中和高中的选择页面
    public static final int TYPE_NEW_NAMECARD_ADD_VCA = 2904;

    /**
     * This has no comment either; it follows 2904, whose comment covers both junior and senior
     * high.
     */
    public static final int TYPE_NEW_NAMECARD_ADD_MIDDLE = 2905;

    // Add统计事件 点击大学cell的事件
    public static final int TYPE_NEW_NAMECARD_SELECT_UNI = 2906;

    // Add统计事件 大学比如清华等等，进入院系选择界面的
    public static final int TYPE_NEW_NAMECARD_SELECT_DEPARTMET = 2907;

    // Add统计事件 点击 大学除了的“完成”按钮
    public static final int TYPE_NEW_NAMECARD_UNI_OK = 2908;

    // Add统计事件 点击 大学创建按钮
    public static final int TYPE_NEW_NAMECARD_UNI_CREATE = 2909;

    // Add统计事件 点击 初中、高中按键的事件，进入添加初中、高中的页面
    public static final int TYPE_NEW_NAMECARD_VAC_SELECT = 2910;

    // Add统计事件 点击初中、高中的可选学校cell
    public static final int TYPE_NEW_NAMECARD_VAC_SELECT_SCHOOL_OK = 2911;

    // Add统计事件 点击初中、高中的完成按键。但这里不能记录是初中还是高中
    public static final int TYPE_NEW_NAMECARD_VAC_SELECT_TIME_PAGE_OK = 2912;

    // 高中的号码 “+”
    public static final int TYPE_NEW_NAMECARD_HIGH_SELECT = 2913;

    // 高中的可选学校cell
    public static final int TYPE_NEW_NAMECARD_HIGH_SELECT_SCHOOL_OK = 2914;

    // 点击初中、高中的完成按键。但这里不能记录是初中还是高中
    public static final int TYPE_NEW_NAMECARD_HIGH_SELECT_TIME_PAGE_OK = 2915;

    // 选择公司的事件
    public static final int TYPE_NEW_NAMECARD_SELECT_COMPANY = 2916;

    // 选择公司之后点击name
    public static final int TYPE_NEW_NAMECARD_SELECT_COMPANY_OK = 2917;

    // 选择公司之后点击索引号
    public static final int TYPE_NEW_NAMECARD_SELECT_COMPANY_SETTING_OK = 2918;

}
