/*
 * Turns a matching alarm broadcast into a user notification. The intent must carry the expected
 * action, a non-negative index and a non-empty uuid, and a login uuid must be present; otherwise
 * the broadcast is ignored. The notification opens the activity that DispatchRouseUtil picks from
 * the dispatch extra and passes the uuid on to it.
 */
package com.xiaomi.channel.rouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.util.MLNotificationUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("com.xiaomi.channel.rouse")) {
            return;
        }

        // index is only checked for presence and sign; its value is not used after that.
        int roseId = intent.getIntExtra("index", -1);
        if (roseId < 0) {
            return;
        }

        String uuid = intent.getStringExtra("uuid");
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // Empty when XiaoMiJID has no instance or returns an empty id; no notification is shown in
        // that case.
        String loginUUID = getLoginUUID();
        if (TextUtils.isEmpty(loginUUID)) {
            return;
        }

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // -1 when absent, and DispatchRouseUtil.getClassName chooses the target class from this
        // value.
        int dispatch = intent.getIntExtra("dispatch", -1);

        Intent activityIntent = new Intent(context, DispatchRouseUtil.getClassName(dispatch));
        activityIntent.putExtra("uuid", uuid);
        activityIntent.putExtra("action_rose", "action_rose");

        // Needed because the activity is launched from outside an activity context.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MLNotificationUtils.MLNotificationData notifyData = new MLNotificationUtils.MLNotificationData(title, content, 7, activityIntent, true, true, true, true, context);
        MLNotificationUtils.doNotify(notifyData, GlobalData.app());

    }

    private String getLoginUUID() {
        String uuid = "";
        if (null != XiaoMiJID.getInstance()) {
            uuid = XiaoMiJID.getInstance().getUUID();
        }
        return uuid;
    }
}
