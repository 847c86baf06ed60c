/*
 * Shared constant values: storage subfolders, avatar crop size, temp file names, preference and
 * intent extra keys with their values, text limits and broadcast actions.
 */
package com.xiaomi.channel.common;

/**
 * Declared abstract, so it is not instantiated directly.
 */
abstract public class CommonConstants {

    /**
     * 下载通知ID
     */
    public static final int MILIAO_DOWNLOAD_NOTIFICATION = 1000001;

    /**
     * 头像目录
     */
    public final static String AVATAR_DIR = "/miliao/avatars/";
    
    /**
     * Like the other directory paths it starts and ends with a slash, e.g. base + MAPS_DIR + file
     * name.
     */
    public final static String MAPS_DIR="/miliao/maps/";

    /**
     * 头像裁取宽(width)
     */
    public final static int AVATAR_CROP_WIDTH = 720;

    /**
     * 头像裁取高(height)
     */
    public final static int AVATAR_CROP_HEIGHT = 720;

    /**
     * 临时文件目录
     */
    public final static String AVATAR_TEMP_DIR = "/miliao/.temp/";

    /**
     * 头像裁取后图片文件名称
     */
    public final static String CROP_TEMP_FILE = "cropTemp.jpg";

    /**
     * 头像压缩后图片文件名称
     */
    public final static String COMPRESS_TEMP_FILE = "compressTemp.jpg";

    public static final String LOGIN_MIID = "login_miid";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String KEY_WORDS = "keyWords";

    /**
     * Two %s slots for String.format, e.g. nick "Tom" and id "100" give "Tom (100)".
     */
    public static final String NICK_ID_FORMAT = "%s (%s)";

    /**
     * Key whose value is one of the four EXTRA_ codes below, 1 to 4.
     */
    public static final String TYPE = "type";
    public static final int EXTRA_UNI_CLASSMATES = 1;
    public static final int EXTRA_SENIOR_CLASSMATES = 2;
    public static final int EXTRA_WORKER = 3;
    public static final int EXTRA_VOCATIONAL_CLASSMATES = 4; 
    public static final String SCHOOLTYPE = "school_type";
    
    /**
     * Key whose value is ADDTION (1) or MODIFICATION (0).
     */
    public static final String OPERATION_TYPE = "operation_type";
    public static final int ADDTION = 1;
    public static final int MODIFICATION = 0;
    
    public static final int WALL_REPLY_CHAR_LIMIT = 140;
    
    public static final int MOBILE_PHONE_LENGTH = 11;
    public static final int WALL_CHAR_LIMIT = 10000;
    
    /**
     * The platform's broadcast action for an incoming SMS.
     */
    public static final String ACTION_RECEIVE_NORMAL_SMS = "android.provider.Telephony.SMS_RECEIVED";
    
    public static final String PREF_LAST_VERSION_CHECK_TIME = "pref_last_version_check_time";

    /**升级*/
    public static final String ACTION_UPDRADE_SUGGEST="com.xiaomi.channel.UPGRADE";
    public static final String ACTION_FORCE_UPGRADE="com.xiaomi.channel.FORCE_UPGRADE";
    
    public static final String EXTRA_LOGIN_DESC="desc";
    
}
