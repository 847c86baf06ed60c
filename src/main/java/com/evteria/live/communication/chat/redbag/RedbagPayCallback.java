/*
 * Handles the result of a pay request for the listener's activity: success opens a web page, and
 * failure shows a delayed toast. onObtain, which expects a Boolean, and onFailed both route into
 * handlePayResult. In every outcome that method first clears the activity's isLoading flag. On
 * success it then builds a query string from the packet's payParams, appends it to extraInfo, and
 * launches the webview action with that URL.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;
import android.text.TextUtils;

import com.base.callback.ResultCallback;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.xiaomi.channel.proto.redpakect.PayParam;

class RedbagPayCallback implements ResultCallback {
    final ActionClickListener listener;

    RedbagPayCallback(ActionClickListener actionClickListener) {
        this.listener = actionClickListener;
    }

    @Override
    public void onObtain(Object obj) {
        // The result object is cast to Boolean, so the caller must deliver a Boolean here.
        handlePayResult((Boolean) obj);
    }


    public void handlePayResult(Boolean bool) {
        this.listener.activity.isLoading = false;
        if (bool) {
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.webview");
            intent.putExtra("extra_no_share_menu", true);
            String paramStr = "";
            // The first parameter starts the string with "?" and the rest are joined with "&".
            // Example: params (a,1) and (b,2) give "?a=1&b=2"; with no params the string stays
            // empty and extraInfo is unchanged.
            for (PayParam payParam : this.listener.activity.redbag.payParams) {
                if (TextUtils.isEmpty(paramStr)) {
                    paramStr = "?" + payParam.getKey() + "=" + payParam.getValue();
                } else {
                    paramStr = paramStr + "&" + payParam.getKey() + "=" + payParam.getValue();
                }
            }
            // The extended URL is stored back into extraInfo on the packet before it is passed as
            // extra_url.
            this.listener.activity.redbag.extraInfo = this.listener.activity.redbag.extraInfo + paramStr;
            intent.putExtra("extra_url", this.listener.activity.redbag.extraInfo);
            intent.putExtra("extra_back_to_finish_mode", true);
            this.listener.activity.startActivity(intent);
        } else {
            // The toast is shown with a 2000 ms delay.
            ToastHelper2.showResIdDelayed(R.string.redbag_failed_tip5, 2000L);
        }
    }

    @Override
    public void onFailed(String str) {
        handlePayResult(false);
    }
}
