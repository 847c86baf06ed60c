/*
 * Holds string keys for statistics events about signalling, message pulls, image loading, file
 * downloads and calls. It has only static constants and no behaviour.
 */
package com.xiaomi.channel.voip.utils;

public class StatisticKey {

    /**
     * 信令初始化
     */

    public static final String SIGNAL_INIT = "signal_init";

    /**
     * 拉取不同类的数据
     * */
    public static final String ML_CHAT_PULL_OLD = "ml_pull_old_chat";
    /**
     * The keys in this group share the ml_ prefix, and ML_SYNC_MUC_HIST is the only one not
     * starting with ml_pull_.
     */
    public static final String ML_MUC_PULL_OLD = "ml_pull_old_muc";
    public static final String ML_VIP_PULL_OLD = "ml_pull_old_vip";
    public static final String ML_MUC_PULL_NEW = "ml_pull_new_muc";
    public static final String ML_SYNC_MUC_HIST = "ml_sync_muc_hist";

    /**
     * 使用Fresco加载http图片
     * */
    public static final String FRESCO_LOAD_IMAGE = "fresco_load_http_file_image";
    /**
     * Pairs with FRESCO_LOAD_IMAGE; the two values differ only in load versus download.
     */
    public static final String FRESCO_DOWNLOAD_IMAGE = "fresco_download_http_file_image";

    /**
     * 使用DownloadFile最终下载的状态
     * */
    public static final String DOWNLOAD_FILE_FINAL = "download_file_final";

    /**
     * 使用DownloadFile下载不同host的情况
     * */
    public static final String DOWNLOAD_FILE_NEW_HOST = "download_file_new_host";

    /**
     * 通话因子
     */
    public static final String AC_CALL_FACTOR = "call_factor";

    /**
     * 来电时引擎建立通话的时间
     */
    public static final String ENGINE_ESTABLISH_CALL_IN = "engine_establish_call_in";

    /**
     * 通话无崩溃率
     */
    public static final String CALL_NO_CRASH = "call_no_crash";
}
