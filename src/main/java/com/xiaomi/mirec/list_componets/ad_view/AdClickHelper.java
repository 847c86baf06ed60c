/*
 * Handles taps on ad rows in a recycler list and sends each one to an app launch, the app store
 * detail flow, a download action or a web landing page, reporting every step through ADStatHelper.
 * registerAdActions routes the download-button action into openAdDetail, which chooses a path by
 * ad type. downloadApp chooses a download action from the result code held by the row's
 * AppDownloadViewHolder. openAppWithStat and openWebAdDetail try a deeplink first and fall back
 * when it fails. Nothing is stored here: all state is read from the AdViewObject, its
 * NormalNewsItem and its AppDownloadViewHolder.
 */
package com.xiaomi.mirec.list_componets.ad_view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.AppStoreActivity;
import com.xiaomi.mirec.activity.CommonWebViewActivity;
import com.xiaomi.mirec.download.AppDownloadProxy;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.statis.ADStatHelper;
import com.xiaomi.mirec.utils.AdUtil;
import com.xiaomi.mirec.utils.AppUtil;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.IntentUtil;
import com.xiaomi.mirec.utils.PackageUtils;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.view.common_recycler_layout.FooterRecyclerViewAdapter;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateProvider;

import java.util.ArrayList;
import java.util.Map;

public class AdClickHelper {
    /**
     * Registers a handler for the download-button action on NormalNewsItem rows. It ignores
     * objects that are not AdViewObject instances and passes true for isButtonClickEvent, so
     * openAdDetail sends the button-click stat rather than the plain item-click stat.
     */
    public static void registerAdActions(FooterRecyclerViewAdapter adapter, ActionDelegateProvider provider) {
        provider.registerActionDelegate(R.id.vo_action_download_app, NormalNewsItem.class, (context, position, item, object) -> {
            if (object instanceof AdViewObject) {
                openAdDetail((AdViewObject) object, context, true);
            }
        });
    }

    /**
     * Returns at once unless the ad is an app-download ad. When AdUtil.canOpenByAppMarket() is
     * true, this method never starts a download itself: codes 102 and 4 try to launch the app, and
     * every other code opens the store detail. Otherwise the switch below maps each handled code
     * to start, pause, resume, install or a toast.
     */
    public static void downloadApp(AdViewObject viewObject) {
        if (viewObject.getAdType() != AdViewObject.AD_TYPE_APP_DOWNLOAD) {
            return;
        }
        // The cast assumes the data is a NormalNewsItem. The holder is non-null here because
        // AdViewObject creates it exactly when it sets the download ad type, which the check above
        // requires.
        NormalNewsItem normalNewsItem = (NormalNewsItem) viewObject.getData();
        String ex = normalNewsItem.getEx();
        ArrayList<String> clickMonitorUrls = normalNewsItem.getClickMonitorUrls();
        String packageName = normalNewsItem.getPackageName();
        AppDownloadViewHolder appDownloadViewHolder = viewObject.getAppDownloadViewHolder();
        if (AdUtil.canOpenByAppMarket()) {
            ADStatHelper.adClickButton(ex, clickMonitorUrls);
            int downloadResultCode = appDownloadViewHolder.getCode();
            // If the launch fails, only the button label is reset to the download text; this
            // branch neither opens the store nor starts a download.
            if (downloadResultCode == 102 || downloadResultCode == 4) {
                if (!openAppWithStat(viewObject.getContext(), normalNewsItem)) {
                    appDownloadViewHolder.getDownloadStateTv().setText(R.string.text_download_now);
                }
            } else {
                AppDownloadProxy.getInstance().openAppDetail(viewObject.getContext(), normalNewsItem.getPackageName(),
                        normalNewsItem.toMap(), appDownloadViewHolder.getAppDownloadListener());
            }
            return;
        }
        int downloadResultCode = appDownloadViewHolder.getCode();
        // Codes with no case do nothing, not even a stat. The pause (-101, 5) and resume (105)
        // cases send no click stat; most other cases send the stat and then start a download with
        // the item's package, client id, signature, nonce, ref, channel, action URL and ex.
        switch (downloadResultCode) {
            case -6:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                        normalNewsItem.getAppClientId(),
                        normalNewsItem.getAppSignature(),
                        normalNewsItem.getNonce(),
                        normalNewsItem.getAppRef(),
                        normalNewsItem.getAppChannel(),
                        normalNewsItem.getActionUrl(),
                        normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                break;
            // Same launch attempt as the market path, but on failure a new download is started
            // instead of leaving the label alone.
            case 102:
            case 4:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                if (!openAppWithStat(viewObject.getContext(), normalNewsItem)) {
                    appDownloadViewHolder.getDownloadStateTv().setText(R.string.text_download_now);
                    AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                            normalNewsItem.getAppClientId(),
                            normalNewsItem.getAppSignature(),
                            normalNewsItem.getNonce(),
                            normalNewsItem.getAppRef(),
                            normalNewsItem.getAppChannel(),
                            normalNewsItem.getActionUrl(),
                            normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                }
                break;
            case 0:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                        normalNewsItem.getAppClientId(),
                        normalNewsItem.getAppSignature(),
                        normalNewsItem.getNonce(),
                        normalNewsItem.getAppRef(),
                        normalNewsItem.getAppChannel(),
                        normalNewsItem.getActionUrl(),
                        normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                break;
            case -103:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                        normalNewsItem.getAppClientId(),
                        normalNewsItem.getAppSignature(),
                        normalNewsItem.getNonce(),
                        normalNewsItem.getAppRef(),
                        normalNewsItem.getAppChannel(),
                        normalNewsItem.getActionUrl(),
                        normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                break;
            case -101:
            case 5:
                AppDownloadProxy.getInstance().pause(packageName, appDownloadViewHolder.getAppDownloadListener());
                break;
            case 105:
                AppDownloadProxy.getInstance().resume(packageName, ex, appDownloadViewHolder.getAppDownloadListener());
                break;
            // Installs from the stored file path. The click stat is sent and the download
            // restarted only when installApk returns false; an empty path makes this case do
            // nothing.
            case 2:
                if (!TextUtils.isEmpty(appDownloadViewHolder.getFilePath())) {
                    if (!AppUtil.installApk(appDownloadViewHolder.getFilePath())) {
                        ADStatHelper.adClickButton(ex, clickMonitorUrls);
                        AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                                normalNewsItem.getAppClientId(),
                                normalNewsItem.getAppSignature(),
                                normalNewsItem.getNonce(),
                                normalNewsItem.getAppRef(),
                                normalNewsItem.getAppChannel(),
                                normalNewsItem.getActionUrl(),
                                normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                    }
                }
                break;
            case -4:
            case -3:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                        normalNewsItem.getAppClientId(),
                        normalNewsItem.getAppSignature(),
                        normalNewsItem.getNonce(),
                        normalNewsItem.getAppRef(),
                        normalNewsItem.getAppChannel(),
                        normalNewsItem.getActionUrl(),
                        normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                break;
            case -2:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                        normalNewsItem.getAppClientId(),
                        normalNewsItem.getAppSignature(),
                        normalNewsItem.getNonce(),
                        normalNewsItem.getAppRef(),
                        normalNewsItem.getAppChannel(),
                        normalNewsItem.getActionUrl(),
                        normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                break;
            // Reports the click and shows a toast from the task_download_exists string without
            // touching the download.
            case -1:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                ToastHelper.toast(ApplicationStatus.getApplicationContext().getString(R.string.task_download_exists));
                break;
            case -102:
                ADStatHelper.adClickButton(ex, clickMonitorUrls);
                AppDownloadProxy.getInstance().start(normalNewsItem.getPackageName(),
                        normalNewsItem.getAppClientId(),
                        normalNewsItem.getAppSignature(),
                        normalNewsItem.getNonce(),
                        normalNewsItem.getAppRef(),
                        normalNewsItem.getAppChannel(),
                        normalNewsItem.getActionUrl(),
                        normalNewsItem.getEx(), appDownloadViewHolder.getAppDownloadListener());
                break;
        }
    }

    /**
     * Returns without any stat when the item data is null. Otherwise it sends exactly one click
     * stat, the button or the item variant chosen by isButtonClickEvent, and then dispatches by ad
     * type. A row whose adType matches neither constant, such as a non-ad item that keeps the
     * default 0, gets only the stat.
     */
    public static void openAdDetail(AdViewObject viewObject, Context context, boolean isButtonClickEvent) {
        int adType = viewObject.getAdType();
        // The holder is null for website ads and is read only in the download branch.
        AppDownloadViewHolder appDownloadViewHolder = viewObject.getAppDownloadViewHolder();
        NormalNewsItem normalNewsItem = (NormalNewsItem) viewObject.getData();

        if (normalNewsItem == null) {
            return;
        }

        if (isButtonClickEvent) {
            ADStatHelper.adClickButton(normalNewsItem.getEx(), normalNewsItem.getClickMonitorUrls());
        } else {
            ADStatHelper.adClick(normalNewsItem.getEx(), normalNewsItem.getClickMonitorUrls());
        }

        if (adType == AdViewObject.AD_TYPE_APP_DOWNLOAD) {
            // Codes 102 and 4 try to launch the installed app first; if that fails, the label is
            // reset and the store detail opens as it does for other codes.
            if (appDownloadViewHolder.getCode() == 102 || appDownloadViewHolder.getCode() == 4) {
                if (!openAppWithStat(context, normalNewsItem)) {
                    appDownloadViewHolder.getDownloadStateTv().setText(R.string.text_download_now);
                    AppDownloadProxy.getInstance().openAppDetail(context,
                            normalNewsItem.getPackageName(),
                            normalNewsItem.toMap(),
                            appDownloadViewHolder.getAppDownloadListener());
                }
            } else {
                AppDownloadProxy.getInstance().openAppDetail(context,
                        normalNewsItem.getPackageName(),
                        normalNewsItem.toMap(),
                        appDownloadViewHolder.getAppDownloadListener());
            }
        } else if (adType == AdViewObject.AD_TYPE_WEBSITE) {
            openWebAdDetail(context, normalNewsItem);
        }
    }

    /**
     * When a deeplink is present it is tried first, with start and then success or fail stats. The
     * landing page opens in CommonWebViewActivity with a fixed title only when the deeplink is
     * empty or fails to open.
     */
    public static void openWebAdDetail(Context mContext, NormalNewsItem normalNewsItem) {
        String deeplink = normalNewsItem.getDeeplink();
        if (!TextUtils.isEmpty(deeplink)) {
            ADStatHelper.adDeepLinkLaunchStart(normalNewsItem.getEx());
            if (IntentUtil.openDeepLink(mContext, Uri.parse(deeplink))) {
                ADStatHelper.adDeepLinkLaunchSuccess(normalNewsItem.getEx());
            } else {
                ADStatHelper.adDeepLinkLaunchFail(normalNewsItem.getEx());
                CommonWebViewActivity.startActivity(mContext, "广告详情页", normalNewsItem.getLandingPageUrl(), false);
            }
        } else {
            CommonWebViewActivity.startActivity(mContext, "广告详情页", normalNewsItem.getLandingPageUrl(), false);
        }
    }

    /**
     * Reads the "landingPageUrl" and "ex" keys from the map. A non-empty landing URL is opened as
     * a deeplink, and a failed open has no fallback and sends no fail stat. With no landing URL,
     * AppStoreActivity is started with the whole map.
     */
    public static void openAppDetailByDefault(Context mContext, Map<String, String> map) {
        String landingPageUrl = map.get("landingPageUrl");
        String ex = map.get("ex");
        if (!TextUtils.isEmpty(landingPageUrl)) {
            ADStatHelper.adDeepLinkLaunchStart(ex);
            if (IntentUtil.openDeepLink(mContext, Uri.parse(landingPageUrl))) {
                ADStatHelper.adDeepLinkLaunchSuccess(ex);
            }
        } else if (landingPageUrl != null && landingPageUrl.startsWith("migamecenter:")) {
            IntentUtil.openDeepLink(mContext, Uri.parse(landingPageUrl));
        } else {
            AppStoreActivity.start(mContext, map);
        }
    }

    /**
     * Tries two launches in order: the item's deeplink, then the package by name. Each attempt
     * sends a start stat and then a success or fail stat. Returns true if either attempt opened
     * something; a null item returns false with no stats. Example: the deeplink fails and the
     * package opens, which sends deeplink start and fail, then download-launch start and success,
     * and returns true.
     */
    public static boolean openAppWithStat(Context context, NormalNewsItem normalNewsItem) {
        if (normalNewsItem == null) {
            return false;
        }

        boolean isOpened = false;
        String ex = normalNewsItem.getEx();

        if (!TextUtils.isEmpty(normalNewsItem.getDeeplink())) {
            ADStatHelper.adDeepLinkLaunchStart(ex);
            isOpened = IntentUtil.openDeepLink(context, Uri.parse(normalNewsItem.getDeeplink()));
            if (isOpened) {
                ADStatHelper.adDeepLinkLaunchSuccess(ex);
            } else {
                ADStatHelper.adDeepLinkLaunchFail(ex);
            }
        }

        if (!isOpened) {
            ADStatHelper.adDownloadLaunchStart(ex);
            isOpened = PackageUtils.openApp(normalNewsItem.getPackageName());
            if (isOpened) {
                ADStatHelper.adDownloadLaunchSuccess(ex);
            } else {
                ADStatHelper.adDownloadLaunchFail(ex);
            }
        }

        return isOpened;
    }
}
