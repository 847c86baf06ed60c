package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Baidu map SDK's navigation launcher. The Baidu Maps app is never used:
 * app navigation always reports that it is not supported, and "web" navigation hands the
 * destination to whatever map app the device has, through a geo: link.
 */
public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        check(option);
        throw new BaiduMapAppNotSupportNaviException("Baidu Maps app navigation is not available");
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        check(option);
        String label = option.endName != null ? "(" + Uri.encode(option.endName) + ")" : "";
        String point = option.endPoint.latitude + "," + option.endPoint.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + label));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no map app on the device: nothing to open
        }
    }

    private static void check(NaviParaOption option) {
        if (option == null || option.endPoint == null) {
            throw new IllegalNaviArgumentException("no destination");
        }
    }
}
