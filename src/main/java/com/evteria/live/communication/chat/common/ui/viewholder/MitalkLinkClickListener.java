/*
 * Handles taps on scheme links that LinkifyHelper marked in a received text. It builds an intent
 * with the action mitalk.view and the tapped URL as its data, then starts it from the tapped
 * view's context.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.text.LinkifyHelper;

class MitalkLinkClickListener extends LinkifyHelper.OnLinkClickListener {
    final ReceiveTextChatMessageViewHolder owner;

    MitalkLinkClickListener(ReceiveTextChatMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void onClick(String url, View v) {
        MyLog.infoWithTag("ReceiveTextChatMessageViewHolder", "onClick url=" + url + " v=" + v);
        //仅在有Activity能处理时跳转
        Intent intent = new Intent();
        intent.setAction("mitalk.view");
        intent.setData(Uri.parse(url));
        // Calling startActivity with no matching activity would throw ActivityNotFoundException.
        // An unhandled link therefore does nothing beyond the log line above.
        if (intent.resolveActivity(GlobalData.getApplication().getPackageManager()) != null) {
            v.getContext().startActivity(intent);
        }
    }
}
