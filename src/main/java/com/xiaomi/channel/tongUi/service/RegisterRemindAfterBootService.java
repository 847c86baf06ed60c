/*
 * Re-registers reminder alarms after a device boot. onHandleIntent queries every remind row and
 * skips rows with a non-zero value in column 6. It registers an alarm for rows that repeat, and
 * for one-off rows whose time is still ahead and whose column 5 is zero. Each alarm gets the row's
 * content URI and its repeat mode.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.IntentService;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;

import com.base.log.MyLog;
import com.xiaomi.channel.providers.WifiMessage;

public class RegisterRemindAfterBootService extends IntentService {
    public RegisterRemindAfterBootService(){
        super("RegisterRemindAfterBootService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyLog.log("RegisterRemindAfterBootService start");
        Cursor cursor = getContentResolver().query(
                WifiMessage.Remind.CONTENT_URI,
                WifiMessage.Remind.PROJECTION,
                null, null, null);
        // A null cursor means no alarm is registered at all.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.getLong(6) != 0){
                    continue;
                }

                // Repeating reminds, or one-off reminds still due in the future
                if (cursor.getLong(7) > 0
                        || (cursor.getLong(1) > System.currentTimeMillis() && cursor.getLong(5) == 0) ) {
                    // The alarm time is column 1. The URI is the remind content URI with the row
                    // id from column 0 appended. Column 7 gives the repeat mode, with zero for a
                    // one-off.
                    WifiMessage.Remind.registerAlarm(cursor.getLong(1),
                            ContentUris.withAppendedId(WifiMessage.Remind.CONTENT_URI,cursor.getLong(0)), cursor.getLong(7), this);

                    MyLog.log(" Register remind alarms after boot:  repeateMode=" + cursor.getLong(7) + ", remindText=" + cursor.getString(2) + ", remindAttachmentId=" + cursor.getLong(3));
                }

            }
            cursor.close();
        }
    }
}
