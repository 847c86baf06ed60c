/*
 * Broadcast receiver that reads the title and content extras of the incoming intent and checks for
 * a present title with empty content, taking no further action.
 */
package com.xiaomi.channel.gift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GiftGameAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 用户通知信息
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {

		}

	}

}
