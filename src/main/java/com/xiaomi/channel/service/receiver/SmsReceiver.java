package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.log.MyLog;
import com.xiaomi.channel.tongUi.service.RegisterPhoneService;

public class SmsReceiver extends BroadcastReceiver {
	private static final String EXCLUSIVE_KEY = "解除";
	private static final String TARGET = "激活";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is captured because the work runs on a background task after
		// onReceive returns.
		final Context appContext = context.getApplicationContext();
		final Intent finalIntent = intent;
		ChannelApplication.execute(new Runnable() {
			@Override
			public void run() {
				handleNewNormalSms(appContext, finalIntent);
			}
		}, 1);
	}

	@SuppressWarnings("deprecation")
	private void handleNewNormalSms(Context appContext, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			try {
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				for (SmsMessage msg : msgs) {
					String message = msg.getMessageBody(); 
					 XiaoMiJID jid = XiaoMiJID.getInstance(appContext);
					 if (jid != null && !message.contains(EXCLUSIVE_KEY)
							 && message.contains(jid.getUUID())
							 && message.contains(TARGET))
					 {
						message = message.toLowerCase();
						int start = message.indexOf("http://");
						if (start != -1) {
							int end = start;
							while (end < message.length()) {
								char c = message.charAt(end);
								if (Character.isWhitespace(c)) {
									break;
								}
								end++;
							}
							final String targetUrl = message.substring(start, end);
							if (!TextUtils.isEmpty(targetUrl)) {
								if (RegisterPhoneService.visitWebUrl(appContext, targetUrl)) {
									RegisterPhoneService.setWebRequestSucceed(appContext);
								} else {
									RegisterPhoneService.setWebReqURL(appContext, targetUrl);
								}
							}
						}
					}
				}
			} catch (Throwable t) {
				// Any failure, such as a missing pdus extra, is logged and ends processing of the
				// remaining messages.
				MyLog.e(t);
			}
		}
	}
}
