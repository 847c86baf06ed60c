/*
 * Names the action strings for ad events: a view, a click, a dislike, and the start, success,
 * failure or cancel stages of app download, install and launch. ADStatHelper implements this
 * interface, but its methods pass matching string literals instead of these constants.
 */
package com.xiaomi.mirec.statis;

public interface ADConstants {
    String ACTION_VIEW = "VIEW";
    String ACTION_CLICK = "CLICK";
    String ACTION_DISLIKE = "DISLIKE";
    String ACTION_APP_START_DOWNLOAD = "APP_START_DOWNLOAD";
    String ACTION_APP_DOWNLOAD_SUCCESS = "APP_DOWNLOAD_SUCCESS";
    String ACTION_APP_DOWNLOAD_FAIL = "APP_DOWNLOAD_FAIL";
    String ACTION_APP_DOWNLOAD_CANCEL = "APP_DOWNLOAD_CANCEL";

    String ACTION_APP_INSTALL_START = "APP_INSTALL_START";
    String ACTION_APP_INSTALL_SUCCESS = "APP_INSTALL_SUCCESS";
    String ACTION_APP_INSTALL_FAIL = "APP_INSTALL_FAIL";

    /**
     * Launch values end in PACKAGENAME, while the deeplink launches below end in DEEPLINK, so the
     * two kinds of launch stay distinct.
     */
    String ACTION_APP_LAUNCH_START = "APP_LAUNCH_START_PACKAGENAME";
    String ACTION_APP_LAUNCH_SUCCESS = "APP_LAUNCH_SUCCESS_PACKAGENAME";
    String ACTION_APP_LAUNCH_FAIL = "APP_LAUNCH_FAIL_PACKAGENAME";

    String ACTION_APP_DEEPLINK_LAUNCH_START = "APP_LAUNCH_START_DEEPLINK";
    String ACTION_APP_DEEPLINK_LAUNCH_SUCCESS = "APP_LAUNCH_SUCCESS_DEEPLINK";
    String ACTION_APP_DEEPLINK_LAUNCH_FAIL = "APP_LAUNCH_FAIL_DEEPLINK";
}
