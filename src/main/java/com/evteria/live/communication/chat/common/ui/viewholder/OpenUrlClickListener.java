/*
 * Opens a tapped link through the "com.evteria.live.main.webview" action, passing the raw url in
 * the "extra_url" extra.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.content.Intent;
import android.view.View;

import com.base.log.MyLog;
import com.base.utils.text.LinkifyHelper;

class OpenUrlClickListener extends LinkifyHelper.OnLinkClickListener {
        @Override
        public void onClick(String url, View view) {
            MyLog.infoWithTag("SendTextChatMessageViewHolder", "onClick url=" + url + " v=" + view);
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.webview");
            intent.putExtra("extra_url", url);
            // No resolve check is made here, so if no activity handles the action, startActivity
            // throws ActivityNotFoundException.
            view.getContext().startActivity(intent);
        }
    }
