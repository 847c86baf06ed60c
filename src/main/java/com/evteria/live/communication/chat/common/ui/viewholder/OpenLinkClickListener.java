/*
 * Opens a tapped link by firing an intent with the "mitalk.view" action and the link parsed as its
 * data URI. The activity starts only when the package manager resolves a handler; otherwise the
 * tap does nothing.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.text.LinkifyHelper;

class OpenLinkClickListener extends LinkifyHelper.OnLinkClickListener {
        @Override
        public void onClick(String url, View view) {
            MyLog.infoWithTag("SendTextChatMessageViewHolder", "onClick url=" + url + " v=" + view);
            Intent intent = new Intent();
            intent.setAction("mitalk.view");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(GlobalData.app().getPackageManager()) != null) {
                view.getContext().startActivity(intent);
            }
        }
    }
