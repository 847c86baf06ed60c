/*
 * Shows an app store details page for one package in a web view, with a download button docked
 * below it that starts, resumes, pauses, installs or opens that package. The static start methods
 * write the launch data as intent extras, and setContentView reads them, loads the page and wires
 * up the button. Each tap reads the current DownloadResult from the AppDownloadProxy singleton and
 * picks an action by its code. Updates come back through one cached Consumer into
 * parseDownloadResult, which redraws the button. That consumer is registered in onResume and
 * removed in onDestroy.
 */
package com.xiaomi.mirec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.download.AppDownloadProxy;
import com.xiaomi.mirec.download.DownloadResult;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.statis.ADStatHelper;
import com.xiaomi.mirec.utils.AppUtil;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.IntentUtil;
import com.xiaomi.mirec.utils.PackageUtils;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.view.ProgressTextView;
import com.xiaomi.mirec.webview.BaseClient;
import com.xiaomi.mirec.webview.WebViewContainer;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class AppStoreActivity extends CheckBackActivity {
    /**
     * The package name is appended to this as it is, with no encoding, when the page loads.
     */
    private static final String BASE_URL = "http://app.xiaomi.com/details?id=";
    WebViewContainer webViewContainer;
    FrameLayout downloadLayout;
    private ProgressTextView downloadTv;
    /**
     * Snapshot refreshed in onResume; downloadButtonClick does its own lookup and does not read
     * this field.
     */
    private DownloadResult downloadResult;
    private String packageName;
    private String appClientId;
    private String appSignature;
    private String appNonce;
    private String appRef;
    private String appChannel;
    private String apkUrl;
    /**
     * Opaque value passed unchanged to every download and stat call.
     */
    private String ex;
    /**
     * Bottom background applied by parseDownloadResult, compared by reference so it is set only
     * once.
     */
    private Drawable bottomDrawable;
    private String deepLink;
    /**
     * Created lazily by getResultConsumer and reused, so the same instance is registered and later
     * unregistered.
     */
    private Consumer<DownloadResult> resultConsumer;

    @Override
    protected void setContentView() {

        // Each key here must match the extra names written by the start methods; a missing extra
        // leaves its field null.
        Intent intent = getIntent();
        packageName = intent.getStringExtra("packageName");
        appClientId = intent.getStringExtra("appClientId");
        appSignature = intent.getStringExtra("appSignature");
        appNonce = intent.getStringExtra("nonce");
        appRef = intent.getStringExtra("appRef");
        appChannel = intent.getStringExtra("appChannel");
        deepLink = intent.getStringExtra("deeplink");
        ex = intent.getStringExtra("ex");
        apkUrl = intent.getStringExtra("actionUrl");
        // finish() does not stop setup, so it returns here rather than run with a null package.
        if (packageName == null) {
            finish();
            return;
        }
        setSwipeBackEnable(false);
        bottomDrawable = getResources().getDrawable(R.drawable.bg_bottom_download);
        setContentView(R.layout.activity_app_store);
        downloadTv = (ProgressTextView) findViewById(R.id.tv_download);
        downloadLayout = (FrameLayout) findViewById(R.id.fl_download_layout);
        webViewContainer = (WebViewContainer) findViewById(R.id.web_view_container);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        webViewContainer.loadUrl(BASE_URL + packageName);
        webViewContainer.getWebViewEx().addBaseClient(new BaseClient() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // The download bar is made visible only after a page finishes loading.
                downloadLayout.setVisibility(View.VISIBLE);
                webViewContainer.postDelayed(() -> {
                    // After a 400 ms delay, these checks skip the script when the container field
                    // is null or the web view no longer has a parent.
                    if (webViewContainer != null
                            && webViewContainer.getWebViewEx().getParent() != null) {
                        // The script removes every element matching the listed class names and
                        // ids, then hides elements with the icon-circle class; the callback is
                        // null because no result is read.
                        webViewContainer.evaluateJs("javascript:var classNames=[\"J_sameApp\",\"J_anchor\"];var ids=[\"J_relativeApp\",\"J_relativeHotApp\",\"J_intallBar\",\"J_score\",\"J_hotApp\"];function removeElementByClassName(className){var eles=document.querySelectorAll(\".\"+className);for(var i=0,len=eles.length;i<len;i+=1){eles[i]&&eles[i].remove&&eles[i].remove()}}function removeElementById(id){var ele=document.querySelector(\"#\"+id);ele&&ele.remove&&ele.remove()}for(var j=0,len1=classNames.length;j<len1;j+=1){removeElementByClassName(classNames[j])}for(var i=0,len2=ids.length;i<len2;i+=1){removeElementById(ids[i])};var hideClassNames=[\"icon-circle\"];function hideElementByClassName(hideClassName){var eles=document.querySelectorAll(\".\"+hideClassName);for(var i=0,len=eles.length;i<len;i+=1){if(eles[i]){eles[i].style.visibility='hidden'}}}for(var m=0,len3=hideClassNames.length;m<len3;m+=1){hideElementByClassName(hideClassNames[m])};", null);
                    }
                }, 400L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Returns true for every URL, the WebViewClient convention for a navigation the
                // host handles itself, so links in the page are not followed.
                return true;
            }
        });
        // init uses downloadTv and downloadLayout, so it must run after the findViewById calls
        // above.
        init();
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        // Adds a top margin equal to the status bar height so the layout does not sit under the
        // white status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.app_store_layout));
        BarUtils.setStatusBarColor(this, Color.WHITE, 0);
        BarUtils.setStatusBarDarkMode(this, true);
    }

    private void init() {
        // Consumes every touch on the bar so it does not reach the web view beneath; the child
        // button still gets its clicks first.
        downloadLayout.setOnTouchListener((view, motionEvent) -> true);
        downloadTv.setOnClickListener(v -> downloadButtonClick());
    }

    /**
     * download button click
     */
    private void downloadButtonClick() {
        // Reads the live state at tap time instead of the onResume snapshot; null means no
        // download is recorded for this package.
        DownloadResult downloadResult = AppDownloadProxy.getInstance().getDownloadResult(packageName);
        if (downloadResult == null) {
            //未开始
            AppDownloadProxy.getInstance().start(packageName, appClientId, appSignature,
                    appNonce, appRef, appChannel, apkUrl, ex, getResultConsumer());
        } else if (downloadResult.code == -2) {
            // Codes -2, -102 and -103 restart with the same arguments as a first download.
            AppDownloadProxy.getInstance().start(packageName, appClientId, appSignature,
                    appNonce, appRef, appChannel, apkUrl, ex, getResultConsumer());
        } else if (downloadResult.code == -102
                || downloadResult.code == -103) {
            AppDownloadProxy.getInstance().start(packageName, appClientId, appSignature, appNonce,
                    appRef, appChannel, apkUrl, ex, getResultConsumer());
        } else if (downloadResult.code == 105) {
            // Code 105, which parseDownloadResult labels as continue downloading, resumes the
            // existing task instead of starting over.
            AppDownloadProxy.getInstance().resume(packageName, ex, getResultConsumer());
        } else if (downloadResult.code == 5 || downloadResult.code == -101) {
            // Code 5, labelled as downloading, and code -101 both pause the task.
            AppDownloadProxy.getInstance().pause(packageName, getResultConsumer());
        } else if (downloadResult.code == 2) {
            // With code 2, an empty file path does nothing; otherwise the APK is installed, and if
            // installApk returns false the download starts again.
            if (!TextUtils.isEmpty(downloadResult.filePath)) {
                if (!AppUtil.installApk(downloadResult.filePath)) {
                    AppDownloadProxy.getInstance().start(packageName, appClientId, appSignature,
                            appNonce, appRef, appChannel, apkUrl, ex, getResultConsumer());
                }
            }
        } else if (downloadResult.code == -1) {
            ToastHelper.toast(R.string.task_download_exists);
        } else if (downloadResult.code == -5) {
            ToastHelper.toast(R.string.has_install_newest);
        }else if(downloadResult.code == 4 || downloadResult.code == 102) {
            // Codes 4 and 102, shown with the open label, launch the app; if neither the deep link
            // nor the package launch works, the task is paused instead.
            if (!openWithStat()) {
                AppDownloadProxy.getInstance().pause(packageName, getResultConsumer());
            }
        }
    }

    /**
     * Tries the deep link first and the package launch only if that did not open anything, logging
     * a start event and then a success or fail event for each attempt. For example, with an empty
     * deep link only the download-launch events fire, and the result is whatever
     * PackageUtils.openApp returns.
     */
    private boolean openWithStat() {
        boolean hasOpenApp = false;

        if (!TextUtils.isEmpty(deepLink)) {
            ADStatHelper.adDeepLinkLaunchStart(ex);
            // The assignment inside the condition keeps the outcome so the next block knows
            // whether the deep link worked.
            if (hasOpenApp = IntentUtil.openDeepLink(AppStoreActivity.this, Uri.parse(deepLink))) {
                ADStatHelper.adDeepLinkLaunchSuccess(ex);
            } else {
                ADStatHelper.adDeepLinkLaunchFail(ex);
            }
        }

        if (!hasOpenApp) {
            ADStatHelper.adDownloadLaunchStart(ex);
            if (hasOpenApp = PackageUtils.openApp(packageName)) {
                ADStatHelper.adDownloadLaunchSuccess(ex);
            } else {
                ADStatHelper.adDownloadLaunchFail(ex);
            }
        }

        return hasOpenApp;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webViewContainer.onResume();
        // Refreshed on every resume, so progress made while the screen was away shows when it
        // returns.
        downloadResult = AppDownloadProxy.getInstance().getDownloadResult(packageName);
        // Only positive codes register the listener and redraw the button; a null result or a code
        // such as -2 leaves the button as the layout set it.
        if (downloadResult != null && downloadResult.code > 0) {
            // getResultConsumer returns the same object on every call, so repeated resumes pass
            // the proxy one listener instance.
            AppDownloadProxy.getInstance().registerDownloadResultListener(packageName, getResultConsumer());
            parseDownloadResult(downloadResult);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webViewContainer.onPause();
    }

    private Consumer<DownloadResult> getResultConsumer() {
        if (resultConsumer == null) {
            resultConsumer = result -> parseDownloadResult(result);
        }
        return resultConsumer;
    }

    private void resetDownloadTv() {
        downloadTv.setBackgroundResource(R.drawable.bg_top_download);
        downloadTv.setText(R.string.text_download);
        downloadTv.setProgress(0);
    }

    private void parseDownloadResult(DownloadResult downloadResult) {
        // Code -1 is handled before the background swap, so the button goes back to its initial
        // top background, not the bottom one.
        if (downloadResult.code == -1) {
            resetDownloadTv();
            ToastHelper.toast(R.string.task_download_exists);
            return;
        }
        // Reference check so the background is replaced only the first time, not on every progress
        // update.
        if (downloadTv.getBackground() != bottomDrawable) {
            downloadTv.setBackground(bottomDrawable);
        }
        switch (downloadResult.code) {

            // Unknown codes and code 1 change nothing beyond the background swap above.
            default:
                break;

            case 1:
                break;
            case -4:
            case -3:
                // Codes -4 and -3 only show the message from the proxy and leave the button text
                // as it was.
                ToastHelper.toast(downloadResult.msg);
                break;
            case 5:
                downloadTv.setText(R.string.news_downloading);
                // Floors progress at 1 so the bar always shows some fill: progress 0 is drawn as
                // 1, progress 37 as 37.
                downloadTv.setProgress(Math.max(1, downloadResult.progress));
                break;
            case 4:
            case 102:
            // These three share the open label at full progress, but a tap launches the app for 4
            // and 102 and only shows a toast for -5.
            case -5:
                downloadTv.setText(R.string.text_open);
                downloadTv.setProgress(100);
                break;
            case -103:
                resetDownloadTv();
                break;
            case 3:
            case 106:
                downloadTv.setText(R.string.text_installing);
                downloadTv.setProgress(100);
                break;
            case 2:
                downloadTv.setText(R.string.text_download_success);
                downloadTv.setProgress(100);
                break;
            case -2:
                resetDownloadTv();
                ToastHelper.toast(downloadResult.msg);
                break;
            case 105:
                downloadTv.setText(R.string.continue_downloading);
                // Same floor of 1 as code 5, with the continue label.
                downloadTv.setProgress(Math.max(1, downloadResult.progress));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // These null checks cover the early return in setContentView, where the package name was
        // missing and no views were looked up.
        if (webViewContainer != null) {
            webViewContainer.onDestroy();
        }
        if (packageName != null) {
            // Removes the same cached consumer that onResume and the download calls passed to the
            // proxy.
            AppDownloadProxy.getInstance().unRegisterDownloadResultListener(packageName, resultConsumer);
        }
        super.onDestroy();
    }

    public static void start(Context context, NormalNewsItem newsItem) {
        // The argument order matches the long overload, where ex comes before deeplink.
        start(context, newsItem.getPackageName(), newsItem.getAppClientId(),
                newsItem.getAppSignature(), newsItem.getNonce(), newsItem.getAppRef(),
                newsItem.getAppChannel(), newsItem.getEx(), newsItem.getDeeplink(), newsItem.getActionUrl());
    }

    public static void start(Context context, Map<String, String> content) {
        Intent intent = new Intent(context, AppStoreActivity.class);
        // Map keys become extra names directly, so they must match those read in setContentView;
        // null or empty values are skipped and read back as null.
        for (String key : content.keySet()) {
            if (!TextUtils.isEmpty(content.get(key))) {
                intent.putExtra(key, content.get(key));
            }
        }
        // Unlike the long overload, this starts the activity through the context itself rather
        // than IntentUtil.
        context.startActivity(intent);
    }

    public static void start(Context context, String packageName, String appClientId,
                             String appSignature, String nonce, String appRef, String appChannel, String ex, String deeplink, String actionUrl) {
        Intent intent = new Intent(context, AppStoreActivity.class);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appClientId", appClientId);
        intent.putExtra("appSignature", appSignature);
        intent.putExtra("nonce", nonce);
        intent.putExtra("appRef", appRef);
        intent.putExtra("appChannel", appChannel);
        intent.putExtra("deeplink", deeplink);
        intent.putExtra("ex", ex);
        intent.putExtra("actionUrl", actionUrl);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    String getActivityName() {
        // Non-empty, so BaseActivity.getName returns this label instead of the class name.
        return "广告应用详情页";
    }
}
