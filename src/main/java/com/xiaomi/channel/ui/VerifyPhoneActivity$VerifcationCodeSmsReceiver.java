/*
 * Turns each incoming SMS broadcast back into messages from its "pdus" extra. It looks for the
 * first message whose body holds one of three marker words and a colon followed by digits, and
 * passes those digits to onCodeExtracted, which subclasses implement. At most one code is reported
 * per broadcast. Any exception while reading the messages is logged and dropped.
 */
package com.xiaomi.channel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.base.log.MyLog;

public abstract class VerifyPhoneActivity$VerifcationCodeSmsReceiver extends BroadcastReceiver {
    public abstract void onCodeExtracted(String code);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                // A broadcast without "pdus" throws here, and the catch below only logs it.
                SmsMessage[] msgs = new SmsMessage[pdusObj.length];
                for (int i = 0; i < pdusObj.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                }
                int count = msgs.length;
                for (int index = 0; index < count; index++) {
                    String body = msgs[index].getMessageBody();
                    if (body.contains("示例") || body.contains("米聊") || body.contains("MiTalk")) {
                        // the code is the first run of digits after the colon
                        String msg = body.toLowerCase();
                        int maxLen = msg.length();
                        // The full-width colon is looked for first; the ASCII colon is used only
                        // when there is none.
                        int start = msg.indexOf("：");
                        if (start == -1) {
                            start = msg.indexOf(":");
                        }
                        if (start >= 0) {
                            // Trace for "code: 1234, ok": start is 4 at the colon and is moved
                            // past it and the space to the '1'. end then runs over "1234", so
                            // "1234" is passed on.
                            while (start < maxLen && !Character.isDigit(msg.charAt(start))) {
                                start++;
                            }
                            int end = start;
                            while (end < maxLen && Character.isDigit(msg.charAt(end))) {
                                end++;
                            }
                            // end equals start when no digit follows the colon; that message is
                            // skipped and the next one is tried.
                            if (end > start) {
                                onCodeExtracted(msg.substring(start, end));
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                MyLog.error(e);
            }
        }
    }
}
