/*
 * Handles taps on web links in a received text by starting an implicit intent with the action
 * com.evteria.live.main.webview. The tapped URL goes in the extra_url extra, and the intent is
 * started from the tapped view's context.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.content.Intent;
import android.view.View;

import com.base.log.MyLog;
import com.base.utils.text.LinkifyHelper;

class WebLinkClickListener extends LinkifyHelper.OnLinkClickListener {
    final ReceiveTextChatMessageViewHolder owner;

    WebLinkClickListener(ReceiveTextChatMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void onClick(String url, View v) {
        MyLog.infoWithTag("ReceiveTextChatMessageViewHolder", "onClick url=" + url + " v=" + v);
        //打开内置浏览器
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.webview");
        intent.putExtra("extra_url", url);
        v.getContext().startActivity(intent);
    }
}
