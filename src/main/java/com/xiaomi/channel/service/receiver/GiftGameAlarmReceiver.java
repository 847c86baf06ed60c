/*
 * Posts a notification that opens the gift main screen, but only when the alarm intent carries
 * both a non-empty title and non-empty content.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.gift.activity.GiftMainActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData;

public class GiftGameAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            Intent tmpIntent = new Intent(GlobalData.app(), GiftMainActivity.class);
            MLNotificationData noti = new MLNotificationData(title, content, tmpIntent, true, true, true, true, GlobalData.app());
            // The notification is given type 14 before it is posted; the four flags repeat those
            // passed to the constructor.
            noti.setType(14, true, true, true, true, GlobalData.app());
            MLNotificationUtils.doNotify(noti, GlobalData.app());
        }
    }
}
