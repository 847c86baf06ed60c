/*
 * Routes exactly one in-app URL, the location-picker route, to its activity and copies any extras
 * into the launch intent. acceptUrl and startActivity match the same literal string. startActivity
 * returns the launched class, or null for any other URL.
 */
package com.xiaomi.channel.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.callback.ResultCallback;
import com.base.router.UrlRouter;
import com.xiaomi.channel.microbroadcast.activity.SimpleSelectLocationActivity;

public class AppRouter implements UrlRouter {

    @Override
    public boolean acceptUrl(String url) {
        if (url.equals("mitalk://app/common/select_location")) {
            return true;
        }
        return false;
    }

    @Override
    public Class startActivity(Context context, String url, Bundle extras, ResultCallback callback) {
        if (url.equals("mitalk://app/common/select_location")) {
            Intent i = new Intent(context, SimpleSelectLocationActivity.class);
            if (null != extras) {
                i.putExtras(extras);
            }
            context.startActivity(i);
            return SimpleSelectLocationActivity.class;
        }
        return null;
    }
}
