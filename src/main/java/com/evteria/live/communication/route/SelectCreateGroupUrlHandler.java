/*
 * Routes one fixed select-create-group address to SelectToCreateGroupActivity and copies any
 * extras onto the intent. It returns the started class.
 */
package com.evteria.live.communication.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.callback.ResultCallback;
import com.base.router.UrlRouter;
import com.evteria.live.communication.chat.common.ui.activity.SelectToCreateGroupActivity;

public class SelectCreateGroupUrlHandler implements UrlRouter {
    @Override
    public boolean acceptUrl(String url) {
        if (url.equals("mitalk://communication/common/select_create_group")) {
            return true;
        }
        return false;
    }

    @Override
    public Class startActivity(Context context, String url, Bundle extras, ResultCallback callback) {
        // Any other address starts nothing and returns null, and the callback is not used.
        if (url.equals("mitalk://communication/common/select_create_group")) {
            Intent intent = new Intent(context, SelectToCreateGroupActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
            return SelectToCreateGroupActivity.class;
        }

        return null;
    }
}
