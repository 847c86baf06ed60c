package com.xiaomi.channel.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The permission bits that UrlChecker.getPermissionOfUrl gives a url (63 for every page, 0xc0 for
 * the pages that may read files, 0x4000 miliao://, 0x8000 yidian://, 0x10000 theme://), and the
 * webview settings and processors they allow.
 */
public class WebViewPermission {
    // bits of our own (0x1 to 0x100 one by one): the tree gives only 63, 0xc0 and the scheme bits
    public static final int PERMISSION_JAVASCRIPT = 0x1;
    public static final int PERMISSION_ZOOM = 0x2;
    public static final int PERMISSION_WIDE_VIEWPORT = 0x4;
    public static final int PERMISSION_OVERVIEW_MODE = 0x8;
    public static final int PERMISSION_DOM_STORAGE = 0x10;
    public static final int PERMISSION_CACHE = 0x20;
    public static final int PERMISSION_FILE_ACCESS = 0x40;
    public static final int PERMISSION_FILE_ACCESS_FROM_FILE_URLS = 0x80;
    public static final int PERMISSION_ALERT_DIALOG = 0x100;
    public static final int PERMISSION_MITALK = 0x4000;
    public static final int PERMISSION_YIDIAN = 0x8000;
    public static final int PERMISSION_THEME = 0x10000;

    private static boolean has(int permission, int flag) {
        return (permission & flag) != 0;
    }

    public static boolean canUseAlertDialog(int permission) {
        return has(permission, PERMISSION_ALERT_DIALOG);
    }

    public static boolean canUseMiTalk(int permission) {
        return has(permission, PERMISSION_MITALK);
    }

    public static boolean canUseYiDian(int permission) {
        return has(permission, PERMISSION_YIDIAN);
    }

    public static boolean canUseTheme(int permission) {
        return has(permission, PERMISSION_THEME);
    }

    public static void settingWebView(WebView view, int permission) {
        if (view == null) {
            return;
        }
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(has(permission, PERMISSION_JAVASCRIPT));
        settings.setSupportZoom(has(permission, PERMISSION_ZOOM));
        settings.setUseWideViewPort(has(permission, PERMISSION_WIDE_VIEWPORT));
        settings.setLoadWithOverviewMode(has(permission, PERMISSION_OVERVIEW_MODE));
        settings.setDomStorageEnabled(has(permission, PERMISSION_DOM_STORAGE));
        settings.setCacheMode(has(permission, PERMISSION_CACHE) ? WebSettings.LOAD_DEFAULT
                : WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(has(permission, PERMISSION_FILE_ACCESS));
        settings.setAllowFileAccessFromFileURLs(has(permission, PERMISSION_FILE_ACCESS_FROM_FILE_URLS));
        settings.setJavaScriptCanOpenWindowsAutomatically(has(permission, PERMISSION_ALERT_DIALOG));
    }
}
