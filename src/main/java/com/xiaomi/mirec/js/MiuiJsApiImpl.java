/*
 * Provides the methods a page loaded in a WebViewEx can call through @JavascriptInterface, plus
 * the native side's means to call functions back in that page. Bridge calls arrive on a background
 * thread, so steps that touch views, dialogs or activities are posted to mainHandler, while plain
 * getters return directly. Native-to-page calls go through executeJSMethod: it looks up a
 * page-registered function name in methodNameMap (filled by registerFunctionList), builds a
 * "javascript:name(args)" string in jointParamsScript and hands it to evaluateJs. The hosting
 * Context is held weakly, and the methods that use it re-read it and check it before acting.
 */
package com.xiaomi.mirec.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.xiaomi.mirec.MenuDataProxy;
import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.activity.AtlasActivity;
import com.xiaomi.mirec.activity.BaseBackActivity;
import com.xiaomi.mirec.activity.CommonWebViewActivity;
import com.xiaomi.mirec.activity.SearchActivity;
import com.xiaomi.mirec.manager.SuggestionManager;
import com.xiaomi.mirec.manager.TimeSpentManager;
import com.xiaomi.mirec.model.ShareModel;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.Constants;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.utils.ShareUtils;
import com.xiaomi.mirec.utils.StringUtil;
import com.xiaomi.mirec.utils.TextSizeHandler;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.view.ShareDialogView;
import com.xiaomi.mirec.view.dialog.CommonTipDialog;
import com.xiaomi.mirec.view.dialog.PushGuideDialog;
import com.xiaomi.mirec.webview.WebViewContainer;
import com.xiaomi.mirec.webview.WebViewEx;
import com.xiaomi.mirec.widget.AlertDialogBuilder;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiuiJsApiImpl {
    private static final String TAG = "MiuiJsApiImpl";

    private static final String JS_METHOD_NAME_ON_LOGIN = "onLogin";
    private static final String JS_METHOD_NAME_ON_LOGOUT = "onLogout";
    public static final String API_NAME = "miui";

    public static final String JS_METHOD_NAME_CLICK_CURRENT_TAB = "clickCurrentTab";
    public static final String JS_METHOD_NAME_ENTER_TAB = "enterTab";
    public static final String JS_METHOD_NAME_LEAVE_TAB = "leaveTab";

    /**
     * Weak so the bridge does not keep the hosting Activity alive; a cleared reference makes the
     * methods that check it do nothing.
     */
    private WeakReference<Context> weakReference;
    /**
     * new Handler() binds to the looper of the thread running the constructor, so the bridge must
     * be built on the main thread for posted UI work to run there.
     */
    private Handler mainHandler;
    /**
     * Turns a login-state change into a call of the page's registered onLogin or onLogout
     * function.
     */
    private Consumer<Boolean> mLoginChanged = (isLogin) -> loginStatusChanged(isLogin);
    /**
     * Maps native event names such as "onLogin" to the function names the page registered;
     * concurrent because it is written from the bridge thread and may be read from others.
     */
    private Map<String, String> methodNameMap = new ConcurrentHashMap<>();
    private WebViewEx webView;

    public MiuiJsApiImpl(WebViewEx webViewEx) {
        weakReference = new WeakReference<>(webViewEx.getContext());
        webView = webViewEx;
        mainHandler = new Handler();
    }

    private void loginStatusChanged(boolean isLogin) {
        String methodName = null;
        if (isLogin) {
            methodName = JS_METHOD_NAME_ON_LOGIN;
        } else {
            methodName = JS_METHOD_NAME_ON_LOGOUT;
        }
        // No arguments are passed; if the page never registered the name, jointParamsScript
        // returns null and nothing runs.
        executeJSMethod(methodName, null);
    }

    /**
     * 注册js方法名映射
     */
    @JavascriptInterface
    public void registerFunctionList(String functions) {
        // Null or empty input is ignored and malformed JSON is logged without adding anything. A
        // name registered again replaces the earlier one. Example: {"onLogin":"handleLogin"} makes
        // loginStatusChanged(true) run javascript:handleLogin().
        if (!TextUtils.isEmpty(functions)) {
            try {
                JSONObject jsonObject = new JSONObject(functions);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    methodNameMap.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getImeiMD5() {
        return DeviceWrapperUtils.getImeiMd5();
    }

    @JavascriptInterface
    public void reload() {
        // WebView methods must run on the main thread, so the reload is posted rather than called
        // here.
        mainHandler.post(() -> webView.reload());
    }

    @JavascriptInterface
    public void toast(String text) {
        ToastHelper.toast(text);
    }

    @JavascriptInterface
    public void customToast(String style, String text) {
        // The style argument is ignored; only the text is shown.
        ToastHelper.toast(text);
    }

    /**
     * 拼出提示文字，但不显示
     */
    @JavascriptInterface
    public void customToast(String style, String Resource, String CoinCount) {
        String icon = "";
        // The style comparison ignores case. Example: CoinCount "5" gives "+5" for COIN and "+5元"
        // for any other style.
        if ("COIN".equalsIgnoreCase(style)) {
            icon = "+" + CoinCount;
        } else {
            icon = "+" + CoinCount + "元";
        }
    }


    /**
     * 关闭当前webView
     */
    @JavascriptInterface
    public void quitCurrentWebview() {
        Context context = weakReference.get();
        // Only an Activity can be finished; any other context makes this a no-op.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public void setSwipeBackStatus(String enable) {
        Context context = weakReference.get();
        // Boolean.valueOf yields true only for "true" in any case, so any other string, including
        // null, turns swipe-back off.
        if (context instanceof BaseBackActivity) {
            ((BaseBackActivity) context).setSwipeBackEnable(Boolean.valueOf(enable));
        }
    }

    @JavascriptInterface
    public String getBindWxNickName() {
        return "";
    }

    @JavascriptInterface
    public String getUserAccountInfo() {
        return "";
    }

    /**
     * 获取网络类型
     */
    @JavascriptInterface
    public String getActiveNetworkTypeName() {
        // Stays "UNKNOWN" if the lookup throws.
        String result = "UNKNOWN";
        try {
            result = NetworkUtil.getNetworkTypeName();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 显示confirm对话框
     *
     * @param message          对话框配置 json
     * @param negativeCallBack 取消回调，参数为 confirmFunParams
     * @param positoveCallBack 确定回调
     */
    @JavascriptInterface
    public void confirm(String message, String negativeCallBack, String positoveCallBack) {
        final Context context = weakReference.get();
        if (context == null) {
            return;
        }

        // A missing key, bad JSON or an unparseable color throws and is swallowed here, so no
        // dialog appears and no callback ever runs.
        try {
            JSONObject jsonMessage = new JSONObject(message);
            String title = jsonMessage.getString("title");
            // The negative button takes its text and color from the "confirm" object, and the
            // positive button takes them from "cancel".
            String negativeText = jsonMessage.getJSONObject("confirm").getString("text");
            int negativeColor = Color.parseColor(jsonMessage.getJSONObject("confirm").getString("color"));
            String positiveText = jsonMessage.getJSONObject("cancel").getString("text");
            int positiveColor = Color.parseColor(jsonMessage.getJSONObject("cancel").getString("color"));
            String param = jsonMessage.getString("confirmFunParams");

            // The positive button calls positoveCallBack with no arguments, and the negative
            // button calls negativeCallBack with confirmFunParams as its only argument. Both names
            // are resolved through methodNameMap, so they must be keys registered by
            // registerFunctionList, not raw function names.
            mainHandler.post(() -> new AlertDialogBuilder(context, AlertDialogBuilder.Type.ALERT)
                    .setMessage(title)
                    .setPositiveButton(positiveText, (dialog, which) -> {
                        executeJSMethod(positoveCallBack, null);
                    })
                    .setNegativeButton(negativeText, (dialog, which) -> {
                        executeJSMethod(negativeCallBack, param, null);
                    })
                    .setPositiveButtonColor(positiveColor)
                    .setNegativeButtonColor(negativeColor)
                    .show());
        } catch (Throwable e) {
        }
    }

    /**
     * 调用js方法
     */
    public void executeJSMethod(String methodName, ValueCallback<String> callback) {
        executeJSMethod(methodName, null, callback);
    }


    /**
     * 调用js方法，有参数
     */
    public void executeJSMethod(String methodName, Object params1, ValueCallback<String> callback) {
        executeJSMethod(methodName, params1, null, callback);
    }

    /**
     * 调用js方法，有两个参数
     */
    public void executeJSMethod(String methodName, Object params1, Object params2, ValueCallback<String> callback) {
        // A null script means the name was never registered, so the call is dropped without
        // notice.
        String script = jointParamsScript(methodName, params1, params2);
        if (script != null) {
            evaluateJs(script, callback);
        }
    }

    /**
     * 调用js
     */
    public void evaluateJs(String script, ValueCallback<String> callback) {
        // Posting lets this be called from any thread. Exceptions from evaluateJavascript are
        // logged and swallowed, and the callback, if given, receives the script's result.
        mainHandler.post(() -> {
            try {
                webView.evaluateJavascript(script, callback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 拼接 js参数
     */
    private String jointParamsScript(String methodName, Object params1, Object params2) {
        // Example: with {"cb":"window.onCb"} registered, executeJSMethod("cb", "it's", 3, null)
        // yields javascript:window.onCb('it\'s',3). Strings are quoted by appendString, and other
        // objects are inserted through toString().
        String methodNameJS = methodNameMap.get(methodName);

        if (!TextUtils.isEmpty(methodNameJS)) {
            StringBuilder builder = new StringBuilder();
            builder.append("javascript:");
            builder.append(methodNameJS + "(");

            if (params1 != null) {
                if (params1 instanceof String) {
                    appendString(builder, params1);
                } else {
                    builder.append(params1.toString());
                }

                if (params2 != null) {
                    builder.append(",");
                    if (params2 instanceof String) {
                        appendString(builder, params2);
                    } else {
                        builder.append(params2.toString());
                    }
                }
            } else if (params2 != null) {
                if (params2 instanceof String) {
                    appendString(builder, params2);
                } else {
                    builder.append(params2.toString());
                }
            }

            builder.append(")");
            return builder.toString();
        }
        return null;
    }

    /**
     * 增加string参数拼接的 单引号
     */
    private void appendString(StringBuilder builder, Object params) {
        // Text starting with "{" is inserted unquoted as a JavaScript object literal. Other text
        // is single-quoted, with backslashes escaped before quotes so the backslashes added for
        // quotes are not doubled. Example: a\b becomes 'a\\b'.
        if (params.toString().startsWith("{")) {
            builder.append(params.toString());
        } else {
            builder.append("'");
            builder.append(params.toString().replace("\\", "\\\\").replace("'", "\\'"));
            builder.append("'");
        }
    }


    /**
     * 复制文本到剪贴板
     */
    @JavascriptInterface
    public void copyText(String text) {
        Context context = weakReference.get();
        if (context == null) {
            return;
        }

        // The clipboard service may be null, in which case nothing is copied. The clip always
        // carries the fixed label "label".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 显示搜索词
     */
    @JavascriptInterface
    public void showSearchWord(String keyword) {
        Context context = weakReference.get();
        if (context == null) {
            return;
        }

        // The keyword only reaches a SearchActivity; any other context ignores it.
        mainHandler.post(() -> {
            if (context instanceof SearchActivity) {
                ((SearchActivity) context).setSearchKey(keyword);
            }
        });
    }

    @JavascriptInterface
    public void getUserInfo(String callback) {
        // The callback name is used as given, not looked up in methodNameMap, and it is called
        // with no arguments.
        evaluateJs("javascript:" + callback + "()", null);
    }

    @JavascriptInterface
    public void showCommonTipDialog(String title, String content, String button, final String callback) {
        Context context = weakReference.get();
        if (context == null) {
            return;
        }

        // TipDialogCallback later calls the page's callback with true on confirm or false on
        // close.
        mainHandler.post(() -> new CommonTipDialog(weakReference.get())
                .setTitle(title)
                .setContent(content)
                .setButtonText(button)
                .show(new TipDialogCallback(MiuiJsApiImpl.this, callback)));
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        return DeviceWrapperUtils.getDeviceInfo();
    }

    @JavascriptInterface
    public int getFontSize() {
        // Uses the current text-scale setting as an index into mTextSize.
        return TextSizeHandler.mTextSize[NewsSettings.getTextScaleInt()];
    }

    @JavascriptInterface
    public void openAtlasMode(String realUrl, String coverImagePath) {
        // Rapid repeat calls are dropped, as are calls with an empty cover path.
        if (QuickClickUtils.isQuick()) {
            return;
        }
        if (weakReference.get() == null) {
            return;
        }
        if (TextUtils.isEmpty(coverImagePath)) {
            return;
        }
        mainHandler.post(() -> {
            AtlasActivity.startAtlasMode(weakReference.get(), realUrl, coverImagePath, null);
        });
    }

    @JavascriptInterface
    public void resize(final float height) {
        // A height of zero is ignored, and anything below 60 is raised to 60 before scaling.
        if (height == 0) {
            return;
        }

        //height没有单位，默认是dip，先转化为px
        float defaultMinHeight = 60.0F;
        final float realHeight = (height < defaultMinHeight) ? defaultMinHeight : height;
        mainHandler.post(() -> {

            float scale = webView.getContext().getResources().getDisplayMetrics().density;
            int dpWidth = webView.getContext().getResources().getDisplayMetrics().widthPixels;
            // Example: height 30 is raised to 60, and at density 2.5 gives 150 px. The cast
            // truncates any fraction, and the width is always the full screen width in pixels.
            int dpHeight = (int) (realHeight * scale);
            webView.setLayoutParams(new FrameLayout.LayoutParams(dpWidth, dpHeight));
        });
    }

    /**
     * 以 startActivityForResult 方式打开站内路径的webView
     *
     * @param webViewHostAndPath 拼接在 host 之后的路径
     * @param title              标题
     */
    @JavascriptInterface
    public void openCommonWebForResult(String webViewHostAndPath, final String title) {
        // Needs an Activity to start for a result. The path is appended to Constants.getHost()
        // exactly as given.
        if (weakReference.get() instanceof Activity) {
            mainHandler.post(() -> CommonWebViewActivity.startActivityForResult((Activity) weakReference.get(), title, Constants.getHost() + webViewHostAndPath, false));
        }
    }

    @JavascriptInterface
    public void openCommonWebView(String url, final String title, String isActivity, String interceptRule) {
        if (weakReference.get() == null) {
            return;
        }

        // isActivity is parsed with Boolean.valueOf, so only "true" in any case gives true.
        mainHandler.post(() -> CommonWebViewActivity.startActivity(weakReference.get(),
                title,
                url, Boolean.valueOf(isActivity), interceptRule));

    }

    @JavascriptInterface
    public void openCommonWebViewByPath(String urlPath, String title, String isActivity, String interceptRule) {
        // Adds a leading slash if one is missing. Example: "news/1" becomes "/news/1" before it is
        // appended to the host.
        urlPath = urlPath.startsWith("/") ? urlPath :("/"+urlPath);
        openCommonWebView(Constants.getHost() + urlPath, title, isActivity, interceptRule);

    }

    /**
     * 获取应用渠道
     */
    @JavascriptInterface
    public String getAppChannel() {
        return SystemInfo.getAppChannel();
    }

    @JavascriptInterface
    public void share(final String shareTitle, final String shareUrl, final String shareDescription, final String shareImg) {
        // The context is read inside the posted task, so a page that has gone by then shows no
        // dialog.
        mainHandler.post(() -> {
            Context context = weakReference.get();
            if (context == null) {
                return;
            }
            ShareDialogView shareDialog = new ShareDialogView(context);
            ShareModel shareModel = new ShareModel(shareTitle, shareUrl, shareDescription, shareImg);
            shareDialog.setShareData(new MenuDataProxy(shareModel), "前端调起");
            shareDialog.show();
        });
    }

    /**
     * shareType: 1 QQ, 2 微信, 3 朋友圈
     */
    @JavascriptInterface
    public void share(final String shareTitle, final String shareUrl, final String shareDescription, final String shareImg, final String shareType) {
        mainHandler.post(() -> {
            int type;
            try {
                // A non-numeric shareType, or one outside 1 to 3, ends the task without sharing.
                type = Integer.valueOf(shareType).intValue();
            } catch (NumberFormatException e) {
                return;
            }
            if (type < 1 || type > 3) {
                return;
            }

            if (type == 1) {
                ShareUtils.shareToQQ(shareTitle, shareDescription, shareUrl, shareImg, "前端调起", null);
            } else if (type == 2) {
                ShareUtils.shareToWx(shareTitle, shareDescription, shareUrl, shareImg, "前端调起", null);
            } else if (type == 3) {
                ShareUtils.shareToMoments(shareTitle, shareDescription, shareUrl, shareImg, "前端调起", null);
            }

            // A statistic is recorded only when the share URL's host is exactly
            // act.browser.miui.com, with one event per share, labelled by the chosen target.
            if (!TextUtils.isEmpty(shareUrl)) {
                Uri uri = Uri.parse(shareUrl);
                if (uri != null && "act.browser.miui.com".equals(uri.getHost())) {
                    if (type == 1) {
                        O2OStatHelper.eventTrack("分享", "QQ", "CMS活动", null);
                    } else if (type == 2) {
                        O2OStatHelper.eventTrack("分享", "微信", "CMS活动", null);
                    } else if (type == 3) {
                        O2OStatHelper.eventTrack("分享", "朋友圈", "CMS活动", null);
                    }
                }
            }

        });

    }

    @JavascriptInterface
    public long getTimeSpentToday() {
        return TimeSpentManager.getInstance().getTimeSpentToday();
    }
    
    @JavascriptInterface
    public int getStatusBarHeight() {

        return BarUtils.getStatusBarHeight();

    }

    @JavascriptInterface
    public String getEidS() {
        return CommonPref.getEid();
    }

    @JavascriptInterface
    public void renderDone() {

    }

    @JavascriptInterface
    public void showPushGuideDialog() {
        Context context = weakReference.get();
        if (!(context instanceof Activity)) {
            return;
        }

        mainHandler.post(() -> new PushGuideDialog(context).show());
    }

    @JavascriptInterface
    public String getRequestKey(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            Iterator<String> keys = object.keys();
            // The TreeMap sorts keys so the result does not depend on the JSON key order. Values
            // go in through toString, so nested objects become their JSON text. Malformed input
            // returns "".
            TreeMap<String, String> treeMap = new TreeMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                treeMap.put(key, value.toString());
            }

            return StringUtil.getRequestKey(treeMap);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public String getPopularSearches(int number){
        return SuggestionManager.getInstance().getPopularSearches(number);
    }

    @JavascriptInterface
    public String getCurrHotWord(){
        return SuggestionManager.getInstance().getNextSuggestionItem(false);
    }

    @JavascriptInterface
    public void closeLoading() {
        // The parent check runs on the bridge thread, and the hide is posted to the main thread. A
        // parent of any other type leaves the loading view untouched.
        if(webView.getParent() instanceof WebViewContainer){
            mainHandler.post(()->{
                ((WebViewContainer)webView.getParent()).hideLoadingView();
            });
        }
    }

}
