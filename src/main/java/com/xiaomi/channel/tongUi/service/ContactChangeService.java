/*
 * A broadcast receiver starts this IntentService, whose worker thread hands contact uploading to
 * ContactInfoUploader. The receiver starts nothing while the user is logged off.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;

public class ContactChangeService extends IntentService {

    public ContactChangeService() {
        super("ContactChangeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyLog.v("检查联系人，看有没有新增以供上载");
        ContactInfoUploader.uploadContacts(this);
    }

    public static class ContactChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A deliberate logoff suppresses the upload entirely.
            if (MLPreferenceUtils.getIsLogOff(context)) {
                return;
            }
            Intent i = new Intent(context, ContactChangeService.class);
            context.startService(i);
        }

    }
}
