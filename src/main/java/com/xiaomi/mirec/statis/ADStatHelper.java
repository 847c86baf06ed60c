/*
 * Reports ad events to the analytics library, using the application context, config key and debug
 * flag held by the NewsFeedsStatisSDK singleton. Each method builds one AdAction of a fixed type,
 * adds the caller's ex string as the "ex" parameter and passes it to the tracker for the config
 * key. The view and click methods also attach a list of monitor trackers and apply the debug flag,
 * while the lifecycle methods all go through adsTrack. NewsFeedsStatisSDK.setApplication must have
 * run first, because every call dereferences the stored Application to get its context.
 */
package com.xiaomi.mirec.statis;

import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import java.util.ArrayList;

public class ADStatHelper implements ADConstants {

    /**
     * Logs an ad impression, and the adTrackers list is passed to addAdMonitor so the monitor
     * entries travel with the action.
     */
    public static void adView(String ex, ArrayList<String> adTrackers) {
        Analytics analytics = Analytics.getInstance(NewsFeedsStatisSDK.getInstance().getApplication().getApplicationContext());
        // The debug flag is applied again on every call, so a later setDebug on the SDK takes
        // effect on the next view or click event.
        analytics.setDebugOn(NewsFeedsStatisSDK.getInstance().isDebug());
        AdAction action = Actions.newAdAction("VIEW");
        action.addParam("ex", ex);
        action.addAdMonitor(adTrackers);
        Tracker tracker = analytics.getTracker(NewsFeedsStatisSDK.getInstance().getConfigKey());
        tracker.track(action);
    }

    public static void adClick(String ex, ArrayList<String> adTrackers) {
        Analytics analytics = Analytics.getInstance(NewsFeedsStatisSDK.getInstance().getApplication().getApplicationContext());
        analytics.setDebugOn(NewsFeedsStatisSDK.getInstance().isDebug());
        AdAction action = Actions.newAdAction("CLICK");
        action.addParam("ex", ex);
        action.addAdMonitor(adTrackers);
        Tracker tracker = analytics.getTracker(NewsFeedsStatisSDK.getInstance().getConfigKey());
        tracker.track(action);
    }

    /**
     * Works like adClick but adds btn=button, so this event can be told apart from a plain adClick
     * in the reported data.
     */
    public static void adClickButton(String ex, ArrayList<String> adTrackers) {
        Analytics analytics = Analytics.getInstance(NewsFeedsStatisSDK.getInstance().getApplication().getApplicationContext());
        analytics.setDebugOn(NewsFeedsStatisSDK.getInstance().isDebug());
        AdAction action = Actions.newAdAction("CLICK");
        action.addParam("ex", ex);
        action.addParam("btn", "button");
        action.addAdMonitor(adTrackers);

        Tracker tracker = analytics.getTracker(NewsFeedsStatisSDK.getInstance().getConfigKey());
        tracker.track(action);
    }

    /**
     * 不感兴趣
     */
    public static void adDislike(String ex) {
        adsTrack(ex, "DISLIKE");
    }

    /**
     * 开始下载
     */
    public static void adStartDownload(String ex) {
        adsTrack(ex, "APP_START_DOWNLOAD");
    }

    /**
     * 下载成功
     */
    public static void adDownloadSuccess(String ex) {
        adsTrack(ex, "APP_DOWNLOAD_SUCCESS");
    }

    /**
     * 下载失败
     */
    public static void adDownloadFail(String ex) {
        adsTrack(ex, "APP_DOWNLOAD_FAIL");
    }

    /**
     * 下载取消
     */
    public static void adDownloadCancel(String ex) {
        adsTrack(ex, "APP_DOWNLOAD_CANCEL");
    }

    /**
     * 安装开始
     */
    public static void adDownloadInstallStart(String ex) {
        adsTrack(ex, "APP_INSTALL_START");
    }

    /**
     * 安装成功
     */
    public static void adDownloadInstallSuccess(String ex) {
        adsTrack(ex, "APP_INSTALL_SUCCESS");
    }

    /**
     * 安装失败
     */
    public static void adDownloadInstallFail(String ex) {
        adsTrack(ex, "APP_INSTALL_FAIL");
    }

    /**
     * 开始启动
     */
    public static void adDownloadLaunchStart(String ex) {
        adsTrack(ex, "APP_LAUNCH_START_PACKAGENAME");
    }

    /**
     * 启动成功
     */
    public static void adDownloadLaunchSuccess(String ex) {
        adsTrack(ex, "APP_LAUNCH_SUCCESS_PACKAGENAME");
    }

    /**
     * 启动失败
     */
    public static void adDownloadLaunchFail(String ex) {
        adsTrack(ex, "APP_LAUNCH_FAIL_PACKAGENAME");
    }

    /**
     * deeplink启动开始
     */
    public static void adDeepLinkLaunchStart(String ex) {
        adsTrack(ex, "APP_LAUNCH_START_DEEPLINK");
    }

    /**
     * Deeplink启动成功
     */
    public static void adDeepLinkLaunchSuccess(String ex) {
        adsTrack(ex, "APP_LAUNCH_SUCCESS_DEEPLINK");
    }

    /**
     * Deeplink启动失败
     */
    public static void adDeepLinkLaunchFail(String ex) {
        adsTrack(ex, "APP_LAUNCH_FAIL_DEEPLINK");
    }

    /**
     * This is the shared path for the single-argument lifecycle methods. Unlike the view and click
     * methods, it sets no debug flag and adds no monitor trackers, so only the action type and ex
     * reach the tracker.
     */
    private static void adsTrack(String ex, String actionType) {
        Analytics analytics = Analytics.getInstance(NewsFeedsStatisSDK.getInstance().getApplication().getApplicationContext());
        AdAction action = Actions.newAdAction(actionType);
        action.addParam("ex", ex);
        Tracker tracker = analytics.getTracker(NewsFeedsStatisSDK.getInstance().getConfigKey());
        tracker.track(action);
    }

}
