/*
 * Handlers for the "goto" router host: each annotated static method opens a screen for its path.
 * Most pass straight to openActivity, which copies every query parameter into the Intent's extras,
 * adds a new-task flag when needed, and starts the activity with a forward transition. The
 * web-view handlers first derive a "url" query parameter, and openApp launches another installed
 * package or shows a toast.
 */
package com.xiaomi.mirec.Router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.Router.annotation.RouterExport;
import com.xiaomi.mirec.Router.annotation.UriRequest;
import com.xiaomi.mirec.activity.AtlasActivity;
import com.xiaomi.mirec.activity.CollectActivity;
import com.xiaomi.mirec.activity.CommonWebViewActivity;
import com.xiaomi.mirec.activity.NewsDetailActivity;
import com.xiaomi.mirec.activity.ReadHistoryActivity;
import com.xiaomi.mirec.activity.SearchActivity;
import com.xiaomi.mirec.activity.VideoDetailActivity;
import com.xiaomi.mirec.utils.Constants;
import com.xiaomi.mirec.utils.PackageUtils;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.utils.UriUtil;

import java.util.Map;
import java.util.Objects;

@RouterExport
public class GoToConfig {
    @UriRequest("/nativeNewsDetail")
    public static void openNewsDetail(Context context, Uri uri) {
        openActivity(context, uri, NewsDetailActivity.class);
    }

    /**
     * Same target as /nativeNewsDetail; Router rewrites "nativeNewsDetail" to "newsDetail" in
     * mirec URLs, so both paths lead here.
     */
    @UriRequest("/newsDetail")
    public static void openNewsDetail1(Context context, Uri uri) {
        openActivity(context, uri, NewsDetailActivity.class);
    }

    @UriRequest("/videoDetail")
    public static void openVideoDetail(Context context, Uri uri) {
        openActivity(context, uri, VideoDetailActivity.class);
    }

    @UriRequest("/atlasDetail")
    public static void openAtlasDetail(Context context, Uri uri) {
        openActivity(context, uri, AtlasActivity.class);
    }

    @UriRequest("/collectDetail")
    public static void openCollectDetail(Context context, Uri uri) {
        openActivity(context, uri, CollectActivity.class);
    }

    @UriRequest("/readHistoryDetail")
    public static void openReadHistoryDetail(Context context, Uri uri) {
        openActivity(context, uri, ReadHistoryActivity.class);
    }

    @UriRequest("/commonWebView")
    public static void openCommonWebView(Context context, Uri uri) {
        // A page value overrides "url": page=income becomes url = getUrlHost() + "#page=income",
        // which the opened activity then receives as its "url" extra.
        String page = UriUtil.GetQueryValue(uri, "page");
        if (!TextUtils.isEmpty(page)) {
            uri = UriUtil.AddOrModifyQuery(uri, "url", Constants.getUrlHost() + "#page=" + page);
        }
        openActivity(context, uri, CommonWebViewActivity.class);
    }

    @UriRequest("/commonWebViewByPath")
    public static void openCommonWebViewByPath(Context context, Uri uri) {
        // Builds the URL from getHost() rather than getUrlHost(). A path of "a/b" gains a leading
        // slash, giving getHost() + "/a/b".
        String path = UriUtil.GetQueryValue(uri, "path");
        if (!TextUtils.isEmpty(path)) {
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            uri = UriUtil.AddOrModifyQuery(uri, "url", Constants.getHost() + path);
        }
        openActivity(context, uri, CommonWebViewActivity.class);
    }

    @UriRequest("/searchTag")
    public static void openSearchActivity(Context context, Uri uri) {
        openActivity(context, uri, SearchActivity.class);
    }

    @UriRequest("/openApp")
    public static void openApp(Context context, Uri uri) {
        Map<String, String> map = UriUtil.GetQueryMap(uri);
        String appPackageName = map.get("appPackageName");
        String appName = map.get("appName");
        // Both parameters are required; if either is missing or empty, nothing happens. The toast
        // format receives appName twice.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appPackageName)) {
            return;
        }

        if (PackageUtils.isPackageInstalled(appPackageName)) {
            PackageUtils.openApp(appPackageName);
        } else {
            ToastHelper.toast(String.format(context.getString(R.string.not_install_app), appName, appName));
        }
    }

    /**
     * Every query parameter becomes a String extra under its own name, except that any "_encode"
     * text is removed from the key, so "title_encode" is stored as "title".
     */
    private static void addExtraParams(Bundle bundle, Uri uri) {
        Map<String, String> map = UriUtil.GetQueryMap(uri);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.endsWith("_encode")) {
                key = key.replace("_encode", "");
            }
            bundle.putString(key, value);
        }
    }

    private static void openActivity(Context context, Uri uri, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        Bundle bundle = new Bundle();
        // putExtras copies the bundle's contents at call time, so this call adds nothing; the call
        // after addExtraParams is the one that carries the parameters.
        intent.putExtras(bundle);
        addExtraParams(bundle, uri);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; a
        // "flag=new_task" query parameter forces it as well.
        if (!(context instanceof Activity)
                || Objects.equals(UriUtil.GetQueryValue(uri, "flag"), "new_task")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        // Only an Activity can override its transition, so other contexts start with the default
        // animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bga_sbl_activity_forward_enter, R.anim.bga_sbl_activity_forward_exit);
        }
    }
}
